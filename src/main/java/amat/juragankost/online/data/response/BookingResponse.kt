/*
 * Holds one booking record decoded by Gson, each property bound to the snake_case JSON key named
 * in its @SerializedName annotation; DataBookingResponse carries a list of these.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

/**
 * Amounts such as nominal, price_month and price_guarantee stay strings, so arithmetic needs
 * parsing first.
 */
data class BookingResponse(
    @SerializedName("uuid")
    val uuid: String = "",
    @SerializedName("unit_uuid")
    val unitUuid : String,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("number_hp")
    val numberPhone: String = "",
    @SerializedName("note")
    val note: String = "",
    @SerializedName("nominal")
    val nominal: String = "",
    @SerializedName("plan_check_in")
    val planCheckIn: String = "",
    @SerializedName("unit_name")
    val unitName: String = "",
    @SerializedName("unit_type_name")
    val unitTypeName: String = "",
    @SerializedName("price_month")
    val priceMonth: String,
    @SerializedName("price_guarantee")
    val priceGuarantee: String
)
