/*
 * Renders the options of a card multiple-choice question, each labelled with its position run
 * through covertLetter and its word. Before setCheckData, the selected option is drawn yellow and
 * the others white. After it, the adapter stays in result mode, where colours depend on
 * item.isCorrectAnswer and on the selection flag supplied by SelectAdapter. Each row's container
 * carries its position as a tag and shares one click listener, which reads that tag.
 */
package com.belvitia.lelstudent.adapter.lcard

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.main.CardPracticeChild
import com.belvitia.lelstudent.utils.covertLetter
import net.csdn.roundview.RoundTextView

class ChooseCardAdapter(val listener: View.OnClickListener, layout: Int) : SelectAdapter<CardPracticeChild, BaseViewHolder>(layout) {

    /**
     * Result-mode flag; it is set once by setCheckData and never cleared.
     */
    private var isSetCheck = false

    override fun convert(helper: BaseViewHolder, item: CardPracticeChild, isSelect: Boolean) {
        val position = helper.layoutPosition
        val tvLwtItem001Tex = helper.getView<RoundTextView>(R.id.tvLwtItem001Text)
        val ivLwtItemImg = helper.getView<ImageView>(R.id.ivLwtItemImg)
        if (isSetCheck) {
            if (isSelect) {
                // A selected option turns green with a tick when correct, or red with white text
                // and a cross when wrong.
                if (item.isCorrectAnswer) {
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
                // Unselected rows reveal the correct answer in green. A wrong unselected row only
                // gets black text, and its stroke and background are left as they were.
                if (item.isCorrectAnswer) {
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
        // The label is the position passed through covertLetter, then a dot and the word.
        tvLwtItem001Tex.text = "${position.covertLetter()}. ${item.word}"
        helper.getView<ViewGroup>(R.id.v_parent).run {
            // The tag under R.id.position lets the shared listener tell which option was tapped.
            setTag(R.id.position, position)
            setOnClickListener(listener)
        }
    }

    /**
     * Call this after the answer is submitted; notifyDataSetChanged rebinds every row in result
     * mode.
     */
    fun setCheckData() {
        isSetCheck = true
        notifyDataSetChanged()
    }
}
