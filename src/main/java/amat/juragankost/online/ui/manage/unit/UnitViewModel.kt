/*
 * Loads the units listed as ready for one kost and publishes the reply and a loading flag as
 * LiveData. It follows the same flow as the unit type loader. setToken and setIdKost must both run
 * before getData, and the request carries the id plus the token header. Success, parse error and
 * HTTP failure each end in exactly one responseModel value. Here the loading flag is set with
 * value, which LiveData allows only on the main thread, so getData must be called there.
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

class UnitViewModel : ViewModel() {
    companion object {
        const val TAG = "UnitViewModel"
    }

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
     * Each call builds a new client and request; the result comes back only through responseModel,
     * never as a return value.
     */
    fun getData() {
        val params = RequestParams()
        // The key is kost_id here, unlike uuid_kost in the unit type request.
        params.put("kost_id", idKost)

        _isLoading.value = true
        val client = AsyncHttpClient()

        val url = "https://api.backend.example/api/Unit/ready"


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
                    val msg: ResponseModel = gson
                        .fromJson(result, ResponseModel::class.java)
                    // The loading flag is not cleared here; it is cleared only in finally, after
                    // the reply has been queued.
                    _responseModel.postValue(msg)
                } catch (e: Exception) {
                    val model = ResponseModel(
                        status = false,
                        message = "Maaf koneksi bermasalah kode 300. Hubungi Customer Service",
                    )

                    _responseModel.postValue(model)
                } finally {
                    // Runs on both the parsed and the failed-parse path, so loading always ends
                    // once onSuccess returns.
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

                // Status 0 means no HTTP reply came back and gets the retry text; any other
                // failing status gets the code 100 text.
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
