/*
 * Holds the inputs of the phone-binding flow (ids, phone or email, area code, verification code,
 * password and several type flags) and passes them through Parcels. writeToParcel and
 * createFromParcel must handle all eleven fields in the same order, because the Creator rebuilds
 * the object by position.
 */
package com.belvitia.lelstudent.entity.login

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * @description: 绑定手机号
 */
data class BindPhInfo(
    var bindType: String? = "",
    var unionId: String? = "",//客户unionId
    var intputPhone: String? = "",//输入的手机号
    var emailUser: String? = "",//输入的邮箱
    var intoType: Int = 1,
    var sendType: String? = "",
    var loginTyple: Int =1,
    var vCode: String? = "",//验证码
    var pwd: String? = "",
    var phoneAreaCode: String = "",//手机区号
    var validType: String? = ""

) :Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bindType)
        parcel.writeString(unionId)
        parcel.writeString(intputPhone)
        parcel.writeString(emailUser)
        // intoType and loginTyple are written as ints between the strings, so the reader must call
        // readInt at exactly these two positions.
        parcel.writeInt(intoType)
        parcel.writeString(sendType)
        parcel.writeInt(loginTyple)
        parcel.writeString(vCode)
        parcel.writeString(pwd)
        parcel.writeString(phoneAreaCode)
        parcel.writeString(validType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BindPhInfo> {
        override fun createFromParcel(parcel: Parcel): BindPhInfo {
            // phoneAreaCode is non-null, so its read is forced with !!. writeToParcel always
            // writes a non-null string there, but a parcel holding null at that position throws on
            // reading.
            return BindPhInfo(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BindPhInfo?> {
            return arrayOfNulls(size)
        }
    }
}
