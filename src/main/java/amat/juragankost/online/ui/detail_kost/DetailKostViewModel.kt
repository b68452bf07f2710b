/*
 * Loads one kost's details from the server for a screen to observe. The caller must call
 * setSelected with the kost uuid and setToken with the auth token before getKost. getKost sends an
 * authorized GET and publishes the parsed ResponseModel through responseModel, with isLoading true
 * while the request is open. Failures never reach the observer as exceptions; each becomes a
 * ResponseModel with status false and a message.
 */
package amat.juragankost.online.ui.detail_kost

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

class DetailKostViewModel : ViewModel() {
    private val _responseModel = MutableLiveData<ResponseModel>()

    val responseModel: LiveData<ResponseModel> = _responseModel
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading
    /**
     * Both token and uuid must be set before getKost runs, because reading an unset lateinit
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var token: String
    private lateinit var uuid: String

    companion object {
        const val TAG = "DetailKostViewModel"
    }

    fun setSelected(uuid: String) {
        this.uuid = uuid
    }

    fun setToken(token: String) {
        this.token = token
    }

    fun getKost() {
        val params = RequestParams()
        // The kost uuid travels as the query parameter uuidKost.
        params.put("uuidKost", uuid)
        _isLoading.value = true
        val client = AsyncHttpClient()
        val url = "https://api.boarding.example/api/kost/kostowner"
        Log.d(TAG, "url $url uuid $uuid")
        // The token is sent as the raw Authorization header value, with no scheme prefix added.
        client.addHeader("Authorization",  token)
        client.get(url, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    // A body that Gson cannot map to ResponseModel throws here and is turned into
                    // the code 300 message by the catch below.
                    val responseObject = Gson().fromJson(result, ResponseModel::class.java)
                    _responseModel.postValue(responseObject)
                } catch (e: Exception) {
                    _responseModel.postValue(ResponseModel(false, "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"))
                } finally {
                    // This sits in finally so the loading flag clears whether parsing succeeded or
                    // failed.
                    _isLoading.value = (false)
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                _isLoading.value = (false)
                Log.e(TAG, "error load Info")
                // Status 0 means no HTTP response arrived, so the user is asked to retry; any real
                // HTTP error status gets the code 100 message instead.
                if (statusCode == 0) {
                    _responseModel.postValue(ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi"))
                } else {
                    _responseModel.postValue(ResponseModel(false, "Maaf koneksi bermasalah kode 100"))
                }
            }
        })
    }
}
