/*
 * Wraps the cash_flow array with income and spending totals, which arrive as strings rather than
 * numbers.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class DataCashFlowResponse(
    @SerializedName("cash_flow")
    val list: List<CashFlowResponse>,
    @SerializedName("total_income")
    val totalIncome: String,
    @SerializedName("total_spending")
    val totalSpending: String
)
