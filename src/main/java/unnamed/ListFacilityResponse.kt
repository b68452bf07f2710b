/*
 * Gson reads the JSON array under key facility into data.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ListFacilityResponse(

	@field:SerializedName("facility")
	val data: List<FacilityResponse>,

)
