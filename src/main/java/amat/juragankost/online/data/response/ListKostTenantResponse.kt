/*
 * Unwraps the kost JSON array into KostTenantResponse entries under data.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class ListKostTenantResponse(
    @SerializedName("kost") val data: List<KostTenantResponse>,
)
