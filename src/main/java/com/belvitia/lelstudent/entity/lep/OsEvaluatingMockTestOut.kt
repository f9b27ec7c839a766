/*
 * Carries a list of PraTRResult entries and three integer counts between Android components as a
 * Parcel. writeToParcel and createFromParcel must handle the fields in the same order.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

class OsEvaluatingMockTestOut (
    var result : ArrayList<PraTRResult>? = null,
    var zero : Int = 0,
    var correct : Int = 0,
    var mistakes : Int = 0
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 1 or 0 marks whether the list exists, so a null list stays null after the
        // round trip.
        if (result != null) {
            dest.writeInt(1)
            dest.writeInt(result!!.size)
            // Each element writes itself in turn, so the reader must call PraTRResult's CREATOR
            // the same number of times.
            for (i in result!!) {
                i.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(zero)
        dest.writeInt(correct)
        dest.writeInt(mistakes)
    }

    companion object CREATOR : Parcelable.Creator<OsEvaluatingMockTestOut> {
        override fun createFromParcel(parcel: Parcel): OsEvaluatingMockTestOut {
            // Named arguments are evaluated left to right, so the list is read before zero,
            // correct and mistakes, matching the write order.
            return OsEvaluatingMockTestOut(result = parcel.run {
                if(readInt() != 0) {
                    var size = readInt()
                    val resultList = ArrayList<PraTRResult>(size)
                    // The loop counts size down to zero, so a size of 2 reads two elements and a
                    // size of 0 gives an empty list.
                    while (size != 0) {
                        resultList.add(PraTRResult.CREATOR.createFromParcel(this))
                        size--
                    }
                    resultList
                } else {
                    null
                }
            }, zero = parcel.readInt(), correct = parcel.readInt(), mistakes = parcel.readInt())
        }

        override fun newArray(size: Int): Array<OsEvaluatingMockTestOut?> {
            return arrayOfNulls(size)
        }

    }

}
