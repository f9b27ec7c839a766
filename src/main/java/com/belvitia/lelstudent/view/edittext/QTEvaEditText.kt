/*
 * An edit text that shows one background drawable while empty and another once it holds text,
 * starting with the empty background in every constructor.
 */
package com.belvitia.lelstudent.view.edittext

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.belvitia.lelstudent.R

class QTEvaEditText : AppCompatEditText {

    constructor(context: Context) : super(context){
        setBackgroundResource(R.drawable.bg_et_qteva_notext)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setBackgroundResource(R.drawable.bg_et_qteva_notext)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        setBackgroundResource(R.drawable.bg_et_qteva_notext)
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        // This runs on every edit, so deleting the last character restores the empty background
        // and typing the first one switches to the filled one.
        setBackgroundResource(if (text.isEmpty()) R.drawable.bg_et_qteva_notext else R.drawable.bg_et_qteva_hastext)
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
    }
}
