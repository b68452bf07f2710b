/*
 * Fetches one kost preview by uuid and reports the outcome through a loading flag and a
 * ResponseModel. setSelected must run before getKost, because getKost reads the lateinit uuid and
 * throws if it was never set. Each getKost call turns loading on and sends one GET request.
 * Whether the body parses, fails to parse or the request fails, loading is turned off and a
 * ResponseModel is posted for observers.
 */
package amat.juragankost.online.ui.preview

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

class PreviewKostViewModel() : ViewModel() {

    companion object {
        const val TAG = "DetailKostViewModel"
    }

    /**
     * Set by setSelected and sent as the uuidKost query parameter.
     */
    private lateinit var uuid: String
    fun setSelected(uuid: String) {
        this.uuid = uuid
    }

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    fun getKost() {
        val params = RequestParams()
        params.put("uuidKost", uuid)
        _isLoading.value = true
        val client = AsyncHttpClient()
        val URL = "https://api.boarding.example/api/kost/kostpreview"
        Log.d(TAG, "url $URL uuid $uuid")
        client.get(URL, params, object : AsyncHttpResponseHandler() {
            override fun onSuccess(stausCode: Int, headers: Array<out Header>, res: ByteArray) {
                // Any exception while decoding or parsing the body, not only a JSON error, lands
                // in the catch and is reported as the code 300 message instead of escaping the
                // callback.
                try {
                    val result = String(res)
                    Log.d(TAG, result)
                    val gson = Gson()
                    val responseModel = gson.fromJson(result, ResponseModel::class.java)
                    _responseModel.postValue(responseModel)
                } catch (e: Exception) {
                    val responseModel = ResponseModel(
                        false,
                        "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"
                    )
                    _responseModel.postValue(responseModel)
                } finally {
                    // The loading flag is set directly while the result is posted, so observers
                    // see loading turn off before the result arrives.
                    _isLoading.value = false
                }
            }

            override fun onFailure(
                stausCode: Int,
                headers: Array<out Header>?,
                res: ByteArray?,
                error: Throwable?
            ) {
                _isLoading.value = false
                Log.e(TAG, "error load Info")
                // A status of 0 means no HTTP status came back and is shown as the retry message;
                // a real code such as 404 or 500 maps to the code 100 message.
                if (stausCode == 0) {
                    val responseModel =
                        ResponseModel(false, "Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(responseModel)
                } else {
                    val responseModel =
                        ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(responseModel)

                }


            }
        })


    }

}
