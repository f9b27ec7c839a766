/*
 * Binds LSWordOut items to answer rows. Each row shows the first title as text and the image from
 * the first image URL loaded through Glide, with one placeholder for loading and errors.
 */
package com.belvitia.lelstudent.adapter.online;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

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
public class HyWordsAnserAdapter extends BaseQuickAdapter<LSWordOut, BaseViewHolder> {

    private Context context;

    public HyWordsAnserAdapter(int layoutResId, List<LSWordOut> data, Context context) {
        super(layoutResId, data);
        // Only the application context is kept, so the adapter holds no activity reference and its
        // Glide requests follow the application lifecycle.
        this.context = context.getApplicationContext();
    }

    @Override
    protected void convert(BaseViewHolder helper, LSWordOut item) {
        if (item == null) {
            return;
        }
        // Null or empty titles become an empty string, clearing any text left in a recycled row.
        if (TextUtils.isEmpty(item.getFirstTitle())) {
            helper.setText(R.id.tvLSHYWordsAnItem, "");
        } else {
            helper.setText(R.id.tvLSHYWordsAnItem, item.getFirstTitle());
        }
        ImageView baseImage = helper.getView(R.id.ivLSHYWordsAnItemImg);

        // Disk caching covers both the source and the resized image, and the same drawable stands
        // in while loading or on error.
        Glide.with(context).load(item.getImgFirstUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.hydy_zhanweitu)
                .error(R.drawable.hydy_zhanweitu)
                .into(baseImage);
    }
}
