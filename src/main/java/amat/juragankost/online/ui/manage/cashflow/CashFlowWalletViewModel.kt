/*
 * Fetches the cash-flow entries of one wallet within a date range and publishes the server's
 * answer and a loading flag as LiveData. The wallet id, dates and token are stored through setters
 * and must all be set before getData. getData sends them as query parameters and an Authorization
 * header to the filter_wallet endpoint. Each request ends with one ResponseModel posted, either
 * parsed from the body or built with an error message, and isLoading returned to false.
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

class CashFlowWalletViewModel: ViewModel() {

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private lateinit var startDate: String

    private lateinit var endDate : String

    /**
     * This is lateinit: getData reads idWallet, startDate, endDate and token, and throws
     * UninitializedPropertyAccessException if any setter was skipped.
     */
    private lateinit var idWallet: String

    private lateinit var token : String

    fun setStartDate(startDate: String) {
        this.startDate = startDate
    }

    fun setEndDate(endDate: String) {
        this.endDate = endDate
    }

    fun setIdWallet(idWallet: String) {
        this.idWallet = idWallet
    }

    fun setToken(token: String) {
        this.token = token
    }


    fun getData() {
        // setValue requires the main thread, so getData must be called from there.
        _isLoading.value = true
        val client = AsyncHttpClient()
        // The library takes milliseconds, so requests give up after ten seconds and end in
        // onFailure.
        client.setTimeout(10000)
        val params = RequestParams().apply {
            put("wallet_id",idWallet)
            // The dates are padded to whole-day bounds, from "D 00:00:00" through "E 23:59:59", so
            // entries on the end date still match.
            put("start_date", "$startDate 00:00:00")
            put("endDate", "$endDate 23:59:59")
        }

        val url = "https://api.boarding.example/api/Cashflow/filter_wallet"
        Log.d(TAG, "url $url params $params")
        client.addHeader("Authorization",token)
        client.get(url,params,
            object : AsyncHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                    try {
                        val result = String(responseBody)
                        Log.d(TAG, result)
                        val responseObject = Gson().fromJson(result, ResponseModel::class.java)
                        _responseModel.postValue(responseObject)
                    }catch (e: Exception) {
                        _responseModel.postValue(ResponseModel(
                            status = false
                            ,"Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                        )
                    } finally {
                        _isLoading.value = false
                    }


                }

                override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                    _isLoading.value = false
                    Log.e(TAG,"error load Info")
                    // Status 0 signals that no HTTP response arrived, as with a timeout or a lost
                    // connection. Every other status is reported with code 100.
                    when(statusCode) {
                        0 -> {
                            _responseModel.postValue(ResponseModel(
                                status = false
                                ,"Koneksi anda bermasalah\nCoba lagi")
                            )
                        }else -> {
                        _responseModel.postValue(ResponseModel(status = false
                            ,"Maaf koneksi bermasalah kode 100"))
                    }
                    }

                }

            })
    }

    companion object {
        const val TAG = "CashFlowWalletViewModel"
    }

}
