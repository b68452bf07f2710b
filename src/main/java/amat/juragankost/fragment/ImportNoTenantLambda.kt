/*
 * Shows a long toast on the stored fragment's context saying the operation failed because tenant
 * data is empty.
 */
package amat.juragankost.fragment

import android.widget.Toast

internal class ImportNoTenantLambda(
    private val fragment: OtherFragment,
) : (OtherFragment) -> Unit {
    override fun invoke(p1: OtherFragment) {
        Toast.makeText(fragment.context, "GAGAL... Data Penyewa Kosong", Toast.LENGTH_LONG).show()
    }
}
