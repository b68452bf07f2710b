/*
 * Generic reply wrapper: a status flag, a message, and a raw JSON data payload that callers parse
 * later.
 */
package amat.juragankost.online.data.response

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Kotlin code that constructs this without passing data gets an empty JsonObject.
 */
data class ResponseModel(

    @SerializedName("status")
    val status: Boolean,

    @SerializedName("message")
    val message: String,

    @SerializedName("data")
    val data: JsonObject = JsonObject()

)
