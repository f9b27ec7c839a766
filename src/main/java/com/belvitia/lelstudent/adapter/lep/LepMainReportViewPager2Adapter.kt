/*
 * Serves a fixed list of fragments to a ViewPager2. The page count is the list size and page n
 * shows list[n], so the list must hold one fragment for each page.
 */
package com.belvitia.lelstudent.adapter.lep

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class LepMainReportViewPager2Adapter(val list: List<Fragment>, val parentFragmentManager: FragmentManager, val lifecycle: Lifecycle) : FragmentStateAdapter(parentFragmentManager, lifecycle) {

    override fun getItemCount(): Int = list.size

    override fun createFragment(position: Int): Fragment = list[position]
}
