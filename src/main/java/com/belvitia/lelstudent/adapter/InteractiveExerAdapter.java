/*
 * Binds one InteractiveExer per row of a BaseQuickAdapter list. The name, class and end time go
 * into text views, and the work status chooses three status images. Each text field falls back to
 * an empty string, so a recycled row never keeps the previous item's text. Taps on the start and
 * report views are passed to the adapter's item-child click listener, which the host sets.
 */
package com.belvitia.lelstudent.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.InteractiveExer;

import java.util.List;

public class InteractiveExerAdapter extends BaseQuickAdapter<InteractiveExer,BaseViewHolder> {


    public InteractiveExerAdapter(int layoutId,List<InteractiveExer> data){
        super(layoutId,data);
    }


    @Override
    protected void convert(BaseViewHolder helper, InteractiveExer item) {
        if(item==null){
            return;
        }
        if(TextUtils.isEmpty(item.getWorkName())){
            helper.setText(R.id.tvIEItemName,"");
        }else{
            helper.setText(R.id.tvIEItemName,item.getWorkName());
        }

        if(TextUtils.isEmpty(item.getClassName())){
            helper.setText(R.id.tvIEItemClass,"");
        }else{
            helper.setText(R.id.tvIEItemClass,item.getClassName());
        }

        //endTime
        if(TextUtils.isEmpty(item.getEndTime())){
            helper.setText(R.id.tvIEItemEndTime,"");
            helper.setText(R.id.tvIEItemTime,"");
        }else {
            // endTime must contain a space followed by at least five characters. For "X 14:30:00",
            // day becomes "X" and time becomes "14:30", which are the five characters after the
            // first space.
            String day=item.getEndTime().substring(0, item.getEndTime().indexOf(" "));
            String time=item.getEndTime().substring(item.getEndTime().indexOf(" ")+1, item.getEndTime().indexOf(" ")+6);
            helper.setText(R.id.tvIEItemEndTime, day);
            helper.setText(R.id.tvIEItemTime,time);
        }

        // Status 0 has its own set of three images. Status 1 changes the start and completion
        // images. Any other value also switches the report image.
        if(item.getWorkStatus()==0){
            helper.setImageResource(R.id.ivIEItemStartBtnIsCom,R.mipmap.eacstartbtn_nocom);
            helper.setImageResource(R.id.ivIEItemReportBtnIsCom,R.mipmap.ienopoint);
            helper.setImageResource(R.id.ivIEItemIsComp,R.mipmap.eacnoconplter);

        }else if(item.getWorkStatus()==1){
            helper.setImageResource(R.id.ivIEItemStartBtnIsCom,R.mipmap.eacstartbtn_com);
            helper.setImageResource(R.id.ivIEItemReportBtnIsCom,R.mipmap.ienopoint);
            helper.setImageResource(R.id.ivIEItemIsComp,R.mipmap.iecomp);
        }else {
            helper.setImageResource(R.id.ivIEItemStartBtnIsCom,R.mipmap.eacstartbtn_com);
            helper.setImageResource(R.id.ivIEItemReportBtnIsCom,R.mipmap.iehaspoint);
            helper.setImageResource(R.id.ivIEItemIsComp,R.mipmap.eacconplter);
        }

        // The registered click targets are ivIEItemStart and ivIEItemReport, not the image views
        // whose pictures are set above.
        helper.addOnClickListener(R.id.ivIEItemStart);
        helper.addOnClickListener(R.id.ivIEItemReport);
    }
}
