/*
 * Pairs a code string with a name, both defaulting to empty.
 */
package amat.juragankost.online.data

data class WilayahEntity (
    var kode: String = "",
    var name: String = ""
)
