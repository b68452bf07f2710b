/*
 * Shows the details of one unit type for the logged-in owner, starting from a UnitTypeEntity
 * parcelled into the launching intent and then loading fresh data through DetailUnitTypeViewModel.
 * onCreate reads the owner from OwnerPreference, wires four buttons that forward the current
 * entity to child screens, sets up two horizontal lists, and calls initData. initData gives the
 * view model the token and uuid and observes its responseModel and isLoading. onResume then calls
 * getData each time the screen comes to the front. A successful response is parsed as JSON and
 * copied into the same entity object the buttons forward. A failure shows the message, and the
 * login-again message logs the owner out and restarts at the login screen.
 */
package amat.juragankost.online.ui.unit_type

import amat.juragankost.R
import amat.juragankost.databinding.ActivityDetailUnitTypeBinding
import amat.juragankost.online.data.FacilityEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.UnitTypeEntity
import amat.juragankost.online.data.UnitTypeImageEntity
import amat.juragankost.online.ui.detail_kost.HorizontalFacilityAdapter
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.currencyFormatterStringViewZero

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import unnamed.UnitTypeResponse

class DetailUnitTypeActivity : AppCompatActivity() {
    /**
     * The binding getter throws once onDestroy has set this back to null, so it is only valid
     * between onCreate and onDestroy.
     */
    private var _binding: ActivityDetailUnitTypeBinding? = null
    private val binding get() = _binding!!

    private lateinit var _ownerPreference: OwnerPreference
    /**
     * Assigned only when the intent carries a bundle under EXTRA, so that is a precondition:
     * without it, initData throws when it reads the uuid.
     */
    private lateinit var _unitTypeEntity: UnitTypeEntity
    private lateinit var _progressDialog: AlertDialog
    private lateinit var _owner: OwnerEntity
    private lateinit var _unitTypeImageAdapter: UnitTypeImageAdapter
    private lateinit var _facilityAdapter: HorizontalFacilityAdapter

    companion object {
        /**
         * Used twice, as the intent extra key for the bundle and as the key of the entity inside
         * that bundle; the child screens are launched with the same two-level layout.
         */
        const val EXTRA = "extra"
        const val TAG = "detailUnitType"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityDetailUnitTypeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()
        _progressDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setView(R.layout.layout_loading_dialog)
            .create()

        //get arguments
        val bundle = intent.getBundleExtra(EXTRA)
        if (bundle != null) {
            // If the bundle lacks the parcelable, getParcelable returns null and the non-null cast
            // throws.
            _unitTypeEntity = bundle.getParcelable<UnitTypeEntity>(EXTRA) as UnitTypeEntity
        }

        // Each of these four buttons puts _unitTypeEntity into a fresh bundle. Because the
        // observer updates that object in place, the values forwarded are the most recently loaded
        // ones.
        binding.imageViewEditTipeKost.setOnClickListener {
            val intent = Intent(this@DetailUnitTypeActivity, UpdateUnitTypeActivity::class.java)
            val bundleEdit = Bundle()
            bundleEdit.putParcelable(EXTRA, _unitTypeEntity)
            intent.putExtra(EXTRA, bundleEdit)
            startActivity(intent)
        }

        binding.imageViewAddImage.setOnClickListener{
            val intent = Intent(this@DetailUnitTypeActivity, AddImageUnitActivity::class.java)
            val bundleEdit = Bundle()
            bundleEdit.putParcelable(EXTRA, _unitTypeEntity)
            intent.putExtra(EXTRA, bundleEdit)
            startActivity(intent)
        }

        binding.imageViewAddUnitFacility.setOnClickListener{
            val intent = Intent(this@DetailUnitTypeActivity, AddFacilityUnitActivity::class.java)
            val bundleEdit = Bundle()
            bundleEdit.putParcelable(EXTRA, _unitTypeEntity)
            intent.putExtra(EXTRA, bundleEdit)
            startActivity(intent)
        }

        binding.imageViewRemoveUnitFacility.setOnClickListener{
            val intent = Intent(this@DetailUnitTypeActivity, RemoveUnitFacilityActivity::class.java)
            val bundleEdit = Bundle()
            bundleEdit.putParcelable(EXTRA, _unitTypeEntity)
            intent.putExtra(EXTRA, bundleEdit)
            startActivity(intent)
        }

        //setup adapter
        _unitTypeImageAdapter = UnitTypeImageAdapter()
        // Fixed size is declared because the horizontal list's own dimensions come from the
        // layout, not from how many images it holds.
        binding.recyclerviewImageUnit.apply {
            layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = _unitTypeImageAdapter
        }

        // The click callback is empty, so tapping a facility here does nothing.
        _facilityAdapter = HorizontalFacilityAdapter { }
        binding.recyclerviewUnitFacility.apply {
            layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = _facilityAdapter
        }

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        // tapping the message reloads the data
        binding.message.setOnClickListener{
            Log.d(TAG, "resume")
            // The same owner and class return the instance that initData already gave a token and
            // uuid, so this reload reuses them.
            val model = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
                .get(DetailUnitTypeViewModel::class.java)
            model.getData()
        }

        initData()
    }

    /**
     * This also runs right after onCreate, so the first load happens here, after initData has set
     * the token, the uuid and the observers.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "resume")
        val model = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(DetailUnitTypeViewModel::class.java)
        model.getData()
    }

    private fun initData() {
        Log.d(TAG, "initData")
        val model = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(DetailUnitTypeViewModel::class.java)
        // Both values must be set before any getData call, which is why initData runs inside
        // onCreate, ahead of onResume.
        model.setToken(_owner.token)
        model.setUUID(_unitTypeEntity.uuid)

        model.responseModel
            .observe(this) {result ->
                if (result.status){
                    try {
                        binding.layoutContent.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE

                        // Any exception from here to the end of the block, including malformed
                        // JSON or missing lists in the parsed object, is handled by the catch
                        // below.
                        val unitTypeResponse = Gson().fromJson(result.data, UnitTypeResponse::class.java)

                        // The existing entity is updated in place rather than replaced, so every
                        // reference to it sees the new values.
                        _unitTypeEntity.apply {
                            uuid = unitTypeResponse.uuid
                            name = unitTypeResponse.name
                            description = unitTypeResponse.description
                            totalUnits = unitTypeResponse.totalUnits
                            emptyUnits = unitTypeResponse.emptyUnits
                            priceDay = unitTypeResponse.priceDay
                            priceWeek = unitTypeResponse.priceWeek
                            priceMonth = unitTypeResponse.priceMonth
                            priceYear = unitTypeResponse.priceYear
                            length = unitTypeResponse.length
                            width = unitTypeResponse.width
                            priceGuarantee = unitTypeResponse.priceGuarantee
                        }

                        binding.textViewName.text = _unitTypeEntity.name
                        binding.textViewTotal.text = _unitTypeEntity.totalUnits.toString()
                        binding.textViewAvailable.text = _unitTypeEntity.emptyUnits.toString()
                        // For example, a length of 3 and a width of 4 display as "3 x 4".
                        binding.textViewSize.text = "${_unitTypeEntity.length} x ${_unitTypeEntity.width}"
                        // Each price is turned into a string and formatted by
                        // currencyFormatterStringViewZero, then gets a suffix naming its period.
                        binding.textViewPriceDay.text = "${_unitTypeEntity.priceDay.toString().currencyFormatterStringViewZero()}/Hari"
                        binding.textViewPriceWeek.text = "${_unitTypeEntity.priceWeek.toString().currencyFormatterStringViewZero()}/Minggu"
                        binding.textViewPriceMonth.text = "${_unitTypeEntity.priceMonth.toString().currencyFormatterStringViewZero()}/Bulan"
                        binding.textViewPriceYear.text = "${_unitTypeEntity.priceYear.toString().currencyFormatterStringViewZero()}/Tahun"
                        binding.textViewDescription.text = _unitTypeEntity.description

                        // The mapped images are handed to the adapter together with the entity
                        // itself.
                        _unitTypeImageAdapter.setData(unitTypeResponse.unitTypeImage.map {
                            UnitTypeImageEntity(
                                uuid = it.uuid,
                                name = it.name,
                                urlImage = it.urlImage,
                                isMain = it.isMain,
                                isArchive = it.isArchive
                            )
                        } as MutableList<UnitTypeImageEntity>, _unitTypeEntity)

                        _facilityAdapter.setData(unitTypeResponse.facility.map {
                            FacilityEntity(
                                uuid = it.uuid,
                                name = it.name,
                                iconUrl = it.iconUrl
                            )
                        } as MutableList<FacilityEntity>)
                    }catch (e: Exception){
                        // Parsing or binding failures hide the content and show a fixed error
                        // string, both inline and in a snackbar.
                        binding.layoutContent.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = getString(R.string.message_error_code_300)

                        Snackbar.make(
                            binding.root,
                            getString(R.string.message_error_code_300),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }

                }else{
                    binding.layoutContent.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = result.message

                    Snackbar.make(binding.root, result.message, Snackbar.LENGTH_SHORT).show()
                    // An expired session is detected only by comparing the message text with this
                    // string resource. The clear-task and new-task flags start login on a fresh
                    // task, so Back cannot return here.
                    if (result.message == getString(R.string.respon_message_login_again)){
                        Toast.makeText(applicationContext, result.message, Toast.LENGTH_LONG).show()
                        _ownerPreference.logOut()
                        val mIntent = Intent(applicationContext, LoginActivity::class.java)
                        mIntent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(mIntent)
                    }
                }
            }

        // While loading, only the progress bar shows. When loading ends, content and message are
        // both set visible, and the responseModel handler is what hides one of them.
        model.isLoading.observe(this){loading ->
            binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
            binding.layoutContent.visibility = if (loading) View.GONE else View.VISIBLE
            binding.message.visibility = if (loading) View.GONE else View.VISIBLE
        }
    }

    /**
     * Dropping the binding releases the view references after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
