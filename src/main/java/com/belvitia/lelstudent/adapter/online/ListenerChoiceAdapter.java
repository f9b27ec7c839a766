/*
 * Binds ListenChoiceList items to image options. The image URL loads into the front view, and the
 * background view's selected state mirrors isSelect(). Taps on the image are routed to the
 * adapter's child-click listener.
 */
package com.belvitia.lelstudent.adapter.online;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.online.ListenChoiceList;

import java.util.List;

/**
 * 听音选择adapter
 */
public class ListenerChoiceAdapter extends BaseQuickAdapter<ListenChoiceList, BaseViewHolder> {

    private Context context;

    public ListenerChoiceAdapter(int layoutResId, List<ListenChoiceList> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ListenChoiceList item) {
        if (item == null) {
            return;
        }
        ImageView imageView = helper.getView(R.id.ivLCItem);
        ImageView background = helper.getView(R.id.ivLCItemBg);
        // The selected state is set on every bind, so rebinding after isSelect() changes updates
        // the background's look.
        background.setSelected(item.isSelect());

        Glide.with(context.getApplicationContext()).
                load(item.getImgUrl()).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                into(imageView);
        // Registering ivLCItem sends taps on the picture to the listener set with
        // setOnItemChildClickListener rather than to the row's item click.
        helper.addOnClickListener(R.id.ivLCItem);
    }
}
