/*
 * Accepts an Info and returns without acting on it.
 */
package amat.juragankost.fragment

import amat.juragankost.dataClass.Info

object OnViewCreatedInfoCallback : (Info) -> Unit {
    override fun invoke(info: Info) {
    }
}
