/*
 * Shows a titled list of LepStudyInfoWeekInfoOut entries in a dialog that back press and outside
 * taps cannot close. On confirm it reports the adapter's selected entry and index to an optional
 * listener. The dialog passes itself to the adapter and handles item clicks (R.id.v_parent), the
 * close icon and the confirm button in onClick.
 */
package com.belvitia.lelstudent.view.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.lep.LepStudyInfoWeekDialogAdapter
import com.belvitia.lelstudent.entity.lep.LepStudyInfoWeekInfoOut
import com.belvitia.lelstudent.utils.setVerticalManager

class LepStudyInfoWeekDialog(
    activity: Activity, val title: String,
    val dataList: ArrayList<LepStudyInfoWeekInfoOut>,
    val listener: ConfirmListener?
) : BasisDialog(activity), View.OnClickListener {
    var adapter = LepStudyInfoWeekDialogAdapter(this, R.layout.item_lep_study_info_week_dialog)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lep_reader)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // A transparent background with MATCH_PARENT width and WRAP_CONTENT height makes the
        // dialog span the screen width while being only as tall as its content.
        val window = window
        window?.setBackgroundDrawableResource(R.color.transparent)
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params

        findViewById<RecyclerView>(R.id.recyclerView).setVerticalManager()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<ImageView>(R.id.v_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.v_confirm).setOnClickListener(this)

        adapter.setNewData(dataList)
        // With an empty list the method returns here, so the title is never set and clickTag is
        // never called.
        if (dataList.size == 0) {
            return
        }
        adapter.clickTag(0)
        findViewById<TextView>(R.id.tv_title).text = title
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.v_parent -> {
                // The item's position is read from its R.id.position tag; the cast throws if that
                // tag is missing or is not an Int.
                val index = v.getTag(R.id.position) as Int
                if (index != adapter.selectIndex) {
                    adapter.clickTag(index)
                }
            }
            R.id.v_cancel -> {
                // Closes the dialog without calling the listener.
                cancel()
            }
            R.id.v_confirm -> {
                listener?.onConfirm(adapter.selectSingle, adapter.selectIndex)
                dismiss()
            }
        }
    }


    interface ConfirmListener {
        fun onConfirm(tagId: LepStudyInfoWeekInfoOut?, position: Int)
    }

}
