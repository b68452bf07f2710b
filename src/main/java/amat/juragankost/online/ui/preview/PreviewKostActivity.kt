/*
 * Shows a read-only preview of a boarding-house listing and lets the viewer contact its owner.
 * onCreate wires the back, map, contact and retry views and the four lists, then initData passes
 * the intent's detail string to PreviewKostViewModel and observes its response and loading
 * LiveData. onResume asks the view model to fetch, so the selection and observers are already in
 * place before the first result arrives. A successful response carries JSON text that Gson turns
 * into PreviewKostResponse, which is copied into KostEntity, OwnerEntity, KostTenantEntity and
 * list entities that fill the text views and adapters. The stored kost and owner entities are
 * later read by the map and rent buttons, while a failed response swaps the content for a message
 * view.
 */
package amat.juragankost.online.ui.preview

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityPreviewKostBinding
import amat.juragankost.online.data.FacilityEntity
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.KostImageEntity
import amat.juragankost.online.data.KostTenantEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitTypeImageEntity
import amat.juragankost.online.data.UnitTypeTenantEntity
import amat.juragankost.online.data.response.PreviewKostResponse
import amat.juragankost.online.ui.detail_kost.HorizontalFacilityAdapter
import amat.juragankost.online.ui.home.KostImageAdapter
import amat.juragankost.online.ui.home.UnitTypeAdapter
import amat.juragankost.online.utils.capitalizeSentence
import amat.juragankost.online.utils.currencyFormatterStringViewZero
import amat.juragankost.online.utils.noteActiveDay
import amat.juragankost.online.utils.splitToDisplay
import amat.juragankost.online.utils.yearAgoCalculate
import amat.juragankost.online.utils.ViewModelFactory

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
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
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

class PreviewKostActivity : AppCompatActivity() {

    private var _binding: ActivityPreviewKostBinding? = null
    /**
     * The binding is held in a nullable field and read through a getter that asserts non-null, so
     * it may only be touched between onCreate, where it is inflated, and onDestroy, where it is
     * cleared.
     */
    private val binding get() = _binding!!

    /**
     * Built in onCreate from the shared ViewModelFactory; its LiveData drives everything shown
     * below the toolbar.
     */
    private lateinit var _viewModel: PreviewKostViewModel

    /**
     * These three are assigned only inside a successful response in initData; the map button, the
     * rent button and the bottom sheet read them, so they rely on a response having arrived first.
     */
    private lateinit var _kosEntity: KostEntity
    private lateinit var _ownerEntity: OwnerEntity
    private lateinit var _detailPreview: KostTenantEntity

    /**
     * Each adapter is created once in onCreate and refilled with fresh lists on every successful
     * response.
     */
    private lateinit var _kostImageAdapter: KostImageAdapter
    private lateinit var _kostFacilityAdapter : HorizontalFacilityAdapter
    private lateinit var _nearbyFacilityAdapter: HorizontalFacilityAdapter
    private lateinit var _unitTypeAdapter: UnitTypeAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityPreviewKostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val factory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this,factory)[PreviewKostViewModel::class.java]

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        // Hands the stored map URL to whatever app handles ACTION_VIEW; ActivityNotFoundException
        // is caught when no app can take it, so the tap shows a snackbar instead of crashing.
        binding.textViewOpenMap.setOnClickListener {
            // An empty URL means no location was given, so no intent is sent at all.
            if (_kosEntity.urlLocationMap == ""){
                Snackbar.make(binding.root,"Data Lokasi Tidak Ada",Snackbar.LENGTH_SHORT).show()
            }else{
                try {
                    val urlMap: Uri = Uri.parse(_kosEntity.urlLocationMap)
                    startActivity(Intent(Intent.ACTION_VIEW, urlMap))
                }catch (e: ActivityNotFoundException){
                    Snackbar.make(binding.root,"Gagal Membuka Google Map",Snackbar.LENGTH_SHORT).show()
                }
            }
        }

        _kostImageAdapter = KostImageAdapter()
        with(binding.recyclerviewImageKost){
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
            // setHasFixedSize tells RecyclerView that adapter changes do not alter the view's own
            // size, letting it skip a full relayout on updates.
            setHasFixedSize(true)
            this.adapter = _kostImageAdapter
        }

        _nearbyFacilityAdapter = HorizontalFacilityAdapter {
            // facility clicks are ignored in the preview
        }

        with(binding.recyclerviewNearbyFacility){
            // With a horizontal GridLayoutManager the span count of 2 means two rows that scroll
            // sideways; for example five facilities fill three columns.
            layoutManager = GridLayoutManager(context,2, RecyclerView.HORIZONTAL,false)
            setHasFixedSize(true)
            this.adapter = _nearbyFacilityAdapter
        }

        _kostFacilityAdapter = HorizontalFacilityAdapter{
            // facility clicks are ignored in the preview
        }
        with(binding.recyclerviewFacilityKost){
            layoutManager = GridLayoutManager(context,2, RecyclerView.HORIZONTAL,false)
            setHasFixedSize(true)
            this.adapter = _kostFacilityAdapter
        }

        _unitTypeAdapter = UnitTypeAdapter()
        with(binding.recyclerviewUnitType)
        {
            // Unit types stack vertically, one card per type.
            layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
            setHasFixedSize(true)
            this.adapter = _unitTypeAdapter
        }

        // Passes the owner and kost name parsed from the latest response into the contact sheet.
        binding.fabRent.setOnClickListener {
            showBottomSheetDialog(_ownerEntity,_kosEntity.name)
        }

        binding.message.setOnClickListener {
            Log.d(TAG,"tryAgain")
            // ViewModelProvider returns the instance already stored for this activity under that
            // class, so this yields the same view model as _viewModel and the retry result reaches
            // the observers registered in initData.
            val viewModel = ViewModelProvider( this,ViewModelProvider.NewInstanceFactory()).get(PreviewKostViewModel::class.java)
            viewModel.getKost()
        }
        initData()

    }

    /**
     * Fetches on every resume, including the first one right after onCreate, so coming back to the
     * screen reloads the preview.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG,"resume")
        _viewModel.getKost()
    }

    /**
     * Has to run before the first getKost in onResume, so the selection is set and both observers
     * are registered when data arrives.
     */
    private fun initData(){
        Log.d(TAG,"init")

        val extras = intent.extras
        // With extras present, the detail string goes to the view model, falling back to an empty
        // string when the key is absent; with no extras at all setSelected is not called.
        if (extras != null){
            val detailPreview =  extras.getString(EXTRA_DETAIL)
            if (detailPreview != null){
                _viewModel.setSelected(detailPreview)
            }else{
                _viewModel.setSelected("")
            }
        }

        // Each emission either fills the whole screen from a successful response or shows the
        // error text; a new Gson instance is created per emission.
        _viewModel.responseModel.observe(this){
            val gson = Gson()
            when(it.status){
                true ->{
                    Log.d(TAG,"respon"+ it?.data)
                    // it.data holds JSON text, which Gson maps onto PreviewKostResponse fields by
                    // name.
                    val previewKostResponse = gson.fromJson(it.data, PreviewKostResponse::class.java)

                    // KostEntity is built with only its uuid, and the remaining properties are
                    // assigned one by one inside apply.
                    _kosEntity = KostEntity(
                        uuid = previewKostResponse.uuid
                    )
                    _kosEntity.apply {
                        name = previewKostResponse.name
                        provinceKode = previewKostResponse.provinceKode
                        provinceName = previewKostResponse.provinceName
                        cityKode = previewKostResponse.cityKode
                        cityName= previewKostResponse.cityName
                        districtsKode = previewKostResponse.districtsKode
                        districtsName = previewKostResponse.districtsName
                        villageKode = previewKostResponse.villageKode
                        villageName = previewKostResponse.villageName
                        fullAddress = previewKostResponse.fullAddress
                        urlLocationMap= previewKostResponse.urlLocationMap
                        urlImageMap = previewKostResponse.urlImageMap
                        description = previewKostResponse.description
                        typeKostId = previewKostResponse.typeKostId
                        typeKostName = previewKostResponse.typeKostName
                        constructionDate = previewKostResponse.constructionDate
                        startVisitingHour = previewKostResponse.startVisitingHour
                        endVisitingHour = previewKostResponse.endVisitingHour
                        keepAnimal = previewKostResponse.keepAnimal
                    }

                    binding.textViewTitle.text = _kosEntity.name
                    // Joins village, district, city and province with commas; only city and
                    // province pass through capitalizeSentence.
                    binding.textViewLocation.text =
                        "${_kosEntity.villageName}, ${_kosEntity.districtsName}, ${capitalizeSentence(_kosEntity.cityName)}, ${capitalizeSentence(_kosEntity.provinceName)}"
                    binding.textViewType.text = _kosEntity.typeKostName


                    // The owner entity keeps name, WhatsApp number and last-active value for the
                    // header and the contact sheet.
                    _ownerEntity = OwnerEntity(
                        name = previewKostResponse.ownerName,
                        noWa = previewKostResponse.numberWA,
                        lastActive = previewKostResponse.lastActive
                    )
                    binding.apply {
                        textViewNameOwner.text = _ownerEntity.name
                        // noteActiveDay turns the raw last-active value into display text.
                        textViewLastActive.text = noteActiveDay(_ownerEntity.lastActive)
                    }

                    // "0000-00-00" is treated as no construction date and shown as "-"; any other
                    // value goes to yearAgoCalculate.
                    if (_kosEntity.constructionDate == "0000-00-00"){
                        binding.textViewConstructionDate.text = "-"
                    }else{
                        binding.textViewConstructionDate.text = yearAgoCalculate(_kosEntity.constructionDate)
                    }

                    // Only when both hours are "00:00:00" is the bebas string shown; if just one
                    // of them is midnight, the range is still printed.
                    if (_kosEntity.startVisitingHour == "00:00:00" && _kosEntity.endVisitingHour == "00:00:00"){
                        binding.textViewVisitingHour.text = getString(R.string.bebas)
                    }else{
                        // Parts 0 and 1 of each splitToDisplay result are joined with a colon and
                        // "Sampai" between the two times, so each result needs at least two parts.
                        val compareValueStart = splitToDisplay(_kosEntity.startVisitingHour)
                        val compareValueEnd = splitToDisplay(_kosEntity.endVisitingHour)
                        binding.textViewVisitingHour.text =
                            "${compareValueStart[0]}:${compareValueStart[1]} Sampai ${compareValueEnd[0]}:${compareValueEnd[1]}"
                    }

                    // Only 0 maps to tidak; any other number, not just 1, shows ya.
                    if (_kosEntity.keepAnimal == 0){
                        binding.textViewkeepAnimal.text = getString(R.string.tidak)
                    }else{
                        binding.textViewkeepAnimal.text = getString(R.string.ya)
                    }

                    // An empty address hides the view; VISIBLE is set explicitly in the else so a
                    // view hidden by an earlier response shows again.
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

                    // Loading through the activity ties this request to the activity lifecycle, so
                    // it is cleared when the activity is destroyed.
                    Glide.with(this)
                        .load(_kosEntity.urlImageMap)
                        .centerCrop()
                        .listener(object :RequestListener<Drawable>{
                            // Both callbacks hide the map progress bar and return false, so Glide
                            // still places the error drawable or the loaded image into
                            // imageViewMap itself.
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                binding.progressBarImageMap.visibility = View.GONE
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                binding.progressBarImageMap.visibility = View.GONE
                                return false
                            }

                        })
                        .error(R.drawable.ic_broken_image)
                        .into(binding.imageViewMap)

                    // Response images are copied field by field into KostImageEntity; the adapter
                    // receives the kost entity together with the list.
                    val dataImage: MutableList<KostImageEntity> = mutableListOf()
                    val kostImage = previewKostResponse.kostImage

                    for ( img in kostImage){
                        dataImage.add(
                            KostImageEntity(
                                uuid = img.uuid,
                                name = img.name,
                                urlImage = img.urlImage,
                                isMain = img.isMain,
                                isArchive = img.isArchive,
                                urlVideo = img.urlVideo
                            )
                        )
                    }

                    _kostImageAdapter.setKost(dataImage,_kosEntity)

                    // Nearby and kost facilities are mapped the same way, keeping only uuid, name
                    // and icon URL for the horizontal grids.
                    val dataNearbyFacility:MutableList<FacilityEntity> = mutableListOf()
                    val nearbyFacility = previewKostResponse.nearbyFacility

                    for (nf in nearbyFacility){
                        dataNearbyFacility.add(
                            FacilityEntity(
                                uuid = nf.uuid,
                                name = nf.name,
                                iconUrl = nf.iconUrl
                            )
                        )
                    }
                    _nearbyFacilityAdapter.setData(dataNearbyFacility)

                    val dataKostFacility:MutableList<FacilityEntity> = mutableListOf()
                    val kostFacility = previewKostResponse.kostFacility
                    for (kf in kostFacility){
                        dataKostFacility.add(
                            FacilityEntity(
                                uuid = kf.uuid,
                                name = kf.name,
                                iconUrl = kf.iconUrl
                            )
                        )
                    }
                    _kostFacilityAdapter.setData(dataKostFacility)

                    // For each unit type, its images and facilities are converted first and then
                    // passed into UnitTypeTenantEntity together with the four prices, unit counts,
                    // description and size.
                    val dataUnitType: MutableList<UnitTypeTenantEntity> = mutableListOf()
                    val unitType = previewKostResponse.unitType
                    for (ut in unitType){
                        val dataUnitTypeImage: MutableList<UnitTypeImageEntity> = mutableListOf()
                        for (uti in ut.unitTypeImage){
                            dataUnitTypeImage.add(
                                UnitTypeImageEntity(
                                    uuid = uti.uuid,
                                    name = uti.name,
                                    urlImage = uti.urlImage
                                )
                            )
                        }
                        val dataUnitTypeFacility: MutableList<FacilityEntity> = mutableListOf()
                        for (utf in ut.facility){
                            dataUnitTypeFacility.add(
                                FacilityEntity(
                                    uuid = utf.uuid,
                                    name = utf.name,
                                    iconUrl = utf.iconUrl
                                )
                            )
                        }
                        dataUnitType.add(
                            UnitTypeTenantEntity(
                                uuid = ut.uuid,
                                name = ut.name,
                                priceDay = ut.priceDay,
                                priceWeek = ut.priceWeek,
                                priceMonth  = ut.priceMonth,
                                priceYear = ut.priceYear,
                                emptyUnits = ut.emptyUnits,
                                totalUnits = ut.totalUnits,
                                description  = ut.description,
                                length = ut.length,
                                width = ut.width,
                                listFacilityEntity = dataUnitTypeFacility,
                                listImageEntity = dataUnitTypeImage
                            )
                        )
                    }
                    _unitTypeAdapter.setData(dataUnitType)

                    val previewKost = previewKostResponse.detailPreview

                    // Joins the preview's facility names with ", ": for names A, B and C the
                    // passes give "A", then "A, B", then "A, B, C"; with no facilities kf stays
                    // "-".
                    var kf:String = "-"
                    previewKost.kostFacility.forEachIndexed { index, kostFacility ->
                        kf = if(index == 0){
                            kostFacility.name.toString()
                        }else{
                            "$kf, ${kostFacility.name}"
                        }

                    }

                    // Collects the fields shown in the card inside layoutList, with the joined
                    // facility text in place of the facility list.
                    _detailPreview = KostTenantEntity(
                        uuid = "",
                        name = previewKost.name,
                        typeKostName = previewKost.typeKostName,
                        facility = kf,
                        urlImage = previewKost.urlImage,
                        minimumPriceMonth = previewKost.minimumPriceMonth,
                        villageName = previewKost.villageName,
                        districtsName = previewKost.districtsName,
                        cityName = previewKost.cityName
                    )
                    binding.layoutList.apply {
                        textViewName.text = _detailPreview.name
                        textViewFacility.text = _detailPreview.facility
                        // The monthly minimum is formatted by currencyFormatterStringViewZero and
                        // prefixed with "Rp ".
                        textViewPriceMonth.text = "Rp ${currencyFormatterStringViewZero(_detailPreview.minimumPriceMonth)}"
                        textViewLocation.text = "${_detailPreview.villageName}, ${_detailPreview.districtsName}, ${capitalizeSentence(_detailPreview.cityName)}"
                        // A type name of "-" hides the type card; any other value is written into
                        // it and the card is shown.
                        if (_detailPreview.typeKostName == "-"){
                            cardViewType.visibility = View.GONE
                        }else{
                            textViewTypeName.text = previewKost.typeKostName
                            cardViewType.visibility = View.VISIBLE
                        }
                    }
                    // This card image load has no listener or error drawable, unlike the map image
                    // above.
                    Glide.with(this)
                        .load(_detailPreview.urlImage)
                        .centerCrop()
                        .into(binding.layoutList.imageView)


                    // Success shows the content and the rent button and hides the message view
                    // used for errors and retry.
                    binding.layoutContent.visibility = View.VISIBLE
                    binding.fabRent.visibility = View.VISIBLE
                    binding.message.visibility = View.GONE
                }
                else ->{
                    // Failure hides content and rent button and shows the message both in the
                    // message view, which retries on tap, and in a long toast.
                    binding.layoutContent.visibility = View.GONE
                    binding.fabRent.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = it.message
                    Toast.makeText(applicationContext,it.message,Toast.LENGTH_LONG).show()
                }
            }
        }

        _viewModel.isLoading.observe(this){
            // Each loading change flips all four views together: while loading only the progress
            // bar shows, and when it ends content, button and message are all set visible.
            binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            binding.layoutContent.visibility = if (it) View.GONE else View.VISIBLE
            binding.fabRent.visibility = if (it) View.GONE else View.VISIBLE
            binding.message.visibility = if (it) View.GONE else View.VISIBLE
        }

    }


    /**
     * Builds the contact sheet from its layout; findViewById on the dialog may return null, so
     * every view is used through a safe call and a missing view is simply skipped.
     */
    private fun showBottomSheetDialog(data: OwnerEntity, nameKost:String?){

        val bottomSheetDialog = BottomSheetDialog(this@PreviewKostActivity)
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_detail_dialog_layout)
        val nama = bottomSheetDialog.findViewById<TextView>(R.id.textViewName)
        val whatsapp = bottomSheetDialog.findViewById<ImageView>(R.id.imageViewWA)
        val call = bottomSheetDialog.findViewById<ImageView>(R.id.imageViewCall)
        val sms = bottomSheetDialog.findViewById<ImageView>(R.id.imageViewSMS)
        val phone = bottomSheetDialog.findViewById<TextView>(R.id.textViewPhone)

        nama?.text = data.name
        phone?.text = data.noWa
        // One message text, containing the owner's name and the kost name, is reused for both
        // WhatsApp and SMS.
        val msg = "Assalamualaikum...\nSelamat Pagi, Siang, Sore atau Malam...\nHi ${data.name}, Saya Ingin Menyewa Kost ${nameKost}...\nAda Yang Kosong?"

        whatsapp?.setOnClickListener {view->
            //Start WhatsApp
            MyUtil.sendWhatsApp(view.context,data.noWa,msg)

        }
        sms?.setOnClickListener {v->
            val smsIntent = Intent(Intent.ACTION_VIEW)
            // The smsto URI sets the recipient and the sms_body extra fills in the text; the
            // intent starts only when resolveActivity finds an app, otherwise the tap does
            // nothing.
            smsIntent.data = Uri.parse("smsto:${data.noWa}")
            smsIntent.putExtra("sms_body", msg)
            if (smsIntent.resolveActivity(v.context.packageManager) != null) {
                v.context.startActivity(smsIntent)
            }
        }

        call?.setOnClickListener { v ->
            val phoneIntent = Intent(Intent.ACTION_DIAL)
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            phoneIntent.data = Uri.parse("tel:${data.noWa}")
            v.context.startActivity(phoneIntent)
        }


        bottomSheetDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field releases the view hierarchy; any later read through binding throws.
        _binding = null
    }


    companion object {
        /**
         * Intent extra key under which the caller passes the preview string read in initData.
         */
        const val EXTRA_DETAIL = "extra_detail"

        /**
         * Log tag for the lifecycle and response messages written by this screen.
         */
        const val TAG = "previewKost"
    }
}
