/*
 * Carries one coupon's amount, names and instructions in three language variants, dates, status
 * and selection flags, and lets Android pass it between components as a Parcelable. writeToParcel
 * flattens the fields in a fixed order, and the nested Creator rebuilds an instance by reading
 * them back in that same order. Any field change must be made in both places together.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable

data class MyCouponOutList(
    var amount: Double,
    var currency: String,
    var couponArea: Int,
    var couponGiveDays: Int,
    var couponGiveType: Int,
    var couponGoods: Int,
    var couponName: String = "",
    var couponNameEn: String = "",
    var couponNameFt: String = "",
    var couponType: Int,
    var endDate: String,
    var startDate: String,
    var status: Int,
    var usageTime: String,
    var instructionsCn: String,
    var instructionsEn: String,
    var instructionsFt: String,
    var isChecked: Int = 0,
    var couponChoiceStatus: Boolean = false,
    var memberDiscountType: Int,
    var myCouponId: String? = null,
    var preferentialAmountMode: Int,
    var preferentialDiscount: Double,
    var remarks: String = "",
    var isOpened: Boolean = false
): Parcelable  {

    /**
     * The write order is the format: each value here must match, position by position, the value
     * read at the same place in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amount)
        parcel.writeString(currency)
        parcel.writeInt(couponArea)
        parcel.writeInt(couponGiveDays)
        parcel.writeInt(couponGiveType)
        parcel.writeInt(couponGoods)
        parcel.writeString(couponName)
        parcel.writeString(couponNameEn)
        parcel.writeString(couponNameFt)
        parcel.writeInt(couponType)
        parcel.writeString(endDate)
        parcel.writeString(startDate)
        parcel.writeInt(status)
        parcel.writeString(usageTime)
        parcel.writeString(instructionsCn)
        parcel.writeString(instructionsEn)
        parcel.writeString(instructionsFt)
        parcel.writeInt(isChecked)
        // Booleans travel as ints: true is written as 1, and 1 != 0 reads back as true.
        parcel.writeInt(if (couponChoiceStatus) 1 else 0)
        parcel.writeInt(memberDiscountType)
        // myCouponId is the only nullable field, so it is read back without a non-null assertion.
        parcel.writeString(myCouponId)
        parcel.writeInt(preferentialAmountMode)
        parcel.writeDouble(preferentialDiscount)
        parcel.writeString(remarks)
        parcel.writeInt(if (isOpened) 1 else 0)
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MyCouponOutList> {
        override fun createFromParcel(parcel: Parcel): MyCouponOutList {
            // The arguments are positional, so they must follow the constructor's parameter order;
            // each readString()!! throws if the string it reads is null.
            return MyCouponOutList(
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<MyCouponOutList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyCouponOutList> = Creator()
    }
}
