package amat.juragankost.activity

import amat.juragankost.dataClass.Owner
import amat.juragankost.online.data.BillEntity

import android.database.sqlite.SQLiteDatabase

import org.jetbrains.anko.AnkoAsyncContext

internal class InsertTenantReport(
        private val dateNow: String,
        private val idTrans: Long,
        private val desc: String,
        private val ta: TenantInFormActivity,
        private val pemilik: Owner,
        private val reportType: String
) : (AnkoAsyncContext<SQLiteDatabase>) -> Unit {

    // Read from the screen when the report is made, on the UI thread: the screen may be gone
    // when the report runs.
    private val total = ta.binding.totalPembayaran.text.toString()
    private val checkOut = ta.binding.tanggalKeluar.text.toString()
    private val phone = ta.binding.noPhone.text.toString()

    override fun invoke(asyncContext: AnkoAsyncContext<SQLiteDatabase>) {
        // With idTrans 7 the first line reads "ID Transaksi <dateNow>-7".
        val whatTransaction = "ID Transaksi $dateNow-$idTrans" +
                "\nDeskripsi " + desc + " sebesar Rp $total" +
                "\nBatas Check Out $checkOut"
        // The sent text adds the owner's name. The stored bill keeps only the summary.
        val reportTransaction = "$whatTransaction\nDari ${pemilik.name}"

        ta.sendReport(reportType, reportTransaction, phone,
                BillEntity(total,
                        pemilik.name, null, dateNow, whatTransaction))
    }
}
