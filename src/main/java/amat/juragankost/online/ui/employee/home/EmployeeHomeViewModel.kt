/*
 * Fetches employee data from a remote API and exposes the parsed result and a loading flag as
 * LiveData for the UI to observe. Callers must call setToken before getData, because getData reads
 * the token for its Authorization header. Every outcome of getData (success, parse failure or
 * network failure) posts exactly one ResponseModel and clears the loading flag, so observers
 * always get a reply. updateTokenFirebase is separate: it sends a token update and only logs the
 * result.
 */
package amat.juragankost.online.ui.employee.home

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

class EmployeeHomeViewModel : ViewModel() {

    companion object{
        const val TAG = "EmployeeViewModel"
    }

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Declared lateinit, so calling getData before setToken throws
     * UninitializedPropertyAccessException instead of sending a request.
     */
    private lateinit var token: String

    fun setToken(token: String){
        this.token = token
    }

    fun getData(){
        // Set before the request starts; each callback path below resets it to false.
        _isLoading.value = true
        val client = AsyncHttpClient()
        val url = "https://api.boardinghouse.example/api/kost/kostemployee"
        Log.d(TAG, "url $url")
        // The token is used as the whole header value, with no scheme prefix added.
        client.addHeader("Authorization", token)
        client.get(url, object : AsyncHttpResponseHandler() {
            override fun onSuccess(statuscode: Int, headers: Array<out Header>, resBody: ByteArray) {
                try {
                    val resString = String(resBody)
                    Log.d(TAG, resString)

                    // Any exception from decoding or JSON parsing falls to the catch, which posts
                    // a failure model with code 300 instead, so observers still receive a result.
                    val resData: ResponseModel = Gson().fromJson(resString, ResponseModel::class.java)
                    _responseModel.postValue(resData)
                } catch (ex: Exception) {
                    val resData = ResponseModel(false, "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModel.postValue(resData)
                }finally {
                    // Placed in finally so the flag clears whether parsing succeeded or threw.
                    _isLoading.value = false
                }

            }

            override fun onFailure(statuscode: Int, headers: Array<Header>?, reposeByte: ByteArray?, ex: Throwable?) {
                _isLoading.value = false
                Log.e("addimage", "" + statuscode + ex)
                // A status of 0 selects the try-again-later message; any other failing status
                // selects the code 100 message.
                if (statuscode == 0) {
                    val res = ResponseModel(false, "Koneksi anda bermasalah\nCoba beberapa saat lagi")
                    _responseModel.postValue(res)
                }else {
                    val res = ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(res)
                }
            }
        })
    }

    /**
     * Uses the ownerToken argument, not the stored token, and never touches isLoading or
     * responseModel, so its outcome shows only in the log.
     */
    fun updateTokenFirebase(ownerToken: String, firebaseToken: String){
        val params = RequestParams()
        params.put("firebase_token", firebaseToken)

        val client = AsyncHttpClient()
        val url = "https://api.boardinghouse.example/api/Owner/token"
        client.addHeader("Authorization", ownerToken)
        // The value is in milliseconds, so 15000 is 15 seconds; getData keeps the client's default
        // timeout.
        client.setTimeout(15000)
        Log.d(
            TAG,
            "url $url"
        )

        client.put(url, params, object : AsyncHttpResponseHandler() {

            override fun onSuccess(statuscode: Int, headers: Array<out Header>, resBody: ByteArray) {
                try {
                    val resString = String(resBody)
                    val resData: ResponseModel = Gson().fromJson(resString, ResponseModel::class.java)
                    Log.d(TAG, "${resData.status}")

                } catch (ex: Exception) {
                    Log.e(TAG, "${ex.message}")
                }

            }

            override fun onFailure(statuscode: Int, headers: Array<Header>?, reposeByte: ByteArray?, ex: Throwable?) {
                Log.e(TAG, "" + statuscode + ex)

            }
        })
    }

}
