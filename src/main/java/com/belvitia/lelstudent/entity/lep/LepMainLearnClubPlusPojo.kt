/*
 * Carries a selectable entry (icon, name, tag id, id string, selected flag) between Android
 * components through a hand-written Parcelable implementation.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable
import com.belvitia.lelstudent.entity.spark.SelectInterface

data class LepMainLearnClubPlusPojo(var icon:String?=null,var name:String?=null,var tagId:Int=-1,var serId:String="",

                                    override var selected:Boolean = false): Parcelable, SelectInterface {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel, and selected is stored
     * as an Int of 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(name)
        parcel.writeInt(tagId)
        parcel.writeString(serId)
        parcel.writeInt(if(selected)1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<LepMainLearnClubPlusPojo> {
        override fun createFromParcel(parcel: Parcel): LepMainLearnClubPlusPojo {
            // Reads the fields back in write order, and any nonzero Int becomes true. serId is
            // asserted non-null, so a parcel holding null in that slot throws.
            return LepMainLearnClubPlusPojo(parcel.readString(), parcel.readString(),parcel.readInt(),parcel.readString()!!,parcel.readInt()!=0)
        }

        override fun newArray(size: Int): Array<LepMainLearnClubPlusPojo?> {
            return arrayOfNulls(size)
        }
    }
}
