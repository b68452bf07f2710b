/*
 * Fetches the owner's referral code from the backend and exposes the outcome as LiveData. setToken
 * must be called before getCodeReferral, because the token is a lateinit value sent as the
 * Authorization header. Every outcome, whether success, parse failure or HTTP failure, clears the
 * loading flag and posts a ResponseModel. The failure cases post one with status false and a fixed
 * message.
 */
package amat.juragankost.online.ui.user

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

class ReferralViewModel: ViewModel() {

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading
    /**
     * Unset until setToken runs. Reading it earlier throws.
     */
    private lateinit var token: String

    companion object{
        const val TAG = "ReferralViewModel"
    }
    fun setToken(token: String){
        this.token = token
    }

    fun getCodeReferral(){
        val params = RequestParams()
        // Set before the request starts, so observers hide the content and show the refresh
        // spinner.
        _isLoading.value = true

        // A new client is created for each call, so the Authorization header is added once per
        // request and does not pile up across fetches.
        val client = AsyncHttpClient()
        Log.d(TAG, "url https://api.boardinghouse.example/api/owner/referral_code")
        client.addHeader("Authorization", token)
        client.get("https://api.boardinghouse.example/api/owner/referral_code", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                var result: String? = null
                try {
                    result = String(responseBody)
                    Log.d(TAG, result)
                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                    // The loading flag is assigned directly, while postValue is queued to the main
                    // thread, so observers see loading end before the response arrives.
                    _isLoading.value = false
                    _responseModel.postValue(responseModel)
                } catch (e: Exception) {
                    val responseModel = ResponseModel(status = false, message = "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModel.postValue(responseModel)
                }
                finally {
                    _isLoading.value = false
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                _isLoading.value = false
                Log.e(TAG, "error load Info")
                // Status code 0 gets a try-again message. Any other status gets a different coded
                // message.
                if (statusCode == 0){

                    val responseModel = ResponseModel(status = false, message = "Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(responseModel)
                }
                else{
                    val responseModel = ResponseModel(status = false, message = "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(responseModel)
                }
            }
        })
    }
}
