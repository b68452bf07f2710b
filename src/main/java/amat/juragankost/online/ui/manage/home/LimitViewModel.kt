/*
 * Fetches a kost's usage-limit record from the API and publishes the result through responseModel,
 * while isLoading tracks the request. Callers must call setToken and setIdKost before getData,
 * because getData reads both lateinit fields and would throw otherwise. Each outcome (a parsed
 * body, an unparseable body, or an HTTP failure) posts one ResponseModel, so the observer gets a
 * value for every request.
 */
package amat.juragankost.online.ui.manage.home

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

class LimitViewModel : ViewModel() {

    companion object{
        const val TAG = "OtherViewModel"
    }

    /**
     * Set only through the two setters and read only in getData.
     */
    private lateinit var idKost: String
    private lateinit var token: String

    /**
     * Writable only here and exposed to observers as read-only LiveData.
     */
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    fun setIdKost(idKost: String ) {
        this.idKost = idKost
    }

    fun setToken( token: String) {
        this.token = token
    }

    fun getData(){

        _isLoading.value = true

        // A new client is made on each call, so the Authorization header (the raw token) applies
        // only to this request.
        val client = AsyncHttpClient()
        val params = RequestParams()
            // For a GET request the params are sent in the query string.
            params.put("uuidKost", idKost)

            var url = "https://api.lodging.example/api/Kost/limit_usage"

            Log.d(TAG, "url $url")

            client.addHeader("Authorization", token)
            client.get(url, params, object : AsyncHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    responseBody: ByteArray
                ) {

                    try {

                        val result = responseBody.toString(charset = Charsets.UTF_8)
                        Log.d(TAG, "$result")
                        // Any exception while decoding or mapping the body, such as malformed
                        // JSON, falls through to the catch.
                        val model = Gson().fromJson(result, ResponseModel::class.java)
                        _responseModel.postValue(model)

                    } catch (e: Exception) {
                        // Status false means HomeActivity's observer ignores this value.
                        val model = ResponseModel(false, "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                        _responseModel.postValue(model)

                    }finally {
                        // Runs whether parsing succeeded or failed, so loading is always cleared
                        // after a success callback.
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
                    // statusCode 0 means no HTTP response arrived at all, for example with no
                    // network. Any real error code, such as 500, takes the other branch.
                    if ( statusCode == 0 ) {
                        val model = ResponseModel(false,  "Koneksi anda bermasalah\nCoba lagi")
                        _responseModel.postValue(model)

                    } else {
                        val model = ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                        _responseModel.postValue(model)

                    }
                }
            })


    }


}
