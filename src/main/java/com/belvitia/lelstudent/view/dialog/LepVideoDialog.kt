/*
 * Shows a full-screen, transparent dialog with a vertical list of tags, preselects the first tag
 * whose tagId equals currentTagId, and passes the adapter's selectSingle to the listener when
 * confirm is tapped. The adapter receives this dialog, and onClick also handles v_parent row
 * views, using the position stored in their tag to change the selection. Tapping v_cancel closes
 * the dialog without calling the listener.
 */
package com.belvitia.lelstudent.view.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.lep.LepVideoDialogAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.belvitia.lelstudent.utils.setVerticalManager
import kotlinx.android.synthetic.main.dialog_lep_video.*

class LepVideoDialog(
    val activity: Activity,
    val title: String,
    val currentTagId: Int?,
    val dataList: ArrayList<LepMainLearnTag>,
    val listener: ConfirmListener?
) : BasisDialog(activity), View.OnClickListener {

    // Built when the dialog is constructed, before onCreate, with the dialog itself passed in.
    var adapter = LepVideoDialogAdapter(this, R.layout.item_lep_video_dialog)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lep_video)
        // Neither a touch outside nor the back key closes the dialog, so only v_cancel or
        // v_confirm can close it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = this.window
        window?.setBackgroundDrawableResource(R.color.transparent)
        val params = window!!.attributes
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        params.width = -1
        params.height = -1
        window.attributes = params

        recyclerView.setVerticalManager()
        recyclerView.adapter = adapter
        v_cancel.setOnClickListener(this)
        v_confirm.setOnClickListener(this)
        // The data is set before the preselection loop, so the index given to clickTag refers to
        // rows the adapter already holds.
        adapter.setNewData(dataList)

        // Select only the first tag matching the current one
        run {
            dataList.forEachIndexed { index, lepMainLearnTag ->
                if (currentTagId == lepMainLearnTag.tagId) {
                    adapter.clickTag(index)
                    // Leaving run after the first match means only one tag is selected; if no
                    // tagId equals currentTagId, clickTag is never called here.
                    return@run
                }
            }
        }
        this.tv_title.text = title
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.v_cancel -> {
                this.cancel()
            }
            R.id.v_confirm -> {
                // The listener gets whatever the adapter reports as selected, which may be null,
                // and the dialog closes with dismiss rather than cancel.
                listener?.onConfirm(adapter.selectSingle)
                this.dismiss()
            }
            R.id.v_parent -> {
                val position = v.getTag(R.id.position) as Int
                // Tapping the row that is already selected does nothing.
                if (position != adapter.selectIndex) {
                    adapter.clickTag(position)
                }
            }
        }
    }

    interface ConfirmListener {
        fun onConfirm(tagId: LepMainLearnTag?)
    }
}
