package com.belvitia.lelstudent.event

/**
 * 刷新优惠券
 */
class RefuseCouponEvent
