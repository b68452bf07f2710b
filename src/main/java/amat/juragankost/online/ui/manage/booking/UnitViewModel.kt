/*
 * Fetches the units of one kost from the Unit/ready_booking endpoint and exposes the parsed reply
 * and a loading flag as LiveData. setIdKost and setToken fill lateinit fields that getData reads,
 * so both must be called first. getData starts one asynchronous GET per call. Each of its
 * callbacks posts one value to responseModel and sets isLoading back to false, whether the body
 * parsed, failed to parse, or the request failed.
 */
package amat.juragankost.online.ui.manage.booking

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

    private lateinit var idKost: String
    private lateinit var token: String

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading =  MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    fun setIdKost(idKost: String) {
        this.idKost = idKost
    }

    fun setToken(token: String) {
        this.token = token
    }

    fun getData() {
        val params = RequestParams()
        // The kost id is sent as the kost_id query parameter, and the token is sent as the raw
        // Authorization header.
        params.put("kost_id", idKost)

        // setValue is used here and in the callbacks, so getData must run on the main thread.
        _isLoading.value = true
        val client = AsyncHttpClient()
        Log.d(TAG, "url https://api.lodging.example/api/Unit/ready_booking id $idKost")
        client.addHeader("Authorization", token)
        client.get("https://api.lodging.example/api/Unit/ready_booking", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    val responseObject = Gson().fromJson(result, ResponseModel::class.java)

                    _responseModel.postValue(responseObject)

                }catch (e: Exception){
                    // Any exception while decoding or parsing the body lands here and becomes the
                    // fixed code 300 message.
                    val responseObject = ResponseModel(
                        false,
                        "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"
                    )
                    _responseModel.postValue(responseObject)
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
                // A status of 0 means the request got no HTTP response and maps to the connection
                // message; other statuses map to code 100.
                if (statusCode == 0){
                    val responseObject =
                        ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(responseObject)
                }else{
                    val responseObject =
                        ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(responseObject)
                }
            }

        })

    }

}
