/*
 * Feeds library child fragments to a ViewPager, giving each page the mDataList Int at its own
 * index as its argument.
 */
package com.belvitia.lelstudent.view.pageradapter

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.belvitia.lelstudent.fragment.mainfragment.LibraryChildFragment

/**
 * Description: 图书子页面 适配器
 */

class LibFragmentPagerAdapter(fm: FragmentManager, val fragmentList: ArrayList<LibraryChildFragment>, val mDataList: ArrayList<Int>) : FragmentStatePagerAdapter(fm) {

    /**
     * Each call swaps in a new Bundle under LibChildFragmentData, so mDataList must be at least as
     * long as fragmentList.
     */
    override fun getItem(position: Int): LibraryChildFragment {
        val str_id = mDataList[position]
        val bundle = Bundle()
        bundle.putInt("LibChildFragmentData", str_id)
        fragmentList[position].arguments = bundle
        return this.fragmentList[position]
    }

    override fun getCount() = fragmentList.size

}
