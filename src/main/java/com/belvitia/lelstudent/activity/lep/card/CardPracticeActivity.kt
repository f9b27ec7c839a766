/*
 * Runs card practice for a short list of word cards, in either a first-learn mode or a review mode
 * chosen by the "isLearn" extra. Each page of a no-swipe pager shows one question fragment, and
 * fragmentList and questionsList are kept index-aligned with the pages. In review mode, answers
 * append new questions at runtime. When every card is marked learned, a chain of Lottie animations
 * runs and then the study result is uploaded. After a successful upload, the activity may open the
 * next card set, depending on the daily plan stored in shared preferences.
 */
package com.belvitia.lelstudent.activity.lep.card

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.airbnb.lottie.LottieAnimationView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.card.fragment.BasisLWTFragment
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lcard.FragmentCardPraAdapter
import com.belvitia.lelstudent.entity.learncard.LevelCard
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.main.CardDetail
import com.belvitia.lelstudent.entity.main.CardPractice
import com.belvitia.lelstudent.event.RefreshLCardEvent
import com.belvitia.lelstudent.event.RefusePathWayEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.SharedPrefStuUtils
import com.belvitia.lelstudent.utils.common.OnPathWayAllStarCallBack
import com.belvitia.lelstudent.utils.common.getCardInfo
import com.belvitia.lelstudent.utils.common.getCardReviewInfo
import com.belvitia.lelstudent.utils.common.getTotalStar
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.view.NoScrollViewPage
import com.belvitia.lelstudent.view.dialog.LearnCardTipDialog
import com.lxj.xpopup.XPopup

import java.io.Serializable

import net.csdn.roundview.RoundImageView
import net.csdn.roundview.RoundTextView

/**
 * The screen only wires itself up when both the card list and the level arrive in the intent.
 * Otherwise the listeners, pager and audio player are never set up.
 */
class CardPracticeActivity : BasisActivity() {

    /**
     * Position in wordOuts of the card currently being reviewed. It is used only in review mode
     * and is advanced by the submit button.
     */
    private var indexWordOut: Int = 0
    /**
     * Number of cards whose isLearn flag is set. It drives the three tick marks and decides when
     * submitting finishes the round.
     */
    private var learnCount: Int = 0
    /**
     * Number of questions added so far. It rises with each append to questionsList, so it equals
     * the page count that changePage accepts.
     */
    private var count: Int = 0
    private var adapter: FragmentCardPraAdapter<BasisLWTFragment>? = null
    /**
     * Set once the shuffled LWT003 round for all cards has been appended in review mode. This
     * keeps that round from being added a second time.
     */
    private var isHaveUseQuestion: Boolean = false
    var levelItem: LevelCard?= null
    var wordOuts: ArrayList<CardDetail>? = null

    /**
     * Question data for each pager page. Index i here always pairs with fragmentList[i] and with
     * page i of the pager.
     */
    var questionsList: ArrayList<CardPractice> = ArrayList()
    /**
     * True for first learning and false for review. It selects which questions are built and which
     * request the submit button makes.
     */
    var isNewLearn: Boolean = true
    /**
     * Fragments shown by the pager, in the same order as questionsList.
     */
    var fragmentList: ArrayList<BasisLWTFragment> = ArrayList()
    /**
     * Card that new review questions are built from. It starts as the first card and moves forward
     * with indexWordOut.
     */
    var cardDetail: CardDetail? = null
    lateinit var playCheck: AudioPlayCommon

    /**
     * The number of visible tick marks follows the list size, capped at three. For example, two
     * cards show ticks 1 and 2 and hide tick 3.
     */
    override fun setActivity() {
        isNewLearn = intent.getBooleanExtra("isLearn", true)
        if (intent.getSerializableExtra("CardPracticeData") != null) {
            wordOuts = intent.getSerializableExtra("CardPracticeData")
                    as ArrayList<CardDetail>
        }
        if (intent.getSerializableExtra("CardPracticeLevel") != null) {
            levelItem = intent.getSerializableExtra("CardPracticeLevel") as LevelCard
        }

        if(wordOuts!=null&&levelItem!=null){
            findViewById<ImageView>(R.id.ivCardPGou1).visibility = if(wordOuts!!.size>=1) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.ivCardPGou2).visibility = if(wordOuts!!.size>=2) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.ivCardPGou3).visibility = if(wordOuts!!.size>=3) View.VISIBLE else View.GONE

            // Listeners must be attached before initData, because initData calls changePage and
            // setGou, which update the same views.
            setListener()
            initData()
            getStar()
            (GetCheckPermission().checkPermission(mActivity as AppCompatActivity,false,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO
            ))
            // playCheck is lateinit and is only created inside this branch. The check and
            // animation listeners that use it therefore depend on that branch having run.
            playCheck = AudioPlayCommon(mContext)
        }
    }

    /**
     * Attaches every click and animation listener. The animation listeners form the chain tick →
     * setAnswerResult → line3 → star → line1 → uploadLean.
     */
    private fun setListener() {
        findViewById<ImageView>(R.id.ivCardShowBack).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.ivCardPTip).setOnClickListener {

        }

        // changePage ignores indexes outside 0 until count, so pressing back on page 0 or next on
        // the last page does nothing.
        findViewById<RoundImageView>(R.id.ivCardPraLast).setOnClickListener {
            changePage(findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain).currentItem-1)
        }

        findViewById<RoundImageView>(R.id.ivCardPraNext).setOnClickListener {
            changePage(findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain).currentItem+1)
        }
        // The submit button is only shown on the last page, so this runs after the current set of
        // questions has been reached.
        findViewById<RoundImageView>(R.id.ivCardPraSubmit).setOnClickListener {
            if(wordOuts.isNullOrEmpty()) return@setOnClickListener
            // All cards are learned. First learning moves on through getCardInfo. Review first
            // adds one more shuffled round, and only the submit after that round calls
            // getCardReviewInfo.
            if(learnCount==wordOuts!!.size){
                if(levelItem!=null) {
                    if(isNewLearn) {
                        getCardInfo(this,levelItem!!,true)
                    }else{
                        // setReviewInfoList appends one LWT003 question per card. The page then
                        // moves forward onto the first of them; this works because count has
                        // already grown.
                        if(!isHaveUseQuestion) {
                            setReviewInfoList()
                            changePage(findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain).currentItem+1)
                            return@setOnClickListener
                        }
                        getCardReviewInfo(this, levelItem!!,true)
                    }
                }
            }else{
                // Not every card is learned. In first-learn mode the user is sent back to
                // CardShowActivity with the same cards and level, and this screen closes.
                if(isNewLearn) {
                    LaunchUtil.getInstance(
                        mContext,
                        CardShowActivity::class.java
                    ).put("CardShowData", wordOuts as Serializable?)
                        .put("CardShowLevelData", levelItem as Serializable?).launch()
                    finish()
                }else{
                    // Review moves to the next card and appends an LWT001 question for it. Once
                    // past the last card, it restarts this activity in review mode with the same
                    // data, and the cards' isLearn flags travel along in the serialized list.
                    indexWordOut++
                    if(indexWordOut<wordOuts!!.size){
                        cardDetail = if(wordOuts!=null) wordOuts!![indexWordOut] else null
                        setReviewInfo(cardDetail)
                        changePage(findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain).currentItem+1)
                    }else{
                        LaunchUtil.getInstance(mContext, CardPracticeActivity::class.java)
                            .put("CardPracticeData",wordOuts as Serializable?)
                            .put("CardPracticeLevel", levelItem as Serializable?)
                            .put("isLearn", false)
                            .launch()
                        finish()
                    }
                }
            }
        }

        // Grades the current page. The fragment reports back with a result, where 1 means correct,
        // and the headId of the card the answer belongs to.
        findViewById<RoundTextView>(R.id.tvCardPraCheck).setOnClickListener {
            // Both lookups use the current pager item, which is valid only because the two lists
            // stay index-aligned with the pages.
            val fragment = fragmentList[findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain).currentItem]
            val currentPractice = questionsList[findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain).currentItem]
            fragment.checkPractice(object :
                BasisLWTFragment.CardPracticeCheckListener {
                // The check button is hidden after any answer so the same page can't be graded
                // again from here. changePage restores it based on the question's isChecked flag.
                override fun onCheckResult(result: Int, headId: String) {
                    findViewById<RoundTextView>(R.id.tvCardPraCheck).visibility = View.GONE
                    if (result != 1) {
                        playCheck.PlayMedia("gameflip_audio_wrong.mp3", true)
                    }else{
                        playCheck.PlayMedia("gameflip_audio_correct.mp3",true)
                    }
                    // In first-learn mode only a correct answer matters. It marks the matching
                    // card learned and starts the tick animation, which later calls
                    // setAnswerResult.
                    if (isNewLearn) {
                        if (result==1) {
                            for (info in wordOuts!!) {
                                if (info.headId == headId) {
                                    info.isLearn = true
                                    findViewById<LottieAnimationView>(R.id.lavCardPraDGou).playAnimation()
                                    findViewById<FrameLayout>(R.id.flLavCardPraDGou).visibility = View.VISIBLE
                                    break
                                }
                            }
                        }
                    } else {
                        // Falls back to the current review card if no card in the list has the
                        // reported headId.
                        val answeredCard = wordOuts?.firstOrNull { it.headId == headId } ?: cardDetail
                        // A wrong LWT001 answer appends an LWT005 question (type 4), and a wrong
                        // LWT005 appends an LWT001 (type 0), so the card is retried in the other
                        // form. Wrong answers on other types add nothing.
                        if (result != 1) {
                            if (currentPractice.questionType
                                == "LWT001"
                            ) {
                                setReviewInfo(answeredCard, 4)
                            } else if (currentPractice.questionType
                                == "LWT005"
                            ) {
                                setReviewInfo(answeredCard)
                            }
                        } else if (currentPractice.questionType
                            == "LWT001" || currentPractice.questionType
                            == "LWT005"
                        ) {
                            // A correct LWT001 or LWT005 answer marks the card learned and plays
                            // the tick. A correct answer on LWT002, LWT003 or LWT004 only plays
                            // the sound.
                            for (info in wordOuts!!) {
                                if (info.headId == headId) {
                                    info.isLearn = true
                                    findViewById<LottieAnimationView>(R.id.lavCardPraDGou).playAnimation()
                                    findViewById<FrameLayout>(R.id.flLavCardPraDGou).visibility = View.VISIBLE
                                    break
                                }
                            }
                            // Each correct base answer appends two follow-up questions for the
                            // same card: LWT002 (type 1), then LWT004 (type 3).
                            setReviewInfo(answeredCard, 1)
                            setReviewInfo(answeredCard, 3)
                        }
                    }
                }
            })
        }
        // When the tick animation reaches its end, the learned count and tick marks are refreshed.
        findViewById<LottieAnimationView>(R.id.lavCardPraDGou)
            .addAnimatorUpdateListener { valueAnimator ->
                if (valueAnimator.animatedFraction == 1f) {
                    setAnswerResult()
                }
            }

        // Tapping the overlay while the tick plays skips to the result at once. Tapping it
        // afterwards just hides the overlay.
        findViewById<FrameLayout>(R.id.flLavCardPraDGou).setOnClickListener {
            if(findViewById<LottieAnimationView>(R.id.lavCardPraDGou).isAnimating){
                setAnswerResult()
                findViewById<LottieAnimationView>(R.id.lavCardPraDGou).cancelAnimation()
            }else{
                findViewById<FrameLayout>(R.id.flLavCardPraDGou).visibility = View.GONE
            }
        }

        // In the completion animation, the fraction window from 0.1 to 0.2 clears the tick
        // backgrounds. The window from 0.8 to 0.9 swaps this animation for the star animation.
        // Both windows may fire on several frames.
        findViewById<LottieAnimationView>(R.id.lavCardPraDLine3).addAnimatorUpdateListener(){
                valueAnimator ->
            if (valueAnimator.animatedFraction in 0.1f..0.2f){
                findViewById<ImageView>(R.id.ivCardPGou1).setBackgroundColor(Color.parseColor("#00000000"))
                findViewById<ImageView>(R.id.ivCardPGou2).setBackgroundColor(Color.parseColor("#00000000"))
                findViewById<ImageView>(R.id.ivCardPGou3).setBackgroundColor(Color.parseColor("#00000000"))
            }else if(valueAnimator.animatedFraction in 0.8f..0.9f){
                findViewById<LottieAnimationView>(R.id.lavCardPraDLine3).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.lavCardPraDXing).playAnimation()
                findViewById<LottieAnimationView>(R.id.lavCardPraDXing).visibility = View.VISIBLE
            }
        }
        // The star animation ends by starting the final line animation.
        findViewById<LottieAnimationView>(R.id.lavCardPraDXing).addAnimatorUpdateListener(){
                valueAnimator ->
            if (valueAnimator.animatedFraction == 1f){
                findViewById<LottieAnimationView>(R.id.lavCardPraDLine1).playAnimation()
                findViewById<LottieAnimationView>(R.id.lavCardPraDLine1).visibility = View.VISIBLE
            }
        }
        // The final stage of the completion chain hides the overlay, plays the star sound and
        // uploads the study result.
        findViewById<LottieAnimationView>(R.id.lavCardPraDLine1).addAnimatorUpdateListener(){
                valueAnimator ->
            if (valueAnimator.animatedFraction == 1f){
                findViewById<LottieAnimationView>(R.id.lavCardPraDLine1).visibility = View.GONE
                findViewById<FrameLayout>(R.id.flLavCardPraDStar).visibility = View.GONE
                playCheck.PlayMedia("get_star_music.mp3",true)
                uploadLean()
            }
        }
    }

    /**
     * Recounts learnCount from the isLearn flags instead of incrementing, so a card answered
     * correctly more than once is counted once.
     */
    private fun setAnswerResult(){
        findViewById<FrameLayout>(R.id.flLavCardPraDGou).visibility = View.GONE
        learnCount = 0
        wordOuts?.forEach {
            if(it.isLearn) learnCount++
        }
        setGou()
        // Reaching the full count starts the completion chain. For example, with 3 cards, the
        // third learned card starts line3.
        if(learnCount==wordOuts!!.size){
            findViewById<FrameLayout>(R.id.flLavCardPraDStar).visibility = View.VISIBLE
            findViewById<LottieAnimationView>(R.id.lavCardPraDLine3).playAnimation()
            findViewById<LottieAnimationView>(R.id.lavCardPraDLine3).visibility = View.VISIBLE
        }
    }

    /**
     * Builds the first set of questions, then creates the adapter and opens page 0.
     */
    private fun initData(){
        // A null list passes this check, but setActivity only calls initData when the list is
        // non-null.
        if(wordOuts!=null&&wordOuts?.size==0){
            ToastUtils.showShort(mContext,getString(R.string.msg_data_error))
            finish()
            return
        }

        learnCount = 0
        count = 0
        indexWordOut = 0
        if(isNewLearn) {
            // First learning makes one LWT001 question per card not yet learned. Cards already
            // learned only raise learnCount. For example, if card 2 of 3 is learned, there are 2
            // pages and learnCount is 1.
            wordOuts?.forEachIndexed { index, cardDetail ->
                if(!cardDetail.isLearn) {
                    val questionInfo = CardPractice()
                    questionInfo.headId = cardDetail.headId
                    questionInfo.levelId = cardDetail.levelId
                    questionInfo.correctAnswer = cardDetail.word
                    if (cardDetail.exampleOuts.isNotNullOrEmpty()){
                        val info = cardDetail.exampleOuts?.get(0)
                        questionInfo.questionTitle = info?.tran.toString()
                        questionInfo.questionTitleFt = info?.tranFt.toString()
                    }
                    // isSort is set only when the unlearned card is at list index 0. If the first
                    // card is already learned, no question gets it.
                    if (index == 0) questionInfo.isSort = true
                    questionInfo.questionType = "LWT001"
                    count++
                    questionsList.add(questionInfo)
                    fragmentList.add(FragmentChoseUtils.getLwtFragment(questionInfo.questionType))
                }else{
                    learnCount++
                }
            }
        }else{
            // Review starts with a single LWT001 question for the first card. The adapter doesn't
            // exist yet, so notifying is skipped here.
            cardDetail = wordOuts?.get(0)
            setReviewInfo(cardDetail, isNotifyDataSetChanged = false)
        }

        // The offscreen limit of size minus one keeps every page alive. A list of 3 gives a limit
        // of 2.
        adapter = FragmentCardPraAdapter(supportFragmentManager, fragmentList,questionsList)
        findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain)
            .setOffscreenPageLimit(fragmentList.size - 1)
        findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain).setNoScroll(true)
        findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain).adapter = adapter
        changePage(0)
        setGou()
    }

    /**
     * Builds one question of the given type from a card and appends it to both lists. The type is
     * mapped to a code by getCardPracticeInfo, and a null card adds nothing.
     */
    private fun setReviewInfo(cardDetail: CardDetail?, type : Int = 0,isNotifyDataSetChanged : Boolean = true){
        if(cardDetail==null) return
        val questionInfo = getCardPracticeInfo(cardDetail, type)
        count++
        questionsList.add(questionInfo)
        fragmentList.add(FragmentChoseUtils.getLwtFragment(questionInfo.questionType))
        // By default this refreshes the adapter and hides the submit button, because a page has
        // just been added after the current one.
        setNewDataAdapter(isNotifyDataSetChanged)
    }

    /**
     * Uses type 2 by default, so every card becomes an LWT003 question.
     */
    private fun setReviewInfoList(type : Int = 2){
        val tempList = ArrayList<CardPractice>()
        wordOuts?.let {
            it.forEach { detail ->
                val questionInfo = getCardPracticeInfo(detail, type)
                count++
                tempList.add(questionInfo)
            }
        }
        // The order is shuffled before appending, and the fragments are created from the shuffled
        // list so they stay aligned with questionsList.
        tempList.shuffle()
        questionsList.addAll(tempList)
        tempList.forEach {
            fragmentList.add(FragmentChoseUtils.getLwtFragment(it.questionType))
        }
        setNewDataAdapter()
        isHaveUseQuestion = true
    }

    /**
     * When the flag is false this does nothing, which is used before the adapter exists.
     */
    private fun setNewDataAdapter(isNotifyDataSetChanged : Boolean = true){
        if(isNotifyDataSetChanged) {
            findViewById<RoundImageView>(R.id.ivCardPraSubmit).visibility = View.GONE
            adapter?.setList(fragmentList,questionsList)
            adapter?.notifyDataSetChanged()
            // The offscreen limit grows with the question list, so pages added later are kept in
            // memory too.
            findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain)
                .setOffscreenPageLimit(questionsList.size - 1)
        }
    }

    /**
     * Copies card data into a fresh question. For a card with no example, the nullable toString
     * calls give the text "null" for the title, translation and example fields.
     */
    private fun getCardPracticeInfo(cardDetail: CardDetail, type: Int): CardPractice {
        val questionInfo = CardPractice()
        questionInfo.headId = cardDetail.headId
        // An empty levelId on the card is replaced with the level passed to the activity. This
        // needs levelItem to be non-null, which setActivity ensures.
        questionInfo.levelId = if(cardDetail.levelId.isEmpty()) levelItem!!.levelId else cardDetail.levelId
        questionInfo.correctAnswer = cardDetail.word
        questionInfo.record = cardDetail.pronAudio
        questionInfo.isSort = false
        val info = cardDetail.exampleOuts?.firstOrNull()
        questionInfo.img = cardDetail.imgUrl
        questionInfo.questionTitle = info?.tran.toString()
        questionInfo.questionTitleFt = info?.tranFt.toString()
        questionInfo.questionExam = info?.example.toString()
        // Type codes 0 to 3 map to LWT001 to LWT004, and any other number maps to LWT005. For
        // example, 4 gives LWT005.
        questionInfo.questionType = when (type) {
            0 -> "LWT001"
            1 -> "LWT002"
            2 -> "LWT003"
            3 -> "LWT004"
            else -> "LWT005"
        }
        return questionInfo
    }

    /**
     * Moves to a page and updates the navigation buttons. Indexes outside the current question
     * count are ignored.
     */
    fun changePage(index: Int){
        if(index in 0 until count) {
            findViewById<NoScrollViewPage>(R.id.nvpThirdLesContain).currentItem = index
            findViewById<RoundImageView>(R.id.ivCardPraLast).visibility = if (index == 0) View.GONE else View.VISIBLE
            val questionInfo = questionsList[index]
            findViewById<RoundTextView>(R.id.tvCardPraCheck).visibility =
                    if(questionInfo.isChecked) View.GONE else View.VISIBLE
            // Submit is shown only on the last page. For example, with count 3, index 2 shows it
            // and indexes 0 and 1 hide it.
            if (index == count-1){
                findViewById<RoundImageView>(R.id.ivCardPraSubmit).visibility = View.VISIBLE
            }else{
                findViewById<RoundImageView>(R.id.ivCardPraSubmit).visibility = View.GONE
            }
        }
    }

    /**
     * Fills up to three tick marks, one for each learned card. For example, a learnCount of 2
     * fills ticks 1 and 2.
     */
    private fun setGou(){
        if(learnCount>=1) {
            // The isSelected flag stops a tick from being painted twice. The completion animation
            // later clears only the background, so these ticks stay unpainted afterwards.
            if (!findViewById<ImageView>(R.id.ivCardPGou1).isSelected) {
                findViewById<ImageView>(R.id.ivCardPGou1)
                    .setBackgroundColor(Color.parseColor("#FFD712"))
                findViewById<ImageView>(R.id.ivCardPGou1).isSelected = true
            }
        }
        if(learnCount>=2) {
            if (!findViewById<ImageView>(R.id.ivCardPGou2).isSelected) {
                findViewById<ImageView>(R.id.ivCardPGou2)
                    .setBackgroundColor(Color.parseColor("#FFD712"))
                findViewById<ImageView>(R.id.ivCardPGou2).isSelected = true
            }
        }
        if(learnCount>=3) {
            if (!findViewById<ImageView>(R.id.ivCardPGou3).isSelected) {
                findViewById<ImageView>(R.id.ivCardPGou3)
                    .setBackgroundColor(Color.parseColor("#FFD712"))
                findViewById<ImageView>(R.id.ivCardPGou3).isSelected = true
            }
        }
    }

    /**
     * Sends every card's headId, not only the ones learned in this session, with study type 1 for
     * first learning or 2 for review.
     */
    private fun uploadLean(){
        val headIds = ArrayList<String>()
        wordOuts?.forEach {
            headIds.add(it.headId)
        }
        showLoading()
        createRequest()
            .addParameters("levelId" ,levelItem!!.levelId
                ,"studyType" ,if(isNewLearn) 1 else 2
                ,"headIds" ,headIds).startRequest(
                lelConsts.ADDSTUDYINFO, "",
                object : lelCommonRequestCallback<String>() {
                    // Failures are shown as a short message. The loading view is still dismissed in
                    // onRequsetResultUI.
                    override fun onError(msg: String) {
                        ToastUtils.showShort(mContext, msg)
                    }

                    override fun onFailures(e: Exception?) {
                        ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    // Any successful upload refreshes the card list through the event and reloads
                    // the star total. Only first learning goes on to check the daily plan.
                    override fun onSuccess(t: String) {
                        eventBusPost(RefreshLCardEvent())
                        getStar()
                        if(isNewLearn) {
                            val todayLearn =
                                SharedPrefStuUtils.getInstance(mContext)
                                    .getInt("CardTodayLearn")
                            val planLearn = SharedPrefStuUtils.getInstance(mContext)
                                .getInt("CardPlan")
                            // The plan counts as met when today's count plus this set reaches it.
                            // For example, a plan of 20 with 15 done today and 5 cards here gives
                            // 20 <= 20, which counts as met.
                            if(planLearn <= todayLearn + wordOuts!!.size) {
                                // With the stored flag set, a dialog lets the user continue to the
                                // next set or exit. With the flag clear, the next set opens
                                // directly.
                                if (SharedPrefStuUtils.getInstance(mContext)
                                        .getBoolean("isCardTodayShowDialog", false)
                                ) {
                                    val showContent =
                                        getString(R.string.niyiwancl) + levelItem?.lepLevelName + getString(
                                            R.string.jihriqi
                                        )
                                    XPopup.Builder(mContext)
                                        .asCustom(
                                            LearnCardTipDialog(
                                                mContext,
                                                showContent,
                                                getString(R.string.jixuxuexi),
                                                getString(R.string.tuichu),
                                                object : LearnCardTipDialog.LearnCardListener{
                                                    override fun onLearnCardCallBack(isConfirm: Boolean) {
                                                        if (isConfirm) {
                                                            if (levelItem != null) {
                                                                getCardInfo(this@CardPracticeActivity, levelItem!!,true)
                                                            }
                                                            SharedPrefStuUtils.getInstance(
                                                                mContext
                                                            ).putBoolean(
                                                                "isCardTodayShowDialog",
                                                                true
                                                            )
                                                        } else {
                                                            finish()
                                                        }
                                                    }
                                                })
                                        )
                                        .show()
                                } else {
                                    if (levelItem != null) {
                                        getCardInfo(this@CardPracticeActivity, levelItem!!, true)
                                    }
                                }
                            }else{
                                // If the plan isn't met yet, the dialog flag is cleared.
                                SharedPrefStuUtils.getInstance(mContext).putBoolean("isCardTodayShowDialog", false)
                            }
                        }
                    }
                })
    }

    /**
     * Fetches the total star count, shows it, and posts it through a RefusePathWayEvent.
     */
    fun getStar(){
        getTotalStar(this,object : OnPathWayAllStarCallBack{
            override fun onStarNum(num: Int) {
                findViewById<TextView>(R.id.tvCardPStar).text = num.toString()
                eventBusPost(RefusePathWayEvent(2,num))
            }
        })
    }

    /**
     * Tells the base activity to use its Lottie loading view for showLoading.
     */
    override fun addLottieLoading(): Boolean = true

    override fun setlayoutResID(): Int = R.layout.activity_card_practice

    override fun onClick(v: View, vid: Int) {

    }
}
