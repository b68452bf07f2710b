/*
 * Imports a JSON export on a background thread and reports each outcome through callbacks posted
 * to the UI thread. After a wait notice, the file is parsed and all five table sections must be
 * present and non-empty. Only then does ImportFromJsonNew1Database receive them, followed by the
 * success callback.
 */
package amat.juragankost.activity

import amat.juragankost.database
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class ImportFromJsonNew2Async(private val path: String, private val activity: InfoAplikasiActivity) : (AnkoAsyncContext<InfoAplikasiActivity>) -> Unit {
    override fun invoke(data: AnkoAsyncContext<InfoAplikasiActivity>) {
        data.uiThread(ImportFromJsonNew1Wait(activity))

        try {
            val jsonString = File(path).readText()
            val jsonData = JSONObject(jsonString)

            val dataOwner: JSONObject = jsonData.getJSONObject("TABLE_OWNER")
            val dataRoomType: JSONArray = jsonData.getJSONArray("TABLE_TYPE_ROOM")
            val dataRoom: JSONArray = jsonData.getJSONArray("TABLE_ROOM")
            val dataTenant: JSONArray = jsonData.getJSONArray("TABLE_TENANT")
            val dataTransaction: JSONArray = jsonData.getJSONArray("TABLE_TRANSACTION")

            // An owner object with no keys prints as "{}". The first empty section, checked in
            // this order, returns before the database is touched; e.g. with both TABLE_ROOM and
            // TABLE_TENANT empty, only the empty-room callback runs.
            if(dataOwner.toString() == "{}"){
                data.uiThread(ImportFromJsonNew2EmptyOwner(activity))
                return
            }

            if(dataRoomType.length() == 0){
                data.uiThread(ImportFromJsonNew2EmptyRoomType(activity))
                return
            }

            if(dataRoom.length() == 0){
                data.uiThread(ImportFromJsonNew2EmptyRoom(activity))
                return
            }

            if(dataTenant.length() == 0){
                data.uiThread(ImportFromJsonNew2EmptyTenant(activity))
                return
            }

            if(dataTransaction.length() == 0){
                data.uiThread(ImportFromJsonNew2EmptyTransaction(activity))
                return
            }

            this.activity.database.use(ImportFromJsonNew1Database(dataOwner, dataRoomType, dataRoom, dataTenant, dataTransaction))
            data.uiThread(ImportFromJsonNew2Success(activity))
        } catch (e: Exception){
            // Reached by an unreadable file, malformed JSON, a missing section key or an error
            // thrown during the database step.
            println("===" + e.message)

            data.uiThread(ImportFromJsonNew2Failure(activity, e))
        }
    }
}
