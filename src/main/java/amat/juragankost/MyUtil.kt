/*
 * Gathers stateless helpers used across the app: money formatting with dots as group separators,
 * date arithmetic over the billing periods Hari, Minggu, Bulan, 3 Bulan, 6 Bulan and Tahun, live
 * formatting of amount fields, WhatsApp messaging, notification bookkeeping, clipboard copying and
 * copying database files between app storage and shared storage. Every helper lives in a companion
 * object, and those marked @JvmStatic can be called from Java as plain static methods. The only
 * state shared between calls is the NotificationData preferences file: sendNotif adds to it and
 * clearNotif empties it, so the notification count keeps growing until clearNotif runs. The date
 * helpers use two string shapes: dd-MMM-yyyy strings come from dateFormat and
 * stringFormatToDatePlus and feed dateSplit and the millisecond helpers, while yyyy-MM-dd strings
 * pass between dateLimitOffline and getLimitDay.
 */
package amat.juragankost

import amat.juragankost.online.utils.OwnerPreference
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URLEncoder
import java.text.DateFormat
import java.text.DateFormatSymbols
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

/**
 * Every SimpleDateFormat here uses the device's default locale, so month abbreviations such as MMM
 * are parsed and printed in that locale's language, and strings written under one locale may fail
 * to parse under another.
 */
@Suppress("SimpleDateFormat")
class MyUtil {

    companion object {
        const val nameApp = "JuraganKost"

        @JvmStatic
        fun BlobToBitmap (blob :ByteArray?) : Bitmap? {
            return if (blob != null ){
                BitmapFactory.decodeByteArray(blob, 0, blob.size)
            } else {
                null
            }
        }

        @JvmStatic
        fun copyFile(from: String, to: String): Boolean {
            return try {
                var copied = false
                // If external storage is not writable, nothing is copied and the result is false
                // without an exception.
                if (Environment.getExternalStorageDirectory().canWrite()) {
                    // A path with no slash gives -1 here, so substring(0, -1) throws and the catch
                    // below returns false.
                    val pre = from.lastIndexOf("/")
                    val dir = from.substring(0, pre)
                    val file = from.substring(pre+1,from.length)
                    val currentDB = File(dir,file)
                    val backupDB = File(to,file)
                    if (currentDB.exists()) {
                        // Both channels are closed by use even if transferFrom throws, and that
                        // exception then falls through to the catch and yields false.
                        FileInputStream(currentDB).channel.use { src ->
                            FileOutputStream(backupDB).channel.use { dst -> dst.transferFrom(src, 0, src.size()) }
                        }
                        copied = true
                    }
                }
                copied
            } catch (e: Exception) {
                false
            }

        }

        @JvmStatic
        fun randomSU () : MutableMap.MutableEntry<String,String>{
            val hash = passOffline()
            val rand = Random()
            // elementAt walks the HashMap's own iteration order, so the index picks an entry in no
            // particular key order.
            val randomValue =hash.entries
            return randomValue.elementAt(rand.nextInt(hash.size))
        }

        @JvmStatic
        fun passOffline () : HashMap<String,String> {
            val otpPass = HashMap<String, String>()
            otpPass["FGHA"] = "1001"
            otpPass["GOHA"] = "6742"
            otpPass["XCVA"] = "3523"
            otpPass["DGRA"] = "8965"
            otpPass["IT1A"] = "3526"
            otpPass["FRWA"] = "3767"
            otpPass["WANA"] = "1478"
            otpPass["KHMA"] = "2018"
            otpPass["FGHB"] = "2001"
            otpPass["GOHB"] = "2742"
            otpPass["XCVB"] = "2523"
            otpPass["DGRB"] = "2965"
            otpPass["IT1B"] = "2526"
            otpPass["FRWB"] = "2767"
            otpPass["WANB"] = "2478"
            otpPass["KHMB"] = "2018"
            otpPass["FGHC"] = "3001"
            otpPass["GOHC"] = "3742"
            otpPass["XCVC"] = "3523"
            otpPass["DGRC"] = "3965"
            otpPass["IT1C"] = "3526"
            otpPass["FRWC"] = "3767"
            otpPass["WANC"] = "3478"
            otpPass["KHMC"] = "3018"
            otpPass["FGHD"] = "4001"
            otpPass["GOHD"] = "4742"
            otpPass["XCVD"] = "4523"
            otpPass["DGRD"] = "4965"
            otpPass["IT1D"] = "4526"
            otpPass["FRWD"] = "4767"
            otpPass["WAND"] = "4478"
            otpPass["KHMD"] = "4018"
            otpPass["FGHE"] = "5101"
            otpPass["GOHE"] = "5242"
            otpPass["XCVE"] = "5323"
            otpPass["DGRE"] = "5465"
            otpPass["IT1E"] = "5526"
            otpPass["FRWE"] = "5667"
            otpPass["WANE"] = "5778"
            otpPass["KHME"] = "5818"
            otpPass["FGHF"] = "6101"
            otpPass["GOHF"] = "6242"
            otpPass["XCVF"] = "6323"
            otpPass["DGRF"] = "6465"
            otpPass["IT1F"] = "6526"
            otpPass["FRWF"] = "6667"
            otpPass["WANF"] = "6778"
            otpPass["KHMF"] = "6818"
            otpPass["FGHG"] = "7101"
            otpPass["GOHG"] = "7242"
            otpPass["XCVG"] = "7323"
            otpPass["DGRG"] = "7465"
            otpPass["IT1G"] = "7526"
            otpPass["FRWG"] = "7667"
            otpPass["WANG"] = "7778"
            otpPass["KHMG"] = "7818"
            otpPass["FGHH"] = "8101"
            otpPass["GOHH"] = "8242"
            otpPass["XCVH"] = "8323"
            otpPass["DGRH"] = "8465"
            otpPass["IT1H"] = "8526"
            otpPass["FRWH"] = "8667"
            otpPass["WANH"] = "8778"
            otpPass["KHMH"] = "8818"
            otpPass["FGHI"] = "9101"
            otpPass["GOHI"] = "9242"
            otpPass["XCVI"] = "9323"
            otpPass["DGRI"] = "9465"
            otpPass["IT1I"] = "9526"
            otpPass["FRWI"] = "9667"
            otpPass["WANI"] = "9778"
            otpPass["KHMI"] = "9818"
            return otpPass
        }

        /**
         * Maps a password length to a limit: length 5 gives 50, each extra character lowers it,
         * down to 20 at length 9, and any other length, shorter or longer, gives 15.
         */
        fun countLimit(password : String): Int {
            return when (password.length) {
                5 -> 50
                6 -> 40
                7 -> 30
                8 -> 25
                9 -> 20
                else -> 15
            }
        }

        @JvmStatic
        fun currencyFormatter(num: Int, a: String): String {
            return try {
                val parsed = num.toDouble()
                // The pattern has no fraction digits, so any decimal part is rounded away before
                // grouping in threes.
                val df = DecimalFormat("###,###,###,###,###")
                df.format(parsed).replace(',', '.') + a
            } catch (e: Exception) {
                "0"
            }
        }

        @JvmStatic
        fun currencyFormatterString(num: String): String {
            return if(num == "" || num == "0" || num == "null"){
                ""
            }else{
                try {
                    val parsed = num.toDouble()
                    val df = DecimalFormat("###,###,###,###,###")
                    df.format(parsed).replace(',', '.')
                } catch (e: Exception) {
                    "0"
                }
            }
        }

        @JvmStatic
        fun currencyFormatterStringViwZero(num: String): String {
            return if(num == "0" || num == "" || num == "null" || num.isEmpty()){
                "0"
            }else{
                try {
                    val parsed = num.toDouble()
                    val df = DecimalFormat("###,###,###,###,###")
                    df.format(parsed).replace(',', '.')
                } catch (e: Exception) {
                    "0"
                }
            }
        }

        @JvmStatic
        fun currencyFormatterStringTotal(num: String): String {
            return if(num == "" || num == "0" || num == "null"){
                "0"
            }else{
                try {
                    val parsed = num.toDouble()
                    val df = DecimalFormat("###,###,###,###,###")
                    df.format(parsed).replace(',', '.')
                } catch (e: Exception) {
                    "0"
                }
            }
        }

        @JvmStatic
        fun currencyFormatterStringBack(num: String): String {
                return try {
                    val parsed = num.toDouble()
                    val df = DecimalFormat("###,###,###,###,###")
                    df.format(parsed).replace(',', '.')
                } catch (e: Exception) {
                    "0"
                }
        }

        @JvmStatic
        fun editTextCurrency (mEditText: EditText){
            var sI ="null"
            mEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                sI = mEditText.text.toString().replace(".", "")
                if (sI.isNotBlank()){
                    if (hasFocus) {
                        // A lone zero is cleared on focus so typing does not start behind a 0.
                        if(sI == "0"){
                            mEditText.setText("")
                        } else {
                            mEditText.setText(sI)
                        }
                    }else{
                        // currencyFormatterString turns a zero back into an empty field, and text
                        // that is not a number into "0".
                        mEditText.setText(currencyFormatterString(mEditText.text.toString()))
                    }
                }
            }
        }

        @JvmStatic
        fun editTextCurrency2 (mEditText: EditText): Int {
            var sI = 0
            val myWatch = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s.toString().isNotEmpty()){
                        // The watcher removes itself before setText, because setText would
                        // otherwise call afterTextChanged again and loop forever, and it is added
                        // back once the new text is in place.
                        mEditText.removeTextChangedListener(this)
                        // Dots are removed so the digits can be parsed and regrouped; "15000"
                        // becomes "15.000" and the next edit strips it back to digits.
                        val data = s.toString().trim().replace(".", "")
                        mEditText.setText(data.let { currencyFormatterString(it) })
                        // Move the caret to the end
                        mEditText.setSelection(mEditText.text.toString().length)
                        mEditText.addTextChangedListener(this)
                        sI = try {
                            // Digits that overflow Int, or are empty after trimming, make toInt
                            // throw, so sI falls back to 0.
                            data.toInt()
                        }catch (e:Exception){
                            0
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int,
                                               after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            }

            mEditText.addTextChangedListener(myWatch)

            return sI
        }

        @JvmStatic
        fun makeDir(){
            //Create My Directory
            val ex = Environment.getExternalStorageDirectory().absolutePath+"/"
            val f = File(ex+"Folder Name"+ File.separator)
            if (!f.exists()) {
                f.mkdir()
            }
        }

        @JvmStatic
        fun alert_Dialog(context: Context, name :String, onResult: (Boolean) -> Unit) {
            val builder = AlertDialog.Builder(context)
            builder.setMessage(context.getString(R.string.messagedelete)+ " "+name)
            builder.setPositiveButton(context.getString(R.string.yes)) { _, _ ->
                onResult(true)
            }
            builder.setNegativeButton(context.getString(R.string.no)) { _, _ ->
                onResult(false)
            }
            val alert = builder.create()
            alert.show()
        }

        @JvmStatic
        fun showHide(view: View) {
            view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        @JvmStatic
        fun dateFormat(dateString : String): String {
            val inputDateFormat = SimpleDateFormat("dd/M/yyyy")
            val date = inputDateFormat.parse(dateString)
            val convertDateFormat = SimpleDateFormat("dd-MMM-yyyy")
            return convertDateFormat.format(date)
        }

        @JvmStatic
        fun stringFormatToDatePlus(dateString : String, tipe :String, con: Context): String {
            val sdf = SimpleDateFormat("dd-MMM-yyyy")
            val c = Calendar.getInstance()
            c.time = sdf.parse(dateString)
            // An unknown type matches no branch, so the date comes back unchanged; adding months
            // keeps the day but caps it at the target month's length, so day 31 plus one Bulan in
            // a 30-day month gives day 30.
            when (tipe) {
                "Hari" -> c.add(Calendar.DAY_OF_MONTH, 1)
                "Minggu" -> c.add(Calendar.DAY_OF_MONTH, 7)
                "Bulan" -> c.add(Calendar.MONTH, 1)
                "3 Bulan" -> c.add(Calendar.MONTH, 3)
                "6 Bulan" -> c.add(Calendar.MONTH, 6)
                "Tahun" -> c.add(Calendar.YEAR, 1)
            }
            return SimpleDateFormat(
                "dd-MMM-yyyy"
            ).format(c.time)
        }

        @JvmStatic
        @Throws(ParseException::class)
        fun dateLimitOffline(dateString : String, type :String,  amount : Int = 1): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val c = Calendar.getInstance()
            c.time = sdf.parse(dateString)

            when (type) {
                "Hari" -> c.add(Calendar.DAY_OF_MONTH, amount)
                "Minggu" -> c.add(Calendar.DAY_OF_MONTH, 7*amount)
                "Bulan" -> c.add(Calendar.MONTH, amount)
                "3 Bulan" -> c.add(Calendar.MONTH, 3*amount)
                "6 Bulan" -> c.add(Calendar.MONTH, 6*amount)
                "Tahun" -> c.add(Calendar.YEAR, amount)
            }
            return SimpleDateFormat(
                "yyyy-MM-dd"
            ).format(c.time)
        }

        @Throws(ParseException::class)
        fun getLimitDay (dateString: String):String{
            val date1 = SimpleDateFormat("yyyy-MM-dd").parse(dateString)
            val date2 = Date()
            var result = ""
            if (date1 != null) {
                result = try {
                    val diff: Long = date1.time - date2.time
                    // toDays truncates toward zero, and the parsed date is midnight while now
                    // includes the time of day, so at 10:00 tomorrow's midnight is only 14 hours
                    // away and gives "0".
                    TimeUnit.MILLISECONDS.toDays(diff).toInt().toString()
                } catch (e: Exception) {
                    ""
                }
            }
            return result
        }

        /**
         * Gives the epoch milliseconds of a dd-MMM-yyyy date moved forward by one period of type,
         * or 0 if parsing fails.
         */
        fun dateToMillisecondsMinDate(date: String, type :String): Long {
            val sdf = SimpleDateFormat("dd-MMM-yyyy")
            return try {
                val c = Calendar.getInstance()
                c.time = sdf.parse(date)
                when (type) {
                    "Hari" -> c.add(Calendar.DAY_OF_MONTH, 1)
                    "Minggu" -> c.add(Calendar.DAY_OF_MONTH, 7)
                    "Bulan" -> c.add(Calendar.MONTH, 1)
                    "3 Bulan" -> c.add(Calendar.MONTH, 3)
                    "6 Bulan" -> c.add(Calendar.MONTH, 6)
                    "Tahun" ->  c.add(Calendar.YEAR, 1)
                }
                c.timeInMillis
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        /**
         * Same as dateToMillisecondsMinDate, then adds one more month, so Minggu yields seven days
         * plus a month past the input date.
         */
        fun dateToMillisecondsMaxDate(date: String, type :String): Long {
            val sdf = SimpleDateFormat("dd-MMM-yyyy")
            return try {
                val c = Calendar.getInstance()
                c.time = sdf.parse(date)
                when (type) {
                    "Hari" -> c.add(Calendar.DAY_OF_MONTH, 1)
                    "Minggu" -> c.add(Calendar.DAY_OF_MONTH, 7)
                    "Bulan" -> c.add(Calendar.MONTH, 1)
                    "3 Bulan" -> c.add(Calendar.MONTH, 3)
                    "6 Bulan" -> c.add(Calendar.MONTH, 6)
                    "Tahun" ->  c.add(Calendar.YEAR, 1)
                }
                c.add(Calendar.MONTH, 1)
                c.timeInMillis
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        fun bayarSplit (s : String) : Array<String>{
            // Splits on slashes and drops trailing empty pieces, so "a/b/" gives two items and an
            // empty string gives an empty array.
            return s.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        fun dateSplit (dateString : String) : Array<String>{
            // Converts a dd-MMM-yyyy date to day/month/year and splits it, giving a two-digit day,
            // an unpadded month number and a four-digit year, in that order; text that cannot be
            // parsed throws ParseException.
            var date = dateString
            val inputDateFormat = SimpleDateFormat("dd-MMM-yyyy")
            val inputDate = inputDateFormat.parse(date)
            val validInput = SimpleDateFormat("dd/M/yyyy").format(inputDate)
            date = validInput
            return date.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
        }

        fun clean (s : EditText) : String  {
            // Removes the dots added by the currency formatters, giving plain digits that can be
            // parsed or saved.
            return s.text.toString().replace(".","")
        }

        /**
         * Opens a wa.me chat link for phone with message URL-encoded as the text parameter,
         * preferring the WhatsApp app type stored for the owner.
         */
        fun sendWhatsApp (c : Context, phone : String, message : String){
            lateinit var url : String
            var ph = phone
            // A leading 0 is replaced by 62, turning a local number into the international form
            // that wa.me expects; other numbers are used as given.
            if(ph.isNotEmpty() && ph[0] == '0'){
                ph = "62"+ph.substring(1)
            }
            val packageManager: PackageManager = c.packageManager
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            try {
                val owner = OwnerPreference(c).getOwner()
                    url =
                    "https://wa.me/" + ph + "?text=" + URLEncoder.encode(message, "UTF-8")
                // Any typeWa other than Standard or Business leaves the package unset, so the
                // system chooses which app handles the link.
                if ( owner.typeWa == "Standard") {
                    intent.setPackage("com.whatsapp")
                }else if (owner.typeWa == "Business"){
                    intent.setPackage("com.whatsapp.w4b")
                }
                intent.data = Uri.parse(url)
                c.startActivity(intent)
            } catch (e: Exception) {
                // If the owner lookup or the launch fails, for example because the chosen package
                // is not installed, the same link is retried with no package set, and a toast
                // appears only if that also fails.
                try{
                    val intent2 = Intent(Intent.ACTION_VIEW)
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent2.data = Uri.parse("https://wa.me/" + ph + "?text=" + URLEncoder.encode(message, "UTF-8"))
                    c.startActivity(intent2)
                } catch (e :java.lang.Exception){
                    Toast.makeText(c, "Error", Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * Shares message as plain text through the com.whatsapp package with ACTION_SEND, so the
         * user picks the recipient inside WhatsApp; if the app is missing, a toast reports an
         * error.
         */
        fun sendWhatsApp2 (c : Context, phone : String, message : String){

            var ph = phone
            if(ph.isNotEmpty() && ph[0] == '0'){
                ph = "62"+ph.substring(1)
            }
            try {

                    val sendIntent = Intent()
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message)
                    sendIntent.type = "text/plain"
                    sendIntent.setPackage("com.whatsapp")
                    c.startActivity(sendIntent)

            } catch (e: Exception) {
                Toast.makeText(c, "Error", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Used only as the seed of the Random object whose text becomes the preference key in
         * sendNotif.
         */
        val NOTIFICATION_CHANNEL_ID2 = 1593L

        @JvmStatic
        fun sendNotif(context : Context, messageTittle : String, messageBody : String) {
            val storeId = context.getSharedPreferences("NotificationData", Context.MODE_PRIVATE)
            val prefEditor = storeId.edit()
            prefEditor.putString(Random(NOTIFICATION_CHANNEL_ID2).toString(), "$messageTittle : $messageBody")
            // apply writes the in-memory preferences at once, so reading all just below already
            // includes this entry even before it reaches disk.
            prefEditor.apply()
            val p = context.getSharedPreferences("NotificationData", Context.MODE_PRIVATE).all
            val notificationHelper = NotificationHelper(context)
            // More than one saved entry switches to createNotification2 with a text such as "3 New
            // Notification" for three saved entries.
            if (p.size > 1){
                notificationHelper.createNotification2(messageTittle, "${p.size} New Notification", messageBody)
            }else{
                notificationHelper.createNotification(messageTittle, messageBody)
            }

        }

        @JvmStatic
        fun ada (){
            Log.d("Kampret","Start")
        }

        @JvmStatic
        fun clearNotif(context :Context){
            val waNotifSave = context.getSharedPreferences("NotificationData", Context.MODE_PRIVATE)
            val waNotifSaveEdit = waNotifSave.edit()
            waNotifSaveEdit.clear()
            waNotifSaveEdit.commit()
        }

        fun getCurrentTimeUsingDate(): String {
            // Builds a timestamp with a 12-hour hh field and underscores in place of colons, so it
            // contains no slashes or colons.
            val date = Date()
            val strDateFormat = "d-MMM-yyyy_hh_mm_ss"
            val dateFormat: DateFormat = SimpleDateFormat(strDateFormat)
            return dateFormat.format(date)
        }

        /**
         * Copies juragankost.db into a Juragan Kost folder at the external storage root, reporting
         * the result by toast; dbName is not read.
         */
        fun copyDatabase(c: Context, dbName: String) {
            val dbPath = c.getDatabasePath("juragankost.db").path
            val dbf = File(dbPath)
            Log.d("testing", " testing db path $dbPath")
            Log.d("testing", " testing db exist "+dbf.exists())
            if (dbf.exists()) {
                var out : OutputStream? = null
                var lm : InputStream? = null
                try {
                    val destPath = Environment.getExternalStorageDirectory().toString() + "/Juragan Kost/"
                    val f = File(destPath)

                    //check file exist or not
                    if (!f.exists()) {
                        // mkdir creates only this last folder level and its result is not checked,
                        // so a failure shows up when the output stream is opened.
                        f.mkdir()
                        Toast.makeText(c, "created : $f", Toast.LENGTH_SHORT).show()

                    }

                    out = FileOutputStream(f.absolutePath + "/" + dbf.name)
                    lm = FileInputStream(dbPath)
                    val buffer = ByteArray(1024)
                    // read returns -1 at end of file, which ends the loop; each pass writes only
                    // the count just read, so a short final block is copied exactly.
                    var read = lm.read(buffer)
                    while (read > 0) {
                        out.write(buffer, 0, read)
                        read = lm.read(buffer)
                    }
                    out.flush()
                    Toast.makeText(c, "done : $f", Toast.LENGTH_SHORT).show()
                }
                catch (e:Exception){
                    // copy failures are reported to the user
                    Toast.makeText(c, "Gagal $e", Toast.LENGTH_SHORT).show()
                } finally {
                    // Both streams are closed here whether or not the copy succeeded, and errors
                    // from closing are ignored.
                    try {
                        out?.close()
                        lm?.close()
                    } catch (e: Exception) {
                    }
                }
            }
        }

        /**
         * Copies the app database dbNameIn to a file named dbNameOut under /sdcard/folderOut,
         * creating that folder if it is missing.
         */
        fun exportDB(c: Context, dbNameIn:String, folderOut: String, dbNameOut : String) {
            try {
                val sd = File(c.getDatabasePath(dbNameIn).path)
                val folderPath = "/sdcard/$folderOut/"
                val folder = File(folderPath)
                if(!folder.exists()) {
                    folder.mkdir()
                    Toast.makeText(c, "Membuat Folder $folderOut", Toast.LENGTH_SHORT).show()
                }
                val destFile = File(folder, dbNameOut)
                // createNewFile leaves an existing file in place, and the FileOutputStream below
                // then truncates it, so an older export is overwritten.
                destFile.createNewFile()
                FileInputStream(sd).channel.use { src ->
                    FileOutputStream(destFile).channel.use { dst -> src.transferTo(0, src.size(), dst) }
                    Toast.makeText(c, "Berhasil Cek Folder $folderOut", Toast.LENGTH_SHORT).show()
                }
            }
            catch (e: Exception) {
                Toast.makeText(c, "Gagal ", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Overwrites the app database file dbName with the file at path; the FileOutputStream
         * truncates the current database before the copy.
         */
        fun importDB(c: Context, path: String, dbName: String) {
            println("====$path")
            try {
                val sd = File(path)
                val destDir = File("/data/data/amat.juragankost/databases")
                val destSave = File(destDir, dbName)
                // Ensures the target file exists before writing; destDir itself is not created
                // here.
                destSave.createNewFile()
                FileInputStream(sd).channel.use { src ->
                    FileOutputStream(destSave).channel.use { dst -> src.transferTo(0, src.size(), dst) }
                    Toast.makeText(c, "Load DB Berhasil", Toast.LENGTH_SHORT).show()
                }

            }
            catch (e: Exception) {
                Toast.makeText(c, "Gagal $e", Toast.LENGTH_SHORT).show()
                println("====$e")
            }
        }

        /** Copies a picked document to the cache and gives the copy's path, or null when it can't be read. */
        fun copyToCache(c: Context, uri: Uri): String? {
            return try {
                // Each call writes to the same cache file name, replacing any earlier copy.
                val out = File(c.cacheDir, "import_backup.json")
                c.contentResolver.openInputStream(uri)?.use { input ->
                    out.outputStream().use { input.copyTo(it) }
                } ?: return null
                out.path
            } catch (e: Exception) {
                null
            }
        }

        fun getMonthName(month: Int): String {
            // month is zero-based, so 0 gives the locale's short name for the first month; a
            // negative index or one past the array's end throws.
            val months = DateFormatSymbols().shortMonths
            return months[month]
        }

        fun getExportDirectory(): File {
            // Only builds the path inside the public Documents folder; the directory is not
            // created here.
            return File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "JuraganKost")
        }

        fun copyTextToClipboard(context: Context, info :String, value: String) {
            // Places value on the clipboard under the label "text" and confirms with a toast
            // naming info.
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", value)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "$info copied to clipboard", Toast.LENGTH_SHORT).show()
        }

        fun copyTextDatabase(context: Context, value: String) {
            // Same clipboard copy as copyTextToClipboard but with no toast.
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("text", value)
            clipboard.setPrimaryClip(clip)
        }
    }
}
