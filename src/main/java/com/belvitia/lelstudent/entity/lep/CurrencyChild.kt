package com.belvitia.lelstudent.entity.lep

/**
 * 我的-益币明细
 */
data class CurrencyChild(
    var amount: Int = 0,
    var createDate: String = "",
    var orderId: String = "",
    var explain:String="",
    var type: Int = -1,
) {}
