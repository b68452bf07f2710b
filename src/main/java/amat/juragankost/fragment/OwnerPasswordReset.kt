/*
 * Writes the given entry as the owner's super password key and value and sets BATAS to -1 on the
 * owner row with ID 1, returning the number of rows changed.
 */
package amat.juragankost.fragment

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.update

class OwnerPasswordReset(private val entry: MutableMap.MutableEntry<String, String>) : (SQLiteDatabase) -> Int {
    override fun invoke(db: SQLiteDatabase): Int {
        return db.update(
            "TABLE_OWNER",
            "KEY_SUPER_PASSWORD" to entry.key,
            "VALUE_SUPER_PASSWORD" to entry.value,
            "BATAS" to -1
        ).whereArgs("ID_OWNER = {id}", "id" to "1").exec()
    }
}
