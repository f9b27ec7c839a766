/*
 * Carries one task result across Android Parcel boundaries: a single answer, an optional list of
 * answers, an image URL, a question number, a task name and an optional task id and type. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, and CREATOR
 * hands each parcel to that constructor. Adding or reordering a field means changing both sides
 * together.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

data class PraTRResult(
    var answer: PraTRAnswer? = null,
    var answerList: ArrayList<PraTRAnswer>? = null,
    var answerImageUrl: String = "",
    var questionNum: String = "",
    var taskName: String = "",
    var taskId: Int? = null,
    var type: Int? = null
): Parcelable {
    /**
     * Reads in write order: flag then answer, flag then size and that many answers, three strings,
     * then flag-prefixed taskId and type; a list written with size 0 comes back empty, not null.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) PraTRAnswer.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) {
            // The count is read only after a nonzero flag, because writeToParcel writes the size
            // right after the 1.
            val size = parcel.readInt()
            ArrayList<PraTRAnswer>(size).apply {
                repeat(size) { add(PraTRAnswer.CREATOR.createFromParcel(parcel)) }
            }
        } else null,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by 1 when present and 0 when null
        val answer = answer
        if (answer != null) {
            parcel.writeInt(1)
            // The nested answer is written inline with flags 0, so the reader must call
            // PraTRAnswer.CREATOR at this same position.
            answer.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val answerList = answerList
        if (answerList != null) {
            parcel.writeInt(1)
            parcel.writeInt(answerList.size)
            for (item in answerList) {
                item.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // These strings get no presence flag because the properties are non-null, which the
        // reader's !! relies on.
        parcel.writeString(answerImageUrl)
        parcel.writeString(questionNum)
        parcel.writeString(taskName)
        val taskId = taskId
        // For example, taskId 5 writes int 1 then int 5, while null writes only int 0.
        if (taskId != null) {
            parcel.writeInt(1)
            parcel.writeInt(taskId)
        } else {
            parcel.writeInt(0)
        }
        val type = type
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeInt(type)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR as Android's Parcelable contract expects; newArray returns arrays filled with
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<PraTRResult> {
        override fun createFromParcel(parcel: Parcel): PraTRResult {
            return PraTRResult(parcel)
        }

        override fun newArray(size: Int): Array<PraTRResult?> {
            return arrayOfNulls(size)
        }
    }

}
