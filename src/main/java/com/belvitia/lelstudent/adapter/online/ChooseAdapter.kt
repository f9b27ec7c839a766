/*
 * Binds one option of a choice question: the serial-number badge gets its background, text color
 * and a right/wrong icon from the selection state and correctAnswer. The parent view then carries
 * position and item tags for the shared click listener. The option body is shown as text or as an
 * image, depending on contentType.
 */
package com.belvitia.lelstudent.adapter.online

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.QuestionBankDetailOutList
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.loadFit

/**
 molde：在线学习的自己题库-选择题-选项的适配器
 **/
class ChooseAdapter(
    val listener: View.OnClickListener,
    layoutResId: Int,
    val typeTest: Int, multSelect: Boolean = false,
    var contentType: Int = 0,
    var outPosition: Int = -1,
    var correctAnswer: String? = null,
    val bgResArray: Array<Int> = arrayOf(
        R.drawable.bg_pic_book_choose_select,
        R.drawable.bg_pic_book_choose_unselect
    ),
    val colorArray: Array<Int> = arrayOf(Color.parseColor("#fffef8"), Color.parseColor("#ff6f0e"))
) : SelectAdapter<QuestionBankDetailOutList, BaseViewHolder>(layoutResId, multSelect) {


    override fun convert(helper: BaseViewHolder, item: QuestionBankDetailOutList, isSelect: Boolean) {
        val position = helper.layoutPosition


        // Background rule: with no correctAnswer, a selected option uses bgResArray[0] and any
        // other uses [1]. With an answer, a selected option uses [0] only when its serial_number
        // equals the answer, otherwise [1]. An unselected option uses [2] if the array has a third
        // entry, else [1]. Example: answer "B", selected "A" gives bgResArray[1].
        val view = helper
            .setBackgroundRes(R.id.tv_serial_number, if (correctAnswer.isNullOrEmpty()) {
                if (isSelect) bgResArray[0] else bgResArray[1]
            } else {
                if (isSelect) {
                    if (correctAnswer == item.serial_number){ bgResArray[0] }else{bgResArray[1]}
                } else bgResArray.getOrElse(2) { bgResArray[1] }
            })
            .setTextColor(R.id.tv_serial_number, if (isSelect) colorArray[0] else colorArray[1])
            .setText(R.id.tv_serial_number, item.serial_number)
            .setVisible(R.id.iv_choose_img,
                typeTest != 8 && typeTest != 9 && isSelect && !correctAnswer.isNullOrEmpty()).apply {
                // The icon is set only under the same condition that makes it visible. Example:
                // typeTest 3, answer "C", selected option "C" gives choose_dui, while a selected
                // "D" gives choose_cuo.
                if (typeTest != 8 && typeTest != 9 && isSelect && !correctAnswer.isNullOrEmpty()) {
                    setImageResource(R.id.iv_choose_img,
                        if (correctAnswer == item.serial_number) R.drawable.choose_dui else R.drawable.choose_cuo)
                }
            }

        val vParent = view.getView<ViewGroup>(R.id.v_parent)

        // A value other than -1 means the row sits inside an outer list, so the pair [outPosition,
        // position] is stored under R.id.positions. Otherwise only the inner index goes under
        // R.id.position, and the listener must check which key is present.
        if (outPosition != -1){
            vParent.setTag(R.id.positions, arrayListOf(outPosition, position))
        }else{
            vParent.setTag(R.id.position, position)
        }
        vParent.setTag(R.id.pojo, item)
        vParent.setOnClickListener(listener)

        /**
         *  @contentType  0:文字  1:图片
         */
        when (contentType) {
            0 -> {
                view.setText(com.lxj.xpopupext.R.id.tv_text, item.optionValueType)
            }
            1 -> {
                val ivImg = view.getView<ImageView>(com.melvivik.lelstudent.R.id.iv_img)
                // The last requested URL is kept as a tag on the ImageView, so a recycled view
                // rebound to the same URL does not start another load.
                if (ivImg.getTag(R.id.recentImgUrl) as String? != item.optionValueType) {
                    ivImg.post {
                        Glide.with(mContext)
                            .loadFit(item.optionValueType, ivImg)
                            .cache()
                            .into(ivImg)
                    }
                    // The tag is set right away, before the posted load runs, so another bind with
                    // the same URL in between does not queue a second load.
                    ivImg.setTag(R.id.recentImgUrl, item.optionValueType)
                }
            }
        }
    }
}
