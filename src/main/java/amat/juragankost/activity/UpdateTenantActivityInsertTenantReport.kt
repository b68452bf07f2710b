/*
 * Builds a transaction message from the activity's current form fields and passes it, with a
 * BillEntity, to sendReport on the activity. It is shaped as an Anko async task body over a
 * database context.
 */
package amat.juragankost.activity

import amat.juragankost.dataClass.Owner
import amat.juragankost.online.data.BillEntity

import android.database.sqlite.SQLiteDatabase

import org.jetbrains.anko.AnkoAsyncContext

internal class UpdateTenantActivityInsertTenantReport(private val dateNow: String, private val idTrans: Long, private val desc: String, private val ActivityUpdate: UpdateTenantActivity, private val pemilik: Owner, private val typeMessage: String) : Function1<AnkoAsyncContext<SQLiteDatabase>, Unit> {
    override fun invoke(asyncContext: AnkoAsyncContext<SQLiteDatabase>) {
        // The total and the check-out date are read from the binding text, so these fields must
        // already be filled. With idTrans 7 the message starts "ID Transaksi <dateNow>-7".
        val msg = "ID Transaksi $dateNow-$idTrans" +
                "\nDeskripsi $desc sebesar Rp " + ActivityUpdate.binding.totalPembayaran.text +
                "\nBatas Check Out " + ActivityUpdate.binding.tanggalKeluar.text
        // Only the sent text has the owner's name appended, while the bill note keeps the shorter
        // msg.
        val msg2 = msg + "\nDari " + pemilik.name

        // The bill amount is the same total text shown in the message.
        val bill = BillEntity(
                ActivityUpdate.binding.totalPembayaran.text.toString(),
                pemilik.name,
                date = dateNow,
                note = msg)

        // The recipient number is the tenant phone typed in noPhone.
        ActivityUpdate.sendReport(
                typeMessage,
                msg2,
                ActivityUpdate.binding.noPhone.text.toString(),
                bill)
    }

}
