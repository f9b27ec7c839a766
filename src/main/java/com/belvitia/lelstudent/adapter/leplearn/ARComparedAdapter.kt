/*
 * Fills a comparison row with a sort value and a name. A null or empty sort shows "--", and the
 * name is prefixed with " of " when languageEn is true and with two spaces otherwise.
 */
package com.belvitia.lelstudent.adapter.leplearn

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lellearn.Compared
import com.belvitia.lelstudent.utils.languageEn

class ARComparedAdapter :BaseQuickAdapter<Compared,BaseViewHolder>(R.layout.item_compared){
    override fun convert(helper: BaseViewHolder, item: Compared?) {
      helper.setText(R.id.tvComparedItemSort,if (item?.sort.isNullOrEmpty())"--" else item?.sort)
          .setText(R.id.tvComparedItemDQ,(if (languageEn(mContext)) " of " else "  ")+item?.name)
    }
}
