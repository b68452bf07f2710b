/*
 * Replaces the contents of five tables with records taken from JSON: one owner object plus arrays
 * of room types, rooms, tenants and transactions. The class is a (SQLiteDatabase) -> Unit, so it
 * can be passed to any code that runs a block against an open database. All five tables are
 * emptied first, then rows are inserted in a fixed order: owner, room types, rooms, tenants,
 * transactions. A missing key, a wrong value type or a non-object array element makes org.json
 * throw JSONException and stops the import partway. Whether the earlier deletes and inserts
 * survive that depends on how the caller runs the block.
 */
package amat.juragankost.activity

import android.database.sqlite.SQLiteDatabase

import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the parsed sections of a backup; the JSON is only read when invoke runs, not when the
 * object is built.
 */
internal class ImportDataTransaction(
    private val dataOwner: JSONObject,
    private val dataRoomType: JSONArray,
    private val dataRoom: JSONArray,
    private val dataTenant: JSONArray,
    private val dataTransaction: JSONArray
) : (SQLiteDatabase) -> Unit {

    override fun invoke(db: SQLiteDatabase) {
        // Anko's delete with no where clause removes every row, so imported IDs land in empty
        // tables and cannot clash with rows already there.
        db.delete("TABLE_TRANSACTION")
        db.delete("TABLE_TYPE_ROOM")
        db.delete("TABLE_OWNER")
        db.delete("TABLE_ROOM")
        db.delete("TABLE_TENANT")

        // Exactly one owner row is written; org.json getString also returns numbers as text, so a
        // numeric BATAS value is stored as a string.
        db.insert(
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

        // The loop visits indices 0 until length, e.g. a length of 3 gives 0, 1 and 2; an empty
        // array inserts nothing and leaves the table empty.
        val totalData1 = dataRoomType.length()
        for (i1 in 0 until totalData1){
            val dType = dataRoomType.getJSONObject(i1)
            db.insert(
                "TABLE_TYPE_ROOM",
                "ID_TYPE" to dType.getInt("ID_TYPE"),
                "NAME_TYPE" to dType.getString("NAME_TYPE"),
                "FACILITIES" to dType.getString("FACILITIES"),
                "PRICE_DAY" to dType.getInt("PRICE_DAY"),
                "PRICE_WEEK" to dType.getInt("PRICE_WEEK"),
                "PRICE_MONTH" to dType.getInt("PRICE_MONTH"),
                "PRICE_3MONTH" to dType.getInt("PRICE_3MONTH"),
                "PRICE_6MONTH" to dType.getInt("PRICE_6MONTH"),
                "PRICE_YEAR" to dType.getInt("PRICE_YEAR")
            )
        }

        val totalData2 = dataRoom.length()
        for (i2 in 0 until totalData2){
            val dRoom = dataRoom.getJSONObject(i2)
            db.insert(
                "TABLE_ROOM",
                "ID_ROOM" to dRoom.getInt("ID_ROOM"),
                "NAME_ROOM" to dRoom.getString("NAME_ROOM"),
                "STATUS" to dRoom.getString("STATUS"),
                "ID_TYPE" to dRoom.getInt("ID_TYPE"),
                "ID_TENANT" to dRoom.getInt("ID_TENANT")
            )
        }

        val totalData3 = dataTenant.length()
        for (i3 in 0 until totalData3){
            val dTenant = dataTenant.getJSONObject(i3)
            db.insert(
                "TABLE_TENANT",
                "ID_TENANT" to dTenant.getInt("ID_TENANT"),
                "NAME_TENANT" to dTenant.getString("NAME_TENANT"),
                "NO_KTP" to dTenant.getString("NO_KTP"),
                "ADDRESS_KTP" to dTenant.getString("ADDRESS_KTP"),
                "NO_HP" to dTenant.getString("NO_HP"),
                "STATUS" to dTenant.getString("STATUS"),
                "ADDITIONAL_COST" to dTenant.getInt("ADDITIONAL_COST"),
                "DATE_OF_ENTRY" to dTenant.getString("DATE_OF_ENTRY"),
                "DATE_OF_OUT" to dTenant.getString("DATE_OF_OUT"),
                "ID_ROOM" to dTenant.getInt("ID_ROOM")
            )
        }

        // Transactions go in last; ENDBALANCE and NOMINAL are read with getInt, so they must fit
        // an Int.
        val totalData4 = dataTransaction.length()
        for (i4 in 0 until totalData4){
            val dTransaction = dataTransaction.getJSONObject(i4)
            db.insert(
                "TABLE_TRANSACTION",
                "ID_TRANSACTION" to dTransaction.getInt("ID_TRANSACTION"),
                "DATE_TRANSACTION" to dTransaction.getString("DATE_TRANSACTION"),
                "DESC_TRANSACTION" to dTransaction.getString("DESC_TRANSACTION"),
                "TIPE" to dTransaction.getString("TIPE"),
                "ENDBALANCE" to dTransaction.getInt("ENDBALANCE"),
                "NOMINAL" to dTransaction.getInt("NOMINAL")
            )
        }
    }
}
