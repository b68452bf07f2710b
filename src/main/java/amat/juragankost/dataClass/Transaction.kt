/*
 * Describes one transaction record with its date, nominal, end balance, description, type, payment
 * type, note and room id, along with the table and column name constants used to store it.
 */
package amat.juragankost.dataClass

/**
 * Only id is nullable, so every other field must be supplied.
 */
data class Transaction(val id: Int?,val dateTransaction: String, val nominal: Int, val endBalance: Int,
                       val desc: String, val tipe: String, val typePayment: Int, val notePayment: String, val idRoom: Int) {
    companion object {
        const val TABLE_TRANSACTION_OLD = "TABLE_FINANCE"
        const val TABLE_TRANSACTION = "TABLE_TRANSACTION"
        const val ID_TRANSACTION = "ID_TRANSACTION"
        const val DATE_TRANSACTION = "DATE_TRANSACTION"
        const val NOMINAL = "NOMINAL"
        const val ENDBALANCE = "ENDBALANCE"
        const val DESC_TRANSACTION = "DESC_TRANSACTION"
        const val TIPE = "TIPE"
        const val TIPE_PEMBAYARAN = "TIPE_PEMBAYARAN"
        const val NOTE_PEMBAYARAN = "NOTE_PEMBAYARAN"
        const val ID_ROOM = "ID_ROOM"
    }
}
