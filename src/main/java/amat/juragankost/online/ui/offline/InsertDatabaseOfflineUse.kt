/*
 * Runs InsertDatabaseOfflineTransaction through Anko's transaction helper. If any insert throws,
 * the transaction is not marked successful, so the earlier deletes are rolled back along with it.
 */
package amat.juragankost.online.ui.offline

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.transaction
import org.json.JSONArray
import org.json.JSONObject

class InsertDatabaseOfflineUse(
    private val dataOwner: JSONObject,
    private val dataTypeRoom: JSONArray,
    private val dataRoom: JSONArray,
    private val dataTenant: JSONArray,
    private val dataTransaction: JSONArray
): Function1<SQLiteDatabase, Unit> {

    override fun invoke(database: SQLiteDatabase) {
        database.transaction(InsertDatabaseOfflineTransaction(
            dataOwner,
            dataTypeRoom,
            dataRoom,
            dataTenant,
            dataTransaction
        ))
    }

}
