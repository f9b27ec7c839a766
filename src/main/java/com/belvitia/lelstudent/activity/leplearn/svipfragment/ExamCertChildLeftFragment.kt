/*
 * Shows the exam-certification sections for a chosen level: a left list of section headers and
 * their entries, and a right two-column grid of warm-up tests for the selected entry. getExamList
 * fetches the sections and flattens them into leftLists as header rows followed by child rows. It
 * then selects the first entry, which fills the grid or, for type 5, shows the vocabulary PDF
 * panel instead. The index fields record the current left and right selections, so the EventBus
 * star handler can refresh the right rows after a test returns.
 */
package com.belvitia.lelstudent.activity.leplearn.svipfragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.base.PdfLoadLanActivity
import com.belvitia.lelstudent.adapter.exam.ExamCerLeftAdapter
import com.belvitia.lelstudent.adapter.exam.ExamCerRightAdapter
import com.belvitia.lelstudent.entity.exam.ExamCert
import com.belvitia.lelstudent.entity.exam.ExamCertLeft
import com.belvitia.lelstudent.entity.exam.ExamCertLeftChild
import com.belvitia.lelstudent.entity.exam.ExamSectionBean
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.belvitia.lelstudent.event.RefreshStarEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.fragment.thirdlesson.ThirdLessonActivity
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.view.dialog.ExamResultDialog
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.belvitia.lelstudent.view.dialog.LepLevelSVipDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.fragment_exam_cert_l.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

/**
 *<br> ClassName:   ExamCertChildLeftFragment
 *<br> Description: 考证-左侧
 *<br>
 */
class ExamCertChildLeftFragment : BasisFragment() {
    private var mLeftAdapter: ExamCerLeftAdapter? = null
    private var mRightAdapter: ExamCerRightAdapter? = null

    /**
     * Index in the left adapter's data of the selected child row; getExamList sets it to 1, and a
     * tap on the same index is ignored.
     */
    private var position = 0
    /**
     * Index in the right grid of the last tapped test; onEvent writes the returned star and
     * accuracy into this row.
     */
    private var positionChild = 0
    /**
     * Left row to refresh on a star event; only left taps update it, and getExamList's default
     * selection does not.
     */
    private var positionLeftChild = 0

    /**
     * Passed to the left adapter in setLeftAdapter; getExamList clears and refills it, then calls
     * notifyDataSetChanged on that adapter.
     */
    private var leftLists = ArrayList<ExamSectionBean>()

    /**
     * Set only by showSectionPanel for type 5 sections and kept after switching away; while empty,
     * tapping tvVocabularyCheck does nothing.
     */
    private var pdfUrl = ""

    /**
     * Blocks a second launch of ThirdLessonActivity from quick repeated taps; onResume sets it
     * back to true.
     */
    private var isCanClick = true

    override fun getParameter(bundle: Bundle) {}

    override fun setLayoutId(): Int {
        return R.layout.fragment_exam_cert_l
    }

    override fun setFragment() {
        this.lifecycle.addObserver(EventBusUtil(this))
        // Both adapters must exist before getExamList, because its onSuccess feeds mRightAdapter
        // and notifies mLeftAdapter.
        setListener()
        setLeftAdapter()
        setRightAdapter()

        // Loads level id 18 at start, and the label is set to the matching firstwords text.
        getExamList(18)
        tvActions.text = getString(R.string.firstwords)

        getSVip()
    }

    override fun onClick(v: View, vid: Int) {
    }

    private fun setListener() {
        tvActions.setOnClickListener {
            showLevelDialog()
        }
        tvIntoSVipBtn.setOnClickListener {
            // Opens the membership web page with Membertype=2 appended to the base URL; setLimit
            // opens the same page.
            getWebActivityIntent(mContext, lelConsts.HUIYAUN + "&Membertype=2")
        }
        tvVocabularyCheck.setOnClickListener {
            if (pdfUrl.isEmpty()) return@setOnClickListener
            val intent = Intent(mContext, PdfLoadLanActivity::class.java)
            intent.putExtra("PDFLoadUrlData", pdfUrl)
            // These extras give the PDF viewer the URL, a resource folder name and an entry type
            // of 1.
            intent.putExtra("PDFLoadFileResourcesName", "examcertchildleft/")
            intent.putExtra("PDFLoadIntoType", 1)
            startActivity(intent)
        }
    }

    private fun setLeftAdapter() {
        mLeftAdapter =
            ExamCerLeftAdapter(R.layout.examcert_left_item, R.layout.examcert_left_title_item, leftLists)
        rvExamCerLLeft.layoutManager = LinearLayoutManager(context)
        rvExamCerLLeft.adapter = mLeftAdapter
        if (mLeftAdapter != null) {
            mLeftAdapter?.setOnItemClickListener { adapter, view, i ->
                run {
                    val item = mLeftAdapter?.getData()?.get(i)
                    // Header rows carry no entry data, so taps on them are skipped.
                    if (item == null || item.isHeader) return@setOnItemClickListener
                    //每次点击相同的不刷新
                    if (position == i) return@setOnItemClickListener

                    // Clears the highlight on the previously selected row, and setData redraws it
                    // before the new row is marked.
                    mLeftAdapter?.data?.get(position)?.t?.isClick = false
                    mLeftAdapter?.setData(position, mLeftAdapter?.data?.get(position)!!)

                    val it = mLeftAdapter?.getData()?.get(i)
                    positionLeftChild = i
                    it?.t?.isClick = true
                    it?.let { it1 -> mLeftAdapter?.setData(i, it1) }
                    it?.t?.type?.let { it1 -> setListBgByType(it1) }
                    val data = it?.t
                    // Type 5 entries leave the grid data unchanged, because showSectionPanel hides
                    // the grid for them.
                    if (data?.type != 5) mRightAdapter?.setNewData(data?.warmUpTestList)
                    showSectionPanel(data)
                    position = i
                }

            }
        }
    }

    private fun showSectionPanel(data: ExamCertLeft?) {
        // Type 5 entries show the PDF panel and hide the grid; the URL is chosen by app language:
        // Chinese uses pdfUrl, the ft language uses pdfUrlFt, and any other language uses
        // pdfUrlEn.
        if (data?.type == 5) {
            pdfUrl = if (languageZh(mContext)){
                data.pdfUrl.toString()
            }else if (languageFt(mContext)){
                data.pdfUrlFt.toString()
            }else{
                data.pdfUrlEn.toString()
            }
            llVocabularyItemBg.visibility = View.VISIBLE
            rvExamCerLRight.visibility = View.GONE
            tvECLNotId.visibility = View.GONE
        } else {
            llVocabularyItemBg.visibility = View.GONE
            rvExamCerLRight.visibility = View.VISIBLE
            tvECLNotId.visibility = View.VISIBLE
        }
    }

    private fun setRightAdapter() {
        mRightAdapter = ExamCerRightAdapter(R.layout.examcert_right_item)
        // Two columns, so test i sits in row i / 2; for example, test 3 is the second cell of row
        // 1.
        rvExamCerLRight.layoutManager = GridLayoutManager(mContext, 2)
        rvExamCerLRight.adapter = mRightAdapter
        if (mRightAdapter != null) {
            mRightAdapter?.setOnItemClickListener { adapter, view, i ->
                run {
                    val item = mRightAdapter?.getData()?.get(i)
                    if (item != null) {
                        //禁止跳转
                        if (item.isFree == 2) {
                            setLimit()
                            return@setOnItemClickListener
                        }

                        val list = ArrayList<ExamCertLeftChild>()
                        // The title is the wenti text plus the 1-based grid index, so the cell at
                        // i = 0 becomes question 1.
                        item.title = getString(R.string.wenti) + (i + 1)
                        // A test that already has both accuracy and star is treated as finished
                        // and shows its result, with accuracy keyed by ptNum; an unfinished test
                        // launches ThirdLessonActivity.
                        if (isNotNullOrEmpty(item.accuracy) && item.star != null) {
                            val map = HashMap<String, String>()
                            map[item.ptNum] = item.accuracy.toString()
                            item.map = map
                            list.add(item)
                            // The result dialog can be closed only through its own buttons, not by
                            // back or an outside tap, and its button callback does nothing here.
                            XPopup.Builder(mContext).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                .hasStatusBar(false).hasNavigationBar(false)
                                .asCustom(
                                    ExamResultDialog(mContext, item, list, 0,
                                        object :
                                            ExamResultDialog.OnExamResultDialogCallback {
                                            override fun examResultDialogCallback(btnType: Int) {
                                            }
                                        })
                                ).show()
                        } else {
                            list.add(item)
                            if (!isCanClick) return@setOnItemClickListener
                            isCanClick = false
                            // Sends into_type 0 and a one-item question list to
                            // ThirdLessonActivity.
                            LaunchUtil.getInstance(mContext, ThirdLessonActivity::class.java)
                                .put("into_type", 0)
                                .put("questionNumList", list as Serializable)
                                .launch()
                        }
                        // Recorded in both branches, so a later star event targets this cell.
                        positionChild = i
                    }
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        isCanClick = true
    }

    private fun setLimit() {
        XPopup.Builder(mContext)
            .asCustom(
                LepComTextDialog(mContext, object : LepComTextDialog.OnLepComTextDialogCallback {
                    override fun lepComTextDialogCallback(comfirm: Boolean) {
                        // A false result from the dialog opens the membership page, and a true
                        // result just closes it.
                        if (!comfirm) {
                            getWebActivityIntent(mContext, lelConsts.HUIYAUN + "&Membertype=2")
                        }
                    }
                }, getString(R.string.buysviptip), getString(R.string.fou), getString(R.string.shi))
            ).show()
    }

    private fun showLevelDialog() {
        // The current label is passed to the dialog; choosing a level renames the label and
        // reloads with its tagId, or does nothing more if tagId is null.
        val levelTxt = tvActions.text.toString()
        XPopup.Builder(mContext).hasNavigationBar(false).hasStatusBar(false).dismissOnTouchOutside(false)
            .isDestroyOnDismiss(true)
            .asCustom(
                LepLevelSVipDialog(mContext, object : LepLevelSVipDialog.OnLepLevelSVipDialogDialogCallback {
                    override fun lepLevelSVipDialogCallback(pojo: LepMainLearnTag) {
                        tvActions.text = pojo.name
                        pojo.tagId?.let { getExamList(it) }
                    }
                }, levelTxt)
            ).show()
    }

    private fun getExamList(levelId: Int) {
        showLoading()
        // Requests the section list for infoId = levelId with type 6; onRequsetResultUI hides the
        // loading indicator for every outcome.
        createRequest(this).addParameters("infoId", levelId, "type", 6)
            .startRequest(lelConsts.QUERYREXAM_LIST, "",
                object : lelRequestCallback<ArrayList<ExamCert>>() {
                    override fun onError(code: Int, msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: ArrayList<ExamCert>) {
                        // A null or empty result leaves the current lists and selection as they
                        // were.
                        if (isNotNullOrEmpty(t)) {
                            leftLists.clear()
                            var lType: Int
                            for (ec in t) {
                                // The English tag picks the section type, for example "Reading and
                                // Writing" gives 4; any unknown tag becomes 5, which opens the PDF
                                // panel.
                                lType = when (ec.tag) {
                                    "Listening" -> 0
                                    "Speaking" -> 1
                                    "Writing" -> 2
                                    "Listening and Writing" -> 3
                                    "Reading and Writing" -> 4
                                    else -> 5
                                }
                                // Header row with the section name in the app language, using the
                                // same choice of language as showSectionPanel.
                                val sb =
                                    ExamSectionBean(
                                        true,
                                        if (languageZh(mContext)){
                                            ec.cnName
                                        }else if (languageFt(mContext)){
                                            ec.ftName
                                        }else{
                                            ec.enName
                                        }, lType)
                                leftLists.add(sb)
                                if (ec.list != null) {
                                    for (child in ec.list!!) {
                                        // Each child row copies its section's type and PDF URLs,
                                        // so selecting a child alone gives showSectionPanel and
                                        // the grid what they need.
                                        val sbChild = ExamSectionBean(null, type = 1)
                                        child.type = lType
                                        child.pdfUrl = ec.pdfUrl
                                        child.pdfUrlEn = ec.pdfUrlEn
                                        child.pdfUrlFt = ec.pdfUrlFt
                                        if (child.warmUpTestList != null) {
                                            for (child2 in child.warmUpTestList!!) {
                                                child2.type = lType
                                                // Each warm-up test takes the type and evaluatingId
                                                // of its entry.
                                                child2.evaluatingId =
                                                    child.evaluatingId
                                            }
                                        }
                                        sbChild.t = child
                                        leftLists.add(sbChild)
                                    }
                                }
                            }
                            //默认展示第一个
                            val it = leftLists.getOrNull(1)?.t
                            // Index 1 follows the first header; position is set to 1 even when
                            // that entry is absent, so a later tap on index 1 counts as a repeat
                            // and is ignored.
                            position = 1
                            if (it != null) {
                                it.isClick = true
                                setListBgByType(it.type)
                                mRightAdapter?.setNewData(it.warmUpTestList)
                                showSectionPanel(it)
                            }
                            mLeftAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onFailures(e: Exception) {
                        // Exceptions show a fixed timeout message, while server errors in onError
                        // show the returned msg.
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }
                })
    }


    private fun getSVip() {
        // memType 3 hides the membership button; any other value, including a missing user, shows
        // it.
        if (mApplication.pUserInfo?.memType == 3) {
            tvIntoSVipBtn.visibility = View.GONE
        } else {
            tvIntoSVipBtn.visibility = View.VISIBLE
        }
    }

    private fun setListBgByType(type: Int = 0) {
        rlExamCerLRight.setBackgroundResource(
            when (type) {
                0 -> {
                    R.drawable.gradient_164563_15a256_5
                }
                1 -> {
                    R.drawable.gradient_164563_b80080_5
                }
                2 -> {
                    R.drawable.gradient_164563_ed7d31_5
                }
                3 -> {
                    R.drawable.gradient_164563_15a256_5
                }
                4 -> {
                    R.drawable.gradient_164563_2b7bbb_5
                }
                else -> {
                    R.drawable.gradient_164563_662d91_5
                }
            }
        )
    }


    //eventbus:接收星星
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: ExamCertLeftChild?) {
        if (msg == null) return
        //更新星星
        if (msg.testType != 6) return
        val mData = mRightAdapter?.getData()?.get(positionChild)
        // Star and accuracy are copied only if the question number matches the selected cell, but
        // the cell and left row are redrawn either way.
        if (mData != null && mData.questionNum == msg.questionNum) {
            mData.star = msg.star
            mData.accuracy = msg.accuracy
        }
        if (mData != null) {
            mRightAdapter?.setData(positionChild, mData)
        }
        mLeftAdapter?.notifyItemChanged(positionLeftChild)
        //通知刷新星星
        if (msg.star == null || msg.star != 0){
            EventBus.getDefault().post(RefreshStarEvent())
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Only type 1 user-info refreshes recheck the membership button.
        if (event.type == 1) {
            getSVip()
        }
    }

}
