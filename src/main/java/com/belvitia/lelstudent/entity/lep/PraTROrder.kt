/*
 * Pairs a nullable Int result (default -1) with an order string. It is parcelled as a presence
 * flag, then the value when present, then the string.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

data class PraTROrder(
    var result :Int?=-1,
    var order :String=""
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The inner writeInt(1) runs while the argument is being evaluated, so the flag lands
        // before the value. A result of 3 becomes 1, 3, and null becomes 0.
        parcel.writeInt(if(result!=null) {
            parcel.writeInt(1)
            result!!
        }else 0)
        parcel.writeString(order)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PraTROrder> = object : Parcelable.Creator<PraTROrder> {
            // Kotlin evaluates arguments left to right, so the flag and optional value are read
            // before the string.
            override fun createFromParcel(source: Parcel): PraTROrder = PraTROrder(
                if(source.readInt()!=0) source.readInt() else null,
                source.readString()!!
            )
            override fun newArray(size: Int): Array<PraTROrder?> = arrayOfNulls(size)
        }
    }
}
