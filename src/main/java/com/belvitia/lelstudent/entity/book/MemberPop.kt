/*
 * Mutable holder of four fields; type defaults to 1, not zero.
 */
package com.belvitia.lelstudent.entity.book

public class MemberPop(
    var validDay: String = "",
    var isShow: Int = 0,
    var memberType: Int = 0,
    var type:Int = 1
)
