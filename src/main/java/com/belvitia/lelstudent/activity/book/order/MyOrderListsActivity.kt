/*
 * Shows four MyOrdersFragment pages in a ViewPager, each matched by index to a tab TextView and to
 * a type code that is passed to the pager adapter. Tapping a tab moves the pager to that index and
 * asks its fragment to reload from 1. Changing the page marks only the matching tab as selected.
 * setActivity wires the click listeners first and then the pager. The tab views are looked up
 * lazily, so findViewById runs only once the layout is in place.
 */
package com.belvitia.lelstudent.activity.book.order

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.view.pageradapter.OrdersFragmentPagerAdapter

open class MyOrderListsActivity : BasisActivity() {

    private val allOrderFragment = MyOrdersFragment()
    private val needOrderFragment = MyOrdersFragment()
    private val receivedWaitFragment = MyOrdersFragment()
    private val receivedFragment = MyOrdersFragment()

    private val arrayBtn by lazy {
        arrayOf(
            findViewById<TextView>(R.id.tvMyOrdersAll), //全部
            findViewById<TextView>(R.id.tvMyOrdersNeedPay), //待付款
            findViewById<TextView>(R.id.tvMyOrdersHasClose),
            findViewById<TextView>(R.id.tvMyOrdersHasDone)
        )
    }

    private val fragments by lazy {
        arrayOf(
            allOrderFragment,
            needOrderFragment,
            receivedWaitFragment,
            receivedFragment
        )
    }

    /**
     * Codes handed to the adapter in the same index order as fragments and arrayBtn.
     */
    private val typeStyles by lazy { arrayListOf(-1,1,9,10) }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setActivity() {
        setStatusBarLight()
        setListener()
        setViewPager()
    }

    override fun onClick(v: View, vID: Int) {
        when(vID){
            R.id.ivMyOrdersBack -> finish()
            R.id.tvMyOrdersAll,
            R.id.tvMyOrdersNeedPay,
            R.id.tvMyOrdersHasClose,
            R.id.tvMyOrdersHasDone -> {
                // The tapped tab sets the pager index and triggers a refresh; every other tab is
                // deselected here.
                for ((index,view) in arrayBtn.withIndex()) {
                    if(v == view) {
                        findViewById<ViewPager>(R.id.vpMyOrdersList).currentItem = index
                        // Runs after currentItem is set, so refreshBookList reads the new index.
                        refreshBookList()
                    }else {
                        view.isSelected = false
                    }
                }
            }
        }
    }

    private fun refreshBookList() {
        val currentIndex = findViewById<ViewPager>(R.id.vpMyOrdersList).currentItem
        // Calls getOrdersList with 1 on the fragment at the current pager index.
        fragments[currentIndex].getOrdersList(1)
    }

    private fun setViewPager() {
        findViewById<ViewPager>(R.id.vpMyOrdersList).adapter = OrdersFragmentPagerAdapter(supportFragmentManager,fragments,typeStyles)
        // A limit equal to the fragment count keeps all four pages alive off screen.
        findViewById<ViewPager>(R.id.vpMyOrdersList).offscreenPageLimit = fragments.size
        findViewById<ViewPager>(R.id.vpMyOrdersList).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                for ((index,view) in arrayBtn.withIndex()) {
                    // Only the tab whose index equals the selected position stays selected.
                    view.isSelected = position == index
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        findViewById<ViewPager>(R.id.vpMyOrdersList).currentItem = 0
        // Tab 0 is marked selected directly to match the starting page.
        arrayBtn[0].isSelected = true
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivMyOrdersBack).setOnClickListener(this)
        for (btn in arrayBtn) {
            btn.setOnClickListener(this)
        }
    }

    override fun setlayoutResID(): Int = R.layout.activity_my_order_lists
}
