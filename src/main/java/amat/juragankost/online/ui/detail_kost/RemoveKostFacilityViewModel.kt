/*
 * Fetches the facility list of one kost from the KostFacility endpoint and exposes the result
 * through LiveData as a ResponseModel plus a loading flag. Callers must call setKostUUID and
 * setToken before getFacility, because both fields are lateinit and are read while the request is
 * built. Each path (parsed success, parse error, HTTP failure) sets isLoading to false and posts
 * one ResponseModel.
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

class RemoveKostFacilityViewModel: ViewModel() {
    companion object {
        const val TAG = "RemoveNearbyViewModel"
    }

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading


    /**
     * Unset until the setters run; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uuid: String
    private lateinit var token: String

    fun setKostUUID(uuid: String){
        this.uuid = uuid
    }

    fun setToken(token: String){
        this.token = token
    }

    /**
     * Sends the kost uuid as the uuidKost query parameter and the token as the Authorization
     * header, using a new AsyncHttpClient for each call.
     */
    fun getFacility(){
        val params = RequestParams()
        params.put("uuidKost", uuid)
        _isLoading.value = true
        val client = AsyncHttpClient()
        Log.d(TAG,"url https://api.rental-host.example/api/KostFacility")
        client.addHeader("Authorization", token)
        client.get("https://api.rental-host.example/api/KostFacility", params, object : AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                try {
                    val res = String(responseBody)
                    Log.d(TAG, res)
                    // Malformed JSON makes Gson throw, so the catch posts a failed model with
                    // error code 300 instead.
                    val model = Gson().fromJson(res, ResponseModel::class.java)
                    // isLoading is set right away, while the model goes through postValue, so
                    // observers see the loading flag drop before the model arrives.
                    _isLoading.value = false
                    _responseModel.postValue(model)

                }catch (e: Exception){
                    val model = ResponseModel(false, "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModel.postValue(model)
                }finally {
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
                // A status of 0 means no HTTP status was received, so it is reported as a
                // connection problem; any other failure status gets the code 100 message.
                if(statusCode == 0){
                    val model = ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(model)
                }else{
                    val model = ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(model)
                }
            }
        })
    }
}
