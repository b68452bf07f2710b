/*
 * Holds one unit type's four integer prices, empty and total unit counts, text dimensions, and
 * facility and image lists.
 */
package amat.juragankost.online.data

/**
 * Every field has a default, so this class can be built with no arguments.
 */
data class UnitTypeTenantEntity (
    var uuid: String = "",
    var name: String = "",
    var priceDay: Int = 0,
    var priceWeek: Int = 0,
    var priceMonth: Int = 0,
    var priceYear: Int = 0,
    var emptyUnits: Int = 0,
    var totalUnits: Int = 0,
    var description: String = "",
    var length: String = "0",
    var width: String = "0",

    var listFacilityEntity: List<FacilityEntity> = ArrayList(),
    var listImageEntity: List<UnitTypeImageEntity> = ArrayList()
)
