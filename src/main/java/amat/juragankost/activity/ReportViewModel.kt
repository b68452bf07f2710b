/*
 * Holds a cash-flow report's period, totals, user name and transaction list as LiveData, then
 * turns them into an upload that returns a file URL. A screen first fills the state through
 * setName and setDataReport and observes the exposed LiveData. Calling postReport then converts
 * each transaction into a JSON row with readable labels and posts it with the period, totals and
 * hashed name. Progress, success and failure are reported through statusReport, and the returned
 * link through urlFile.
 */
package amat.juragankost.activity

import amat.juragankost.dataClass.Progress
import amat.juragankost.dataClass.StatusProgress
import amat.juragankost.dataClass.Transaction
import amat.juragankost.online.data.response.ReportResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.utils.md5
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
import java.text.SimpleDateFormat
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each private MutableLiveData is paired with a read-only LiveData view, so observers cannot write
 * the state.
 */
class ReportViewModel: ViewModel() {

    private val _startDate = MutableLiveData<String>()
    val startDate: LiveData<String> = _startDate

    private val _endDate = MutableLiveData<String>()
    val endDate: LiveData<String> = _endDate

    private val _income = MutableLiveData<String>()
    val income: LiveData<String> = _income

    private val _outcome = MutableLiveData<String>()
    val outcome: LiveData<String> = _outcome

    private val _name = MutableLiveData<String>()
    val name: LiveData<String> = _name

    /**
     * Internal rather than private, so the URL can also be set from elsewhere in the same module.
     */
    internal val _urlFile = MutableLiveData<String>()
    val urlFile: LiveData<String> = _urlFile

    internal val _statusReport = MutableLiveData<StatusProgress>()
    val statusReport: LiveData<StatusProgress> = _statusReport

    private val _listDataReport = MutableLiveData<List<Transaction>>()
    val listDataReport: LiveData<List<Transaction>> = _listDataReport

    /**
     * Only the string fields the screen may read before setDataReport get an empty default. The
     * income, outcome and transaction list stay null until setDataReport runs.
     */
    init {
        _startDate.value = ""
        _urlFile.value = ""
        _endDate.value = ""
        _name.value = ""
    }

    fun setName(name: String) {
        this._name.value = name
    }

    /**
     * Must run before postReport, which reads the transaction list with a non-null assertion and
     * would throw on a null list.
     */
    fun setDataReport(listReport: List<Transaction>,startDate: String,endDate: String,income: String,outCome: String) {
        this._listDataReport.value = listReport
        this._startDate.value = startDate
        this._endDate.value = endDate
        this._income.value = income
        this._outCome(outCome)
    }

    private fun _outCome(outCome: String) {
        this._outcome.value = outCome
    }

    /**
     * Both formatters convert stored dates. Text in yyyy-MM-dd form is parsed and written back out
     * as dd/MM/yyyy.
     */
    fun postReport() {
        val fmtDB = SimpleDateFormat("yyyy-MM-dd")
        val fmtNew = SimpleDateFormat("dd/MM/yyyy")

        // viewModelScope runs on the main thread, so the plain value assignments here and in the
        // HTTP callbacks below are allowed.
        viewModelScope.launch {
            this@ReportViewModel._statusReport.value = StatusProgress(Progress.Loading,"Mendapatkan Data Transaksi")
            val dataObject = JSONObject()
            val arrayItemOfTable = JSONArray()

            // An empty list or a blank name both end in the same Failed status, and no request is
            // sent in either case.
            if (this@ReportViewModel._listDataReport.value!!.isNotEmpty()) {

                if (!this@ReportViewModel._name.value.isNullOrBlank()) {

                    this@ReportViewModel._listDataReport.value!!.forEach {
                        // Type code M becomes the income label and K the expense label. Any other
                        // code becomes an empty string.
                        val strType = when {
                            it.tipe == "M" -> "Pemasukan"
                            it.tipe == "K" -> "Pengeluaran"
                            else -> ""
                        }
                        // A payment type of 1 becomes the cash label and 2 the transfer label. Any
                        // other value becomes a dash.
                        val strTypePayment = when {
                            it.typePayment == 2 -> "Transfer"
                            it.typePayment == 1 -> "Tunai/Cash"
                            else -> "-"
                        }

                        // A note that is exactly "1" is sent as empty, and every other note is
                        // sent unchanged.
                        val notePayment = when {
                            it.notePayment == "1" -> ""
                            else -> it.notePayment
                        }

                        val dateTransaction = fmtDB.parse(it.dateTransaction)

                        val objectItemOfTable = JSONObject()
                        objectItemOfTable.put("DATE_TRANSACTION", if(dateTransaction != null) fmtNew.format(dateTransaction) else null)
                        objectItemOfTable.put("DESC_TRANSACTION",it.desc)
                        objectItemOfTable.put("TIPE",strType)
                        objectItemOfTable.put("NOMINAL",it.nominal)
                        objectItemOfTable.put("TIPE_PEMBAYARAN",strTypePayment)
                        objectItemOfTable.put("NOTE_PEMBAYARAN",notePayment)

                        arrayItemOfTable.put(objectItemOfTable)
                    }
                    // The rows are wrapped under a single TABLE_TRANSACTION key, so the data
                    // parameter carries one JSON object.
                    dataObject.put("TABLE_TRANSACTION", arrayItemOfTable)

                    val params = RequestParams()
                    params.put("startDate",this@ReportViewModel._startDate.value)
                    params.put("endDate",this@ReportViewModel._endDate.value)
                    params.put("income",this@ReportViewModel._income.value)
                    params.put("outcome",this@ReportViewModel._outcome.value)
                    // The name is never sent as plain text, only its md5 hash, which the extension
                    // computes on the string form.
                    params.put("name",this@ReportViewModel._name.value.toString().md5())
                    params.put("data",dataObject)


                    val httpClient = AsyncHttpClient()
                    // The second Loading message replaces the first just before the request goes
                    // out. This lets observers tell the building step from the upload step.
                    this@ReportViewModel._statusReport.value = StatusProgress(Progress.Loading,"Upload Data Transaksi")
                    httpClient.post("https://api.cashflow.example/api/offline/report/cash_flow",params,object : AsyncHttpResponseHandler() {
                        override fun onSuccess(statusCode: Int, headers: Array<Header>?,
                                               responseBody: ByteArray) {
                            try {
                                val response = String(responseBody)
                                Log.d("UserViewModel", response)
                                val gson = Gson()
                                val responseModel = gson.fromJson(response, ResponseModel::class.java)
                                // The data field is parsed a second time as ReportResponse, but
                                // only when the top-level status is true.
                                if (responseModel.status) {
                                    val dataResponse = gson.fromJson<ReportResponse>(responseModel.data as JsonElement,
                                        ReportResponse::class.java!!
                                    )
                                    // The URL is published before it is checked, so urlFile may
                                    // hold an empty string while statusReport reports a failure.
                                    this@ReportViewModel._urlFile.value = dataResponse.urlFile

                                    if (dataResponse.urlFile == "") {
                                        this@ReportViewModel._statusReport.value = StatusProgress(Progress.Failed,"Gagal Membuat File Kode 100")
                                    } else {
                                        this@ReportViewModel._statusReport.value = StatusProgress(Progress.Success,responseModel.message)
                                    }

                                } else {
                                    this@ReportViewModel._statusReport.value = StatusProgress(Progress.Failed,"Gagal Membuat File ${responseModel.message}")
                                }
                            } catch (e: Exception) {
                                this@ReportViewModel._statusReport.value = StatusProgress(Progress.Failed,"Gagal Membuat File ${e.message}")
                            }
                        }

                        override fun onFailure(statusCode: Int, headers: Array<Header>?,
                                               responseBody: ByteArray?, error: Throwable?) {
                            // A status code of 0 is treated as a missing network connection,
                            // because no HTTP response arrived. Any other code gets the fixed
                            // failure text instead.
                            if (statusCode == 0) {
                                this@ReportViewModel._statusReport.value = StatusProgress(Progress.Failed,"harus memiliki jaringan internet${responseBody?.let { String(it) } ?: ""}")
                            } else {
                                this@ReportViewModel._statusReport.value = StatusProgress(Progress.Failed,"Gagal Membuat File Kode 500")
                            }
                        }
                    })
                } else {
                    this@ReportViewModel._statusReport.value = StatusProgress(Progress.Failed,"Data Kosong")
                }
            } else {
                this@ReportViewModel._statusReport.value = StatusProgress(Progress.Failed,"Data Kosong")
            }

        }
    }

    companion object{
        const val TAG = "ReportViewModel"
    }
}
