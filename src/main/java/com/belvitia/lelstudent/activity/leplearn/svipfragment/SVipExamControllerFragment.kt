/*
 * Hosts two exam tabs in a ViewPager2 linked to a TabLayout, plus a web panel that shows
 * introduction pages through the host activity. A main-thread Handler counts seconds on whichever
 * tab is selected. The tab listener and onHiddenChanged swap the left and right message codes so
 * that only one counter runs. When the fragment is hidden, counting pauses. In onDestroy, counting
 * stops and any tab total above 15 seconds is uploaded.
 */
package com.belvitia.lelstudent.activity.leplearn.svipfragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.leplearn.SVipActivity
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.upload.UploadUtil
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import kotlinx.android.synthetic.main.fragment_sivp_container.*

/**
 * @Description: 题库练习
 */
class SVipExamControllerFragment : BasisFragment() {

    // Set only in getParameter. Later calls use safe calls, so a null value just skips the web
    // setup.
    private var svipActivity : SVipActivity? = null

    // Makes only the first tap on tvTips load the type-introduction page. Later taps just show the
    // panel again.
    private var isClick : Boolean = false

    // The last selected tab position. onHiddenChanged reads it to decide which counter to resume.
    private var index : Int = 0

    private var adapter : FragmentStateAdapter? = null

    // Lazy because getString needs an attached context. Its size of two sets the adapter's page
    // count.
    private val titles: Array<String> by lazy {
        arrayOf("${getString(R.string.reshenlianxi)}", "${getString(R.string.renzhengtiaozhan)}")
    }

    private val uploadUtil: UploadUtil = createUploadUtil(this)

    private var leftTime: Int = 0
    private var rightTime: Int = 0
    // The two message codes double as timer identities: each queued message drives one counter.
    private var leftMsg = 0
    private val rightMsg = 1
    // Counts seconds spent on each tab; each message re-posts itself every second
    private var mHandler: Handler = object: Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            // Each handled message adds one to its counter and queues the same code 1000 ms later,
            // so the count tracks seconds while the chain lasts.
            when(msg.what){
                leftMsg ->{
                    leftTime++
                    LogUtil.e("ContainerFragment",  " 左边计时 -> ${leftTime}")
                    sendEmptyMessageDelayed(leftMsg,1000)
                }
                rightMsg ->{
                    rightTime++
                    LogUtil.e("ContainerFragment"," 右边计时 -> ${rightTime}")
                    sendEmptyMessageDelayed(rightMsg,1000)
                }
            }
        }
    }

    override fun getParameter(bundle: Bundle) {
        // The cast assumes the host activity is SVipActivity.
        svipActivity = activity as SVipActivity
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_sivp_container
    }

    override fun setFragment() {
        setTabData()

        // The introduction page loads at setup. The panel opens automatically unless memType is 3.
        svipActivity?.setWeb(rlWebView, webView,progressBar, lelConsts.SVIP_INDEX_INTRODUCE)

        if (svipActivity?.infoUser?.memType != 3){
            rlWebView.visibility = View.VISIBLE
        }

        tvTips.setOnClickListener {
            if (!isClick){
                svipActivity?.setWeb(rlWebView, webView,progressBar, lelConsts.SVIP_INDEX_TYPEINTRODUCE)
                isClick = true
            }
            rlWebView.visibility = View.VISIBLE
        }

        ivWebViewClose.setOnClickListener {
            rlWebView.visibility = View.GONE
        }

        // Tab 0 is selected first, so the left counter starts here.
        mHandler.sendEmptyMessage(leftMsg)
    }

    private fun setTabData() {

        adapter = object : FragmentStateAdapter(this@SVipExamControllerFragment) {

            override fun getItemCount(): Int {
                return titles.size
            }

            // Position 0 gives the left child. Every other position gives the right child.
            override fun createFragment(position: Int): BasisFragment {
                when (position) {
                    0 -> return ExamCertChildLeftFragment()
                    else -> return ExamCertChildRightFragment()
                }
            }
        }

        viewPager.adapter = adapter
        TabLayoutMediator(tabLayout, viewPager, object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                tab.text = titles[position]
            }

        }).attach()

        viewPager.offscreenPageLimit = 1

        tabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A swap happens only if the other code is queued. For example, selecting tab 1
                // while the left counter runs removes the left message and starts the right one.
                // If neither is queued, nothing starts here, and onHiddenChanged resumes counting
                // later from index.
                index = tab?.position!!
                if (index!=0&&mHandler.hasMessages(leftMsg)){
                    mHandler.removeMessages(leftMsg)
                    mHandler.sendEmptyMessage(rightMsg)
                }else if (index==0&&mHandler.hasMessages(rightMsg)){
                    mHandler.removeMessages(rightMsg)
                    mHandler.sendEmptyMessage(leftMsg)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    override fun onClick(v: View, vid: Int) {
    }

    // Clicking the tab view routes the change through the selection listener, so the counters
    // switch as well.
    fun click(position: Int = 0){
        tabLayout.getTabAt(position)?.view?.performClick()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Removing both codes pauses counting while the fragment is hidden. The totals are kept.
        if (hidden){
            if (mHandler.hasMessages(leftMsg)){
                mHandler.removeMessages(leftMsg)
            }
            if (mHandler.hasMessages(rightMsg)){
                mHandler.removeMessages(rightMsg)
            }
        }else{
            // The other code is removed first so that two self-repeating chains never run at once.
            if (index==0){
                if (mHandler.hasMessages(rightMsg)){
                    mHandler.removeMessages(rightMsg)
                }
                mHandler.sendEmptyMessage(leftMsg)
            }else{
                if (mHandler.hasMessages(leftMsg)){
                    mHandler.removeMessages(leftMsg)
                }
                mHandler.sendEmptyMessage(rightMsg)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the queue first freezes both totals before they are read.
        mHandler.removeCallbacksAndMessages(null)
        // Only totals above 15 are sent: 16 seconds uploads, 15 does not. The left tab reports as
        // module 1601 and the right tab as 1602.
        if (leftTime>15){
            uploadUtil.upLoad(11, moduleCode = "1601", studySeconds = leftTime.toLong())
        }
        if (rightTime>15){
            uploadUtil.upLoad(11, moduleCode = "1602", studySeconds = rightTime.toLong())
        }
    }

}
