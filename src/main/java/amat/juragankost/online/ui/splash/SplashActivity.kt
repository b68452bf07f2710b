/*
 * Shows a splash screen with a version label, then after two seconds reads the stored owner from
 * OwnerPreference and routes to the next screen. A logged-in user whose isOwner is "1" goes to the
 * kost list, and one whose isOwner is "0" goes to the employee home. A user who is not logged in,
 * or whose isOwner is "-1", goes to login. Each of these routes finishes the splash so Back does
 * not return to it, while a logged-in user with any other isOwner value starts nothing.
 */
package amat.juragankost.online.ui.splash

import amat.juragankost.databinding.ActivitySplashOnlineBinding
import amat.juragankost.online.ui.employee.home.HomeActivity
import amat.juragankost.online.ui.kost.ListKostActivity
import amat.juragankost.online.ui.user.LoginActivity
import amat.juragankost.online.utils.OwnerPreference

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

class SplashActivity : AppCompatActivity() {

    private var _binding: ActivitySplashOnlineBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivitySplashOnlineBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.textViewVersion.text = "1.1.85"
        loadSplashScreen()
    }


    private fun loadSplashScreen(){
        // Handler() is bound to the current thread's looper, so the routing runs on the main
        // thread 2000 ms later.
        Handler().postDelayed({
            val owner = OwnerPreference(applicationContext).getOwner()
            if (owner.isLogin && owner.isOwner != "-1"){
                if (owner.isOwner == "1"){
                    startActivity(Intent(this, ListKostActivity::class.java))
                    finish()
                }else if (owner.isOwner == "0"){
                    startActivity(Intent(this, HomeActivity::class.java))
                    finish()
                }
            }else{
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }

        }, 2000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the binding so the view tree is not held after destroy; the binding getter throws
        // if it is used after this.
        _binding = null
    }
}
