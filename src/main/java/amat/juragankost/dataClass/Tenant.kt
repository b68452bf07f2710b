/*
 * Holds a tenant record, including its room name and id, with the table and column name constants
 * for tenants, and lets Android carry it through a Parcel. writeToParcel and
 * CREATOR.createFromParcel must keep the same order: the id, eight strings, then the room id.
 */
package amat.juragankost.dataClass

import android.os.Parcel
import android.os.Parcelable

/**
 * idRoom defaults to 0, not null, when omitted, while every other field must be given, even if
 * null.
 */
data class Tenant(val id: Long?, val name: String?, val noid: String?, val address: String?, val nohp: String?,
                  val status: String?, val dateOfEntry: String?, val dateOfOut: String?, val nameRoom: String?, val idRoom: Long? = 0) : Parcelable{
    companion object {
        const val TABLE_TENANT = "TABLE_TENANT"
        const val ID_TENANT = "ID_TENANT"
        const val NAME_TENANT = "NAME_TENANT"
        const val NO_KTP = "NO_KTP"
        const val ADDRESS_KTP= "ADDRESS_KTP"
        const val NO_HP = "NO_HP"
        const val STATUS = "STATUS"
        const val DATE_OF_ENTRY = "DATE_OF_ENTRY"
        const val DATE_OF_OUT = "DATE_OF_OUT"
        const val ADDITIONAL_COST = "ADDITIONAL_COST"
        @JvmField
        val CREATOR: Parcelable.Creator<Tenant> = object : Parcelable.Creator<Tenant> {
            override fun createFromParcel(parcel: Parcel): Tenant {
                // nullable longs are stored as a presence flag followed by the value
                return Tenant(if (parcel.readInt() == 0) null else parcel.readLong(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong())
            }
            // Returns an array of the requested size filled with nulls.
            override fun newArray(size: Int): Array<Tenant?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes 0 for a null id, or 1 and then the long, matching the flag that createFromParcel
        // reads first.
        if (id==null)
            out.writeInt(0)
        else
        { out.writeInt(1);out.writeLong(id)}
        out.writeString(name)
        out.writeString(noid)
        out.writeString(address)
        out.writeString(nohp)
        out.writeString(status)
        out.writeString(dateOfEntry)
        out.writeString(dateOfOut)
        out.writeString(nameRoom)
        // Same flag scheme as the id: for example, idRoom = 0 writes 1 then 0, so it reads back as
        // 0 rather than null.
        if (idRoom==null)
            out.writeInt(0)
        else
        { out.writeInt(1);out.writeLong(idRoom)}


    }
}
