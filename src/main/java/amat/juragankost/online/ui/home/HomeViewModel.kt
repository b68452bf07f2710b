/*
 * Loads the kost list for a city and exposes the reply and a loading flag as LiveData. setCityKode
 * must run before getKost, which sends a GET with kota_kode and a 30-second timeout. The body is
 * parsed into ResponseModel. A parse error is logged and replaced by a local ResponseModel with
 * false and a message, and a failed request posts one of two messages chosen by status code.
 */
package amat.juragankost.online.ui.home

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

import kotlin.text.Charsets

class HomeViewModel : ViewModel() {
    /**
     * lateinit, so getKost throws if setCityKode was not called first.
     */
    private lateinit var cityCode : String
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel : LiveData<ResponseModel> = _responseModel
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading : LiveData<Boolean> = _isLoading

    fun setCityKode(cityCode : String){
        this.cityCode = cityCode
    }

    fun getKost(){
        _isLoading.value = true
        val params = RequestParams()
        params.put("kota_kode", cityCode)
        val client = AsyncHttpClient()
        Log.d(TAG, "url http://api.example/api/kost/kostpenghuni kota_kode " + cityCode)
        // The value is in milliseconds, so 30000 is 30 seconds.
        client.setTimeout(30000)
        client.get("http://api.example/api/kost/kostpenghuni",params,object : AsyncHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {
                try{
                    val result = String(responseBody, Charsets.UTF_8)
                    Log.d(TAG, result)
                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                    _responseModel.postValue(responseModel)
                }catch (e : Exception){
                    // Logs the parse error text before falling back to the code-300 message.
                    Log.e(TAG, e.message.toString())
                    val responseModel = ResponseModel(false, "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModel.postValue(responseModel)
                }finally {
                    _isLoading.value = false
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                _isLoading.value = false
                // Status and error are joined with no separator, for example 404 followed directly
                // by the exception text.
                Log.e(TAG, "$statusCode$error")
                // A status of 0 means no HTTP status arrived, so the user is told to retry.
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
        const val TAG = "HomeViewModel"
    }
}
