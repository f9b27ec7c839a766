/*
 * Feeds a fixed array of coupon fragments to a ViewPager, passing each page its matching mDataList
 * Int and the shared isClose value as arguments.
 */
package com.belvitia.lelstudent.view.pageradapter

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.belvitia.lelstudent.activity.lep.coupon.CouponFragment

/**
 * Description:优惠卷页面
 */

class CouponFragmentPagerAdapter(fm: FragmentManager, val isClose: Int = -1, val fragmentList: Array<CouponFragment>, val mDataList: ArrayList<Int>) : FragmentStatePagerAdapter(fm) {

    /**
     * Builds a new Bundle on each call, replacing prior arguments; position 2 sends mDataList[2],
     * so mDataList needs an entry for each fragment.
     */
    override fun getItem(position: Int): CouponFragment {
        val str_id = mDataList[position]
        val bundle = Bundle()
        bundle.putInt("CouponChildFragmentData", str_id)
        bundle.putInt("CouponChildFragmentDataClose", isClose)
        fragmentList[position].arguments = bundle
        return this.fragmentList[position]
    }

    override fun getCount(): Int {
        return this.fragmentList.size
    }

}
