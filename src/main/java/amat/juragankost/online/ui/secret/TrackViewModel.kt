/*
 * Fetches last-access data from the backend and exposes the parsed reply and a loading flag as
 * LiveData for an observing screen. lastAccess sets loading to true and sends a GET with no
 * parameters. In both callbacks it sets loading back to false and posts a ResponseModel: on
 * success, the model parsed from the body with Gson; on failure, a built model with status false
 * and a message chosen by the status code.
 */
package amat.juragankost.online.ui.secret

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

class TrackViewModel: ViewModel() {

    companion object{
        const val TAG = "TrackViewModel"
    }

    /**
     * The mutable holders stay private behind read-only LiveData, so only this class can publish
     * values.
     */
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    fun lastAccess(){
        _isLoading.value = true
        val params = RequestParams()
        val client = AsyncHttpClient()
        val url = "https://api.backend.example/api/offline/track/last_access"
        Log.d(TAG, "url $url")
        client.get(url, params, object : AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                val result = String(responseBody)
                Log.d(TAG, result)
                val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                _responseModel.postValue(responseModel)
                _isLoading.value = false
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _isLoading.value = false
                Log.e(TAG, "error load Info")
                // A status code of 0 means no HTTP reply arrived, as with no connection or a
                // timeout, and gets the connection message; any real server status, for example
                // 500, gets the coded message instead.
                if (statusCode == 0){
                    val result = ResponseModel(status = false, message = "Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(result)
                }else{
                    val result = ResponseModel(status = false, message = "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(result)
                }
            }

        })
    }
}
