/*
 * Replaces the contents of five tables with the parsed JSON inside one SQLite transaction. It
 * deletes every row from each table, inserts the single owner row, and then loops over the room
 * type, room, tenant and transaction arrays, inserting one row per element. Each column takes the
 * JSON value stored under the same key. The two payment fields on transactions get defaults when
 * they are absent.
 */
package amat.juragankost.activity

import android.database.sqlite.SQLiteDatabase
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.transaction
import org.json.JSONArray
import org.json.JSONObject

class ImportFromJsonNew2Use(private val dataOwner: JSONObject,
                            private val dataRoomType: JSONArray,
                            private val dataRoom: JSONArray,
                            private val dataTenant: JSONArray,
                            private val dataTransaction: JSONArray) :
        Function1<SQLiteDatabase, Unit> {

    override fun invoke(database: SQLiteDatabase) {
        // Anko's transaction marks the work successful only if the block finishes. A JSONException
        // from a missing key or a wrong type is rethrown after rollback, so the deletes below are
        // undone and the old data stays.
        database.transaction {

            // Every table is emptied before any insert, so imported IDs land in empty tables. The
            // caller has already refused a file with an empty array, so each array here holds at
            // least one element.
            delete("TABLE_TRANSACTION")
            delete("TABLE_TYPE_ROOM")
            delete("TABLE_OWNER")
            delete("TABLE_ROOM")
            delete("TABLE_TENANT")

            // Only one owner row is written, taken from the TABLE_OWNER object; getInt and
            // getString throw if a key is missing.
            insert("TABLE_OWNER",
                    "ID_OWNER" to dataOwner.getInt("ID_OWNER"),
                    "NAME_OWNER" to dataOwner.getString("NAME_OWNER"),
                    "EMAIL_OWNER" to dataOwner.getString("EMAIL_OWNER"),
                    "PASSWORD" to dataOwner.getString("PASSWORD"),
                    "KEY_SUPER_PASSWORD" to dataOwner.getString("KEY_SUPER_PASSWORD"),
                    "VALUE_SUPER_PASSWORD" to dataOwner.getString("VALUE_SUPER_PASSWORD"),
                    "HP_OWNER" to dataOwner.getString("HP_OWNER"),
                    "BATAS" to dataOwner.getString("BATAS")
            )

            // An index loop is used because JSONArray has no Kotlin iterator; getJSONObject throws
            // if an element is not an object, which aborts the whole transaction.
            var i = 0
            while (i < dataRoomType.length()) {
                val item = dataRoomType.getJSONObject(i)
                insert("TABLE_TYPE_ROOM",
                        "ID_TYPE" to item.getInt("ID_TYPE"),
                        "NAME_TYPE" to item.getString("NAME_TYPE"),
                        "FACILITIES" to item.getString("FACILITIES"),
                        "PRICE_DAY" to item.getInt("PRICE_DAY"),
                        "PRICE_WEEK" to item.getInt("PRICE_WEEK"),
                        "PRICE_MONTH" to item.getInt("PRICE_MONTH"),
                        "PRICE_3MONTH" to item.getInt("PRICE_3MONTH"),
                        "PRICE_6MONTH" to item.getInt("PRICE_6MONTH"),
                        "PRICE_YEAR" to item.getInt("PRICE_YEAR")
                )
                i++
            }

            var i2 = 0
            // Rooms keep ID_TYPE and ID_TENANT exactly as the file gives them; the values are not
            // checked against the room types or tenants inserted here.
            while (i2 < dataRoom.length()) {
                val item = dataRoom.getJSONObject(i2)
                insert("TABLE_ROOM",
                        "ID_ROOM" to item.getInt("ID_ROOM"),
                        "NAME_ROOM" to item.getString("NAME_ROOM"),
                        "STATUS" to item.getString("STATUS"),
                        "ID_TYPE" to item.getInt("ID_TYPE"),
                        "ID_TENANT" to item.getInt("ID_TENANT")
                )
                i2++
            }

            var i3 = 0
            while (i3 < dataTenant.length()) {
                val item = dataTenant.getJSONObject(i3)
                insert("TABLE_TENANT",
                        "ID_TENANT" to item.getInt("ID_TENANT"),
                        "NAME_TENANT" to item.getString("NAME_TENANT"),
                        "NO_KTP" to item.getString("NO_KTP"),
                        "ADDRESS_KTP" to item.getString("ADDRESS_KTP"),
                        "NO_HP" to item.getString("NO_HP"),
                        "STATUS" to item.getString("STATUS"),
                        "ADDITIONAL_COST" to item.getInt("ADDITIONAL_COST"),
                        "DATE_OF_ENTRY" to item.getString("DATE_OF_ENTRY"),
                        "DATE_OF_OUT" to item.getString("DATE_OF_OUT"),
                        "ID_ROOM" to item.getInt("ID_ROOM")
                )
                i3++
            }

            var i4 = 0
            while (i4 < dataTransaction.length()) {
                val item = dataTransaction.getJSONObject(i4)

                // Both payment fields may be missing from an entry. An entry without
                // TIPE_PEMBAYARAN stores 0 and one without NOTE_PEMBAYARAN stores an empty string.
                // Every other field stays mandatory.
                val tipePembayaran = if (item.has("TIPE_PEMBAYARAN")) item.getInt("TIPE_PEMBAYARAN") else 0
                val noteHp = if (item.has("NOTE_PEMBAYARAN")) item.getString("NOTE_PEMBAYARAN") else ""

                insert("TABLE_TRANSACTION",
                        "ID_TRANSACTION" to item.getInt("ID_TRANSACTION"),
                        "DATE_TRANSACTION" to item.getString("DATE_TRANSACTION"),
                        "DESC_TRANSACTION" to item.getString("DESC_TRANSACTION"),
                        "TIPE" to item.getString("TIPE"),
                        "ENDBALANCE" to item.getInt("ENDBALANCE"),
                        "NOMINAL" to item.getInt("NOMINAL"),
                        "TIPE_PEMBAYARAN" to tipePembayaran,
                        "NOTE_PEMBAYARAN" to noteHp,
                        "ID_ROOM" to item.getInt("ID_ROOM")
                )
                i4++
            }
        }
    }

}
