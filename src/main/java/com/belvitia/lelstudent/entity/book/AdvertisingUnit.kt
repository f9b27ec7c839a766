/*
 * Holds one advertising unit's titles, codes, link, icon and video fields, and lets it travel
 * between Android components either by Parcel or by Java serialization. writeToParcel writes the
 * thirteen fields in declaration order, and the nested Creator reads them back in that same order,
 * so the two must always change together.
 */
package com.belvitia.lelstudent.entity.book

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class AdvertisingUnit(
    var firstTitle: String,
    var moduleCode: String,
    var modules: String,
    var redirectUrl: String,    //  :   机构h5地址
    var secondTitle: String,
    var templateCodevar: String,
    var unitIcon: String,    //   : 图片地址
    var redirectType: Int,
    var unitIconType: Int,
    var unitId: String,
    var unitTypeName: String,
    var videoSeconds: String,  //  :  视频时长
    var videoUrl: String    //  :   视频地址
): Parcelable,Serializable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Eleven strings and two ints go out in constructor order. Moving or adding a write here
     * without the same change in createFromParcel shifts every later read onto the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstTitle)
        dest.writeString(moduleCode)
        dest.writeString(modules)
        dest.writeString(redirectUrl)
        dest.writeString(secondTitle)
        dest.writeString(templateCodevar)
        dest.writeString(unitIcon)
        dest.writeInt(redirectType)
        dest.writeInt(unitIconType)
        dest.writeString(unitId)
        dest.writeString(unitTypeName)
        dest.writeString(videoSeconds)
        dest.writeString(videoUrl)
    }

    class Creator : Parcelable.Creator<AdvertisingUnit> {
        /**
         * Each !! turns a null string into a NullPointerException, so every string field must be
         * non-null when it is written.
         */
        override fun createFromParcel(parcel: Parcel): AdvertisingUnit {
            return AdvertisingUnit (
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AdvertisingUnit?> {
            return arrayOfNulls(size)
        }

    }
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<AdvertisingUnit> = Creator()
    }
}
