/*
 * Rebuilds the offline SQLite tables from backup JSON: one owner object plus arrays of room types,
 * rooms, tenants and transactions. The invoke method first empties the five tables, then inserts
 * the owner row and walks each array in turn, copying each JSON key into the column of the same
 * name. It opens no transaction itself, so InsertDatabaseOfflineUse runs it inside one to make the
 * wipe and the refill a single unit.
 */
package amat.juragankost.online.ui.offline

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements Function1 so that an instance can be passed directly as the block of Anko's
 * transaction helper; the JSON inputs are only read.
 */
class InsertDatabaseOfflineTransaction(
    private val dataOwner: JSONObject,
    private val dataTypeRoom: JSONArray,
    private val dataRoom: JSONArray,
    private val dataTenant: JSONArray,
    private val dataTransaction: JSONArray
): Function1<SQLiteDatabase, Unit> {

    /**
     * A missing key, or a value that cannot be converted, makes getInt or getString throw
     * JSONException and stops the remaining inserts partway, so whether the tables keep their old
     * rows depends on the caller's transaction.
     */
    override fun invoke(database: SQLiteDatabase) {
        // Clear all offline tables before filling them with the restored data
        database.delete("TABLE_TRANSACTION")
        database.delete("TABLE_TYPE_ROOM")
        database.delete("TABLE_OWNER")
        database.delete("TABLE_ROOM")
        database.delete("TABLE_TENANT")

        // The owner is a single JSONObject, so each restore writes exactly one owner row.
        database.insert(
            "TABLE_OWNER",
            "ID_OWNER" to dataOwner.getInt("ID_OWNER"),
            "NAME_OWNER" to dataOwner.getString("NAME_OWNER"),
            "EMAIL_OWNER" to dataOwner.getString("EMAIL_OWNER"),
            "PASSWORD" to dataOwner.getString("PASSWORD"),
            "KEY_SUPER_PASSWORD" to dataOwner.getString("KEY_SUPER_PASSWORD"),
            "VALUE_SUPER_PASSWORD" to dataOwner.getString("VALUE_SUPER_PASSWORD"),
            "HP_OWNER" to dataOwner.getString("HP_OWNER"),
            "BATAS" to dataOwner.getString("BATAS"),
            "NAMA_BANK" to dataOwner.getString("NAMA_BANK"),
            "NO_REKENING" to dataOwner.getString("NO_REKENING"),
            "NOTE" to dataOwner.getString("NOTE"),
            "NAMA_REKENING" to dataOwner.getString("NAMA_REKENING")
        )

        // Loops by index over the JSONArray; an array of length 0 skips the loop and leaves the
        // table empty after the wipe.
        for (index in 0 until dataTypeRoom.length()){
            val data = dataTypeRoom.getJSONObject(index)

            database.insert(
                "TABLE_TYPE_ROOM",
                "ID_TYPE" to data.getInt("ID_TYPE"),
                "NAME_TYPE" to data.getString("NAME_TYPE"),
                "FACILITIES" to data.getString("FACILITIES"),
                "PRICE_DAY" to data.getInt("PRICE_DAY"),
                "PRICE_WEEK" to data.getInt("PRICE_WEEK"),
                "PRICE_MONTH" to data.getInt("PRICE_MONTH"),
                "PRICE_3MONTH" to data.getInt("PRICE_3MONTH"),
                "PRICE_6MONTH" to data.getInt("PRICE_6MONTH"),
                "PRICE_YEAR" to data.getInt("PRICE_YEAR")
            )
        }

        // ID_TYPE and ID_TENANT are copied as plain integers, with no check that a matching type
        // or tenant row exists.
        for (index in 0 until dataRoom.length()){
            val data = dataRoom.getJSONObject(index)

            database.insert(
                "TABLE_ROOM",
                "ID_ROOM" to data.getInt("ID_ROOM"),
                "NAME_ROOM" to data.getString("NAME_ROOM"),
                "STATUS" to data.getString("STATUS"),
                "ID_TYPE" to data.getInt("ID_TYPE"),
                "ID_TENANT" to data.getInt("ID_TENANT")
            )
        }

        // DATE_OF_ENTRY and DATE_OF_OUT are stored as the raw strings from the JSON and are not
        // parsed.
        for (index in 0 until dataTenant.length()){
            val data = dataTenant.getJSONObject(index)

            database.insert(
                "TABLE_TENANT",
                "ID_TENANT" to data.getInt("ID_TENANT"),
                "NAME_TENANT" to data.getString("NAME_TENANT"),
                "NO_KTP" to data.getString("NO_KTP"),
                "ADDRESS_KTP" to data.getString("ADDRESS_KTP"),
                "NO_HP" to data.getString("NO_HP"),
                "STATUS" to data.getString("STATUS"),
                "ADDITIONAL_COST" to data.getInt("ADDITIONAL_COST"),
                "DATE_OF_ENTRY" to data.getString("DATE_OF_ENTRY"),
                "DATE_OF_OUT" to data.getString("DATE_OF_OUT"),
                "ID_ROOM" to data.getInt("ID_ROOM")
            )
        }

        // Transactions are inserted last. ENDBALANCE and NOMINAL are read with getInt, so a
        // fractional JSON number such as 1500.75 is stored as 1500.
        for (index in 0 until dataTransaction.length()){
            val data = dataTransaction.getJSONObject(index)

            database.insert(
                "TABLE_TRANSACTION",
                "ID_TRANSACTION" to data.getInt("ID_TRANSACTION"),
                "DATE_TRANSACTION" to data.getString("DATE_TRANSACTION"),
                "DESC_TRANSACTION" to data.getString("DESC_TRANSACTION"),
                "TIPE" to data.getString("TIPE"),
                "ENDBALANCE" to data.getInt("ENDBALANCE"),
                "NOMINAL" to data.getInt("NOMINAL"),
                "TIPE_PEMBAYARAN" to data.getInt("TIPE_PEMBAYARAN"),
                "NOTE_PEMBAYARAN" to data.getString("NOTE_PEMBAYARAN"),
                "ID_ROOM" to data.getInt("ID_ROOM")
            )
        }
    }

}
