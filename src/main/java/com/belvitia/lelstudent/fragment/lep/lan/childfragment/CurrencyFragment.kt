/*
 * Shows the user's virtual currency total and today's gain, with two paged lists of records
 * (income on page 0, pay on page 1) in a ViewPager. setFragment builds the pager, adapters and
 * first request in setData, then wires clicks, load-more and page changes in setListener; that
 * order matters because the listeners attach to adapters created in setData. Every load goes
 * through getCurrencyInfo, which reads the shared currencyType and per-tab page counters. Tab
 * clicks only move the pager, and the page-change listener then resets that tab's page to 1 and
 * reloads it.
 */
package com.belvitia.lelstudent.fragment.lep.lan.childfragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.WebShareActivity
import com.belvitia.lelstudent.adapter.lep.CurrencyAdapter
import com.belvitia.lelstudent.entity.lep.Currency
import com.belvitia.lelstudent.entity.lep.CurrencyChild
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.changeBtnUi
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.lelConsts

class CurrencyFragment : BasisFragment() {

    /**
     * Income-list adapter; created in setData, so the non-null assertion in onSuccess relies on
     * setData having run first.
     */
    private var inAdapter: CurrencyAdapter? = null
    private var payAdapter: CurrencyAdapter? = null
    /**
     * Page counters are 1-based and kept separately per tab, so paging one list does not disturb
     * the other.
     */
    private var pageNumIn = 1
    private var pageNumPay = 1
    // 1 = income page, 0 = pay page
    private var currencyType = 1

    /**
     * Lazy because requireView only works once the fragment's view exists; the first access is in
     * setData. Index 0 is the income list and index 1 the pay list, matching pager positions.
     */
    private val viewList by lazy {
            arrayOf(
                requireView().findViewById<RecyclerView>(R.id.rvCurrencyIncome),
                requireView().findViewById<RecyclerView>(R.id.rvCurrencyPay))
    }

    /**
     * Page size sent to the server and also used to decide whether more pages exist.
     */
    private val pageCount = 20

    override fun setLayoutId(): Int {
        // Tablets get a different layout; both layouts must contain every view id looked up below.
        return if (MyApplication.getInstance().isPad())
                R.layout.fragment_xlb_child
             else
            R.layout.fragment_currency
    }

    override fun setFragment() {
        setData()
        setListener()
    }

    private fun setData() {
        requireView().findViewById<ViewPager>(R.id.vpCurrency).adapter =
            MyPager(viewList)
        // The first load is requested directly at the end of this method.
        requireView().findViewById<ViewPager>(R.id.vpCurrency).currentItem = 0
        // The income tab starts highlighted to match page 0 and currencyType 1, using the dp_20
        // size.
        requireView().findViewById<TextView>(R.id.ivCurrencyIncome)
            .changeBtnUi(true, resources.getDimensionPixelSize(R.dimen.dp_20).toFloat())
        requireView().findViewById<TextView>(R.id.ivCurrencyPay).changeBtnUi(false)
        inAdapter = CurrencyAdapter(R.layout.currency_item)
        payAdapter = CurrencyAdapter(R.layout.currency_item)
        requireView().findViewById<RecyclerView>(R.id.rvCurrencyIncome).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvCurrencyPay).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvCurrencyIncome).adapter = inAdapter
        requireView().findViewById<RecyclerView>(R.id.rvCurrencyPay).adapter =payAdapter

        getCurrencyInfo()
    }

    private fun getCurrencyInfo() {
        showLoading()
        // Type and page are captured now so a response that arrives after the user switches tabs
        // still fills the list that asked for it.
        val type = currencyType
        val pageNum = if (currencyType == 1) pageNumIn else pageNumPay
        createRequest().addParameters(
            "type", currencyType,
            "pageCount", pageCount,
            "pageNum", pageNum
        ).startRequest(lelConsts.GET_CUURENCY, "apiVirtualCurrencyOut", object :
            lelCommonRequestCallback<Currency>() {
            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onSuccess(currency: Currency?) {
                if (currency == null)
                    return
                // The totals are refreshed on every successful response, whichever tab or page was
                // requested.
                requireView().findViewById<TextView>(R.id.tvCurrencyNumb)
                    .text = currency.myVirtualCurrencyAmount.toString()
                requireView().findViewById<TextView>(R.id.tvCurrencyGetCurrencyNumb)
                    .text = getString(R.string.jinrihuoqu) + currency.todayVirtualCurrencyAmount + " " + getString(R.string.ge)

                // If the response has no record list, the method returns after updating the
                // totals, and the list and its load-more state stay as they were.
                val virtualCurrencyChildOuts: List<CurrencyChild> = currency.virtualCurrencyChildOuts ?:
                return
                when(type) {
                    1 -> {
                        setPageData(inAdapter!!, virtualCurrencyChildOuts, pageNum)
                    }
                    else -> {
                        setPageData(payAdapter!!, virtualCurrencyChildOuts, pageNum)
                    }
                }
            }

            // The adapter that is marked failed is picked by the type captured when the request
            // was sent.
            override fun onFailures(e: java.lang.Exception?) {
                // A failure is shown to the user as a timeout message.
                StringTUtils.requestBackLogShow(mContext, "请求超时")
                when(type) {
                    1 -> {
                        // The guard keeps the counter from dropping below 1, because a failed
                        // first-page load never raised it.
                        if (pageNumIn > 1) pageNumIn--
                        inAdapter?.loadMoreFail()
                    }
                    else -> {
                        if (pageNumPay > 1) pageNumPay--
                        payAdapter?.loadMoreFail()
                    }
                }
            }

            // Handles a server-side error the same way as a failure, but shows the server's
            // message instead.
            override fun onError(msg: String?) {
                StringTUtils.requestBackLogShow(mContext, msg)
                when(type) {
                    1 -> {
                        if (pageNumIn > 1) pageNumIn--
                        inAdapter?.loadMoreFail()
                    }
                    else -> {
                        if (pageNumPay > 1) pageNumPay--
                        payAdapter?.loadMoreFail()
                    }
                }
            }
        })
    }

    /**
     * Page 1 replaces the list and later pages append to it. A short page ends paging: with
     * pageCount 20, a first page of 20 items calls setNewData then loadMoreComplete, and a second
     * page of 7 calls addData then loadMoreEnd.
     */
    private fun setPageData(adapter: CurrencyAdapter, currencyChild: List<CurrencyChild>, pageNum: Int) {
        if (pageNum == 1) {
            adapter.setNewData(currencyChild)
        } else {
            adapter.addData(currencyChild)
        }
        if (currencyChild.size < pageCount) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }

    override fun getParameter(bundle: Bundle) {

    }

    /**
     * The two tab buttons only change the pager's page when it is not already showing, and the
     * page-change listener does the reload.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
             com.melvivik.lelstudent.R.id.ivCurrencyIncome -> {
                if (currencyType != 1) {
                    requireView().findViewById<ViewPager>(R.id.vpCurrency).currentItem = 0
                }
            }
            com.melvivik.lelstudent.R.id.ivCurrencyPay -> {
                if (currencyType != 0) {
                    requireView().findViewById<ViewPager>(R.id.vpCurrency).currentItem = 1
                }
            }
            com.melvivik.lelstudent.R.id.ivCurrencyInvitation -> {
                // Opens the share page in WebShareActivity with the share URL passed as the "url"
                // extra.
                Intent(mContext, WebShareActivity::class.java).run {
                    putExtra("url", lelConsts.CURRENCYSHARE)
                    startActivity(this)
                }
            }
            com.melvivik.lelstudent.R.id.tvCurrencyTip2 -> {
                mContext.getWebActivityIntent(lelConsts.HTMLWEB_CURRENCY)
            }
        }
    }

    private fun setListener() {

        requireView().findViewById<TextView>(R.id.tvCurrencyTip2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ivCurrencyIncome).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivCurrencyInvitation).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.ivCurrencyPay).setOnClickListener(this)

        // The adapters raise their load-more callback when their RecyclerView nears the end of its
        // items.
        inAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The page number is raised before the request, and a failed request lowers it
                // again.
                pageNumIn++
                getCurrencyInfo()
            }
        }, requireView().findViewById<RecyclerView>(R.id.rvCurrencyIncome))
        payAdapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                pageNumPay++
                getCurrencyInfo()
            }

        },requireView().findViewById<RecyclerView>(R.id.rvCurrencyPay))

        requireView().findViewById<ViewPager>(R.id.vpCurrency)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(i: Int) {

                }

                override fun onPageScrolled(i: Int, v: Float, i1: Int) {
                }

                // Selecting a page sets currencyType (page 0 means 1, page 1 means 0), resets that
                // tab's page to 1 so the response replaces its list, swaps the highlight, and
                // reloads.
                override fun onPageSelected(i: Int) {
                    if (i == 0) {
                        currencyType = 1
                        pageNumIn = 1
                        // The highlight size here depends on the device: dp_20 on phones and dp_23
                        // on tablets.
                        requireView().findViewById<TextView>(R.id.ivCurrencyIncome).changeBtnUi(
                            true, resources.getDimensionPixelSize(if (!MyApplication.getInstance().isPad()) R.dimen.dp_20 else R.dimen.dp_23).toFloat()
                        )
                        requireView().findViewById<TextView>(R.id.ivCurrencyPay).changeBtnUi(false)
                    } else {
                        currencyType = 0
                        pageNumPay = 1
                        requireView().findViewById<TextView>(R.id.ivCurrencyIncome).changeBtnUi(false)
                        requireView().findViewById<TextView>(R.id.ivCurrencyPay).changeBtnUi(
                            true, resources.getDimensionPixelSize(if (!MyApplication.getInstance().isPad()) R.dimen.dp_20 else R.dimen.dp_23).toFloat()
                        )
                    }
                    getCurrencyInfo()
                }

            })
    }

    /**
     * Pages are the two RecyclerViews built in the fragment, picked by position, so the pager
     * never creates views itself.
     */
    class MyPager(val viewList: Array<RecyclerView>) : PagerAdapter() {
        override fun getCount(): Int {
            return viewList.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(viewList[position])
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return viewList[position]
        }

        /**
         * instantiateItem returns the view itself as the page key, so matching is an identity
         * check.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }


}
