/*
 * Fetches transfer records for a date range from a remote API and publishes the parsed result and
 * a loading flag to observers through LiveData. Callers must call setStartDate, setEndDate and
 * setOwner before getData, because getData reads all three lateinit fields. The owner's isOwner
 * flag chooses the endpoint, and the owner's token is sent as the Authorization header. On success
 * the JSON body becomes a ResponseModel; parse errors and HTTP failures post a failed
 * ResponseModel carrying a fixed message instead.
 */
package amat.juragankost.online.ui.manage.transfer

import amat.juragankost.online.data.OwnerEntity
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

@Suppress("DEPRECATION")
class TransferViewModel : ViewModel() {
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel : LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading : LiveData<Boolean> = _isLoading

    /**
     * Reading any of these before its setter runs throws UninitializedPropertyAccessException
     * inside getData.
     */
    private lateinit var endDate: String
    private lateinit var startDate: String
    private lateinit var owner: OwnerEntity

    fun setStartDate(startDate : String){
        this.startDate = startDate
    }

    fun setEndDate(endDate : String){
        this.endDate= endDate
    }

    fun setOwner(owner: OwnerEntity) {
        this.owner = owner
    }

    /**
     * Loading is set true before the request and set false again in whichever callback finishes
     * it.
     */
    fun getData(){
        _isLoading.value = true

        val client = AsyncHttpClient()
        val baseUrl = "https://api.rental.example/api/"

        // Employees (isOwner == "0") only see their own transfers
        val url : String = if(owner.isOwner == "0") {
            baseUrl + "Transfer/by_employee"
        } else {
            baseUrl + "Transfer"
        }

        val params = RequestParams()
        // Times are appended so the range covers whole days: a date d becomes "d 00:00:00" here
        // and "d 23:59:59" for the end.
        params.put("start_date", "$startDate 00:00:00")
        params.put("endDate", "$endDate 23:59:59")

        Log.d(TAG,"url $url params $params")
        client.addHeader("Authorization", owner.token)

        client.get(url,params, object : AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)

                    // Malformed JSON makes fromJson throw, which lands in the catch below.
                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                    _responseModel.postValue(responseModel)
                }catch (e : Exception){
                    val noConnectionModel = ResponseModel(false,"Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModel.postValue(noConnectionModel)
                } finally {
                    // Clearing the flag in finally resets loading whether or not parsing
                    // succeeded.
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
                // A status of 0 means no HTTP response arrived, so the user gets a retry message;
                // any other status gets the coded message.
                if (statusCode == 0) {
                    val noConnectionModel =
                        ResponseModel(false,"Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(noConnectionModel)
                }else{
                    val noConnectionModel = ResponseModel(false,"Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(noConnectionModel)
                }
            }

        })


    }

    companion object{
        const val TAG = "TransferViewModel"
    }
}
