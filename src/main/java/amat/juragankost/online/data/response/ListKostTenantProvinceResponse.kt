/*
 * Unwraps the kost_province JSON array into a list of KostTenantResponse entries.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class ListKostTenantProvinceResponse(
    @SerializedName("kost_province") val data: List<KostTenantResponse>,
)
