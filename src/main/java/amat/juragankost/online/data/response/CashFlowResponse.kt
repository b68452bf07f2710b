/*
 * Holds one cash-flow entry decoded by Gson through its @SerializedName keys, gathered in the
 * cash_flow list of DataCashFlowResponse.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

/**
 * Only id, read from the uuid key, is nullable with a default; nominal and created_at stay raw
 * strings.
 */
data class CashFlowResponse(
    @SerializedName("uuid")
    val id: String? = null,
    @SerializedName("nominal")
    val nominal: String,
    @SerializedName("created_at")
    val cratedAt: String,
    @SerializedName("note")
    val note: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("kost_name")
    val kostName: String,
    @SerializedName("wallet_name")
    val walletName: String,
    @SerializedName("created_by")
    val createBy: String,
    @SerializedName("tenant_name")
    val tenantName: String,
    @SerializedName("unit_name")
    val unitName: String,
)
