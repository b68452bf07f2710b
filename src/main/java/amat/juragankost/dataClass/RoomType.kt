/*
 * Describes a room type with a name, facilities text and six nullable prices per period, plus
 * string constants naming a table and its columns. It implements Parcelable by hand so instances
 * can be passed in a Parcel, such as between Android components. writeToParcel and
 * CREATOR.createFromParcel must handle fields in the same order: id, name, facilities, day, week,
 * month, month3, month6, year. A change to one side must be mirrored in the other, or values shift
 * into the wrong fields.
 */
package amat.juragankost.dataClass

import android.os.Parcel
import android.os.Parcelable

data class RoomType(
    val id: Int?,
    val name: String?,
    val facilities: String?,
    val day: Int?,
    val week: Int?,
    val month: Int?,
    val month3: Int?,
    val month6: Int?,
    val year: Int?
): Parcelable {
    companion object {
        const val TABLE_TYPE_ROOM = "TABLE_TYPE_ROOM"
        const val ID_TYPE = "ID_TYPE"
        const val NAME_TYPE = "NAME_TYPE"
        const val FACILITIES = "FACILITIES"
        const val PRICE_DAY = "PRICE_DAY"
        const val PRICE_WEEK = "PRICE_WEEK"
        const val PRICE_MONTH = "PRICE_MONTH"
        const val PRICE_3MONTH = "PRICE_3MONTH"
        const val PRICE_6MONTH = "PRICE_6MONTH"
        const val PRICE_YEAR = "PRICE_YEAR"

        @JvmField
        val CREATOR = object: Parcelable.Creator<RoomType> {
            override fun createFromParcel(parcel: Parcel): RoomType {
                // Each nullable Int is read as a presence flag: 0 means null and skips the value,
                // otherwise the next int is the value. For example, flag 1 then 3000 yields 3000,
                // while flag 0 consumes only one int.
                return RoomType(parcel.let {
                    if(it.readInt() == 0) {
                        null
                    } else {
                        it.readInt()
                    }
                },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.let {
                        if(it.readInt() == 0) {
                            null
                        } else {
                            it.readInt()
                        }
                    },
                    parcel.let {
                        if(it.readInt() == 0) {
                            null
                        } else {
                            it.readInt()
                        }
                    },
                    parcel.let {
                        if(it.readInt() == 0) {
                            null
                        } else {
                            it.readInt()
                        }
                    },
                    parcel.let {
                        if(it.readInt() == 0) {
                            null
                        } else {
                            it.readInt()
                        }
                    },
                    parcel.let {
                        if(it.readInt() == 0) {
                            null
                        } else {
                            it.readInt()
                        }
                    },
                    parcel.let {
                        if(it.readInt() == 0) {
                            null
                        } else {
                            it.readInt()
                        }
                    })
            }

            // Returns an array of nulls for the framework to fill when unparceling arrays.
            override fun newArray(size: Int): Array<RoomType?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable Int is written as a presence flag (0 or 1) followed by its value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }

        // Written between id and day, matching the order in which createFromParcel reads name and
        // facilities.
        parcel.writeString(name)
        parcel.writeString(facilities)

        if(day == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(day)
        }

        if(week == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(week)
        }

        if(month == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(month)
        }

        if(month3 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(month3)
        }

        if(month6 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(month6)
        }

        if(year == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(year)
        }
    }
}
