/*
 * Binds recommended-book tiles with the book name, or an empty string when it is missing. The
 * cover is loaded through Glide with the application context, and the book placeholder is used
 * while loading and on error.
 */
package com.belvitia.lelstudent.adapter.main;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.book.MyBook;

import java.util.List;

/**
 * 解锁授权书适配器
 */

public class UnlockBookRecommendAdapter extends BaseQuickAdapter<MyBook, BaseViewHolder> {
    private Context context;

    public UnlockBookRecommendAdapter(int layoutResId, List<MyBook> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBook item) {
        if (item == null) return;
        // Writing an empty string clears any name a reused holder showed for an earlier book.
        if (TextUtils.isEmpty(item.getBookName())) {
            helper.setText(R.id.tvBook, "");
        } else {
            helper.setText(R.id.tvBook, item.getBookName());
        }
        ImageView view = helper.getView(com.melvivik.lelstudent.R.id.ivBook);
        // A cover that fails to load shows the same placeholder image that appears while loading.
        Glide.with(context.getApplicationContext()).load(item.getBookCoverUrl()).placeholder(R.mipmap.zhanweitu_book).error(R.mipmap.zhanweitu_book)
                .into(view);
    }
}
