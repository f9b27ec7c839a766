/*
 * Binds LSWordOut items to rows showing the first title in a caller-supplied typeface and the
 * image from the first image URL. One placeholder drawable is used both while loading and when the
 * load fails.
 */
package com.belvitia.lelstudent.adapter.online;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.online.LSWordOut;

import java.util.List;

/**
 * 互动Adapter
 */
public class HyLSWordsAdapter extends BaseQuickAdapter<LSWordOut, BaseViewHolder> {
    private Context context;
    private Typeface typeface;

    public HyLSWordsAdapter(int layoutResId, List<LSWordOut> data, Context context, Typeface typeface) {
        super(layoutResId, data);
        this.typeface = typeface;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LSWordOut item) {
        if (item == null) {
            return;
        }
        TextView textView = helper.getView(R.id.tvLSHYWordsItem);
        // The typeface is applied twice, once directly and once through the helper, both on the
        // same TextView.
        textView.setTypeface(typeface);
        helper.setTypeface(typeface, R.id.tvLSHYWordsItem);
        // A null or empty title is written as an empty string, so a recycled row drops its old
        // text.
        if (TextUtils.isEmpty(item.getFirstTitle())) {
            helper.setText(R.id.tvLSHYWordsItem, "");
        } else {
            helper.setText(R.id.tvLSHYWordsItem, item.getFirstTitle());
        }

        ImageView baseImage = helper.getView(R.id.ivLSHYWordsItemImg);

        // DiskCacheStrategy.ALL caches both the source and the resized image, so rebinding a row
        // can load it from disk.
        Glide.with(context.getApplicationContext()).
                load(item.getImgFirstUrl()).
                placeholder(R.drawable.hydy_zhanweitu).
                error(R.drawable.hydy_zhanweitu).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                into(baseImage);
    }
}
