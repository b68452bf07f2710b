/*
 * Describes the JSON shape of one kost (boarding-house) preview, for Gson to turn into a typed
 * object. Each @SerializedName string is the JSON key a property is read from, so a Kotlin
 * property can be renamed freely, but editing an annotation string changes which key is read.
 * Nested lists carry images, nearby and in-house facilities, and unit types, and detail_kost holds
 * a nested detail object.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName
import unnamed.FacilityResponse
import unnamed.UnitTypeResponse

/**
 * Region data comes in code and name pairs for province, city, district and village. Dates,
 * visiting hours and last-active time stay as raw strings, and keepAnimal stays a raw Int, because
 * nothing here parses or converts them.
 */
data class PreviewKostResponse(
    @SerializedName("uuid")
    val uuid: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("alamat_lengkap")
    val fullAddress: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("url_location_map")
    val urlLocationMap: String,

    @SerializedName("url_image_map")
    val urlImageMap: String,

    @SerializedName("provinsi_kode")
    val provinceKode: String,

    @SerializedName("provinsi_nama")
    val provinceName: String,

    @SerializedName("kota_kode")
    val cityKode: String,

    @SerializedName("kota_nama")
    val cityName: String,

    @SerializedName("kecamatan_kode")
    val districtsKode: String,

    @SerializedName("kecamatan_nama")
    val districtsName: String,

    @SerializedName("kelurahan_kode")
    val villageKode: String,

    @SerializedName("kelurahan_nama")
    val villageName: String,

    @SerializedName("type_kost_id")
    val typeKostId: Int,

    @SerializedName("type_kost_name")
    val typeKostName: String,

    @SerializedName("construction_date")
    val constructionDate: String,

    @SerializedName("start_visiting_hour")
    val startVisitingHour: String,

    @SerializedName("end_visiting_hour")
    val endVisitingHour: String,

    @SerializedName("keep_animal")
    val keepAnimal: Int,

    @SerializedName("image")
    val kostImage: List<KostImageResponse>,

    @SerializedName("nearby_facility")
    val nearbyFacility: List<FacilityResponse>,

    @SerializedName("kost_facility")
    val kostFacility: List<FacilityResponse>,

    @SerializedName("unit_type")
    val unitType: List<UnitTypeResponse>,

    @SerializedName("owner_name")
    val ownerName: String,

    @SerializedName("number_wa")
    val numberWA: String,

    @SerializedName("last_active")
    val lastActive: String,

    @SerializedName("detail_kost")
    val detailPreview: PreviewDetailResponse
)
