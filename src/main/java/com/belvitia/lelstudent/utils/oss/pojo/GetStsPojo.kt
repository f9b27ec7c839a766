/*
 * Holds four nullable strings and a nested StsPojo, and flattens them into an Android Parcel and
 * back. writeToParcel and createFromParcel must keep the same order: image_file, video_file, a
 * presence int followed by the StsPojo's own fields, endpoint, bucket.
 */
package com.belvitia.lelstudent.utils.oss.pojo

import android.os.Parcel
import android.os.Parcelable

data class GetStsPojo(
    var image_file: String? = null,
    var video_file: String? = null,
    var sts_msg: StsPojo? = null,
    var endpoint: String? = null,
    var bucket: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image_file)
        parcel.writeString(video_file)
        // A presence flag precedes the nested sts_msg
        val stsMsg = sts_msg
        if (stsMsg != null) {
            parcel.writeInt(1)
            stsMsg.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(endpoint)
        parcel.writeString(bucket)
    }

    companion object CREATOR : Parcelable.Creator<GetStsPojo> {
        override fun createFromParcel(parcel: Parcel): GetStsPojo {
            // Arguments are read in write order; a non-zero flag means StsPojo fields follow,
            // while zero gives null and reads nothing more for it.
            return GetStsPojo(
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) StsPojo.CREATOR.createFromParcel(parcel) else null,
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the Parcelable
         * framework to fill.
         */
        override fun newArray(size: Int): Array<GetStsPojo?> {
            return arrayOfNulls(size)
        }
    }
}
