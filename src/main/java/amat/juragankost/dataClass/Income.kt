/*
 * Holds a nullable income id, plus string constants naming a table and three columns.
 */
package amat.juragankost.dataClass

data class Income(
    val id: Int?
) {
    companion object {
        const val TABLE_INCOME = "TABLE_INCOME"

        const val ID_INCOME = "ID_INCOME"
        const val ID_TRANSACTION = "ID_TRANSACTION"
        const val ID_TENANT = "ID_TENANT"
    }
}
