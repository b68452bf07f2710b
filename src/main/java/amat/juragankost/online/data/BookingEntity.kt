package amat.juragankost.online.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One open booking of a unit. planCheckIn is yyyy-MM-dd; nominal is the booking money as plain
 * digits; the prices are those of the unit's type.
 */
@Parcelize
data class BookingEntity(
    var uuid: String = "",
    var unitUuid: String = "",
    var unitName: String = "",
    var name: String = "",
    var numberPhone: String = "",
    var planCheckIn: String = "",
    var unitTypeName: String = "",
    var priceMonth: Int = 0,
    var priceGuarantee: Int = 0,
    var nominal: String = "0",
    var note: String = ""
) : Parcelable
