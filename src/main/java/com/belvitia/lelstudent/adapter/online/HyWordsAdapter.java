/*
 * Binds WordsOut items to a square text cell in a caller-supplied typeface and a fixed blue color.
 * The cell size depends on the screen: the real window width divided by the height picks a 20 dp
 * cell with 15 dp text when the ratio is below 1.5, and a 30 dp cell with 20 dp text otherwise.
 * The background TextView and the word TextView always get the same dimensions.
 */
package com.belvitia.lelstudent.adapter.online;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.online.WordsOut;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.spark.WindowUtil;

import java.util.List;

/**
 * 互动Adapter
 */
public class HyWordsAdapter extends BaseQuickAdapter<WordsOut, BaseViewHolder> {
    private Typeface typeface;


    public HyWordsAdapter(int layoutResId, List<WordsOut> data, Typeface typeface) {
        super(layoutResId, data);
        this.typeface = typeface;
    }

    @Override
    protected void convert(BaseViewHolder helper, WordsOut item) {
        if (item == null) {
            return;
        }

        // The typeface is set on every bind, so recycled rows also use the supplied face.
        helper.setTypeface(typeface, R.id.tvHYWordsItem);

        if (TextUtils.isEmpty(item.getWords())) {
            helper.setText(R.id.tvHYWordsItem, "");
        } else {
            helper.setText(R.id.tvHYWordsItem, item.getWords());
        }
        helper.setTextColor(R.id.tvHYWordsItem, Color.parseColor("#43aef9"));
        TextView tvBackground = helper.getView(R.id.tv_background);
        TextView textView = helper.getView(R.id.tvHYWordsItem);
        // mContext is the context held by the base adapter, and the window size is read again on
        // every bind.
        float w = WindowUtil.getRealWindowWidth(mContext);
        float h = WindowUtil.getRealWindowHeight(mContext);
        float p = w / h;
        // A 1440x1080 window gives 1.33 and the small cell, while 1920x1080 gives about 1.78 and
        // the large cell. A portrait window has a ratio below 1 and always gets the small cell.
        if (p < 1.5f) {
            tvBackground.getLayoutParams().width = ExtKt.px(mContext, R.dimen.dp_20);
            tvBackground.getLayoutParams().height = ExtKt.px(mContext, R.dimen.dp_20);
            textView.getLayoutParams().width = ExtKt.px(mContext, R.dimen.dp_20);
            textView.getLayoutParams().height = ExtKt.px(mContext, R.dimen.dp_20);
            // setTextSize uses COMPLEX_UNIT_PX, so the value from ExtKt.px is taken as raw pixels
            // and not scaled again.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ExtKt.px(mContext, R.dimen.dp_15));
        } else {
            tvBackground.getLayoutParams().width = ExtKt.px(mContext, R.dimen.dp_30);
            tvBackground.getLayoutParams().height = ExtKt.px(mContext, R.dimen.dp_30);
            textView.getLayoutParams().width = ExtKt.px(mContext, R.dimen.dp_30);
            textView.getLayoutParams().height = ExtKt.px(mContext, R.dimen.dp_30);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ExtKt.px(mContext, R.dimen.dp_20));
        }
    }
}
