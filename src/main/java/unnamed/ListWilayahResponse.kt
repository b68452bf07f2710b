/*
 * Gson reads the JSON array under key wilayah into data.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ListWilayahResponse(

	@field:SerializedName("wilayah")
	val data: List<WilayahResponse>,

)
