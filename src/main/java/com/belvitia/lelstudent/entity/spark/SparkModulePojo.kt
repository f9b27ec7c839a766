/*
 * Passes an optional child module and an optional template through a Parcel. writeToParcel writes
 * each field as a 0/1 flag followed by the nested object's own parcel data when present.
 * createFromParcel reads the two flag-and-object pairs in the same order: child first, then
 * template.
 */
package com.belvitia.lelstudent.entity.spark

import android.os.Parcel
import android.os.Parcelable

data class SparkModulePojo(var osChildModule: SparkModuleChildPojo? = null,
                           var templateOut: SparkModuleTemplatePojo? = null) : Parcelable {
    class Creator : Parcelable.Creator<SparkModulePojo> {
        override fun newArray(size: Int): Array<SparkModulePojo?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(`in`: Parcel): SparkModulePojo {
            // Kotlin evaluates arguments left to right, so the child's flag and data are consumed
            // before the template's flag is read.
            return SparkModulePojo(if (`in`.readInt() != 0) SparkModuleChildPojo.CREATOR.createFromParcel(`in`) else null,
                    if (`in`.readInt() != 0) SparkModuleTemplatePojo.CREATOR.createFromParcel(`in`) else null)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // each nullable field: presence flag, then the object itself
        val childModule = osChildModule
        if (childModule != null) {
            parcel.writeInt(1)
            childModule.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        val template = templateOut
        if (template != null) {
            parcel.writeInt(1)
            template.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SparkModulePojo> = SparkModulePojo.Creator()
    }
}
