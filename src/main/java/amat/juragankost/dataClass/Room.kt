/*
 * Holds one room with its type, tenant details, six rental prices and checkout date, passed
 * between Android components as a Parcelable.
 */
package amat.juragankost.dataClass

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Room(
    val id_room: Int, val name_room: String?, val name_type: String?, val facilities: String?, val id_tenant: Int,
    val price_day: Int, val price_week: Int, val price_month: Int, val price_3month: Int, val price_6month: Int, val price_year: Int,
    val id_type: Int, val status: String?, val name_tenant: String?, val date_of_out: String?, val no_HP: String?, val additional_cost: String?
) : Parcelable {
    /**
     * These getters hold no state: Parcelize and the data class equals, copy and toString use only
     * the constructor fields, so month always reads price_month.
     */
    val id get() = id_room
    val name get() = name_room
    val nameType get() = name_type
    val day get() = price_day
    val week get() = price_week
    val month get() = price_month
    val month3 get() = price_3month
    val month6 get() = price_6month
    val year get() = price_year
    val namaTenant get() = name_tenant
    val dateOut get() = date_of_out
    val noPhone get() = no_HP
    val biayaTambahan get() = additional_cost
}
