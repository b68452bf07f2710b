/*
 * Shows the signed-in owner's profile and runs backup, text export and restore of the local
 * database against a remote API. onCreate fills the header from OwnerOfflinePreference, wires the
 * buttons to confirmation dialogs and observes two UserViewModel LiveData streams. onResume then
 * asks the view model for the last backup date, using the stored token. Backup and text export
 * read the local tables into one JSONObject on an IO coroutine and switch to the main thread for
 * any UI work. Restore downloads a JSON document, shows record counts, then writes the document
 * back on an IO coroutine, with one shared progress dialog shown at the start of each long task.
 */
package amat.juragankost.online.ui.offline

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.activity.SplashActivity
import amat.juragankost.databinding.ActivityUserBinding
import amat.juragankost.getDatabase
import amat.juragankost.online.data.OwnerEntity
import amat.juragankost.online.data.response.LastBackupResponse
import amat.juragankost.online.data.response.OfflineResponse
import amat.juragankost.online.data.response.ResponseModel
import amat.juragankost.online.utils.dateToDisplayLimitFromApi
import amat.juragankost.online.utils.OwnerOfflinePreference
import amat.juragankost.online.utils.ViewModelFactory

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.AsyncHttpResponseHandler
import com.loopj.android.http.RequestParams
import com.loopj.android.http.SyncHttpClient

import cz.msebera.android.httpclient.Header

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

/**
 * Profile and backup screen for the offline owner. The lateinit fields are internal rather than
 * private, so other classes in the module that receive this activity, such as the backup and
 * restore action objects constructed below, can read them. Every lateinit field is assigned in
 * onCreate, so none of them may be touched before onCreate runs.
 */
class UserActivity : AppCompatActivity() {
    /**
     * Source of the stored owner and of logOut(). Every logout path below clears it before
     * restarting the app's entry screen.
     */
    internal lateinit var ownerOfflinePreference: OwnerOfflinePreference
    /**
     * Supplies lastBackup and responseModel, and is obtained through the shared ViewModelFactory
     * instance.
     */
    internal lateinit var viewModel: UserViewModel
    /**
     * Snapshot of the stored owner taken once in onCreate. Its token is sent as the Authorization
     * header on every request, so a token changed elsewhere is not seen until the activity is
     * recreated.
     */
    internal lateinit var owner: OwnerEntity
    /**
     * Non-cancelable loading dialog shared by backup, text export, restore and insert. It is shown
     * at the start of each task and must be dismissed by that task's completion path, because the
     * user cannot close it.
     */
    internal lateinit var progressDialog: AlertDialog
    /**
     * Holds the view binding only between onCreate and onDestroy.
     */
    private var _binding: ActivityUserBinding? = null
    /**
     * Throws once onDestroy has set _binding to null, so it must not be read after the activity is
     * destroyed.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityUserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this, ViewModelFactory.getInstance())[UserViewModel::class.java]
        ownerOfflinePreference = OwnerOfflinePreference(applicationContext)
        owner = ownerOfflinePreference.getOwner()

        //Menampilkan Initial Name
        if (owner.name.trim().isNotEmpty()) {
            // Takes the first character of the trimmed name, for example "  budi" gives "b".
            // isAllCaps below then displays it as "B".
            val initial1 = owner.name.trim().substring(0, 1)
            binding.textViewInitial.text = initial1
        } else binding.textViewInitial.text = "J"
        // Applies to both branches, so a lowercase first letter is still shown in upper case.
        binding.textViewInitial.isAllCaps = true
        binding.name.text = owner.name
        binding.noWa.text = owner.noWa

        // setCancelable(false) stops the back button and outside taps from closing the loader
        // while a task is running.
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.layout_loading_dialog)
        progressDialog = builder.create()

        // A plain click asks for confirmation before uploading the full database backup.
        binding.backup.setOnClickListener {
            MaterialAlertDialogBuilder(this)
                .setMessage("Proses Backup Database?")
                .setPositiveButton("YA") { _, _ -> prosesBackUp() }
                .setNegativeButton("BATAL") { _, _ -> }
                .show()
        }
        // A long press asks for confirmation before exporting the data as clipboard text instead
        // of uploading it.
        binding.backup.setOnLongClickListener {
            MaterialAlertDialogBuilder(this)
                .setMessage("Proses Data Sebagai Text?")
                .setPositiveButton("YA") { _, _ -> prosesBackUpText(binding.root) }
                .setNegativeButton("BATAL") { _, _ -> }
                .show()
            // Returning true consumes the long press, so the plain click listener does not also
            // start an upload.
            true
        }

        binding.restore.setOnClickListener {
            MaterialAlertDialogBuilder(this)
                .setMessage("Proses Restore Database?")
                .setPositiveButton("YA") { _, _ -> prosesRestore() }
                .setNegativeButton("BATAL") { _, _ -> }
                .show()
        }
        // Returns to SplashActivity without logging out. CLEAR_TASK together with NEW_TASK
        // discards the current back stack, so this screen cannot be reached again with Back.
        binding.back.setOnClickListener {
            val intent = Intent(applicationContext, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        binding.buttonChangePassword.setOnClickListener {
            startActivity(Intent(applicationContext, ChangePasswordActivity::class.java))
        }
        // Clears the stored owner before restarting, so SplashActivity starts without the owner
        // data that was just cleared.
        binding.logout.setOnClickListener {
            ownerOfflinePreference.logOut()
            val intent = Intent(applicationContext, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }

        // An empty date string hides the whole last-backup row. Any other value is formatted by
        // dateToDisplayLimitFromApi and shown in that row.
        viewModel.lastBackup.observe(this){
            if (it.isEmpty()){
                binding.layoutLastBackup.visibility = View.GONE
            }else{
                binding.layoutLastBackup.visibility = View.VISIBLE
                binding.textViewDateLastBackup.text = dateToDisplayLimitFromApi(it).toString()
            }
        }
        // Registers the responseModel observer once, here, so it is tied to this activity's
        // lifecycle.
        handleCheckToken()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the last-backup row reflects an upload that
        // finished while the screen was visible.
        viewModel.getLastBackup(owner.token)
    }

    /**
     * Handles each responseModel value in one of three ways. On success, it parses data as
     * LastBackupResponse and forces a logout if the server's token differs from the stored one. If
     * the failure message equals the login-again string, it logs out straight away. Any other
     * failure message is shown in a Snackbar.
     */
    private fun handleCheckToken() {
        viewModel.responseModel.observe(this) {
            val gson = Gson()
            Log.d(TAG, "respon " + it.toString())
            if (it.status) {
                val lastBackupResponse = gson.fromJson(it.data, LastBackupResponse::class.java)
                val token = lastBackupResponse.token
                // A differing token means the stored session no longer matches the server, so the
                // owner is logged out and the app restarts at SplashActivity.
                if (token != owner.token) {
                    Toast.makeText(applicationContext, "Dalam Proses Perbaikan... Kode=7073N", Toast.LENGTH_SHORT).show()
                    ownerOfflinePreference.logOut()
                    val intent = Intent(applicationContext, SplashActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            } else if (it.message == getString(R.string.respon_message_login_again)) {
                ownerOfflinePreference.logOut()
                val intent = Intent(applicationContext, SplashActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } else showInfo(it.message)
        }
    }

    /**
     * Uploads the full database as a text file. The database reads and the network call run on
     * Dispatchers.IO. Empty-data and failure handling are posted back to Dispatchers.Main, because
     * they touch views.
     */
    private fun prosesBackUp() {
        progressDialog.show()
        GlobalScope.launch(Dispatchers.IO) {
            Log.i(TAG, "backup start ")
            try {
                // null here means getDatabaseOffline hit an exception while reading. That case is
                // handled the same way as an owner with an empty name.
                val dataOffline = getDatabaseOffline()
                if (dataOffline == null) {
                    launch(Dispatchers.Main) {
                        backupEmptyDataFirst()
                    }
                } else if (dataOffline.getJSONObject("TABLE_OWNER").getString("NAME_OWNER") == "") {
                    launch(Dispatchers.Main) {
                        backupEmptyDataFirst()
                    }
                } else {
                    // The file is created in cacheDir with a unique name, for example
                    // backup123.txt, so repeated backups do not overwrite each other.
                    val file = File.createTempFile("backup", ".txt", cacheDir)
                    try {
                        val fileWriter = FileWriter(file)
                        val buffWriter = BufferedWriter(fileWriter)
                        // use closes the BufferedWriter, and with it the FileWriter, so the JSON
                        // is flushed to disk before the file is attached to the request.
                        buffWriter.use { it.write(dataOffline.toString()) }
                        val params = RequestParams()
                        // Sent as the multipart field "back_up".
                        params.put("back_up", file)
                        // SyncHttpClient runs the request on the calling IO thread, so post
                        // returns only after the response has been handled. That is what lets the
                        // finally block delete the file without cutting off the upload.
                        val client = SyncHttpClient()
                        client.addHeader("Authorization", owner.token)
                        // 20000 milliseconds, which is a 20-second timeout.
                        client.setTimeout(20000)
                        // The handler receives both the activity and this coroutine scope, so it
                        // can post UI work back to the main thread.
                        client.post("https://api.rental-app.example/api/offline/user/backup", params, BackUpResponseHandler(this@UserActivity, this))
                    } finally {
                        // Deletes the temporary copy whether the upload succeeded or threw.
                        file.delete()
                    }
                }
            } catch (e: IOException) {
                launch(Dispatchers.Main) {
                    BackUpFailureAction(this@UserActivity, e).run()
                }
            }
        }
    }

    /**
     * Builds a reduced JSON export and copies it to the clipboard instead of uploading it. root is
     * used only for its Context.
     */
    private fun prosesBackUpText(root: LinearLayout) {
        progressDialog.show()
        GlobalScope.launch(Dispatchers.IO) {
            Log.i(TAG, "backup start ")
            try {
                val dataOffline = getDatabaseOfflineText()
                // Unlike prosesBackUp, a read failure and an empty owner name lead to two
                // different actions here.
                if (dataOffline == null) {
                    launch(Dispatchers.Main) {
                        BackUpTextEmptyFailedAction(this@UserActivity).run()
                    }
                } else if (dataOffline.getJSONObject("TABLE_OWNER").getString("NAME_OWNER") == "") {
                    launch(Dispatchers.Main) {
                        BackUpTextEmptyAction(this@UserActivity).run()
                    }
                } else {
                    // Dismissing the loader and copying to the clipboard both touch the UI, so
                    // they run on the main thread.
                    launch(Dispatchers.Main) {
                        progressDialog.dismiss()
                        MyUtil.copyTextDatabase(root.context, dataOffline.toString())
                        showInfo("Data Sebagai Text copied to clipboard")
                    }
                }
            } catch (e: IOException) {
                launch(Dispatchers.Main) {
                    BackUpTextFailedAction(this@UserActivity, e).run()
                }
            }
        }
    }

    /**
     * Reads the five local tables into one JSONObject with the keys TABLE_OWNER, TABLE_TYPE_ROOM,
     * TABLE_ROOM, TABLE_TENANT and TABLE_TRANSACTION. Any exception, including an empty owner
     * query, returns null, and prosesBackUp treats null as the no-data case.
     */
    private suspend fun getDatabaseOffline(): JSONObject? {
        try {
            val dataOwner = JSONObject()
            val dataTypeRoom = JSONArray()
            val dataRoom = JSONArray()
            val dataTenant = JSONArray()
            val dataTransaksi = JSONArray()
            getDatabase(this).use {
                // Only the owner row with ID_OWNER '1' is read. Cursor indexes below follow this
                // SELECT's column order, for example index 8 is NAMA_BANK and index 11 is
                // NAMA_REKENING, so reordering the columns means renumbering every getString call.
                val get = getDatabase(this@UserActivity).writableDatabase.rawQuery(
                    "SELECT NAME_OWNER, HP_OWNER,EMAIL_OWNER,PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,ID_OWNER,BATAS,NAMA_BANK,NO_REKENING,NOTE,NAMA_REKENING FROM TABLE_OWNER WHERE ID_OWNER='1'",
                    null
                )
                // If the table has no row with ID_OWNER '1', the getString calls that follow
                // throw, and the catch turns that into a null result.
                get.moveToFirst()
                // The four optional owner fields are stored as "" when NULL, so the JSON always
                // has a string for them.
                val namaBank = if (get.getString(8) != null) get.getString(8) else ""
                val noRek = if (get.getString(9) != null) get.getString(9) else ""
                val note = if (get.getString(10) != null) get.getString(10) else ""
                val atasNama = if (get.getString(11) != null) get.getString(11) else ""
                // These eight columns are copied as they are, with no NULL replacement.
                dataOwner.put("NAME_OWNER", get.getString(0))
                dataOwner.put("HP_OWNER", get.getString(1))
                dataOwner.put("EMAIL_OWNER", get.getString(2))
                dataOwner.put("PASSWORD", get.getString(3))
                dataOwner.put("KEY_SUPER_PASSWORD", get.getString(4))
                dataOwner.put("VALUE_SUPER_PASSWORD", get.getString(5))
                dataOwner.put("ID_OWNER", get.getString(6))
                dataOwner.put("BATAS", get.getString(7))
                dataOwner.put("NAMA_BANK", namaBank)
                dataOwner.put("NO_REKENING", noRek)
                dataOwner.put("NOTE", note)
                dataOwner.put("NAMA_REKENING", atasNama)

                val getTypeRoom = getDatabase(this@UserActivity).writableDatabase.rawQuery(
                    "SELECT ID_TYPE, NAME_TYPE,FACILITIES,PRICE_DAY,PRICE_WEEK,PRICE_MONTH,PRICE_3MONTH,PRICE_6MONTH,PRICE_YEAR FROM TABLE_TYPE_ROOM",
                    null
                )
                // moveToNext starts before the first row, so an empty table leaves dataTypeRoom as
                // an empty array rather than failing.
                while (getTypeRoom.moveToNext()) {
                    val jsTypeRoom = JSONObject()
                    jsTypeRoom.put("ID_TYPE", getTypeRoom.getString(0))
                    jsTypeRoom.put("NAME_TYPE", getTypeRoom.getString(1))
                    jsTypeRoom.put("FACILITIES", getTypeRoom.getString(2))
                    // The six prices are read as Int and stored as JSON numbers, while ID_TYPE
                    // above is stored as a string.
                    jsTypeRoom.put("PRICE_DAY", getTypeRoom.getInt(3))
                    jsTypeRoom.put("PRICE_WEEK", getTypeRoom.getInt(4))
                    jsTypeRoom.put("PRICE_MONTH", getTypeRoom.getInt(5))
                    jsTypeRoom.put("PRICE_3MONTH", getTypeRoom.getInt(6))
                    jsTypeRoom.put("PRICE_6MONTH", getTypeRoom.getInt(7))
                    jsTypeRoom.put("PRICE_YEAR", getTypeRoom.getInt(8))
                    dataTypeRoom.put(jsTypeRoom)
                }

                val getRoom = getDatabase(this@UserActivity).writableDatabase.rawQuery(
                    "SELECT ID_ROOM, NAME_ROOM,STATUS,ID_TYPE,ID_TENANT FROM TABLE_ROOM",
                    null
                )
                while (getRoom.moveToNext()) {
                    val jsRoom = JSONObject()
                    jsRoom.put("ID_ROOM", getRoom.getInt(0))
                    jsRoom.put("NAME_ROOM", getRoom.getString(1))
                    // A NULL room status becomes "" so it is never stored as JSON null.
                    val status = if (getRoom.getString(2) != null) getRoom.getString(2) else ""
                    jsRoom.put("STATUS", status)
                    jsRoom.put("ID_TYPE", getRoom.getInt(3))
                    jsRoom.put("ID_TENANT", getRoom.getInt(4))
                    dataRoom.put(jsRoom)
                }

                val getTenant = getDatabase(this@UserActivity).writableDatabase.rawQuery(
                    "SELECT ID_TENANT, NO_KTP,NAME_TENANT,ADDRESS_KTP,NO_HP,STATUS,ADDITIONAL_COST,DATE_OF_ENTRY,DATE_OF_OUT,ID_ROOM FROM TABLE_TENANT",
                    null
                )
                // Six tenant fields are turned from NULL into "": NO_KTP, ADDRESS_KTP, NO_HP,
                // STATUS, DATE_OF_ENTRY and DATE_OF_OUT. NAME_TENANT is copied as it is.
                while (getTenant.moveToNext()) {
                    val jsTenant = JSONObject()
                    jsTenant.put("ID_TENANT", getTenant.getInt(0))

                    val ktp = if (getTenant.getString(1) != null) getTenant.getString(1) else ""
                    jsTenant.put("NO_KTP", ktp)
                    jsTenant.put("NAME_TENANT", getTenant.getString(2))
                    val ktpAddress = if (getTenant.getString(3) != null) getTenant.getString(3) else ""
                    jsTenant.put("ADDRESS_KTP", ktpAddress)
                    val noHp = if (getTenant.getString(4) != null) getTenant.getString(4) else ""
                    jsTenant.put("NO_HP", noHp)
                    val status = if (getTenant.getString(5) != null) getTenant.getString(5) else ""
                    jsTenant.put("STATUS", status)
                    jsTenant.put("ADDITIONAL_COST", getTenant.getInt(6))
                    val dateEntry = if (getTenant.getString(7) != null) getTenant.getString(7) else ""
                    jsTenant.put("DATE_OF_ENTRY", dateEntry)
                    val dateOut = if (getTenant.getString(8) != null) getTenant.getString(8) else ""
                    jsTenant.put("DATE_OF_OUT", dateOut)
                    jsTenant.put("ID_ROOM", getTenant.getInt(9))
                    dataTenant.put(jsTenant)
                }

                val getTransaction = getDatabase(this@UserActivity).writableDatabase.rawQuery(
                    "SELECT ID_TRANSACTION, DATE_TRANSACTION,DESC_TRANSACTION,TIPE,NOMINAL,ENDBALANCE,TIPE_PEMBAYARAN,NOTE_PEMBAYARAN,ID_ROOM FROM TABLE_TRANSACTION",
                    null
                )
                // Every transaction row is included, in the order the query returns them.
                while (getTransaction.moveToNext()) {
                    val jsTransaction = JSONObject()
                    jsTransaction.put("ID_TRANSACTION", getTransaction.getInt(0))
                    jsTransaction.put("DATE_TRANSACTION", getTransaction.getString(1))
                    jsTransaction.put("DESC_TRANSACTION", getTransaction.getString(2))
                    jsTransaction.put("TIPE", getTransaction.getString(3))
                    jsTransaction.put("NOMINAL", getTransaction.getInt(4))
                    jsTransaction.put("ENDBALANCE", getTransaction.getInt(5))
                    jsTransaction.put("TIPE_PEMBAYARAN", getTransaction.getInt(6))
                    jsTransaction.put("NOTE_PEMBAYARAN", getTransaction.getString(7))
                    jsTransaction.put("ID_ROOM", getTransaction.getInt(8))
                    dataTransaksi.put(jsTransaction)
                }
                // The cursors are closed only on this path. If an exception is thrown above,
                // control jumps to the catch and null is returned.
                get.close()
                getTypeRoom.close()
                getRoom.close()
                getTenant.close()
                getTransaction.close()
            }
            // The five keys written here are the same five that insertDatabaseOffline reads back
            // during a restore.
            val backup = JSONObject()
            backup.put("TABLE_OWNER", dataOwner)
            backup.put("TABLE_TYPE_ROOM", dataTypeRoom)
            backup.put("TABLE_ROOM", dataRoom)
            backup.put("TABLE_TENANT", dataTenant)
            backup.put("TABLE_TRANSACTION", dataTransaksi)
            return backup
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Uses the same queries and NULL handling as getDatabaseOffline, with three differences.
     * PASSWORD, KEY_SUPER_PASSWORD, VALUE_SUPER_PASSWORD and BATAS are left out of the owner
     * object. Transactions are capped at the 50 with the highest ID_TRANSACTION. The result has
     * only the keys TABLE_TENANT, TABLE_OWNER and TABLE_TRANSACTION.
     */
    private suspend fun getDatabaseOfflineText(): JSONObject? {
        try {
            val dataOwner = JSONObject()
            val dataTypeRoom = JSONArray()
            val dataRoom = JSONArray()
            val dataTenant = JSONArray()
            val dataTransaksi = JSONArray()
            getDatabase(this).use {
                val get = getDatabase(this@UserActivity).writableDatabase.rawQuery(
                    "SELECT NAME_OWNER, HP_OWNER,EMAIL_OWNER,PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,ID_OWNER,BATAS,NAMA_BANK,NO_REKENING,NOTE,NAMA_REKENING FROM TABLE_OWNER WHERE ID_OWNER='1'",
                    null
                )
                get.moveToFirst()
                val namaBank = if (get.getString(8) != null) get.getString(8) else ""
                val noRek = if (get.getString(9) != null) get.getString(9) else ""
                val note = if (get.getString(10) != null) get.getString(10) else ""
                val atasNama = if (get.getString(11) != null) get.getString(11) else ""
                dataOwner.put("NAME_OWNER", get.getString(0))
                dataOwner.put("HP_OWNER", get.getString(1))
                dataOwner.put("EMAIL_OWNER", get.getString(2))
                // ID_OWNER is still read from index 6, because the SELECT keeps the full column
                // list.
                dataOwner.put("ID_OWNER", get.getString(6))
                dataOwner.put("NAMA_BANK", namaBank)
                dataOwner.put("NO_REKENING", noRek)
                dataOwner.put("NOTE", note)
                dataOwner.put("NAMA_REKENING", atasNama)

                val getTypeRoom = getDatabase(this@UserActivity).writableDatabase.rawQuery(
                    "SELECT ID_TYPE, NAME_TYPE,FACILITIES,PRICE_DAY,PRICE_WEEK,PRICE_MONTH,PRICE_3MONTH,PRICE_6MONTH,PRICE_YEAR FROM TABLE_TYPE_ROOM",
                    null
                )
                while (getTypeRoom.moveToNext()) {
                    val jsTypeRoom = JSONObject()
                    jsTypeRoom.put("ID_TYPE", getTypeRoom.getString(0))
                    jsTypeRoom.put("NAME_TYPE", getTypeRoom.getString(1))
                    jsTypeRoom.put("FACILITIES", getTypeRoom.getString(2))
                    jsTypeRoom.put("PRICE_DAY", getTypeRoom.getInt(3))
                    jsTypeRoom.put("PRICE_WEEK", getTypeRoom.getInt(4))
                    jsTypeRoom.put("PRICE_MONTH", getTypeRoom.getInt(5))
                    jsTypeRoom.put("PRICE_3MONTH", getTypeRoom.getInt(6))
                    jsTypeRoom.put("PRICE_6MONTH", getTypeRoom.getInt(7))
                    jsTypeRoom.put("PRICE_YEAR", getTypeRoom.getInt(8))
                    dataTypeRoom.put(jsTypeRoom)
                }

                val getRoom = getDatabase(this@UserActivity).writableDatabase.rawQuery(
                    "SELECT ID_ROOM, NAME_ROOM,STATUS,ID_TYPE,ID_TENANT FROM TABLE_ROOM",
                    null
                )
                while (getRoom.moveToNext()) {
                    val jsRoom = JSONObject()
                    jsRoom.put("ID_ROOM", getRoom.getInt(0))
                    jsRoom.put("NAME_ROOM", getRoom.getString(1))
                    val status = if (getRoom.getString(2) != null) getRoom.getString(2) else ""
                    jsRoom.put("STATUS", status)
                    jsRoom.put("ID_TYPE", getRoom.getInt(3))
                    jsRoom.put("ID_TENANT", getRoom.getInt(4))
                    dataRoom.put(jsRoom)
                }

                val getTenant = getDatabase(this@UserActivity).writableDatabase.rawQuery(
                    "SELECT ID_TENANT, NO_KTP,NAME_TENANT,ADDRESS_KTP,NO_HP,STATUS,ADDITIONAL_COST,DATE_OF_ENTRY,DATE_OF_OUT,ID_ROOM FROM TABLE_TENANT",
                    null
                )
                while (getTenant.moveToNext()) {
                    val jsTenant = JSONObject()
                    jsTenant.put("ID_TENANT", getTenant.getInt(0))
                    val ktp = if (getTenant.getString(1) != null) getTenant.getString(1) else ""
                    jsTenant.put("NO_KTP", ktp)
                    jsTenant.put("NAME_TENANT", getTenant.getString(2))
                    val ktpAddress = if (getTenant.getString(3) != null) getTenant.getString(3) else ""
                    jsTenant.put("ADDRESS_KTP", ktpAddress)
                    val noHp = if (getTenant.getString(4) != null) getTenant.getString(4) else ""
                    jsTenant.put("NO_HP", noHp)
                    val status = if (getTenant.getString(5) != null) getTenant.getString(5) else ""
                    jsTenant.put("STATUS", status)
                    jsTenant.put("ADDITIONAL_COST", getTenant.getInt(6))
                    val dateEntry = if (getTenant.getString(7) != null) getTenant.getString(7) else ""
                    jsTenant.put("DATE_OF_ENTRY", dateEntry)
                    val dateOut = if (getTenant.getString(8) != null) getTenant.getString(8) else ""
                    jsTenant.put("DATE_OF_OUT", dateOut)
                    jsTenant.put("ID_ROOM", getTenant.getInt(9))
                    dataTenant.put(jsTenant)
                }

                // ORDER BY ID_TRANSACTION DESC LIMIT 50 keeps the newest 50. With IDs 1 to 120,
                // the array holds 120 down to 71.
                val getTransaction = getDatabase(this@UserActivity).writableDatabase.rawQuery(
                    "SELECT ID_TRANSACTION, DATE_TRANSACTION,DESC_TRANSACTION,TIPE,NOMINAL,ENDBALANCE,TIPE_PEMBAYARAN,NOTE_PEMBAYARAN,ID_ROOM FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION DESC LIMIT 50",
                    null
                )
                while (getTransaction.moveToNext()) {
                    val jsTransaction = JSONObject()
                    jsTransaction.put("ID_TRANSACTION", getTransaction.getInt(0))
                    jsTransaction.put("DATE_TRANSACTION", getTransaction.getString(1))
                    jsTransaction.put("DESC_TRANSACTION", getTransaction.getString(2))
                    jsTransaction.put("TIPE", getTransaction.getString(3))
                    jsTransaction.put("NOMINAL", getTransaction.getInt(4))
                    jsTransaction.put("ENDBALANCE", getTransaction.getInt(5))
                    jsTransaction.put("TIPE_PEMBAYARAN", getTransaction.getInt(6))
                    jsTransaction.put("NOTE_PEMBAYARAN", getTransaction.getString(7))
                    jsTransaction.put("ID_ROOM", getTransaction.getInt(8))
                    dataTransaksi.put(jsTransaction)
                }
                get.close()
                getTypeRoom.close()
                getRoom.close()
                getTenant.close()
                getTransaction.close()
            }
            // The result has only these three keys.
            val backup = JSONObject()
            backup.put("TABLE_TENANT", dataTenant)
            backup.put("TABLE_OWNER", dataOwner)
            backup.put("TABLE_TRANSACTION", dataTransaksi)
            return backup
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Fetches the stored backup from the server with an asynchronous GET. The onSuccess and
     * onFailure callbacks run UI code directly, and the dialog is dismissed before the result is
     * examined.
     */
    private fun prosesRestore() {
        progressDialog.show()
        try {
            val client = AsyncHttpClient()
            client.addHeader("Authorization", owner.token)
            client.setTimeout(20000)
            client.get("https://api.rental-app.example/api/offline/user/restore", object : AsyncHttpResponseHandler() {
                override fun onSuccess(
                    statusCode: Int,
                    headers: Array<out Header>,
                    responseBody: ByteArray
                ) {
                    val result = String(responseBody)
                    val gson = Gson()
                    // The response body is expected to be a ResponseModel JSON. Its data field
                    // holds an OfflineResponse, whose file field is the backup JSON as a string.
                    val res = gson.fromJson(result, ResponseModel::class.java)
                    progressDialog.dismiss()
                    if (res.status) {
                        val jsonOffline = gson.fromJson(res.data, OfflineResponse::class.java)
                        val file = jsonOffline.file
                        // The file string is parsed into the same five-key structure that
                        // getDatabaseOffline produces.
                        val backupData = JSONObject(file)
                        val dataRoom = backupData.getJSONArray("TABLE_ROOM")
                        val dataTenant = backupData.getJSONArray("TABLE_TENANT")
                        val dataTransaksi = backupData.getJSONArray("TABLE_TRANSACTION")
                        MaterialAlertDialogBuilder(this@UserActivity)
                            .setTitle("Info Jumlah Data")
                            .setMessage("transaksi = ${dataTransaksi.length()}" + "\nunit/kamar = ${dataRoom.length() - 1}" + "\npenyewa = ${dataTenant.length() - 1}")
                            .setPositiveButton("RESTORE") { _, _ -> insertRestore(backupData)
                            }
                            .setNegativeButton("BATAL") { _, _ -> }
                            .show()
                    } else {
                        showInfo(res.message)
                        // On the login-again message, the owner is logged out and sent to
                        // LoginActivity, not SplashActivity.
                        if (res.message == getString(R.string.respon_message_login_again)) {
                            ownerOfflinePreference.logOut()
                            val intent = Intent(applicationContext, LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                    }
                }

                // Called for non-2xx responses and for network errors. Both the status code and
                // the Throwable are logged, and the Throwable is shown to the user.
                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>?,
                    responseBody: ByteArray?,
                    error: Throwable?
                ) {
                    progressDialog.dismiss()
                    Log.e(TAG, "backup failed " + statusCode + error.toString())
                    showInfo("Restore Database Gagal $error")
                }
            })

        } catch (e: IOException) {
            progressDialog.dismiss()
            Log.e(TAG, "restore failed " + e.message)
            showInfo("Restore Database Gagal ${e.message}")
        }
    }

    /**
     * Writes the downloaded backup into the local database on Dispatchers.IO, then reports success
     * or failure on the main thread.
     */
    private fun insertRestore(data: JSONObject) {
        progressDialog.show()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val restore = insertDatabaseOffline(data)
                if (restore) {
                    launch(Dispatchers.Main) {
                        insertRestoreSuccess()
                    }
                } else {
                    launch(Dispatchers.Main) {
                        insertRestoreInsertFailure()
                    }
                }
            } catch (e: IOException) {
                launch(Dispatchers.Main) {
                    insertRestoreIoFailure(e)
                }
            }
        }
    }

    /**
     * Returns true only if all five keys are present and the insert finishes without an exception.
     * A JSON missing any key, such as the three-key text export, throws JSONException and returns
     * false.
     */
    private suspend fun insertDatabaseOffline(data: JSONObject) : Boolean {
        return try {
            val dateOwner = data.getJSONObject("TABLE_OWNER")
            val dateRoomType = data.getJSONArray("TABLE_TYPE_ROOM")
            val dateRoom = data.getJSONArray("TABLE_ROOM")
            val dateTenant = data.getJSONArray("TABLE_TENANT")
            val dateTransaction = data.getJSONArray("TABLE_TRANSACTION")
            // The five extracted parts are handed to InsertDatabaseOfflineUse as the block run
            // inside getDatabase(this).use.
            getDatabase(this).use(InsertDatabaseOfflineUse(dateOwner, dateRoomType, dateRoom, dateTenant, dateTransaction))
            true
        }catch (e: Exception){
            false
        }
    }

    /**
     * Shows a short Snackbar anchored to the root view. It is internal, so other classes in the
     * module holding this activity can call it.
     */
    internal fun showInfo(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view hierarchy. Any later call to showInfo or binding will throw.
        _binding = null
    }

    companion object {
        /**
         * Log tag used by every Log call in this activity.
         */
        const val TAG = "UserActivity"
    }
}
