/*
 * Holds one game item as an answer tag, an int content type and a content string, which can be
 * parcelled in that field order or serialized.
 */
package com.belvitia.lelstudent.entity.game

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

/**
 * 答案tag 类别 context
 */
data class GameSubmarine(
    var answerTag:String="no",
    var contextType:Int=0,
    var context:String=""
):Parcelable, Serializable {
    /**
     * Reads answerTag, contextType and context back in the order writeToParcel writes them; the !!
     * throws if a string slot holds null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(answerTag)
        parcel.writeInt(contextType)
        parcel.writeString(context)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameSubmarine> {
        override fun createFromParcel(parcel: Parcel): GameSubmarine {
            return GameSubmarine(parcel)
        }

        override fun newArray(size: Int): Array<GameSubmarine?> {
            return arrayOfNulls(size)
        }
    }
}
