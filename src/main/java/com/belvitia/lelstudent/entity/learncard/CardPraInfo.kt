/*
 * Pairs an int type and a click flag with two optional TextView references.
 */
package com.belvitia.lelstudent.entity.learncard

import android.widget.TextView

data class CardPraInfo (
    var type:Int=0,
    var isClick:Boolean=false,
    var tv:TextView?=null,
    var bottomTv:TextView?=null
    )
