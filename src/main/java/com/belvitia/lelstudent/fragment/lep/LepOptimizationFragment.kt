/*
 * Fetches the top tab list from the server, builds one TextView button per tab in the llLepOptBtns
 * strip, and pairs each button with a LepOptChildFragment page in vpLepOpt. A button click or
 * setTabData changes the pager's current item. The page-change listener then restyles every button
 * and scrolls the strip, unless the change came from a click, which the shared isClick flag marks.
 * setShareData loads the user's avatar, lays out a poster and encodes a QR code, then renders the
 * share view into bitmap. The share and save buttons pass bitmap to GameCommon. Setup runs in
 * order: setFragment calls setListener, then getTopBarList_2, whose success path calls
 * creatTextViewAndSetViewPage and then setViewPager.
 */
package com.belvitia.lelstudent.fragment.lep

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.entity.login.StudentInfo
import com.belvitia.lelstudent.entity.main.OptTopBar
import com.belvitia.lelstudent.event.CloseEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.utils.getSweepAddIntent
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.game.GameCommon
import com.belvitia.lelstudent.utils.game.ImgTransUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.main.requestCustomer
import com.belvitia.lelstudent.view.NoScrollViewPage
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification
import com.belvitia.lelstudent.view.pageradapter.LibOptChildPagerAdapter
import com.belvitia.lelstudent.view.textview.GradientTextView
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LepOptimizationFragment : BasisFragment() {
    /**
     * Kept index-aligned with topBarList: the button at position i belongs to bar i and to pager
     * page i, which setTabData relies on.
     */
    var textViewList = ArrayList<TextView>() //顶部用户按钮List
    /**
     * A running scroll position for hsvBtns. Only setScrollViewTo updates it; it is never read
     * back from the view.
     */
    private var offset = 0 //顶部滚动列表偏移量
    private var scrollViewWidth = 0 //顶部滚动列表宽

    var topBarList: ArrayList<OptTopBar>? = null //保存上部主TabBar 数据集合

    /**
     * Read from the "index_id" argument, default 0. After the buttons are built, the bar whose id
     * equals this value is clicked; if none matches, page 0 stays selected.
     */
    var indexId = 0 //指定跳转,bar的id值
    /**
     * Set by a button click so the next onPageSelected skips the automatic strip scroll and clears
     * the flag again.
     */
    var isClick = false
    var isHaveBack = false //是否有返回按钮
    /**
     * Null until setShareData has rendered the share content view; the three share/save actions
     * pass it on as is.
     */
    var bitmap: Bitmap? = null //分享二维码图片
    /**
     * Lazy, so GameCommon is only constructed on the first share or save click.
     */
    private val gameCommon: GameCommon by lazy { GameCommon(getMContext(), lelCommonRequest.getInstance()) }

    override fun setLayoutId(): Int {
        return if (MyApplication.instance.isPad()) R.layout.fragment_optmization_lan else R.layout.fragment_optmization
    }

    override fun getParameter(bundle: Bundle) {
        try {
            // Any exception is swallowed, leaving the defaults false and 0.
            isHaveBack = bundle.getBoolean("isHaveBack")
            indexId = bundle.getInt("index_id", 0)
        } catch (e: Exception) {
        }
    }

    override fun setFragment() {
        // Only on phones with a back button requested: swaps the top background, shows the plain
        // title instead of the gradient one, and shows the back icon.
        if (isHaveBack && !MyApplication.instance.isPad()) {
            requireView().findViewById<ImageView>(R.id.ivLepOptTopBgNotId)
                .setImageResource(R.drawable.rectangle_so_d0db0c)
            requireView().findViewById<GradientTextView>(R.id.gtvTitle).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivBackOpt).visibility = View.VISIBLE
        }
        setListener()
        getTopBarList_2()
    }

    //获取主TabBar页面数据
    private fun getTopBarList_2() {
        // The loading view is dismissed in onRequsetResultUI, which is separate from the success
        // and failure callbacks.
        showLoading()
        createRequest(this).startRequest(lelConsts.GET_TOPBAR_LIST, "", object : lelCommonRequestCallback<ArrayList<OptTopBar>>() {
            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onSuccess(t: ArrayList<OptTopBar>?) {
                // A null result leaves any existing tabs and pages untouched.
                if (t != null) {
                    topBarList = t
                    creatTextViewAndSetViewPage()
                }
            }

            override fun onFailures(e: Exception) {
                StringTUtils.requestBackLogShow(getMContext(), "请求超时")
            }

            override fun onError(msg: String) {
                StringTUtils.requestBackLogShow(getMContext(), msg)
            }
        })
    }

    //创建顶部TabBar按钮 并且设置页面viewpage
    private fun creatTextViewAndSetViewPage() {
        // Clears buttons from an earlier load so a repeated request does not duplicate them.
        if (requireView().findViewById<LinearLayout>(R.id.llLepOptBtns).childCount != 0) {
            requireView().findViewById<LinearLayout>(R.id.llLepOptBtns).removeAllViews()
        }
        textViewList.clear()
        val fragments = ArrayList<LepOptChildFragment>()
        topBarList?.forEachIndexed { index, topBarInfo ->
            val tv = TextView(getMContext())
            // A language code of "ct" picks activityFtName, "en" picks activityEnName, and any
            // other value picks activityName.
            tv.text = when {
                AppUtils.getSysTemLalanguage(getMContext()) == "ct" -> topBarInfo.activityFtName
                AppUtils.getSysTemLalanguage(getMContext()) == "en" -> topBarInfo.activityEnName
                else -> topBarInfo.activityName
            }
            // The first button starts selected at dp_20 and the others at dp_16; on a pad,
            // changeBtnUi replaces either size with dp_25.
            tv.changeBtnUi(index == 0, if (index == 0) resources.getDimensionPixelSize(R.dimen.dp_20).toFloat() else resources.getDimensionPixelSize(R.dimen.dp_16).toFloat())
            tv.setTextColor(Color.parseColor(if (MyApplication.instance.isPad()) "#ffffff" else "#003057"))
            tv.gravity = Gravity.CENTER
            // The bottom drawable is a selector, so its look follows the isSelected state that
            // changeBtnUi sets.
            tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, resources.getDrawable(R.drawable.selector_rect_bottom))
            tv.compoundDrawablePadding = resources.getDimension(R.dimen.dp_3).toInt()
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            // On a pad, buttons wrap their text with side padding, so the strip can overflow and
            // scroll. On a phone, weight 1 splits the row width equally between buttons.
            if (MyApplication.instance.isPad()) {
                tv.setPadding(
                    resources.getDimension(R.dimen.dp_30).toInt(),
                    0,
                    resources.getDimension(R.dimen.dp_30).toInt(),
                    0
                )
            } else {
                params.weight = 1f
                params.leftMargin = resources.getDimension(R.dimen.dp_16).toInt()
                params.rightMargin = resources.getDimension(R.dimen.dp_16).toInt()
            }
            tv.layoutParams = params
            requireView().findViewById<LinearLayout>(R.id.llLepOptBtns).addView(tv)
            textViewList.add(tv)
            // One child page per bar, in bar order; the adapter also receives topBarList.
            fragments.add(LepOptChildFragment())
        }
        // The adapter must be set before the click listeners and performClick below, because a
        // click changes vpLepOpt's current item.
        setViewPager(fragments)
        //设置点击事件
        textViewList.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                isClick = true
                // Changing currentItem fires onPageSelected, which restyles the buttons; isClick
                // makes that pass skip setScrollViewTo.
                if (requireView().findViewById<NoScrollViewPage>(R.id.vpLepOpt).currentItem != index) requireView().findViewById<NoScrollViewPage>(R.id.vpLepOpt).currentItem = index
            }
            // Selects the requested tab as if the user had tapped it.
            if (topBarList?.get(index)?.id == indexId) textView.performClick()
        }
    }

    //修改顶部TabBar的按钮样式
    fun TextView.changeBtnUi(isChoice: Boolean = false, sizeText: Float = resources.getDimensionPixelSize(R.dimen.dp_16).toFloat()) {
        // On a phone, a selected button is bold at sizeText and an unselected one is normal
        // weight. On a pad, both are bold and the size is always dp_25, so sizeText is ignored.
        if (isChoice) {
            isSelected = isChoice
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            isSelected = false
            typeface = if (MyApplication.instance.isPad()) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        // Pixel units, because getDimensionPixelSize already converts to pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, if (MyApplication.instance.isPad()) resources.getDimensionPixelSize(R.dimen.dp_25).toFloat() else sizeText)
    }

    //滚动顶部列表使按钮完整可见
    fun setScrollViewTo(btn: TextView) {
        // Example: width 300, offset 0, btn.right 420 gives a scroll of 120, so offset becomes
        // 120. If btn.left is then 50, 50 < 120 gives a scroll of -70, so offset becomes 50. The
        // left edge is checked last, so it wins when the button is wider than the strip.
        scrollViewWidth = requireView().findViewById<HorizontalScrollView>(R.id.hsvBtns).width
        if (scrollViewWidth + offset < btn.right) {
            requireView().findViewById<HorizontalScrollView>(R.id.hsvBtns).smoothScrollBy(btn.right - (scrollViewWidth + offset), 0)
            offset += btn.right - (scrollViewWidth + offset)
        }
        if (offset > btn.left) {
            requireView().findViewById<HorizontalScrollView>(R.id.hsvBtns).smoothScrollBy(btn.left - offset, 0)
            offset += btn.left - offset
        }
    }

    //设置指定tab
    fun setTabData(dataId: Int) {
        // Does nothing while either list is empty or their sizes differ, for example before the
        // tab request returns. It stops at the first bar whose id matches.
        if (topBarList.isNotNullOrEmpty() && textViewList.isNotNullOrEmpty()) {
            if (topBarList?.size == textViewList.size) {
                topBarList?.forEachIndexed { index, bar ->
                    if (bar.id == dataId) {
                        textViewList[index].performClick()
                        return
                    }
                }
            }
        }
    }

    //设置ViewPage
    private fun setViewPager(fragments: ArrayList<LepOptChildFragment>) {
        requireView().findViewById<NoScrollViewPage>(R.id.vpLepOpt).setNoScroll(true)
        requireView().findViewById<NoScrollViewPage>(R.id.vpLepOpt).adapter = topBarList?.let { LibOptChildPagerAdapter(childFragmentManager, fragments, it) }
        // A limit equal to the page count keeps every child page alive once created.
        requireView().findViewById<NoScrollViewPage>(R.id.vpLepOpt).offscreenPageLimit = fragments.size
        requireView().findViewById<NoScrollViewPage>(R.id.vpLepOpt).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // The selected button grows to dp_19 on a phone, and every other button goes back to
            // the dp_16 default.
            override fun onPageSelected(position: Int) {
                textViewList.forEachIndexed { index, textView ->
                    if (position == index) {
                        if (isClick) {
                            isClick = false
                        } else {
                            setScrollViewTo(textView)
                        }
                        textView.changeBtnUi(true, resources.getDimensionPixelSize(R.dimen.dp_19).toFloat())
                    } else {
                        textView.changeBtnUi(false)
                    }
                }
            }
        })
        // If the pager is already on item 0, setting it again does not fire onPageSelected. The
        // first button is therefore styled directly below.
        requireView().findViewById<NoScrollViewPage>(R.id.vpLepOpt).currentItem = 0
        if (textViewList.isNotEmpty()) {
            textViewList[0].changeBtnUi(true, resources.getDimensionPixelSize(R.dimen.dp_19).toFloat())
        }
    }

    //添加点击事件
    private fun setListener() {
        requireView().findViewById<LinearLayout>(R.id.llCommonShowshareFriend).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llCommonShowshareAll).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llCommonShowSaveAll).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvGameCommonShowWC).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivLepOptScan).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivLepOptCustomer).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivBackOpt).setOnClickListener(this)
    }

    //点击事件回调
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivBackOpt -> {
                // Back closes through an EventBus CloseEvent instead of navigating itself.
                eventBusPost(CloseEvent())
            }
            R.id.ivLepOptCustomer -> {
                (getMActivity() as Activity).requestCustomer("5,1")
            }
            R.id.ivLepOptScan -> {
                (getMActivity() as Activity).startVerification(object : VerificationDialog.PassListener {
                    override fun onPass() {
                        startActivity(getMContext().getSweepAddIntent())
                    }
                })
            }
            R.id.llCommonShowshareFriend -> {
                // The three share/save buttons differ only in the mode number (1, 2 or 3) passed
                // with bitmap and the overlay layout.
                gameCommon.showInformationToWecharts(getMContext() as Activity, 1, bitmap, requireView().findViewById(R.id.rlCommonShowWechartBg))
            }
            R.id.llCommonShowshareAll -> {
                gameCommon.showInformationToWecharts(getMContext() as Activity, 2, bitmap, requireView().findViewById(R.id.rlCommonShowWechartBg))
            }
            R.id.llCommonShowSaveAll -> {
                gameCommon.showInformationToWecharts(getMContext() as Activity, 3, bitmap, requireView().findViewById(R.id.rlCommonShowWechartBg))
            }
            R.id.tvGameCommonShowWC -> {
                // Hides the share overlay that setShareData made visible.
                requireView().findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility = View.GONE
            }
        }
    }

    //设置分享或收藏的二维码图片显示
    fun setShareData(typeImg: String, qrCodeString: String) {
        // If no user is stored, the name is set to null and Glide is given a null model, which
        // leads to the failure toast.
        val user: StudentInfo? = getMApplication().pUserInfo
        requireView().findViewById<TextView>(R.id.tvWebShareName).text = user?.nickName
        //设置头像
        showLoading()
        Glide.with(getMContext())
            .load(user?.headPortrait)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onLoadFailed(e: Exception, errorDrawable: Drawable?) {
                    toast(getString(R.string.laquyonghutouxiangshibai))
                    dismissLoading()
                }

                override fun onResourceReady(bitmapPhoto: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                    if (bitmapPhoto != null) {
                        requireView().findViewById<ImageView>(R.id.ivWebSharehead).setImageBitmap(bitmapPhoto)
                        val params = requireView().findViewById<RelativeLayout>(R.id.rlWebShareUseBg).layoutParams as RelativeLayout.LayoutParams
                        var imgRes = R.drawable.shareposter1
                        // "2" and "3" pick their own poster, background and top margin. "1" and
                        // any other value share poster1 with a dp_220 margin.
                        when (typeImg) {
                            "1" -> {
                                requireView().findViewById<RelativeLayout>(R.id.rlWebShareUseBg).setBackgroundResource(R.drawable.rectangle_so_990b51b2_25)
                                params.topMargin = resources.getDimension(R.dimen.dp_220).toInt()
                            }
                            "2" -> {
                                imgRes = R.drawable.shareposter2
                                requireView().findViewById<RelativeLayout>(R.id.rlWebShareUseBg).setBackgroundResource(R.drawable.rectangle_so_590a62c7_25)
                                params.topMargin = resources.getDimension(R.dimen.dp_285).toInt()
                            }
                            "3" -> {
                                imgRes = R.drawable.shareposter3
                                requireView().findViewById<RelativeLayout>(R.id.rlWebShareUseBg).setBackgroundResource(R.drawable.rectangle_so_59003072_25)
                                params.topMargin = resources.getDimension(R.dimen.dp_260).toInt()
                            }
                            else -> {
                                requireView().findViewById<RelativeLayout>(R.id.rlWebShareUseBg).setBackgroundResource(R.drawable.rectangle_so_990b51b2_25)
                                params.topMargin = resources.getDimension(R.dimen.dp_220).toInt()
                            }
                        }
                        requireView().findViewById<ImageView>(R.id.ivWebShareImgBg).setImageResource(imgRes)
                        requireView().findViewById<RelativeLayout>(R.id.rlWebShareUseBg).layoutParams = params
                        // The QR code is encoded with the shareqrcode_tip bitmap as its centre
                        // logo, at 127dp converted to pixels.
                        launch {
                            val drawable = resources.getDrawable(R.mipmap.shareqrcode_tip)
                            // This cast requires shareqrcode_tip to load as a BitmapDrawable.
                            val bitmap = (drawable as BitmapDrawable).bitmap ?: return@launch
                            val result = QRCodeEncoder.syncEncodeQRCode(qrCodeString, BGAQRCodeUtil.dp2px(getMContext(), 127f), Color.BLACK, bitmap)
                            if (result == null) {
                                toast(getString(R.string.str_erweimashengerror))
                                return@launch
                            } else {
                                requireView().findViewById<ImageView>(R.id.ivWebShareQrCode).setImageBitmap(result)
                            }
                            // Waits 200 ms before the view is drawn into a bitmap, so the capture
                            // happens after the new images and margins have been set.
                            delay(200L)
                            // Qualified with the fragment because the local val bitmap above
                            // shadows the field.
                            this@LepOptimizationFragment.bitmap = ImgTransUtil.getViewBitmap(requireView().findViewById(R.id.rlWebShareContent))
                            if (this@LepOptimizationFragment.bitmap != null) {
                                // The overlay and the save button appear only once a poster bitmap
                                // exists.
                                requireView().findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility = View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.llCommonShowSaveAll).visibility = View.VISIBLE
                            } else {
                                toast(getString(R.string.str_erweimashengerror))
                            }
                        }
                    } else {
                        toast(getString(R.string.laquyonghutouxiangshibai))
                    }
                    // Runs as soon as the coroutine is launched, so loading is dismissed before
                    // the QR code and the capture finish.
                    dismissLoading()
                }
            })
    }
}
