/*
 * Carries a single recent state value, which defaults to 1.
 */
package com.belvitia.lelstudent.entity.main

data class ShowVipAnim(
    val recentState: Int=1
)
