package amat.juragankost.online.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * isMain and isArchive default to 0, so an image can be built from uuid, name and url alone.
 */
@Parcelize
data class UnitTypeImageEntity(
    var uuid: String = "",
    var name: String = "",
    var urlImage: String = "",
    var isMain: Int = 0,
    var isArchive: Int = 0
) : Parcelable
