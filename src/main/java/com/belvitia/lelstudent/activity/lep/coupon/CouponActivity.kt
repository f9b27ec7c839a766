/*
 * Hosts the coupon screen. On setup it sets a light status bar, sends taps on the back and
 * customer-service icons to this activity's click handler, and adds a CouponParentFragment into
 * the content container. Back navigation, whether from the icon or the system key, launches the
 * main activity and then finishes this one.
 */
package com.belvitia.lelstudent.activity.lep.coupon

import android.view.View
import android.widget.ImageView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.utils.startToMainActivity
import com.belvitia.lelstudent.utils.main.requestCustomer

open class CouponActivity : BasisActivity() {
    override fun setlayoutResID(): Int {
        return R.layout.activity_coupon
    }

    override fun setActivity() {
        setStatusBarLight(R.color.ml_main_color3)
        setListener()
        supportFragmentManager.beginTransaction()
            .add(R.id.content, CouponParentFragment())
            .commit()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivCouponCustomer).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivCouponBack).setOnClickListener(this)
    }

    override fun onBackPressed() {
        // The main activity is started before super runs, so the next screen is launched before
        // this one finishes.
        startToMainActivity(this)
        super.onBackPressed()
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivCouponBack -> onBackPressed()
            R.id.ivCouponCustomer -> mActivity.requestCustomer("5,1")
        }
    }

    override fun addLottieLoading(): Boolean = true

}
