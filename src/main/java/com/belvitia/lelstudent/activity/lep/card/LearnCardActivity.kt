/*
 * Shows card-learning progress for one chosen level and lets the user change that level and the
 * daily plan. On setup, getLevel fetches the level list and picks the current level.
 * getInfoByLevel then loads that level's stats, which fill the counters, progress bars, button
 * states, plan and remaining days. A level panel keeps a pending index (curPosition) while the
 * user taps; confirming commits it to levelItem, uploads the plan and reloads the stats, while
 * closing reverts the marks. A main-looper Handler counts seconds on screen for a study-length
 * upload in onDestroy, and EventBus events trigger reloads.
 */
package com.belvitia.lelstudent.activity.lep.card

import android.Manifest
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ConvertUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lcard.LCardLevelAdapter
import com.belvitia.lelstudent.entity.learncard.LevelCard
import com.belvitia.lelstudent.entity.learncard.LevelCardInfo
import com.belvitia.lelstudent.event.RefreshLCardEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.SharedPrefStuUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.TimeUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.card_learn.TiaoZiUtil
import com.belvitia.lelstudent.utils.common.OnPathWayAllStarCallBack
import com.belvitia.lelstudent.utils.common.getCardInfo
import com.belvitia.lelstudent.utils.common.getCardReviewInfo
import com.belvitia.lelstudent.utils.common.getTotalStar
import com.belvitia.lelstudent.utils.common.uploadReadStudyAbClick
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getPermission
import com.belvitia.lelstudent.utils.getPlanList
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.imageUtils.CommSharedUtil
import com.belvitia.lelstudent.utils.isShowDialog
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.LearnCardTipDialog
import com.belvitia.lelstudent.view.mprogress.CircleProgressBar
import com.belvitia.lelstudent.view.popup_view.CommonPickerPopup
import com.lxj.xpopup.XPopup
import com.lxj.xpopupext.listener.CommonPickerListener
import kotlinx.coroutines.launch
import net.csdn.roundview.RoundImageView
import net.csdn.roundview.RoundTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class LearnCardActivity:BasisActivity() {
    /**
     * curPosition is the pending choice in the panel. lastPosition is the index of the mark
     * cleared by the latest tap.
     */
    private var curPosition = 0
    private var lastPosition = 0
    /**
     * Adapter of the level panel; its data is replaced through setNewData with levelList whenever
     * the panel opens.
     */
    private var levelAdapter:LCardLevelAdapter? = null
    /**
     * Level list from the last successful getLevel, already reversed; null until then, which makes
     * the change button fetch it first.
     */
    private var levelList:ArrayList<LevelCard>? = null
    /**
     * Committed level that the stats request, plan upload and the check, new and review buttons
     * use. It stays null until getLevel succeeds, and those three buttons do nothing meanwhile.
     */
    private var levelItem:LevelCard? = null
    /**
     * Daily plan count, set from the server in getInfoByLevel or from the picker; 0 is treated as
     * no plan.
     */
    private var planNum = 0
    /**
     * Words still unlearnt in the committed level (wordNum minus currLevelLearntNum), passed to
     * getPlanList to build the plan options.
     */
    private var haveDayLevel = 0
    /**
     * Seconds counted by mHandler while the screen is alive, reported in onDestroy.
     */
    private var learnTime = 0
    /**
     * Duration of the current typed tip, 100 per character, read by the Lottie update listener to
     * pick a stop point.
     */
    private var textTotalTime = 0
    /**
     * setLevel(position) highlights the label whose array index equals position, so only positions
     * 0 to 3 highlight one; position 0 selects tvLCardLevel6 and position 5 clears all four. Lazy
     * so the lookups run after the layout is set.
     */
    private val btns by lazy {
        arrayOf<TextView>(findViewById(R.id.tvLCardLevel6),
        findViewById(R.id.tvLCardLevel5),
        findViewById(R.id.tvLCardLevel34),
        findViewById(R.id.tvLCardLevel12))}
    override fun addLottieLoading() = true
    override fun setlayoutResID(): Int {
        return R.layout.activity_learn_card
    }

    /**
     * Listeners are wired before data loads. initData resets the stored plan values and starts the
     * timer, and getLevel runs asynchronously. The permission request starts in a coroutine only
     * when the explanation dialog reports true.
     */
    override fun setActivity() {
        lifecycle.addObserver(EventBusUtil(this))
        setListener()
        initData()
        getLevel()
        mActivity.isShowDialog(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            ), getString(R.string.permissiontip5)){
            if (it){
                launch {
                    getPermission(this@LearnCardActivity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO))
                }
            }
        }
    }

    /**
     * Zeroes CardPlan and CardTodayLearn so no earlier value stays stored until getInfoByLevel
     * writes the real ones.
     */
    private fun initData() {
        SharedPrefStuUtils.getInstance(mContext).putInt("CardPlan",0)
        SharedPrefStuUtils.getInstance(mContext).putInt("CardTodayLearn",0)

        val tvLearnCardTip = findViewById<TextView>(R.id.tvLearnCardTip)
        val rlLearnCardLeftBg = findViewById<RelativeLayout>(R.id.rlLearnCardLeftBg)
        var leftBg = rlLearnCardLeftBg.layoutParams as LinearLayout.LayoutParams
        var tipText = tvLearnCardTip.layoutParams as RelativeLayout.LayoutParams
        // Pads raise the left background and pull the tip text up; phones only get a negative
        // bottom margin and keep the tip's top margin.
        if (mApplication.isPad()){
            leftBg.bottomMargin = ConvertUtils.dp2px(10f)
            tipText.topMargin = ConvertUtils.dp2px(-30f)
        }else{
            leftBg.bottomMargin =  ConvertUtils.dp2px(-110f)
        }
        // The params are assigned back so the changed margins are applied to the views.
        rlLearnCardLeftBg.layoutParams = leftBg
        tvLearnCardTip.layoutParams = tipText


        setAdapter()
        getStar()
        mContext.uploadReadStudyAbClick(17)
        // Starts the one-second counter; message 0 keeps rescheduling itself until onDestroy
        // removes it.
        mHandler.sendEmptyMessage(0)
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivLearnCardBack).setOnClickListener {
            finish()
        }
        findViewById<RoundTextView>(R.id.tvLCardPlan).setOnClickListener {
            choicePlan()
        }
        // Opens the level panel. Without a loaded list it calls getLevel(true), which opens the
        // panel once the fetch succeeds.
        findViewById<ImageView>(R.id.ivLCardChange).setOnClickListener {
            if (levelList == null || levelList.isNullOrEmpty()){
                getLevel(true)
            }else{
                levelAdapter?.setNewData(levelList)
                findViewById<LinearLayout>(R.id.llLCardLevelBg).visibility = View.VISIBLE
            }
        }
        // Hands the committed level to ThesaurusActivity as a Serializable extra.
        findViewById<RoundTextView>(R.id.tvLCardBtnCheck).setOnClickListener {
            if (levelItem !=null){
                LaunchUtil.getInstance(mContext,ThesaurusActivity::class.java).put(
                    "ThesaurusLevelData",levelItem as Serializable).launch()
            }
        }
        // Starts new-card learning for the committed level; getInfoByLevel disables this button
        // once the level is fully learnt.
        findViewById<TextView>(R.id.tvLCardBtnNew).setOnClickListener {
            if (levelItem !=null){
                this.getCardInfo(levelItem!!)
            }
        }
        // Starts review for the committed level; getInfoByLevel enables this button only from 3
        // learnt words.
        findViewById<TextView>(R.id.tvLCardBtnReview).setOnClickListener {
            if (levelItem !=null){
                this.getCardReviewInfo(levelItem!!)
            }
        }
        // Commits the pending index to levelItem. The plan upload and the stats reload start back
        // to back, and the reload runs whatever the upload result is.
        findViewById<TextView>(R.id.tvLCardLevelBtn).setOnClickListener {
            levelItem = levelAdapter?.data?.get(curPosition)
            setPlanUpLoad()
            findViewById<TextView>(R.id.tvLCardLevel).text = levelItem?.lepLevelName
            getInfoByLevel()

            findViewById<LinearLayout>(R.id.llLCardLevelBg).visibility = View.GONE
            setAnimText(getString(R.string.womenhuibangni))
        }
        // Close reverts the panel: it clears whatever item is now marked and re-marks
        // the committed levelItem, which becomes the pending choice again.
        findViewById<ImageView>(R.id.ivLCardLevelClose).setOnClickListener {
            for (it in levelAdapter?.data!!) {
                if (it.lastSelected == 1){
                    it.lastSelected = 0
                    break
                }
            }
            levelItem?.lastSelected = 1
            // indexOf matches by equality; takeIf drops -1, so a null or absent levelItem leaves
            // curPosition and the highlight unchanged.
            levelAdapter?.data?.indexOf(levelItem)?.takeIf { it >= 0 }?.let {
                curPosition = it
                setLevel(it)
            }
            findViewById<LinearLayout>(R.id.llLCardLevelBg).visibility = View.GONE
        }
        // Stop the tip animation at the point matching the length of the typed text
        findViewById<LottieAnimationView>(R.id.lavLCardTip).addAnimatorUpdateListener {
            // Runs on every animation frame, and only for tips under 8000 (fewer than 80
            // characters); longer tips play to the end. For 30 characters, textTotalTime is 3000
            // and fraction 0.375, so it stops once animatedFraction falls within 0.375 to 0.475.
            // Under 800 the window is fixed at 0.1 to 0.2.
            if (textTotalTime <8000){
                val fraction = (textTotalTime/8000f)
                 if (fraction<0.1f){
                    if (it.animatedFraction in 0.1f..0.2f){
                        findViewById<LottieAnimationView>(R.id.lavLCardTip).cancelAnimation()
                    }
                }else{
                    if (it.animatedFraction in fraction..(fraction+0.1).toFloat()){
                        findViewById<LottieAnimationView>(R.id.lavLCardTip).cancelAnimation()
                    }
                }
            }
        }
        // Asks with a confirm dialog; only a confirm opens the web page, whose constant depends on
        // isAuditedVersion. getInfoByLevel hides this button when free is non-zero.
        findViewById<RoundImageView>(R.id.ivLCardBtnVip).setOnClickListener {
            XPopup.Builder(mContext).asCustom(
                LearnCardTipDialog(mContext,
                    getString(R.string.ninhaibushihuilwjhy),
                    getString(R.string.shi),
                    getString(R.string.fou),
                    object : LearnCardTipDialog.LearnCardListener {
                        override fun onLearnCardCallBack(isConfirm: Boolean) {
                            if (isConfirm){
                                getWebActivityIntent(
                                    if (mApplication.isAuditedVersion())lelConsts.HUIYAUN_VERSION
                                    else lelConsts.HUIYAUN)
                            }
                        }
                    })
            )
                .show()
        }

        // Opens LearnCardFirstActivity with no transition animation.
        findViewById<ImageView>(R.id.ivLCardTip).setOnClickListener {
            LaunchUtil.getInstance(this,LearnCardFirstActivity::class.java).launch()
            overridePendingTransition(0,0)
        }
    }

    /**选择默认学习计划
     */
    private fun choicePlan() {
        // The current plan is read back from the label text, which getInfoByLevel and the picker
        // fill with planNum.
        val planStr = findViewById<RoundTextView>(R.id.tvLCardPlan).text.toString().toInt()
        val planList = getPlanList(haveDayLevel,planStr)
        val popup = CommonPickerPopup(this)
        // The labeled lambda is invoked at once. It returns the index of the first option with
        // isChoice set, or 0, and return@params leaves only the lambda.
        popup.setPickerData(planList).setCurrentItem((params@{
            planList.forEachIndexed {
                index, cardPlanInfo ->
                if (cardPlanInfo.isChoice)return@params index
            }
            return@params 0
        })())
        popup.setCommonPickerListener(object : CommonPickerListener{
            // The chosen option sets the plan label, planNum and the days text from its haveDay,
            // then uploads the plan for the committed level.
            override fun onItemSelected(position: Int, s: String?) {
                val planInfo = planList.get(position)
                findViewById<RoundTextView>(R.id.tvLCardPlan).text = planInfo.planNum.toString()
                planNum = planInfo.planNum
                findViewById<TextView>(R.id.tvLCardHaveDay).text = planInfo.haveDay.toString()
                setPlanUpLoad()
            }

            override fun onCancel() {
            }
        })
        XPopup.Builder(this).asCustom(popup).show()
    }

    /**匹配列表
     */
    private fun setAdapter() {
        // Only builds the empty list and its tap handling; rows arrive when the panel opens
        // through setNewData.
        findViewById<RecyclerView>(R.id.rvLCardLevel).layoutManager = LinearLayoutManager(mContext,  LinearLayoutManager.VERTICAL,false)
        levelAdapter = LCardLevelAdapter()
        findViewById<RecyclerView>(R.id.rvLCardLevel).adapter = levelAdapter
        // Tapping the already-marked item does nothing. Otherwise the old mark is cleared and its
        // index kept in lastPosition. The tapped index becomes curPosition
        // for the confirm button.
        levelAdapter?.setOnItemClickListener{_,_,position ->
            val item = levelAdapter?.data?.get(position)
            if (item != null && item.lastSelected == 1) {
                return@setOnItemClickListener
            }else{
                for (it in levelAdapter?.data?.withIndex()!!) {
                    val item1 = levelAdapter?.data?.get(it.index)

                    if (it.value.lastSelected == 1) {
                        lastPosition = it.index
                        it.value.lastSelected = 0
                        // The cleared item is set back at its own index so the adapter redraws
                        // that row without the mark.
                        item1?.let { it1 -> levelAdapter?.setData(lastPosition, it1) }
                        break
                    }
                }
                curPosition = position
                setLevel(curPosition)
                // Marks the tapped item and redraws its row. levelItem itself changes only when
                // the confirm button is pressed.
                item?.lastSelected = 1
                item?.let { it1 -> levelAdapter?.setData(position, it1) }
            }
        }
    }

    /**
     * Loads the level list and picks the committed level; isClick true also opens the panel after
     * the load.
     */
    private fun getLevel(isClick:Boolean = false) {
       createRequest().startRequest(lelConsts.CHECK_LEVEL,"levelOuts",object :lelCommonRequestCallback<ArrayList<LevelCard>>(){
           override fun onError(msg: String?) {
               StringTUtils.requestBackLogShow(mActivity, msg)
           }

           override fun onFailures(e: Exception?) {
           }

           override fun onRequsetResultUI() {
           }

           override fun onSuccess(t: ArrayList<LevelCard>?) {
               // A null or empty reply leaves levelItem, levelList and the panel as they were.
               if (t == null || t.isEmpty())return
               // Reversed in place, so the list, panel rows and positions all use the reversed
               // order.
               t.reverse()
               var selectPosition = 0
               // The pick order is an item with lastSelected 1, then one with recommended 1, then
               // the last item. With five levels, none marked and the third recommended, index 2
               // is chosen.
               for ((position, value) in t.withIndex()) {
                   if (value.lastSelected == 1){
                       levelItem = value
                       selectPosition = position
                       curPosition = position
                       break
                   }
               }
               // The fallbacks run only while levelItem is null, so a later fetch with nothing
               // marked keeps the earlier levelItem and applies setLevel(0).
               if (levelItem == null){
                   for ((index, levelCard) in t.withIndex()) {
                       if (levelCard.recommended == 1){
                           levelItem = levelCard
                           curPosition = index
                           selectPosition = index

                           break
                       }
                   }
               }
               if (levelItem == null){
                   // The last item after reversing is the first one the server returned.
                   selectPosition = t.size-1
                   levelItem = t[t.size-1]
               }
               setLevel(selectPosition)
               levelList = t
               findViewById<TextView>(R.id.tvLCardLevel).text = levelItem?.lepLevelName
               getInfoByLevel()

               if (isClick){
                   levelAdapter?.setNewData(levelList)
                   findViewById<LinearLayout>(R.id.llLCardLevelBg).visibility = View.VISIBLE
               }

           }

       })
    }

    /**
     * textTotalTime is 100 per character, so 25 characters give 2500. With type 1 the given text
     * plays once per day: the formatted date is compared with the stored AnmTextTime, and a match
     * shows the huanyinghuil string with type 0 instead.
     */
    private fun setAnimText(str: String, type:Int = 0) {
        textTotalTime = str.length*100
        if (type == 1){
            val currentTime = TimeUtils.getYMdTime(System.currentTimeMillis())
            val speakInfo = CommSharedUtil.getInstance(mContext).getString("AnmTextTime")
            if (speakInfo.isNullOrEmpty() || currentTime != speakInfo){
                TiaoZiUtil(findViewById<TextView>(R.id.tvLearnCardTip),str,100).startTv(0)
                findViewById<LottieAnimationView>(R.id.lavLCardTip).playAnimation()
                CommSharedUtil.getInstance(mContext).putString("AnmTextTime", currentTime)
            }else{
                setAnimText(getString(R.string.huanyinghuil))
            }
        }else{
            TiaoZiUtil(findViewById<TextView>(R.id.tvLearnCardTip),str,100).startTv(0)
            findViewById<LottieAnimationView>(R.id.lavLCardTip).playAnimation()
        }
    }

    private fun setLevel(position: Int) {
        btns.forEachIndexed { index, textView ->
            textView.isSelected = position == index
        }
    }

    /**
     * Makes the once-per-day tip run only after the first successful stats load, not on later
     * reloads.
     */
    private var isFirstShow = true
    private fun getInfoByLevel() {
        // The loading view is dismissed in onRequsetResultUI, while onSuccess only fills the
        // views.
        showLoading()
        createRequest().addParameter("levelId",levelItem?.levelId)
            .startRequest(lelConsts.GET_LEVELINDEX_INFO,"wordIndexOut",object :lelCommonRequestCallback<LevelCardInfo>(){
                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mActivity, msg)
                }

                override fun onFailures(e: Exception?) {
                }

                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(t: LevelCardInfo?) {
                    if (t == null)return
                    findViewById<TextView>(R.id.tvLCardGet).text = t.totalLearntNum.toString()
                    findViewById<TextView>(R.id.tvLCardTotal).text = t.totalNum.toString()
                    // Overall percentage, truncated: 45 learnt of 300 gives 15.
                    findViewById<CircleProgressBar>(R.id.pbLCardTotalPro).setProgress(((t.totalLearntNum.toDouble()/t.totalNum)*100).toInt())
                    findViewById<TextView>(R.id.tvLCardBtnReview).apply {
                        // Review needs at least 3 words learnt in the current level.
                        if (t.currLevelLearntNum >= 3) {
                            setTextColor(Color.parseColor("#CC442A"))
                            isEnabled = true
                            setBackgroundResource(R.drawable.l_card_btn)
                        } else {
                            setTextColor(Color.parseColor("#999999"))
                            isEnabled = false
                            setBackgroundResource(R.drawable.l_card_btn_gray)
                        }
                    }
                    findViewById<TextView>(R.id.tvLCardToday).text = t.todayLearntNum.toString()
                    findViewById<TextView>(R.id.tvLCardReview).text = t.todayRevised.toString()
                    findViewById<TextView>(R.id.tvLCardBarLeft).text = t.currLevelLearntNum.toString()
                    findViewById<TextView>(R.id.tvLCardBarRight).text = levelItem?.wordNum.toString()
                    // Level percentage from the committed level's wordNum: 30 learnt of 120 gives
                    // 25.
                    findViewById<ProgressBar>(R.id.pbLCard).progress = ((t.currLevelLearntNum.toDouble()/levelItem?.wordNum!! *100)).toInt()
                    findViewById<TextView>(R.id.tvLCardBtnNew).apply {
                        // New stays enabled while unlearnt words remain in the level.
                        if (t.currLevelLearntNum < levelItem?.wordNum!!) {
                            setTextColor(Color.parseColor("#CC442A"))
                            isEnabled = true
                            setBackgroundResource(R.drawable.l_card_btn)
                        } else {
                            setTextColor(Color.parseColor("#999999"))
                            isEnabled = false
                            setBackgroundResource(R.drawable.l_card_btn_gray)
                        }
                    }
                    // The server's plan replaces any local planNum, including one picked but not
                    // yet confirmed by the upload.
                    planNum = t.planNum
                    findViewById<RoundTextView>(R.id.tvLCardPlan).text = planNum.toString()
                    // Remaining words for this level, used below for the days and later by the
                    // plan picker.
                    haveDayLevel = levelItem?.wordNum!!-t.currLevelLearntNum
                    // Rounded up. 95 remaining at 10 a day gives 10 days, and exactly 100
                    // remaining gives 10. With no plan set (0) the days are left blank.
                    val haveDay = if (t.planNum == 0) null else (haveDayLevel+t.planNum-1)/t.planNum
                    findViewById<TextView>(R.id.tvLCardHaveDay).text = haveDay?.toString() ?: ""
                    // Overwrites the zeros stored by initData with the loaded plan and today's
                    // count.
                    SharedPrefStuUtils.getInstance(mContext).putInt("CardPlan",planNum)
                    SharedPrefStuUtils.getInstance(mContext).putInt("CardTodayLearn",t.todayLearntNum)
                    if (isFirstShow){
                        // The first tip depends on whether any word of the level is learnt yet,
                        // and type 1 limits it to once per day.
                        setAnimText(if (t.currLevelLearntNum == 0) getString(R.string.kaishijinrixuexi) else getString(R.string.kaishibeidan),1)
                        isFirstShow = false
                    }

                    // The VIP button shows only when free is 0.
                    findViewById<RoundImageView>(R.id.ivLCardBtnVip).visibility = if (t.free != 0) View.GONE else View.VISIBLE

                }

            })
    }

    private fun setPlanUpLoad() {
        // A planNum of 0 is sent as null rather than 0. If the update does not go through, the
        // stats are reloaded so the shown plan matches the server.
        createRequest().addParameters("levelId",levelItem?.levelId,"planNum",if (planNum == 0) null else planNum)
            .startRequest(lelConsts.UPDATEWORD,"",object :lelCommonRequestCallback<String>(){
                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mActivity, msg)
                    getInfoByLevel()
                }

                override fun onFailures(e: Exception?) {
                    getInfoByLevel()
                }

                override fun onRequsetResultUI() {
                }

                // Nothing to do on success: the label and planNum already hold the uploaded value.
                override fun onSuccess(t: String?) {
                }

            })
    }

    override fun onClick(v: View, vid: Int) {
    }

    /**
     * Delivered on the main thread; registration follows the activity lifecycle through the
     * EventBusUtil observer added in setActivity. This reloads both the level stats and the star
     * count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshLearnCardEvent(event: RefreshLCardEvent) {
        getInfoByLevel()
        getStar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Only type 1 reloads the stats; other types are ignored here.
        if (event.type == 1) {
            getInfoByLevel()
        }
    }

    /**
     * Writes the total star count returned by getTotalStar into tvLearnCardStar.
     */
    private fun getStar() {
        getTotalStar(this, object : OnPathWayAllStarCallBack {
            override fun onStarNum(num: Int) {
                findViewById<TextView>(R.id.tvLearnCardStar).text = num.toString()
            }
        })
    }


    /**
     * The property initializer runs during construction, before setActivity, so initData can
     * already post to it. Each what 0 message adds one to learnTime and posts the next one 1000 ms
     * later.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                0 ->{
                    learnTime++
                    sendEmptyMessageDelayed(0,1000)
                }
            }
        }
    }

    /**
     * Removing all messages stops the counter. The study length is sent only from 16 seconds and
     * is capped at 12000: 10 sends nothing, 500 sends 500, and 15000 sends 12000.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        if (16<=learnTime && learnTime<=12000){
            mContext.uploadReadStudyAbClick(17, studyLength = learnTime)
        }else if (learnTime>12000){
            mContext.uploadReadStudyAbClick(17, studyLength = 12000)
        }
    }

}
