/*
 * Replaces the whole contents of five tables with rows taken from already-parsed JSON, applied to
 * whatever SQLiteDatabase it is invoked with. The constructor only stores the owner object and
 * four arrays. All the work happens in invoke, inside one transaction: it first clears every
 * table, then inserts the owner row, room types, rooms, tenants and transactions in that order.
 * Because the class is typed as a function from SQLiteDatabase to Unit, an instance can be passed
 * straight to any API that expects such a block.
 */
package amat.juragankost.activity

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.transaction
import org.json.JSONArray
import org.json.JSONObject

internal class ImportFromJsonNew1Database (
        private val dataOwner : JSONObject,
        private val dataRoomType : JSONArray,
        private val dataRoom : JSONArray,
        private val dataTenant : JSONArray,
        private val dataTransaction : JSONArray
): (SQLiteDatabase) -> Unit {

    /**
     * Required keys are read with getString or getInt, which throw JSONException when the key is
     * absent. getInt also coerces numeric strings, so "50000" is stored as 50000, and getString
     * turns a number such as 12 into "12".
     */
    override fun invoke(db: SQLiteDatabase) {

        // Anko's transaction marks the work successful only if the block finishes. Any exception
        // thrown by a read or insert below therefore rolls back the deletes too, and the old data
        // stays.
        db.transaction {

            // Every table is emptied before any insert, because the rows from the JSON carry their
            // own ID columns and would otherwise sit beside existing rows with the same IDs.
            delete("TABLE_TRANSACTION")
            delete("TABLE_TYPE_ROOM")
            delete("TABLE_OWNER")
            delete("TABLE_ROOM")
            delete("TABLE_TENANT")

            // These four owner fields are optional: when a key is missing the column gets an empty
            // string instead of the import failing.
            var namaBank = ""
            if (dataOwner.has("NAMA_BANK")) {
                namaBank = dataOwner.getString("NAMA_BANK")
            }

            var noRekening = ""
            if (dataOwner.has("NO_REKENING")) {
                noRekening = dataOwner.getString("NO_REKENING")
            }

            var note = ""
            if (dataOwner.has("NOTE")) {
                note = dataOwner.getString("NOTE")
            }

            var namaRekening = ""
            if (dataOwner.has("NAMA_REKENING")) {
                namaRekening = dataOwner.getString("NAMA_REKENING")
            }

            insert("TABLE_OWNER",
                    "ID_OWNER" to dataOwner.getInt("ID_OWNER"),
                    "NAME_OWNER" to dataOwner.getString("NAME_OWNER"),
                    "EMAIL_OWNER" to dataOwner.getString("EMAIL_OWNER"),
                    "PASSWORD" to dataOwner.getString("PASSWORD"),
                    "KEY_SUPER_PASSWORD" to dataOwner.getString("KEY_SUPER_PASSWORD"),
                    "VALUE_SUPER_PASSWORD" to dataOwner.getString("VALUE_SUPER_PASSWORD"),
                    "HP_OWNER" to dataOwner.getString("HP_OWNER"),
                    "BATAS" to dataOwner.getString("BATAS"),
                    "NAMA_BANK" to namaBank,
                    "NO_REKENING" to noRekening,
                    "NOTE" to note,
                    "NAMA_REKENING" to namaRekening)

            // An empty array runs zero iterations and simply leaves the table empty; nothing here
            // rejects it.
            for (idx in 0 until dataRoomType.length()) {

                val d = dataRoomType.getJSONObject(idx)

                insert("TABLE_TYPE_ROOM",
                        "ID_TYPE" to d.getInt("ID_TYPE"),
                        "NAME_TYPE" to d.getString("NAME_TYPE"),
                        "FACILITIES" to d.getString("FACILITIES"),
                        "PRICE_DAY" to d.getInt("PRICE_DAY"),
                        "PRICE_WEEK" to d.getInt("PRICE_WEEK"),
                        "PRICE_MONTH" to d.getInt("PRICE_MONTH"),
                        "PRICE_3MONTH" to d.getInt("PRICE_3MONTH"),
                        "PRICE_6MONTH" to d.getInt("PRICE_6MONTH"),
                        "PRICE_YEAR" to d.getInt("PRICE_YEAR"))
            }

            for (idx in 0 until dataRoom.length()) {
                val d = dataRoom.getJSONObject(idx)

                insert("TABLE_ROOM",
                        "ID_ROOM" to d.getInt("ID_ROOM"),
                        "NAME_ROOM" to d.getString("NAME_ROOM"),
                        "STATUS" to d.getString("STATUS"),
                        "ID_TYPE" to d.getInt("ID_TYPE"),
                        "ID_TENANT" to d.getInt("ID_TENANT"))
            }

            for (idx in 0 until dataTenant.length()) {
                val d = dataTenant.getJSONObject(idx)

                insert("TABLE_TENANT",
                        "ID_TENANT" to d.getInt("ID_TENANT"),
                        "NAME_TENANT" to d.getString("NAME_TENANT"),
                        "NO_KTP" to d.getString("NO_KTP"),
                        "ADDRESS_KTP" to d.getString("ADDRESS_KTP"),
                        "NO_HP" to d.getString("NO_HP"),
                        "STATUS" to d.getString("STATUS"),
                        "ADDITIONAL_COST" to d.getInt("ADDITIONAL_COST"),
                        "DATE_OF_ENTRY" to d.getString("DATE_OF_ENTRY"),
                        "DATE_OF_OUT" to d.getString("DATE_OF_OUT"),
                        "ID_ROOM" to d.getInt("ID_ROOM"))
            }


            for (idx in 0 until dataTransaction.length()) {
                val d = dataTransaction.getJSONObject(idx)

                // Payment type and payment note are optional per transaction, defaulting to 0 and
                // an empty string when absent.
                var TIPE_PEMBAYARAN = 0
                if (d.has("TIPE_PEMBAYARAN")){
                    TIPE_PEMBAYARAN = d.getInt("TIPE_PEMBAYARAN")
                }

                var NOTE_PEMBAYARAN = ""
                if (d.has("NOTE_PEMBAYARAN")){
                    NOTE_PEMBAYARAN = d.getString("NOTE_PEMBAYARAN")
                }

                insert("TABLE_TRANSACTION",
                        "ID_TRANSACTION" to d.getInt("ID_TRANSACTION"),
                        "DATE_TRANSACTION" to d.getString("DATE_TRANSACTION"),
                        "DESC_TRANSACTION" to d.getString("DESC_TRANSACTION"),
                        "TIPE" to d.getString("TIPE"),
                        "ENDBALANCE" to d.getInt("ENDBALANCE"),
                        "NOMINAL" to d.getInt("NOMINAL"),
                        "TIPE_PEMBAYARAN" to TIPE_PEMBAYARAN,
                        "NOTE_PEMBAYARAN" to NOTE_PEMBAYARAN,
                        "ID_ROOM" to d.getInt("ID_ROOM"))
            }

        }

    }

}
