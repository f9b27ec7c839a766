/*
 * Wraps a single order id, empty by default, as a plain data holder.
 */
package com.belvitia.lelstudent.entity.lep

data class ReCoupon(
    var orderId:String = ""
)
