/*
 * Shows a bottom popup for picking one book from a series: a tip sentence with the series name in
 * orange, a three-column grid of the series' books, and a preview of the chosen book's cover and
 * name. onCreate loads the two fixed tip fragments, wires the three buttons and then builds the
 * view, so the fragments exist before initView measures them. Grid item clicks and button clicks
 * both go through onClick, which reports a type code and the adapter's current selection to the
 * optional listener.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.book.SNBookLanAdapter
import com.belvitia.lelstudent.entity.book.ApiBookInfo
import com.belvitia.lelstudent.entity.book.SnBookInfo
import com.belvitia.lelstudent.utils.autosize.internal.CustomAdapt
import com.lxj.xpopup.core.BottomPopupView

import net.csdn.roundview.RoundTextView

/**
 * <p>Description: 选择书籍弹出框 </p>
 */
class BookChoiceDialog(context: Context, private val info: SnBookInfo, private val listener: OnClickListener?) : BottomPopupView(context), View.OnClickListener,CustomAdapt {

    private var str1 : String = ""
    lateinit var str2 : String
    private var str3 : String = ""

    override fun onCreate() {
        super.onCreate()
        str1 = context.resources.getString(R.string.scan_add_book_desc_1)
        str3 = context.resources.getString(R.string.scan_add_book_desc_3)
        setListener()
        initView()
    }

    private var adapter: SNBookLanAdapter? = null
    private fun initView() {
        // 计算提示
        str2 = info.seriesName
        // The tip is built as str1 + series name + str3, so the series name sits between
        // str1.length and str1.length + str2.length.
        val builder = SpannableStringBuilder(str1+str2+str3)
        // For example, with str1 of length 4 and a name of length 3, characters 4 to 7 turn
        // orange; EXCLUSIVE_EXCLUSIVE keeps text added at either edge from taking the colour.
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#ff7019")),
            str1.length,str1.length+str2.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvTipsEdit).text = builder

        // init adapter
        findViewById<RecyclerView>(R.id.rv_book_list).layoutManager = GridLayoutManager(context, 3)
        // The dialog itself is passed to the adapter, and onClick handles grid items by the
        // v_parent id and their position tag.
        adapter = SNBookLanAdapter(this, R.layout.item_snbook_lan)
        findViewById<RecyclerView>(R.id.rv_book_list).adapter = adapter
        adapter?.setNewData(info.apiBookOutList)

        // 显示当前图书
        if(info.apiBookOutList.isNotEmpty()) {
            // The isNotEmpty check guarantees that get(0) finds an element, so the preview starts
            // on the first book.
            val book: ApiBookInfo? = if(adapter !=null && adapter?.getData() != null) adapter!!.getData()?.get(0) else null
            Glide.with(context).load(book?.bookCoverUrl).asBitmap().fitCenter().into(findViewById<ImageView>(R.id.ivBookChoice))
            findViewById<TextView>(R.id.tvBookNameChoice).text = book?.bookName
        }
    }

    private fun setListener() {
        findViewById<RoundTextView>(R.id.tvNo).setOnClickListener(this)
        findViewById<RoundTextView>(R.id.tvYes).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.v_parent -> {
                val position = v.getTag(R.id.position) as Int
                // Clicking the item that is already selected returns early, so the listener only
                // hears about real changes.
                if(adapter != null && position == adapter!!.selectIndex) {
                    return
                }
                clickTag(position)
                // Type codes sent to the listener: 0 selection changed, 1 No, 2 Yes, 3 close.
                listener?.onClick(this, 0, adapter!!.selectIndex)
            }
            com.melvivik.lelstudent.R.id.tvNo -> {
                listener?.onClick(this, 1, adapter!!.selectIndex)
                dismiss()
            }
            com.melvivik.lelstudent.R.id.tvYes -> {
                // Yes closes the dialog only while an item is selected (index not -1), but the
                // listener is told in every case.
                if(adapter == null || adapter!!.selectIndex != -1)
                    dismiss()
                listener?.onClick(this, 2, adapter!!.selectIndex)
            }

            com.melvivik.lelstudent.R.id.ivClose -> {
                dismiss()
                listener?.onClick(this, 3, adapter!!.selectIndex)
            }
        }
    }

    /**
     * Moves the adapter's selection first, then redraws the preview from the book at that
     * position.
     */
    private fun clickTag(position: Int) {
        adapter?.clickTag(position)
        val book: ApiBookInfo? = if(adapter !=null && adapter?.getData() != null) adapter!!.getData()?.get(position) else null
        Glide.with(context).load(book?.bookCoverUrl).asBitmap().fitCenter().into(findViewById<ImageView>(R.id.ivBookChoice))
        findViewById<TextView>(R.id.tvBookNameChoice).text = book?.bookName
    }
    interface OnClickListener {
        fun onClick(listener: BookChoiceDialog, type: Int, position: Int)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_book_choice
    }

    /**
     * Screen adaptation scales by height instead of width, with 800 dp as the design size.
     */
    override fun isBaseOnWidth(): Boolean {
       return false
    }

    override fun getSizeInDp(): Float {
        return 800F
    }
}
