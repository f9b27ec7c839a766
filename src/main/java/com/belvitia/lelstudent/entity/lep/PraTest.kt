/*
 * Holds a practice test's display texts, name, optional parent id and selection state, and makes
 * the entry Parcelable. selected implements SelectInterface's property, so a selection changed
 * elsewhere travels through the parcel as its last int. Read and write orders must match field for
 * field.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable
import com.belvitia.lelstudent.entity.spark.SelectInterface

/**
 * selected has no default value, so every caller must pass it.
 */
class PraTest(
    var levelCn: String = "",
    var skillsCn: String = "",
    var tasksCn: String = "",
    var timeCn: String = "",
    var name: String = "",
    var parentId: Long? = null,
    override var selected: Boolean
) : Parcelable,SelectInterface {
    /**
     * Reads five strings, then a flag int followed by a long only when the flag is nonzero, then
     * selected as an int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readInt() != 0
    ) {
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(levelCn)
        parcel.writeString(skillsCn)
        parcel.writeString(tasksCn)
        parcel.writeString(timeCn)
        parcel.writeString(name)
        // parentId is preceded by 1 when present and 0 when null
        val parentId = parentId
        if (parentId != null) {
            parcel.writeInt(1)
            // For example, parentId 42 writes int 1 then long 42, while null writes int 0 and no
            // long.
            parcel.writeLong(parentId)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PraTest> {
        override fun createFromParcel(parcel: Parcel): PraTest {
            return PraTest(parcel)
        }

        override fun newArray(size: Int): Array<PraTest?> {
            return arrayOfNulls(size)
        }
    }


}
