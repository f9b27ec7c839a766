/*
 * Drives the app's main home screen: it checks for an app update, shows the signed-in user, hosts
 * a four-page ViewPager switched by four tab buttons, and fills two image banners from a server
 * request. `setFragment` runs the setup in order: event registration, update check, click wiring,
 * user header, pager, then banners. Its calls to `requireView` mean it must run after the view
 * exists. All clicks go to the single `onClick` dispatcher. The async callbacks write shared state
 * that later clicks read: `versionInfo` for the update button, and `bannerList`/`bannerList2` for
 * banner taps.
 */
package com.belvitia.lelstudent.fragment.mainland

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.SweepAddActivity
import com.belvitia.lelstudent.activity.base.WebActivity
import com.belvitia.lelstudent.activity.lep.LepMainVocabActivity
import com.belvitia.lelstudent.activity.onlinelesson.TeacherPaintActivity
import com.belvitia.lelstudent.activity.stucenter.GamesCenterActivity
import com.belvitia.lelstudent.activity.stucenter.PictureGalleryActivity
import com.belvitia.lelstudent.activity.wtopic.WrongListActivity
import com.belvitia.lelstudent.entity.VersionInfo
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.main.BannerInfo
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.event.StopLepLearnVoiceEvent
import com.belvitia.lelstudent.fragment.lep.LepMainLearnFragment
import com.belvitia.lelstudent.fragment.main_bottomFragment.ClassDynamicsFragment
import com.belvitia.lelstudent.fragment.main_bottomFragment.LearningAchievementFragment
import com.belvitia.lelstudent.fragment.main_bottomFragment.UnlockBookFragment
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.CommonCheckVerson
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.singleclick.setOnSingleClickListener
import com.belvitia.lelstudent.view.dialog.CommomDialog
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification
import com.belvitia.lelstudent.view.pageradapter.CommonFragmentPagerAdapter
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MlMainFragment : BasisFragment() {

    /**
     * Set only by a successful `checkVersion` callback with a non-null result. While it is still
     * null, tapping `v_update` does nothing.
     */
    private var versionInfo: VersionInfo? = null


    /**
     * Both `fragment1` and `fragment2` are `UnlockBookFragment` instances. The only difference
     * between them is the `MainFragmentData` argument, "unlockBook" or "exBook".
     */
    val fragment1 by lazy {
        UnlockBookFragment().apply {
            val b = Bundle()
            b.putString("MainFragmentData", "unlockBook")
            arguments = b
        }
    }
    val fragment2 by lazy {
        UnlockBookFragment().apply {
            val b = Bundle()
            b.putString("MainFragmentData", "exBook")
            arguments = b
        }
    }
    val fragment3 = ClassDynamicsFragment()
    val fragment4 = LearningAchievementFragment()

    /**
     * Page order must match `btnArray` order, because index i links button i+1 to `fragments[i]`
     * in both `onClick` and `resetBtn`.
     */
    val fragments by lazy { arrayListOf<Fragment>(fragment1, fragment2, fragment3, fragment4) }
    /**
     * Lazy because `requireView` throws until the view is created. The first access comes from
     * `setFragment`, after the layout is inflated.
     */
    val btnArray by lazy {
        arrayOf<TextView>(
            requireView().findViewById<TextView>(R.id.btn1),
            requireView().findViewById<TextView>(R.id.btn2),
            requireView().findViewById<TextView>(R.id.btn3),
            requireView().findViewById<TextView>(R.id.btn4)
        )
    }


    override fun setFragment() {
        // Paired with `unregister` in `onDestroy`. Without it, `onRefreshUserInfoEvent` never
        // receives events.
        EventBus.getDefault().register(this)

        // 检查升级
        checkVersion()

        requireView().findViewById<TextView>(R.id.tv_name).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.v_scan).setOnClickListener(this)

        // 防止快速点击
        requireView().findViewById<ImageView>(R.id.v_scan).setOnSingleClickListener(this)

        requireView().findViewById<RelativeLayout>(R.id.v_update).setOnClickListener(this)

        requireView().findViewById<LinearLayout>(R.id.btn_word_card).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.btn_play).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.btn_paint).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.btn_study).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.btn_wrong).setOnClickListener(this)

        // All four tab buttons share the dispatcher. `onClick` finds which one was tapped by its
        // index in `btnArray`.
        for (v in btnArray) {
            v.setOnClickListener(this)
        }

        setUser()
        setViewPager()
        // 加载首页轮播图
        initBanner()
    }

    /**
     * Dispatches on the view id. Several actions first pass through `checkAndToLogin`, and only
     * open their screen when it returns true.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.tv_name -> {
                checkAndToLogin()
            }

            R.id.v_scan -> {
                if(checkAndToLogin(getMActivity())){
                    // The scan screen opens only from `onPass`, so a failed or dismissed
                    // verification opens nothing.
                    startVerification(getMActivity() as Activity,object: VerificationDialog.PassListener{
                        override fun onPass() {
                            val intent = Intent(getActivity(), SweepAddActivity::class.java)
                            startActivity(intent)
                        }
                    })
                }
            }
            R.id.v_update->{
                versionInfo?.run {
                    showVersionDialog(this)
                }
            }
            R.id.btn_word_card -> {
                //单词卡
                val pojo = LepMainLearnClubPlusPojo(
                    name = getString(R.string.main_menu_vocab),
                    tagId = 65
                )
                var intent = Intent(getMActivity(), LepMainVocabActivity::class.java)
                // The cast picks the `Parcelable` overload of `putExtra`.
                intent.putExtra("pojo", pojo as Parcelable)
                startActivity(intent)
            }
            R.id.btn_play -> {
                //游戏
                if(checkAndToLogin()){
                    val intent = Intent(getMActivity(), GamesCenterActivity::class.java)
                    startActivity(intent)
                }
            }
            R.id.btn_paint -> {
                //涂鸦
                if(checkAndToLogin()){
                    getGameInformation()
                }
            }
            R.id.btn_study -> {
                if(checkAndToLogin()){
                    val intent = Intent(getActivity(), PictureGalleryActivity::class.java)
                    // The cast picks the `Serializable` overload. The user info is read at tap
                    // time, after the login check has passed.
                    intent.putExtra("info", mApplication.pUserInfo as Serializable?)
                    startActivity(intent)
                }
            }
            R.id.btn_wrong -> {
                //错题
                if(checkAndToLogin()){
                    val intent = Intent(getActivity(), WrongListActivity::class.java)
                    startActivity(intent)
                }
            }
            // The tapped view is matched against `btnArray` to get its page index. For example,
            // tapping `btn3` gives i = 2, which selects the `ClassDynamicsFragment` page. The
            // pager's `onPageSelected` then restyles the tabs.
            R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4 -> {
                for ((i, btn) in btnArray.withIndex()) {
                    if (v == btn) {
                        this.requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(i)
                        return
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Attaches the four fragments through the child fragment manager. This ties their lifecycle to
     * this fragment rather than to the activity.
     */
    private fun setViewPager() {
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
            CommonFragmentPagerAdapter(childFragmentManager, fragments)
        // With no offscreen limit, every page fragment stays alive once it is created. Switching
        // tabs then keeps each page's state instead of rebuilding it.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = Int.MAX_VALUE

        //页面切换监听
        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Stops `Lep` learning audio whenever the newly selected page is not a
                // `LepMainLearnFragment`. It then re-highlights the tab for the new page.
                override fun onPageSelected(position: Int) {
                    if (fragments[position] !is LepMainLearnFragment) {
                        EventBus.getDefault().post(StopLepLearnVoiceEvent())
                    }
                    resetBtn()
                }
            })

        //默认显示第一页
        requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)
        // Called directly because selecting page 0 while it is already current need not fire
        // `onPageSelected`. Without this call the tabs would start unstyled.
        resetBtn()

    }

    /**
     * Styles only the tab at the pager's current index as selected. For example, with current = 1,
     * `btn2` gets `dp_15` bold text in the selected color, and the other three get `dp_13` normal
     * text. `getDimensionPixelSize` already returns pixels, so `COMPLEX_UNIT_PX` keeps the value
     * from being scaled twice.
     */
    private fun resetBtn() {
        val cur = requireView().findViewById<ViewPager>(R.id.viewPager).currentItem
        for ((i, v) in btnArray.withIndex()) {
            val tmpCur = (i == cur)
            v.isSelected = tmpCur
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(if (tmpCur) R.dimen.dp_15 else R.dimen.dp_13).toFloat())
            v.setTextColor(Color.parseColor(if (tmpCur) "#003057" else "#5c5c5c"))
            v.typeface = Typeface.defaultFromStyle(if (tmpCur) Typeface.BOLD else Typeface.NORMAL)

        }
    }

    private fun setUser() {
        val mUser = mApplication.pUserInfo
        val login = mUser != null
        // The name view is clickable only when logged out, so tapping it triggers login only for a
        // guest. When logged in it shows the nickname and the head card is visible.
        requireView().findViewById<TextView>(R.id.tv_name).isEnabled = login == false

        requireView().findViewById<CardView>(R.id.cv_head).visibility = if(login) View.VISIBLE else View.GONE

        Glide.with(mContext).load(mUser?.headPortrait).into(requireView().findViewById<ImageView>(R.id.iv_head))
        requireView().findViewById<TextView>(R.id.tv_name).text = if (login) {
            mUser?.nickName
        } else {
            getString(R.string.main_fragment_age_unlogin)
        }
    }


    /**
     * 版本升级
     */
    private fun showVersionDialog(vInfo:VersionInfo) {
        // The listener handles both buttons. Confirm opens the update link, or a fixed fallback
        // page when `linkUrl` is empty, in an `ACTION_VIEW` activity. Any other button dismisses
        // the dialog.
        val dialog = CommomDialog(
            context,
            R.style.dialog,
            vInfo,
            object : CommomDialog.OnCloseListener {
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    if (confirm) {
                        // When `forcedUpdate` is 1 the dialog stays open after opening the link.
                        // Together with `setCancelable(false)`, the user can only leave it through
                        // the non-confirm button.
                        if(vInfo.forcedUpdate != 1){
                            dialog.dismiss()
                        }
                        var uri: Uri? = null
                        if (!TextUtils.isEmpty(vInfo.linkUrl)) {
                            uri = Uri.parse(vInfo.linkUrl)
                        } else {
                            uri = Uri.parse("https://www.homepage.example/")
                        }
                        if (uri != null) {
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            mContext.startActivity(intent)
                        }
                    } else {
                        dialog.dismiss()
                    }
                }
            })
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun checkVersion() {
        // The callback fills `versionInfo` and toggles the `v_update` entry. A non-null result
        // shows the entry, and an error hides it.
        val commonCheckVerson = CommonCheckVerson(context)
        commonCheckVerson.checkUpdata(true, object : CommonCheckVerson.OnVersionCallBack{
            override fun onVersionSuccess(version: VersionInfo?) {
                if (version != null) {
                    versionInfo = version
                    requireView().findViewById<RelativeLayout>(R.id.v_update)?.run {
                        visibility = View.VISIBLE
                    }
                }
            }

            override fun onVersionError() {
                requireView().findViewById<RelativeLayout>(R.id.v_update)?.run {
                    visibility = View.GONE
                }
            }

            override fun onCompeleted() {

            }

        })

    }

    // ==========================================游戏
    private fun getGameInformation() {

        // The loading indicator shown here is cleared in `onRequsetResultUI`.
        showLoading()
        // Requests template data with type 7 under the "templateOut" key. On success, it overrides
        // `keyPath` and the title, then hands the object to the paint screen as the "moduleCode"
        // extra.
        createRequest(this).addParameters("type", 7)
            .startRequest(lelConsts.GET_PLAYGAMEINFO, "templateOut", object: lelRequestCallback<QueryTemplateOut>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                // A failure shows the connection-timeout message. A server error shows the message
                // returned in the response.
                override fun onFailures(e: Exception) {
                    ToastUtils.showShort(context, getString(R.string.msg_connection_timeout))
                }

                override fun onSuccess(t: QueryTemplateOut) {
                    t.keyPath = ("game_tuyaban")
                    t.queryTempTitle = ("涂鸦板")
                    var intent = Intent(getContext(), TeacherPaintActivity::class.java)
                    intent.putExtra("moduleCode", t as Serializable)
                    getContext()!!.startActivity(intent)
                }

                override fun onError(code: Int, msg: String?) {
                    ToastUtils.showShort(context, msg)
                }
            })
    }


    /**
     * Filled by `initBanner`. Both lists keep the server order, so a banner click index i maps to
     * `bannerList[i]` or `bannerList2[i]`.
     */
    var bannerList: ArrayList<BannerInfo> = ArrayList()
    var bannerList2: ArrayList<BannerInfo> = ArrayList()
    private fun initBanner() {
        createRequest(this).startRequest(lelConsts.GET_BANNER, "AdvertisementExhibitionList", object: lelCommonRequestCallback<List<BannerInfo>>() {
            override fun onSuccess(list: List<BannerInfo>) {
                // Both lists are cleared first, so a repeated request replaces the entries instead
                // of adding to them.
                bannerList.clear()
                bannerList2.clear()
                // Splits items by `advType`: 7 goes to the second banner and everything else to
                // the first. For example, [A type 1, B type 7, C type 2] gives `bannerList` = [A,
                // C] and `bannerList2` = [B].
                for (item in list) {
                    if (item!!.advType == 7) {
                        bannerList2.add(item)
                    } else {
                        bannerList.add(item)
                    }
                }

                // The image URL lists are built in the same order as the info lists. This keeps
                // each image position aligned with its `BannerInfo`.
                val list = ArrayList<String>()
                for (info in bannerList) {
                    info?.let {
                        list.add(it.advHttpsUrl)
                    }
                }
                setBanner1(list)

                val list2 = ArrayList<String>()
                for (info in bannerList2) {
                    info?.let {
                        list2.add(info.advHttpsUrl)
                    }
                }
                setBanner2(list2)

            }
            override fun onRequsetResultUI() {}
            override fun onFailures(e: Exception) {
                StringTUtils.requestBackLogShow(getMActivity(), "请求超时")
            }
            override fun onError(msg: String?) {
                StringTUtils.requestBackLogShow(getMActivity(), msg)
            }
        })

    }

    /**
     * The first banner is set up even when its list is empty. Images are loaded with full disk
     * caching, and the lifecycle observer ties autoplay to this fragment.
     */
    private fun setBanner1(images: List<String>) {
        val bannerImpl: Banner<String, BannerImageAdapter<String>> = requireView().findViewById(R.id.banner1)
        bannerImpl.setAdapter(object: BannerImageAdapter<String>(images) {
            override fun onBindView(holder: BannerImageHolder, data:String?, position:Int, size:Int) {
                Glide.with(mContext).load(data).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView)
            }
        }).addBannerLifecycleObserver(this).setIndicator(CircleIndicator(mContext)).setOnBannerListener(object: OnBannerListener<Any> {
            override fun OnBannerClick(data: Any, i: Int) {
                val info: BannerInfo = bannerList.get(i)
            }
        })
    }

    private fun setBanner2(images: List<String>) {
        // The second banner is configured only when it has images. Otherwise it is left untouched.
        if (images.isNotEmpty()) {
            val bannerImpl: Banner<String, BannerImageAdapter<String>> = requireView().findViewById(R.id.banner2)
            bannerImpl.setAdapter(object: BannerImageAdapter<String>(images) {
                override fun onBindView(holder: BannerImageHolder, data: String?, position: Int, size: Int) {
                    Glide.with(mContext).load(data).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.imageView)
                }
            }).addBannerLifecycleObserver(this).setIndicator(CircleIndicator(mContext)).setOnBannerListener(object: OnBannerListener<Any> {
                // Opens the tapped banner's `advHrefUrl` in `WebActivity`, looked up by the same
                // position index.
                override fun OnBannerClick(data: Any, i: Int) {
                    val info: BannerInfo = bannerList2.get(i)
                    val intent = Intent(getMActivity(), WebActivity::class.java)
                    intent.putExtra("url", info.advHrefUrl)
                    startActivity(intent)
                }
            })
        }
    }


    /**
     * 数据同步,修改头像等个人信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Delivered on the main thread, because `setUser` updates views. It re-reads the current
        // user so the name and avatar reflect the change.
        setUser()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getParameter(bundle: Bundle) {

    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_ml_main
    }

}
