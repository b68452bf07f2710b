/*
 * Loads, for one unit type, the facilities the server reports as not yet assigned to it, and
 * publishes the outcome as LiveData for a screen to observe. A caller sets the unit type uuid and
 * the auth token, then calls getFacility. isLoading goes true while the GET runs and false once
 * either callback ends. Every outcome, including parse and network failures, arrives as a
 * ResponseModel, with failures carrying status false and a message.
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

import kotlin.text.Charsets

class AddUnitFacilityViewModel : ViewModel() {
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel : LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading : LiveData<Boolean> = _isLoading

    /**
     * Both lateinit fields must be set through the setters before getFacility, or reading them
     * throws.
     */
    private lateinit var uuid : String
    private lateinit var token : String

    companion object{
        const val TAG = "AddFacilityViewModel"
    }
    fun setUnitTypeUUID(uuid: String){
        this.uuid = uuid
    }

    fun setToken(token: String) {
         this.token = token
    }

    fun getFacility (){
        val param = RequestParams()
        param.put("uuidUnitType", uuid)

        _isLoading.value = true
        val client = AsyncHttpClient()
        Log.d(TAG, "url https://api.rental-app.example/api/FacilityIn/not_in_unit_type")
        client.addHeader("Authorization",token)
        client.get("https://api.rental-app.example/api/FacilityIn/not_in_unit_type",param, object : AsyncHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {
                try {
                    val result = responseBody.toString(Charsets.UTF_8)
                    Log.d(TAG,result)
                    val responseModel = Gson().fromJson<ResponseModel>(result,ResponseModel::class.java)

                    _isLoading.value = false
                    _responseModel.postValue(responseModel)

                }catch (e: Exception){
                    // A body that cannot be parsed becomes a failed ResponseModel, so observers
                    // only need to check status.
                    _responseModel.postValue(ResponseModel(status = false, message = "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"))
                }finally {
                    _isLoading.value = false
                }
            }

            override fun onFailure(statusCode: Int,headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                _isLoading.value = false
                Log.e(TAG, "error load Info")
                // Status 0 means no HTTP response arrived; other failure codes get a separate
                // message, so the two cases can be told apart.
                if(statusCode == 0){
                    _responseModel.postValue(ResponseModel(status = false, message = "Koneksi anda bermasalah\nCoba lagi"))
                }else{
                    _responseModel.postValue(ResponseModel(status = false, message = "Maaf koneksi bermasalah kode 100"))
                }
            }

        })
    }
}
