/*
 * Moves a record of book, difficulty, module, activity and student fields between Android
 * components through a Parcel. writeToParcel writes the fields in a fixed order and the Parcel
 * constructor reads them back in that same order, so both must change together. The CREATOR
 * companion hands the framework a way to rebuild instances.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

data class DubbShow(
    var booStatus: String,
    var bookId: Long? = null,
    var difficulty: String? = null,
    var id: Int = -1,
    var lepActivityInfoId: Int = -1,
    var moduleCode: String? = null,
    var resourceEnName: String? = null,
    var studentGuid: String? = null
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. booStatus is non-null, so a
     * null string at that position throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        // presence flag followed by the value
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(booStatus)
        // Copied to a local so the smart cast to Long holds, since a var property could change
        // between the check and the write.
        val bookId = this.bookId
        if (bookId != null) {
            parcel.writeInt(1)
            parcel.writeLong(bookId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(difficulty)
        parcel.writeInt(id)
        parcel.writeInt(lepActivityInfoId)
        parcel.writeString(moduleCode)
        parcel.writeString(resourceEnName)
        parcel.writeString(studentGuid)
    }

    /**
     * Zero: no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android framework finds it by that field name when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<DubbShow> {
        override fun createFromParcel(parcel: Parcel): DubbShow {
            return DubbShow(parcel)
        }

        override fun newArray(size: Int): Array<DubbShow?> {
            return arrayOfNulls(size)
        }
    }
}
