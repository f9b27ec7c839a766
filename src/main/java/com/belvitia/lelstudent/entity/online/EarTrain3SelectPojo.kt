/*
 * Carries a named option and its selected state, which comes from SelectInterface, through a
 * Parcel with name written before selected.
 */
package com.belvitia.lelstudent.entity.online

import android.os.Parcel
import android.os.Parcelable
import com.belvitia.lelstudent.entity.spark.SelectInterface

data class EarTrain3SelectPojo(
    var name: String? = null,
    override var selected: Boolean = false
) : Parcelable,SelectInterface {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // selected is stored as 1 or 0, and createFromParcel reads any nonzero int back as true.
        parcel.writeInt(if (selected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<EarTrain3SelectPojo> {
        override fun createFromParcel(parcel: Parcel): EarTrain3SelectPojo {
            return EarTrain3SelectPojo(
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<EarTrain3SelectPojo?> {
            return arrayOfNulls(size)
        }
    }
}
