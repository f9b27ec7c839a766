/*
 * Lists video tags in a dialog, each with a name chosen for the current app language and a
 * recommended badge. Row clicks go to the shared listener through position and item view tags, and
 * the name text takes its selected state from isSelect.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

/**
 * 共读视频-Video
 */
class LepVideoDialogAdapter(
    val listener: View.OnClickListener,
    layoutResId: Int,
    var userTagLevelId: Int? = MyApplication.instance.pUserInfo?.levelId
) : SelectAdapter<LepMainLearnTag, BaseViewHolder>(layoutResId) {
    override fun convert(
        helper: BaseViewHolder,
        item: LepMainLearnTag,
        isSelect: Boolean
    ) {
        val position = helper.layoutPosition
        // The recommended badge is visible only when recommended == 1; any other value, including
        // null, hides it with GONE.
        helper.setGone(R.id.tv_recommended, item.recommended == 1)
        helper.getView<TextView>(R.id.tv_namedialog).apply {
            // Checks run in order: Chinese uses name, while languageFt prefers ftName and any
            // other language prefers enName. Both fall back to name when the preferred field is
            // null or empty.
            text = when {
                mContext.languageZh() -> {
                    item.name
                }
                mContext.languageFt() -> {
                    (if (item.ftName.isNullOrEmpty()) {
                        item.name
                    } else {
                        item.ftName
                    })
                }
                else -> {
                    (if (item.enName.isNullOrEmpty()) {
                        item.name
                    } else {
                        item.enName
                    })
                }
            }
            isSelected = isSelect
        }
        helper.getView<View>(R.id.v_parent).apply {
            setTag(R.id.position, position)
            setTag(R.id.pojo, item)
            setOnClickListener(listener)
        }
    }
}
