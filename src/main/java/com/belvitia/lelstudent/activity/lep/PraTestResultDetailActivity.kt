/*
 * Shows the details of one practice-test result passed in through the intent: the correct and
 * mistake counts, a list of answer groups, and the answer image of the chosen group. setActivity
 * reads the PraTestResult and folds its flat result list into PraTRResultTask groups through
 * setNewTaskInfo. It then marks the first group chosen, loads the first image, and only then
 * builds the adapter and hands it the groups. The click listener from setAdapter and the groups in
 * taskListArrayList share the isChoose flag, and each click keeps exactly one group chosen.
 */
package com.belvitia.lelstudent.activity.lep

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.online.PraTRDetailAdapter
import com.belvitia.lelstudent.entity.lep.OsEvaluatingMockTestOut
import com.belvitia.lelstudent.entity.lep.PraTRResult
import com.belvitia.lelstudent.entity.lep.PraTRResultTask
import com.belvitia.lelstudent.entity.lep.PraTestResult
import kotlinx.android.synthetic.main.activity_pra_test_result_detail.*

class PraTestResultDetailActivity: BasisActivity() {

    // The evaluation data taken from the intent's result; its result list is the input to the
    // grouping in setActivity.
    var osEvaluatingMockTestOut: OsEvaluatingMockTestOut? = null
    // Groups in the order their first result appears; index i here is adapter position i, which
    // the click listener relies on.
    var taskListArrayList = ArrayList<PraTRResultTask>()
    var result:PraTestResult? = null
    var adapter:PraTRDetailAdapter? = null

    override fun setlayoutResID() = R.layout.activity_pra_test_result_detail

    override fun setActivity() {
        result = intent.getParcelableExtra<PraTestResult>("PraTestResultData")
        result?: return
        osEvaluatingMockTestOut = result?.osEvaluatingMockTestOut
        tvPraTRltDetailCorrect.text = osEvaluatingMockTestOut?.correct.toString()
        tvPraTRltDetailMistakes.text = osEvaluatingMockTestOut?.mistakes.toString()
        // A missing or empty result list leaves the counts shown but builds no list, so
        // taskListArrayList[0] below is only reached when at least one group exists.
        var resultList = osEvaluatingMockTestOut?.result?:return
        if (resultList.size == 0) return
        // Group consecutive results with the same task id into one task entry
        for ((index,pratrResult) in resultList.withIndex()) {
            if (index == 0) {
                setNewTaskInfo(pratrResult)
            } else {
                // The index range is taken once, so a group appended by setNewTaskInfo inside this
                // loop is not visited again.
                for (i in taskListArrayList.indices) {
                    val task = taskListArrayList[i]
                    // Only the last group is compared, so task ids A, A, B, A give three groups: A
                    // with two results, then B, then a second A; equal ids that are not adjacent
                    // are never merged.
                    if (i == taskListArrayList.size - 1) {
                        if (pratrResult.taskId == task.taskId) {
                            task.taskList?.add(pratrResult)
                        } else {
                            setNewTaskInfo(pratrResult)
                        }
                    }
                }
            }
        }
        // The first group starts chosen, which matches the image loaded next, because that group's
        // image is copied from this same first result.
        taskListArrayList[0].isChoose = true
        //把第一个用户图片显示出来
        Glide.with(mContext).load(resultList!![0].answerImageUrl).diskCacheStrategy(
            DiskCacheStrategy.ALL
        ).into(ivPraTRltDetailImg)
        setAdapter()
        adapter?.setNewData(taskListArrayList)
    }

    // Starts a group from one result; the group's image, id, name, question number and type all
    // come from this first result, and later results of the run are only appended to its taskList.
    private fun setNewTaskInfo(item: PraTRResult) {
        val mArrayList = arrayListOf<PraTRResult>()
        mArrayList.add(item)
        taskListArrayList.add(PraTRResultTask().apply {
            answerImageUrl = item.answerImageUrl
            taskId = item.taskId
            taskName = item.taskName
            taskList = mArrayList
            questionNum = item.questionNum
            type = item.type
        })
    }

    private fun setAdapter() {
        adapter = PraTRDetailAdapter(R.layout.pratrdetail_item)
        rvPraTRltDetailList.layoutManager = LinearLayoutManager(mContext)
        rvPraTRltDetailList.adapter = adapter
        adapter?.setOnItemChildClickListener(object :
            BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                //点击哪个，哪个的标题改变
                val taskData = taskListArrayList[position]
                // Clears the currently chosen group and refreshes its row; if the tapped row was
                // the chosen one, it is cleared here and set again below.
                for (index in taskListArrayList.indices) {
                    val item = taskListArrayList[index]
                    if (item.isChoose) {
                        item.isChoose = false
                        adapter!!.setData(index, item)
                        break
                    }
                }
                taskData.isChoose = true
                adapter!!.setData(position, taskData)
                // Shows the tapped group's image, which is the image of the first result in that
                // group.
                Glide.with(mContext).load(taskListArrayList[position].answerImageUrl).diskCacheStrategy(
                    DiskCacheStrategy.ALL
                ).into(ivPraTRltDetailImg)
            }
        })
    }

    override fun onClick(v: View, vid: Int) {
        when(vid) {
            R.id.ivPraTRltDetailClose -> finish()
            else -> {}
        }
    }

}
