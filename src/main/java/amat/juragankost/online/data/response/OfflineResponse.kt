package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

/**
 * file holds the stored backup as JSON text.
 */
data class OfflineResponse(
    @SerializedName("file") val file: String,
)
