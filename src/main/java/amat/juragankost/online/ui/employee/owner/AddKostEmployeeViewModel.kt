/*
 * Loads, for the employee id set by the activity, the list of kosts from the server and exposes
 * the outcome through two LiveData streams: isLoading and responseModel. setToken must be called
 * before getData, because token is lateinit. Every outcome, whether a parsed reply, a parse error
 * or a network failure, ends as a ResponseModel, so the activity handles a single stream. On
 * failures status is false and message holds the text to show.
 */
package amat.juragankost.online.ui.employee.owner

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

class AddKostEmployeeViewModel() : ViewModel() {

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Calling getData before setToken throws UninitializedPropertyAccessException here.
     */
    private lateinit var token: String
    /**
     * Defaults to an empty string, so the request is sent with an empty employee_id if
     * setEmployeeId was never called.
     */
    private var employeeId = ""

    fun setToken(token: String) {
        this.token = token
    }

    fun setEmployeeId(id: String) {
        employeeId = id
    }

    fun getEmployeeId() = employeeId

    fun getData() {
        // setValue must be called on the main thread, so getData has to be called from the UI.
        _isLoading.value = true
        val client = AsyncHttpClient()
        val params = RequestParams().apply {
            put("employee_id", employeeId)
        }

        Log.d(TAG, "url https://api.backend.example/api/KostEmployee/not_in_kost_employee params $params")
        client.addHeader("Authorization", token)
        client.get(
            "https://api.backend.example/api/KostEmployee/not_in_kost_employee",
            params,
            object : AsyncHttpResponseHandler() {
                override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {
                    val result = String(responseBody)
                    try {
                        Log.d(TAG, result)
                        val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                        // postValue delivers on a later main-thread pass, so observers see
                        // isLoading become false (set in finally) before they see this response.
                        _responseModel.postValue(responseModel)
                    } catch (e: Exception) {
                        // A body that does not parse as ResponseModel is replaced by a
                        // status-false model carrying the code 300 text.
                        val responseModel = ResponseModel(false, "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                        _responseModel.postValue(responseModel)
                    } finally {
                        // setValue here relies on the handler delivering callbacks on the thread
                        // that created it, which is the main thread when getData is called from
                        // the UI.
                        _isLoading.value = false
                    }
                }

                override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                    _isLoading.value = false
                    val result = "error load Info"
                    Log.e(TAG, result)
                    // Status 0 means no HTTP response was received; any other failure status is
                    // reported with the code 100 message.
                    if (statusCode == 0) {
                        val responseModel = ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                        _responseModel.postValue(responseModel)
                    }else{
                        val responseModel = ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                        _responseModel.postValue(responseModel)
                    }
                }
            }
        )
    }

    companion object {
        const val TAG = "AddKostEmployee"
    }
}
