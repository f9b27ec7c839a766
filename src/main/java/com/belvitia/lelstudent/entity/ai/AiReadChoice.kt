/*
 * List row model for a multi-type adapter, carrying a title, sort order, optional audio, selection
 * flag and nested chapters.
 */
package com.belvitia.lelstudent.entity.ai

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.ArrayList

data class AiReadChoice(

    var title: String = "",

    var id: String = "",

    var type: Int = 0,      //0.话题   1.选择关键词  2.选择参考文章

    var sort: Int = 0,      //1. 选第一个(必须) 以此类推

    /**
     * 是否播放文字动画
     */
    var isPlayTextAnim: Boolean = false,

    /**
     * 音频秒数
     */
    var duration: Int = 0,

    var audioUrl: String = "",

    var isChoiced: Boolean = false,  //是否已经被点选过了（防止二次点击）

    var list: ArrayList<AiReadBookTheme>? = null

) : MultiItemEntity {

    /**
     * The raw type field becomes the adapter's item view type, so values 0, 1 and 2 each select
     * their own row kind.
     */
    override fun getItemType(): Int = type

}
