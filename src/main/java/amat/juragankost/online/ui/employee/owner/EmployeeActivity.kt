/*
 * Shows the owner's list of employees and reloads it each time the screen resumes or the user
 * pulls to refresh; a floating button opens the add-employee screen. onCreate builds the binding,
 * gets EmployeeViewModel through ViewModelFactory, passes it the stored owner's token and wires up
 * the list. initData then subscribes to the view model's responseModel and isLoading. Each
 * successful reply has its data value decoded again into DataOwnerResponse, mapped into
 * _listEmployeeEntity and handed to EmployeeAdapter. Failed replies show their message, and a
 * reply matching the login-again string logs the owner out and restarts at LoginActivity.
 */
package amat.juragankost.online.ui.employee.owner

import amat.juragankost.R
import amat.juragankost.databinding.ActivityEmployeeBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.DataOwnerResponse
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
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson

class EmployeeActivity : AppCompatActivity() {

    private var _binding: ActivityEmployeeBinding? = null
    /**
     * Only usable between onCreate and onDestroy; reading it after onDestroy has nulled _binding
     * throws.
     */
    private val binding get() = _binding!!
    private lateinit var _employeeAdapter: EmployeeAdapter
    private lateinit var _viewModel: EmployeeViewModel
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity
    /**
     * Reused across refreshes: it is cleared and refilled on every successful reply, then passed
     * to the adapter, which copies it into its own list.
     */
    private val _listEmployeeEntity = mutableListOf<OwnerEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityEmployeeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val factory = ViewModelFactory.getInstance()
        _viewModel = ViewModelProvider(this, factory)[EmployeeViewModel::class.java]

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.getOwner()
        // The token must reach the view model before getData runs, and onResume calls getData
        // right after onCreate.
        _viewModel.setToken(_owner.token)

        _employeeAdapter = EmployeeAdapter()

        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            adapter = _employeeAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Scrolling down hides the add button and scrolling up shows it again; a dy of
                    // 0 leaves it unchanged.
                    if (dy > 0)
                        binding.floatingAdd.hide()
                    else if (dy < 0)
                        binding.floatingAdd.show()
                }
            })
        }

        binding.floatingAdd.setOnClickListener {
            val intent = Intent(this@EmployeeActivity, AddEmployeeActivity::class.java)
            startActivity(intent)
        }
        binding.swipeRefreshLayout.setOnRefreshListener { _viewModel.getData() }
        binding.imageViewBack.setOnClickListener { finish() }
        // This only registers observers. The first request comes from onResume, which also reruns
        // it whenever the user returns, such as from AddEmployeeActivity.
        initData()
    }

    override fun onResume() {
        super.onResume()
        _viewModel.getData()
    }

    private fun initData() {
        _viewModel.responseModel.observe(this) { responseModel ->
            val status = responseModel.status
            if (status) {
                try {

                    val data = responseModel.data
                    // Cleared before parsing, so a parsing failure leaves the finally block with
                    // an empty list, or with only the entries added before the failure.
                    _listEmployeeEntity.clear()

                    val dataResponse =
                        Gson().fromJson(data, DataOwnerResponse::class.java)

                    for (response in dataResponse.list) {
                        _listEmployeeEntity.add(
                            OwnerEntity(
                                uuid = response.uuid,
                                name = response.name,
                                isActive = response.isActive,
                                walletName = response.walletName
                            )
                        )
                    }

                    // An empty list from the server still counts as success, but the empty-data
                    // message is shown in place of the list.
                    if (_listEmployeeEntity.isEmpty()) {
                        binding.recyclerView.visibility = View.GONE
                        binding.message.visibility = View.VISIBLE
                        binding.message.text = getString(R.string.message_empty_data)
                    } else {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.message.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    Log.e(TAG, e.message.toString())
                    val message = getString(R.string.message_error_code_300)
                    binding.recyclerView.visibility = View.GONE
                    binding.message.visibility = View.VISIBLE
                    binding.message.text = message
                    Toast.makeText(
                        this@EmployeeActivity,
                        message,
                        Toast.LENGTH_SHORT
                    ).show()
                } finally {
                    // Runs after both a successful parse and a parsing failure, so the adapter
                    // always shows the current contents of _listEmployeeEntity.
                    _employeeAdapter.setData(_listEmployeeEntity)
                }
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = responseModel.message
                // The server's message text is compared with a string resource to detect an
                // expired session; any other failure message is only displayed.
                if (responseModel.message == getString(R.string.respon_message_login_again)) {
                    Toast.makeText(
                        this@EmployeeActivity,
                        responseModel.message,
                        Toast.LENGTH_LONG
                    ).show()
                    // Clears the saved owner, then starts LoginActivity with NEW_TASK and
                    // CLEAR_TASK, which removes this screen and the rest of the back stack so Back
                    // cannot return here.
                    _ownerPreference.logOut()
                    val intent = Intent(
                        this@EmployeeActivity,
                        LoginActivity::class.java
                    )
                    intent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                } else {
                    Toast.makeText(
                        this@EmployeeActivity,
                        responseModel.message,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }

        // While loading, the list and the message are hidden behind the refresh spinner. When
        // loading ends, the list is made visible, and the responseModel observer then decides
        // between showing the list or the message.
        _viewModel.isLoading.observe(this) {
            binding.swipeRefreshLayout.isRefreshing = it
            binding.recyclerView.visibility = if (it) View.GONE else View.VISIBLE
            if (it)
                binding.message.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released so the view hierarchy is not kept once the activity is destroyed.
        _binding = null
    }

    companion object {
        const val TAG = "employee"
    }
}
