/*
 * Binds SparkBookPojo entries to a single layout chosen by the caller. It loads each week image
 * with Glide, gives the last row an extra right margin and shows a lock on items whose getFree()
 * is 0. The lock artwork for every row follows the SVip flag of the MyBook given at construction.
 */
package com.belvitia.lelstudent.adapter.book;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.spark.SparkBookPojo;

import java.util.List;

public class PicBookAdapter  extends BaseQuickAdapter<SparkBookPojo, BaseViewHolder> {

    private Context context;
    private MyBook book;
    /**
     * Its size decides which row is last, so it should be the same list the base adapter displays.
     */
    private List<SparkBookPojo> datas;

    public PicBookAdapter(int list_item, List<SparkBookPojo> data, Context context, MyBook book) {
        super(list_item, data);
        this.context=context;
        this.book=book;
        this.datas=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, SparkBookPojo item) {
        if (item==null)return;
        ImageView view=helper.getView(R.id.ivPicBookItem);
        RelativeLayout rlBg=helper.getView(R.id.rlPicBookItemBg);
        // A failed load falls back to the default book background image.
        Glide.with(context)
                .load(item.getWeekImgUrl())
                .error(R.mipmap.picsbook_bookbg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);

        int position=helper.getLayoutPosition();
        RecyclerView.LayoutParams lParams =(RecyclerView.LayoutParams) rlBg.getLayoutParams();
        // The last row gets a dp_45 right margin and every other row is reset to 0, since recycled
        // views keep their earlier params; the params object is changed in place.
        if (position== datas.size()-1){
            lParams.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_45);
        }else{
            lParams.rightMargin = 0;
        }
        // setGone shows the lock when getFree() is 0 and removes it from the layout otherwise.
        helper.setGone(R.id.ivPicBookSuo,item.getFree()==0)
                .setImageResource(R.id.ivPicBookSuo,book.isSVip()?R.drawable.svip_lock_book1:R.mipmap.lock_pic);
    }
}
