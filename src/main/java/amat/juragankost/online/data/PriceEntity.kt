/*
 * Pairs an integer price value with a duration text, which default to zero and blank.
 */
package amat.juragankost.online.data

data class PriceEntity (
    var value : Int = 0,
    var duration : String = ""
)
