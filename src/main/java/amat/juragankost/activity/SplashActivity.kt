/*
 * Shows a splash screen, then after 1.5 seconds routes on from the stored owner preference.
 * Offline mode checks whether TABLE_OWNER has any row, and online mode checks the login state and
 * the isOwner flag. Tapping the logo before the delay ends cancels that routing and opens the
 * offline user or offline login screen instead. The main-thread Handler holds the pending route,
 * which is cleared on a tap and in onDestroy so it cannot fire after a choice or after the
 * activity is gone.
 */
package amat.juragankost.activity

import amat.juragankost.getDatabase
import amat.juragankost.databinding.ActivitySplashBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.ui.home.HomeActivity
import amat.juragankost.online.ui.kost.ListKostActivity
import amat.juragankost.online.ui.offline.UserActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerOfflinePreference
import amat.juragankost.online.utils.OwnerPreference

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {
    private var _binding: ActivitySplashBinding? = null
    /**
     * Throws once onDestroy has cleared _binding, so use it only between onCreate and onDestroy.
     */
    private val binding get() = _binding!!

    private lateinit var _ownerPreference: OwnerPreference
    private lateinit var _owner: OwnerEntity

    // Main Handler
    private val mHandler = Handler(Looper.getMainLooper())



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.textViewVersion.text = "1.1.85"

        _ownerPreference = OwnerPreference(applicationContext)
        // Read once here, so the delayed route below decides from this snapshot and not from later
        // preference changes.
        _owner = _ownerPreference.getOwner()



        mHandler.postDelayed({
            // An empty owner table opens HomeActivity, and any owner row opens MainActivity.
            if (_owner.home == "offline") {
                if (!checkOwner()) {
                    startActivity(Intent(this, HomeActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(this, MainActivity::class.java))
                    finish()
                }
            } else if (_owner.home == "online") {
                if (_owner.isLogin) {
                    // Only the values "1" and "0" start a screen; with any other value, or a home
                    // other than offline or online, the splash stays open.
                    if (_owner.isOwner == "1") {
                        startActivity(Intent(this, ListKostActivity::class.java))
                        finish()
                    } else if (_owner.isOwner == "0") {
                        startActivity(Intent(this, amat.juragankost.online.ui.employee.home.HomeActivity::class.java))
                        finish()
                    }
                } else {
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                }
            }
        }, 1500)


        // Go to offline mode
        binding.splashScreenLogo.setOnClickListener {
            if (OwnerOfflinePreference(this).getOwner().isLogin) {
                // Cancelling the pending route first keeps the delayed navigation from also
                // starting a screen, and the task flags clear the back stack.
                mHandler.removeCallbacksAndMessages(null)

                val i = Intent(this, UserActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(i)
                finish()
            } else {
                mHandler.removeCallbacksAndMessages(null)

                val i = Intent(this, amat.juragankost.online.ui.offline.LoginActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(i)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending route so it cannot start a screen from a destroyed activity.
        mHandler.removeCallbacksAndMessages(null)
        _binding = null
    }

    private fun checkOwner(): Boolean {
        var hasil = false
        getDatabase(this@SplashActivity).use {
            val selectQuery = "SELECT NAME_OWNER FROM TABLE_OWNER"
            val cursor = getDatabase(this@SplashActivity).writableDatabase.rawQuery(
                    selectQuery,
                    null
            )

            // Only the row count matters, and the NAME_OWNER values are never read.
            if (cursor.count > 0) {
                hasil = true
            }
            cursor.close()
        }
        return hasil
    }
}
