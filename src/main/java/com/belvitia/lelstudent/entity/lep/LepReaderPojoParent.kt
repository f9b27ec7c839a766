/*
 * Bundles a list of picture-book entries with an optional level id for passing through an Android
 * Parcel. Both the list and the level id are written behind a 1/0 presence flag. The list also
 * carries an element count, and each entry uses LepReaderPojo's own parcel format. Creator reads
 * flags, count and entries back in the same order.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class LepReaderPojoParent(
        var bookList: ArrayList<LepReaderPojo>? = null,
         var levelId: Int? = null
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (bookList != null) {
            parcel.writeInt(1)
            // The count is written before the entries so the reader knows how many LepReaderPojo
            // records to parse.
            parcel.writeInt(bookList!!.size)
            for (lepReaderPojo in bookList!!) {
                lepReaderPojo.writeToParcel(parcel, 0)
            }
        } else
            parcel.writeInt(0)
        if (levelId != null) {
            parcel.writeInt(1)
            parcel.writeInt(levelId!!)
        } else
            parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LepReaderPojoParent> {
        override fun createFromParcel(source: Parcel): LepReaderPojoParent {
            val arrayList: ArrayList<LepReaderPojo>?
            val levelId: Int?
            if (source.readInt() != 0) {
                // A negative count makes the ArrayList constructor throw, while zero yields an
                // empty but non-null list.
                val size = source.readInt()
                arrayList = ArrayList(size)
                var i = size
                // Counts down from size, so for example size 3 parses exactly three consecutive
                // entries.
                while (i != 0) {
                    arrayList.add(LepReaderPojo.CREATOR.createFromParcel(source))
                    i--
                }
            } else {
                arrayList = null
            }
            // The levelId flag sits after the last list entry, so it is only found if every entry
            // consumed exactly its own bytes.
            if (source.readInt() != 0) {
                levelId = source.readInt()
            } else {
                levelId = null
            }
            return LepReaderPojoParent(arrayList, levelId)
        }

        override fun newArray(size: Int): Array<LepReaderPojoParent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LepReaderPojoParent> = LepReaderPojoParent.Creator()
    }
}
