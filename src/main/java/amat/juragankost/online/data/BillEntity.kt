package amat.juragankost.online.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What BillActivity shows as a receipt: the amount (already formatted), the name heading it (the
 * kost's or the owner's), the cash flow's id where there is one, the date and the note.
 */
@Parcelize
data class BillEntity(
    var total: String = "",
    var name: String = "",
    var id: String? = null,
    var date: String = "",
    var note: String = ""
) : Parcelable
