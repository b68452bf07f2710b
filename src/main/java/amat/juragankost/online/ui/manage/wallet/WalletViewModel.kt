/*
 * Fetches the owner's wallet list over HTTP and exposes the outcome as LiveData for
 * WalletActivity. setToken must run before getData, since the token is read for the Authorization
 * header. getData marks loading, sends a GET, and each outcome sets loading false and posts one
 * ResponseModel: the decoded body, or a failure model with a fixed message.
 */
package amat.juragankost.online.ui.manage.wallet

import amat.juragankost.online.data.response.ResponseModel
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import cz.msebera.android.httpclient.Header

class WalletViewModel : ViewModel() {
    /**
     * lateinit, so getData throws if setToken has not been called first.
     */
    private lateinit var token: String
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val isLoading: LiveData<Boolean> = _isLoading
    fun setToken(token: String){
        this.token = token
    }

    fun getData(){
        _isLoading.value = true
        // A new client per call, so the header added below applies only to this request.
        val client = AsyncHttpClient()
        val url = "https://api.rental.example/api/Wallet"
        Log.d(TAG, "url $url ")
        //auth
        client.addHeader("Authorization",token)

        client.get(url, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray
            ) {

                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    // A body that throws while decoding is replaced by a failure model, so the
                    // activity still gets a response with status false.
                    val output = Gson().fromJson(result, ResponseModel::class.java)
                    _responseModel.postValue(output)
                } catch (e: Exception) {
                    val responseModel = ResponseModel(
                        false,
                        "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"
                    )
                    _responseModel.postValue(responseModel)
                } finally {
                    // Set directly while the response is posted, so observers see loading end
                    // before the response arrives.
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
                // A status of 0 means no HTTP response was received, so it gets a connection
                // message; any status sent by the server gets the code-100 message.
                if (statusCode == 0) {
                    val responseModel = ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(responseModel)
                } else {
                    val responseModel = ResponseModel(
                        false,
                        "Maaf koneksi bermasalah kode 100"
                    )
                    _responseModel.postValue(responseModel)
                }
            }
        })
    }

    companion object {
        internal const val TAG = "WalletViewModel"
    }
}
