package com.belvitia.lelstudent.view.edittext.verification

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.belvitia.lelstudent.R

/**
 * An answer box of one cell per character: setContentNumber cells of equal width with a gap of
 * dp_8 between them, each framed, with its typed character in the middle. The OnInputListener hears
 * every change, and the finished content once every cell is filled.
 */
class VerificationCodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var contentNumber = 4
    private var onInputListener: OnInputListener? = null
    private val cellPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    init {
        isCursorVisible = false
        background = null
        setContentNumber(contentNumber)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val content = s?.toString() ?: ""
                onInputListener?.onInputChanged(content)
                if (content.length == contentNumber) onInputListener?.onInputFinished(content)
            }
        })
    }

    /** The number of cells, which is also the most characters the box takes. */
    fun setContentNumber(number: Int) {
        contentNumber = number
        filters = arrayOf(InputFilter.LengthFilter(number))
        invalidate()
    }

    fun setOnInputListener(listener: OnInputListener?) {
        onInputListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        if (contentNumber <= 0) return
        val gap = resources.getDimension(R.dimen.dp_8)
        val cellWidth = (width - gap * (contentNumber - 1)) / contentNumber
        val content = text?.toString() ?: ""
        textPaint.color = currentTextColor
        textPaint.textSize = textSize
        val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2
        val inset = cellPaint.strokeWidth / 2
        for (i in 0 until contentNumber) {
            val left = i * (cellWidth + gap)
            // A filled cell is framed in the text colour, an empty one in grey.
            cellPaint.color = if (i < content.length) currentTextColor else Color.LTGRAY
            canvas.drawRect(left + inset, inset, left + cellWidth - inset, height - inset, cellPaint)
            if (i < content.length) {
                canvas.drawText(content, i, i + 1, left + cellWidth / 2, baseline, textPaint)
            }
        }
    }
}
