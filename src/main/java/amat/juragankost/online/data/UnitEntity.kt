/*
 * Holds one rental unit's identifiers, type, status, tenant, prices and notes, and lets Android
 * pass it between components as a Parcelable. writeToParcel writes the fields in declaration
 * order, and CREATOR.createFromParcel reads them back in exactly that order. Any added, removed or
 * reordered field must change both methods together, or values shift into the wrong properties.
 */
package amat.juragankost.online.data

import android.os.Parcel
import android.os.Parcelable

data class UnitEntity(
    var uuid: String = "",
    var name: String = "",
    var unitTypeId: String = "",
    var unitTypeName: String = "",
    var kostId: String = "",
    var unitStatusId: String = "",
    var unitStatusName: String = "",
    var tenantId: String = "",
    var tenantName: String = "",
    var limitOut: String = "",
    var priceMonth: Int = 0,
    var priceGuarantee: Int = 0,
    var guaranteeCost: Int = 0,
    var note_todo: String = "",
    var tenantNumberPhone: String = "",
    var note: String = "",
    var status: Int? = 1
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uuid)
        parcel.writeString(name)
        parcel.writeString(unitTypeId)
        parcel.writeString(unitTypeName)
        parcel.writeString(kostId)
        parcel.writeString(unitStatusId)
        parcel.writeString(unitStatusName)
        parcel.writeString(tenantId)
        parcel.writeString(tenantName)
        parcel.writeString(limitOut)
        // The three prices are non-nullable, so each is written as a bare int with no presence
        // flag.
        parcel.writeInt(priceMonth)
        parcel.writeInt(priceGuarantee)
        parcel.writeInt(guaranteeCost)
        parcel.writeString(note_todo)
        parcel.writeString(tenantNumberPhone)
        parcel.writeString(note)
        // A presence flag precedes the nullable status value
        val status = status
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
    }

    override fun describeContents(): Int {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UnitEntity> {
        override fun createFromParcel(parcel: Parcel): UnitEntity {
            // Arguments are positional and follow the write order. The non-null assertions throw
            // if a string slot reads back null. For the last argument, status 1 was written as 1
            // then 1, so the flag is read first and the value only when the flag is nonzero.
            return UnitEntity(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UnitEntity?> {
            return arrayOfNulls(size)
        }

        /** The "nothing chosen" unit: uuid "0", the prompt as its name, and the kost it is chosen in. */
        fun getDefaultUnit(name: String, kostId: String): UnitEntity = UnitEntity("0", name, kostId = kostId)
    }
}
