/*
 * Shows one special-test level: it draws the level's local PDF and fetches the level's tasks, each
 * of which holds a list of groups. The level comes from the "SpecialTestData" extra, and nothing
 * is set up when it is missing. Two horizontal lists show tasks and groups, sharing one item
 * layout, and onClick routes item taps by a tag naming which list they belong to. Picking a task
 * refills the group list and selects its first group. The selected group is kept in group, and the
 * start button sends it as a one-item list to PartPageActivity.
 */
package com.belvitia.lelstudent.activity.lep

import android.Manifest
import android.content.Intent
import android.graphics.PointF
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lep.SpecialTestAdapter
import com.belvitia.lelstudent.entity.lep.LepPteLevel
import com.belvitia.lelstudent.entity.lep.PraTestChild
import com.belvitia.lelstudent.entity.lep.SpecialTest
import com.belvitia.lelstudent.fragment.opwlesson.PartPageActivity
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission
import com.belvitia.lelstudent.utils.lelConsts

import java.io.File
import java.io.Serializable

//专项测试
class SpecialTestActivity : BasisActivity(), OnLoadCompleteListener, OnPageChangeListener, OnPageErrorListener {

    /**
     * Group the start button hands to PartPageActivity. It is null until a task with groups is
     * loaded or picked, and stays null when that task has no groups.
     */
    private var group: PraTestChild? = null

    /**
     * Level from the intent. Its infoId keys the task request and its pdfLocalPath, when present,
     * is the PDF shown.
     */
    private var lepPet: LepPteLevel? = null

    private var groupAdapter: SpecialTestAdapter<PraTestChild>? = null

    private var taskAdapter: SpecialTestAdapter<SpecialTest>? = null

    override fun setlayoutResID() = R.layout.activity_special_test

    override fun setActivity() {
        // A missing extra gives null and skips all setup below, leaving the screen blank apart
        // from its layout.
        val intent = intent.getParcelableExtra<Parcelable>("SpecialTestData") as LepPteLevel?
        if (intent != null) {
            lepPet = intent
            setListener()
            // Both adapters must exist before getTaskInfo, because its callback only fills
            // adapters that are non-null.
            setTaskAdapter()
            setGroupAdapter()
            getTaskInfo()
            lepPet?.pdfLocalPath?.let {
                displayFromLocal(it)
            }
            // Asks for storage, audio and camera permissions after the content has started
            // loading.
            GetCheckPermission().checkPermission(mActivity as AppCompatActivity, false, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun setListener() {
        findViewById<TextView>(R.id.tvSpecialTBackStart).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSpecialTBack).setOnClickListener(this)
    }

    private fun setGroupAdapter() {
        // Creates taskAdapter and binds it to the task list rvSpecialTTask; setTaskAdapter below
        // does the same for groupAdapter and rvSpecialTGroup.
        taskAdapter = SpecialTestAdapter(this, R.layout.specialtest_item)
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvSpecialTTask).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rvSpecialTTask).adapter = taskAdapter

    }

    private fun setTaskAdapter() {
        groupAdapter = SpecialTestAdapter(this, R.layout.specialtest_item)
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvSpecialTGroup).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rvSpecialTGroup).adapter = groupAdapter

    }

    private fun displayFromLocal(file: String) {
        // The zoom ceiling of 4 sits above the 3x zoom that loadComplete applies, so the user can
        // still zoom in a little further.
        findViewById<PDFView>(R.id.pdfSpecialTPdfLoad).maxZoom = 4f
        // Opens at the first page, fits pages on both axes and renders annotations, and reports
        // page changes, load completion and page errors back to this activity.
        findViewById<PDFView>(R.id.pdfSpecialTPdfLoad).fromFile(File(file)).defaultPage(0)
                .onPageChange(this).enableAnnotationRendering(true)
                .onLoad(this).autoSpacing(true)
                .scrollHandle(DefaultScrollHandle(this))
                .onPageError(this).pageFitPolicy(FitPolicy.BOTH).load()
    }

    private fun getTaskInfo() {
        showLoading()
        createRequest(this)
                .addParameter("infoId", lepPet?.infoId)
                .startRequest(lelConsts.GET_SPECIAL_TEST, "", object : lelCommonRequestCallback<ArrayList<SpecialTest>?>() {
                    override fun onSuccess(t: ArrayList<SpecialTest>?) {
                        // A null or empty task list changes nothing, so both lists stay empty and
                        // group stays null.
                        if (t.isNotNullOrEmpty()) {
                            if (taskAdapter != null) {
                                taskAdapter!!.setNewData(t)
                            }
                            var groupItem: SpecialTest? = null
                            if (t != null) {
                                groupItem = t?.get(0)
                            }
                            if (taskAdapter != null) {
                                // Marks the first task as selected to match the groups shown
                                // below, which come from t[0].
                                taskAdapter!!.clickTag(0)
                            }

                            if (groupItem != null && groupItem!!.groupList.isNotNullOrEmpty()) {
                                if (groupAdapter != null) {
                                    groupAdapter!!.setNewData(groupItem!!.groupList)
                                }
                                if (groupItem != null && groupItem!!.groupList != null) {
                                    for (child in groupItem!!.groupList!!) {
                                        // Copies the task's parentId onto each of its groups, so
                                        // the group later sent to PartPageActivity carries its
                                        // task's id.
                                        child.parentId = groupItem!!.parentId
                                    }
                                }
                                // Preselects the first group so the start button works without a
                                // tap.
                                group = groupItem!!.groupList?.get(0)
                                if (groupAdapter != null) {
                                    groupAdapter!!.clickTag(0)
                                }
                            }

                        }
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }
                })
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.ivSpecialTBack -> finish()
            com.melvivik.lelstudent.R.id.tvSpecialTBackStart -> {
                // Holds at most the one selected group; if none is selected, an empty list is
                // sent.
                val list: MutableList<PraTestChild> = ArrayList()
                if (group != null) {
                    list.add(group!!)
                }
                startActivity(Intent(mContext, PartPageActivity::class.java).apply {
                    // Test type 6 and level index 0 are fixed for this screen.
                    putExtra("parttest_type", 6)
                    putExtra("LEP_LevelIndex", 0)
                    putExtra("PraTestOpwChildData", list as Serializable)
                })
            }
            R.id.rlSpeTestItem -> {
                // Each item view carries three tags: which list it belongs to under pojoSecond
                // ("task" or anything else for groups), its index under position, and the bound
                // item under pojo.
                val type = v.getTag(R.id.pojoSecond) as String
                val position1 = v.getTag(R.id.position) as Int
                if (type == "task") {
                    // Tapping the already selected task returns early, keeping the current group
                    // selection.
                    if (taskAdapter != null && position1 == taskAdapter!!.selectIndex) {
                        return
                    }
                    val item = v.getTag(R.id.pojo) as SpecialTest
                    if (taskAdapter != null) {
                        taskAdapter!!.clickTag(position1)
                    }
                    if (groupAdapter != null) {
                        // Replaces the group list with this task's groups before selecting index 0
                        // in it below.
                        groupAdapter!!.setNewData(item.groupList)
                    }
                    if (item != null && item.groupList != null) {
                        for (child in item.groupList!!) {
                            child.parentId = item.parentId
                        }
                    }
                    if (groupAdapter != null) {
                        groupAdapter!!.clickTag(0)
                    }
                    // firstOrNull makes group null for a task without groups, so starting then
                    // sends an empty list.
                    group = item.groupList?.firstOrNull()

                } else {
                    // Any tag other than "task" is treated as a group item; tapping the selected
                    // group again is ignored.
                    if (groupAdapter != null && position1 == groupAdapter!!.selectIndex) {
                        return
                    }
                    val group1 = v.getTag(R.id.pojo) as PraTestChild
                    if (group1 != null) {
                        if (groupAdapter != null) {
                            groupAdapter!!.clickTag(position1)
                        }
                        group = group1
                    }

                }
            }
        }
    }

    /**
     * Once loaded, the document is zoomed to 3x relative to PointF(), which is the point (0,0).
     */
    override fun loadComplete(nbPages: Int) = findViewById<PDFView>(R.id.pdfSpecialTPdfLoad).zoomCenteredRelativeTo(3f, PointF())
    override fun onPageChanged(page: Int, pageCount: Int) {

    }

    override fun onPageError(page: Int, t: Throwable) {
        // A failing page is only logged, with its page number.
        LogUtil.e("SpecialTAG", "Cannot load page $page")
    }

}
