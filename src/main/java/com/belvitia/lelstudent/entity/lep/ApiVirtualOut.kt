/*
 * Parcelable values: available count, balance, currency, and a deductible amount held both as a
 * Double and as text.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ApiVirtualOut(
    var availableNum: Int = 0, var balance: Int = 0, var currency: String = "",
    var deductibleAmount: Double = 0.0, var ddtAmount: String = ""
) :
    Parcelable
