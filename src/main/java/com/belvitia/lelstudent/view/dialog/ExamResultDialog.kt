/*
 * Shows a full-screen result card for a finished exam, filled from examInfo, with three buttons
 * that each dismiss the popup and report a code to the optional callback. setResultInfo runs once
 * in onCreate and fills the accuracy, title, time, star count, an optional grade label and a
 * per-skill list shown by ResultAdapter. The "check" button fetches the stored answers through
 * getAnswerInfo and opens ThirdLessonActivity in review mode. The "try again" button reopens it
 * directly with the original question list. typeExam picks between the two exam modes in each of
 * these paths.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.exam.ExamCertLeftChild
import com.belvitia.lelstudent.entity.lellearn.ExamResultSkill
import com.belvitia.lelstudent.entity.lep.ExamResultInfo
import com.belvitia.lelstudent.entity.lep.ExamResultInfoChild
import com.belvitia.lelstudent.fragment.thirdlesson.ThirdLessonActivity
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.textview.StrokeTextView
import com.lxj.xpopup.impl.FullScreenPopupView
import java.io.Serializable

/**
 * typeExam is only compared against 0 and 1, and callback receives 0 for back, 1 for try again and
 * 2 for check.
 */
class ExamResultDialog constructor(context: Context,
                                   val examInfo: ExamCertLeftChild,
                                   private val questionInfo: ArrayList<ExamCertLeftChild>,
                                   val typeExam: Int = 0,
                                   val callback: ExamResultDialog.OnExamResultDialogCallback? = null) : FullScreenPopupView(context) {

    /**
     * Set just before getAnswerInfo runs, which sends it as a request parameter; it stays empty if
     * the check button finds no questions.
     */
    private var evaluatingId = ""

    override fun onCreate() {
        super.onCreate()
        setResultInfo()
        // Back only closes the popup and reports code 0.
        findViewById<ImageView>(R.id.ivResultBack).setOnClickListener {
            dismiss()
            callback?.examResultDialogCallback(0)
        }
        // The popup is dismissed before the request starts, so the loading indicator and any later
        // activity belong to the host context.
        findViewById<LinearLayout>(R.id.llResultCheck).setOnClickListener {
            dismiss()
            if (isNotNullOrEmpty(questionInfo)) {
                // With typeExam 1 the id comes from the exam itself; otherwise it comes from the
                // first question, which is why the list must be non-empty first.
                evaluatingId = if (typeExam == 1) examInfo.evaluatingId else questionInfo[0].evaluatingId
                getAnswerInfo()
            }
            // Code 2 is reported right away, before the request below has finished and even when
            // no request was sent.
            callback?.examResultDialogCallback(2)
        }
        // The original questions are passed straight back to ThirdLessonActivity under the same
        // typeExam, and no answer data is included.
        findViewById<LinearLayout>(R.id.llResultTryAgain).setOnClickListener {
            dismiss()
            LaunchUtil.getInstance(context, ThirdLessonActivity::class.java)
                    .put("into_type", typeExam)
                    .put("questionNumList", questionInfo as Serializable?)
                    .launch()
            callback?.examResultDialogCallback(1)
        }
    }

    /**
     * Sends the request type as 6 when typeExam is 0 and as 7 otherwise. On success it opens
     * ThirdLessonActivity with into_check_type 1 so the returned answers are shown for review.
     */
    private fun getAnswerInfo() {
        // Loading is shown only when the context is a BasisActivity, and onRequsetResultUI hides
        // it under the same check.
        if (context is BasisActivity) (context as BasisActivity).showLoading()
        context.createRequest().addParameters("evaluatingId", evaluatingId,
                "type", if (typeExam == 0) 6 else 7)
                .startRequest(lelConsts.GET_WARMUPTEST, "", object : lelCommonRequestCallback<ExamResultInfo>() {
                    override fun onRequsetResultUI() {
                        val ctx: Context? = context
                        if (ctx is BasisActivity) ctx.dismissLoading()
                    }

                    override fun onSuccess(t: ExamResultInfo?) {
                        var resultData:List<ExamResultInfoChild>? = null
                        // A null list leaves resultData null, and then nothing is launched.
                        if (t?.list != null) {
                            resultData = ArrayList<ExamResultInfoChild>()
                            // In mode 0 only the first entry whose questionNum matches examInfo's
                            // is kept. If none matches, the list stays empty but the review screen
                            // still opens.
                            if (typeExam == 0) {
                                for ((index, obj) in t.list!!.withIndex()) {
                                    if (obj.questionNum == examInfo.questionNum) {
                                        t.list?.get(index)?.let { resultData.add(it) }
                                        break
                                    }
                                }
                            } else resultData.addAll(t.list!!)
                        }

                        // Each result entry is turned into a question item that the review screen
                        // reads: the title is blank, questionNum is converted to text, and
                        // accuracy and star are copied.
                        val questionList = java.util.ArrayList<ExamCertLeftChild>();
                        if (resultData!=null){
                            for(it: ExamResultInfoChild in resultData){
                                var data = ExamCertLeftChild()
                                data.title = ""
                                data.questionNum = it.questionNum.toString()
                                data.accuracy = it.accuracy
                                data.star = it.star
                                // The response's single finishTime is written to both time fields
                                // of every item; when it is null, the defaults are kept.
                                if(t!!.finishTime!=null){
                                    data.totalTime = t!!.finishTime!!
                                    data.finishTime = t!!.finishTime!!
                                }
                                questionList.add(data)
                            }
                        }
                        if (resultData!=null) {
                            LaunchUtil.getInstance(context, ThirdLessonActivity::class.java)
                                    .put("into_type", typeExam)
                                    .put("questionNumList", questionList as Serializable?)
                                    .put("into_check_type", 1)
                                    .put("into_check_data", resultData as Serializable)
                                    .launch()
                        }
                    }

                    override fun onFailures(e: Exception?) {
                        ToastUtils.showShort(context, "请求超时")
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(context, msg)
                    }
                })
    }

    /**
     * Accuracy is assumed to be integer text for the grade label, for example "72" falls in
     * 70..84.
     */
    private fun setResultInfo() {
        findViewById<TextView>(R.id.tvResultAcc).text = examInfo.accuracy
        findViewById<TextView>(R.id.tvResultTitle).text = examInfo.title
        // A totalTime of 0 means no total was recorded, so finishTime is shown instead.
        StringTUtils.setGameResult(if (examInfo.totalTime == 0) examInfo.finishTime else examInfo.totalTime, findViewById(R.id.tvResultTime))
        findViewById<TextView>(R.id.tvResultStar).text = examInfo.star.toString()
        // Each map entry becomes one list row with the percent sign added to the value, so the
        // entry ("listening", 80) shows as "80%".
        var skillList = ArrayList<ExamResultSkill>()
        examInfo.map?.forEach {
            val smaple = ExamResultSkill()
            smaple.skillName = it.key
            smaple.skillAcc = it.value.toString() + "%"
            skillList.add(smaple)
        }
        // The grade label appears only in mode 1 with a non-empty accuracy; in every other case it
        // is hidden. Any value outside 0..84, including values over 100, gets the last label.
        if (typeExam == 1) {
            if (isNotNullOrEmpty(examInfo.accuracy)) {
                when (examInfo.accuracy!!.toInt()) {
                    in 0..49 -> {
                        findViewById<StrokeTextView>(R.id.stvIntra).text = context.getString(R.string.canyu1)
                    }
                    in 50..69 -> {
                        findViewById<StrokeTextView>(R.id.stvIntra).text = context.getString(R.string.pass)
                    }
                    in 70..84 -> {
                        findViewById<StrokeTextView>(R.id.stvIntra).text = context.getString(R.string.lianghao)
                    } else -> {
                    findViewById<StrokeTextView>(R.id.stvIntra).text = context.getString(R.string.youxiu)
                }
                }
            } else findViewById<StrokeTextView>(R.id.stvIntra).visibility = View.GONE
        } else findViewById<StrokeTextView>(R.id.stvIntra).visibility = View.GONE
        setResultAdapter(skillList)
    }

    /**
     * Every call builds a new adapter and layout manager, so the list shows exactly the rows
     * passed in.
     */
    private fun setResultAdapter(list: ArrayList<ExamResultSkill>) {
        findViewById<RecyclerView>(R.id.rvResultList).layoutManager = LinearLayoutManager(context)
        val adapter = ResultAdapter()
        findViewById<RecyclerView>(R.id.rvResultList).adapter = adapter
        adapter.setNewData(list)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_exam_result
    }

    /**
     * A null item sets both text views to null and leaves them blank.
     */
    private class ResultAdapter : BaseQuickAdapter<ExamResultSkill, BaseViewHolder>(R.layout.exam_result_item) {
        override fun convert(helper: BaseViewHolder, item: ExamResultSkill?) {
            helper.setText(R.id.tvItemSkill, item?.skillName)
                    .setText(R.id.tvItemSkillAcc, item?.skillAcc)
        }
    }

    interface OnExamResultDialogCallback {
        fun examResultDialogCallback(btnType: Int = 0)
    }
}
