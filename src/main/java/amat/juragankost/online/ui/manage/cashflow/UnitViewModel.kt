/*
 * Loads the units of one kost from the server and exposes the response and a loading flag as
 * LiveData. The kost id and token are set first through their setters. getData then sends the id
 * as the kost_id query parameter, with the token as the Authorization header. A success posts the
 * parsed ResponseModel, an unparseable body posts the code 300 message and a failed request posts
 * a connection message, and each is followed by isLoading going false.
 */
package amat.juragankost.online.ui.manage.cashflow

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

class UnitViewModel: ViewModel() {

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * This is lateinit: calling getData before setIdKost and setToken throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var idKost: String

    private lateinit var token: String

    fun setIdKost(idKost: String) {
        this.idKost = idKost
    }

    fun setToken(token: String) {
        this.token = token
    }

    fun getData() {
        // The parameters are built before isLoading turns true, so a missing idKost throws before
        // any loading state is shown.
        val params = RequestParams()
        params.put("kost_id",idKost)
        // This uses setValue, so it must run on the main thread.
        _isLoading.value = true
        val client = AsyncHttpClient()
        val url = "https://api.boarding.example/api/Unit/all"
        Log.d(TAG, "url $url id $idKost")
        client.addHeader("Authorization",token)
        client.get(url,params,
            object : AsyncHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                    try {
                        val result = String(responseBody)
                        Log.d(TAG, result)
                        val responseObject = Gson().fromJson(result, ResponseModel::class.java)
                        _responseModel.postValue(responseObject)
                        _isLoading.value = false
                    }catch (e: Exception) {
                        _responseModel.postValue(
                            ResponseModel(
                            false,
                            "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                        )
                    } finally {
                        // This runs after both the success path and the parse-failure path, so the
                        // loading flag ends false here. The response itself arrives later through
                        // postValue.
                        _isLoading.value = false
                    }


                }

                override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                    _isLoading.value = false
                    Log.e(TAG,"error load Info")
                    // Status 0 means no HTTP response was received and is shown as a connection
                    // problem. Other statuses get the code 100 message.
                    when(statusCode) {
                        0 -> {
                            _responseModel.postValue(
                                ResponseModel(
                                status = false
                                ,"Koneksi anda bermasalah\nCoba lagi")
                            )
                        }else -> {
                        _responseModel.postValue(
                            ResponseModel(
                            status = false
                            ,"Maaf koneksi bermasalah kode 100")
                        )
                    }
                    }

                }

            })
    }

    companion object {
        const val TAG = "UnitViewModel"
    }

}
