/*
 * Loads the bookings of one kost from the Booking API and publishes the outcome as LiveData for
 * the UI to observe. setIdKost and setToken must both be called before getData, because both
 * values are lateinit and reading either one unset throws. getData sets isLoading to true, sends a
 * GET with kost_id and the Authorization header, and then clears isLoading on every outcome.
 * responseModel receives either the parsed reply or a ResponseModel with false and a fixed
 * message.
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

class BookingViewModel : ViewModel() {
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading
    private lateinit var token:String
    private lateinit var idKost:String
    fun setIdKost(idKost: String){
        this.idKost = idKost
    }
    fun setToken(token:String){
        this.token = token
    }
    /**
     * A new AsyncHttpClient is made on each call. The token is sent unchanged as the Authorization
     * header. Values are set with postValue so that they can be published from whichever thread
     * runs the callback.
     */
    fun getData(){
        val param = RequestParams()
        param.put("kost_id", idKost)
        _isLoading.postValue(true)
        val client = AsyncHttpClient()
        Log.d(TAG, "url https://api.rental.example/api/Booking id $idKost")
        client.addHeader("Authorization",token)
        client.get("https://api.rental.example/api/Booking",param, object : AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                    _isLoading.postValue(false)
                    _responseModel.postValue(responseModel)
                }catch (e:Exception){
                    _isLoading.postValue(false)
                    val result = ResponseModel(false,"Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModel.postValue(result)
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _isLoading.postValue(false)
                Log.e(TAG, "error load Info")
                // A status code of 0 means no HTTP status arrived, for example when there is no
                // network, so the user is asked to try again. Any real error status gets the
                // message code 100.
                if (statusCode == 0){
                    val result = ResponseModel(false,"Koneksi anda bermasalah\nCoba lagi" )
                    _responseModel.postValue(result)
                }else{
                    val result = ResponseModel(false,"Maaf koneksi bermasalah kode 100" )
                    _responseModel.postValue(result)
                }
            }

        })
    }
    companion object{
        const val TAG = "BookingViewModel"
    }
}
