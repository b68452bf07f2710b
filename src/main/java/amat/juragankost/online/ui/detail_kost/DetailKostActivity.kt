/*
 * Shows and manages one boarding house (kost) for its logged-in owner. The kost is identified by a
 * key passed in the starting intent. The view model is given that key and the owner's token, and
 * every response it emits is parsed with Gson into KostResponse. The result is copied into
 * `_kosEntity` and the image, facility and unit type lists, which then fill the screen and its
 * adapters. Each edit control hands the current `_kosEntity` to a separate editing screen, and
 * `onResume` fetches again so the screen reflects those edits. Publishing or archiving goes
 * straight to the server through `setStatus` and closes the screen on success.
 */
package amat.juragankost.online.ui.detail_kost

import amat.juragankost.R
import amat.juragankost.databinding.ActivityDetailKostBinding
import amat.juragankost.online.data.FacilityEntity
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.KostImageEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitTypeEntity
import amat.juragankost.online.data.response.KostResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.ui.preview.PreviewKostActivity
import amat.juragankost.online.ui.unit_type.AddUnitTypeActivity
import amat.juragankost.online.ui.unit_type.DetailUnitTypeActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.splitToDisplay
import amat.juragankost.online.utils.yearAgoCalculate

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams

import cz.msebera.android.httpclient.Header

/**
 * Its data is reloaded on every resume, so the fields below hold only the latest successful
 * response.
 */
class DetailKostActivity : AppCompatActivity() {
    companion object{

        /**
         * The intent extra holding the kost key; it is read in `initData`, both status menus and
         * the preview link, and forwarded unchanged to PreviewKostActivity.
         */
        const val EXTRA_DETAIL = "extra_detail"
        const val TAG = "detailKost"
    }
    /**
     * Nullable so `onDestroy` can drop the view binding; late network callbacks check it with
     * `?.let` instead of going through `binding`.
     */
    private var _binding: ActivityDetailKostBinding? = null
    /**
     * A non-cancelable loading dialog built in `onCreate`; `setStatus` shows it and every callback
     * path of that request dismisses it.
     */
    private lateinit var _progressDialog : AlertDialog
    private lateinit var _viewModel : DetailKostViewModel
    private lateinit var _ownerPreference : OwnerPreference
    private lateinit var _kostImageAdapter : KostImageAdapter
    private lateinit var _nearbyFacilityAdapter : HorizontalFacilityAdapter
    private lateinit var _kostFacilityAdapter: HorizontalFacilityAdapter
    /**
     * Assigned only when a successful response arrives, so the edit, map and publish handlers read
     * it only after the first load has completed.
     */
    private lateinit var _kosEntity: KostEntity
    private lateinit var _owner: OwnerEntity
    private lateinit var _unitTypeAdapter: UnitTypeAdapter
    /**
     * Cleared and refilled on each successful load; besides feeding the image adapter, its size is
     * one of the checks before publishing.
     */
    private val _kostImageList : MutableList<KostImageEntity> = mutableListOf()
    /**
     * Cleared and refilled like the image list; it must be non-empty before the kost may be
     * published.
     */
    private val _unitTypeList : MutableList<UnitTypeEntity> = mutableListOf()
    /**
     * Throws if read after `onDestroy` has set `_binding` to null.
     */
    private val binding get() = _binding!!
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityDetailKostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The view model is scoped to this activity, so its key, token and LiveData survive
        // configuration changes.
        _viewModel = ViewModelProvider(this,ViewModelFactory.getInstance())[DetailKostViewModel::class.java]
        _ownerPreference = OwnerPreference(applicationContext)
        // The owner is read once here; its token authorizes both the view model's fetches and the
        // status update request.
        _owner = _ownerPreference.getOwner()


        binding.imageViewBack.setOnClickListener {
            this.finish()
        }

        // All the edit and add/remove screens use the same handoff: the current `_kosEntity` is
        // stored as a Parcelable under "extra" inside a Bundle, and that Bundle is put into the
        // intent under "extra" too. The receiving screens therefore unwrap twice.
        binding.imageViewEditName.setOnClickListener {
            val intent = Intent(this, EditNameActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra",_kosEntity)
            intent.putExtra("extra",bundle)
            startActivity(intent)
        }
        binding.imageViewEditTipeKost.setOnClickListener {
            val intent = Intent(this, EditTypeActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra",_kosEntity)
            intent.putExtra("extra",bundle)
            startActivity(intent)
        }
        binding.imageViewEditLocation.setOnClickListener {
            val intent = Intent(this, EditLocationActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra",_kosEntity)
            intent.putExtra("extra",bundle)
            startActivity(intent)
        }
        binding.imageViewEditAddress.setOnClickListener {
            val intent = Intent(this, EditAddressActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra",_kosEntity)
            intent.putExtra("extra",bundle)
            startActivity(intent)
        }
        binding.imageViewEditDescription.setOnClickListener {
            val intent = Intent(this, EditDescriptionActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra",_kosEntity)
            intent.putExtra("extra",bundle)
            startActivity(intent)
        }
        binding.imageViewEditMap.setOnClickListener {
            val intent = Intent(this, EditMapActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra",_kosEntity)
            intent.putExtra("extra",bundle)
            startActivity(intent)
        }

        // An empty `urlLocationMap` means no map link was saved; otherwise the link is opened with
        // a generic ACTION_VIEW intent.
        binding.textViewOpenMap.setOnClickListener {
            if (_kosEntity.urlLocationMap == ""){
                Snackbar.make(binding.root,"Data Lokasi Tidak Ada",Snackbar.LENGTH_SHORT).show()
            }else{
                try {
                    val gmmIntentUri: Uri = Uri.parse(_kosEntity.urlLocationMap)
                    val mapIntent = Intent(Intent.ACTION_VIEW,gmmIntentUri)
                    startActivity(mapIntent)
                }catch (e: ActivityNotFoundException){
                    Snackbar.make(binding.root,"Gagal Membuka Google Map",Snackbar.LENGTH_SHORT).show()
                }

            }
        }

        binding.imageViewAddImage.setOnClickListener {
            val intent = Intent(this, AddImageActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra",_kosEntity)
            intent.putExtra("extra",bundle)
            startActivity(intent)
        }

        // The adapter is created empty; `setKost` fills it on each successful load, together with
        // the entity.
        _kostImageAdapter = KostImageAdapter()
        binding.recyclerviewImageKost.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
            setHasFixedSize(true)
            adapter = _kostImageAdapter
        }

        binding.imageViewAddNearbyFacility.setOnClickListener {
            val intent = Intent(this, AddNearbyFacilityActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra",_kosEntity)
            intent.putExtra("extra",bundle)
            startActivity(intent)
        }

        binding.imageViewRemoveNearbyFacility.setOnClickListener {
            val intent = Intent(this, RemoveNearbyFacilityActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra",_kosEntity)
            intent.putExtra("extra",bundle)
            startActivity(intent)
        }

        binding.imageViewAddFacilityKost.setOnClickListener {
            val intent = Intent(this, AddKostFacilityActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra",_kosEntity)
            intent.putExtra("extra",bundle)
            startActivity(intent)
        }
        binding.imageViewRemoveFacilityKost.setOnClickListener {
            val intent = Intent(this, RemoveKostFacilityActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra",_kosEntity)
            intent.putExtra("extra",bundle)
            startActivity(intent)
        }
        binding.imageViewAddUnitType.setOnClickListener {
            val intent = Intent(this, AddUnitTypeActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra",_kosEntity)
            intent.putExtra("extra",bundle)
            startActivity(intent)
        }

        // Both facility rows reuse HorizontalFacilityAdapter with a click callback that does
        // nothing; they are only shown here and edited on their own screens.
        _nearbyFacilityAdapter = HorizontalFacilityAdapter(){}
        binding.recyclerviewNearbyFacility.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
            setHasFixedSize(true)
            adapter = _nearbyFacilityAdapter
        }

        _kostFacilityAdapter = HorizontalFacilityAdapter(){}
        binding.recyclerviewFacilityKost.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
            setHasFixedSize(true)
            adapter = _kostFacilityAdapter
        }

        // A tapped unit type is sent to its detail screen with the same nested Bundle scheme as
        // the kost edit screens.
        _unitTypeAdapter = UnitTypeAdapter(){
            val intent = Intent(this,DetailUnitTypeActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra",it)
            intent.putExtra("extra",bundle)
            startActivity(intent)
        }
        binding.recyclerviewUnitType.apply {
            layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            setHasFixedSize(true)
            adapter = _unitTypeAdapter
        }


        // The inner `intent` shadows the activity's `intent`, but `key` has already been read from
        // the activity's extras.
        binding.textViewPreviewKost.setOnClickListener {
            val key = intent.extras?.getString(EXTRA_DETAIL)
            val intent = Intent(this,PreviewKostActivity::class.java)
            intent.putExtra(EXTRA_DETAIL,key)
            startActivity(intent)
        }

        // Built once and reused by every `setStatus` call; with `setCancelable(false)` the user
        // cannot dismiss it while a request is running.
        val dialogBuilder: androidx.appcompat.app.AlertDialog.Builder =
            androidx.appcompat.app.AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(R.layout.layout_loading_dialog)
        _progressDialog = dialogBuilder.create()

        // Archiving sends status "0" without further checks; nothing is sent if the start intent
        // carried no key.
        binding.menuArchive.setOnClickListener {
            val key = intent.extras?.getString(EXTRA_DETAIL)
            if (key != null) {
                setStatus("0",key)
            }
        }

        // Publishing needs a complete listing. The checks run in order and stop at the first
        // failure: location (a `villageKode` of "0" counts as unset), then full address, then at
        // least one image, then at least one unit type. Only when all pass is status "1" sent.
        binding.menuUnArchive.setOnClickListener {
            val key = intent.extras?.getString(EXTRA_DETAIL)
            if (key != null) {
                if (_kosEntity.villageKode == "0"){
                    Snackbar.make(binding.root,"Masukkan lokasi kost",Snackbar.LENGTH_LONG).show()
                }else if (_kosEntity.fullAddress == ""){
                    Snackbar.make(binding.root,"Masukkan alamat lengkap",Snackbar.LENGTH_LONG).show()
                }else if (_kostImageList.size == 0){
                    Snackbar.make(binding.root,"Masukkan gambar kost",Snackbar.LENGTH_LONG).show()
                }else if (_unitTypeList.size == 0){
                    Snackbar.make(binding.root,"Masukkan tipe unit/jenis kamar",Snackbar.LENGTH_LONG).show()
                }else {
                    setStatus("1",key)
                }

            }
        }

        // The message view doubles as a retry button after an error, running the same fetch as
        // `onResume`.
        binding.message.setOnClickListener {
            Log.d(TAG,"resume")
            _viewModel.getKost()
        }


        // Runs after every listener is set up; the fetch itself starts in `onResume`, which the
        // lifecycle calls after `onCreate`.
        initData()


    }

    /**
     * Because this runs on every return to the screen, coming back from any edit screen reloads
     * the kost and rebuilds all lists.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG,"resume")
        _viewModel.getKost()

    }

    /**
     * Gives the view model the selection and token, then attaches the observers that turn
     * responses into screen state. Extras without the key select an empty string. With no extras
     * at all, no selection is set.
     */
    private fun initData(){
        Log.d(TAG,"init")
        val extras = intent.extras
        if (extras != null){
            val value = extras.getString(EXTRA_DETAIL)
            if (value != null){
                _viewModel.setSelected(value)
            }else{
                _viewModel.setSelected("")
            }
        }

        // Set before any fetch can run, since the first `getKost` call happens in the following
        // `onResume`.
        _viewModel.setToken(_owner.token)

        // Every emission is handled inside a single try block. A parse error, a missing field or
        // any other exception while filling the views ends in the generic error-code-300 message.
        _viewModel.responseModel.observe(this){ responseModel ->

            try {
                val gson = Gson()
                if (responseModel.status){
                    Log.d(TAG,"respon"+responseModel.data)
                    // `responseModel.data` is itself a JSON string; it is parsed a second time
                    // here into KostResponse.
                    val dataKost = gson.fromJson(responseModel.data,KostResponse::class.java)
                    // A new entity replaces the previous one on every response, so edit screens
                    // opened afterwards receive the latest server values.
                    _kosEntity = KostEntity()
                    _kosEntity.uuid = dataKost.uuid
                    _kosEntity.name = dataKost.name
                    _kosEntity.provinceKode = dataKost.provinceKode
                    _kosEntity.provinceName = dataKost.provinceName
                    _kosEntity.cityKode = dataKost.cityKode
                    _kosEntity.cityName = dataKost.cityName
                    _kosEntity.districtsKode = dataKost.districtsKode
                    _kosEntity.districtsName = dataKost.districtsName
                    _kosEntity.villageKode = dataKost.villageKode
                    _kosEntity.villageName = dataKost.villageName
                    _kosEntity.fullAddress = dataKost.fullAddress
                    _kosEntity.urlLocationMap = dataKost.urlLocationMap
                    _kosEntity.urlImageMap = dataKost.urlImageMap
                    _kosEntity.description = dataKost.description
                    _kosEntity.typeKostId = dataKost.typeKostId
                    _kosEntity.typeKostName = dataKost.typeKostName
                    _kosEntity.constructionDate = dataKost.constructionDate
                    _kosEntity.startVisitingHour = dataKost.startVisitingHour
                    _kosEntity.endVisitingHour = dataKost.endVisitingHour
                    _kosEntity.keepAnimal = dataKost.keepAnimal
                    _kosEntity.isPublish = dataKost.isPublish

                    binding.textViewTitle.text = _kosEntity.name
                    binding.textViewProvince.text = _kosEntity.provinceName
                    binding.textViewCity.text = _kosEntity.cityName
                    binding.textViewDistricts.text = _kosEntity.districtsName
                    binding.textViewVillage.text = _kosEntity.villageName
                    binding.textViewType.text = _kosEntity.typeKostName
                    // "0000-00-00" is treated as an unset construction date and shown as "-"; any
                    // other value is converted by `yearAgoCalculate`.
                    if (_kosEntity.constructionDate == "0000-00-00"){
                        binding.textViewConstructionDate.text = "-"
                    }else {
                        binding.textViewConstructionDate.text = yearAgoCalculate(_kosEntity.constructionDate)
                    }

                    // Both hours at "00:00:00" mean visiting is unrestricted, shown with the
                    // R.string.bebas text.
                    if (_kosEntity.startVisitingHour == "00:00:00" && _kosEntity.endVisitingHour == "00:00:00"){
                        binding.textViewVisitingHour.text = getString(R.string.bebas)
                    }else {
                        // Only elements 0 and 1 of each split result are shown. A result with
                        // fewer elements throws and lands in the catch below.
                        val startHour = splitToDisplay(_kosEntity.startVisitingHour)
                        val endHour = splitToDisplay(_kosEntity.endVisitingHour)
                        binding.textViewVisitingHour.text = "${startHour[0]}:${startHour[1]} Sampai ${endHour[0]}:${endHour[1]}"
                    }

                    // Any value other than 0 is shown with the R.string.ya text.
                    if (_kosEntity.keepAnimal == 0){
                        binding.textViewkeepAnimal.text = getString(R.string.tidak)
                    }else{
                        binding.textViewkeepAnimal.text = getString(R.string.ya)
                    }

                    // Empty address and description fields get placeholder strings, but
                    // `_kosEntity` keeps the empty values that the publish checks rely on.
                    if (_kosEntity.fullAddress == ""){
                        binding.textViewAddress.text = getString(R.string.empty_full_address)
                    }else {
                        binding.textViewAddress.text = _kosEntity.fullAddress
                    }

                    if (_kosEntity.description == ""){
                        binding.textViewDescription.text = getString(R.string.empty_description)
                    }else {
                        binding.textViewDescription.text = _kosEntity.description
                    }

                    // The application context is used, so the load is not tied to this activity's
                    // lifecycle. Both listener callbacks only hide the map's progress bar.
                    // Returning false lets Glide go on to show either the loaded image or the
                    // error drawable.
                    Glide.with(applicationContext)
                        .load(_kosEntity.urlImageMap)
                        .centerCrop()
                        .listener(object : RequestListener<Drawable>{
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

                    val dataKostImage = dataKost.kostImage
                    // Cleared before refilling so repeated resumes don't duplicate images.
                    _kostImageList.clear()
                    dataKostImage.forEach {
                        _kostImageList.add(
                            KostImageEntity(
                                uuid = it.uuid,
                                name = it.name,
                                urlImage = it.urlImage,
                                isMain = it.isMain,
                                isArchive = it.isArchive,
                                urlVideo = it.urlVideo,
                            )
                        )
                    }

                    // The entity is passed along with the images, so the adapter sees the same
                    // kost data the screen shows.
                    _kostImageAdapter.setKost(_kostImageList,_kosEntity)

                    val dataNearbyFacility = dataKost.nearbyFacility
                    // The facility lists are rebuilt as new local lists on each response, unlike
                    // the image and unit type lists, which are kept as fields for the publish
                    // checks.
                    val listNearbyFacility : MutableList<FacilityEntity> = mutableListOf()
                    dataNearbyFacility.forEach {
                        listNearbyFacility.add(FacilityEntity(uuid = it.uuid, name = it.name, iconUrl =it.iconUrl))
                    }

                    _nearbyFacilityAdapter.setData(listNearbyFacility)

                    val dataKostFacility = dataKost.kostFacility
                    val listKostFacility : MutableList<FacilityEntity> = mutableListOf()
                    dataKostFacility.forEach {
                        listKostFacility.add(FacilityEntity(uuid = it.uuid, name = it.name, iconUrl =it.iconUrl))
                    }
                    _kostFacilityAdapter.setData(listKostFacility)

                    val dataUnitType = dataKost.unitType
                    // Only the listed fields are copied from each response item into
                    // UnitTypeEntity.
                    _unitTypeList.clear()
                    dataUnitType.forEach {
                        _unitTypeList.add(UnitTypeEntity(uuid = it.uuid, name = it.name, priceGuarantee = it.priceGuarantee, priceDay = it.priceDay, priceWeek = it.priceWeek, priceMonth = it.priceMonth, priceYear = it.priceYear,emptyUnits = it.emptyUnits))
                    }

                    _unitTypeAdapter.setData(_unitTypeList)

                    // an unpublished kost offers publishing, a published one offers archiving
                    if (_kosEntity.isPublish == "0"){
                        // Only one of the two status menus is visible at a time, chosen by
                        // `isPublish` as shown above.
                        binding.menuArchive.visibility = View.GONE
                        binding.menuUnArchive.visibility = View.VISIBLE
                    }else{
                        binding.menuArchive.visibility = View.VISIBLE
                        binding.menuUnArchive.visibility = View.GONE
                    }

                    // On success the content replaces the message view, which otherwise serves as
                    // the error and retry area.
                    binding.layoutContent.visibility = View.VISIBLE
                    binding.message.visibility = View.GONE
                }else{
                    // On failure the server message replaces the content and stays tappable for a
                    // retry.
                    binding.layoutContent.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = responseModel.message

                    // Detected by comparing the message text with a string resource; on a match
                    // the stored owner is logged out.
                    if (responseModel.message == getString(R.string.respon_message_login_again)){
                        Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                        _ownerPreference.logOut()
                        val intent = Intent(applicationContext, LoginActivity::class.java)
                        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot
                        // return to this screen after logout.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }else {
                        Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_SHORT).show()
                    }

                }
            }catch (e : Exception){
                // Only the exception message is logged; the user sees the fixed error-code-300
                // text.
                Log.d(TAG, e.message.toString())
                val message = getString(R.string.message_error_code_300)
                binding.layoutContent.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = message
                Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
            }

        }
        // These visibility changes run on every loading change, independent of the response
        // observer above.
        _viewModel.isLoading.observe(this){ isLoading->
            binding.progressBar.visibility = if (isLoading)View.VISIBLE else View.GONE
            binding.layoutContent.visibility = if (isLoading)View.GONE else View.VISIBLE
            binding.message.visibility = if (isLoading)View.GONE else View.VISIBLE
        }

    }

    /**
     * Sends a form-encoded PUT with "is_publish" ("0" archive, "1" publish) and "uuid" to the
     * status endpoint, passing the owner's token as the Authorization header. The response arrives
     * through the handler below rather than through the view model, so nothing on this screen is
     * reloaded after it.
     */
    private fun setStatus(status: String,uuid: String){
        // A new client is created per call, so the Authorization header added below applies to
        // this request only.
        val client = AsyncHttpClient()
        val params = RequestParams()
        params.put("is_publish",status)
        params.put("uuid",uuid)
        // Shown before the request starts so the user cannot trigger a second status change while
        // one is pending.
        _progressDialog.show()
        client.addHeader("Authorization",_owner.token)
        client.put("https://apix.boardinghub.example/api/kost/status",params,object : AsyncHttpResponseHandler(){
            override fun onSuccess(
                statusCode: Int,
                headers: Array<out Header>,
                responseBody: ByteArray
            ) {
                // The body is parsed as a ResponseModel; if parsing fails the catch still
                // dismisses the dialog and reports error code 300.
                try {
                    val result = String(responseBody)
                    val responseModel = Gson().fromJson(result,ResponseModel::class.java)
                    // Dismissed before any branch, so the dialog is closed whether the server
                    // accepts or refuses the change.
                    _progressDialog.dismiss()
                    if (responseModel.status){
                        // On success the screen closes and the server message is shown as a long
                        // toast.
                        finish()
                        Toast.makeText(applicationContext,responseModel.message,Toast.LENGTH_LONG).show()
                    }else{
                        // Same session-expiry check and logout as the load observer.
                        if (responseModel.message == getString(R.string.respon_message_login_again)){
                            Toast.makeText(applicationContext, responseModel.message, Toast.LENGTH_LONG).show()
                            _ownerPreference.logOut()
                            val intent = Intent(applicationContext, LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }else {
                            // `_binding?.let` skips the snackbar if the activity was destroyed
                            // before the response arrived.
                            _binding?.let { Snackbar.make(it.root, responseModel.message,Snackbar.LENGTH_LONG).show() }
                        }
                    }
                    Log.d(TAG,result)
                }catch (e : Exception){
                    // Any exception in the success handler, such as unreadable JSON, still
                    // dismisses the dialog.
                    _progressDialog.dismiss()
                    Log.e(TAG,e.message.toString())
                    _binding?.let { Snackbar.make(it.root, getString(R.string.message_error_code_300),Snackbar.LENGTH_LONG).show() }
                }
            }

            // Called for network errors and non-2xx statuses; the status code and error are logged
            // and a fixed failure snackbar is shown.
            override fun onFailure(
                statusCode: Int,
                headers: Array<out Header>?,
                responseBody: ByteArray?,
                error: Throwable?
            ) {
                _progressDialog.dismiss()
                Log.e(TAG,statusCode.toString()+error)
                // Guarded like the success path, because this callback can arrive after
                // `onDestroy`.
                _binding?.let { Snackbar.make(it.root, "Gagal Mengubah Data... Hub Cs",Snackbar.LENGTH_LONG).show() }
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the view binding; later callbacks must go through `_binding`, because `binding`
        // would throw.
        _binding = null
    }
}
