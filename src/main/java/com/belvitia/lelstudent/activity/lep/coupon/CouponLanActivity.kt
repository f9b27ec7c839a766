/*
 * Adds no behaviour; runs CouponActivity under a separate activity class.
 */
package com.belvitia.lelstudent.activity.lep.coupon

class CouponLanActivity : CouponActivity()
