package amat.juragankost.online.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so a unit type can be built from (uuid, name) alone. Prices and unit
 * counts are whole rupiah / whole units; length and width stay text as the server sends them.
 */
@Parcelize
data class UnitTypeEntity(
    var uuid: String = "",
    var name: String = "",
    var priceGuarantee: Int = 0,
    var priceDay: Int = 0,
    var priceWeek: Int = 0,
    var priceMonth: Int = 0,
    var priceYear: Int = 0,
    var emptyUnits: Int = 0,
    var totalUnits: Int = 0,
    var description: String = "",
    var length: String = "0",
    var width: String = "0"
) : Parcelable
