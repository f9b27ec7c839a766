/*
 * Carries a purchase order's book type, id, subject and amount through a Parcel. writeToParcel
 * writes the four fields in a fixed order, and CREATOR reads them back in that same order.
 */
package com.belvitia.lelstudent.entity.online

import android.os.Parcel
import android.os.Parcelable

data class BuyOrderInfo(
    var bookType: Int? = null,
    var orderId: String? = null,
    var subject: String? = null,
    var totalAmount: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable Int needs a presence flag first: bookType 3 writes 1 then 3, while null
        // writes only 0, so the reader knows whether a value follows.
        parcel.writeInt(bookType.let { if (it != null) 1 else 0 })
        bookType?.let { parcel.writeInt(it) }

        parcel.writeString(orderId)
        parcel.writeString(subject)
        parcel.writeString(totalAmount)
    }

    companion object CREATOR : Parcelable.Creator<BuyOrderInfo> {
        override fun createFromParcel(parcel: Parcel): BuyOrderInfo {
            return BuyOrderInfo(
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BuyOrderInfo?> {
            return arrayOfNulls(size)
        }
    }
}
