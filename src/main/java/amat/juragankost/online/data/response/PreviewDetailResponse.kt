/*
 * Carries the summary shown when previewing one listing: its name, type, location names, image
 * URL, lowest monthly price and facilities, read from JSON by Gson.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName
import unnamed.FacilityResponse

/**
 * The minimum monthly price arrives as a String, so it must be parsed before any arithmetic.
 */
data class PreviewDetailResponse(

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
