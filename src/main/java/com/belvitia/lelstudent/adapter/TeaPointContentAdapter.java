/*
 * Binds each string of a teaching point into the tvEng text view. The three-argument constructor
 * stores a context, but convert does not need it.
 */
package com.belvitia.lelstudent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;

import java.util.List;

public class TeaPointContentAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    private Context context;
    public TeaPointContentAdapter(int layoutId, List<String> data) {
        super(layoutId, data);
    }
    /**
     * Same as the two-argument form, and it also keeps the given context.
     */
    public TeaPointContentAdapter(int layoutId, List<String> data,Context context) {
        super(layoutId, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView engView=helper.getView(R.id.tvEng);
        // An empty string hides tvEng, so a recycled holder does not keep text from a previous bind.
        if(!TextUtils.isEmpty(item)){
            engView.setVisibility(View.VISIBLE);
            engView.setText(item);
        }else{
            engView.setVisibility(View.GONE);
        }
    }
}
