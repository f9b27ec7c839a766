/*
 * Shows four order lists as pages of a ViewPager, each page a MyOrdersFragment, with four TextView
 * tabs kept in step with the pager. setFragment first wires the tab clicks, then installs the
 * adapter, which gets the fragments and typeStyles in matching index order. A tab click moves the
 * pager to that tab's index and reloads that page's list from page 1, while a swipe only re-marks
 * the selected tab. arrayBtn looks views up on first use, so it must not be touched before the
 * fragment's view exists.
 */
package com.belvitia.lelstudent.activity.book.order

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.view.pageradapter.OrdersFragmentPagerAdapter

class MyOrderListsFragment: BasisFragment() {
    private val allOrderFragment = MyOrdersFragment()
    private val needOrderFragment = MyOrdersFragment()
    private val receivedWaitFragment = MyOrdersFragment()
    private val receivedFragment = MyOrdersFragment()

    /**
     * Index i here must match page i in fragments and typeStyles, since clicks and page changes
     * are mapped by position.
     */
    private val arrayBtn by lazy {
        arrayOf(
            view!!.findViewById<TextView>(R.id.tvMyOrdersAll),
            view!!.findViewById<TextView>(R.id.tvMyOrdersNeedPay),
            view!!.findViewById<TextView>(R.id.tvMyOrdersHasClose),
            view!!.findViewById<TextView>(R.id.tvMyOrdersHasDone))
    }

    private val fragments by lazy {
        arrayOf<MyOrdersFragment>(
            allOrderFragment,
            needOrderFragment,
            receivedWaitFragment,
            receivedFragment)
    }

    // Order type handed to the adapter for each tab, in tab order
    private val typeStyles by lazy {
        // Entry i is passed along with fragments[i], so both lists must keep the same length and
        // order.
        arrayListOf(-1, 1, 9, 10)
    }

    override fun getParameter(bundle: Bundle) {
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_my_order_lists
    }

    override fun setFragment() {
        setListener()
        setViewPager()
    }

    override fun onClick(v: View, vid: Int) {
        when(vid) {
            com.melvivik.lelstudent.R.id.tvMyOrdersAll,
            com.melvivik.lelstudent.R.id.tvMyOrdersNeedPay,
            com.melvivik.lelstudent.R.id.tvMyOrdersHasClose,
            com.melvivik.lelstudent.R.id.tvMyOrdersHasDone -> {
                // The clicked tab's index becomes the pager position; other tabs are deselected
                // here, and onPageSelected marks the clicked one.
                arrayBtn.forEachIndexed { index, view ->
                    if (v == view) {
                        this.view!!.findViewById<ViewPager>(R.id.vpMyOrdersList).currentItem = index
                        refreshBookList()
                    }else {
                        view.isSelected = false
                    }
                }
            }
        }
    }

    private fun refreshBookList() {
        // Reloads only the visible page, e.g. clicking the second tab calls getOrdersList(1) on
        // needOrderFragment.
        fragments[view!!.findViewById<ViewPager>(R.id.vpMyOrdersList).currentItem].getOrdersList(1)
    }

    private fun setViewPager() {
        view!!.findViewById<ViewPager>(R.id.vpMyOrdersList).adapter = OrdersFragmentPagerAdapter(childFragmentManager, fragments, typeStyles)
        // Keeps all four pages alive, so switching tabs does not recreate the list fragments.
        view!!.findViewById<ViewPager>(R.id.vpMyOrdersList).offscreenPageLimit = fragments.size
        view!!.findViewById<ViewPager>(R.id.vpMyOrdersList).addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                arrayBtn.forEachIndexed { index, textView -> textView.isSelected = position == index }
            }
        })
        view!!.findViewById<ViewPager>(R.id.vpMyOrdersList).currentItem = 0
        // Marked by hand because setting item 0 on a new pager does not fire onPageSelected.
        arrayBtn.first().isSelected = true
    }

    private fun setListener() {
        arrayBtn.forEach { it.setOnClickListener(this) }
    }
}
