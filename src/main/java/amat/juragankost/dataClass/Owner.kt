/*
 * Holds an owner's name, passwords, limit, bank details and note as plain values, plus string
 * constants naming a table and its columns.
 */
package amat.juragankost.dataClass

/**
 * email and openingWords default to empty strings, so callers can build an Owner without them;
 * every other property must be given.
 */
data class Owner(
    val name : String,
    val password : String,
    val key : String,
    val value : String,
    val limit : Int,
    val nameBank : String,
    val noRek : String,
    val nameOwnerRek : String,
    val note : String,
    val email: String = "",
    val openingWords: String = ""
){
    companion object{
        const val TABLE_OWNER = "TABLE_OWNER"

        /**
         * ID_OWNER and HP_OWNER have no matching constructor property here.
         */
        const val ID_OWNER = "ID_OWNER"
        const val NAME_OWNER = "NAME_OWNER"
        const val PASSWORD = "PASSWORD"
        const val KEY_SUPER_PASSWORD = "KEY_SUPER_PASSWORD"
        const val VALUE_SUPER_PASSWORD = "VALUE_SUPER_PASSWORD"
        const val BATAS = "BATAS"
        const val NAMA_BANK = "NAMA_BANK"
        const val NO_REKENING = "NO_REKENING"
        const val NAMA_REKENING = "NAMA_REKENING"
        const val NOTE = "NOTE"
        const val HP_OWNER = "HP_OWNER"
        const val EMAIL_OWNER = "EMAIL_OWNER"
        const val OPENING_WORDS = "OPENING_WORDS"

    }
}
