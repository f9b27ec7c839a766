/*
 * Describes one reader page: story info, topic, word count, image address, gse, europeanStandard,
 * lance, resource name and a list of SparkBookPojo modules. It parcels all of these so the list
 * survives transfer. Nine strings are written first, then the list as a presence flag, a size and
 * each module's own parcel data. CREATOR reads them back in exactly that sequence.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable
import com.belvitia.lelstudent.entity.spark.SparkBookPojo

data class ReaderChild(
    //页
    var pageNum:String? = "",
    //信息
    var storyInfo:String? = "",
    //主题
    var stuTopic:String? ="",
    //数量
    var wordNum:String? = "",
    //图片地址
    var weekImgUrl:String? ="",
    var gse:String? = "",
    //标准
    var europeanStandard:String ? = "",
    var lance:String? = "",
    //资源
    var resourceName:String? = "",
    //模块列表
    var moduleList:ArrayList<SparkBookPojo>? = ArrayList<SparkBookPojo>()
) : Parcelable{
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(pageNum)
        parcel.writeString(storyInfo)
        parcel.writeString(stuTopic)
        parcel.writeString(wordNum)
        parcel.writeString(weekImgUrl)
        parcel.writeString(gse)
        parcel.writeString(europeanStandard)
        parcel.writeString(lance)
        parcel.writeString(resourceName)
        // A 1 or 0 flag records whether the list exists, so a null list and an empty list stay
        // distinct. For example, two modules write 1, then 2, then both modules.
        if (moduleList != null){
            parcel.writeInt(1)
            parcel.writeInt(moduleList!!.size)
            for (item in moduleList!!) {
                item.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }
    }
    override fun describeContents(): Int {
        return 0
    }
    class Creator : Parcelable.Creator<ReaderChild> {
        override fun createFromParcel(`in`: Parcel): ReaderChild {
            var pageNum = `in`.readString()
            var storyInfo = `in`.readString()
            var stuTopic = `in`.readString()
            var wordNum = `in`.readString()
            var weekImgUrl = `in`.readString()
            var gse = `in`.readString()
            var europeanStandard = `in`.readString()
            var lance = `in`.readString()
            var resourceName = `in`.readString()
            var moduleList:ArrayList<SparkBookPojo>? = null
            // A zero flag leaves moduleList null instead of the constructor's empty default, so a
            // null list comes back as null.
            if (`in`.readInt() != 0){
                val size = `in`.readInt()
                moduleList = ArrayList(size)
                for (i in 0 until size) {
                    // Each module is rebuilt through SparkBookPojo.CREATOR, which must read
                    // exactly what its writeToParcel wrote. Otherwise the following modules are
                    // read from the wrong position.
                    moduleList?.add(SparkBookPojo.CREATOR.createFromParcel(`in`))
                }
            }
            return ReaderChild(pageNum, storyInfo, stuTopic, wordNum, weekImgUrl, gse, europeanStandard, lance, resourceName, moduleList)
        }
        override fun newArray(p0: Int): Array<ReaderChild?> {
            return arrayOfNulls(p0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReaderChild> = Creator()
    }
}
