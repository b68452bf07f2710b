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

    override fun invoke(asyncContext: AnkoAsyncContext<SQLiteDatabase>) {
        // With idTrans 7 the first line reads "ID Transaksi <dateNow>-7".
        val whatTransaction = "ID Transaksi $dateNow-$idTrans" +
                "\nDeskripsi " + desc + " sebesar Rp ${ta.binding.totalPembayaran.text}" +
                "\nBatas Check Out ${ta.binding.tanggalKeluar.text}"
        // The sent text adds the owner's name. The stored bill keeps only the summary.
        val reportTransaction = "$whatTransaction\nDari ${pemilik.name}"

        ta.sendReport(reportType, reportTransaction, ta.binding.noPhone.text.toString(),
                BillEntity(ta.binding.totalPembayaran.text.toString(),
                        pemilik.name, null, dateNow, whatTransaction))
    }
}
