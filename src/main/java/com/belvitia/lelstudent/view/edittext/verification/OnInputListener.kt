/*
 * A callback pair for text input: one call on each change with the current text, and another when
 * input is complete with the final content.
 */
package com.belvitia.lelstudent.view.edittext.verification

interface OnInputListener {

        /**
         * 文本内容改变
         */
        fun onInputChanged(text:String)

        /**
         * 输入结束
         */
        fun onInputFinished(content: String)


}
