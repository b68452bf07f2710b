/*
 * Loads the facilities that can still be attached to one kost and publishes the result through two
 * LiveData streams. setKostUUID and setToken must be called before getFacility, because both
 * fields are lateinit and are read there. Each outcome, including parse errors and failed
 * requests, is turned into a ResponseModel. The observer therefore receives a status and a message
 * rather than an exception.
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

class AddNearbyFacilityViewModel: ViewModel() {
    companion object{
        const val TAG = "AddNearbyViewModel"
    }
    private lateinit var uuid: String
    private lateinit var token: String

    /**
     * Mutable only here; the activity sees it through the read-only responseModel.
     */
    private val _responModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    fun setKostUUID(uuid: String){
        this.uuid = uuid
    }

    fun setToken(token: String){
        this.token = token
    }

    fun getFacility(){
        val urlApi = "https://api.boardinghouse.example/api/FacilityOut"
        val rp = RequestParams()
        // The kost uuid travels as the uuidKost query parameter, and the token as the
        // Authorization header.
        rp.put("uuidKost", uuid)

        // Set true before the request starts; each callback sets it back to false.
        _isLoading.value = true

        val client = AsyncHttpClient()
        Log.d(TAG, "url $urlApi")
        client.addHeader("Authorization", token)
        client.get(urlApi, rp, object : AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                try {
                    val respon = String(responseBody)
                    Log.d(TAG, respon)
                    // Malformed JSON or a null result throws here and falls into the catch, which
                    // posts the code-300 failure.
                    val responseModel = Gson().fromJson(respon, ResponseModel::class.java)
                    _responModel.postValue(responseModel)
                }catch (e: Exception){
                    val responseModel = ResponseModel(false, "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responModel.postValue(responseModel)
                }finally {
                    // Runs after either branch. This is setValue, so observers see loading end
                    // before the queued postValue result arrives.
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
                // A status code of 0 gets a retry message, and any other failing code gets the
                // code-100 message.
                if (statusCode == 0){
                    val response = ResponseModel(
                        false,
                        "Koneksi anda bermasalah\nCoba lagi"
                    )
                    _responModel.postValue(response)
                }else{
                    val response = ResponseModel(
                        false, "Maaf koneksi bermasalah kode 100"
                    )
                    _responModel.postValue(response)
                }
            }

        })
    }
}
