/*
 * Binds each unlocked book to a row: cover image, name, unlock date, validity text, and an action
 * button whose look and clickability depend on the item's update flag. A null item returns early
 * and leaves the row as it was last bound.
 */
package com.belvitia.lelstudent.adapter.book;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.book.UnlockBook;

import java.util.List;

public class MyUnLockAdapter extends BaseQuickAdapter<UnlockBook, BaseViewHolder> {
    private Context context;

    public MyUnLockAdapter(int layoutResId, List<UnlockBook> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UnlockBook item) {
        if (item == null) {
            return;
        }
        //封面
        ImageView ivMyUnLockedItemBookImg = helper.getView(R.id.ivMyUnLockedItemBookImg);
        // Glide gets the application context, so loading is not tied to the hosting screen's
        // lifecycle; the placeholder shows while the cover loads.
        Glide.with(context.getApplicationContext()).load(item.getBookCoverUrl())
                .placeholder(R.mipmap.zhanweitu_book)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivMyUnLockedItemBookImg);
        // Both branches set the text, so a recycled row never keeps the previous book's name.
        if (TextUtils.isEmpty(item.getBookName())) {
            helper.setText(R.id.ivMyUnLockedItemBookName, "");
        } else {
            helper.setText(R.id.ivMyUnLockedItemBookName, item.getBookName());
        }

        //开卡使用时间
        if (TextUtils.isEmpty(item.getUseDate())) {
            helper.setText(R.id.ivMyUnLockedItemUnLockDate,context.getString(R.string.unlock_date)+"：");
        } else {
            helper.setText(R.id.ivMyUnLockedItemUnLockDate, context.getString(R.string.unlock_date)+"：" + item.getUseDate());
        }
        //有效期
        if (item.getBookVersion() == 2) {
            helper.setText(R.id.ivMyUnLockedItemUnLockNumb, mContext.getString(R.string.changqiyouxiao));
        } else {
            helper.setText(R.id.ivMyUnLockedItemUnLockNumb, context.getString(R.string.unlock_day)+"：" + item.getUseDays()+context.getString(R.string.day));
        }

        // Only updatable items register the button as an adapter child click target; other items
        // only get the grey background.
        if (item.isUpdate()) {
            helper.setBackgroundRes(R.id.tvMyUnLockedItemBtn, R.drawable.rectangle_so_99ca30_18);
            //点击事件
            helper.addOnClickListener(R.id.tvMyUnLockedItemBtn);
        } else {
            helper.setBackgroundRes(R.id.tvMyUnLockedItemBtn, R.drawable.rectangle_so_b8bcca_13);
        }
    }
}
