/*
 * Shows a clear-cache screen whose OK button opens a confirmation dialog; the dialog's callback
 * starts a coroutine that deletes the internal cache, several folders under the book download path
 * and the online-lesson folder, then clears the Glide image cache. setFragment sets the texts,
 * builds two folder File objects and attaches the click listener, so it must run before any click.
 * A loading indicator covers the work.
 */
package com.belvitia.lelstudent.fragment.lep.lan.childfragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.utils.ClearCache
import com.belvitia.lelstudent.utils.GlideCacheUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.csdn.roundview.RoundTextView

class ClearChildFragment : BasisFragment() {

    /**
     * Null until setFragment assigns them, and then used by the cleanup coroutine.
     */
    private var downFileBook : File? = null
    private var downFilePic : File? = null

    override fun setFragment() {
        (requireView().findViewById<View>(R.id.tvTitle) as TextView).text =
            getString(R.string.dialog_content_clear_cache)
        (requireView().findViewById<View>(R.id.tvOk) as RoundTextView).text =
            getString(R.string.xpopup_ok)
        // The folder name is appended straight to the path string, so any separator must already
        // be at the end of BOOKDOWNLOAD_PATH.
        downFileBook = File(lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit")
        downFilePic = File(lelConsts.BOOKDOWNLOAD_PATH + "LELstudentPic")
        setListener()
    }

    override fun setLayoutId() = R.layout.fragment_quit_child

    override fun getParameter(bundle: Bundle) {}

    private fun setListener() {
        (requireView().findViewById<View>(R.id.tvOk) as RoundTextView).setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.tvOk -> {
                // isDestroyOnDismiss(true) frees the dialog when it closes, so each click builds a
                // fresh one.
                XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .asCustom(LepComTextDialog(mContext, object :
                        LepComTextDialog.OnLepComTextDialogCallback {
                        override fun lepComTextDialogCallback(comfirm: Boolean) {
                            if (!comfirm) {
                                showLoading()
                                launch {
                                    // One try covers every step, so the first exception skips all
                                    // later deletions, but the loading indicator is still
                                    // dismissed after the catch.
                                    try {
                                        ClearCache.cleanInternalCache(mContext)
                                        ClearCache.deleteDirWihtFile(downFileBook)
                                        ClearCache.deleteDirWihtFile(downFilePic)
                                        ClearCache.deleteDirWihtFile(File(lelConsts.BOOKDOWNLOAD_PATH + "LELstudentTest"))
                                        ClearCache.deleteDirWihtFile(File(lelConsts.BOOKDOWNLOAD_PATH + "LELstudentOnLineLesson"))
                                        ClearCache.deleteDirWihtFile(File(lelConsts.ONLINELESSON_FILE(mContext)))
                                        ClearCache.deleteFolderFile(lelConsts.ONLINELESSON_FILE(mContext), true)
                                        GlideCacheUtil.getInstance().clearImageAllCache(mContext)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    // Runs after the try block, whether or not it failed, so the
                                    // indicator stays visible for at least 1.5 seconds even when
                                    // the cleanup finishes at once.
                                    delay(1500)
                                    dismissLoading()
                                }
                            }
                        }
                    },
                        mContext.getString(R.string.dialog_content_clear_cache),
                        mContext.getString(R.string.cancel),
                        mContext.getString(R.string.xpopup_ok)
                    )).show()
            }
        }
    }
}
