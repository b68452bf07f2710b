/*
 * Fetches price data for one unit from the Unit/price endpoint and exposes the parsed reply and a
 * loading flag as LiveData. Callers set the unit id and token first, then call getData, which
 * starts an asynchronous GET. Its callbacks turn each outcome into one value posted to
 * responseModel and then clear isLoading: a parsed body, an unparseable body, or a failed request.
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
import cz.msebera.android.httpclient.Header

class PriceViewModel : ViewModel() {

    companion object {
        const val TAG = "PriceViewModel"
    }

    /**
     * Both lateinit fields must be set through the setters before getData runs, or reading them
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var idUnit: String
    private lateinit var token: String

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading =  MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    fun setIdUnit(idUnit: String) {
        this.idUnit = idUnit
    }

    fun setToken(token: String) {
        this.token = token
    }

    fun getData() {
        val params = RequestParams()
        // The unit id travels as the uuid query parameter, and the token goes into the
        // Authorization header exactly as given, with no prefix added.
        params.put("uuid", idUnit)

        _isLoading.value = true
        // A new client is made per call, so the header added below applies to this request only.
        val client = AsyncHttpClient()
        Log.d(TAG, "url https://api.lodging.example/api/Unit/price id $idUnit")
        client.addHeader("Authorization", token)
        client.get("https://api.lodging.example/api/Unit/price", params, object : AsyncHttpResponseHandler() {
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
                    // Reached when the body cannot be parsed by Gson; observers get a fixed code
                    // 300 message instead of the exception.
                    val responseObject = ResponseModel(
                        false,
                        "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"
                    )
                    _responseModel.postValue(responseObject)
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
                Log.e(TAG, "error load Info")
                // A status of 0 means no HTTP response arrived, so the connection message is
                // posted; any received error status maps to the code 100 message.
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

}
