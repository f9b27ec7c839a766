/*
 * Runs the personal-center screen as a menu column beside a content frame, fl_fragment, that shows
 * one child page at a time. setFragment attaches every row's click handler and then clicks the row
 * named by the index_id argument. onClick either switches pages through setSelectIndex, or starts
 * an activity, a web page or a popup. setSelectIndex creates each page once, keeps it in the
 * fragments slots and hides the previous page. resetBtn then marks the row of the shown page, and
 * setUserData fills the name, avatar, phone and sex icon at start and again on
 * RefreshUserInfoEvent.
 */
package com.belvitia.lelstudent.fragment.lep.lan

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children
import androidx.fragment.app.FragmentTransaction

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.AgreementActivity
import com.belvitia.lelstudent.activity.base.AgreementLanActivity
import com.belvitia.lelstudent.activity.base.FeedBackRabbitActivity
import com.belvitia.lelstudent.activity.base.FeedBackRabbitLanActivity
import com.belvitia.lelstudent.activity.base.PdfLoadActivity
import com.belvitia.lelstudent.activity.base.PdfLoadLanActivity
import com.belvitia.lelstudent.activity.base.UserHelpActivity
import com.belvitia.lelstudent.activity.base.UserHelpLanActivity
import com.belvitia.lelstudent.activity.book.order.MyOrderListsFragment
import com.belvitia.lelstudent.activity.lep.coupon.CouponParentFragment
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.fragment.lep.lan.childfragment.AboutChildFragment
import com.belvitia.lelstudent.fragment.lep.lan.childfragment.AddressChildFragment
import com.belvitia.lelstudent.fragment.lep.lan.childfragment.ClearChildFragment
import com.belvitia.lelstudent.fragment.lep.lan.childfragment.CurrencyFragment
import com.belvitia.lelstudent.fragment.lep.lan.childfragment.ErrorChildFragment
import com.belvitia.lelstudent.fragment.lep.lan.childfragment.LanguageChildFragment
import com.belvitia.lelstudent.fragment.lep.lan.childfragment.ManagePayFragment
import com.belvitia.lelstudent.fragment.lep.lan.childfragment.MsgChildFragment
import com.belvitia.lelstudent.fragment.lep.lan.childfragment.QuitChildFragment
import com.belvitia.lelstudent.fragment.lep.lan.childfragment.SetChild1Fragment
import com.belvitia.lelstudent.fragment.lep.lan.childfragment.SetChildFragment
import com.belvitia.lelstudent.fragment.lep.lan.childfragment.UnlockChildFragment
import com.belvitia.lelstudent.fragment.lep.lan.childfragment.UserChildFragment
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.areaIsHKAndMO
import com.belvitia.lelstudent.utils.Des3Util
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.publishIsLEP
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.main.requestCustomer
import com.belvitia.lelstudent.utils.savebitmap.BitmapUtils
import com.belvitia.lelstudent.view.round.CircleImageView
import com.belvitia.lelstudent.view.round.RoundLinearLayout
import com.lxj.xpopup.XPopup

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineLanFragment : BasisFragment() {

    /**
     * Index into btnArray of the row clicked when the screen starts. It is read from the index_id
     * argument and is 0 when that is missing. It must lie in 0..16 or setFragment throws.
     */
    private var indexId = 0

    /**
     * The menu rows in a fixed order. A row's position is also the page slot it opens, so
     * inserting or reordering entries changes which page a row shows and has to be matched in
     * setSelectIndex and resetBtn. The array is built lazily through requireView, so it is only
     * usable once the view exists.
     */
    val btnArray: Array<ViewGroup> by lazy {
        arrayOf(
            requireView().findViewById(R.id.clUserInfo),
            requireView().findViewById(R.id.rlMsg),
            requireView().findViewById(R.id.rlSet),
            requireView().findViewById(R.id.rlChangeLanguage),
            requireView().findViewById(R.id.rlMyClass),
            requireView().findViewById(R.id.rlMyCurrency),
            requireView().findViewById(R.id.rlCoupon),//优惠券
            requireView().findViewById(R.id.rlMyLockedBook),//我的已购图书
            requireView().findViewById(R.id.rlMyErrorList),//我的错题集
            requireView().findViewById(R.id.harvestAddress),//收货信息
            requireView().findViewById(R.id.clear_cache),//缓存清除
            requireView().findViewById(R.id.use_help),//使用帮助
            requireView().findViewById(R.id.rlFeedBack),//意见反馈
            requireView().findViewById(R.id.rlCopyright),//版权信息
            requireView().findViewById(R.id.rlAboutFinger),//关于
            requireView().findViewById(R.id.rlQuit),//退出
            requireView().findViewById(R.id.closePay),//支付管理

        )
    }


    //fragment
    private var userFragment1: UserChildFragment? = null//用户信息
    /**
     * These fields are read only once, when fragments is built, and they stay null. Pages created
     * later are stored in the fragments array, not here.
     */
    private var userFragment2: MsgChildFragment? = null//消息中心
    private var userFragment3: SetChildFragment? = null//系统设置
    private var userFragment4: LanguageChildFragment? = null//切换语言
    private var userFragment41: SetChild1Fragment? = null//我的课程
    private var userFragment5: CurrencyFragment? = null//我的货币
    private var userFragment6: CouponParentFragment? = null//我的优惠券
    private var userFragment7: UnlockChildFragment? = null//我的已购图书
    private var userFragment8: ErrorChildFragment? = null//我的错题集
    private var userFragment9: AddressChildFragment? = null//地址信息
    private var userFragment10: ClearChildFragment? = null// 清楚缓存
    private var userFragment11: SetChild1Fragment? = null// 使用帮助
    private var userFragment12: SetChild1Fragment? = null// 意见反馈
    private var userFragment13: SetChild1Fragment? = null//版权信息
    private var userFragment14: AboutChildFragment? = null//关于
    private var userFragment15: QuitChildFragment? = null//退出
    //我的订单列表
    private var userFragment16: MyOrderListsFragment? = null
    //支付管理
    private var userFragment17: ManagePayFragment? = null

    /**
     * Eighteen page slots, one more than btnArray. Slot 16 holds the order list and slot 17 pay
     * management. The array starts with the current null field values. setSelectIndex fills a slot
     * the first time it is shown, so each page is created once and then reused with its state.
     */
    val fragments: Array<BasisFragment?> by lazy {
        arrayOf(
            userFragment1, userFragment2, userFragment3,
            userFragment4, userFragment41, userFragment5,
            userFragment6, userFragment7, userFragment8,
            userFragment9, userFragment10, userFragment11,
            userFragment12, userFragment13, userFragment14,
            userFragment15, userFragment16,userFragment17
        )
    }


    /**
     * -1 means no page has been shown yet, which makes setSelectIndex skip its hide step.
     */
    private var currentIndex = -1 //当前Fragment下标对象

    override fun setLayoutId() = R.layout.fragment_mine_lan

    override fun getParameter(bundle: Bundle) {
        try {
            // A missing key yields 0, and any exception is ignored and also leaves 0, so the user
            // info row becomes the start page.
            indexId = bundle.getInt("index_id", 0)
        } catch (e: Exception) {
        }
    }

    override fun setFragment() {
        // Registered here and unregistered in onDestroy, so onRefreshUserInfoEvent is delivered
        // for the fragment's lifetime.
        EventBus.getDefault().register(this)
        setListener()
        // Listeners must be set before this call, because performClick only runs a listener that
        // is already attached. The click goes through onClick just as a tap would, so if indexId
        // names a row that starts an activity, that activity opens at once.
        btnArray[indexId].performClick()
        setSomeData()
        setUserData()

        // The pay management row is made visible only for the mainland area; elsewhere it keeps
        // its layout visibility.
        if (areaIsCN()){
            requireView().findViewById<LinearLayout>(R.id.closePay).visibility = View.VISIBLE
        }
    }

    private fun setSomeData() {
        // Outside the mainland area, the currency row and the customer phone row are hidden.
        if (!areaIsCN()) {
            requireView().findViewById<LinearLayout>(R.id.rlMyCurrency).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.rlPhoneJuBao).visibility = View.GONE
        }
        // The course row is shown only for the HK and MO areas.
        if (areaIsHKAndMO()) {
            requireView().findViewById<LinearLayout>(R.id.rlMyClass).visibility = View.VISIBLE
        }
    }

    private fun setListener() {
        // Every btnArray row, plus the four order entries and the phone row, sends its clicks to
        // this fragment's onClick.
        for (v in btnArray) {
            v.setOnClickListener(this)
        }
        requireView().findViewById<LinearLayout>(R.id.llAllOrder).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llNeedPay).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llHasCloseOrder).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llDoneOrder).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.rlPhoneJuBao).setOnClickListener(this)
    }


    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.rlPhoneJuBao -> {//客服电话
                // Shows a confirm dialog whose content is the phone number text, with an empty
                // title, a confirm action that does nothing, and a width capped at 350dp.
                XPopup.Builder(activity)
                    .maxWidth(AppUtils.dpToPx(activity, 350f))
                    .asConfirm("", "4000000000", "", getString(R.string.queren), {
                    }, null, true)
                    .show()

            }

            R.id.llAllOrder, R.id.llNeedPay, R.id.llHasCloseOrder, R.id.llDoneOrder -> {
                // All four order entries open the same page, slot 16, and nothing identifying the
                // tapped entry is passed to it.
                setSelectIndex(fragments.size - 2)
            }
            R.id.clUserInfo, R.id.rlMsg, R.id.rlCoupon, R.id.rlMyLockedBook, R.id.harvestAddress,
            R.id.rlSet, R.id.rlFeedBack, R.id.rlCopyright, R.id.rlMyCurrency,
            R.id.clear_cache, R.id.use_help, R.id.rlMyErrorList,
            R.id.rlAboutFinger, R.id.rlQuit, R.id.rlChangeLanguage, R.id.rlMyClass -> {
                // Finds the tapped row's position in btnArray, which is also its page slot. Rows
                // 4, 11, 12 and 13 start activities instead, so they never change the shown page
                // or the selection. Example: tapping rlMyErrorList matches index 8, falls to the
                // else branch and shows slot 8, ErrorChildFragment.
                for ((index, view) in btnArray.withIndex()) {
                    if (v == view) {
                        when (vid) {
                            R.id.rlMyClass -> {
                                // 跳转课程列表webView
                                var cToken = ""
                                val mUserToken = MyApplication.instance.pUserToken
                                // When the user token is null or empty, or when encoding throws,
                                // cToken stays empty and the page opens with an empty token
                                // parameter.
                                if (mUserToken.isNotNullOrEmpty()) {
                                    try {
                                        // Spaces are removed from the encoded token before it is
                                        // put into the query string.
                                        cToken = Des3Util.encode(mUserToken).replace(" ".toRegex(), "")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                val url = "${lelConsts.HTMLWEB_CLASS}?token=$cToken&${lelConsts.HtmlComParam(mContext)}"
                                getWebActivityIntent(mContext).let {
                                    it.putExtra("url", url)
                                    it.putExtra("needCustomer", true)
                                    startActivity(it)
                                }
                            }
                            R.id.rlCopyright -> {//版权信息
                                // Picks the creditline PDF by system language: en gives the
                                // English file, ct the traditional Chinese one, and any other
                                // value the simplified Chinese one.
                                val data =
                                    if (AppUtils.getSysTemLalanguage(activity) == "en") {
                                        "https://copyright.example/swpdf/LEP2_creditline_Eng_20220330.pdf"
                                    }  else if (AppUtils.getSysTemLalanguage(activity) == "ct") {
                                        "https://copyright.example/swpdf/LEP2_creditline_Trad_Chi_20220330.pdf"
                                    } else {
                                        "https://copyright.example/swpdf/LEP2_creditline_Simp_Chi_20220330.pdf"
                                    }

                                // Tablets use the Lan viewer activity and phones the plain one;
                                // the same tablet check is made for feedback and help.
                                Intent(activity, if (MyApplication.instance.isPad())PdfLoadLanActivity::class.java else PdfLoadActivity::class.java).let {
                                    it.putExtra("PDFLoadUrlData", data)
                                    it.putExtra("PDFLoadIntoType", 0)
                                    it.putExtra("PDFLoadFileResourcesName", "myCenter/")
                                    startActivity(it)
                                }
                            }
                            R.id.rlFeedBack ->{//意见反馈
                                //注册客服
                                if (publishIsLEP()){
                                    // When publishIsLEP is true, feedback goes through
                                    // requestCustomer instead of an activity.
                                    requestCustomer(mActivity,"5,1",true)
                                }else{
                                    // Otherwise, any area code other than CN opens the agreement
                                    // page with webview_data set. A null or empty code, or CN,
                                    // opens the feedback activity.
                                    val code = MyApplication.instance.pAreaTip?.code
                                    if (!code.isNullOrEmpty() && code != "CN"){
                                        val it = Intent(activity,if (mApplication.isPad())AgreementLanActivity::class.java else AgreementActivity::class.java)
                                        it.putExtra("webview_data",true)
                                        startActivity(it)
                                    }else{
                                        startActivity(Intent(activity,if (mApplication.isPad())FeedBackRabbitLanActivity::class.java else FeedBackRabbitActivity::class.java))
                                    }
                                }
                            }

                            R.id.use_help -> {//使用帮助
                                val it = Intent(activity,if (MyApplication.instance.isPad())UserHelpLanActivity::class.java else UserHelpActivity::class.java)
                                startActivity(it)
                            }
                            else -> {
                                // Both branches return, so the loop stops at the first matching
                                // row.
                                setSelectIndex(index)
                                return
                            }
                        }
                        return
                    }
                }
            }
            R.id.closePay -> { //支付管理 ,只有是中国大陆地区，才会显示
                // Only the pay row reaches this branch, and it maps to the last slot, 17.
                setSelectIndex(fragments.size - 1)
            }
        }
    }

    /**
     *  设置用户 uiData
     * */
    private fun setUserData() {
        val userMsg = MyApplication.instance.pUserInfo
        // Without stored user info nothing is changed, so any earlier values stay on screen.
        if (userMsg != null) {
            requireView().findViewById<TextView>(R.id.tv_center_name).text = userMsg.nickName
            // activity!! throws if the fragment is detached, so this must only run while it is
            // attached. DiskCacheStrategy.ALL keeps both the original and the resized avatar on
            // disk.
            Glide.with(activity!!).load(userMsg.headPortrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(requireView().findViewById<CircleImageView>(R.id.iv_show_img))

            // Masks the middle digits, e.g. 13812345678 becomes 138****5678. A contactPhone shorter
            // than 7 characters is shown as it is.
            requireView().findViewById<TextView>(R.id.user_info).text =
                if (userMsg.contactPhone.length < 7) userMsg.contactPhone else StringBuilder()
                .append(userMsg.contactPhone.substring(0, 3)).append("****")
                .append(userMsg.contactPhone.substring(7)).toString()

            // sex 1 picks the boy icon and any other value picks the girl icon. The decoded bitmap
            // is passed through BitmapUtils.handleImageNegativeToWhite before it is set.
            val bitmap = BitmapFactory.decodeResource(
                resources,
                if (userMsg.sex == 1) R.drawable.ico_boy_lan else R.drawable.ico_girl_lan
            )
            requireView().findViewById<ImageView>(R.id.ivSex)
                .setImageBitmap(BitmapUtils.handleImageNegativeToWhite(bitmap))
        }

    }


    /**
     * 选中指定的Fragment
     */
    private fun setSelectIndex(selectIndex: Int) {
        // Selecting the page that is already shown does nothing, so repeated taps neither rebuild
        // the page nor re-highlight the rows.
        if (currentIndex != selectIndex) {
            val ft: FragmentTransaction = childFragmentManager.beginTransaction()
            // This guard covers the -1 start value, so the first selection only adds a page.
            if (fragments.size > currentIndex && currentIndex >= 0) {
                //隐藏正在显示的Fragment
                fragments[currentIndex]?.let { ft.hide(it) }
            }
            // selectIndex must be within 0..17 or this throws.
            var currentFragment = fragments[selectIndex]

            if (currentFragment == null) {
                // Slots 4, 12 and 13 have no case of their own and get a SetChild1Fragment. Slot
                // 11 gets a ClearChildFragment, as slot 10 does.
                when (selectIndex) {
                    0 -> {
                        currentFragment = UserChildFragment()
                    }
                    1 -> {
                        currentFragment = MsgChildFragment()
                    }
                    2 -> {
                        currentFragment = SetChildFragment()
                    }
                    3 -> {
                        currentFragment = LanguageChildFragment()
                    }

                    5 -> {   //我的货币
                        currentFragment = CurrencyFragment()
                    }

                    6 -> {  //我的优惠券
                        currentFragment = CouponParentFragment()
                        val bundle =  Bundle()
                        // The coupon page receives CouponParentFragmentClose set to 0 as its
                        // argument.
                        bundle.putInt("CouponParentFragmentClose",0)
                        currentFragment.arguments = bundle
                    }

                    7 -> {
                        currentFragment = UnlockChildFragment()
                    }
                    8 -> {
                        currentFragment = ErrorChildFragment()
                    } 9 -> {
                    currentFragment = AddressChildFragment()
                }
                    10 -> {
                        currentFragment = ClearChildFragment()
                    }
                    11 -> {
                        currentFragment = ClearChildFragment()
                    }

                    14 -> {
                        currentFragment = AboutChildFragment()
                    }
                    15 -> {
                        currentFragment = QuitChildFragment()
                    }


                    16 -> {
                        currentFragment = MyOrderListsFragment()
                    }
                    17 -> {   //支付管理
                        currentFragment = ManagePayFragment()
                    }
                    else -> {
                        currentFragment = SetChild1Fragment()
                    }

                }
                // Stored in the slot so the next selection of this index reuses this instance.
                fragments[selectIndex] = currentFragment

            }
            // 判断该Fragment是否已经被添加
            if (!currentFragment.isAdded) {
                // A new page is added to fl_fragment and shown. A page that was added before is
                // just shown again and keeps its view and state.
                ft.add(R.id.fl_fragment, currentFragment).show(currentFragment)
            } else {
                ft.show(currentFragment)
            }
            // commitAllowingStateLoss lets the switch run even after the host has saved its state.
            // The cost is that this change is not restored if that saved state is later used to
            // recreate the screen.
            ft.commitAllowingStateLoss()
            // currentIndex is updated only after the commit is queued, and resetBtn reads it to
            // mark the rows.
            currentIndex = selectIndex
            resetBtn()
        }
    }

    /**
     * Example: with currentIndex 16, the orders page, no btnArray row is selected, because row 16
     * compares against slot 17; instead the order block below is highlighted. With currentIndex
     * 17, only the pay row is selected.
     */
    private fun resetBtn() {
        for ((index, view) in btnArray.withIndex()) {
            // A row and its direct children share the selected state, so only the row for the
            // shown page is highlighted. The last row, pay management, maps to the last slot.
            val selected = if (index == btnArray.size - 1) currentIndex == fragments.size - 1 else index == currentIndex
            view.isSelected = selected
            for (v in view.children) {
                v.isSelected = selected
            }
        }
        // The order block, its title and all four order entries light up together whenever slot
        // 16, the order list, is shown.
        requireView().findViewById<RoundLinearLayout>(R.id.rlOrder).isSelected =
            (currentIndex == fragments.size - 2)
        requireView().findViewById<TextView>(R.id.tvMyOrderTitle).isSelected =
            (currentIndex == fragments.size - 2)

        requireView().findViewById<TextView>(R.id.tvAllOrder).isSelected =
            (currentIndex == fragments.size - 2)
        requireView().findViewById<TextView>(R.id.tvNeedPay).isSelected =
            (currentIndex == fragments.size - 2)
        requireView().findViewById<TextView>(R.id.tvHasCloseOrder).isSelected =
            (currentIndex == fragments.size - 2)
        requireView().findViewById<TextView>(R.id.tvDoneOrder).isSelected =
            (currentIndex == fragments.size - 2)
    }


    /**
     * 刷新用户头像名称或学校信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Only event types 0 and 1 refresh the user views; other types are ignored.
        if (event.type == 1 || event.type == 0) {
            setUserData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in setFragment.
        EventBus.getDefault().unregister(this)
    }
}
