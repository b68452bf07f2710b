package amat.juragankost.online.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * isMain and isArchive are 0/1 as the server sends them. urlVideo is null when the image has no
 * video.
 */
@Parcelize
data class KostImageEntity(
    var uuid: String = "",
    var name: String = "",
    var urlImage: String = "",
    var isMain: Int = 0,
    var isArchive: Int = 0,
    var urlVideo: String? = null
) : Parcelable
