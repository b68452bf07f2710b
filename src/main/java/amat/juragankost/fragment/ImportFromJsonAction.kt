/*
 * Restores the app database from a JSON backup file on a background thread. The file must hold an
 * owner object and four non-empty arrays (room types, rooms, tenants, transactions), or the import
 * stops before touching the database. It then deletes every row of the five tables and re-inserts
 * the backup rows with their original IDs, all in one database transaction. Every message to the
 * user goes through asyncContext.uiThread, either with the small toast classes in this package or
 * with inline lambdas.
 */
package amat.juragankost.fragment

import amat.juragankost.database
import android.widget.Toast
import java.io.File
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.transaction
import org.jetbrains.anko.uiThread
import org.json.JSONObject

/**
 * A function object taking an AnkoAsyncContext, so it can be handed to Anko's async runner. Its
 * body runs off the main thread, and path is read as a file-system path.
 */
internal class ImportFromJsonAction (private val path: String,private val fragment: OtherFragment): (AnkoAsyncContext<OtherFragment>) -> Unit{
    override fun invoke(asyncContext: AnkoAsyncContext<OtherFragment>) {
        // Toasts have to be shown on the main thread, so this is posted there, while the file work
        // carries on in the background.
        asyncContext.uiThread(ShowWaitToast(fragment))
        try{
            // The whole file is read into memory as text. A missing or unreadable file throws,
            // which the catch below turns into a failure toast before anything is deleted.
            val jsonString = File(path).readText()

            val jsonObject = JSONObject(jsonString)

            // getJSONObject and getJSONArray throw if the key is absent or has the wrong JSON
            // type. That also ends in the catch with the database untouched.
            val dataOwner = jsonObject.getJSONObject("TABLE_OWNER")

            val dataRoomType = jsonObject.getJSONArray("TABLE_TYPE_ROOM")
            val dataRoom = jsonObject.getJSONArray("TABLE_ROOM")
            val dataTenant = jsonObject.getJSONArray("TABLE_TENANT")

            val dataTransaction = jsonObject.getJSONArray("TABLE_TRANSACTION")

            // An owner object with no keys serializes to exactly "{}", so this checks for an empty
            // owner rather than a missing one.
            if(dataOwner.toString() == "{}"){
                asyncContext.uiThread(ShowOwnerEmptyToast(fragment))
                return
            }

            // These emptiness checks all run before any delete. A backup with any empty section
            // therefore leaves the existing data as it was.
            if(dataRoomType.length()==0){
                asyncContext.uiThread(ShowRoomTypeEmptyToast(fragment))
                return
            }

            if(dataRoom.length()==0){
                asyncContext.uiThread(ShowRoomEmptyToast(fragment))
                return
            }

            if(dataTenant.length()==0){
                asyncContext.uiThread(ShowTenantEmptyToast(fragment))
                return
            }

            if(dataTransaction.length()==0){
                asyncContext.uiThread{
                    Toast.makeText(fragment.context,"GAGAL... Data Transaksi Kosong",Toast.LENGTH_LONG).show()
                }
                return
            }

            // Replace every table with the contents of the backup in a single transaction
            fragment.context!!.database.use {
                // The Anko transaction marks success only after the block finishes. If any getInt
                // or getString throws partway through, for example on a missing key, the deletes
                // and inserts are rolled back and the exception reaches the catch.
                transaction {
                    // delete with no condition removes every row of the table, so the tables are
                    // emptied before the backup rows are inserted.
                    delete("TABLE_TRANSACTION")

                    delete("TABLE_TYPE_ROOM")

                    delete("TABLE_OWNER")
                    delete("TABLE_ROOM")
                    delete("TABLE_TENANT")

                    // IDs are inserted exactly as stored, so the links between tables in the
                    // backup stay valid. getInt also accepts numeric strings, so "ID_OWNER":"3" is
                    // stored as 3.
                    insert("TABLE_OWNER",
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
                        "NAMA_REKENING" to dataOwner.getString("NAMA_REKENING"))

                    // Room types come from the array in order, each becoming one row. ID_TYPE is
                    // kept so that the ID_TYPE values of rooms still point at them.
                    for(i in 0 until dataRoomType.length()){
                        val roomType = dataRoomType.getJSONObject(i)
                        insert("TABLE_TYPE_ROOM",
                            "ID_TYPE" to roomType.getInt("ID_TYPE"),
                            "NAME_TYPE" to roomType.getString("NAME_TYPE"),
                            "FACILITIES" to roomType.getString("FACILITIES"),
                            "PRICE_DAY" to roomType.getInt("PRICE_DAY"),
                            "PRICE_WEEK" to roomType.getInt("PRICE_WEEK"),
                            "PRICE_MONTH" to roomType.getInt("PRICE_MONTH"),
                            "PRICE_3MONTH" to roomType.getInt("PRICE_3MONTH"),
                            "PRICE_6MONTH" to roomType.getInt("PRICE_6MONTH"),
                            "PRICE_YEAR" to roomType.getInt("PRICE_YEAR"))
                    }

                    // Each room keeps its own ID_TYPE and ID_TENANT values. They are copied as
                    // they are, without checking that the referenced rows exist.
                    for(i in 0 until dataRoom.length()){
                        val room = dataRoom.getJSONObject(i)
                        insert("TABLE_ROOM",
                            "ID_ROOM" to room.getInt("ID_ROOM"),
                            "NAME_ROOM" to room.getString("NAME_ROOM"),
                            "STATUS" to room.getString("STATUS"),
                            "ID_TYPE" to room.getInt("ID_TYPE"),
                            "ID_TENANT" to room.getInt("ID_TENANT"))
                    }

                    for(i in 0 until dataTenant.length()){
                        val tenant = dataTenant.getJSONObject(i)
                        insert("TABLE_TENANT",
                            "ID_TENANT" to tenant.getInt("ID_TENANT"),
                            "NAME_TENANT" to tenant.getString("NAME_TENANT"),
                            "NO_KTP" to tenant.getString("NO_KTP"),
                            "ADDRESS_KTP" to tenant.getString("ADDRESS_KTP"),
                            "NO_HP" to tenant.getString("NO_HP"),
                            "STATUS" to tenant.getString("STATUS"),
                            "ADDITIONAL_COST" to tenant.getInt("ADDITIONAL_COST"),
                            "DATE_OF_ENTRY" to tenant.getString("DATE_OF_ENTRY"),
                            "DATE_OF_OUT" to tenant.getString("DATE_OF_OUT"),
                            "ID_ROOM" to tenant.getInt("ID_ROOM"))
                    }

                    for(i in 0 until dataTransaction.length()){
                        // This local name hides Anko's transaction function inside the loop body
                        // only. Rows are inserted with their ID_ROOM as stored.
                        val transaction = dataTransaction.getJSONObject(i)
                        insert("TABLE_TRANSACTION",
                            "ID_TRANSACTION" to transaction.getInt("ID_TRANSACTION"),
                            "DATE_TRANSACTION" to transaction.getString("DATE_TRANSACTION"),
                            "DESC_TRANSACTION" to transaction.getString("DESC_TRANSACTION"),
                            "TIPE" to transaction.getString("TIPE"),
                            "ENDBALANCE" to transaction.getInt("ENDBALANCE"),
                            "NOMINAL" to transaction.getInt("NOMINAL"),
                            "TIPE_PEMBAYARAN" to transaction.getInt("TIPE_PEMBAYARAN"),
                            "NOTE_PEMBAYARAN" to transaction.getString("NOTE_PEMBAYARAN"),
                            "ID_ROOM" to transaction.getInt("ID_ROOM"))
                    }
                }
            }

            // This is reached only when the whole transaction has completed without throwing. The
            // lambda shows the success toast and then leaves the screen through the activity's
            // back action.
            asyncContext.uiThread {
                Toast.makeText(fragment.context,"Load Database Sukses. Restart Aplikasi Agar Data Terload",Toast.LENGTH_LONG).show()
                fragment.activity?.onBackPressed()
            }
        }catch (e:Exception){
            // e.message can be null, and then this prints "===null".
            println("==="+e.message)
            asyncContext.uiThread {
                Toast.makeText(fragment.context,"Hub Admin... Load Database Gagal ${e.message}",Toast.LENGTH_LONG).show()
            }
        }
    }
}
