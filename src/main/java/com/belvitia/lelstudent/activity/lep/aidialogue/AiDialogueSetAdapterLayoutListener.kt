/*
 * After each global layout pass, scrolls the rvContent view to its bottom when the activity's
 * isNeedScorll flag is set.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.view.View
import android.view.ViewTreeObserver

import androidx.core.widget.NestedScrollView

import com.belvitia.lelstudent.R

class AiDialogueSetAdapterLayoutListener(val activity: AiDialogueActivity): ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // 布局变化后按需滚动到底部
        activity.findViewById<NestedScrollView>(R.id.rvContent).post {
            if (activity.isNeedScorll) {
                activity.findViewById<NestedScrollView>(R.id.rvContent).fullScroll(View.FOCUS_DOWN)
            }
        }
    }
}
