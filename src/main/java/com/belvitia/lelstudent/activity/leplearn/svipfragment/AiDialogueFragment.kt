/*
 * Runs an AI dialogue screen: it loads learning levels, then the books and topics for the chosen
 * level, and opens a dialogue activity for a chosen topic, book unit or free conversation. Data
 * flows from getLevelData into getLevelBookData, which fills the book and topic adapters, stores
 * the SVIP flag and, the first time it arrives, the free-talk module; getFreeTalkInfo then adds
 * the student's round count to that module. Taps on topics, on the unit confirm button or on free
 * talk call getThemeInfoData, which tags the result with the current level and starts one of two
 * activities. Users without SVIP see an overlay prompt instead of locked items. A main-thread
 * handler counts seconds on screen so the time can be reported when the fragment is destroyed.
 */
package com.belvitia.lelstudent.activity.leplearn.svipfragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.aidialogue.AiDialogueFreeStartActivity
import com.belvitia.lelstudent.activity.lep.aidialogue.AiDialogueStartActivity
import com.belvitia.lelstudent.adapter.ai.AiBookAdapter
import com.belvitia.lelstudent.adapter.ai.AiLevelAdapter
import com.belvitia.lelstudent.adapter.ai.AiThemeAdapter
import com.belvitia.lelstudent.adapter.ai.AiUnitAdapter
import com.belvitia.lelstudent.entity.ai.AiBookList
import com.belvitia.lelstudent.entity.ai.AiBookThemeInfo
import com.belvitia.lelstudent.entity.ai.AiFreeTolkInfo
import com.belvitia.lelstudent.entity.ai.AiLevelInfo
import com.belvitia.lelstudent.entity.ai.AiThemeInfo
import com.belvitia.lelstudent.entity.ai.AiThemeList
import com.belvitia.lelstudent.entity.ai.AiThemeModuleOut
import com.belvitia.lelstudent.event.RefreshAIDialogueInfoEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.SharedPrefUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.common.uploadReadStudyAbClick
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.setHorizontalManager
import net.csdn.roundview.RoundFrameLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AiDialogueFragment : BasisFragment() {

    /**
     * Created in the set*Adapter methods during setFragment; network callbacks reach them through
     * safe calls.
     */
    private var mLevelAdapter: AiLevelAdapter? = null
    private var mBookAdapter: AiBookAdapter? = null
    private var mThemeAdapter: AiThemeAdapter? = null
    private var mUnitAdapter: AiUnitAdapter? = null

    /**
     * Current level; its levelId is the parameter of the book request and is copied into every
     * launched theme.
     */
    private var levelItem: AiLevelInfo? = null
    /**
     * Cleared whenever a book is opened, so the confirm button does nothing until a unit is tapped
     * in that book.
     */
    private var unitItem: AiThemeList? = null // 选中的单元项

    /**
     * Refreshed by every book response; it decides whether topics are masked and is copied into
     * free-talk data.
     */
    private var isSvip = false
    /**
     * Assigned only when still null, so later book responses never replace it; getFreeTalkInfo
     * updates its studentRound in place.
     */
    private var freeToK: AiThemeModuleOut? = null
    /**
     * Inflated on the first showSVipTip call and reused after that, so the overlay is added to the
     * layout only once.
     */
    private var viewSVIP: View? = null
    /**
     * Seconds counted by mHandler while the fragment is visible; it is never reset, so visible
     * periods add up.
     */
    private var learnTime: Int = 0
    /**
     * Listeners and adapters are set before getLevelData, so its callback finds mLevelAdapter in
     * place. The page is then reported with code 16 and the seconds counter starts.
     */
    override fun setFragment() {
        lifecycle.addObserver(EventBusUtil(this))
        setListener()
        setLevelAdapter()
        setBookAdapter()
        setThemeAdapter()
        setUnitAdapter()
        getLevelData()
        mContext.uploadReadStudyAbClick(16)
        mHandler.sendEmptyMessage(0)
    }

    private fun setListener() {
        // If no levels have loaded yet, a tap retries the request and opens the list on success
        // instead of showing an empty dropdown.
        requireView().findViewById<RoundFrameLayout>(R.id.flAiKyLevelBtn).setOnClickListener {
            if (mLevelAdapter?.data?.isEmpty() == true) {
                getLevelData(true)
                return@setOnClickListener
            }
            setLevelListShow(true)
        }
        // Both backdrop views close the level dropdown when tapped.
        requireView().findViewById<View>(R.id.viewYyBg).setOnClickListener {
            setLevelListShow(false)
        }
        requireView().findViewById<View>(R.id.viewYyBg1).setOnClickListener {
            setLevelListShow(false)
        }

        // Tapping the dim background or the close icon hides the unit picker without launching
        // anything.
        requireView().findViewById<FrameLayout>(R.id.flAiUnitBg).setOnClickListener {
            requireView().findViewById<FrameLayout>(R.id.flAiUnitBg).visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.ivAiUnitClose).setOnClickListener {
            requireView().findViewById<FrameLayout>(R.id.flAiUnitBg).visibility = View.GONE
        }
        // 自由会话
        requireView().findViewById<LinearLayout>(R.id.llAiKyZiYou).setOnClickListener {
            // Free talk needs the module that arrives with the book response; until then a tap
            // only shows an error toast.
            if (freeToK == null) {
                ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
                return@setOnClickListener
            }
            getThemeInfoData(null, isThemeInto = false, true)
        }

        // 单元确定按钮
        requireView().findViewById<TextView>(R.id.tvAiUnitBtn).setOnClickListener {
            // Acts only after a unit has been tapped, and launches with isThemeInto false, which
            // gives entrySource 1.
            if (unitItem != null) {
                getThemeInfoData(unitItem, isThemeInto = false, isFree = false)
                requireView().findViewById<FrameLayout>(R.id.flAiUnitBg).visibility = View.GONE
            }
        }
    }

    /**
     * isClick is true only on the retry from the level button, so the dropdown then opens once
     * data arrives.
     */
    private fun getLevelData(isClick: Boolean = false) {
        createRequest(this)
            .addParameter("levelSource", 1)
            .startRequest(lelConsts.AIGETLEVEL, "", object : lelCommonRequestCallback<ArrayList<AiLevelInfo>>() {
                override fun onRequsetResultUI() {}
                override fun onSuccess(t: ArrayList<AiLevelInfo>) {
                    // A null or empty list leaves the level button, adapter and book lists as they
                    // were.
                    if (!t.isNotNullOrEmpty()) {
                        return
                    }
                    // A saved id wins, and -1 means none is saved, in which case the first
                    // recommended level is used. For example, saved id 3 picks levelId 3 even when
                    // another level is recommended.
                    val selectLevelId = SharedPrefUtils.getInstance(mContext).getInt("ai_dh_level_select", -1)
                    for (levelInfo in t) {
                        if (selectLevelId != -1) {
                            if (levelInfo.levelId == selectLevelId) {
                                levelItem = levelInfo
                                break
                            }
                        } else {
                            if (levelInfo.recommend) {
                                levelItem = levelInfo
                                break
                            }
                        }
                    }
                    // 如果没有默认数据就拿第一项
                    if (levelItem == null) {
                        levelItem = t[0]
                    }
                    // Marks the row in the adapter; the level click handler later clears the first
                    // row it finds with isSelect set.
                    levelItem?.isSelect = true
                    requireView().findViewById<TextView>(R.id.tvAiKyLevelBtn).text = levelItem?.enName
                    requireView().findViewById<TextView>(R.id.tvAiLevelRec).visibility =
                        if (!levelItem!!.recommend) View.GONE else View.VISIBLE
                    mLevelAdapter?.setNewData(t)
                    // Book data depends on levelItem, so it is requested only after a level has
                    // been chosen.
                    getLevelBookData()
                    if (isClick) {
                        setLevelListShow(true)
                    }
                }

                override fun onError(t: String) {
                    StringTUtils.requestBackLogShow(mContext, t)
                }

                override fun onFailures(e: Exception) {
                    ToastUtils.showShort(mContext, "请求超时")
                }
            })
    }


    // 获取绘本剧场和话题数据
    private fun getLevelBookData() {
        // The loading dialog shown here is closed in onRequsetResultUI.
        showLoading()
        createRequest(this)
            .addParameter("levelId", levelItem?.levelId)
            .startRequest(lelConsts.AIGETLEVELBOOK, "", object : lelCommonRequestCallback<AiBookThemeInfo>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }
                override fun onSuccess(t: AiBookThemeInfo?) {
                    if (t == null) return
                    // Because SVIP status comes from this response, the user-info refresh event
                    // calls this method again to update it.
                    isSvip = t.isSvip
                    val bookList = t?.bookList // 书籍数据，不足2个时补一个空项
                    if (bookList.isNotNullOrEmpty()) {
                        // A single book becomes a list of two, the second an empty AiBookList; two
                        // or more books are left as they are.
                        if (bookList!!.size < 2) {
                            bookList!!.add(AiBookList())
                        }
                        mBookAdapter?.setNewData(bookList)
                    } else {
                        mBookAdapter?.setNewData(ArrayList())
                    }
                    val themeList = t.themeList // 话题数据，不足12个时补一个空项
                    if (themeList.isNotNullOrEmpty()) {
                        // Only one empty item is appended when there are fewer than 12 topics, so
                        // 5 topics show as 6 cells.
                        if (themeList!!.size < 12) {
                            themeList!!.add(AiThemeList())
                        }
                        // 非SVIP时全部标记为不免费，显示图层
                        if (!isSvip) {
                            for (themeInfo in themeList) {
                                // With free forced to 0, every topic tap from a user without SVIP
                                // opens the SVIP prompt.
                                themeInfo.free = 0
                            }
                        }
                        mThemeAdapter?.setNewData(themeList)
                    } else {
                        mThemeAdapter?.setNewData(ArrayList())
                    }
                    // 初始化自由会话数据
                    if (t.aiThemeModuleOut != null && freeToK == null) {
                        freeToK = t.aiThemeModuleOut
                        getFreeTalkInfo()
                    }
                    // The duration is split on colons, and hours and minutes are taken only when
                    // there are at least three parts. For example, "01:25:00" gives h=1 and m=25,
                    // while "25:00" leaves both at 0.
                    requireView().findViewById<TextView>(R.id.tvAiKyTip).text = if (t.studyInfo != null) {
                        val duration = t.studyInfo!!.durationDialogueCount // 服务器返回时间
                        var h = 0
                        var m = 0
                        val sDuration = duration?.split(":")
                        if (duration.isNotNullOrEmpty() && sDuration != null && sDuration.size > 2) {
                            h = sDuration[0].toInt()
                            m = sDuration[1].toInt()
                        }
                        "${getString(R.string.womxy)}${t.studyInfo!!.daysSinceMeeting}${getString(R.string.tianleleijidh)}$h" +
                                "${getString(R.string.xiaoshi)}$m" +
                                "${getString(R.string.fenzhonggxn)}${t.studyInfo!!.dialogueDays}${getString(R.string.lailiaot)}"
                    } else {
                        // Without studyInfo, the same sentence is built with every number set to
                        // 0.
                        getString(R.string.womxy) + "0" + getString(R.string.tianleleijidh) + "0" +
                                getString(R.string.xiaoshi) + "0" + getString(R.string.fenzhonggxn) +
                                "0" + getString(R.string.lailiaot)
                    }
                    // The VIP hint is shown only to users without SVIP.
                    requireView().findViewById<TextView>(R.id.tvAiAiKyVipTip).visibility = if (isSvip) View.GONE else View.VISIBLE
                }

                override fun onError(t: String) {
                    StringTUtils.requestBackLogShow(mContext, t)
                }

                override fun onFailures(e: Exception) {
                    ToastUtils.showShort(mContext, "请求超时")
                }
            })
    }


    // 自由会话获取轮次数据
    private fun getFreeTalkInfo() {
        // Changes only freeToK.studentRound and is called again on refresh events, so a later
        // free-talk launch carries the current round count.
        createRequest(this)
            .addParameter("themeId", freeToK?.themeId)
            .startRequest(lelConsts.GETFREETOLK, "", object : lelCommonRequestCallback<AiFreeTolkInfo>() {
                override fun onRequsetResultUI() {
                }

                override fun onSuccess(t: AiFreeTolkInfo?) {
                    if (t != null) {
                        freeToK?.studentRound = t.studentRound
                    }
                }

                override fun onError(t: String) {
                    StringTUtils.requestBackLogShow(mContext, t)
                }

                override fun onFailures(e: Exception) {
                    ToastUtils.showShort(mContext, "请求超时")
                }
            })
    }

    // 获取话题详情数据
    private fun getThemeInfoData(themeItem: AiThemeList?, isThemeInto: Boolean = false, isFree: Boolean = false) {
        showLoading()
        createRequest(this)
            .addParameter("themeId", if (isFree) freeToK!!.themeId else themeItem?.themeId)
            .startRequest(lelConsts.AIGETTHEMEINFO, "", object : lelCommonRequestCallback<AiThemeInfo>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }
                override fun onSuccess(t: AiThemeInfo?) {
                    if (t == null) return
                    // Free-talk data takes its id and round limit from freeToK, gets a fixed title
                    // from resources and gets the student's rounds from the last getFreeTalkInfo
                    // result.
                    if (isFree) {
                        t.isSVip = isSvip
                        t.themeId = freeToK!!.themeId
                        t.levelId = levelItem?.levelId.toString()
                        t.theme = getString(R.string.ziyltms)
                        t.numberOfRounds = freeToK!!.numberOfRounds
                        t.studioRounds = freeToK!!.studentRound
                        LaunchUtil.getInstance(mContext, AiDialogueFreeStartActivity::class.java)
                            .put("DH_AiThemeData", t) // 数据
                            .launch()
                    } else {
                        // A null or empty unitId becomes an empty string. entrySource is 2 for the
                        // topic grid and 1 for the unit confirm button.
                        t.unitId = if (themeItem!!.unitId.isNullOrEmpty()) "" else themeItem.unitId!!
                        t.levelId = levelItem?.levelId.toString()
                        t.entrySource = if (isThemeInto) 2 else 1
                        LaunchUtil.getInstance(mContext, AiDialogueStartActivity::class.java)
                            .put("isThemeInto", isThemeInto) // 列表进入
                            .put("AiThemeData", t) // 数据
                            .launch()
                    }
                }

                override fun onError(t: String) {
                    StringTUtils.requestBackLogShow(mContext, t)
                }

                override fun onFailures(e: Exception) {
                    ToastUtils.showShort(mContext, "请求超时")
                }
            })
    }

    // 等级显示
    private fun setLevelAdapter() {
        // Levels are shown as a vertical list inside the dropdown.
        requireView().findViewById<RecyclerView>(R.id.rvAiKyLevelList).layoutManager = LinearLayoutManager(mContext)
        mLevelAdapter = AiLevelAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvAiKyLevelList).adapter = mLevelAdapter
        // Single selection: tapping the selected level does nothing. Otherwise the old row is
        // cleared, the new one is marked, saved and shown on the button, the dropdown closes and
        // the books for that level are loaded again.
        mLevelAdapter?.setOnItemClickListener { adapter, itemView, pos ->
            val realList = mLevelAdapter?.data
            val data = mLevelAdapter?.data?.get(pos) ?: return@setOnItemClickListener
            if (data.isSelect) return@setOnItemClickListener // 再次点击当前数据就不处理了
            if (realList != null && mLevelAdapter != null) {
                for (position in realList.indices) {
                    val item = realList[position]
                    if (item.isSelect) {
                        // 从列表中找到选择数据 改变选择状态并刷新
                        item.isSelect = false
                        mLevelAdapter?.setData(position, item)
                        // 单选，找到就可以中断了
                        break
                    }
                }
            }
            data.isSelect = true
            mLevelAdapter?.setData(pos, data) // 设置点击项为选中态并刷新
            levelItem = data

            // This saved id is what getLevelData prefers the next time it loads.
            SharedPrefUtils.getInstance(mContext).putInt("ai_dh_level_select", data.levelId)
            requireView().findViewById<TextView>(R.id.tvAiKyLevelBtn).text = data.enName
            requireView().findViewById<TextView>(R.id.tvAiLevelRec).visibility = if (levelItem!!.recommend) View.VISIBLE else View.GONE
            setLevelListShow(false)
            getLevelBookData()
        }
    }

    // 绘本剧场
    private fun setBookAdapter() {
        // Books are shown in a 4-column grid, and tapping a book opens the unit picker with that
        // book's units.
        requireView().findViewById<RecyclerView>(R.id.rvAiKyBookList).setGridManager(mContext, 4) // 网格布局
        ;mBookAdapter = AiBookAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvAiKyBookList).adapter = mBookAdapter
        mBookAdapter?.setOnItemClickListener { adapter, itemView, pos ->
            val item = mBookAdapter?.data?.get(pos) ?: return@setOnItemClickListener
            val unitList = item.unitList // 单元信息
            // The previously chosen unit is unmarked and forgotten, so the picker opens with
            // nothing chosen.
            if (unitItem != null) unitItem!!.isSelect = false
            unitItem = null
            // A book without units, such as the empty padding item, opens nothing.
            if (unitList.isNotNullOrEmpty()) {
                // The book title follows the app language (Ft, then En, otherwise Cn), followed by
                // the book tag.
                requireView().findViewById<TextView>(R.id.tvAiUnitTopName).text = "${if (languageFt(mContext)) item.bookNameFt else if (languageEn(mContext)) item.bookNameEn else item.bookNameCn} ${item.tag}"
                mUnitAdapter?.setNewData(unitList)
                requireView().findViewById<FrameLayout>(R.id.flAiUnitBg).visibility = View.VISIBLE
            }
        }
    }

    // 多种话题
    private fun setThemeAdapter() {
        // Topics are shown in a 4-column grid. Nested scrolling is turned off so the grid scrolls
        // with its parent.
        requireView().findViewById<RecyclerView>(R.id.rvAiKyTopicList).setGridManager(mContext, 4) // 网格布局
        ;mThemeAdapter = AiThemeAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvAiKyTopicList).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvAiKyTopicList).adapter = mThemeAdapter
        mThemeAdapter?.setOnItemClickListener { adapter, itemView, pos ->
            val data = mThemeAdapter?.data
            val item = data?.get(pos)
            // Items with a null or empty themeId are ignored, and locked items with free 0 open
            // the SVIP prompt instead.
            if (item?.themeId.isNullOrEmpty()) return@setOnItemClickListener

            if (item?.free == 0) {
                showSVipTip()
                return@setOnItemClickListener
            }
            if (item != null) {
                getThemeInfoData(item, isThemeInto = true, isFree = false)
            }
        }
    }

    // 单元图片
    private fun setUnitAdapter() {
        // Units scroll horizontally. A tap only selects a unit, and launching waits for the
        // confirm button.
        requireView().findViewById<RecyclerView>(R.id.rvAiUnitList).setHorizontalManager(mContext) // 水平布局
        ;mUnitAdapter = AiUnitAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvAiUnitList).adapter = mUnitAdapter
        mUnitAdapter?.setOnItemClickListener { adapter, itemView, pos ->
            val data = mUnitAdapter?.data?.get(pos)
            if (data == null) return@setOnItemClickListener
            // Locked units open the SVIP prompt and do not change the selection.
            if (data.free == 0) {
                showSVipTip()
                return@setOnItemClickListener
            }
            if (unitItem != null) {
                // The check compares object identity, so tapping the selected unit again is
                // ignored.
                if (unitItem == data) return@setOnItemClickListener  // 重复点击不处理
                val realList: MutableList<AiThemeList> = mUnitAdapter!!.data
                // 已经有选择的就要找到原选择值，改变选择状态并刷新
                for (index in realList.indices) {
                    val unit = realList[index]
                    if (unit.isSelect) {
                        unit.isSelect = false
                        mUnitAdapter?.setData(index, unit)
                        break  // 单选，找到就可以中断了
                    }
                }
                // 最后设置当前选择值
                data.isSelect = true
                mUnitAdapter?.setData(pos, data)
            } else {
                // This is the first choice since the book was opened, so there is no earlier mark
                // to clear.
                data.isSelect = true
                mUnitAdapter?.setData(pos, data)
            }
            unitItem = data // 当前值
        }
    }






    /**
     * The dropdown list and both backdrop views always change together; the button's selected
     * state shows whether the list is open.
     */
    private fun setLevelListShow(isShow: Boolean = false) {
        requireView().findViewById<TextView>(R.id.tvAiKyLevelBtn).isSelected = isShow
        if (isShow) {
            requireView().findViewById<RecyclerView>(R.id.rvAiKyLevelList).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.viewYyBg1).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.viewYyBg).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rvAiKyLevelList).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewYyBg1).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewYyBg).visibility = View.GONE
        }
    }



    // 订阅提示框
    private fun showSVipTip(isShow: Boolean = true) {
        // After the first call, this only toggles the inner background. The first call inflates
        // the overlay, wires its buttons and attaches it to flAiDgBg, where it is visible at once.
        if (viewSVIP != null) {
            viewSVIP!!.findViewById<FrameLayout>(R.id.flAiDhSVipBg)?.visibility = if (isShow) View.VISIBLE else View.GONE
            return
        }
        viewSVIP = View.inflate(mContext, R.layout.ai_dh_vip_bg, null)
        val iv = viewSVIP?.findViewById<ImageView>(R.id.ivAiDhSVipClose)
        val tvBtn = viewSVIP?.findViewById<TextView>(R.id.tvAiDhSVipBtn)
        iv?.setOnClickListener { showSVipTip(false) }
        // The subscribe button opens the membership web page, hides the prompt and the unit
        // picker, and reports code 21.
        tvBtn?.setOnClickListener {
            mContext.getWebActivityIntent(lelConsts.HUIYAUN + "&Membertype=2&advertisementId=21")
            showSVipTip(false)
            requireView().findViewById<FrameLayout>(R.id.flAiUnitBg).visibility = View.GONE
            mContext.uploadReadStudyAbClick(21)
        }
        requireView().findViewById<FrameLayout>(R.id.flAiDgBg).addView(viewSVIP)
    }

    /**
     * Message 0 adds one second and posts itself again after 1000 ms, so the count runs until the
     * message is removed.
     */
    private var mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                learnTime++
                sendEmptyMessageDelayed(0, 1000)
            }
        }
    }

    /**
     * Hiding stops the counter; showing again restarts it and reports the page with code 16 once
     * more.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (mHandler.hasMessages(0))
                mHandler.removeMessages(0)
        } else {
            mHandler.sendEmptyMessage(0)
            mContext.uploadReadStudyAbClick(16)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending messages are removed so the handler stops counting. Time is reported only when
        // more than 15 seconds were counted.
        mHandler.removeCallbacksAndMessages(null)
        if (learnTime > 15) {
            mContext.uploadReadStudyAbClick(16, studyLength = learnTime)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Type 1 reloads the book data, which refreshes SVIP status, and the free-talk round
        // count.
        if (event.type == 1) {
            getLevelBookData()
            getFreeTalkInfo()
        }
    }

    // 监听事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenBusDialogue(event: RefreshAIDialogueInfoEvent) {
        // Any dialogue refresh event fetches the free-talk round count again.
        getFreeTalkInfo()
    }

    /**
     * No arguments are read from the bundle.
     */
    override fun getParameter(bundle: Bundle) {

    }

    override fun setLayoutId(): Int {
        return R.layout.frag_ai_dialogue
    }

    /**
     * Clicks are handled by the listeners set in setListener, not here.
     */
    override fun onClick(v: View, vId: Int) {

    }
}
