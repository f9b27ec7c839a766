/*
 * Shows the user's virtual currency balance, today's gain and two paged histories, income and pay,
 * as two lists inside a ViewPager. setActivity must build the adapters in setData before
 * setListener attaches load-more listeners to them. Each list keeps its own page counter.
 * currencyType is set from the selected pager page and decides which counter getCurrencyInfo sends
 * and which adapter receives the response. The tab buttons only move the pager, and the
 * page-change listener does the resetting and reloading. A failed request rolls its counter back
 * so the next load-more asks for the same page again.
 */
package com.belvitia.lelstudent.activity.lep

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.base.WebShareActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lep.CurrencyAdapter
import com.belvitia.lelstudent.entity.lep.Currency
import com.belvitia.lelstudent.entity.lep.CurrencyChild
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.changeBtnUi
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.main.requestCustomer
import kotlinx.android.synthetic.main.activity_currency.*

class CurrencyActivity : BasisActivity() {

    //收入数据
    private var inAdapter: CurrencyAdapter? = null
    //支出数据
    private var payAdapter: CurrencyAdapter? = null

    private var pageNumIn = 1 // 分页数
    private var pageNumPay = 1 // 分页数
    private var currencyType = 1 //1 收入 --------- 0 支出

    // Lazy, so the views are looked up only on first use, after the layout has been set. Index 0
    // is the income list and index 1 the pay list, matching the pager positions handled in
    // onPageSelected.
    private val viewList: Array<RecyclerView> by lazy {
        arrayOf(
            findViewById(R.id.rvCurrencyIncome),
            findViewById(R.id.rvCurrencyPay)
        )
    }

    private val pageCount = 20 //每一页的数量

    override fun setlayoutResID(): Int {
        return R.layout.activity_currency
    }

    override fun setActivity() {
        // 先创建适配器，再注册加载更多监听
        setData()
        setListener()
    }

    private fun setData() {
        //设置viewpager
        vpCurrency.adapter = MyPager(viewList)
        vpCurrency.currentItem = 0
        // The selected button is styled with a 20dp dimension converted to pixels; the same pair
        // of calls is repeated in onPageSelected.
        ivCurrencyIncome.changeBtnUi(true, resources.getDimensionPixelSize(R.dimen.dp_20).toFloat())
        ivCurrencyPay.changeBtnUi(false)

        inAdapter = CurrencyAdapter(R.layout.currency_item)
        payAdapter = CurrencyAdapter(R.layout.currency_item)

        rvCurrencyIncome.layoutManager = LinearLayoutManager(mContext)
        rvCurrencyPay.layoutManager = LinearLayoutManager(mContext)

        rvCurrencyIncome.adapter = inAdapter
        rvCurrencyPay.adapter = payAdapter

        // The first income page is fetched directly here because currencyType starts at 1 and no
        // page-change listener exists yet.
        getCurrencyInfo()
    }

    private fun getCurrencyInfo() {
        showLoading()
        // type and pageNum are captured now so the callbacks update the tab and page that were
        // requested, even if the user switches tabs before the response arrives.
        val type = currencyType
        val pageNum = if (type == 1) pageNumIn else pageNumPay

        createRequest(this)
            .addParameters(
                "type", type,
                "pageCount", pageCount,
                "pageNum", pageNum
            )
            .startRequest(
                lelConsts.GET_CUURENCY,
                "apiVirtualCurrencyOut",
                object : lelCommonRequestCallback<Currency>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: Currency?) {
                        // With an empty payload, neither the header texts nor the list or its
                        // load-more state change.
                        if (t == null) return

                        tvCurrencyNumb.text = "${t.myVirtualCurrencyAmount}"
                        tvCurrencyGetCurrencyNumb.text =
                            getString(R.string.jinrihuoqu) + "${t.todayVirtualCurrencyAmount} " + getString(R.string.ge)
                        // The target list is chosen by the tab that was selected when the request
                        // was made.
                        t.virtualCurrencyChildOuts?.let {
                            if (type == 1) {
                                setPageData(inAdapter!!, it, pageNum)
                            } else {
                                setPageData(payAdapter!!, it, pageNum)
                            }
                        }
                    }

                    override fun onFailures(e: Exception?) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")

                        // The failure is reported to the adapter of the tab the request was made
                        // for, so its load-more footer leaves the loading state.
                        if (type == 1) {
                            // Undoes the increment made by the load-more listener. A failed page 3
                            // sets the counter to 2, so the next load-more asks for 3 again, while
                            // a failed page 1 leaves it at 1.
                            if (pageNum > 1) pageNumIn = pageNum - 1
                            inAdapter?.loadMoreFail()
                        } else {
                            if (pageNum > 1) pageNumPay = pageNum - 1
                            payAdapter?.loadMoreFail()
                        }
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)

                        if (type == 1) {
                            // Same rollback and footer reset as onFailures, but the server's
                            // message is shown instead of a fixed timeout text.
                            if (pageNum > 1) pageNumIn = pageNum - 1
                            inAdapter?.loadMoreFail()
                        } else {
                            if (pageNum > 1) pageNumPay = pageNum - 1
                            payAdapter?.loadMoreFail()
                        }
                    }
                })
    }

    private fun setPageData(
        adapter: CurrencyAdapter,
        currencyChild: MutableList<CurrencyChild>,
        pageNum: Int
    ) {
        // Page 1 replaces the list, so returning to a tab shows fresh rows instead of duplicating
        // them; later pages append.
        if (pageNum == 1) {
            adapter.setNewData(currencyChild)
        } else {
            adapter.addData(currencyChild)
        }

        // A short page marks the end. With pageCount 20, a page of 12 items stops further
        // load-more, while exactly 20 keeps it open, so a last full page costs one more request.
        if (currencyChild.size < pageCount) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }
    }

    override fun addDownloadLoading(): Boolean {
        return true
    }

    // Every view registered in setListener passes this activity as its click listener, so all taps
    // arrive here and are dispatched by view id.
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivCurrencyBack -> {
                finish()
            }

            R.id.ivCurrencyCustomer -> {
                (mActivity as Activity).requestCustomer("5,1")
            }

            R.id.ivCurrencyIncome -> {
                // Only moves the pager, and the page-change listener then sets currencyType,
                // resets the page and reloads. The check skips the move when this tab is already
                // the current type.
                if (currencyType != 1) {
                    vpCurrency.currentItem = 0
                }
            }

            R.id.ivCurrencyPay -> {
                if (currencyType != 0) {
                    vpCurrency.currentItem = 1
                }
            }

            R.id.tvCurrencyTip2 -> {
                getWebActivityIntent(this, lelConsts.HTMLWEB_CURRENCY)
            }

            R.id.ivCurrencyInvitation -> {
                // Opens the share web screen with the share address passed under the url extra.
                val intent = Intent(mContext, WebShareActivity::class.java)
                intent.putExtra("url", lelConsts.CURRENCYSHARE)
                startActivity(intent)
            }
        }
    }

    private fun setListener() {
        ivCurrencyBack.setOnClickListener(this)
        ivCurrencyCustomer.setOnClickListener(this)
        tvCurrencyTip2.setOnClickListener(this)
        ivCurrencyIncome.setOnClickListener(this)
        ivCurrencyInvitation.setOnClickListener(this)
        ivCurrencyPay.setOnClickListener(this)

        // Increments before requesting. getCurrencyInfo sends pageNumIn only while currencyType is
        // 1, and a failed request undoes the increment.
        inAdapter?.setOnLoadMoreListener({
            pageNumIn++
            getCurrencyInfo()
        }, rvCurrencyIncome)

        payAdapter?.setOnLoadMoreListener({
            pageNumPay++
            getCurrencyInfo()
        }, rvCurrencyPay)

        vpCurrency.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // Page 0 is income (type 1) and any other page is pay (type 0). The selected tab is
            // reloaded from its first page.
            override fun onPageSelected(p0: Int) {
                if (p0 == 0) {
                    currencyType = 1
                    // Resetting the counter to 1 makes setPageData replace the list instead of
                    // appending to it.
                    pageNumIn = 1
                    ivCurrencyIncome.changeBtnUi(
                        true,
                        resources.getDimensionPixelSize(R.dimen.dp_20).toFloat()
                    )
                    ivCurrencyPay.changeBtnUi(false)
                } else {
                    currencyType = 0
                    pageNumPay = 1
                    ivCurrencyIncome.changeBtnUi(false)
                    ivCurrencyPay.changeBtnUi(
                        true,
                        resources.getDimensionPixelSize(R.dimen.dp_20).toFloat()
                    )
                }
                getCurrencyInfo()
            }
        })
    }

    // Serves the two existing RecyclerViews as pages. instantiateItem returns the view itself as
    // the page key, isViewFromObject matches that key by identity, and destroyItem removes the
    // same view from the container.
    class MyPager(val viewList: Array<RecyclerView>) : PagerAdapter() {
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun getCount(): Int {
            return viewList.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(viewList[position])
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return viewList[position]
        }
    }
}
