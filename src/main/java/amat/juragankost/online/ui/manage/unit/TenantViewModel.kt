/*
 * Loads the tenant names of one kost and runs name searches within it, publishing results through
 * LiveData. setToken and setIdKost must be called first. getData sends an asynchronous GET and
 * posts its outcome to responseModel. searchData checks the query and, for three or more
 * characters, sends a blocking GET whose outcome goes to responseModelSearch instead. Both
 * requests share isLoading, and each callback that follows a request clears it.
 */
package amat.juragankost.online.ui.manage.unit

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
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    /**
     * Search results and search validation messages land here, separate from the full list in
     * responseModel, so the screen can tell them apart.
     */
    private val _responseModelSearch = MutableLiveData<ResponseModel>()
    val responseModelSearch: LiveData<ResponseModel> = _responseModelSearch

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * getData and searchData both throw UninitializedPropertyAccessException if these were not
     * set.
     */
    private lateinit var token: String
    private lateinit var idKost: String

    fun setToken(token: String) {
        this.token = token
    }

    fun setIdKost(idKost: String) {
        this.idKost = idKost
    }


    fun getData(){
        val params = RequestParams()
        params.put("kost_id",idKost)
        // setValue is used here and in the callbacks, so getData must be called on the main
        // thread, where the async handler then delivers its callbacks.
        _isLoading.value = true
        val client  = AsyncHttpClient()
        Log.d(TAG, "url https://api.rentalapp.example/api/Tenant/name id $idKost")
        client.addHeader("Authorization", token)
        client.get("https://api.rentalapp.example/api/Tenant/name", params, object : AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                // A body that Gson can't parse becomes the code-300 message, and isLoading is
                // cleared whether parsing worked or not.
                try {
                    val raw = String(responseBody)
                    Log.d(TAG,raw)
                    val responseModel = Gson().fromJson(raw, ResponseModel::class.java)
                    _responseModel.postValue(responseModel)
                }catch (e: java.lang.Exception){
                    val responseModel = ResponseModel(false, "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModel.postValue(responseModel)
                }finally {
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
                Log.e(TAG,"error load Info")
                // Status 0 gets the connection and retry message; any other status gets the
                // code-100 message.
                if (statusCode ==0) {
                    val responseModel = ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(responseModel)
                }else{
                    val responseModel = ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(responseModel)
                }
            }

        })
    }

    fun searchData(value: String){
        // An empty query re-publishes the full tenant list
        if ( value.isEmpty()){
            // Posting the current value again makes observers of responseModel fire again. If
            // getData has not posted anything yet, this posts null. responseModelSearch keeps its
            // last result.
            _isLoading.postValue(false)
            _responseModel.postValue(responseModel.value)
        }else if (value.length < 3){
            val responseModel = ResponseModel(false, "Masukkan minimal 3 digit")
            _responseModelSearch.postValue(responseModel)
        }else{
            val params = RequestParams()
            // The search sends the same kost_id as getData, plus the query under "value", to the
            // same endpoint.
            params.put("kost_id",idKost)
            params.put("value", value)
            _isLoading.postValue(true)
            // SyncHttpClient runs the request on the calling thread and returns only after a
            // callback has finished. That is why isLoading is changed with postValue throughout
            // this branch.
            // The Timer thread has no Looper, so the handler fires on the calling thread
            // (usePoolThread).
            val client  = SyncHttpClient()
            Log.d(TAG, "url https://api.rentalapp.example/api/Tenant/name id $idKost")
            client.addHeader("Authorization", token)
            client.get("https://api.rentalapp.example/api/Tenant/name", params, object : AsyncHttpResponseHandler(true){
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>,
                    responseBody: ByteArray
                ) {
                    // Parsing and the fallback work as in getData, but results go to
                    // responseModelSearch.
                    try {
                        val raw = String(responseBody)
                        Log.d(TAG,raw)
                        val responseModel = Gson().fromJson(raw, ResponseModel::class.java)
                        _responseModelSearch.postValue(responseModel)
                    }catch (e: java.lang.Exception){
                        val responseModel = ResponseModel(false, "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                        _responseModelSearch.postValue(responseModel)
                    }finally {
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
                    Log.e(TAG,"error load Info")
                    // Failures are sorted as in getData and reported on the search stream.
                    if (statusCode ==0) {
                        val responseModel = ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                        _responseModelSearch.postValue(responseModel)
                    }else{
                        val responseModel = ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                        _responseModelSearch.postValue(responseModel)
                    }
                }

            })
        }

    }

    companion object{
        const val TAG = "TenantViewModel"
    }
}
