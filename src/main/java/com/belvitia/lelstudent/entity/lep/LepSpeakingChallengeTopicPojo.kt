/*
 * Describes one topic inside a stage, with optional book info, an icon and its modules, and
 * parcels it so that a stage can carry it. writeToParcel emits a presence flag with MyBook's own
 * parcel data, then the icon, the module count and each module, a flagged status, and finally
 * topicName and type. The private constructor follows that same sequence and hands book and module
 * decoding to their CREATORs.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

import com.belvitia.lelstudent.entity.book.MyBook

import java.io.Serializable

data class LepSpeakingChallengeTopicPojo(
    var bookInfo: MyBook? = null,
    var icon: String? = null,
    var moduleList: ArrayList<LepSpeakingChallengeModulePojo> = arrayListOf(),
    var status: Int? = null,
    var topicName: String? = null,
    var type: Int = 0
) : Parcelable, Serializable {
    class Creator : Parcelable.Creator<LepSpeakingChallengeTopicPojo> {
        override fun createFromParcel(parcel: Parcel) = LepSpeakingChallengeTopicPojo(parcel)

        override fun newArray(size: Int): Array<LepSpeakingChallengeTopicPojo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LepSpeakingChallengeTopicPojo> = Creator()
    }

    /**
     * Kotlin allows the named status argument among positional ones because status stays in its
     * declared position. The reads still follow the written order.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) MyBook.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readInt().let { size ->
            ArrayList<LepSpeakingChallengeModulePojo>(size).apply {
                // Reads as many modules as the count that was written, so a count of 2 yields two
                // modules read back to back.
                var count = size
                while (count != 0) {
                    add(LepSpeakingChallengeModulePojo.CREATOR.createFromParcel(parcel))
                    count--
                }
            }
        },
        status = if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readInt()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 1 flag goes before the book's data so the reader knows MyBook follows. A null bookInfo
        // writes only 0.
        if (bookInfo != null) {
            parcel.writeInt(1)
            bookInfo!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(icon)
        parcel.writeInt(moduleList.size)
        moduleList.forEach {
            it.writeToParcel(parcel, 0)
        }
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(topicName)
        parcel.writeInt(type)
    }
}
