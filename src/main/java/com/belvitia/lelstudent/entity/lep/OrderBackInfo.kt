/*
 * Holds an order ID string, which is empty when none is given.
 */
package com.belvitia.lelstudent.entity.lep

data class OrderBackInfo (
    var orderId : String = ""
)
