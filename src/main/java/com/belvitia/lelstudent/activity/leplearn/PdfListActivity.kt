/*
 * Shows the PDF paths passed in the "pdf_list" extra, listing each by its file name. Tapping an
 * entry opens PdfLoadLanActivity with that path plus fixed extras for the resource folder, entry
 * type and right-hand title. setActivity sets the adapter's data once, and the click handler reads
 * the tapped item back from that data by its position.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.base.PdfLoadLanActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity

import kotlinx.android.synthetic.main.activity_pdf_list.*

class PdfListActivity : BasisActivity() {
    // Holds the extra exactly as received, so it can be null when the intent lacks it; it is
    // passed as-is to setNewData.
    var list : ArrayList<String>? = null

    override fun setlayoutResID(): Int {
        return R.layout.activity_pdf_list
    }

    override fun setActivity() {
        list = intent.getStringArrayListExtra("pdf_list")

        rvPDFList.layoutManager = LinearLayoutManager(getMContext())
        val mAdapter = PdfAdapter()
        rvPDFList.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, i ->
            val item = mAdapter.data[i]
            val intent = Intent(getMContext(), PdfLoadLanActivity::class.java)
            intent.putExtra("PDFLoadUrlData", item)
            intent.putExtra("PDFLoadFileResourcesName", "stage_pdf/")
            intent.putExtra("PDFLoadIntoType", 0)
            intent.putExtra("PDFLoadRightTitle", "打印")
            startActivity(intent)
        }

        mAdapter.setNewData(list)
        ivBack.setOnClickListener {
            finish()
        }
    }

    override fun onClick(v: View, vid: Int) {

    }

    private class PdfAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pdf_list) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            if (item == null) return
            // Keeps only the part after the last slash, e.g. "a/b/unit1.pdf" becomes "unit1.pdf";
            // with no slash, lastIndexOf returns -1 and the whole string is kept.
            val substring = item.substring(item.lastIndexOf("/") + 1)
            helper.setText(R.id.tvPdfName, substring)
        }
    }
}
