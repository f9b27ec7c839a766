/*
 * Binds TopicWrongEntity items to rows of the topicw_item_lan layout through BaseQuickAdapter's
 * single-layout adapter.
 */
package com.belvitia.lelstudent.adapter.topic

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lesson.TopicWrongEntity

class TopicListLanAdapter : BaseQuickAdapter<TopicWrongEntity, BaseViewHolder>(R.layout.topicw_item_lan) {
    override fun convert(helper: BaseViewHolder, item: TopicWrongEntity) {

    }
}
