/*
 * Resets the owner row with ID_OWNER 1: PASSWORD becomes the app_name string and the
 * super-password columns get a pair from MyUtil.randomSU, and the changed-row count is returned.
 */
package amat.juragankost.activity

import amat.juragankost.MyUtil
import amat.juragankost.R

import android.database.sqlite.SQLiteDatabase

import org.jetbrains.anko.db.update

internal class InsertTenantCheckUpdate(
        private val ta: TenantInFormActivity
) : (SQLiteDatabase) -> Int{
    override fun invoke(db: SQLiteDatabase): Int {
        // A new pair is drawn on each call, so every run replaces the stored key and value.
        val randomEntry = MyUtil.randomSU()
        return db.update(
                "TABLE_OWNER",
                "PASSWORD" to ta.getString(R.string.app_name),
                "KEY_SUPER_PASSWORD" to randomEntry.key,
                "VALUE_SUPER_PASSWORD" to randomEntry.value
        ).whereArgs(
                "ID_OWNER = {id}",
                "id" to "1"
        ).exec()
    }

}
