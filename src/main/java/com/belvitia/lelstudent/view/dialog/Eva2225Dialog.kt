/*
 * Shows a titled list of alternative units to swap in and passes the one the user picks to
 * ConfirmListener. The content is set up in onCreate, so the views exist only once the dialog is
 * shown. Picks arrive through onClick, which reads the item from the tapped view's tag.
 */
package com.belvitia.lelstudent.view.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.lep.Eva2225DialogAdapter
import com.belvitia.lelstudent.entity.lesson.Alternamte
import com.belvitia.lelstudent.utils.setVerticalManager

/**
 * 替换单元的弹窗
 */
class Eva2225Dialog(
    activity: Activity,
    val title: String,
    val dataList: List<Alternamte>,
    val listener: ConfirmListener?
) : BasisDialog(activity), View.OnClickListener {
    var adapter: Eva2225DialogAdapter = Eva2225DialogAdapter(this, R.layout.item_eva_2225_dialog)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_eva_2225)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window!!.setBackgroundDrawableResource(R.color.transparent)
        // Stretches to full width while the height follows the list. The attributes are written
        // back so the size takes effect.
        window!!.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.attributes = this
        }

        findViewById<RecyclerView>(R.id.recyclerView).setVerticalManager()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setNewData(dataList)
        findViewById<TextView>(R.id.tv_title).setText(title)

    }


    interface ConfirmListener {
        fun onConfirm(data: Alternamte)
    }

    /**
     * Cancel uses cancel() rather than dismiss(), so a cancel listener also fires. A pick needs an
     * Alternamte stored under R.id.pojo on the tapped view, otherwise the cast throws.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.v_cancel -> {
                cancel()
            }
            R.id.v_parent -> {
                val list = v.getTag(R.id.pojo) as Alternamte
                listener?.onConfirm(list)
                dismiss()
            }
        }
    }
}
