/*
 * Holds the cash-flow screen's request inputs and publishes the results of two authorized GET
 * calls as LiveData. Callers must first set the token, kost id and date range through the setters.
 * getData then fetches the cash-flow data into responseModel and toggles isLoading around the
 * request. getReportOnline asks the server to build a report and publishes the file URL in urlFile
 * and its progress in statusReport. Both requests read the same four fields, and every failure
 * path is turned into a ResponseModel or StatusProgress carrying a message instead of being
 * thrown.
 */
package amat.juragankost.online.ui.manage.home

import amat.juragankost.dataClass.Progress
import amat.juragankost.dataClass.StatusProgress
import amat.juragankost.online.data.response.ReportResponse
import amat.juragankost.online.data.response.ResponseModel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import kotlinx.coroutines.launch

class CashFLowViewModel: ViewModel(){

    companion object {
        const val TAG = "CashFlowViewModel"
    }
    /**
     * These four fields are filled only by the setters. Reading one before its setter runs throws
     * UninitializedPropertyAccessException, so getData needs all four set and getReportOnline
     * needs all four as well.
     */
    private lateinit var token: String
    private lateinit var startDate: String
    private lateinit var endDate: String
    private lateinit var idKost: String

    /**
     * Each private MutableLiveData is written only inside this class and reaches observers through
     * the read-only LiveData declared beside it.
     */
    private val _responseModel = MutableLiveData<ResponseModel>()
    val responseModel: LiveData<ResponseModel> = _responseModel

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _urlFile = MutableLiveData<String>()
    val urlFile: LiveData<String> = _urlFile

    private val _statusReport = MutableLiveData<StatusProgress>()
    val statusReport: LiveData<StatusProgress> = _statusReport

    fun setStartDate(startDate: String){
        this.startDate = startDate
    }

    fun setEndDate(endDate: String){
        this.endDate = endDate
    }

    fun setIdKost(idKost: String){
        this.idKost = idKost
    }

    fun setToken(token: String){
        this.token = token
    }

    /**
     * Starts an asynchronous request and returns at once, so the outcome arrives later in
     * responseModel. isLoading is set true here and set false again in whichever callback runs.
     */
    fun getData(){
        _isLoading.value = true
        val params = RequestParams()
        params.put("kost_id",idKost)
        // Dates are widened to whole days: a date value D is sent as "D 00:00:00" for the start
        // and "D 23:59:59" for the end, so both boundary days are covered.
        params.put("start_date",startDate+" 00:00:00")
        params.put("endDate",endDate+" 23:59:59")
        Log.d(TAG,"url https://api.lodging.example/api/Cashflow")
        val client = AsyncHttpClient()
        client.addHeader("Authorization",token)
        client.get("https://api.lodging.example/api/Cashflow",params,object : AsyncHttpResponseHandler()
        {
            override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {

                try {

                    val result = String(responseBody)
                    Log.d(TAG, result)
                    // Any exception in this block, including a body that does not parse as
                    // ResponseModel, falls into the catch and becomes a failed ResponseModel, so
                    // observers still receive a value.
                    val responseObject = Gson().fromJson(result,ResponseModel::class.java)
                    _responseModel.postValue(responseObject)
                }catch (e: Exception)
                {
                    val responseObject = ResponseModel(false,"Maaf koneksi bermasalah kode 300. Hubungi Customer Service")
                    _responseModel.postValue(responseObject)
                }
                finally {
                    // The finally block clears the loading flag whether parsing succeeded or not.
                    _isLoading.value = false
                }
            }

            override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                _isLoading.value = false
                Log.e(TAG,"error load Info")
                // Status 0 means no HTTP response was received, so the message points at the
                // user's connection. Any other failure status gets the coded message instead.
                if (statusCode == 0){
                    val responseObject = ResponseModel(false,"Koneksi anda bermasalah\nCoba lagi")
                    _responseModel.postValue(responseObject)
                }
                else
                {
                    val responseObject = ResponseModel(false,"Maaf koneksi bermasalah kode 100")
                    _responseModel.postValue(responseObject)
                }
            }
        })
    }

    /**
     * Uses the same inputs as getData plus kostName, and reports progress through statusReport as
     * Loading, then Success or Failed. The coroutine only posts Loading and starts the request;
     * the result arrives in the handler callbacks after the launched block has already finished.
     */
    fun getReportOnline(kostName: String){
        viewModelScope.launch {
            _statusReport.postValue(StatusProgress(Progress.Loading,"Mendapatkan Data Transaksi"))
            val params = RequestParams()
            params.put("kost_Name",kostName)
            params.put("kost_id",idKost)
            params.put("start_date",startDate+" 00:00:00")
            params.put("endDate",endDate+" 23:59:59")
            Log.d("CashFlowViewModel","url https://api.lodging.example/api/Report/cashFlow")
            val client = AsyncHttpClient()
            client.addHeader("Authorization",token)
            client.get("https://api.lodging.example/api/Report/cashFlow",params,object : AsyncHttpResponseHandler(){
                override fun onSuccess(statusCode: Int, headers: Array<out Header>, responseBody: ByteArray) {
                    try {
                        val result = String(responseBody)
                        Log.d(TAG, result)
                        val gson = Gson()
                        val responseObject = gson.fromJson(result,ResponseModel::class.java)
                        // The nested data is parsed into ReportResponse only when status is true.
                        // An empty urlFile still ends as Failed even though the server reported
                        // success.
                        if (responseObject.status) {
                            val data = gson.fromJson(responseObject.data as JsonElement,ReportResponse::class.java)
                            _urlFile.value = data.urlFile
                            if (data.urlFile == "")
                            {
                                _statusReport.value = StatusProgress(Progress.Failed,"Gagal Membuat File Kode 100")
                            }
                            else{
                                _statusReport.value = StatusProgress(Progress.Success,responseObject.message)
                            }
                        } else {
                            _statusReport.postValue(StatusProgress(Progress.Failed,"Gagal Membuat File "+responseObject.message))
                        }
                    }catch (e: Exception){
                        // Also catches the case where data is not a JsonElement, because the cast
                        // above throws.
                        _statusReport.postValue(StatusProgress(Progress.Failed,"Gagal Membuat File "+e.message))
                    }
                }

                override fun onFailure(statusCode: Int, headers: Array<out Header>?, responseBody: ByteArray?, error: Throwable?) {
                    if (statusCode == 0){
                        // For status 0, any response body is appended to the message as text; a
                        // null body adds nothing.
                        _statusReport.postValue(StatusProgress(Progress.Failed,"harus memiliki jaringan internet"+(responseBody?.let { String(it) } ?: "")))
                    }else{
                        _statusReport.postValue(StatusProgress(Progress.Failed,"Gagal Membuat File Kode 500"))
                    }
                }

            })
        }
    }

}
