/*
 * Shows one mission's learning pathway as a horizontal row of stages loaded from the server, with
 * a report view, tab buttons to other screens and a study-time counter. setActivity reads
 * missionId, wires click handling and requests the stage list and the total star count. The
 * requests and StageAdapter fill mAdapter's data, and EventBus events later patch that data in
 * place for the item recorded by setClickItemInfo. isShowReport switches the screen between
 * pathway and report through setReportStatus; the report is fetched by getReport for
 * missionReportId, which changeMission can point at another mission. A coroutine counts study
 * seconds and uploads them in 600-second blocks; onStop, onResume and onDestroy stop, restart and
 * flush it.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.aidialogue.AiDialogueHkStartActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.MaskingPathwayAdapter
import com.belvitia.lelstudent.adapter.leplearn.StageAdapter
import com.belvitia.lelstudent.adapter.leplearn.StageReportBgParentAdapter
import com.belvitia.lelstudent.adapter.leplearn.StageReportParentAdapter
import com.belvitia.lelstudent.entity.lellearn.AllStageOut
import com.belvitia.lelstudent.entity.lellearn.BgOut
import com.belvitia.lelstudent.entity.lellearn.ClickItemInfo
import com.belvitia.lelstudent.entity.lellearn.MissionReport
import com.belvitia.lelstudent.entity.lellearn.ModuleOutList
import com.belvitia.lelstudent.entity.lellearn.ReportOut
import com.belvitia.lelstudent.entity.lellearn.SkillOuts
import com.belvitia.lelstudent.entity.lellearn.StageOuts
import com.belvitia.lelstudent.entity.lellearn.UploadBackOuts
import com.belvitia.lelstudent.entity.login.ChildInfo
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.event.RefusePathWayEvent
import com.belvitia.lelstudent.request.OnLepCommonCallback
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.SharedPrefUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.areaIsHKAndMOTW
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.setVipImgByType
import com.belvitia.lelstudent.utils.common.OnPathWayAllStarCallBack
import com.belvitia.lelstudent.utils.common.getChildUser
import com.belvitia.lelstudent.utils.common.getTotalStar
import com.belvitia.lelstudent.utils.common.uploadReadStudyAbClick
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.belvitia.lelstudent.view.dialog.LepComTextTitleDialog
import com.belvitia.lelstudent.view.dialog.LepReportMissionDialog
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar
import com.belvitia.lelstudent.view.online.WaveLineView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition

import java.io.Serializable

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.csdn.roundview.CircleImageView
import net.csdn.roundview.RoundTextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * launch is called directly on this activity, so the activity itself is the coroutine scope for
 * the study timer and the delayed VIP refresh.
 */
class StageActivity : BasisActivity() {
    /**
     * Stage list adapter; its data list is edited in place by setModuleOutNewData, setUpdateVip
     * and intoPathWay and then rebound.
     */
    var mAdapter: StageAdapter? = null
    /**
     * Mission whose stages are shown: read from the "missionId" intent extra and replaced by
     * intoPathWay. When it is empty, setActivity stops right after wiring the listeners.
     */
    var missionId: String? = null
    /**
     * Last tapped stage item. Its stageIndex, skillIndex, moduleIndex and isBound say which entry
     * of mAdapter's data an incoming UploadBackOuts updates; while it is null those events are
     * ignored.
     */
    var clickItem: ClickItemInfo? = null

    //点跳转页面，不统计
    var isClick = false

    /**
     * Set by a RefreshUserInfoEvent of type 1. Once set, each later onResume re-checks the stage
     * VIP flags through setUpdateVip.
     */
    private var isIntoPay = false
    /**
     * Download helper shared with StageAdapter; setAdapter binds it to the progress bar, text and
     * container before the adapter receives it.
     */
    private var intoUtils: OnLineIntoActivity? = null

    /**
     * 报告
     */
    private var isShowReport = false
    /**
     * Mission list from the latest report response. It sets the next-mission arrow visibility, and
     * changeMission indexes it by the picker position.
     */
    private var allMissions: ArrayList<MissionReport>? = null
    /**
     * Mission whose report is on screen; it starts as missionId when the report opens and changes
     * when another mission is picked.
     */
    private var missionReportId: String? = null
    /**
     * Number used in the "Mission N" title; setReportStatus copies it into missionReportNum when
     * the report opens.
     */
    var missionNum = 1
    /**
     * Mission number in the report header. Picking position p sets it to p + 1, so the first entry
     * shows 1.
     */
    private var missionReportNum = 1
    /**
     * Creation date of the reported mission, taken from the matching allMissions entry and shown
     * in the report header.
     */
    private var createDate: String? = null
    /**
     * Report stages grouped into rows of at most two for StageReportParentAdapter; each successful
     * getReport clears and rebuilds it.
     */
    private var reportList = ArrayList<ArrayList<AllStageOut>>()
    /**
     * Background rows built in step with reportList, so both lists have the same row count and row
     * sizes.
     */
    private var reportbgList = ArrayList<ArrayList<BgOut>>()
    private var reportPAdapter: StageReportParentAdapter? = null
    private var reportBgPAdapter: StageReportBgParentAdapter? = null

    private var startime = 0L
    /**
     * Seconds counted since the last upload. It is reset to 0 after each 600-second upload, and
     * onDestroy uploads whatever remains.
     */
    private var studySeconds = 0L
    /**
     * Uploads done since the timer last started. The loop stops at 10, after 6000 counted seconds,
     * and onResume sets it back to 0 only when it restarts the loop.
     */
    private var count = 0
    private val uploadUtil = createUploadUtil(this)

    /**
     * Total stars from getTotalStar; setReportStatus writes it back into tvStageStar when leaving
     * the report.
     */
    private var totalNums = 0

    /**
     * Stage index that addRvObtree scrolls the background to; 0 means no scrolling.
     */
    var stageScrollIndex = 0
    private var isScorll = false

    /**
     * Loop flag for getTime. onStop clears it (unless isClick), ten uploads clear it and onDestroy
     * clears it; onResume restarts the loop whenever it is false.
     */
    private var isRun = true
    /**
     * Kept so getTime can cancel the previous loop before starting a new one, so two loops never
     * count the same seconds.
     */
    private var timerJob: Job? = null


    override fun setActivity() {
        // Registered first so UploadBackOuts and RefreshUserInfoEvent can be received; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
        startime = System.currentTimeMillis()
        missionId = intent.getStringExtra("missionId")
        // Listeners are wired before the missionId check, so back and the tab buttons still work
        // when no mission was passed.
        setListener()

        // Without a mission nothing is loaded, and neither the timer nor the statistics upload
        // starts.
        if (missionId.isNullOrEmpty()) {
            return
        }
        setUser()
        setAdapter()

        initData()

        // When areaIsHKAndMOTW() is true, the AI entry is shown and the SVIP request is skipped;
        // otherwise getSVipInfo decides whether ll_svip is shown.
        if (areaIsHKAndMOTW()) {
            findViewById<LinearLayout>(R.id.ll_AiInto).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_AiInto).visibility = View.GONE
            getSVipInfo()
        }
        initMaskingView()

        // Pathway tab starts selected, matching isShowReport being false.
        findViewById<ImageView>(R.id.iv_pathway).isSelected = true
        findViewById<TextView>(R.id.tv_pathway).isSelected = true

        getTime()

        //统计
        getMContext().uploadReadStudyAbClick(19)
    }


    private fun setAdapter() {
        intoUtils = OnLineIntoActivity(getMContext())
        intoUtils?.setDownloadUI(
            findViewById(R.id.downProgressBar),
            findViewById(R.id.tvProgress),
            findViewById(R.id.rlProgressAll)
        )

        // Stages are laid out in one horizontal row, and the list is forced to fill its parent's
        // height.
        val layoutManager = LinearLayoutManager(getMContext())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvStage).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvStage).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvStage).setHasFixedSize(true)

        // Child-view clicks go to StageChildClickListener, which is given this activity.
        mAdapter = StageAdapter(this, intoUtils)
        findViewById<RecyclerView>(R.id.rvStage).adapter = mAdapter
        mAdapter?.setOnItemChildClickListener(StageChildClickListener(this))
        //自适应
        val layoutParams = findViewById<RecyclerView>(R.id.rvStage).layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        findViewById<RecyclerView>(R.id.rvStage).layoutParams = layoutParams

    }

    /**
     * AI测试
     */
    fun clickAiTest(stageOuts: StageOuts, pos: Int) {
        // Acts only for stage type 5 with a skill list. The scan stops at the first skill whose
        // completedStatus is 1 or 3 and asks HAVA_NEXT with StageAiTestCallback2. If no skill has
        // 1 or 3 and every skill has 4, the result screen opens with aiTestOut. Otherwise
        // HAVA_NEXT is asked with StageAiTestCallback1. For example, [4, 4] opens the result, [4,
        // 2] uses callback 1 and [4, 1] uses callback 2. An empty list leaves both flags true and
        // opens the result.
        if (stageOuts.type == 5 && stageOuts.aiTestOut?.skillList != null) {
            var allComplete = true
            var allToComplete = true
            for (ai in stageOuts.aiTestOut?.skillList!!) {
                if (ai.completedStatus == 1 || ai.completedStatus == 3) {
                    allToComplete = false
                    break
                }
                if (ai.completedStatus != 4) {
                    allComplete = false
                }
            }
            if (allToComplete) {
                if (allComplete) {
                    //查看报告
                    LaunchUtil.getInstance(getMContext(), AiTestResultActivity::class.java)
                        .put("AiTestResult_data", (stageOuts.aiTestOut as Serializable)).launch()
                } else {
                    //重新开始生成
                    showLoading()
                    createRequest(this).startRequest(
                        lelConsts.HAVA_NEXT,
                        "",
                        StageAiTestCallback1(this, stageOuts, pos)
                    )
                }
            } else {
                //有未完成的，接口调查看下一个
                showLoading()
                createRequest(this).startRequest(
                    lelConsts.HAVA_NEXT,
                    "",
                    StageAiTestCallback2(this, stageOuts, pos)
                )
            }
        }
    }


    private fun initData() {
        // The stage list request goes to StageInitDataCallback, and the total star count is
        // fetched alongside it into tvStageStar.
        showLoading()
        createRequest(this).addParameter("missionId", missionId)
            .startRequest(lelConsts.GET_STAGE, "", StageInitDataCallback(this))

        getTotalStar(this, object : OnPathWayAllStarCallBack {
            override fun onStarNum(star: Int) {
                totalNums = star
                findViewById<TextView>(R.id.tvStageStar).text = totalNums.toString()
            }
        })
    }

    /**
     * 山峰
     */
    fun addRvObtree() {
        // One-shot pre-draw listener: it runs on the first draw after layout, when item views and
        // the list width are known. It then removes itself, and returning false cancels that
        // frame's draw.
        findViewById<RecyclerView>(R.id.rvStage).viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Wave views from an earlier call are removed so repeated calls do not stack them.
                findViewById<LinearLayout>(R.id.llIvShowBg).removeAllViews()
                //滚到某一个
                if (stageScrollIndex != 0) {
                    // Collects one x position per adapter item: the window x of that item's
                    // rlStHeSecond header, or 0 when no view is available for it. stageScrollIndex
                    // then picks the scroll target, and an index past the end skips the scroll.
                    val locations = ArrayList<Int>()
                    mAdapter?.data?.forEachIndexed { index, allStageOut ->
                        val sHeader = mAdapter?.getViewByPosition(
                            findViewById(R.id.rvStage),
                            index,
                            R.id.rlStHeSecond
                        ) as? RelativeLayout
                        if (sHeader != null) {
                            val location = IntArray(2)
                            sHeader.getLocationInWindow(location)
                            locations.add(location[0])
                        } else {
                            locations.add(0)
                        }
                    }
                    if (stageScrollIndex <= locations.size - 1) {
                        //滚过去
                        findViewById<HorizontalScrollView>(R.id.hsvBg).smoothScrollTo(
                            locations[stageScrollIndex],
                            0
                        )
                    }
                }
                //重复显示
                val count = findViewById<RecyclerView>(R.id.rvStage).width / ConvertUtils.dp2px(400f)
                // count is the list width divided by 400dp, and the inclusive range adds count + 1
                // wave strips of 400x190dp, so any remainder is also covered. For example, a width
                // of 1000dp gives count 2 and 3 strips, 1200dp in all.
                for (i in 0..count) {
                    val lineView = WaveLineView(getMContext())
                    val params = LinearLayout.LayoutParams(ConvertUtils.dp2px(400f), ConvertUtils.dp2px(190f))
                    lineView.layoutParams = params
                    findViewById<LinearLayout>(R.id.llIvShowBg).addView(lineView)
                    isScorll = false
                }
                findViewById<RecyclerView>(R.id.rvStage).viewTreeObserver
                    .removeOnPreDrawListener(this)
                return false
            }
        })
    }

    private fun setListener() {
        // Every view here uses the activity as its click listener; the when in onClick tells them
        // apart by view id.
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        findViewById<RoundTextView>(R.id.tvCopy).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_head).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_report).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llResetPathWay).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_pathway).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_explore).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_books).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_svip).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_AiInto).setOnClickListener(this)
        findViewById<TextView>(R.id.tvStagePopOk).setOnClickListener(this)
        findViewById<TextView>(R.id.tvStagePopCancel).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivReportMisNext).setOnClickListener(this)
    }

    /**
     * 判断是否点击过跳转
     */
    fun setClickItemInfo(clickInfo: ClickItemInfo) {
        // Records the tapped item for later UploadBackOuts handling and sets isClick, which keeps
        // the study timer running through onStop while a screen opened from the pathway is in
        // front.
        this.clickItem = clickInfo
        if (this.clickItem != null) {
            isClick = true
        }
    }


    override fun onClick(v: View, vid: Int) {
        when (vid) {
            // The tab buttons launch their screen, turn off the transition animation and finish
            // this one, so switching looks like a tab change rather than a new page.
            R.id.ll_AiInto -> {
                //去AI Test
                LaunchUtil.getInstance(getMContext(), AiDialogueHkStartActivity::class.java).launch()
                overridePendingTransition(0, 0)
                finish()
            }

            R.id.ll_explore -> {
                //explore
                LaunchUtil.getInstance(getMContext(), ExploreActivity::class.java).launch()
                overridePendingTransition(0, 0)
                finish()
            }

            R.id.ll_books -> {
                //去book
                LaunchUtil.getInstance(getMContext(), PathwayBookActivity::class.java).launch()
                overridePendingTransition(0, 0)
                finish()
            }

            R.id.ll_svip -> {
                //去svip
                LaunchUtil.getInstance(getMContext(), SVipActivity::class.java).launch()
                overridePendingTransition(0, 0)
                finish()
            }

            R.id.ll_back -> {
                onBackPressed()
            }

            // Asks for confirmation first. On confirm it does what tvStagePopOk does: opens
            // LepPtTestActivity, stores "isStageReset" as true and finishes.
            R.id.llResetPathWay -> {
                //重置
                XPopup.Builder(getMContext()).asCustom(
                    LepComTextTitleDialog(getMContext(), object :
                        LepComTextTitleDialog.OnLepComTextDialogCallback {
                        override fun lepComTextDialogCallback(type: Boolean) {
                            if (type) {
                                //重置
                                LaunchUtil.getInstance(getMContext(), LepPtTestActivity::class.java)
                                    .launch()
                                SharedPrefUtils.getInstance(getMContext())
                                    .putBoolean("isStageReset", true)
                                finish()
                            }
                        }
                    })
                ).show()
            }

            // On success the pathway tab is clicked, which leaves the report if it is showing, and
            // intoPathWay then reloads the next pathway; the returned child list itself is not
            // read.
            R.id.ll_head -> {
                //头像
                getMContext().getChildUser(-1, object : OnLepCommonCallback<ArrayList<ChildInfo>>() {
                    override fun onCommonSuccess(result: ArrayList<ChildInfo>) {
                        findViewById<LinearLayout>(R.id.ll_pathway).performClick()
                        intoPathWay()
                    }

                    override fun onCommonComplete() {

                    }
                }, onlyShowType = 2)
            }

            R.id.tvCopy -> {
                // The empty-string concatenation turns a null missionId into the text "null"
                // instead of failing.
                ClipboardUtils.copyText(missionId + "")
                ToastUtils.showShort("复制成功")
            }

            // Report and pathway tabs act only when they change the mode, so repeated taps do not
            // refetch.
            R.id.ll_report -> {
                if (!isShowReport) {
                    isShowReport = true
                    setReportStatus()
                }
            }

            R.id.ll_pathway -> {
                if (isShowReport) {
                    isShowReport = false
                    setReportStatus()
                }
            }

            R.id.ivReportMisNext -> {
                // With no missions or a single one there is nothing to switch to; setReportTop
                // hides the arrow in the same cases.
                if (allMissions.isNullOrEmpty() || allMissions?.size == 1) {
                    return
                }
                changeMission()
            }

            R.id.tvStagePopOk -> {
                LaunchUtil.getInstance(getMContext(), LepPtTestActivity::class.java).launch()
                SharedPrefUtils.getInstance(getMContext()).putBoolean("isStageReset", true)
                finish()
            }

            R.id.tvStagePopCancel -> {
                findViewById<FrameLayout>(R.id.flStagePopBg).visibility = View.GONE
            }
        }
    }

    private fun setReportStatus() {
        // hsvBg is made INVISIBLE rather than GONE, so it keeps its layout space while the report
        // is shown.
        findViewById<TextView>(R.id.tvStageMission).text =
            if (isShowReport) getString(R.string.myreporttip) else getString(R.string.mission) + " " + missionNum
        findViewById<HorizontalScrollView>(R.id.hsvBg).visibility =
            if (isShowReport) View.INVISIBLE else View.VISIBLE
        findViewById<CircleImageView>(R.id.ivReportImg).isSelected = isShowReport
        findViewById<TextView>(R.id.tvReportTip).isSelected = isShowReport
        findViewById<ImageView>(R.id.iv_pathway).isSelected = !isShowReport
        findViewById<TextView>(R.id.tv_pathway).isSelected = !isShowReport

        // Opening the report always starts from the current pathway mission; closing it hides the
        // report and puts totalNums back in tvStageStar.
        if (isShowReport) {
            missionReportId = missionId
            missionReportNum = missionNum
            getReport()
        } else {
            //隐藏
            findViewById<NestedScrollView>(R.id.svReport).visibility = View.GONE
            findViewById<TextView>(R.id.tvStageStar).text = totalNums.toString()
        }
    }

    /**
     * 获取报告信息
     */
    private fun getReport(type: Int? = null) {
        // type is null on first open and is the picked mission's type after changeMission. The
        // loading dialog is dismissed in onRequsetResultUI.
        showLoading()
        createRequest(this).addParameters("missionId", missionReportId, "type", type)
            .startRequest(lelConsts.GET_REPORT, "", object : lelCommonRequestCallback<ReportOut>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(body: ReportOut?) {
                    // A null body leaves the report hidden and the header unchanged.
                    if (body == null) {
                        return
                    }

                    //头部
                    if (body.allMission != null) {
                        allMissions = body.allMission
                        // When no entry matches missionReportId, createDate keeps its previous
                        // value.
                        val mission =
                            allMissions?.firstOrNull { missionReportId == it.missionId.toString() }
                        if (mission != null) {
                            createDate = mission.createDate
                        }
                    }
                    setReportTop(body)
                    //列表
                    if (body.allStage != null) {
                        // AI测试作为最后一个阶段
                        val aiTestStage = AllStageOut()
                        if (body.aiTest == null) {
                            aiTestStage.status = 1
                        } else {
                            aiTestStage.status = 2
                            aiTestStage.aiTest = body.aiTest
                        }
                        body.allStage?.add(aiTestStage)
                        if (reportList.size != 0) {
                            reportList.clear()
                        }
                        if (reportbgList.size != 0) {
                            reportbgList.clear()
                        }
                        var allStageList = ArrayList<AllStageOut>()
                        var bgList = ArrayList<BgOut>()
                        // Each stage gets stageNumb = index. The last stage gets typeEntity 4 and
                        // the mission number. For the others, moreThan is true for indexes 0, 1,
                        // 4, 5 and false for 2, 3, 6, 7; status 1 gives typeEntity 2 or 3, and any
                        // other status gives 0 or 1. For example, index 2 with status 1 gives 3.
                        body.allStage?.forEachIndexed { index, allStageOut ->
                            allStageOut.stageNumb = index
                            if (allStageOut.stageNumb == body.allStage?.size!! - 1) {
                                allStageOut.typeEntity = 4
                                allStageOut.aiTest?.missionNum = missionReportNum
                            } else {
                                val moreThan = (index / 2 % 2 == 0)
                                if (allStageOut.status == 1) {
                                    allStageOut.typeEntity = if (moreThan) 2 else 3
                                } else {
                                    allStageOut.typeEntity = if (moreThan) 0 else 1
                                }
                            }
                            allStageList.add(allStageOut)

                            // Stages are paired into rows of two, and an odd last stage gets a row
                            // alone. For example, five stages give [0,1], [2,3], [4].
                            if (allStageList.size == 2) {
                                reportList.add(allStageList)
                                allStageList = ArrayList()
                            } else if (index == body.allStage?.size!! - 1) {
                                reportList.add(allStageList)
                            }


                            //背景
                            val type: Int = when (index % 2) {
                                0 -> {
                                    if ((index / 2 % 2 == 0)) 0 else 3
                                }
                                else -> {
                                    if (index / 2 % 2 == 0) 1 else 2
                                }
                            }
                            // Background type repeats every four indexes: 0→0, 1→1, 2→3, 3→2, so
                            // index 6 gives 3. The last flag marks the AI stage, and status must
                            // be non-null here.
                            bgList.add(
                                BgOut(
                                    type, allStageOut.status!!, allStageOut.stageNumb == body.allStage?.size!! - 1
                                )
                            )
                        }
                        var bgListAll = ArrayList<BgOut>()
                        // Same pairing as the stage rows, so each background row lines up with its
                        // stage row.
                        bgList.forEachIndexed { index, bgOut ->
                            bgListAll.add(bgOut)
                            if (bgListAll.size == 2) {
                                reportbgList.add(bgListAll)
                                bgListAll = ArrayList()
                            } else if (index == bgList.size - 1) {
                                reportbgList.add(bgListAll)
                            }
                        }
                        setReportAdapter()
                    }
                    // The report is shown even when allStage is missing, after the header has been
                    // filled.
                    findViewById<NestedScrollView>(R.id.svReport).visibility = View.VISIBLE
                }

                override fun onFailures(failures: Exception?) {
                    StringTUtils.requestBackLogShow(getMContext(), "请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(getMContext(), msg)
                }

            })

    }


    /**
     * 报告头部
     */
    private fun setReportTop(body: ReportOut) {
        // Percentages use integer division: 3 of 7 finished stages gives 300 / 7 = 42. Zero stages
        // gives 0, while a zero skill count leaves that bar at its previous value.
        findViewById<TextView>(R.id.tvReportMisNumb).text = getString(R.string.mission) + " " + missionReportNum
        findViewById<TextView>(R.id.tvMissionId).text = "MissionId:" + missionReportId
        findViewById<TextView>(R.id.tvMissionCreat).text = getString(R.string.creat) + createDate
        findViewById<TextView>(R.id.tvReportMisStar).text = body.missionStarsNum.toString()
        findViewById<ImageView>(R.id.ivReportMisNext).visibility =
            if (allMissions.isNullOrEmpty() || allMissions?.size == 1) View.GONE else View.VISIBLE
        val pUserInfo = getMApplication().pUserInfo
        // The avatar comes from the application's pUserInfo, not from the report body.
        Glide.with(getMContext()).load(pUserInfo?.headPortrait).diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(findViewById<CircleImageView>(R.id.ivReportHeard))
        val progress = if (body.stageCount != 0) body.finishedStageCount * 100 / body.stageCount else 0
        findViewById<XCRoundProgressBar>(R.id.xpReportStagePro).progress = progress
        findViewById<TextView>(R.id.tvReportStageNumb).text =
            getString(R.string.stagetip) + " " + body.finishedStageCount.toString() + "/" + body.stageCount.toString()
        findViewById<TextView>(R.id.tvRepVocabNumb).text = body.wordsCompletedNum.toString()
        findViewById<TextView>(R.id.tvRepVocabTotal).text =
            " / " + body.wordsCount.toString() + " " + getString(R.string.wordtip)
        if (body.wordsCount != 0) findViewById<ProgressBar>(R.id.pbRepVocab).progress =
            (body.wordsCompletedNum * 100) / body.wordsCount

        findViewById<TextView>(R.id.tvRepListenerNumb).text = body.listeningCompletedNum.toString()
        findViewById<TextView>(R.id.tvRepListenerTotal).text =
            " / " + body.listeningCount.toString() + " " + getString(R.string.topicstip)
        if (body.listeningCount != 0) findViewById<ProgressBar>(R.id.pbRepListener).progress =
            (body.listeningCompletedNum * 100) / body.listeningCount

        findViewById<TextView>(R.id.tvRepSpeakNumb).text = body.speakingCompletedNum.toString()
        findViewById<TextView>(R.id.tvRepSpeakTotal).text =
            " / " + body.speakingCount.toString() + " " + getString(R.string.sentence)
        if (body.speakingCount != 0) findViewById<ProgressBar>(R.id.pbRepSpeak).progress =
            (body.speakingCompletedNum * 100) / body.speakingCount
        findViewById<TextView>(R.id.tvRepReadingNumb).text = body.readingCompletedNum.toString()
        findViewById<TextView>(R.id.tvRepReadingTotal).text =
            " / " + body.readingCount.toString() + " " + getString(R.string.readertip)
        if (body.readingCount != 0) findViewById<ProgressBar>(R.id.pbRepReading).progress =
            (body.readingCompletedNum * 100) / body.readingCount
    }

    /**
     * 设置报告Adapter
     */
    private fun setReportAdapter() {
        // Adapters and layout managers are created once; later reports only replace the data with
        // the same list objects that getReport clears and refills.
        if (reportPAdapter == null) {
            findViewById<RecyclerView>(R.id.rvRepList).layoutManager = LinearLayoutManager(getMContext())
            reportPAdapter = StageReportParentAdapter()
            findViewById<RecyclerView>(R.id.rvRepList).adapter = reportPAdapter
        }
        reportPAdapter?.setNewData(reportList)

        if (reportBgPAdapter == null) {
            findViewById<RecyclerView>(R.id.rvRepBgList).layoutManager = LinearLayoutManager(getMContext())
            reportBgPAdapter = StageReportBgParentAdapter()
            findViewById<RecyclerView>(R.id.rvRepBgList).adapter = reportBgPAdapter
        }
        reportBgPAdapter?.setNewData(reportbgList)

    }

    private fun changeMission() {
        // Dropdown anchored below the mission title, 190x200dp and raised by 20dp. Picking the
        // mission already shown does nothing; otherwise id, date and number are taken from that
        // position, and the report is refetched with that mission's type.
        XPopup.Builder(getMContext())
            .hasStatusBarShadow(false)
            .hasStatusBar(false)
            .atView(findViewById(R.id.tvReportMisNumb))
            .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
            .popupPosition(PopupPosition.Bottom)
            .offsetY(-ConvertUtils.dp2px(20f))
            .popupWidth(ConvertUtils.dp2px(190f))
            .popupHeight(ConvertUtils.dp2px(200f))
            .hasShadowBg(false)
            .asCustom(LepReportMissionDialog(
                getMContext(),
                object : LepReportMissionDialog.OnReportMissionCallback {
                    override fun reportMissionCallback(clickPos: Int) {
                        val report = allMissions?.get(clickPos)
                        if (report?.missionId.toString() == missionReportId) {
                            return
                        }
                        missionReportId = report?.missionId.toString()
                        createDate = report?.createDate.toString()
                        missionReportNum = clickPos + 1
                        getReport(report?.type)
                    }
                },
                missionReportId,
                allMissions
            )
            ).show()
    }

    /**
     * 下次路径
     */
    private fun intoPathWay() {
        // The response's missionId decides the outcome. Empty or the text "null" opens
        // LepRouteFirstActivity and finishes. Anything else becomes missionId, after which the
        // header is refreshed, the stage list emptied and initData reloads it.
        showLoading()
        createRequest(this).startRequest(
            lelConsts.GET_PATHWAY,
            "",
            object : lelCommonRequestCallback<String>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(body: String?) {
                    val obj = JSONObject(body)
                    val newStr = obj.getString("missionId")
                    if (newStr.isNullOrEmpty() || newStr == "null") {
                        LaunchUtil.getInstance(getMContext(), LepRouteFirstActivity::class.java).launch()
                        finish()
                    } else {
                        missionId = newStr
                        setUser()
                        if (mAdapter != null) {
                            mAdapter!!.data?.clear()
                        }
                        mAdapter?.notifyDataSetChanged()
                        initData()
                    }
                }

                override fun onFailures(failures: java.lang.Exception?) {
                    StringTUtils.requestBackLogShow(getMContext(), "请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(getMContext(), msg)
                }
            })
    }

    /**
     * 获取SVIP管控
     */
    private fun getSVipInfo() {
        // isShow 1 shows the SVIP tab and any other value hides it; an empty body leaves it as it
        // is. No loading dialog is shown, so onRequsetResultUI has nothing to dismiss.
        createRequest(this).startRequest(
            lelConsts.SVIP_IS_SHOW,
            "",
            object : lelCommonRequestCallback<String>() {
                override fun onSuccess(body: String?) {
                    if (isNotNullOrEmpty(body)) {
                        val obj = JSONObject(body)
                        val isShow = obj.getInt("isShow")
                        if (isShow == 1) {
                            findViewById<LinearLayout>(R.id.ll_svip).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_svip).visibility = View.GONE
                        }
                    }
                }

                override fun onRequsetResultUI() {
                }

                override fun onFailures(failures: java.lang.Exception?) {
                    StringTUtils.requestBackLogShow(getMActivity(), "请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(getMActivity(), msg)
                }

            })
    }

    /**
     * 设置用户
     */
    private fun setUser() {
        // Fills the header avatar, nickname and VIP badge from the shared helper; it runs again
        // after intoPathWay and RefreshUserInfoEvent.
        setVipImgByType(
            this,
            findViewById(R.id.ivHeard),
            findViewById(R.id.tvNickName),
            findViewById(R.id.iv_vip),
            null
        )
    }

    /**
     * 蒙层
     */
    private fun initMaskingView() {
        // The three onboarding pages are shown only while "masking_pathway" reads 0. Their click
        // hides them and stores 1, so they are not shown again.
        if (SharedPrefUtils.getInstance(getMContext()).getInt("masking_pathway") == 0) {
            val listDatas = mutableListOf(
                R.layout.view_pathway_onboarding_1,
                R.layout.view_pathway_onboarding_2,
                R.layout.view_pathway_onboarding_3
            )
            findViewById<ViewPager2>(R.id.masking_viewpager).visibility = View.VISIBLE
            findViewById<ViewPager2>(R.id.masking_viewpager).orientation = ViewPager2.ORIENTATION_HORIZONTAL
            val adapter = MaskingPathwayAdapter(View.OnClickListener {
                findViewById<ViewPager2>(R.id.masking_viewpager).visibility = View.GONE
                SharedPrefUtils.getInstance(getMContext()).putInt("masking_pathway", 1)
            }, R.layout.item_masking_img)
            findViewById<ViewPager2>(R.id.masking_viewpager).adapter = adapter
            adapter.addData(listDatas)
        } else {
            findViewById<ViewPager2>(R.id.masking_viewpager).visibility = View.GONE
        }
    }

    /**
     * 刷新用户
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Only type 1 counts: the header is refreshed, and isIntoPay makes onResume re-check the
        // stage VIP flags.
        if (event.type == 1) {
            setUser()
            isIntoPay = true
        }
    }

    /**
     * 刷新列表数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdatePathWayEvent(updatePathWayEvent: UploadBackOuts?) {
        // Updates apply only when a stage item was tapped and its stageIndex still falls inside
        // the current list.
        if (updatePathWayEvent == null) {
            return
        }
        //刷新
        if (clickItem == null) {
            return
        }
        if (mAdapter!!.data!!.size > clickItem?.stageIndex!!) {
            setModuleOutNewData(updatePathWayEvent)

        }
    }

    /**
     * 设置信息
     */
    private fun setModuleOutNewData(updatePathWayEvent: UploadBackOuts) {
        // Handles three shapes. aiTestOut replaces the stage's AI data. moduleOut updates the
        // tapped skill or one of its modules. checkpointOutList replaces the skill's checkpoint
        // results when checkpointId matches. Finally the stage is set again at stageIndex so the
        // adapter rebinds it.
        val stageItemInfo = mAdapter?.data?.get(clickItem?.stageIndex!!)
        var skillModuleOut: SkillOuts? = null
        val skillList = stageItemInfo?.skillOuts
        if (updatePathWayEvent.aiTestOut != null) {
            stageItemInfo?.aiTestOut = updatePathWayEvent.aiTestOut
        } else {
            if (stageItemInfo != null && skillList != null) {
                skillModuleOut = skillList[clickItem?.skillIndex!!]
            }
            if (updatePathWayEvent.moduleOut != null) {
                // A moduleId equal to the skill's id means the update is for the skill itself, so
                // its stars and status are copied.
                if (updatePathWayEvent.moduleOut?.moduleId == skillModuleOut?.skillId) {
                    //skill赋值
                    skillModuleOut?.starsNum = updatePathWayEvent.moduleOut?.starsNum!!
                    skillModuleOut?.moduleStatus = updatePathWayEvent.moduleOut?.moduleStatus!!

                    //解锁
                    if (skillModuleOut?.starsNum != 0) {
                        if (clickItem?.stageIndex!! < mAdapter!!.data!!.size - 1) {
                            if (mAdapter?.data!![clickItem?.stageIndex!! + 1]
                                    .stageStatus == 0
                            ) {
                                mAdapter?.data!![clickItem!!.stageIndex!! + 1].stageStatus = 1
                                mAdapter?.setData(clickItem!!.stageIndex!! + 1, mAdapter?.data!![clickItem?.stageIndex!! + 1])
                            }
                        } else if (clickItem?.stageIndex!! + 1 <= mAdapter!!.data!!.size - 1) {
                            mAdapter?.data!![clickItem?.stageIndex!! + 1].stageStatus = 1
                        }
                        EventBus.getDefault().post(RefusePathWayEvent(1))


                    }
                } else {
                    // Otherwise the update is for the module at moduleIndex; isBound selects that
                    // module's bonus entry, and a mismatched id returns without rebinding.
                    var moduleOut: ModuleOutList? = null
                    val moduleOutList = skillModuleOut?.moduleOutList
                    if (skillModuleOut != null && moduleOutList != null) {
                        moduleOut = moduleOutList[clickItem?.moduleIndex!!]
                    }
                    if (clickItem?.isBound!!) {
                        //bound
                        if (moduleOut?.bonus?.moduleId != updatePathWayEvent.moduleOut?.moduleId) {
                            return
                        }
                        moduleOut?.bonus?.completedNum = updatePathWayEvent.moduleOut?.completedNum!!
                        moduleOut?.bonus?.dataCount = updatePathWayEvent.moduleOut?.dataCount!!
                        moduleOut?.bonus?.moduleStatus = updatePathWayEvent.moduleOut?.moduleStatus!!
                        moduleOut?.bonus?.starsNum = updatePathWayEvent.moduleOut?.starsNum!!
                    } else {
                        //正常
                        if (moduleOut?.moduleId != updatePathWayEvent.moduleOut?.moduleId) {
                            return
                        }
                        moduleOut?.completedNum = updatePathWayEvent.moduleOut?.completedNum!!
                        moduleOut?.dataCount = updatePathWayEvent.moduleOut?.dataCount!!
                        moduleOut?.moduleStatus = updatePathWayEvent.moduleOut?.moduleStatus!!
                        moduleOut?.starsNum = updatePathWayEvent.moduleOut?.starsNum!!
                    }
                }
                // After any moduleOut update the total stars are fetched again, shown, and posted
                // as RefusePathWayEvent(2, total).
                getTotalStar(this, object : OnPathWayAllStarCallBack {
                    override fun onStarNum(star: Int) {
                        totalNums = star
                        findViewById<TextView>(R.id.tvStageStar).text = totalNums.toString()
                        EventBus.getDefault().post(RefusePathWayEvent(2, totalNums))
                    }
                })
            } else if (updatePathWayEvent.checkpointOutList != null) {
                //只有Checkpoint数据
                if (skillModuleOut?.skillId != updatePathWayEvent.checkpointId) {
                    return
                }
                skillModuleOut?.checkpointResultOutList = updatePathWayEvent.checkpointOutList
            }
        }
        if (clickItem != null) {
            val stageIndex = clickItem?.stageIndex
            // Rebinds the edited stage so the adapter redraws it.
            mAdapter?.setData(stageIndex!!, stageItemInfo!!)
        }

    }

    override fun onBackPressed() {
        // Back never closes the screen directly: a dialog opens, and the activity finishes only
        // when the callback reports comfirm as false.
        XPopup.Builder(getMContext()).hasStatusBar(false).hasNavigationBar(false).asCustom(
            LepComTextDialog(getMContext(), object : LepComTextDialog.OnLepComTextDialogCallback {
                override fun lepComTextDialogCallback(comfirm: Boolean) {
                    if (!comfirm) {
                        finish()
                    }
                }
            }, getString(R.string.shifoutuichulujing), getString(R.string.fou), getString(R.string.shi))
        ).show()
    }

    /**
     * 更新VIP
     */
    private fun setUpdateVip() {
        // Only the first stage's vipStatus is checked. If it is 1 and isMember is 0 or 2, every
        // stage gets 0. If it is not 1 and isMember is 1, every stage gets 1. The list is then
        // redrawn.
        if (mAdapter?.data != null && mAdapter?.data?.size == 0) {
            return
        }
        val stageItemInfo = mAdapter?.data?.get(0)
        if (stageItemInfo?.vipStatus == 1) {
            if (getMApplication().pUserInfo?.isMember == 2 || getMApplication().pUserInfo?.isMember == 0) {
                mAdapter?.data?.forEach {
                    it.vipStatus = 0
                }
                mAdapter?.notifyDataSetChanged()
            }
        } else if (getMApplication().pUserInfo?.isMember == 1) {
            //最保险变成Vip
            mAdapter?.data?.forEach {
                it.vipStatus = 1
            }
            mAdapter?.notifyDataSetChanged()
        }
    }

    private fun getTime() {
        // Counts one second per pass while isRun holds. At 600 seconds it uploads them, resets the
        // counter and adds one to count, and the loop ends after the tenth upload.
        timerJob?.cancel()
        timerJob = launch {
            while (isRun) {
                delay(1000)

                studySeconds++
                if (studySeconds == 600L) {
                    uploadUtil.upLoad(10, null, "77", null, null, studySeconds, null, null)
                    count++
                    if (count == 10) {
                        isRun = false
                    }
                    studySeconds = 0L
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen stops counting, except after a stage item was tapped, so time spent
        // in screens opened from the pathway is still counted.
        if (!isClick) {
            isRun = false
        }
    }

    override fun onResume() {
        super.onResume()
        // A stopped loop restarts with count 0; studySeconds carries over, so seconds left from
        // before the stop are kept.
        if (!isRun) {
            isRun = true
            count = 0
            getTime()
        }
        if (isIntoPay) {
            // Waits 600ms behind the loading dialog before re-checking VIP flags, once isIntoPay
            // has been set by a user refresh.
            launch {
                showLoading()
                delay(600)
                setUpdateVip()
                dismissLoading()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from EventBus, stops the loop and uploads the seconds counted since the last
        // full block, which may be 0.
        EventBus.getDefault().unregister(this)
        isRun = false
        uploadUtil.upLoad(10, null, "77", null, null, studySeconds, null, null)
    }

    override fun setlayoutResID(): Int =
        R.layout.activity_stage

    override fun addLottieLoading(): Boolean {
        return true
    }

}
