/*
 * Holds one game card's audio URL, image URL, relation id and right flag, and passes it between
 * Android components either as a Parcel or by Java serialization.
 */
package com.belvitia.lelstudent.entity.game

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class GameCleanerCard(
    var audioUrl:String="",
    var imgUrl:String="",
    var relationId:String="",
    var right:Boolean=false
):Parcelable, Serializable {
    /**
     * Must read the fields in the order writeToParcel writes them; the !! throws if a string slot
     * holds null, and any nonzero int becomes true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(audioUrl)
        parcel.writeString(imgUrl)
        parcel.writeString(relationId)
        parcel.writeInt(if (right) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GameCleanerCard> {
        override fun createFromParcel(parcel: Parcel): GameCleanerCard {
            return GameCleanerCard(parcel)
        }

        override fun newArray(size: Int): Array<GameCleanerCard?> {
            return arrayOfNulls(size)
        }
    }
}
