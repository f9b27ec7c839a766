/*
 * Holds one interaction record (date, id, like flag and count, student name, plus a nested list of
 * child items) and passes it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, with the list written first as a
 * presence flag, a count, then each item.
 */
package com.belvitia.lelstudent.entity.spark

import android.os.Parcel
import android.os.Parcelable

data class SparkPersonalInteractPojo(
        /**
         * 子评父列表
         */
        var childOutList: ArrayList<SparkPersonalInteractChildOutListPojo>? = null,
        /**
         * 评论时间
         */
        var createDate: String? = null,
        /**
         * 互动记录id
         */
        var interactId: Long = 0,
        /**
         * 是否点赞
         */
        var isMyLike:Int = 0,
        /**
         * 点赞数
         */
        var likeNum:Int = 0,
        /**
         * 同学名称
         */
        var studentName: String? = null,
        ) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 1 or 0 records whether the list exists, so null stays distinct from an empty
        // list after the round trip; two items write 1, then 2, then both items.
        if (childOutList != null) {
            parcel.writeInt(1)
            parcel.writeInt(childOutList!!.size)
            for (value1 in childOutList!!) {
                value1.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // These writes must match the constructor's read order exactly, or each later field is
        // read from the wrong position.
        parcel.writeString(createDate)
        parcel.writeLong(interactId)
        parcel.writeInt(isMyLike)
        parcel.writeInt(likeNum)
        parcel.writeString(studentName)
    }

    constructor(parcel: Parcel) : this(
        childOutList = if (parcel.readInt() != 0) {
            // Reads the count written after the flag, then decodes that many child items through
            // the child type's CREATOR.
            parcel.readInt().let { size ->
                ArrayList<SparkPersonalInteractChildOutListPojo>(size).apply {
                    repeat(size) {
                        add(SparkPersonalInteractChildOutListPojo.CREATOR.createFromParcel(parcel))
                    }
                }
            }
        } else {
            null
        },
        createDate = parcel.readString(),
        interactId = parcel.readLong(),
        isMyLike = parcel.readInt(),
        likeNum = parcel.readInt(),
        studentName = parcel.readString()
    )

    companion object CREATOR : Parcelable.Creator<SparkPersonalInteractPojo> {
        override fun createFromParcel(parcel: Parcel): SparkPersonalInteractPojo {
            return SparkPersonalInteractPojo(parcel)
        }

        override fun newArray(size: Int): Array<SparkPersonalInteractPojo?> {
            return arrayOfNulls(size)
        }
    }

}
