/*
 * Renders teaching points. Each TemplateOutList row shows an icon and a title, then fills a nested
 * RecyclerView in one of two ways. Plain strings become a vertical list through
 * TeaPointContentAdapter, and Vocabularys entries become a three-column grid through
 * TeaPointContentMultAdapter. A new layout manager and inner adapter are made on every bind, so a
 * recycled row never keeps another item's nested list.
 */
package com.belvitia.lelstudent.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.entity.online.Vocabularys;
import com.belvitia.lelstudent.view.FullyLinearLayoutManager;

import java.util.List;

public class TeaPointAdapter extends BaseQuickAdapter<TemplateOutList,BaseViewHolder> {
    /**
     * Holds only the inner adapter from the most recent setAdapter call. Adapters made for earlier
     * rows are not kept here.
     */
    private TeaPointContentAdapter teaContentAdapter;
    private Context context;

    public TeaPointAdapter(int layoutResId, List<TemplateOutList> data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateOutList item) {
        ImageView icon=helper.getView(R.id.ivPointOne);
        TextView title=helper.getView(com.melvivik.lelstudent.R.id.tvTitle);
        RecyclerView recyclerView=helper.getView(com.melvivik.lelstudent.R.id.rvContent);

        // Glide is bound to the stored context, so the icon load follows that context's lifecycle.
        Glide.with(context).load(item.getNodeIcon()).into(icon);
        title.setText(item.getNodeTitle());
        // nodeContents wins over vocabularys. If it is non-null but empty, the nested list is
        // cleared.
        if(item.getNodeContents()!=null){
            if(item.getNodeContents().size()>0){
                setAdapter(recyclerView,item.getNodeContents());
            }else {
                recyclerView.setAdapter(null);
            }
        }else {
            setMultAdapter(recyclerView,item.getVocabularys());
        }

    }

    /**
     * Auto-measure lets the nested RecyclerView take its height from its items instead of needing
     * a fixed height inside the outer row.
     */
    private void setAdapter(RecyclerView recyclerView, List<String> nodeContents){
        FullyLinearLayoutManager layoutManager=new FullyLinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        teaContentAdapter=new TeaPointContentAdapter(R.layout.teaching_content_item,nodeContents);
        recyclerView.setAdapter(teaContentAdapter);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its size. With
        // nested scrolling off, all scrolling is left to the outer list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void setMultAdapter(RecyclerView recyclerView,List<Vocabularys> vocabularys){
        // Three items per row, and the item layout is the same as the one the string list uses.
        recyclerView.setLayoutManager(new GridLayoutManager(context,3));
        TeaPointContentMultAdapter adapter=new TeaPointContentMultAdapter(R.layout.teaching_content_item,vocabularys);
        recyclerView.setAdapter(adapter);

    }
}
