/*
 * Interprets the server's reply to a database backup upload. The body is parsed as a
 * ResponseModel, and the activity's progress dialog is dismissed before any branch runs. A true
 * status shows the message and runs BackUpSuccessAction on the main dispatcher of the given scope.
 * A false status shows the message and may log the owner out. Transport failures and unparseable
 * bodies both end in a failure notice.
 */
package amat.juragankost.online.ui.offline

import amat.juragankost.R
import amat.juragankost.online.data.response.ResponseModel
import android.content.Intent
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.loopj.android.http.AsyncHttpResponseHandler
import cz.msebera.android.httpclient.Header
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BackUpResponseHandler(private val activity: UserActivity,private val scope: CoroutineScope) : AsyncHttpResponseHandler(true) {
    override fun onSuccess(
        statusCode: Int,
        headers: Array<out Header>,
        responseBody: ByteArray,
    ) {
        val text = String(responseBody)
        val gson = Gson()
        // A body that is not valid JSON yields null instead of throwing, so it falls into the
        // failure branch below.
        val responseModel: ResponseModel? = try {
            gson.fromJson(
                text,
                ResponseModel::class.java
            )
        } catch (e: JsonParseException) {
            null
        }
        activity.progressDialog.dismiss()
        if (responseModel == null) {
            Log.e("UserActivity", "backup failed " + statusCode + " " + text)
            activity.showInfo("Backup Database Gagal")
            return
        }
        if (responseModel.status) {
            activity.showInfo(responseModel.message)

            scope.launch(Dispatchers.Main) {
                BackUpSuccessAction(activity).run()
            }
        } else {
            activity.showInfo(responseModel.message)
            // Only an exact match with the login-again string forces logout; any other
            // false-status message is just shown.
            if (responseModel.message == activity.getString(R.string.respon_message_login_again)) {
                activity.ownerOfflinePreference.logOut()
                val mIntent = Intent(
                    activity.applicationContext,
                    LoginActivity::class.java
                )
                // Combining these flags clears the existing task, so LoginActivity becomes the
                // only screen and back cannot return to the logged-out activity.
                mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(mIntent)
            }
        }
        Log.i("UserActivity", text)
    }

    override fun onFailure(
        statusCode: Int,
        headers: Array<out Header>?,
        responseBody: ByteArray?,
        error: Throwable?,
    ) {
        activity.progressDialog.dismiss()
        Log.e("UserActivity", "backup failed " + statusCode + error)
        activity.showInfo("Backup Database Gagal " + error)
    }
}
