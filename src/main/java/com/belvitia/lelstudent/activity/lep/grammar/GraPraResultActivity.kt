/*
 * Shows the outcome of a grammar practice round and lets the learner retry it. The launching
 * intent supplies a label code, a mode and a star count, and the mode picks one of two layouts.
 * The result is then fetched from the server to fill in the accuracy, a trend icon, the lit stars
 * and a question list. Mode 0 groups the answered questions by grammar label in a vertical list.
 * Any other mode shows a five-column grid whose items reopen the practice screen at the tapped
 * question. The retry button fetches a fresh question set, opens the practice screen with it and
 * closes this one.
 */
package com.belvitia.lelstudent.activity.lep.grammar

import android.graphics.Color
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lcard.GraPraResultAdapter
import com.belvitia.lelstudent.adapter.lcard.GraPraResultTestAdapter
import com.belvitia.lelstudent.entity.learncard.CardPraResult
import com.belvitia.lelstudent.entity.learncard.CardPraResultChild
import com.belvitia.lelstudent.entity.learncard.CardPraResultTestChild
import com.belvitia.lelstudent.entity.learncard.GraAiTestInfo
import com.belvitia.lelstudent.entity.learncard.QuestionOuts
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.common.getTotalStar
import com.belvitia.lelstudent.utils.common.OnPathWayAllStarCallBack
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import java.io.Serializable

/**
 * 语法练习-答题结果
 */
class GraPraResultActivity : BasisActivity() {

    /**
     * Only one of the two adapters is created, chosen by testType, and the other one stays null.
     */
    private var mAdapter : GraPraResultAdapter? = null
    private var mTestAdapter : GraPraResultTestAdapter? = null

    private var labCode = ""
    private var starNum = 0
    /**
     * A value of 0 selects the grouped test layout, its retry label and the five-star row, while
     * any other value selects the grid layout with three stars.
     */
    private var testType = 0

    /**
     * The player is created on first access, which happens either when the star sound plays in
     * setData or during cleanup in onDestroy.
     */
    private val playCheck: AudioPlayCommon by lazy { AudioPlayCommon(mContext) }

    override fun setActivity() {
        labCode = intent.getStringExtra("GraPraResultLabCode").toString()
        testType = intent.getIntExtra("GraPraResultIsType", 0)
        starNum = intent.getIntExtra("GraPraResultStar", 0)

        // setlayoutResID returns -1, so the content view is set here instead, and it must be set
        // before the steps below because they all look up views by id.
        if(testType == 0) setContentView(R.layout.activity_gra_pra_result_test)
        else setContentView(R.layout.activity_gra_pra_result)

        setListener()
        setAdapter()
        getResult()
        getStar()
    }

    private fun setListener() {
        findViewById<TextView>(R.id.tvGraPraResultBtnBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvGraPraResultBtnAgain).setOnClickListener {
            // A retry does not reuse the shown questions; getData requests a new set for the same
            // labCode.
            getData()
        }
    }

    private fun getResult() {
        // Outside mode 0 the outer stars 1 and 5 are hidden, leaving three stars, which matches
        // setData mapping starNum 1 to 3 onto stars 2 to 4.
        findViewById<TextView>(R.id.tvGraPraResultBtnAgain).text = if(testType == 0) getString(R.string.zcyc) else {
            findViewById<ImageView>(R.id.ivGraPraStar1).visibility = View.GONE
            findViewById<ImageView>(R.id.ivGraPraStar5).visibility = View.GONE
            getString(R.string.zlyz)
        }
        showLoading()
        // onRequsetResultUI hides the loading view, a null success body is ignored, and both
        // failure paths only show a message.
        createRequest(this)
            .addParameter("labelCode", labCode)
            .startRequest(lelConsts.GETGRA_PRA_RESULT, "grammarOut", object : lelCommonRequestCallback<CardPraResult>() {
                override fun onRequsetResultUI() { dismissLoading() }

                override fun onSuccess(t: CardPraResult?) {
                    t?.let { setData(it) }
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }
            })
    }

    private fun getStar() {
        // The total star count is fetched separately from the result request, and either one may
        // finish first.
        getTotalStar(this, object : OnPathWayAllStarCallBack{
            override fun onStarNum(num: Int) {
                findViewById<TextView>(R.id.tvGraPraResultStar).text = num.toString()
            }
        })
    }

    private fun setAdapter() {
        if(testType == 0) {
            findViewById<RecyclerView>(R.id.rvGraPraResultList).setVerticalManager(mContext)
            mTestAdapter = GraPraResultTestAdapter(R.layout.gra_pra_result_test_item, labCode)
            findViewById<RecyclerView>(R.id.rvGraPraResultList).adapter = mTestAdapter
        } else {
            findViewById<RecyclerView>(R.id.rvGraPraResultList).setGridManager(mContext, 5)
            mAdapter = GraPraResultAdapter(R.layout.gra_pra_result_item)
            findViewById<RecyclerView>(R.id.rvGraPraResultList).adapter = mAdapter
            // The practice screen receives every grid item with its saved answer and an empty
            // sign, and it opens in mode 2 at the tapped position i.
            mAdapter?.setOnItemClickListener { _, _, i ->
                val list = ArrayList<QuestionOuts>()
                mAdapter?.data?.forEach {
                    list.add(QuestionOuts(labCode, it.labelCode, "", it.questionNum, it.myAnswer))
                }
                LaunchUtil.getInstance(mContext, GrammarPracticeActivity::class.java)
                    .put("GrammarPracticeData", list as Serializable?)
                    .put("GrammarPracticeIsType", 2)
                    .put("GrammarPracticeDataPosition", i)
                    .launch()
            }
        }
    }

    private fun setData(data: CardPraResult) {
        findViewById<TextView>(R.id.tvGraPraResultRate).text = data.currAccuracy.toString().plus("%")
        // If accuracy moves from 65 to 80, the difference is 15 and the screen shows "15%" in
        // green with the up icon. If it moves from 75 to 60, the difference is -15, which is
        // negated to show "15%" in red with the down icon. An equal result shows "0%" in orange.
        val rate = data.currAccuracy - data.lastTimeAccuracy
        findViewById<ImageView>(R.id.ivGraPraResultIcon).setImageResource(when {
            rate > 0 -> {
                findViewById<TextView>(R.id.tvGraPraResultUp).text = rate.toString().plus("%")
                findViewById<TextView>(R.id.tvGraPraResultUp).setTextColor(Color.parseColor("#4ECC5E"))
                R.drawable.gra_pra_up_icon
            }
            rate < 0 -> {
                findViewById<TextView>(R.id.tvGraPraResultUp).text = rate.times(-1).toString().plus("%")
                findViewById<TextView>(R.id.tvGraPraResultUp).setTextColor(Color.parseColor("#FA5A65"))
                R.drawable.gra_pra_down_icon
            }
            else -> {
                findViewById<TextView>(R.id.tvGraPraResultUp).text = rate.toString().plus("%")
                findViewById<TextView>(R.id.tvGraPraResultUp).setTextColor(Color.parseColor("#FFAA00"))
                R.drawable.gra_pra_pi_icon
            }
        })
        if(testType == 0) {
            // Star k is lit and animated when starNum is at least k, so a starNum of 3 lights
            // stars 1 to 3, and a value of 0 or less lights none.
            findViewById<ImageView>(R.id.ivGraPraStar1).isSelected = starNum >= 1
            if(starNum >= 1)  findViewById<ImageView>(R.id.ivGraPraStar1).starAnim()
            findViewById<ImageView>(R.id.ivGraPraStar2).isSelected = starNum >= 2
            if(starNum >= 2)  findViewById<ImageView>(R.id.ivGraPraStar2).starAnim()
            findViewById<ImageView>(R.id.ivGraPraStar3).isSelected = starNum >= 3
            if(starNum >= 3)  findViewById<ImageView>(R.id.ivGraPraStar3).starAnim()
            findViewById<ImageView>(R.id.ivGraPraStar4).isSelected = starNum >= 4
            if(starNum >= 4)  findViewById<ImageView>(R.id.ivGraPraStar4).starAnim()
            findViewById<ImageView>(R.id.ivGraPraStar5).isSelected = starNum >= 5
            if(starNum >= 5)  findViewById<ImageView>(R.id.ivGraPraStar5).starAnim()

            // When there is no question list, the method returns here, so the star sound further
            // down is skipped in this mode.
            if(data.questionOuts == null) return
            val list = ArrayList<CardPraResultTestChild>()
            val grammarList = ArrayList<String>()
            // Each question gets a 1-based position in server order, and that number stays the
            // same after the questions are regrouped below.
            var index = 0
            data.questionOuts?.forEach {
                index += 1
                it.index = index
                // grammarList keeps the labels in first-seen order, so the groups appear in the
                // order in which each label first occurs.
                if(!grammarList.contains(it.labelCode)) grammarList.add(it.labelCode)
            }
            // group the answered questions by grammar label
            grammarList.forEach {
                val child = CardPraResultTestChild()
                child.labelCode = it
                val children = ArrayList<CardPraResultChild>()
                // The whole question list is scanned once per label, and the label names come from
                // the last question that matches.
                data.questionOuts?.forEach { item ->
                    if(item.labelCode == it) {
                        child.labelNameCn = item.labelNameCn
                        child.labelNameEn = item.labelNameEn
                        child.labelNameFt = item.labelNameFt
                        children.add(item)
                    }
                }
                child.cardPraResults = children
                list.add(child)
            }
            mTestAdapter?.setNewData(list)
        } else {
            // The stars are shifted by one, so a starNum of 1 lights star 2 and a starNum of 3 or
            // more lights stars 2 to 4.
            findViewById<ImageView>(R.id.ivGraPraStar2).isSelected = starNum >= 1
            if(starNum >= 1)  findViewById<ImageView>(R.id.ivGraPraStar2).starAnim()
            findViewById<ImageView>(R.id.ivGraPraStar3).isSelected = starNum >= 2
            if(starNum >= 2)  findViewById<ImageView>(R.id.ivGraPraStar3).starAnim()
            findViewById<ImageView>(R.id.ivGraPraStar4).isSelected = starNum >= 3
            if(starNum >= 3)  findViewById<ImageView>(R.id.ivGraPraStar4).starAnim()

            // A null or empty list leaves whatever the grid held before.
            if(data.questionOuts.isNotNullOrEmpty()) {
                var index = 0
                data.questionOuts?.forEach { index += 1;it.index = index }
                mAdapter?.setNewData(data.questionOuts)
            }
        }
        // The sound plays only for two or more stars.
        if(starNum <= 1) return
        playCheck.PlayMedia("get_star_music.mp3", true)
    }

    private fun getData() {
        showLoading()
        createRequest(this)
            .addParameter("labelCode", labCode)
            .startRequest(lelConsts.QUERYGRAMMARSQUE, "grammarOut", object : lelCommonRequestCallback<GraAiTestInfo>() {
                override fun onRequsetResultUI() { dismissLoading() }

                override fun onSuccess(t: GraAiTestInfo?) {
                    t?.let {
                        // In mode 0 the questions of all child groups are flattened into one list,
                        // and the practice screen is launched without a mode extra.
                        if(testType == 0) {
                            val children = it.children
                            val list = ArrayList<QuestionOuts>()
                            children?.forEach {child ->
                                if(child.questionOuts.isNotNullOrEmpty()) child.questionOuts?.forEach { item ->
                                    list.add(QuestionOuts(labCode, item.labelCode, item.sign, item.questionNum))
                                }
                            }
                            LaunchUtil.getInstance(mContext, GrammarPracticeActivity::class.java)
                                .put("GrammarPracticeData", list as Serializable?)
                                .launch()
                        } else {
                            // In other modes only the top-level question list is used, and the
                            // practice screen is launched in mode 1.
                            val questionOuts = it.questionOuts
                            val list = ArrayList<QuestionOuts>()
                            questionOuts?.forEach { item ->
                                list.add(QuestionOuts(labCode, item.labelCode, item.sign, item.questionNum))
                            }
                            LaunchUtil.getInstance(mContext, GrammarPracticeActivity::class.java)
                                .put("GrammarPracticeData", list as Serializable?)
                                .put("GrammarPracticeIsType", 1)
                                .launch()
                        }
                        // Finishing after the launch keeps this result screen out of the back
                        // stack while the new round runs.
                        finish()
                    }
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }
            })
    }

    private fun ImageView.starAnim(isPlayAnim: Boolean = true) {
        // Passing false cancels the current animation only if it has already started.
        if(isPlayAnim) startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.star_scale))
        else if(animation?.hasStarted() == true) animation?.cancel()
    }

    override fun onClick(v: View, vid: Int) { }

    override fun setlayoutResID(): Int { return -1 }

    override fun addLottieLoading(): Boolean { return true }

    override fun onDestroy() {
        super.onDestroy()
        // Stars 1 and 5 are animated only in mode 0, so they are stopped only in that mode.
        if(testType == 0) {
            findViewById<ImageView>(R.id.ivGraPraStar1).starAnim(false)
            findViewById<ImageView>(R.id.ivGraPraStar5).starAnim(false)
        }
        findViewById<ImageView>(R.id.ivGraPraStar2).starAnim(false)
        findViewById<ImageView>(R.id.ivGraPraStar3).starAnim(false)
        findViewById<ImageView>(R.id.ivGraPraStar4).starAnim(false)

        // Accessing playCheck here creates the player if the star sound never played.
        playCheck?.DestroyUtils()
    }
}
