/*
 * Holds a set of nullable string codes and names, a nullable int, a double and a few int and
 * boolean fields in a mutable data class, and makes it Parcelable so it can be passed between
 * Android components. writeToParcel writes the fields in constructor order, and createFromParcel
 * reads them back in that same order. Adding, removing or reordering a field therefore means
 * changing both methods together. The selected property implements SelectInterface and goes
 * through the parcel like the other fields.
 */
package com.belvitia.lelstudent.entity.spark

import android.os.Parcel
import android.os.Parcelable

data class SparkBookPojo(
    var cnName: String? = null,
    var code: String? = null,
    var dataType: String? = null,
    var enName: String? = null,
    var icon: String? = null,
    var fontColor: String? = null,
    var ftName: String? = null,
    var free: Int? = 0,
    var isSvip: Boolean = false,
    var weekImgUrl: String? = null,
    var lessonCode: String? = null,
    var lessonModuleCode: String? = null,
    var lessonModuleName: String? = null,
    var level: String? = null,
    var moduleType: Int = 0,
    var pcode: String? = null,
    var percent: Double = 0.0,
    var seq: String? = null,
    var templateCode: String? = null,
    override var selected: Boolean = false
) : Parcelable, SelectInterface {
    /**
     * The companion object is named CREATOR so the Android framework finds it as the static
     * CREATOR field that every Parcelable must have.
     */
    companion object CREATOR : Parcelable.Creator<SparkBookPojo> {

        override fun createFromParcel(parcel: Parcel): SparkBookPojo {
            // Arguments are read by position, so their order must match writeToParcel exactly. The
            // inner readInt for free runs only when the preceding flag is nonzero; otherwise free
            // becomes null. Booleans are decoded as true for any nonzero int.
            return SparkBookPojo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SparkBookPojo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cnName)
        parcel.writeString(code)
        parcel.writeString(dataType)
        parcel.writeString(enName)
        parcel.writeString(icon)
        parcel.writeString(fontColor)
        parcel.writeString(ftName)
        // Nullable Int: presence flag followed by the value
        free?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeInt(if (isSvip) 1 else 0)
        parcel.writeString(weekImgUrl)
        parcel.writeString(lessonCode)
        parcel.writeString(lessonModuleCode)
        parcel.writeString(lessonModuleName)
        parcel.writeString(level)
        parcel.writeInt(moduleType)
        parcel.writeString(pcode)
        parcel.writeDouble(percent)
        parcel.writeString(seq)
        parcel.writeString(templateCode)
        parcel.writeInt(if (selected) 1 else 0)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }
}
