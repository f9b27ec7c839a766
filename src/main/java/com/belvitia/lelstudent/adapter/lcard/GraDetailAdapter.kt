/*
 * Binds each grammar sub-item row: its localized name, a button whose text reflects
 * practiceStatus, three stars filled from starsNum, and a lock icon for items that are not free.
 * Clicks on the button, and on the lock when it is shown, go to the adapter's child-click
 * listener.
 */
package com.belvitia.lelstudent.adapter.lcard

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.learncard.GrammarItemSec
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt

class GraDetailAdapter : BaseQuickAdapter<GrammarItemSec, BaseViewHolder>(R.layout.gra_detail_item) {

    override fun convert(helper: BaseViewHolder, item: GrammarItemSec?) {
        item ?: return
        helper.setText(R.id.tvGraDetailItemName, when {
            languageFt(mContext) -> {
                item.ftName
            }
            languageEn(mContext) -> {
                item.enName
            }
            else -> {
                item.cnName
            }
        }).setText(R.id.tvGraDetItemBtn, if (item.practiceStatus == 1) mContext.getString(R.string.zlyz) else mContext.getString(R.string.qulianxi))
        val rivStar1 = helper.getView<ImageView>(R.id.ivGraDetailItemStar1)
        val rivStar2 = helper.getView<ImageView>(R.id.ivGraDetailItemStar2)
        val rivStar3 = helper.getView<ImageView>(R.id.ivGraDetailItemStar3)
        // Star i is selected when starsNum is at least i. For example, starsNum 2 selects the
        // first two, 0 or less selects none, and anything above 3 selects all three.
        rivStar1.isSelected = item.starsNum >= 1
        rivStar2.isSelected = item.starsNum >= 2
        rivStar3.isSelected = item.starsNum >= 3
        // setGone shows the lock only when free is 0, and only then registers it for clicks; any
        // other free value hides it.
        helper.setGone(R.id.ivGraDetItemSuo, if (item.free == 0) {
            helper.addOnClickListener(R.id.ivGraDetItemSuo)
            true
        } else {
            false
        })
        // Button clicks are always registered, whether or not the item is locked.
        helper.addOnClickListener(R.id.tvGraDetItemBtn)
    }

}
