/*
 * On confirm, calls getWebActivityIntent with lelConsts.HUIYAUN on the activity held by the given
 * StageChildClickListener; the other choice does nothing.
 */
package com.belvitia.lelstudent.activity.leplearn

import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.LepComTextDialog

class StageSetAdapterCallback3(private val outer: StageChildClickListener) :
    LepComTextDialog.OnLepComTextDialogCallback {
    override fun lepComTextDialogCallback(comfirm: Boolean) {
        if (comfirm) {
            outer.activity.getWebActivityIntent(lelConsts.HUIYAUN)
        }
    }
}
