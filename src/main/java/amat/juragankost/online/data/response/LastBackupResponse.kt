/*
 * Holds a Gson-parsed reply giving the last_backup string and an optional token.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class LastBackupResponse(
    @SerializedName("last_backup") val lastBackUp: String,
    @SerializedName("token") val token: String?,
)
