/*
 * Carries a book SKU's type code (default -1) and current price between Android components by
 * flattening them into a Parcel as an int and then a double. It is also Serializable.
 */
package com.belvitia.lelstudent.entity.lib

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

//书籍的Sku的详情信息
class ChildSkuList(
    var bookType: Int = -1,

    var currentPrice: Double = 0.00
) : Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bookType)
        parcel.writeDouble(currentPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChildSkuList> {
        override fun createFromParcel(parcel: Parcel): ChildSkuList {
            // Reads the int and then the double, in the order writeToParcel wrote them; reading in
            // any other order would shift the values.
            return ChildSkuList(parcel.readInt(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<ChildSkuList?> {
            return arrayOfNulls(size)
        }
    }
}
