/*
 * Singleton callback whose UI listener ignores the flag it receives.
 */
package com.belvitia.lelstudent.activity.book.advanced

import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity

object AdvancedBookQueryCallBack: OnLineIntoActivity.CallBackUi{
    override fun callBackUiListener(flag: Boolean) {

    }

}
