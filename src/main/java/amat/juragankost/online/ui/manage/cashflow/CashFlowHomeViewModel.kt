/*
 * Loads cash-flow entries for a date range from the server and exposes the result and a loading
 * flag as LiveData. Callers must set the start date, end date and owner through the setters before
 * calling getData. getData picks the endpoint from the owner's role, sends the owner's token as
 * the Authorization header and fetches asynchronously. Every outcome (a parsed success, an
 * unparseable body or a failed request) ends with a ResponseModel posted to responseModel and
 * isLoading set back to false.
 */
package amat.juragankost.online.ui.manage.cashflow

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

class CashFlowHomeViewModel: ViewModel() {

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * These are lateinit: reading any of the three before its setter has run throws
     * UninitializedPropertyAccessException, so getData depends on all the setters being called
     * first.
     */
    private lateinit var startDate: String

    private lateinit var endDate : String
    private lateinit var owner: OwnerEntity

    fun setStartDate(startDate: String) {
        this.startDate = startDate
    }

    fun setEndDate(endDate: String) {
        this.endDate = endDate
    }

    fun setOwner(owner: OwnerEntity) {
        this.owner = owner
    }

    fun getData() {
        // This uses setValue, which LiveData allows only on the main thread, so getData must be
        // called from there.
        _isLoading.value = true
        val client = AsyncHttpClient()
        // Employees use a separate endpoint from owners
        val url = if (owner.isOwner == "0") {
            "https://api.boarding.example/api/Cashflow/all_employee"
        } else {
            "https://api.boarding.example/api/Cashflow/all"
        }

        val params = RequestParams()
        // The bare dates are widened to cover whole days: a start of D becomes "D 00:00:00" and an
        // end of E becomes "E 23:59:59", so entries on the end day are included.
        params.put("start_date", "$startDate 00:00:00")
        params.put("endDate", "$endDate 23:59:59")
        Log.d(TAG, "url $url params $params")
        client.addHeader("Authorization",owner.token)
        client.get(url,params,
            object : AsyncHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                    try {
                        val result = String(responseBody)
                        Log.d(TAG, result)
                        // A body that is not valid JSON for ResponseModel throws here and is
                        // turned into the code 300 message below.
                        val responseObject = Gson().fromJson(result, ResponseModel::class.java)
                        _responseModel.postValue(responseObject)
                    }catch (e: Exception) {
                        _responseModel.postValue(
                            ResponseModel(
                                status = false,
                                message = "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"
                            )
                        )
                    } finally {
                        // isLoading is set with setValue but the response with postValue, so
                        // observers see loading end before the new response arrives.
                        _isLoading.value = false
                    }


                }

                override fun onFailure(statusCode: Int, headers: Array<Header>?, responseBody: ByteArray?, error: Throwable?) {
                    _isLoading.value = false
                    Log.e(TAG,"error load Info")
                    // Status 0 means no HTTP response came back at all and is reported as a
                    // connection problem. Any HTTP error status gets the code 100 message.
                    when(statusCode) {
                        0 -> {
                            _responseModel.postValue(ResponseModel(status = false
                                ,"Koneksi anda bermasalah\nCoba lagi"))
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
