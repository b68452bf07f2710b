/*
 * Shows the signed-in owner's wallets in a list and lets the user refresh, add, open or leave.
 * onCreate wires the views, the view model and the adapter, then initData passes the stored token
 * to WalletViewModel and subscribes to its two LiveData streams. onResume starts each fetch, so
 * the list loads on first show and again after returning from the add or update screens. Each
 * response either fills _listWalletEntity and hands it to WalletAdapter, or shows its message; a
 * login-again message signs the owner out and restarts at LoginActivity.
 */
package amat.juragankost.online.ui.manage.wallet

import amat.juragankost.R
import amat.juragankost.databinding.ActivityWalletBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.WalletEntity
import amat.juragankost.online.data.response.ListWalletResponse
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson

class WalletActivity : AppCompatActivity() {

    private var _binding: ActivityWalletBinding? = null
    private val binding get() = _binding!!
    private var _kostUUID = ""
    private lateinit var _viewModel: WalletViewModel
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _walletAdapter: WalletAdapter
    private lateinit var _owner: OwnerEntity

    /**
     * Reused buffer for parsed wallets; WalletAdapter copies it on setData, so clearing it here
     * does not change rows already shown.
     */
    private val _listWalletEntity = ArrayList<WalletEntity>()
    companion object{
        internal const val EXTRA_KOST_UUID = "extra_kost_uuid"
        internal const val TAG = "wallet"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityWalletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _viewModel = ViewModelProvider(this, ViewModelFactory.getInstance())
            .get(WalletViewModel::class.java)
        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()

        val extras = intent.extras
        _kostUUID = extras?.getString(EXTRA_KOST_UUID).toString()

        // Tapping a row opens UpdateWalletActivity with the wallet as a Parcelable inside a Bundle
        // stored under "extra", so the receiver must read the bundle first, then the wallet from
        // it.
        _walletAdapter = WalletAdapter { data ->
            val intent = Intent(this, UpdateWalletActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("extra",data )
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
            adapter = _walletAdapter
        }

        binding.swipeRefreshLayout.setOnRefreshListener {
            _viewModel.getData()
        }

        binding.imageViewAdd.setOnClickListener{
            startActivity(Intent(this, AddWalletActivity::class.java))
        }

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        initData()
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate, so initData has already set the token this fetch needs.
        _viewModel.getData()
    }

    private fun initData(){
        // Must come before any getData call, because WalletViewModel reads its token with no
        // default.
        _viewModel.setToken(_owner.token) //auth
        _viewModel.responseModel.observe(this) {
            if (it.status) {
                _listWalletEntity.clear()
                try {
                    // The data carried by a successful response is parsed a second time as the
                    // wallet list; a payload that fails to parse lands in the catch.
                    val walletResponse: ListWalletResponse =
                        Gson().fromJson(it.data, ListWalletResponse::class.java)
                    val data = walletResponse.data
                    data.forEach { wallet ->
                        _listWalletEntity.add(
                            WalletEntity(
                                uuid = wallet.uuid,
                                name = wallet.name,
                                note = wallet.note
                            )
                        )
                    }
                    if (_listWalletEntity.isEmpty()) {
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = getString(R.string.message_empty_data)
                    } else {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    Log.d(TAG, e.message.toString())
                    val pesan = getString(R.string.message_error_code_300)
                    binding.recyclerView.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = pesan
                    Toast.makeText(this, pesan, Toast.LENGTH_SHORT).show()
                }finally {
                    // Runs on success and on parse failure alike, so the adapter always gets the
                    // list cleared above, holding whatever was parsed before any error.
                    _walletAdapter.setData(_listWalletEntity)
                }

            } else {
                binding.recyclerView.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = it.message
                // Matched by exact text against a string resource; any other wording gets the
                // plain toast below instead.
                if (it.message == getString(R.string.respon_message_login_again)) {
                    Toast.makeText(this, it.message, Toast.LENGTH_LONG)
                        .show()
                    _ownerPreference.logOut()
                    val intent = Intent(this, LoginActivity::class.java)
                    // Clearing the task removes this screen from the back stack, so Back cannot
                    // return to it after sign-out.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else {
                    Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                }
            }

        }

        _viewModel.isLoading.observe(this) {
            binding.swipeRefreshLayout.isRefreshing = it
            // The response's own visibility choice lands after this one: the view model sets
            // loading false directly but posts the response, so the posted value arrives later and
            // decides whether the list or the message stays.
            binding.recyclerView.visibility = if (it) View.GONE else View.VISIBLE
            if (it) binding.message.visibility = View.GONE
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
