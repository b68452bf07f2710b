/*
 * Lets an owner change a kost's location by drilling down through province, city, district and
 * village lists, then saves the chosen codes to the server. The activity takes a KostEntity from
 * the intent bundle, sets EditLocationViewModel.id to the parent code of the level being shown
 * (empty for provinces), and calls getWilayah. A single responseModel observer turns every
 * response into WilayahEntity rows for WilayahAdapter. Picking a row writes its code and name onto
 * the entity, resets the levels below it, advances _typeSelected and fetches the next list.
 * Picking a village ends the walk with save(), a PUT of the four codes authorised by the owner's
 * token.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ActivityEditLocationBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.WilayahEntity
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

import kotlin.text.Charsets

import unnamed.ListWilayahResponse

class EditLocationActivity : AppCompatActivity() {

    /**
     * Reused buffer holding the rows of the latest successful region response, whatever the level.
     */
    private val _listWilayahEntity: MutableList<WilayahEntity> = arrayListOf()
    /**
     * The level on screen: "province", "city", "districts" or "village". It chooses the branch in
     * selectedAdapter and is passed to the adapter with each new list, so every tab click and row
     * pick updates it.
     */
    private var _typeSelected = "province"
    /**
     * Non-cancelable loading dialog, shown only while save() has a request in flight.
     */
    private lateinit var _progressDialog: AlertDialog
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _wilayahAdapter: WilayahAdapter
    /**
     * Precondition: the intent carries a bundle under EXTRA holding a parcelable KostEntity. The
     * tab listeners and selectedAdapter read and write it directly.
     */
    private lateinit var _kostEntity: KostEntity
    /**
     * Read once in onCreate; its token becomes the Authorization header in save().
     */
    private lateinit var _owner: OwnerEntity
    private lateinit var _activityBinding: ActivityEditLocationBinding

    companion object {
        /**
         * Used both as the intent extra key for the bundle and as the key of the parcelable inside
         * it.
         */
        const val EXTRA = "extra"
        const val TAG = "editLocation"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // NewInstanceFactory builds the view model through its no-argument constructor.
        val viewModel: EditLocationViewModel = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(EditLocationViewModel::class.java)
        _activityBinding = ActivityEditLocationBinding.inflate(layoutInflater)
        setContentView(_activityBinding.root)

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.owner

        // Row clicks go to selectedAdapter with the same view model instance that initData
        // observes.
        _wilayahAdapter = WilayahAdapter { selectedAdapter(it, viewModel) }
        _activityBinding.recyclerViewWilayah.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _wilayahAdapter
        }

        // Built once here and reused by every save() call.
        val alertDialog = AlertDialog.Builder(this@EditLocationActivity)
        alertDialog.setCancelable(false)
        alertDialog.setView(R.layout.layout_loading_dialog)
        _progressDialog = alertDialog.create()

        _activityBinding.imageViewBack.setOnClickListener { finish() }

        // The first fetch and both observers are set up only when the bundle is present.
        val bundle = intent.getBundleExtra(EXTRA)
        if (bundle != null) {
            _kostEntity = bundle.getParcelable(EXTRA)!!
            initData(viewModel)
        }

        // The tabs let the user jump back to a level. Each tab uses the code stored one level up
        // as the parent id. For example, tapping city with provinceKode "31" sets id "31" and
        // reloads that province's cities. Provinces have no parent, so their id is empty.
        _activityBinding.textViewProvince.setOnClickListener {
            _activityBinding.textViewTitleWilayah.text = getString(R.string.provinsi)
            _typeSelected = "province"
            viewModel.id = ""
            viewModel.getWilayah()
            setColorProvince()
        }

        _activityBinding.textViewCity.setOnClickListener {
            _activityBinding.textViewTitleWilayah.text = getString(R.string.kota)
            _typeSelected = "city"
            // Reads the code saved by the last province pick, or the one loaded from the entity.
            viewModel.id = _kostEntity.provinceKode
            viewModel.getWilayah()
            setColorCity()
        }

        _activityBinding.textViewDistricts.setOnClickListener {
            _activityBinding.textViewTitleWilayah.text = getString(R.string.kecamatan)
            _typeSelected = "districts"
            // Parent for the district list is the stored city code.
            viewModel.id = _kostEntity.cityKode
            viewModel.getWilayah()
            setColorDiscricts()
        }

        _activityBinding.textViewVillage.setOnClickListener {
            _activityBinding.textViewTitleWilayah.text = getString(R.string.kelurahan)
            _typeSelected = "village"
            // Parent for the village list is the stored district code.
            viewModel.id = _kostEntity.districtsKode
            viewModel.getWilayah()
            setColorVillage()
        }

    }

    // Walks province -> city -> district -> village; picking a village saves the location.
    private fun selectedAdapter(
        wilayah: WilayahEntity,
        viewModel: EditLocationViewModel
    ) {
        // The picked code becomes the parent id for the next fetch. In the village branch no fetch
        // follows, so the value is simply left there.
        viewModel.id = wilayah.kode
        when (_typeSelected) {
            "province" -> {
                // The next level is fetched from the code just set. The code and name are then
                // stored, and every lower level is reset so no stale city, district or village
                // from another province survives.
                viewModel.getWilayah()
                _kostEntity.provinceName = wilayah.name
                _kostEntity.provinceKode = wilayah.kode
                _activityBinding.textViewProvince.text = _kostEntity.provinceName
                _activityBinding.textViewTitleWilayah.text = getString(R.string.kota)
                _activityBinding.textViewCity.text = getString(R.string.pilih_kota)
                _activityBinding.textViewCity.visibility = View.VISIBLE
                // "0" and "-" are the empty-level markers. initData treats provinceKode "0" as no
                // location chosen.
                _kostEntity.cityKode = "0"
                _kostEntity.cityName = "-"
                // Districts and villages stay hidden until the level above them has a pick.
                _activityBinding.textViewDistricts.visibility = View.GONE
                _kostEntity.districtsKode = "0"
                _kostEntity.districtsName = "-"
                _activityBinding.textViewVillage.visibility = View.GONE
                _kostEntity.villageKode = "0"
                _kostEntity.villageName = "-"
                // The next row pick will be handled as a city.
                _typeSelected = "city"
                setColorCity()
            }
            "city" -> {
                // Same pattern one level down: store the city, reset district and village, and
                // move on to districts.
                viewModel.getWilayah()
                _kostEntity.cityKode = wilayah.kode
                _kostEntity.cityName = wilayah.name
                _activityBinding.textViewCity.text = _kostEntity.cityName
                _activityBinding.textViewTitleWilayah.text = getString(R.string.kecamatan)
                _activityBinding.textViewDistricts.text = getString(R.string.pilih_kecamatan)
                _activityBinding.textViewDistricts.visibility = View.VISIBLE
                _kostEntity.districtsKode = "0"
                _kostEntity.districtsName = "-"
                _activityBinding.textViewVillage.visibility = View.GONE
                _kostEntity.villageKode = "0"
                _kostEntity.villageName = "-"
                _typeSelected = "districts"
                setColorDiscricts()
            }
            "districts" -> {
                // Store the district, reset the village, and move on to villages.
                viewModel.getWilayah()
                _kostEntity.districtsKode = wilayah.kode
                _kostEntity.districtsName = wilayah.name
                _activityBinding.textViewDistricts.text = _kostEntity.districtsName
                _activityBinding.textViewTitleWilayah.text = getString(R.string.kelurahan)
                _activityBinding.textViewVillage.text = getString(R.string.pilih_kelurahan)
                _activityBinding.textViewVillage.visibility = View.VISIBLE
                _kostEntity.villageKode = "0"
                _kostEntity.villageName = "-"
                _typeSelected = "village"
                setColorVillage()
            }
            "village" -> {
                // Last level: no further list is needed. With all four codes now set, the location
                // is sent at once.
                _kostEntity.villageKode = wilayah.kode
                _kostEntity.villageName = wilayah.name
                _activityBinding.textViewVillage.text = _kostEntity.villageName
                _activityBinding.textViewVillage.visibility = View.VISIBLE
                _activityBinding.textViewTitleWilayah.text = getString(R.string.kelurahan)
                save()
            }
        }
    }

    private fun initData(viewModel: EditLocationViewModel) {
        Log.d(TAG, "init")
        // Always opens at the province level, whatever location is already stored.
        viewModel.id = ""
        _typeSelected = "province"
        _activityBinding.textViewTitleWilayah.text = getString(R.string.provinsi)
        // A provinceKode of "0" means no location yet, so only the province row shows its prompt.
        // Otherwise all four rows show the stored names.
        if (_kostEntity.provinceKode == "0") {
            _activityBinding.textViewProvince.text =
                getString(R.string.pilih_provinsi)
        } else {
            _activityBinding.textViewProvince.text = _kostEntity.provinceName
            _activityBinding.textViewCity.text = _kostEntity.cityName
            _activityBinding.textViewCity.visibility = View.VISIBLE
            _activityBinding.textViewDistricts.text = _kostEntity.districtsName
            _activityBinding.textViewDistricts.visibility = View.VISIBLE
            _activityBinding.textViewVillage.text = _kostEntity.villageName
            _activityBinding.textViewVillage.visibility = View.VISIBLE
        }

        setColorProvince()
        // LiveData hands its current value to an observer added later once the activity is active,
        // so registering the observers after this call still delivers the result.
        viewModel.getWilayah()
        // One observer serves every level. What it renders depends on _typeSelected at the moment
        // the response is delivered.
        viewModel.responseModel.observe(this, {
            try {
                val gson = Gson()
                if (it.status) {
                    Log.d(TAG, "respon${it.data}")
                    _activityBinding.recyclerViewWilayah.visibility = View.VISIBLE
                    // it.data is cast to JsonElement and parsed with Gson. A failed cast or parse
                    // falls into the catch block below and shows the generic error snackbar.
                    val response: ListWilayahResponse = gson.fromJson(
                        it.data as JsonElement,
                        ListWilayahResponse::class.java
                    )
                    // Cleared first so the rows of one level never mix with the previous level's
                    // rows.
                    _listWilayahEntity.clear()
                    response.data.forEach { data ->
                        _listWilayahEntity.add(
                            WilayahEntity(
                                data.kode, data.name
                            )
                        )
                    }
                    // The adapter gets the list, the entity and the current level. The full
                    // refresh redraws every row.
                    _wilayahAdapter.setData(_listWilayahEntity, _kostEntity, _typeSelected)
                    _wilayahAdapter.notifyDataSetChanged()
                } else {
                    _activityBinding.recyclerViewWilayah.visibility = View.GONE
                    Toast.makeText(applicationContext, it.message, Toast.LENGTH_LONG).show()
                    // This server message, matched against a string resource, ends the session.
                    // The owner preference is logged out and LoginActivity starts in a new task
                    // that clears the back stack.
                    if (it.message == getString(R.string.respon_message_login_again)) {
                        _ownerPreference.logOut()
                        val intent = Intent(applicationContext, LoginActivity::class.java)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString())
                Snackbar.make(
                    _activityBinding.root,
                    getString(R.string.message_error_code_300),
                    Snackbar.LENGTH_LONG
                ).show()
            }
        })

        // The progress bar and the list are shown in turn: while loading the list is hidden, and
        // afterwards it is made visible again.
        viewModel.isLoading.observe(this, {
            _activityBinding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            _activityBinding.recyclerViewWilayah.visibility = if (it) View.GONE else View.VISIBLE
        })

    }

    private fun save() {
        // Form parameters carry all four region codes plus the kost uuid. The lower codes are the
        // ones selectedAdapter just wrote.
        val params = RequestParams()
        params.put("provinsi_kode", _kostEntity.provinceKode)
        params.put("kota_kode", _kostEntity.cityKode)
        params.put("kecamatan_kode", _kostEntity.districtsKode)
        params.put("kelurahan_kode", _kostEntity.villageKode)
        params.put("uuid", _kostEntity.uuid)
        val httpClient = AsyncHttpClient()
        // Shown before the request; every path through both callbacks dismisses it.
        _progressDialog.show()
        httpClient.addHeader("Authorization", _owner.token)
        httpClient.put(
            "https://api.lodging.example/api/kost/location",
            params,
            object : AsyncHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>,
                    responseBody: ByteArray
                ) {
                    try {
                        // The body is decoded as UTF-8 and parsed into ResponseModel. Parse errors
                        // reach the catch block, which dismisses the dialog and shows the generic
                        // snackbar.
                        val result = String(responseBody, Charsets.UTF_8)
                        val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                        _progressDialog.dismiss()
                        if (responseModel.status) {
                            // On success the activity closes. The toast uses applicationContext,
                            // so it still shows after finish.
                            finish()
                            Toast.makeText(
                                applicationContext,
                                responseModel.message,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // Same logout-and-restart rule as the list observer in initData. Any
                            // other rejection message is shown in a snackbar and the screen stays
                            // open.
                            if (responseModel.message == getString(R.string.respon_message_login_again)) {
                                Toast.makeText(
                                    applicationContext,
                                    responseModel.message,
                                    Toast.LENGTH_LONG
                                ).show()
                                _ownerPreference.logOut()
                                val intent =
                                    Intent(applicationContext, LoginActivity::class.java)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                            } else {
                                Snackbar.make(
                                    _activityBinding.root,
                                    responseModel.message, Snackbar.LENGTH_LONG
                                ).show()
                            }
                        }
                        // The raw response is logged after it is handled, on both status paths.
                        Log.d(TAG, result)
                    } catch (e: Exception) {
                        _progressDialog.dismiss()
                        Log.e(TAG, e.message.toString())
                        Snackbar.make(
                            _activityBinding.root,
                            getString(R.string.message_error_code_300),
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                }

                // Called for network errors and non-success HTTP codes. The status code and error
                // are logged and a fixed message is shown; the activity stays open, so the user
                // can pick again.
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseBody: ByteArray?,
                    error: Throwable?
                ) {
                    _progressDialog.dismiss()
                    Log.e(TAG, "" + statusCode + error)
                    Snackbar.make(
                        _activityBinding.root,
                        "Gagal Mengubah Data... Hub Cs",
                        Snackbar.LENGTH_LONG
                    ).show()
                }

            })
    }

    /**
     * Highlights the province row in colorAccent and the others in colorPrimaryFont. Each of the
     * four setColor functions accents exactly one row.
     */
    private fun setColorProvince() {
        _activityBinding.textViewProvince.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorAccent
            )
        )
        _activityBinding.textViewCity.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorPrimaryFont
            )
        )
        _activityBinding.textViewDistricts.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorPrimaryFont
            )
        )
        _activityBinding.textViewVillage.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorPrimaryFont
            )
        )
    }

    /**
     * Accents the city row, used whenever the city list is the one being shown.
     */
    private fun setColorCity() {
        _activityBinding.textViewProvince.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorPrimaryFont
            )
        )
        _activityBinding.textViewCity.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorAccent
            )
        )
        _activityBinding.textViewDistricts.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorPrimaryFont
            )
        )
        _activityBinding.textViewVillage.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorPrimaryFont
            )
        )
    }

    /**
     * Accents the district row, used whenever the district list is the one being shown.
     */
    private fun setColorDiscricts() {
        _activityBinding.textViewProvince.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorPrimaryFont
            )
        )
        _activityBinding.textViewCity.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorPrimaryFont
            )
        )
        _activityBinding.textViewDistricts.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorAccent
            )
        )
        _activityBinding.textViewVillage.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorPrimaryFont
            )
        )
    }

    /**
     * Accents the village row, used whenever the village list is the one being shown.
     */
    private fun setColorVillage() {
        _activityBinding.textViewProvince.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorPrimaryFont
            )
        )
        _activityBinding.textViewCity.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorPrimaryFont
            )
        )
        _activityBinding.textViewDistricts.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorPrimaryFont
            )
        )
        _activityBinding.textViewVillage.setTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.colorAccent
            )
        )
    }

}
