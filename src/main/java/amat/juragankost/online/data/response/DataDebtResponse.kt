/*
 * Wraps the debt list and the overall debt total parsed from one JSON response.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class DataDebtResponse(
    @SerializedName("debt")
    val list: List<DebtResponse>,
    @SerializedName("total_debt")
    val totalDebt: String = "0"
)
