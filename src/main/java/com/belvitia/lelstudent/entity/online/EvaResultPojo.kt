/*
 * Holds one evaluation result: its date, level, two score values, optional book and radar lists,
 * and a return URL. It is flattened to a Parcel by hand, so writeToParcel and createFromParcel
 * must keep the same field order. Each list goes as a presence flag, then a count, then each item
 * written by that item's own writeToParcel. Reading mirrors this, so a change on one side must be
 * matched on the other.
 */
package com.belvitia.lelstudent.entity.online

import android.os.Parcel
import android.os.Parcelable
import com.belvitia.lelstudent.entity.book.MyBook
import kotlinx.parcelize.parcelableCreator

data class EvaResultPojo(
    var date: String = "",// 测试时间
    var level: Int = 0,// 等级
    var listeningShield: Int = 0, // 听力-评测值
    var readingShield: Int = 0, //认读-评测值
    var bookList: ArrayList<MyBook>? = null,
    var radarList: ArrayList<RadarList>? = null,
    var returnUrl: String = ""
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeInt(level)
        parcel.writeInt(listeningShield)
        parcel.writeInt(readingShield)
        // A null list writes only 0, while a list of two books writes 1, 2, then both books, so
        // null and empty lists stay distinct after reading.
        bookList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(parcel, 0) }
        } ?: run {
            parcel.writeInt(0)
        }
        radarList?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(parcel, 0) }
        } ?: run {
            parcel.writeInt(0)
        }

        parcel.writeString(returnUrl)
    }

    companion object CREATOR : Parcelable.Creator<EvaResultPojo> {
        override fun createFromParcel(parcel: Parcel): EvaResultPojo {
            // date and returnUrl are always written as non-null Strings, so the !! holds for
            // parcels this class wrote. A parcel with a null in that slot throws here.
            val date = parcel.readString()!!
            val level = parcel.readInt()
            val listeningShield = parcel.readInt()
            val readingShield = parcel.readInt()
            val availableListNull = parcel.readInt()
            val bookList = if (availableListNull != 0) {
                val availableListCount = parcel.readInt()
                val mutableList = mutableListOf<MyBook>()
                repeat(availableListCount) {
                    mutableList.add(MyBook.CREATOR.createFromParcel(parcel))
                }
                ArrayList(mutableList)
            } else null
            val ratrLisyNull = parcel.readInt()
            val radarList = if (ratrLisyNull != 0) {
                val availableListCount = parcel.readInt()
                val mutableList = mutableListOf<RadarList>()
                repeat(availableListCount) {
                    // Radar items are rebuilt through the kotlinx.parcelize creator lookup, not
                    // through a named CREATOR as the books are.
                    mutableList.add(parcelableCreator<RadarList>().createFromParcel(parcel))
                }
                ArrayList(mutableList)
            } else null
            val returnUrl = parcel.readString()!!

            return EvaResultPojo(
                date, level, listeningShield, readingShield, bookList,radarList, returnUrl)
        }

        override fun newArray(size: Int): Array<EvaResultPojo?> {
            return arrayOfNulls(size)
        }
    }
}
