/*
 * Unwraps the tenant JSON array into a list of TenantResponse.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class ListTenantResponse (
    @SerializedName("tenant") val data: List<TenantResponse>
)
