/*
 * Writes the given entry as the owner's super password key and value and sets BATAS to the owner's
 * limit plus 50, so a limit of 100 becomes 150, on the owner row with ID 1; returns the number of
 * rows changed.
 */
package amat.juragankost.fragment

import amat.juragankost.dataClass.Owner
import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.update

class OwnerLimitUpdate(private val entry: MutableMap.MutableEntry<String, String>, private val pemilik: Owner) :
    (SQLiteDatabase) -> Int {
    override fun invoke(db: SQLiteDatabase): Int {
        return db.update(
            "TABLE_OWNER",
            "KEY_SUPER_PASSWORD" to entry.key,
            "VALUE_SUPER_PASSWORD" to entry.value,
            "BATAS" to pemilik.limit + 50
        ).whereArgs("ID_OWNER = {id}", "id" to "1").exec()
    }
}
