/*
 * Keeps the kost uuid and owner token and fetches that kost's not_in_kost facility list with a GET
 * request. It publishes the parsed ResponseModel through responseModel and request progress
 * through isLoading. setKostUUID and setToken must both be called before getFacility. Parse errors
 * and network failures are turned into a ResponseModel with status false and a message, so the
 * observer handles every outcome in one place.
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

class AddKostFacilityViewModel: ViewModel() {

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Reading either field before its setter has run throws UninitializedPropertyAccessException.
     */
    private lateinit var token: String
    private lateinit var uuid: String


    fun setKostUUID(uuid: String){
        this.uuid = uuid
    }

    fun setToken(token: String){
        this.token = token
    }

    /**
     * Each call builds a new client. Overlapping calls post their results in whatever order the
     * responses arrive.
     */
    fun getFacility(){
        val params = RequestParams()
        params.put("uuidKost", uuid)

        _isLoading.value = true

        val client = AsyncHttpClient()
        val url = "https://api.rental.example/api/FacilityIn/not_in_kost"
        Log.d(TAG, "url $url")
        client.addHeader("Authorization", token)
        client.get(url, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                    // postValue delivers later on the main thread, so the synchronous isLoading
                    // update in finally reaches observers first.
                    _responseModel.postValue(responseModel)

                }catch (e:Exception){
                    // A body that Gson cannot map becomes a failed response carrying the code-300
                    // message.
                    val responseModel =ResponseModel(
                        false,"Maaf koneksi bermasalah kode 300. Hubungi Customer Service"
                    )
                    _responseModel.postValue(responseModel)
                }finally {
                    // Runs whether parsing succeeded or failed, so the loading state always ends.
                    _isLoading.value = false
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?,
            ) {
                _isLoading.value = false
                Log.e(TAG, "error load Info")
                // A status code of 0 means no HTTP response was received, so it is reported as a
                // connection problem. Any other code gets the code-100 message.
                if (statusCode == 0){
                    val responseModel =ResponseModel(
                        false,"Koneksi anda bermasalah\nCoba lagi"
                    )
                    _responseModel.postValue(responseModel)
                }else{
                    val responseModel =ResponseModel(
                        false,"Maaf koneksi bermasalah kode 100"
                    )
                    _responseModel.postValue(responseModel)
                }

            }

        })

    }

    companion object{
        const val TAG="AddKostViewModel"
    }
}
