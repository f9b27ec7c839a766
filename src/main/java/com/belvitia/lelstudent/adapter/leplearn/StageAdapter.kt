package com.belvitia.lelstudent.adapter.leplearn

import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.LepReaderInfoActivity
import com.belvitia.lelstudent.activity.leplearn.CheckPointGuidActivity
import com.belvitia.lelstudent.activity.leplearn.StageActivity
import com.belvitia.lelstudent.activity.onlinelesson.PdfPicViewActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.lellearn.AiTestOuts
import com.belvitia.lelstudent.entity.lellearn.ClickItemInfo
import com.belvitia.lelstudent.entity.lellearn.SkillOuts
import com.belvitia.lelstudent.entity.lellearn.StageOuts
import com.belvitia.lelstudent.entity.lep.ReaderChild
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup
import java.io.Serializable

/**
 * mActivity supplies the loading indicator, launch context and click recording; intoUtils is only
 * handed on to the nested adapter.
 */
class StageAdapter(
    val mActivity: StageActivity,
    val intoUtils: OnLineIntoActivity?
) : BaseQuickAdapter<StageOuts, BaseViewHolder>(R.layout.item_stage) {

    override fun convert(helper: BaseViewHolder?, item: StageOuts?) {
        val layoutPosition: Int? = helper?.layoutPosition

        // Type 5 marks the AI test row; every other type is rendered as a numbered stage with its
        // skills.
        if (item?.type != null && item.type == 5) {
            if (item.aiTestOut != null && item.aiTestOut?.skillList != null) {
                var isTest: Boolean = true
                var isSuccess = true
                // The loop stops on the first skill with completedStatus 1 or 3, which means no
                // result is shown. Any status other than 4 seen before that clears isSuccess. For
                // example, statuses [4, 2] give isTest true and isSuccess false, so the button
                // gets the zailaiyici text, while [4, 3] gives isTest false.
                for (testOut in item.aiTestOut?.skillList!!) {
                    if (testOut.completedStatus == 1 || testOut.completedStatus == 3) {
                        isTest = false
                        break
                    } else if (testOut.completedStatus != 4) {
                        isSuccess = false
                    }
                }

                // A finished test fills the result list and labels the button by whether every
                // skill reached status 4.
                if (isTest) {
                    setAITestResult(helper!!, item.aiTestOut?.skillList!!)
                    helper!!.setText(
                        R.id.tvTakeAiBtn,
                        if (isSuccess) this.mContext.getString(R.string.chakanjieguo) else this.mContext.getString(
                            R.string.zailaiyici))

                    // setGone(id, true) makes a view visible, so the three lock images show only
                    // when the stage is neither free nor VIP.
                    if (item.free == 1 || item.vipStatus == 1) { // 1 未锁
                        helper!!.setGone(R.id.ivTakeAiResultYuanLock, false)
                            .setGone(R.id.ivTakeAiResultLock, false)
                            .setGone(R.id.ivTakeAiBtnBg, false)
                    } else {
                        helper!!.setGone(R.id.ivTakeAiResultYuanLock, true)
                            .setGone(R.id.ivTakeAiResultLock, true)
                            .setGone(R.id.ivTakeAiBtnBg, true)
                    }

                    // The result layout replaces the tips image while results are shown; the else
                    // branch reverses these three views.
                    helper!!.setGone(R.id.ivTakeAiTips, false)
                             ?.setGone(R.id.tvTakeAiResultTip, true)
                             ?.setGone(R.id.rlTakeAiResultBg, true)

                } else {
                    helper?.setGone(R.id.ivTakeAiTips, true)
                        ?.setGone(R.id.tvTakeAiResultTip, false)
                        ?.setGone(R.id.rlTakeAiResultBg, false)

                    if (item.free == 1) { // 1 未锁
                        // The lock stays visible when the stage is free but stageStatus is not 1,
                        // so access also needs the stage to be open.
                        helper?.setGone(R.id.ivTakeAiLock, false || item.stageStatus != 1)
                    } else if (item.vipStatus == 1) { // 1 未锁
                        helper?.setGone(R.id.ivTakeAiLock, false || item.stageStatus != 1)
                    } else {
                        // With neither free nor VIP access, the lock is always shown.
                        helper?.setGone(R.id.ivTakeAiLock, true)
                    }

                }

            }
            // The button click is registered even when aiTestOut is null, and it goes to the outer
            // adapter's child-click listener.
            helper?.addOnClickListener(R.id.tvTakeAiBtn)
            helper?.setGone(R.id.llTakeAiTest, true)
                ?.setGone(R.id.llStHeFirst, false)
                ?.setGone(R.id.rlStHeSecond, false)
                ?.setGone(R.id.rvStageItem, false)

        } else {
            // Row 0 uses the llStHeFirst header instead, so only later rows get a number,
            // one-based (position 2 shows "3").
            if (layoutPosition != null && layoutPosition != 0) {
                helper?.setText(R.id.tvStHeNumb, "" + (layoutPosition + 1))
            }
            // A new layout manager and nested adapter are built on every bind, so the nested list
            // never keeps state from an earlier row.
            val rvStageItem = helper?.getView<RecyclerView>(R.id.rvStageItem)
            val linearLayoutManager = LinearLayoutManager(mContext)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rvStageItem?.layoutManager = linearLayoutManager
            val skillOuts = item?.skillOuts
            val adapter =
                StageSecondAdapter(mActivity, item, intoUtils, layoutPosition!!)
            rvStageItem?.isNestedScrollingEnabled = false
            rvStageItem?.adapter = adapter

            // Null or empty skillOuts leaves the nested adapter with whatever data it started
            // with.
            if (!(skillOuts == null || skillOuts.size == 0)) {
                adapter.setNewData(skillOuts)
            }

            // position indexes the nested adapter's data, so skillOut is the tapped skill, not a
            // stage.
            adapter.setOnItemChildClickListener { baseAdapter, view, position ->
                val skillOut = adapter!!.data[position]
                when (view.id) {
                    R.id.tvStageItemDes -> {
                        // Description taps act only on the skill whose skillEnName is exactly
                        // "Reading"; taps on other skills are ignored.
                        if (skillOut.skillEnName != "Reading") return@setOnItemChildClickListener
                        if (item != null) {
                            intoBy(item = item, skillOut = skillOut)
                        }
                    }
                    R.id.tvStageItemCopyright -> {
                        if (item != null) {
                            intoBy(item = item, skillOut = skillOut, isCopyRight = true)
                        }
                    }

                    // Every skill of the stage that has modules must collect at least 6 stars,
                    // counting module stars plus bonus stars. For example, modules with 2 and 3
                    // stars plus a bonus of 1 give 6 and pass, while 2 and 3 alone give 5 and
                    // block. Skills with no modules never block.
                    R.id.tvCheckpointBtn -> {
                        var isDevelop: Boolean = true
                        if (item != null && item?.skillOuts != null && item?.skillOuts!!.isNotEmpty()) {
                            // This loop variable hides the tapped skillOut only inside the loop;
                            // the launch below uses the tapped skill again.
                            for (skillOut in item?.skillOuts!!) {
                                val moduleOutList = skillOut.moduleOutList
                                if (moduleOutList != null && moduleOutList.size != 0) {
                                    var allMPoint = 0 //模块星星
                                    for (module in moduleOutList) {
                                        allMPoint += module.starsNum
                                        if (module.bonus != null) {
                                            allMPoint += module.bonus!!.starsNum
                                        }
                                    }
                                    if (allMPoint < 6) {
                                        isDevelop = false
                                    }
                                }
                            }

                        }

                        if (!isDevelop) {
                            // The dialog callback does nothing, so the dialog only informs the
                            // user.
                            XPopup.Builder(mContext).asCustom(
                                LepComTextDialog(mContext, object :
                                    LepComTextDialog.OnLepComTextDialogCallback {
                                    override fun lepComTextDialogCallback(comfirm: Boolean) {
                                    }
                                },
                                    mContext.getString(R.string.qingwanchenggaiguankamokuai),
                                    null, null, false))
                                .show()
                        } else {
                            var isTakeAiTest: Boolean = false
                            // The last row of the outer list carries aiTestOut only when the stage
                            // list ends with the AI test row.
                            if (data[data.size-1].aiTestOut != null) {
                                isTakeAiTest = true
                            }
                            LaunchUtil.getInstance(mContext, CheckPointGuidActivity::class.java)
                                .put("skillId_data", skillOut.skillId as Serializable)
                                .put("starsNum_data", skillOut.starsNum)
                                .put("isLastCheckPoint", if (data.size-2 in layoutPosition..layoutPosition && isTakeAiTest) true else false)
                                .launch()

                            (mActivity as StageActivity).setClickItemInfo(ClickItemInfo(layoutPosition!!, position, -1, false, item?.stageId, skillOut.skillId,-1))
                        }

                    }
                    R.id.tvCPResultBtn -> {
                        // Only skills of type 4 react to the result button; other types ignore the
                        // tap.
                        if (skillOut.type == 4) {
                            mActivity.showLoading()
                            createRequest(mActivity).addParameter("skillId", skillOut.skillId)
                                .startRequest(lelConsts.RESET_CHECKPOINT, "",
                                    object : lelCommonRequestCallback<String>() {
                                        // The loading indicator shown before the request is
                                        // dismissed here.
                                        override fun onRequsetResultUI() {
                                            mActivity.dismissLoading()
                                        }

                                        override fun onSuccess(t: String?) {
                                            // Unlike the checkpoint button, this check uses only
                                            // the row position and does not look at aiTestOut.
                                            val isTakeAiTest = if (data.size-2 in layoutPosition..layoutPosition) true else false
                                            LaunchUtil.getInstance(mContext,
                                                CheckPointGuidActivity::class.java)
                                                .put("skillId_data", skillOut.skillId as Serializable)
                                                .put("starsNum_data", skillOut.starsNum)
                                                .put("isLastCheckPoint", isTakeAiTest)
                                                .launch()

                                            (mActivity as StageActivity).setClickItemInfo(ClickItemInfo(layoutPosition!!, position, -1, false, item?.stageId, skillOut.skillId,-1))
                                        }

                                        // A thrown failure shows a fixed message, and onError
                                        // shows the server's message.
                                        override fun onFailures(e: Exception) {
                                            StringTUtils.requestBackLogShow(mContext, "请求超时")
                                        }

                                        override fun onError(msg: String) {
                                            StringTUtils.requestBackLogShow(mContext, msg)
                                        }

                                    })
                        }

                    }
                }
            }

            // Stage rows hide the AI block, show the first header only on row 0 and the second
            // header on every other row.
            helper!!.setGone(R.id.llTakeAiTest, false)?.setGone(R.id.llStHeFirst,
                if (layoutPosition == 0) true else false)
                ?.setGone(R.id.rlStHeSecond, if (layoutPosition == 0) false else true)
                ?.setGone(R.id.rvStageItem, true)

            // Only row 0 forwards its header and restart button taps to the outer adapter's
            // listener.
            if (layoutPosition == 0) {
                helper!!.addOnClickListener(R.id.llStHeFirst)
                    .addOnClickListener(R.id.tvStHeReStartBtn)
            }

        }



    }

    /**
     * Lists the AI test skills vertically, with a new StageSecChildAdapter on each bind.
     */
    private fun setAITestResult(helper: BaseViewHolder, aiTestOuts: ArrayList<AiTestOuts>) {
        val rvStageItem = helper?.getView<RecyclerView>(R.id.rvTakeAiResult)
        val linearLayoutManager = LinearLayoutManager(mContext)
        rvStageItem?.layoutManager = linearLayoutManager

        val adapter = StageSecChildAdapter<AiTestOuts>()
        rvStageItem?.adapter = adapter
        adapter!!.setNewData(aiTestOuts)

    }

    fun intoBy(item: StageOuts, skillOut: SkillOuts, isCopyRight: Boolean = false) {
        if (item.free == 1) {
            if (item.stageStatus != 1) {
                XPopup.Builder(mContext).asCustom(
                    LepComTextDialog(mContext, object : LepComTextDialog.OnLepComTextDialogCallback {
                        override fun lepComTextDialogCallback(comfirm: Boolean) {
                        }
                    },
                        mContext.getString(R.string.qingwanchengqianmianyige), null, null, false))
                    .show()
            } else {
                if (isCopyRight) {
                    LaunchUtil.getInstance(mActivity, PdfPicViewActivity::class.java)
                        .put("filePathImg", skillOut.copyRight)
                        .launch()
                } else {
                    intoReadingByState(skillOut)
                }
            }
        } else {
            if (item.vipStatus == 1) {
                if (item.stageStatus != 1) {
                    XPopup.Builder(mContext).asCustom(
                        LepComTextDialog(mContext, object : LepComTextDialog.OnLepComTextDialogCallback {
                            override fun lepComTextDialogCallback(comfirm: Boolean) {
                            }
                        },
                            mContext.getString(R.string.qingwanchengqianmianyige), null, null, false))
                        .show()
                } else {
                    if (isCopyRight) {
                        LaunchUtil.getInstance(mActivity, PdfPicViewActivity::class.java)
                            .put("filePathImg", skillOut.copyRight)
                            .launch()
                    } else {
                        intoReadingByState(skillOut)
                    }
                }
            } else {
                // Without free or VIP access, confirming the dialog passes lelConsts.HUIYAUN to
                // getWebActivityIntent; cancelling does nothing.
                XPopup.Builder(mContext).asCustom(
                    LepComTextDialog(mContext, object : LepComTextDialog.OnLepComTextDialogCallback {
                        override fun lepComTextDialogCallback(comfirm: Boolean) {
                            if (comfirm) {
                                getWebActivityIntent(mContext, lelConsts.HUIYAUN)
                            }
                        }
                    }, mContext.getString(R.string.ninhaibushihuiyuan),
                        mContext.getString(R.string.kaitonghuiyuan))).show()
            }
        }

    }

    /**
     * The cast needs mActivity to be a BasisActivity for showLoading. The skill's skillId is sent
     * under the "stageId" parameter, and "readerInfo" is the key handed to startRequest.
     */
    private fun intoReadingByState(skillOut: SkillOuts) {
        (mActivity as BasisActivity).showLoading()
        createRequest(mActivity).addParameter("stageId", skillOut.skillId)
            .startRequest(lelConsts.GET_REARDER_INFO, "readerInfo",
                object : lelCommonRequestCallback<ReaderChild>() {
                    // Dismisses the loading shown before the request started.
                    override fun onRequsetResultUI() {
                        mActivity.dismissLoading()
                    }

                    override fun onSuccess(t: ReaderChild?) {
                        // A null result opens nothing, with no message to the user.
                        if (t != null) {
                            LaunchUtil.getInstance(mActivity, LepReaderInfoActivity::class.java)
                                .put("LepReaderInfoActivityData", t as Parcelable)
                                .launch()
                        }
                    }

                    // Failures and server errors are reported through requestBackLogShow, and no
                    // screen is opened.
                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                })
    }

}
