/*
 * Holds one picture-book entry and lets it travel through an Android Parcel, alongside a check of
 * whether access to it is limited. writeToParcel and Creator.createFromParcel handle the fields in
 * the same fixed order, and the static CREATOR exposes the Creator to the platform. Each nullable
 * Int and the nested MyBook is preceded by a 1/0 presence flag, so the reader knows whether a
 * value follows. intoLimit reads the current user from the MyApplication singleton rather than
 * from this object.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.entity.book.MyBook

//lel绘本的数据模型
data class LepReaderPojo(
        var resourceName: String? = null,
        var resourceFtName: String? = null,
        var resourceEnName: String? = null,
        var free: Int? = null,
        var lastReading: Int = 0,
        var recommended: Int = 0,
        var sVipStatus: Int = 0,
        var vipStatus: Int = 0,
        var seriesId: Long = 0,
        var tagLevelId: Long = 0,
        var bookId: Long = -1,
        var newTag: Int? = null,
        var apiUrl: Int = -1,
        var lessonCode: String? = null,
        var weekImgUrl: String? = null,
        var bookInfo: MyBook? = null

) : Parcelable {

    //再次确认是否拥有绘本
    fun intoLimit(): Boolean {
        // free counts only when it is exactly 1; null or any other value falls through to the
        // membership check.
        val onSale = free != null && free == 1
        val member = MyApplication.getInstance().pUserInfo?.isMember == 1
        // Returns true only when both tests fail: for example free = 0 and a user whose isMember
        // is 2 (or no user at all) gives true, while free = 1 or isMember = 1 gives false.
        return !(onSale || member)
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeString(resourceName)
        parcel.writeString(resourceFtName)
        parcel.writeString(resourceEnName)
        // A flag of 1 means the Int follows and a flag of 0 means nothing follows, which is how
        // null survives the round trip.
        if (free != null) {
            parcel.writeInt(1)
            parcel.writeInt(free!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(lastReading)
        parcel.writeInt(recommended)
        parcel.writeInt(sVipStatus)
        parcel.writeInt(vipStatus)
        parcel.writeLong(seriesId)
        parcel.writeLong(tagLevelId)
        parcel.writeLong(bookId)
        if (newTag != null) {
            parcel.writeInt(1)
            parcel.writeInt(newTag!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(apiUrl)
        parcel.writeString(lessonCode)
        parcel.writeString(weekImgUrl)
        // The nested book writes its own fields inline after the flag, so the reader must hand the
        // Parcel to MyBook.CREATOR at this same position.
        if (bookInfo != null) {
            parcel.writeInt(1)
            bookInfo!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LepReaderPojo> {
        /**
         * Reads must follow writeToParcel's order exactly; any reordering or added field on one
         * side shifts every value after it.
         */
        override fun createFromParcel(`in`: Parcel) = LepReaderPojo(
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                if (`in`.readInt() != 0) `in`.readInt() else null,
                `in`.readInt(),
                `in`.readInt(),
                `in`.readInt(),
                `in`.readInt(),
                `in`.readLong(),
                `in`.readLong(),
                `in`.readLong(),
                if (`in`.readInt() != 0) `in` .readInt() else null,
                `in`.readInt(),
                `in`.readString(),
                `in`.readString(),
                if (`in`.readInt() != 0) MyBook.CREATOR.createFromParcel(`in`) else null
        )


        override fun newArray(size: Int): Array<LepReaderPojo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LepReaderPojo> = LepReaderPojo.Creator()
    }


}
