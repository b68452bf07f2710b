/*
 * Restores the app's SQLite data from a JSON backup file as an Anko async task. It posts a wait
 * callback to the UI thread, parses the file, and checks the five tables in a fixed order, posting
 * a specific callback for the first one that is empty. Only when all five hold data does it wipe
 * the tables and insert every row inside one transaction, then show a success toast and leave the
 * screen. Any exception along the way ends in an error toast instead.
 */
package amat.juragankost.fragment

import amat.juragankost.getDatabase
import android.util.Log
import android.widget.Toast
import java.io.File
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.transaction
import org.jetbrains.anko.uiThread
import org.json.JSONObject

/**
 * Implements the task type that Anko's doAsync accepts, so all UI work inside is routed through
 * uiThread rather than touching views directly.
 */
class ImportFromJsonTask(private val path: String, private val fragment: OtherFragment) :
    (AnkoAsyncContext<OtherFragment>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<OtherFragment>) {
        // The wait callback is posted first, before any file or database work begins.
        asyncContext.uiThread(ImportWaitLambda(fragment))
        try {
            // Reads the whole file into memory; a missing file, a body that is not a JSON object,
            // or a key that is absent or of the wrong type throws here, and the catch below turns
            // it into the failure toast.
            val jsonData = File(path).readText()
            val jsonObj = JSONObject(jsonData)
            val owner = jsonObj.getJSONObject("TABLE_OWNER")
            val type = jsonObj.getJSONArray("TABLE_TYPE_ROOM")
            val room = jsonObj.getJSONArray("TABLE_ROOM")
            val tenant = jsonObj.getJSONArray("TABLE_TENANT")
            val trans = jsonObj.getJSONArray("TABLE_TRANSACTION")
            // Checks run top to bottom and only the first empty table is reported; for example an
            // owner with data but an empty TABLE_ROOM array posts only ImportNoRoomLambda and
            // leaves the database untouched. An empty JSON object prints as {}, which is how an
            // empty owner is detected.
            when {
                owner.toString() == "{}" -> asyncContext.uiThread(ImportNoOwnerLambda(fragment))
                type.length() == 0 -> asyncContext.uiThread(ImportNoRoomTypeLambda(fragment))
                room.length() == 0 -> asyncContext.uiThread(ImportNoRoomLambda(fragment))
                tenant.length() == 0 -> asyncContext.uiThread(ImportNoTenantLambda(fragment))
                trans.length() == 0 -> asyncContext.uiThread(ShowTransactionEmptyToast(fragment))
                else -> {
                    // context!! throws if the fragment has no context at this point, and that
                    // exception also lands in the catch below.
                    fragment.context!!.getDatabase().use {
                        // Replace all existing data with the imported tables in one transaction
                        transaction {
                            // Anko's transaction commits only if the block returns normally, so a
                            // missing or mistyped field in any later row rolls back these deletes
                            // as well and the old data stays.
                            delete("TABLE_TRANSACTION")
                            delete("TABLE_TYPE_ROOM")
                            delete("TABLE_OWNER")
                            delete("TABLE_ROOM")
                            delete("TABLE_TENANT")
                            // The owner is a single object, so exactly one owner row is written,
                            // with the ID_OWNER taken from the file.
                            insert(
                                "TABLE_OWNER",
                                "ID_OWNER" to owner.getInt("ID_OWNER"),
                                "NAME_OWNER" to owner.getString("NAME_OWNER"),
                                "EMAIL_OWNER" to owner.getString("EMAIL_OWNER"),
                                "PASSWORD" to owner.getString("PASSWORD"),
                                "KEY_SUPER_PASSWORD" to owner.getString("KEY_SUPER_PASSWORD"),
                                "VALUE_SUPER_PASSWORD" to owner.getString("VALUE_SUPER_PASSWORD"),
                                "HP_OWNER" to owner.getString("HP_OWNER"),
                                "BATAS" to owner.getString("BATAS")
                            )
                            // Rows keep the IDs stored in the backup, so the ID_TYPE, ID_ROOM and
                            // ID_TENANT links between tables stay as they were exported.
                            for (i in 0 until type.length()) {
                                val new = type.getJSONObject(i)
                                insert(
                                    "TABLE_TYPE_ROOM",
                                    "ID_TYPE" to new.getInt("ID_TYPE"),
                                    "NAME_TYPE" to new.getString("NAME_TYPE"),
                                    "FACILITIES" to new.getString("FACILITIES"),
                                    "PRICE_DAY" to new.getInt("PRICE_DAY"),
                                    "PRICE_WEEK" to new.getInt("PRICE_WEEK"),
                                    "PRICE_MONTH" to new.getInt("PRICE_MONTH"),
                                    "PRICE_3MONTH" to new.getInt("PRICE_3MONTH"),
                                    "PRICE_6MONTH" to new.getInt("PRICE_6MONTH"),
                                    "PRICE_YEAR" to new.getInt("PRICE_YEAR")
                                )
                            }
                            for (i in 0 until room.length()) {
                                val new = room.getJSONObject(i)
                                insert(
                                    "TABLE_ROOM",
                                    "ID_ROOM" to new.getInt("ID_ROOM"),
                                    "NAME_ROOM" to new.getString("NAME_ROOM"),
                                    "STATUS" to new.getString("STATUS"),
                                    "ID_TYPE" to new.getInt("ID_TYPE"),
                                    "ID_TENANT" to new.getInt("ID_TENANT")
                                )
                            }
                            for (i in 0 until tenant.length()) {
                                val new = tenant.getJSONObject(i)
                                insert(
                                    "TABLE_TENANT",
                                    "ID_TENANT" to new.getInt("ID_TENANT"),
                                    "NAME_TENANT" to new.getString("NAME_TENANT"),
                                    "NO_KTP" to new.getString("NO_KTP"),
                                    "ADDRESS_KTP" to new.getString("ADDRESS_KTP"),
                                    "NO_HP" to new.getString("NO_HP"),
                                    "STATUS" to new.getString("STATUS"),
                                    "ADDITIONAL_COST" to new.getInt("ADDITIONAL_COST"),
                                    "DATE_OF_ENTRY" to new.getString("DATE_OF_ENTRY"),
                                    "DATE_OF_OUT" to new.getString("DATE_OF_OUT"),
                                    "ID_ROOM" to new.getInt("ID_ROOM")
                                )
                            }
                            // Each transaction keeps the ENDBALANCE stored in the file; balances
                            // are not recomputed during import.
                            for (i in 0 until trans.length()) {
                                val new = trans.getJSONObject(i)
                                insert(
                                    "TABLE_TRANSACTION",
                                    "ID_TRANSACTION" to new.getInt("ID_TRANSACTION"),
                                    "DATE_TRANSACTION" to new.getString("DATE_TRANSACTION"),
                                    "DESC_TRANSACTION" to new.getString("DESC_TRANSACTION"),
                                    "TIPE" to new.getString("TIPE"),
                                    "ENDBALANCE" to new.getInt("ENDBALANCE"),
                                    "NOMINAL" to new.getInt("NOMINAL"),
                                    "TIPE_PEMBAYARAN" to new.getInt("TIPE_PEMBAYARAN"),
                                    "NOTE_PEMBAYARAN" to new.getString("NOTE_PEMBAYARAN"),
                                    "ID_ROOM" to new.getInt("ID_ROOM")
                                )
                            }
                        }
                    }
                    // Reached only after the transaction block returns; the message asks the user
                    // to restart the app so the new data is loaded.
                    asyncContext.uiThread {
                        Toast.makeText(
                            fragment.context,
                            "Load Database Sukses. Restart Aplikasi Agar Data Terload",
                            Toast.LENGTH_LONG
                        ).show()
                        // The safe call makes this do nothing if the fragment has no activity by
                        // the time the callback runs.
                        fragment.activity?.onBackPressed()
                    }
                }
            }
        } catch (x: Exception) {
            // x.message can be null, and toString then yields the text null in both the log line
            // and the toast.
            Log.e("===", x.message.toString())
            asyncContext.uiThread {
                Toast.makeText(
                    fragment.context,
                    "Hub Admin... Load Database Gagal " + x.message.toString(),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
