/*
 * Numbers sentence rows from 1 and marks whether each one has been evaluated, with one badge style
 * for rows without a result and another with white text for rows that have one.
 */
package com.belvitia.lelstudent.adapter.online;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.online.TemplateOutList;

import java.util.List;

public class SentenceAdapter extends BaseQuickAdapter<TemplateOutList, BaseViewHolder> {

    public SentenceAdapter(int layoutResId, @Nullable List<TemplateOutList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateOutList item) {
        if (item == null){
            return;
        }
        // Positions start at 0, so position 2 shows 3.
        helper.setText(R.id.tvSentenceItemNumb,""+(helper.getLayoutPosition()+1));

        // Both branches set the colour and background, so a recycled row does not keep the other
        // state.
        if (item.getResult() == null){
            helper.setTextColor(R.id.tvSentenceItemNumb,Color.parseColor("#74acfe"));
            helper.setBackgroundRes(R.id.tvSentenceItemNumb,R.drawable.oval_st_74acfe);
        }else {
            helper.setTextColor(R.id.tvSentenceItemNumb, Color.parseColor("#ffffff"));
            helper.setBackgroundRes(R.id.tvSentenceItemNumb, R.drawable.oval_so_74acfe);
        }
    }
}
