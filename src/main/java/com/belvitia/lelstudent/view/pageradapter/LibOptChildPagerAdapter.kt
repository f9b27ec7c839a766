/*
 * Feeds practice option fragments to a ViewPager, attaching to each page the OptTopBar at its
 * index as a Parcelable argument.
 */
package com.belvitia.lelstudent.view.pageradapter

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.belvitia.lelstudent.entity.main.OptTopBar
import com.belvitia.lelstudent.fragment.lep.LepOptChildFragment

/**
 * Description: 练习页面
 */

class LibOptChildPagerAdapter(fm: FragmentManager, val fragmentList: ArrayList<LepOptChildFragment>,
                              val mDataList: ArrayList<OptTopBar>) : FragmentStatePagerAdapter(fm) {

    /**
     * putParcelable requires OptTopBar to be Parcelable; each call replaces the fragment's
     * arguments, and mDataList must cover every fragment index.
     */
    override fun getItem(position: Int): LepOptChildFragment {
        val optTopBar = mDataList[position]
        val bundle = Bundle()
        bundle.putParcelable("LepOptChildFragmentData", optTopBar)
        fragmentList[position].arguments = bundle
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

}
