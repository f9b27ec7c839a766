/*
 * Serves ViewPager pages from a fixed list of views, and each page's object is the view itself,
 * which isViewFromObject compares by identity.
 */
package com.belvitia.lelstudent.view.pageradapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Description: 通用的 View 适配器，每页是 viewList 中的一个 View
 */
class CommonViewPagerAdapter(val viewList: List<View>) : PagerAdapter() {

    override fun getCount(): Int = viewList.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = viewList[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
