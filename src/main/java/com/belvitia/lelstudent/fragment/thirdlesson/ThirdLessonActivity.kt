/*
 * Runs a paged question session: it reads the question list and optional result data from the
 * launching intent, fetches the full questions by number, builds one fragment per supported
 * question template and shows them in a pager that the user moves through only with the previous
 * and next buttons. questionsList and fragmentList are filled together and stay index-aligned, and
 * changePage reads them to set button visibility, the tip and listening texts and the page
 * counter. Submitting or saving takes the first answer object from each fragment, computes
 * accuracy, stars and elapsed time, and uploads them. It then shows a result dialog or closes, and
 * posts the result through eventBusPost. A chronometer counts elapsed time unless typeCheck is 1
 * or 2, where a stored finish time is shown instead.
 */
package com.belvitia.lelstudent.fragment.thirdlesson

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.PdfLoadLanActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.fragmentAdapter
import com.belvitia.lelstudent.entity.exam.ExamCertLeftChild
import com.belvitia.lelstudent.entity.lep.ExamResultInfoChild
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.QTThirdInterface
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.singleclick.setOnSingleClickListener
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.view.dialog.ExamResultDialog
import com.belvitia.lelstudent.view.dialog.LepComText1Dialog
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_third_lesson.*

import org.json.JSONException
import org.json.JSONObject

class ThirdLessonActivity : BasisActivity() {
    /**
     * 0 selects the single-result path in upLoadResult (accuracy taken from the first answer,
     * upload type 6); any other value sums scores over all answers, computes one accuracy per
     * ptNum tag and uploads type 7.
     */
    private var type = 0
    /**
     * Maps a ptNum tag to its accuracy string; rebuilt on each upload and sent as dataJson only
     * when type is non-zero.
     */
    private var map: HashMap<String, String>? = null

    /**
     * Values 0 and 3 allow submitting and run the chronometer; 1 and 2 show the listening and
     * answer buttons and a fixed finish time instead.
     */
    private var typeCheck = 0
    /**
     * Elapsed whole seconds since the chronometer base, computed at upload time.
     */
    private var totalTime = 0

    /**
     * Index i here is paired with index i of answerList when per-tag accuracy is computed, so both
     * must keep the same order.
     */
    private var questionInfo: ArrayList<ExamCertLeftChild>? = null
    private val questionsList: ArrayList<Question> = ArrayList()
    private val fragmentList: ArrayList<BasisQThirdFragment<QTThirdInterface>> =
        ArrayList()
    private var questionExamResult: ArrayList<ExamResultInfoChild>? = null
    /**
     * Holds one answer object per fragment, rebuilt on every upload.
     */
    private var answerList = ArrayList<QTThirdInterface>()
    private var evaluatingId = ""
    private var title: String = ""
    /**
     * Distinct ptNum values of the questions, only set when type is non-zero; for ptNums A, B, A
     * it holds A, B.
     */
    private var tagListRepeat: List<String>? = null
    /**
     * Listening text and tip text of the most recently shown page that had them; the buttons that
     * open them are hidden on pages without them.
     */
    private var voiceText: String = ""
    private var topTips: String = ""


    override fun setActivity() {
        setListener()
        type=intent.getIntExtra("into_type",0)
        typeCheck=intent.getIntExtra("into_check_type",0)

        // A missing or differently typed extra leaves questionExamResult null, so no result data
        // is attached to the questions.
        try {
            questionExamResult=intent.getSerializableExtra("into_check_data") as? ArrayList<ExamResultInfoChild>
        }catch (e:Exception){

        }

        val serializableExtra = intent.getSerializableExtra("questionNumList")
        val questionlistNum = serializableExtra as ArrayList<ExamCertLeftChild>
        if (questionlistNum != null) {
            questionInfo = questionlistNum
            val questionNumList: ArrayList<String> = ArrayList()
            val ptNumList: ArrayList<String> = ArrayList()
            // evaluatingId and title come from the first entry whose evaluatingId is non-empty;
            // later entries only add their ptNum and questionNum.
            questionInfo?.forEach {
                if (evaluatingId.isEmpty()){
                    evaluatingId = it.evaluatingId
                    title = it.title.toString()
                }
                ptNumList.add(it.ptNum)
                questionNumList.add(it.questionNum)
            }
            if(type!=0){
                tagListRepeat = ptNumList.distinct()
            }

            // Fragments are created only after this request returns; until then the pager has no
            // adapter.
            getQuestionByNumbs(questionNumList)

            // Initial state only; changePage later decides per page whether the listening and
            // answer buttons stay visible when typeCheck is 1 or 2.
            if (typeCheck==0||typeCheck==3){
                ivThirdLesVoice.visibility = View.GONE
                ivThirdLesAnswer.visibility = View.GONE
            }else{
                ivThirdLesVoice.visibility = View.VISIBLE
                ivThirdLesAnswer.visibility = View.VISIBLE
            }

            val getCheckPermission = GetCheckPermission()
            getCheckPermission.checkPermission(mActivity as AppCompatActivity,false,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA)
        }
    }

    private fun setListener() {
        // The submit button ignores repeated taps within 500 ms, so one tap opens a single
        // confirmation dialog.
        tvThirdSubmit.setOnSingleClickListener(this,500)
        ivThirdLesLast.setOnClickListener(this)
        ivThirdLesNext.setOnClickListener(this)
        ivThirdLesBack.setOnClickListener(this)
        ivThirdLesVoice.setOnClickListener(this)
        ivThirdLesAnswer.setOnClickListener(this)
        ivThirdLesTips.setOnClickListener(this)
    }


    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivThirdLesTips -> {
                // The tip and listening buttons both open the same PDF screen, differing only in
                // which stored text is passed as the URL data.
                val intent=Intent(mContext,PdfLoadLanActivity::class.java)
                intent.putExtra("PDFLoadUrlData",topTips)
                intent.putExtra("PDFLoadFileResourcesName","third_lesson/")
                intent.putExtra("PDFLoadIntoType",1)
                startActivity(intent)
            }

            R.id.ivThirdLesVoice -> {
                val intent=Intent(mContext,PdfLoadLanActivity::class.java)
                intent.putExtra("PDFLoadUrlData",voiceText)
                intent.putExtra("PDFLoadFileResourcesName","third_lesson/")
                intent.putExtra("PDFLoadIntoType",1)
                startActivity(intent)
            }

            R.id.ivThirdLesAnswer -> {
                // The button's selected flag records which answer set is shown; each tap flips it
                // and tells every fragment to show the user's answers (true) or the reference
                // answers (false).
                if (ivThirdLesAnswer.isSelected){
                    ivThirdLesAnswer.isSelected=false
                    fragmentList.forEach {
                        //我的
                        it.setMyOrTrueAnswer(true)
                    }

                }else{
                    ivThirdLesAnswer.isSelected=true
                    fragmentList.forEach {
                        //参考
                        it.setMyOrTrueAnswer(false)
                    }
                }

            }

            R.id.ivThirdLesNext -> {
                // changePage ignores indices outside the question list, so Next on the last page
                // and Last on the first page do nothing.
                changePage(nvpThirdLesContain.currentItem+1)
            }

            R.id.ivThirdLesLast -> {
                changePage(nvpThirdLesContain.currentItem-1)
            }

            R.id.ivThirdLesBack -> {
                onBackPressed()
            }

            R.id.tvThirdSubmit->{
                XPopup.Builder(mContext).asCustom(
                    LepComTextDialog(
                        mContext,
                        object : LepComTextDialog.OnLepComTextDialogCallback {
                            override fun lepComTextDialogCallback(comfirm: Boolean) {
                                // The upload runs only when the dialog callback reports false.
                                if (!comfirm){
                                    upLoadResult()
                                }
                            }

                        },getString(R.string.submitanswer), getString(R.string.cancel), getString(R.string.submitlesson)
                )
                ).show()
            }

        }
    }


    private fun getQuestionByNumbs(questionNumList: ArrayList<String>) {
        // The loading view shown here is dismissed in onRequsetResultUI; a null response body
        // creates no fragments.
        showLoading()
        createRequest()
            .addParameter("questionNumbers", questionNumList)
            .startRequest(
                lelConsts.GETALLBOOKWORKINFOS, "",
                object : lelCommonRequestCallback<String>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: String?) {
                        if (t != null) {
                            commonFragmentCreate(t)
                        }
                    }

                    override fun onFailures(e: Exception) {
                        ToastUtils.showShort(mContext,"请求超时")
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext,msg)
                    }
                })
    }

    @Throws(JSONException::class)
    private fun commonFragmentCreate(result: String?) {
        // An empty result does nothing, leaving the screen without pages.
        if (!TextUtils.isEmpty(result)) {
            // When AppUtils.isResultSuess reports true for the result, an error toast is shown and
            // no pages are built.
            if (AppUtils.isResultSuess(result)) {
                ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
                return
            }
            val jsonObject = JSONObject(result)
            val jsonArray = jsonObject.getJSONArray("QuestionOutList")
            val jsonArrayLength = jsonArray.length()
            // Both lists are cleared together so a repeated response cannot leave them with
            // different lengths.
            if (questionsList.isNotEmpty()){
                questionsList.clear()
            }
            if (fragmentList.size!=0){
                fragmentList.clear()
            }
            for (i in 0 until jsonArrayLength) {
                val jsonObject1 = jsonArray.getJSONObject(i)
                val question = Gson().fromJson(jsonObject1.toString(), Question::class.java)
                question.typeTest=type
                question.isCheckType=typeCheck
                // Result data is attached by position only when its count equals the number of
                // returned questions; for 3 questions and 2 results none is attached.
                if (questionExamResult!=null&&jsonArrayLength==questionExamResult?.size){
                    question.examResultInfo=questionExamResult!![i]
                }
                val fragment = FragmentChoseUtils.getThirdLesFragment<QTThirdInterface>(question.questionTemplate)
                // A question whose template has no matching fragment is dropped from both lists,
                // keeping fragment i paired with question i.
                if (fragment != null) {
                    fragmentList.add(fragment)
                    questionsList.add(question)
                }
            }
            setViewShow()
        }
    }

    private fun setViewShow() {
        if (questionsList.size!=0){
            //创建适配器
            val adapter = fragmentAdapter(
                supportFragmentManager, fragmentList,questionsList
            )
            // Keeps every page's fragment alive while moving between pages; upLoadResult later
            // reads each fragment's detail.
            nvpThirdLesContain.offscreenPageLimit=fragmentList.size-1
            nvpThirdLesContain.setNoScroll(true)
            nvpThirdLesContain.adapter=adapter
            // Runs the per-page setup for the first page, which also hides the Last button.
            changePage(0)
            if(typeCheck==1||typeCheck==2){
                // With typeCheck 1 or 2 the chronometer never starts; the first entry's finishTime
                // is rendered as fixed text.
                if (questionInfo.isNotNullOrEmpty()&&questionInfo?.get(0)?.finishTime!=null){
                    val finishTime=questionInfo?.get(0)?.finishTime
                    if (finishTime!=null){
                        StringTUtils.setGameResult(finishTime,tvTime)
                    }

                }
                ctThirdLesTime.visibility= View.GONE
                tvTime.visibility= View.VISIBLE
            }else{
                if(typeCheck==3){
                    if (questionInfo.isNotNullOrEmpty()){
                        val finishTime=questionInfo?.get(0)?.finishTime
                        if (finishTime!=null){
                            if (finishTime!=0){
                                // Moves the base back so the chronometer resumes from the stored
                                // seconds; finishTime 90 sets base to now minus 90000 ms and the
                                // display starts at 01:30.
                                ctThirdLesTime.base=SystemClock.elapsedRealtime()-finishTime*1000L
                            }else{
                                ctThirdLesTime.base=SystemClock.elapsedRealtime()
                            }
                        }
                    }else{
                        ctThirdLesTime.base=SystemClock.elapsedRealtime()
                    }
                }else{
                    ctThirdLesTime.base=SystemClock.elapsedRealtime()
                }
                ctThirdLesTime.start()
                ctThirdLesTime.visibility= View.VISIBLE
                tvTime.visibility= View.GONE
            }
        }else{
            // With no usable question, the screen closes after the error toast.
            ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    fun changePage(index: Int) {
        if (index in questionsList.indices) {
            nvpThirdLesContain.currentItem = index
            //仅第一个不让左滑
            ivThirdLesLast.visibility = if (index==0) View.GONE else  View.VISIBLE
            // On the last page Next is hidden, and Submit appears only when typeCheck is 0 or 3.
            if(index==questionsList.size-1){
                //最后一页显示提交
                ivThirdLesNext.visibility = View.GONE
                if (typeCheck==0||typeCheck==3){
                    tvThirdSubmit.visibility = View.VISIBLE
                }
            }else{
                ivThirdLesNext.visibility = View.VISIBLE
                tvThirdSubmit.visibility = View.GONE
            }

            val question=questionsList[index]
            //听力 ,和答案 显示
            if (typeCheck==1||typeCheck==2){
                ivThirdLesVoice.visibility = if (question.audioScripts.isNotNullOrEmpty()) View.VISIBLE else View.GONE
                if (question.audioScripts.isNotNullOrEmpty()){
                    voiceText=question.audioScripts
                }
                // The answer toggle is hidden for templates QT3601, QT3501 and QT3502 and shown
                // for every other template.
                ivThirdLesAnswer.visibility = if (question.questionTemplate=="QT3601"||question.questionTemplate=="QT3501"||question.questionTemplate=="QT3502") View.GONE else View.VISIBLE
            }
            //如果有提示
            ivThirdLesTips.visibility=if (question.topTips.isNotNullOrEmpty()) View.VISIBLE else View.GONE
            if (question.topTips.isNotNullOrEmpty()){
                topTips=question.topTips
            }

            // Shows a one-based position, e.g. index 2 of 5 questions gives 3 / 5.
            tvThirdLesOrder.text = "${index+1} / ${questionsList.size}"
        }
    }

    /**
     * isTest true is the save path from onBackPressed: status 2 is sent when type is non-zero, and
     * on success with type 1 the result is posted and the screen closes without the result dialog.
     */
    private fun upLoadResult(isTest: Boolean = false) {
        // Example: 95400 ms between the chronometer base and now gives 95 seconds.
        totalTime = ((SystemClock.elapsedRealtime() - ctThirdLesTime.base) / 1000).toInt()
        if (answerList.size!=0){
            answerList.clear()
        }
        val size=fragmentList.size
        for(i in 0 until size){
            val questionTypeList=fragmentList[i].detail.qtTotalList
            // A fragment with an empty answer list adds nothing, which shifts later answers
            // relative to questionInfo indices.
            if (questionTypeList.size!=0){
                answerList.add(questionTypeList[0] as QTThirdInterface)
            }
        }
        var accuracy=""
        var star=0
        map = HashMap()
        if (type==0){
            accuracy= answerList.firstOrNull()?.accuracy?.toString() ?: ""
            star=answerList.firstOrNull()?.star ?: 0
            answerList.forEach{
                //总时间传了
                answerList[0].finishTime=totalTime
            }
            // For type 0 the map holds one entry, the first question's ptNum mapped to the first
            // answer's accuracy, but it is not sent as dataJson.
            questionInfo?.get(0)?.let { map?.put(it.ptNum, accuracy) }
        }else{
            var totalTmpScore:Double=0.0
            var totalScore=0
            answerList.forEach{
                totalTmpScore+=it.getScore
                totalScore+=it.totalScore
                star+=it.star
            }
            // Overall accuracy is the summed getScore over the summed totalScore as a truncated
            // percentage; 7.5 of 10 gives 75, and a zero total gives 0.
            accuracy = if (totalScore!=0){
                ((totalTmpScore/totalScore)*100).toInt().toString()
            }else{
                "0"
            }

            tagListRepeat?.forEach { tag->
                val accuracyTmp =
                    questionInfo?.let {
                        var totalTmpScore:Double=0.0
                        var totalScore=0
                        // Only positions whose ptNum equals the tag and that have an answer count;
                        // for tag A at positions 0 and 2 with scores 3 of 4 and 1 of 4 the tag's
                        // accuracy is 50.
                        it.forEachIndexed {index, it1 ->
                            if (tag==it1.ptNum&&index<answerList.size){
                                totalTmpScore+=answerList[index].getScore
                                totalScore+=answerList[index].totalScore
                            }
                        }
                        ((totalTmpScore/totalScore)*100).toInt()
                    }
                        ?: 0
                map?.put(tag, accuracyTmp.toString())
            }
        }
        showLoading()
        // dataJson carries the tag map only when type is non-zero; type is sent as 6 for type 0
        // and 7 otherwise.
        createRequest()
            .addParameters("accuracy",accuracy,"star", star,"evaluatingId",evaluatingId,"dataJson",if (map!=null&&type!=0) map else "","status",if (type!=0&&isTest) 2 else 1,"type",if (type==0) 6 else 7,"finishTime",totalTime,"list", answerList)
            .startRequest(
                lelConsts.ADDWARM_UP_TEST, "",
                object : lelCommonRequestCallback<String>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: String?) {
                        // With no answers collected the screen closes without a result dialog or
                        // posted event.
                        if (answerList.size==0){
                            finish()
                            return
                        }
                        val info=ExamCertLeftChild()
                        info.accuracy=accuracy
                        info.star=star
                        info.map=map
                        info.totalTime=totalTime
                        info.finishTime=totalTime
                        info.evaluatingId=evaluatingId
                        info.title=title
                        // testType is set only for type 0 and type 1; for other type values it
                        // keeps whatever ExamCertLeftChild sets by default.
                        if (type==0){
                            info.testType=6
                            info.questionNum=answerList[0].questionNum
                        }else{
                            if(type==1){
                                if(isTest){
                                    info.testType=7
                                    //暂存
                                    eventBusPost(this@ThirdLessonActivity,info)
                                    finish()
                                    return
                                }else{
                                    info.testType=7
                                }
                            }
                        }

                        //创建弹窗
                        XPopup.Builder(mContext)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .hasStatusBar(true)
                            .hasNavigationBar(true)
                            .asCustom(
                                ExamResultDialog(
                                    mContext,
                                    info,questionInfo!!,
                                    type,
                                    object : ExamResultDialog.OnExamResultDialogCallback {
                                        // Every button of the result dialog closes the screen; the
                                        // dialog cannot be dismissed by back press or outside
                                        // touch.
                                        override fun examResultDialogCallback(btnType: Int) {
                                            finish()
                                        }
                                    }
                                )
                            ).show()
                        // The result is posted right after the dialog is shown.
                        eventBusPost(this@ThirdLessonActivity,info)

                    }

                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(mContext,  "请求超时")
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext,  msg)
                    }
                }, true)

    }

    override fun onBackPressed() {
        // With typeCheck 1 or 2 back closes at once; otherwise a dialog asks first, and only when
        // type is non-zero does declining save progress through upLoadResult(true).
        if (type!=0){
            if(typeCheck==1||typeCheck==2){
                finish()
            }else{
                XPopup.Builder(mContext)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .asCustom(
                        LepComText1Dialog(
                            mContext,
                            object : LepComText1Dialog.OnLepComTextDialogCallback {
                                override fun lepComTextDialogCallback(comfirm: Boolean) {
                                    if(comfirm){
                                        finish()
                                    }else{
                                        //暂存
                                        upLoadResult(true)
                                    }
                                }

                            },getString(R.string.shifoubaocun), getString(R.string.nosave), getString(R.string.save)
                        )
                    ).show()
            }
        }else{
            if(typeCheck==1||typeCheck==2){
                finish()
            }else{
                //不能暂存
                XPopup.Builder(mContext)
                    .hasStatusBar(false)
                    .hasNavigationBar(false)
                    .asCustom(
                        LepComText1Dialog(
                            mContext,
                            object : LepComText1Dialog.OnLepComTextDialogCallback {
                                override fun lepComTextDialogCallback(comfirm: Boolean) {
                                    // For type 0 progress cannot be saved: a true callback closes
                                    // the screen and false keeps it open.
                                    if(comfirm){
                                        finish()
                                    }
                                }

                            },getString(R.string.quedingtuichubenci), getString(R.string.exit), getString(R.string.cancel)
                        )
                    ).show()
            }
        }
    }

    /**
     * Layout sizes are scaled against a design width of 1280 on tablets and 375 otherwise.
     */
    override fun getDesignWidth(): Float = if (MyApplication.instance.isPad) 1280f else 375f

    override fun isBaseOnWidth(): Boolean = true

    override fun setlayoutResID(): Int = R.layout.activity_third_lesson

    override fun addLottieLoading(): Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        // Stops the chronometer so it does not keep ticking after the screen is destroyed.
        ctThirdLesTime.stop()
    }

}
