/*
 * Shows a refreshable list of tracked users loaded through TrackViewModel and offers two code
 * generators driven by the search field. onCreate wires the adapter, refresh and button listeners,
 * then init subscribes to responseModel and isLoading; onResume and pull-to-refresh both call
 * lastAccess, and its results arrive only through those observers. Tapping a row opens
 * TrackDetailActivity with that entity. The offline button looks the lowercased key up in
 * MyUtil.passOffline and shows a bottom sheet of values derived from the stored number and today's
 * date, each copyable; the other button copies a short code derived from the key alone.
 */
package amat.juragankost.online.ui.secret

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityTrackBinding
import amat.juragankost.online.data.TrackEntity
import amat.juragankost.online.data.response.ListTrackResponse
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.generateDateNow
import amat.juragankost.online.utils.md5

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson

import java.util.ArrayList
import java.util.Calendar

class TrackActivity : AppCompatActivity() {
    private var _binding: ActivityTrackBinding? = null
    /**
     * Valid only between onCreate and onDestroy; reading it after onDestroy nulls _binding throws.
     */
    private val binding get() = _binding!!
    private lateinit var _adapter: TrackAdapter
    private lateinit var _viewModel: TrackViewModel
    /**
     * Reused across responses: cleared and refilled on each successful result, then handed to the
     * adapter, which copies it into its own list.
     */
    private val _listTrackEntity: MutableList<TrackEntity> = ArrayList()

    companion object {
        const val TAG = "track"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityTrackBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _viewModel = ViewModelProvider(this, ViewModelFactory.getInstance())[TrackViewModel::class.java]

        // The entity is put under "extra" in a Bundle, and that Bundle is put under "extra" in the
        // intent, so the detail screen must read the bundle first and then the parcelable from it.
        _adapter = TrackAdapter {
            val intent = Intent(this, TrackDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra", it)
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = _adapter
        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.lastAccess()
        }
        binding.textViewOffline.setOnClickListener {
            // Keys shorter than four characters after trimming are rejected before any lookup; the
            // Kekost button has no length check and only rejects an empty key.
            if (binding.editTextSearch.text.toString().trim().length < 4) {
                Toast.makeText(this, "Key Minimal 4 Digit", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            generatePassOffline(binding.editTextSearch.text.toString().trim().lowercase())
            hideKeyboard()
        }
        binding.textViewKekot.setOnClickListener {
            generatePasswordKekost(binding.editTextSearch.text.toString().trim().lowercase())
            hideKeyboard()
        }
        // Must run after _adapter and binding are set, since the observers registered here use
        // both.
        init()
    }

    private fun init() {
        _viewModel.apply {
            // On success data is a JSON string parsed into ListTrackResponse; on failure the list
            // is hidden and the message shown, while the adapter keeps its previous rows.
            responseModel.observe(this@TrackActivity) {
                if (it.status) {
                    val gson = Gson()
                    _listTrackEntity.clear()
                    val response = gson.fromJson(it.data, ListTrackResponse::class.java)
                    // today counts entries whose lastActive equals the generateDateNow string
                    // exactly, so both must share one format; size is the full count. For example
                    // 12 entries with 3 active today shows "3 today, 12 month".
                    var today = 0
                    val size = response.listTack.size
                    response.listTack.forEach { it ->
                        _listTrackEntity.add(
                            TrackEntity(
                                it.name,
                                it.email,
                                it.userType,
                                it.limitApp,
                                it.lastActive,
                                it.lastExtend,
                                it.newLimit
                            )
                        )
                        if (it.lastActive == generateDateNow()) ++today
                    }
                    binding.textViewSize.text = "$today today, $size month"
                    _adapter.setData(_listTrackEntity)
                    // An empty result still reaches the adapter and clears old rows before this
                    // toast appears.
                    if (_listTrackEntity.size == 0) Toast.makeText(this@TrackActivity, "Data Kosong Bro", Toast.LENGTH_SHORT).show()
                } else {
                    binding.recyclerView.visibility = View.GONE
                    Toast.makeText(this@TrackActivity, it.message, Toast.LENGTH_SHORT).show()
                }
            }
            // Whenever loading turns false the list is made visible again, which can undo the GONE
            // set by the failure branch depending on which value arrives last.
            isLoading.observe(this@TrackActivity) {
                binding.swipeRefreshLayout.isRefreshing = it
                binding.recyclerView.visibility = if (it) View.GONE else View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, including the first start right after onCreate.
        _viewModel.lastAccess()
    }

    private fun generatePassOffline(key: String) {
        // Both sides are lowercased, so the match ignores case; the first matching entry wins, and
        // a missing or empty value shows the not-found toast.
        val getValue = MyUtil.passOffline().entries.firstOrNull { it.key.lowercase() == key }?.value
        if (getValue.isNullOrEmpty()) {
            Toast.makeText(this, "Tidak Ditemukan", Toast.LENGTH_SHORT).show()
        } else {
            // toInt throws on a non-numeric value, so every value reached here has to be an
            // integer string.
            showPassOffline(getValue.toInt())
        }
    }

    private fun showPassOffline(pass: Int) {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_password_offline)
        // MONTH is zero-based, hence the +1. With a stored 5000 on 14 March, passAds is 5000 - 14
        // = 4986 and passExtend is 5000 - 3 = 4997.
        val dayNow = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        val monthNow = Calendar.getInstance().get(Calendar.MONTH) + 1
        val passAds = pass - dayNow
        val passExtend = pass - monthNow
        // findViewById on the dialog may return null, so each view is used through ?. and a
        // missing view is skipped without error.
        val textViewExtend = dialog.findViewById<TextView>(R.id.textViewExtend)
        val textViewForget = dialog.findViewById<TextView>(R.id.textViewForget)
        val textViewAds = dialog.findViewById<TextView>(R.id.textViewAdsUnlimited)
        val textViewExtendNew = dialog.findViewById<TextView>(R.id.textViewExtendNew)
        val textViewForgetNew = dialog.findViewById<TextView>(R.id.textViewForgetNew)
        val textViewAdsNew = dialog.findViewById<TextView>(R.id.textViewAdsUnlimitedNew)
        textViewExtend?.text = "Perpanjang ($monthNow) = $passExtend"
        textViewForget?.text = "Lupa = $pass"
        textViewAds?.text = "Ads&Unlimited ($dayNow) = $passAds"
        // The New variants show the first five characters of the md5 helper's output for each
        // number; substring(0, 5) throws if that output is shorter.
        textViewExtendNew?.text = md5(passExtend.toString()).substring(0, 5)
        textViewForgetNew?.text = md5(pass.toString()).substring(0, 5)
        textViewAdsNew?.text = md5(passAds.toString()).substring(0, 5)
        // The New listeners copy the text displayed in their own view, while the plain ones copy
        // the raw number, so each copy matches what its row shows.
        textViewExtendNew?.setOnClickListener {
            val clipBoard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clp = ClipData.newPlainText("text", textViewExtendNew.text)
            clipBoard.setPrimaryClip(clp)
            Toast.makeText(this, "Password Perpanjang New Tercopy", Toast.LENGTH_SHORT).show()
        }
        textViewForgetNew?.setOnClickListener {
            val clipBoard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clp = ClipData.newPlainText("text", textViewForgetNew.text)
            clipBoard.setPrimaryClip(clp)
            Toast.makeText(this, "Lupa Password New Tercopy", Toast.LENGTH_SHORT).show()
        }
        textViewAdsNew?.setOnClickListener {
            val clipBoard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clp = ClipData.newPlainText("text", textViewAdsNew.text)
            clipBoard.setPrimaryClip(clp)
            Toast.makeText(this, "Password Ads & Unlimited New Tercopy", Toast.LENGTH_SHORT).show()
        }
        textViewForget?.setOnClickListener {
            val clipBoard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clp = ClipData.newPlainText("text", pass.toString())
            clipBoard.setPrimaryClip(clp)
            Toast.makeText(this, "Lupa Password Tercopy", Toast.LENGTH_SHORT).show()
        }
        textViewExtend?.setOnClickListener {
            val clipBoard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clp = ClipData.newPlainText("text", passExtend.toString())
            clipBoard.setPrimaryClip(clp)
            Toast.makeText(this, "Password Perpanjang Tercopy", Toast.LENGTH_SHORT).show()
        }
        textViewAds?.setOnClickListener {
            val clipBoard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clp = ClipData.newPlainText("text", passAds.toString())
            clipBoard.setPrimaryClip(clp)
            Toast.makeText(this, "Password Ads & Unlimited Tercopy", Toast.LENGTH_SHORT).show()
        }
        dialog.show()
    }

    private fun generatePasswordKekost(key: String) {
        if (key.isEmpty()) {
            Toast.makeText(this, "Masukkan password", Toast.LENGTH_SHORT).show()
        } else {
            // Keeps the first four characters of the md5 helper's output for the key, uppercased,
            // and copies it straight to the clipboard with no dialog.
            val md5WithOutSalt = md5(key).substring(0, 4).uppercase()
            val clipBoard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clp = ClipData.newPlainText("text", md5WithOutSalt)
            clipBoard.setPrimaryClip(clp)
            Toast.makeText(this, "Copy Perpanjang Kekost $md5WithOutSalt", Toast.LENGTH_SHORT).show()
        }
    }

    private fun hideKeyboard() {
        // Acts on whichever view holds focus; with nothing focused the keyboard is left as is.
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called before _binding is cleared; hideKeyboard uses currentFocus rather than binding,
        // so this order is safe to change.
        hideKeyboard()
        _binding = null
    }
}
