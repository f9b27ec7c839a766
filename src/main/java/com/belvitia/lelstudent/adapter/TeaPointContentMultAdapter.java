/*
 * Binds Vocabularys entries into two text views, tvEng and tvChi. Each view is shown only when its
 * name from getEnName or getCnName is non-empty. The two checks are independent, so an entry with
 * only getEnName text shows tvEng and hides tvChi.
 */
package com.belvitia.lelstudent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.online.Vocabularys;

import java.util.List;

public class TeaPointContentMultAdapter extends BaseQuickAdapter<Vocabularys,BaseViewHolder> {
private Context context;
    public TeaPointContentMultAdapter(int layoutId, List<Vocabularys> data) {
        super(layoutId, data);
    }
    public TeaPointContentMultAdapter(int layoutId, List<Vocabularys> data,Context context) {
        super(layoutId, data);
        this.context=context;
    }
    @Override
    protected void convert(BaseViewHolder helper, Vocabularys item) {
        TextView engView=helper.getView(R.id.tvEng);
        TextView chiView=helper.getView(R.id.tvChi);

        // Visibility is set in both branches, so a recycled holder never shows a view that an
        // earlier item filled or hid.
        if(!TextUtils.isEmpty(item.getEnName())){
            engView.setVisibility(View.VISIBLE);
            engView.setText(item.getEnName());
        }else {
            engView.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(item.getCnName())){
            chiView.setVisibility(View.VISIBLE);
            chiView.setText(item.getCnName());
        }else {
            chiView.setVisibility(View.GONE);
        }


    }
}
