/*
 * Loads the wallet PIC list from the server and exposes the result and a loading flag as LiveData.
 * After setToken, getData sends an authorized GET with no parameters. responseModel then gets the
 * parsed body, or a local ResponseModel with false and a message when parsing or the request
 * fails. isLoading is true from the call until either callback runs.
 */
package amat.juragankost.online.ui.employee.owner

import amat.juragankost.online.data.response.ResponseModel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler

import cz.msebera.android.httpclient.Header

import kotlin.text.Charsets

class WalletViewModel : ViewModel() {
    /**
     * A precondition of getData: calling getData before setToken throws.
     */
    private lateinit var token : String
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel : LiveData<ResponseModel> = _responseModel
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading : LiveData<Boolean> = _isLoading

    fun setToken(token: String){
        this.token = token
    }


    fun getData(){
        _isLoading.value = true
        val client = AsyncHttpClient()
        Log.d(TAG, "url https://api.example/api/Wallet/pic ")
        client.addHeader("Authorization",token)
        // Each call builds a new client, so overlapping calls both post to responseModel and the
        // later reply wins.
        client.get("https://api.example/api/Wallet/pic", object : AsyncHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {
                try{
                    val result = String(responseBody, Charsets.UTF_8)
                    Log.d(TAG, result)
                    // Malformed JSON throws into the catch, which posts the code-300 message
                    // instead.
                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                    _responseModel.postValue(responseModel)
                    _isLoading.value = false
                }catch (e : Exception){
                    val responseModel = ResponseModel(false, "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModel.postValue(responseModel)
                }finally {
                    _isLoading.value = false
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                _isLoading.value = false
                Log.e(TAG, "error load Info")
                // Status 0 means no HTTP status was received, so the user gets the retry text
                // rather than the code-100 message.
                if (statusCode == 0){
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
        const val TAG = "WalletViewModel"
    }
}
