/*
 * Unwraps the unit JSON array into UnitResponse entries under data.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class ListUnitResponse (
    @SerializedName("unit") val data: List<UnitResponse>
)
