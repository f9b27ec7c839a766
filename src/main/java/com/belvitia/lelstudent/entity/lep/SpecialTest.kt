/*
 * Describes a task with its name, title, optional parent id, url, a list of PraTestChild groups
 * and a selection state shared through SelectInterface, and parcels all of it. The list and
 * parentId are each preceded by a 1 or 0 presence flag. CREATOR must read the fields in the same
 * order they are written.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable
import com.belvitia.lelstudent.entity.spark.SelectInterface

/**
 * selected has no default, so every constructor call, including the one in createFromParcel, must
 * pass it.
 */
data class SpecialTest(
    //对象列表
    var groupList:ArrayList<PraTestChild> ?= null,
    //任务名字
    var taskName:String = "",
    //任务标题
    var taskTitle:String = "",
    //父任务id
    var parentId:Long? = null,
    var url:String = "",
    override var selected: Boolean

    ) : Parcelable,SelectInterface{
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        if (groupList != null){
            parcel.writeInt(1)
            parcel.writeInt(groupList!!.size)
            for (item in groupList!!.iterator()) {
                item.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(taskName)
        parcel.writeString(taskTitle)
        // The flag comes before the long, so a null parentId writes only 0 and is read back as
        // null rather than as 0.
        if (parentId != null){
            parcel.writeInt(1)
            parcel.writeLong(parentId!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(url)
        parcel.writeInt(if (selected) 1 else 0)
    }
    override fun describeContents(): Int {
        return 0
    }
    class Creator : Parcelable.Creator<SpecialTest> {
        override fun createFromParcel(`in`: Parcel): SpecialTest {
            var groupList:ArrayList<PraTestChild>? = null
            if (`in`.readInt() != 0){
                val size = `in`.readInt()
                groupList = ArrayList(size)
                for (i in 0 until size) {
                    groupList?.add(PraTestChild.CREATOR.createFromParcel(`in`))
                }
            }
            val taskName = `in`.readString()
            val taskTitle = `in`.readString()
            var parentId:Long? = null
            if (`in`.readInt() != 0){
                parentId = `in`.readLong()
            }
            val url = `in`.readString()
            // selected is sent as an int, 1 for true and 0 for false, and any nonzero value is
            // read back as true.
            val selected = `in`.readInt() != 0
            return SpecialTest(groupList, taskName, taskTitle, parentId, url, selected)
        }
        override fun newArray(p0: Int): Array<SpecialTest?> {
            return arrayOfNulls(p0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpecialTest> = Creator()
    }
}
