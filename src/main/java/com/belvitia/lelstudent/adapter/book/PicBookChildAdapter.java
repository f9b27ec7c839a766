/*
 * Binds SparkBookPojo entries to a layout chosen by the caller. Each row gets a Glide icon with a
 * placeholder, a lock for items whose getFree() is 0, and an outlined name label in the app's
 * current language; every lock uses the same SVIP artwork.
 */
package com.belvitia.lelstudent.adapter.book;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.spark.SparkBookPojo;
import com.belvitia.lelstudent.utils.AreaUtilKt;
import com.belvitia.lelstudent.view.textview.StrokeTextView;

import java.util.List;

public class PicBookChildAdapter  extends BaseQuickAdapter<SparkBookPojo, BaseViewHolder> {

    private Context context;

    public PicBookChildAdapter(int list_item, List<SparkBookPojo> data, Context context) {
        super(list_item, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SparkBookPojo item) {
        if (item==null)return;

        ImageView view=helper.getView(R.id.ivPicBookChildImg);

        // The same image serves as placeholder while loading and as the fallback when loading
        // fails.
        Glide.with(context)
                .load(item.getIcon())
                .placeholder(R.mipmap.picsbook_zhanweitu)
                .error(R.mipmap.picsbook_zhanweitu)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);

        helper.setGone(R.id.ivPicBookChildSuo,item.getFree()==0)
                .setImageResource(R.id.ivPicBookChildSuo,R.drawable.svip_lock_book1);

        StrokeTextView tvName = helper.getView(R.id.stvPicBookChildName);
        // A new fixed-size params object, dp_150 by dp_63, is built on every bind and replaces the
        // label's params, so size and rules from the layout XML are discarded.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.dp_150),
                (int) context.getResources().getDimension(R.dimen.dp_63));

        // The Chinese check runs before the Ft check, and any other language falls back to the
        // English name.
        if (AreaUtilKt.languageZh(context)) {
            tvName.setText(item.getCnName());
        } else if (AreaUtilKt.languageFt(context)) {
            tvName.setText(item.getFtName());
        } else {
            tvName.setText(item.getEnName());
        }
        tvName.setGravity(Gravity.CENTER);
        tvName.setLayoutParams(params);
        // The outline colour comes from each item, so rows can differ.
        tvName.setStrokeColor(item.getFontColor());
    }
}
