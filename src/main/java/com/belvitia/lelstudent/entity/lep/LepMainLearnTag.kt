/*
 * Holds one learning tag (display strings, an id and integer flags) plus a selection state, and
 * flattens it into an Android Parcel. writeToParcel and CREATOR.createFromParcel must handle
 * fields in the same sequence, and each nullable Int is stored as a presence marker followed by
 * its value.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

import com.belvitia.lelstudent.entity.spark.SelectInterface

data class LepMainLearnTag(
    var icon: String? = null,
    var name: String? = null,
    var tagId: Int? = null,
    var enName: String? = null,
    var ftName: String? = null,
    var newTag: Int? = null,
    var recommended: Int? = null,
    var lastSelected: Int = 0,
    override var selected: Boolean = false,
) : Parcelable,
    SelectInterface {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(name)
        // A null tagId writes only 0, while a value such as 7 writes 1 and then 7, so the reader
        // knows whether a second int follows.
        tagId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(enName)
        parcel.writeString(ftName)
        newTag?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        recommended?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeInt(lastSelected)
        // The Boolean is stored as an int, 1 for true and 0 for false.
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LepMainLearnTag> {
        override fun createFromParcel(parcel: Parcel): LepMainLearnTag {
            // Arguments are read by position in exactly the write order, so adding or moving a
            // field needs the same change on both sides or every later read shifts.
            return LepMainLearnTag(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LepMainLearnTag?> {
            return arrayOfNulls(size)
        }
    }
}
