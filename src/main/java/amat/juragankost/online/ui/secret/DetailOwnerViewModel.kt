/*
 * Loads an owner's detail by owner id and reports it as a ResponseModel and a loading flag, both
 * read by DetailOwnerActivity. detail may be called repeatedly, and each call sends one GET
 * request. Loading is turned off on success and on HTTP failure. A ResponseModel is posted in both
 * cases, with a fixed failure message whenever the body cannot be turned into one.
 */
package amat.juragankost.online.ui.secret

import amat.juragankost.online.data.response.ResponseModel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import kotlin.text.Charsets

class DetailOwnerViewModel : ViewModel() {

    companion object {
        const val TAG = "DetailViewModel"
    }

    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    fun detail(ownerId: String) {
        _isLoading.value = true
        val params = RequestParams()
        params.put("owner_id", ownerId)
        val client = AsyncHttpClient()
        val URL = "https://api.boarding.example/api/kost/detail_kost"
        Log.d(TAG, "url $URL ownerId $ownerId")
        client.get(URL, params, object : AsyncHttpResponseHandler() {

            override fun onSuccess(stausCode: Int, headers: Array<out Header>, res: ByteArray) {
                // The body is decoded explicitly as UTF-8.
                val result = res.toString(charset = Charsets.UTF_8)
                Log.d(TAG, result)
                val gson = Gson()
                // Only a JsonParseException is caught here; it is logged and turned into null.
                val responseModel = try {
                    gson.fromJson(result, ResponseModel::class.java)
                } catch (e: JsonParseException) {
                    Log.e(TAG, "error parse Info", e)
                    null
                }
                // A null from the catch, or from Gson on an empty body, falls back to the code 100
                // message, the same one a non-zero HTTP failure uses.
                _responseModel.postValue(
                    responseModel ?: ResponseModel(false, "Maaf koneksi bermasalah kode 100")
                )
                // This is set after the post, yet observers see it first because the posted value
                // is delivered later.
                _isLoading.value = false
            }

            override fun onFailure(
                stausCode: Int,
                headers: Array<out Header>?,
                res: ByteArray?,
                error: Throwable?
            ) {
                _isLoading.value = false
                Log.e(TAG, "error load Info")
                // Status 0 means no HTTP response came back; a reply such as 500 takes the else
                // branch.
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
