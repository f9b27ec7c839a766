/*
 * Holds planNum, haveDay and isChoice; toString prints just planNum and haveDay, spaced apart.
 */
package com.belvitia.lelstudent.entity.learncard

data class CardPlanInfo(
    var planNum:Int=0,
    var haveDay:Int=0,
    var isChoice:Boolean=false

) {
    override fun toString(): String {
        return "${planNum}              $haveDay"
    }
}
