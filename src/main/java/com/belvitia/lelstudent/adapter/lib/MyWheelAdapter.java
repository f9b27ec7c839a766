/*
 * Supplies rows for a wheel picker from the CardPlanInfo entries in the base class's mList. The
 * left text shows the plan number and the right text shows the days held followed by 天. Each row
 * view is inflated once and then reused through a ViewHolder kept in the view's tag.
 */
package com.belvitia.lelstudent.adapter.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.learncard.CardPlanInfo;
import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * 第三方控件私有适配器
 */

public class MyWheelAdapter extends BaseWheelAdapter<CardPlanInfo> {
    private Context mContext;
    public MyWheelAdapter(Context context) {
        this.mContext = context;
    }
    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        //convertView为null的时候初始化convertView。
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means layout attributes on the item's root are not
            // applied by a parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wheel_list, null);
            viewHolder.textViewLeft = (TextView) convertView.findViewById(R.id.item_name1);
            viewHolder.textViewRight = (TextView) convertView.findViewById(R.id.item_name2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Joining with an empty string turns the number into text, so setText does not take it as
        // a string resource id.
        viewHolder.textViewLeft.setText("" + mList.get(position).getPlanNum());
        viewHolder.textViewRight.setText(mList.get(position).getHaveDay()+"天");
        return convertView;
    }

    /**
     * Holds the two text views so that rebinding a reused view skips findViewById.
     */
    static class ViewHolder {
        TextView textViewLeft, textViewRight;
    }
}
