/*
 * Runs one grammar practice session: it takes the questions passed in the intent, fetches their
 * full data from the server by question number, and shows one page per question in a pager that
 * the user moves through only with the previous and next buttons. A page is built only for
 * questions whose template has a matching fragment type. Three parallel lists (questions,
 * fragments and passed-in indexes) are rebuilt together, so one position refers to the same
 * question in all three. On submit, each fragment's first answer is stamped with its source
 * question's labelCode and sign and scored for accuracy and stars, then uploaded. On success the
 * activity opens the result screen and closes. With testType 2 the earlier answers are shown as
 * already checked, and submit or back simply closes the screen.
 */
package com.belvitia.lelstudent.activity.lep.grammar

import android.os.SystemClock
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.grammar.fragment.BasisGraPraFragment
import com.belvitia.lelstudent.activity.lep.grammar.fragment.QTGra5002Fragment
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.fragmentAdapter
import com.belvitia.lelstudent.entity.learncard.QuestionOuts
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.QTGraInterface
import com.belvitia.lelstudent.event.GraPraEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.utils.getStarByScoreGra5
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.LearnCardTipDialog
import com.lxj.xpopup.XPopup

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_grammar_practice.*

import org.json.JSONObject

/**
 * 描述：Grammar练习页面
 */
class GrammarPracticeActivity : BasisActivity() {

    var testType: Int = 0   // 练习类型，2 为查看历史练习记录

    private var listQuestion: ArrayList<QuestionOuts>? = null // 页面传入的题目
    /**
     * Holds the first QTGraInterface answer of every fragment that has one; it is rebuilt on each
     * submit and sent as "questions".
     */
    private var answerList: ArrayList<QTGraInterface>? = null

    /**
     * Starting page index, used only when testType is 2; other types always start at the first
     * page.
     */
    private var position: Int = 0
    private val questionsList: ArrayList<Question> = ArrayList()
    private val questionOutIndexList: ArrayList<Int> = ArrayList() // 每个 Fragment 对应的传入题目下标
    var fragmentList = arrayListOf<BasisGraPraFragment>()   //  当前所有题目的 Fragment 集合

    override fun addLottieLoading(): Boolean = true

    /**
     * Nothing is loaded unless the "GrammarPracticeData" extra is present, in which case the pager
     * stays empty.
     */
    override fun setActivity() {
        setListener()
        if (intent.getSerializableExtra("GrammarPracticeData")!=null){
            testType = intent.getIntExtra("GrammarPracticeIsType",0)
            position = intent.getIntExtra("GrammarPracticeDataPosition",0)
            listQuestion = intent.getSerializableExtra("GrammarPracticeData") as ArrayList<QuestionOuts>
            val dataStr = ArrayList<String>()
            // Question numbers are requested in the same order as the passed-in list, and later
            // steps read listQuestion by this order.
            listQuestion?.forEach {
                dataStr.add(it.questionNum)
            }
            answerList= ArrayList()
            getQuestion(dataStr)
        }
    }

    override fun setlayoutResID(): Int = R.layout.activity_grammar_practice

    private fun setListener(){
        ivGraPraBack.setOnClickListener{
            // Viewing history closes at once; any other type asks for confirmation first.
            if (testType==2){
                finish()
            }else{
                XPopup.Builder(mContext)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false) // 点击外部不可以消失
                    .asCustom(LearnCardTipDialog(mContext ,
                        getString(R.string.xianzaituichujilu),
                        getString(R.string.jixu),
                        getString(R.string.tuichu),
                        object : LearnCardTipDialog.LearnCardListener {
                            override fun onLearnCardCallBack(isConfirm: Boolean) {
                                // Only a false callback closes the screen; true leaves the
                                // practice running.
                                if (!isConfirm) finish()
                            }
                        })).show()
            }
        }

        ivGraPraLast.setOnClickListener{
            // changePage ignores out-of-range indexes, so no bounds check is needed on the first
            // or last page.
            changePage(nvpGraPraContain.currentItem - 1)
        }

        ivGraPraNext.setOnClickListener{
            changePage(nvpGraPraContain.currentItem + 1)
        }


        ivGraPraSubmit.setOnClickListener{
            if (testType==2){
                finish()
            }else{
                uploadResult()
            }
        }

        tvGraPraCheck.setOnClickListener {
            // The pager index matches fragmentList because the adapter is built from that same
            // list.
            val fragment=fragmentList[nvpGraPraContain.currentItem]
            fragment.checkPractice(object:
                BasisGraPraFragment.GraPracticeCheckListener{
                override fun onCheckResult(result: Int) {
                    tvGraPraCheck.visibility = View.GONE
                    if (fragment is QTGra5002Fragment){ //  5002 题型：隐藏顶部布局并恢复底部按钮
                        fragment.hideTopIfVisible()
                        setBtnGone(true)
                    }
                }
            })
        }

    }

    /**
    描述：获取题目
     */
    private fun getQuestion(questionNumList:ArrayList<String>){
        // Paired with dismissLoading in onRequsetResultUI, which runs for success and failure
        // alike.
        showLoading()
        createRequest(this)
            .addParameter("questionNumbers", questionNumList)
            .startRequest(lelConsts.GETAIQUESTIONS, "", object :
                lelCommonRequestCallback<String>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }
                override fun onSuccess(result: String?) {
                    // A null body is ignored and no pages are built.
                    result?.let { commonFragmentCreate(it) }
                }

                override fun onFailures(error: Exception?) {
                    ToastUtils.showShort(mContext, "请求超时")
                }

                override fun onError(result: String?) {
                    StringTUtils.requestBackLogShow(mContext, result)
                }

            })
    }
    /*** 根据接口返回参数创建题目*/
    private fun commonFragmentCreate(result: String) {
        if (!TextUtils.isEmpty(result)) {
            // When isResultSuess returns true, only a data-error toast is shown and no pages are
            // built.
            if (AppUtils.isResultSuess(result)) {
                ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
                return
            }
            val questionOutList = JSONObject(result).getJSONArray("QuestionOutList")
            val length = questionOutList.length()
            // The three parallel lists are cleared together so their indexes stay aligned on a
            // reload.
            if (questionsList.isNotEmpty()) questionsList.clear()
            if (fragmentList.size != 0) fragmentList.clear()
            questionOutIndexList.clear()
            for (i in 0 until length) {
                val questionJSONObj = questionOutList.getJSONObject(i)
                val question = Gson().fromJson(
                    questionJSONObj.toString(),
                    Question::class.java
                )
                question.setIsCheckType(testType)
                // In history mode the saved answer is taken from listQuestion by the response
                // index i, so the response order is expected to match the passed-in order.
                if (testType==2 && listQuestion.isNotNullOrEmpty()){
                    if (i<listQuestion!!.size){
                        question.myPraAnswer = listQuestion!![i].myAnswer
                        question.isChecked = true
                    }
                }
                // Questions with no fragment for their template are dropped. questionOutIndexList
                // keeps the original index: if response item 1 is dropped, fragment 1 maps to
                // passed-in question 2.
                FragmentChoseUtils.getGraFragment(question.questionTemplate)?.let {
                    fragmentList.add(it)
                    questionsList.add(question)
                    questionOutIndexList.add(i)
                }
            }
            setViewShow()
        }
    }

    private fun setViewShow() {
        if (questionsList.size != 0) {
            val adapter =
                fragmentAdapter(supportFragmentManager, fragmentList, questionsList)
            // Keeps every page alive, so uploadResult can read each fragment's answers even if it
            // was never near the current page.
            nvpGraPraContain.offscreenPageLimit = fragmentList.size - 1
            nvpGraPraContain.setNoScroll(true)  // 设置Viewpager 不滚动
            nvpGraPraContain.adapter = adapter
            // 查看历史记录时定位到传入的题目，其他情况都从第一题开始
            val currentPosition = if (testType==2) position else 0
            changePage(currentPosition)
            // The timer restarts from zero each time pages are built.
            ctGraPraTime.base = SystemClock.elapsedRealtime()//计时器清零
            ctGraPraTime.start()
        } else {
            ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
            finish()
        }
    }

    /**
     * Last appears only when showing and past the first page. Next follows isShow alone, even on
     * the last page.
     */
    fun setBtnGone(isShow:Boolean=true){
        ivGraPraLast.visibility = if(isShow && nvpGraPraContain.currentItem>0) View.VISIBLE else View.GONE
        ivGraPraNext.visibility = if (isShow) View.VISIBLE else View.GONE

    }

    /**
     * 描述：切换到指定题目
     */
    fun changePage(index: Int) {
        // For example, index -1 or index == size returns with no change at all.
        if (index < 0 || index >= questionsList.size) {
            return
        }

        nvpGraPraContain.currentItem = index

        ivGraPraLast.visibility =
            if (index == 0) View.GONE else View.VISIBLE

        val question: Question = questionsList[index]
        // 仅 testType 为 1 且该题未检查时显示 Check 按钮
        tvGraPraCheck.visibility = if (testType==1 && !question.isChecked) View.VISIBLE else View.GONE

        // The last page swaps Next for Submit, so the upload can only start from there.
        if (index == questionsList.size - 1) {
            ivGraPraNext.visibility = View.GONE
            ivGraPraSubmit.visibility = View.VISIBLE
        } else {
            ivGraPraSubmit.visibility = View.GONE
            ivGraPraNext.visibility = View.VISIBLE
        }

        // Uses the English or the other localized title when the app is in that language and the
        // title is not empty; otherwise it uses questionTitle.
        tvGraPraName.text =
            if (languageEn(this)) {
                if (question.questionTitleEn.isNotNullOrEmpty()) question.questionTitleEn else question.questionTitle
            } else if (languageFt(this)) {
                if (question.questionTitleFt.isNotNullOrEmpty()) question.questionTitleFt else question.questionTitle
            } else {
                question.questionTitle
            }
        tvGraPraProgress.text = "${(index + 1)}" + " / " + questionsList.size

        // For example, page index 2 of 8 gives 3 / 8 * 100 = 37.5, which truncates to 37.
        val progress = ((index + 1).toDouble() / questionsList.size * 100).toInt()
        pbGraPraProgress.progress = progress
    }

    /**
     * 上传接口
     */
    private fun uploadResult(){
        // Clearing first keeps a repeated submit from sending the same answers twice.
        if (answerList!!.size != 0){ answerList!!.clear()}
        var correct = 0
        // Takes the lastLabelCode of the first fragment with answers; later fragments do not
        // replace it.
        var lastLabelCode=""
        fragmentList.forEachIndexed { index, praGraBasisFragment ->
            val list = praGraBasisFragment.detail.qtTotalList
            if (list.size != 0) {
                // Maps the fragment index back to the passed-in question through
                // questionOutIndexList, not by fragment position.
                val out = listQuestion?.get(questionOutIndexList[index])
                val detail = (list[0]) as QTGraInterface
                out?.let {
                    if (lastLabelCode.isEmpty()){
                        lastLabelCode = it.lastLabelCode
                    }
                    detail.labelCode=it.labelCode
                    detail.sign=it.sign
                }
                // Only answerStatus 1 counts as correct.
                if (detail.answerStatus==1) correct++
                answerList!!.add((list[0]) as QTGraInterface)
            }
        }
        // For example, 7 correct of 9 answers gives 77.7, which truncates to 77. With no answers,
        // 0 / 0 is NaN, which toInt turns into 0.
        val accuracy = (correct.toDouble()/answerList!!.size * 100).toInt()   // 正确率

        // The stars come from the truncated accuracy percentage.
        val star = getStarByScoreGra5(accuracy)   // 星级

        showLoading()
        createRequest(this)
            .addParameters(
                "accuracy", accuracy,
                "labelCode", lastLabelCode,
                "starsNum", star,
                "questions", this.answerList)
            .startRequest(lelConsts.ADDGRA_PRA_TEST, "", object :
                com.belvitia.lelstudent.request.lelCommonRequestCallback<String>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(result: String?) {
                    // The event is posted before the result screen opens and this screen finishes.
                    eventBusPost(this@GrammarPracticeActivity, GraPraEvent())
                    // The result screen gets the star count, the label code and the practice type.
                    LaunchUtil.getInstance(mContext, GraPraResultActivity::class.java).put("GraPraResultStar",star).put("GraPraResultLabCode", lastLabelCode).put("GraPraResultIsType",testType).launch()
                    finish()
                }

                override fun onFailures(error: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(result: String?) {
                    StringTUtils.requestBackLogShow(mContext, result)
                }
            })
    }

    /**
     * Clicks are handled by the listeners set in setListener, so this override does nothing.
     */
    override fun onClick(v: View, vid: Int) {
    }

}
