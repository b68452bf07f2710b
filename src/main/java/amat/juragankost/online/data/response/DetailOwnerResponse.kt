/*
 * Groups an owner's kosts and employees, read from the "kost" and "employee" JSON arrays.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName

data class DetailOwnerResponse(
    @SerializedName("kost")
    val listKost: List<ListOwnerKostResponse>,
    @SerializedName("employee")
    val listEmployee: List<ListEmployeeResponse>
)
