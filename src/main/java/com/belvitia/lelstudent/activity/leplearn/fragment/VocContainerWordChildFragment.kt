/*
 * Runs a word-pronunciation practice screen. It loads a level list, then that level's topics, then
 * the topic's words, and shows the words in a list with one selected at a time. The selected word
 * can be heard, recorded and scored by one of two speech-evaluation engines, chosen once from the
 * app's record type. The score is stored on the word item, shown in a result panel and passed to
 * uploadRead. indexClick, itemClick and localPath together name the selected word and its
 * recording file, so getData and setDataList must have set them before record, setShow or playback
 * run.
 */
package com.belvitia.lelstudent.activity.leplearn.fragment

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.online.VocWordAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnRecommendPojo
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.event.ChangeUserEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.event.StopVocRecordVoiceEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getLocalPath
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.runOnUiThread
import com.belvitia.lelstudent.utils.setRecordType
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.OralHelper
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.common.addErrorLog
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.CreatNewMediaUtils
import com.belvitia.lelstudent.utils.onlinelesson.writeRecordFileToSDCard
import com.belvitia.lelstudent.utils.upload.UploadUtil
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.dialog.LepLevelDialog
import com.belvitia.lelstudent.view.dialog.LepTopicDialog
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar
import com.lxj.xpopup.XPopup
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet

import kotlinx.android.synthetic.main.fragment_container_child.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

import com.google.gson.Gson

class VocContainerWordChildFragment  : BasisFragment() {
    /**
     * Number of words with both a nonzero score and a saved recording path; setShow recounts it
     * from the adapter's data and shows it as "completed/total".
     */
    private var completeNum: Int = 0
    /**
     * Position of the selected word; it also names the recording file "<index>_ise.mp3", so a
     * position inside one level and topic folder always reuses the same file.
     */
    var indexClick = 0
    /**
     * Set true only by destroyRecord. While it is true, stopRecord shows no loading and the score
     * callbacks of both engines return without calling setShow; the Tencent path resets it to
     * false on each record call.
     */
    var isFocueRecord = false	//是否离开后不录音了
    /**
     * True from the start of a recording until its end callback. List clicks are refused while it
     * is set, and for the SkEgn engine stopRecord acts only when it is true.
     */
    var isRecording = false
    /**
     * The selected word item: the score and recording path are written onto it, and playback and
     * Glide read their URLs from it.
     */
    private var itemClick: LepMainLearnRecommendPojo? = null
    private var levelItem: LepMainLearnTag? = null
    private var levelList: ArrayList<LepMainLearnTag>? = null
    /**
     * Folder for the current level and topic, built in getData; it is null until the first word
     * list loads.
     */
    var localPath: String? = null
    private var mAdapter: VocWordAdapter? = null
    /**
     * Recording time limit, set in clickInfoSet from the word; it goes both into the Tencent
     * parameters and into the countdown ring, whose completion calls stopRecord.
     */
    private var timeTotal = 0
    private var topicItem: LepMainLearnTag? = null
    private var topicList: ArrayList<LepMainLearnTag>? = null
    /**
     * The current word list; getData replaces its content in place, and the adapter is given this
     * same list.
     */
    private var dataList: ArrayList<LepMainLearnRecommendPojo> = arrayListOf()
    /**
     * Text of the selected word that is evaluated; it is a single space when the item has no name.
     */
    private var wordEng = ""
    private val helper: OralHelper by lazy {
        OralHelper(
            mActivity
        )
    }
    private val mediaUtils = CreatNewMediaUtils()
    /**
     * True when the app's record type has wordCard 0, which selects the Tencent engine via
     * OralHelper; false, also when the record type is null, selects the SkEgn engine, which
     * setFragment initializes only in that case.
     */
    private var isRecordTc: Boolean = true

    override fun setLayoutId(): Int {
        return R.layout.fragment_container_child
    }

    override fun getParameter(bundle: Bundle) {

    }
    override fun setFragment() {
        lifecycle.addObserver(npbWord4Play)
        lifecycle.addObserver(npbWord4Voice)
        // Registered here and unregistered in onDestroy; the three @Subscribe methods receive
        // events only in between.
        EventBus.getDefault().register(this)
        setListener()
        // Starts the chain level list (type 3), then setLevel fetches topics (type 2), then
        // setTopic calls getData; the loading shown here is dismissed only by getData's
        // onRequsetResultUI, by a failure or by an empty level or topic list.
        getLevelAndTopic(65, null, 3)
        // Read once at setup, so a later change of record type does not switch the engine for this
        // fragment.
        isRecordTc =
            mApplication.getRecordType()?.wordCard == 0
        if(!isRecordTc ) {
            initSkEgnCloud(mContext)
        }
    }

    private fun setListener() {
        llLevel.setOnClickListener(this)
        tvActions.setOnClickListener(this)
        ivWord4Change.setOnClickListener(this)
        ivWord4Record.setOnClickListener(this)
        ivWord4Voice.setOnClickListener(this)
        ivWord4Play.setOnClickListener(this)
        conProgress.setOnClickListener(this)
        rlWord4Result.setOnClickListener(this)
        // When the countdown started by showRecording runs out, recording stops the same way as a
        // tap on the ring.
        conProgress.setXCRoundProCallBackListener(object : XCRoundProgressBar.XCRoundProCallBack {
            override fun completeRound() { //录音时间到
                stopRecord()
            }
        })
        // When one play ring reports a play click, the other one is stopped if it is playing, so
        // only one audio plays at a time.
        npbWord4Play.setOnPlayCallBackListener(object : NewRoundProgressBar.PlayClickCallBack {
            override fun callback() {
                if (npbWord4Voice.getPlayCommon().isMediaPlaying()) {
                    npbWord4Voice.stopAndReset()
                }
            }
        })
        npbWord4Voice.setOnPlayCallBackListener(object : NewRoundProgressBar.PlayClickCallBack {
            override fun callback() {
                if (npbWord4Play.getPlayCommon().isMediaPlaying()) {
                    npbWord4Play.stopAndReset()
                }
            }
        })
    }

    /**
     * Callbacks for the SkEgn engine: onStart sets isRecording, and onRecordEnd clears it and
     * dismisses the loading that stopRecord opened.
     */
    val mOnRecorderListener: OnRecorderListener =
        object : OnRecorderListener() {
            override fun onStart() {
                showRecording(true)
                isRecording = true
            }

            override fun onStartRecordFail(message: String) {
                Log.e("17kouyu", "RecordEnd:$message")
                ToastUtils.showShort(mContext, getString(R.string.msg_testing_again))
                errorLog(message, 1)
                showRecording(false)
            }

            override fun onRecordEnd() {
                isRecording = false
                dismissLoading()
            }

            // The intensity is multiplied by ten for both voice lines, and the view update is
            // posted to the UI thread.
            override fun onRecording(vad_status: Int, sound_intensity: Int) {
                Log.e("17kouyu", "音强===>$sound_intensity")
                runOnUiThread {
                    voiceLine1.setVolume(sound_intensity*10)
                    voiceLine2.setVolume(sound_intensity*10)
                }
            }

            // Parses the JSON with Gson and passes result.overall, cut to an Int, to setShow; for
            // example 87.6 gives 87. Empty results and results after leaving are ignored, and any
            // parse or null error is only printed.
            override fun onScore(result: String) {
                try {
                    showRecording(false)
                    if (result.isNotNullOrEmpty()) {
                        if(isFocueRecord){
                            return
                        }
                        val recordResult =
                            Gson().fromJson(result, RecordResult::class.java)
                        setShow(recordResult.result?.overall?.toDouble()!!.toInt())//分数
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTick(time: Long, value: Double) {}
            override fun onPause() {}
        }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.conProgress -> stopRecord()
            R.id.ivWord4Change -> {
                // Toggles between the word text and its picture; the text is made INVISIBLE rather
                // than GONE, so it keeps its space in the layout.
                if (ivWord4Img.getVisibility() == View.GONE) {
                    Glide.with(mContext)
                        .load(itemClick?.wordImageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivWord4Img)
                    rlWord4Content.setVisibility(View.INVISIBLE)
                    ivWord4Img.setVisibility(View.VISIBLE)
                } else {
                    rlWord4Content.setVisibility(View.VISIBLE)
                    ivWord4Img.setVisibility(View.GONE)
                }
            }
            R.id.ivWord4Play -> {
                if (npbWord4Voice.getPlayCommon().isMediaPlaying()) {
                    npbWord4Voice.stopAndReset()
                }
                // Plays the user's own recording from the item's saved path; until setShow has
                // stored that path, a toast is shown instead.
                if (itemClick?.recordLoaclPath.isNullOrEmpty()) {
                    ToastUtils.showShort(
                        mContext,
                        getString(R.string.zanwupingceneirong)
                    )
                    return
                }
                npbWord4Play.playMedia(itemClick?.recordLoaclPath)
            }
            R.id.ivWord4Record -> {
                // Both players are stopped first, so no playback runs during the recording.
                if (npbWord4Voice.getPlayCommon().isMediaPlaying()) {
                    npbWord4Voice.stopAndReset()
                }
                if (npbWord4Play.getPlayCommon().isMediaPlaying()) {
                    npbWord4Play.stopAndReset()
                }
                record()
            }
            R.id.ivWord4Voice -> {
                if (npbWord4Play.getPlayCommon().isMediaPlaying()) {
                    npbWord4Play.stopAndReset()
                }
                // Plays the word's reference audio from wordAudioUrl.
                npbWord4Voice.playMedia(itemClick?.wordAudioUrl)
            }
            // With no level list yet, it is fetched with isClick true so the dialog opens once the
            // list arrives; otherwise the cached list is shown directly.
            R.id.llLevel -> if (levelList == null || levelList != null && levelList!!.size == 0) {
                getLevelAndTopic(65, null, 3, true) //获取等级数据用于弹窗显示
            } else {
                showLevelDialog()
            }
            R.id.rlWord4Result -> rlWord4Result.setVisibility(View.GONE)
            // Same as for levels, but topics are fetched for the current levelItem.
            R.id.tvActions -> if (topicList == null || topicList != null && topicList!!.size == 0) {
                getLevelAndTopic(65, levelItem?.tagId, 2, true) //获取话题数据用于弹窗显示
            } else {
                showTopicDialog()
            }
            else -> {}
        }
    }
    /**
     * The dialog ignores outside touches and is destroyed on dismiss; picking a level runs
     * setLevel, which reloads topics and then words.
     */
    private fun showLevelDialog() {
        XPopup.Builder(mContext)
            .hasNavigationBar(false)
            .dismissOnTouchOutside(false)
            .hasStatusBar(false)
            .isDestroyOnDismiss(true)
            .asCustom(LepLevelDialog(mContext,
                object : LepLevelDialog.OnLepLevelDialogDialogCallback {
                    override fun lepLevelDialogCallback(pojo: LepMainLearnTag) {
                        setLevel(pojo)
                    }

                }, levelList))
            .show()
    }

    /**
     * Picking a topic runs setTopic, which reloads the word list for the current level and topic.
     */
    private fun showTopicDialog() {
        XPopup.Builder(mContext)
            .dismissOnTouchOutside(false)
            .hasNavigationBar(false)
            .hasStatusBar(false)
            .isDestroyOnDismiss(true)
            .asCustom(LepTopicDialog(mContext,
                object : LepTopicDialog.OnLepTopicDialogDialogCallback {
                    override fun lepTopicDialogCallback(pojo: LepMainLearnTag) {
                        setTopic(pojo)

                    }

                }, topicList))
            .show()
    }

    /**
     * 获取单词列表
     */
    private fun getData() {
        // Requests all words of the level and topic in a single page (pageCount Int.MAX_VALUE,
        // pageNum 1) under tag 65.
        createRequest(this)
            .addParameters(
                "pageCount",
                Int.MAX_VALUE,
                "pageNum",
                1,
                "tagId",
                65,
                "tagLevelId",
                levelItem?.tagId,
                "tagTopicId",
                topicItem?.tagId
            )
            .startRequest(lelConsts.QUERYTAGDATA, "data", object :
                lelCommonRequestCallback<JSONObject>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(o: JSONObject) {
                    val dataList =
                        JSON.parseArray(
                            o.getJSONArray("dataList").toString(),
                            LepMainLearnRecommendPojo::class.java
                        )
                    // On an empty result the previous list and selection stay on screen, and only
                    // a toast is shown.
                    if (dataList.isEmpty()) {
                        toast(this@VocContainerWordChildFragment, getString(R.string.earing_training_no_data))
                        return
                    }
                    // Recordings are kept per level and topic: for level 4, topic 9 and the third
                    // word, the file is <local path>LEPStudentPath/4/9/recordPath/2_ise.mp3.
                    localPath = getLocalPath(mContext) + "LEPStudentPath" +
                            "/" + levelItem?.tagId + "/" + topicItem?.tagId
                    this@VocContainerWordChildFragment.dataList.clear()
                    this@VocContainerWordChildFragment.dataList.addAll(dataList)
                    if (this@VocContainerWordChildFragment.dataList.size != 0) {
                        setDataList()
                    } else {
                        ToastUtils.showShort(mContext, getString(R.string.msg_data_no))
                    }
                }

                // Failures and errors only show a message and leave the current list as it is.
                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(
                        mActivity,
                        "请求超时"
                    )
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mActivity, msg)
                }
            })
    }

    private fun setDataList() {
        // This completed/total text is replaced at the end of the method by the selected position,
        // such as "3/10".
        tvWord4Order.text = completeNum.toString() + "/" + dataList!!.size
        rvWord4List.setLayoutManager(LinearLayoutManager(mContext))
        // A new adapter is made on every load, so the item click listener below is attached again
        // each time.
        mAdapter = VocWordAdapter()
        rvWord4List.setAdapter(mAdapter)
        mAdapter?.setNewData(dataList)
        // A click moves the selection: the old item is unselected and redrawn at the old
        // indexClick, then the new item is selected and redrawn, and clickInfoSet resets the text,
        // time limit and views for it.
        mAdapter?.setOnItemClickListener { _, _, i ->
            if (indexClick == i) { //点击同一项不做处理
                return@setOnItemClickListener
            }
            // The selection is locked during a recording, because the recording file and the score
            // are tied to indexClick and itemClick.
            if (isRecording) {
                ToastUtils.showShort(mContext, getString(R.string.msg_word_testing))
                return@setOnItemClickListener
            }
            // The itemClick!! below relies on setDataList having already selected an item before
            // any click.
            itemClick?.selected = false //取消选中
            mAdapter?.setData(
                indexClick,
                itemClick!!
            )
            itemClick = mAdapter?.getData()?.get(i)
            indexClick = i
            if (itemClick != null) {
                clickInfoSet()
                tvWord4Order.text = (indexClick + 1).toString() + "/" + mAdapter?.getData()?.size
            }
            itemClick?.selected = true //选择项
            mAdapter?.setData(indexClick, itemClick!!)
        }
        // indexClick survives reloads, so the selection stays at the same position after a level
        // or topic change when the new list is long enough; otherwise it goes back to the first.
        if (indexClick >= dataList.size) {
            indexClick = 0
        }
        tvWord4Order.text = (indexClick + 1).toString() + "/" + mAdapter?.getData()?.size
        // For example, with indexClick 5 and a new list of 8 words, the sixth word stays selected
        // and the counter reads "6/8".
        itemClick = mAdapter?.getData()?.get(indexClick)
        itemClick?.selected = true
        mAdapter?.setData(indexClick, itemClick!!)
        clickInfoSet()
    }

    //录音
    fun record() {
        if (isRecordTc) {
            // Tencent path: builds the parameters from the word and time limit, starts recording,
            // shows the panel, then attaches this attempt's listener.
            val param = helper.setParamsZL(wordEng, timeTotal, false)
            isFocueRecord = false
            isRecording = true
            // Same path that onEvaluationData writes to and that setShow stores for playback.
            helper.deleteHistoryData("$localPath/recordPath/${indexClick}_ise.mp3")
            helper.startRecordAndEvaluation(param)
            showRecording(true)
            helper.setListener(object : TAIOralEvaluationListener {
                // Audio chunks are written to the recording file as they arrive; no UI work is
                // done here.
                override fun onEvaluationData(
                    data: TAIOralEvaluationData,
                    result: TAIOralEvaluationRet?
                ) { //测评数据回调，暂时不要操作UI
                    //比如保存音频用于回放
                    writeRecordFileToSDCard(data.audio, "${localPath}/recordPath/", "${indexClick}_ise.mp3")
                }

                override fun onEvaluationError(
                    data: TAIOralEvaluationData?,
                    error: TAIError?
                ) { //测评出错回调
                    // An error with code 0 is ignored. A null error or any other code shows a
                    // toast, is logged with type 0 and ends the recording state.
                    runOnUiThread {
                        if (error == null || error.code != 0) {
                            toast(this@VocContainerWordChildFragment, getString(R.string.msg_error_testing_failure))
                            errorLog(error.toString(), 0)
                            isRecording = false
                            showRecording(false)
                        }
                    }
                }

                override fun onFinalEvaluationData(
                    data: TAIOralEvaluationData,
                    result: TAIOralEvaluationRet?
                ) { //最终评测结果回调
                    // Only the last chunk (bEnd) ends the recording and closes the loading; the
                    // score is then applied unless the fragment is leaving or there is no result.
                    runOnUiThread {
                        if (data.bEnd) {
                            showRecording(false) //隐藏录音中的面板
                            isRecording = false
                            dismissLoading()
                            if(isFocueRecord){
                                return@runOnUiThread
                            }
                            if (result == null) {
                                return@runOnUiThread
                            }
                            // suggestedScore is cut to an Int by toInt; for example 72.9 gives 72.
                            setShow(result.suggestedScore.toInt()!!.toInt())
                        }
                    }
                }

                override fun onVolumeChanged(volume: Int) {
                    runOnUiThread {
                        LogUtil.e("onVolumeChanged", "volume:$volume")

                        voiceLine1.setVolume(volume*10)
                        voiceLine2.setVolume(volume*10)
                    }
                }

                override fun onEndOfSpeech(isSpeak: Boolean) {}
            })
        } else {
            // SkEgn path: records to the same folder and file name as the Tencent path, as mp3,
            // with sound intensity on for the volume lines; the engine type comes from
            // setRecordType for the word.
            val setting =
                RecordSetting(setRecordType(wordEng), wordEng)
            setting.needSoundIntensity = true
            setting.recordFilePath = "${localPath}/recordPath/"
            setting.recordName = "${indexClick}_ise.mp3"
            setting.audioType = "mp3"
            SkEgnManager.getInstance(mContext).startRecord(setting, mOnRecorderListener)
        }
    }

    val uploadUtil: UploadUtil = createUploadUtil(this)

    fun errorLog(errLog: String? = null, type: Int = 0) {
        // Type 1 is used for SkEgn start failures and 0 for Tencent errors; the third argument is
        // always empty.
        addErrorLog(mContext, errLog, "", type)
    }

    /**
     * Stores the recording path and score on the selected item and redraws its row, which is what
     * enables playback through ivWord4Play.
     */
    fun setShow(suggestedScore: Int) { //设置评测结果
        itemClick?.recordLoaclPath = "${localPath}/recordPath/${indexClick}_ise.mp3"
        itemClick?.score = suggestedScore
        itemClick?.let {
            mAdapter?.setData(indexClick, it)
        }
        tvWordResultScore.setText(itemClick?.score.toString())
        // Thresholds: 90 and up gives "Perfect!", 70 to 89 "Good!", 60 to 69 "Pass!", below 60
        // "Try again!"; for example 75 gives "Good!".
        tvWordResultTip.text =
            if (itemClick?.score!! >= 90) "Perfect!" else if (itemClick?.score!! >= 70) "Good!" else if (itemClick?.score!! >= 60) "Pass!" else "Try again!"
        rlWord4Result.setVisibility(View.VISIBLE)
        LogUtil.e("TeacherWord4Activity", "语音评测分数$suggestedScore")
        //统计已录数
        completeNum = 0
        for (pojo in mAdapter?.getData() ?: emptyList<LepMainLearnRecommendPojo>()) {
            if (pojo.score != 0) {
                if (pojo.recordLoaclPath.isNotNullOrEmpty()) {
                    completeNum += 1
                    pojo.score
                }
            }
        }
        // Each scored attempt calls uploadRead with the item's bookId and tagMaterialId, the
        // current level and the fixed values 3 and 65.
        createUploadUtil(this).uploadRead(itemClick?.bookId,null,3,65, levelItem?.tagId,itemClick?.tagMaterialId)
        if(mAdapter?.getData()!=null&&mAdapter?.getData()!!.size==0){
            return
        }
        tvWord4Order.text = "$completeNum/" + mAdapter?.getData()?.size
    }

    /**
     * Stops whichever engine is in use; the engine's end callback (onRecordEnd or the final
     * evaluation data) closes the loading opened here, and no loading opens when the fragment is
     * leaving.
     */
    private fun stopRecord() {
        if (isRecordTc) {
            if (helper.isRecording()) {
                helper.stopRecordAndEvaluation()
                rlRecording?.setVisibility(View.GONE)
                if(!isFocueRecord){
                    showLoading(getString(R.string.testing))
                }
            }
        } else {
            // Unlike the Tencent branch, which asks the helper, this branch relies on isRecording,
            // which the SkEgn onStart callback sets.
            if (isRecording) {
                SkEgnManager.getInstance(mContext).stopRecord()
                rlRecording?.setVisibility(View.GONE)
                if(!isFocueRecord){
                    showLoading(getString(R.string.testing))
                }
            }
        }
    }

    //显示或隐藏录音面板
    fun showRecording(b: Boolean) {
        // Starting runs the countdown ring for timeTotal and disables level and topic selection,
        // so the list can't be reloaded during a recording; stopping reverses both.
        if (b) {
            conProgress?.setPlayRound(timeTotal)
            llLevel.setEnabled(false)
            tvActions.setEnabled(false)
            rlRecording.setVisibility(View.VISIBLE)
        } else {
            conProgress?.setStopPlayRound(false)
            llLevel.setEnabled(true)
            tvActions.setEnabled(true)
            rlRecording.setVisibility(View.GONE)
        }
    }

    private fun clickInfoSet() {
        // Resets the screen for the newly selected word: text size and text, the evaluated text,
        // the time limit, the result panel, both players and the picture view.
        FragmentChoseUtils.setTextSizeSS(itemClick?.wordEngName,tvWord4Content,mContext)
        tvWord4Content.text = itemClick?.wordEngName
        tv_recording_Eng.text = itemClick?.wordEngName
        wordEng = itemClick?.wordEngName ?: " "
        // For example, a word for which getTextCount returns 3 gets 3 * 1000 + 2000 = 5000.
        timeTotal = FragmentChoseUtils.getTextCount(wordEng) * 1000 + 2000
        if (rlWord4Result.getVisibility() == View.VISIBLE) {
            rlWord4Result.setVisibility(View.GONE)
        }
        if (npbWord4Voice.getPlayCommon().isMediaPlaying()) {
            npbWord4Voice.stopAndReset()
        }
        if (npbWord4Play.getPlayCommon().isMediaPlaying()) {
            npbWord4Play.stopAndReset()
        }
        if (ivWord4Img.getVisibility() == View.VISIBLE) {
            rlWord4Content.setVisibility(View.VISIBLE)
            ivWord4Img.setVisibility(View.GONE)
        }
    }

    /**
     * 获取等级或话题列表
     */
    private fun getLevelAndTopic(tagId: Int, tagLevelId: Int?, tagType: Int, isClick: Boolean = false) {
        // tagType 3 asks for levels and 2 for the topics of tagLevelId; isClick only decides
        // whether the matching dialog opens after the list arrives.
        showLoading()
        createRequest(mActivity)
            .addParameters("tagId", tagId, "tagLevelId", tagLevelId, "tagType", tagType)
            .startRequest(lelConsts.QUERYTAGS, "list", object :
                lelCommonRequestCallback<ArrayList<LepMainLearnTag>>() {
                override fun onSuccess(o: ArrayList<LepMainLearnTag>) {
                    when (tagType) {
                        3 -> {
                            levelList = o
                            for (pojo in levelList!!) {
                                // The level the user last chose is preferred, then the first one;
                                // when such a level is found, the early return skips the checks
                                // below, including the dialog.
                                if (pojo.lastSelected == 1) { //默认显示用户等级上一次选择过的
                                    setLevel(pojo)
                                    return
                                }
                            }
                            if (levelList!!.size != 0) {
                                setLevel(levelList!![0])
                            } else {
                                dismissLoading()
                            }
                            if (isClick) { //点击触发的请求在拿到列表后弹窗
                                if (levelList == null || levelList!!.size != 0) {
                                    showLevelDialog()
                                }
                            }
                        }
                        2 -> {
                            // Topics are chosen the same way, last chosen or else first, and
                            // setTopic then loads the words.
                            topicList = o
                            if (topicList!!.size != 0) {
                                for (pojo in topicList!!) {
                                    if (pojo.lastSelected == 1) {
                                        setTopic(pojo)
                                        return
                                    }
                                }
                                if (topicList!!.size != 0) {
                                    setTopic(topicList!![0])
                                }
                                if (isClick) { //点击触发的请求在拿到列表后弹窗
                                    if (topicList == null || topicList!!.size != 0) {
                                        showTopicDialog()
                                    }
                                }
                            } else {
                                dismissLoading()
                            }
                        }
                    }
                }

                override fun onFailures(e: java.lang.Exception) {
                    // Either failure ends the chain, so the loading is closed here.
                    dismissLoading()
                    StringTUtils.requestBackLogShow(
                        mActivity,
                        "请求超时"
                    )
                }

                override fun onError(msg: String) {
                    dismissLoading()
                    StringTUtils.requestBackLogShow(mActivity, msg)
                }

                override fun onRequsetResultUI() {}
            })
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: StopVocRecordVoiceEvent) {
        // Stops both the reference and the recording players whenever this event is posted.
        if (npbWord4Voice.getPlayCommon().isMediaPlaying()) {
            npbWord4Voice.stopAndReset()
        }
        if (npbWord4Play.getPlayCommon().isMediaPlaying()) {
            npbWord4Play.stopAndReset()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeUserEvent(event: ChangeUserEvent) {
        // A user change reloads everything from the level list, which again prefers that user's
        // last chosen level and topic.
        getLevelAndTopic(65, null, 3)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Only refreshes of type 1 reload the lists.
        if (event.type == 1) {
            getLevelAndTopic(65, null, 3)
        }
    }
    /**
     * Shows the level name, plus a dot when the level is recommended, then fetches that level's
     * topics.
     */
    private fun setLevel(it: LepMainLearnTag) {
        levelItem = it
        tvLevel.text = levelItem?.name
        ivDian.setVisibility(
            if (levelItem?.recommended==1) View.VISIBLE else View.INVISIBLE
        )
        getLevelAndTopic(65, levelItem?.tagId, 2)
    }

    /**
     * Shows the topic name and loads its words for the current levelItem.
     */
    private fun setTopic(it: LepMainLearnTag) {
        topicItem = it
        tvActions.text = topicItem?.name
        getData()
    }

    private fun destroyRecord() {
        // Marks the fragment as leaving before stopping, so a score that arrives later is not
        // shown and no loading opens.
        isFocueRecord = true
        stopRecord()
    }
    override fun onDestroy() {
        // Unregisters from the bus, stops any recording with its result ignored, stops the
        // countdown ring and ends the task held by mediaUtils.
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        destroyRecord()
        conProgress?.setStopPlayRound(false)
        mediaUtils.destoryTask()
    }
}
