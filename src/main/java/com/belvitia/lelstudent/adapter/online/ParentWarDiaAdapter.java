/*
 * Binds one line of a two-sided dialogue: the text bubble plus an avatar image on the left or the
 * right, depending on isLeft. The unused side is hidden and given zero width so the bubble takes
 * its space, and a line flagged as playing is drawn in a highlight colour.
 */
package com.belvitia.lelstudent.adapter.online;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.online.ParentWarDialog;

import java.util.List;

public class ParentWarDiaAdapter extends BaseQuickAdapter<ParentWarDialog, BaseViewHolder> {

    private Context context;

    public ParentWarDiaAdapter(int layoutResId, @Nullable List<ParentWarDialog> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ParentWarDialog item) {
        if (item == null){
            return;
        }
        ImageView ivLeft = helper.getView(R.id.ivParentwarItemLeft);
        ImageView ivRight = helper.getView(R.id.ivParentwarItemRight);
        TextView tvContent = helper.getView(R.id.ivParentwarItemMiddle);

        // Both image views sit in a LinearLayout, so their params are cast to its LayoutParams and
        // their widths are edited in place.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivLeft.getLayoutParams();
        LinearLayout.LayoutParams rp = (LinearLayout.LayoutParams) ivRight.getLayoutParams();
        // A null word clears the text so a recycled view shows nothing from an earlier line.
        if (item.getWord() != null) {
            tvContent.setText(item.getWord());
        } else {
            tvContent.setText("");
        }
        // Left lines align the text to the start and use the left bubble; right lines mirror this
        // with end alignment and the right bubble.
        if (item.isLeft()) {
            lp.width = (int) context.getResources().getDimension(R.dimen.dp_38);
            rp.width = 0;
            ivLeft.setVisibility(View.VISIBLE);
            ivRight.setVisibility(View.GONE);
            tvContent.setGravity(Gravity.CENTER | Gravity.START);
            tvContent.setBackgroundResource(R.mipmap.parentwar_dialogleft);
        } else {
            rp.width = (int) context.getResources().getDimension(R.dimen.dp_38);
            lp.width = 0;
            ivRight.setVisibility(View.VISIBLE);
            ivLeft.setVisibility(View.GONE);
            tvContent.setGravity(Gravity.CENTER | Gravity.END);
            tvContent.setBackgroundResource(R.mipmap.parentwar_dialogright);
        }
        // Both branches set a colour, so a recycled row loses the highlight once its line is no
        // longer playing.
        if (item.isPlay()){
            tvContent.setTextColor(Color.parseColor("#ff0000"));
        }else {
            tvContent.setTextColor(Color.parseColor("#2c2c2b"));
        }
    }
}
