/*
 * Fetches the notes for one unit from the server and exposes the outcome as LiveData for a screen
 * to observe. The caller sets the token and unit id first, then calls get(). get() turns isLoading
 * on and sends an authorised GET. Whether the reply parses, fails to parse or the transport fails,
 * it ends by posting a value to responseModel and clearing isLoading.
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
import cz.msebera.android.httpclient.Header

class ReportWorkViewModel : ViewModel() {
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Both lateinit fields must be set through the setters before get() runs; reading either one
     * unset throws UninitializedPropertyAccessException.
     */
    private lateinit var token: String
    private lateinit var idUnit: String

    fun setToken(token: String) {
        this.token = token
    }

    fun setIdUnit(idUnit: String) {
        this.idUnit = idUnit
    }

    fun get(){
        val params = RequestParams()
        params.put("uuid",idUnit)
        // This uses setValue, so get() must be called on the main thread.
        _isLoading.value = true
        val client  = AsyncHttpClient()
        Log.d(TAG, "url https://api.rentalapp.example/api/Unit/note")
        // The token is sent as the whole Authorization header value, with no scheme prefix added
        // here.
        client.addHeader("Authorization", token)
        client.get("https://api.rentalapp.example/api/Unit/note", params, object : AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                // Any exception from decoding or Gson parsing becomes the code-300 fallback
                // message, and the finally block clears isLoading on both paths.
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
                // A status code of 0 is treated as a connection problem with a retry hint; any
                // other failing status gets the code-100 message.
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

    companion object{
        const val TAG = "ReportWorkViewModel"
    }
}
