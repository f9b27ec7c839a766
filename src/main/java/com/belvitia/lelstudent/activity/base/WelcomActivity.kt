/*
 * Shows a swipeable onboarding guide of four pages on phones or five on tablets, then opens an
 * area-choice screen and records that the guide was seen. onCreate locks orientation and calls
 * setIntView, which inflates one view per page into views, hands them to a ViewPager adapter and
 * prepares page 0. Each later page selection calls loadImage to fill that page's image and text,
 * and getIndext to move the dot indicator and toggle the last-page button. The skip and last-page
 * buttons both lead to toNextPage, which finishes the activity. The back key is swallowed, so the
 * guide is left only through those buttons.
 */
package com.belvitia.lelstudent.activity.base

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import butterknife.ButterKnife
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.BaseActivity
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.utils.setMarginTop
import com.belvitia.lelstudent.utils.spark.WindowUtil

open  class WelcomActivity : BaseActivity() {


    /**
     * Raised to 5 on tablets in setIntView before any page is inflated; getIndext compares against
     * it to find the last page.
     */
    var pageSize=4
    private val slab: Boolean by lazy {
        WindowUtil.getRealWindowHeight(mContext) / WindowUtil.getRealWindowWidth(mContext).toFloat() > (16f / 9f)
    }

    /**
     * Holds one view per page, filled once in setIntView; the adapter adds and removes these same
     * instances instead of inflating new ones.
     */
    val views: MutableList<View> by lazy {
        ArrayList<View>()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait and tablets to landscape before the layout is set.
        setRequestedOrientation(if (!mApplication.isPad()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)

        setContentView(R.layout.activity_welcom)
        ButterKnife.bind(this)
        setIntView()
        setListener()

    }

    private fun setListener() {
        findViewById<TextView>(R.id.tvSkip).setOnClickListener {
            toNextPage()
        }
        findViewById<TextView>(R.id.tvLastPage).setOnClickListener {
            toNextPage()
        }
        // The listener is attached after setIntView has already prepared page 0, so it only
        // handles pages reached by swiping.
        findViewById<ViewPager>(R.id.vpShowImage).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The selected page is refilled each time it becomes current.
                loadImage(position)
                getIndext(position)

            }

        })
    }


    private fun toNextPage() {
        // Tablets go to AreaChoiceLanActivity and phones to AreaChoiceActivity.
        val intent = Intent(mContext, if(MyApplication.instance.isPad()) AreaChoiceLanActivity::class.java else AreaChoiceActivity::class.java)
        startActivity(intent)

        // Marks the guide as seen on the application object before this screen closes.
        mApplication.pHasGuidPage = true
        finish()

    }




    private fun setIntView() {
        if (mApplication.isPad()) {
            // page4 is the fifth indicator dot, shown only on tablets where there are five pages.
            findViewById<ImageView>(R.id.page4).visibility = View.VISIBLE
            pageSize=5
        }


        for (i in 0 until pageSize) {
            val item = View.inflate(mContext, R.layout.item_welcome_photo, null)
            views.add(item)
        }


        //加载viewPager
        findViewById<ViewPager>(R.id.vpShowImage).adapter = WelcomePager()

        // Only page 0 is filled here; the rest are filled when they are selected.
        loadImage(0)

        findViewById<ViewPager>(R.id.vpShowImage).currentItem = 0

        getIndext(0)


    }


    @SuppressLint("SetTextI18n")
    private fun loadImage(i: Int) {

        // i must be below pageSize, or the list lookup throws.
        val item = views.get(i)
        val rlBase: LinearLayout = item.findViewById<LinearLayout>(R.id.rl_base)
        val ivPhotos1: ImageView = item.findViewById<ImageView>(R.id.iv_photos1)
        val ivPhotos2: TextView = item.findViewById<TextView>(R.id.iv_photos2)

        if(mApplication.isPad()){
            rlBase.setBackgroundResource(R.drawable.ic_guid_bg_pad)
        }else{
            rlBase.setBackgroundResource(R.drawable.ic_guid_bg)
        }

        ivPhotos1.visibility = View.VISIBLE
        ivPhotos2.visibility = View.VISIBLE


        if(mApplication.isPad()){


            // On tablets page 0 is a header image with empty text, and pages 1 to 4 carry the four
            // feature images; else covers index 4.
            val img=when(i){

                0-> R.drawable.guid_pad_top
                1-> R.drawable.ic_guid1_pad
                2-> R.drawable.ic_guid2_pad
                3-> R.drawable.ic_guid3_pad
                else-> R.drawable.ic_guid4_pad
            }

            ivPhotos1.setImageResource(img)

            // The drawable is turned into a bitmap only to read its pixel size for scaling.
            val drawable = resources.getDrawable(img)
            val bitmap = drawable.toBitmap()






            // Tablet pages 1 to 4 are sized to 1.6 times the bitmap, for example 500×300 gives
            // 800×480, then moved down by 80 through setMarginTop and stretched with FIT_XY; page
            // 0 keeps its layout size.
            if(i!=0){
                val layoutParams = ivPhotos1.layoutParams
                layoutParams.width=(bitmap.width*1.6).toInt()
                layoutParams.height=(bitmap.height*1.6).toInt()
                ivPhotos1.layoutParams=layoutParams

                setMarginTop(ivPhotos1,80)

                ivPhotos1.setScaleType(ImageView.ScaleType.FIT_XY)
            }


            ivPhotos2.setText(when(i){
                0->""
                1 -> getString(R.string.gamifiedlearningcontent)
                2 -> getString(R.string.personalisedlearningpathway)
                3 -> getString(R.string.benchmarkwithglobalstandards)
                else -> getString(R.string.visiblelearningprogress)
            })
        }else{
            // Phone pages 0 to 3 each get an image and a feature text; else covers index 3.
            ivPhotos1.setImageResource(when (i) {
                0 -> R.drawable.ic_guid1
                1 -> R.drawable.ic_guid2
                2 -> R.drawable.ic_guid3
                else -> R.drawable.ic_guid4
            })
            ivPhotos2.setText(when(i){
                0 -> getString(R.string.gamifiedlearningcontent)
                1 -> getString(R.string.personalisedlearningpathway)
                2 -> getString(R.string.benchmarkwithglobalstandards)
                else -> getString(R.string.visiblelearningprogress)
            })
        }
    }
    @SuppressLint("ResourceAsColor")
    private fun getIndext(i: Int) {
        // All five dots are cleared first, so for any i from 0 to 4 exactly one ends up selected.
        findViewById<ImageView>(R.id.page0).isSelected=false
        findViewById<ImageView>(R.id.page1).isSelected=false
        findViewById<ImageView>(R.id.page2).isSelected=false
        findViewById<ImageView>(R.id.page3).isSelected=false
        findViewById<ImageView>(R.id.page4).isSelected=false
        when (i) {
            0 -> findViewById<ImageView>(R.id.page0).isSelected=true
            1 -> findViewById<ImageView>(R.id.page1).isSelected=true
            2 -> findViewById<ImageView>(R.id.page2).isSelected=true
            3 -> findViewById<ImageView>(R.id.page3).isSelected=true
            4 -> findViewById<ImageView>(R.id.page4).isSelected=true

        }

        // The button appears only on the last page and is hidden again after swiping back.
        if (i == pageSize - 1) {
            findViewById<TextView>(R.id.tvLastPage).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvLastPage).visibility = View.GONE
        }

    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back presses are consumed, both down and up events, so they never reach the default
        // handling that would close the screen.
        if(event.keyCode== KeyEvent.KEYCODE_BACK){
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Returns true only on phones.
     */
    override fun isBaseOnWidth(): Boolean {
        return !MyApplication.instance.isPad()
    }

    override fun getSizeInDp(): Float {
        // Tablets use 800 in place of the base class value.
        return if (MyApplication.instance.isPad()) {
            800f
        } else super.getSizeInDp()
    }

    private inner class WelcomePager : PagerAdapter() {

        /**
         * The count follows views, so the adapter works only because setIntView fills views before
         * assigning it.
         */
        override fun getCount(): Int {
            return views.size
        }


        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            // instantiateItem returns the page view itself as the key, so an identity check
            // matches view and key.
            return arg0 === arg1
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The view to remove is looked up by position in views; it is the same instance that
            // instantiateItem added.
            container.removeView(views[position])
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }
    }

}
