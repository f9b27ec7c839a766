/*
 * Holds four nullable strings, writes them to an Android Parcel and reads them back in the same
 * order through CREATOR. Any change to that order must be made in both writeToParcel and
 * createFromParcel, and because GetStsPojo embeds this layout right after its presence flag, its
 * reading shifts too.
 */
package com.belvitia.lelstudent.utils.oss.pojo

import android.os.Parcel
import android.os.Parcelable

data class StsPojo(
    var AccessKeyId: String? = null,
    var AccessKeySecret: String? = null,
    var Expiration: String? = null,
    var SecurityToken: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(AccessKeyId)
        parcel.writeString(AccessKeySecret)
        parcel.writeString(Expiration)
        parcel.writeString(SecurityToken)
    }

    companion object CREATOR : Parcelable.Creator<StsPojo> {
        /**
         * Null fields survive the round trip, since Parcel's writeString and readString both carry
         * null.
         */
        override fun createFromParcel(parcel: Parcel): StsPojo {
            return StsPojo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<StsPojo?> {
            return arrayOfNulls(size)
        }
    }
}
