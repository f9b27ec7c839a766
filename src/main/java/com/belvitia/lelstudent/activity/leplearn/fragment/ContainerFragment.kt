/*
 * Hosts a two-tab ViewPager2 whose child fragments, tab titles and indicator colour all depend on
 * the integer type read from the index_data argument; container_data is passed on to the Eye
 * children. A main-looper Handler adds one to leftTime each second while the first tab is selected
 * and to rightTime while the other tab is. Tab selection swaps the two counters, and hiding the
 * fragment pauses both. onDestroy stops the ticks and uploads each counter above 15 through
 * uploadUtil with a code chosen by type. Type 2 and type 3 also post EventBus stop events on tab
 * changes or hide.
 */
package com.belvitia.lelstudent.activity.leplearn.fragment

import android.graphics.Color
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
import com.belvitia.lelstudent.event.StopEarListenerVoiceEvent
import com.belvitia.lelstudent.event.StopVocRecordVoiceEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import kotlinx.android.synthetic.main.fragment_container.*
import org.greenrobot.eventbus.EventBus

class ContainerFragment : BasisFragment() {

    /**
     * Selected tab position; 0 runs the left counter, any other value runs the right one.
     */
    private var index = 0

    /**
     * Values 0 to 3 pick Eye, Lip, Ear or Voc pages; any other value gets Eye titles and colour
     * but VocContainerWordChildFragment pages.
     */
    private var type = 0

    /**
     * Built from a string template, so a missing container_data becomes the text "null" rather
     * than a null value.
     */
    private var serId = ""

    private var adapter: FragmentStateAdapter?=null

    /**
     * Filled only for type 2, in the order the adapter creates those pages.
     */
    private var earFragments:ArrayList<BasisFragment>?=null

    override fun setFragment() {
        // requireArguments throws if the fragment was created without a Bundle.
        type = requireArguments().getInt("index_data")
        serId = "${requireArguments().getString("container_data")}"

        tabLayout.setSelectedTabIndicatorColor(

            Color.parseColor(

                when (type){
                    0 -> "#1C75BC"
                    1 -> "#B80080"
                    2 -> "#15A256"
                    3 -> "#662D91"
                    else -> "#1C75BC"
                }
            )
        )

        // Must run after type and serId are set, because the adapter and the mediator read both.
        setTabData()

        LogUtil.e("ContainerFragment", " $type 创建 ")
        // Starts the left counter, since the pager opens at position 0; the tab listener and
        // onHiddenChanged later swap or stop it.
        mHandler.sendEmptyMessage(leftMsg)
    }

    private fun setTabData(){
        earFragments=ArrayList()
        // Position 0 uses the first branch and every other position uses the second; getItemCount
        // keeps positions to 0 and 1.
        adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): BasisFragment {
                when (position){
                    0 -> {
                        return when (type){
                            3 -> {
                                return VocContainerWordChildFragment()
                            }
                            2 -> {
                                return EarContainerChildFragment().let {
                                    earFragments?.add(it)
                                    it
                                }
                            }
                            1 -> {
                                return LipContainerChildFragment().apply {
                                    val bundle = Bundle()
                                    bundle.putInt("child_lip_type", 0)
                                    arguments = bundle
                                }
                            }
                            0 -> {
                                return EyeContainerChildFragment().apply {
                                    val bundle = Bundle()
                                    bundle.putInt("child_eye_type", 0)
                                    bundle.putString("child_eye_data",serId)
                                    arguments = bundle
                                }
                            }
                            else->{
                                return VocContainerWordChildFragment()
                            }
                        }
                    }

                    else -> {
                        return when (type){
                            3 -> {
                                return VocContainerGameChildFragment()
                            }
                            2 -> {
                                // For type 2 the second page is a LipContainerChildFragment with
                                // child_lip_type 2, and it is also recorded in earFragments.
                                return LipContainerChildFragment().apply {
                                    val bundle = Bundle()
                                    bundle.putInt("child_lip_type", 2)
                                    arguments = bundle
                                }.let {
                                    earFragments?.add(it)
                                    it
                                }
                            }
                            1 -> {
                                return LipContainerChildFragment().apply {
                                    val bundle = Bundle()
                                    bundle.putInt("child_lip_type", 1)
                                    arguments = bundle
                                }
                            }
                            0 -> {
                                return EyeContainerChildFragment().apply {
                                    val bundle = Bundle()
                                    bundle.putInt("child_eye_type", 1)
                                    bundle.putString("child_eye_data",serId)
                                    arguments = bundle
                                }
                            }
                            else->{
                                return VocContainerWordChildFragment()
                            }
                        }
                    }
                }
            }

            // Page count follows the same title array the mediator uses, so pages and tab labels
            // stay in step.
            override fun getItemCount(): Int {
                return when (type){
                    3 -> vocTitles.size
                    2 -> earTitles.size
                    1 -> lipTitles.size
                    0 -> eyeTitles.size
                    else-> eyeTitles.size
                }

            }
        }
        viewPager.adapter = adapter

        TabLayoutMediator(tabLayout, viewPager) { tab, position ->

            tab.text = when (type){
                0 -> eyeTitles[position]
                1 -> lipTitles[position]
                2 -> earTitles[position]
                3 -> vocTitles[position]
                else-> eyeTitles[position]
            }

        }.attach()

        // With only two pages, the page next to the current one is created in advance, so both
        // children exist soon after the pager is shown.
        viewPager.offscreenPageLimit=1


        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                index = tab?.position!!

                // Counters are swapped only when the other side's message is pending, so moving
                // between positions on the same side never starts a second loop; while hidden, no
                // message is pending and no counter starts.
                if(index!=0) {
                    if (mHandler.hasMessages(leftMsg)) {
                        mHandler.removeMessages(leftMsg)
                        mHandler.sendEmptyMessage(rightMsg)
                    }
                }else{
                    if(mHandler.hasMessages(rightMsg)) {
                        mHandler.removeMessages(rightMsg)
                        mHandler.sendEmptyMessage(leftMsg)
                    }
                }

                // Only leaving the first tab posts the stop event; returning to it posts nothing.
                if (type==2 && index!=0){
                    EventBus.getDefault().post(StopEarListenerVoiceEvent(true))
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    /**
     * Simulates a tap on the tab view, so selection goes through onTabSelected above; for type 2
     * it then pauses the first recorded ear fragment directly.
     */
    fun click(position:Int=0){
        tabLayout.getTabAt(position)?.view?.performClick()

        if (type==2 && position!=0){
            (earFragments?.get(0) as EarContainerChildFragment?)?.setPlayToPause()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A hidden type 2 fragment posts StopEarListenerVoiceEvent(true), and showing it again
        // posts false.
        if ( type==2 && hidden ){
            LogUtil.e("EarContainerChildFragment", "hidden")
            EventBus.getDefault().post(StopEarListenerVoiceEvent(true))
        }

        if ( type==2 && !hidden ){
            LogUtil.e("EarContainerChildFragment", "show")
            EventBus.getDefault().post(StopEarListenerVoiceEvent(false))
        }

        if ( type==3 && hidden){
            EventBus.getDefault().post(StopVocRecordVoiceEvent())
        }

        // Hiding freezes both counters; showing restarts only the loop for the current index and
        // clears the other.
        if(hidden){
            if(mHandler.hasMessages(leftMsg)) {
                mHandler.removeMessages(leftMsg)
            }
            if (mHandler.hasMessages(rightMsg)) {
                mHandler.removeMessages(rightMsg)
            }
        }else{
            if(index == 0) {
                if (mHandler.hasMessages(rightMsg)) {
                    mHandler.removeMessages(rightMsg)
                }
                // sendEmptyMessage runs a tick at once, so each show adds 1 immediately; showing
                // and hiding within one second still counts 1.
                mHandler.sendEmptyMessage(leftMsg)
            }else {
                if(mHandler.hasMessages(leftMsg)) {
                    mHandler.removeMessages(leftMsg)
                }
                mHandler.sendEmptyMessage(rightMsg)
            }
        }
    }

    override fun getParameter(bundle: Bundle) {

    }

    override fun onClick(v: View, vid: Int) {

    }

    /**
     * Counts handler ticks, so it roughly measures seconds spent on each side while the fragment
     * is visible.
     */
    private var leftTime = 0L

    private var rightTime = 0L

    private val leftMsg = 0

    private val rightMsg = 1

    /**
     * Each message adds one to its counter and reposts itself one second later, looping until the
     * message is removed.
     */
    private var mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                leftMsg -> {
                    leftTime++
                    sendEmptyMessageDelayed(leftMsg, 1000)
                }
                rightMsg -> {
                    rightTime++
                    sendEmptyMessageDelayed(rightMsg, 1000)
                }
            }
        }
    }


    private val uploadUtil = createUploadUtil(this)

    override fun onDestroy() {
        super.onDestroy()
        // Ticks are removed before the counters are read, so the uploaded values stop changing.
        mHandler.removeCallbacksAndMessages(null)
        // Only counters above 15 are uploaded: 16 ticks uploads 16, while 15 uploads nothing; left
        // and right use separate per-type codes.
        if (leftTime>15){
            uploadUtil.upLoad(9,null,
                when(type){
                    0-> "75"
                    1-> "68"
                    2-> "67"
                    else-> "65"
                },
                null,null,leftTime,null,null)
        }
        if (rightTime>15){
            uploadUtil.upLoad(9,null,
                when(type){
                    0-> "64"
                    1-> "66"
                    2-> "69"
                    else-> "70"
                },
                null,null,rightTime,null,null)
        }

    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_container
    }
    /**
     * Lazy, so getString runs on first use, after the fragment is attached; each array holds two
     * titles, which fixes the pager at two tabs.
     */
    private val eyeTitles by lazy { arrayOf(getString(R.string.ebook), getString(R.string.readerpw))}
    private val vocTitles by lazy { arrayOf(getString(R.string.vocabpw), getString(R.string.games))}
    private val earTitles by lazy { arrayOf(getString(R.string.podcast), getString(R.string.connection))}
    private val lipTitles by lazy { arrayOf(getString(R.string.dubbing), getString(R.string.songs))}

}
