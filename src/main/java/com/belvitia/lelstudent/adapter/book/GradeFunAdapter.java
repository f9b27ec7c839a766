/*
 * Shows the graded questions of a homework as a list of numbered marks, with one oval background
 * when subResult is 1 and another for any other value.
 */
package com.belvitia.lelstudent.adapter.book;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;

import java.util.List;

/**
 * 作业基础结果展示
 */
public class GradeFunAdapter extends BaseQuickAdapter<WorkQuestionDetail, BaseViewHolder> {

    public GradeFunAdapter(int layoutResId, List<WorkQuestionDetail> data) {
        super(layoutResId, data);
    }

    @Override
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        super.setOnLoadMoreListener(requestLoadMoreListener, recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkQuestionDetail item) {
        TextView tv = (TextView) helper.getView(R.id.tvGsitContent);
        // The index is turned into a String first, because setText with an int would look it up as
        // a string resource id.
        tv.setText("" + item.getIndex());
        if (item.getSubResult() == 1) {
            tv.setBackgroundResource(R.drawable.oval_so_0cc40c);
        } else {
            tv.setBackgroundResource(R.drawable.oval_so_e7513d);
        }
    }
}
