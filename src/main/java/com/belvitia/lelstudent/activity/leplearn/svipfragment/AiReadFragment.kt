/*
 * Runs the AI reading home screen: a level picker, a horizontal list of articles for the chosen
 * level, spoken prompts and a membership overlay. setFragment wires the listeners and adapters,
 * then fetches the levels. The level response picks levelItem and chains into getLearnData, which
 * fills the topic adapter with an optional header item, then unfinished and then completed
 * articles. Later requests read their levelId from levelItem. isCanNext blocks article clicks
 * until a prompt audio is prepared. isHide suppresses prompts while the page is not showing, and
 * hidden changes stop and restart a one-second tick counter.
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
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.aidialogue.AiReadGuidActivity
import com.belvitia.lelstudent.activity.lep.aidialogue.AiReadReportActivity
import com.belvitia.lelstudent.activity.lep.aidialogue.AiReadStartActivity
import com.belvitia.lelstudent.activity.lep.aidialogue.AiReadStep3Activity
import com.belvitia.lelstudent.adapter.ai.AiLevelAdapter
import com.belvitia.lelstudent.adapter.ai.AiTopicAdapter
import com.belvitia.lelstudent.entity.ai.AiLevelInfo
import com.belvitia.lelstudent.entity.ai.AiReadArticleInfo
import com.belvitia.lelstudent.entity.ai.AiReadBook
import com.belvitia.lelstudent.entity.ai.AiReadInfChild
import com.belvitia.lelstudent.entity.ai.AiReadInfo
import com.belvitia.lelstudent.entity.ai.AiReadReport
import com.belvitia.lelstudent.entity.ai.AiReadTopic
import com.belvitia.lelstudent.event.ChangeUserEvent
import com.belvitia.lelstudent.event.RefreshAiReadEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.SharedPrefUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.common.uploadReadStudyAbClick
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface

import net.csdn.roundview.RoundLinearLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Both adapters are created only in setLevelAdapter and setTopicAdapter, so every other use goes
 * through safe calls and silently does nothing before setup.
 */
class AiReadFragment : BasisFragment() {
    private var mLevelAdapter: AiLevelAdapter? = null
    private var mTopicAdapter: AiTopicAdapter? = null

    /**
     * Currently chosen level, set by the level response or by a tap in the level list. Its levelId
     * feeds the article, topic and book requests, the first-visit preference key and the guide
     * launch extras.
     */
    private var levelItem: AiLevelInfo? = null
    override fun setLayoutId(): Int {
        return R.layout.frag_ai_read
    }

    override fun getParameter(bundle: Bundle) {
    }

    /**
     * Order matters: both adapters must exist before getLevelData, because its callback and the
     * chained getLearnData write into them through safe calls and would drop the data otherwise.
     * The final message starts the one-second tick loop in mHandler.
     */
    override fun setFragment() {
        lifecycle.addObserver(EventBusUtil(this))
        setListener()
        setLevelAdapter()
        setTopicAdapter()
        getLevelData()
        uploadReadStudyAbClick(mContext ,20)
        mHandler.sendEmptyMessage(0)
    }

    /**
     * Cleared just before a prompt audio starts and set back by the onPrepared listener below, so
     * article taps are ignored only while a prompt is being prepared. It starts true so taps work
     * before any audio plays.
     */
    private var isCanNext = true
    /**
     * Created lazily on first access, which happens during setFragment when setListener registers
     * the audio listener.
     */
    private val playUtil: AudioPlayCommon by lazy { AudioPlayCommon(mContext) }
    private fun setListener() {
        // If the level list is empty because the first request failed or returned nothing, the
        // levels are fetched again with isClick true so the list opens when they arrive. Otherwise
        // the list opens at once.
        getView()?.findViewById<RoundLinearLayout>(R.id.flAiReadLevelBtn)?.setOnClickListener {
            if (mLevelAdapter?.data?.isEmpty() == true){
                getLevelData(true)
                return@setOnClickListener
            }
            setLevelListShow(true)
        }
        // With the level tip image showing, a backdrop tap only dismisses the tip and stops its
        // audio while the level list stays open. Without it, the tap closes the list, so two taps
        // are needed when the tip is up.
        getView()?.findViewById<View>(R.id.viewReadBg)?.setOnClickListener {
            if (getView()?.findViewById<ImageView>(R.id.ivAiReadLevelTipShow)?.visibility == View.VISIBLE) {
                getView()?.findViewById<ImageView>(R.id.ivAiReadLevelTipShow)?.visibility = View.GONE
                playUtil.setMediaPlayStop()
            } else {
                setLevelListShow()
            }
        }
        // Acts only while the tip image is hidden, so repeated taps do not restart the instruction
        // audio.
        getView()?.findViewById<ImageView>(R.id.ivAiReadLevelTip)?.setOnClickListener {
            if (getView()?.findViewById<ImageView>(R.id.ivAiReadLevelTipShow)?.visibility == View.GONE) {
                getView()?.findViewById<ImageView>(R.id.ivAiReadLevelTipShow)?.visibility = View.VISIBLE
                playUtil.playMedia(lelConsts.low_level_instructions)
            }
        }
        // Only onPrepared does anything, so isCanNext becomes true as soon as playback is prepared
        // rather than when it finishes.
        playUtil.setOnAudioPlayInterface(object: AudioPlayInterface{
            override fun setPlayOnPrepared() {
                isCanNext = true
            }
            override fun setPlayOnCompletion() {
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun getLevelData(isClick:Boolean = false) {
        createRequest(this)
            .addParameter("levelSource", 2)
            .startRequest(
                lelConsts.AIGETLEVEL, "",
                object :
                    lelCommonRequestCallback<ArrayList<AiLevelInfo>>() {
                    override fun onRequsetResultUI() {
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(myCollectionBeans: ArrayList<AiLevelInfo>) {
                        if (myCollectionBeans.isNotNullOrEmpty()) {
                            // the first level that was last selected or recommended wins
                            val a = myCollectionBeans.find { it.lastSelect || it.recommend }
                            // Precedence is the flagged item, then the level held from before,
                            // then the first entry. For example, [A, B(recommend), C] selects B,
                            // and [A, B, C] with no flags and no earlier level selects A.
                            levelItem = a ?: levelItem ?: myCollectionBeans[0]
                            levelItem?.isSelect = true
                            getView()?.findViewById<TextView>(R.id.tvAiReadLevelBtn)?.text = levelItem?.enName
                            // The non-null assertion holds because the fallback above ends at the
                            // first entry of a list already known to be non-empty.
                            getView()?.findViewById<TextView>(R.id.tvAiReadLevelRec)?.visibility = if (levelItem!!.recommend) View.VISIBLE else View.GONE
                            mLevelAdapter?.setNewData(myCollectionBeans)
                            getLearnData()
                            if (isClick) setLevelListShow(true)
                        }
                    }

                    override fun onFailures(info: Exception?) {
                        ToastUtils.showShort(mContext, "请求超时")
                    }

                    override fun onError(info: String?) {
                        StringTUtils.requestBackLogShow(mContext, info)
                    }
                })
    }

    /**
     * The loading indicator is dismissed in onRequsetResultUI, not in onSuccess, so it is cleared
     * whether or not a usable result comes back.
     */
    private fun getLearnData(isNeedAudio:Boolean = true) {
        showLoading()
        createRequest(this)
            .addParameter("levelId", levelItem?.levelId)
            .startRequest(
                lelConsts.AIGETREADLIST, "",
                object :
                    lelCommonRequestCallback<AiReadInfo>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onSuccess(result: AiReadInfo?) {
                        if (result != null){
                            getView()?.findViewById<TextView>(R.id.tvAiReadSl)?.text = "${result.wordCount}"+mContext.getString(R.string.ci)
                            getView()?.findViewById<TextView>(R.id.tvAiReadSc)?.text = "${result.readLength}"+getString(R.string.fenzhong)

                            // The first-visit welcome audio plays once per level, tracked by the
                            // preference key ai_read_<levelId>. When the page is hidden, the audio
                            // and the flag are both skipped, so the prompt still plays on a later
                            // visible load.
                            if (!SharedPrefUtils.getInstance(mContext).getBoolean("ai_read_${levelItem?.levelId}", false) && !isHide){
                                getView()?.findViewById<TextView>(R.id.tvAiReadTip)?.text = getString(R.string.welcomtoairead)
                                isCanNext = false
                                playUtil.playMedia(lelConsts.ai_read_audio_a1)
                                SharedPrefUtils.getInstance(mContext).putBoolean("ai_read_${levelItem?.levelId}", true)
                            }
                            // Sets the welcome text no matter what; the branches below may
                            // overwrite it with a status message.
                            getView()?.findViewById<TextView>(R.id.tvAiReadTip)?.text = getString(R.string.welcomtoairead)

                            // isOk decides whether the header item is placed first, and isNoList
                            // marks that every article of the level is completed.
                            var isOk = false

                            var isNoList = false
                            val completedList = result.completedList
                            // Completed articles are tagged type 1, which the click handler routes
                            // to review.
                            if (completedList.isNotNullOrEmpty()){
                                completedList?.forEach {
                                    it.type = 1
                                }
                                // All articles count as done when the completed count equals
                                // articleCount. For example, five completed out of five plays the
                                // a4 prompt and keeps the header out.
                                if (completedList?.size == result.articleCount){
                                    if (!isHide){
                                        getView()?.findViewById<TextView>(R.id.tvAiReadTip)?.text = getString(R.string.welcomtoaireadsywzdwc)
                                        isCanNext = false
                                        playUtil.playMedia(lelConsts.ai_read_audio_a4)
                                    }
                                    isNoList = true
                                }
                            }

                            val unfinishedList = result.unfinishedList
                            // Unfinished articles are tagged type 0, which the click handler
                            // routes to the guide screen. Any unfinished article keeps the header
                            // out and plays the a2 prompt.
                            if (unfinishedList.isNotNullOrEmpty()){
                                unfinishedList?.forEach {
                                    it.type = 0
                                }
                                // Removes adapter header views, which are separate from the type 2
                                // header item built below.
                                mTopicAdapter?.removeAllHeaderView()
                                if (!isHide){
                                    getView()?.findViewById<TextView>(R.id.tvAiReadTip)?.text = getString(R.string.welcomtoaireadywwcdwz)
                                    isCanNext = false
                                    playUtil.playMedia(lelConsts.ai_read_audio_a2)
                                }
                                isOk = false
                            }else{
                                // With nothing unfinished and not everything done, the header is
                                // shown. For example, two of five completed with none unfinished
                                // shows the header and plays a3, while zero completed and zero
                                // unfinished shows the header without a prompt.
                                if (!isNoList){
                                    isOk = true
                                    if (completedList.isNotNullOrEmpty() && !isHide){
                                        getView()?.findViewById<TextView>(R.id.tvAiReadTip)?.text = getString(R.string.welcomtoaireaddzypxwz)
                                        isCanNext = false
                                        playUtil.playMedia(lelConsts.ai_read_audio_a3)
                                    }
                                }
                            }

                            if (isOk){
                                // && binds tighter than ||, so this is true for a member whose
                                // memType is 3, or for anyone with no completed articles yet. The
                                // value goes into the header item.
                                isSvip = mApplication.pUserInfo?.isMember == 1 && mApplication.pUserInfo?.memType == 3 || !completedList.isNotNullOrEmpty()
                                val list = arrayListOf<AiReadInfChild>()
                                // header item of the topic list
                                list.add(AiReadInfChild("-1" , isSvip, type = 2))
                                // setNewData replaces the whole list, so the final order is the
                                // optional header, then the unfinished articles, then the
                                // completed ones.
                                mTopicAdapter?.setNewData(list)
                            }else{
                                mTopicAdapter?.setNewData(ArrayList())
                            }
                            mTopicAdapter?.addData(unfinishedList ?: arrayListOf())
                            mTopicAdapter?.addData(completedList ?: arrayListOf())
                        }
                    }

                    override fun onFailures(info: Exception?) {
                        ToastUtils.showShort(mContext, "请求超时")
                    }

                    override fun onError(info: String?) {
                        StringTUtils.requestBackLogShow(mContext, info)
                    }
                })
    }

    private fun setTopicAdapter() {
        val mLayoutManager = LinearLayoutManager(mContext)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        getView()?.findViewById<RecyclerView>(R.id.rvAiReadTopicList)?.layoutManager = mLayoutManager
        mTopicAdapter = AiTopicAdapter(arrayListOf())
        getView()?.findViewById<RecyclerView>(R.id.rvAiReadTopicList)?.adapter = mTopicAdapter
        mTopicAdapter?.setOnItemChildClickListener(object: BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                val item = mTopicAdapter?.data?.get(position) ?: return
                // Taps are dropped while a prompt is being prepared; otherwise any playing prompt
                // is stopped before the tap is handled.
                if (!isCanNext){
                    return
                }
                playUtil.setMediaPlayStop()
                // Type 2 is the header item. Its three child views route to the book list, the
                // topic list or the membership overlay.
                if (item.type == 2){
                    when(view?.id){
                        R.id.tvHeadAiTopJcT -> getBookData()
                        R.id.tvHeadAiTopTj -> getTopicData()
                        R.id.flSVipLock -> showSVipTip()
                    }
                }else{
                    when(view?.id){
                        R.id.ivReadTopItemBtn -> {
                            // Unfinished articles open the guide screen with into_type 2, the
                            // level id and the article id. Completed ones fetch the article first
                            // and then open it in review mode.
                            if (item.type == 0) {
                                LaunchUtil
                                    .getInstance(mContext, AiReadGuidActivity::class.java)
                                    .put("ai_read_into_type" , 2)
                                    .put("ai_read_level_id" , "${levelItem?.levelId}")
                                    .put("ai_read_theme_id" , item.articleId)
                                    .launch()
                            } else {
                                getArticleData(item.articleId)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * A non-empty topic list opens AiReadStartActivity with the topic flag set. An empty result
     * only dismisses the loading indicator.
     */
    private fun getTopicData() {
        showLoading()
        createRequest(this)
            .addParameter("levelId", levelItem?.levelId)
            .startRequest(
                lelConsts.AIGETLEVELREADTOPIC, "",
                object :
                    lelCommonRequestCallback<ArrayList<AiReadTopic>>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }
                    override fun onSuccess(result: ArrayList<AiReadTopic>?) {
                        if (result.isNotNullOrEmpty()){
                            LaunchUtil
                                .getInstance(mContext, AiReadStartActivity::class.java)
                                .put("ai_read_topic_data" , result)
                                .put("ai_read_topic_level_data" , "${levelItem?.levelId}")
                                .put("is_ai_read_topic_data" ,true)
                                .launch()
                        }
                    }

                    override fun onFailures(info: Exception?) {
                        ToastUtils.showShort(mContext, "请求超时")
                    }

                    override fun onError(info: String?) {
                        StringTUtils.requestBackLogShow(mContext, info)
                    }
                })
    }

    /**
     * Opens the same start screen as getTopicData, but with book data and without the topic flag.
     */
    private fun getBookData() {
        showLoading()
        createRequest(this)
            .addParameter("levelId", levelItem?.levelId)
            .startRequest(
                lelConsts.AIGETLEVELREADBOOK, "",
                object :
                    lelCommonRequestCallback<ArrayList<AiReadBook>>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }
                    override fun onSuccess(result: ArrayList<AiReadBook>?) {
                        if (result.isNotNullOrEmpty()){
                            LaunchUtil
                                .getInstance(mContext, AiReadStartActivity::class.java)
                                .put("ai_read_book_data" , result)
                                .put("ai_read_topic_level_data" , "${levelItem?.levelId}")
                                .launch()
                        }
                    }

                    override fun onFailures(info: Exception?) {
                        ToastUtils.showShort(mContext, "请求超时")
                    }

                    override fun onError(info: String?) {
                        StringTUtils.requestBackLogShow(mContext, info)
                    }
                })
    }

    /**
     * Vertical list. A tap selects one level, refreshes only the rows that change, closes the list
     * and reloads the articles.
     */
    private fun setLevelAdapter() {
        getView()?.findViewById<RecyclerView>(R.id.rvAiReadLevelList)?.layoutManager = LinearLayoutManager(mContext)
        mLevelAdapter = AiLevelAdapter()
        getView()?.findViewById<RecyclerView>(R.id.rvAiReadLevelList)?.adapter = mLevelAdapter
        mLevelAdapter?.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, position: Int) {
                val item = mLevelAdapter?.data?.get(position) ?: return
                // Tapping the level already selected does nothing, and the list stays open.
                if (item.isSelect) return

                // deselect the previously selected level
                mLevelAdapter?.data?.withIndex()?.firstOrNull { it.value.isSelect }?.let {
                    it.value.isSelect = false
                    // Replaces and refreshes only the old row, which keeps at most one level
                    // marked as selected.
                    mLevelAdapter?.setData(it.index, it.value)
                }
                item.isSelect = true
                mLevelAdapter?.setData(position, item)
                levelItem = item
                getView()?.findViewById<TextView>(R.id.tvAiReadLevelBtn)?.text = item.enName
                // The non-null assertion holds because levelItem was assigned the non-null item
                // just above.
                getView()?.findViewById<TextView>(R.id.tvAiReadLevelRec)?.visibility = if (levelItem!!.recommend) View.VISIBLE else View.GONE
                setLevelListShow()
                getLearnData()
            }
        })
    }

    /**
     * With the default argument the call closes the picker. The button's selected state mirrors
     * whether the list is open, and the tip icon is visible only while the list is.
     */
    private fun setLevelListShow(isShow:Boolean = false) {
        getView()?.findViewById<TextView>(R.id.tvAiReadLevelBtn)?.isSelected = isShow
        if (isShow){
            getView()?.findViewById<RecyclerView>(R.id.rvAiReadLevelList)?.visibility = View.VISIBLE
            getView()?.findViewById<View>(R.id.viewReadBg)?.visibility = View.VISIBLE
            getView()?.findViewById<ImageView>(R.id.ivAiReadLevelTip)?.visibility = View.VISIBLE
        }else{
            getView()?.findViewById<RecyclerView>(R.id.rvAiReadLevelList)?.visibility = View.GONE
            getView()?.findViewById<View>(R.id.viewReadBg)?.visibility = View.GONE
            getView()?.findViewById<ImageView>(R.id.ivAiReadLevelTip)?.visibility = View.GONE
        }
    }

    /**
     * Fetches a completed article and opens the step-3 screen in review mode. A null result does
     * nothing.
     */
    private fun getArticleData(articleId: String?) {
        showLoading()
        createRequest(this)
            .addParameter("articleId", articleId)
            .startRequest(
                lelConsts.AIGETARTICLE, "",
                object : lelCommonRequestCallback<AiReadArticleInfo>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    @SuppressLint("SetTextI18n", "CheckResult")
                    override fun onSuccess(result: AiReadArticleInfo?) {
                        if (result == null) return
                        LaunchUtil
                            .getInstance(mContext, AiReadStep3Activity::class.java)
                            .put("articleInfo_data", result)
                            .put("ai_read_step3_isReview", true)
                            .launch()
                    }

                    override fun onFailures(info: Exception?) {
                        ToastUtils.showShort(mContext, "请求超时")
                    }

                    override fun onError(info: String?) {
                        StringTUtils.requestBackLogShow(mContext, info)
                    }
                })
    }

    /**
     * Opens the report screen for an article. On failure it logs the fixed message through
     * requestBackLogShow instead of showing a toast as the other requests do.
     */
    private fun getReport(articleId: String?) {
        showLoading()
        createRequest(this)
            .addParameter("articleId", articleId)
            .startRequest(
                lelConsts.GETAIREADREPORT, "",
                object : lelCommonRequestCallback<AiReadReport>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }
                    override fun onSuccess(result: AiReadReport?) {
                        if (result == null) return
                        LaunchUtil
                            .getInstance(mContext, AiReadReportActivity::class.java)
                            .put("ai_read_report_data", result)
                            .launch()
                    }

                    override fun onFailures(info: Exception?) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(info: String?) {
                        StringTUtils.requestBackLogShow(mContext, info)
                    }
                })
    }

    /**
     * Number of one-second ticks counted by mHandler.
     */
    private var learnTime = 0
    // counts the seconds spent on this page while it is visible
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Each message 0 adds one and schedules the next a second later, so counting goes on until
        // the messages are removed when the page is hidden or destroyed.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    learnTime += 1
                    sendEmptyMessageDelayed(0, 1000)
                }
            }
        }
    }

    /**
     * True between onPause and onResume and while the fragment is hidden. getLearnData checks it
     * to skip prompt audio and status text.
     */
    private var isHide = false
    override fun onPause() {
        super.onPause()
        isHide = true
    }
    override fun onResume() {
        super.onResume()
        isHide = false
    }
    /**
     * Hiding removes the pending tick, which stops counting. Showing posts a new tick, which
     * restarts it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden){
            isHide = true
            if (mHandler.hasMessages(0)) mHandler.removeMessages(0)
        }else{
            isHide = false
            mHandler.sendEmptyMessage(0)
        }
    }
    /**
     * Computed in getLearnData whenever the header item is built.
     */
    private var isSvip = false
    private var viewSVIP: View? = null
    /**
     * The first call inflates the overlay once and adds it to flAiReadBg. Later calls only toggle
     * the container's visibility. Close hides it; the purchase button opens the member web page,
     * hides the overlay and reports click 22.
     */
    private fun showSVipTip(isShow:Boolean = true){
        if (viewSVIP != null){
            getView()?.findViewById<FrameLayout>(R.id.flAiReadBg)?.visibility =  if (isShow) View.VISIBLE else View.GONE
        }else{
            viewSVIP = View.inflate(mContext, R.layout.ai_dh_vip_bg, null)
            val flAiDhSVipBg = viewSVIP?.findViewById<FrameLayout>(R.id.flAiDhSVipBg)
            val ivAiDhSVipClose = viewSVIP?.findViewById<ImageView>(R.id.ivAiDhSVipClose)
            val tvAiDhSVipBtn = viewSVIP?.findViewById<TextView>(R.id.tvAiDhSVipBtn)
            viewSVIP?.findViewById<TextView>(R.id.tvAiDhSVipTip)?.text = getString(R.string.kuaijiesuocd)

            ivAiDhSVipClose?.setOnClickListener {
                showSVipTip(false)
            }
            tvAiDhSVipBtn?.setOnClickListener {
                getWebActivityIntent(mContext, lelConsts.HUIYAUN+"&Membertype=2&advertisementId=22")
                showSVipTip(false)
                uploadReadStudyAbClick(mContext, 22)
            }
            flAiDhSVipBg?.visibility = View.VISIBLE
            getView()?.findViewById<FrameLayout>(R.id.flAiReadBg)?.addView(viewSVIP)
         getView()?.findViewById<FrameLayout>(R.id.flAiReadBg)?.visibility =View.VISIBLE
        }
    }
    /**
     * Removes all pending ticks so the handler stops posting after destruction, and releases the
     * player.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        playUtil.DestroyUtils()
    }
    /**
     * A user change reloads the articles for the level held in levelItem; the level list itself is
     * not fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshChangeUserEvent(event: ChangeUserEvent) {
        getLearnData()
    }
    /**
     * Delivered on the main thread and reloads the article list for the current level.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshAiReadEvent(event: RefreshAiReadEvent) {
        getLearnData()
    }
    override fun onClick(v: View, vid: Int) {
    }
}
