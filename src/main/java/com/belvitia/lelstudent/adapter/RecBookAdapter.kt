/*
 * Fills a recommended-book card from a MyBook. It loads the cover with Glide, showing a
 * placeholder and the same image on error. It then writes the title, a secondary line and the
 * introduction, each in its Chinese, Ft or English variant.
 */
package com.belvitia.lelstudent.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class RecBookAdapter(layoutResId: Int) : BaseQuickAdapter<MyBook, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: MyBook?) {
        // The URL is interpolated into a string, so a null item or imgUrl becomes the literal text
        // "null" rather than a null model.
        Glide.with(mContext).load("${item?.imgUrl}")
            .placeholder(R.mipmap.zhanweitu_book)
            .error(R.mipmap.zhanweitu_book)
            .cache()
            .into(helper.getView<ImageView>(R.id.ivBookImg))
        // Every text field chooses its variant in the same order: languageZh first, then
        // languageFt, else English. Missing values show as "null" because each one is
        // interpolated.
        helper.setText(
            R.id.tvBookTitle, if (languageZh(mContext)) {
                "${item?.title}"
            } else if (languageFt(mContext)) {
                "${item?.titleFt}"
            } else {
                "${item?.titleEn}"
            }
        )
            .setText(
                R.id.tvBookSecTitle, StringBuilder()
                    .append(
                        if (item?.subhead.isNullOrEmpty()) "" else if (languageZh(mContext)) {
                            "${item?.subhead}   "
                        } else if (languageFt(mContext)) {
                            "${item?.subheadFt}   "
                        } else {
                            "${item?.subheadEn}   "
                        }
                    ).append("${mContext.getString(R.string.shiyongrenqun)} ")
                    .append(
                        if (languageZh(mContext)) {
                            "${item?.trialPopulation}"
                        } else if (languageFt(mContext)) {
                            "${item?.trialPopulationFt}"
                        } else {
                            "${item?.trialPopulationEn}"
                        }
                    ).toString()
            )
            .setText(
                R.id.tvBookIntroduction, if (languageZh(mContext)) {
                    "${item?.content}"
                } else if (languageFt(mContext)) {
                    "${item?.contentFt}"
                } else {
                    "${item?.contentEn}"
                }
            )
    }

}
