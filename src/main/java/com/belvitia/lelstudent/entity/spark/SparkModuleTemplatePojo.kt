/*
 * Groups a template's guide video URL, module code and template code with an optional list of
 * SparkModuleTemplateListPojo items. To parcel the list, it delegates each item to that class's
 * own writeToParcel and CREATOR.
 */
package com.belvitia.lelstudent.entity.spark

import android.os.Parcel
import android.os.Parcelable

data class SparkModuleTemplatePojo(
    var guideVideoUrl: String? = null,
    var list: ArrayList<SparkModuleTemplateListPojo>? = null,
    var moduleCode: String? = null,
    var templateCode: String? = null
) : Parcelable {
    /**
     * Reads guideVideoUrl, then the list, moduleCode and templateCode, in the same order that
     * writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        // presence flag, then size, then each item
        if (parcel.readInt() != 0) {
            // For example, a two-item list is written as 1, then 2, then two item blocks, so this
            // reads size 2 and calls createFromParcel twice.
            val size = parcel.readInt()
            val items = ArrayList<SparkModuleTemplateListPojo>(size)
            repeat(size) {
                items.add(SparkModuleTemplateListPojo.CREATOR.createFromParcel(parcel))
            }
            items
        } else {
            null
        },
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guideVideoUrl)
        // The local copy lets the mutable var be smart-cast to non-null inside the branch.
        val list = this.list
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (pojo in list) {
                pojo.writeToParcel(parcel, 0)
            }
        } else {
            // A null list writes only the flag 0 with no size, so it reads back as null, while an
            // empty list writes 1 and 0 and reads back as an empty list.
            parcel.writeInt(0)
        }
        parcel.writeString(moduleCode)
        parcel.writeString(templateCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SparkModuleTemplatePojo> {
        override fun createFromParcel(parcel: Parcel): SparkModuleTemplatePojo {
            return SparkModuleTemplatePojo(parcel)
        }

        override fun newArray(size: Int): Array<SparkModuleTemplatePojo?> {
            return arrayOfNulls(size)
        }
    }

}
