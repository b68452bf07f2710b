/*
 * Serves as the app's info and entry screen: accepting the terms leads to owner registration, and
 * four buttons import a database file in one of four formats. Each import button sets typeDB and
 * then starts the storage-permission flow. That flow either opens a file picker straight away or
 * first asks for READ_EXTERNAL_STORAGE, and request code 200 reopens the picker once the
 * permission is granted. The picked file comes back with request code 7 in onActivityResult. There
 * its path is resolved, copied to cache where possible, and handed to the background import task
 * that matches typeDB. Other buttons open a tutorial, the online login flow or the store page.
 */
package amat.juragankost.activity

import amat.juragankost.MyUtil
import amat.juragankost.databinding.ActivityInfoAplikasiBinding
import amat.juragankost.online.ui.offline.LoginActivity
import amat.juragankost.online.ui.offline.UserActivity
import amat.juragankost.online.utils.OwnerOfflinePreference

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import org.jetbrains.anko.doAsync

class InfoAplikasiActivity : AppCompatActivity() {
    /**
     * The view binding exists only between onCreate and onDestroy; reading binding outside that
     * window throws because of the !!.
     */
    private var _binding: ActivityInfoAplikasiBinding? = null
    private val binding get() = _binding!!

    /**
     * Chooses which importer runs after a file is picked; it is set by the import buttons before
     * the picker opens, and unknown values import nothing.
     */
    var typeDB = "old"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityInfoAplikasiBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.button.setOnClickListener {
            if(binding.checkBox.isChecked){
                val bundle = Bundle()
                bundle.putString("status", "new")
                val intent = Intent(this, NewOwnerActivity::class.java)
                // Finishing before startActivity is fine because the new activity still starts,
                // and this screen is dropped from the back stack.
                finish()
                intent.putExtras(bundle)
                startActivity(intent)
            }else{
                Toast.makeText(this, "Silahkan baca dan setujui ketentuan aplikasi", Toast.LENGTH_SHORT).show()
            }
        }

        // The four import buttons differ only in the typeDB value they set before sharing the same
        // permission and picker flow.
        binding.buttonUserOld.setOnClickListener {
            typeDB = "old"
            setupPermissionsStorageRead()
        }

        binding.buttonUserNew.setOnClickListener {
            typeDB = "new"
            setupPermissionsStorageRead()
        }

        binding.buttonUserNew1.setOnClickListener {
            typeDB = "new1"
            setupPermissionsStorageRead()
        }

        binding.buttonUserNew2.setOnClickListener {
            typeDB = "new2"
            setupPermissionsStorageRead()
        }

        binding.menuTutorial.setOnClickListener {
            val url = "https://youtube.com/playlist?list=PLUs9BkKMLf4Twiyr-tUoiaWUwONaFPAxs"
            try {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "Tidak Bisa Akses Tutorial", Toast.LENGTH_SHORT).show()
            }
        }

        // CLEAR_TASK with NEW_TASK wipes the current task, so the back button cannot return here
        // from the online screens.
        binding.menuOnline.setOnClickListener {
            if (OwnerOfflinePreference(this).getOwner().isLogin) {
                startActivity(Intent(this, UserActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            } else {
                startActivity(Intent(this, LoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        binding.buttonVersion.setOnClickListener {
            val url = "https://play.google.com/store/apps/details?id=amat.jkoffline"
            try {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "Tidak Bisa Akses Link", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * With the permission already granted the picker opens at once; otherwise, if Android wants a
     * rationale, a dialog explains why first, and OK triggers the request.
     */
    private fun setupPermissionsStorageRead() {
        val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("Membutuhkan Izin Akses Penyimpanan Untuk Meload Database")
                builder.setTitle("Izin Dibutuhkan")
                builder.setPositiveButton("OK") { _, _ ->
                    makeRequestRead()
                }
                val dialog = builder.create()
                dialog.show()
            } else {
                makeRequestRead()
            }
        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            // Any MIME type is allowed, so a file with the wrong format is only caught later by
            // the name check or the importer.
            intent.type = "*/*"
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // Request code 7 is the one onActivityResult looks for to handle the chosen file.
            startActivityForResult(Intent.createChooser(intent, "Pilih File Database"), 7)
        }
    }

    private fun makeRequestRead() {
        // Code 200 is matched in onRequestPermissionsResult, which opens the picker when access is
        // granted.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 200)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            200 -> {
                // grantResults can be empty when the request is cancelled, so it is checked for
                // size before index 0 is read.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "*/*"
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    startActivityForResult(Intent.createChooser(intent, "Pilih File Database"), 7)
                } else {
                    Toast.makeText(this, "Izin Tidak Diberikan", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                data?.data?.also { uri ->
                    // Map a primary-storage document path to its file system path
                    var path: String?
                    if (uri.path?.startsWith("/document/primary:")!!) {
                        path = uri.path?.replace("/document/primary:", "/storage/emulated/0/")
                    }else{
                        path = uri.path
                    }
                    if (path == null) {
                        Toast.makeText(applicationContext, "Terjadi Kesalahaan", Toast.LENGTH_LONG).show()
                    } else {
                        // Files ending in .bk are rejected here before any copy or import takes
                        // place.
                        if (path.toString().endsWith(".bk")){
                            Toast.makeText(applicationContext, "File Yang Dipilih Tidak Valid", Toast.LENGTH_LONG).show()
                            return
                        }
                        // Falls back to the resolved path when MyUtil.copyToCache returns null.
                        path = MyUtil.copyToCache(this, uri) ?: path
                    }

                    // The device_storage to sdcard substitution is applied the same way for every
                    // importer, and only the typeDB value decides which task receives the path.
                    if (typeDB == "old"){
                        importFromJsonOld(path.toString().replace("device_storage", "sdcard"))
                    }else{
                        if (typeDB == "new"){
                            importFromJson(path.toString().replace("device_storage", "sdcard"))
                        }else{
                            if (typeDB == "new1"){
                                importFromJsonNew1(path.toString().replace("device_storage", "sdcard"))
                            }else{
                                if (typeDB == "new2"){
                                    importFromJsonNew2(path.toString().replace("device_storage", "sdcard"))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Anko doAsync runs the task on a background thread; the task gets this activity so it can
     * report back to it.
     */
    private fun importFromJson(path: String) {
        doAsync(
            task = ImportFromJsonTask(path, this)
        )
    }

    private fun importFromJsonOld(path: String) {
        doAsync(
            task = ImportFromJsonOldAsync(path, this)
        )
    }

    private fun importFromJsonNew1(path: String) {
        doAsync(
            task = ImportFromJsonNew1Task(path, this)
        )
    }

    private fun importFromJsonNew2(path: String) {
        doAsync(
            task = ImportFromJsonNew2Async(path, this)
        )
    }

    /**
     * Opens MainActivity and closes this screen; being internal, other classes in the module can
     * call it.
     */
    internal fun restartApp() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the binding lets the view hierarchy be freed after the activity is destroyed.
        _binding = null
    }
}
