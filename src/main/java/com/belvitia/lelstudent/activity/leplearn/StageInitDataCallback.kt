/*
 * Fills the stage list when stage data arrives: stores missionNum and shows it in tvStageMission,
 * then, in a coroutine on the activity, adds stages to mAdapter with short pauses, picks a scroll
 * target and calls addRvObtree before hiding loading.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.widget.TextView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lellearn.StageOutInfo
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StageInitDataCallback(private val activity: StageActivity) :
    lelCommonRequestCallback<StageOutInfo>() {
    override fun onSuccess(t: StageOutInfo?) {
        // A null body or null stageOuts returns silently and leaves missionNum and the list
        // unchanged.
        if (t == null) return
        val list = t.stageOuts
        if (list == null) {
            return
        }
        activity.missionNum = t.missionNum
        activity.findViewById<TextView>(R.id.tvStageMission).text =
            "${activity.getString(R.string.mission)} ${activity.missionNum}"
        activity.launch {
            activity.showLoading()
            list.forEachIndexed { index, stage ->
                activity.mAdapter?.addData(stage)
                // Pauses after every odd index, so five stages get two 120 ms pauses, after
                // indexes 1 and 3.
                if (index % 2 != 0) {
                    //每加载两个暂停一下
                    delay(120)
                }
            }
            // The target is the stage before the first one with stageStatus 0: statuses [1,1,0]
            // give 1; no 0 gives the last index (-1 for an empty list); a loc of 0 leaves
            // stageScrollIndex unchanged.
            var loc = list.indexOfFirst { it.stageStatus == 0 }
            if (loc == -1) {
                activity.stageScrollIndex = list.size - 1
            } else {
                if (loc >= 1) {
                    loc -= 1
                    activity.stageScrollIndex = loc
                }
            }
            delay(50)
            activity.addRvObtree()
            activity.dismissLoading()
        }
    }

    override fun onFailures(e: Exception) {
        //请求回错了
        StringTUtils.requestBackLogShow(activity.mContext, "请求超时")
    }

    override fun onError(msg: String) {
        //请求成功了但是返回报错了
        StringTUtils.requestBackLogShow(activity.mContext, msg)
    }

    override fun onRequsetResultUI() {
        activity.dismissLoading()
    }
}
