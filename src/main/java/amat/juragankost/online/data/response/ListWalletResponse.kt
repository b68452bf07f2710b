/*
 * Unwraps the wallet JSON array into WalletResponse entries under data.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class ListWalletResponse (
    @SerializedName("wallet") val data: List<WalletResponse>
)
