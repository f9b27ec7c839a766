/*
 * SweepAddActivity with screen adaptation switched to an 800 dp, height-based design size.
 */
package com.belvitia.lelstudent.activity

class SweepAddLanActivity : SweepAddActivity() {

    override fun getSizeInDp(): Float {
        return 800F
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }


}
