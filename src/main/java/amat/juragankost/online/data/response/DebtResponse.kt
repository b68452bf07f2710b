/*
 * Maps one debt record from JSON, with its snake_case keys bound to Kotlin properties through
 * SerializedName.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

/**
 * Amounts stay strings as sent, and every field defaults to an empty string, so Kotlin also
 * generates a no-argument constructor.
 */
data class DebtResponse(
    @SerializedName("uuid")
    val uuid: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("tenant_id")
    val tenantId: String = "",
    @SerializedName("unit_id")
    val unitId: String = "",
    @SerializedName("note")
    val note: String = "",
    @SerializedName("status")
    val status: String = "",
    @SerializedName("remaining_debt")
    val remainingDebt: String = "",
    @SerializedName("total_debt")
    val totalDet: String = ""
)
