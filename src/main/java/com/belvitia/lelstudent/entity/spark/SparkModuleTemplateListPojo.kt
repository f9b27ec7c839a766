/*
 * Holds one template item's texts, media URLs and question and selection state, and passes it
 * between Android components either as a Parcel or through Java serialization. The secondary
 * constructor reads fields back in exactly the order writeToParcel writes them, and the CREATOR
 * companion hands that constructor to the Parcelable framework.
 */
package com.belvitia.lelstudent.entity.spark

import android.os.Parcel
import android.os.Parcelable
import com.belvitia.lelstudent.utils.spark.UpLoadLearnInterface
import java.io.Serializable

data class SparkModuleTemplateListPojo(
    var cnName: String = "",
    var enName: String = "",
    var evaluatingText: String = "",
    var context: String = "",
    var audioUrl: String = "",
    var bgImg: String = "",
    var lyricUrl: String = "",
    var videoUrl: String = "",

    override var questionNum: String = "",
    override var selected: Boolean = false,
    override var bookId: Long = 0L,
    override var dataCode: String? = null,
    override var moduleCode: String? = null
) : Parcelable, Serializable, SelectInterface, QuestionInterface, UpLoadLearnInterface {

    /**
     * The first nine reads use !! because those properties are non-null Strings, so writeToParcel
     * never writes null in those slots; dataCode and moduleCode are read as nullable.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Any field added, removed or reordered here must change the same way in the Parcel
     * constructor, or every later value is read into the wrong property.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cnName)
        parcel.writeString(enName)
        parcel.writeString(evaluatingText)
        parcel.writeString(context)
        parcel.writeString(audioUrl)
        parcel.writeString(bgImg)
        parcel.writeString(lyricUrl)
        parcel.writeString(videoUrl)
        parcel.writeString(questionNum)
        // The Boolean goes in as an int, true as 1 and false as 0, and the constructor maps any
        // non-zero value back to true.
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeLong(bookId)
        parcel.writeString(dataCode)
        parcel.writeString(moduleCode)
    }

    /**
     * Returning 0 declares that no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR for the Parcelable framework to find it.
     */
    companion object CREATOR : Parcelable.Creator<SparkModuleTemplateListPojo> {
        override fun createFromParcel(parcel: Parcel): SparkModuleTemplateListPojo {
            return SparkModuleTemplateListPojo(parcel)
        }

        override fun newArray(size: Int): Array<SparkModuleTemplateListPojo?> {
            return arrayOfNulls(size)
        }
    }


}
