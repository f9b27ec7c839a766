/*
 * Binds a list of TemplateOutList items. Each row shows either an animated playing GIF or its
 * 1-based row number, plus the English name. Besides toggling visibility, each bind switches the
 * widths of the GIF image and the number text between zero and WRAP_CONTENT, so the hidden one
 * takes no room in its LinearLayout. Text turns orange for the playing row and dark gray
 * otherwise.
 */
package com.belvitia.lelstudent.adapter.online;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.online.TemplateOutList;

import java.util.List;

/**
 * 在线学习--》外教课--》课程，耐听训练adapter
 */
public class EarTranAdapter extends BaseQuickAdapter<TemplateOutList, BaseViewHolder> {
    private Context context;

    public EarTranAdapter(int layoutResId, List<TemplateOutList> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateOutList item) {
        if (item == null) {
            return;
        }
        ImageView ivTrainPlayTip = helper.getView(R.id.ivEarTrainItemPlayTip);
        TextView tvTrainPlayNumb = helper.getView(R.id.tvEarTrainItemPlayNumb);
        // Both casts require the two views to sit directly in a LinearLayout; any other parent
        // type throws ClassCastException here.
        LinearLayout.LayoutParams paramsTip = (LinearLayout.LayoutParams) ivTrainPlayTip.getLayoutParams();
        LinearLayout.LayoutParams paramsNumb = (LinearLayout.LayoutParams) tvTrainPlayNumb.getLayoutParams();
        // The width changes are written into the existing params objects in place rather than set
        // as new layout params.
        if (item.isPlayEarTrain()) {
            paramsTip.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            paramsNumb.width = 0;
            ivTrainPlayTip.setVisibility(View.VISIBLE);
            tvTrainPlayNumb.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.playgif)
                    .asGif()
                    .into(ivTrainPlayTip);
            helper.setTextColor(R.id.tvEarTrainItemPlayName, Color.parseColor("#ff8400"));
        } else {
            paramsTip.width = 0;
            paramsNumb.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ivTrainPlayTip.setVisibility(View.GONE);
            tvTrainPlayNumb.setVisibility(View.VISIBLE);
            // The number comes from the row's layout position, not from the item, so the third row
            // shows 3 whatever data it holds.
            tvTrainPlayNumb.setText("" + (helper.getLayoutPosition() + 1));
            helper.setTextColor(R.id.tvEarTrainItemPlayName, Color.parseColor("#2f322c"));
        }

        // A null or empty English name falls back to the no_title string resource.
        if (!TextUtils.isEmpty(item.getEnName())) {
            helper.setText(R.id.tvEarTrainItemPlayName, item.getEnName());
        } else {
            helper.setText(R.id.tvEarTrainItemPlayName, context.getString(R.string.no_title));
        }
    }
}
