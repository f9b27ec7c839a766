/*
 * Binds DragImg items into RecyclerView rows. Each row shows an image and, once its item is done,
 * a second image over it. Only done items get a touch listener, which passes every touch event,
 * together with the row's layout position, to the OnDragItemOnTouchListener.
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

public class DragRecLefViewAdapter extends BaseQuickAdapter<DragImg,BaseViewHolder> {

    private Context context;
    public DragRecLefViewAdapter(int layoutResId, List data,Context context) {
        super(layoutResId, data);

        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, DragImg item) {

        if (item == null){
            return;
        }
        // The base image is loaded on every bind whatever the item's state; only the second image
        // depends on isDone.
        final ImageView image = helper.getView(R.id.ivDragLeftRvImg);
        ImageView dragImg = helper.getView(R.id.ivDragLeftRvImgDra);
        Glide.with(context)
                .load(item.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image);

        // A done item shows its right drag image and becomes touchable. Any other item hides the
        // second image with GONE and drops the touch listener, so a recycled row does not keep the
        // listener of an earlier done item.
        if (item.isDone()){
            Glide.with(context)
                    .load(item.getRightDragImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(dragImg);
            dragImg.setVisibility(View.VISIBLE);

            image.setOnTouchListener((v, event) -> {

                // Every action is passed on, not only down. The layout position is read when the
                // event arrives, not when the row was bound.
                listener.DragItemOnTouchListener(helper.getLayoutPosition(),v,event);
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // On down, the parent is asked not to intercept, so a scrolling parent
                        // does not take over the gesture while the image is being dragged. Up and
                        // cancel release that request so the parent can scroll again.
                        image.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        image.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        image.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning true consumes the down, so the move and up events of the same gesture
                // keep arriving at this listener.
                return true;
            });

        }else {
            dragImg.setVisibility(View.GONE);
            image.setOnTouchListener(null);
        }
    }


    private OnDragItemOnTouchListener listener;
    public void setDragItemClickListener(OnDragItemOnTouchListener listener){
        this.listener = listener;
    }

    public interface OnDragItemOnTouchListener {
        void DragItemOnTouchListener(int position, View v, MotionEvent event);
    }

}
