/*
 * Loads debt data for one kost from a remote endpoint and exposes the outcome through two LiveData
 * streams: a loading flag and a ResponseModel. Callers must call setIdKost and setToken before
 * getData, because both fields are lateinit and reading them unset throws. Each outcome sets the
 * loading flag to false and posts one ResponseModel. That covers a parsed body, an unparsable body
 * and a failed request. So observers can learn the result from responseModel alone, with a false
 * status marking every failure.
 */
package amat.juragankost.online.ui.manage.piutang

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

class PiutangViewModel : ViewModel() {

    private lateinit var idKost: String
    private lateinit var token : String

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> get() = _responseModel


    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = _isLoading

    companion object {
        const val TAG = "PiutangViewModel"
    }

    fun setIdKost(idKost: String) {
        this.idKost = idKost
    }

    fun setToken(token: String) {
        this.token = token
    }

    /**
     * Sends a GET with kost_id as a query parameter and the token as the Authorization header. A
     * new client is built on each call, so repeated calls run independent requests whose results
     * may arrive in any order.
     */
    fun getData() {

        val rqParams = RequestParams()
        rqParams.put("kost_id", idKost)

        // postValue is used throughout because, unlike setValue, it may be called from any thread.
        _isLoading.postValue(true)
        val client = AsyncHttpClient()
        val url = "https://api.boarding.example/api/Piutang"
        Log.d(TAG, "url $url id $idKost")
        client.addHeader("Authorization", token)
        client.get(url, rqParams, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray
            ) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    // Any exception while decoding the body, such as malformed JSON, falls to the
                    // catch block. That block posts a failed ResponseModel with a fixed code 300
                    // message instead of crashing.
                    val responseObject = Gson().fromJson(result, ResponseModel::class.java)
                    _isLoading.postValue(false)
                    _responseModel.postValue(responseObject)
                } catch (e: Exception) {
                    _isLoading.postValue(false)
                    _responseModel.postValue(
                        ResponseModel(
                            false,
                            "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"
                        )
                    )
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _isLoading.postValue(false)
                Log.e(TAG, "error load Info")
                // A status code of 0 means no HTTP status was received, and it gets the connection
                // message. Any real server status gets the code 100 message instead.
                if (statusCode == 0) {
                    _responseModel.postValue(
                        ResponseModel(
                            false,
                            "Koneksi anda bermasalah\nCoba lagi"
                        )
                    )
                } else {
                    _responseModel.postValue(
                        ResponseModel(
                            false,
                            "Maaf koneksi bermasalah kode 100"
                        )
                    )
                }
            }

        })
    }
}
