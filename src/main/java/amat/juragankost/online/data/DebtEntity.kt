package amat.juragankost.online.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A debt (piutang), or a tenant's sum of debts in the list per tenant. status is "0" unpaid and
 * "1" paid; amounts are plain digits.
 */
@Parcelize
data class DebtEntity(
    var uuid: String = "",
    var name: String = "",
    var note: String = "",
    var status: String = "",
    var remainingDebt: String = "0",
    var tenantId: String = "",
    var unitId: String = "",
    var totalDebt: String = "0"
) : Parcelable
