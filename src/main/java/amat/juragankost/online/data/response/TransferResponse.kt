/*
 * Describes one transfer from one wallet to another as parsed by Gson, keeping nominal, cost and
 * created_at as raw strings in non-null properties without defaults.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class TransferResponse(
    @SerializedName("nominal")
    val nominal: String,
    @SerializedName("created_at")
    val cratedAt: String,
    @SerializedName("note")
    val note: String,
    @SerializedName("cost")
    val cost: String,
    @SerializedName("wallet_from_name")
    val walletFromName: String,
    @SerializedName("wallet_to_name")
    val walletToName: String,
    @SerializedName("created_by")
    val createBy: String
)
