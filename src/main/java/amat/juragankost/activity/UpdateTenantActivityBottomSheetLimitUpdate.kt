/*
 * Writes a new key/value pair and a new limit into the owner row with ID_OWNER 1, and returns how
 * many rows changed.
 */
package amat.juragankost.activity

import android.database.sqlite.SQLiteDatabase

import org.jetbrains.anko.db.update

internal class UpdateTenantActivityBottomSheetLimitUpdate(private val entry: Map.Entry<String, String>, private val countDataTransaction: Int, private val extendLimit: Int) : Function1<SQLiteDatabase, Int> {
    override fun invoke(db: SQLiteDatabase): Int {
        // BATAS becomes countDataTransaction plus extendLimit, so 20 transactions and an extension
        // of 10 give 30. A result of 0 means no owner row has ID 1.
        return db.update("TABLE_OWNER",
                "KEY_SUPER_PASSWORD" to entry.key,
                "VALUE_SUPER_PASSWORD" to entry.value,
                "BATAS" to countDataTransaction + extendLimit
        )
                .whereArgs("ID_OWNER = {id}", "id" to "1")
                .exec()
    }

}
