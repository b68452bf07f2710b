/*
 * Shows the about screen as a full-width, content-height window with no title bar. Tapping its
 * image opens a WhatsApp chat to the support number with a prefilled question.
 */
package amat.juragankost.activity

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.databinding.ActivityTentangBinding
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

class TentangActivity : AppCompatActivity() {

    private var _binding: ActivityTentangBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, which is why this comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        _binding = ActivityTentangBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set after the content, this gives the window full screen width but only the height its
        // content needs.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        binding.imageView2.setOnClickListener {
            val num = getString(R.string.number_cs)
            MyUtil.sendWhatsApp(applicationContext, num,
                "Hai Costumer Service Juragan Kost, saya ingin bertanya tentang aplikasi.")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }
}
