package amat.juragankost.online.data

/**
 * A data class, so a facility is removed from a list by equality of all three fields.
 */
data class FacilityEntity(
    var uuid: String = "",
    var name: String = "",
    var iconUrl: String = ""
)
