/*
 * Displays a swipeable gallery of image URLs taken from the intent, with a "current/total" counter
 * in tvNum that is only set for two or more images. setActivity runs initParam before initView
 * because the pager adapter and the counter both read urlList. initParam fills urlList and the
 * start page from the "url" and "position" extras. initView then binds a PhotoPagerAdapter and
 * jumps to that page.
 */
package com.belvitia.lelstudent.activity.photo

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import kotlinx.android.synthetic.main.activity_photo.*

abstract class PhotoActivity : BasisActivity(){
    private lateinit var urlList : ArrayList<String>
    var position = 0

    override fun setActivity() {
        setStatusBarTransparent()
        initParam()
        initView()
        if (urlList.size > 1)
            tvNum!!.text = "${position + 1}/${urlList.size}"
    }

    private fun initView() {
        val adapter = PhotoPagerAdapter(supportFragmentManager, urlList)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                // This position parameter shadows the field, so the counter follows the scrolled
                // page: index 2 of 5 shows 3/5.
                override fun onPageScrolled(
                    position: Int, positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    if (urlList.size > 1)
                        tvNum!!.text = "${position + 1}/${urlList.size}"
                }

                override fun onPageSelected(position: Int) {
                }
            }
        )
        viewPager.currentItem = position
    }

    private fun initParam() {
        val temp = intent.getStringArrayListExtra("url")
        urlList = ArrayList()
        // Throws if the intent has no "url" list.
        urlList.addAll(temp!!)
        position = intent.getIntExtra("position", 0)
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_photo
    }

    override fun onClick(v: View, vid: Int) {
    }
}
