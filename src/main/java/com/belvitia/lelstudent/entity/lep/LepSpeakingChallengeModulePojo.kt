/*
 * Holds one speaking-challenge module record and copies it to and from an Android Parcel field by
 * field. A Parcel carries no field names, so writeToParcel and the private Parcel constructor must
 * handle the ten fields in the same order and with the same types. The nested Creator, exposed as
 * CREATOR, rebuilds instances for the platform and for the enclosing topic class.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class LepSpeakingChallengeModulePojo(
    var contentId: Int = 0,
    var dataType: Int = 0,
    var free: Int = 0,
    var icon: String? = null,
    var moduleCode: String? = null,
    var moduleId: Int = 0,
    var moduleName: String? = null,
    var stageId: Int = 0,
    var status: Int = 0,
    var unitId: String = ""
) : Parcelable, Serializable {
    class Creator : Parcelable.Creator<LepSpeakingChallengeModulePojo> {
        override fun createFromParcel(parcel: Parcel) = LepSpeakingChallengeModulePojo(parcel)

        override fun newArray(size: Int): Array<LepSpeakingChallengeModulePojo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LepSpeakingChallengeModulePojo> = Creator()
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. unitId is declared
     * non-null, so its read, the last one, is asserted with !!.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(contentId)
        parcel.writeInt(dataType)
        parcel.writeInt(free)
        parcel.writeString(icon)
        parcel.writeString(moduleCode)
        parcel.writeInt(moduleId)
        parcel.writeString(moduleName)
        parcel.writeInt(stageId)
        parcel.writeInt(status)
        parcel.writeString(unitId)
    }
}
