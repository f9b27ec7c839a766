/*
 * Holds one person's registration record as mutable properties: mostly strings, plus a Long
 * gradeId and an Int sex, with empty-string and zero defaults. It implements Parcelable so the
 * record can be passed between Android components. writeToParcel writes the properties in
 * constructor order, and Creator.createFromParcel reads them back positionally into the primary
 * constructor, so both sequences must stay in the same order.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

data class PetInfo(
    var surname:String="", // 姓（英语）
    var name:String="", // 名（英语）
    var cityId:String="", // 城市ID
    var cityName:String="", // 城市名称
    var centerId:String="", // 考试中心ID
    var centerName:String="", // 考试中心名称
    var level:String="", // 考试等级
    var schoolId:String="", // 考试场次ID
    var dateId:String="", // 考试日期ID
    var dateName:String="", // 考试日期名称
    var pinyin:String="", // 姓名（拼音）
    var photoUrl:String="", // 图片信息(网络)
    var localUrl:String="", // 图片信息(本地)
    var cardNumb:String="", // 身份证号
    var phoneNumb:String="", // 手机号
    var schoolProvince:String="", // 招生单位省份
    var schoolCity:String="", // 招生单位城市
    var schoolName:String="", // 招生单位
    var grade:String="", // 入学年级
    var gradeId:Long=0L, // 入/几年级
    var sex:Int=0, // 性别
    var birthday:String="", // 生日
    var mailProvince:String="", // 邮寄省份
    var mailCity:String="", // 邮寄地址
    var mailInfo:String="", // 邮寄详细地址
    var infoId:String="" // 修改信息ID
):Parcelable{
    /**
     * Writes all 26 properties in declaration order, with gradeId as a long and sex as an int
     * between grade and birthday; adding, removing or reordering a property here needs the
     * matching change in createFromParcel, or later values are read into the wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(surname)
        parcel.writeString(name)
        parcel.writeString(cityId)
        parcel.writeString(cityName)
        parcel.writeString(centerId)
        parcel.writeString(centerName)
        parcel.writeString(level)
        parcel.writeString(schoolId)
        parcel.writeString(dateId)
        parcel.writeString(dateName)
        parcel.writeString(pinyin)
        parcel.writeString(photoUrl)
        parcel.writeString(localUrl)
        parcel.writeString(cardNumb)
        parcel.writeString(phoneNumb)
        parcel.writeString(schoolProvince)
        parcel.writeString(schoolCity)
        parcel.writeString(schoolName)
        parcel.writeString(grade)
        parcel.writeLong(gradeId)
        parcel.writeInt(sex)
        parcel.writeString(birthday)
        parcel.writeString(mailProvince)
        parcel.writeString(mailCity)
        parcel.writeString(mailInfo)
        parcel.writeString(infoId)
    }
    /**
     * Returns 0 because no property holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }
    companion object{
        @JvmField
        val CREATOR:Parcelable.Creator<PetInfo> = Creator()
    }
    class Creator:Parcelable.Creator<PetInfo>{
        /**
         * Each read consumes the next value, so argument order must mirror writeToParcel; the !!
         * throws NullPointerException if a string slot holds null, which writeToParcel never
         * writes.
         */
        override fun createFromParcel(parcel: Parcel): PetInfo {
            return PetInfo(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Gives an empty array of the requested size for the framework to fill when it unparcels
         * arrays of PetInfo.
         */
        override fun newArray(size: Int): Array<PetInfo?> {
            return arrayOfNulls(size)
        }
    }
}
