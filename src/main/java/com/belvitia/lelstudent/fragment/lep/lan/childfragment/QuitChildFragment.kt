/*
 * Asks the user to confirm signing out, then clears local state and logs out. A tap on tvOk opens
 * LepComTextDialog with the exit-account message and cancel/ok labels, in a popup that is
 * destroyed once dismissed. When the dialog callback passes false, the code deletes the
 * online-lesson directory, clears the "HeadMark" preferences, posts an EventBusMsgs with msgTyple
 * -1, sets "FocusUpdateLibrary" to true, and calls Logout last.
 */
package com.belvitia.lelstudent.fragment.lep.lan.childfragment

import android.content.Context
import android.os.Bundle
import android.view.View

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.utils.Logout
import com.belvitia.lelstudent.utils.SharedPrefUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.main.EventBusMsgs
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.fragment_quit_child.*

import org.greenrobot.eventbus.EventBus

class QuitChildFragment : BasisFragment() {
    override fun setLayoutId(): Int = R.layout.fragment_quit_child
    override fun getParameter(bundle: Bundle) {}

    override fun setFragment() {
        setListener()
    }

    private fun setListener() {
        tvOk.setOnClickListener(this)
    }

    /**
     * Clicks are dispatched by view id; tvOk is the only id handled.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.tvOk -> {
                XPopup.Builder(context).isDestroyOnDismiss(true)
                    .asCustom(
                        LepComTextDialog(mContext,
                            object : LepComTextDialog.OnLepComTextDialogCallback {
                                override fun lepComTextDialogCallback(comfirm: Boolean) {
                                    // The cleanup block runs only when the callback argument is
                                    // false; a true argument does nothing.
                                    if (!comfirm) {
                                        // Clear local lesson files and cached state, then log out
                                        StringTUtils.deleteDirectory(lelConsts.ONLINELESSON_FILE(activity as Context))
                                        val headMark = mContext.getSharedPreferences(
                                            "HeadMark",
                                            Context.MODE_PRIVATE
                                        )
                                        // apply() updates the in-memory preferences at once and
                                        // writes them to disk asynchronously, so the cleared
                                        // values are visible before Logout runs.
                                        val edit = headMark.edit()
                                        edit.clear()
                                        edit.apply()
                                        // Posted on the default EventBus, so any subscriber
                                        // registered there receives msgTyple -1 before Logout is
                                        // called.
                                        val msgs = EventBusMsgs()
                                        msgs.msgTyple = -1
                                        EventBus.getDefault().post(msgs)

                                        // Set before Logout, after the lesson files are deleted.
                                        SharedPrefUtils.getInstance(activity as Context)
                                            .putBoolean("FocusUpdateLibrary", true)

                                        // Called last, after all local cleanup.
                                        Logout(mContext)
                                    }
                                }
                            }, mContext.getString(R.string.msg_exit_account),
                            mContext.getString(R.string.cancel),
                            mContext.getString(R.string.xpopup_ok))
                    )
                    .show()
            }
        }
    }
}
