/*
 * Deletes the tenant row whose ID_TENANT equals id and returns the count removed, 0 when none
 * matched.
 */
package amat.juragankost.activity

import android.database.sqlite.SQLiteDatabase

import org.jetbrains.anko.db.delete

internal class UpdateTenantActivityDeleteTenantDelete(private val id: Int) : Function1<SQLiteDatabase, Int> {
    override fun invoke(db: SQLiteDatabase): Int {
        return db.delete("TABLE_TENANT", "(ID_TENANT = {id})", "id" to id)
    }

}
