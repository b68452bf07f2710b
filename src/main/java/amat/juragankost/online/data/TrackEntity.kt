/*
 * Carries one user's tracking record as nullable strings that default to null, and is Parcelable
 * so it can travel in Bundles.
 */
package amat.juragankost.online.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TrackEntity(
    var name: String? = null,
    var email: String? = null,
    var userType: String? = null,
    var limitApp: String? = null,
    var lastActive: String? = null,
    var lastExtend: String? = null,
    var newLimit: String? = null
): Parcelable
