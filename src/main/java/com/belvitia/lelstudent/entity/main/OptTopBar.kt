/*
 * Holds one top-bar tab entry with three localized names, an id and a tab URL, and implements
 * Parcelable by hand so it can be passed inside a Parcel.
 */
package com.belvitia.lelstudent.entity.main

import android.os.Parcel
import android.os.Parcelable

data class OptTopBar(
    var activityEnName: String,
    var activityFtName: String,
    var activityName: String,
    var id: Int=0,
    var tabUrl:String
):Parcelable{

    /**
     * The write order must match the read order in createFromParcel, because Parcel values are
     * read back by position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(activityEnName)
            writeString(activityFtName)
            writeString(activityName)
            writeInt(id)
            writeString(tabUrl)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OptTopBar> = object : Parcelable.Creator<OptTopBar> {
            // Each readString!! holds because all four strings are non-null properties when
            // written.
            override fun createFromParcel(source: Parcel): OptTopBar = OptTopBar(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readString()!!
            )

            override fun newArray(size: Int): Array<OptTopBar?> {
                return arrayOfNulls(size)
            }
        }
    }
}
