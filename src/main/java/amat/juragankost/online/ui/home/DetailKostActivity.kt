/*
 * Shows the detail screen for one kost listing and lets a tenant contact its owner. onCreate
 * inflates the view binding, gets DetailKostTenantViewModel through ViewModelFactory, sets up four
 * RecyclerView adapters and the click handlers, then initData passes the selected id from the
 * launching intent to the view model and starts a fetch. The response LiveData carries a JSON
 * string that Gson parses into KostResponse, which is mapped into KostEntity, OwnerEntity and list
 * entities and pushed into the views and adapters, while the loading LiveData drives the refresh
 * spinner. The rent button opens a bottom sheet whose WhatsApp, SMS and call buttons each first
 * report a contact click to the server.
 */
package amat.juragankost.online.ui.home

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityDetailKostTenantBinding
import amat.juragankost.online.data.FacilityEntity
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.KostImageEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitTypeImageEntity
import amat.juragankost.online.data.UnitTypeTenantEntity
import amat.juragankost.online.data.response.KostResponse
import amat.juragankost.online.utils.capitalizeSentence
import amat.juragankost.online.utils.noteActiveDay
import amat.juragankost.online.utils.splitToDisplay
import amat.juragankost.online.utils.yearAgoCalculate
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.ui.detail_kost.HorizontalFacilityAdapter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

class DetailKostActivity : AppCompatActivity() {

    private lateinit var _viewModel: DetailKostTenantViewModel

    private var _binding: ActivityDetailKostTenantBinding? = null
    /**
     * Non-null view of _binding; it holds a value from the inflate in onCreate until onDestroy
     * clears it, and reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private lateinit var _nearbyFacilityAdapter:HorizontalFacilityAdapter
    private lateinit var _kostFacilityAdapter:HorizontalFacilityAdapter
    private lateinit var _unitTypeAdapter:UnitTypeAdapter
    private lateinit var _kostImageAdapter:KostImageAdapter

    //Entity
    private lateinit var _kosEntity:KostEntity
    /**
     * Both entities are assigned only inside the response observer after a successful parse, so
     * until the first good response they stay uninitialized and reading them throws.
     */
    private lateinit var _ownerEntity:OwnerEntity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityDetailKostTenantBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val factory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this, factory).get(DetailKostTenantViewModel::class.java)

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        binding.textViewOpenMap.setOnClickListener {
            // An empty map URL shows a short snackbar instead of launching an intent.
            if (_kosEntity.urlLocationMap == ""){
                Snackbar.make(binding.root, "Data Lokasi Tidak Ada", Snackbar.LENGTH_SHORT).show()
            }else{
                try {
                    val mapUri = Uri.parse(_kosEntity.urlLocationMap)
                    val mapIntent = Intent(Intent.ACTION_VIEW, mapUri)
                    startActivity(mapIntent)
                } catch (e: ActivityNotFoundException) {
                    Snackbar.make(binding.root, "Gagal Membuka Google Map", Snackbar.LENGTH_SHORT).show()
                }
            }
        }

            //Kost Image
        _kostImageAdapter = KostImageAdapter()
        // Single horizontal row of kost images fed by KostImageAdapter.setKost later in the
        // response observer.
        binding.recyclerviewImageKost.layoutManager =  LinearLayoutManager(binding.recyclerviewImageKost.context, RecyclerView.HORIZONTAL, false)
        binding.recyclerviewImageKost.setHasFixedSize(true)
        binding.recyclerviewImageKost.adapter = _kostImageAdapter

            //Nearby Facility
        _nearbyFacilityAdapter = HorizontalFacilityAdapter {  }
        // Span count 2 with horizontal orientation lays items out in two rows that scroll
        // sideways, so five facilities fill columns of 2, 2 and 1.
        binding.recyclerviewNearbyFacility.layoutManager =  GridLayoutManager(binding.recyclerviewNearbyFacility.context, 2, RecyclerView.HORIZONTAL, false)
        binding.recyclerviewNearbyFacility.setHasFixedSize(true)
        binding.recyclerviewNearbyFacility.adapter = _nearbyFacilityAdapter

            //Kost Facility
        _kostFacilityAdapter = HorizontalFacilityAdapter {  }
        binding.recyclerviewFacilityKost.layoutManager =  GridLayoutManager(binding.recyclerviewFacilityKost.context, 2, RecyclerView.HORIZONTAL, false)
        binding.recyclerviewFacilityKost.setHasFixedSize(true)
        binding.recyclerviewFacilityKost.adapter = _kostFacilityAdapter


            //Unit Type
        _unitTypeAdapter = UnitTypeAdapter()
        // Unit types stack vertically, one card per type, filled by UnitTypeAdapter.setData.
        binding.recyclerviewUnitType.layoutManager =  LinearLayoutManager(binding.recyclerviewUnitType.context, RecyclerView.VERTICAL, false)
        binding.recyclerviewUnitType.setHasFixedSize(true)
        binding.recyclerviewUnitType.adapter = _unitTypeAdapter

        //FAB Rent on Click
        binding.fabRent.setOnClickListener {
            // Before the first successful response neither entity exists, so tapping rent does
            // nothing rather than opening a sheet with missing data.
            if (::_ownerEntity.isInitialized && ::_kosEntity.isInitialized) {
                showBottomSheetDialog(_ownerEntity, _kosEntity.name)
            }
        }

        // The message view doubles as a retry control: it is only visible after an error, and
        // tapping it fetches again.
        binding.message.setOnClickListener {
            Log.d(TAG, "tryAgain")
            _viewModel.getKost()
        }

        // Pull to refresh re-runs the same fetch; the spinner itself is stopped by the isLoading
        // observer, not here.
        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.getKost()
        }

        initData()
    }

    /**
     * Reads the selected id, starts the first fetch and registers both observers with the activity
     * as lifecycle owner, so they only update views while the activity is active.
     */
    private fun initData(){
        Log.d(TAG, "init")
        val data = intent.extras
        if (data != null) {
            // A missing EXTRA_DETAIL string becomes an empty id; with no extras at all setSelected
            // is never called and the view model keeps whatever id it had.
            _viewModel.setSelected(data.getString(EXTRA_DETAIL) ?: "")
        }
        // The fetch starts before the observers are attached; a value already set on the LiveData
        // is delivered once the observer becomes active, so an early result still reaches the
        // screen.
        _viewModel.getKost()

        val liveData = _viewModel.responseModel
        liveData.observe(this){
            // A true status means it.data holds the kost JSON; otherwise the else branch shows
            // it.message in both the message view and a toast.
            if (it.status){
                val gson = Gson()
                try {
                    Log.d(TAG, "respon"+it.data)
                    // Any exception thrown while parsing or mapping, such as malformed JSON or an
                    // absent list, lands in the catch below and swaps the content for the generic
                    // error message.
                    val data = gson.fromJson(it.data, KostResponse::class.java)
                    _kosEntity = KostEntity(
                        uuid = data.uuid,
                        name = data.name,
                        provinceKode = data.provinceKode,
                        provinceName = data.provinceName,
                        cityKode = data.cityKode,
                        cityName = data.cityName,
                        districtsKode = data.districtsKode,
                        districtsName = data.districtsName,
                        villageKode = data.villageKode,
                        villageName = data.villageName,
                        fullAddress = data.fullAddress,
                        urlLocationMap = data.urlLocationMap,
                        urlImageMap = data.urlImageMap,
                        description = data.description,
                        typeKostId = data.typeKostId,
                        typeKostName = data.typeKostName,
                        constructionDate = data.constructionDate,
                        startVisitingHour = data.startVisitingHour,
                        endVisitingHour = data.endVisitingHour,
                        keepAnimal = data.keepAnimal,
                    )
                    binding.textViewTitle.text = _kosEntity.name
                    // Builds the location line as village, district, city and province separated
                    // by commas, with only city and province passed through capitalizeSentence.
                    binding.textViewLocation.text = _kosEntity.villageName+", "+_kosEntity.districtsName+", "+ capitalizeSentence(_kosEntity.cityName)+", "+ capitalizeSentence(_kosEntity.provinceName)
                    binding.textViewType.text = _kosEntity.typeKostName
                    _ownerEntity = OwnerEntity(
                        name = data.ownerName,
                        noWa = data.numberWA,
                        lastActive = data.lastActive.toString()
                    )

                    binding.textViewNameOwner.text = _ownerEntity.name
                    binding.textViewLastActive.text = noteActiveDay(_ownerEntity.lastActive)
                    // An all-zero date is treated as unknown and shown as a dash instead of being
                    // passed to yearAgoCalculate.
                    if (_kosEntity.constructionDate == "0000-00-00"){
                        binding.textViewConstructionDate.text = "-"
                    }else{
                        binding.textViewConstructionDate.text = yearAgoCalculate(_kosEntity.constructionDate)
                    }

                    // Only when both times are "00:00:00" is visiting shown as unrestricted; if
                    // just one is zero, both are still formatted as a range.
                    if (_kosEntity.startVisitingHour == "00:00:00" && _kosEntity.endVisitingHour == "00:00:00"){
                        binding.textViewVisitingHour.text = getString(R.string.bebas)
                    }else{
                        val startVisiting = splitToDisplay(_kosEntity.startVisitingHour)
                        val endVisiting = splitToDisplay(_kosEntity.endVisitingHour)
                        // Joins the first two pieces returned by splitToDisplay for each time with
                        // a colon, dropping anything after them.
                        binding.textViewVisitingHour.text = startVisiting[0]+":"+startVisiting[1]+" Sampai "+endVisiting[0]+":"+endVisiting[1]
                    }

                    // Only 0 means animals are not allowed; any other number shows yes.
                    if (_kosEntity.keepAnimal == 0){
                        binding.textViewkeepAnimal.text = getString(R.string.tidak)
                    }else{
                        binding.textViewkeepAnimal.text = getString(R.string.ya)
                    }

                    // An empty address hides the view entirely; VISIBLE is set explicitly so a
                    // later refresh with an address shows it again.
                    if (_kosEntity.fullAddress == ""){
                        binding.textViewAddress.visibility = View.GONE
                    }else{
                        binding.textViewAddress.visibility = View.VISIBLE
                        binding.textViewAddress.text = _kosEntity.fullAddress
                    }

                    if (_kosEntity.description == ""){
                        binding.textViewDescription.text = "-"
                    }else{
                        binding.textViewDescription.text = _kosEntity.description
                    }


                    // If the map image fails to load, the grey placeholder drawable is shown
                    // instead.
                    Glide.with(applicationContext)
                        .load(_kosEntity.urlImageMap)
                        .centerCrop()
                        .error(R.drawable.ic_image_jk_grey)
                        .into(binding.imageViewMap)


                    val dataKostImage = data.kostImage
                    val listImage = ArrayList<KostImageEntity>()
                    // Each mapping loop copies response items field by field into entities; an
                    // empty list yields an empty adapter rather than an error.
                    for (image in dataKostImage){
                        listImage.add(KostImageEntity(image.uuid,image.name,image.urlImage,image.isMain,image.isArchive,image.urlVideo))
                    }
                    // The image adapter also receives the kost entity, not just the image list.
                    _kostImageAdapter.setKost(listImage, _kosEntity)

                    val dataNearbyFacility = data.nearbyFacility
                    val listNearbyFacility = ArrayList<FacilityEntity>()
                    for (facility in dataNearbyFacility){
                        listNearbyFacility.add(FacilityEntity(facility.uuid,facility.name,facility.iconUrl))
                    }
                    _nearbyFacilityAdapter.setData(listNearbyFacility)

                    val dataKostFacility = data.kostFacility
                    val listKostFacility = ArrayList<FacilityEntity>()
                    for (facility in dataKostFacility){
                        listKostFacility.add(FacilityEntity(facility.uuid,facility.name,facility.iconUrl))
                    }
                    _kostFacilityAdapter.setData(listKostFacility)

                    val dataUnitType = data.unitType
                    val listUnitType = ArrayList<UnitTypeTenantEntity>()
                    // For every unit type, fresh image and facility lists are built so each
                    // UnitTypeTenantEntity owns its own lists.
                    for (unitType in dataUnitType){
                        val listTypeUnitImage = ArrayList<UnitTypeImageEntity>()
                        for (i in unitType.unitTypeImage){
                            listTypeUnitImage.add(UnitTypeImageEntity(i.uuid, i.name, i.urlImage))
                        }

                        val listTypeUnitFacility = ArrayList<FacilityEntity>()
                        for (i in unitType.facility){
                            listTypeUnitFacility.add(FacilityEntity(i.uuid,i.name,i.iconUrl))
                        }
                        listUnitType.add(UnitTypeTenantEntity(unitType.uuid,unitType.name,unitType.priceDay, unitType.priceWeek, unitType.priceMonth, unitType.priceYear, unitType.emptyUnits, unitType.totalUnits, unitType.description, unitType.length, unitType.width, listTypeUnitFacility, listTypeUnitImage))
                    }
                    _unitTypeAdapter.setData(listUnitType)
                    // Content and the rent button become visible only after every view and adapter
                    // has been filled; an exception on any earlier line leaves them hidden.
                    binding.layoutContent.visibility = View.VISIBLE
                    binding.fabRent.visibility = View.VISIBLE
                    binding.message.visibility = View.GONE
                }catch (e:Exception){
                    Log.d(TAG, e.message.toString())
                    val message = getString(R.string.message_error_code_300)
                    binding.layoutContent.visibility = View.GONE
                    binding.fabRent.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = message

                    Toast.makeText(applicationContext,  message, Toast.LENGTH_SHORT).show()
                }
            }else{
                binding.layoutContent.visibility = View.GONE
                binding.fabRent.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = it.message

                Toast.makeText(applicationContext, it.message, Toast.LENGTH_SHORT).show()
            }
        }

        val liveDataLoading = _viewModel.isLoading
        liveDataLoading.observe(this){
            binding.swipeRefreshLayout.isRefreshing = it
            // While loading, content, FAB and message are hidden; once loading ends, the response
            // observer decides what stays shown.
            if (it) {
                binding.layoutContent.visibility = View.GONE
                binding.fabRent.visibility = View.GONE
                binding.message.visibility = View.GONE
            }
        }
    }

    /**
     * Creates a new dialog on every rent tap; the owner and kost name are passed in so the
     * listeners below capture them.
     */
    private fun showBottomSheetDialog(ownerEntity: OwnerEntity, nameKost:String) {
        val bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_detail_dialog_layout)

        // findViewById on the dialog returns null for ids absent from the layout, and the safe
        // calls below then skip that view.
        val name = bottomSheetDialog.findViewById<TextView>(R.id.textViewName)
        val phone = bottomSheetDialog.findViewById<TextView>(R.id.textViewPhone)
        val wa = bottomSheetDialog.findViewById<ImageView>(R.id.imageViewWA)
        val call = bottomSheetDialog.findViewById<ImageView>(R.id.imageViewCall)
        val sms = bottomSheetDialog.findViewById<ImageView>(R.id.imageViewSMS)

        name?.text = ownerEntity.name
        phone?.text = ownerEntity.noWa

        // Prefilled text that names the owner and the kost, shared by the WhatsApp and SMS
        // buttons.
        val textMsg =
            "Assalamualaikum...\n" +
                    "Selamat Pagi, Siang, Sore atau Malam...\n" +
                    "Hi "+ ownerEntity.name +", Saya Ingin Menyewa Kost "+nameKost+"...\n" +
                    "Ada Yang Kosong?"

        // Each contact button reports the click before opening its channel, so the report is sent
        // even if the app launch fails.
        wa?.setOnClickListener {
            clickContact()
            MyUtil.sendWhatsApp(it.context, ownerEntity.noWa, textMsg)
        }

        sms?.setOnClickListener {
            clickContact()
            val sendIntent = Intent(android.content.Intent.ACTION_VIEW).apply {
                // The smsto URI carries the owner number, and the sms_body extra prefills the
                // message text.
                data = Uri.parse("smsto:" + ownerEntity.noWa)
                putExtra("sms_body", textMsg)
            }

            // When no app resolves the SMS intent, nothing opens and the user gets no feedback.
            if (sendIntent.resolveActivity(it.context.packageManager) != null) {
                it.context.startActivity(sendIntent)
            }
        }

        call?.setOnClickListener {
            clickContact()
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so no call permission is needed.
            val dialIntent = Intent(android.content.Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:" + ownerEntity.noWa)
            }
            it.context.startActivity(dialIntent)
        }

        bottomSheetDialog.show()
    }

    /**
     * Sends the kost uuid as a PUT parameter and only logs the outcome; the UI never waits for or
     * reacts to it. It reads _kosEntity, which is set whenever the sheet exists, because the rent
     * tap checks it first.
     */
    private fun clickContact(){
        Log.d(TAG, "CLick Contact")
        val params = RequestParams()
        params.put("uuid", _kosEntity.uuid)

        val client = AsyncHttpClient()
        // AsyncHttpClient runs the request off the calling thread and calls back into the handler
        // when it finishes.
        client.put("http://api.example/api/kost/click_contact", params, object : AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                Log.d(TAG, String(responseBody))
            }

            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                // Status code and throwable are concatenated into one log line; on a network
                // failure the status code may be 0 and the error carries the cause.
                Log.e(TAG, "" + statusCode + error)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the binding releases the view hierarchy; any later use of binding from a
        // pending callback would throw.
        _binding = null
    }

    companion object{
        const val TAG = "detailKost"
        /**
         * Intent extra key under which callers pass the selected kost id read in initData.
         */
        const val EXTRA_DETAIL = "extra_detail"
    }
}
