/*
 * Holds currency totals and a page count, plus a CurrencyChild list that is null by default.
 */
package com.belvitia.lelstudent.entity.lep

data class Currency(
    var myVirtualCurrencyAmount: Int = 0,
    var todayVirtualCurrencyAmount: Int = 0,
    var pageCountNum: Int = 0,
    var virtualCurrencyChildOuts: ArrayList<CurrencyChild>? = null
)
