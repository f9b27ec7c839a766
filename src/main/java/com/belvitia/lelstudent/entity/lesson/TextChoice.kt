/*
 * Holds one choice question's topic answer, correct answer, optional score, the user's answer and
 * a result, and passes it between Android components as a Parcelable. The Parcel constructor must
 * read fields in the same order writeToParcel writes them, and the nullable score travels as a
 * presence flag and then the value.
 */
package com.belvitia.lelstudent.entity.lesson

import android.os.Parcel
import android.os.Parcelable

data class TextChoice(
    var choiceTopicAnswer: String = "",
    var correctAnswer: String = "",
    var questionScore: Int? = null,
    var userAnswer: String = "",
    var result: Int = 0
) : Parcelable {
    /**
     * Each readString result is asserted non-null, which holds because all the String fields are
     * non-null when written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        // a non-zero flag precedes a present score
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(choiceTopicAnswer)
        parcel.writeString(correctAnswer)
        val score = questionScore
        // A score of 5 writes 1 and then 5, while null writes only 0, so the reader reads no value
        // after it.
        if (score != null) {
            parcel.writeInt(1)
            parcel.writeInt(score)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(userAnswer)
        parcel.writeInt(result)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TextChoice> {
        override fun createFromParcel(parcel: Parcel): TextChoice {
            return TextChoice(parcel)
        }

        override fun newArray(size: Int): Array<TextChoice?> {
            return arrayOfNulls(size)
        }
    }
}
