/*
 * Binds FindGameChildRes items to round image tiles. Each tile loads a picture from the filePath
 * directory given at construction. It then swaps its background between a chosen and an unchosen
 * drawable according to isChoice().
 */
package com.belvitia.lelstudent.adapter.online;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.online.FindGameRes;

import java.util.List;

import net.csdn.roundview.CircleImageView;

/**
 * 找出单词adapter
 */
public class FindGameAdapter extends BaseQuickAdapter<FindGameRes.FindGameChildRes, BaseViewHolder> {

    private Context context;
    private String filePath;

    public FindGameAdapter(int layoutResId, List<FindGameRes.FindGameChildRes> data, Context context, String filePath) {
        super(layoutResId, data);
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    protected void convert(BaseViewHolder helper, FindGameRes.FindGameChildRes item) {
        if (item == null) {
            return;
        }
        ImageView imageView = helper.getView(R.id.ivFindGameItemImg);
        // The path is built as filePath + "/" + image name, so "/data/x" and "a.png" give
        // "/data/x/a.png". Passing the application context ties the Glide request to the
        // application lifecycle rather than an activity.
        Glide.with(context.getApplicationContext()).
                load(filePath + "/" + item.getImageName()).
                into((CircleImageView) imageView);

        // The background is set on every bind, so a recycled tile never keeps a previous tile's
        // chosen state.
        if (item.isChoice()) {
            helper.setBackgroundRes(R.id.ivFindGameItemImg, R.mipmap.findgame_itemchoice);
        } else {
            helper.setBackgroundRes(R.id.ivFindGameItemImg, R.mipmap.findgame_itemunchoice);
        }

    }


}
