/*
 * Fetches a list of Info records from a remote JSON endpoint and exposes them, together with a
 * progress status, through read-only LiveData. getInfo first reports Loading, then issues an
 * asynchronous GET. On success the body is parsed with Gson into listInfo before the status
 * becomes Success. On failure only the status changes to Failed, so any earlier list stays in
 * place.
 */
package amat.juragankost.fragment

import amat.juragankost.dataClass.Info
import amat.juragankost.dataClass.Progress
import amat.juragankost.dataClass.StatusProgress
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import cz.msebera.android.httpclient.Header
import kotlinx.coroutines.launch

class OtherFragmentViewModel : ViewModel() {
    /**
     * Mutable backing fields stay private so only this class can change them; observers get the
     * read-only LiveData views below.
     */
    private val _statusReport: MutableLiveData<StatusProgress> = MutableLiveData()
    val statusReport: LiveData<StatusProgress> = _statusReport
    private val _listInfo: MutableLiveData<List<Info>> = MutableLiveData()
    val listInfo: LiveData<List<Info>> = _listInfo

    fun getInfo() {
        viewModelScope.launch {
            _statusReport.postValue(StatusProgress(Progress.Loading, "Mendapatkan Data Info"))
            AsyncHttpClient().get(
                "https://my-json-server.typicode.com/example-user/JsonKost/infokontrakan",
                @Suppress("DEPRECATION")
                object : AsyncHttpResponseHandler() {
                    override fun onSuccess(
                        statusCode: Int,
                        headers: Array<Header>,
                        responseBody: ByteArray
                    ) {
                        val result = String(responseBody)
                        // An anonymous TypeToken subclass keeps the full List<Info> type, which
                        // generic erasure would otherwise hide from Gson.
                        val typeToken = object : TypeToken<List<Info>>() {}.type
                        val list: List<Info> = Gson().fromJson(result, typeToken)
                        // The list is set before the status, so an observer reacting to Success
                        // already finds the new list.
                        _listInfo.value = list
                        _statusReport.value = StatusProgress(Progress.Success, "Success load info")
                    }

                    override fun onFailure(
                        statusCode: Int,
                        headers: Array<Header?>?,
                        responseBody: ByteArray?,
                        error: Throwable?
                    ) {
                        _statusReport.value = StatusProgress(Progress.Failed, "Failed load info")
                    }
                })
        }
    }
}
