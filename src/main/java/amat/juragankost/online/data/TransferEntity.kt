/*
 * Carries one transfer record between wallets with every field a non-null string, and is
 * Parcelable through the code that Parcelize generates.
 */
package amat.juragankost.online.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TransferEntity(
    var nominal: String = "",
    var cratedAt: String = "",
    var note: String = "",
    var cost: String = "",
    var walletFromName: String = "",
    var walletToName: String = "",
    var createBy: String = ""
) : Parcelable
