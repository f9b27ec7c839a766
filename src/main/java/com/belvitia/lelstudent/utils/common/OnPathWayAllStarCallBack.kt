/*
 * Declares a callback that receives a single integer star count.
 */
package com.belvitia.lelstudent.utils.common

interface OnPathWayAllStarCallBack {
    fun onStarNum(num: Int)
}
