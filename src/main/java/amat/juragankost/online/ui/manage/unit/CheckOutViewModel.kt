/*
 * Sends a check-out request for one tenant to the remote API and exposes the outcome to the UI as
 * LiveData. Callers must first pass the tenant id and the owner record through the two setters,
 * then call get(). The owner's isOwner flag picks the endpoint, and the owner's token goes in the
 * Authorization header. Every outcome (a parsed reply, an unparsable body or a network failure)
 * ends as one ResponseModel posted to responseModel, while isLoading brackets the request.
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
import kotlin.text.Charsets

class CheckOutViewModel: ViewModel() {

    companion object{
        const val TAG = "CheckInViewModel"
    }
    /**
     * Sent as the uuid query parameter; get() throws UninitializedPropertyAccessException if
     * setIdTenant was never called.
     */
    private lateinit var idTenant: String

    /**
     * Supplies the endpoint choice and the auth token; like idTenant, it must be set before get()
     * runs.
     */
    private lateinit var owner: OwnerEntity

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading


    fun get(){

        val params = RequestParams()
        params.put("uuid", idTenant)

        // Set before the request starts; every callback path below resets it to false.
        _isLoading.value = true
        val client = AsyncHttpClient()
        var url = "https://api.example/api/"
        // Employees check out through a separate endpoint
        url += if(owner.isOwner == "0") "Tenant/checkout_employee" else "Tenant/checkout"
        Log.d(TAG, "url $url")
        client.addHeader("Authorization", owner.token)
        // A GET, so the params travel in the query string.
        client.get(url, params, object: AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                // Any exception while decoding or parsing the body, such as malformed JSON,
                // becomes a failure ResponseModel instead of escaping the handler.
                try{
                val result = String(responseBody, Charsets.UTF_8)
                Log.d(TAG, result)
                val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                _responseModel.postValue(responseModel)
                } catch (e: Exception){
                    val responseModel = ResponseModel(false, "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModel.postValue(responseModel)
                } finally {
                    // In finally so loading clears whether parsing succeeded or not.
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
                // Status 0 means no HTTP response arrived, so it is reported as a connection
                // problem; any server error status gets the generic message.
                if(statusCode == 0) {

                    val responseModel = ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(responseModel)
                } else{
                    val responseModel = ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(responseModel)
                }
            }

        })
    }

    fun setIdTenant(idTenant: String) {
        this.idTenant = idTenant
    }

    fun setOwner(owner: OwnerEntity) {
        this.owner = owner
    }

}
