/*
 * Shows a short toast asking the user to wait, using the constructor's activity and ignoring the
 * invoke argument.
 */
package amat.juragankost.activity

import android.widget.Toast

internal class ShowWaitToast(private val activity: InfoAplikasiActivity) : (InfoAplikasiActivity) -> Unit {
    override fun invoke(it: InfoAplikasiActivity) {
        activity.apply { Toast.makeText(applicationContext, "Tunggu Sebentar", Toast.LENGTH_SHORT).show() }
    }
}
