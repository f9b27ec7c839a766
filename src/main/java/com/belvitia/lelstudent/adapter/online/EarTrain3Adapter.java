/*
 * Binds a sectioned list of EarSectionBean items. Header rows show the header text. Content rows
 * show a StoryChildList's English name with either a playing GIF or its order number. The playing
 * state is read from isPlay() on each bind, so the highlight follows whichever items the data
 * currently flags.
 */
package com.belvitia.lelstudent.adapter.online;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.book.EarSectionBean;
import com.belvitia.lelstudent.entity.online.StoryChildList;

import java.util.List;

/**
 * 在线学习--》外教课--》课程，耐听训练adapter3
 */
public class EarTrain3Adapter extends BaseSectionQuickAdapter<EarSectionBean, BaseViewHolder> {
    private Context context;

    public EarTrain3Adapter(int layoutResId, int sectionHeadResId, List<EarSectionBean> data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, EarSectionBean item) {
        helper.setText(R.id.ivETrain3ItemTitle, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, EarSectionBean item) {
        // Rows without an item, or without a wrapped StoryChildList, are left unbound and keep
        // whatever the recycled view showed before.
        if (item == null) {
            return;
        }
        StoryChildList storyChildList = item.t;
        if (storyChildList == null) {
            return;
        }
        helper.setText(R.id.ivETrain3ItemName, storyChildList.getEnName());
        if (storyChildList.isPlay()) {
            helper.setTextColor(R.id.ivETrain3ItemName, Color.parseColor("#ff8400"));
            // In this helper, setGone(id, false) makes the view GONE and true makes it VISIBLE. A
            // playing row hides the order number, shows the GIF, and gets orange text.
            helper.setGone(R.id.ivETrain3ItemOrder, false);
            helper.setGone(R.id.ivETrain3ItemImg, true);
            Glide.with(context).load(R.drawable.playgif)
                    .asGif()
                    .into((ImageView) helper.getView(R.id.ivETrain3ItemImg));
        } else {
            helper.setGone(R.id.ivETrain3ItemOrder, true);
            helper.setGone(R.id.ivETrain3ItemImg, false);
            // An order of -1 shows a blank number. Any other order is printed as is, so order 3
            // shows "3".
            if (storyChildList.getOrder() == -1) {
                helper.setText(R.id.ivETrain3ItemOrder, "");
            } else {
                helper.setText(R.id.ivETrain3ItemOrder, "" + storyChildList.getOrder());
            }
            helper.setTextColor(R.id.ivETrain3ItemName, Color.parseColor("#2f322c"));
        }
    }
}
