/*
 * Carries a list of interaction records plus one optional record through an Android Parcel.
 * writeToParcel writes the list size, then each element, then a 0/1 flag and the optional record.
 * Creator.createFromParcel reads these back in the same order, so the two methods must change
 * together.
 */
package com.belvitia.lelstudent.entity.spark

import android.os.Parcel
import android.os.Parcelable

data class SparkInteractPojo(var classInteractMaterialList: ArrayList<SparkPersonalInteractPojo> = arrayListOf<SparkPersonalInteractPojo>(),
                             var myOsInteract: SparkPersonalInteractPojo? = null) : Parcelable {
    class Creator : Parcelable.Creator<SparkInteractPojo> {
        override fun createFromParcel(`in`: Parcel): SparkInteractPojo {
            var size = `in`.readInt()
            val classInteractMaterialList_tmp = ArrayList<SparkPersonalInteractPojo>(size)
            // Counts down from the size written first. For example, 3 reads three elements, while
            // 0 skips the loop and leaves an empty list.
            while (size != 0) {
                classInteractMaterialList_tmp.add(SparkPersonalInteractPojo.CREATOR.createFromParcel(`in`))
                size--
            }
            return SparkInteractPojo(
                    classInteractMaterialList_tmp,
                    if (`in`.readInt() != 0) SparkPersonalInteractPojo.CREATOR.createFromParcel(`in`) else null)
        }

        override fun newArray(size: Int): Array<SparkInteractPojo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(classInteractMaterialList.size)
        for (pojo in classInteractMaterialList) {
            pojo.writeToParcel(parcel, 0)
        }
        // presence flag, then the object itself
        val osInteract = myOsInteract
        if (osInteract != null) {
            parcel.writeInt(1)
            osInteract.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SparkInteractPojo> = SparkInteractPojo.Creator()
    }
}
