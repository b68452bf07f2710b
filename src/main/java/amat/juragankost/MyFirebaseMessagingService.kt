/*
 * Sends a refreshed Firebase Cloud Messaging token to the server for the signed-in owner.
 * onNewToken hands the token to updateToken, which reads the stored owner. Only when that owner is
 * logged in and isOwner is not "-1" does it issue a PUT, with the token as a form parameter and
 * the owner's token as the Authorization header. The outcome is only logged.
 */
package amat.juragankost

import amat.juragankost.online.utils.OwnerPreference
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.loopj.android.http.SyncHttpClient
import amat.juragankost.online.data.response.ResponseModel
import cz.msebera.android.httpclient.Header

class MyFirebaseMessagingService: FirebaseMessagingService() {
    companion object{
        private const val TAG = "MyFirebaseMsgService"
    }

    override fun onNewToken(token: String) {
        Log.d(TAG,"Refreshed token: $token")
        updateToken(token)
    }

    private fun updateToken(token: String){
        val owner = OwnerPreference(applicationContext).getOwner()
        if (owner.isLogin && owner.isOwner!="-1"){
            val params = RequestParams().apply {
                put("firebase_token",token)
            }
            // SyncHttpClient blocks the calling thread until the request finishes and runs the
            // handler callbacks on that same thread, so updateToken returns only after onSuccess
            // or onFailure has run.
            SyncHttpClient().apply {
                addHeader("Authorization",owner.token)
            }.put("https://api.kostapp.example/api/Owner/token",params,object : AsyncHttpResponseHandler(){

                        override fun onSuccess(
                            statusCode: Int,
                            headers: Array<out Header>,
                            responseBody: ByteArray
                        ) {
                            // A body that is not valid JSON for ResponseModel is caught and
                            // logged, so the exception does not escape the callback.
                            try {
                                val result = String(responseBody, Charsets.UTF_8)
                                val data = Gson().fromJson(result,ResponseModel::class.java)
                                Log.d(TAG,"${data.status}")
                            }catch (e: Exception){
                                Log.e(TAG,"${e.message}")
                            }
                        }

                        override fun onFailure(
                            statusCode: Int,
                            headers: Array<out Header>?,
                            responseBody: ByteArray?,
                            error: Throwable?
                        ) {
                            Log.e(TAG, "$statusCode$error")
                        }

                    })
        }
    }

}
