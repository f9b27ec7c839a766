/*
 * Serializable order record with paging fields; every field is required, since none has a default.
 */
package com.belvitia.lelstudent.entity.book

import java.io.Serializable

class OrderId(
    var bookType: Int,
    var goodsType: Int,
    var ipAddress: String,
    var orderId: Long,
    var pageCount: Int,
    var pageNum: Int,
    var pageSta: Int,
    var subject: String,
    var totalAmount: Double
): Serializable
