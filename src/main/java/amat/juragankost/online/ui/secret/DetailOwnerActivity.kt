/*
 * Shows one owner's contact details and that owner's kost and employee lists, loaded through
 * DetailOwnerViewModel. The owner comes from a KostEntity parcel in the launching intent, and its
 * ownerUuid is the key for every fetch. A fetch runs on each resume and on each swipe-to-refresh.
 * Observers registered once in init turn each posted ResponseModel into the two adapter lists and
 * mirror the loading flag onto the spinner and list visibility. Tapping a kost opens
 * ExtendLimitActivity, wrapping that kost the same way this screen expects its own input.
 */
package amat.juragankost.online.ui.secret

import amat.juragankost.MyUtil
import amat.juragankost.databinding.ActivityDetailOwnerSecretBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.DetailOwnerResponse
import amat.juragankost.online.utils.ViewModelFactory

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson

class DetailOwnerActivity : AppCompatActivity() {

    companion object {
        const val TAG: String = "search"
        const val EXTRA: String = "extra"
    }

    private var _binding: ActivityDetailOwnerSecretBinding? = null
    /**
     * Valid only after inflation in onCreate; reading it before then throws.
     */
    private val binding get() = _binding!!
    private lateinit var _viewModel: DetailOwnerViewModel
    private lateinit var _kostAdapter: KostAdapter
    private lateinit var _employeeAdapter: EmployeeAdapter
    /**
     * Starts as an empty entity and is replaced by the intent parcel when one is present; without
     * a parcel, fetches use whatever ownerUuid the default entity holds.
     */
    private var _kostEntity = KostEntity()
    /**
     * Reused across loads and cleared before each refill, so a refresh does not append duplicates.
     */
    private val _listKostEntity = mutableListOf<KostEntity>()
    private val _listEmployeeEntity = mutableListOf<OwnerEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityDetailOwnerSecretBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val factory = ViewModelFactory.getInstance()
        _viewModel =
            ViewModelProvider(this, factory).get(DetailOwnerViewModel::class.java)

        _kostAdapter = KostAdapter {
            // The entity goes into a Bundle under EXTRA, and that Bundle is stored under EXTRA
            // again, matching how onCreate reads its own input.
            val intent = Intent(this, ExtendLimitActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(EXTRA, it)
            intent.putExtra(EXTRA, bundle)
            startActivity(intent)
        }

        _employeeAdapter = EmployeeAdapter {

        }

        val bundle = intent.getBundleExtra(EXTRA)
        bundle?.apply {
            // When the outer Bundle exists it must carry the parcel, otherwise the !! throws.
            _kostEntity = getParcelable(EXTRA)!!
            binding.textViewNameOwner.text = _kostEntity.ownerName
            binding.textViewEmail.text = _kostEntity.ownerEmail
            binding.textViewPhone.text = _kostEntity.ownerPhone
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.detail(_kostEntity.ownerUuid)
        }

        binding.layoutEmail.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", _kostEntity.ownerEmail)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(this, "email Tercopy", Toast.LENGTH_SHORT).show()
        }

        binding.linearLayoutSourceReferralCode.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", _kostEntity.sourceReferralCode)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(this, "SourceReferralCode Copied", Toast.LENGTH_SHORT).show()
        }

        binding.layoutPhone.setOnClickListener {
            MyUtil.sendWhatsApp(
                it.context,
                _kostEntity.ownerPhone,
                "Assalamualaikum... Selamat Pagi, Siang, Sore atau Malam..."
            )
        }

        binding.recyclerViewKost.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _kostAdapter
        }

        binding.recyclerViewEmployee.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _employeeAdapter
        }

        // init runs after the adapters are attached because its observers call setData on them.
        init()
    }

    fun init() {

        // A null or empty code hides the row; only a non-empty code is shown.
        if (_kostEntity.referralCode == null || _kostEntity.referralCode!!.isEmpty()) {
            binding.linearLayoutReferralCode.visibility = View.GONE
        } else {
            binding.linearLayoutReferralCode.visibility = View.VISIBLE
            binding.textViewReferralCode.text = _kostEntity.referralCode
        }

        // Hiding this row also removes its copy-on-tap target, so an empty source code is never
        // copied.
        if (_kostEntity.sourceReferralCode == null || _kostEntity.sourceReferralCode!!.isEmpty()) {
            binding.linearLayoutSourceReferralCode.visibility = View.GONE
        } else {
            binding.linearLayoutSourceReferralCode.visibility = View.VISIBLE
            binding.textViewSourceReferralCode.text = _kostEntity.sourceReferralCode
        }


        // The activity is the lifecycle owner, so updates stop once it is destroyed, and a new
        // observer after recreation receives the latest value again.
        _viewModel.responseModel.observe(this) { data ->
            if (data.status) {
                val gson = Gson()
                _listKostEntity.clear()
                _listEmployeeEntity.clear()
                // The envelope's data field is decoded a second time into the owner detail.
                val detailOwnerResponse =
                    gson.fromJson(data.data, DetailOwnerResponse::class.java)
                val listKost = detailOwnerResponse.listKost
                for (data in listKost) {
                    // Each kost row is a copy of the owner entity with only the kost fields
                    // replaced, so owner name, email, phone and uuid travel along to
                    // ExtendLimitActivity.
                    val entity = _kostEntity.copy(
                        uuid = data.uuid,
                        name = data.name,
                        usageLimit = data.usageLimit,
                        manageCost = data.manageCost,
                        limitDayS = data.limitDayS
                    )
                    _listKostEntity.add(entity)
                }
                _kostAdapter.setData(_listKostEntity)

                // employee
                val listEmployee = detailOwnerResponse.listEmployee
                for (data in listEmployee) {
                    val entity = OwnerEntity(
                        uuid = data.uuid,
                        name = data.name,
                        lastActive = data.lastActive,
                    )
                    _listEmployeeEntity.add(entity)
                }
                _employeeAdapter.setData(_listEmployeeEntity)
            } else {
                // The response is posted after the loading flag is set directly, so this hide runs
                // after the loading observer has made the lists visible. After a failure the lists
                // stay hidden until the next load finishes.
                binding.recyclerViewKost.visibility = View.GONE
                binding.recyclerViewEmployee.visibility = View.GONE
                Toast.makeText(this, data.message, Toast.LENGTH_SHORT).show()
            }

        }

        _viewModel.isLoading.observe(this) {
            binding.swipeRefreshLayout.isRefreshing = it
            // The lists are hidden while loading and shown when loading ends, whatever the result.
            binding.recyclerViewKost.visibility = if (it) View.GONE else View.VISIBLE
            binding.recyclerViewEmployee.visibility = if (it) View.GONE else View.VISIBLE


        }
    }

    override fun onResume() {
        super.onResume()
        // This also runs on the first start, so opening the screen triggers the first load, and
        // coming back from ExtendLimitActivity reloads the lists.
        _viewModel.detail(_kostEntity.ownerUuid)
    }
}
