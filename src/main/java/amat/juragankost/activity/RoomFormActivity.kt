/*
 * Runs a form for adding a room or, when a room arrives in the intent bundle "myBundle", for
 * editing it, listing its newest transactions and changing its status. onCreate wires the views
 * and reads the "status" extra. onResume reloads the room-type spinner from TABLE_TYPE_ROOM and
 * the first page of transactions every time the screen comes back, so a type created through the
 * new-type button shows up at once. Choosing a spinner row copies that row's type id from the
 * shared cursorRoomType into idRoomType, which the save button hands to insertRoom or updateRoom.
 * The status buttons move a room between "Siap", "Arsip" and "Hapus" after a confirmation dialog,
 * and each write ends with finish().
 */
package amat.juragankost.activity

import amat.juragankost.MyUtil
import amat.juragankost.R
import amat.juragankost.adapter.TransactionRoomAdapter
import amat.juragankost.dataClass.Owner
import amat.juragankost.dataClass.Room
import amat.juragankost.dataClass.Transaction
import amat.juragankost.databinding.ActivityRoomFormBinding
import amat.juragankost.getDatabase
import amat.juragankost.online.data.BillEntity
import amat.juragankost.online.ui.manage.bill.BillActivity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar

import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.update

import java.util.ArrayList

class RoomFormActivity : AppCompatActivity() {
    private var _binding: ActivityRoomFormBinding? = null
    /**
     * Non-null view of _binding; any access after onDestroy has set _binding to null throws.
     */
    private val binding get() = _binding!!
    /**
     * Stays open while the spinner is shown, because onItemSelected moves it to the chosen row to
     * read the type id, facilities and prices; loadSpinnerTypeRoom closes the old one before
     * replacing it, and onDestroy closes the last one.
     */
    private lateinit var cursorRoomType: Cursor
    /**
     * Set only in onItemSelected, so the save button needs a spinner selection to have fired
     * first; reading a lateinit var before it is set throws.
     */
    private lateinit var idRoomType: String
    lateinit var room: Room
    private lateinit var status: String
    lateinit var transactionRoomAdapter :TransactionRoomAdapter
    /**
     * The adapter holds this same list object, so showTransaction fills it in place and then
     * notifies the adapter instead of handing over a new list.
     */
    val listTransaction: MutableList<Transaction> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityRoomFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The row callback gets a BillEntity, rebuilds it with the owner name from dataOwner, and
        // opens BillActivity with it. Only the copy and the launch sit inside the try; dataOwner
        // runs before it, so a failure while reading the owner is not turned into the toast.
        transactionRoomAdapter = TransactionRoomAdapter(applicationContext,listTransaction){ bill: BillEntity ->
            val owner = dataOwner()

            try {
                // the second field of the bill carries the owner name
                val entity = bill.copy(bill.component1(), owner.name)
                val intent = Intent(this@RoomFormActivity, BillActivity::class.java)
                val myExtra = Bundle()
                // The bill is nested twice under "extra_bill": as a parcelable inside a Bundle,
                // and that Bundle as an intent extra under the same key, so the receiver must
                // unwrap both levels.
                myExtra.putParcelable("extra_bill", entity)
                intent.putExtra("extra_bill", myExtra)
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(this@RoomFormActivity, "Nota tidak bisa dibuat", Toast.LENGTH_SHORT)
                    .show()
            }
        }

        binding.listTransaction.apply {
            layoutManager = LinearLayoutManager(applicationContext)
            setHasFixedSize(true)
            adapter = transactionRoomAdapter
        }

        val extras = intent.extras

        // A missing extra does not stay null: toString() on a null String? gives the text "null",
        // so it simply fails the "edit" check and the save button takes the insert path.
        status = extras?.getString("status").toString()


        val title = findViewById<TextView>(R.id.title)
        title.setOnClickListener {
        }

        // The presence of this bundle is what switches the form into detail mode: it loads the
        // room, fills in its name and sets the detail title and save label.
        val bundle = intent.getBundleExtra("myBundle")
        bundle?.let {
            room = bundle.getParcelable("selected_room")!!
            binding.inputNameRoom.setText(room.name)
            title.text= resources.getString(R.string.detail_kamar)
            binding.button.text= resources.getString(R.string.simpan)
            binding.textView5.visibility= View.VISIBLE
            // Only idle or archived rooms get action buttons. "Siap" shows the archive button,
            // labelled "Hapus", and hides permanent delete; "Arsip" shows "Restore" plus permanent
            // delete. Any other status hides both, so an occupied room cannot be changed here.
            if (room.status=="Siap"||room.status=="Arsip"){
                binding.buttonStatus.visibility = View.VISIBLE
                if (room.status=="Siap"){
                    binding.buttonStatus.text="Hapus"
                    binding.buttonPermanentDelete.visibility = View.GONE
                }else if (room.status=="Arsip"){
                    binding.buttonStatus.text="Restore"
                    binding.buttonPermanentDelete.visibility = View.VISIBLE
                }

            }else{
                binding.buttonStatus.visibility = View.GONE
                binding.buttonPermanentDelete.visibility = View.GONE

            }
        }
        binding.imageView.setOnClickListener {
            finish()

        }
        binding.spinnerTypeRoom.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            // Builds one "> price" line for each nonzero price in columns 3 to 8 (day, week,
            // month, 3 months, 6 months, year), in that order. Example: day 0, month 500000, year
            // 5000000 gives "> " plus the formatted month price, then a newline, then "> " plus
            // the formatted year price. If all six are 0, the text is R.string.kosong.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Memilih item yang dipilih oleh pengguna
                cursorRoomType.moveToPosition(position)
                // Column 1 is ID_TYPE, not the type name, so idRoomType holds the type id as a
                // string. The edit path later parses it with toInt().
                idRoomType = cursorRoomType.getString(1)
                binding.facilities.text = cursorRoomType.getString(2)
                // Cleared first so the empty-text checks below see only the prices of the row just
                // chosen, not those of the one before.
                binding.day.text = ""
                if (cursorRoomType.getInt(3)!=0){
                    binding.day.text = "> "+MyUtil.currencyFormatter(cursorRoomType.getInt(3),resources.getString(R.string.day))
                }
                if (cursorRoomType.getInt(4)!=0){
                    // An empty text means no earlier price line exists, so the first nonzero price
                    // is written without a leading newline; every later one is joined with "\n".
                    if (binding.day.text==""){
                        binding.day.text = "> "+MyUtil.currencyFormatter(cursorRoomType.getInt(4),resources.getString(R.string.week))
                    }else{
                        binding.day.text =binding.day.text.toString()+ "\n> "+MyUtil.currencyFormatter(cursorRoomType.getInt(4),resources.getString(R.string.week))
                    }
                }
                if (cursorRoomType.getInt(5)!=0){
                    if (binding.day.text==""){
                        binding.day.text = "> "+MyUtil.currencyFormatter(cursorRoomType.getInt(5),resources.getString(R.string.month))
                    }else{
                        binding.day.text =binding.day.text.toString()+ "\n> "+MyUtil.currencyFormatter(cursorRoomType.getInt(5),resources.getString(R.string.month))
                    }
                }
                if (cursorRoomType.getInt(6)!=0){
                    if (binding.day.text==""){
                        binding.day.text = "> "+MyUtil.currencyFormatter(cursorRoomType.getInt(6),resources.getString(R.string._3_month))
                    }else{
                        binding.day.text =binding.day.text.toString()+ "\n> "+MyUtil.currencyFormatter(cursorRoomType.getInt(6),resources.getString(R.string._3_month))
                    }
                }
                if (cursorRoomType.getInt(7)!=0){
                    if (binding.day.text==""){
                        binding.day.text = "> "+MyUtil.currencyFormatter(cursorRoomType.getInt(7),resources.getString(R.string._6_month))
                    }else{
                        binding.day.text =binding.day.text.toString()+ "\n> "+MyUtil.currencyFormatter(cursorRoomType.getInt(7),resources.getString(R.string._6_month))
                    }
                }
                if (cursorRoomType.getInt(8)!=0){
                    if (binding.day.text==""){
                        binding.day.text = "> "+MyUtil.currencyFormatter(cursorRoomType.getInt(8),resources.getString(R.string.year))
                    }else{
                        binding.day.text =binding.day.text.toString()+ "\n> "+MyUtil.currencyFormatter(cursorRoomType.getInt(8),resources.getString(R.string.year))
                    }
                }
                if (binding.day.text==""){
                    binding.day.setText(R.string.kosong)
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Tidak melakukan apa-apa jika tak ada item yang dipilih
            }
        }
        // Opens RoomTypeForm with status "newFromRoom". No result is read back, because onResume
        // reloads the spinner when this screen returns.
        binding.newRoomType.setOnClickListener {
            val myExtras = Bundle()
            myExtras.putString("status","newFromRoom")
            val intent = Intent(this,RoomTypeForm::class.java)
            intent.putExtras(myExtras)
            startActivity(intent)
        }
        // In "edit" mode the update needs room.id; if it is null, nothing happens and the screen
        // stays open. Both branches validate inside the called method before they write.
        binding.button.setOnClickListener {
            if (status=="edit"){
                room.id?.let {
                    // idRoomType.toInt() throws if the selected type id is not numeric.
                    updateRoom(it, binding.inputNameRoom.text.toString().capitalize(),idRoomType.toInt())
                }
            }else{
                // The type id goes in as the string read from the cursor, while the edit path
                // converts it to Int.
                insertRoom(binding.inputNameRoom.text.toString().capitalize(),idRoomType)
            }
        }
        // The same button archives or restores; deleteRoom chooses which from room.status.
        binding.buttonStatus.setOnClickListener {
            room.id?.let {
                deleteRoom(it,room.name.toString())
            }
        }
        binding.buttonPermanentDelete.setOnClickListener {
            room.id?.let {
                permanentDeleteRoom(it,room.name.toString())
            }
        }
    }
    /**
     * Runs on first display and after every return from another screen. The spinner is rebuilt,
     * the room is read again from the intent, and page 1 of transactions clears the list first, so
     * returning never duplicates rows.
     */
    override fun onResume() {
        loadSpinnerTypeRoom()
        val bundle = intent.getBundleExtra("myBundle")
        bundle?.let {
            room = bundle.getParcelable("selected_room")!!
            room.id?.let { idRoom ->
                showTransaction(1,10,idRoom)
            }
        }


        super.onResume()
    }
    /**
     * Paging offset: start = (page - 1) * rowPerpage, so page 3 with 10 rows gives LIMIT 20, 10,
     * which is rows 21 to 30, newest first by ID_TRANSACTION. Page 1 replaces the list and later
     * pages append to it; only page 1 is requested here.
     */
    private fun showTransaction(page: Int, rowPerpage: Int, idRoom: Int){
        var start = 0
        //set start sesuai dengan halaman pada pagination
        if(page > 1){
            start = (page - 1) * rowPerpage
        }
        this.getDatabase().use {
            val query ="SELECT ID_TRANSACTION,DATE_TRANSACTION,NOMINAL,ENDBALANCE,DESC_TRANSACTION," +
                    "TIPE,TIPE_PEMBAYARAN,NOTE_PEMBAYARAN,ID_ROOM FROM TABLE_TRANSACTION WHERE ID_ROOM='$idRoom' ORDER BY ID_TRANSACTION DESC LIMIT $start, $rowPerpage "

            val c = getDatabase().writableDatabase.rawQuery(query,null)
            if (c!=null){
                // Clearing only on page 1 lets later pages add to the rows already shown.
                if (page == 1) { // operasi bernilai true saat halaman pagination bernilai "1"
                    listTransaction.clear() //list dikosongkan
                }
                while (c.moveToNext()){
                    // Fields are filled by position in the SELECT's column order, so the column
                    // list and the Transaction constructor's parameter order must change together.
                    val trx = Transaction(
                        c.getInt(0),
                        c.getString(1),
                        c.getInt(2),
                        c.getInt(3),
                        c.getString(4),
                        c.getString(5),
                        c.getInt(6),
                        c.getString(7),
                        c.getInt(8)
                    )
                    listTransaction.add(trx)
                }
                transactionRoomAdapter.notifyDataSetChanged()
                c.close()
            }

        }
    }
    private fun loadSpinnerTypeRoom() {
        this.getDatabase().use {

            // Column order is fixed: 0 is the label shown in the spinner, 1 the type id, 2 the
            // facilities, and 3 to 8 the prices. onItemSelected reads by these indices.
            var c =  getDatabase().writableDatabase.rawQuery("SELECT NAME_TYPE,ID_TYPE,FACILITIES," +
                            "PRICE_DAY,PRICE_WEEK,PRICE_MONTH," +
                            "PRICE_3MONTH,PRICE_6MONTH,PRICE_YEAR FROM TABLE_TYPE_ROOM",null)
            // Needed because onResume calls this again on every return; without it, each reload
            // would leave the previous cursor open.
            if (::cursorRoomType.isInitialized) cursorRoomType.close()
            cursorRoomType = c
            // The labels array is indexed by cursor position, so spinner position N is cursor row
            // N, and onItemSelected can pass the spinner position straight to moveToPosition. The
            // loop leaves the cursor past the last row; onItemSelected moves it back.
            val d = Array<String?>(cursorRoomType.count) { null }
            while (cursorRoomType.moveToNext()) {
                d[cursorRoomType.position] = cursorRoomType.getString(0)
            }
            val adapter = ArrayAdapter(
                applicationContext,
                R.layout.spinner_item,
                d
            )
            adapter.setDropDownViewResource(R.layout.spinner_item)
            binding.spinnerTypeRoom.adapter = adapter

            // The stored type is matched by its name text. ArrayAdapter.getPosition returns the
            // first equal label, so if two types share a name, the first one is selected.
            if (status=="edit"){
                val pos = adapter.getPosition(room.nameType)
                binding.spinnerTypeRoom.setSelection(pos)
            }
        }

    }

    /**
     * A new room always starts with STATUS "Siap". Either failed check returns before the insert
     * and leaves the screen open.
     */
    private fun insertRoom(name: String, idTypeRoom: String){
        if (!validateName()) {
            return
        }
        if (!validateRoomType()) {
            return
        }
        this.getDatabase().use {
            insert("TABLE_ROOM",
                "NAME_ROOM" to name,
                "STATUS" to "Siap",
                "ID_TYPE" to idTypeRoom,
            )
        }
        finish()
    }
    /**
     * Changes only the name and type of row ID_ROOM = id; STATUS and ID_TENANT stay as they are.
     */
    private fun updateRoom(id: Int,name: String, idTypeRoom: Int){
        if (!validateName()) {
            return
        }
        if (!validateRoomType()) {
            return
        }
        this.getDatabase().use {
            update("TABLE_ROOM",
                "NAME_ROOM" to name,
                "ID_TYPE" to idTypeRoom,
            ).whereArgs("ID_ROOM= {id}", "id" to id).exec()

        }
        finish()
    }
    /**
     * Switches between "Siap" and "Arsip", clearing ID_TENANT to 0 either way. The update is keyed
     * by room.id. "Yes" writes and closes the screen, "No" closes without writing, and the neutral
     * cancel only dismisses the dialog.
     */
    private fun deleteRoom(id: Int, name: String){
        if (room.status=="Siap"){
            val myDialog = AlertDialog.Builder(this)
            myDialog.setMessage(getString(R.string.messagearsiproom)+" "+name + " ?")
            myDialog.setPositiveButton(getString(R.string.yes),
                DialogInterface.OnClickListener { dialog, id ->

                    this.getDatabase().use {
                        update("TABLE_ROOM",
                            "STATUS" to "Arsip",
                            "ID_TENANT" to 0,
                        ).whereArgs("ID_ROOM= {id}", "id" to room.id.toString()).exec()
                    }
                    finish()
                }).setNegativeButton(getString(R.string.no),
                DialogInterface.OnClickListener { dialog, id  ->
                    finish()
                }).setNeutralButton(getString(R.string.cancel),
                DialogInterface.OnClickListener { dialog, id  ->

                })
            val myAlert: AlertDialog = myDialog.create()
            myAlert.show()
        }else if (room.status=="Arsip"){
            val myDialog = AlertDialog.Builder(this)
            myDialog.setMessage(getString(R.string.messagesiaproom)+" "+name + " ?")
            myDialog.setPositiveButton(getString(R.string.yes),
                DialogInterface.OnClickListener { dialog, id ->
                    this.getDatabase().use {
                        update("TABLE_ROOM",
                            "STATUS" to "Siap",
                            "ID_TENANT" to 0,
                        ).whereArgs("ID_ROOM= {id}", "id" to room.id.toString()).exec()
                    }
                    finish()
                }).setNegativeButton(getString(R.string.no),
                DialogInterface.OnClickListener { dialog, id  ->
                    finish()
                }).setNeutralButton(getString(R.string.cancel),
                DialogInterface.OnClickListener { dialog, id  ->

                })
            val myAlert: AlertDialog = myDialog.create()
            myAlert.show()
        }else{
            // Any status other than "Siap" or "Arsip" blocks the change and reports that the room
            // is still in use.
            Toast.makeText(applicationContext,name +" Masih Terpakai", Toast.LENGTH_SHORT).show()
        }

    }
    /**
     * Permitted only for "Arsip" rooms. The row is not removed from TABLE_ROOM: its STATUS becomes
     * "Hapus" and ID_TENANT 0. The dialog buttons behave as in deleteRoom.
     */
    private fun permanentDeleteRoom(id: Int, name: String){
        if (room.status=="Arsip"){
            val myDialog = AlertDialog.Builder(this)
            myDialog.setMessage(getString(R.string.messagedeletepermanentproom)+" "+name + " ?")
            myDialog.setPositiveButton(getString(R.string.yes),
                DialogInterface.OnClickListener { dialog, id ->
                    this.getDatabase().use {
                        update("TABLE_ROOM",
                            "STATUS" to "Hapus",
                            "ID_TENANT" to 0,
                        ).whereArgs("ID_ROOM= {id}", "id" to room.id.toString()).exec()
                    }
                    finish()
                }).setNegativeButton(getString(R.string.no),
                DialogInterface.OnClickListener { dialog, id  ->
                    finish()
                }).setNeutralButton(getString(R.string.cancel),
                DialogInterface.OnClickListener { dialog, id  ->

                })
            val myAlert: AlertDialog = myDialog.create()
            myAlert.show()
        }else{
            Toast.makeText(applicationContext,name +" Hapus Permanen Belum Boleh", Toast.LENGTH_SHORT).show()
        }

    }


    private fun validateName(): Boolean {
        // The name is trimmed before the check, so a name of only spaces fails; the field shows
        // the error and takes focus.
        if (binding.inputNameRoom.text.toString().trim().isEmpty()) {
            binding.inputNameRoom.error = getString(R.string.err_msg_name_empty)
            requestFocus(binding.inputNameRoom)
            return false
        }
        return true
    }
    private fun validateRoomType(): Boolean {
        // Compares the chosen label with the literal "Kosong", so a room type with exactly that
        // name can never be saved.
        if (binding.spinnerTypeRoom.selectedItem=="Kosong") {
            Snackbar.make(binding.main, "Pilih Tipe Ruangan !", Snackbar.LENGTH_SHORT).show()
            return false
        }
        return true
    }
    private fun requestFocus(view: View) {
        // The keyboard is forced open only if the view actually took focus.
        if (view.requestFocus()) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    //    method ambil data profile
    private fun dataOwner(): Owner{
        var ownerName = ""
        var passwordOwner = ""
        var keySuperPw = ""
        var valueSuperPw = ""
        var batas = 0
        // Reads the owner row with ID_OWNER '1'. moveToFirst's result is not checked, so this
        // needs that row to exist; on an empty result the getString calls throw.
        this.getDatabase().use{//this = context (activity ini)
            val c = getDatabase().writableDatabase.rawQuery("SELECT NAME_OWNER, PASSWORD,KEY_SUPER_PASSWORD," +
                    "VALUE_SUPER_PASSWORD,BATAS FROM TABLE_OWNER WHERE ID_OWNER='1'",null)

            c.moveToFirst()
            ownerName = c.getString(0)
            passwordOwner = c.getString(1)
            keySuperPw = c.getString(2)
            valueSuperPw = c.getString(3)
            batas = c.getInt(4)
            c.close()
        }
        // Only the first five Owner fields come from the table; the last four are empty strings,
        // and the bill callback uses only the name.
        return Owner(ownerName,passwordOwner,keySuperPw,valueSuperPw,batas,"","","","")
    }

    /**
     * Clearing _binding releases the view tree. The spinner cursor is closed only if
     * loadSpinnerTypeRoom ever assigned it.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        if (::cursorRoomType.isInitialized) cursorRoomType.close()
    }
}
