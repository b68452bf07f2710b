/*
 * Holds one kost listing parsed from JSON. Gson fills each property from the key named in its
 * SerializedName annotation, so Kotlin names can differ from the JSON keys: fullAddress comes from
 * alamat_lengkap and tenantIn from count_tenant_in.
 */
package amat.juragankost.online.data.response

import com.google.gson.annotations.SerializedName
import unnamed.FacilityResponse
import unnamed.UnitTypeResponse

/**
 * Several values come in code-and-name pairs, such as provinceKode with provinceName, cityKode
 * with cityName and typeKostId with typeKostName. limitDay is an Int, while limitDayS is a String.
 * view, clickContact, totalUnit, cost and usageLimit are typed String, so any arithmetic on them
 * needs a conversion first. Only lastActive, manageCost, sourceReferralCode and referralCode are
 * declared nullable, so callers must handle their absence. The JSON arrays map to lists of
 * KostImageResponse, FacilityResponse and UnitTypeResponse.
 */
data class KostResponse(
    @SerializedName("uuid") val uuid: String,
    @SerializedName("name") val name: String,
    @SerializedName("alamat_lengkap") val fullAddress: String,
    @SerializedName("description") val description: String,
    @SerializedName("url_location_map") val urlLocationMap: String,
    @SerializedName("url_image_map") val urlImageMap: String,
    @SerializedName("provinsi_kode") val provinceKode: String,
    @SerializedName("provinsi_nama") val provinceName: String,
    @SerializedName("kota_kode") val cityKode: String,
    @SerializedName("kota_nama") val cityName: String,
    @SerializedName("kecamatan_kode") val districtsKode: String,
    @SerializedName("kecamatan_nama") val districtsName: String,
    @SerializedName("kelurahan_kode") val villageKode: String,
    @SerializedName("kelurahan_nama") val villageName: String,
    @SerializedName("type_kost_id") val typeKostId: Int,
    @SerializedName("type_kost_name") val typeKostName: String,
    @SerializedName("construction_date") val constructionDate: String,
    @SerializedName("start_visiting_hour") val startVisitingHour: String,
    @SerializedName("end_visiting_hour") val endVisitingHour: String,
    @SerializedName("keep_animal") val keepAnimal: Int,
    @SerializedName("image") val kostImage: List<KostImageResponse>,
    @SerializedName("nearby_facility") val nearbyFacility: List<FacilityResponse>,
    @SerializedName("kost_facility") val kostFacility: List<FacilityResponse>,
    @SerializedName("unit_type") val unitType: List<UnitTypeResponse>,
    @SerializedName("owner_name") val ownerName: String,
    @SerializedName("number_wa") val numberWA: String,
    @SerializedName("is_publish") val isPublish: String,
    @SerializedName("view") val view: String,
    @SerializedName("click_contact") val clickContact: String,
    @SerializedName("usage_limit") val usageLimit: String,
    @SerializedName("cost") val cost: String,
    @SerializedName("owner_email") val ownerEmail: String,
    @SerializedName("owner_uuid") val ownerUuid: String,
    @SerializedName("last_active") val lastActive: String?,
    @SerializedName("total_unit") val totalUnit: String,
    @SerializedName("limit_day") val limitDay: Int,
    @SerializedName("limit_day_s") val limitDayS: String,
    @SerializedName("count_tenant_in") val tenantIn: String,
    @SerializedName("manage_cost") val manageCost: String?,
    @SerializedName("source_referral_code") val sourceReferralCode: String?,
    @SerializedName("referral_code") val referralCode: String?
)
