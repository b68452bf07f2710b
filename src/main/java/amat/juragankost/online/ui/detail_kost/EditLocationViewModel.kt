/*
 * Fetches region data for one id and exposes the parsed reply and a loading flag as LiveData for
 * an observing screen. setId must be called before getWilayah, because id is lateinit and is sent
 * as a query parameter. Every outcome posts a ResponseModel: a parsed reply, a parse error or an
 * HTTP failure. So observers always receive a status and a message.
 */
package amat.juragankost.online.ui.detail_kost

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

class EditLocationViewModel : ViewModel() {

    internal lateinit var id:String

    fun setId(id: String) {
        this.id = id
    }

    private  val _responseModel=MutableLiveData<ResponseModel>()
    val responseModel:LiveData<ResponseModel> =_responseModel
    private val _isLoading=MutableLiveData<Boolean>()
    val isLoading:LiveData<Boolean> =_isLoading
    fun getWilayah() {
        val requestParams = RequestParams()
        // Throws if setId was not called first, since id is lateinit.
        requestParams.put("id",id)
        _isLoading.value=true
        val client = AsyncHttpClient()
        Log.d(TAG,"url "+"https://apix.roomhub.example/api/wilayah"+" id "+id)
        client.get("https://apix.roomhub.example/api/wilayah", requestParams,object : AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?
            ) {
                try {
                    val result=String(responseBody!!)
                    Log.d(TAG,result)
                    _responseModel.postValue(Gson().fromJson(result, ResponseModel::class.java))
                }catch (exception:Exception) {
                    // Reached on a null body or JSON that cannot be parsed; it becomes a failed
                    // model carrying the code 300 message.
                    _responseModel.postValue(ResponseModel( false,
                        "Maaf koneksi bermasalah kode 300. Hubungi Customer Service"))
                }finally {
                    // The finally block clears the loading flag whether parsing succeeded or not.
                    _isLoading.value=false
                }
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _isLoading.value=false
                Log.e(TAG,"error load Info")
                // A zero status means no server response was received, so the user is asked to
                // retry; any other failure code gets the code 100 message.
                if (statusCode==0){
                    _responseModel.postValue(ResponseModel(
                        false,"Koneksi anda bermasalah\nCoba lagi") )
                }else{
                    _responseModel.postValue(ResponseModel( false, "Maaf koneksi bermasalah kode 100"))
                }
            }
        })
    }
    companion object{
        const val TAG="EditLocationViewModel"
    }
}
