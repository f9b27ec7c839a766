/*
 * Binds MyBook rows in one of two modes chosen by isMyBook. Owned books use bookCoverUrl and the
 * bookName fields, plus a validity line and a trailing add row. The other mode uses imgUrl and the
 * title fields.
 */
package com.belvitia.lelstudent.adapter.leplearn

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class PwBookAdapter(val isMyBook :Boolean=true): BaseQuickAdapter<MyBook, BaseViewHolder>(R.layout.pw_book_item){
    override fun convert(helper: BaseViewHolder, item: MyBook?) {
        Glide.with(mContext).load(if(isMyBook) item?.bookCoverUrl else item?.imgUrl.toString())
            .placeholder(R.mipmap.zhanweitu_book).error(R.mipmap.zhanweitu_book).cache().into(helper.getView<ImageView>(R.id.ivFinLibItemBook))
        helper.setText(R.id.tvFinLibItemName,if(mContext.languageZh()){if(isMyBook) item?.bookName else item?.title.toString()}else if(mContext.languageFt()){if(isMyBook) item?.bookNameFt else item?.titleFt.toString()}else{if(isMyBook) item?.bookNameEn else item?.titleEn.toString() })
        // bookVersion 2 shows changqiyouxiao; otherwise the unlock_book_endtime label is followed
        // by validDate up to its first space, so "abc def" gives "abc", and nothing is appended
        // when there is no space.
        if(isMyBook) helper.setText(R.id.tvFinLibItemValid, if(item!=null&&item.bookVersion==2) mContext.getString(R.string.changqiyouxiao) else mContext.getString(R.string.unlock_book_endtime)+"："+(if(!item?.validDate.isNullOrEmpty()&&item?.validDate!!.contains(" ")) item.validDate!!.substring(0, item.validDate!!.indexOf(" ")) else "") )
        if(isMyBook) {
            // In owned mode the last row shows only the add layout and every other row only the
            // content layout.
            helper.setGone(R.id.llAdd, helper.layoutPosition == data.size - 1)
            helper.setGone(R.id.llContent, helper.layoutPosition != data.size - 1)
        }
        helper.setGone(R.id.tvFinLibItemValid,isMyBook)
    }
}
