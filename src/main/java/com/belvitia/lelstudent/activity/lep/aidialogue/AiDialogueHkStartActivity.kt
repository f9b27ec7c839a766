/*
 * Lets a student pick a grade level, shows that level's dialogue themes, and starts either a
 * themed or a free AI dialogue. setActivity wires the views, builds both adapters, requests the
 * level list and then checks consent. A successful level load picks one level and triggers
 * getThemeList. That response fills the theme grid, stores the free-dialogue module in freeToK and
 * calls getFreeTalkInfo to refine it. Every dialogue start passes the isShowAcc gate, which either
 * calls getThemeInfoData directly or goes through the consent dialog in showDialogue first.
 * EventBus events and level changes reload the theme list.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.leplearn.ExploreActivity
import com.belvitia.lelstudent.activity.leplearn.LepRouteFirstActivity
import com.belvitia.lelstudent.activity.leplearn.PathwayBookActivity
import com.belvitia.lelstudent.activity.leplearn.StageActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.ai.AiLevelAdapter
import com.belvitia.lelstudent.adapter.ai.AiThemeAdapter
import com.belvitia.lelstudent.entity.ai.AiFreeTolkInfo
import com.belvitia.lelstudent.entity.ai.AiHkBookList
import com.belvitia.lelstudent.entity.ai.AiLevelInfo
import com.belvitia.lelstudent.entity.ai.AiThemeInfo
import com.belvitia.lelstudent.entity.ai.AiThemeList
import com.belvitia.lelstudent.entity.ai.AiThemeModuleOut
import com.belvitia.lelstudent.entity.login.ChildInfo
import com.belvitia.lelstudent.entity.login.StudentInfo
import com.belvitia.lelstudent.event.ChangeUserEvent
import com.belvitia.lelstudent.event.MainTabEvent
import com.belvitia.lelstudent.event.RefreshAIDialogueInfoEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.request.OnLepCommonCallback
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.SharedPrefUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.common.getChildUser
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getSweepAddIntent
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.setVipImgByType
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.LepAiDialogue1Dialog
import com.belvitia.lelstudent.view.dialog.LepComMoreTextDialog
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup

import net.csdn.roundview.RoundFrameLayout
import net.csdn.roundview.RoundImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Views registered with setOnClickListener(this) in setListener have their clicks routed to the
 * onClick(v, viewId) override near the end of the class.
 */
class AiDialogueHkStartActivity : BasisActivity() {

    /**
     * Holds the theme grid's data, which getThemeList replaces on every successful response; item
     * clicks are handled in setThemeAdapter.
     */
    internal var mThemeAdapter: AiThemeAdapter? = null

    private var mLevelAdapter: AiLevelAdapter? = null

    /**
     * Compared against levelId.toString() in getLevelData; an empty string means no level was
     * passed in, so the saved or recommended level is used instead.
     */
    private var level = ""      // 传入的年级ID，存在时默认选中该年级

    /**
     * The currently selected level, set by getLevelData or by a tap in the level list; its levelId
     * is sent with theme requests and copied into the data handed to the dialogue screens.
     */
    private var levelItem: AiLevelInfo? = null

    /**
     * Replaced on each theme-list response and then updated in place by getFreeTalkInfo; while it
     * is null, tapping the free-dialogue entry only shows an error toast.
     */
    private var freeToK: AiThemeModuleOut? = null // 自由对话主题

    /**
     * Read once when the activity is created and re-read only in onRefreshUserInfoEvent; setUser
     * draws the header from it.
     */
    private var infoUser: StudentInfo? = MyApplication.getInstance().pUserInfo

    /**
     * When true, dialogue taps go straight to getThemeInfoData. When false, they go through
     * showDialogue first. getUserAuth sets it, and so does confirming the dialog.
     */
    var isShowAcc = true

    /**
     * Order matters: both adapters must exist before getLevelData, because its callback fills
     * mLevelAdapter and calls getThemeList, which fills mThemeAdapter. Both are reached through
     * safe calls, so data would otherwise be dropped without an error.
     */
    override fun setActivity() {
        lifecycle.addObserver(EventBusUtil(this))
        // Read only once, here; a missing or empty extra leaves level empty.
        level = if (isNotNullOrEmpty(intent.getStringExtra("ai_dialogue_level"))) intent.getStringExtra(
            "ai_dialogue_level"
        )!! else ""
        setUser()
        setListener()
        setLevelAdapter()
        setThemeAdapter()
        getLevelData()
        getUserAuth()
    }

    private fun setListener() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_pathway).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_explore).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_books).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_head).setOnClickListener(this)

        // 选择年级
        findViewById<RoundFrameLayout>(R.id.flAiKyLevelBtn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // An empty level list means the first load failed or returned nothing, so it is
                // fetched again with isClick set, and the list opens only after that request
                // succeeds.
                if (mLevelAdapter?.data?.isEmpty() == true) getLevelData(true)
                else setLevelListShow(true)
            }
        })
        // 年级列表弹窗背景点击
        findViewById<View>(R.id.viewYyBg1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Tapping the dimmed background behind the level list closes the list.
                setLevelListShow(false)
            }
        })
        // 自由对话
        findViewById<LinearLayout>(R.id.llAiKyZiYou).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // freeToK stays null until a theme-list response contains a free-dialogue module.
                if (freeToK == null) {
                    ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
                    return
                }
                // Without consent the dialog appears first, and its confirm callback starts the
                // free dialogue; with consent, the free dialogue is requested straight away.
                if (!isShowAcc) showDialogue()
                else getThemeInfoData(null, true)
            }
        })
    }

    /**
     * 获取年级列表
     */
    private fun getLevelData(isClick: Boolean = false) {
        // Sends fixed parameters, and on success chooses one level, marks it selected, shows its
        // name and then loads its themes.
        createRequest(this).addParameters(
            "levelSource", 1,    // 默认固定传1
            "areaType", 2
        ).startRequest(lelConsts.AIGETLEVEL, "", object : lelCommonRequestCallback<ArrayList<AiLevelInfo>>() {
            override fun onSuccess(t: ArrayList<AiLevelInfo>) {
                if (isNotNullOrEmpty(t)) {
                    // -1 means no level has been saved by a tap in the level list yet.
                    val levelId = SharedPrefUtils.getInstance(mContext).getInt("ai_dh_level_select_hk", -1)
                    // Precedence: the level from the intent, else the saved levelId, else the
                    // first recommended item. Each branch uses continue to skip items that don't
                    // match, so levelItem is assigned only on the first match, followed by break.
                    // Example: with no intent level and a saved id of 5, the first item whose
                    // levelId is 5 is chosen.
                    for (data in t) {
                        levelItem = if (isNotNullOrEmpty(level)) {
                            if (data.levelId.toString() == level) data
                            else continue
                        } else {
                            if (levelId != -1) {
                                if (data.levelId == levelId) data
                                else continue
                            } else {
                                if (data.recommend) data
                                else continue
                            }
                        }
                        break
                    }
                    // Falls back to the first item when nothing matched and no earlier selection
                    // exists; t is non-empty here, so t[0] exists.
                    if (levelItem == null) levelItem = t[0]
                    // The flag lets the adapter show this item as selected, and it makes the click
                    // handler ignore repeated taps on it.
                    levelItem?.isSelect = true
                    findViewById<TextView>(R.id.tvAiKyLevelBtn).text = levelItem?.enName
                    findViewById<TextView>(R.id.tvAiLevelRec).visibility = if (levelItem!!.recommend) View.VISIBLE else View.GONE  // 推荐标签
                    mLevelAdapter?.setNewData(t)
                    // Must run after levelItem is set, because the theme request sends its
                    // levelId.
                    getThemeList()  // 获取主题列表（默认获取已选年级）
                    // Completes the retry started from the level button: the list opens only once
                    // it has data.
                    if (isClick) setLevelListShow(true)
                }
            }

            override fun onFailures(e: Exception?) {
                ToastUtils.showShort(mContext, "请求超时")
            }

            override fun onError(error: String?) {
                StringTUtils.requestBackLogShow(mContext, error)
            }

            override fun onRequsetResultUI() {

            }
        })
    }

    /**
     * 获取主题列表
     */
    private fun getThemeList() {
        // The loading indicator is dismissed in onRequsetResultUI, which is also where the other
        // callbacks here put their result-independent work.
        showLoading()
        createRequest(this).addParameters(
            "areaType", 2,
            "levelId", levelItem?.levelId
        )
            .startRequest(lelConsts.AIGETHKLEVELBOOK, "", object : lelCommonRequestCallback<AiHkBookList>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(t: AiHkBookList?) {
                    if (t == null) return
                    t.themeList?.apply {
                        if (isNotNullOrEmpty(this)) {
                            // When there are fewer than 12 themes, exactly one placeholder with an
                            // empty themeId is appended. For example, 7 themes give 8 cells. The
                            // click handler returns early on an empty themeId, so the placeholder
                            // does nothing when tapped.
                            if (size < 12) add(AiThemeList("",null,0,false,0,0,getString(R.string.jingqqd),"",""))     // 没满12个传递默认TAB
                            mThemeAdapter?.setNewData(this)
                        }
                    }
                    // A new module replaces the old one on every reload. getFreeTalkInfo then
                    // overwrites its round counts and its free flag.
                    if (t.aiThemeModuleOut != null) {
                        freeToK = t.aiThemeModuleOut
                        getFreeTalkInfo()   // 获取自由对话信息
                    }
                    // 会员时效
                    findViewById<TextView>(R.id.tvDialogueHkSTip).apply {
                        // Keeps only the text before the first space of validDate and shows it
                        // after the prefix string. The tip is hidden when validDate is missing or
                        // that part is empty.
                        visibility = if (isNotNullOrEmpty(t.validDate)) {
                            val aiValiditySplit = t.validDate?.split(" ")
                            val date = if (isNotNullOrEmpty(aiValiditySplit)) aiValiditySplit!![0] else ""
                            if (date.isNotEmpty()) {
                                findViewById<TextView>(R.id.tvDialogueHkSTip).text = getString(R.string.youxiaoqi)+date
                                View.VISIBLE
                            } else View.GONE
                        } else View.GONE
                    }
                    // 统计数据
                    findViewById<TextView>(R.id.tvAiKyTip).text = if (t.studyInfo != null) {
                        var hour = 0
                        var minute = 0
                        if (isNotNullOrEmpty(t.studyInfo!!.durationDialogueCount)) {
                            val timeSplit = t.studyInfo!!.durationDialogueCount?.split(":")
                            // The hour and minute are read only when the value splits into at
                            // least three colon-separated parts. For example, "02:15:40" gives 2
                            // hours and 15 minutes; any other shape leaves both at 0.
                            if(isNotNullOrEmpty(timeSplit) && timeSplit!!.size > 2) {
                                hour = timeSplit[0].toInt()
                                minute = timeSplit[1].toInt()
                            }
                        }
                        "${getString(R.string.womxy)}${t.studyInfo!!.daysSinceMeeting}${getString(R.string.tianleleijidh)}${hour}${getString(R.string.xiaoshi)}" +
                                "${minute}${getString(R.string.fenzhonggxn)}${t.studyInfo!!.dialogueDays}${getString(R.string.lailiaot)}"
                    } else { // t.studyInfo为null时
                        "${getString(R.string.womxy)}0${getString(R.string.tianleleijidh)}0${getString(R.string.xiaoshi)}" +
                                "0${getString(R.string.fenzhonggxn)}0${getString(R.string.lailiaot)}"
                    }
                }

                override fun onFailures(e: Exception?) {
                    ToastUtils.showShort(mContext, "请求超时")
                }

                override fun onError(error: String?) {
                    StringTUtils.requestBackLogShow(mContext, error)
                }
            })
    }

    /**
     * 主题列表
     */
    private fun setThemeAdapter() {
        // Four columns. Nested scrolling is turned off so the grid scrolls together with the
        // surrounding layout.
        findViewById<RecyclerView>(R.id.rvAiKyTopicList).setGridManager(mContext, 4)
        mThemeAdapter = AiThemeAdapter(true)
        findViewById<RecyclerView>(R.id.rvAiKyTopicList).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvAiKyTopicList).adapter = mThemeAdapter
        mThemeAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val item = mThemeAdapter?.data?.get(position)
                // This also stops clicks on the placeholder cell added in getThemeList, because
                // its themeId is empty.
                if (item?.themeId.isNullOrEmpty()) return

                // free == 0 marks a locked theme. In the dialog, choice 1 opens the scan-to-add
                // screen and choice 2 builds the membership page URL for the current level.
                if (item is AiThemeList && item.free == 0) {
                    XPopup.Builder(mContext)
                        .asCustom(LepComMoreTextDialog(mContext, object : LepComMoreTextDialog.OnLepComMoreTextDialogCallback {
                            override fun lepComMoreTextDialogCallback(comfirm: Int) {
                                if (comfirm == 1) {
                                    // 跳转兑换界面（扫码加购）
                                    val intent = getSweepAddIntent(this@AiDialogueHkStartActivity)
                                    startActivity(intent)
                                } else if (comfirm == 2) {
                                    // 跳转会员说明页
                                    val levelId = levelItem?.levelId ?: 290    // 未选年级时默认290
                                    val url = "${lelConsts.HUIYAUN}&area=hk&level=${levelId}"
                                    getWebActivityIntent(this@AiDialogueHkStartActivity, url)
                                }
                            }
                        }))
                        .show()
                    return
                }

                // isShowAcc starts true and becomes false when getUserAuth returns a status other
                // than 1 or fails. A null item with consent already given does nothing.
                if (!isShowAcc) showDialogue(item)  // 首次需弹窗同意《AI 说明》和《隐私政策》
                else if (item != null) getThemeInfoData(item) // 直接获取主题数据（对话）
            }
        })
    }

    /**
     * 获取主题聊天数据
     */
    private fun getThemeInfoData(theme: AiThemeList? = null, isFree: Boolean = false) {
        // The themeId comes from freeToK when isFree is set, and from theme otherwise. The only
        // isFree callers are the free-dialogue click and showDialogue's null-item branch, and both
        // are reached only after freeToK was checked to be non-null.
        showLoading()
        createRequest(this).addParameter(
            "themeId", if (isFree) freeToK!!.themeId else theme?.themeId
        )
            .startRequest(lelConsts.AIGETHKTHEMEINFO, "", object : lelCommonRequestCallback<AiThemeInfo>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(t: AiThemeInfo?) {
                    if (t == null) return
                    // Set on every response before launching, so both target screens receive the
                    // flag.
                    t.isHkInfo = true
                    // The free-dialogue screen gets its metadata copied from freeToK, including
                    // round counts as last refreshed by getFreeTalkInfo. isSVip is true only when
                    // free == 1.
                    if (isFree) {
                        t.isSVip = freeToK != null && freeToK!!.free == 1
                        t.themeId = freeToK!!.themeId
                        // If no level is selected, Kotlin's toString on a null levelId gives the
                        // text "null".
                        t.levelId = levelItem?.levelId.toString()
                        t.theme = freeToK?.theme.toString()
                        t.themeEn = freeToK?.themeEn.toString()
                        t.themeFt = freeToK?.themeFt.toString()
                        t.numberOfRounds = freeToK!!.numberOfRounds
                        t.studioRounds = freeToK!!.studentRound

                        LaunchUtil.getInstance(mContext, AiDialogueFreeStartActivity::class.java)
                            .put("DH_AiThemeData", t).launch()
                    } else {
                        // A missing or empty unitId is passed as an empty string, so the field is
                        // never null.
                        t.unitId = if (theme?.unitId.isNullOrEmpty()) "" else theme!!.unitId!!
                        t.levelId = levelItem?.levelId.toString()
                        LaunchUtil.getInstance(mContext, AiDialogueStartActivity::class.java)
                            .put("isThemeInto", true)
                            .put("AiThemeData", t).launch()
                    }
                }

                override fun onFailures(e: Exception?) {
                    ToastUtils.showShort(mContext, "请求超时")
                }

                override fun onError(error: String?) {
                    StringTUtils.requestBackLogShow(mContext, error)
                }
            })
    }



    /**
     * Refreshes freeToK's round counts and free flag, then updates the VIP tip and the lock icon.
     * The lock is hidden when free == 1 or when numberOfRounds exceeds studentRound. For example,
     * 5 allowed with 3 used hides it, while 5 allowed with 5 used shows it.
     */
    private fun getFreeTalkInfo() {
        createRequest(this).addParameters(
            "areaType", 2,
            "themeId", freeToK?.themeId
        ).startRequest(lelConsts.GETFREETOLK, "", object : lelCommonRequestCallback<AiFreeTolkInfo>() {

            override fun onSuccess(t: AiFreeTolkInfo?) {
                if(t != null){
                    freeToK?.studentRound = t.studentRound
                    freeToK?.numberOfRounds = t.numberOfRounds
                    freeToK?.free = t.bookStatus
                    // The VIP tip shows whenever the module is not marked free == 1.
                    findViewById<TextView>(R.id.tvAiAiKyVipTip).visibility = if (freeToK != null && freeToK!!.free == 1) View.GONE else  View.VISIBLE
                    if (freeToK?.free == 1) findViewById<RoundImageView>(R.id.ivAiAiKyZiYouLock).visibility = View.GONE
                    else if (freeToK!!.numberOfRounds > freeToK!!.studentRound)  findViewById<RoundImageView>(R.id.ivAiAiKyZiYouLock).visibility = View.GONE
                    else  findViewById<RoundImageView>(R.id.ivAiAiKyZiYouLock).visibility = View.VISIBLE
                }
            }

            // On a failure, freeToK keeps the values from the theme-list response and the icons
            // are left as they were.
            override fun onFailures(e: Exception?) {}

            override fun onError(error: String?) {
                StringTUtils.requestBackLogShow(mContext, error)
            }

            override fun onRequsetResultUI() {
            }

        })
    }

    /**
     * 查询用户是否阅读过《AI 说明》和《隐私政策》
     */
    private fun getUserAuth() {
        // The response is a JSON text whose status field decides consent: 1 keeps isShowAcc true
        // and any other value sets it false. An empty response leaves it unchanged.
        createRequest(this).startRequest(lelConsts.GETUSERAUTH, "", object : lelCommonRequestCallback<String>() {

            override fun onSuccess(t: String?) {
                if (isNotNullOrEmpty(t)) {
                    val isAuth = JSONObject(t!!).getInt("status")
                    isShowAcc = isAuth == 1 // 是否已同意《AI 说明》和《隐私政策》
                }
            }

            override fun onFailures(e: Exception?) {
                // A failed check sets isShowAcc to false, so the next dialogue tap asks for
                // consent.
                isShowAcc = false
            }

            override fun onError(error: String?) {
                StringTUtils.requestBackLogShow(mContext, error)
            }

            override fun onRequsetResultUI() {

            }
        })
    }

    /**
     * 弹窗展示AI说明和隐私政策
     */
    internal fun showDialogue(item: AiThemeList? = null) {
        // Dismissing without confirming does nothing. On confirm, isShowAcc is set before
        // addUserAuth returns, so later taps skip the dialog even if that request fails. A
        // non-null item starts a themed dialogue; a null item starts the free dialogue.
        XPopup.Builder(mContext)
            .asCustom(
                LepAiDialogue1Dialog(
                    mContext,
                    object : LepAiDialogue1Dialog.OnLepAiDialogueDialog1Callback {
                        override fun lepAiDialogueDialog1Callback(isConfirm: Boolean) {
                            if (isConfirm) {    // 首次需弹窗同意《AI 说明》和《隐私政策》
                                isShowAcc = true
                                addUserAuth()   // 添加用户已查看《AI 说明》和《隐私政策》备注
                                if (item != null) getThemeInfoData(item)   // 对话
                                else getThemeInfoData(null, true) // 自由对话
                            }
                        }
                    },
                    getString(R.string.aidshuom),
                    getString(R.string.yinsism)
                )
            ).show()
    }

    /**
     * 添加用户已查看《AI 说明》和《隐私政策》备注
     */
    private fun addUserAuth() {
        // Records consent on the server. Only onError does anything: it reports the error text.
        // The other callbacks are empty.
        createRequest(this).startRequest(lelConsts.ADDUSERAUTH, "", object : lelCommonRequestCallback<String>() {
            override fun onSuccess(response: String?) {}

            override fun onError(error: String?) {
                StringTUtils.requestBackLogShow(mContext, error)
            }

            override fun onFailures(e: Exception?) {}

            override fun onRequsetResultUI() {}

        })
    }

    /**
     * 年级列表
     */
    private fun setLevelAdapter() {
        // A vertical list, shown over the page by setLevelListShow.
        findViewById<RecyclerView>(R.id.rvAiKyLevelList).layoutManager = LinearLayoutManager(mContext)
        mLevelAdapter = AiLevelAdapter()
        findViewById<RecyclerView>(R.id.rvAiKyLevelList).adapter = mLevelAdapter
        mLevelAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val item = mLevelAdapter?.data?.get(position) ?: return
                if (item.isSelect) return // 重复点击
                // Clears the previously selected item and refreshes its row through setData. At
                // most one item is selected at a time, so the loop stops at the first one it
                // finds.
                for ((index, data) in mLevelAdapter?.data?.withIndex()!!) {
                    if (data.isSelect) {
                        data.isSelect = false
                        mLevelAdapter?.setData(index, data)
                        break
                    }
                }
                item.isSelect = true
                mLevelAdapter?.setData(position, item)
                levelItem = item
                // Saved so that the next getLevelData without an intent level preselects this
                // level.
                SharedPrefUtils.getInstance(mContext).putInt("ai_dh_level_select_hk", item.levelId)
                findViewById<TextView>(R.id.tvAiKyLevelBtn).text = item.enName
                // Reloads the themes for the newly chosen level, since the request sends
                // levelItem's id.
                getThemeList()  // 重新获取主题列表
                findViewById<TextView>(R.id.tvAiLevelRec).visibility = if (levelItem!!.recommend) View.VISIBLE else View.GONE  // 推荐标签
                // The default false closes the list after a choice.
                setLevelListShow()
            }
        })
    }

    /**
     * 年级列表显示
     */
    @SuppressLint("WrongViewCast")
    private fun setLevelListShow(isShow: Boolean = false) {
        // The button's selected state follows whether the list is open.
        findViewById<TextView>(R.id.tvAiKyLevelBtn).isSelected = isShow
        if (isShow) {
            findViewById<RecyclerView>(R.id.rvAiKyLevelList).visibility = View.VISIBLE
            findViewById<View>(R.id.viewYyBg1).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.rvAiKyLevelList).visibility = View.GONE
            findViewById<View>(R.id.viewYyBg1).visibility = View.GONE
        }
    }

    /**
     * Books and explore replace this screen with no transition animation. The back button goes
     * through the exit confirmation in onBackPressed.
     */
    override fun onClick(v: View, viewId: Int) {
        when (viewId) {
            R.id.ll_back -> onBackPressed()
            R.id.ll_books -> {
                LaunchUtil.getInstance(mContext, PathwayBookActivity::class.java).launch()
                overridePendingTransition(0, 0)
                finish()
            }
            R.id.ll_explore -> {
                LaunchUtil.getInstance(mContext, ExploreActivity::class.java).launch()
                overridePendingTransition(0, 0)
                finish()
            }
            // After a successful pick, redraws the header with setUser and posts ChangeUserEvent
            // so other subscribers can update.
            R.id.ll_head -> mContext.getChildUser(-1, object : OnLepCommonCallback<ArrayList<ChildInfo>>() {
                override fun onCommonSuccess(response: ArrayList<ChildInfo>) {
                    setUser()
                    EventBus.getDefault().post(ChangeUserEvent())
                }

                override fun onCommonComplete() {
                }
            }, false, 2)
            R.id.ll_pathway -> intoPathWay()
        }
    }

    /**
     * Asks the server for the current pathway. With no mission the first-route screen opens;
     * otherwise StageActivity opens with that missionId. Either way this screen finishes with no
     * animation.
     */
    private fun intoPathWay() {
        showLoading()
        createRequest(this).startRequest(lelConsts.GET_PATHWAY, "", object : lelCommonRequestCallback<String>() {

            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onSuccess(t: String?) {
                val missionId = JSONObject(t).getString("missionId")
                // org.json returns the text "null" for a JSON null, so that text and an empty
                // string both mean there is no mission.
                if (missionId.isNullOrEmpty() || missionId == "null") {
                    LaunchUtil.getInstance(mContext, LepRouteFirstActivity::class.java).launch()
                } else {
                    LaunchUtil.getInstance(mContext, StageActivity::class.java).put("missionId", missionId).launch()
                }
                overridePendingTransition(0, 0)
                finish()
            }

            override fun onFailures(e: Exception?) {
                // A failure is passed to the same log-and-show helper used for errors, with a
                // timeout message.
                StringTUtils.requestBackLogShow(mContext, "请求超时")
            }

            override fun onError(error: String?) {
                StringTUtils.requestBackLogShow(mContext, error)
            }
        })
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_ai_dialogue_hk_start
    }

    private fun setUser() {
        // Draws the avatar, nickname and VIP badge from infoUser, so any change to the user has to
        // update infoUser before calling this.
        setVipImgByType(this, findViewById(R.id.ivHeard), findViewById(R.id.tvNickName), findViewById(R.id.iv_vip), infoUser)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Only types 0 and 1 reload the user and the theme list; other types are ignored.
        if (event.type == 0 || event.type == 1) {
            infoUser = MyApplication.getInstance().pUserInfo
            setUser()
            getThemeList()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenBusMsgMainTable(event: MainTabEvent) {
        // Only a type 1 tab event reloads the theme list.
        if (event.type == 1) getThemeList()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenBusDialogue(event: RefreshAIDialogueInfoEvent) {
        // Every event of this type reloads the theme list, with no filter on its contents.
        getThemeList()
    }

    /**
     * Back, whether from the system or from the ll_back view, opens a confirmation dialog instead
     * of leaving at once. The screen finishes only when the callback reports false; true keeps it
     * open.
     */
    override fun onBackPressed() {
        XPopup.Builder(mContext).hasStatusBar(false).hasNavigationBar(false)
            .asCustom(
                LepComTextDialog(
                    mContext,
                    object : LepComTextDialog.OnLepComTextDialogCallback {
                        override fun lepComTextDialogCallback(comfirm: Boolean) {
                            if (!comfirm) finish()
                        }
                    },
                    getString(R.string.shifoutuichuaiky),
                    getString(R.string.fou),
                    getString(R.string.shi)
                )
            ).show()
    }
}
