/*
 * Holds a class id and name, a student id and name, an int time value and a selection flag, and
 * makes them Parcelable. writeToParcel and createFromParcel must keep the same six-field order.
 * The selected flag is written as 1 or 0 and read back as true for any nonzero int.
 */
package com.belvitia.lelstudent.entity.spark

import android.os.Parcel
import android.os.Parcelable

data class SparkClassPojo(
    var classGuid: String? = null,
    var className: String? = null,
    var operatorTime: Int = 0,
    var studentGuid: String? = null,
    var studentName: String? = null,
    override var selected: Boolean = false
) : Parcelable, SelectInterface {
    companion object CREATOR : Parcelable.Creator<SparkClassPojo> {

        override fun createFromParcel(parcel: Parcel): SparkClassPojo {
            return SparkClassPojo(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SparkClassPojo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(classGuid)
        parcel.writeString(className)
        parcel.writeInt(operatorTime)
        parcel.writeString(studentGuid)
        parcel.writeString(studentName)
        parcel.writeInt(if (selected) 1 else 0)
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }
}
