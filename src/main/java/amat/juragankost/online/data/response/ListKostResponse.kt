/*
 * Wraps kost and wallet JSON arrays as parsed lists, plus a token that may be null.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class ListKostResponse (
    @SerializedName("kost") val listKost: List<KostResponse>,
    @SerializedName("wallet") val listWallet: List<WalletResponse>,
    @SerializedName("token") val token: String?,
)
