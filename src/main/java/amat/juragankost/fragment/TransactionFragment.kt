/*
 * Shows the transaction ledger from the local SQLite database as a paged list, with income and
 * expense totals and a ratio bar above it. onResume resets paging, recounts pages and totals, and
 * loads the first page. The scroll listener then appends one further page of 10 rows at a time
 * into listTransaction, which the adapter shares. A load button copies rows into TABLE_TRANSACTION
 * on a background thread and then restarts MainActivity. Tapping a row builds a bill stamped with
 * the owner's name and opens BillActivity.
 */
package amat.juragankost.fragment

import amat.juragankost.MyUtil
import amat.juragankost.database
import amat.juragankost.activity.IncomeDialogActivity
import amat.juragankost.activity.MainActivity
import amat.juragankost.activity.RoomRenovActivity
import amat.juragankost.adapter.TransactionAdapter
import amat.juragankost.dataClass.Owner
import amat.juragankost.dataClass.Transaction
import amat.juragankost.databinding.FragmentTransactionBinding
import amat.juragankost.online.ui.manage.bill.BillActivity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.transaction

class TransactionFragment : Fragment() {

    /**
     * Holds the view binding only while the view exists: onCreateView sets it and onDestroyView
     * clears it.
     */
    private var _binding: FragmentTransactionBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, so only view-lifetime callbacks
     * should use it.
     */
    private val binding get() = _binding!!


    /**
     * Page count for pages of 10 rows, recomputed in each onResume; the scroll listener stops
     * loading more pages once page equals this value.
     */
    private var totalPage = 0
    lateinit var transactionAdapter: TransactionAdapter
    /**
     * The same list instance is handed to the adapter, so showTransaction changes it in place and
     * then calls notifyDataSetChanged instead of replacing it.
     */
    var listTransaction: MutableList<Transaction> = mutableListOf()
    private var page = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentTransactionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The row callback copies the tapped bill with the owner's name read from TABLE_OWNER; any
        // exception while building or starting the intent ends in the failure toast instead of a
        // crash.
        transactionAdapter = TransactionAdapter(view.context, listTransaction) { bill ->
            val owner = dataOwner()
            try {
                val entity = bill.copy(name = owner.name)
                val intent = Intent(view.context, BillActivity::class.java)
                val extras = Bundle()
                // The parcelable goes into a Bundle that is itself stored under the same
                // "extra_bill" key, so the receiving screen must read the bundle first and then
                // the parcelable from it.
                extras.putParcelable("extra_bill", entity)
                intent.putExtra("extra_bill", extras)
                startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(view.context, "Nota tidak bisa dibuat", Toast.LENGTH_SHORT).show()
            }
        }
        binding.listTransaction.apply {
            layoutManager = LinearLayoutManager(view.context)
            setHasFixedSize(true)
            adapter = transactionAdapter
        }
        binding.listTransaction.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Paging is triggered when the last fully visible row is the last loaded row. For
                // example, with 20 rows loaded, index 19 coming fully into view loads page 3
                // unless page already equals totalPage.
                val layoutManager: LinearLayoutManager? =
                    recyclerView.layoutManager as LinearLayoutManager?
                val lastVisiblePosition = layoutManager?.findLastCompletelyVisibleItemPosition()
                val lastLoadedPosition = listTransaction.size - 1
                if (lastVisiblePosition == lastLoadedPosition) {
                    if (page == totalPage) {
                        return
                    }
                    page += 1
                    showTransaction(page, 10)
                }
                // Scroll Down
                if (dy > 0) {
                    binding.fabAdd.hide()
                    binding.fabIncome.hide()
                } else if (dy < 0) {
                    binding.fabAdd.show()
                    binding.fabIncome.show()
                }
            }
        })

        binding.buttonLoad.setOnClickListener {
            // The database work runs off the main thread, and every toast or navigation is posted
            // back through uiThread.
            doAsync {
                uiThread { Toast.makeText(view.context, "Mohon Tunggu Sebentar", Toast.LENGTH_SHORT).show() }
                try{
                    context?.database?.use {
                        // If an insert throws, the transaction ends without being marked
                        // successful, so none of the inserts in this batch are kept and the catch
                        // below shows the failure toast.
                        transaction {
                            var c: Cursor? = context?.database?.writableDatabase?.rawQuery("SELECT ID_TRANSACTION,DATE_TRANSACTION,NOMINAL,ENDBALANCE,DESC_TRANSACTION,TIPE FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION DESC ", null)
                            if (c != null) {
                                if (c!!.count > 0){
                                    while (c.moveToNext()) {
                                        insert("TABLE_TRANSACTION",
                                            "ID_TRANSACTION" to c.getInt(0) ,
                                            "DATE_TRANSACTION" to c.getString(1),
                                            "DESC_TRANSACTION" to c.getString(4),
                                            "TIPE" to c.getString(5),
                                            "ENDBALANCE" to c.getInt(3),
                                            "NOMINAL" to c.getInt(2)
                                        )
                                    }
                                }else{
                                    // This branch runs only when TABLE_TRANSACTION has no rows; it
                                    // fills that table from TABLE_FINANCE, keeping each row's ID.
                                    val c1: Cursor? = context?.database?.writableDatabase?.rawQuery("SELECT ID_TRANSACTION,DATE_TRANSACTION,NOMINAL,ENDBALANCE,DESC_TRANSACTION,TIPE FROM TABLE_FINANCE ORDER BY ID_TRANSACTION DESC ", null)
                                    if(c1!=null){
                                        while (c1.moveToNext()) {
                                            // Reverse the order of the date parts
                                            val date = c1.getString(1).split("-")
                                            // Swaps the first and third dash-separated parts, so
                                            // "a-b-c" is stored as "c-b-a". A value with fewer
                                            // than three parts throws an index exception, which
                                            // the outer catch turns into the failure toast.
                                            val dateNew= date[2]+"-"+date[1]+"-"+date[0]
                                            insert("TABLE_TRANSACTION",
                                                "ID_TRANSACTION" to c1.getInt(0) ,
                                                "DATE_TRANSACTION" to dateNew,
                                                "DESC_TRANSACTION" to c1.getString(4),
                                                "TIPE" to c1.getString(5),
                                                "ENDBALANCE" to c1.getInt(3),
                                                "NOMINAL" to c1.getInt(2)
                                            )
                                        }
                                        c1.close()
                                    }
                                }
                                c.close()
                            }

                        }
                    }
                    uiThread {
                        Toast.makeText(view.context, "Berhasil", Toast.LENGTH_LONG).show()
                        val intent = Intent(view.context, MainActivity::class.java)
                        // Clearing the task and starting MainActivity fresh makes every screen
                        // reload from the database after the copy.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                    }

                }catch (e: Exception){
                    println("===e"+e.message)
                    uiThread { Toast.makeText(view.context, "Gagal Load Data Transaksi", Toast.LENGTH_SHORT).show() }

                }

            }
        }
        binding.fabAdd.setOnClickListener {
            val move = Intent(activity, RoomRenovActivity::class.java)
            // The "fromTrans" status extra tells RoomRenovActivity that it was opened from this
            // list.
            move.putExtra("status", "fromTrans")
            startActivity(move)
        }
        binding.fabIncome.setOnClickListener {
            val move = Intent(activity, IncomeDialogActivity::class.java)
            startActivity(move)
        }
    }

    override fun onResume() {
        // Totals, page count and the first page are all recomputed here, so returning from the add
        // or income screens shows their new rows.
        val pemasukkan = jumlahPemasukkan()
        val pengeluaran = jumlahPengeluaran()
        // Resetting to page 1 makes showTransaction clear the list before loading, so earlier
        // pages are dropped rather than duplicated.
        page = 1
        totalPage = jumlahTransaction(10)
        showTransaction(page, 10)
        binding.pemasukan.setText(MyUtil.currencyFormatterStringViwZero(pemasukkan.toString()))
        binding.pengeluaran.setText(MyUtil.currencyFormatterStringViwZero(pengeluaran.toString()))
        // Gives income as a percentage of income plus expense. For example, 300 income and 100
        // expense gives 300 / 400 * 100 = 75. When both are 0, the division yields NaN, and Kotlin
        // converts NaN to 0.
        binding.progressBar.progress = ((pemasukkan.toDouble() / (pengeluaran.toDouble() + pemasukkan.toDouble())) * 100).toInt()
        // The update note is shown only when the first page came back empty.
        if (listTransaction.size == 0) {
            binding.noteUpdate.visibility = View.VISIBLE
        } else {
            binding.noteUpdate.visibility = View.GONE
        }
        super.onResume()
    }

    /**
     * Loads one page of rows, newest ID first, into listTransaction. Page 1 replaces the list, and
     * any later page is appended after the rows already shown.
     */
    private fun showTransaction(page: Int, rowPerpage: Int) {
        var start = 0

        if (page > 1) {
            // The offset skips the earlier pages. For example, page 3 with 10 rows per page gives
            // start 20, so the query ends with LIMIT 20, 10 and returns rows 21 to 30.
            start = (page - 1) * rowPerpage
        }
        context?.database?.use {
            val query = "SELECT ID_TRANSACTION,DATE_TRANSACTION,NOMINAL,ENDBALANCE,DESC_TRANSACTION,TIPE,TIPE_PEMBAYARAN,NOTE_PEMBAYARAN,ID_ROOM FROM TABLE_TRANSACTION ORDER BY ID_TRANSACTION DESC LIMIT $start, $rowPerpage "
            val c: Cursor? = context?.database?.writableDatabase?.rawQuery(query, null)
            if (c != null) {
                if (page == 1) {
                    listTransaction.clear()
                }
                while (c.moveToNext()) {
                    val idTransaction = c.getInt(0)
                    val dateTransaction = c.getString(1)
                    val nominal = c.getInt(2)
                    val endBalance = c.getInt(3)
                    val descTransaction = c.getString(4)
                    val tipe = c.getString(5)
                    val tipePembayaran = c.getInt(6)
                    val notePembayaran = c.getString(7)
                    val idRoom = c.getInt(8)

                    val transaction = Transaction(
                        id = idTransaction,
                        dateTransaction = dateTransaction,
                        nominal = nominal,
                        endBalance =endBalance,
                        desc = descTransaction,
                        tipe = tipe,
                        typePayment = tipePembayaran,
                        notePayment= notePembayaran,
                        idRoom = idRoom)
                    listTransaction.add(transaction)
                }
                c.close()
                // The adapter is refreshed only when a cursor was obtained, which covers both a
                // cleared list and an appended one.
                transactionAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Converts the row count into a page count by rounding up. For example, 25 rows at 10 per page
     * gives ceil(2.5) = 3, and 0 rows gives 0. It returns 0 when there is no context.
     */
    private fun jumlahTransaction(rowPerpage: Int): Int {
        var jumlah = 0

        context?.database?.use {
            val c: Cursor? = context?.database?.writableDatabase?.rawQuery("SELECT COUNT(*)  FROM TABLE_TRANSACTION", null)
            if (c != null) {
                c.moveToFirst()
                val rowCount = c.getInt(0)
                jumlah = kotlin.math.ceil(rowCount.toDouble() / rowPerpage).toInt()

            }
            c?.close()
        }
        return jumlah
    }

    /**
     * Sums NOMINAL over rows whose TIPE is 'M'; this total is shown as income and is the numerator
     * of the progress bar.
     */
    private fun jumlahPemasukkan(): Int {
        var jumlah = 0
        context?.database?.use {
            val c: Cursor? = context?.database?.writableDatabase?.rawQuery("SELECT SUM(NOMINAL)  FROM TABLE_TRANSACTION WHERE TIPE='M'", null)
            if (c != null) {
                c.moveToFirst()
                jumlah = c.getInt(0)
            }
            c?.close()
        }

        return jumlah
    }

    /**
     * Sums NOMINAL over rows whose TIPE is 'K'; this total is shown as expense.
     */
    private fun jumlahPengeluaran(): Int {
        var jumlah = 0
        context?.database?.use {
            val c: Cursor? = context?.database?.writableDatabase?.rawQuery("SELECT SUM(NOMINAL)  FROM TABLE_TRANSACTION WHERE TIPE='K'", null)
            if (c != null) {
                c.moveToFirst()
                jumlah = c.getInt(0)
            }
            c?.close()
        }
        return jumlah
    }

    /**
     * Reads the owner row with ID_OWNER '1'. Without a context, every field keeps its empty or
     * zero default. The last four Owner fields are always passed as empty strings.
     */
    private fun dataOwner(): Owner {
        var nama: String = ""
        var pass: String = ""
        var key: String = ""
        var value: String = ""
        var batas: Int = 0
        context?.database?.use {
            var c: Cursor? = null
            if (context!= null){
                c =context?.database?.writableDatabase?.rawQuery("SELECT NAME_OWNER, PASSWORD,KEY_SUPER_PASSWORD,VALUE_SUPER_PASSWORD,BATAS FROM TABLE_OWNER WHERE ID_OWNER='1'", null)
            }

            if (c != null) {
                c.moveToFirst()
                nama = c.getString(0)
                pass = c.getString(1)
                key = c.getString(2)
                value = c.getString(3)
                batas = c.getInt(4)
                c.close()
            }
        }
        return Owner(nama, pass, key, value,batas,"","","","")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here means the binding getter throws from now on, so callbacks must
        // not touch it after the view is destroyed.
        _binding = null
    }
}
