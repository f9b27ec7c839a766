/*
 * Backs the photo pager with one PhotoFragment per URL: the page count is the list size, and page
 * i shows urlList[i].
 */
package com.belvitia.lelstudent.activity.photo

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PhotoPagerAdapter(fm: FragmentManager, private val urlList : ArrayList<String>)
    : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return PhotoFragment.newInstance(urlList[position])
    }

    override fun getCount(): Int {
        return urlList.size
    }
}
