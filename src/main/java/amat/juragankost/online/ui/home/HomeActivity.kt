/*
 * Shows the tenant's home screen: two horizontal lists of kost listings, one for the tenant's
 * saved city and one for the wider province, both filled from a single HomeViewModel response. The
 * tenant location is read from TenantPreference at start and passed to the view model with
 * setCityKode before the first getKost call. A bottom-sheet picker changes the location by walking
 * province then city, saves the choice and refetches. Both kost lists are parsed with Gson from
 * the same result JSON into lists the adapters were built with, and other bottom sheets open a
 * WhatsApp contact or switch to other activities.
 */
package amat.juragankost.online.ui.home

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.activity.MainActivity
import amat.juragankost.databinding.ActivityHomeBinding
import amat.juragankost.online.data.KostTenantEntity
import amat.juragankost.online.data.TenantEntity
import amat.juragankost.online.data.WilayahEntity
import amat.juragankost.online.data.response.ListKostTenantProvinceResponse
import amat.juragankost.online.data.response.ListKostTenantResponse
import amat.juragankost.online.ui.splash.SplashActivity
import amat.juragankost.online.utils.TenantPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.capitalizeSentence
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import unnamed.ListWilayahResponse

class HomeActivity : AppCompatActivity() {
    /**
     * Backing field for the view binding, set in onCreate and cleared in onDestroy; binding uses
     * !!, so it may only be read between those two calls.
     */
    private var _binding: ActivityHomeBinding? = null
    private val binding get() = _binding!!
    /**
     * Created in onCreate through ViewModelFactory and kept in this activity's ViewModelStore, so
     * the later HomeViewModel lookups in initData and in the location picker return this same
     * instance.
     */
    private lateinit var _viewModel: HomeViewModel

    private lateinit var _kostProvinceTenantAdapter: KostTenantProvinceAdapter
    private lateinit var _kostTenantAdapter: KostTenantAdapter
    /**
     * Current tenant location, loaded from TenantPreference in onCreate. The location picker edits
     * this very object, because onCreate passes it to showBottomSheetDialog, and then saves it
     * back.
     */
    lateinit var _tenantEntity: TenantEntity

    lateinit var _tenantPreference: TenantPreference

    /**
     * Backing lists for the two adapters. Both are vals, so the response observer clears and
     * refills them in place and then calls notifyDataSetChanged.
     */
    private val _listKostEntity: MutableList<KostTenantEntity> = mutableListOf()
    private val _listKostProvinceEntity: MutableList<KostTenantEntity> = mutableListOf()

    private val tagLog = "home"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val factory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this, factory)[HomeViewModel::class.java]
        _tenantPreference = TenantPreference(this)
        // Must run before the header texts and initData below, which read the city and province
        // from it.
        _tenantEntity = _tenantPreference.get()

        _kostTenantAdapter = KostTenantAdapter(_listKostEntity)
        _kostProvinceTenantAdapter = KostTenantProvinceAdapter(_listKostProvinceEntity)


        // The owner card offers to leave this screen for another mode; see showBottomSheetOwner.
        binding.cardViewOwner.setOnClickListener { showBottomSheetOwner() }

        //kost in tenant city
        binding.recyclerViewKostInCity.apply {
            layoutManager =
                LinearLayoutManager(binding.recyclerViewKostInCity.context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = _kostTenantAdapter
        }
        binding.recyclerViewKostInProvince.apply {
            layoutManager =
                LinearLayoutManager(
                    binding.recyclerViewKostInProvince.context,
                    RecyclerView.HORIZONTAL,
                    false
                )
            setHasFixedSize(true)
            adapter = _kostProvinceTenantAdapter
        }

        // Header texts built from the saved location. The city branch of the location picker
        // rebuilds the same three strings, so a format change must be made in both places.
        binding.textViewNoteCity.text = "Kost di ${capitalizeSentence(_tenantEntity.cityName)}"
        binding.textViewNoteProvince.text = "Lainnya di ${capitalizeSentence(_tenantEntity.provinceName)}"
        binding.textViewLocation.text = "${capitalizeSentence(_tenantEntity.cityName)}, ${capitalizeSentence(_tenantEntity.provinceName)}"
        binding.linearLayoutLocation.setOnClickListener {
            showBottomSheetDialog(_tenantEntity)
        }
        binding.imageViewInfo.setOnClickListener {
            showBottomSheetInfo()
        }

        // The message view doubles as a retry button: after a failed response it shows the error
        // text, and a tap repeats the request.
        binding.message.setOnClickListener {
            Log.d(tagLog, "tryAgain")
            _viewModel.getKost()
        }

        // The spinner is stopped by the isLoading observer in initData, not here.
        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.getKost()
        }

        // initData must run before getKost so the observers are attached and the city code is set
        // on the view model before the first request goes out.
        initData()

        _viewModel.getKost()
    }

    private fun initData() {
        Log.d(tagLog, "init")
        // Looking up HomeViewModel again with this owner returns the instance already created in
        // onCreate, since the ViewModelStore keys it by class; the NewInstanceFactory is not used
        // here.
        val viewModel = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[HomeViewModel::class.java]

        viewModel.setCityKode(_tenantEntity.cityKode)

        // On success one JSON payload is parsed twice, once as ListKostTenantResponse for the city
        // list and once as ListKostTenantProvinceResponse for the province list.
        viewModel.responseModel.observe(this) { result ->
            val gson = Gson()
            Log.d(tagLog, "respon $result")
            if (result.status) {
                binding.message.visibility = View.GONE
                //kost in city
                val kostTenantResponse = gson.fromJson(
                    result.data,
                    ListKostTenantResponse::class.java
                )
                _listKostEntity.clear()
                for (data in kostTenantResponse.data) {
                    // Facility names are joined with commas. For facilities AC and WiFi, f=0 gives
                    // "AC" and f=1 gives "AC, WiFi"; a kost with no facilities keeps "-".
                    var facilityName = "-"
                    for (f in data.kostFacility.indices) {
                        val facility = data.kostFacility[f]
                        facilityName = if (f == 0) {
                            facility.name.toString()
                        } else {
                            "$facilityName, ${facility.name}"
                        }
                    }

                    _listKostEntity.add(
                        KostTenantEntity(
                            uuid = data.uuid,
                            name = data.name,
                            typeKostName = data.typeKostName,
                            villageName = data.villageName,
                            districtsName = data.districtsName,
                            cityName = data.cityName,
                            urlImage = data.urlImage,
                            minimumPriceMonth = data.minimumPriceMonth,
                            facility = facilityName
                        )
                    )
                }
                _kostTenantAdapter.notifyDataSetChanged()
                // An empty result still counts as success, so it shows the empty-data message
                // under the city list instead of the error view.
                if (_listKostEntity.isEmpty()) {
                    binding.messageCity.visibility = View.VISIBLE
                    binding.messageCity.text = getString(R.string.message_empty_data_kost)
                } else {
                    binding.messageCity.visibility = View.GONE
                }

                //kost in province
                val kostProvinceTenantResponse = gson.fromJson(
                    result.data,
                    ListKostTenantProvinceResponse::class.java
                )
                _listKostProvinceEntity.clear()
                for (data in kostProvinceTenantResponse.data) {
                    // Same facility joining and entity mapping as the city list above, applied to
                    // the province part of the payload.
                    var facilityName = "-"
                    for (f in data.kostFacility.indices) {
                        val facility = data.kostFacility[f]
                        facilityName = if (f == 0) {
                            facility.name.toString()
                        } else {
                            "$facilityName, ${facility.name}"
                        }
                    }
                    _listKostProvinceEntity.add(
                            KostTenantEntity(
                                uuid = data.uuid,
                                name = data.name,
                                typeKostName = data.typeKostName,
                                villageName = data.villageName,
                                districtsName = data.districtsName,
                                cityName = data.cityName,
                                urlImage = data.urlImage,
                                minimumPriceMonth = data.minimumPriceMonth,
                                facility = facilityName
                            )
                        )
                }
                _kostProvinceTenantAdapter.notifyDataSetChanged()
                if (_listKostProvinceEntity.isEmpty()) {
                    binding.messageProvince.visibility = View.VISIBLE
                    binding.messageProvince.text = getString(R.string.message_empty_data_kost)
                } else {
                    binding.messageProvince.visibility = View.GONE
                }

            } else {
                // On failure the whole content area is hidden, and the message view shows the
                // server message, which is also toasted.
                binding.layoutContent.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = result.message
                Toast.makeText(applicationContext, result.message, Toast.LENGTH_LONG)
                    .show()
            }

        }
        // Drives the pull-to-refresh spinner. While loading, both content and message are hidden;
        // once loading ends, both are made visible again.
        viewModel.isLoading.observe(this) {
            binding.swipeRefreshLayout.isRefreshing = it
            binding.layoutContent.visibility = if (it) View.GONE else View.VISIBLE
            binding.message.visibility = if (it) View.GONE else View.VISIBLE
        }
    }

    /**
     * Two-step location picker in a bottom sheet. typeSelected decides what a list tap means. In
     * "province" mode the tap stores the province on tenantEntity and loads its cities. In "city"
     * mode it stores the city, refreshes the home lists, saves to TenantPreference and closes. The
     * caller passes _tenantEntity, so edits land on the home screen's own object, which is why the
     * province is restored on dismiss when no city was chosen.
     */
    private fun showBottomSheetDialog(tenantEntity: TenantEntity) {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_home_dialog_layout)

        // EditLocationViewModel is also stored per activity, so reopening the picker reuses the
        // same instance; that is why its observers are removed on dismiss.
        val viewModel = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[EditLocationViewModel::class.java]

        val recyclerViewWilayah =
            bottomSheetDialog.findViewById<RecyclerView?>(R.id.recyclerViewWilayah)
        val progressBar = bottomSheetDialog.findViewById<ProgressBar>(R.id.progressBar)
        val textViewProvince = bottomSheetDialog.findViewById<TextView>(R.id.textViewProvince)
        val textViewCity = bottomSheetDialog.findViewById<TextView>(R.id.textViewCity)
        val textViewTitleWilayah = bottomSheetDialog.findViewById<TextView>(R.id.textViewTitleWilayah)

        // Picker state held for this dialog: the mode, the province to restore on cancel, and
        // whether a city was confirmed.
        var typeSelected = "province"
        val originalProvinceKode = tenantEntity.provinceKode
        val originalProvinceName = tenantEntity.provinceName
        var citySelected = false

        val adapter = WilayahAdapter { wilayahEntity ->

            if (typeSelected == "province"){

                typeSelected = "city"

                // Requests the cities of the tapped province.
                viewModel.id = wilayahEntity.kode
                viewModel.getWilayah()

                tenantEntity.provinceKode = wilayahEntity.kode
                tenantEntity.provinceName = wilayahEntity.name

                textViewTitleWilayah?.text = getString(R.string.kota)
                textViewProvince?.text = tenantEntity.provinceName
                textViewProvince?.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorPrimaryFont))
                textViewCity?.text = getString(R.string.pilih_kota)
                textViewCity?.visibility = View.VISIBLE
                textViewCity?.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))

            }else if (typeSelected == "city"){

                tenantEntity.cityKode = wilayahEntity.kode
                tenantEntity.cityName = wilayahEntity.name

                textViewCity?.text = tenantEntity.cityName
                // Resolves to the activity's existing HomeViewModel, so its observers in initData
                // update the home lists.
                val viewModelHome = ViewModelProvider(
                    this,
                    ViewModelProvider.NewInstanceFactory()
                )[HomeViewModel::class.java]

                // Keeps _tenantEntity pointing at the edited entity before the view model is given
                // the new city code.
                _tenantEntity = tenantEntity
                viewModelHome.setCityKode(tenantEntity.cityKode)
                viewModelHome.getKost()

                binding.textViewNoteCity.text = "Kost di ${capitalizeSentence(tenantEntity.cityName)}"
                binding.textViewNoteProvince.text = "Lainnya di ${capitalizeSentence(tenantEntity.provinceName)}"
                binding.textViewLocation.text = "${capitalizeSentence(tenantEntity.cityName)}, ${capitalizeSentence(tenantEntity.provinceName)}"
                // Saved only after a city is chosen; a province tap alone is never persisted.
                _tenantPreference.set(tenantEntity)
                // Tells the dismiss listener not to roll back the province.
                citySelected = true

                bottomSheetDialog.dismiss()
            }

        }

        recyclerViewWilayah?.apply {
            layoutManager = LinearLayoutManager(this@HomeActivity)
            setHasFixedSize(true)
            this.adapter = adapter
        }

        // Reused buffer for each wilayah response, cleared before every refill.
        val wilayahEntity = mutableListOf<WilayahEntity>()

        // The first list shown comes from the same request the province header issues when tapped.
        viewModel.id = ""
        viewModel.getWilayah()

        textViewTitleWilayah?.text = getString(R.string.provinsi)
        textViewProvince?.text = tenantEntity.provinceName
        textViewProvince?.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
        // Tapping the province header returns to province mode and hides the city header until a
        // province is picked again.
        textViewProvince?.setOnClickListener {
            typeSelected = "province"
            viewModel.id = ""
            viewModel.getWilayah()
            textViewTitleWilayah?.text = getString(R.string.provinsi)
            textViewProvince?.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
            textViewCity?.visibility = View.GONE
        }

        textViewCity?.text = tenantEntity.cityName
        textViewCity?.visibility = View.VISIBLE
        // Tapping the city header lists the cities of tenantEntity.provinceKode. That is the
        // province just tapped if one was picked in this dialog, otherwise the saved one.
        textViewCity?.setOnClickListener {
            typeSelected = "city"
            textViewTitleWilayah?.text = getString(R.string.kota)
            viewModel.id = tenantEntity.provinceKode
            viewModel.getWilayah()
            textViewCity?.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
            textViewProvince?.setTextColor(ContextCompat.getColor(applicationContext, R.color.colorPrimaryFont))
        }

        // Observers use the activity as lifecycle owner, so they outlive the dialog unless removed
        // in the dismiss listener.
        viewModel.responseModel.observe(this) { result ->
            val gson = Gson()
            if (result.status) {
                Log.d(tagLog, "respon" + result.data)
                recyclerViewWilayah?.visibility = View.VISIBLE
                val responseWilayah = gson.fromJson(result.data, ListWilayahResponse::class.java)
                wilayahEntity.clear()
                for (data in responseWilayah.data) {
                    wilayahEntity.add(
                        WilayahEntity(
                            kode = data.kode,
                            name = data.name
                        )
                    )
                }
                // The adapter receives the current mode and entity along with the rows.
                adapter.setData(wilayahEntity, tenantEntity, typeSelected)
                adapter.notifyDataSetChanged()

            } else {
                recyclerViewWilayah?.visibility = View.GONE
                Toast.makeText(applicationContext, result.message, Toast.LENGTH_LONG).show()
            }
        }
        // Swaps the list for the progress bar while a wilayah request runs.
        viewModel.isLoading.observe(this) {
            progressBar?.visibility = if (it) View.VISIBLE else View.GONE
            recyclerViewWilayah?.visibility = if (it) View.GONE else View.VISIBLE

        }

        // Rolls back a province that was picked without confirming a city, then detaches this
        // dialog's observers so the next opening does not stack duplicate ones.
        bottomSheetDialog.setOnDismissListener {
            if (!citySelected) {
                tenantEntity.provinceKode = originalProvinceKode
                tenantEntity.provinceName = originalProvinceName
            }
            viewModel.responseModel.removeObservers(this@HomeActivity)
            viewModel.isLoading.removeObservers(this@HomeActivity)
        }

        bottomSheetDialog.show()

    }

    /**
     * Opens the info sheet. Tapping its image sends a preset WhatsApp message through
     * MyUtil.sendWhatsApp to the number held in the number_cs string resource.
     */
    private fun showBottomSheetInfo() {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_info_dialog_layout)

        val imageTalk = bottomSheetDialog.findViewById<ImageView>(R.id.imageView2)
        imageTalk?.setOnClickListener {
            MyUtil.sendWhatsApp(it.context, getString(R.string.number_cs), "Hai Costumer Service Juragan Kost, saya ingin bertanya tentang aplikasi versi online.")
        }

        bottomSheetDialog.show()
    }

    /**
     * Lets the user leave the tenant home: the online entry starts SplashActivity and the offline
     * entry starts MainActivity. Each dismisses the sheet and finishes this activity, so Back does
     * not return here.
     */
    private fun showBottomSheetOwner(){

        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_access_owner_layout)

        val menuOnline = bottomSheetDialog.findViewById<ConstraintLayout>(R.id.menuOnline)
        val menuOffline = bottomSheetDialog.findViewById<ConstraintLayout>(R.id.menuOffline)

        menuOnline?.setOnClickListener{
            bottomSheetDialog.dismiss()
            val intent = Intent(this, SplashActivity::class.java)
            startActivity(intent)
            finish()
        }
        menuOffline?.setOnClickListener {
            bottomSheetDialog.dismiss()
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }

        bottomSheetDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding so the view hierarchy is not held after destruction; any later access
        // through binding would throw.
        _binding = null
    }
}
