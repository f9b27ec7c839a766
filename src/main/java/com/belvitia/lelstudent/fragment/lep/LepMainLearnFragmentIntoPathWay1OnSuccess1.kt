/*
 * Receives the total star count from getTotalStar. It stores the count on the fragment held by the
 * pathway callback and shows it in the star text view.
 */
package com.belvitia.lelstudent.fragment.lep

import com.belvitia.lelstudent.utils.common.OnPathWayAllStarCallBack

class LepMainLearnFragmentIntoPathWay1OnSuccess1(private val pathWayCallback: LepMainLearnFragmentIntoPathWay1) :
    OnPathWayAllStarCallBack {
    override fun onStarNum(integer: Int) {
        pathWayCallback.`fragment`.starTotal = integer
        pathWayCallback.`fragment`.tvMainPwStar.text = pathWayCallback.`fragment`.starTotal.toString()
    }
}
