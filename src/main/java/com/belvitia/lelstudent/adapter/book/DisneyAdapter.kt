/*
 * Shows a book's items as a path of images, using the two layouts registered for item types 1 and
 * 2. Between items runs a connector line whose drawable depends on the theme type and on whether
 * item.type is 1. The last item hides its line. Image taps are forwarded through the adapter's
 * child click listener.
 */
package com.belvitia.lelstudent.adapter.book

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.book.NewBookFunOLChild
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.px

/**
 * Describe: 迪士尼样式
 */
class DisneyAdapter(data: List<NewBookFunOLChild>?, themeType: Int) : BaseMultiItemQuickAdapter<NewBookFunOLChild, BaseViewHolder>(data) {

    /**
     * The value 53 is only a starting value; init always replaces it with the constructor's
     * themeType.
     */
    private var themeTypes = THEME_TYPE_TWO

    init {
        addItemType(1, R.layout.disney_item)
        addItemType(2, R.layout.disneys_item)
        themeTypes = themeType
    }

    override fun convert(helper: BaseViewHolder?, item: NewBookFunOLChild?) {
        item ?: return
        val layoutPosition = helper!!.layoutPosition
        val ivDisneyItemLine = helper.getView<ImageView>(R.id.ivDisneyItemLine)
        val ivDisneyItemImg = helper.getView<ImageView>(R.id.ivDisneyItemImg)
        var resId = R.drawable.disney2_luxian2
        // Themes 57, 53 and 56 each have their own pair of line drawables. Any other theme value
        // falls back to theme 53's pair.
        when (themeTypes) {
            THEME_TYPE_ONE -> resId = if (item.type == 1) R.drawable.disney1_luxian1 else R.drawable.disney1_luxian2
            THEME_TYPE_TWO -> resId = if (item.type == 1) R.drawable.disney2_luxian1 else R.drawable.disney2_luxian2
            THEME_TYPE_TREE -> resId = if (item.type == 1) R.drawable.disney3_luxian1 else R.drawable.disney3_luxian2
            else -> { if (item.type == 1) resId = R.drawable.disney2_luxian1 }
        }
        ivDisneyItemLine.setImageResource(resId)
        // The line is hidden on the last position and shown again elsewhere, because views are
        // recycled.
        if (layoutPosition == data.size - 1){ ivDisneyItemLine.visibility = View.GONE } else { ivDisneyItemLine.visibility = View.VISIBLE }
        // The icon is loaded fitted to dp_198 by dp_221, with a placeholder shown until it
        // arrives.
        Glide.with(mContext).loadFit(item.icon, mContext.px(R.dimen.dp_198), mContext.px(R.dimen.dp_221)).placeholder(R.drawable.disney_zhanweitu).cache().into(ivDisneyItemImg)
        helper.addOnClickListener(R.id.ivDisneyItemImg)
    }

    companion object {
        private val THEME_TYPE_ONE = 57
        private val THEME_TYPE_TWO = 53
        private val THEME_TYPE_TREE = 56
    }
}
