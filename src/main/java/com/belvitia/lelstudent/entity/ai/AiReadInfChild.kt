/*
 * Holds one article's display fields and reports its type as the view type a multi-item list
 * adapter uses to choose a row layout.
 */
package com.belvitia.lelstudent.entity.ai

import com.chad.library.adapter.base.entity.MultiItemEntity

data class AiReadInfChild(
    var articleId: String = "",
    var isSvip: Boolean = false,
    var bookName: String = "",
    var contextImgUrl: String = "",
    var imgUrl: String = "",
    var imgEnUrl: String = "",
    var imgFtUrl: String = "",
    var chapterName: String = "",
    var topic: String = "",
    var star: String = "",
    var title: String = "",
    var titleEn: String = "",
    var updateTime: String = "",
    var wordNum: String = "",
    var type: Int = 0
) : MultiItemEntity {
    /**
     * Returns type unchanged, so items default to view type 0.
     */
    override fun getItemType(): Int {
        return type.toInt()
    }

}
