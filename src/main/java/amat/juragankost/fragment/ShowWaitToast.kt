/*
 * Shows a short waiting toast, using the fragment passed to the constructor rather than the invoke
 * argument.
 */
package amat.juragankost.fragment

import android.widget.Toast

internal class ShowWaitToast(private val fragment: OtherFragment): (OtherFragment) -> Unit {
    override fun invoke(target: OtherFragment) {
        Toast.makeText(fragment.context,"Tunggu Sebentar",Toast.LENGTH_SHORT).show()
    }
}
