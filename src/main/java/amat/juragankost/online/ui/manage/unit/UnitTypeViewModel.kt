/*
 * Fetches the unit types of one kost from the backend and exposes the parsed reply and a loading
 * flag as LiveData. Callers must call setToken and setIdKost before getData, since both are
 * lateinit and reading either one unset throws. getData sends the id as the uuid_kost query
 * parameter, with the token as the Authorization header. Every outcome, whether a parsed reply or
 * a locally built error model, ends in responseModel, so observers only need that one stream to
 * learn the result.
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

class UnitTypeViewModel : ViewModel() {
    companion object {
        const val TAG = "UnitTypeViewModel"
    }

    /**
     * Sent unchanged as the Authorization header value; no prefix is added here.
     */
    private lateinit var token: String
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel
    private lateinit var idKost: String

    fun setToken(token: String) {
        this.token = token
    }

    fun setIdKost(idKost: String) {
        this.idKost = idKost
    }

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Each call starts a new request with a fresh client. Replies arrive only through the handler
     * callbacks, not as a return value, and overlapping calls may post their results in either
     * order.
     */
    fun getData() {
        val params = RequestParams()
        params.put("uuid_kost", idKost)
        // Uses postValue, so observers see the flag on the main thread a little later rather than
        // immediately.
        _isLoading.postValue(true)
        val client = AsyncHttpClient()

        val url = "https://api.backend.example/api/UnitType"


        Log.d(TAG, "url $url id $idKost")
        client.addHeader("Authorization", token)
        client.get(url, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray
            ) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    val gson = Gson()
                    // Malformed JSON makes Gson throw, which lands in the catch and replaces the
                    // server reply with the code 300 model.
                    val msg: ResponseModel = gson
                        .fromJson(result, ResponseModel::class.java)
                    _isLoading.postValue(false)
                    _responseModel.postValue(msg)
                } catch (e: Exception) {
                    val model = ResponseModel(
                        status = false,
                        message = "Maaf koneksi bermasalah kode 300. Hubungi Customer Service",
                    )

                    _responseModel.postValue(model)
                } finally {
                    // Runs after both the parsed and the failed-parse path, so the flag ends false
                    // even though the catch posts no loading update of its own.
                    _isLoading.value = false
                }


            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _isLoading.postValue(false)
                Log.e(TAG, "error load Info")

                // A status of 0 means no HTTP status arrived, so it gets the retry message; any
                // real error status gets the code 100 message.
                if (statusCode == 0) {

                    val model = ResponseModel(
                        status = false,
                        message = "Koneksi anda bermasalah\nCoba lagi",
                    )

                    _responseModel.postValue(model)

                } else {

                    val model = ResponseModel(
                        status = false,
                        message = "Maaf koneksi bermasalah kode 100",
                    )

                    _responseModel.postValue(model)

                }

            }
        })
    }
}
