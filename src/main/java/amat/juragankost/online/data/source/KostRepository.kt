/*
 * Requests the kost-owner endpoint with an owner token and hands the reply to observers through
 * LiveData. getKostOwner returns an empty MutableLiveData at once, and the HTTP callback fills it
 * later with either the Gson-parsed body or a failure model.
 */
package amat.juragankost.online.data.source

import amat.juragankost.online.data.response.ResponseModel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler

import cz.msebera.android.httpclient.Header

class KostRepository {
    private val tagLog = "KostRepository"
    fun getKostOwner(token:String): LiveData<ResponseModel> {
        // Returned before the request finishes, so observers see no value until one of the
        // callbacks posts it.
        val data = MutableLiveData<ResponseModel>()
        val client = AsyncHttpClient()
        val url = "https://api.rental-app.example/api/kost/kostowner"
        Log.d(tagLog, "url $url")
        // The token goes into the Authorization header exactly as passed in, with no prefix added
        // here.
        client.addHeader("Authorization", token)
        client.get(url, object : AsyncHttpResponseHandler() {
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                val result = String(responseBody)
                Log.d(tagLog, result)
                // postValue delivers the value on the main thread, whichever thread runs this
                // callback.
                data.postValue(Gson().fromJson(result, ResponseModel::class.java))
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                Log.e(tagLog, "error load Info")
                // Every failure, whatever its status code, reaches observers as a ResponseModel
                // built from false and a fixed message, so they get the same shape as a normal
                // reply.
                data.postValue(ResponseModel(false, "Error From Server"))
            }


        })
        return data
    }


}
