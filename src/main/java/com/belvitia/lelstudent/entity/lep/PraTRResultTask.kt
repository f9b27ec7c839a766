/*
 * Wraps a list of PraTRResult records with task-level fields and an isChoose flag so the whole
 * group can pass through a Parcel. writeToParcel and the Parcel constructor share one fixed field
 * order. Each list element is written and read inline by PraTRResult's own parcel code, so any
 * layout change in either class shifts every later field here.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

data class PraTRResultTask(
    var taskList: ArrayList<PraTRResult>? = null,
    var answerImageUrl: String = "",
    var questionNum: String = "",
    var taskName: String = "",
    var taskId: Int? = null,
    var type: Int? = null,
    var isChoose: Boolean = false
): Parcelable {
    /**
     * Reads a flag, then a size and that many results, then three strings, then flag-prefixed
     * taskId and type, and finally isChoose as an int.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            ArrayList<PraTRResult>(size).apply {
                // Each element consumes its own bytes from the shared parcel, so elements must be
                // read one at a time in list order.
                repeat(size) { add(PraTRResult.CREATOR.createFromParcel(parcel)) }
            }
        } else null,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by 1 when present and 0 when null
        val taskList = taskList
        if (taskList != null) {
            parcel.writeInt(1)
            parcel.writeInt(taskList.size)
            for (result in taskList) {
                // Flags 0 is passed to each element, matching how the reader restores them with no
                // extra data.
                result.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(answerImageUrl)
        parcel.writeString(questionNum)
        parcel.writeString(taskName)
        val taskId = taskId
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
        // The Boolean is stored as an int, 1 for true and 0 for false, and the reader treats any
        // nonzero value as true.
        parcel.writeInt(if (isChoose) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PraTRResultTask> {
        override fun createFromParcel(parcel: Parcel): PraTRResultTask {
            return PraTRResultTask(parcel)
        }

        override fun newArray(size: Int): Array<PraTRResultTask?> {
            return arrayOfNulls(size)
        }
    }

}
