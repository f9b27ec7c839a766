/*
 * Binds vocabulary templates into cards with an English name, a background image sized by dp_61,
 * and three tappable controls for playing the content, playing a recording and recording. All
 * three controls get the same listener and the same position and item tags, so the listener has to
 * tell them apart by view id.
 */
package com.belvitia.lelstudent.adapter.spark

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.entity.spark.SparkModuleTemplateListPojo
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.px
import com.melvivik.lelstudent.R

class SparkVocabularyAdapter(val listener: View.OnClickListener, layoutResId: Int) :
    BaseQuickAdapter<SparkModuleTemplateListPojo, BaseViewHolder>(layoutResId) {
    /**
     * Views are looked up with com.melvivik R ids, while the tag keys and dimens come from
     * com.belvitia R. The tag keys match the other adapters.
     */
    override fun convert(helper: BaseViewHolder, item: SparkModuleTemplateListPojo) {
        val pos = helper.layoutPosition
        helper.setText(R.id.tv_enName, item.enName)
        val ivBgImg = helper.getView<ImageView>(R.id.iv_bgImg)
        // dp_61 is converted by px and passed to loadFit together with bgImg; the request is then
        // cached and loaded into the background view.
        val dp61 = px(mContext, com.belvitia.lelstudent.R.dimen.dp_61)
        Glide.with(mContext)
            .loadFit(item.bgImg, dp61)
            .cache()
            .into(ivBgImg)
        // Each control is tagged before the listener is attached, so a click always finds both the
        // position and the item on the view it came from.
        val ivPlayContent = helper.getView<View>(R.id.ivPlayContent)
        ivPlayContent.setTag(com.belvitia.lelstudent.R.id.position, pos)
        ivPlayContent.setTag(com.belvitia.lelstudent.R.id.pojo, item)
        ivPlayContent.setOnClickListener(listener)
        val ivPlayRecord = helper.getView<View>(R.id.ivPlayRecord)
        ivPlayRecord.setTag(com.belvitia.lelstudent.R.id.position, pos)
        ivPlayRecord.setTag(com.belvitia.lelstudent.R.id.pojo, item)
        ivPlayRecord.setOnClickListener(listener)
        val ivRecord = helper.getView<View>(R.id.ivRecord)
        ivRecord.setTag(com.belvitia.lelstudent.R.id.position, pos)
        ivRecord.setTag(com.belvitia.lelstudent.R.id.pojo, item)
        ivRecord.setOnClickListener(listener)
    }
}
