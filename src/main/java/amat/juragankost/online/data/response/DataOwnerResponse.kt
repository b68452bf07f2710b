/*
 * Holds the owner entries parsed from a JSON response's "owner" array.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class DataOwnerResponse(
    @SerializedName("owner") val list: List<OwnerResponse>
)
