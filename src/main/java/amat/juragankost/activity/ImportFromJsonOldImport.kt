/*
 * Runs ImportFromJsonOldTransaction inside Anko's transaction helper, so the deletes and inserts
 * commit together. If any step throws, endTransaction rolls everything back and the exception
 * reaches the caller's catch.
 */
package amat.juragankost.activity

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.transaction
import org.json.JSONArray
import org.json.JSONObject

class ImportFromJsonOldImport(private val dataOwner: JSONObject, private val dataRoomType: JSONArray, private val dataRoom: JSONArray, private val dataTenant: JSONArray, private val dataTransaction: JSONArray) : (SQLiteDatabase) -> Unit {
    override fun invoke(database: SQLiteDatabase) {
        database.transaction(ImportFromJsonOldTransaction(dataOwner, dataRoomType, dataRoom, dataTenant, dataTransaction))
    }
}
