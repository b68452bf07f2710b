/*
 * Holds one wallet decoded by Gson, with its person in charge given by id and name, and its
 * balance kept as a string, not a number.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class WalletResponse(
    @SerializedName("uuid")
    val uuid:String,
    @SerializedName("name")
    val name:String,
    @SerializedName("note")
    val note:String,
    @SerializedName("pic_id")
    val picId:String,
    @SerializedName("balance")
    val balance:String,
    @SerializedName("pic_name")
    val picName:String,
)
