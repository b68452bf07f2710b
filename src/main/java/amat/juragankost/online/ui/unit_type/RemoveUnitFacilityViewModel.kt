/*
 * Loads the facility list of one unit type for RemoveUnitFacilityActivity. The activity must call
 * setUnitUUID and setToken before getFacility, which sends a GET with the unit type uuid and the
 * token. Every outcome ends up in responseModel: the parsed server reply, or a status-false model
 * carrying a message for a parse error or a network failure. isLoading is true while the request
 * runs.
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

class RemoveUnitFacilityViewModel : ViewModel() {

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * lateinit, so calling getFacility before both setters have run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var uuid: String
    private lateinit var token: String

    fun setUnitUUID(uuid: String) {
        this.uuid = uuid
    }

    fun setToken(token: String) {
        this.token = token
    }

    fun getFacility() {
        // The unit type is sent as the uuidUnitType query parameter.
        val params = RequestParams().apply {
            put("uuidUnitType", uuid)
        }
        // Observed by the activity, which shows the progress bar and hides the message while this
        // is true.
        _isLoading.value = true
        val client = AsyncHttpClient()
        val url = "https://backend.example/api/UnitTypeFacility"
        Log.d(TAG, "url $url")
        client.addHeader("Authorization", token)
        client.get(url, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                try {
                    val respon = String(responseBody, Charsets.UTF_8)
                    Log.d(TAG, respon)
                    val result = Gson().fromJson(respon, ResponseModel::class.java)
                    // This value is set synchronously, but the result goes through postValue, so
                    // observers see loading end before the response arrives.
                    _isLoading.value = false
                    _responseModel.postValue(result)
                } catch (e: Exception) {
                    // A body that cannot be decoded becomes a failed model carrying the error code
                    // 300 message; the activity shows it as the list message and as a toast.
                    val model = ResponseModel(
                        false,
                        "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"
                    )
                    _responseModel.postValue(model)
                } finally {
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
                Log.e(TAG, "error load Info")
                // A status of 0 means no response was received, so it is reported as a connection
                // problem; any HTTP error status becomes the code 100 message.
                if (statusCode == 0) {
                    val model =
                        ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(model)
                } else {
                    val model =
                        ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(model)
                }
            }
        })
    }

    companion object {
        const val TAG = "RemoveNearbyViewModel"
    }
}
