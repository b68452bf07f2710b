/*
 * Shows and edits the signed-in owner's profile. Name, email and phone come from ProfileViewModel;
 * the home-page mode and WhatsApp type are kept in OwnerPreference; the icon image is picked from
 * the gallery and saved to shared storage. The OwnerEntity is read from OwnerPreference once in
 * onCreate, then changed and written back by the radio listeners and by update. initData sets the
 * token and registers observers before onResume calls get(), so every reload lands in those
 * observers. Name and phone edits go from a bottom sheet to a direct HTTP PUT, and media
 * permissions are requested at start before the saved icon is shown.
 */
package amat.juragankost.online.ui.user

import amat.juragankost.R
import amat.juragankost.databinding.ActivityProfilBinding
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.OwnerResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.utils.OwnerPreference
import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import cz.msebera.android.httpclient.Header
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class ProfileActivity : AppCompatActivity() {
    /**
     * Holds the view binding from onCreate until onDestroy sets it back to null. Any use of
     * binding outside that window throws.
     */
    private var _binding: ActivityProfilBinding? = null
    private val binding get() = _binding!!

    private lateinit var _ownerPreference: OwnerPreference
    /**
     * Snapshot of the stored owner, loaded once in onCreate. Listeners and update change this
     * object and save it back whole with setOwner.
     */
    private lateinit var _owner: OwnerEntity
    /**
     * Non-cancelable loading dialog. It is shown only while update's PUT is in flight, and every
     * response path dismisses it.
     */
    private lateinit var _progressDialog: AlertDialog

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private val changeImage: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                // Picker result URI. It is null if the picker returned no data, and setImageURI
                // then clears the image.
                val dataImage = data?.data
                binding.imageViewBillIcon.setImageURI(dataImage)
                // Store the rendered icon view instead of the picked source file
                val m = takeScreenshot(binding.imageViewBillIcon)
                val path = saveMediaToStorageUri(m)
                // If saving failed, path is null, so the string "null" is what gets stored.
                _ownerPreference.setUriIcon(path.toString())
            }
        }

    companion object {
        const val TAG = "profile"
        /**
         * Two distinct request codes let onRequestPermissionsResult tell the legacy storage
         * request apart from the API 33 media request.
         */
        const val permissionCode = 123
        const val permissionCodeOS33 = 1234
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityProfilBinding.inflate(layoutInflater)
        setContentView(binding.root)
        _ownerPreference = OwnerPreference(this.applicationContext)
        _owner = _ownerPreference.getOwner()
        val progressDialogBuilder = AlertDialog.Builder(this)
        progressDialogBuilder.apply {
            setCancelable(false)
            setView(R.layout.layout_loading_dialog)
        }
        _progressDialog = progressDialogBuilder.create()

        binding.buttonLogOut.setOnClickListener {
            _ownerPreference.logOut()
            val intent = Intent(this.applicationContext, LoginActivity::class.java)
            // Clearing the task and starting a new one removes this screen and anything under it.
            // Back therefore cannot return to the profile after logout.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        binding.imageViewBack.setOnClickListener {
            finish()
        }

        binding.buttonChangePassword.setOnClickListener {
            val intent = Intent(this, ChangePasswordActivity::class.java)
            startActivity(intent)
        }

        binding.buttonForgetPassword.setOnClickListener {
            val intent = Intent(this, ForgetPasswordActivity::class.java)
            startActivity(intent)
        }
        binding.message.setOnClickListener {
            Log.d(TAG, "tryAgain")

            // ViewModelProvider returns the same ProfileViewModel instance for this activity and
            // class. get() therefore reuses the token and observers set in initData.
            val viewModel = ViewModelProvider(
                this,
                ViewModelProvider.NewInstanceFactory()
            )[ProfileViewModel::class.java]
            viewModel.get()
        }
        // RadioGroup fires this listener when onResume sets isChecked from code too. Those calls
        // re-save the value already stored.
        binding.radioGroupHomePage.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.radioNo -> {
                    // "offline" and "online" are the only two values onResume recognises. Any
                    // other stored value leaves both buttons as the layout set them.
                    _owner.home = "offline"
                    _ownerPreference.setOwner(_owner)
                }
                R.id.radioYes -> {
                    _owner.home = "online"
                    _ownerPreference.setOwner(_owner)
                }

            }
        }
        binding.radioGroupTypeWa.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.radioBusiness -> {
                    _owner.typeWa = getString(R.string.business)
                    _ownerPreference.setOwner(_owner)
                }
                R.id.radioStandard -> {
                    _owner.typeWa = getString(R.string.standard)
                    _ownerPreference.setOwner(_owner)
                }

            }
        }

        binding.layoutName.setOnClickListener {
            showBottomUpdate("name", binding.textViewName.text.toString())
        }
        binding.layoutPhone.setOnClickListener {
            showBottomUpdate("phone", binding.textViewTelephone.text.toString())
        }

        // Must run before onResume's get(), since it sets the token the request needs and the
        // observers that receive its result.
        initData()

        binding.buttonChangeIcon.setOnClickListener {
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            changeImage.launch(intent)
        }
        // Runs last in onCreate, so the icon is loaded only after the binding and _owner are
        // ready.
        permissionAll()
    }


    override fun onResume() {
        super.onResume()
        Log.d(TAG, "Resume")
        val viewModel = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[ProfileViewModel::class.java]

        // Syncs the radio buttons to the stored owner on every resume. An unrecognised value
        // leaves the group untouched.
        if (_owner.home == "offline") {
            binding.apply {
                radioYes.isChecked = false
                radioNo.isChecked = true
            }

        } else if (_owner.home == "online") {

            binding.apply {
                radioYes.isChecked = true
                radioNo.isChecked = false
            }

        }

        // typeWa is compared with localized string resources, so it must have been saved through
        // the matching getString values used in the listener above.
        if (_owner.typeWa == getString(R.string.standard)) {
            binding.apply {
                radioStandard.isChecked = true
                radioBusiness.isChecked = false
            }

        } else if (_owner.typeWa == getString(R.string.business)) {

            binding.apply {
                radioStandard.isChecked = false
                radioBusiness.isChecked = true
            }

        }
        viewModel.get()
    }

    /**
     * Wires the view model to the UI. It sets the auth token, then observes the response and
     * loading state; the actual fetch is started by get() elsewhere.
     */
    private fun initData() {
        Log.d(TAG, "init")
        val viewModel = ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[ProfileViewModel::class.java]
        viewModel.setToken(_owner.token)
        viewModel.responseModel.observe(this) {
            Log.d(TAG, "respon $it")
            // On success, data is treated as a Gson JsonElement and mapped to OwnerResponse. A
            // different runtime type would fail the cast.
            if (it.status) {
                val gson =
                    Gson().fromJson(
                        it.data as
                                JsonElement?, OwnerResponse::class.java
                    )


                binding.apply {
                    textViewName.text = gson.name
                    textViewEmail.text = gson.email
                    textViewTelephone.text = gson.numberWa
                    layoutContent.visibility = View.VISIBLE
                    message.visibility = View.GONE
                }
            } else {
                binding.apply {
                    layoutContent.visibility = View.GONE
                    message.visibility = View.VISIBLE
                    message.text = it.message
                }
                Toast.makeText(this.applicationContext, it.message, Toast.LENGTH_LONG).show()
                // Exact text match against the login-again resource string. Only that message
                // forces logout and a fresh login task; other failures just show the message.
                if (it.message == getString(R.string.respon_message_login_again)) {
                    _ownerPreference.logOut()
                    val intent = Intent(this.applicationContext, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }

            }
        }
        viewModel.isLoading.observe(this) {
            binding.apply {
                // While loading, only the progress bar is visible. Afterwards both content and
                // message are made visible, leaving the responseModel observer to hide one.
                progressBar.visibility = if (it) View.VISIBLE else View.GONE
                message.visibility = if (it) View.GONE else View.VISIBLE
                layoutContent.visibility = if (it) View.GONE else View.VISIBLE
            }

        }

    }

    /**
     * Opens a one-field editor for "name" or "phone". Any other type gets no title, filters or
     * validation, yet is still sent to update.
     */
    private fun showBottomUpdate(type: String, value: String) {
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.bottom_sheet_edit_text)
        val ok = dialog.findViewById<TextView>(R.id.textViewOk)
        val title = dialog.findViewById<TextView>(R.id.textViewTitle)
        val e = dialog.findViewById<EditText>(R.id.editText)

        e!!.setText(value)
        if (type == "name") {
            title?.text = getString(R.string.empty_name_update)
            // Filters are set after setText, so they limit later edits, not the prefilled value.
            // setSelection then puts the cursor at the end.
            e.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
            e.setSelection(e.length())
        } else if (type == "phone") {
            title?.text = getString(R.string.empty_phone_update)
            // Allows only digits and '+'. For example, "+62 812" cannot be typed with the space,
            // but "+62812" can.
            e.keyListener = (DigitsKeyListener.getInstance("+0123456789"))
            e.setRawInputType(InputType.TYPE_CLASS_PHONE)
            e.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
            e.setSelection(e.length())
        }
        ok?.setOnClickListener {
            // A blank or whitespace-only entry keeps the sheet open with a toast. Otherwise the
            // text is sent as typed, without trimming.
            if (e.text.toString().trim().isEmpty()) {
                if (type == "name") {
                    Toast.makeText(
                        this.applicationContext,
                        getString(R.string.empty_name_update),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (type == "phone") {
                    Toast.makeText(
                        this.applicationContext,
                        getString(R.string.empty_phone_update),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            } else {
                dialog.dismiss()
                update(type, e.text.toString())

            }
        }
        dialog.show()
    }

    /**
     * Sends one field as a PUT whose parameter key and last path segment are both type. For
     * example, ("phone", "+62812") sends phone=+62812 to the phone path. Local state changes only
     * after the server reports success.
     */
    private fun update(type: String, value: String) {
        // Hides the keyboard before the blocking progress dialog appears.
        hideKeyboard()
        val params = RequestParams()
        params.put(type, value)
        val client = AsyncHttpClient()
        val url =
            "https://apix.rentalhub.example/api/Owner/$type"
        _progressDialog.show()
        Log.d(TAG, "$url params$params")
        // The stored token is sent unchanged as the Authorization header value.
        client.addHeader("Authorization", _owner.token)
        client.put(url,
            params,
            object : AsyncHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<Header>,
                    responseBody: ByteArray
                ) {
                    try {
                        // A body that is not valid ResponseModel JSON throws and is handled by the
                        // catch below with a generic error snackbar.
                        val result = String(responseBody)
                        val responseModel = Gson().fromJson(result, ResponseModel::class.java)
                        _progressDialog.dismiss()
                        if (responseModel.status) {
                            Toast.makeText(
                                this@ProfileActivity.applicationContext,
                                responseModel.message,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            // The server accepted the value, so the owner snapshot, preferences
                            // and on-screen text are updated together.
                            if (type == "name") {
                                _owner.name = value
                                _ownerPreference.setOwner(_owner)
                                binding.textViewName.text = value
                            } else if (type == "phone") {
                                // A phone change is stored in noWa, while the displayed phone
                                // comes from numberWa on the next load.
                                _owner.noWa = value
                                _ownerPreference.setOwner(_owner)
                                binding.textViewTelephone.text = value
                            }
                        } else if (responseModel.message == getString(R.string.respon_message_login_again)) {
                            Toast.makeText(
                                this@ProfileActivity.applicationContext,
                                responseModel.message,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            _ownerPreference.logOut()
                            val intent = Intent(
                                this@ProfileActivity.applicationContext,
                                LoginActivity::class.java
                            )
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        } else {
                            Snackbar.make(binding.root, responseModel.message, Snackbar.LENGTH_SHORT)
                                .show()
                        }
                        Log.d(TAG, result)

                    } catch (ex: Exception) {

                        // Covers both parse failures and exceptions from the success handling. The
                        // dialog must still be dismissed, or it would block the screen.
                        _progressDialog.dismiss()
                        Log.e(TAG, ex.message.toString())
                        Snackbar.make(
                            binding.root,
                            getString(R.string.message_error_code_300),
                            Snackbar.LENGTH_SHORT
                        ).show()

                    }
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<Header>?,
                    responseBody: ByteArray?,
                    error: Throwable?
                ) {
                    _progressDialog.dismiss()
                    Log.e(TAG, "$statusCode$error")
                    // Status 0 is treated as no response received and shows one fixed message. Any
                    // HTTP error code shows the other.
                    if (statusCode == 0) {
                        Snackbar.make(
                            binding.root,
                            "Koneksi anda bermasalah. Coba beberapa saat lagi",
                            Snackbar.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        Snackbar.make(
                            binding.root,
                            "Gagal Mengubah Data... Hubungi Customer Service",
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }

                }
            })
    }

    /**
     * On API 33+, only READ_MEDIA_IMAGES is checked and requested. Older versions go through
     * EasyPermissions for legacy read and write storage. Either way, loadImageIcon runs right away
     * if access is already granted, else from the permission result.
     */
    private fun permissionAll() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_MEDIA_IMAGES,
                ) == PackageManager.PERMISSION_DENIED
            ) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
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
     * Requests both legacy storage permissions with a rationale message. It loads the icon at once
     * if both are already held.
     */
    @AfterPermissionGranted(permissionCode)
    private fun methodRequiresPermission() {
        val perms = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        if (EasyPermissions.hasPermissions(this, *perms)) {
            // Already have permission
            loadImageIcon()
        } else {
            // Do not have permissions, request them now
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
        if (requestCode == permissionCode) {
            // Only the first result is checked. For the legacy request, that is
            // READ_EXTERNAL_STORAGE, so a denied write permission still loads the icon.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImageIcon()
            } else {
                showSnackBar("proses gagal karena izin tidak diberikan")
            }
        } else if (requestCode == permissionCodeOS33) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImageIcon()
            } else {
                showSnackBar("Proses gagal karena akses media tidak diberikan... Pengaturan/App Info->Permission")
            }
        }
    }

    /**
     * Shows the icon URI stored on the owner snapshot. setImageURI leaves no drawable if the URI
     * cannot be opened, so the bundled icon is used instead. Exceptions, such as a null URI
     * string, are only logged.
     */
    private fun loadImageIcon() {

        try {

            binding.imageViewBillIcon.setImageURI(Uri.parse(_owner.uriBillIcon))
            Log.d("saya", _owner.uriBillIcon)
            if (binding.imageViewBillIcon.drawable == null) {
                binding.imageViewBillIcon.setImageResource(R.drawable.iconjk2)
            }
        } catch (ex: Exception) {
            Log.e("saya", ex.message.toString())
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG named JkIcon.jpg in Pictures and returns where it
     * went. It returns null when no output location could be opened.
     */
    private fun saveMediaToStorageUri(bitmap: Bitmap): Uri? {

        val filename = "JkIcon.jpg"
        var fos: OutputStream? = null
        var imageUri: Uri? = null
        // From Android Q, shared storage is written through MediaStore. Each call inserts a new
        // row and returns its content URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = this.contentResolver
            if (resolver != null) {
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                fos = imageUri?.let { resolver.openOutputStream(it) }
            }

        } else {
            val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val image = File(imagesDir, filename)
            fos = try {
                FileOutputStream(image)
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString())
                null
            }
            imageUri = if (fos != null) Uri.fromFile(image) else null
        }


        // use closes the stream after compressing. A null stream skips writing entirely.
        fos?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        return imageUri
    }

    private fun takeScreenshot(rootView: View): Bitmap {
        // create the bitmap to store view result
        val screenshot: Bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
        // create bitmap screen capture
        val canvas: Canvas = Canvas(screenshot)
        // Fills with white first because JPEG has no alpha, so transparent parts of the view
        // become white instead of black.
        canvas.drawColor(ContextCompat.getColor(rootView.context, android.R.color.white))
        // Draws the view's current content, not the source image, at the view's own size.
        rootView.draw(canvas)
        return screenshot
    }

    private fun showSnackBar(message: String) {

        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    private fun hideKeyboard() {
        val view = this.currentFocus
        // Without a focused view there is no window token to dismiss the keyboard from, so nothing
        // is done.
        if (view != null) {
            val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        // Drops the binding so the view hierarchy is not held after destruction. binding must not
        // be used after this point.
        _binding = null
    }
}
