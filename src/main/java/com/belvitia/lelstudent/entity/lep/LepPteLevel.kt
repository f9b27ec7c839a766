/*
 * Describes one exam level with an optional info id, a PDF URL, a local file path and a selection
 * state, and serializes it through an Android Parcel.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

import com.belvitia.lelstudent.entity.spark.SelectInterface

class LepPteLevel(
    var examinationLevel: String = "",
    var infoId: Long? = null,
    var pdfUrl: String = "",
    var pdfLocalPath: String = "",
    override var selected: Boolean
) : Parcelable, SelectInterface {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(examinationLevel)
        // infoId is written as a 0 or 1 presence int followed by a long when present, which
        // matches the conditional readLong in createFromParcel.
        infoId?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(pdfUrl)
        parcel.writeString(pdfLocalPath)
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LepPteLevel> {
        override fun createFromParcel(parcel: Parcel): LepPteLevel {
            return LepPteLevel(
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LepPteLevel?> {
            return arrayOfNulls(size)
        }
    }
}
