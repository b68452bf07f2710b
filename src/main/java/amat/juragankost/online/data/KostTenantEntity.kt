package amat.juragankost.online.data

/**
 * One card of the tenant's kost search. facility holds the facility names already joined with
 * ", " ("-" when there are none); minimumPriceMonth and typeKostName are "-" when unknown.
 */
data class KostTenantEntity(
    var uuid: String = "",
    var name: String = "",
    var typeKostName: String = "",
    var villageName: String = "",
    var districtsName: String = "",
    var cityName: String = "",
    var urlImage: String = "",
    var minimumPriceMonth: String = "",
    var facility: String = ""
)
