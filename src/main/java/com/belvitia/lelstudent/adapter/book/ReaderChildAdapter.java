/*
 * Binds SparkBookPojo entries to a layout chosen by the caller. It shows each icon through Glide,
 * a lock on items whose getFree() is 0, and an outlined Chinese name. Unlike the picture-book
 * adapters, the lock artwork is chosen per item from its own SVIP flag.
 */
package com.belvitia.lelstudent.adapter.book;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.entity.spark.SparkBookPojo;
import com.belvitia.lelstudent.view.textview.StrokeTextView;
import com.melvivik.lelstudent.R;

import java.util.List;

public class ReaderChildAdapter  extends BaseQuickAdapter<SparkBookPojo, BaseViewHolder> {

    private Context context;

    public ReaderChildAdapter(int list_item, List<SparkBookPojo> data, Context context) {
        super(list_item, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SparkBookPojo item) {
        if (item==null) return;
        // This view id comes from the imported R class. Every other resource is referenced through
        // com.belvitia.lelstudent.R, so both must define their ids.
        ImageView view=helper.getView(R.id.ivReaderChildImg);
        // The same image serves as placeholder while loading and as the fallback when loading
        // fails.
        Glide.with(context)
                .load(item.getIcon())
                .placeholder(com.belvitia.lelstudent.R.mipmap.picsbook_zhanweitu)
                .error(com.belvitia.lelstudent.R.mipmap.picsbook_zhanweitu)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);

        // The lock is shown for items with getFree() equal to 0 and removed from the layout
        // otherwise; its image is set either way.
        helper.setGone(com.belvitia.lelstudent.R.id.ivReaderChildSuo, item.getFree() == 0);
        helper.setImageResource(com.belvitia.lelstudent.R.id.ivReaderChildSuo,
                item.isSvip() ? com.belvitia.lelstudent.R.drawable.svip_lock_book1
                        : com.belvitia.lelstudent.R.mipmap.lock_pic);

        StrokeTextView tvName=(StrokeTextView)helper.getView(com.belvitia.lelstudent.R.id.stvReaderChildName);
        // Only the Chinese name is shown, whatever the app's language.
        tvName.setText(item.getCnName());
        tvName.setStrokeColor(item.getFontColor());
    }
}
