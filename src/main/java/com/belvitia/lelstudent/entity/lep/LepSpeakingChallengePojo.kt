/*
 * Models one stage of the speaking challenge with its topics and copies it through an Android
 * Parcel. writeToParcel writes the scalar fields, then a count followed by each topic's own parcel
 * form, and then two nullable Ints. The private constructor reads everything back in the same
 * sequence and hands the rebuilding of each topic to the topic's CREATOR.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class LepSpeakingChallengePojo(
    var stageId: Int = 0,
    var stageName: String? = null,
    var status: Int = 0,
    var topicList: ArrayList<LepSpeakingChallengeTopicPojo> = arrayListOf(),
    var levelId: Int? = null,
    var free: Int? = null,
) : Parcelable, Serializable {
    class Creator : Parcelable.Creator<LepSpeakingChallengePojo> {
        override fun createFromParcel(parcel: Parcel) = LepSpeakingChallengePojo(parcel)

        override fun newArray(size: Int): Array<LepSpeakingChallengePojo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LepSpeakingChallengePojo> = Creator()
    }

    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt().let { size ->
            ArrayList<LepSpeakingChallengeTopicPojo>(size).apply {
                // Runs once per written count, so a count of 3 reads three topic entries back to
                // back, in the order they were written.
                var count = size
                while (count != 0) {
                    add(LepSpeakingChallengeTopicPojo.CREATOR.createFromParcel(parcel))
                    count--
                }
            }
        },
        levelId = if (parcel.readInt() != 0) parcel.readInt() else null,
        free = if (parcel.readInt() != 0) parcel.readInt() else null,
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(stageId)
        parcel.writeString(stageName)
        parcel.writeInt(status)
        parcel.writeInt(topicList.size)
        topicList.forEach {
            it.writeToParcel(parcel, 0)
        }
        // Each nullable Int is written as a flag, followed by the value only when one is present.
        // A null writes just 0, while 5 writes 1 and then 5. The constructor reads the flag and
        // reads a second Int only when the flag is non-zero.
        if (levelId != null) {
            parcel.writeInt(1)
            parcel.writeInt(levelId!!)
        } else {
            parcel.writeInt(0)
        }
        if (free != null) {
            parcel.writeInt(1)
            parcel.writeInt(free!!)
        } else {
            parcel.writeInt(0)
        }
    }
}
