/*
 * Maps one owner entry from JSON by its uuid, name, usage_limit, manage_cost and limit_day_s keys,
 * each typed as a non-null string.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class ListOwnerKostResponse (
    @SerializedName("uuid") val uuid: String,
    @SerializedName("name") val name: String,
    @SerializedName("usage_limit") val usageLimit: String,
    @SerializedName("manage_cost") val manageCost: String,
    @SerializedName("limit_day_s") val limitDayS: String,
)
