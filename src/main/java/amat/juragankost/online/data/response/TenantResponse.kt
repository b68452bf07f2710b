/*
 * Holds one tenant record as parsed by Gson, with each snake_case JSON key mapped to a property
 * through @SerializedName, for example number_hp to numberPhone and hutang to debt.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use, and
 * keys absent from the JSON keep their empty-string or zero default.
 */
data class TenantResponse(
    @SerializedName("uuid")
    val uuid: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("number_hp")
    val numberPhone: String = "",
    @SerializedName("address")
    val address: String = "",
    @SerializedName("gender")
    val gender: Int = 0,
    @SerializedName("limit_out")
    val limitOut: String = "",
    @SerializedName("additional_cost")
    val additionalCost: String = "",
    @SerializedName("note_additional_cost")
    val noteAdditionalCost: String = "",
    @SerializedName("kost_id")
    val kostId: String = "",
    @SerializedName("owner_id")
    val ownerId: String = "",
    @SerializedName("unit_id")
    val unitId: String = "",
    @SerializedName("unit_name")
    val unitName: String = "",
    @SerializedName("hutang")
    val debt: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("note")
    val note: String? = ""
)
