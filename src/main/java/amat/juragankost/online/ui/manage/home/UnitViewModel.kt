/*
 * Loads a boarding house's unit list, single-unit details and unit counts from a remote API and
 * publishes each parsed ResponseModel through its own LiveData. setIdKost and setToken must be
 * called before any fetch, because reading an unset lateinit field throws. getData sends the kost
 * id and the current filter, and a successfully parsed reply chains into getCount, so the count is
 * requested only after the list arrives. Every request builds its own AsyncHttpClient and sends
 * the token as the Authorization header. Failures become a ResponseModel built with false and a
 * message: statusCode 0 gives a retry prompt, any other status gives "kode 100", and a parse
 * exception gives "kode 300".
 */
package amat.juragankost.online.ui.manage.home

import amat.juragankost.online.data.FilterEntity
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

class UnitViewModel : ViewModel() {
    companion object{
        const val TAG = "UnitViewModel"
    }
    /**
     * Both lateinit ids are set only through their setters. Each fetch reads them without
     * checking, so calling a fetch first throws UninitializedPropertyAccessException.
     */
    private lateinit var idKost:String
    private lateinit var token:String
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel : LiveData<ResponseModel> = _responseModel
    private val _responseModelCount = MutableLiveData<ResponseModel>()
    val responseModelCount : LiveData<ResponseModel> = _responseModelCount
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading : LiveData<Boolean> = _isLoading
    private val _responseModelDetail = MutableLiveData<ResponseModel>()
    val responseModelDetail : LiveData<ResponseModel> = _responseModelDetail
    private val _isLoadingDetail = MutableLiveData<Boolean>()
    val isLoadingDetail : LiveData<Boolean> = _isLoadingDetail

    /**
     * Starts as a default FilterEntity. Its value is sent as unit_status_id by getData, so a new
     * filter only takes effect on the next getData call.
     */
    private var filterSelected = FilterEntity()
    var filter : FilterEntity
        get() = filterSelected
        set(value) {
            this.filterSelected = value
        }

    fun setIdKost(idKost:String){
        this.idKost = idKost
    }

    fun setToken(token:String){
        this.token = token
    }

    fun getData(){
        _isLoading.value = true
        val client = AsyncHttpClient()
        val params = RequestParams()
        params.put("kost_id", idKost)
        params.put("unit_status_id", filterSelected.value)
        // Only filter value "5" adds the extra status=2 parameter; every other value sends
        // unit_status_id alone.
        if(filterSelected.value == "5"){
            params.put("status", "2")
        }
        Log.d(TAG, "url https://api.boardinghouse.example/api/Unit/init params $params")
        client.addHeader("Authorization",this.token)
        client.get("https://api.boardinghouse.example/api/Unit/init",params,object : AsyncHttpResponseHandler(){
            // The loading flag is assigned with value, which LiveData allows only on the main
            // thread, while results go out with postValue, which works from any thread.
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {
                try{
                    val json = responseBody.toString(Charsets.UTF_8)
                    Log.d(TAG,json)
                    val data  = Gson().fromJson(json,ResponseModel::class.java)
                    _responseModel.postValue(data)
                    // The count request is sent only when parsing succeeds. If Gson throws, the
                    // catch posts the error and no count is fetched. _isLoading is cleared in
                    // finally after this call, so it does not wait for the count reply.
                    getCount()
                }catch (e:Exception){
                    val data = ResponseModel(false, "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModel.postValue(data)
                }finally {
                    _isLoading.value = false
                }

            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                _isLoading.value = false
                Log.e(TAG, "error load Info")
                // A statusCode of 0 means no HTTP response was received, so the user is asked to
                // retry. Any real HTTP error status falls to the "kode 100" branch.
                if(statusCode == 0){
                    val data = ResponseModel(false,"Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(data)
                }else{
                    val data = ResponseModel(false,"Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(data)
                }
            }
        })
    }
    /**
     * Calls the same init endpoint as getData, but with a uuid and without the filter. Results go
     * to separate LiveData and a separate loading flag, so a detail reply never overwrites the
     * list.
     */
    fun getDataDetail(uuid:String){
        _isLoadingDetail.value = true
        val client = AsyncHttpClient()
        val params = RequestParams()
        params.put("uuid", uuid)
        params.put("kost_id", idKost)
        Log.d(TAG,"url https://api.boardinghouse.example/api/Unit/init")
        client.addHeader("Authorization",token)
        client.get("https://api.boardinghouse.example/api/Unit/init",params,object : AsyncHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {
                try{
                    val json = responseBody.toString(Charsets.UTF_8)
                    Log.d(TAG,json)
                    val data  = Gson().fromJson(json,ResponseModel::class.java)
                    _responseModelDetail.postValue(data)
                }catch (e:Exception){
                    val data = ResponseModel(false, "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModelDetail.postValue(data)
                }finally {
                    _isLoadingDetail.value = false
                }

            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                _isLoadingDetail.value = false
                Log.e(TAG, "error load Info")
                if(statusCode == 0){
                    val data = ResponseModel(false,"Koneksi anda bermasalah\nCoba lagi")
                    _responseModelDetail.postValue(data)
                }else{
                    val data = ResponseModel(false,"Maaf koneksi bermasalah kode 100")
                    _responseModelDetail.postValue(data)
                }
            }
        })
    }
    /**
     * Sets no loading flag, so observers only see the result in responseModelCount. It can run on
     * its own, or it is chained from a successful getData.
     */
    fun getCount(){

        val client = AsyncHttpClient()
        val params = RequestParams()
        params.put("kost_id", idKost)
        Log.d(TAG,"url https://api.boardinghouse.example/api/Unit/count $params")
        client.addHeader("Authorization",token)
        client.get("https://api.boardinghouse.example/api/Unit/count",params,object : AsyncHttpResponseHandler(){
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {

                val json = responseBody.toString(Charsets.UTF_8)
                try{

                    Log.d(TAG,json)
                    val data  = Gson().fromJson(json,ResponseModel::class.java)
                    _responseModelCount.postValue(data)
                }catch (e:Exception){
                    val data = ResponseModel(false, "Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModelCount.postValue(data)

                }

            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                Log.e(TAG, "error load Info")
                if(statusCode == 0){
                    val data = ResponseModel(false,"Koneksi anda bermasalah\nCoba lagi")
                    _responseModelCount.postValue(data)
                }else{
                    val data = ResponseModel(false,"Maaf koneksi bermasalah kode 100")
                    _responseModelCount.postValue(data)
                }
            }
        })
    }
}
