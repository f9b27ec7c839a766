/*
 * Binds MyLesson items into rows that show the work name, class name, end date and time, and state
 * images that depend on whether anything has been submitted. The start button always registers a
 * child click through BaseQuickAdapter; the report button registers one only when submitCount is
 * not zero.
 */
package com.belvitia.lelstudent.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.lesson.MyLesson;

import java.util.List;

public class EACAdapter extends BaseQuickAdapter<MyLesson,BaseViewHolder> {

    public EACAdapter(int layoutResId, List<MyLesson> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyLesson item) {

        if (item == null){
            return;
        }

        // Empty or null names are set to "" explicitly, so a recycled row does not keep the
        // previous lesson's text.
        if (TextUtils.isEmpty(item.getWorkName())){
            helper.setText(R.id.tvECAItemName,"");
        }else {
            helper.setText(R.id.tvECAItemName,item.getWorkName());
        }
        if (TextUtils.isEmpty(item.getClassName())){
            helper.setText(R.id.tvECAItemClass,"");
        }else {
            helper.setText(R.id.tvECAItemClass,item.getClassName());
        }

        if (TextUtils.isEmpty(item.getEndTime())){
            helper.setText(R.id.tvECAItemEndTime,"");
            helper.setText(R.id.tvECAItemTime,"");
        }else {
            // The end time is split at its first space: the text before it becomes the date, and
            // the five characters after it become the time. A value shaped like "D HH:MM:SS" gives
            // "D" and "HH:MM". This needs a space followed by at least five characters, or
            // substring throws.
            String str = item.getEndTime().substring(0,item.getEndTime().indexOf(" "));
            String time = item.getEndTime().substring(item.getEndTime().indexOf(" ")+1,item.getEndTime().indexOf(" ")+6);
            helper.setText(R.id.tvECAItemEndTime,str);
            helper.setText(R.id.tvECAItemTime,time);
        }

        // Zero submissions show the not-completed images and the grey report image, and remove the
        // report's click listener. Any other count shows the completed images and registers the
        // report click through addOnClickListener.
        if (item.getSubmitCount() == 0){
            helper.setImageResource(R.id.ivECAItemStartBtnIsCom,R.mipmap.eacstartbtn_nocom);
            helper.setImageResource(R.id.ivECAItemIsComp,R.mipmap.eacnoconplter);
            helper.setImageResource(R.id.ivECAItemReport,R.mipmap.eacreport_hui);
            helper.getView(R.id.ivECAItemReport).setOnClickListener(null);
        }else {
            helper.setImageResource(R.id.ivECAItemStartBtnIsCom,R.mipmap.eacstartbtn_com);
            helper.setImageResource(R.id.ivECAItemIsComp,R.mipmap.eacconplter);
            helper.setImageResource(R.id.ivECAItemReport,R.mipmap.eacreport);
            helper.addOnClickListener(R.id.ivECAItemReport);
        }

        // The start button's click is registered on every row, whatever its state.
        helper.addOnClickListener(R.id.ivECAItemStart);

    }
}
