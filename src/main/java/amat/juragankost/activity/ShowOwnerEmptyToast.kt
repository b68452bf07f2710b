/*
 * Shows a long toast saying the owner data is empty, using the constructor's activity and ignoring
 * the invoke argument.
 */
package amat.juragankost.activity

import android.widget.Toast

internal class ShowOwnerEmptyToast(private val activity: InfoAplikasiActivity) : (InfoAplikasiActivity) -> Unit {
    override fun invoke(it: InfoAplikasiActivity) {
        activity.apply { Toast.makeText(applicationContext, "GAGAL... Data Pemilik Kosong", Toast.LENGTH_LONG).show() }
    }
}
