/*
 * Holds unit counts per status as decoded by Gson, each kept as a nullable string.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

/**
 * Defaults of "0" apply when this class is built in Kotlin with arguments omitted.
 */
data class CountResponse(
    @SerializedName("count_all")
    val all: String? = "0",
    @SerializedName("ready")
    val ready: String? = "0",
    @SerializedName("check_in")
    val checkIn: String? = "0",
    @SerializedName("cleaning")
    val cleaning: String? = "0",
    @SerializedName("renovation")
    val renovation: String? = "0",
    @SerializedName("archive")
    val archive: String? = "0"
)
