/*
 * Shows one SVip content section, picked by the "data_type" argument (10 to 15), and hosts a
 * single SVipChildBookFragment that lists its books. setFragment sets the title, the recommend
 * badge and the help page URL for the section, then either adds the child at once or, for types 11
 * and 14, waits for server level and series lists. Each list gets an "all" entry with tagId -1 at
 * its front, and every choice from those lists flows through setLevel and setSeries into the
 * child. A main-looper Handler counts seconds while the fragment is visible, and onDestroy uploads
 * the total when it exceeds 15.
 */
package com.belvitia.lelstudent.activity.leplearn.svipfragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.leplearn.SVipActivity
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.upload.UploadUtil
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.dialog.LepLevelDialog
import com.belvitia.lelstudent.view.dialog.LepSeriesDialog
import com.lxj.xpopup.XPopup

import net.csdn.roundview.RoundTextView

/**
 *  类的功能描述： SVip的子页面
 */
class SVipCommonBookFragment : BasisFragment() {

    /**
     * Section code: it picks the branch in setFragment and setRecommend, is sent as sVipType, and
     * is the upload value. The initial 10 is replaced in getParameter, which stores -1 when the
     * key is missing; -1 reaches the else branch, giving an empty title and no child fragment.
     */
    private var type = 10
    /**
     * One child instance for the fragment's lifetime: setFragmentDataCreate adds it with
     * arguments, and later series choices call its setData.
     */
    private val fragment = SVipChildBookFragment()
    /**
     * Selected series id; -1 matches the prepended "all series" entry and is also the value before
     * any series is chosen.
     */
    private var seriesId = -1L
    /**
     * Lets setSeries add the child fragment only on its first call; every later call updates the
     * existing child through setData instead.
     */
    private var isFirst = true
    /**
     * Selected level id, sent as levelId when series are fetched; -1 matches the "all levels"
     * entry.
     */
    private var tagLevelId = -1L
    /**
     * Cached level list including the prepended "all" entry; it stays null until getLevel
     * succeeds, and the level click handler refetches while it is null or empty.
     */
    private var levelList : ArrayList<LepMainLearnTag>? = null
    private var seriesList : ArrayList<LepMainLearnTag>? = null
    private var svipActivity: SVipActivity? = null
    /**
     * Help page URL for the section; set in setFragment and loaded into the web panel on entry and
     * by the ivTip button.
     */
    private var strUrl = ""
    /**
     * Seconds counted while visible, one increment per handled message.
     */
    private var learnTime = 0L
    // 每秒累加一次学习时长
    private var mHandler: Handler = object : Handler(Looper.getMainLooper()){
        // Message 0 adds a second and reposts itself one second later, so the count keeps going
        // until removeMessages(0) breaks the chain.
        override fun handleMessage(msg: Message) {
            when(msg.what){
                0 -> {
                    learnTime++
                    sendEmptyMessageDelayed(0,1000)
                }
            }
        }
    }
    val uploadUtil: UploadUtil = createUploadUtil(this)

    override fun onClick(v: View, vid: Int) {
    }

    /**
     * Requires an SVipActivity host: the as-cast throws ClassCastException for any other activity.
     */
    override fun getParameter(bundle: Bundle) {
        type = bundle.getInt("data_type", -1)
        svipActivity = activity as SVipActivity
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_svip_phonics
    }

    override fun setFragment() {
        setListener()

        // Level from the app's user info; when it is null, no branch changes the recommend badge
        // here.
        val levelId: Int? = MyApplication.instance.pUserInfo?.level

        // Each branch sets strUrl and its views first; its last expression becomes the title text.
        requireView().findViewById<TextView>(R.id.tvPhonicsTitle)
            .text = when (type) {
            10 -> {

                strUrl = lelConsts.SVIP_INDEX_SPELL

                // Types 10, 12, 13 and 15 add the child at once, with seriesId and tagLevelId
                // still -1.
                setFragmentDataCreate()

                levelId?.let {
                    requireView().findViewById<RoundTextView>(R.id.tvRecommend).visibility =
                        if (levelId == 0)
                            View.VISIBLE
                        else
                            View.GONE
                }

                requireView().findViewById<TextView>(R.id.tvPhonicsTitleSec).text =
                    getString(R.string.bandushipin)
                "New Phonics for Kids "
            }

            11 -> {

                strUrl = lelConsts.SVIP_INDEX_STORY

                requireView().findViewById<TextView>(R.id.tvActions).visibility = View.VISIBLE
                // Type 11 shows the series picker but no level picker, so the first series
                // response adds the child and series are fetched with levelId -1.
                isFirst = true

                getSeries()

                levelId?.let {
                    requireView().findViewById<RoundTextView>(R.id.tvRecommend).visibility =
                        if (levelId == 0)
                            View.VISIBLE
                        else
                            View.GONE
                }

                requireView().findViewById<TextView>(R.id.tvPhonicsTitleSec).text =
                    getString(R.string.banxueshipin)
                getString(R.string.fenjihuiben)
            }

            12 -> {

                strUrl = lelConsts.SVIP_INDEX_TRANSITION

                setFragmentDataCreate()

                levelId?.let {
                    requireView().findViewById<RoundTextView>(R.id.tvRecommend).visibility =
                        if (levelId == 1)
                            View.VISIBLE
                        else
                            View.GONE
                }

                requireView().findViewById<TextView>(R.id.tvPhonicsTitleSec).text =
                    getString(R.string.bandushipin)
                "Longman English Starter"
            }

            13 -> {

                strUrl = lelConsts.SVIP_INDEX_ADVANCE

                setFragmentDataCreate()

                requireView().findViewById<TextView>(R.id.tvPhonicsTitleSec).text =
                    getString(R.string.bandushipin)
                "Big English"
            }

            14 -> {

                strUrl = lelConsts.SVIP_INDEX_READ

                requireView().findViewById<LinearLayout>(R.id.llLevel).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvActions).visibility = View.VISIBLE

                // Type 14 chains getLevel, then setLevel, then getSeries, then setSeries, and the
                // child is added only at the end of that chain.
                getLevel()

                requireView().findViewById<TextView>(R.id.tvPhonicsTitleSec).text =
                    getString(R.string.banxueshipin)

                // For English the title pieces are stacked vertically rather than side by side.
                if (languageEn(mContext))
                    requireView().findViewById<LinearLayoutCompat>(R.id.llTitleBg).orientation =
                        LinearLayoutCompat.VERTICAL

                getString(R.string.fenjihuiben)
            }

            15 -> {

                strUrl = lelConsts.SVIP_INDEX_STORIES

                setFragmentDataCreate()

                requireView().findViewById<TextView>(R.id.tvPhonicsTitleSec).text = ""
                requireView().findViewById<TextView>(R.id.tvPhonicsTitleSec).visibility =
                    View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tvPhonicsTitleSecBg).visibility =
                    View.INVISIBLE

                levelId?.let {
                    requireView().findViewById<RoundTextView>(R.id.tvRecommend).visibility =
                        if (levelId == 1 || levelId == 2 || levelId == 3)
                            View.VISIBLE
                        else
                            View.GONE
                }

                "Sounds 'n' Stories"
            }
            else -> ""
        }

        // Unless memType is 3, the help web panel opens on entry; with memType 3 it opens only
        // from ivTip.
        if (svipActivity?.infoUser?.memType != 3){

            svipActivity?.setWeb(requireView().findViewById(R.id.rlWebViewChild),
                requireView().findViewById(R.id.webViewChild),
                requireView().findViewById(R.id.progressBar),
                strUrl)

            requireView().findViewById<RelativeLayout>(R.id.rlWebViewChild).visibility = View.VISIBLE
        }

        // Starts the timer for the first visible period; later pauses and resumes go through
        // onHiddenChanged, onPause and onResume.
        mHandler.sendEmptyMessage(0)
    }

    /**
     * Puts the current ids and type into the child's arguments and adds it to frameContainer; the
     * child reads them when it is created.
     */
    private fun setFragmentDataCreate(){
        val bundle = Bundle()
        bundle.putLong("child_seriesId",seriesId)
        bundle.putLong("child_tagLevelId",tagLevelId)
        bundle.putInt("child_svip_type",type)
        fragment.arguments = bundle
        childFragmentManager.beginTransaction()
            .add(R.id.frameContainer, fragment)
            .commit()
    }

    private fun setListener(){
        requireView().findViewById<TextView>(R.id.tvIntoSVipBtn).setOnClickListener {
            // Opens the membership web page with Membertype=2 added to the query.
            getWebActivityIntent(mContext,lelConsts.HUIYAUN + "&Membertype=2")
        }

        requireView().findViewById<ImageView>(R.id.ivTip).setOnClickListener {

            svipActivity?.setWeb(requireView().findViewById(R.id.rlWebViewChild),
                requireView().findViewById(R.id.webViewChild),
                requireView().findViewById(R.id.progressBar),
                strUrl)

            requireView().findViewById<RelativeLayout>(R.id.rlWebViewChild).visibility = View.VISIBLE
        }

        // Hides the panel and calls the page's stop_video JavaScript function so the video stops
        // along with it.
        requireView().findViewById<ImageView>(R.id.ivWebViewClose).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.rlWebViewChild).visibility = View.GONE
            requireView().findViewById<WebView>(R.id.webViewChild).loadUrl("javascript:stop_video()")
        }

        // Shows the cached series list if there is one; otherwise it fetches with isClick set, and
        // the dialog opens after the response arrives.
        requireView().findViewById<TextView>(R.id.tvActions).setOnClickListener {
            if (seriesList.isNotNullOrEmpty()){
                showSeriesDialog()
            } else {
                getSeries(true)
            }
        }

        // Same pattern for levels: fetch with isClick when there is no cached list, otherwise open
        // the dialog.
        requireView().findViewById<LinearLayout>(R.id.llLevel).setOnClickListener {
            if (levelList.isNullOrEmpty()){
                getLevel(true)
            } else {
                showLevelDialog()
            }
        }
    }

    /**
     * Updates the recommend badge from a level value given by the caller; types 13 and 14 have no
     * branch, so their badge is left as it is. Example: type 12 with level 4 shows the badge, and
     * level 290 hides it.
     */
    fun setRecommend(level: Int){
        when(type){
            10 -> requireView().findViewById<RoundTextView>(R.id.tvRecommend).visibility =
                if (level == 290)
                    View.VISIBLE
                else
                    View.GONE

            11 -> requireView().findViewById<RoundTextView>(R.id.tvRecommend).visibility =
                if (level == 290)
                    View.VISIBLE
                else
                    View.GONE

            12 -> requireView().findViewById<RoundTextView>(R.id.tvRecommend).visibility =
                if (level == 4)
                    View.VISIBLE
                else
                    View.GONE

            15 -> requireView().findViewById<RoundTextView>(R.id.tvRecommend).visibility =
                if (level == 4 || level == 47 || level == 205)
                    View.VISIBLE
                else
                    View.GONE
        }
    }

    /**
     * Shows the SVip entry button by default and hides it when called with false.
     */
    fun setVipShow(isShow : Boolean = true){
        requireView().findViewById<TextView>(R.id.tvIntoSVipBtn).visibility =
            if (isShow)
                View.VISIBLE
            else
                View.GONE
    }

    /**
     * Loads the levels for this type, prepends an "all" entry, preselects an item and caches the
     * list; with isClick it then opens the dialog.
     */
    private fun getLevel(isClick: Boolean = false){
        createRequest(this)
            .addParameter("sVipType",type)
            .startRequest(lelConsts.QUERYSVIP_READERLEVELS, "readerLevels", object :
                lelRequestCallback<ArrayList<LepMainLearnTag>>() {

                override fun onRequsetResultUI() {
                }

                override fun onSuccess(items: ArrayList<LepMainLearnTag>) {
                    // The prepended entry has tagId -1, so picking it sets tagLevelId back to -1.
                    items.add(0,LepMainLearnTag(null, getString(R.string.suoyounandus),-1,
                        null, null,null,null,0,false))
                    // Picks the first item whose lastSelected is 1, or index 0 when there is none.
                    // Example: server returns [A, B with lastSelected 1]; after the prepend the
                    // list is [All, A, B], so index 2, B, is selected.
                    var isSelectedNum = 0
                    for ((index, lepMainLearnTag) in items.withIndex()) {
                        if ( lepMainLearnTag.lastSelected == 1){
                            isSelectedNum = index
                            break
                        }
                    }

                    // setLevel runs before levelList is assigned, and it starts a series fetch for
                    // the chosen level.
                    setLevel(items[isSelectedNum])

                    levelList = items

                    // levelList was just assigned and holds at least the prepended entry, so in
                    // practice only isClick decides here.
                    if (isClick && (levelList == null || levelList!!.size != 0)){
                        showLevelDialog()
                    }
                }

                override fun onError(code: Int, msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext,"请求超时")
                }

            })
    }

    private fun setLevel(pojo : LepMainLearnTag){
        // tagId must be non-null or !! throws; the prepended entry supplies -1.
        tagLevelId = pojo.tagId!!.toLong()
        // name must be non-null because of the !! on contains; newlines are turned into spaces so
        // the label fits on one line.
        requireView().findViewById<TextView>(R.id.tvLevel).text = if (pojo.name?.contains("\n")!!)  pojo.name?.replace("\n"," ") else pojo.name
        // A new level resets the series label and seriesId to "all", then getSeries refetches the
        // series for that level.
        requireView().findViewById<TextView>(R.id.tvActions).text = getString(R.string.suoyouxilie2)
        seriesId = -1L
        getSeries()
        // The dot shows only when recommended equals 1; null or any other value hides it.
        requireView().findViewById<ImageView>(R.id.ivDian).visibility = if (pojo.recommended == null || pojo.recommended != 1 ) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The chosen level goes through setLevel, which in turn refreshes the series; the dialog
     * cannot be dismissed by tapping outside.
     */
    private fun showLevelDialog(){
        XPopup.Builder(mContext)
            .hasNavigationBar(false)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .isDestroyOnDismiss(true)
            .asCustom(
                LepLevelDialog(
                    mContext,
                    object : LepLevelDialog.OnLepLevelDialogDialogCallback {
                        override fun lepLevelDialogCallback(pojo: LepMainLearnTag) {
                            setLevel(pojo)
                        }
                    },
                    levelList, "#1C75BC", "#075A9C"
                )
            ).show()
    }

    /**
     * Fetches the series for the current tagLevelId and type behind a loading indicator, which is
     * dismissed in the result callback and in both error paths.
     */
    private fun getSeries(isClick: Boolean = false){

        showLoading()

        createRequest(mActivity)
            .addParameters("levelId",tagLevelId,"sVipType", type)
            .startRequest(lelConsts.QUERY_SVIP_SERIE, "seriesList", object :
                lelCommonRequestCallback<ArrayList<LepMainLearnTag>>() {
                override fun onRequsetResultUI() { dismissLoading() }

                override fun onSuccess(items: ArrayList<LepMainLearnTag>) {

                    // The "all series" entry is prepended and always selected, so each fetch
                    // resets the series choice to all.
                    items.add(0,LepMainLearnTag(null,getString(R.string.suoyouxilie),-1,
                        null, null,null,null,0,false))
                    setSeries(items[0])

                    seriesList = items

                    // As with levels, the list is non-empty here, so isClick alone decides whether
                    // the dialog opens.
                    if (isClick && (seriesList == null || seriesList!!.size != 0)){
                        showSeriesDialog()
                    }
                }

                override fun onError(msg: String) {
                    dismissLoading()
                    StringTUtils.requestBackLogShow(mActivity,msg)
                }

                override fun onFailures(e: Exception) {
                    dismissLoading()
                    StringTUtils.requestBackLogShow(mActivity,"请求超时")
                }

            })
    }

    /**
     * The first call adds the child with the current seriesId and tagLevelId; later calls push
     * both ids to the existing child.
     */
    private fun setSeries(pojo : LepMainLearnTag){
        requireView().findViewById<TextView>(R.id.tvActions).text = pojo.name
        seriesId = pojo.tagId!!.toLong()
        if (isFirst){
            setFragmentDataCreate()
            isFirst = false
        } else {
            fragment.setData(seriesId,tagLevelId)
        }
    }

    /**
     * Unlike the level dialog, this one is built with the status bar and navigation bar options
     * on.
     */
    private fun showSeriesDialog(){
        XPopup.Builder(mContext)
            .hasNavigationBar(true)
            .hasStatusBar(true)
            .dismissOnTouchOutside(false)
            .isDestroyOnDismiss(true)
            .asCustom(
                LepSeriesDialog(
                    mContext,
                    object : LepSeriesDialog.OnLepSeriesDialogCallback {
                        override fun lepSeriesDialogCallback(pojo: LepMainLearnTag) {
                            setSeries(pojo)
                        }
                    },
                    seriesList
                )
            ).show()
    }

    //计算时间
    override fun onHiddenChanged(hidden: Boolean) {
        // Stops the counting chain when the fragment is hidden and starts it again when it is
        // shown.
        super.onHiddenChanged(hidden)
        if (hidden) {
            if (mHandler.hasMessages(0)) {
                mHandler.removeMessages(0)
            }
        } else {
            mHandler.sendEmptyMessage(0)
        }
    }

    override fun onPause() {
        super.onPause()
        // Counting pauses whenever the fragment leaves the foreground.
        mHandler.removeMessages(0)
    }

    override fun onResume() {
        super.onResume()
        // Restarts only when the fragment is visible and no tick is pending, so a second chain is
        // not started.
        if (!isHidden && !mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessage(0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing every message ends the chain before the total is read.
        mHandler.removeCallbacksAndMessages(null)
        // Uploads only above 15 seconds: a count of 20 is sent with type as text, while a count of
        // 15 sends nothing.
        if (learnTime > 15){
            uploadUtil.upLoad(
                11,
                null,
                type.toString(),
                null,
                null,
                learnTime
            )
        }
    }
}
