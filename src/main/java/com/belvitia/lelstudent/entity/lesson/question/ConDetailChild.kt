/*
 * Describes one entry of a question detail list, such as an option label, a line or an example,
 * with optional location arrays and a line position.
 */
package com.belvitia.lelstudent.entity.lesson.question

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ConDetailChild(
    var text: String = "",
    var answerText: String = "",
    var questionId: String = "",
    //字体是否是选项标签
    var isOption: Boolean = true,
    //是否点击了选项
    var isClickChoice: Boolean = false,
    //是否是线条
    var isLine: Boolean = false,
    var loactions: IntArray? = null,
    var loactionsAnswer: IntArray? = null,
    var linePosition: Int? = null,
    //是否是例子
    var example: Boolean = false,
    var index: Int = 0
) : MultiItemEntity {
    /**
     * The index field is used as the item's view type, so changing it changes how the adapter
     * renders the item.
     */
    override fun getItemType(): Int {
        return index
    }
}
