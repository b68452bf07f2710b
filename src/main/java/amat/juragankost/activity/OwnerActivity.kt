/*
 * Lets the owner register on first run or edit the profile kept in row ID_OWNER 1 of TABLE_OWNER,
 * and choose a bill icon image. onCreate reads the "status" extra: "edit" fills the form from that
 * row, and save() then asks for a password in a dialog before calling updateOwner; any other
 * status makes save() call insertOwner. insertOwner stores the row, seeds placeholder rows,
 * schedules a daily alarm and moves on to another screen. The WA type radio choice and the icon
 * URI go to OwnerPreference rather than the database, and onResume re-applies the WA type. Loading
 * the icon waits on the permission flow that permissionAll starts.
 */
package amat.juragankost.activity

import amat.juragankost.AlarmReceiver
import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.database
import amat.juragankost.databinding.ActivityOwnerBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.utils.OwnerPreference
import android.app.Activity
import android.app.AlarmManager
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteConstraintException
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.Calendar
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.update
import org.jetbrains.anko.doAsync
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class OwnerActivity : AppCompatActivity() {

    /**
     * Backing field for the view binding, set in onCreate and cleared in onDestroy; binding throws
     * if it is read while this is null.
     */
    private var _binding: ActivityOwnerBinding? = null
    private val binding get() = _binding!!
    /**
     * Snapshot of the owner from OwnerPreference, reloaded in onResume; the radio listener changes
     * typeWa on it and writes the whole object back.
     */
    private lateinit var _owner: OwnerEntity
    private lateinit var _ownerPreference: OwnerPreference
    /**
     * Stored password loaded in edit mode; the save dialog compares against it both to pick its
     * title and to accept the update.
     */
    var dataOldPassord: String = ""
    var datakey: String = ""
    /**
     * Stored VALUE_SUPER_PASSWORD, which the save dialog accepts in place of the old password to
     * reset it.
     */
    var datavalue: String = ""
    /**
     * "edit" selects edit mode; every other value selects registration.
     */
    var status: String = ""

    companion object{
        const val TAG = "profile"
        /**
         * Request codes checked in onRequestPermissionsResult; 123 also ties into the
         * AfterPermissionGranted annotation below.
         */
        const val permissionCode = 123
        const val permissionCodeOS33 = 1234

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityOwnerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        _ownerPreference = OwnerPreference(applicationContext)
        _owner = _ownerPreference.owner

        val bundle = intent.extras
        // A missing extra gives null, which toString turns into the text "null", so the activity
        // runs in registration mode.
        status = bundle?.getString("status").toString()

        if (status == "edit") {
            binding.signupInputLayoutPassword.hint= getString(R.string.hint_new_password)
            database.use {
                val db = database.writableDatabase
                val cursor = db.rawQuery(
                    "SELECT NAME_OWNER, HP_OWNER,EMAIL_OWNER,PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,NAMA_BANK,NO_REKENING,NOTE,NAMA_REKENING,BATAS,OPENING_WORDS FROM TABLE_OWNER WHERE ID_OWNER='1'",
                    null
                )
                // Cursor values are read by position in the SELECT list, so changing that list
                // changes every index below; index 10 (BATAS) is selected but not shown.
                cursor.moveToFirst()
                binding.signupInputName.setText(cursor.getString(0))
                binding.signupInputNohp.setText(cursor.getString(1))
                binding.signupInputEmail.setText(cursor.getString(2))
                // The password field starts with the stored password, so save() can tell whether
                // the user typed a new one.
                binding.signupInputPassword.setText(cursor.getString(3))
                dataOldPassord = cursor.getString(3)
                datakey = cursor.getString(4)
                datavalue = cursor.getString(5)
                binding.signupInputRekening.setText(cursor.getString(6))
                binding.signupInputNoRekening.setText(cursor.getString(7))
                binding.signupInputNote.setText(cursor.getString(8))
                binding.signupInputNamaRekening.setText(cursor.getString(9))
                binding.openingWords.setText(cursor.getString(11))
                cursor.close()
            }
        }

        // The WA type is saved to the preference as soon as a radio is checked, not when Save is
        // pressed.
        binding.radioGroupTypeWa.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.radioStandard -> {
                    _owner.typeWa = getString(R.string.standard)
                    _ownerPreference.setOwner(_owner)
                }
                R.id.radioBusiness -> {
                    _owner.typeWa = getString(R.string.business)
                    _ownerPreference.setOwner(_owner)
                }
            }
        }

        binding.imageView.setOnClickListener {
            finish()
        }

        binding.buttonSave.setOnClickListener {
            save()
        }
        // Opens the password recovery screen and closes this one.
        binding.buttonForget.setOnClickListener {
            startActivity(Intent(this, ForgetPasswordActivity::class.java))
            finish()
        }

        // Opens the gallery picker; the chosen image comes back through changeImage.
        binding.buttonChangeIcon.setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            changeImage.launch(intent)
        }
        // Runs last so that binding and _owner are set before loadImageIcon may use them.
        permissionAll()
    }

    /**
     * Declared as a property initializer so it is registered before the activity starts, which the
     * Activity Result API requires.
     */
    private val changeImage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if (it.resultCode == Activity.RESULT_OK){
            val data: Intent? = it.data
            val imageUri = data?.data
            binding.imageViewBillIcon.setImageURI(imageUri)
            val image = binding.imageViewBillIcon
            // The ImageView is drawn into a bitmap at its current size, so the saved icon is the
            // scaled view content on white, not the original file.
            val saveMediaUri = saveMediaToStorageUri(takeScreenshot(image))
            // A failed save gives a null URI, which is stored as the text "null".
            _ownerPreference.setUriIcon(saveMediaUri.toString())
        }

    }

    /**
     * Reloads the owner so a change made elsewhere shows here; if typeWa matches neither string,
     * the radios stay as they are.
     */
    override fun onResume() {
        super.onResume()
        _owner = _ownerPreference.owner
        if (_owner.typeWa==getString(R.string.standard)){
            binding.radioStandard.isChecked = true
            binding.radioBusiness.isChecked = false
        }else if (_owner.typeWa==getString(R.string.business)){
            binding.radioBusiness.isChecked = true
            binding.radioStandard.isChecked = false
        }

    }


    fun save() {
        if (status == "edit") {
            // && short-circuits, so only the first invalid field gets an error and focus.
            if (validateName() && validatePhone() && validateEmail() && validatePassword()){
                val dialog = AlertDialog.Builder(this@OwnerActivity)
                val dialogView = layoutInflater.inflate(R.layout.alert_edit_owner, null)
                val password = dialogView.findViewById<View>(R.id.editText) as EditText

                // Title "Password" when the password field is unchanged, otherwise the
                // old-password hint; in both cases the dialog input is checked against the same
                // stored password.
                if (dataOldPassord == binding.signupInputPassword.text.toString())
                    dialog.setTitle("Password")
                else
                    dialog.setTitle(getString(R.string.hint_old_password))

                dialog.setPositiveButton("OK"
                ) { _, _ ->
                    if (dataOldPassord == password.text.toString()) {
                        updateOwner(
                            binding.signupInputName.text.toString(),
                            binding.signupInputEmail.text.toString(),
                            binding.signupInputNohp.text.toString(),
                            binding.signupInputPassword.text.toString(),
                            binding.signupInputRekening.text.toString(),
                            binding.signupInputNoRekening.text.toString(),
                            binding.signupInputNote.text.toString(),
                            binding.signupInputNamaRekening.text.toString(),
                            binding.openingWords.text.toString()
                        )
                    } else if (datavalue == password.text.toString()) {
                        // Entering the recovery value resets the password to the app name string,
                        // which this toast shows.
                        Toast.makeText(
                            this@OwnerActivity,
                            "Password Baru = " + getString(R.string.app_name),
                            Toast.LENGTH_LONG
                        ).show()
                        updateOwner(
                            binding.signupInputName.text.toString(),
                            binding.signupInputEmail.text.toString(),
                            binding.signupInputNohp.text.toString(),
                            getString(R.string.app_name),
                            binding.signupInputRekening.text.toString(),
                            binding.signupInputNoRekening.text.toString(),
                            binding.signupInputNote.text.toString(),
                            binding.signupInputNamaRekening.text.toString(),
                            binding.openingWords.text.toString()
                        )
                    } else {
                        // On a wrong password nothing is written and the dialog closes.
                        Toast.makeText(
                            this@OwnerActivity,
                            getString(R.string.wrongpassword),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                dialog.setView(dialogView)
                dialog.show()
            }
        } else {
            // insertOwner runs its own validation, so nothing is checked here.
            insertOwner(
                binding.signupInputName.text.toString(),
                binding.signupInputEmail.text.toString(),
                binding.signupInputNohp.text.toString(),
                binding.signupInputPassword.text.toString()
            )
        }
    }

    /**
     * Validates again, inserts the owner with a fresh recovery key/value pair and BATAS 30, seeds
     * placeholder rows, schedules the reminder alarm, then routes on and finishes.
     */
    private fun insertOwner(name: String, email: String, no_hp: String, password: String) {

        if (validateName() && validatePhone() && validateEmail() && validatePassword()) {
            // The key/value pair from MyUtil.randomSU goes into KEY_SUPER_PASSWORD and
            // VALUE_SUPER_PASSWORD; in edit mode the dialog accepts that value.
            val su = MyUtil.randomSU()
            database.use {
                insert(
                    "TABLE_OWNER",
                    "NAME_OWNER" to name,
                    "EMAIL_OWNER" to email,
                    "PASSWORD" to password,
                    "KEY_SUPER_PASSWORD" to su.key,
                    "VALUE_SUPER_PASSWORD" to su.value,
                    "HP_OWNER" to no_hp,
                    "BATAS" to 30
                )
            }

            // The three placeholder inserts run on a background thread, and checkRoomType below
            // does not wait for them.
            doAsync {
                insertTypeRoom("0", "Kosong")
                insertTenant("0", "Kosong")
                insertRoom(0, "Kosong")
            }

            // First trigger is 09:00:00 today; if that time has already passed, AlarmManager fires
            // soon and then about once a day, as the inexact repeat allows.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 9)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            val alarm_intent = Intent(applicationContext, AlarmReceiver::class.java)
            // Fixed request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent each
            // time, so registering again replaces the alarm instead of adding one; FLAG_IMMUTABLE
            // is required from API 31.
            val pending_intent = PendingIntent.getBroadcast(
                applicationContext,
                0, alarm_intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val manager = applicationContext.getSystemService(ALARM_SERVICE) as AlarmManager
            manager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                AlarmManager.INTERVAL_DAY,
                pending_intent
            )

            // If only the placeholder type exists the user goes to RoomTypeForm with status "new";
            // otherwise to MainActivity.
            if (!checkRoomType()) {
                val bundle2 = Bundle()
                bundle2.putString("status", "new")
                val intent2 = Intent(this@OwnerActivity, RoomTypeForm::class.java)
                finish()
                intent2.putExtras(bundle2)
                startActivity(intent2)
            } else {
                val intent2 = Intent(this@OwnerActivity, MainActivity::class.java)
                finish()
                startActivity(intent2)
            }
        }
    }

    /**
     * Seeds a room type row with the given id and name and a fixed facilities text; called with id
     * "0" and "Kosong".
     */
    private fun insertTypeRoom(id: String, name: String) {
        database.use {
            insert(
                "TABLE_TYPE_ROOM",
                "ID_TYPE" to id,
                "NAME_TYPE" to name,
                "FACILITIES" to "Set Tipe Ruangan"
            )
        }
    }

    /**
     * Seeds a tenant row, called with id "0" and "Kosong".
     */
    private fun insertTenant(id: String, name: String) {
        database.use {
            insert(
                "TABLE_TENANT",
                "ID_TENANT" to id,
                "NAME_TENANT" to name
            )
        }
    }

    /**
     * Seeds a room row; its id is an Int, unlike the String ids of the other two seed methods.
     */
    private fun insertRoom(id: Int, name: String) {
        database.use {
            insert(
                "TABLE_ROOM",
                "ID_ROOM" to id,
                "NAME_ROOM" to name
            )
        }
    }

    /**
     * Updates the row ID_OWNER 1 and makes a new recovery pair on each save, so an earlier
     * recovery value no longer works; on success it shows a toast and finishes.
     */
    private fun updateOwner(
        name: String,
        email: String,
        no_hp: String,
        password: String,
        rekening: String,
        noRekening: String,
        note: String,
        namaRekening: String,
        openingWords: String
    ) {
        val su = MyUtil.randomSU()
        try {
            database.use {
                update(
                    "TABLE_OWNER",
                    "NAME_OWNER" to name,
                    "EMAIL_OWNER" to email,
                    "HP_OWNER" to no_hp,
                    "NAMA_BANK" to rekening,
                    "NO_REKENING" to noRekening,
                    "NOTE" to note,
                    "NAMA_REKENING" to namaRekening,
                    "PASSWORD" to password,
                    "KEY_SUPER_PASSWORD" to su.key,
                    "VALUE_SUPER_PASSWORD" to su.value,
                    "OPENING_WORDS" to openingWords
                )
                    .whereArgs("ID_OWNER = {id}", "id" to "1")
                    .exec()
            }

            Toast.makeText(applicationContext, getString(R.string.updatesuccess),
                Toast.LENGTH_SHORT).show()
            finish()
        } catch (e: SQLiteConstraintException) {
            Toast.makeText(
                applicationContext,
                "Error " + e.localizedMessage,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun validateEmail(): Boolean {
        // The text is trimmed first, so input made only of spaces counts as empty.
        val email = binding.signupInputEmail.text.toString().trim()
        if (email.isEmpty()) {
            binding.signupInputEmail.error = getString(R.string.err_msg_email_empty)
            requestFocus(binding.signupInputEmail)
            return false
        } else if (!isValidEmail(email)){
            binding.signupInputEmail.error = getString(R.string.err_msg_email_invalid)
            requestFocus(binding.signupInputEmail)
            return false
        }
        return true
    }

    private fun validateName(): Boolean {
        if (binding.signupInputName.text.toString().trim().isEmpty()) {
            binding.signupInputName.error = getString(R.string.err_msg_name_empty)
            requestFocus(binding.signupInputName)
            return false
        }
        return true
    }

    private fun validatePassword(): Boolean {
        return if (binding.signupInputPassword.text.toString().trim().isEmpty()) {
            binding.signupInputPassword.error = getString(R.string.err_msg_password_empty)
            requestFocus(binding.signupInputPassword)
            false
        } else {
            true
        }
    }

    private fun validatePhone(): Boolean {
        val phone = binding.signupInputNohp.text.toString().trim()
        if (phone.isEmpty()) {
            binding.signupInputNohp.error = getString(R.string.err_msg_phone_empty)
            requestFocus(binding.signupInputNohp)
            return false
        } else if (phone.length < 10) {
            binding.signupInputNohp.error = getString(R.string.err_msg_phone_length_not_valid)
            requestFocus(binding.signupInputNohp)
            return false
        }
        return true
    }

    /**
     * The empty check is repeated here; Patterns.EMAIL_ADDRESS decides the rest.
     */
    private fun isValidEmail(email: String): Boolean {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private fun requestFocus(view: View) {
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    // One row is the "Kosong" placeholder, so more than one means a real room type exists
    private fun checkRoomType(): Boolean {
        // Counts rows without reading them; an empty table or a lone placeholder both give false.
        var result = false
        database.use {
            val db = database.writableDatabase
            val cursor = db.rawQuery("SELECT ID_TYPE FROM TABLE_TYPE_ROOM", null)
            if (cursor.count > 1) {
                result = true
            }
            cursor.close()
        }
        return result
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding so the views are not held after destroy.
        _binding = null
    }

    /**
     * On API 33 and up, READ_MEDIA_IMAGES is requested through the platform API; below that,
     * EasyPermissions handles the storage pair. In both paths the icon loads straight away when
     * permission is already held.
     */
    private fun permissionAll(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.READ_MEDIA_IMAGES
                ) == PackageManager.PERMISSION_DENIED
            ) {
                // Repeats the outer version check, so it is always true here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(android.Manifest.permission.READ_MEDIA_IMAGES),
                        permissionCodeOS33
                    )
                }
            } else {
                loadImageIcon()
            }
        } else {
            methodRequiresPermission()
        }
    }

    /**
     * EasyPermissions calls this again once every permission with code 123 is granted through its
     * callback.
     */
    @AfterPermissionGranted(permissionCode)
    private fun methodRequiresPermission() {
        val perms = arrayOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        if (EasyPermissions.hasPermissions(this, *perms)) {
            loadImageIcon()
        } else {
            EasyPermissions.requestPermissions(
                this,
                "Membutuhkan izin agar fungsi Ganti Icon dapat digunakan",
                permissionCode,
                *perms
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionCode){
            // Only the first result is checked; for the storage pair that is
            // READ_EXTERNAL_STORAGE.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImageIcon()
            } else {
                showSnackBar("proses gagal karena izin tidak diberikan")
            }
        }
        // Handles the API 33 media request made in permissionAll.
        if (requestCode == permissionCodeOS33){
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImageIcon()
            } else {
                showSnackBar("Proses gagal karena akses media tidak diberikan... Pengaturan/App Info->Permission")
            }
        }
    }

    private fun loadImageIcon(){
        try {
            // An empty or unreadable URI leaves the view without a drawable, which the check below
            // replaces with the default icon.
            binding.imageViewBillIcon.setImageURI(Uri.parse(_owner.uriBillIcon))
            Log.d("saya", _owner.uriBillIcon)
            if (binding.imageViewBillIcon.drawable==null){
                binding.imageViewBillIcon.setImageResource(R.drawable.iconjk2)
            }
        }catch (e: Exception){
            // Errors are only logged; the view keeps whatever image it had.
            Log.e("saya", e.message.toString())
        }
    }

    private fun saveMediaToStorageUri(bitmap: Bitmap): Uri? {

        // Returns the URI of the written JPEG, or null when no output stream could be opened.
        val imageCollection: Uri?
        val stream: OutputStream?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = contentResolver
            if (resolver != null) {
                val contentValues = ContentValues().apply {
                    put(
                        MediaStore.Images.Media.DISPLAY_NAME,
                        "JkIcon.jpg"
                    )
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                // Adds a new MediaStore entry in Pictures on each call, all with the same display
                // name.
                imageCollection = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                stream = imageCollection?.let { resolver.openOutputStream(it) }
            } else {
                imageCollection = null
                stream = null
            }
        }else{
            // Below API 29 it writes a file straight into the public Pictures folder, and each
            // save overwrites the same file.
            val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val iconFile = File(picturesDir, "JkIcon.jpg")
            stream = try {
                FileOutputStream(iconFile)
            } catch (e: Exception) {
                Log.e("saya", e.message.toString())
                null
            }
            imageCollection = if (stream != null) Uri.fromFile(iconFile) else null
        }
        // use closes the stream even if compress fails; quality 100 means the least compression.
        stream?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return imageCollection
    }

    private fun takeScreenshot(rootView: View): Bitmap {
        // Width and height come from the laid-out view; a view not yet measured has 0, and
        // createBitmap rejects a zero size.
        val bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Fills the canvas with white first so that transparent parts come out white in the JPEG.
        canvas.drawColor(ContextCompat.getColor(rootView.context, android.R.color.white))
        rootView.draw(canvas)
        return bitmap
    }

    private fun showSnackBar(value: String) {
        // Short snackbar on the root view, used for permission-denied messages.
        Snackbar.make(binding.root, value, Snackbar.LENGTH_SHORT).show()
    }
}
