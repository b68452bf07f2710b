/*
 * Fetches the nearby facility data of one kost from the remote API and publishes the outcome
 * through two LiveData streams. setKostUUID and setToken must both be called before getFacility,
 * because reading an unset lateinit field throws. getFacility sends the kost uuid as the uuidKost
 * query parameter and the token as the Authorization header, then sets isLoading to true. The
 * response handler either parses the body into a ResponseModel or builds a failed ResponseModel
 * with a message for the user. Every path through the handler ends with isLoading set to false.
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

class RemoveNearbyFacilityViewModel: ViewModel() {
    companion object{
        const val TAG = "RemoveNearbyViewModel"
    }

    private lateinit var uuid: String
    private lateinit var token: String

    /**
     * Holds either the parsed server reply or a ResponseModel built here with status false, so
     * observers handle one type for success and for every kind of failure.
     */
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    fun setKostUUID(uuid: String){
        this.uuid = uuid
    }

    fun setToken(token: String){
        this.token = token
    }

    fun getFacility() {
        val params = RequestParams()
        params.put("uuidKost", uuid)

        _isLoading.value = true

        val client = AsyncHttpClient()
        Log.d(TAG, "url https://api.boardinghouse.example/api/NearbyFacility")
        client.addHeader("Authorization", token)
        client.get("https://api.boardinghouse.example/api/NearbyFacility", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    val gson = Gson()
                    // JSON that cannot be mapped to ResponseModel throws here and lands in the
                    // catch, which reports a parse problem with a message different from the two
                    // network-failure messages.
                    val responseModel = gson.fromJson(result, ResponseModel::class.java)
                    _isLoading.value = false
                    _responseModel.postValue(responseModel)
                } catch (e: Exception){
                    val responseModel = ResponseModel(
                        status = false,
                        message = "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"
                    )
                    _responseModel.postValue(responseModel)
                } finally {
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
                Log.e(TAG,"error load Info")
                // Any nonzero status, for example 401 or 500, takes the else branch and gets its
                // own fixed message instead of the connection message.
                if (statusCode == 0){
                    //terjadi jika pengguna tidak terhubung ke internet
                    val responseModel = ResponseModel(
                        status = false,
                        message = "Koneksi anda bermasalah\nCoba lagi"
                    )
                    _responseModel.postValue(responseModel)
                } else {
                    val responseModel = ResponseModel(
                        status = false,
                        message = "Maaf koneksi bermasalah kode 100"
                    )
                    _responseModel.postValue(responseModel)
                }
            }

        })
    }
}
