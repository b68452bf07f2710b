/*
 * Wraps the JSON booking array as a list of BookingResponse items.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class DataBookingResponse(
    @SerializedName("booking")
    val list: List<BookingResponse>
)
