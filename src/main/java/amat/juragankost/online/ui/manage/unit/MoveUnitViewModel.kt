/*
 * Calls the tenant move endpoint for one tenant and exposes the result through isLoading and
 * responseModel. setIdTenant and setOwner must both run before get(). get() sends a GET carrying
 * the id as uuid and the owner's token as Authorization, and chooses the endpoint from isOwner.
 * Every outcome ends as one ResponseModel: the parsed body, a code 300 message when parsing fails,
 * or a connection message when the request fails.
 */
package amat.juragankost.online.ui.manage.unit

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

class MoveUnitViewModel: ViewModel() {
    companion object {
        const val TAG = "MoveUnitViewModel"
    }

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> get() = _isLoading

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> get() = _responseModel

    /**
     * These fields are lateinit and have no defaults. Calling get() before both setters throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var idTenant: String
    private lateinit var owner: OwnerEntity

    fun setIdTenant(idTenant: String) {
        this.idTenant = idTenant
    }

    fun setOwner(owner: OwnerEntity) {
        this.owner = owner
    }

    /**
     * Each call builds a new client and request, so overlapping calls run independently and
     * whichever finishes last leaves its value in responseModel.
     */
    fun get() {
        val params = RequestParams()
        params.put("uuid", idTenant)

        // Setting the value directly means this call must be made on the main thread. The loading
        // flag rises before the request is sent.
        _isLoading.value = true

        // non-owner accounts use the employee endpoint
        val url = when(owner.isOwner) {
            "0" -> "https://api.rentals.example/api/Tenant/move_employee"
            else -> "https://api.rentals.example/api/Tenant/move"
        }

        Log.d(TAG, "url $url")
        val client = AsyncHttpClient()

        client.addHeader("Authorization", owner.token)
        client.get(url, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)

                    val responseProfile = Gson().fromJson(result, ResponseModel::class.java)

                    _responseModel.postValue(responseProfile)
                } catch (e: Exception) {
                    // Malformed JSON, or any other exception while reading the body, is turned
                    // into a failed result with the code 300 message.
                    _responseModel.postValue(
                        ResponseModel(
                            false,
                            "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"
                        )
                    )
                } finally {
                    // This clears loading after both success and parse failure. The result is
                    // posted asynchronously, so the flag can drop a moment before observers
                    // receive the response.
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

                // Status 0 signals that no HTTP response arrived at all, for example no network,
                // and gets the retry text. Any server status, such as 401 or 500, gets the code
                // 100 text.
                when(statusCode) {
                    0 -> {
                        _responseModel.postValue(
                            ResponseModel(
                                false,
                                "Koneksi anda bermasalah\nCoba lagi"
                            )
                        )
                    }
                    else -> {
                        _responseModel.postValue(
                            ResponseModel(
                                false,
                                "Maaf koneksi bermasalah kode 100"
                            )
                        )
                    }
                }
            }
        })
    }
}
