/*
 * Carries a wallet's five string fields, including its balance as text, between Android components
 * as a Parcel. writeToParcel writes the fields in declaration order and Creator reads them back in
 * that exact order, so both must change together. CREATOR is exposed as a static field through
 * @JvmField, where Android looks for a Parcelable's creator.
 */
package amat.juragankost.online.data

import android.os.Parcel
import android.os.Parcelable

data class WalletEntity (
    var uuid: String = "",
    var name: String = "",
    var note: String = "",
    var balance: String = "0",
    var picName: String = ""
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(name)
        parcel.writeString(note)
        parcel.writeString(balance)
        parcel.writeString(picName)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WalletEntity> {
        /**
         * A null readString() makes the cast to String throw, so every field must have been
         * written non-null.
         */
        override fun createFromParcel(parcel: Parcel): WalletEntity {
            // Fields are read in the same order writeToParcel wrote them
            return WalletEntity(
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString() as String
            )
        }

        override fun newArray(size: Int): Array<WalletEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WalletEntity> = Creator()

        /** The "nothing chosen" wallet: uuid "0" and the prompt as its name. */
        fun getDefaultWallet(name: String): WalletEntity = WalletEntity("0", name)
    }
}
