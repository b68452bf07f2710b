/*
 * Fetches kost listings from three endpoints of a remote API (a query search, an active list and a
 * last-access list) and exposes the parsed reply and a loading flag as LiveData. Each public
 * method raises isLoading and sends a GET through a fresh AsyncHttpClient. Its callback either
 * parses the body with Gson into a ResponseModel or builds a failure ResponseModel, then clears
 * isLoading. All three methods share the same two LiveData fields, so an observer sees whichever
 * reply arrives last and cannot tell which call produced it.
 */
package amat.juragankost.online.ui.secret

import amat.juragankost.online.data.response.ResponseModel
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import cz.msebera.android.httpclient.Header

class SearchOwnerViewModel: ViewModel() {

    companion object {
        const val TAG = "SearchViewModel"
    }

    /**
     * Written only with postValue, so observers receive values on the main thread. On any error it
     * holds a ResponseModel built from false and a message.
     */
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel>
        get() = _responseModel

    /**
     * Assigned directly through value, not postValue, both before the request and inside the
     * callbacks.
     */
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean>
        get() = _isLoading

    /**
     * The query is passed unchanged as the only request parameter, so an empty query is still
     * sent.
     */
    fun search(query: String) {
        _isLoading.value = true
        val params = RequestParams()
        params.put("query", query)
        // Each call gets its own client, so concurrent calls run independently and none cancels
        // another.
        val client = AsyncHttpClient()
        Log.d(TAG, "url https://api.lodging.example/api/kost/search query $query")
        client.get("https://api.lodging.example/api/kost/search", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray
            ) {
                // Decoded as UTF-8, Kotlin's default for String(ByteArray).
                val data = String(responseBody)
                Log.d(TAG, data)
                try {
                    // A body that is not valid JSON for ResponseModel lands in the catch and
                    // becomes the same failure model used for non-zero status errors.
                    val responseModel = Gson().fromJson(data, ResponseModel::class.java)
                    _responseModel.postValue(responseModel)
                } catch (e: JsonSyntaxException) {
                    Log.e(TAG, "error parse Info")
                    _responseModel.postValue(ResponseModel(false, "Maaf koneksi bermasalah kode 100"))
                }
                // Runs after the response is posted, on both the parse-success and parse-error
                // paths.
                _isLoading.value = false

            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _isLoading.value = false
                Log.e(TAG,"error load Info")
                // A status of 0 means no HTTP response arrived, for example with no network, and
                // gets the retry message. Any real error status gets the fixed failure message.
                if (statusCode == 0) {
                    val alertData = ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(alertData)
                } else {
                    val alertData = ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(alertData)
                }
            }

        })
    }

    /**
     * Same flow as search, but with no request parameters, requesting the active list.
     */
    fun active() {
        _isLoading.value = true
        val params = RequestParams()
        val client = AsyncHttpClient()
        Log.d(TAG, "url https://api.lodging.example/api/kost/active")
        client.get("https://api.lodging.example/api/kost/active", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray
            ) {
                val data = String(responseBody)
                Log.d(TAG, data)
                try {
                    val responseModel = Gson().fromJson(data, ResponseModel::class.java)
                    _responseModel.postValue(responseModel)
                } catch (e: JsonSyntaxException) {
                    Log.e(TAG, "error parse Info")
                    _responseModel.postValue(ResponseModel(false, "Maaf koneksi bermasalah kode 100"))
                }
                _isLoading.value = false

            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _isLoading.value = false
                Log.e(TAG,"error load Info")
                if (statusCode == 0) {
                    val alertData = ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(alertData)
                } else {
                    val alertData = ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(alertData)
                }
            }

        })
    }

    /**
     * Same flow as active, differing only in the endpoint. Any change to the response handling
     * must be repeated in all three methods.
     */
    fun lastAccess() {
        _isLoading.value = true
        val params = RequestParams()
        val client = AsyncHttpClient()
        Log.d(TAG, "url https://api.lodging.example/api/kost/last_access")
        client.get("https://api.lodging.example/api/kost/last_access", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray
            ) {
                val data = String(responseBody)
                Log.d(TAG, data)
                try {
                    val responseModel = Gson().fromJson(data, ResponseModel::class.java)
                    _responseModel.postValue(responseModel)
                } catch (e: JsonSyntaxException) {
                    Log.e(TAG, "error parse Info")
                    _responseModel.postValue(ResponseModel(false, "Maaf koneksi bermasalah kode 100"))
                }
                _isLoading.value = false

            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _isLoading.value = false
                Log.e(TAG,"error load Info")
                if (statusCode == 0) {
                    val alertData = ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(alertData)
                } else {
                    val alertData = ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(alertData)
                }
            }

        })
    }
}
