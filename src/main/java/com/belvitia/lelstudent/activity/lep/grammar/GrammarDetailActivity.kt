/*
 * Shows one grammar label's detail page with a practice-test card, a video-learning card and a
 * horizontal list of child grammar items, and sends the user on to testing, video, practice or
 * record screens. setActivity reads the label from the intent, then loads child data and the star
 * total. setData stores testGrammarOut and videoGrammarOut and redraws both cards and the list;
 * the click handlers read those fields. Event handlers reload the same data, and a main-looper
 * handler counts seconds on the page that onDestroy reports as study time.
 */
package com.belvitia.lelstudent.activity.lep.grammar

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.onlinelesson.VideoListActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lcard.GraDetailAdapter
import com.belvitia.lelstudent.entity.learncard.GraAiTestInfo
import com.belvitia.lelstudent.entity.learncard.GraChildInfo
import com.belvitia.lelstudent.entity.learncard.GrammarItemSec
import com.belvitia.lelstudent.entity.learncard.QuestionOuts
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.event.GraPraEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.event.RefusePathWayEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.SharedPrefStuUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.common.OnPathWayAllStarCallBack
import com.belvitia.lelstudent.utils.common.getTotalStar
import com.belvitia.lelstudent.utils.common.uploadReadStudyAbClick
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.LearnCardTipDialog
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_grammar_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GrammarDetailActivity : BasisActivity() {
    /**
     * Label passed in the intent; its code is the labelCode for the child-grammar request.
     */
    private var item: GrammarItemSec? = null
    /**
     * Set only by setData; while null, the test, learn and record buttons do nothing.
     */
    private var testGrammarOut: GrammarItemSec? = null
    /**
     * Set only by setData; getLearnInfo needs it non-null with a non-empty moduleCode.
     */
    private var videoGrammarOut: GrammarItemSec? = null
    /**
     * Toggled by the language switch and passed to the video list as VideoListDataLan; false
     * matches tvGraDetailPu being selected at start.
     */
    private var isYueYu: Boolean = false
    private var mAdapter: GraDetailAdapter? = null
    /**
     * Seconds counted by mHandler, one per tick, from the end of setActivity until onDestroy.
     */
    private var learnTime: Int = 0


    override fun onClick(v: View, vid: Int) {

    }
    override fun setActivity() {
        lifecycle.addObserver(EventBusUtil(this@GrammarDetailActivity))
        // The non-null cast throws if the GrammarDetailData extra is missing or of another type,
        // so callers must always supply a GrammarItemSec.
        item = intent.getSerializableExtra("GrammarDetailData") as GrammarItemSec
        // Each language branch picks both the Lottie asset folder and the matching localized name;
        // any language that is neither Zh nor Ft falls through to the English assets and enName.
        tvGraDetailName.text = when{
            languageZh(this@GrammarDetailActivity) -> {
                lavGraDetail.imageAssetsFolder = "grammar/playing/images"
                lavGraDetail.setAnimation("grammar/playing/data.json")
                item!!.cnName
            }
            languageFt(this@GrammarDetailActivity) -> {
                lavGraDetail.imageAssetsFolder = "grammar/playing_ft/images_ft"
                lavGraDetail.setAnimation("grammar/playing_ft/data.json")
                item!!.ftName
            }
            else -> {
                lavGraDetail.imageAssetsFolder = "grammar/playing_en/images_en"
                lavGraDetail.setAnimation("grammar/playing_en/data.json")
                item!!.enName
            }
        }
        lavGraDetail.playAnimation()
        val layoutParams = lavGraDetail.layoutParams as RelativeLayout.LayoutParams
        // Phones shift the animation up by 14dp; pads keep a zero top margin.
        layoutParams.topMargin =  if (mApplication.isPad()) ConvertUtils.dp2px(0f) else ConvertUtils.dp2px(-14f)
        setListener()
        setAdapter()
        getData()
        getStar()
        tvGraDetailPu.isSelected = true
        // The guide overlay shows until its close icon is tapped once, which stores
        // GrammarDetailGuid as true.
        if (!SharedPrefStuUtils.getInstance(mContext).getBoolean("GrammarDetailGuid", false))
            flGraDetailGuid.visibility = View.VISIBLE
        uploadReadStudyAbClick(mContext,18)
        // Starts the once-per-second learnTime counter.
        mHandler.sendEmptyMessage(0)
    }

    private fun setListener() {
        ivGraDetailBack.setOnClickListener { finish() }
        ivGraDetailGuid.setOnClickListener {
            flGraDetailGuid.visibility = View.GONE
            SharedPrefStuUtils.getInstance(mContext).putBoolean("GrammarDetailGuid",true)
        }
        tvGraDetailTest.setOnClickListener {
            // A free value of 0 shows the tip dialog instead of the test, and confirming opens the
            // web page for lelConsts.HUIYAUN; any other value launches GraAiTestActivity with this
            // item.
            testGrammarOut?.let {list->
                if (list.free==0)
                    XPopup.Builder(mContext).asCustom(
                        LearnCardTipDialog(mContext, mContext.getString(R.string.ninhaibushihuilwjhy), mContext.getString(R.string.shi),
                            mContext.getString(R.string.fou),object :LearnCardTipDialog.LearnCardListener{
                                override fun onLearnCardCallBack(isConfirm: Boolean) {
                                    if (isConfirm)
                                        getWebActivityIntent(mContext, lelConsts.HUIYAUN)
                                }
                            })
                    ).show()
                else
                    LaunchUtil.getInstance(mContext,GraAiTestActivity::class.java)
                        .put("GraAiTestData",list).launch()
            }

        }
        // Gated on testGrammarOut's free flag, the same way as the test button; when allowed,
        // getLearnInfo then checks videoGrammarOut.
        tvGraDetailLearn.setOnClickListener {
            //学习
            testGrammarOut?.let {data->
                if (data.free==0)
                    XPopup.Builder(mContext).asCustom(
                        LearnCardTipDialog(mContext, mContext.getString(R.string.ninhaibushihuilwjhy), mContext.getString(R.string.shi),
                            mContext.getString(R.string.fou),object :LearnCardTipDialog.LearnCardListener{
                                override fun onLearnCardCallBack(isConfirm: Boolean) {
                                    if (isConfirm)
                                        getWebActivityIntent(mContext, lelConsts.HUIYAUN)
                                }
                            })
                    ).show()
                else
                    getLearnInfo()
            }

        }
        // The two language labels are kept mutually exclusive by deriving both from isYueYu.
        rlGraDetailLanguage.setOnClickListener{
            isYueYu = !isYueYu
            tvGraDetailPu.isSelected = !isYueYu
            tvGraDetailYue.isSelected = isYueYu
        }
       // 记录
        tvGraDetailZtJl.setOnClickListener {
            // Needs a loaded test item and a non-empty child list; the adapter data is passed on
            // as an ArrayList.
            if (testGrammarOut!=null&&(mAdapter?.data?.isNotNullOrEmpty()==true))
                LaunchUtil.getInstance(mContext,DoRecordActivity::class.java)
                    .put("testGrammarOut",testGrammarOut).put("DoPracticeData",mAdapter?.data as ArrayList).launch()

        }
    }

    /**
     * 查询视频模块并打开视频列表
     */
    private fun getLearnInfo() {
        // Returns without a request when videoGrammarOut is null or its moduleCode is empty, which
        // setData also shows as a gray learn button.
        videoGrammarOut?.let { item ->
            if (item.moduleCode.isNotNullOrEmpty()) {
                showLoading()
                createRequest(this)
                    .addParameter("moduleCode", item.moduleCode)
                    .startRequest(lelConsts.GET_QUERYDATA, "templateOut", object : lelCommonRequestCallback<QueryTemplateOut>(){
                        override fun onRequsetResultUI() {
                            dismissLoading()
                        }
                        override fun onSuccess(result: QueryTemplateOut?) {
                           result?.let {
                               // The returned template gets this video item's code as unitCode
                               // before it goes to the list screen.
                               it.unitCode = videoGrammarOut!!.code
                               LaunchUtil.getInstance(mContext,VideoListActivity::class.java)
                                   .put("moduleCode",it).put("VideoListDataLan",isYueYu)
                                   .put("VideoListDataIsUpload",videoGrammarOut!!.starsNum!=0).launch()
                           }
                        }
                        override fun onFailures(error: Exception?) {
                            StringTUtils.requestBackLogShow(mContext, "\u8bf7\u6c42\u8d85\u65f6")
                        }
                        override fun onError(errorMsg: String?) {
                            StringTUtils.requestBackLogShow(mContext, errorMsg)
                        }
                    })
            }
        }
    }

    /**
     * The list scrolls horizontally; clicks on children are told apart by view id: the lock icon
     * shows the tip dialog and the item button loads its question counts.
     */
    private fun setAdapter() {
        rvGraDetailList.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL,false)
        mAdapter = GraDetailAdapter()
        rvGraDetailList.run {
            adapter = mAdapter
        }
        mAdapter?.setOnItemChildClickListener { _, view, position ->
            val data = if (mAdapter!=null&& mAdapter?.data!=null) mAdapter?.data!![position] else null
            when(view.id){
                R.id.ivGraDetItemSuo->{
                    XPopup.Builder(mContext).asCustom(
                        LearnCardTipDialog(mContext, mContext.getString(R.string.ninhaibushihuilwjhy), mContext.getString(R.string.shi),
                            mContext.getString(R.string.fou),object :LearnCardTipDialog.LearnCardListener{
                                override fun onLearnCardCallBack(isConfirm: Boolean) {
                                    if (isConfirm)
                                        getWebActivityIntent(mContext, lelConsts.HUIYAUN)
                                }
                            })
                    ).show()
                }
                R.id.tvGraDetItemBtn->{
                    data?.let { getQuestionNumData(it) }
                }
            }
        }
    }

    /**
     * Loads the children, test item and video item of the current label; called at start and again
     * from both event handlers.
     */
    private fun getData() {
        showLoading()
        createRequest(this)
            .addParameter("labelCode",item?.code)
            .startRequest(lelConsts.QUERYCHILDGRAMMARS, "grammarOut",object : lelCommonRequestCallback<GraChildInfo>(){
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(result: GraChildInfo?) {
                    // A null result leaves the screen as it was, loading indicator dismissed.
                    if (result!=null)
                        setData(result)
                }

                override fun onFailures(error: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "\u8bf7\u6c42\u8d85\u65f6")
                }

                override fun onError(errorMsg: String?) {
                    StringTUtils.requestBackLogShow(mContext, errorMsg)
                }
            })
    }

    /**
     * Fetches the overall star total, shows it and broadcasts it as RefusePathWayEvent with type
     * 2.
     */
    private fun getStar(){
        getTotalStar(this,object :OnPathWayAllStarCallBack{
            override fun onStarNum(starNum: Int) {
                tvGraDetailStar.text  = starNum.toString()
                eventBusPost(this@GrammarDetailActivity, RefusePathWayEvent(2,starNum))
            }
        })
    }

    /**
     * 获取题目数量
     */
    private fun getQuestionNumData(itemClick : GrammarItemSec) {
        // Looks up how many questions each sub-label of the clicked item has, then opens practice.
        showLoading()
        createRequest(this)
            .addParameter("labelCode",itemClick.code)
            .startRequest(lelConsts.QUERYGRAMMARSQUE, "grammarOut",object : lelCommonRequestCallback<GraAiTestInfo>(){
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(result: GraAiTestInfo?) {
                    if (result!=null){
                        // Every question entry becomes a QuestionOuts keyed by the clicked item's
                        // code plus its own labelCode, sign and questionNum; a null list launches
                        // practice with an empty list.
                        val list = result.questionOuts
                        val outs = ArrayList<QuestionOuts>()
                        list?.forEach {
                            outs.add(QuestionOuts(itemClick.code,it.labelCode,it.sign,it.questionNum))
                        }
                        // GrammarPracticeIsType is always 1 from this screen.
                        LaunchUtil.getInstance(mContext,GrammarPracticeActivity::class.java)
                            .put("GrammarPracticeData",outs).put("GrammarPracticeIsType",1).launch()
                    }
                }

                override fun onFailures(error: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "\u8bf7\u6c42\u8d85\u65f6")
                }

                override fun onError(errorMsg: String?) {
                    StringTUtils.requestBackLogShow(mContext, errorMsg)
                }
            })
    }

    /**
     * Redraws both cards from a fresh GraChildInfo and refills the list; fields are replaced even
     * when the new values are null.
     */
    private fun setData(result: GraChildInfo) {
        testGrammarOut = result.testGrammarOut
        if (testGrammarOut!=null){
            testGrammarOut.also { out->
                ivGraDetailLStar1.isSelected = out!!.starsNum >= 1
                ivGraDetailLStar2.isSelected = out.starsNum >= 2
                ivGraDetailLStar3.isSelected = out.starsNum >= 3
                ivGraDetailLStar4.isSelected = out.starsNum >= 4
                ivGraDetailLStar5.isSelected = out.starsNum >= 5
                ivGraDetLeftVip.visibility = if (out.free==0) View.VISIBLE else View.GONE
                // A practiceStatus of 1 switches the test button to its alternate label.
                tvGraDetailTest.text = if (out.practiceStatus == 1) mContext.getString(R.string.zcyc) else mContext.getString(R.string.qujiance)
            }
        }
        videoGrammarOut = result.videoGrammarOut
        if(videoGrammarOut !=null){
            videoGrammarOut.also { out->
                ivGraDetailRStar1.isSelected = out!!.starsNum >= 1
                ivGraDetailRStar2.isSelected = out.starsNum >= 2
                ivGraDetailRStar3.isSelected = out.starsNum >= 3
                ivGraDetRightVip.visibility = if (out.free==0) View.VISIBLE else View.GONE
                // An empty moduleCode greys the learn button and sets its text with a trailing
                // "!"; a non-empty one restores the red style but leaves the text as it is.
                if(out.moduleCode.isEmpty()){
                    tvGraDetailLearn.setTextColor(Color.parseColor("#FFFFFF"))
                    tvGraDetailLearn.setBackgroundResource(R.drawable.l_card_btn_gray28)
                    tvGraDetailLearn.text = "${getString(R.string.jingqqd)}!"
                }else{
                    tvGraDetailLearn.setTextColor(Color.parseColor("#CC442A"))
                    tvGraDetailLearn.setBackgroundResource(R.drawable.l_card_btn28)
                }
            }
        }
        else{
            // With no video item the learn button is greyed while its text stays unchanged.
            tvGraDetailLearn.setTextColor(Color.parseColor("#FFFFFF"))
            tvGraDetailLearn.setBackgroundResource(R.drawable.l_card_btn_gray28)
        }
        // A null or empty children list keeps the previous adapter data and background.
        if (result.children.isNotNullOrEmpty()){
            // Background follows the child count: 1 to 3 gives gra_detail_bottom_bg, exactly 4
            // gives bg3, 5 or more gives bg2.
            llGraDetailBottomBg?.setBackgroundResource(
                if (result.children!!.size<=3)
                    R.drawable.gra_detail_bottom_bg
                else{
                    if (result.children!!.size<=4)
                        R.drawable.gra_detail_bottom_bg3
                    else R.drawable.gra_detail_bottom_bg2
                }
            )
            mAdapter?.setNewData(result.children)
        }
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_grammar_detail
    }

    override fun addLottieLoading(): Boolean {
        return true
    }


    /**
     * After a practice event, both the child data and the star total are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGrammarDEvent(event: GraPraEvent){
        getData()
        getStar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent){
        // Only a type of 1 reloads the child data; stars are not refreshed here.
        if (event.type == 1) {
            getData()
        }
    }

    /**
     * Counts time on screen: each message 0 adds one to learnTime and schedules the next in 1000
     * ms, so the chain runs until onDestroy removes it.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                learnTime++
                sendEmptyMessageDelayed(0, 1000)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (lavGraDetail != null && lavGraDetail.isAnimating)
            lavGraDetail.cancelAnimation()
        // Removing all messages stops the tick chain so no delayed message runs after the activity
        // is gone.
        mHandler.removeCallbacksAndMessages(null)
        // Visits under 16 seconds are not reported; 16 to 12000 are sent as counted, and longer
        // ones are capped, so 90 sends 90, 10 sends nothing and 15000 sends 12000.
        if (learnTime in 16..12000)
            uploadReadStudyAbClick(mContext,18, studyLength = learnTime)
        else if (learnTime>12000)
            uploadReadStudyAbClick(mContext, 18, studyLength = 12000)
    }
}
