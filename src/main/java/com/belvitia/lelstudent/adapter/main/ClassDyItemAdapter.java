/*
 * Binds a class activity feed with two layouts. Item types 2 and 3 use the first layout and are
 * filled as homework entries; types 1 and 4 use the second layout and are filled as messages.
 * Within the message layout, the item's getType value picks between growth-record and notice
 * wording, background drawables and text sources. The image and the content block are hidden with
 * zero height when empty, and shown with wrap-content height otherwise. Both branches set them
 * because views are reused across rows.
 */
package com.belvitia.lelstudent.adapter.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.main.ClassDyList;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 班级动态的条目设置
 */
public class ClassDyItemAdapter extends BaseMultiItemQuickAdapter<ClassDyList, BaseViewHolder> {
    private Context context;

    public ClassDyItemAdapter(List<ClassDyList> data, Context context) {
        super(data);
        // These numbers must match the item type each ClassDyList reports, since the library picks
        // the layout from it.
        addItemType(1, R.layout.classdy_item_second);
        addItemType(2, R.layout.classdy_item_first);
        addItemType(3, R.layout.classdy_item_first);
        addItemType(4, R.layout.classdy_item_second);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassDyList item) {
        if (item == null) return;
        // The holder's view type equals the registered item type. A value outside 1 to 4 falls
        // through the switch and leaves the row unbound.
        switch (helper.getItemViewType()) {
            case 1:
                setMessage(helper, item);
                break;
            case 2:
                setWorkInfo(helper, item);
                break;
            case 3:
                setWorkInfo(helper, item);
                break;
            case 4:
                setMessage(helper, item);
                break;
        }
    }

    private void setWorkInfo(BaseViewHolder helper, ClassDyList item) {
        // The title is the class name, a joining string, the teacher name and a title suffix;
        // every part except the two names comes from string resources.
        helper.setText(R.id.tvCDItemFirstTitle, item.getClassName() + context.getString(R.string.de) + item.getTeacherName() + context.getString(R.string.class_dyitem_adater_title));
        helper.setText(R.id.tvCDItemFirstWeeks, "");
        helper.setText(R.id.tvCDItemFirstBegain, item.getStartTime() + "    " + context.getString(R.string.class_dyitem_adater_start));
        helper.setText(R.id.tvCDItemFirstEnd, item.getEndTime() + "    " + context.getString(R.string.class_dyitem_adater_end));
        helper.setText(R.id.tvCDItemFirstWeeks, "" + item.getWorkName());

        TextView textView = helper.getView(R.id.tvCDItemFirstConmit);
        // Status 0 means uncommitted and 1 means committed, with a tick drawn left of the text;
        // any other value shows the corrected label. The other branches clear the drawable so a
        // reused view loses the tick.
        if (item.getWorkStatus() == 0) {
            textView.setText(context.getString(R.string.class_dyitem_adater_type_uncommit));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (item.getWorkStatus() == 1) {
            textView.setText(context.getString(R.string.class_dyitem_adater_type_commit));
            Drawable drawable = context.getResources().getDrawable(R.mipmap.mainfragment_gou);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            textView.setText(context.getString(R.string.class_dyitem_adater_type_correct));
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void setMessage(BaseViewHolder helper, ClassDyList item) {
        // Example: class A, teacher B and date D give "A    |    B    |    D".
        helper.setText(R.id.tvCDItemSecondClsTeDa, item.getClassName() + "    |    " + item.getTeacherName() + "    |    " + item.getDate());
        ImageView ivCDItemSecondImg = helper.getView(R.id.ivCDItemSecondImg);
        // The cast needs the image's parent to be a LinearLayout. The params object is changed in
        // place in each branch below.
        LinearLayout.LayoutParams pars = (LinearLayout.LayoutParams) ivCDItemSecondImg.getLayoutParams();
        if (TextUtils.isEmpty(item.getImageUrl())) {
            ivCDItemSecondImg.setVisibility(View.GONE);
            pars.height = 0;
        } else {
            String[] split;
            // Growth records (type 1) join image URLs with an ampersand, and other types join them
            // with commas. Only the first URL is loaded.
            if (item.getType() == 1) {
                split = StringUtils.split(item.getImageUrl(), "&");
            } else {
                split = StringUtils.split(item.getImageUrl(), ",");
            }
            // StringUtils.split drops empty tokens, so a string made only of separators gives an
            // empty array and takes the hidden branch.
            if (split.length != 0) {
                ivCDItemSecondImg.setVisibility(View.VISIBLE);
                pars.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                // Using the application context keeps the request from being tied to an activity's
                // lifecycle.
                Glide.with(context.getApplicationContext()).load(split[0]).placeholder(R.mipmap.zhanweitu).into(ivCDItemSecondImg);
            } else {
                // Clearing the drawable stops a reused view from holding an earlier row's picture.
                ivCDItemSecondImg.setImageDrawable(null);
                ivCDItemSecondImg.setVisibility(View.GONE);
                pars.height = 0;
            }
        }
        // Read items hide the unread marker, and unread growth records hide it too, so only unread
        // items of other types show it.
        if (item.getIsRead() == 1) {
            helper.setVisible(R.id.ivCDItemSecondReStatus, false);
        } else {
            helper.setVisible(R.id.ivCDItemSecondReStatus, !(item.getType() == 1));
        }

        TextView tvCDItemSecondContent = helper.getView(R.id.tvCDItemSecondContent);
        LinearLayout.LayoutParams pars2 = (LinearLayout.LayoutParams) tvCDItemSecondContent.getLayoutParams();
        // Visibility depends on getContent, but for types other than 1 the text shown comes from
        // getNoticeContent.
        if (TextUtils.isEmpty(item.getContent())) {
            tvCDItemSecondContent.setVisibility(View.GONE);
            pars2.height = 0;
        } else {
            tvCDItemSecondContent.setVisibility(View.VISIBLE);
            pars2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            if (item.getType() == 1) {
                tvCDItemSecondContent.setText(item.getContent());
            } else {
                tvCDItemSecondContent.setText(item.getNoticeContent());
            }
        }
        // Only types 1 and 4 set the tag label, its background and the title.
        if (item.getType() == 1) {
            helper.setText(R.id.tvCDItemSecondw, context.getString(R.string.grow_record));
            helper.setBackgroundRes(R.id.tvCDItemSecondw, R.drawable.rectangle_so_99ca30_2);
            helper.setText(R.id.tvCDItemSecondTitle, item.getClassName() + context.getString(R.string.de) + item.getTeacherName() + context.getString(R.string.publish_grow_record));
        } else if (item.getType() == 4) {
            helper.setText(R.id.tvCDItemSecondw, context.getString(R.string.msg));
            helper.setBackgroundRes(R.id.tvCDItemSecondw, R.drawable.rectangle_so_6b9ef3_2);
            helper.setText(R.id.tvCDItemSecondTitle, "" + item.getNoticeTitle());
        }
    }
}
