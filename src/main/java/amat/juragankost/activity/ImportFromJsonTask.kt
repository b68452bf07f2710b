/*
 * Imports a JSON backup file into the app database from a background task, replacing all existing
 * rows. invoke reads and parses the file at path and checks that the owner object and each of the
 * four arrays are non-empty. It then clears and refills five tables inside one transaction,
 * mapping keys to columns the same way ImportFromJsonNew1Database does. Every message for the user
 * is handed to task.uiThread so it runs on the main thread, and on success the activity is
 * restarted. Any exception along the way, from a missing file to a missing JSON key, ends in one
 * failure toast.
 */
package amat.juragankost.activity

import android.widget.Toast
import amat.juragankost.database
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.transaction
import org.jetbrains.anko.uiThread
import java.io.File
import org.json.JSONObject

internal class ImportFromJsonTask(private val path: String,private val activity : InfoAplikasiActivity) : (AnkoAsyncContext<InfoAplikasiActivity>) -> Unit {
    /**
     * The body reads the file and writes the database on the calling thread, so it relies on being
     * run off the main thread, as Anko's doAsync does. uiThread runs its block only while the
     * activity held by the context is still alive.
     */
    override fun invoke(task: AnkoAsyncContext<InfoAplikasiActivity>) {

        // ShowWaitToast is queued first, before the file read and database work begin.
        task.uiThread(ShowWaitToast(activity))

        try {
            // readText decodes the whole file as UTF-8; a missing or unreadable path throws and
            // lands in the catch below.
            val text = File(path).readText()

            // Malformed text throws JSONException here, which the catch also reports.
            val json =  JSONObject(text)

            // All five keys must be present with the right JSON type. getJSONObject and
            // getJSONArray throw when a key is missing or holds another type, so a file lacking
            // TABLE_TENANT never reaches the emptiness checks.
            val dataOwner = json.getJSONObject("TABLE_OWNER")
            val dataRoomType = json.getJSONArray("TABLE_TYPE_ROOM")
            val dataRoom = json.getJSONArray("TABLE_ROOM")
            val dataTenant = json.getJSONArray("TABLE_TENANT")
            val dataTransaction = json.getJSONArray("TABLE_TRANSACTION")

            // An owner object with no keys serialises to exactly "{}", which is how an empty owner
            // is detected.
            if (dataOwner.toString() == "{}") {
                task.uiThread(ShowOwnerEmptyToast(activity))
                return
            }
            // The checks run in a fixed order and the first failure returns, so only one message
            // is posted. For example, a file with both rooms and tenants empty reports only the
            // empty rooms, and the database is not touched.
            if (dataRoomType.length() == 0) {
                task.uiThread(ShowRoomTypeEmptyToast(activity))
                return
            }
            if (dataRoom.length() == 0) {
                task.uiThread(ShowRoomEmptyToast(activity))
                return
            }
            if (dataTenant.length() == 0) {
                task.uiThread(ShowTenantEmptyToast(activity))
                return
            }
            if (dataTransaction.length() == 0) {
                task.uiThread(ShowTransactionEmptyToast(activity))
                return
            }

            // The database is opened only after every check has passed, so a rejected file leaves
            // existing data in place.
            activity.database.use {

                // If any read or insert inside throws, Anko's transaction ends without being
                // marked successful, which rolls back the deletes as well. The exception then
                // propagates to the catch.
                transaction {

                    // Tables are cleared before inserting because each row carries its own ID from
                    // the file.
                    delete("TABLE_TRANSACTION")
                    delete("TABLE_TYPE_ROOM")
                    delete("TABLE_OWNER")
                    delete("TABLE_ROOM")
                    delete("TABLE_TENANT")

                    // Bank name, account number, note and account name may be absent from the
                    // owner object, and then default to empty strings.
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

                    // getInt accepts numeric strings and truncates fractions, so "75000" becomes
                    // 75000 and 75000.9 becomes 75000. getString turns numbers into their text
                    // form.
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


                        // Payment type and note are optional per transaction and default to 0 and
                        // an empty string.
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
            // Reached only after the transaction has committed; the success message is shown and
            // then restartApp is called, both on the main thread.
            task.uiThread{Toast.makeText(activity.applicationContext, "Load Database Sukses", Toast.LENGTH_LONG).show()
                    activity.restartApp()}

            return
        }
        catch (e: Exception) {
            // The exception message is printed with a === prefix and then appended to the failure
            // toast; a null message prints as "===null".
            println("===" + e.message)
            task.uiThread{Toast.makeText(activity.applicationContext, "Load Database Gagal " + e.message, Toast.LENGTH_LONG).show()}
            return
        }
    }
}
