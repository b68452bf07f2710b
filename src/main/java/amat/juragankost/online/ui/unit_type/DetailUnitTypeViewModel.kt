/*
 * Loads one unit type by uuid and exposes the raw response envelope and a loading flag as LiveData
 * for a screen to observe. Callers must call setUUID and setToken before getData, because both are
 * lateinit and read there. getData sets isLoading to true and sends a GET with the uuid as a
 * parameter and the token as Authorization. Every outcome ends with isLoading false and a
 * ResponseModel posted: the parsed server reply on success, or a locally built status-false model
 * on a parse error or HTTP failure.
 */
package amat.juragankost.online.ui.unit_type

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

class DetailUnitTypeViewModel : ViewModel() {

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private lateinit var uuid: String
    private lateinit var token: String

    fun setUUID(uuid: String) {
        this.uuid = uuid
    }

    fun setToken(token: String) {
        this.token = token
    }

    fun getData() {
        val params = RequestParams()
        params.put("uuid", uuid)
        // Set with value rather than postValue, so getData must be called on the main thread.
        _isLoading.value = true
        val client = AsyncHttpClient()
        Log.d(TAG, "url https://api.rooms.example/api/UnitType")
        client.addHeader("Authorization", token)
        client.get("https://api.rooms.example/api/UnitType", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    val gson = Gson()
                    val response = gson.fromJson(result, ResponseModel::class.java)
                    _isLoading.value = false
                    // The parsed reply is posted whatever its status flag; the observer decides
                    // between success and error.
                    _responseModel.postValue(response)
                } catch (e: java.lang.Exception) {
                    // A parse failure becomes a status-false model, so observers still receive a
                    // message to show.
                    val response = ResponseModel(
                        false,
                        "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"
                    )
                    _responseModel.postValue(response)
                } finally {
                    // Runs after both the try and the catch, so loading stops even when parsing
                    // threw.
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
                // A zero status code means no HTTP response arrived at all; other codes get a
                // separate fixed message, so the two cases stay distinguishable.
                if (statusCode == 0) {
                    val responseModel = ResponseModel(
                        false,
                        "Koneksi anda bermasalah\nCoba lagi"
                    )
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
        const val TAG = "DetailUnitTypeViewModel"
    }
}
