/*
 * Gson maps one image of a unit type from JSON, keeping the is_main and is_archive flags as Int
 * values rather than Boolean.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UnitTypeImageResponse(

	@field:SerializedName("uuid")
	val uuid: String,

	@field:SerializedName("name")
	val name: String,

	@field:SerializedName("url_image")
	val urlImage: String,

	@field:SerializedName("is_main")
	val isMain: Int,

	@field:SerializedName("is_archive")
	val isArchive: Int
)
