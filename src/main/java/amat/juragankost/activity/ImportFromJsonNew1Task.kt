/*
 * Runs the JSON restore off the UI thread: it reads the file at path, takes the owner object and
 * four table arrays, refuses the import if any is empty, then passes them to ImportFromJsonNew2Use
 * through the activity's database and restarts the app. Every user message goes through
 * asyncContext.uiThread, so no toast is shown from the worker thread.
 */
package amat.juragankost.activity

import amat.juragankost.getDatabase
import android.widget.Toast
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class ImportFromJsonNew1Task(private val path: String,
                             private val activity: InfoAplikasiActivity) :
        Function1<AnkoAsyncContext<InfoAplikasiActivity>, Unit> {

    override fun invoke(asyncContext: AnkoAsyncContext<InfoAplikasiActivity>) {
        // Posted first so the user sees a wait message before the file is read; the rest of the
        // work stays on this thread.
        asyncContext.uiThread(ImportFromJsonNew2Start(activity))
        try {
            // Read, parse and missing-key errors here or below, including a JSONException from
            // getJSONObject or getJSONArray, all land in the catch block.
            val dataJson = JSONObject(File(path).readText())

            val dataOwner = dataJson.getJSONObject("TABLE_OWNER")
            val dataRoomType = dataJson.getJSONArray("TABLE_TYPE_ROOM")
            val dataRoom = dataJson.getJSONArray("TABLE_ROOM")
            val dataTenant = dataJson.getJSONArray("TABLE_TENANT")
            val dataTransaction = dataJson.getJSONArray("TABLE_TRANSACTION")

            // An owner object with no keys serialises to "{}". The checks run in this order, so a
            // file with both owner and rooms empty reports only the owner.
            if (dataOwner.toString() == "{}") {
                asyncContext.uiThread(ImportFromJsonNew1EmptyOwner(activity))
                return
            } else if (dataRoomType.length() == 0) {
                asyncContext.uiThread(ImportFromJsonNew1EmptyRoomType(
                        activity))
                return
            } else if (dataRoom.length() == 0) {
                asyncContext.uiThread(ImportFromJsonNew1EmptyRoom(activity))
                return
            } else if (dataTenant.length() == 0) {
                asyncContext.uiThread(ImportFromJsonNew1EmptyTenant(activity))
                return
            } else if (dataTransaction.length() == 0) {
                asyncContext.uiThread(ImportFromJsonNew1EmptyTransaction(
                        activity))
                return
            }

            activity.getDatabase().use(ImportFromJsonNew2Use(
                    dataOwner, dataRoomType, dataRoom, dataTenant, dataTransaction
            ))

            asyncContext.uiThread {
                Toast.makeText(activity.applicationContext, "Load Database Sukses", Toast.LENGTH_LONG).show()
                activity.restartApp()
            }
        } catch (e: Exception) {
            println("===" + e.message)
            asyncContext.uiThread {
                Toast.makeText(activity.applicationContext,
                        "Hub Admin... Load Database Gagal " + e.message,
                        Toast.LENGTH_LONG).show()
            }
        }
    }
}
