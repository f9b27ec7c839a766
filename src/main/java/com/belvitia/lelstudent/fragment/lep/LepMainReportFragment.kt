/*
 * Shows the report screen: a two-page ViewPager2 of web reports with tabs, plus a header with the
 * user's name, avatar and VIP badge and buttons for scanning, VIP info and customer service.
 * setFragment registers on EventBus before building the header, listeners and pager, and onDestroy
 * unregisters. A RefreshUserInfoEvent rebuilds the header, and for type 0 the pager too. mPos
 * tracks the selected page so that showing the fragment again refreshes that page's web view.
 */
package com.belvitia.lelstudent.fragment.lep

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.SweepAddActivity
import com.belvitia.lelstudent.adapter.lep.LepMainReportViewPager2Adapter
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.fragment.web.WebFragment
import com.belvitia.lelstudent.utils.addUserData
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.setVipImgByType
import com.belvitia.lelstudent.utils.common.getChildUser
import com.belvitia.lelstudent.utils.main.requestCustomer
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification

import kotlinx.android.synthetic.main.fragment_lep_main_report.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LepMainReportFragment : BasisFragment() {

    /**
     * Index of the selected page, updated by the page-change callback. It starts at 0 and is read
     * by onHiddenChanged.
     */
    var mPos = 0
    /**
     * Assigned in setView. Reading it earlier, as onHiddenChanged would, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: LepMainReportViewPager2Adapter

    override fun setLayoutId(): Int {
        // Tablets get the _lan layout and phones the regular one. setUser touches the header views
        // only on phones.
        return if (MyApplication.getInstance().isPad) R.layout.fragment_lep_main_report_lan else R.layout.fragment_lep_main_report;
    }

    override fun setFragment() {
        // Registration comes first so that user-info events arrive from setup onward. onDestroy
        // undoes it.
        EventBus.getDefault().register(this)
        setUser()
        setListener()
        setView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Refreshes only when the fragment becomes visible again, and picks the page recorded in
        // mPos.
        if (!hidden) {
            (mAdapter.createFragment(mPos) as WebFragment).onRefreshWebView()
        }
    }

    private fun setView() {
        // Each report URL is HEAD_HTML plus a relative page, with separate _ipad pages on tablets.
        // For example, on a phone the first tab loads HEAD_HTML followed by
        // Learning_report/Progress_Report.html.
        val progressReport =
            lelConsts.HEAD_HTML + if (mApplication.isPad) "Learning_report/Progress_Report_ipad.html" else "Learning_report/Progress_Report.html";
        val gssReport =
            lelConsts.HEAD_HTML + if (mApplication.isPad) "Learning_report/GSE_Report_ipad.html" else "Learning_report/GSE_Report.html";
        val list = mutableListOf<Fragment>(
            WebFragment(progressReport),
            WebFragment(gssReport),
        )


        // Swiping is disabled, so pages change only through the tabs or selectPager.
        view_pager2.isUserInputEnabled = false
        mAdapter = LepMainReportViewPager2Adapter(list, childFragmentManager, lifecycle)
        view_pager2.adapter = mAdapter

        // Tab titles follow list order: position 0 is the progress report and 1 is the GSE report.
        // Any other position gets an empty title.
        TabLayoutMediator(tab, view_pager2) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.progress_report_main)
                1 -> getString(R.string.gse_report)
                else -> ""
            }
        }.attach()

        view_pager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mPos = position
            }
        })
    }

    /**
     * On tablets the header is left untouched, so the views below are never accessed there.
     */
    private fun setUser() {
        if (MyApplication.getInstance().isPad) {
            return
        }
        val pUserInfo = mApplication.pUserInfo

        var isEnable = false;
        // The name view is enabled only in this branch, so its click can reach checkAndToLogin
        // only while no user is logged in. The avatar and VIP badge stay hidden.
        if (pUserInfo == null) {
            tv_name.text = getString(R.string.main_fragment_age_unlogin)
            isEnable = true
            iv_head.visibility = View.GONE
            iv_vip.visibility = View.GONE
        } else {
            setVipImgByType(mContext, iv_head, tv_name, iv_vip, pUserInfo)

            iv_head.visibility = View.VISIBLE
            iv_vip.visibility = View.VISIBLE
        }
        tv_name.isEnabled = isEnable
    }

    private fun setListener() {
        // All five views share the fragment as their listener and are told apart by id in onClick.
        iv_head.setOnClickListener(this)
        tv_name.setOnClickListener(this)
        v_scan.setOnClickListener(this)
        iv_vip.setOnClickListener(this)

        ivFinLibCustomer.setOnClickListener(this)
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            // The callback passed here has empty hooks, so this click's whole effect lies in
            // getChildUser itself.
            R.id.iv_head -> mContext.getChildUser(-1, LepMainReportFragmentOnClick1(), false, 3)
            R.id.tv_name -> checkAndToLogin(this)
            R.id.v_scan -> {
                // Scanning needs a logged-in user and then a passed verification dialog. Only
                // onPass opens SweepAddActivity.
                if (checkAndToLogin(mActivity)) {
                    startVerification(mActivity as Activity, object : VerificationDialog.PassListener {
                        override fun onPass() {
                            val intent = Intent(mActivity, SweepAddActivity::class.java)
                            startActivity(intent)
                        }
                    })
                }
            }

            R.id.iv_vip -> {
                getWebActivityIntent(mContext, lelConsts.HUIYAUN)
                addUserData(this, 1)
            }
            R.id.ivFinLibCustomer -> {
                (mActivity as Activity).requestCustomer("5,1")
            }
        }
    }


    /**
     * 选中指定pager
     */
    fun selectPager(index: Int) {
        // Clicking the tab's view selects it, which moves the pager and updates mPos through the
        // page callback. An out-of-range index makes getTabAt return null, so nothing happens.
        tab.getTabAt(index)?.view?.performClick()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Type 0 rebuilds both the header and the pager, type 1 refreshes only the header, and
        // other types are ignored.
        if (event.type == 0) {
            setUser()
            setView()
        } else if (event.type == 1) {
            setUser()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getParameter(bundle: Bundle) {

    }
}
