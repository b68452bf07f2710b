/*
 * Fetches the debt records of one tenant in one kost from the remote API and exposes the outcome
 * as LiveData. Callers must call setIdKost, setIdTenant and setToken before getData, because all
 * three are lateinit and reading an unset one throws. getData switches isLoading on and runs an
 * asynchronous GET. Every outcome (parsed body, unparseable body or HTTP failure) ends by posting
 * isLoading false and a ResponseModel, so observers get one result per request.
 */
package amat.juragankost.online.ui.manage.piutang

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

class DetailPiutangViewModel : ViewModel(){
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel : LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading : LiveData<Boolean> = _isLoading

    private lateinit var idKost : String
    private lateinit var idTenant : String
    private lateinit var token : String

    fun setIdKost(idKost : String){
        this.idKost = idKost
    }
    fun setIdTenant(idTenant: String) {
        this.idTenant = idTenant
    }

    fun setToken(token: String) {
        this.token = token
    }

    fun getData(){
        val params = RequestParams().apply {
            put("kost_id",idKost)
            put("tenant_id", idTenant)
        }
        // postValue hands each value to the main thread, so it can also be called from the HTTP
        // callback's thread.
        _isLoading.postValue(true)
        // A new client is created on each call, so the Authorization header set below applies only
        // to this request.
        val client = AsyncHttpClient()
        Log.d(TAG,"url ${"https://apix.rentals.example/api/Piutang/penyewa"} id ${idKost}" )
        client.addHeader("Authorization", token)
        client.get("https://apix.rentals.example/api/Piutang/penyewa",params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {
                try {
                    val result = responseBody.toString(Charsets.UTF_8)
                    Log.d(TAG, result)
                    // Malformed JSON makes Gson throw; the catch below then posts a failed
                    // ResponseModel carrying the code 300 message instead.
                    val responseObject = Gson().fromJson(result, ResponseModel::class.java)
                    _isLoading.postValue(false)
                    _responseModel.postValue(responseObject)
                }catch (e : Exception){
                    val alert = ResponseModel(false,"Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _isLoading.postValue(false)
                    _responseModel.postValue(alert)
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _isLoading.postValue(false)
                Log.e(TAG,"error load Info")

                // Status 0 means no HTTP status arrived, so the user is asked to retry; any other
                // status gets the code 100 message.
                when {
                    statusCode == 0 -> {
                        val alert = ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                        _responseModel.postValue(alert)
                    }

                    else -> {
                        val alert = ResponseModel(false,"Maaf koneksi bermasalah kode 100")
                        _responseModel.postValue(alert)
                    }
                }
            }

        })
    }

    companion object{
        const val TAG = "DetailPiutangViewModel"
    }
}
