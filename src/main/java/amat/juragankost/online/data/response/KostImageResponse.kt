/*
 * Describes one kost image or video record parsed from JSON.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

/**
 * isMain and isArchive arrive as integers rather than booleans, and urlVideo is the only nullable
 * field, so callers must handle a missing video.
 */
data class KostImageResponse(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("url_image")
    val urlImage: String,
    @SerializedName("is_main")
    val isMain: Int,
    @SerializedName("is_archive")
    val isArchive: Int,
    @SerializedName("url_video")
    val urlVideo: String?
)
