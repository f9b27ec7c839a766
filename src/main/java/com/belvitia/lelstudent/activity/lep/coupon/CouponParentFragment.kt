/*
 * Hosts a four-tab coupon screen where a row of text buttons and a ViewPager stay in sync, each
 * page being its own CouponFragment. setFragment reads the close flag, wires the buttons, then
 * builds the pager. Button taps move the pager, and page changes restyle the buttons. The buttons,
 * fragments and type values are parallel arrays, so index i of each describes the same tab.
 */
package com.belvitia.lelstudent.activity.lep.coupon

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.view.pageradapter.CouponFragmentPagerAdapter

class CouponParentFragment : BasisFragment() {
    private val allFragment = CouponFragment()
    private val unUseFragment = CouponFragment()
    private val usedFragment = CouponFragment()
    private val expiredFragment = CouponFragment()
    /**
     * Stays -1 when arguments are null; if arguments exist but lack the key, getInt yields 0
     * instead.
     */
    private var isClose = -1
    /**
     * Lazy and built from requireView, so it must first be touched only after the view exists;
     * setListener is that first access.
     */
    private val arrayBtn by lazy {
        arrayOf(
            requireView().findViewById<TextView>(com.belvitia.lelstudent.R.id.tvCouponAll),
            requireView().findViewById<TextView>(com.belvitia.lelstudent.R.id.tvCouponUnUser),
            requireView().findViewById<TextView>(com.belvitia.lelstudent.R.id.tvCouponUsed),
            requireView().findViewById<TextView>(com.belvitia.lelstudent.R.id.tvCouponExpired)
        )
    }
    private val fragments by lazy {
        arrayOf(
            allFragment,
            unUseFragment,
            usedFragment,
            expiredFragment
        )
    }
    /**
     * Holds one value per page, in the same order as fragments, and is handed to the pager adapter
     * along with isClose.
     */
    private val typeStyles by lazy {
        arrayListOf(-1, 0, 1, 9)
    }

    override fun setFragment() {
        // With null arguments, the !! throws and the empty catch swallows it, leaving isClose at
        // -1.
        try {
            isClose = arguments?.getInt("CouponParentFragmentClose")!!
        } catch (e: Exception) {
        }
        setListener()
        setViewPager()
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.tvCouponAll, com.melvivik.lelstudent.R.id.tvCouponExpired, com.melvivik.lelstudent.R.id.tvCouponUnUser, com.melvivik.lelstudent.R.id.tvCouponUsed -> {
                // Walks all four buttons. The tapped one moves the pager to its index and reloads
                // that page's list, and every other button is reset to the unselected style.
                arrayBtn.forEachIndexed { index, textView ->
                    if (v == textView) {
                        requireView().findViewById<androidx.viewpager.widget.ViewPager>(com.belvitia.lelstudent.R.id.vpCouponList).currentItem =
                            index
                        refreshBookList()
                    } else {
                        changeBtnUi(textView)
                    }
                }
            }
        }
    }

    private fun setViewPager() {
        requireView().findViewById<androidx.viewpager.widget.ViewPager>(com.belvitia.lelstudent.R.id.vpCouponList).adapter =
            CouponFragmentPagerAdapter(
                childFragmentManager,
                isClose,
                fragments,
                typeStyles
            )
        // With four pages, this limit keeps every coupon page alive, so switching tabs does not
        // recreate the fragments.
        requireView().findViewById<androidx.viewpager.widget.ViewPager>(com.belvitia.lelstudent.R.id.vpCouponList).offscreenPageLimit =
            fragments.size
        requireView().findViewById<androidx.viewpager.widget.ViewPager>(com.belvitia.lelstudent.R.id.vpCouponList).addOnPageChangeListener(object :
            androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Highlights the button whose index matches the new page and resets the other three,
            // keeping the buttons in step with swipes as well as taps.
            override fun onPageSelected(position: Int) {
                arrayBtn.forEachIndexed { index, textView ->
                    if (position == index) {
                        changeBtnUi(textView, true)
                    } else {
                        changeBtnUi(textView)
                    }
                }
            }
        })
        // Starts on the first tab and styles its button directly, because the listener may not
        // fire when the item does not change.
        requireView().findViewById<androidx.viewpager.widget.ViewPager>(com.belvitia.lelstudent.R.id.vpCouponList).currentItem =
            0
        changeBtnUi(arrayBtn[0], true)
    }

    /**
     * Asks the fragment at the pager's current index to fetch its coupons, relying on fragments
     * matching the page order.
     */
    fun refreshBookList() {
        fragments.get(requireView().findViewById<androidx.viewpager.widget.ViewPager>(com.belvitia.lelstudent.R.id.vpCouponList).currentItem)
            .getCouponList()
    }

    private fun setListener() {
        arrayBtn.forEach {
            it.setOnClickListener(this)
        }
    }

    /**
     * Selected buttons get the dp_15 size in bold, and all others get dp_13 in normal weight.
     */
    private fun changeBtnUi(button: TextView, isChoice: Boolean = false) {
        if (isChoice) {
            button.isSelected = isChoice
            // getDimensionPixelSize already returns pixels, so the PX unit applies the size
            // without scaling it again.
            button.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                button.resources.getDimensionPixelSize(com.belvitia.lelstudent.R.dimen.dp_15)
                    .toFloat()
            )
            button.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            button.isSelected = false
            button.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                button.resources.getDimensionPixelSize(com.belvitia.lelstudent.R.dimen.dp_13)
                    .toFloat()
            )
            button.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    override fun getParameter(bundle: Bundle) {
    }

    override fun setLayoutId(): Int {
        return com.belvitia.lelstudent.R.layout.fragment_coupon_parent
    }
}
