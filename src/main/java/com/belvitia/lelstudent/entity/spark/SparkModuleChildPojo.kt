/*
 * Flattens a module's code, type, name and work id into a Parcel and back. writeToParcel writes
 * string, int, string, string, and createFromParcel reads them in that exact order. Reordering one
 * side alone would shift every value into the wrong field.
 */
package com.belvitia.lelstudent.entity.spark

import android.os.Parcel
import android.os.Parcelable

/**
 * Description:信息模块
 * @param moduleCode 模块code
 * @param moduleType 模块类型
 * @param name  模块名称
 * @param workId 作品id
 */
data class SparkModuleChildPojo(var moduleCode: String? = null,
                                var moduleType: Int = 0, var name: String? = null,
                                var workId: String? = null) : Parcelable {
    class Creator : Parcelable.Creator<SparkModuleChildPojo> {
        override fun newArray(size: Int): Array<SparkModuleChildPojo?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(`in`: Parcel): SparkModuleChildPojo {
            // The argument order matches the write order in writeToParcel. A null string written
            // there comes back as null.
            return SparkModuleChildPojo(`in`.readString(), `in`.readInt(), `in`.readString(), `in`.readString())
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(moduleCode)
        parcel.writeInt(moduleType)
        parcel.writeString(name)
        parcel.writeString(workId)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SparkModuleChildPojo> = SparkModuleChildPojo.Creator()
    }
}
