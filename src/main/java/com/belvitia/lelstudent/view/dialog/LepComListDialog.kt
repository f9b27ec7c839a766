/*
 * Lets the user pick one LepPteLevel from a list and hands the pick to ComListDialogListener.
 * Views and adapter data are set up in onCreate, so the list is filled when the dialog is first
 * shown. The dialog is the click listener for the close icon, the confirm button and, through the
 * adapter it is passed to, the row names. itemLep holds the current pick, and confirm refuses to
 * finish while it is null.
 */
package com.belvitia.lelstudent.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.lep.ComListAdapter
import com.belvitia.lelstudent.entity.lep.LepPteLevel
import com.belvitia.lelstudent.utils.ToastUtils

class LepComListDialog(
    context: Context,
    val title:String,
    val list: ArrayList<LepPteLevel>,
    val listener: ComListDialogListener?
): Dialog(context),View.OnClickListener {

    /**
     * Current pick; stays null until a row is tapped, even though row 0 starts highlighted.
     */
    var itemLep: LepPteLevel? = null

    /**
     * Built with this dialog as its click listener, so row name clicks arrive in onClick below.
     */
    var adapter = ComListAdapter(this, R.layout.item_lepchoice, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.comlistdialog)
        setCanceledOnTouchOutside(false)
        // Neither back press nor an outside touch closes it; only the close icon or a confirmed
        // pick does.
        setCancelable(false)

        window?.setBackgroundDrawableResource(R.color.transparent)
        window!!.let {
            val params = it.attributes
            // Full width, with the height fitting the content.
            params.width = LinearLayout.LayoutParams.MATCH_PARENT
            params.height =  LinearLayout.LayoutParams.WRAP_CONTENT
            it.attributes = params
        }

        initView()
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.rvComListDiaList).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvComListDiaList).adapter = adapter

        findViewById<ImageView>(R.id.ivComListDiaClose).setOnClickListener(this)
        findViewById<TextView>(R.id.tvComListDiaConfirm).setOnClickListener(this)

        adapter.setNewData(list)
        // Highlights row 0 without setting itemLep. Confirm is refused until a row is tapped.
        adapter.clickTag(0)
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.melvivik.lelstudent.R.id.ivComListDiaClose -> dismiss()
            R.id.tvLepChoiceItemName -> {
                // The row position is read from a tag on the tapped view; e.g. tapping the third
                // row gives 2, moves the highlight there and sets itemLep to data[2].
                val position = v.getTag(R.id.position) as Int
                // Tapping the row that is already highlighted keeps its highlight and still makes it
                // the choice.
                if (adapter.selectIndex != position) {
                    adapter.clickTag(position)
                }
                itemLep = adapter.data[position]
            }
            com.melvivik.lelstudent.R.id.tvComListDiaConfirm -> {
                if (itemLep == null) {
                    ToastUtils.showShort(context, context.getString(R.string.qingxianxuanzhe))
                } else {
                    // The dialog closes before the listener gets the pick; itemLep was checked
                    // non-null just above.
                    dismiss()
                    listener?.comListListener(itemLep!!)
                }
            }
        }
    }

    interface ComListDialogListener {
        fun comListListener(itemLep: LepPteLevel)
    }
}
