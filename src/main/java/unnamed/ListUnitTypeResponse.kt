/*
 * Gson reads the JSON array under key unit_type into data.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ListUnitTypeResponse(

	@field:SerializedName("unit_type")
	val data: List<UnitTypeResponse>

)
