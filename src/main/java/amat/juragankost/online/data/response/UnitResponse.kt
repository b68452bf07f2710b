/*
 * Holds one rental unit decoded by Gson from JSON, with each property bound to a snake_case key
 * through @SerializedName, so Kotlin names can differ from the keys, as number_hp feeding
 * tenantNumberPhone shows.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

/**
 * Prices, guarantee amounts, ids and limitOut are all strings, so arithmetic needs an explicit
 * conversion; only noteTodo, note and status have defaults, and status is the one nullable Int.
 */
data class UnitResponse(
    @SerializedName("uuid")
    val uuid:String,
    @SerializedName("name")
    val name:String,
    @SerializedName("unit_type_id")
    val unitTypeId:String,
    @SerializedName("unit_type_name")
    val unitTypeName:String,
    @SerializedName("kost_id")
    val kostId:String,
    @SerializedName("unit_status_id")
    val unitStatusId:String,
    @SerializedName("unit_status_name")
    val unitStatusName:String,
    @SerializedName("tenant_id")
    val tenantId:String,
    @SerializedName("tenant_name")
    val tenantName:String,
    @SerializedName("number_hp")
    val tenantNumberPhone:String,
    @SerializedName("price_day")
    val priceDay:String,
    @SerializedName("price_week")
    val priceWeek:String,
    @SerializedName("price_month")
    val priceMonth:String,
    @SerializedName("price_year")
    val priceYear:String,
    @SerializedName("price_guarantee")
    val priceGuarantee:String,
    @SerializedName("guarantee_cost")
    val guaranteeCost:String,
    @SerializedName("limit_out")
    val limitOut:String,
    @SerializedName("note_todo")
    val noteTodo:String = "",
    @SerializedName("note")
    val note:String ="",
    @SerializedName("status")
    val status: Int? = 1
)
