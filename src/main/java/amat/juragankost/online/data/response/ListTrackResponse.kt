/*
 * Unwraps the track JSON array into TrackResponse entries under listTack.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class ListTrackResponse (
    @SerializedName("track") val listTack: List<TrackResponse>
)
