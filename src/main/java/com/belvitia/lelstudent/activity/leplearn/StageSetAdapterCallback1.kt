/*
 * Implements the dialog callback with an empty body, so neither button choice has any effect.
 */
package com.belvitia.lelstudent.activity.leplearn

import com.belvitia.lelstudent.view.dialog.LepComTextDialog

class StageSetAdapterCallback1: LepComTextDialog.OnLepComTextDialogCallback {
    override fun lepComTextDialogCallback(comfirm: Boolean) {

    }
}
