/*
 * Holds the file URL returned for a generated report.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class ReportResponse(

    @SerializedName("url_file")
    val urlFile: String

)
