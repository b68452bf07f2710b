/*
 * An admin screen that lists kosts from SearchOwnerViewModel. It can show the last-access list (on
 * open and on swipe-refresh), the active list, or the result of a text search. init registers the
 * observers before the first lastAccess call. Each successful response carries JSON in data; it is
 * parsed as a ListKostResponse and copied into KostEntity rows for SearchOwnerAdapter. A tap on a
 * kost opens ExtendLimitActivity with that kost. isLoading drives the refresh spinner and hides
 * the list while a request runs.
 */
package amat.juragankost.online.ui.secret

import amat.juragankost.databinding.ActivitySearchOwnerBinding
import amat.juragankost.online.data.KostEntity
import amat.juragankost.online.data.response.ListKostResponse
import amat.juragankost.online.utils.ViewModelFactory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson

import java.util.ArrayList

class SearchOwnerActivity : AppCompatActivity() {
    private var _binding: ActivitySearchOwnerBinding? = null
    private val binding get() = _binding!!
    private lateinit var _adapter: SearchOwnerAdapter
    private lateinit var _viewModel: SearchOwnerViewModel
    /**
     * One list reused across responses; it is cleared before each successful fill, so rows from
     * one query never mix with another's.
     */
    private val _listKostEntity: MutableList<KostEntity> = ArrayList()

    companion object {
        const val TAG = "search"
        const val EXTRA = "extra"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivitySearchOwnerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view model comes through the shared ViewModelFactory instance and is scoped to this
        // activity.
        _viewModel = ViewModelProvider(this, ViewModelFactory.instance)[SearchOwnerViewModel::class.java]

        // The tapped kost is put into a Bundle under EXTRA, and that Bundle goes into the intent,
        // also under EXTRA.
        _adapter = SearchOwnerAdapter {
            val intent = Intent(this, ExtendLimitActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable(EXTRA, it)
            intent.putExtra(EXTRA, bundle)
            startActivity(intent)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = _adapter
        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.lastAccess()
        }
        // The query is trimmed before the search, and the keyboard is closed so that the results
        // are not covered.
        binding.textViewSearch.setOnClickListener {
            _viewModel.search(binding.editTextSearch.text.toString().trim())
            hideKeyboard()
        }
        binding.textViewActive.setOnClickListener {
            _viewModel.active()
        }
        binding.textViewLast.setOnClickListener {
            _viewModel.lastAccess()
        }
        init()
        _viewModel.lastAccess()
    }

    private fun init() {
        _viewModel.apply {
            responseModel.observe(this@SearchOwnerActivity) {
                if (it.status) {
                    _listKostEntity.clear()
                    // it.data holds JSON text, which Gson parses again into the list response.
                    val response = Gson().fromJson(it.data, ListKostResponse::class.java)
                    // The fields are copied one to one, except ownerPhone, which takes the
                    // response's numberWA.
                    response.listKost.forEach { kost ->
                        _listKostEntity.add(
                            KostEntity(
                                uuid = kost.uuid,
                                name = kost.name,
                                usageLimit = kost.usageLimit,
                                limitDayS = kost.limitDayS,
                                limitDay = kost.limitDay,
                                cost = kost.cost,
                                manageCost = kost.manageCost,
                                ownerName = kost.ownerName,
                                ownerEmail = kost.ownerEmail,
                                ownerPhone = kost.numberWA,
                                ownerUuid = kost.ownerUuid,
                                tenantIn = kost.tenantIn,
                                lastActive = kost.lastActive,
                                referralCode = kost.referralCode,
                                sourceReferralCode = kost.sourceReferralCode
                            )
                        )
                    }
                    // An empty result still replaces the old rows, and then the empty-data toast
                    // is shown.
                    _adapter.setData(_listKostEntity)
                    if (_listKostEntity.size == 0) Toast.makeText(this@SearchOwnerActivity, "Data Kosong Bro", Toast.LENGTH_SHORT).show()
                } else {
                    // A failed response hides the list and shows the server's message; the adapter
                    // keeps the rows it had before.
                    binding.recyclerView.visibility = View.GONE
                    Toast.makeText(this@SearchOwnerActivity, it.message, Toast.LENGTH_SHORT).show()
                }
            }
            // While loading, the list is hidden and the spinner runs. Once loading ends, the list
            // is shown even when it is empty.
            isLoading.observe(this@SearchOwnerActivity) {
                binding.swipeRefreshLayout.isRefreshing = it
                binding.recyclerView.visibility = if (it) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * With no focused view there is no window token to hide the keyboard from, so nothing happens.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
