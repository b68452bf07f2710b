/*
 * Loads price data for one unit from the rentals API and reports it through isLoading and
 * responseModel. setIdUnit and setToken must both be called before getData(). getData() sends a
 * GET with the unit id as uuid and the token as the Authorization header to a single fixed
 * endpoint. Exactly one ResponseModel is posted per call: the parsed body, a code 300 message if
 * parsing fails, or a connection message if the request fails.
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

class PriceViewModel : ViewModel() {
    companion object {
        const val TAG = "PriceViewModel"
    }

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = _isLoading

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> get() = _responseModel

    /**
     * Both fields are lateinit. getData() throws UninitializedPropertyAccessException if either
     * setter has not run.
     */
    private lateinit var idUnit: String
    private lateinit var token: String

    fun setIdUnit(idUnit: String) {
        this.idUnit = idUnit
    }

    fun setToken(token: String) {
        this.token = token
    }

    fun getData() {
        val params = RequestParams()
        params.put("uuid", idUnit)

        // setValue requires the main thread, so getData() must be called from it. Each call also
        // creates a new client, so repeated calls can overlap.
        _isLoading.value = true

        Log.d(TAG, "url https://api.rentals.example/api/Unit/price id $idUnit")
        val client = AsyncHttpClient()

        client.addHeader("Authorization", token)
        client.get("https://api.rentals.example/api/Unit/price", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)

                    val responseProfile = Gson().fromJson(result, ResponseModel::class.java)

                    _responseModel.postValue(responseProfile)
                } catch (e: Exception) {
                    // Any exception while decoding the body, such as malformed JSON, is replaced
                    // by a failed result with the code 300 message.
                    _responseModel.postValue(
                        ResponseModel(
                            false,
                            "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"
                        )
                    )
                } finally {
                    // This clears loading on both parse success and parse failure. The result is
                    // posted, so observers may see loading end slightly before the response.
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

                // A status of 0 means no HTTP status was received, as on a dropped connection, and
                // gets the retry message. Any real status, such as 500, gets the code 100 message.
                when(statusCode) {
                    0 -> {
                        _responseModel.postValue(
                            ResponseModel(
                                false,
                                "Koneksi anda bermasalah\nCoba lagi"
                            )
                        )
                    }
                    else -> {
                        _responseModel.postValue(
                            ResponseModel(
                                false,
                                "Maaf koneksi bermasalah kode 100"
                            )
                        )
                    }
                }
            }
        })
    }
}
