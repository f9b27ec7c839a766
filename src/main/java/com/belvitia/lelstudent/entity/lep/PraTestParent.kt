/*
 * Groups an optional list of PraTestChild entries with an optional PraTestOut. It parcels them by
 * calling each nested type's own writer and creator rather than treating them as Parcelables. Each
 * part is preceded by an int flag, so null survives the round trip. The list also records its
 * size, so the reader knows how many children to rebuild.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

class PraTestParent(
    var list: ArrayList<PraTestChild>? = null,
    var out: PraTestOut? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        // For example, two children write 1, then 2, then each child's fields in turn. A null list
        // writes just 0, which the reader turns back into null and not into an empty list.
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list!!.size)
            list!!.forEach {
                // Children are written inline, so the reader must call
                // PraTestChild.createFromParcel directly the same number of times.
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        if (out != null) {
            parcel.writeInt(1)
            out!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PraTestParent> {
        override fun createFromParcel(parcel: Parcel): PraTestParent {
            var children: ArrayList<PraTestChild>? = null
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                children = arrayListOf()
                // Counts down from the stored size, and a size of 0 yields an empty list.
                while (size != 0) {
                    children.add(PraTestChild.createFromParcel(parcel))
                    size--
                }
            }

            var testOut: PraTestOut? = null
            if (parcel.readInt() != 0) {
                testOut = PraTestOut.createFromParcel(parcel)
            }

            return PraTestParent(
                children,
                testOut
            )
        }

        override fun newArray(size: Int): Array<PraTestParent?> {
            return arrayOfNulls(size)
        }
    }

}
