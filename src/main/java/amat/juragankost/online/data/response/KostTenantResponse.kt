/*
 * Summarises a kost for tenant-facing lists: its name, type name, location names, image, lowest
 * monthly price and facility list.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName
import unnamed.FacilityResponse

/**
 * Location comes as three separate name strings for village, district and city, and the minimum
 * monthly price stays a string as received.
 */
data class KostTenantResponse(
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("typename")
    val typeKostName: String,
    @SerializedName("kelurahan_nama")
    val villageName: String,
    @SerializedName("kecamatan_nama")
    val districtsName: String,
    @SerializedName("kota_nama")
    val cityName: String,
    @SerializedName("url_image")
    val urlImage: String,
    @SerializedName("min_price_month")
    val minimumPriceMonth: String,
    @SerializedName("kost_facility")
    val kostFacility: List<FacilityResponse>
)
