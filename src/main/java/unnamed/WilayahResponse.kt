/*
 * Gson maps one wilayah entry, reading the JSON key nama into name.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class WilayahResponse(

	@field:SerializedName("kode")
	val kode: String,

	@field:SerializedName("nama")
	val name: String

)
