/*
 * Loads the owner's profile with an authorized GET request and exposes the result through two
 * LiveData streams. responseModel carries either the parsed server response or a failure
 * ResponseModel, and isLoading turns true when the request starts and false when it ends. setToken
 * must be called before get, since token is lateinit and would throw otherwise. Each call to get
 * builds a new client, so repeated calls send independent requests.
 */
package amat.juragankost.online.ui.user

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

class ProfileViewModel : ViewModel() {

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    /**
     * Must be set through setToken before get runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var token : String

    fun setToken(token: String){
        this.token = token
    }

    fun get(){


        val params = RequestParams()
        // value is set synchronously, so get must be called on the main thread.
        _isLoading.value = true

        val client = AsyncHttpClient()
        Log.d(TAG, "url https://api.example/api/owner")
        // The token is sent unchanged as the whole Authorization header value, with no prefix
        // added.
        client.addHeader("Authorization", token)
        client.get("https://api.example/api/owner", params, object : AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<Header>,
                responseBody: ByteArray
            ) {

                try {
                    val result = String(responseBody)

                    Log.d(TAG, result)


                    val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                    _isLoading.value = false
                    // postValue delivers later on the main thread, while isLoading is set at once.
                    // Observers can therefore see loading end before the response arrives.
                    _responseModel.postValue(responseModel)


                }catch (e : Exception){
                    // A body that cannot be parsed becomes a failed ResponseModel with the code
                    // 300 message.
                    val error = ResponseModel(false, "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModel.postValue(error)
                } finally {
                    // Runs after both the try and the catch, so loading always ends even when
                    // parsing throws.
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
                // Zero means no HTTP status was received and is reported as a connection problem.
                // Any other status gets the code 100 message.
                if(statusCode == 0){
                    val errorResponse =  ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(errorResponse)
                }else{
                    val errorResponse =  ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(errorResponse)
                }

            }

        })
    }

    companion object{
        const val TAG = "ProfilViewModel"
    }
}
