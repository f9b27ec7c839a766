/*
 * Renders a vertical list of lesson groups, each card small (type 1) or big (type 2) and holding a
 * horizontal list of child lessons. Each bind builds a fresh BigEnglishChildAdapter and
 * LinearLayoutManager for the group's inner RecyclerView. It also copies the group's view type
 * onto every child. Tapping a child runs the book access check for locked children, or else opens
 * QueryUnitDataActivity with the child and a combined group and child code. The same book is
 * shared by every row and handed to each child.
 */
package com.belvitia.lelstudent.adapter.book

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.onlinelesson.QueryUnitDataActivity
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.online.OsLessonOut
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.book.BookIntoLimit

import java.io.Serializable

class BigEnglishAdapter(val dataList: List<OsLessonOut>, val book: MyBook) : BaseMultiItemQuickAdapter<OsLessonOut, BaseViewHolder>(dataList){

    /**
     * Created lazily on the first tap of a locked child and reused for later taps.
     */
    private var limit: BookIntoLimit? = null

    init {
        addItemType(1, R.layout.bigenglish_small_item)
        addItemType(2, R.layout.bigenglish_big_item)
    }

    override fun convert(helper: BaseViewHolder, item: OsLessonOut?) {
        val ivBigEnglishBg = helper.getView<ImageView>(R.id.ivBigEnglishBg)
        val layoutPosition = helper.layoutPosition
        // In BaseViewHolder, setGone(id, true) shows the view and false hides it, so the tip
        // appears only under the last group; both branches are needed because rows are recycled.
        if(layoutPosition == data.size-1){
            helper.setGone(R.id.tvBigEnglishTip,true)
        }else{
            helper.setGone(R.id.tvBigEnglishTip,false)

        }
        // Default placeholder for big cards; the type 1 branch swaps in the small one.
        var bgRes = R.drawable.bigenglish_bgbig
        when (helper.itemViewType) {
            1 -> {
                //语言切换
                var language = AppUtils.getSysTemLalanguage(mContext)
                // Title follows the system language: the Chinese name for "zh", the ftName for
                // "ct" with a fallback to the English name when empty, and English otherwise.
                var listTitle =  when (language) {
                    "zh" -> {
                        item?.cnName
                    }
                    "ct" -> {
                        if(TextUtils.isEmpty(item?.ftName)) item?.enName else item?.ftName
                    }
                    else ->{
                        item?.enName
                    }
                }
                helper.setText(R.id.tvBigEnglishTitle,listTitle)
                bgRes = R.drawable.bigenglish_bgsmall


            }
            2 -> {
                helper.setText(R.id.stvBigEnglishUnit, item?.weekCnName)
                // The resource link shows only when hasResources is exactly 1, with a label built
                // from the week name, e.g. "Week 3 Resources"; its clicks reach the adapter's
                // child-click listener.
                if(item!=null&&item.hasResources==1){
                    helper.setGone(R.id.llBigEnglishResource,true)
                    helper.setText(R.id.tvBigEnglishResource,"${item.weekCnName} Resources")
                    helper.addOnClickListener(R.id.llBigEnglishResource)
                }else{
                    helper.setGone(R.id.llBigEnglishResource,false)
                }

            }
        }
        Glide.with(mContext).load(item?.bgUrl).placeholder(bgRes).error(bgRes).into(ivBigEnglishBg)
        val childsList = item?.childsList
        if (item != null && childsList != null) {
            // BigEnglishChildAdapter registers its layouts under the same keys 1 and 2, so each
            // child's type is set from the group's view type before the child adapter is built.
            for (preHomeOut in childsList) {
                preHomeOut.type = helper.itemViewType
            }
            val rvBigEnglishList = helper.getView<RecyclerView>(R.id.rvBigEnglishList)
            val adapter = BigEnglishChildAdapter(childsList, book)
            val manager = LinearLayoutManager(mContext)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            rvBigEnglishList.layoutManager = manager
            rvBigEnglishList.adapter = adapter
            adapter.setOnItemClickListener { adapter, view, position ->
                val child = item.childsList[position]
                if (child == null) {
                    ToastUtils.showShort(mContext, mContext.getString(R.string.msg_data_error))
                    return@setOnItemClickListener
                }
                // Children with free == 0 are locked: only the access check runs and the lesson
                // screen is not opened.
                if (child.free == 0) {
                    if (limit == null) {
                        limit = BookIntoLimit(mContext)
                    }
                    limit!!.CheckBookLimit(book)
                    return@setOnItemClickListener
                }
                // Records the book and the module codes on the child before it is serialized into
                // the intent.
                child.myBook=book
                child.moduleId=child.code
                child.moduleCode=item.code
                val intent = Intent(mContext, QueryUnitDataActivity::class.java)
                intent.putExtra("OsLessonToData", child as Serializable )
                // Combined key of group and child codes, e.g. group "U1" and child "L2" give
                // "U1_L2".
                intent.putExtra("INTODATA",item.code+"_"+child.code)
                mContext.startActivity(intent)
            }
        }
    }

}
