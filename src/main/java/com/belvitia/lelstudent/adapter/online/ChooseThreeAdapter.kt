/*
 * Binds a choice option whose badge drawable depends on selection, isExample and checkType, while
 * the right/wrong icon is always hidden. The option body is text or an image according to
 * contentType. Position tags and the click listener are attached only when checkType is neither 1
 * nor 2.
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
class ChooseThreeAdapter(
    val listener: View.OnClickListener,
    layoutResId: Int,
    multSelect: Boolean = false,
    val contentType: Int = 0,
    val outPosition: Int = -1,
    val correctAnswer:String? = null,
    val checkType:Int = 0, // 0：可以选择   1：显示答案   2:不可以选中
    val isExample:Boolean = false
) : SelectAdapter<QuestionBankDetailOutList, BaseViewHolder>(layoutResId, multSelect) {
    override fun convert(helper: BaseViewHolder, item: QuestionBankDetailOutList, isSelect: Boolean) {
        val position = helper.layoutPosition

        // Only selected options vary; unselected ones always get choose3_unselect. For a selected
        // option, isExample overrides everything. checkType 1 compares with correctAnswer,
        // checkType 2 always uses the true drawable, and any other value uses the plain select
        // drawable. Example: checkType 1, answer "A", selected "B" gives choose3_error_select.
        val view = helper.setBackgroundRes(
            R.id.tv_serial_number,
            if (isSelect){
                if (isExample){
                    R.drawable.bg_pic_book_choose3_select
                }else{
                    if (checkType == 1){ // 做题结果-选择题错误
                        if (correctAnswer == item.serial_number){
                            R.drawable.bg_pic_book_choose3_true_select
                        }else{
                            R.drawable.bg_pic_book_choose3_error_select
                        }
                    }else if (checkType == 2){
                        R.drawable.bg_pic_book_choose3_true_select
                    }else{
                        R.drawable.bg_pic_book_choose3_select
                    }
                }

            }else{
                R.drawable.bg_pic_book_choose3_unselect
            })
            .setTextColor(R.id.tv_serial_number, if (isSelect) Color.parseColor(if (checkType == 0)"#333333" else "#FFFFFF") else Color.parseColor("#333333"))
            .setText(R.id.tv_serial_number, item.serial_number)
            .setGone(R.id.iv_choose_img,false)

        /**
         *  @contentType  0:文字  1:图片
         */
        when (contentType) {
            0 -> {
                view.setText(com.lxj.xpopupext.R.id.tv_text, item.optionValueType)
            }
            1 -> {
                val ivImg = view.getView<ImageView>(com.melvivik.lelstudent.R.id.iv_img)
                // Comparing with the URL tag skips reloading when a recycled view is rebound to
                // the same image.
                if (ivImg.getTag(R.id.recentImgUrl) as String? != item.optionValueType) {
                    ivImg.post {
                        Glide.with(mContext)
                            .loadFit(item.optionValueType, ivImg)
                            .cache()
                            .into(ivImg)
                    }
                    // The tag is stored before the posted load runs, so a quick rebind with the
                    // same URL does not queue a duplicate load.
                    ivImg.setTag(R.id.recentImgUrl, item.optionValueType)
                }
            }
        }

        // In checkType 1 and 2 this block sets no tags and no listener, so the click handling
        // below applies only to the selectable mode.
        if(checkType != 1 && checkType != 2){
            val vParent = view.getView<ViewGroup>(R.id.v_parent)
            // Nested rows store [outPosition, position] under R.id.positions, and flat rows store
            // only position under R.id.position.
            if (outPosition != -1){
                vParent.setTag(R.id.positions, arrayListOf(outPosition, position))
            }else{
                vParent.setTag(R.id.position, position)
            }
            vParent.setTag(R.id.pojo, item)
            vParent.setOnClickListener(listener)
        }
    }
}
