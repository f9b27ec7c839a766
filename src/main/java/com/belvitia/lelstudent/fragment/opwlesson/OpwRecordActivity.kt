/*
 * Shows the parts of a speaking test and launches its first step. setActivity reads the intent and
 * picks the mode, sets the title, hides skip for practice tests, and calls getParts. getParts
 * loads parts from GETPART_EVALUAT, storing them in praTestList or in the shared
 * mApplication.pPartEva, and showParts draws one row per part. start launches the next screen only
 * if the list for the current mode has arrived, then closes this one.
 */
package com.belvitia.lelstudent.fragment.opwlesson

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.lep.PraTest
import com.belvitia.lelstudent.entity.lep.PraTestChild
import com.belvitia.lelstudent.entity.lesson.PartEva
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.toast

/**
 * The start of a speaking test: "parttest_type" 1 (OPW) or 2 (PET), or a practice test
 * ("PraTestOpwData"). It shows the test's parts and what is done; OPW and PET start with the
 * recording check (GuideLessonActivity), which may be skipped, and a practice test starts at
 * its first part.
 */
class OpwRecordActivity : BasisActivity() {
    /**
     * Defaults to 1 when no extra is given. It holds the passed parttest_type, or 4 when a
     * practice test is supplied, and is sent both as the request type and to the next screen.
     */
    private var typeTest = 1
    private var praTest: PraTest? = null
    private var praTestList: ArrayList<PraTestChild>? = null

    override fun setlayoutResID(): Int {
        return R.layout.activity_opw_record
    }

    override fun setActivity() {
        for (id in intArrayOf(R.id.ivOpwRecordBack, R.id.tvOpwRecordStart, R.id.tvOpwRecordSkip)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        // When this extra is present it decides the mode, and parttest_type is then ignored.
        praTest = intent.getParcelableExtra("PraTestOpwData")
        typeTest = if (praTest != null) 4 else intent.getIntExtra("parttest_type", 1)
        findViewById<TextView>(R.id.tvOpwRecordTitle).text = when {
            praTest != null -> praTest?.name
            typeTest == 2 -> getString(R.string.opw_record_pet)
            else -> getString(R.string.opw_record_opw)
        }
        findViewById<View>(R.id.tvOpwRecordSkip).visibility = if (praTest != null) View.GONE else View.VISIBLE
        getParts()
    }

    /**
     * The parts of the test. Those of OPW and PET are kept for the part pages.
     */
    private fun getParts() {
        showLoading()
        // type is sent in both branches, and only the practice branch adds parentId.
        val request = createRequest(this).addParameter("type", typeTest)
        if (praTest != null) {
            request.addParameter("parentId", praTest?.parentId)
            // The practice branch passes the "list" key and parses PraTestChild items. The other
            // branch passes an empty key and parses a whole PartEva.
            request.startRequest(lelConsts.GETPART_EVALUAT, "list", object : lelCommonRequestCallback<ArrayList<PraTestChild>>() {
                override fun onSuccess(list: ArrayList<PraTestChild>?) {
                    praTestList = list
                    // Practice parts carry no finished state here, so an empty list is passed and
                    // every row uses the plain format.
                    showParts(list?.map { it.title } ?: emptyList(), emptyList())
                }

                override fun onRequsetResultUI() {
                    dismissLoading()
                }
                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }
                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }
            })
        } else {
            // The shared value is cleared first, so a failed or malformed response leaves it null,
            // which start checks before launching.
            mApplication.pPartEva = null
            request.startRequest(lelConsts.GETPART_EVALUAT, "", object : lelCommonRequestCallback<PartEva>() {
                override fun onSuccess(eva: PartEva?) {
                    // A response without a list is treated as bad data: nothing is stored and no
                    // rows are drawn.
                    if (eva?.list == null) {
                        toast(getString(R.string.msg_data_error))
                        return
                    }
                    mApplication.pPartEva = eva
                    // A part counts as done only when isFinished is 2. The two lists share
                    // indexes, so parts [A, B] with isFinished [2, 1] give row 1 as done and row 2
                    // as plain.
                    showParts(eva.list.map { it.title }, eva.list.map { it.isFinished == 2 })
                }

                override fun onRequsetResultUI() {
                    dismissLoading()
                }
                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }
                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }
            })
        }
    }

    private fun showParts(titles: List<String?>, finished: List<Boolean>) {
        val parts = findViewById<LinearLayout>(R.id.llOpwRecordParts)
        // Old rows are removed first, so loading again replaces the rows instead of adding to
        // them.
        parts.removeAllViews()
        titles.forEachIndexed { index, title ->
            val row = TextView(mContext)
            // Padding is given in pixels, not dp, so the spacing between rows changes with screen
            // density.
            row.setPadding(0, 24, 0, 24)
            row.textSize = 16f
            // getOrElse returns false when finished is shorter than titles, as with the empty list
            // from the practice branch. Rows are numbered from 1, and a null title shows as empty.
            row.text = if (finished.getOrElse(index) { false }) {
                getString(R.string.opw_record_part_done, index + 1, title ?: "")
            } else {
                getString(R.string.opw_record_part, index + 1, title ?: "")
            }
            parts.addView(row)
        }
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivOpwRecordBack -> finish()
            R.id.tvOpwRecordStart -> start(false)
            R.id.tvOpwRecordSkip -> start(true)
        }
    }

    private fun start(skipGuide: Boolean) {
        // In practice mode skipGuide is ignored, and the part list loaded earlier must be
        // non-empty.
        if (praTest != null) {
            val list = praTestList
            if (list.isNullOrEmpty()) {
                toast(getString(R.string.msg_data_error))
                return
            }
            val intent = Intent(mContext, PartPageActivity::class.java)
            intent.putExtra("parttest_type", typeTest)
            // An index of 0 makes PartPageActivity begin at the first entry of the list passed
            // with it.
            intent.putExtra("LEP_LevelIndex", 0)
            intent.putParcelableArrayListExtra("PraTestOpwChildData", list)
            startActivity(intent)
        } else {
            // pPartEva stays null until the request returns a list, so a tap before then only
            // shows the error toast.
            if (mApplication.pPartEva == null) {
                toast(getString(R.string.msg_data_error))
                return
            }
            // Skip goes straight to WarmupOverActivity, otherwise the guide screen opens.
            // isSkipInto tells the next screen which path was taken.
            val intent = Intent(mContext, if (skipGuide) WarmupOverActivity::class.java else GuideLessonActivity::class.java)
            intent.putExtra("parttest_type", typeTest)
            intent.putExtra("isSkipInto", skipGuide)
            startActivity(intent)
        }
        // The screen closes once the next one has started, so going back does not return here.
        finish()
    }

    override fun addLottieLoading(): Boolean {
        return true
    }
}
