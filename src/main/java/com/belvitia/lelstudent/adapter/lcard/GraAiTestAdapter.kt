/*
 * Lists grammar AI test groups, showing each group's name in the app language and how many
 * questions it holds.
 */
package com.belvitia.lelstudent.adapter.lcard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.learncard.GraAiTestInfo
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt

class GraAiTestAdapter : BaseQuickAdapter<GraAiTestInfo, BaseViewHolder>(R.layout.gra_ai_test_item) {

    override fun convert(helper: BaseViewHolder, item: GraAiTestInfo?) {
        // Null items leave the row unbound.
        item ?: return
        // The Traditional-Chinese setting wins over English; any other language shows cnName.
        helper.setText(R.id.tvGraAiTItemName, when {
            languageFt(mContext) -> {
                item.ftName
            }
            languageEn(mContext) -> {
                item.enName
            }
            else -> {
                item.cnName
            }
        }).setText(R.id.tvGraAiTItemNum, "（${if (item.questionOuts.isNullOrEmpty()) 0 else item.questionOuts?.size}题）")
    }
}
