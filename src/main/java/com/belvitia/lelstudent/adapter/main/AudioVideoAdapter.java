/*
 * Binds book tiles for an audio and video list. An entry whose name is the text -1 or whose id is
 * -1 becomes a random-play tile with a fixed icon, background and label. Any other entry loads its
 * cover URL through Glide, with a book placeholder, and shows its name.
 */
package com.belvitia.lelstudent.adapter.main;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.book.MyBook;

import java.util.List;

/**
 * 音视频
 */

public class AudioVideoAdapter extends BaseQuickAdapter<MyBook, BaseViewHolder> {
    private Context mContext;
    public AudioVideoAdapter(int layoutResId, List<MyBook> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBook item) {
        if (item == null) return;
        ImageView imageView = helper.getView(R.id.ivBookLItemImg);
        // Either marker is enough to make the random-play tile; the name check runs first.
        if (item.getBookName().equals("-1") || item.getBookId() == -1) {
            // CENTER keeps the icon at its own size, while real covers use FIT_XY to fill the
            // tile. Both branches set the scale type and the background because holders are reused
            // between the two kinds of tile.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(mContext).load(R.mipmap.suijibofang).into(imageView);
            imageView.setBackgroundResource(R.drawable.rectangle_so_99ca30_2);
            helper.setText(R.id.tvBookLItemName, mContext.getString(R.string.redomplay));
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // DiskCacheStrategy.ALL caches the image on disk. The placeholder also serves as the
            // error image when the cover fails to load.
            Glide.with(mContext).load(item.getBookCoverUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.zhanweitu_book)
                    .error(R.mipmap.zhanweitu_book)
                    .into(imageView);
            // Replaces the background resource that a random-play tile may have left on a reused
            // holder.
            imageView.setBackgroundColor(Color.parseColor("#00000000"));
            helper.setText(R.id.tvBookLItemName, item.getBookName());
        }
    }
}
