/*
 * Drives the "other" menu screen: it shows an info carousel fed by OtherFragmentViewModel, sends
 * menu taps to other activities or external links, and manages the local SQLite data. Backup
 * writes the owner row and the room type, room, tenant and transaction tables to one JSON file
 * once storage-write permission is granted. Restore goes through the read permission and a
 * document picker (request code 7) to onActivityResult, which uses versiImport to pick one of two
 * import routines. The delete-transaction entry first compares the transaction count with the
 * owner's BATAS limit. When the limit is reached, it asks for an activation code that raises or
 * removes the limit before any deletion. Permission request codes 100 and 200 tie each request
 * back to its flow in onRequestPermissionsResult.
 */
package amat.juragankost.fragment

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.RoomTypeList
import amat.juragankost.activity.LaporanActivity
import amat.juragankost.activity.OwnerActivity
import amat.juragankost.activity.TentangActivity
import amat.juragankost.adapter.InfoAdapter
import amat.juragankost.dataClass.Info
import amat.juragankost.dataClass.Owner
import amat.juragankost.dataClass.Progress
import amat.juragankost.databinding.FragmentOtherBinding
import amat.juragankost.getDatabase
import amat.juragankost.online.ui.offline.LoginActivity
import amat.juragankost.online.ui.offline.UserActivity
import amat.juragankost.online.ui.splash.SplashActivity
import amat.juragankost.online.utils.OwnerOfflinePreference
import amat.juragankost.online.utils.OwnerPreference
import amat.juragankost.online.utils.ViewModelFactory
import amat.juragankost.online.utils.generateDateCreateAt
import amat.juragankost.online.utils.md5

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteConstraintException
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.Calendar
import kotlin.jvm.internal.Ref

import org.jetbrains.anko.db.update
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.alert
import org.jetbrains.anko.support.v4.toast
import org.jetbrains.anko.uiThread
import org.jetbrains.anko.yesButton
import org.json.JSONArray
import org.json.JSONObject

class OtherFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding may only be read while the view
     * exists; outside that window the !! throws.
     */
    private var _binding: FragmentOtherBinding? = null
    /**
     * Chooses the import routine in onActivityResult: menuLoadDB sets 1 and menuLoadDB2 sets 2.
     * The default 0 matches neither branch, so a picked file is ignored until one of those buttons
     * has been tapped.
     */
    private var versiImport : Int = 0
    private lateinit var adapterInfo : InfoAdapter
    /**
     * The same list instance is handed to the adapter, so the observer below changes it in place
     * rather than replacing it.
     */
    private var listInfo : MutableList<Info> = mutableListOf()
    private lateinit var viewModel: OtherFragmentViewModel
    /**
     * Initialized in onViewCreated; used only to record the extension time after a successful
     * activation.
     */
    private lateinit var _ownerPreference : OwnerPreference

    private val binding get() = _binding!!
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentOtherBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _ownerPreference = OwnerPreference(view.context)
        viewModel = ViewModelProvider(this, ViewModelFactory.getInstance()).get(
            OtherFragmentViewModel::class.java)

        // The item click callback is empty, so tapping an info item does nothing.
        adapterInfo = InfoAdapter(view.context, listInfo) { }
        binding.recyclerviewInfo.apply {
            layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = adapterInfo
        }

        // Drives only the info progress bar: shown while loading, hidden once the load succeeds or
        // fails; any other state leaves it unchanged.
        viewModel.statusReport.observe(viewLifecycleOwner) { status ->
            when (status.progress) {
                Progress.Loading -> {
                    binding.progressBarInfo.visibility = View.VISIBLE
                }
                Progress.Success -> {
                    binding.progressBarInfo.visibility = View.GONE
                }
                Progress.Failed -> {
                    binding.progressBarInfo.visibility = View.GONE
                }
                else -> {}
            }
        }

        // Clears and refills the shared list, then reports a full data change because the whole
        // content may differ.
        viewModel.listInfo.observe(viewLifecycleOwner){
            listInfo.clear()
            listInfo.addAll(it)
            adapterInfo.notifyDataSetChanged()
        }
        // Called after both observers are registered, so the loading state and the result both
        // reach this view.
        viewModel.getInfo()

        binding.menuPromo.setOnClickListener {
            startActivity(Intent(context, SplashActivity::class.java))
        }

        binding.menuLaporan.setOnClickListener{
            startActivity(Intent(context, LaporanActivity::class.java))
        }

        binding.menuTipe.setOnClickListener{
            startActivity(Intent(context, RoomTypeList::class.java))
        }

        binding.menuOnline.setOnClickListener {
            // With a context, the offline owner preference decides the target: logged in opens
            // UserActivity, otherwise LoginActivity. Without a context it falls back to
            // LoginActivity.
            val owner = context?.let { it1 -> OwnerOfflinePreference(it1) }
            if (owner != null) {
                if (owner.owner.isLogin) {
                    val intent = Intent(context, UserActivity::class.java).apply {
                        // NEW_TASK together with CLEAR_TASK discards the current task, so the
                        // hosting activity is finished and back does not return here.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    startActivity(intent)
                } else {
                    val intent = Intent(context, LoginActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    startActivity(intent)
                }
            } else {
                val intent = Intent(context, LoginActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                startActivity(intent)
            }
        }

        binding.menuProfil.setOnClickListener{
            val bundle = Bundle()
            bundle.putString("status", "edit")
            val profil = Intent(context, OwnerActivity::class.java)
            profil.putExtras(bundle)
            startActivity(profil)
        }

        binding.menuTentang.setOnClickListener{
            startActivity(Intent(context, TentangActivity::class.java))
        }

        binding.menuTutorial.setOnClickListener{
            // Catches ActivityNotFoundException when no app can open the link and shows a toast
            // instead of crashing.
            try {
                val defaultBrowser = Intent(Intent.ACTION_VIEW, Uri.parse("https://youtube.com/playlist?list=PLAYLIST_ID"))
                startActivity(defaultBrowser)
            } catch (ex: android.content.ActivityNotFoundException) {
                Toast.makeText(context, "Tidak Bisa Akses Tutorial", Toast.LENGTH_SHORT).show()
            }
        }

        binding.menuOtherApp.setOnClickListener{
            try {
                val defaultBrowser = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_other_app)))
                startActivity(defaultBrowser)
            } catch (ex: android.content.ActivityNotFoundException) {
                Toast.makeText(context, "Tidak Bisa Akses Link Playstore", Toast.LENGTH_SHORT).show()
            }
        }

        binding.menuCallAdmin.setOnClickListener{
            // Hands the support number from resources and a prefilled question to
            // MyUtil.sendWhatsApp; nothing happens when the fragment has no context.
            context?.let { it1 -> MyUtil.sendWhatsApp(it1, getString(R.string.number_cs), "Hai Customer Service Juragan Kost, saya ingin bertanya tentang aplikasi.") }
        }

        binding.menuSimpanDB.setOnClickListener{
            setupPermissionsStorage()
        }

        binding.menuLoadDB.setOnClickListener{
            // versiImport must be set before the permission and picker flow starts, because the
            // picked file only arrives later in onActivityResult.
            versiImport = 1
            setupPermissionsStorageRead()
        }

        binding.menuLoadDB2.setOnClickListener{
            versiImport = 2
            setupPermissionsStorageRead()
        }

        binding.menuDeleteTransaksi.setOnClickListener{
            // checkLimit returns true when the transaction count has reached BATAS; in that case
            // the activation dialog is shown instead of the delete flow.
            if (checkLimit()) {
                val mOwner = dataOwner()
                // A fresh key/value pair that replaces the owner's super password pair once the
                // entered code is accepted.
                val randomSuperUser = MyUtil.randomSU()
                val alert = AlertDialog.Builder(context)
                val customLayout = layoutInflater.inflate(R.layout.alert_limit, null)
                // Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for
                // December.
                val cMonth = Calendar.getInstance().get(Calendar.MONTH) + 1
                alert.setTitle("Batas Pemakaian")
                val editText = customLayout.findViewById<EditText>(R.id.editText)
                customLayout.findViewById<TextView>(R.id.txt).text = "Silahkan berkontribusi ke Bank Syariah Indonesia 1234567890 atau Ovo/Gopay 081200000000 atas nama Budi Santoso. Hubungi Admin dengan menyertakan Kode Aktivasi=${mOwner.key}"
                alert.setPositiveButton("OK") { _, _ ->
                    // Activation code: first 5 hex chars of md5(owner value - current month)
                    val pass = "${mOwner.value.toInt() - cMonth}".md5().substring(0, 5)
                    if (pass == editText.text.toString()) {
                        context?.getDatabase()?.use {
                            // The update has no where clause, so every TABLE_OWNER row gets BATAS
                            // raised by 100 (100 becomes 200) and the new key/value pair. Because
                            // the pair changes, the next dialog expects a code derived from
                            // different numbers.
                            context?.getDatabase()?.writableDatabase?.update(
                                "TABLE_OWNER", "BATAS" to (mOwner.limit + 100),
                                "KEY_SUPER_PASSWORD" to randomSuperUser.key,
                                "VALUE_SUPER_PASSWORD" to randomSuperUser.value
                            )?.exec()
                        }
                        // Stores the current creation-date string as the last offline extension
                        // time.
                        _ownerPreference.setLastExtendOffline(generateDateCreateAt())
                        Toast.makeText(context, "Silahkan Lanjutkan Transaksi", Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(context, getString(R.string.wronglimit), Toast.LENGTH_LONG).show()
                    }
                }
                alert.setNeutralButton("Hubungi CS"){ _ , _ ->
                    context?.let { it1 -> MyUtil.sendWhatsApp(it1, getString(R.string.number_cs), "Kode Aktivasi=${mOwner.key}\n${mOwner.name} telah berkontribusi ke Bank Syariah Indonesia 1234567890...\natau ke Ovo/Gopay 081200000000 atas nama Budi Santoso") }
                }
                alert.setView(customLayout)
                alert.show()
            } else {
                deleteTransaction()
            }
        }

        // A long press offers unlimited activation instead, using the same dialog layout and the
        // same code check.
        binding.menuDeleteTransaksi.setOnLongClickListener {
            val mOwner = dataOwner()
            val randomSuperUser = MyUtil.randomSU()
            val alert = AlertDialog.Builder(context)
            val customLayout = layoutInflater.inflate(R.layout.alert_limit, null)
            // Despite the name, Calendar.DATE is the day of the month (1 to 31), so this code
            // changes daily rather than monthly.
            val cMonth = Calendar.getInstance().get(Calendar.DATE)
            alert.setTitle("Pemakaian Unlimited")
            val editText = customLayout.findViewById<EditText>(R.id.editText)
            customLayout.findViewById<TextView>(R.id.txt).text = "Kode Aktivasi Unlimited ${mOwner.key}"
            alert.setPositiveButton("OK") { _, _ ->
                val pass = "${mOwner.value.toInt() - cMonth}".md5().substring(0, 5)
                if (pass == editText.text.toString()) {
                    context?.getDatabase()?.use {
                        // BATAS -1 is the value checkLimit treats as unlimited, so later taps on
                        // this menu go straight to deleteTransaction.
                        context?.getDatabase()?.writableDatabase?.update(
                            "TABLE_OWNER", "BATAS" to -1,
                            "KEY_SUPER_PASSWORD" to randomSuperUser.key,
                            "VALUE_SUPER_PASSWORD" to randomSuperUser.value
                        )?.exec()
                    }
                    Toast.makeText(context, "Silahkan Lanjutkan Transaksi", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, getString(R.string.wronglimit), Toast.LENGTH_SHORT).show()
                }
            }
            alert.setNeutralButton("Hubungi CS"){ _ , _ ->
                context?.let { it1 -> MyUtil.sendWhatsApp(it1, getString(R.string.number_cs), "Kode Aktivasi Unlimited=${mOwner.key}\n${mOwner.name} telah berkontribusi ke Bank Syariah Indonesia 1234567890...\natau ke Ovo/Gopay 081200000000 atas nama Budi Santoso") }
            }
            alert.setView(customLayout)
            alert.show()
            // Returning true consumes the long press, so the regular click listener does not also
            // fire.
            true
        }
    }

    /**
     * Exports at once when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it requests the
     * permission with code 100, first showing an explanation when the system says one is due, and
     * onRequestPermissionsResult resumes the export.
     */
    private fun setupPermissionsStorage() {
        val permissionCheck = context?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE) }
        if (permissionCheck == null || permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The cast requires the fragment to be attached to an Activity context.
            if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val alertBuilder = AlertDialog.Builder(context)
                alertBuilder.setMessage("Membutuhkan Izin Akses Penyimpanan Untuk Menyimpan Database")
                alertBuilder.setTitle("Izin Dibutuhkan")
                alertBuilder.setPositiveButton("OK") { _, _ -> makeRequest() }
                val alert = alertBuilder.create()
                alert.show()
            } else {
                makeRequest()
            }
        } else {
            exportDbToJson("JuraganKost")
        }
    }

    /**
     * Follows the same pattern for READ_EXTERNAL_STORAGE with request code 200. When the
     * permission is already granted it opens the system document picker, whose result arrives in
     * onActivityResult with request code 7.
     */
    private fun setupPermissionsStorageRead() {
        val permissionCheck = context?.let { ContextCompat.checkSelfPermission(it, Manifest.permission.READ_EXTERNAL_STORAGE) }
        if (permissionCheck == null || permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //Show an explanation to the user
                val alertBuilder = AlertDialog.Builder(context)
                alertBuilder.setMessage("Membutuhkan Izin Akses Penyimpanan Untuk Load Database")
                alertBuilder.setTitle("Izin Dibutuhkan")
                alertBuilder.setPositiveButton("OK") { _, _ -> makeRequestRead() }
                val alert = alertBuilder.create()
                alert.show()
            } else {
                makeRequestRead()
            }
        } else {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            // Any MIME type is offered, so a backup can be selected however the provider labels a
            // .json file.
            intent.type = "*/*"
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            startActivityForResult(Intent.createChooser(intent, "Pilih File Database"), 7)
        }
    }

    private fun makeRequest() {
        requestPermissions(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            100
        )
    }

    private fun makeRequestRead() {
        requestPermissions(
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            200
        )
    }

    /**
     * Acts only on picker results with code 7, RESULT_OK and non-null data; anything else is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 7 && resultCode == Activity.RESULT_OK && data != null) {
            val uri: Uri? = data.data
            if (uri != null) {
                // Turns a primary-storage document URI path into a file path. For example,
                // "/document/primary:JuraganKost/BackUp.json" becomes
                // "/storage/emulated/0/JuraganKost/BackUp.json".
                var finalFilePath = uri.path
                val isPrimaryDocument = finalFilePath?.startsWith("/document/primary:")
                if (isPrimaryDocument!!) {
                    finalFilePath = uri.path?.replace("/document/primary:", "/storage/emulated/0/")
                }
                if (finalFilePath == null) {
                    Toast.makeText(context, "Terjadi Kesalahaan", Toast.LENGTH_LONG).show()
                } else if (finalFilePath.endsWith(".bk")) {
                    Toast.makeText(context, "File Yang Dipilih Tidak Valid", Toast.LENGTH_LONG).show()
                    return
                }

                when (versiImport) {
                    1 -> {
                        // Prefers a cache copy made from the URI by MyUtil.copyToCache. If that
                        // returns null, it falls back to the translated path with "device_storage"
                        // replaced by "sdcard".
                        importFromJson(MyUtil.copyToCache(requireContext(), uri) ?: "$finalFilePath".replace("device_storage", "sdcard"))
                    }
                    2 -> {
                        importFromJson2(MyUtil.copyToCache(requireContext(), uri) ?: "$finalFilePath".replace("device_storage", "sdcard"))
                    }
                }
            }
        }
    }

    /**
     * Runs on a background thread. It reads the owner row with ID_OWNER 1 and every row of the
     * four other tables into JSON, then writes them to a timestamped file in folderOut under the
     * external storage root. UI feedback is posted back through uiThread.
     */
    private fun exportDbToJson(folderOut: String){
        doAsync{
            try {
                val mTableOwner = JSONObject()
                val mTableTypeRoom = JSONArray()
                val mTableRoom = JSONArray()
                val mTableTenant = JSONArray()
                val mTableTransaction = JSONArray()

                context?.getDatabase()?.use {
                    val db = context?.getDatabase()?.writableDatabase
                    val ownerCursor = db?.rawQuery(
                        "SELECT NAME_OWNER, HP_OWNER,EMAIL_OWNER,PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,ID_OWNER,BATAS,NAMA_BANK,NO_REKENING,NOTE,NAMA_REKENING FROM TABLE_OWNER WHERE ID_OWNER='1'",
                        null
                    )
                    if (ownerCursor != null) {
                        if (ownerCursor.moveToFirst()) {
                            // Copies every selected owner column by name into a flat object; if no
                            // owner row exists, the object stays empty.
                            for (i in 0 until ownerCursor.columnCount) {
                                mTableOwner.put(ownerCursor.getColumnName(i), ownerCursor.getString(i))
                            }
                        }
                        ownerCursor.close()
                    }
                    // Each pair maps a SELECT to the JSON array that collects its rows, so all
                    // four tables share one loop.
                    for ((query, table) in listOf(
                        ("SELECT ID_TYPE, NAME_TYPE,FACILITIES,PRICE_DAY,PRICE_WEEK,PRICE_MONTH,PRICE_3MONTH,PRICE_6MONTH,PRICE_YEAR FROM TABLE_TYPE_ROOM" to mTableTypeRoom),
                        ("SELECT ID_ROOM, NAME_ROOM,STATUS,ID_TYPE,ID_TENANT FROM TABLE_ROOM" to mTableRoom),
                        ("SELECT ID_TENANT, NO_KTP,NAME_TENANT,ADDRESS_KTP,NO_HP,STATUS,ADDITIONAL_COST,DATE_OF_ENTRY,DATE_OF_OUT,ID_ROOM FROM TABLE_TENANT" to mTableTenant),
                        ("SELECT ID_TRANSACTION, DATE_TRANSACTION,DESC_TRANSACTION,TIPE,NOMINAL,ENDBALANCE,TIPE_PEMBAYARAN,NOTE_PEMBAYARAN,ID_ROOM FROM TABLE_TRANSACTION" to mTableTransaction)
                    )) {
                        // A null database skips the table, leaving its array empty.
                        val cursor = db?.rawQuery(query, null) ?: continue
                        while (cursor.moveToNext()) {
                            val row = JSONObject()
                            for (i in 0 until cursor.columnCount) {
                                // Every value is stored as a string whatever its SQLite type. A
                                // null column value makes JSONObject.put drop that key, so such a
                                // column is missing from the exported row.
                                row.put(cursor.getColumnName(i), cursor.getString(i))
                            }
                            table.put(row)
                        }
                        cursor.close()
                    }
                }

                // The top-level keys are the table names, the shape both import routines read:
                // TABLE_OWNER as one object and the others as arrays of rows.
                val mainObject = JSONObject()
                mainObject.put("TABLE_TYPE_ROOM", mTableTypeRoom)
                mainObject.put("TABLE_ROOM", mTableRoom)
                mainObject.put("TABLE_OWNER", mTableOwner)
                mainObject.put("TABLE_TENANT", mTableTenant)
                mainObject.put("TABLE_TRANSACTION", mTableTransaction)

                val btDirectory = File(Environment.getExternalStorageDirectory(), folderOut)
                // The "saved in" toast appears only when the folder is created here, not on later
                // exports into the existing folder.
                if (!btDirectory.exists()) {
                    btDirectory.mkdir()
                    uiThread {
                        toast("Database di Simpan Di /sdcard/${folderOut}")

                    }
                }
                try {
                    uiThread{
                        toast("Proses Export Database Di Mulai")
                    }
                    // The file name is BackUp, then MyUtil.getCurrentTimeUsingDate(), then .json,
                    // so an export at a different time produces a separate file.
                    FileWriter(File(btDirectory, "BackUp${MyUtil.getCurrentTimeUsingDate()}.json")).use { writer ->
                        writer.write(mainObject.toString())
                    }
                    uiThread{
                        alert("Proses Export Database Selesai"){
                            yesButton {  }
                        }.show()
                    }
                } catch (e: IOException) {
                    Log.e("errr", "not fn$e")
                    uiThread {
                        toast("Terjadi Kesalahan Error Export Database\n${e.localizedMessage}")
                    }
                }

            } catch (e : Exception){
                uiThread{
                    alert {
                        title = "Error Export Database"
                        lateinit var myError : String
                        // Matches only when the message starts with that text (indexOf == 0), and
                        // then shows the file-locked explanation; any other failure shows its own
                        // message.
                        myError = if(e.localizedMessage.toString().indexOf("The process cannot access the file because it is being used by another process") == 0){
                            "Terjadi Kesalahan Export Database\nBukan Karena Size Tapi File Dikunci Biasanya Karena Scanning Virus"
                        } else {
                            "Terjadi Kesalahan Error Export Database\n${e.localizedMessage}"
                        }

                        message = myError
                        positiveButton("OK") {}
                    }.show()
                }
            }
        }
    }

    /**
     * Parses the whole file on a background thread and writes each JSON row back with replace, so
     * a row whose key already exists is overwritten and any other row is inserted. TABLE_OWNER is
     * written first, then the four table arrays in order.
     */
    private fun importFromJson(path : String){
        Log.v("restore", path)
        doAsync {
            try {
                val mainObject = JSONObject(File(path).readText())
                context?.getDatabase()?.use {
                    val db = context?.getDatabase()?.writableDatabase
                    // getJSONObject and getJSONArray throw when a key is missing, and the catch
                    // then shows the error toast. Rows replaced before that point stay written,
                    // because no transaction wraps the writes.
                    val owner = mainObject.getJSONObject("TABLE_OWNER")
                    val ownerValues = ContentValues()
                    // JSON keys become column names, so the file must use the column names the
                    // export writes.
                    owner.keys().forEach { ownerValues.put(it, owner.getString(it)) }
                    db?.replace("TABLE_OWNER", null, ownerValues)
                    for (table in arrayOf("TABLE_TYPE_ROOM", "TABLE_ROOM", "TABLE_TENANT", "TABLE_TRANSACTION")) {
                        val rows = mainObject.getJSONArray(table)
                        for (i in 0 until rows.length()) {
                            val row = rows.getJSONObject(i)
                            val values = ContentValues()
                            row.keys().forEach { values.put(it, row.getString(it)) }
                            db?.replace(table, null, values)
                        }
                    }
                }
                uiThread { toast("Proses Import Database Selesai") }
            } catch (e: Exception) {
                uiThread { toast("Terjadi Kesalahan Import Database\n${e.localizedMessage}") }
            }
        }
    }

    /**
     * Restores the same file shape in the same way as importFromJson, without logging the path.
     */
    private fun importFromJson2(path : String){
        doAsync {
            try {
                val mainObject = JSONObject(File(path).readText())
                context?.getDatabase()?.use {
                    val db = context?.getDatabase()?.writableDatabase
                    val owner = mainObject.getJSONObject("TABLE_OWNER")
                    val ownerValues = ContentValues()
                    owner.keys().forEach { ownerValues.put(it, owner.getString(it)) }
                    db?.replace("TABLE_OWNER", null, ownerValues)
                    for (table in arrayOf("TABLE_TYPE_ROOM", "TABLE_ROOM", "TABLE_TENANT", "TABLE_TRANSACTION")) {
                        val rows = mainObject.getJSONArray(table)
                        for (i in 0 until rows.length()) {
                            val row = rows.getJSONObject(i)
                            val values = ContentValues()
                            row.keys().forEach { values.put(it, row.getString(it)) }
                            db?.replace(table, null, values)
                        }
                    }
                }
                uiThread { toast("Proses Import Database Selesai") }
            } catch (e: Exception) {
                uiThread { toast("Terjadi Kesalahan Import Database\n${e.localizedMessage}") }
            }
        }
    }

    /**
     * Returns true when the transaction count has reached BATAS, and always false when BATAS is
     * -1. Example: BATAS 100 with 100 transactions gives true; with 99 it gives false.
     */
    private fun checkLimit(): Boolean {
        var jumlah = 0
        val mOwner = dataOwner()
        context?.getDatabase()?.use {
            val select = context?.getDatabase()?.writableDatabase?.rawQuery(
                "SELECT COUNT(*)  FROM TABLE_TRANSACTION",
                null
            )
            // COUNT(*) always yields exactly one row, so moving to the first row and reading
            // column 0 gives the count.
            select?.moveToFirst()
            if (select != null) {
                jumlah = select.getInt(0)
                select.close()
            }
        }
        return if(mOwner.limit == -1){
            false
        } else {
            mOwner.limit <= jumlah
        }
    }

    /**
     * Asks for the owner password and, when it matches, computes the befor value handed to
     * DeleteTransactionWrapperLambda.
     */
    private fun deleteTransaction(){
        try {
            val mOwner = dataOwner()
            Log.d("other", "${mOwner.limit}")
            val alert = AlertDialog.Builder(context)
            val customLayout = layoutInflater.inflate(R.layout.alert_edit_owner, null)
            alert.setTitle("Password")
            val editText = customLayout.findViewById<EditText>(R.id.editText)
            alert.setPositiveButton("OK") { _, _ ->
                if (mOwner.password == editText.text.toString()) {
                    // befor starts at 30 and becomes -1 when BATAS is -1. Otherwise, once there
                    // are 25 or more transactions, it becomes BATAS minus the count. Example:
                    // BATAS 100 with 40 transactions gives 60; with 10 transactions it stays 30.
                    var befor = 30
                    var count = 0

                    context?.getDatabase()?.use {
                        val select = context?.getDatabase()?.writableDatabase?.rawQuery(
                            "SELECT COUNT(*)  FROM TABLE_TRANSACTION",
                            null
                        )
                        if(select != null) {
                            select.moveToFirst()
                            count = select.getInt(0)
                            select.close()
                        }
                    }
                    if (mOwner.limit == -1) {
                        befor = -1
                    } else if (count >= 25) {
                        befor = mOwner.limit - count
                    }

                    // befor is wrapped in a Ref.IntRef and passed, together with this fragment, to
                    // DeleteTransactionWrapperLambda, which is given to use.
                    context?.getDatabase()?.use(DeleteTransactionWrapperLambda(Ref.IntRef().apply { element = befor }, this@OtherFragment))
                } else {
                    Toast.makeText(context, "Password Salah Hubungi Admin Juragan Kost", Toast.LENGTH_SHORT).show()
                }
            }
            alert.setView(customLayout)
            alert.show()
        } catch (e: SQLiteConstraintException) {
            Toast.makeText(context, "Error ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reads the name, password, key, value and BATAS of the owner with ID_OWNER 1; the remaining
     * Owner fields are empty strings. Without a context, it returns the empty defaults and a limit
     * of 0.
     */
    private fun dataOwner() : Owner {
        var _name = ""
        var _password = ""
        var _key = ""
        var _value = ""
        var _limit = 0
        context?.getDatabase()?.use {
            val cursor = context?.getDatabase()?.writableDatabase?.rawQuery(
                "SELECT NAME_OWNER, PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,BATAS FROM TABLE_OWNER WHERE ID_OWNER='1'",
                null
            )
            cursor?.moveToFirst()
            // Requires the owner row to exist; reading from an empty cursor throws.
            _name = cursor!!.getString(0)
            _password = cursor.getString(1)
            _key = cursor.getString(2)
            _value = cursor.getString(3)
            _limit = cursor.getInt(4)
            cursor.close()
        }
        return Owner(_name, _password, _key, _value, _limit, "", "", "", "")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // The export resumes only when the single requested permission was granted; a denial
            // or a cancelled request with empty results does nothing.
            100 -> if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) exportDbToJson("JuraganKost")
            200 -> {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(context, "Read File permission granted", Toast.LENGTH_SHORT)
                        .show()
                    // This path uses ACTION_GET_CONTENT while the already-granted path uses
                    // ACTION_OPEN_DOCUMENT; both return through request code 7.
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "*/*"
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    startActivityForResult(Intent.createChooser(intent, "Pilih File Database"), 7)

                } else {
                    if (!shouldShowRequestPermissionRationale("Membutuhkan Izin")) {
                        Toast.makeText(context, "Read File permission denied", Toast.LENGTH_SHORT).show()
                    }
                }
                return
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held while the fragment
        // instance lives on.
        _binding = null
    }
}
