/*
 * Adds no behaviour; runs the coupon chooser under a separate activity class.
 */
package com.belvitia.lelstudent.activity.lep.coupon

class CouponChoiceLanActivity : CouponChoiceActivity()
