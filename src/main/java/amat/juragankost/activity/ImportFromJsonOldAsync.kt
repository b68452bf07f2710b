/*
 * Imports an older-format JSON export on a background thread and reports outcomes through toasts
 * posted to the UI thread. After a wait toast, the file is parsed and its five table sections are
 * checked. Only when all are non-empty does ImportFromJsonOldImport replace the stored tables,
 * followed by a success toast and an app restart.
 */
package amat.juragankost.activity

import amat.juragankost.database
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class ImportFromJsonOldAsync(private val path: String, private val activity: InfoAplikasiActivity) : (AnkoAsyncContext<InfoAplikasiActivity>) -> Unit {
    override fun invoke(data: AnkoAsyncContext<InfoAplikasiActivity>) {
        data.uiThread(ImportFromJsonOldWait(activity))

        try {
            val jsonString = File(path).readText()
            val jsonData = JSONObject(jsonString)

            val dataOwner: JSONObject = jsonData.getJSONObject("TABLE_OWNER")
            val dataRoomType: JSONArray = jsonData.getJSONArray("TABLE_TYPE_ROOM")
            val dataRoom: JSONArray = jsonData.getJSONArray("TABLE_ROOM")
            val dataTenant: JSONArray = jsonData.getJSONArray("TABLE_TENANT")
            val dataTransaction: JSONArray = jsonData.getJSONArray("TABLE_TRANSACTION")

            // An owner object with no keys prints as "{}". Checks run in this order, and the first
            // empty section returns before any database change, so existing data stays; e.g. an
            // empty TABLE_ROOM and TABLE_TENANT yield only the empty-room toast.
            if(dataOwner.toString() == "{}"){
                data.uiThread(ImportFromJsonOldEmptyOwner(activity))
                return
            }

            if(dataRoomType.length() == 0){
                data.uiThread(ImportFromJsonOldEmptyRoomType(activity))
                return
            }

            if(dataRoom.length() == 0){
                data.uiThread(ImportFromJsonOldEmptyRoom(activity))
                return
            }

            if(dataTenant.length() == 0){
                data.uiThread(ImportFromJsonOldEmptyTenant(activity))
                return
            }

            if(dataTransaction.length() == 0){
                data.uiThread(ImportFromJsonOldEmptyTransaction(activity))
                return
            }

            this.activity.database.use(ImportFromJsonOldImport(dataOwner, dataRoomType, dataRoom, dataTenant, dataTransaction))
            data.uiThread(ImportFromJsonOldSuccess(activity))
        } catch (e: Exception){
            // Reached by an unreadable file, malformed JSON, a missing key or a failed import,
            // which the surrounding transaction rolls back.
            println("===" + e.message)

            data.uiThread(ImportFromJsonOldFailure(activity, e))
        }
    }
}
