/*
 * Handles the reply to an AI report request for AiDialogueActivity. On success it stores the
 * report on the activity. For type 0 or 1 it shows the report date and star result, posts a star
 * event and hides the star overlay after a delay. For any other type it posts a refresh event and
 * closes the activity. Failures and errors show a message to the user.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.ai.AiReportInfo
import com.belvitia.lelstudent.event.RefreshAIDialogueInfoEvent
import com.belvitia.lelstudent.event.RefuseStarEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.utils.isNotNullOrEmpty

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AiDialogueAddAiReportCallback(private val activity: AiDialogueActivity, private val type: Int) :
    lelCommonRequestCallback<AiReportInfo>() {
    override fun onRequsetResultUI() {
        // 隐藏加载提示框
        activity.dismissLoading()
    }

    /**
     * A null result leaves the activity unchanged.
     */
    override fun onSuccess(t: AiReportInfo?) {
        // 保存报告信息
        t?.let {
            activity.report = it
            if (type == 0 || type == 1) {
                // 显示星级结果
                val lepAiReport = it.lepAiReport
                val star = lepAiReport?.run {
                    // 添加日期
                    val createTime = lepAiReport.createTime
                    if (createTime.isNotNullOrEmpty()) {
                        // Keeps only the text before the first space, so a value like "day time"
                        // shows as "day".
                        activity.findViewById<TextView>(R.id.tvAiDhTime).text = createTime.split(" ")[0]
                    }
                    val star = lepAiReport.star
                    eventBusPost(activity, RefuseStarEvent(star, lepAiReport.uuid))
                    return@run star
                } ?: 0
                activity.showResult(star)
                // Runs on the activity's coroutine scope and hides the star overlay 1300 ms after
                // showResult.
                activity.launch {
                    delay(1300)
                    activity.findViewById<FrameLayout>(R.id.llResultStarBg).visibility = View.GONE
                }
                // 自由对话时刷新数据并标记进入报告
                if (activity.isFreeChat) {
                    eventBusPost(activity, RefreshAIDialogueInfoEvent())
                    // isIntoReport is set only in free chat mode.
                    activity.isIntoReport = true
                }
            } else {
                // 发送消息更新数据
                eventBusPost(activity, RefreshAIDialogueInfoEvent())
                // Only types other than 0 and 1 close the activity.
                activity.finish()
            }
        }
    }

    override fun onFailures(e: Exception) {
        // The same timeout text is shown for every exception type.
        StringTUtils.requestBackLogShow(activity.mContext, "请求超时")
    }

    override fun onError(msg: String) {
        StringTUtils.requestBackLogShow(activity.mContext, msg)
    }
}
