/*
 * Binds a labelled line of question text. The name gets a trailing colon, and the content is
 * rendered from HTML.
 */
package com.belvitia.lelstudent.adapter.online

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.entity.QuestionText
import com.melvivik.lelstudent.R

class Eva2241Adapter(resId: Int) : BaseQuickAdapter<QuestionText, BaseViewHolder>(resId) {
    override fun convert(helper: BaseViewHolder?, item: QuestionText?) {
        if (item == null) {
            return
        }
        // An empty name yields an empty label, while a name "A" shows "A:".
        helper?.setText(R.id.tv_name, if (item.name.isNotEmpty()) item.name + ":" else "")
                ?.setText(com.lxj.xpopupext.R.id.tv_text, Html.fromHtml(item.content))
    }
}
