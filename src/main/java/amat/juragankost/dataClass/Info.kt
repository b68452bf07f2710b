/*
 * Maps a JSON object's id, title and message fields through Gson's SerializedName keys.
 */
package amat.juragankost.dataClass

import com.google.gson.annotations.SerializedName

data class Info(
    @SerializedName("id") val id : Int,
    @SerializedName("title") val title : String,
    @SerializedName("message") val message : String
)
