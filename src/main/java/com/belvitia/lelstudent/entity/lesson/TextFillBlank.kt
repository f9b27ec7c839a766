/*
 * Carries one fill-in-the-blank entry: its question index, text, result and a sub-result that
 * defaults to -1. It is both Serializable and Parcelable, so it can go into an Intent or Bundle
 * either way.
 */
package com.belvitia.lelstudent.entity.lesson

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class TextFillBlank(
    var questionIndex: Int = 0,
    var text: String = "",
    var result: Int = 0,
    var subResult: Int = -1
) : Serializable, Parcelable {
    /**
     * Reads int, string, int, int in writeToParcel's order; changing one side alone shifts every
     * later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(questionIndex)
        parcel.writeString(text)
        parcel.writeInt(result)
        parcel.writeInt(subResult)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextFillBlank> {
        override fun createFromParcel(parcel: Parcel): TextFillBlank {
            return TextFillBlank(parcel)
        }

        override fun newArray(size: Int): Array<TextFillBlank?> {
            return arrayOfNulls(size)
        }
    }
}
