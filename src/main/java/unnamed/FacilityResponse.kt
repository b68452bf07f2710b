/*
 * Gson fills a facility's uuid, name and icon URL from JSON, and each field defaults to an empty
 * string.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class FacilityResponse(

	@field:SerializedName("uuid")
	val uuid: String = "",

	@field:SerializedName("name")
	val name: String = "",

	@field:SerializedName("icon_url")
	val iconUrl: String = "",

	)
