/*
 * Shows topic books as selectable rows, styling each row by the selected flag that SelectAdapter
 * passes to convert. Each row's parent view carries its item and layout position as tags and
 * forwards clicks to the listener given by the caller, so that listener can recover which book was
 * tapped from the clicked view.
 */
package com.belvitia.lelstudent.adapter.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.adapter.spark.SelectAdapter;
import com.belvitia.lelstudent.entity.book.TopicBookInfo;
import com.melvivik.lelstudent.R;

public class TopicBookAdapter extends SelectAdapter<TopicBookInfo, BaseViewHolder> {
    View.OnClickListener listener;
    public TopicBookAdapter( View.OnClickListener listener,int layoutId, boolean resetPosistion) {
        // The base adapter is always built with false here.
        super(layoutId, false);
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper,TopicBookInfo item,boolean isSelect) {
        ImageView ivIcon = helper.getView(R.id.ivIcon);
        TextView tvBookStr = helper.getView(com.belvitia.lelstudent.R.id.tvBookStr);
        tvBookStr.setText(item.getBookName());
        // Selected rows show the check icon in basic_bg_corner2; unselected rows show the point
        // icon in textOne.
        if (isSelect){
            ivIcon.setImageResource(com.belvitia.lelstudent.R.mipmap.gou_icon);
            tvBookStr.setTextColor(mContext.getResources().getColor(com.belvitia.lelstudent.R.color.basic_bg_corner2));
        }else {
            ivIcon.setImageResource(com.belvitia.lelstudent.R.mipmap.black_point_icon);
            tvBookStr.setTextColor(mContext.getResources().getColor(com.belvitia.lelstudent.R.color.textOne));
        }

        View view=helper.getView(com.belvitia.lelstudent.R.id.v_parent);
        view.setTag(com.belvitia.lelstudent.R.id.pojo, item);
        // The position is read when the row is bound, so it reflects the layout at that moment.
        view.setTag(com.belvitia.lelstudent.R.id.position, helper.getLayoutPosition());
        view.setOnClickListener(listener);
    }

}
