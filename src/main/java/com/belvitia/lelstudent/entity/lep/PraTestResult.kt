/*
 * Holds one practice-test result, with paired score and total fields for listening, reading,
 * reading-and-writing and writing, plus status, user and parent fields, and copies it to and from
 * an Android Parcel. writeToParcel and createFromParcel handle all seventeen constructor fields in
 * the same order, so each change must be made in both. Nullable Longs and the nested
 * OsEvaluatingMockTestOut are each preceded by an int flag, 1 when data follows and 0 for null.
 * The nested object writes its own fields through its writeToParcel and is rebuilt by its CREATOR.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

class PraTestResult(
    var createDate: String = "",
    var examinationLevel: String = "",
    var infoId: Long? = null,
    var listeningScore: Float = 0f,
    var listeningTotal: Float = 0f,
    var parentName: String = "",
    var readingAndWritingScore: Float = 0f,
    var readingAndWritingTotal: Float = 0f,
    var readingScore: Float = 0f,
    var readingTotal: Float = 0f,
    var writingScore: Int = 0,
    var writingTotal: Int = 0,
    var osEvaluatingMockTestOut: OsEvaluatingMockTestOut? = null,
    var status: Int = 0,
    var studentGuid: String = "",
    var userName: String = "",
    var parentId: Long? = null
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(createDate)
        parcel.writeString(examinationLevel)

        if (infoId != null) {
            parcel.writeInt(1)
            parcel.writeLong(infoId!!)
        } else {
            parcel.writeInt(0)
        }

        // The Float fields are non-null and are written without flags. parentName sits between the
        // listening and the reading-and-writing values, and the reader must keep that exact
        // position.
        parcel.writeFloat(listeningScore)
        parcel.writeFloat(listeningTotal)
        parcel.writeString(parentName)
        parcel.writeFloat(readingAndWritingScore)
        parcel.writeFloat(readingAndWritingTotal)
        parcel.writeFloat(readingScore)
        parcel.writeFloat(readingTotal)
        // Writing score and total are Ints, not Floats, so they must be read with readInt at the
        // matching position.
        parcel.writeInt(writingScore)
        parcel.writeInt(writingTotal)

        // When the nested object is present, flag 1 is followed directly by all of its fields, so
        // the status int comes only after them.
        if (osEvaluatingMockTestOut != null) {
            parcel.writeInt(1)
            osEvaluatingMockTestOut!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeInt(status)
        parcel.writeString(studentGuid)
        parcel.writeString(userName)

        if (parentId != null) {
            parcel.writeInt(1)
            parcel.writeLong(parentId!!)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PraTestResult> {
        override fun createFromParcel(parcel: Parcel): PraTestResult {
            // Every argument is read by position. A readString that returns null makes its
            // assertion throw. The nested object is built only when its flag is non-zero.
            return PraTestResult(
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) OsEvaluatingMockTestOut.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) parcel.readLong() else null,
            )
        }

        override fun newArray(size: Int): Array<PraTestResult?> {
            return arrayOfNulls(size)
        }
    }

}
