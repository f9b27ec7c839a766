/*
 * Binds fill-in-the-blank rows. Example rows show the correct answer and are disabled. Other rows
 * start empty and editable. Each edit writes userFill on the item and reports the item and row
 * position to the callback. The active TextWatcher is kept in the EditText's tag, so a recycled
 * view drops the previous row's watcher before a new one is attached.
 */
package com.belvitia.lelstudent.adapter.online

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.FillBlankQ

class Eva2238Adapter(resId: Int, val callback: OnEditTextChangeCallBack) : BaseQuickAdapter<FillBlankQ, BaseViewHolder>(resId){
    override fun convert(helper: BaseViewHolder?, item: FillBlankQ?) {
        if (item == null) {
            return
        }
        var position: Int? = helper?.layoutPosition
        helper?.setText(R.id.tvEva2238ItemTitle,item.subQuestionText)
        val etText: EditText? = helper?.getView(R.id.etEva2238ItemEdit)
        (etText?.tag as? TextWatcher)?.let { etText?.removeTextChangedListener(it) }
        etText?.tag = null

        if(item.isExample) {
            etText?.setText(item.correctAnswer)
            etText?.isSelected = true
            etText?.isEnabled = false
        } else {
            // Clearing happens before the new watcher is attached, so it triggers no callback.
            // Earlier typed text is not restored on rebind.
            etText?.setText("")
            etText?.isSelected = false
            etText?.isEnabled = true
            etText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    item.userFill = s.toString()
                    callback.editTextChangeCallBack(item, position!!)

                    // isSelected tracks whether the field holds text. Typing "a" selects it, and
                    // deleting back to "" clears it; the checks only flip the flag on such a
                    // transition.
                    if (s?.length!! > 0) {
                        if (!etText.isSelected) {
                            etText.isSelected = true
                        }
                    } else {
                        if (etText.isSelected) {
                            etText.isSelected = false
                        }
                    }

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            }.also { etText.tag = it })
        }
    }

    /**
     * Implemented by the screen, which receives the item and its layout position after every edit.
     */
    interface OnEditTextChangeCallBack{
        fun editTextChangeCallBack(item: FillBlankQ, position: Int)
    }
}
