/*
 * Runs a timed reading-and-quiz step: it shows an article, keeps a reading clock running on from
 * the time passed in, and after a countdown lets the user answer its multiple-choice questions
 * with sound feedback. setActivity reads the intent extras, builds the option list, plays an intro
 * clip and posts a step-0 record. Option taps in setChoiceAdapter mark each question answered and
 * set its result. The analysis button calls isEndResult, which moves to the next unanswered
 * question. Once every question is answered, uploadQuestion sends the results, then
 * uploadStep(false) records the step and finishes the screen.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.graphics.Color
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.ai.AiChooseList
import com.belvitia.lelstudent.entity.ai.AiDetailList
import com.belvitia.lelstudent.entity.ai.AiReadArticleInfo
import com.belvitia.lelstudent.entity.ai.UploadAiReadQue
import com.belvitia.lelstudent.event.RefreshAiReadEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_ai_read_step1.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AiReadStep1Activity: BasisActivity() {
    /**
     * Read from the "articleInfo_data" extra; when it is missing, setActivity returns early and
     * nothing below the listeners is set up.
     */
    private var articleInfo : AiReadArticleInfo?=null
    /**
     * 练习题
     */
    private var questionList: ArrayList<AiChooseList>? =null
    /**
     * Position in questionList of the question on screen; isEndResult moves it to the first
     * unanswered entry.
     */
    private var questionIndex = 0
    private var questionItem: AiChooseList?= null
    private var adapter: AiReadStep1ChildAdapter? = null
    /**
     * Milliseconds already spent reading, taken from the "time_long" extra so the chronometer
     * resumes instead of starting at zero.
     */
    private var timeLong = 0L
    /**
     * Countdown ticks left before answering may start; the start button ignores clicks until it is
     * exactly 0.
     */
    private var countDjs = 20
    private var playType=-1 //0 题干 1 对
    /**
     * Blocks option taps once the current question is settled; setQuestionData turns it back on
     * for each question shown.
     */
    private var isCanClick = true
    override fun onClick(v: View, vid: Int) {
    }

    override fun setActivity() {
        setListener()
        timeLong = intent.getLongExtra("time_long",0L)
        if (intent.getSerializableExtra("articleInfo_data")!=null) {
            articleInfo = intent.getSerializableExtra("articleInfo_data") as AiReadArticleInfo
        }
        if (articleInfo==null) return
        setChoiceAdapter()
        setData()
        // Moving the base back by timeLong makes the display and the later readLength include
        // earlier time: with timeLong 30000 the clock starts at 0:30.
        ctAiReadStep1Time.base = SystemClock.elapsedRealtime() - timeLong
        ctAiReadStep1Time.start()
        // Chronometer ticks come about once a second, so 20 ticks bring countDjs from 20 to 0. The
        // tick that reaches 0 still shows "(0)"; the ready styling and tip icon appear on the next
        // tick and are reapplied on every tick after.
        ctAiReadStep1Time.setOnChronometerTickListener(object : Chronometer.OnChronometerTickListener {
            override fun onChronometerTick(chronometer: Chronometer) {
                if (countDjs < 1) {
                    tvAiReadStep1BtnStart.setTextColor(Color.parseColor("#FFFFFF"))
                    llAiReadStep1StartQue.setBackgroundResource(R.drawable.rectangle_so_64afff_8)
                    tvAiReadStep1BtnStart.text =getString(R.string.kaishidati)
                    ivAiReadStep1BtnTip.visibility = View.VISIBLE
                } else {
                    countDjs -= 1
                    tvAiReadStep1BtnStart.text =
                        getString(R.string.kaishidati) + "(" + countDjs + ")"
                }
            }
        })

        playType = 0
        playUtil.playMedia(lelConsts.ai_read_audio_c2)
        // Sends the step-0 record as soon as the article opens; that request leaves the screen
        // open.
        uploadStep(true)
    }

    private fun isEndResult(){
        // With no questions nothing happens, so the analysis button does nothing.
        if (questionList.isNullOrEmpty()) return
        var isCanUpload = true
        // 跳到第一道未答的题，全部答完才上传
        for ((index, item) in questionList!!.withIndex()) {
            if (!item.isAnswer) {
                questionIndex = index
                setQuestionData()
                isCanUpload = false
                break
            }
        }
        if (isCanUpload) {
            uploadQuestion()
        }
    }

    private fun setData(){
        articleInfo!!.article?.let {
            val tvTitle = findViewById<TextView>(R.id.tvAiReadStep1Title)
            tvTitle.text = it.titleEn
            val tvContent = findViewById<TextView>(R.id.tvAiReadStep1Content)
            tvContent.text = it.content
        }

        // Questions are only kept here; they show once the start button is pressed after the
        // countdown.
        questionList = articleInfo!!.chooseList
    }

    private fun setQuestionData(){
        // An index past the end shows nothing, which leaves the previous question on screen.
        if (questionList.isNotNullOrEmpty() && questionIndex<questionList!!.size) {
            questionItem = questionList!![questionIndex]
            questionItem?:return
            isCanClick = true
            // The number prefix appears only when there are several questions: index 0 of 3 gives
            // "1" + questionText, while a single question gets no prefix.
            val index:Any = if (questionList!!.size >1) questionIndex+1 else ""
            tvAiReadItemStep1Txt.text = index.toString() + questionItem!!.questionText
            playType = 0
            playUtil.playMedia(questionItem!!.questionTextAudio)
            val detailList = questionItem!!.detailList
            if (detailList.isNullOrEmpty()) return
            // The correct answer is set before the new options are handed over, so the rows built
            // from them are coloured against this question's answer.
            adapter?.setCorrectAnswer(questionItem!!.correctAnswer)
            adapter?.setNewData(detailList)
        }
    }

    private fun setListener(){
        ivAiReadStep1Back.setOnClickListener { onBackPressed() }
        llAiReadStep1StartQue.setOnClickListener {
            // Taps before the countdown reaches 0 are ignored; after that each tap reloads the
            // current question and restarts its audio.
            if (countDjs!=0) {
                return@setOnClickListener
            }
            if (questionList.isNotNullOrEmpty() ) {
                setQuestionData()
                rvAiReadStep1Question.visibility = View.VISIBLE
            }
        }

        // The analysis button appears only after a question is settled, and it is the only path
        // that advances questions or starts the upload.
        ivAiReadStep1QuestionJx.setOnClickListener { isEndResult() }
        playUtil.setOnAudioPlayInterface(object : AudioPlayInterface {
            override fun setPlayOnCompletion() {

            }

            override fun setPlayOnPrepared() {

            }

        })
    }

    private fun setChoiceAdapter(){
        rvAiReadItemStep1.layoutManager = LinearLayoutManager(mContext)
        adapter = AiReadStep1ChildAdapter()
        rvAiReadItemStep1.adapter = adapter
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                baseAdapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int
            ) {
                if (!isCanClick) return
                val item = adapter!!.data[position]
                // An option already marked cannot be chosen again, so each option is counted at
                // most once in selectCount.
                if (item.isSelect) return
                item.isSelect = true
                adapter!!.setData(position,item)
                // Stops the question audio so the feedback clip is not played over it.
                if (playUtil.isMediaPlaying) {
                    playUtil.setMediaPlayStop()
                }
                if (questionItem!!.correctAnswer == item.questionTextOption) {
                    ivAiReadStep1QuestionJx.visibility = View.VISIBLE
                    // The -1 check keeps the first verdict: a question already marked 0 after two
                    // wrong picks keeps 0. The first-wrong branch sets no verdict, so a right pick
                    // after one wrong pick still sets 1 here.
                    if (questionItem!!.result==-1) questionItem!!.result=1
                    questionItem!!.isAnswer = true
                    playBg.PlayAudio("ai_read_correct.mp3",false)
                    // correctAudioUrl holds several clip URLs separated by "|"; one is picked at
                    // random each time.
                    val audioUrls = questionItem!!.correctAudioUrl.split("|")
                    isCanClick = false
                    launch {
                        delay(500L)
                    }
                    if (audioUrls.isNotNullOrEmpty()) {
                        playType = 1
                        playUtil.playMedia(audioUrls.random())
                    }
                } else {
                    // Counts the options marked so far in the question's detailList, including the
                    // one just tapped.
                    val selectCount = questionItem!!.detailList?.count {
                        it.isSelect
                    }?:0
                    playBg.PlayAudio("ai_read_error.mp3",false)
                    launch {
                        delay(500L)
                    }
                    // First wrong pick: play one of the three generic retry clips and leave the
                    // question open for another try.
                    if (selectCount==1) {
                        val url = firstError.random()
                        playUtil.playMedia(url)
                    } else if(selectCount in 2..3){
                        if (questionItem!!.result==-1) questionItem!!.result=0
                        val audioUrls = questionItem!!.secondAudioUrl.split("|")
                        if (audioUrls.isNotNullOrEmpty()) {
                            val url = audioUrls.random()
                            playUtil.playMedia(url)
                        }
                        // 第二次以上答错时标出正确选项
                        val temp = adapter?.data?.withIndex()!!.find {
                            it.value.questionTextOption == questionItem!!.correctAnswer
                        }
                        temp?:return
                        val index = temp.index
                        // Marking the correct row as selected makes the adapter draw it in the
                        // correct style, next to the user's wrong picks.
                        temp.value.isSelect = true
                        questionItem!!.isAnswer = true

                        adapter?.notifyItemChanged(index)
                        isCanClick = false
                        ivAiReadStep1QuestionJx.visibility = View.VISIBLE
                    }

                }
            }

        })

    }

    private fun uploadQuestion(){
        val arrayList=ArrayList<UploadAiReadQue>()
        // One entry per question, answered or not; result carries the verdict set by the option
        // taps.
        questionList?.let {
            it.forEach { item ->
                val dto = UploadAiReadQue()
                dto.answer = item.result
                dto.articleId = item.articleId
                dto.questionId = item.dataInfoId
                dto.questionType = item.type
                arrayList.add(dto)
            }
        }
        // Success does not dismiss this loading view; the follow-up uploadStep request dismisses
        // it in its result callback.
        showLoading()
        createRequest(this).addParameter("questionList",arrayList)
            .startRequest(lelConsts.ADDAIREADQUESTION,"",object : lelCommonRequestCallback<String>(){
                override fun onRequsetResultUI() {}

                override fun onSuccess(t: String) {
                    // The step record is sent only after the answers upload succeeds; on failure
                    // or error the user stays here and can press analysis again.
                    uploadStep()
                }

                override fun onFailures(e: Exception?) {
                    dismissLoading()
                }

                override fun onError(msg: String?) {
                    dismissLoading()
                }

            })
    }

    private fun uploadStep( isStep0:Boolean = false){
        articleInfo?.article?.let {
            // Elapsed milliseconds since the chronometer base, including the time_long carried in;
            // it is sent in whole seconds, e.g. 95400 ms becomes 95.
            val readLength =  if (isStep0) 0L else SystemClock.elapsedRealtime()-ctAiReadStep1Time.base
            // For step 0, readLength and star are sent as null and stepType is 0. Otherwise
            // stepType is 1 and star is 1. An entrySource of -1 is sent as null, any other value
            // as its string.
            createRequest(this).addParameters("articleId",it.dataInfoId,
                "readLength",if (isStep0) null else readLength / 1000,
                "star",if (isStep0) null else 1,
                "stepType",if(isStep0) 0 else 1,
                "entrySource",if (articleInfo?.entrySource == -1) null else articleInfo?.entrySource.toString())
                .startRequest(lelConsts.ADDAIREADSTEP,"",object : lelCommonRequestCallback<String>(){
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: String) {
                        // Posts event code 3 for the opening record and 0 for the finished step;
                        // only the finished step closes the screen.
                        eventBusPost(this@AiReadStep1Activity, RefreshAiReadEvent(if (isStep0) 3 else 0,readLength))
                        if (!isStep0) {
                            finish()
                        }
                    }

                    override fun onFailures(e: Exception?) {}

                    override fun onError(msg: String?) {}

                })
        }
    }

    /**
     * Back does not leave at once: it shows a confirmation dialog.
     */
    override fun onBackPressed() {
        XPopup.Builder(mContext)
            .asCustom(LepComTextDialog(
                mContext, object : LepComTextDialog.OnLepComTextDialogCallback{
                    override fun lepComTextDialogCallback(comfirm: Boolean) {
                        // A false from the dialog finishes this screen together with any open
                        // AiReadGuidActivity; true keeps the user on this step.
                        if (!comfirm) {
                            ActivityUtils.finishActivity(AiReadGuidActivity::class.java)
                            finish()
                        }
                    }

                }, getString(R.string.xianzaituichubunengbcjd), getString(R.string.jixu), getString(R.string.tuichu)
            ))
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the clock and releases both players so no tick or audio callback outlives the
        // screen.
        ctAiReadStep1Time.stop()
        playUtil.DestroyUtils()
        playBg.DeleteMediaPlayer()
    }
    override fun addLottieLoading() = true
    override fun setlayoutResID() = R.layout.activity_ai_read_step1
    /**
     * Clips for a first wrong pick; one is chosen at random.
     */
    private val firstError: Array<String> by lazy {
        arrayOf(
            lelConsts.ai_read_audio_c4, lelConsts.ai_read_audio_c5,
            lelConsts.ai_read_audio_c6
        )
    }
    /**
     * Plays question and answer audio; created on first use in setActivity, so it exists before
     * onDestroy releases it.
     */
    private val playUtil : AudioPlayCommon by lazy {
        AudioPlayCommon(mContext)
    }

    /**
     * Plays the short correct and error sound effects, separate from playUtil so they do not stop
     * the spoken audio.
     */
    private val playBg : AudioPlayBackground by lazy {
        AudioPlayBackground(mContext)
    }

    /**
     * Draws each option in one of three states: unselected in blue, selected and correct in green
     * with a tick, selected and wrong in red with a cross. The row's icon changes to match.
     */
    class AiReadStep1ChildAdapter : BaseQuickAdapter<AiDetailList, BaseViewHolder>(R.layout.item_ai_read_step1_child){
        /**
         * Compared with each row's questionTextOption; an empty value makes every selected row
         * draw as wrong.
         */
        private var correctAnswer =""
        override fun convert(helper: BaseViewHolder, item: AiDetailList?) {
            item?:return
            helper.setText(R.id.tvAiReadItemCStep1Txt,item.questionText)
                .setText(R.id.tvAiReadItemCStep1Option,item.questionTextOption)

            val select = item.isSelect
            var iconResId = R.drawable.ai_read_step1_c
            if (select) {
                if (item.questionTextOption == correctAnswer) {
                    helper.setBackgroundColor(R.id.tvAiReadItemCStep1Option, Color.parseColor("#1BBC40"))
                        .setImageResource(R.id.ivAiReadItemCStep1Status, R.drawable.ai_read_guid_gou_tip)
                        .setVisible(R.id.ivAiReadItemCStep1Status,true)
                    iconResId = R.drawable.ai_read_step1_c_true
                } else {
                    helper.setBackgroundColor(R.id.tvAiReadItemCStep1Option, Color.parseColor("#FF5836"))
                        .setImageResource(R.id.ivAiReadItemCStep1Status, R.drawable.ai_read_guid_cha_tip)
                        .setVisible(R.id.ivAiReadItemCStep1Status,true)
                    iconResId = R.drawable.ai_read_step1_c_error
                }
            } else {
                // Unselected rows hide the status icon and keep the default icon, so recycled
                // views lose any earlier tick or cross.
                helper.setBackgroundColor(R.id.tvAiReadItemCStep1Option, Color.parseColor("#64AFFF"))
                    .setVisible(R.id.ivAiReadItemCStep1Status,false)
            }
            helper.setBackgroundRes(R.id.tvAiReadItemCStep1Txt,iconResId)
        }

        fun setCorrectAnswer(answer:String) {
            correctAnswer = answer
        }

    }
}
