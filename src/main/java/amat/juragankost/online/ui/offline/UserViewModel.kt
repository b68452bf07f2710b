/*
 * Fetches the date of the user's last backup from the offline API and exposes it as LiveData for
 * the UI to observe. getLastBackup clears the value and sends an authorized GET with a 15-second
 * timeout. On a reply, it parses a ResponseModel whose data holds a LastBackupResponse. A false
 * status, a parse error and an HTTP failure all post an empty string, so empty means no known
 * backup.
 */
package amat.juragankost.online.ui.offline

import amat.juragankost.online.data.response.LastBackupResponse
import amat.juragankost.online.data.response.ResponseModel
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import cz.msebera.android.httpclient.Header

class UserViewModel : ViewModel() {

    companion object {
        const val TAG = "UserViewModel"
    }

    private val _lastBackup = MutableLiveData<String>()
    val lastBackup: LiveData<String> = _lastBackup

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    init {
        _lastBackup.value = ""
    }

    fun getLastBackup(token: String) {
        // Resetting first means observers see empty while the request is in flight, instead of a
        // stale date.
        _lastBackup.value = ""

        val url = "https://api.boardinghouse.example/api/offline/user/backup_date"
        val client = AsyncHttpClient()
        Log.d(TAG, "url $url")
        client.addHeader("Authorization", token)
        // The timeout is in milliseconds, so 15000 allows 15 seconds.
        client.setTimeout(15000)
        client.get(url, object: AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray,
            ) {
                try {
                    var text = String(responseBody)
                    Log.d(TAG, text)
                    val gson = Gson()
                    val responseModel = gson.fromJson(text, ResponseModel::class.java)
                    if (responseModel.status) {
                        // Data is cast to JsonElement and parsed a second time into
                        // LastBackupResponse; a mismatched type throws and lands in the catch
                        // below.
                        val backUpLastDate = gson.fromJson(
                            responseModel.data as JsonElement,
                            LastBackupResponse::class.java
                        )
                        // the default date is treated as no backup
                        if (backUpLastDate.lastBackUp == "2022-01-01")
                        _lastBackup.postValue("")
                        else
                        _lastBackup.postValue(backUpLastDate.lastBackUp)

                        // responseModel is published only on a true status, so observers keep the
                        // previous model after any failure.
                        _responseModel.postValue(responseModel)
                    } else {
                        _lastBackup.postValue("")
                    }
                } catch (e: Exception) {
                    _lastBackup.postValue("")
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?,
            ) {
                _lastBackup.postValue("")
            }

        })
    }
}
