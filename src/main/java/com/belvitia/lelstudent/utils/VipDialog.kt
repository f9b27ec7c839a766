package com.belvitia.lelstudent.utils

import android.content.Context
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup

/**
 * For content that needs membership: tells the user and, when they agree, opens the membership
 * page for that content ([type] is the page's advertisement id).
 */
fun showVipDialog(context: Context, type: Int) {
    XPopup.Builder(context).asCustom(
        LepComTextDialog(context, object : LepComTextDialog.OnLepComTextDialogCallback {
            override fun lepComTextDialogCallback(comfirm: Boolean) {
                if (comfirm) getWebActivityIntent(context, lelConsts.HUIYAUN + "&advertisementId=" + type)
            }
        }, context.getString(R.string.ninhaibushihuiyuan), context.getString(R.string.kaitonghuiyuan))
    ).show()
}

@JvmName("showVipDialogExt")
fun Context.showVipDialog(type: Int) = showVipDialog(this, type)
