/*
 * Fetches the cash-flow history of one debt over HTTP and exposes it as LiveData for
 * CashFlowPiutangActivity. setPiutangId and setToken must be called before getData. getData sends
 * piutang_id as a query parameter and the token as the Authorization header. Every outcome posts
 * isLoading false and one ResponseModel: the parsed body on success, or a status-false model with
 * a fixed message on a parse error or failed request.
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

class CashFlowPiutangViewModel: ViewModel() {
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Both are lateinit, so if getData reads either one before its setter has run, it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var token: String
    private lateinit var piutangId: String

    companion object {
        const val TAG = "PaymentDebtViewModel"
    }

    fun setPiutangId(piutangId: String) {
        this.piutangId = piutangId
    }

    fun setToken(token: String) {
        this.token = token
    }

    fun getData() {
        val params = RequestParams()
        params.put("piutang_id", piutangId)
        // postValue works from any thread, so the same kind of call serves both here and inside
        // the response callbacks.
        _isLoading.postValue(true)
        // A new client is created for each call, so the Authorization header added below applies
        // only to this request.
        val client = AsyncHttpClient()
        Log.d(TAG, "url https://api.lodging.example/api/Cashflow/history_debt id $piutangId")
        client.addHeader("Authorization", token)
        client.get("https://api.lodging.example/api/Cashflow/history_debt", params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    // A body that does not parse into ResponseModel throws here and falls to the
                    // catch, which reports error code 300 instead.
                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                    _isLoading.postValue(false)
                    _responseModel.postValue(responseModel)
                } catch (e:Exception) {
                    val responseModel = ResponseModel(
                        status = false,
                        message = "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"
                    )
                    _isLoading.postValue(false)
                    _responseModel.postValue(responseModel)
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                // Loading is cleared before the error model is posted, so the spinner stops
                // whatever the failure kind.
                _isLoading.postValue(false)
                Log.e(TAG, "error load Info")
                // Status 0 means no HTTP response arrived at all, so the user is asked to retry.
                // Any real HTTP error status gets the code 100 message instead.
                if (statusCode == 0) {
                    val responseModel = ResponseModel(
                        status = false,
                        message = "Koneksi anda bermasalah\nCoba lagi"
                    )
                    _responseModel.postValue(responseModel)
                } else {
                    val responseModel = ResponseModel(
                        status = false,
                        message = "Maaf koneksi bermasalah kode 100"
                    )
                    _responseModel.postValue(responseModel)
                }
            }
        })
    }
}
