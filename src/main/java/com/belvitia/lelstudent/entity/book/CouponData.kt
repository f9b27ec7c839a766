/*
 * Parcelable coupon reference. @Parcelize generates the parcel code, and the lint suppression
 * covers the CREATOR that is not hand-written.
 */
package com.belvitia.lelstudent.entity.book

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class CouponData(
    var myCouponId: String,
    var orderId: String = "",
    var productSkuId: Long? = null
) : Parcelable
