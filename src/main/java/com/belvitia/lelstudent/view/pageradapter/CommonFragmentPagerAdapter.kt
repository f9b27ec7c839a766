/*
 * Serves a caller-built list of fragments to a ViewPager through FragmentStatePagerAdapter, one
 * page per entry in list order.
 */
package com.belvitia.lelstudent.view.pageradapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Description: 通用的 Fragment 适配器
 */

class CommonFragmentPagerAdapter(fm: FragmentManager, val fragmentList: ArrayList<Fragment>, val mDataList: List<String>? = null) : FragmentStatePagerAdapter(fm) {

    /**
     * Returns the stored instance unchanged, so position must lie within fragmentList's indices.
     */
    override fun getItem(position: Int): Fragment {
        return this.fragmentList[position]
    }

    override fun getCount(): Int {
        return this.fragmentList.size
    }

}
