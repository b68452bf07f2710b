/*
 * Stores a given super-password pair and a new BATAS value on the owner row with ID_OWNER 1, as a
 * function over a SQLiteDatabase that returns how many rows changed.
 */
package amat.juragankost.activity

import android.database.sqlite.SQLiteDatabase

import org.jetbrains.anko.db.update

internal class BottomSheetLimitUpdate(
        private val superPassword: Map.Entry<String,String>,
        private val countDataTransaction: Int,
        private val extendLimit: Int
) : (SQLiteDatabase) -> Int {
    override fun invoke(db: SQLiteDatabase): Int {
        // BATAS is the sum of the two counts, so 10 and 5 store 15.
        return db.update(
                "TABLE_OWNER",
                "KEY_SUPER_PASSWORD" to superPassword.key,
                "VALUE_SUPER_PASSWORD" to superPassword.value,
                "BATAS" to countDataTransaction.plus(extendLimit)
        ).whereArgs(
                "ID_OWNER = {id}",
                "id" to "1"
        ).exec()
    }
}
