/*
 * Carries a list of MyBook plus two strings, and flattens them to a Parcel and back. writeToParcel
 * and createFromParcel must use the same order: count, each book, bookVersion, memberType.
 */
package com.belvitia.lelstudent.entity.book

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class MyBookResource(
    var bookResourceList: MutableList<MyBook> = mutableListOf(),
    var bookVersion: String = "",
    var memberType: String = ""
) : Parcelable, Serializable {
    companion object CREATOR : Parcelable.Creator<MyBookResource> {
        override fun createFromParcel(parcel: Parcel): MyBookResource {
            // Count written by writeToParcel, followed by each book
            var size = parcel.readInt()
            val bookResourceList = ArrayList<MyBook>(size)
            while (size != 0) {
                bookResourceList.add(MyBook.CREATOR.createFromParcel(parcel))
                size--
            }
            return MyBookResource(
                bookResourceList,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MyBookResource?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bookResourceList.size)
        bookResourceList.forEach {
            // Each book writes itself inline, so createFromParcel can read it back in sequence
            // with MyBook.CREATOR.
            it.writeToParcel(parcel, 0)
        }
        parcel.writeString(bookVersion)
        parcel.writeString(memberType)
    }
}
