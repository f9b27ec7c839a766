/*
 * Shows StudyAbChild entries as rows with an image, a title and a remark. The row layout is fixed
 * once, when the adapter is built: tablets get a 16:9 or a plain landscape layout, and phones get
 * the phone layout.
 */
package com.belvitia.lelstudent.adapter.studyab

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.entity.studyab.StudyAbChild
import com.belvitia.lelstudent.utils.isNotNullOrEmpty

class StudyAbMidAdapter: BaseQuickAdapter<StudyAbChild, BaseViewHolder>(
    if (MyApplication.getInstance().isPad) {
        if (MyApplication.getInstance().is16_9Rate())
            R.layout.item_studyab_mid_lan_16_9
        else
            R.layout.item_studyab_mid_lan
    }else {
        R.layout.item_studyab_mid
    }
) {
    override fun convert(helper: BaseViewHolder, item: StudyAbChild?) {
        Glide.with(mContext).load(item?.imgUrl).into(helper.getView(com.melvivik.lelstudent.R.id.ivImg))
        helper.setText(com.melvivik.lelstudent.R.id.tvTitle, item?.title)
            .setText(R.id.tvRemark, if (item?.remark.isNotNullOrEmpty()) item?.remark?.replace("|", "   ") else "")
    }
}
