/*
 * Carries a spend's nullable id plus the table and column name constants used for spends.
 */
package amat.juragankost.dataClass

data class Spend(val id: Int?) {
    companion object {
        const val TABLE_SPEND = "TABLE_SPEND"
        const val ID_SPEND = "ID_SPEND"
        const val ID_TRANSACTION = "ID_TRANSACTION"
    }
}
