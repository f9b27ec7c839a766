/*
 * Holds one answer entry of a dialogue with its texts, reference data, result code and recording
 * path, and can be passed between Android components as a Parcelable or a Serializable. The parcel
 * constructor reads the fields back in exactly the order writeToParcel writes them.
 */
package com.belvitia.lelstudent.entity.online

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class SitDialogUeChild(
    var answer: String = "",
    var context: String = "",
    var referenceContexts: MutableList<String>? = null,
    var referenceImageUrl: String = "",
    var referenceType: Int = 0,
    var result: Int = -1,
    var recordPath: String = ""
) : Parcelable, Serializable {
    /**
     * The reads must follow the write order one for one; a shifted read takes the wrong value or
     * type. The non-null assertions throw if a string slot holds null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(answer)
        parcel.writeString(context)
        // A null list is written as a null marker, and createStringArrayList then gives back null,
        // so the null survives the round trip.
        parcel.writeStringList(referenceContexts)
        parcel.writeString(referenceImageUrl)
        parcel.writeInt(referenceType)
        parcel.writeInt(result)
        parcel.writeString(recordPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where the Android Parcelable mechanism looks
         * for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SitDialogUeChild> = object : Parcelable.Creator<SitDialogUeChild> {
            override fun createFromParcel(parcel: Parcel): SitDialogUeChild {
                return SitDialogUeChild(parcel)
            }

            override fun newArray(size: Int): Array<SitDialogUeChild?> {
                return arrayOfNulls(size)
            }
        }
    }
}
