/*
 * Holds an image address, a relation id and a text, and lets them pass between Android components
 * as a Parcelable or through Java serialization.
 */
package com.belvitia.lelstudent.entity.game

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class GameCleaner(
        var imgUrl: String = "",
        var relationId: String = "",
        var context: String = ""
) : Parcelable, Serializable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The three strings are written in constructor order, and createFromParcel reads them back in
     * that same order, so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imgUrl)
        parcel.writeString(relationId)
        parcel.writeString(context)
    }

    class Creator : Parcelable.Creator<GameCleaner> {
        override fun createFromParcel(parcel: Parcel): GameCleaner {
            return GameCleaner(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<GameCleaner?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameCleaner> = Creator()
    }

}
