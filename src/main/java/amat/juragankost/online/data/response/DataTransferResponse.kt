/*
 * Holds the transfer entries parsed from a JSON response's "transfer" array.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class DataTransferResponse(
    @SerializedName("transfer") val list: List<TransferResponse>
)
