/*
 * Lists practice items as rows that show two names and a tick or cross image, depending on whether
 * the item was answered right. It builds each row view itself from activity_answergc_item rather
 * than from a layout id given to the super constructor.
 */
package com.belvitia.lelstudent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.practice.GcLimitItem;

import java.util.List;

public class AnswerGCAdapter extends BaseQuickAdapter<GcLimitItem,BaseViewHolder> {

    private Context context;

    public AnswerGCAdapter(Context context,int id, List<GcLimitItem> data) {
        super(data);
        this.context = context;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated without a parent and wrapped in a BaseViewHolder, which convert then
        // fills.
        View view = View.inflate(context, R.layout.activity_answergc_item,null);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, GcLimitItem item) {

        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        viewHolder.setText(R.id.chnName,item.getName()+"").setText(R.id.engName,item.getEnName());
        ImageView imageView = viewHolder.getView(R.id.ivShowImg);
        // A true getRight() shows the gou image; any other result shows cha. Both branches set the
        // image, so a recycled row never keeps the previous row's result.
        if (item.getRight()){
            imageView.setImageResource(R.mipmap.gou);
        }else {
            imageView.setImageResource(R.mipmap.cha);
        }
    }
}
