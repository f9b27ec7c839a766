/*
 * Holds one dialogue step with its audio, text, background, help audio, animation URLs, an
 * optional nested answer and a playing flag. It is parcelled field by field, and the nested answer
 * is written into the same parcel behind a presence flag.
 */
package com.belvitia.lelstudent.entity.online

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class SitDialogue(
    var audioUrl: String = "",
    var context: String = "",
    var bgImg:String="",
    var helpAudioUrl:String="",
    var gifUrl:String="",
    var dialogueAnswerOut: SitDialogUeChild? = null,
    var playing:Boolean=false,
) : Parcelable, Serializable {
    /**
     * Reads in the same order writeToParcel writes. The int read just before the nested answer
     * decides whether that answer is read or left null.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        if (source.readInt() != 0)
            SitDialogUeChild.CREATOR.createFromParcel(source)
        else null,
        source.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(audioUrl)
        writeString(context)
        writeString(bgImg)
        writeString(helpAudioUrl)
        writeString(gifUrl)
        // Writes 1 and then the nested fields when an answer exists, or only 0 when it does not,
        // so the reader knows whether to parse a nested object.
        if (dialogueAnswerOut != null) {
            writeInt(1)
            dialogueAnswerOut!!.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
        // Parcel has no boolean write here, so true is stored as 1 and false as 0. The reader
        // treats any non-zero value as true.
        writeInt(if (playing) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SitDialogue> = object : Parcelable.Creator<SitDialogue> {
            override fun createFromParcel(source: Parcel): SitDialogue = SitDialogue(source)
            override fun newArray(size: Int): Array<SitDialogue?> = arrayOfNulls(size)
        }
    }
}
