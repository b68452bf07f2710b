/*
 * Fetches one owner's wallet data from the REST API and publishes the parsed reply and a loading
 * flag through LiveData. setOwner must be called before getData. setStatus is also needed when the
 * owner's isOwner is "0", because only that branch reads status. Every outcome becomes a
 * ResponseModel posted to responseModel: a successful parse, a parse error, or an HTTP failure,
 * the last two with status false.
 */
package amat.juragankost.online.ui.manage.booking

import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.ResponseModel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler

import cz.msebera.android.httpclient.Header

class WalletViewModel:ViewModel() {
    companion object{
        const val TAG = "WalletViewModel"
    }

    /**
     * Only this class writes the backing field, and observers get the read-only responseModel
     * view.
     */
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel:LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading:LiveData<Boolean> = _isLoading

    /**
     * Reading this before setOwner throws UninitializedPropertyAccessException, so getData depends
     * on it being set first.
     */
    private lateinit var owner: OwnerEntity
    /**
     * Read only when owner.isOwner is "0", so other owners never need setStatus.
     */
    private lateinit var status: String

    fun setOwner(owner: OwnerEntity) {
        this.owner = owner
    }
    fun setStatus(status: String) {
        this.status = status
    }

    fun getData() {
        _isLoading.value = true
        val client = AsyncHttpClient()
        var url: String
        // With isOwner "0", status "in" picks employee_wallet_in and "out" picks
        // employee_wallet_out. Any other status, for example "all", picks wallet_balance. Any
        // other isOwner value always gets wallet_balance whatever the status.
        if (owner.isOwner == "0"){
            url = when (status) {
                "in" -> {
                    "Wallet/employee_wallet_in"
                }
                "out" -> {
                    "Wallet/employee_wallet_out"
                }
                else -> {
                    "Wallet/wallet_balance"
                }
            }
        } else {
            url = "Wallet/wallet_balance"
        }

        // The relative path chosen above gets the API base prefixed here.
        url = "https://api.rentalrooms.example/api/$url"
        Log.d(TAG, "url $url ")

        // The owner's token is sent as the Authorization header value exactly as stored.
        client.addHeader("Authorization", owner.token)
        client.get(url,object : AsyncHttpResponseHandler() {
            override fun onSuccess(statusCode: Int, headers: Array<Header>, responseBody: ByteArray) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    // The body is parsed straight into ResponseModel, and malformed JSON throws
                    // into the catch below.
                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)




                    _responseModel.postValue(responseModel)
                    _isLoading.value = false
                }catch (e:Exception){
                    // A parse failure is turned into a failed ResponseModel, so observers still
                    // get exactly one response per request.
                    val responseModel = ResponseModel(false,"Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModel.postValue(responseModel)

                }finally {
                    // The loading flag is cleared here too, even when parsing threw.
                    _isLoading.value = false
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _isLoading.value = false
                Log.e(TAG, "error load Info")
                // A status code of 0 means no HTTP response arrived, so the retry message is
                // posted. Any real HTTP error status gets the code 100 message instead.
                if (statusCode == 0) {
                    val responseModel = ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(responseModel!!)
                } else {
                    val responseModel = ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(responseModel!!)
                }
            }
        })

    }


}
