/*
 * Replaces the contents of five tables with rows taken from parsed JSON sections. All rows of each
 * table are deleted first. Then one owner row and one row per array element are inserted, in the
 * order owner, room type, room, tenant, transaction. ImportFromJsonOldImport runs this inside a
 * database transaction, so an exception thrown midway leaves the prior data intact.
 */
package amat.juragankost.activity

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.json.JSONArray
import org.json.JSONObject

class ImportFromJsonOldTransaction(private val dataOwner: JSONObject, private val dataRoomType: JSONArray, private val dataRoom: JSONArray, private val dataTenant: JSONArray, private val dataTransaction: JSONArray) : (SQLiteDatabase) -> Unit {
    override fun invoke(db: SQLiteDatabase) {
        // Deleting with no where clause clears every row, making the import a full replacement
        // rather than a merge; ids from the file are then inserted as given.
        db.delete("TABLE_TRANSACTION")
        db.delete("TABLE_TYPE_ROOM")
        db.delete("TABLE_OWNER")
        db.delete("TABLE_ROOM")
        db.delete("TABLE_TENANT")

        // The owner section is a single object, so exactly one owner row is written. Each
        // getString or getInt throws JSONException on a missing key or an unconvertible value,
        // which aborts the whole import.
        db.insert("TABLE_OWNER",
                "ID_OWNER" to dataOwner.getInt("ID_OWNER"),
                "NAME_OWNER" to dataOwner.getString("NAME_OWNER"),
                "EMAIL_OWNER" to dataOwner.getString("EMAIL_OWNER"),
                "PASSWORD" to dataOwner.getString("PASSWORD"),
                "KEY_SUPER_PASSWORD" to dataOwner.getString("KEY_SUPER_PASSWORD"),
                "VALUE_SUPER_PASSWORD" to dataOwner.getString("VALUE_SUPER_PASSWORD"),
                "HP_OWNER" to dataOwner.getString("HP_OWNER"),
                "BATAS" to dataOwner.getString("BATAS"))

        // Every array element must be a JSON object, or getJSONObject throws. An array of three
        // room types yields three inserts that keep the file's ID_TYPE values.
        for (i in 0 until dataRoomType.length()) {
            val item = dataRoomType.getJSONObject(i)

            db.insert("TABLE_TYPE_ROOM",
                    "ID_TYPE" to item.getInt("ID_TYPE"),
                    "NAME_TYPE" to item.getString("NAME_TYPE"),
                    "FACILITIES" to item.getString("FACILITIES"),
                    "PRICE_DAY" to item.getInt("PRICE_DAY"),
                    "PRICE_WEEK" to item.getInt("PRICE_WEEK"),
                    "PRICE_MONTH" to item.getInt("PRICE_MONTH"),
                    "PRICE_3MONTH" to item.getInt("PRICE_3MONTH"),
                    "PRICE_6MONTH" to item.getInt("PRICE_6MONTH"),
                    "PRICE_YEAR" to item.getInt("PRICE_YEAR"))
        }

        for (i in 0 until dataRoom.length()) {
            val item = dataRoom.getJSONObject(i)

            db.insert("TABLE_ROOM",
                    "ID_ROOM" to item.getInt("ID_ROOM"),
                    "NAME_ROOM" to item.getString("NAME_ROOM"),
                    "STATUS" to item.getString("STATUS"),
                    "ID_TYPE" to item.getInt("ID_TYPE"),
                    "ID_TENANT" to item.getInt("ID_TENANT"))
        }

        for (i in 0 until dataTenant.length()) {
            val item = dataTenant.getJSONObject(i)

            db.insert("TABLE_TENANT",
                    "ID_TENANT" to item.getInt("ID_TENANT"),
                    "NAME_TENANT" to item.getString("NAME_TENANT"),
                    "NO_KTP" to item.getString("NO_KTP"),
                    "ADDRESS_KTP" to item.getString("ADDRESS_KTP"),
                    "NO_HP" to item.getString("NO_HP"),
                    "STATUS" to item.getString("STATUS"),
                    "ADDITIONAL_COST" to item.getInt("ADDITIONAL_COST"),
                    "DATE_OF_ENTRY" to item.getString("DATE_OF_ENTRY"),
                    "DATE_OF_OUT" to item.getString("DATE_OF_OUT"),
                    "ID_ROOM" to item.getInt("ID_ROOM"))
        }

        // Transactions are inserted last. ENDBALANCE and NOMINAL are read with getInt, so a value
        // such as 12.5 is truncated to 12, while a non-numeric string throws.
        for (i in 0 until dataTransaction.length()) {
            val item = dataTransaction.getJSONObject(i)

            db.insert("TABLE_TRANSACTION",
                    "ID_TRANSACTION" to item.getInt("ID_TRANSACTION"),
                    "DATE_TRANSACTION" to item.getString("DATE_TRANSACTION"),
                    "DESC_TRANSACTION" to item.getString("DESC_TRANSACTION"),
                    "TIPE" to item.getString("TIPE"),
                    "ENDBALANCE" to item.getInt("ENDBALANCE"),
                    "NOMINAL" to item.getInt("NOMINAL"))
        }
    }
}
