/*
 * Binds fill-in-the-blank rows in one of three modes, chosen by checkType through setTypeData.
 * Mode 1 compares myAnswer with the accepted answers and colours the text and underline by the
 * result. Mode 2 reveals the first accepted answer. Any other value gives an editable field that
 * reports every edit through the callback. Example rows ignore the mode and always show the
 * correct answer, disabled. The row's watcher is stored under the EditText's own id tag, so
 * recycled views detach it before rebinding.
 */
package com.belvitia.lelstudent.adapter.online

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.FillBlankQ
import com.belvitia.lelstudent.utils.isNotNullOrEmpty

class Eva3203Adapter(resId: Int, val callback: OnEditTextChangeCallBack): BaseQuickAdapter<FillBlankQ,BaseViewHolder>(resId){
    // 1: check the user's answer, 2: show the correct answer, otherwise editable
    private var checkType: Int = 0
    override fun convert(helper: BaseViewHolder?, item: FillBlankQ?) {
        if (item == null) {
            return
        }
        val position: Int? = helper?.layoutPosition
        helper?.setText(R.id.tvEva3203ItemTitle,item.subQuestionText)
        val etText: EditText? = helper?.getView(R.id.etEva3203ItemEdit)
        (etText?.getTag(R.id.etEva3203ItemEdit) as? TextWatcher)?.let { etText?.removeTextChangedListener(it) }
        etText?.setTag(R.id.etEva3203ItemEdit, null)

        if(item.isExample) {
            etText?.setText(item.correctAnswer)
            etText?.setTextColor(Color.parseColor("#333333"))
            helper?.setBackgroundColor(R.id.tvEva3203ItemLine,Color.parseColor("#A8A8A8"))
            etText?.isEnabled = false
        } else {
            when(checkType) {
                // Covers every value outside 1 and 2, including the default 0.
                !in 1..2 -> {
                    etText?.isEnabled = true
                    etText?.setTextColor(Color.parseColor("#333333"))
                    // The watcher is attached before the saved answer is restored below. Restoring
                    // a non-empty myAnswer therefore fires afterTextChanged at once: it sets
                    // userFill, calls the callback and updates the underline.
                    etText?.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            item.userFill = s.toString()
                            callback.editTextChangeCallBack(item, position!!)

                            // isSelected means "has text". The underline colour changes only on a
                            // transition between empty and non-empty, not on every keystroke.
                            if (s?.length!! > 0) {
                                if (!etText.isSelected) {
                                    helper?.setBackgroundColor(R.id.tvEva3203ItemLine,Color.parseColor("#FFCC3E"))
                                    etText.isSelected = true
                                }
                            } else {
                                if (etText.isSelected) {
                                    helper?.setBackgroundColor(R.id.tvEva3203ItemLine,Color.parseColor("#A8A8A8"))
                                    etText.isSelected = false
                                }
                            }
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }

                    }.also { etText.setTag(R.id.etEva3203ItemEdit, it) })

                    if(item.myAnswer.isNullOrEmpty()) {
                        etText?.setText("")
                    } else {
                        etText?.setText(item.myAnswer)
                    }
                }
                // Check mode: the field is read-only and shows the user's answer, or "" when there
                // is none.
                1 -> {
                    etText?.isEnabled = false
                    etText?.setText(if(item.myAnswer.isNullOrEmpty()) "" else item.myAnswer)

                    var isTrue: Boolean = false
                    if(item.myAnswer.isNotNullOrEmpty()) {
                        // correctAnswer holds alternatives separated by "|". An exact,
                        // case-sensitive match with any one counts as correct. For example,
                        // "color|colour" accepts "colour" but not "Colour".
                        val aS = item.correctAnswer.split("|")
                        for (alternative: String in aS) {
                            if(alternative == item.myAnswer) {
                                isTrue = true
                                break
                            }
                        }
                        if(isTrue)  {
                            etText?.setTextColor(Color.parseColor("#0FD068"))
                            helper?.setBackgroundColor(R.id.tvEva3203ItemLine,Color.parseColor("#0FD068"))
                        } else {
                            etText?.setTextColor(Color.parseColor("#FF0000"))
                            helper?.setBackgroundColor(R.id.tvEva3203ItemLine,Color.parseColor("#FF0000"))
                        }
                    } else {
                        // A missing or empty answer is always marked with the mismatch colour.
                        etText?.setTextColor(Color.parseColor("#FF0000"))
                        helper?.setBackgroundColor(R.id.tvEva3203ItemLine,Color.parseColor("#FF0000"))
                    }
                }
                2 -> {
                    etText?.isEnabled = false
                    // Reveal mode shows only the first alternative, so "color|colour" displays
                    // "color".
                    val aS = item.correctAnswer.split("|")
                    etText?.setText(aS[0])
                    etText?.setTextColor(Color.parseColor("#0FD068"))
                    helper?.setBackgroundColor(R.id.tvEva3203ItemLine,Color.parseColor("#0FD068"))
                }
            }

        }
    }

    /**
     * Stores the mode used by later convert calls; calling it with no argument returns rows to
     * editing.
     */
    fun setTypeData(type: Int = 0) {
        checkType = type
    }

    /**
     * Implemented by the screen, which receives the item and its layout position after each edit
     * in editing mode.
     */
    interface OnEditTextChangeCallBack{
        fun editTextChangeCallBack(item: FillBlankQ, position: Int)
    }
}
