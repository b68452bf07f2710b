package amat.juragankost.online.data

/**
 * A filter chip: name is the label (it changes with the counts), value is what the list request
 * sends.
 */
data class FilterEntity(
    var name: String = "",
    var value: String = ""
)
