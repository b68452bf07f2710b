package amat.juragankost.online.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What InvoiceActivity shows: the amount due (already formatted), the kost, the date and the
 * text of the bill.
 */
@Parcelize
data class InvoiceEntity(
    var total: String = "",
    var kostName: String = "",
    var date: String = "",
    var data: String = ""
) : Parcelable
