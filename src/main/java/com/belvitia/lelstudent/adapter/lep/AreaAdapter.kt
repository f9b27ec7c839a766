/*
 * Binds AreaInfo entries into rows that show a localized area name beside its zone. The row layout
 * comes from the constructor argument.
 */
package com.belvitia.lelstudent.adapter.lep

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.AreaInfo
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class AreaAdapter(resId: Int) : BaseQuickAdapter<AreaInfo, BaseViewHolder>(resId) {
    override fun convert(helper: BaseViewHolder, item: AreaInfo?) {
        // Rows whose item is null are left as their recycled views already show them.
        if (item == null)  return

        // Simplified Chinese is checked before traditional, so name wins over ftName. Any other
        // locale shows enName.
        helper.setText(R.id.tvRegisonItemName,if (languageZh(mContext)) item.name else if ( languageFt(mContext)) item.ftName else item.enName)
            .setText(R.id.tvRegisonItemNumb, item.zone)
    }

}
