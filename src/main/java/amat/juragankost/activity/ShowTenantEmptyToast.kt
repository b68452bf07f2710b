/*
 * Shows a long toast saying the tenant data is empty, using the constructor's activity and
 * ignoring the invoke argument.
 */
package amat.juragankost.activity

import android.widget.Toast

internal class ShowTenantEmptyToast(private val activity: InfoAplikasiActivity) : (InfoAplikasiActivity) -> Unit {
    override fun invoke(it: InfoAplikasiActivity) {
        activity.apply { Toast.makeText(applicationContext, "GAGAL... Data Penyewa Kosong", Toast.LENGTH_LONG).show() }
    }
}
