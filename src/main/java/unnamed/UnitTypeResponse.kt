/*
 * Gson maps one unit type from JSON, including its prices per period, empty and total unit counts,
 * size, and nested lists of facilities and images.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UnitTypeResponse(

	@field:SerializedName("uuid")
	val uuid: String = "",

	@field:SerializedName("name")
	val name: String = "",

	@field:SerializedName("description")
	val description: String = "",

	@field:SerializedName("price_guarantee")
	val priceGuarantee: Int = 0,

	@field:SerializedName("price_day")
	val priceDay: Int = 0,

	@field:SerializedName("price_week")
	val priceWeek: Int = 0,

	@field:SerializedName("price_month")
	val priceMonth: Int = 0,

	@field:SerializedName("price_year")
	val priceYear: Int = 0,

	@field:SerializedName("empty_units")
	val emptyUnits: Int = 0,

	@field:SerializedName("total_units")
	val totalUnits: Int = 0,

	@field:SerializedName("length")
	val length: String = "",

	@field:SerializedName("width")
	val width: String = "",

	@field:SerializedName("facility")
	val facility: List<FacilityResponse>,

	@field:SerializedName("image")
	val unitTypeImage: List<UnitTypeImageResponse>
)
