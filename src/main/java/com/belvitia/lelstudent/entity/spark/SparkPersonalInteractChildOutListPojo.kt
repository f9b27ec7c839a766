/*
 * Carries a material URL and an integer osType, written to a Parcel as one nullable string
 * followed by one int.
 */
package com.belvitia.lelstudent.entity.spark

import android.os.Parcel
import android.os.Parcelable

data class SparkPersonalInteractChildOutListPojo(
    var materialUrl: String? = null,
    var osType: Int = 0
) : Parcelable {
    /**
     * Reads the values in write order; materialUrl may come back null because it is read without a
     * non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(materialUrl)
        parcel.writeInt(osType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework finds the creator through the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<SparkPersonalInteractChildOutListPojo> {
        override fun createFromParcel(parcel: Parcel): SparkPersonalInteractChildOutListPojo {
            return SparkPersonalInteractChildOutListPojo(parcel)
        }

        override fun newArray(size: Int): Array<SparkPersonalInteractChildOutListPojo?> {
            return arrayOfNulls(size)
        }
    }

}
