/*
 * Carries one user's tracking record as parsed by Gson; every property is a nullable String
 * without a default, so a key absent from the JSON reads as null.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class TrackResponse(
    @SerializedName("name")
    val name: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("user_type")
    val userType: String?,
    @SerializedName("limit_app")
    val limitApp: String?,
    @SerializedName("last_active")
    val lastActive: String?,
    @SerializedName("new_limit")
    val newLimit: String?,
    @SerializedName("last_extend")
    val lastExtend: String?
)
