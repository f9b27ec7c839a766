/*
 * Shows one level's exam challenges as a six-column grid and routes each tap to a details dialog,
 * a resume-or-restart choice, a fresh attempt, a certificate screen or a membership prompt.
 * getExamList asks the server for the list of the current levelId with type 7 and fills the task,
 * duration and skills labels from the first element. It then appends a marker entry whose
 * evaluatingId is "-1", which the adapter draws as the certificate cell. levelId and mAdapter are
 * shared by the loaders, the click handler and the event handlers, so the adapter must exist
 * before any list arrives. EventBus events reload the list and the membership button.
 */
package com.belvitia.lelstudent.activity.leplearn.svipfragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.leplearn.ExamCertifitionStarActivity
import com.belvitia.lelstudent.activity.leplearn.PtCertificateActivity
import com.belvitia.lelstudent.entity.exam.ExamCert
import com.belvitia.lelstudent.entity.exam.ExamCertLeft
import com.belvitia.lelstudent.entity.exam.ExamCertLeftChild
import com.belvitia.lelstudent.entity.lep.ExamResultInfo
import com.belvitia.lelstudent.entity.lep.ExamResultInfoChild
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.belvitia.lelstudent.event.RefreshStarEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.fragment.thirdlesson.ThirdLessonActivity
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.view.dialog.ExamResultDialog
import com.belvitia.lelstudent.view.dialog.LepComText1Dialog
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.belvitia.lelstudent.view.dialog.LepLevelSVipDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.fragment_exam_cert_r.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class ExamCertChildRightFragment : BasisFragment() {

    /**
     * Sent as infoId in every list request; starts at 18 in setFragment and is then replaced by
     * the tagId picked in the level dialog.
     */
    private var levelId: Int? = null
    /**
     * Null until setAdapter runs; getExamList's success callback only fills the grid if this is
     * already set.
     */
    private var mAdapter: ExamTestAdapter? = null

    override fun onClick(v: View, vid: Int) {
    }

    override fun setFragment() {
        lifecycle.addObserver(EventBusUtil(this))
        // setAdapter has to run before getExamList, or the first response finds mAdapter null and
        // the grid stays empty.
        setListener()
        setAdapter()

        levelId = 18
        // tvActions text is passed to the level dialog as the current choice and is later trimmed
        // to build the certificate's level name.
        tvActions.text = getString(R.string.firstwords)
        getExamList()

        getSVip()
    }

    override fun getParameter(bundle: Bundle) {
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_exam_cert_r
    }

    private fun setAdapter() {
        mAdapter = ExamTestAdapter()
        rvECRightList.layoutManager = GridLayoutManager(mContext, 6)
        rvECRightList.adapter = mAdapter
        // Handles taps on child views that the adapter has registered with addOnClickListener; the
        // item at the position may be null.
        mAdapter?.setOnItemChildClickListener { _, view, position ->
            val item = mAdapter?.data?.get(position)
            when (view.id) {
                R.id.tvECTestItemBtn -> {
                    // The appended certificate cell has no challenge behind it, so only real
                    // challenges go past this point.
                    if (item?.evaluatingId == "-1") return@setOnItemChildClickListener
                    val notRepeatQuestionList = java.util.ArrayList<String>()

                    if (item != null) {
                        // Each warm-up test receives the parent's evaluatingId and a one-based
                        // title such as "challenge 3" for position 2; every ptNum is collected,
                        // duplicates included, because getResultExam deduplicates them itself.
                        item.warmUpTestList?.forEach {
                            it.evaluatingId = item.evaluatingId
                            it.title = getString(R.string.challenge) + " " + (position + 1)
                            notRepeatQuestionList.add(it.ptNum)
                        }
                    }
                    val status: Int? = item?.status
                    // With no item or no status the start screen still opens, with whatever
                    // warm-up list there is (possibly null).
                    if (item == null || status == null) {
                        LaunchUtil.getInstance(mContext, ExamCertifitionStarActivity::class.java)
                                .put("questionNumList", item?.warmUpTestList as Serializable?)
                                .launch()
                        return@setOnItemChildClickListener
                    }
                    // Status 1 opens the result dialog and 2 offers to resume or restart; any
                    // other status starts the challenge. The adapter's button labels follow the
                    // same mapping.
                    when (status) {
                        1 -> {
                            //查看详情
                            getResultExam(item, notRepeatQuestionList, getString(R.string.challenge) + " " + (position + 1))
                        }
                        2 -> {
                            XPopup.Builder(mContext)
                                    .hasStatusBar(false)
                                    .hasNavigationBar(false)
                                    .asCustom(LepComText1Dialog(mContext,
                                            object : LepComText1Dialog.OnLepComTextDialogCallback {
                                                override fun lepComTextDialogCallback(comfirm: Boolean) {
                                                    // A true result relaunches ThirdLessonActivity with
                                                    // the existing warm-up list; false goes through
                                                    // reStartAnswer, which first fetches the earlier
                                                    // answers from the server.
                                                    if (comfirm) {
                                                        //继续新的测试
                                                        LaunchUtil.getInstance(mContext, ThirdLessonActivity::class.java)
                                                                .put("into_type", 1)
                                                                .put("questionNumList", item.warmUpTestList as Serializable?)
                                                                .launch()
                                                    } else {
                                                        reStartAnswer(item)
                                                    }
                                                }
                                            }, getString(R.string.ninyouweiwancdeksjl), getString(R.string.chongxinkaishi), getString(R.string.jixu))).show()
                        }
                        else -> {
                            LaunchUtil.getInstance(mContext, ExamCertifitionStarActivity::class.java)
                                    .put("questionNumList", item.warmUpTestList as Serializable?)
                                    .launch()
                        }
                    }
                }
                // Only the certificate cell reacts here; every other cell is ignored.
                R.id.rlECTestItemResult -> {
                    //点击查看结果
                    if (item?.evaluatingId != "-1") return@setOnItemChildClickListener
                    //查询最好记录
                    var _max = 0
                    var _index = 0
                    mAdapter?.data?.forEachIndexed { index, it ->
                        if (isNotNullOrEmpty(it.accuracy) && it.accuracy!!.toInt() > _max) {
                            _max = it.accuracy!!.toInt()
                            _index = index
                        }
                    }
                    val item = mAdapter?.data?.get(_index)
                    // The certificate needs a best accuracy strictly above 50. With 50 exactly, an
                    // empty accuracy or no item, the "no certificate yet" notice is shown instead.
                    if (item == null || !isNotNullOrEmpty(item.accuracy) || item.accuracy!!.toInt() <= 50) {
                        XPopup.Builder(mContext)
                                .hasStatusBar(false)
                                .hasNavigationBar(false)
                                .asCustom(LepComText1Dialog(mContext, object : LepComText1Dialog.OnLepComTextDialogCallback {
                                    override fun lepComTextDialogCallback(comfirm: Boolean) {
                                    }
                                }, getString(R.string.ninhaihuoderenzzhengshu), getString(R.string.ok), "", false)).show()
                        return@setOnItemChildClickListener
                    }
                    // Only the text after the first dot is kept: "3.Advanced.A" becomes
                    // "Advanced.A". Without a dot, levelName on the item is left untouched.
                    var levelName = tvActions.text.toString()
                    if (levelName.contains(".")) {
                        val firstIndex = levelName.indexOf(".")
                        levelName = levelName.substring(firstIndex + 1)
                        item.levelName = levelName
                    }
                    // The best-scoring cell itself, not the tapped one, is handed to the
                    // certificate screen.
                    LaunchUtil.getInstance(mContext, PtCertificateActivity::class.java)
                            .put("PtCertificateData", item as Serializable)
                            .launch()
                }
                R.id.ivSVipLock -> {
                    // The lock only gets a click listener when isFree is 2, and the check is
                    // repeated here before the membership prompt is shown.
                    if (item != null && item.isFree == 2) {
                        setLimit()
                    }
                }
            }
        }
    }

    private fun setListener() {
        tvActions.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showLevelDialog()
            }
        })
        tvIntoSVipBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Opens the web page for the HUIYAUN address with Membertype=2 appended.
                getWebActivityIntent(mContext, lelConsts.HUIYAUN + "&Membertype=2")
            }
        })
    }

    private fun getExamList() {
        // The loading indicator shown here is hidden in onRequsetResultUI.
        showLoading()
        val attrBuilder = createRequest(this)
        attrBuilder.addParameters("infoId", levelId, "type", 7)
        attrBuilder.startRequest(lelConsts.QUERYREXAM_LIST, "", object : lelRequestCallback<ArrayList<ExamCert>>() {
            override fun onError(code: Int, msg: String?) {
                StringTUtils.requestBackLogShow(mContext, msg)
            }

            override fun onFailures(e: Exception) {
                StringTUtils.requestBackLogShow(mContext, "请求超时")
            }

            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onSuccess(t: ArrayList<ExamCert>) {
                // Only the first element of the response is used. Its texts are picked in Chinese,
                // then Ft, with English as the fallback.
                if (isNotNullOrEmpty(t)) {
                    val _item = t.get(0)
                    if (languageZh(mContext)) {
                        tvECRightTask.text = _item.tasksCn
                        tvECRightDuration.text = _item.timeCn
                        tvECRightSkills.text = _item.skillsCn
                    } else if (languageFt(mContext)) {
                        tvECRightTask.text = _item.tasksFt
                        tvECRightDuration.text = _item.timeFt
                        tvECRightSkills.text = _item.skillsFt
                    } else {
                        tvECRightTask.text = _item.tasksEn
                        tvECRightDuration.text = _item.timeEn
                        tvECRightSkills.text = _item.skillsEn
                    }

                    val mList = _item.list

                    // The marker is added to the end of the server list in place, so the
                    // certificate cell is always last. If that list is null, nothing is added and
                    // the grid is cleared.
                    val item = ExamCertLeft(evaluatingId = "-1")
                    mList?.add(item)
                    if (mAdapter != null) mAdapter!!.setNewData(mList)
                } else {
                    tvECRightTask.text = ""
                    tvECRightDuration.text = ""
                    tvECRightSkills.text = ""
                    mAdapter?.setNewData(null)
                }
            }
        })
    }

    /**
     * Prompts to buy the membership; a false result from the dialog opens the same membership page
     * as tvIntoSVipBtn.
     */
    fun setLimit() {

        XPopup.Builder(mContext)
                .asCustom(LepComTextDialog(mContext, object : LepComTextDialog.OnLepComTextDialogCallback {
                    override fun lepComTextDialogCallback(comfirm: Boolean) {
                        if (!comfirm) {
                            getWebActivityIntent(mContext, lelConsts.HUIYAUN + "&Membertype=2")
                        }
                    }
                }, getString(R.string.buysviptip), getString(R.string.fou), getString(R.string.shi))).show()
    }

    /**
     * The dialog can't be closed by touching outside it. It receives the current level text so it
     * can mark the current choice.
     */
    private fun showLevelDialog() {
        var text = tvActions.text.toString()
        XPopup.Builder(mContext)
                .hasNavigationBar(false)
                .hasStatusBar(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .asCustom(LepLevelSVipDialog(mContext, object : LepLevelSVipDialog.OnLepLevelSVipDialogDialogCallback {
                    override fun lepLevelSVipDialogCallback(pojo: LepMainLearnTag) {
                        // Both labels change on every pick, but the list is only reloaded, under
                        // the new levelId, when the picked tag has a tagId.
                        tvActions.text = pojo.name
                        tvECRightLevel.text = pojo.enName

                        pojo.tagId?.let {
                            levelId = it

                            getExamList()
                        }

                    }
                }, text))
                .show()
    }


    /**
     * Fetches the earlier answers of this evaluation (type 7) and reopens the lesson in review
     * mode (into_check_type 3). It passes one ExamCertLeftChild per answer as questionNumList and
     * the raw answers as into_check_data. If the response has no list, nothing is launched.
     */
    fun reStartAnswer(item: ExamCertLeft) {
        showLoading()
        createRequest(this)
                .addParameters("evaluatingId", item.evaluatingId, "type", 7)
                .startRequest(lelConsts.GET_WARMUPTEST, "", object : lelCommonRequestCallback<ExamResultInfo?>() {
                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(context, msg)
                    }

                    override fun onFailures(e: java.lang.Exception?) {
                        ToastUtils.showShort(context, "请求超时")
                    }

                    override fun onSuccess(t: ExamResultInfo?) {
                        if (t?.list == null) return
                        // The answers are copied into a java.util.ArrayList so they can be passed
                        // as Serializable.
                        val listZStar = java.util.ArrayList<ExamResultInfoChild>()
                        listZStar.addAll(t.list!!)

                        val listQuestionNum = java.util.ArrayList<ExamCertLeftChild>()
                        listZStar.forEach {
                            val item1 = ExamCertLeftChild()
                            item1.title = ""
                            item1.questionNum = it.questionNum.toString()
                            item1.accuracy = it.accuracy
                            item1.evaluatingId = item.evaluatingId
                            item1.star = it.star
                            // finishTime is copied into both totalTime and finishTime of each
                            // entry, and only when the server sent one.
                            if (t.finishTime != null) {
                                item1.totalTime = t.finishTime!!
                                item1.finishTime = t.finishTime!!
                            }
                            listQuestionNum.add(item1)
                        }

                        LaunchUtil.getInstance(context, ThirdLessonActivity::class.java)
                                .put("into_type", 1)
                                .put("questionNumList", listQuestionNum as Serializable)
                                .put("into_check_type", 3)
                                .put("into_check_data", listZStar as Serializable)
                                .launch()
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }
                })
    }

    /**
     * Draws the marker entry as the certificate cell only. Every other cell is drawn as completed
     * or pending, with an action button and an optional membership lock.
     */
    private class ExamTestAdapter() : BaseQuickAdapter<ExamCertLeft, BaseViewHolder>(R.layout.examcert_test_item) {
        override fun convert(helper: BaseViewHolder, item: ExamCertLeft?) {
            if (item == null) return
            if (item.evaluatingId == "-1") {
                // setGone with true makes the result overlay visible; the return skips all other
                // bindings for this cell.
                helper.setGone(R.id.rlECTestItemResult, true)
                        .addOnClickListener(R.id.rlECTestItemResult)
                return
            }
            helper.setGone(R.id.rlECTestItemResult, false)
            // The one-based number drawn here matches the title built in the click handler, since
            // both use the adapter position.
            val position = helper.layoutPosition
            // A cell counts as completed only when it has a non-empty accuracy and a non-null
            // star. Otherwise it shows its order number in grey.
            if (isNotNullOrEmpty(item.accuracy) && item.star != null) {
                //完成状态
                helper.setText(R.id.tvECTestItemTitle, mContext.getString(R.string.challenge) + " " + (position + 1))
                        .setTextColor(R.id.tvECTestItemTitle, Color.parseColor("#FFFFFF"))
                        .setImageResource(R.id.ivECTestItemBg, R.drawable.exam_test_item_bg)
                        .setText(R.id.tvECTestItemAcc, item.accuracy)
                        .setText(R.id.tvECTestItemStar, item.star.toString())
                        .setGone(R.id.tvECTestItemOrder, false)
                        .setGone(R.id.rlECTestItemResultBg, true)
            } else {
                helper.setText(R.id.tvECTestItemTitle, mContext.getString(R.string.challenge))
                        .setTextColor(R.id.tvECTestItemTitle, Color.parseColor("#868686"))
                        .setImageResource(R.id.ivECTestItemBg, R.drawable.exam_test_item_bg_un)
                        .setText(R.id.tvECTestItemOrder, (position + 1).toString())
                        .setGone(R.id.tvECTestItemOrder, true)
                        .setGone(R.id.rlECTestItemResultBg, false)
            }

            val status = item.status
            helper.setText(R.id.tvECTestItemBtn, when (status) {
                1 -> mContext.getString(R.string.see_detail_more1)
                2 -> mContext.getString(R.string.contuin)
                else -> mContext.getString(R.string.wrong_question_exercise)
            })
                    .addOnClickListener(R.id.tvECTestItemBtn)

            //2 会员限制
            var viplimit = item.isFree
            // The lock is visible and clickable only when isFree equals 2.
            helper.setGone(R.id.ivSVipLock, (viplimit == 2))
            if (viplimit == 2) {
                helper.addOnClickListener(R.id.ivSVipLock)
            }
        }
    }

    /**
     * Averages the accuracy of each distinct ptNum. Entries with an empty accuracy still count in
     * the divisor, and the result is truncated: "80", "" and "75" for one ptNum give (80+75)/3 =
     * 51. warmUpTestList must be non-null here.
     */
    fun getResultExam(item: ExamCertLeft, notRepeatQuestionList: java.util.ArrayList<String>, title: String) {

        var mMap = HashMap<String, String>()
        notRepeatQuestionList.distinct().forEach { tag ->
            var sum: Double = 0.0;
            var _len = 0
            item.warmUpTestList!!.forEach {
                if (tag == it.ptNum) {
                    _len++
                    if (it.accuracy != null && it.accuracy!!.length != 0)
                        sum += it.accuracy!!.toInt()
                }
            }
            mMap[tag] = (sum / _len).toInt().toString()
        }
        // Packs the overall accuracy, star, evaluatingId, per-ptNum averages, total time and title
        // into one object for ExamResultDialog.
        val mCambridgeCertLeftChild = ExamCertLeftChild()
        mCambridgeCertLeftChild.accuracy = item.accuracy
        mCambridgeCertLeftChild.star = item.star
        mCambridgeCertLeftChild.evaluatingId = item.evaluatingId
        //记录每个科目的答题数据
        mCambridgeCertLeftChild.map = mMap
        //记录_题总耗时
        mCambridgeCertLeftChild.totalTime = item.finishTime
        mCambridgeCertLeftChild.title = title

        // A full-screen dialog that neither the back key nor an outside touch closes; its button
        // callback does nothing here.
        XPopup.Builder(mContext)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .popupWidth(ScreenUtils.getScreenWidth())
                .popupHeight(ScreenUtils.getScreenHeight())
                .asCustom(ExamResultDialog(mContext, mCambridgeCertLeftChild, item.warmUpTestList!!, 1,
                        object : ExamResultDialog.OnExamResultDialogCallback {
                            override fun examResultDialogCallback(btnType: Int) {

                            }
                        })).show()
    }

    /**
     * Reacts only to ExamCertLeftChild events whose testType converts to 7. It then reloads the
     * grid and posts RefreshStarEvent for other subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(pEvent: ExamCertLeftChild?) {
        if (pEvent == null) return
        if (pEvent?.testType?.toInt() != 7) return
        getExamList()
        EventBus.getDefault().post(RefreshStarEvent())
    }

    private fun getSVip() {
        // A memType of 3 hides the membership button; any other value, or no user info, shows it.
        if (mApplication.pUserInfo?.memType == 3) {
            tvIntoSVipBtn.visibility = View.GONE
        } else {
            tvIntoSVipBtn.visibility = View.VISIBLE
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(pEvent: RefreshUserInfoEvent) {
        // Only a type 1 refresh reloads the grid and rechecks the membership button.
        if (pEvent.type == 1) {
            getExamList()
            getSVip()
        }
    }
}
