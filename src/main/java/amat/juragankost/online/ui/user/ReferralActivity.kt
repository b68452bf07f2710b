/*
 * Shows the signed-in owner's referral code and lets them copy it or share it. On creation it
 * reads the stored owner, wires the click handlers and hands the owner's token to a
 * ReferralViewModel, then observes that view model's response and loading LiveData. Each resume,
 * refresh swipe or tap on the message view asks the view model to fetch the code again. A
 * successful response fills in the code text, while a failed one shows its message instead. One
 * specific failure message logs the owner out and restarts the app at the login screen.
 */
package amat.juragankost.online.ui.user

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityReferralBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.OwnerResponse
import amat.juragankost.online.utils.OwnerPreference
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson

class ReferralActivity : AppCompatActivity() {

    private var _binding: ActivityReferralBinding? = null
    /**
     * Throws once onDestroy has set _binding to null, so it is only valid between onCreate and
     * onDestroy.
     */
    private val binding get() = _binding!!
    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity
    private lateinit var _progressDialog: AlertDialog

    companion object{
        const val TAG = "profile"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityReferralBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _ownerPreference = OwnerPreference(applicationContext)
        // The owner's token is sent with every fetch, so it must be read here before initData
        // passes it to the view model.
        _owner = _ownerPreference.getOwner()

        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(R.layout.layout_loading_dialog)
        _progressDialog = dialogBuilder.create()

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        // Scoped to this activity, so the lookup in onResume with the same class returns this same
        // instance, and the observers registered in initData keep receiving its updates.
        val viewModel = ViewModelProvider(this,
            ViewModelProvider.NewInstanceFactory()
        )[ReferralViewModel::class.java]
        binding.message.setOnClickListener {
            viewModel.getCodeReferral()
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.getCodeReferral()
        }
        binding.layoutCopyReferral.setOnClickListener {
            val myClipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Copies whatever the code text shows at the moment of the click, prefixed with the
            // referral label and a fixed app phrase. Before the first successful fetch, that is
            // whatever text the layout holds.
            val myClip = ClipData.newPlainText("text", getString(R.string.edit_text_referral_code) +" Aplikasi JK "+binding.textReferralCode.text)
            myClipboard.setPrimaryClip(myClip)

            Toast.makeText(this, getString(R.string.edit_text_referral_code)+" Tercopy", Toast.LENGTH_SHORT).show()
        }
        binding.layoutOtherApp.setOnClickListener {
            // The formatted referral string embeds the current code, and the store link ends the
            // message. The chooser lets the user pick any app that accepts plain text.
            val shareMessage = "Assalamualaikum... Selamat Pagi, Siang, Sore atau Malam...\n" +
                    "Hai, sudah mencoba aplikasi Juragan Kost? sangat membantu dalam pengelolaan kost. Saya rasa kau harus mencobanya.\n" +
                    getString(R.string.share_referral_code, binding.textReferralCode.text) + "\n" +
                    "Klik link untuk install aplikasi "+ getString(R.string.url_play_store)
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            intent.type = "text/plain"
            startActivity(Intent.createChooser(intent, "Share App"))
        }
        binding.layoutWhatsApp.setOnClickListener {
            // Same message as the generic share, except that the app name is wrapped in asterisks
            // and the code uses a separate format string for this channel.
            val msg = "Assalamualaikum... Selamat Pagi, Siang, Sore atau Malam...\n" +
                    "Hai, sudah mencoba aplikasi *Juragan Kost*? sangat membantu dalam pengelolaan kost. Saya rasa kau harus mencobanya.\n" +
                    getString(R.string.share_referral_code_wa, binding.textReferralCode.text) + "\n" +
                    "Klik link untuk install aplikasi "+getString(R.string.url_play_store)
            MyUtil.sendWhatsApp(it.context, "", msg)
        }

        // Only sets the token and registers the observers. onResume, which always runs after
        // onCreate, triggers the first fetch, so the token is already set by then.
        initData(viewModel)
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "Resume")
        val viewModel = ViewModelProvider(this,
            ViewModelProvider.NewInstanceFactory()
        )[ReferralViewModel::class.java]
        // Refetches on every return to the screen, including the first display after onCreate, so
        // the code stays current.
        viewModel.getCodeReferral()
    }

    private fun initData(viewModel: ReferralViewModel){
        Log.d(TAG, "init")
        viewModel.setToken(_owner.token)
        viewModel.responseModel.observe(this, { response ->
            Log.d(TAG, "respon "+response)
            // When status is true, data holds an owner object, and its referralCode is the only
            // field shown.
            if (response.status){
                val owner = Gson().fromJson(response.data, OwnerResponse::class.java)
                binding.layoutContent.visibility = View.VISIBLE
                binding.message.visibility = View.GONE

                binding.textReferralCode.text = owner.referralCode
            }
            else{
                binding.layoutContent.visibility = View.GONE
                binding.message.visibility = View.VISIBLE
                binding.message.text = response.message
                Toast.makeText(applicationContext, response.message, Toast.LENGTH_LONG).show()
                // Only an exact match with the login-again string clears the stored owner and
                // opens LoginActivity in a fresh task. That discards the back stack, including
                // this screen.
                if (response.message == getString(R.string.respon_message_login_again)){
                    _ownerPreference.logOut()
                    startActivity(Intent(applicationContext, LoginActivity::class.java).apply {
                        this.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    })
                }
            }
        })

        // Drives the swipe spinner. While loading, both the message and the content are hidden.
        viewModel.isLoading.observe(this, {
            binding.swipeRefreshLayout.isRefreshing = it
            binding.message.visibility = if (it) View.GONE else View.VISIBLE
            binding.layoutContent.visibility = if (it) View.GONE else View.VISIBLE
        })
    }
    private fun hideKeyboard() {
        var view = this.currentFocus
        if (view != null) {
            val imm: InputMethodManager = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the soft keyboard if some view still has focus.
        hideKeyboard()
        _binding = null
    }
}
