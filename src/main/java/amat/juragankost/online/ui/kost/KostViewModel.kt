/*
 * Loads the owner's kost data and registers a Firebase token with a REST backend using
 * AsyncHttpClient. getKost sets isLoading to true and sends a GET with an Authorization header. On
 * completion it posts either the parsed ResponseModel or a status-false ResponseModel with a
 * user-facing message, and it clears the loading flag on both the success path and the failure
 * path. updateTokenFirebase sends a PUT and only logs the outcome, touching no LiveData. Each call
 * builds its own client, so headers and timeouts never carry over between requests.
 */
package amat.juragankost.online.ui.kost

import amat.juragankost.online.data.response.ResponseModel
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import cz.msebera.android.httpclient.Header

class KostViewModel : ViewModel() {

    /**
     * Observers read the public responseModel; errors arrive here too, marked by status false
     * rather than by a separate error stream.
     */
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    fun getKost(token: String) {
        // Assigning value directly rather than posting it requires getKost to be called on the
        // main thread.
        _isLoading.value = true
        val client = AsyncHttpClient()
        val url = "https://api.rental.example/api/kost/kostowner"
        Log.d(TAG, "url " + url)
        client.addHeader("Authorization", token)
        // The timeout is in milliseconds, so 15000 gives the server 15 seconds.
        client.setTimeout(15000)
        client.get(url, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray
            ) {
                // Malformed JSON or any parsing exception lands in the catch below and becomes a
                // status-false ResponseModel, so observers always get a reply on this path.
                try {
                    val responseKost = String(responseBody)
                    Log.d(TAG, responseKost)
                    val restModel: ResponseModel =
                        Gson().fromJson(responseKost, ResponseModel::class.java)
                    _responseModel.postValue(restModel)
                } catch (e: Exception) {
                    val responseError = ResponseModel(false, "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModel.postValue(responseError)
                } finally {
                    // Runs whether parsing succeeded or not. It sets value directly, relying on
                    // the handler delivering this callback on the thread that created it.
                    _isLoading.value = false
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _isLoading.value = false
                Log.e(TAG, "error load Info")
                // A status code of 0 means no HTTP response arrived at all, such as no connection
                // or a timeout, so the user is asked to retry. Any real HTTP error code gets the
                // generic code-100 message.
                if (statusCode == 0) {
                    val responseError = ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(responseError)
                } else {
                    val responseError = ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(responseError)
                }
            }
        })
    }

    fun updateTokenFirebase(ownerToken: String, firebaseToken: String) {

        val url = "https://api.rental.example/api/Owner/token"

        val client = AsyncHttpClient()
        val params =  RequestParams()
        // Sent as a form parameter named firebase_token in the PUT body.
        params.put("firebase_token", firebaseToken)
        client.addHeader("Authorization", ownerToken)
        client.setTimeout(15000)

        Log.d(TAG, "url $url")

        // Neither callback posts to LiveData, so the caller gets no signal of success or failure
        // beyond the log.
        client.put(url, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray
            ) {
                try {
                    val response = String(responseBody)
                    val model = Gson().fromJson(response, ResponseModel::class.java)
                    Log.d(TAG, model.status.toString())

                } catch (e: Exception) {
                    // Catches parse failures so a bad reply is only logged and never crashes the
                    // app.
                    Log.e(TAG, e.message.toString())
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
               Log.e(TAG, "$statusCode$error")
            }
        })
    }

    companion object {
        const val TAG = "KostViewModel"
    }
}
