/*
 * Maps one JSON employee entry's uuid, name and last_active keys to string fields.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class ListEmployeeResponse (
    @SerializedName("uuid") val uuid: String,
    @SerializedName("name") val name: String,
    @SerializedName("last_active") val lastActive: String,
)
