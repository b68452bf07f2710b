/*
 * Holds the state for the tenant management screen and fetches tenants from the rental API, with
 * the token sent in the Authorization header. The caller sets token, uuid, idKost and filter
 * first. getData then loads the full list for that kost and status into responseModel, while
 * searchData queries by text and writes to the separate responseModelSearch. Both paths switch
 * isLoading around the request and turn parse errors and network failures into a ResponseModel
 * with status false and a message for the user, so observers can read status and message in every
 * case.
 */
package amat.juragankost.online.ui.manage.tenant

import amat.juragankost.online.data.FilterEntity
import amat.juragankost.online.data.response.ResponseModel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.loopj.android.http.SyncHttpClient

import cz.msebera.android.httpclient.Header

class TenantViewModel : ViewModel() {

    /**
     * Must be assigned before getData or searchData is called, because it is lateinit and reading
     * it unset throws.
     */
    lateinit var token: String
    var uuid = ""
    var idKost = ""
    /**
     * Its value is sent as the status parameter, so changing filter only takes effect on the next
     * getData call.
     */
    var filter = FilterEntity()

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> get() = _responseModel

    /**
     * Kept apart from responseModel so that a search result never overwrites the full list that an
     * empty query restores.
     */
    private val _responseModelSearch = MutableLiveData<ResponseModel>()
    val responseModelSearch: LiveData<ResponseModel> get() = _responseModelSearch

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = _isLoading

    fun getData() {
        val params = RequestParams().apply {
            put("uuid", uuid)
            put("kost_id", idKost)
            put("status", filter.value)
        }
        Log.d(TAG, "params $params ")
        _isLoading.value = true
        val client = AsyncHttpClient()
        Log.d(TAG, "url https://api.rental.example/api/Tenant id $idKost")
        client.addHeader("Authorization", token)
        // AsyncHttpClient returns at once, and the handler's callbacks arrive later on the looper
        // of the thread that created the handler. When getData is called from the main thread,
        // that is why _isLoading.value can be set directly here.
        client.get("https://api.rental.example/api/Tenant", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val responseData = String(responseBody)
                    Log.d(TAG, responseData)
                    // A body that is not valid JSON for ResponseModel throws here and becomes the
                    // "kode 300" message, so a failed parse still produces a ResponseModel.
                    val responseModel = Gson().fromJson<ResponseModel>(responseData, ResponseModel::class.java)
                    _responseModel.postValue(responseModel)
                    _isLoading.value = false
                } catch (e: Exception) {
                    val responseModel = ResponseModel(status = false, message = "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModel.postValue(responseModel)
                } finally {
                    _isLoading.value = false
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                _isLoading.value = false
                Log.e(TAG, "error load Info")
                // A status code of 0 means no HTTP response came back, as with no network or a
                // timeout, and gets the try-again message. Any real error status gets the "kode
                // 100" message.
                if (statusCode == 0) {
                    val responseModel = ResponseModel(status = false, message = "Koneksi anda bermasalah\nCoba lagi nanti")
                    _responseModel.postValue(responseModel)
                } else {
                    val responseModel = ResponseModel(status = false, message = "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(responseModel)
                }
            }
        })
    }

    fun searchData(query: String) {
        // An empty query reposts the current full list so that observers of responseModel redraw
        // it, and no request is made. A query of one or two characters posts a validation message
        // to the search LiveData without touching isLoading; for example, "ab" is rejected and
        // "abc" is sent.
        if (query.isEmpty()) {
            _responseModel.postValue(responseModel.value)
            _isLoading.postValue(false)
        } else if (query.length < 3) {
            val responseModel = ResponseModel(status = false, message = "Masukkan minimal 3 digit")
            _responseModelSearch.postValue(responseModel)
        } else {
            _isLoading.postValue(true)
            // The search sends only kost_id and value, so uuid and filter play no part in its
            // results.
            val params = RequestParams().apply {
                put("kost_id", idKost)
                put("value", query)
            }
            Log.d(TAG, "params $params ")
            // SyncHttpClient runs the request and its callbacks on the calling thread. That is why
            // this path uses postValue throughout, since postValue works from any thread. The Timer
            // thread has no Looper, so the handler fires on the calling thread (usePoolThread).
            val client = SyncHttpClient()
            Log.d(TAG, "url https://api.rental.example/api/Tenant/search id $idKost")
            client.addHeader("Authorization", token)
            client.get("https://api.rental.example/api/Tenant/search", params, object : AsyncHttpResponseHandler(true) {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                    try {
                        val responseData = String(responseBody)
                        Log.d(TAG, responseData)
                        val responseModel = Gson().fromJson<ResponseModel>(responseData, ResponseModel::class.java)
                        _responseModelSearch.postValue(responseModel)
                        _isLoading.postValue(false)
                    } catch (e: Exception) {
                        val responseModel = ResponseModel(status = false, message = "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                        _responseModelSearch.postValue(responseModel)
                    } finally {
                        _isLoading.postValue(false)
                    }
                }

                // Failures map to the same two messages as in getData, but they are posted to the
                // search LiveData instead.
                override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                    _isLoading.postValue(false)
                    Log.e(TAG, "error load Info")
                    if (statusCode == 0) {
                        val responseModel = ResponseModel(status = false, message = "Koneksi anda bermasalah\nCoba lagi nanti")
                        _responseModelSearch.postValue(responseModel)
                    } else {
                        val responseModel = ResponseModel(status = false, message = "Maaf koneksi bermasalah kode 100")
                        _responseModelSearch.postValue(responseModel)
                    }
                }
            })
        }
    }

    companion object {
        const val TAG = "TenantViewModel"
    }
}
