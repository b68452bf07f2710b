/*
 * Reads the new_limit JSON value into a single string field.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class NewLimitResponse (
    @SerializedName("new_limit") val newLimit: String,
)
