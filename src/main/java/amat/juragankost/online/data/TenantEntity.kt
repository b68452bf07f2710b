package amat.juragankost.online.data

/**
 * The tenant's chosen province and city. The order of the fields is the order TenantPreference
 * passes them in.
 */
data class TenantEntity(
    var provinceKode: String = "",
    var provinceName: String = "",
    var cityKode: String = "",
    var cityName: String = ""
)
