package amat.juragankost.online.data

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A tenant as the manage screens keep it. gender is 0 man, 1 woman, -1 not chosen. A unit_id of
 * "0" means the tenant has no unit. The serialized names let a tenant list be read straight from
 * the server's JSON.
 */
@Parcelize
data class TenantManageEntity(
    var uuid: String = "",
    var name: String = "",
    @SerializedName("number_hp") var numberPhone: String = "",
    @SerializedName("limit_out") var limitOut: String = "",
    var unit_id: String = "",
    @SerializedName("unit_name") var unitName: String = "",
    var gender: Int = 0,
    var email: String = "",
    var address: String = "",
    @SerializedName("kost_id") var kostId: String = "",
    var note: String = "",
    @SerializedName("additional_cost") var additionalCost: String = "",
    @SerializedName("note_additional_cost") var noteAdditionalCost: String = "",
    @SerializedName("hutang") var debt: String = ""
) : Parcelable
