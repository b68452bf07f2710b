/*
 * Updates the owner row with ID 1 and returns how many rows were updated. PASSWORD gets the
 * app_name string resource, and both super-password columns get a pair from MyUtil.randomSU.
 */
package amat.juragankost.activity

import amat.juragankost.MyUtil
import amat.juragankost.R

import android.database.sqlite.SQLiteDatabase

import org.jetbrains.anko.db.update

internal class UpdateTenantActivityUpdateTenantCheckUpdate(private val updateTenantActivity: UpdateTenantActivity) : Function1<SQLiteDatabase, Int> {
    override fun invoke(db: SQLiteDatabase): Int {
        // randomSU is called on every invoke, and both columns take the key and value of this one
        // pair, so they stay matched.
        val pair = MyUtil.randomSU()
        return db.update("TABLE_OWNER",
                "PASSWORD" to updateTenantActivity.getString(R.string.app_name),
                "KEY_SUPER_PASSWORD" to pair.key,
                "VALUE_SUPER_PASSWORD" to pair.value)
                .whereArgs("ID_OWNER = {id}", "id" to "1")
                .exec()
    }
}
