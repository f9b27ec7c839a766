/*
 * Binds one exam registration record: personal details, the birthday and exam fields and a photo
 * fill the top of the row. The status then sets the status label's text and colour and decides
 * which action views are visible. It also registers the visible actions for child clicks, so the
 * host's item-child-click listener can tell which action was tapped. setGone(id, true) shows a
 * view and false removes it.
 */
package com.belvitia.lelstudent.adapter.lep

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.ExamList
import com.belvitia.lelstudent.utils.cache

class ExamRecordAdapter(layoutId: Int) :
    BaseQuickAdapter<ExamList, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: ExamList) {
        // The text fields are chained on the holder; userId gets an "ID:" prefix and the other
        // values go in unchanged.
        helper.setText(R.id.tvExamRecItemId, "ID:" + item.userId)
            .setText(R.id.tvExamRecItemLastName, item.surname)
            .setText(R.id.tvExamRecItemName, item.name)
            .setText(R.id.tvExamRecItemFullPinyin, item.spelling)
            .setText(R.id.tvExamRecItemSex, when (item.sex) {
                0 -> {
                    mContext.getString(R.string.man)
                }
                1 -> {
                    mContext.getString(R.string.women)
                }
                else -> {
                    // Any sex code other than 0 and 1 falls back to the same string as 0.
                    mContext.getString(R.string.man)
                }
            }).setText(R.id.tvExamRecItemDate, item.birthday)
            .setText(R.id.tvExamRecItemCity, item.examinationCity)
            .setText(R.id.tvExamRecItemMechanism, item.examinationCenter)
            .setText(R.id.tvExamRecItemLevel, item.examinationLevel)
            .setText(R.id.tvExamRecItemTestDate, item.writtenTestDate)
            .setText(R.id.tvExamRecItemStarDate, item.createDate)
        // The photo is loaded through Glide, with the project's cache() extension applied to the
        // request before it targets the ImageView.
        val request = Glide.with(mContext).load(item.photo)
        request.cache().into(helper.getView<ImageView>(R.id.ivExamRecItemPhoto))
        // Each branch sets all seven action views explicitly, so a recycled holder never keeps
        // buttons from another status. A status outside 1 to 5 matches no branch and leaves the
        // label and buttons as this holder last had them.
        when (item.status) {
            // Status 1 shows cancel, check and payment, and registers all three for child clicks.
            1 -> {
                /*1:待付款，2:进入考试,
                * 3:等待考试完成，4:考试完成，5:取消考试*/
                helper.setText(R.id.tvExamRecItemFunction, mContext.getString(R.string.dengdaifukuan))
                    .setTextColor(R.id.tvExamRecItemFunction, Color.parseColor("#ff0000"))
                    .setGone(R.id.tvExamRecItemCancel, true)
                    .setGone(R.id.tvExamRecItemCheck, true)
                    .setGone(R.id.tvExamRecItemPayment, true)
                    .setGone(R.id.tvExamRecItemCheckRes, false)
                    .setGone(R.id.tvExamRecItemCer, false)
                    .setGone(R.id.tvExamRecItemCert, false)
                    .setGone(R.id.tvExamRecItemAgain, false)
                    .addOnClickListener(R.id.tvExamRecItemCancel)
                    .addOnClickListener(R.id.tvExamRecItemCheck)
                    .addOnClickListener(R.id.tvExamRecItemPayment)

            }
            // Status 2 leaves only the check action visible and clickable.
            2 -> {
                helper.setText(R.id.tvExamRecItemFunction, mContext.getString(R.string.dengdailrrukaoshi))
                    .setTextColor(R.id.tvExamRecItemFunction, Color.parseColor("#007ea4"))
                    .setGone(R.id.tvExamRecItemCancel, false)
                    .setGone(R.id.tvExamRecItemCheck, true)
                    .setGone(R.id.tvExamRecItemPayment, false)
                    .setGone(R.id.tvExamRecItemCheckRes, false)
                    .setGone(R.id.tvExamRecItemCer, false)
                    .setGone(R.id.tvExamRecItemCert, false)
                    .setGone(R.id.tvExamRecItemAgain, false)
                    .addOnClickListener(R.id.tvExamRecItemCheck)
            }
            // Status 3 shows the Cer view next to check, both registered for clicks.
            3 -> {

                helper.setText(R.id.tvExamRecItemFunction, mContext.getString(R.string.dengdaikaoshiwancheng))
                    .setTextColor(R.id.tvExamRecItemFunction, Color.parseColor("#9e007e"))
                    .setGone(R.id.tvExamRecItemCancel, false)
                    .setGone(R.id.tvExamRecItemCheck, true)
                    .setGone(R.id.tvExamRecItemPayment, false)
                    .setGone(R.id.tvExamRecItemCheckRes, false)
                    .setGone(R.id.tvExamRecItemCer, true)
                    .setGone(R.id.tvExamRecItemCert, false)
                    .setGone(R.id.tvExamRecItemAgain, false)
                    .addOnClickListener(R.id.tvExamRecItemCheck)
                    .addOnClickListener(R.id.tvExamRecItemCer)


            }
            // Status 4 shows check, CheckRes and Cert, each registered for clicks.
            4 -> {
                helper.setText(R.id.tvExamRecItemFunction, mContext.getString(R.string.kaoshiwancheng))
                    .setTextColor(R.id.tvExamRecItemFunction, Color.parseColor("#84bd00"))
                    .setGone(R.id.tvExamRecItemCancel, false)
                    .setGone(R.id.tvExamRecItemCheck, true)
                    .setGone(R.id.tvExamRecItemPayment, false)
                    .setGone(R.id.tvExamRecItemCheckRes, true)
                    .setGone(R.id.tvExamRecItemCer, false)
                    .setGone(R.id.tvExamRecItemCert, true)
                    .setGone(R.id.tvExamRecItemAgain, false)
                    .addOnClickListener(R.id.tvExamRecItemCheck)
                    .addOnClickListener(R.id.tvExamRecItemCert)
                    .addOnClickListener(R.id.tvExamRecItemCheckRes)

            }
            // Status 5 hides every action except Again, which is the only one registered.
            5 -> {
                helper.setText(R.id.tvExamRecItemFunction, mContext.getString(R.string.cancel))
                    .setTextColor(R.id.tvExamRecItemFunction, Color.parseColor("#bdbdbd"))
                    .setGone(R.id.tvExamRecItemCancel, false)
                    .setGone(R.id.tvExamRecItemCheck, false)
                    .setGone(R.id.tvExamRecItemPayment, false)
                    .setGone(R.id.tvExamRecItemCheckRes, false)
                    .setGone(R.id.tvExamRecItemCer, false)
                    .setGone(R.id.tvExamRecItemCert, false)
                    .setGone(R.id.tvExamRecItemAgain, true)
                    .addOnClickListener(R.id.tvExamRecItemAgain)

            }
        }


    }
}
