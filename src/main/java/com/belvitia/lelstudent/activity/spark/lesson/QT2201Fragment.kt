/*
 * Shows one fill-in-the-blank practice question and records the learner's per-blank results. The
 * question comes from the "FragmentData" argument in onCreate; initView runs once the activity
 * exists. It shows an optional image, locates the blanks in the processed question text and hands
 * the text, blank ranges and expected answers to SparkFillBlankView, registering itself as that
 * view's callback. It also builds a fresh WorkQuestionDetail in the inherited detail field. The
 * view's result callback writes each blank's outcome into that record by position.
 */
package com.belvitia.lelstudent.activity.spark.lesson

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.SparkPraticeActivity
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail
import com.belvitia.lelstudent.fragment.lessonfragment.BaseFragment
import com.belvitia.lelstudent.fragment.lessonfragment.fillblank.AnswerRange
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.view.spark.SparkFillBlankView
import java.util.regex.Pattern

//随堂练习2201（填空题）
class QT2201Fragment : BaseFragment(), SparkFillBlankView.FillblananswerInter {
    /**
     * Expected answers from completionVo; stays null when completionVo is absent, and its size
     * sets how many result slots listResult gets.
     */
    private var list: List<String>? = null
    private var qt: Question? = null
    private var context: SparkPraticeActivity? = null
    /**
     * Set on becoming visible and cleared on the next hide; read only to decide whether to log the
     * end message.
     */
    private var hasStarted: Boolean = false
    private var url: String = ""

    override fun getNewAnser(isMyAnswe: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            qt = requireArguments().getSerializable("FragmentData") as Question?
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qt2201_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Kept so result() can show its error toast.
        context = activity as SparkPraticeActivity?
        setListener()
        initView()
    }

    private fun initView() {
        if (qt != null) {
            // Every initView call replaces detail, discarding any results recorded before.
            detail = WorkQuestionDetail()
            val text = qt!!.questionText
            url = qt!!.imageUrl
            if (!TextUtils.isEmpty(url)) {
                requireView().findViewById<ImageView>(R.id.ivQTFillBlankImageShow).visibility = View.VISIBLE
                Glide.with(mContext!!).load(qt!!.imageUrl).fitCenter().into(requireView().findViewById(R.id.ivQTFillBlankImageShow))
            } else {
                requireView().findViewById<ImageView>(R.id.ivQTFillBlankImageShow).visibility = View.GONE
            }
            val completionVo = qt!!.completionVo
            if (completionVo != null) {
                list = completionVo.answerList
            }
            // Blanks are searched in the processed string s, not the raw text, so the ranges index
            // into the same string the view receives.
            val s = FragmentChoseUtils.ReplaceStringsSpark(text)
            // This local list holds blank ranges and shadows the answer field, which is reached as
            // this.list below.
            val list = ArrayList<AnswerRange>()
            // each blank is a run of ten underscores
            val matcher = Pattern.compile("__________").matcher(s)
            while (matcher.find()) {
                val answerRange = AnswerRange()
                answerRange.start = matcher.start()
                // End is exclusive: a blank found at index 5 gives range 5 to 15; twenty
                // underscores in a row count as two blanks.
                answerRange.end = matcher.start() + 10
                list.add(answerRange)
            }
            requireView().findViewById<SparkFillBlankView>(R.id.fbv_content).setData(s, list, this.list)
            requireView().findViewById<SparkFillBlankView>(R.id.fbv_content).setFillblananswerInter(this)

            detail!!.questionNum = qt!!.questionNum
            detail!!.questionTitle = qt!!.questionTitle
            detail!!.questionType = qt!!.questionType
            detail!!.listResult = ArrayList()
            // One -1 slot per expected answer, so result() can overwrite by blank position; with
            // no answer list the result list stays empty.
            this.list?.let {
                for (answer in it) {
                    detail!!.listResult.add(-1)
                }
            }
            detail!!.wrongAnswer = "-1"
            detail!!.score = -1
            detail!!.rightAnswerList = completionVo?.answerList
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.e("TAG----", "setUserVisibleHint $isVisibleToUser")
        if (isVisibleToUser) {
            hasStarted = true
            LogUtil.e("TAG----", "开始界面")
            if (qt == null) return
        } else {
            if (hasStarted) {
                hasStarted = false
                LogUtil.e("TAG----", "结束界面")
            }
        }
    }

    /**
     * subResult -2 only shows the error toast and leaves listResult untouched; any other value is
     * stored at position, which must be below the number of expected answers.
     */
    override fun result(subResult: Int, position: Int) {
        if (subResult == -2) {
            ToastUtils.showShort(context, context?.getString(R.string.msg_error_question))
            return
        }

        detail!!.listResult[position] = subResult

    }

    private fun setListener() {

    }
}
