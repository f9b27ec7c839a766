/*
 * Binds wrong-question entries into list rows. Each row gets its source badge and delete label
 * styled with rounded coloured backgrounds, the question image loaded by Glide, the source text,
 * question number and date, and a delete area. The delete area reaches the host's child-click
 * callback only while the entry's status is 0.
 */
package com.belvitia.lelstudent.adapter.topic;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.lesson.TopicWrongEntity;
import com.belvitia.lelstudent.utils.AppUtils;

import java.util.List;

public class TopicListAdapter extends BaseQuickAdapter<TopicWrongEntity, BaseViewHolder> {
    private Context context;

    public TopicListAdapter(int layoutResId, List<TopicWrongEntity> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, TopicWrongEntity item) {
        TextView tvFromStr = helper.getView(R.id.tvFromStr);
        TextView tvDelete = helper.getView(com.melvivik.lelstudent.R.id.tvDelete);
        ImageView ivTopicContent = helper.getView(R.id.ivTopicContent);
        // The cast requires the row layout to give tvFromStr and tvDelete shape (GradientDrawable)
        // backgrounds; another drawable type throws ClassCastException.
        GradientDrawable fromDrawable = (GradientDrawable) tvFromStr.getBackground();
        fromDrawable.setColor(context.getResources().getColor(R.color.redtwo));
        fromDrawable.setCornerRadius(AppUtils.dpToPx(context,2.0F));
        tvFromStr.setBackground(fromDrawable);
        GradientDrawable drawable = (GradientDrawable) tvDelete.getBackground();
        drawable.setColor(context.getResources().getColor(R.color.redthree));
        drawable.setCornerRadius(AppUtils.dpToPx(context,2.0F));
        tvDelete.setBackground(drawable);
        // The same image is used as placeholder and error, so a slow or failed URL shows
        // zhanweitu_wrong.
        Glide.with(context.getApplicationContext()).load(item.getInfo().getImageUrl()).
                placeholder(R.mipmap.zhanweitu_wrong).
                error(R.mipmap.zhanweitu_wrong).
                into(ivTopicContent);
        // Source 1 shows the teacher-homework label; every other value shows the book-exercise
        // label.
        if (item.getInfo().getSources() == 1) {
            tvFromStr.setText(context.getString(R.string.teacher_homework));
        } else {
            tvFromStr.setText(context.getString(R.string.book_exercise));
        }
        // TextUtils.isEmpty covers both null and "", so a missing number shows the question_code
        // prefix followed by "-", while "12" shows the prefix followed by "12".
        helper.setText(R.id.tvTopicNum, !TextUtils.isEmpty(item.getInfo().getQuestionNum()) ? context.getString(R.string.question_code) + item.getInfo().getQuestionNum() : context.getString(R.string.question_code) + "-").
                setText(R.id.tvTopicData, item.getInfo().getDate()).
                setText(com.melvivik.lelstudent.R.id.tvDelete, item.getInfo().getStatus() == 0 ? context.getString(R.string.delete) : context.getString(R.string.deleted));
        // Status 0 shows "delete" and makes the delete area clickable; any other status shows
        // "deleted".
        if (item.getInfo().getStatus() == 0) {
            helper.addOnClickListener(com.melvivik.lelstudent.R.id.rlDelete);
        } else {
            // The listener is cleared and clicking disabled so that a recycled row that once held
            // a deletable entry stops responding.
            helper.getView(com.melvivik.lelstudent.R.id.rlDelete).setOnClickListener(null);
            helper.getView(com.melvivik.lelstudent.R.id.rlDelete).setClickable(false);
        }
    }
}
