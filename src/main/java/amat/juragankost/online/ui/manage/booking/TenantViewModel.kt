/*
 * Loads the tenant list of one kost and runs tenant searches against the same Tenant/name
 * endpoint, publishing results as LiveData. getData posts to responseModel through an asynchronous
 * client. searchData checks the query length first, then posts to responseModelSearch through a
 * blocking client. Both share idKost, token and isLoading, and setIdKost and setToken must run
 * before either request method.
 */
package amat.juragankost.online.ui.manage.booking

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

    companion object {
        const val TAG = "TenantViewModel"
    }

    /**
     * These are lateinit, so reading them before the setters run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var idKost: String
    private lateinit var token: String

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    /**
     * Search results and validation messages go here, which leaves the full list in responseModel
     * untouched.
     */
    private val _responseModelSearch = MutableLiveData<ResponseModel>()
    val responseModelSearch: LiveData<ResponseModel> = _responseModelSearch

    private val _isLoading =  MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    fun setIdKost(idKost: String) {
        this.idKost = idKost
    }

    fun setToken(token: String) {
        this.token = token
    }

    fun getData() {

        val params = RequestParams()
        // Only kost_id is sent here. searchData calls the same URL with an extra value parameter.
        params.put("kost_id", idKost)

        // setValue requires the main thread, so getData must be called from it.
        _isLoading.value = true

        val client = AsyncHttpClient()
        Log.d(TAG, "url https://api.lodging.example/api/Tenant/name id $idKost")
        client.addHeader("Authorization", token)
        client.get("https://api.lodging.example/api/Tenant/name", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    val responseObject = Gson().fromJson(result, ResponseModel::class.java)

                    _responseModel.postValue(responseObject)

                }catch (e: Exception){
                    val responseObject = ResponseModel(
                        false,
                        "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"
                    )
                    _responseModel.postValue(responseObject)
                }finally {
                    // finally clears the flag whether parsing worked or fell into the code 300
                    // path.
                    _isLoading.value = false
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _isLoading.value = false
                Log.e(TAG, "error load Info")
                // Status 0 means no HTTP response was received; any other status gets the code 100
                // message.
                if (statusCode == 0){
                    val responseObject =
                        ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(responseObject)
                }else{
                    val responseObject =
                        ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(responseObject)
                }
            }

        })

    }

    fun searchData( value: String) {
        // An empty query re-posts the current responseModel value, so observers of the full list
        // receive it again. Nothing is sent to the server, and responseModelSearch keeps its last
        // value.
        if (value.isEmpty()){
            _isLoading.postValue(false)
            _responseModel.postValue(responseModel.value)
        }else if (value.length < 3){
            val responseObject = ResponseModel(
                false,
                "Masukkan minimal 3 digit"
            )
            _responseModelSearch.postValue(responseObject)
        }else {
            val params = RequestParams()
            params.put("kost_id", idKost)
            // value carries the search text alongside the same kost_id that getData sends.
            params.put("value", value)

            // Everything in this branch uses postValue. SyncHttpClient runs the request and its
            // callbacks on the calling thread, so searchData must be called off the main thread in
            // this case. The Timer thread has no Looper, so the handler fires on the
            // calling thread (usePoolThread).
            _isLoading.postValue(true)

            // client.get blocks until the response has been handled, so searchData returns only
            // after a result or an error has been posted.
            val client = SyncHttpClient()
            Log.d(TAG, "url https://api.lodging.example/api/Tenant/name id $idKost")
            client.addHeader("Authorization", token)
            client.get(
                "https://api.lodging.example/api/Tenant/name",
                params,
                object : AsyncHttpResponseHandler(true) {
                    override fun onSuccess(
                        statusCode: Int,
                        headers: Array<out Header>,
                        responseBody: ByteArray
                    ) {
                        try {
                            val result = String(responseBody)
                            Log.d(TAG, result)
                            val responseObject = Gson().fromJson(result, ResponseModel::class.java)

                            _responseModelSearch.postValue(responseObject)

                        } catch (e: Exception) {
                            val responseObject = ResponseModel(
                                false,
                                "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"
                            )
                            _responseModelSearch.postValue(responseObject)
                        } finally {
                            // This runs after either outcome, so a parse failure still ends the
                            // loading state.
                            _isLoading.postValue(false)
                        }
                    }

                    override fun onFailure(
                        statusCode: Int,
                        headers: Array<out Header>?,
                        responseBody: ByteArray?,
                        error: Throwable?
                    ) {
                        _isLoading.postValue(false)
                        Log.e(TAG, "error load Info")
                        // This is the same status mapping as in getData, but the message goes to
                        // responseModelSearch.
                        if (statusCode == 0) {
                            val responseObject =
                                ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                            _responseModelSearch.postValue(responseObject)
                        } else {
                            val responseObject =
                                ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                            _responseModelSearch.postValue(responseObject)
                        }
                    }

                })
        }
    }

}
