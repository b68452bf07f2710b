/*
 * Loads wallet data for the signed-in owner or employee and publishes the reply and a loading flag
 * as LiveData. setOwner must run before getData. The endpoint chosen depends on the owner's
 * isOwner flag and, for employees, on the status set through setStatus. The request sends no query
 * parameters, only the owner's token as the Authorization header, and every outcome ends in one
 * responseModel value.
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

import cz.msebera.android.httpclient.Header

class WalletViewModel : ViewModel() {
    companion object {
        const val TAG = "WalletViewModel"
    }

    private lateinit var owner: OwnerEntity
    /**
     * Read only when isOwner is "0", so for owners it may stay unset without getData throwing.
     */
    private lateinit var status: String
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    fun setOwner(owner: OwnerEntity) {
        this.owner = owner
    }

    fun setStatus(status: String) {
        this.status = status
    }

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Sets the loading flag with value, so it must be called on the main thread. Each call makes a
     * new client, and overlapping calls may finish in any order.
     */
    fun getData() {
        _isLoading.value = true

        val client = AsyncHttpClient()
        // Employees (isOwner == "0") get the in/out wallet endpoints; owners always get the balance
        val url: String by lazy {
            if (owner.isOwner == "0") {
                if (status == "in") "Wallet/employee_wallet_in"
                else if (status == "out") "Wallet/employee_wallet_out"
                else "Wallet/wallet_balance"
            } else {
                "Wallet/wallet_balance"
            }
        }
        // For an employee with status "in", this becomes the base API path followed by
        // Wallet/employee_wallet_in.
        val urlFull: String = "https://api.backend.example/api/" + url
        Log.d(TAG, "url $urlFull ")
        client.addHeader("Authorization", owner.token)
        client.get(urlFull, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray
            ) {
                try {
                    val result = String(responseBody)
                    Log.d(TAG, result)
                    val gson = Gson()
                    val msg: ResponseModel = gson
                        .fromJson(result, ResponseModel::class.java)
                    _responseModel.postValue(msg)
                    // The finally block sets the same flag again, so it is false after both the
                    // parsed and the failed-parse paths.
                    _isLoading.value = false
                } catch (e: Exception) {
                    val model = ResponseModel(
                        status = false,
                        message = "Maaf koneksi bermasalah kode 300. Hubungi Customer Service",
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

                // Status 0 means no HTTP reply was received and gets the retry message; every
                // other failing status gets the code 100 message.
                if (statusCode == 0) {

                    val model = ResponseModel(
                        status = false,
                        message = "Koneksi anda bermasalah\nCoba lagi",
                    )

                    _responseModel.postValue(model)

                } else {

                    val model = ResponseModel(
                        status = false,
                        message = "Maaf koneksi bermasalah kode 100",
                    )

                    _responseModel.postValue(model)

                }

            }
        })
    }
}
