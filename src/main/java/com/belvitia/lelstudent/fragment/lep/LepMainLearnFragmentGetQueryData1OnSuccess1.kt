/*
 * A singleton CallBackUi whose UI callback ignores the close flag and does nothing.
 */
package com.belvitia.lelstudent.fragment.lep

import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity

internal object LepMainLearnFragmentGetQueryData1OnSuccess1 : OnLineIntoActivity.CallBackUi {
    override fun callBackUiListener(isCloseFll: Boolean) {
    }
}
