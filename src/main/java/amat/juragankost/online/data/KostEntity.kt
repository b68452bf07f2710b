package amat.juragankost.online.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Every field has a default, so a kost can be built from its uuid alone or with no arguments.
 * Location codes default to "0" and names to "-", as the server sends them for an unset location.
 */
@Parcelize
data class KostEntity(
    var uuid: String = "",
    var name: String = "",
    var provinceKode: String = "0",
    var provinceName: String = "-",
    var cityKode: String = "0",
    var cityName: String = "-",
    var districtsKode: String = "0",
    var districtsName: String = "-",
    var villageKode: String = "0",
    var villageName: String = "-",
    var fullAddress: String = "",
    var urlLocationMap: String = "",
    var urlImageMap: String = "",
    var description: String = "",
    var typeKostId: Int = 0,
    var typeKostName: String = "",
    var constructionDate: String = "",
    var startVisitingHour: String = "",
    var endVisitingHour: String = "",
    var keepAnimal: Int = 0,
    var isPublish: String = "",
    var view: String = "0",
    var clickContact: String = "0",
    var usageLimit: String = "",
    var limitDayS: String = "",
    var limitDay: Int = 0,
    var cost: String = "",
    var manageCost: String? = null,
    var ownerName: String = "",
    var ownerEmail: String = "",
    var ownerPhone: String = "",
    var ownerUuid: String = "",
    var tenantIn: String? = null,
    var lastActive: String? = null,
    var referralCode: String? = null,
    var sourceReferralCode: String? = null
) : Parcelable
