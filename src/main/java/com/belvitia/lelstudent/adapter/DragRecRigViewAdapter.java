/*
 * Binds DragImg items into rows that show an image, plus the tvDragRightRvFuzzy overlay when
 * isDrag is true. Every row's image passes all its touch events to the OnDragItemOnTouchListener
 * and keeps the parent from intercepting between down and up or cancel. The listener is called
 * without a null check, so it has to be set before rows are touched.
 */
package com.belvitia.lelstudent.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.lesson.DragImg;

import java.util.List;

public class DragRecRigViewAdapter extends BaseQuickAdapter<DragImg,BaseViewHolder> {

    private Context context;
    public DragRecRigViewAdapter(int layoutResId, List data,Context context) {
        super(layoutResId, data);

        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, DragImg item) {

        if (item == null){
            return;
        }
        // The lambda below reports this position, captured at bind time, rather than reading it
        // when the event arrives.
        final int position = helper.getLayoutPosition();
        ImageView image = helper.getView(R.id.ivDragRightRvImg);

        Glide.with(context)
                .load(item.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);

        // Both branches set the overlay's visibility, so a recycled row never shows the previous
        // item's state.
        if (item.isDrag()){
            helper.setVisible(R.id.tvDragRightRvFuzzy, true);
        }else {
            helper.setVisible(R.id.tvDragRightRvFuzzy, false);
        }


        // Unlike the left-hand adapter, every row gets a touch listener whatever the item's state.
        image.setOnTouchListener((v, event) -> {

            listener.DragItemOnTouchListener(position,v,event);

            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // Blocking interception on down stops a scrolling parent from taking the
                    // gesture; up and cancel give it back.
                    image.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    image.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_UP:
                    image.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }

            // Consuming the down makes the rest of the gesture arrive at this listener.
            return true;
        });

    }


    private OnDragItemOnTouchListener listener;
    public void setDragItemClickListener(OnDragItemOnTouchListener listener){
        this.listener = listener;
    }

    public interface OnDragItemOnTouchListener {
        void DragItemOnTouchListener(int position, View v, MotionEvent event);
    }

}
