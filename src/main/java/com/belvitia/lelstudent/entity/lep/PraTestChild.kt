/*
 * Holds one selectable practice-test entry and copies it to and from an Android Parcel.
 * writeToParcel writes the fields in a fixed order and createFromParcel reads them back in that
 * same order, so adding, removing or reordering a field means changing both together. Each
 * nullable Long is preceded by an int flag, 1 when a value follows and 0 when none does. The
 * selected property has no default, so every construction must supply it.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

import com.belvitia.lelstudent.entity.spark.SelectInterface

class PraTestChild(
    var cnName: String = "",
    var ctName: String = "",
    var enName: String = "",
    var evaluatingId: Long? = null,
    var parentId: Long? = null,
    var groupName: String = "null",
    var title: String = "",
    var imageUrl: String = "null",
    var questionNumList: MutableList<String>? = null,

    override var selected: Boolean
): Parcelable, SelectInterface {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(cnName)
        parcel.writeString(ctName)
        parcel.writeString(enName)

        // The flag lets the reader tell null from a real id: an evaluatingId of 42 is written as 1
        // then 42, while null is written as 0 alone.
        if (evaluatingId != null) {
            parcel.writeInt(1)
            parcel.writeLong(evaluatingId!!)
        } else {
            parcel.writeInt(0)
        }

        if (parentId != null) {
            parcel.writeInt(1)
            parcel.writeLong(parentId!!)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(groupName)
        parcel.writeString(title)
        parcel.writeString(imageUrl)
        parcel.writeStringList(questionNumList)
        // The Boolean is stored as an int, 1 for true, and the reader treats any non-zero value as
        // true.
        parcel.writeInt(if (selected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PraTestChild> {
        override fun createFromParcel(parcel: Parcel): PraTestChild {
            // Arguments are read by position. Each readString is asserted non-null, so a string
            // written as null makes this throw. Each Long flag is read before its value, matching
            // the writer.
            return PraTestChild(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PraTestChild?> {
            return arrayOfNulls(size)
        }
    }

}
