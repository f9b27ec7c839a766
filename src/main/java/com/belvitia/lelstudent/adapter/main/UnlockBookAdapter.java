/*
 * Binds unlocked-book rows. Each row shows the name and publisher (empty when missing) and an
 * end-date line that appears only when a valid date is present. The cover is loaded through Glide
 * with the application context, and the book placeholder is used both while loading and on error.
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

public class UnlockBookAdapter extends BaseQuickAdapter<MyBook, BaseViewHolder> {
    private Context context;

    public UnlockBookAdapter(int layoutResId, List<MyBook> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBook item) {
        if (item == null) return;
        if (TextUtils.isEmpty(item.getBookName())) {
            helper.setText(R.id.tvUnlockBookItemName, "");
        } else {
            helper.setText(R.id.tvUnlockBookItemName, item.getBookName());
        }
        if (TextUtils.isEmpty(item.getPublishName())) {
            helper.setText(R.id.tvUnlockBookItemMechanism, "");
        } else {
            helper.setText(R.id.tvUnlockBookItemMechanism, item.getPublishName());
        }
        String validDate = item.getValidDate();
        if (TextUtils.isEmpty(validDate)) {
            // Visibility is set in both branches because holders are reused between books with and
            // without a date.
            helper.setVisible(R.id.tvUnlockBookItemEndTime, false);
        } else {
            helper.setVisible(R.id.tvUnlockBookItemEndTime, true);
            // 只显示日期部分；没有时间部分时显示整个字符串
            int spaceIndex = validDate.indexOf(" ");
            // Example: the text "A B" gives "A"; text with no space, such as "A", is shown whole;
            // a leading space gives an empty date.
            String substring = spaceIndex < 0 ? validDate : validDate.substring(0, spaceIndex);
            // The label and the date part are joined with a colon and a space.
            helper.setText(R.id.tvUnlockBookItemEndTime, context.getString(R.string.unlock_book_endtime) + ": " + substring);
        }
        ImageView view = helper.getView(R.id.ivUnlockBookItemImg);
        // The application context ties the request to the app rather than the hosting screen, and
        // the placeholder also covers failed loads.
        Glide.with(context.getApplicationContext()).load(item.getBookCoverUrl()).placeholder(R.mipmap.zhanweitu_book).error(R.mipmap.zhanweitu_book)
                .into(view);
    }
}
