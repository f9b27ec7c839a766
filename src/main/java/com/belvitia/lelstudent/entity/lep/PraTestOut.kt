/*
 * Carries a mock id, a name, a task id, an optional parent id and a question number, and copies
 * them to and from a Parcel in one fixed order that the writer and the reader share.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

class PraTestOut(
    var mockId: String = "",
    var name: String = "",
    var taskId: Long = -1L,
    var parentId: Long? = null,
    var questionNum: String = ""
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(mockId)
        parcel.writeString(name)
        // taskId is non-null, so it is written with no flag, and -1 is used when no value is
        // given.
        parcel.writeLong(taskId)

        // The nullable parentId is written as 1 then the value, or as 0 alone, and the reader
        // checks the flag before reading the Long.
        if (parentId != null) {
            parcel.writeInt(1)
            parcel.writeLong(parentId!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(questionNum)
    }

    companion object CREATOR : Parcelable.Creator<PraTestOut> {
        override fun createFromParcel(parcel: Parcel): PraTestOut {
            return PraTestOut(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<PraTestOut?> {
            return arrayOfNulls(size)
        }
    }

}
