/*
 * Feeds order-list fragments to a ViewPager, pairing each page with the mDataList Int at its index
 * as its argument.
 */
package com.belvitia.lelstudent.view.pageradapter

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.belvitia.lelstudent.activity.book.order.MyOrdersFragment

/**
 * Description: 我的订单 适配器
 */

class OrdersFragmentPagerAdapter(fm: FragmentManager, val fragmentList: Array<MyOrdersFragment>, val mDataList: ArrayList<Int>) : FragmentStatePagerAdapter(fm) {

    /**
     * A fresh Bundle under MyOrdersFragmentData replaces any prior arguments on each call, so
     * mDataList needs as many entries as the array.
     */
    override fun getItem(position: Int): MyOrdersFragment {
        val str_id = mDataList[position]
        val bundle = Bundle()
        bundle.putInt("MyOrdersFragmentData", str_id)
        fragmentList[position].arguments = bundle
        return this.fragmentList[position]
    }

    override fun getCount(): Int {
        return this.fragmentList.size
    }

}
