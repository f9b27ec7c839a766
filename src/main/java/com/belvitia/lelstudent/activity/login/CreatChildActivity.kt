/*
 * Runs a form screen for creating a child profile: it collects a nickname, sex, birth year, grade,
 * how long the child has studied English and, in the CN area, a province, then submits them with
 * an avatar URL chosen from a banner. The banner images come from a request made at startup, and
 * the first image becomes the default avatar. Each picker, click handler and the city-choice event
 * handler stores its value in a field and calls showBtnCanClick, which enables the submit button
 * only when every required value is set. uploadCreat checks the same fields again, posts them,
 * then reloads the child list and closes the screen on success.
 */
package com.belvitia.lelstudent.activity.login

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnPageChangeListener

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.ChoiceCityActivity
import com.belvitia.lelstudent.activity.base.ChoiceCityLanActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.StageTest
import com.belvitia.lelstudent.entity.lep.AreaCityInfo
import com.belvitia.lelstudent.entity.login.ChildInfo
import com.belvitia.lelstudent.entity.request.HeadPoraitRes
import com.belvitia.lelstudent.event.RefuseCityChoiceEdit
import com.belvitia.lelstudent.request.OnLepCommonCallback
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.main.requestCustomer
import com.belvitia.lelstudent.utils.common.getChildUser
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.hintShowAndHide
import com.belvitia.lelstudent.utils.setGradeData
import com.belvitia.lelstudent.utils.createRequest
import com.lxj.xpopup.XPopup
import com.lxj.xpopupext.listener.CommonPickerListener
import com.lxj.xpopupext.listener.TimePickerListener
import com.lxj.xpopupext.popup.CommonPickerPopup
import com.lxj.xpopupext.popup.TimePickerPopup

import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class CreatChildActivity : BasisActivity() {
    /**
     * Set from the "isMainInto" intent extra; only when true is the close button shown.
     */
    private var isMainInto = false
    /**
     * URL of the selected banner image, sent as headPortrait; it stays empty if the portrait
     * request returns no images.
     */
    var avatar = ""
    /**
     * -1 means no choice yet, 1 is set by the boy option and 2 by the girl option.
     */
    private var sex = -1
    /**
     * Holds the number of the picked StageTest entry, or -1 until a grade is chosen.
     */
    private var currentGrade = -1
    /**
     * Holds only a four-digit year string such as "2015", filled by the year picker; empty means
     * not chosen.
     */
    private var birthday = ""
    /**
     * Holds the picker position plus one, so the first entry gives 1; -1 means not chosen.
     */
    private var startStudyEnglish = -1
    /**
     * Read from the "isEnterType" intent extra and passed to getChildUser after a successful
     * submit.
     */
    var isEnterType = -1
    /**
     * Pads and phones use separate layouts, so every view ID used below must exist in both.
     */
    override fun setlayoutResID(): Int {
        return if (MyApplication.instance.isPad) R.layout.activity_creat_child_lan else R.layout.activity_creat_child
    }

    override fun setActivity() {
        // Attaches EventBusUtil to the lifecycle; onResultEvent below is the @Subscribe handler
        // that receives the city choice.
        lifecycle.addObserver(EventBusUtil(this))
        isMainInto = intent.getBooleanExtra("isMainInto", false)
        isEnterType = intent.getIntExtra("isEnterType", -1)
        // The portrait request starts before the views are wired, and its callback fills the
        // banner later.
        inintBannerData()
        initView()
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.llCChildBoy).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCChildGirl).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCChildBirth).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCChildGrade).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCChildLong).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCChildLocal).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCChildSubmit).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivLLoginKuFu).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivClose).visibility = if (isMainInto) View.VISIBLE else View.GONE
        // On focus the tip helper is called with true; on focus loss it is called with false only
        // if the field is empty, so a typed name keeps its tip state.
        findViewById<EditText>(R.id.etCChildName).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    hintShowAndHide(findViewById<EditText>(R.id.etCChildName), findViewById<TextView>(R.id.tvCChildNameTip), true)
                } else {
                    if (findViewById<EditText>(R.id.etCChildName).text.toString().isEmpty()) {
                        hintShowAndHide(findViewById<EditText>(R.id.etCChildName), findViewById<TextView>(R.id.tvCChildNameTip), false)
                    }
                }

            }
        }
        findViewById<EditText>(R.id.etCChildName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Passes true whenever the text is non-empty, and also when s is null, then
                // rechecks whether submit can be enabled.
                hintShowAndHide(findViewById<EditText>(R.id.etCChildName), findViewById<TextView>(R.id.tvCChildNameTip), s == null || s.isNotEmpty())
                showBtnCanClick()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // HideKeySebort turns focusability off before showing a picker, so tapping the field has
        // to turn it back on before the user can type again.
        findViewById<EditText>(R.id.etCChildName).setOnClickListener {
            findViewById<EditText>(R.id.etCChildName).isFocusableInTouchMode = true
            findViewById<EditText>(R.id.etCChildName).isFocusable = true
        }
        // The region row is shown only for the CN area, which matches the CN-only city checks in
        // showBtnCanClick and uploadCreat.
        if (areaIsCN()) {
            findViewById<LinearLayout>(R.id.llCChildLocal).visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivClose -> {
                finish()
            }
            R.id.ivLLoginKuFu -> {
                // Passes the fixed argument "5,1" unchanged to requestCustomer.
                mActivity.requestCustomer("5,1")
            }
            R.id.llCChildBirth -> {
                HideKeySebort()
                choiceTime()
            }
            R.id.llCChildBoy -> {
                // A second tap on the option already selected does nothing, so showBtnCanClick is
                // not called again.
                if (!findViewById<LinearLayout>(R.id.llCChildBoy).isSelected) {
                    findViewById<LinearLayout>(R.id.llCChildGirl).isSelected = false
                    findViewById<LinearLayout>(R.id.llCChildBoy).isSelected = true
                    sex = 1
                    showBtnCanClick()
                }
            }
            R.id.llCChildGirl -> {
                if (!findViewById<LinearLayout>(R.id.llCChildGirl).isSelected) {
                    findViewById<LinearLayout>(R.id.llCChildGirl).isSelected = true
                    findViewById<LinearLayout>(R.id.llCChildBoy).isSelected = false
                    sex = 2
                    showBtnCanClick()
                }
            }
            // The grade and English-length rows share choiceGrade; the flag tells it which field
            // the picked item fills.
            R.id.llCChildGrade -> {
                choiceGrade(true)
            }
            R.id.llCChildLocal -> {
                HideKeySebort()
                // Opens the pad or phone city chooser; the result returns through the
                // RefuseCityChoiceEdit event, not through an activity result.
                LaunchUtil.getInstance(mContext, if (MyApplication.instance.isPad) ChoiceCityLanActivity::class.java else ChoiceCityActivity::class.java).launch()
            }
            R.id.llCChildLong -> {
                choiceGrade(false)
            }
            R.id.tvCChildSubmit -> {
                uploadCreat()
            }
        }
    }

    /**
     * Checks the fields in a fixed order (name, birth year, grade, sex, English length, then the
     * city in the CN area), shows a toast for the first one missing and stops there.
     */
    private fun uploadCreat() {
        val nickName = findViewById<EditText>(R.id.etCChildName).text.toString().trim()
        if (nickName.isEmpty()){
            ToastUtils.showShort(mContext, getString(R.string.update_userinfo_hint_nickname))
            return
        }
        if (birthday.isEmpty()){
            ToastUtils.showShort(mContext, getString(R.string.qingxuanchushengeiqi))
            return
        }
        if (currentGrade == -1){
            ToastUtils.showShort(mContext, getString(R.string.qingxuanzhenianjie))
            return
        }
        if (sex == -1){
            ToastUtils.showShort(mContext, getString(R.string.qingxuanzhenianjie))
            return
        }
        if (startStudyEnglish == -1){
            ToastUtils.showShort(mContext, getString(R.string.learnlong))
            return
        }
        if (areaIsCN()){
            if (cityInfo == null){
                ToastUtils.showShort(mContext, getString(R.string.qingxuanzdiqu))
                return
            }
        }
        // Province is sent only in the CN area and is null elsewhere; headPortrait may be an empty
        // string if no banner images loaded.
        showLoading()
        createRequest(this)
                .addParameters("birthday", birthday,
                        "currentGrade", currentGrade,
                        "headPortrait", avatar,
                        "nickName", nickName,
                        "sex", sex,
                        "province", if (areaIsCN()) cityInfo?.cnName else null,
                        "startStudyEnglish", startStudyEnglish)
                .startRequest(lelConsts.ADD_CHILD_USER, "", object : lelCommonRequestCallback<String>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    // After a successful add, the child list is fetched again with isEnterType,
                    // and the screen closes only if that fetch succeeds.
                    override fun onSuccess(t: String?) {
                        showLoading()
                        getChildUser(
                            1,
                            object : OnLepCommonCallback<ArrayList<ChildInfo>>() {
                                override fun onCommonSuccess(t: ArrayList<ChildInfo>) {
                                    finish()
                                }

                                // Clears the loading shown in onSuccess whether the reload
                                // succeeds or not.
                                override fun onCommonComplete() {
                                    dismissLoading()
                                }

                            }, true, isEnterType
                        )
                    }

                    override fun onFailures(e: Exception?) {
                        // A transport failure always shows the same fixed message, while onError
                        // shows the server's message.
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                })
    }

    /**
     * Set only by onResultEvent from the application's pAreaCityTip; null means no region has been
     * chosen yet.
     */
    private var cityInfo: AreaCityInfo? = null
    /**
     * Applies the same conditions uploadCreat checks, with the city required only when areaIsCN()
     * is true. The early returns skip the update when the button is already in the right state, so
     * the background is changed only on a real switch.
     */
    private fun showBtnCanClick() {
        val nickName = findViewById<EditText>(R.id.etCChildName).text.toString().trim()
        if (nickName.isNotEmpty()&&birthday.isNotEmpty()&&currentGrade!=-1&&sex!=-1&&startStudyEnglish!=-1&&(!areaIsCN()||cityInfo!=null)){
            if (findViewById<TextView>(R.id.tvCChildSubmit).isEnabled) return
            findViewById<TextView>(R.id.tvCChildSubmit).isEnabled = true
            findViewById<TextView>(R.id.tvCChildSubmit).setBackgroundResource(R.drawable.green_corner_two)
        } else {
            if (!findViewById<TextView>(R.id.tvCChildSubmit).isEnabled) return
            findViewById<TextView>(R.id.tvCChildSubmit).setBackgroundResource(R.drawable.rectangle_so_b8bcca_28)
            findViewById<TextView>(R.id.tvCChildSubmit).isEnabled = false
        }
    }

    /**
     * Both pickers list the grade names from setGradeData. For grades the stored value is the
     * entry's number, but for English length it is position + 1, so the third row gives 3 whatever
     * that row's number is.
     */
    private fun choiceGrade(isGrade: Boolean) {
        HideKeySebort()
        val pickerData: ArrayList<StageTest> = setGradeData(this)
        val pickerS = ArrayList<String>()
        for (i in pickerData) {
            // Every StageTest entry must have a non-null grade, or the !! throws before the popup
            // opens.
            pickerS.add(i.grade!!)
        }
        val popup1 = CommonPickerPopup(mContext)
                .setPickerData(pickerS)
                .setCurrentItem(0)
                .setCommonPickerListener(object : CommonPickerListener {
                    override fun onItemSelected(position: Int, data: String?) {
                        if (isGrade){
                            currentGrade = pickerData[position].number
                            findViewById<TextView>(R.id.tvCChildGrade).text = data
                            showBtnCanClick()
                            // The tip view is made visible once, the first time a value is picked.
                            if (findViewById<TextView>(R.id.tvCChildGradeTip).visibility == View.GONE){
                                findViewById<TextView>(R.id.tvCChildGradeTip).visibility = View.VISIBLE
                            }
                        } else {
                            startStudyEnglish = position + 1
                            findViewById<TextView>(R.id.tvCChildLong).text = data
                            showBtnCanClick()
                            if (findViewById<TextView>(R.id.tvCChildLongTip).visibility == View.GONE){
                                findViewById<TextView>(R.id.tvCChildLongTip).visibility = View.VISIBLE
                            }
                        }
                    }
                    override fun onCancel() {}
                })
        XPopup.Builder(mContext).borderRadius(30.0f).asCustom(popup1).show()
    }

    /**
     * The year picker runs from 1 February 2000 (Calendar months are zero-based, so 1 is February)
     * up to the current date, and it opens on the current date.
     */
    private fun choiceTime() {
        //使用TimePickerPopup
        val cal_start = Calendar.getInstance()
        cal_start[2000, 1] = 1
        val cal_end = Calendar.getInstance()
        val popup1 = TimePickerPopup(mContext)
                .setMode(TimePickerPopup.Mode.Y) //显示类型
                .setDefaultDate(cal_end)
                .setDateRange(cal_start, cal_end)
                .setTimePickerListener(object : TimePickerListener {
                    override fun onTimeChanged(date: Date?) {

                    }
                    override fun onTimeConfirm(date: Date, view: View?) {
                        val cal = Calendar.getInstance()
                        cal.time = date
                        // Only the year of the confirmed date is kept; for example, a confirmed
                        // date in 2016 stores "2016" and shows it in the birth row.
                        birthday = cal.get(Calendar.YEAR).toString()
                        findViewById<TextView>(R.id.tvCChildBirth).text = birthday
                        showBtnCanClick()
                        if (findViewById<TextView>(R.id.tvCChildBirthTip).visibility == View.GONE){
                            findViewById<TextView>(R.id.tvCChildBirthTip).visibility = View.VISIBLE
                        }
                    }

                    override fun onCancel() {}

                })
        XPopup.Builder(mContext).borderRadius(30.0f).asCustom(popup1).show()
    }

    /**
     * Loads the portrait images with device 1. If the list is empty the banner is left
     * unconfigured and avatar stays empty, and failures and errors are ignored.
     */
    private fun inintBannerData() {
        showLoading()
        createRequest(this)
                .addParameter("device", 1)
                .startRequest(lelConsts.GET_HEAD_PORTAIT, "", object : lelCommonRequestCallback<HeadPoraitRes>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(headPoraitList: HeadPoraitRes) {
                        val list = ArrayList<String>()
                        headPoraitList.headPoraitList?.forEach {
                            list.add(it.imageUrl)
                        }
                        if (list.size == 0) return
                        // The first image is the default avatar, because onPageSelected is not
                        // called until the user swipes.
                        avatar = list[0]
                        val imtb = findViewById<Banner<String, BannerImageAdapter<String>>>(R.id.tvCChildBanner)
                        imtb.addBannerLifecycleObserver(this@CreatChildActivity)
                        // Gallery effect margins are 100 on pads and 60 on phones, with 10 between
                        // pages; auto loop is off, so the page the user picks stays in place.
                        imtb.setBannerGalleryEffect(if (mApplication.isPad)100 else 60, 10)
                        imtb.isAutoLoop(false)
                        imtb.setAdapter(object : BannerImageAdapter<String>(list) {
                            override fun onBindView(holder: BannerImageHolder?, data: String?, position: Int, size: Int) {
                                holder?.imageView?.adjustViewBounds = true
                                Glide.with(mContext).load(data).into(holder?.imageView)
                            }
                        })
                        imtb.addOnPageChangeListener(object : OnPageChangeListener {
                            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                            }

                            override fun onPageSelected(position: Int) {
                                // Keeps avatar in step with the visible page, using the same list
                                // that backs the adapter.
                                avatar = list[position]
                            }

                            override fun onPageScrollStateChanged(state: Int) {

                            }

                        })
                    }

                    override fun onFailures(e: Exception?) {
                    }

                    override fun onError(msg: String?) {

                    }
                })
    }

    /**
     * Pads scale by height and phones by width.
     */
    override fun isBaseOnWidth(): Boolean {
        return !MyApplication.instance.isPad
    }

    override fun getSizeInDp(): Float {
        // Pads use a fixed 800; phones use the design width when getActivityOrientation() is true
        // and the design height otherwise.
        return if (MyApplication.instance.isPad) 800f else if (getActivityOrientation()) getDesignWidth() else getDesignHeight()
    }

    /**
     * Besides hiding the keyboard, this removes focus from the name field, so it does not take
     * input while a picker or the city screen is open.
     */
    private fun HideKeySebort() {
        findViewById<EditText>(R.id.etCChildName).isFocusableInTouchMode = false
        findViewById<EditText>(R.id.etCChildName).isFocusable = false
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // 隐藏软键盘
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.etCChildName).windowToken, 0)
        }
    }

    /**
     * Runs on the main thread because it updates views. Each event reloads cityInfo from the
     * application and shows the Chinese, traditional-script or English name based on the current
     * language.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResultEvent(event: RefuseCityChoiceEdit) {
        cityInfo = mApplication.pAreaCityTip
        findViewById<TextView>(R.id.tvCChildLocal).text = if (languageZh(this)) cityInfo?.cnName else if (languageFt(this)) cityInfo?.ftName else cityInfo?.enName
        showBtnCanClick()
        if (findViewById<TextView>(R.id.tvCChildLocalTip).visibility == View.GONE){
            findViewById<TextView>(R.id.tvCChildLocalTip).visibility = View.VISIBLE
        }
    }
}
