/*
 * Renders grammar-question options with the same two-phase colouring as the card choice adapter,
 * but decides correctness by comparing correctAnswer with each option's serial_number instead of a
 * flag on the item. Before setCheckData only the selection is shown. Afterwards the chosen option
 * is marked right or wrong, and an unselected correct option is highlighted green. Each row
 * container tags its position for the shared click listener.
 */
package com.belvitia.lelstudent.adapter.lcard

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.QuestionBankDetailOutList
import net.csdn.roundview.RoundTextView

/**
 * correctAnswer is a var, so it can be assigned after construction; it is read only in result
 * mode. If it is null, no option with a non-null serial_number counts as correct.
 */
class ChooseGraAdapter(val listener: View.OnClickListener, var correctAnswer: String? = null, layout: Int) : SelectAdapter<QuestionBankDetailOutList, BaseViewHolder>(layout) {

    /**
     * Set only by setCheckData; nothing turns result mode off.
     */
    private var isSetCheck = false

    override fun convert(helper: BaseViewHolder, item: QuestionBankDetailOutList, isSelect: Boolean) {
        val position = helper.layoutPosition

        val tvLwtItem001Tex = helper.getView<RoundTextView>(R.id.tvLwtItem001Text)
        val ivLwtItemImg = helper.getView<ImageView>(R.id.ivLwtItemImg)

        if (isSetCheck) {
            if (isSelect) {
                // This is exact string equality, so the answer must match serial_number character
                // for character, including case and whitespace.
                if (correctAnswer == item.serial_number) {
                    tvLwtItem001Tex.setStrokeColor(Color.parseColor("#007E3A"))
                    tvLwtItem001Tex.setBackgroundColor(Color.parseColor("#00C85C"))
                    tvLwtItem001Tex.setTextColor(Color.parseColor("#000000"))
                    ivLwtItemImg.setImageResource(R.drawable.card_choose_dui)
                } else {
                    tvLwtItem001Tex.setStrokeColor(Color.parseColor("#AC3737"))
                    tvLwtItem001Tex.setBackgroundColor(Color.parseColor("#FF5151"))
                    tvLwtItem001Tex.setTextColor(Color.parseColor("#FFFFFF"))
                    ivLwtItemImg.setImageResource(R.drawable.card_choose_cuo)
                }
                ivLwtItemImg.visibility = View.VISIBLE
            } else {
                // Shows the right answer on rows the user did not pick. Other unselected rows keep
                // their previous stroke and background.
                if (correctAnswer == item.serial_number) {
                    tvLwtItem001Tex.setStrokeColor(Color.parseColor("#007E3A"))
                    tvLwtItem001Tex.setBackgroundColor(Color.parseColor("#00C85C"))
                }
                tvLwtItem001Tex.setTextColor(Color.parseColor("#000000"))
                ivLwtItemImg.visibility = View.GONE
            }
        } else {
            if (isSelect) {
                tvLwtItem001Tex.setStrokeColor(Color.parseColor("#DEA813"))
                tvLwtItem001Tex.setBackgroundColor(Color.parseColor("#FFCC3E"))
            } else {
                tvLwtItem001Tex.setStrokeColor(Color.parseColor("#BBBBBB"))
                tvLwtItem001Tex.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
        }
        // For example, serial_number "B" with optionValueType "past tense" shows "B. past tense".
        tvLwtItem001Tex.text = "${item.serial_number}. ${item.optionValueType}"
        helper.getView<ViewGroup>(R.id.v_parent).run {
            // The shared listener reads this tag to find which option was tapped.
            setTag(R.id.position, position)
            setOnClickListener(listener)
        }
    }

    /**
     * Switches to result mode and rebinds all rows. Set correctAnswer before calling this, since
     * binding reads it.
     */
    fun setCheckData() {
        isSetCheck = true
        notifyDataSetChanged()
    }
}
