/*
 * Hosts the main screen: a bottom navigation bar swaps one of four fragments into the container,
 * and on launch the activity sends the user to a setup screen when the owner table is empty or the
 * room type table holds fewer than two rows. It also backs up and restores the SQLite database as
 * one JSON document. Backup runs from a write-permission check to exportDbToJson on a background
 * thread. Restore runs from a read-permission check to a system file chooser under request code 7;
 * onActivityResult then resolves a file path, and importFromJson replaces all five tables in one
 * transaction before the activity relaunches itself.
 */
package amat.juragankost.activity

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.fragment.OtherFragment
import amat.juragankost.fragment.RoomFragment
import amat.juragankost.fragment.TenantFragment
import amat.juragankost.fragment.TransactionFragment
import amat.juragankost.getDatabase
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.io.FileWriter
import java.io.IOException
import org.jetbrains.anko.db.delete
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.transaction
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no fields of its own; state lives in the database, the fragment manager and the
 * "NotificationData" preferences, so each check below queries the database again.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // Puts the room list in the container before any navigation item is tapped; this also runs
        // after restartApp, since that creates a new instance.
        getFragmentPage(RoomFragment())

        val navView: BottomNavigationView = findViewById(R.id.navigationView)

        // The lambda's value is getFragmentPage's result: true tells the navigation view to mark
        // the tapped item selected, and false (an id not matched below) leaves the previous
        // selection in place.
        navView.setOnItemSelectedListener {
            var fragment: Fragment? = null

            // Each tap builds a new fragment instance rather than reusing one, so a tab's fragment
            // starts fresh every time it is chosen.
            when (it.itemId) {
                R.id.navigation_other -> fragment = OtherFragment()
                R.id.navigation_room -> fragment = RoomFragment()
                R.id.navigation_tenant -> fragment = TenantFragment()
                R.id.navigation_trans -> fragment = TransactionFragment()
            }

            getFragmentPage(fragment)
        }

        // Clears every entry under "NotificationData" each time the activity is created, so values
        // stored there last only until this screen is next created.
        val sharedPref = getSharedPreferences(
                "NotificationData", Context.MODE_PRIVATE
        )
        sharedPref
                .edit()
                .clear()
                .apply()

        // Setup gate: with no owner row the user goes to InfoAplikasiActivity with status "new",
        // and the room type table is checked only when an owner exists. Calling finish() before
        // startActivity still launches the next screen, but takes this one off the back stack so
        // Back does not return to it.
        if (!checkOwner()) {
            val extras = Bundle()
            extras.putString("status", "new")
            val i = Intent(this, InfoAplikasiActivity::class.java)
            finish()
            i.putExtras(extras)
            startActivity(i)
        } else if (!checkRoomType()) {
            val extras = Bundle()
            extras.putString("status", "new")

            val i = Intent(this, NewRoomTypeForm::class.java)
            finish()
            i.putExtras(extras)
            startActivity(i)
        }
    }

    /**
     * Replaces whatever is in R.id.container with the given fragment and reports whether anything
     * was shown; a null fragment is ignored and yields false, which the navigation listener passes
     * back as its own result.
     */
    private fun getFragmentPage(fragment: Fragment?): Boolean {
        if (fragment != null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit()
            return true
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Removes every notification this app has posted whenever the screen comes to the
        // foreground.
        val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 7 is the one both file chooser launches below use; a cancelled chooser, or a result
        // with no data or no URI, does nothing.
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val uri = data.data
                    if (uri != null) {
                        // The URI's path decides how the file is reached. A path such as
                        // /document/primary:Backups/a.json is rewritten to
                        // /storage/emulated/0/Backups/a.json and read directly; any other path
                        // goes through MyUtil.copyToCache, and the path it returns is used
                        // instead.
                        val file = uri.path
                        val finalFile = if (file?.startsWith("/document/primary:")!!) {
                            file.replace("/document/primary:", "/storage/emulated/0/")
                        } else {
                            MyUtil.copyToCache(this, uri)
                        }

                        if (finalFile == null) {
                            Toast.makeText(applicationContext, "Terjadi Kesalahaan", Toast.LENGTH_SHORT).show()
                        } else if (finalFile.endsWith(".bk")) {
                            Toast.makeText(applicationContext, "File Yang Dipilih Tidak Valid", Toast.LENGTH_SHORT).show()
                            return
                        }

                        // Rewrites a "device_storage" segment to "sdcard", so
                        // /device_storage/x.json becomes /sdcard/x.json, then starts the restore.
                        importFromJson(finalFile.toString().replace("device_storage", "sdcard"))
                    }
                }
            }
        }
    }

    /**
     * Returns true when TABLE_OWNER has at least one row; only the row count is looked at, not the
     * name.
     */
    private fun checkOwner(): Boolean {
        var hasOwner = false
        getDatabase().use {
            val db = getDatabase().writableDatabase
            val cursor = db.rawQuery(
                    "SELECT NAME_OWNER FROM TABLE_OWNER",
                    null
            )
            if (cursor.count > 0) {
                hasOwner = true
            }
            cursor.close()
        }
        return hasOwner
    }

    /**
     * Unlike checkOwner, this needs more than one row in TABLE_TYPE_ROOM: one row gives false, two
     * or more give true.
     */
    private fun checkRoomType(): Boolean {
        var hasRoomType = false
        getDatabase().use {
            val db = getDatabase().writableDatabase
            val cursor = db.rawQuery(
                    "SELECT ID_TYPE FROM TABLE_TYPE_ROOM",
                    null
            )
            if (cursor.count > 1) {
                hasRoomType = true
            }
            cursor.close()
        }
        return hasRoomType
    }

    /**
     * Reads NAME_OWNER from the row whose ID_OWNER is '1'; if that row is missing, moveToFirst
     * returns false and getString throws, so callers need that owner to exist.
     */
    private fun getTittle(): String {
        var text = ""
        getDatabase().use {
            val select = getDatabase().writableDatabase
            val sql =
                    "SELECT NAME_OWNER FROM TABLE_OWNER WHERE ID_OWNER='1'"
            val kursor = select.rawQuery(sql, null)
            kursor.moveToFirst()
            text = kursor.getString(0)
        }
        return text
    }

    /**
     * Counts rooms whose STATUS is exactly 'Siap' and returns true when there is at least one;
     * COUNT(*) always yields one row, so moveToFirst lands on a row even for an empty table.
     */
    private fun checkKamar(): Boolean {
        var jumlah = 0
        getDatabase().use {
            val db = getDatabase().writableDatabase
            val cursor = db.rawQuery(
                    //MENAMPILKAN DATA ROOM DI TABLE ROOM
                    "SELECT COUNT(*) " +
                            " FROM TABLE_ROOM" +
                            " WHERE STATUS='Siap'",
                    null
            )

            cursor.moveToFirst()
            jumlah = cursor.getInt(0)
            cursor.close()
        }
        return jumlah > 0
    }

    /**
     * Backup entry point. When write permission is already granted the export starts at once.
     * Otherwise the request goes out with code 100, either directly or after an explaining dialog
     * when the system says a rationale should be shown, and onRequestPermissionsResult starts the
     * export if permission is granted.
     */
    private fun setupPermissionsStorage() {
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("Membutuhkan Izin Akses Penyimpanan Untuk Menyimpan Database")
                builder.setTitle("Izin Dibutuhkan")

                // The dialog only explains; the permission request is made when OK is tapped, and
                // closing the dialog any other way sends no request.
                builder.setPositiveButton("OK") { _, _ ->
                    makeRequest()
                }

                val dialog = builder.create()
                dialog.show()
            } else {
                makeRequest()
            }
        } else {
            exportDbToJson("JuraganKost")
        }
    }

    /**
     * Restore entry point, mirroring setupPermissionsStorage with read permission and code 200;
     * once permission is held it opens a chooser whose pick comes back to onActivityResult under
     * code 7.
     */
    private fun setupPermissionsStorageRead() {
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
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
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // The pick is delivered with request code 7, the value onActivityResult checks for.
            startActivityForResult(
                    Intent.createChooser(intent, "Pilih File Database"),
                    7)

        }

    }

    /**
     * Code 100 routes the answer to the export branch of onRequestPermissionsResult.
     */
    private fun makeRequest() {
        ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                100)
    }

    /**
     * Code 200 routes the answer to the file chooser branch of onRequestPermissionsResult.
     */
    private fun makeRequestRead() {
        ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                200)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Routes each permission answer by the code it was requested with: 100 continues the
        // backup and 200 opens the restore chooser. Only the first result is read, because each
        // request asks for a single permission.
        when (requestCode) {
            100 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty()
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    exportDbToJson("JuraganKost")

                } else {

                    Toast.makeText(this, "Izin Tidak Diberikan", Toast.LENGTH_SHORT).show()
                }
            }

            200 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty()
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Same chooser launch as in setupPermissionsStorageRead, so a restore
                    // continues the same way whether permission was already held or has just been
                    // granted.
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    startActivityForResult(
                            Intent.createChooser(intent, "Pilih File Database"),
                            7)

                } else {

                    Toast.makeText(this, "Izin Tidak Diberikan", Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
                // Ignore all other requests.
            }
        }

    }

    /**
     * Builds one JSON object keyed by table name, holding the owner row as an object and the other
     * four tables as arrays of row objects, then writes it to
     * /sdcard/<folderOut>/BackUp<time>.json. The work runs in doAsync off the main thread, and
     * toasts are posted back with uiThread. An exception thrown while reading the database ends in
     * the failure toast before any file is created.
     */
    private fun exportDbToJson(folderOut: String) {
        doAsync {

            try {
                val export = JSONObject()

                val tableType = JSONArray()
                val tableRoom = JSONArray()
                val tableOwner = JSONObject()
                val tableTenant = JSONArray()
                val tableTransaction = JSONArray()

                // The keys put below must match the keys importFromJson reads, because the import
                // fails on any missing key.
                getDatabase().use {

                    //TABLE_OWNER
                    val cursor =
                            getDatabase().writableDatabase.rawQuery(
                                    "SELECT NAME_OWNER, HP_OWNER,EMAIL_OWNER,PASSWORD,KEY_SUPER_PASSWORD," +
                                            "VALUE_SUPER_PASSWORD,ID_OWNER,BATAS" +
                                            " FROM TABLE_OWNER" +
                                            " WHERE ID_OWNER='1'",
                                    null
                            )
                    // Only the row with ID_OWNER '1' is exported; if it is absent, moveToFirst
                    // returns false and getString throws, and the generic catch turns that into
                    // the failure toast.
                    cursor.moveToFirst()
                    tableOwner.put("NAME_OWNER", cursor.getString(0))
                    tableOwner.put("HP_OWNER", cursor.getString(1))
                    tableOwner.put("EMAIL_OWNER", cursor.getString(2))
                    tableOwner.put("PASSWORD", cursor.getString(3))
                    tableOwner.put("KEY_SUPER_PASSWORD", cursor.getString(4))
                    tableOwner.put("VALUE_SUPER_PASSWORD", cursor.getString(5))
                    tableOwner.put("ID_OWNER", cursor.getString(6))
                    tableOwner.put("BATAS", cursor.getString(7))
                    cursor.close()


                    //TABLE_TYPE_ROOM
                    val selectType =
                            getDatabase().writableDatabase.rawQuery(
                                    "SELECT ID_TYPE, NAME_TYPE,FACILITIES,PRICE_DAY,PRICE_WEEK,PRICE_MONTH," +
                                            "PRICE_3MONTH,PRICE_6MONTH,PRICE_YEAR" +
                                            " FROM TABLE_TYPE_ROOM",
                                    null
                            )

                    // The PRICE_* columns are exported with getInt, so they are written as JSON
                    // numbers, matching the getInt calls on import.
                    while (selectType.moveToNext()) {

                        val type = JSONObject()
                        type.put("ID_TYPE", selectType.getString(0))
                        type.put("NAME_TYPE", selectType.getString(1))
                        type.put("FACILITIES", selectType.getString(2))
                        type.put("PRICE_DAY", selectType.getInt(3))
                        type.put("PRICE_WEEK", selectType.getInt(4))
                        type.put("PRICE_MONTH", selectType.getInt(5))
                        type.put("PRICE_3MONTH", selectType.getInt(6))
                        type.put("PRICE_6MONTH", selectType.getInt(7))
                        type.put("PRICE_YEAR", selectType.getInt(8))


                        tableType.put(type)
                    }
                    selectType.close()

                    //TABLE_ROOM
                    val selectRoom =
                            getDatabase().writableDatabase.rawQuery(
                                    "SELECT ID_ROOM, NAME_ROOM," +
                                            "STATUS,ID_TYPE,ID_TENANT" +
                                            " FROM TABLE_ROOM",
                                    null
                            )

                    while (selectRoom.moveToNext()) {

                        val room = JSONObject()
                        room.put("ID_ROOM", selectRoom.getInt(0))
                        room.put("NAME_ROOM", selectRoom.getString(1))
                        // The ?: "" matters: JSONObject.put with a null value removes the key
                        // instead of storing null, and importFromJson calls getString on every
                        // key, so a null STATUS would make a later restore fail. Columns put
                        // without this fallback, such as NAME_ROOM, drop their key when the column
                        // is null.
                        room.put("STATUS", selectRoom.getString(2) ?: "")
                        room.put("ID_TYPE", selectRoom.getInt(3))
                        room.put("ID_TENANT", selectRoom.getInt(4))

                        tableRoom.put(room)
                    }
                    selectRoom.close()

                    //TABLE_TENANT
                    val selecttenant =
                            getDatabase().writableDatabase.rawQuery(
                                    "SELECT ID_TENANT, NO_KTP,NAME_TENANT,ADDRESS_KTP,NO_HP," +
                                            "STATUS,ADDITIONAL_COST,DATE_OF_ENTRY," +
                                            "DATE_OF_OUT,ID_ROOM" +
                                            " FROM TABLE_TENANT",
                                    null
                            )

                    while (selecttenant.moveToNext()) {

                        val tenant = JSONObject()
                        tenant.put("ID_TENANT", selecttenant.getInt(0))
                        // Tenant text columns get the same empty-string fallback so their keys
                        // reach the file; NAME_TENANT is put without one.
                        tenant.put("NO_KTP", selecttenant.getString(1) ?: "")
                        tenant.put("NAME_TENANT", selecttenant.getString(2))
                        tenant.put("ADDRESS_KTP", selecttenant.getString(3) ?: "")
                        tenant.put("NO_HP", selecttenant.getString(4) ?: "")
                        tenant.put("STATUS", selecttenant.getString(5) ?: "")
                        tenant.put("ADDITIONAL_COST", selecttenant.getInt(6))
                        tenant.put("DATE_OF_ENTRY", selecttenant.getString(7) ?: "")
                        tenant.put("DATE_OF_OUT", selecttenant.getString(8) ?: "")
                        tenant.put("ID_ROOM", selecttenant.getInt(9))

                        tableTenant.put(tenant)
                    }
                    selecttenant.close()

                    //TABLE_TRANSACTION
                    val selecttransaction =
                            getDatabase().writableDatabase.rawQuery(
                                    "SELECT ID_TRANSACTION, DATE_TRANSACTION,DESC_TRANSACTION,TIPE,NOMINAL," +
                                            "ENDBALANCE" +
                                            " FROM TABLE_TRANSACTION",
                                    null
                            )

                    while (selecttransaction.moveToNext()) {

                        val transaction = JSONObject()
                        transaction.put("ID_TRANSACTION", selecttransaction.getInt(0))
                        // Transaction text columns are put without a fallback, so a null date,
                        // description or TIPE leaves that key out of the exported row.
                        transaction.put("DATE_TRANSACTION", selecttransaction.getString(1))
                        transaction.put("DESC_TRANSACTION", selecttransaction.getString(2))
                        transaction.put("TIPE", selecttransaction.getString(3))
                        transaction.put("NOMINAL", selecttransaction.getInt(4))
                        transaction.put("ENDBALANCE", selecttransaction.getInt(5))

                        tableTransaction.put(transaction)

                    }
                    selecttransaction.close()
                }

                // These table keys are the exact names importFromJson looks up.
                export.put("TABLE_TYPE_ROOM", tableType)
                export.put("TABLE_ROOM", tableRoom)
                export.put("TABLE_OWNER", tableOwner)
                export.put("TABLE_TENANT", tableTenant)
                export.put("TABLE_TRANSACTION", tableTransaction)

                // mkdir creates only this last folder; if it cannot be created, the FileWriter
                // below throws an IOException and the failure toast is shown.
                val myDir = File("/sdcard/$folderOut")

                if (!myDir.exists()) {
                    myDir.mkdir()
                    // This toast is posted only when the folder was missing; the "wait" toast
                    // after it is posted on every run before the write.
                    uiThread {
                        Toast.makeText(applicationContext, "Membuat Folder $folderOut", Toast.LENGTH_SHORT).show()
                    }
                }

                uiThread {
                    Toast.makeText(applicationContext, "Tunggu Sebentar", Toast.LENGTH_SHORT).show()
                }

                // The name carries MyUtil.getCurrentTimeUsingDate(), so a backup made when that
                // value differs goes to a new file instead of overwriting an earlier one.
                val file = File(myDir, "BackUp${MyUtil.getCurrentTimeUsingDate()}" + ".json")

                // use closes the writer even when write throws; the whole document is written as
                // one compact JSON string.
                FileWriter(file).use {
                    it.write(export.toString())
                }

                uiThread {
                    Toast.makeText(applicationContext, "Penyimpanan Sukses", Toast.LENGTH_SHORT).show()
                }
            } catch (e: IOException) {
                Log.e("errr", "not fn", e)
                uiThread {
                    Toast.makeText(applicationContext, "Penyimpanan Gagal", Toast.LENGTH_SHORT).show()
                }
            } catch (e: java.lang.Exception) {
                uiThread {
                    Toast.makeText(applicationContext, "Penyimpanan Gagal", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Restores the database from a backup file on a background thread. The file is parsed, and all
     * five tables must be non-empty before anything is deleted, so a rejected file leaves the
     * database as it was. The replacement then runs in one SQLite transaction that clears and
     * refills every table, and on success the activity relaunches so the setup checks and
     * fragments see the restored data.
     */
    private fun importFromJson(path: String) {
        doAsync {

            uiThread {
                Toast.makeText(applicationContext, "Tunggu Sebentar", Toast.LENGTH_SHORT).show()
            }

            try {
                // readText loads the whole file into memory as UTF-8 before parsing; a missing or
                // unreadable file throws and is reported by the catch at the end.
                val json = File(path).readText()

                val `object` = JSONObject(json)

                // Each getJSONObject and getJSONArray throws JSONException when its key is missing
                // or holds the wrong type, and the catch shows that message in a toast.
                val tableOwner = `object`.getJSONObject("TABLE_OWNER")
                val tableType = `object`.getJSONArray("TABLE_TYPE_ROOM")
                val tableRoom = `object`.getJSONArray("TABLE_ROOM")
                val tableTenant = `object`.getJSONArray("TABLE_TENANT")
                val tableTrans = `object`.getJSONArray("TABLE_TRANSACTION")

                // An owner object with no keys serializes to "{}". The checks run in a fixed
                // order, and the first empty table ends the restore with its own message through
                // return@doAsync; a file with rooms but zero transactions, for example, is refused
                // as a whole.
                if (tableOwner.toString() == "{}") {
                    uiThread {
                        Toast.makeText(applicationContext, "GAGAL... Data Pemilik Kosong", Toast.LENGTH_SHORT).show()
                    }
                    return@doAsync
                } else {

                    if (tableType.length() == 0) {
                        uiThread {
                            Toast.makeText(applicationContext, "GAGAL... Data Type Ruangan Kosong", Toast.LENGTH_SHORT).show()
                        }
                        return@doAsync
                    } else {
                        if (tableRoom.length() == 0) {
                            uiThread {
                                Toast.makeText(applicationContext, "GAGAL... Data Ruangan Kosong", Toast.LENGTH_SHORT).show()
                            }
                            return@doAsync
                        } else {
                            if (tableTenant.length() == 0) {
                                uiThread {
                                    Toast.makeText(applicationContext, "GAGAL... Data Penyewa Kosong", Toast.LENGTH_SHORT).show()
                                }
                                return@doAsync
                            } else {
                                if (tableTrans.length() == 0) {
                                    uiThread {
                                        Toast.makeText(applicationContext, "GAGAL... Data Transaksi Kosong", Toast.LENGTH_SHORT).show()
                                    }
                                    return@doAsync
                                }
                            }
                        }
                    }
                }

                // Deletes and inserts run inside Anko's transaction, which commits only if the
                // block finishes. A getInt or getString that throws on a missing or malformed key
                // rolls back every delete and insert already made, so the old data stays.
                getDatabase().use {

                    transaction {

                        // All five tables are emptied first, so rows that exist in the database
                        // but not in the file are gone after the restore; IDs from the file are
                        // then inserted unchanged.
                        delete("TABLE_TRANSACTION")
                        delete("TABLE_TYPE_ROOM")
                        delete("TABLE_OWNER")
                        delete("TABLE_ROOM")
                        delete("TABLE_TENANT")

                        // Owner fields are read by name. ID_OWNER was exported with getString, so
                        // it is a JSON string, and getInt converts a numeric string such as "1" to
                        // 1.
                        insert(
                                "TABLE_OWNER",
                                "ID_OWNER" to tableOwner.getInt("ID_OWNER"),
                                "NAME_OWNER" to tableOwner.getString("NAME_OWNER"),
                                "EMAIL_OWNER" to tableOwner.getString("EMAIL_OWNER"),
                                "PASSWORD" to tableOwner.getString("PASSWORD"),
                                "KEY_SUPER_PASSWORD" to tableOwner.getString("KEY_SUPER_PASSWORD"),
                                "VALUE_SUPER_PASSWORD" to tableOwner.getString("VALUE_SUPER_PASSWORD"),
                                "HP_OWNER" to tableOwner.getString("HP_OWNER"),
                                "BATAS" to tableOwner.getString("BATAS")
                        )

                        // Types are inserted before rooms, and rooms before tenants, so rows that
                        // hold an ID_TYPE or ID_ROOM arrive after the rows those IDs name.
                        for (index in 0 until tableType.length()) {

                            val typeJson = tableType.getJSONObject(index)

                            insert(
                                    "TABLE_TYPE_ROOM",
                                    "ID_TYPE" to typeJson.getInt("ID_TYPE"),
                                    "NAME_TYPE" to typeJson.getString("NAME_TYPE"),
                                    "FACILITIES" to typeJson.getString("FACILITIES"),
                                    "PRICE_DAY" to typeJson.getInt("PRICE_DAY"),
                                    "PRICE_WEEK" to typeJson.getInt("PRICE_WEEK"),
                                    "PRICE_MONTH" to typeJson.getInt("PRICE_MONTH"),
                                    "PRICE_3MONTH" to typeJson.getInt("PRICE_3MONTH"),
                                    "PRICE_6MONTH" to typeJson.getInt("PRICE_6MONTH"),
                                    "PRICE_YEAR" to typeJson.getInt("PRICE_YEAR")
                            )
                        }

                        // Each array element must be a JSON object; getJSONObject throws on
                        // anything else, which aborts the transaction.
                        for (index in 0 until tableRoom.length()) {

                            val roomJson = tableRoom.getJSONObject(index)

                            insert(
                                    "TABLE_ROOM",
                                    "ID_ROOM" to roomJson.getInt("ID_ROOM"),
                                    "NAME_ROOM" to roomJson.getString("NAME_ROOM"),
                                    "STATUS" to roomJson.getString("STATUS"),
                                    "ID_TYPE" to roomJson.getInt("ID_TYPE"),
                                    "ID_TENANT" to roomJson.getInt("ID_TENANT")
                            )
                        }

                        for (index in 0 until tableTenant.length()) {

                            val tenantJSon = tableTenant.getJSONObject(index)

                            insert(
                                    "TABLE_TENANT",
                                    "ID_TENANT" to tenantJSon.getInt("ID_TENANT"),
                                    "NAME_TENANT" to tenantJSon.getString("NAME_TENANT"),
                                    "NO_KTP" to tenantJSon.getString("NO_KTP"),
                                    "ADDRESS_KTP" to tenantJSon.getString("ADDRESS_KTP"),
                                    "NO_HP" to tenantJSon.getString("NO_HP"),
                                    "STATUS" to tenantJSon.getString("STATUS"),
                                    "ADDITIONAL_COST" to tenantJSon.getInt("ADDITIONAL_COST"),
                                    "DATE_OF_ENTRY" to tenantJSon.getString("DATE_OF_ENTRY"),
                                    "DATE_OF_OUT" to tenantJSon.getString("DATE_OF_OUT"),
                                    "ID_ROOM" to tenantJSon.getInt("ID_ROOM")

                            )
                        }

                        // The order of the pairs does not matter, since insert matches each value
                        // to its column by name; here ENDBALANCE comes before NOMINAL.
                        for (index in 0 until tableTrans.length()) {

                            val transJson = tableTrans.getJSONObject(index)

                            insert(
                                    "TABLE_TRANSACTION",
                                    "ID_TRANSACTION" to transJson.getInt("ID_TRANSACTION"),
                                    "DATE_TRANSACTION" to transJson.getString("DATE_TRANSACTION"),
                                    "DESC_TRANSACTION" to transJson.getString("DESC_TRANSACTION"),
                                    "TIPE" to transJson.getString("TIPE"),
                                    "ENDBALANCE" to transJson.getInt("ENDBALANCE"),
                                    "NOMINAL" to transJson.getInt("NOMINAL")
                            )
                        }

                    }
                }

                // Reached only after the transaction has committed; restartApp relaunches this
                // activity so onCreate runs the owner and room type checks against the restored
                // data.
                uiThread {
                    Toast.makeText(applicationContext, "Load Database Sukses", Toast.LENGTH_SHORT).show()
                    restartApp()
                }

            } catch (e: java.lang.Exception) {

                // Any failure, from reading the file to a rolled-back transaction, prints the
                // message and shows it in the toast, and nothing is relaunched.
                println("===" + e.message)
                uiThread {
                    Toast.makeText(applicationContext, "Hub Admin... Load Database Gagal ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Finishes this instance and starts a new one with the same Intent, so any extras it carried
     * are delivered again.
     */
    internal fun restartApp() {
        val intent = intent
        finish()
        startActivity(intent)
    }

}
