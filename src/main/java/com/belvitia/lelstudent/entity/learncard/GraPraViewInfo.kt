/*
 * Ties an optional TextView to an integer type and a clicked flag.
 */
package com.belvitia.lelstudent.entity.learncard

import android.widget.TextView

data class GraPraViewInfo(
    var tv: TextView? = null,
    var type: Int = 0,
    var isClick: Boolean = false
)
