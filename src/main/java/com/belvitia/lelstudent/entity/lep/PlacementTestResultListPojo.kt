/*
 * Holds one placement test result row, with level, accuracy and GSE data, and passes it between
 * Android components as a Parcel.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

data class PlacementTestResultListPojo(
    var level : Int = 0,                //等级
    var levelId : Int = 0,              //等级ID
    var percentage : Float = 0f,        //等级对应准确率
    var gseMsg : String = "",           //GSE 等级信息
    var gse : String = "",              //GSE 值
    var type : Int = 0
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A Parcel stores no field names, so this sequence of int, int, float, string, string, int
     * must match createFromParcel exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(level)
        dest.writeInt(levelId)
        dest.writeFloat(percentage)
        dest.writeString(gseMsg)
        dest.writeString(gse)
        dest.writeInt(type)
    }

    companion object CREATOR : Parcelable.Creator<PlacementTestResultListPojo> {
        override fun createFromParcel(parcel: Parcel): PlacementTestResultListPojo {
            return PlacementTestResultListPojo(
                level = parcel.readInt(),
                levelId = parcel.readInt(),
                percentage = parcel.readFloat(),
                gseMsg = parcel.readString()!!,
                gse = parcel.readString()!!,
                type = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PlacementTestResultListPojo?> {
            return arrayOfNulls(size)
        }
    }

}
