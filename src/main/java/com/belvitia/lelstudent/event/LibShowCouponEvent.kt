package com.belvitia.lelstudent.event

/**
 * @des 体系课优惠券显示事件
 */
class LibShowCouponEvent
