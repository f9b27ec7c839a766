/*
 * Shows a non-cancelable single-choice dialog of tags under a given title, with an extra default
 * row placed first. On open it highlights the first row whose tagId equals currentTagId. A row tap
 * moves the highlight through the adapter. Confirm hands the adapter's selected tag to listener
 * and dismisses, and cancel closes without calling back.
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
import com.belvitia.lelstudent.adapter.lep.LepReaderDialogAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.belvitia.lelstudent.utils.setVerticalManager

class LepReaderDialog(
    activity: Activity,
    val title: String,
    val default: String,
    val currentTagId: Int?,
    val dataList: ArrayList<LepMainLearnTag>,
    val listener: ConfirmListener?
) :
    BasisDialog(activity), View.OnClickListener {

    /**
     * The dialog is passed into the adapter. onClick expects row views with id v_parent that carry
     * their row index under the R.id.position tag.
     */
    var adapter: LepReaderDialogAdapter = LepReaderDialogAdapter(this, R.layout.item_lep_reader_dialog)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lep_reader)
        // Back presses and outside touches do nothing, so the cancel icon and the confirm button
        // are the only ways to close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.setBackgroundDrawableResource(R.color.transparent)
        val params = window?.attributes

        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params

        findViewById<RecyclerView>(R.id.recyclerView).setVerticalManager()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<ImageView>(R.id.v_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.v_confirm).setOnClickListener(this)

        // Leading "default" entry without a tag id
        dataList.add(0, LepMainLearnTag(null, default, null))
        adapter.setNewData(dataList)
        // Only the first match is selected, and break stops later rows with the same tagId from
        // taking the highlight.
        for ((index, lepMainLearnTag) in dataList.withIndex()) {
            if (currentTagId == lepMainLearnTag.tagId) {
                adapter.clickTag(index)
                break
            }
        }

        findViewById<TextView>(R.id.tv_title).text = title
    }


    override fun onClick(v: View) {
        when (v.id) {
            // A tap on the row that is already selected is ignored. Any other row becomes the
            // single selection.
            R.id.v_parent -> if (v.getTag(R.id.position) as Int != adapter.selectIndex) run {
                adapter.clickTag(v.getTag(R.id.position) as Int)
            }
            com.melvivik.lelstudent.R.id.v_cancel -> cancel()
            com.melvivik.lelstudent.R.id.v_confirm -> {
                // The listener receives the whole selected LepMainLearnTag object, which may be
                // the leading default row.
                listener?.onConfirm(adapter.getSelectSingle())
                dismiss()
            }
        }
    }

    interface ConfirmListener {
        fun onConfirm(tagId: LepMainLearnTag?)
    }

}
