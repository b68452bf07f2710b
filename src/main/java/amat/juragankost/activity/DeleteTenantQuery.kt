/*
 * Deletes the tenant row whose ID_TENANT equals the given id and returns the deleted row count, or
 * 0 if no row matched.
 */
package amat.juragankost.activity

import android.database.sqlite.SQLiteDatabase

import org.jetbrains.anko.db.delete

internal class DeleteTenantQuery(
    private val id: Int
) : (SQLiteDatabase) -> Int {
    override fun invoke(db: SQLiteDatabase): Int {
        return db.delete("TABLE_TENANT", "(ID_TENANT = {id})",
                "id" to id)
    }
}
