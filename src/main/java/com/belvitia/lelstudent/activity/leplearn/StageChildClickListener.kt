/*
 * Routes child-view clicks in the stage list to StageActivity actions: the llStHeFirst header
 * launches MissionStartActivity with the activity's missionId, tvStHeReStartBtn shows the
 * flStagePopBg overlay, and tvTakeAiBtn opens the AI test only when the clicked item allows it.
 * Refused AI tests show a LepComTextDialog through XPopup, with a different callback for each
 * refusal reason.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.view.View
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup

class StageChildClickListener(val activity: StageActivity) :
    BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
        view: View, position: Int
    ) {
        // Set on every child click, including ids that fall through to the empty else branch.
        activity.isClick = true
        when (view.id) {
            //关卡介绍开始学习
            R.id.llStHeFirst -> LaunchUtil.getInstance(activity.mContext, MissionStartActivity::class.java).put(
                "isStageActivityInto", true).put(
                    "missionId",
                    activity.missionId
                ).launch()


            //关卡将重新开始的点击
            R.id.tvStHeReStartBtn -> {
                // Looked up on the activity rather than the row view, so the overlay belongs to
                // the screen layout.
                val qrPlayPopup: FrameLayout = activity.findViewById(R.id.flStagePopBg)
                qrPlayPopup.visibility = View.VISIBLE
            }

            //ai测试
            R.id.tvTakeAiBtn -> {
                // If the adapter or its data is null, outs is null and the click falls through to
                // the non-vip dialog.
                val outs = activity.mAdapter?.data?.get(position)
                // free == 1 is tested first, so a free item never reaches the vipStatus check;
                // both paths then need stageStatus == 1 to open the test.
                if (outs != null && outs.free == 1) {
                    if (outs.stageStatus != 1) {//无法打开
                        XPopup.Builder(activity.mContext).asCustom(
                            LepComTextDialog(
                                activity.mContext, StageSetAdapterCallback1(),
                                activity.mContext.getString(R.string.qingxianwanchengcheckpoint)
                            )
                        ).show()
                    } else {//可以打开
                        activity.clickAiTest(outs, position)
                    }
                } else if (outs != null && outs.vipStatus == 1) {
                    if (outs.stageStatus != 1) {//无法打开
                        XPopup.Builder(activity.mContext).asCustom(
                            LepComTextDialog(
                                activity.mContext,
                                StageSetAdapterCallback2(),
                                activity.mContext.getString(R.string.qingxianwanchengcheckpoint)
                            )
                        ).show()
                    } else {//可以打开
                        activity.clickAiTest(outs, position)
                    }
                } else {//不是vip
                    // Reached when outs is null or when neither free nor vipStatus equals 1; only
                    // this dialog passes a second string and hands this listener to its callback.
                    XPopup.Builder(activity.mContext).asCustom(
                        LepComTextDialog(
                            activity.mContext, StageSetAdapterCallback3(this),
                            activity.mContext.getString(R.string.ninhaibushihuiyuan),
                            activity.mContext.getString(R.string.kaitonghuiyuan),
                        )
                    ).show()
                }
            }
            else -> {}
        }
    }

}
