/*
 * A RecyclerView form of the drag grid, in which each row is a drag source or a drop target. It
 * keeps its own reference to the data list passed to the constructor and looks items up by the
 * holder's adapter position instead of using convert's item argument; getItem reads from the same
 * list. Roles are assigned from isFuzzy and isDrag, and events go to the
 * HomeGridItemOnTouchListener set through setHomeGridItemOnClickListener.
 */
package com.belvitia.lelstudent.adapter;

import android.content.Context;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.lesson.DragImgLeft;

import java.util.List;

public class DragRecyclerViewAdapter extends BaseQuickAdapter {

    private List<DragImgLeft> infoList;
    private Context context;

    public DragRecyclerViewAdapter(int layoutResId, List data,Context context) {
        super(layoutResId, data);
        // The same list object given to the super constructor; every item lookup in this class
        // goes through this reference.
        infoList = data;
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Object item) {

        // view that receives drops when the item itself is not draggable
        View bgView;
        // bgView starts as the overlay and is switched to the image below when the item is not
        // fuzzy.
        RelativeLayout rlFuzzy = helper.getView(R.id.rlFuzzy);
        bgView = rlFuzzy;
        ImageView ivBookImg = helper.getView(R.id.ivBookImg);
        RelativeLayout rlItemBg = helper.getView(R.id.rlItemBg);
        // The application context is used for the load; the placeholder shows until the image
        // arrives, and fitCenter keeps the image inside the view.
        Glide.with(context.getApplicationContext())
                .load(infoList.get(helper.getAdapterPosition()).getImage())
                .placeholder(R.mipmap.zhanweitu)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(ivBookImg);

        // A fuzzy item shows the overlay, which becomes the drop target. Otherwise the overlay is
        // made INVISIBLE and the image takes drops.
        if (infoList.get(helper.getAdapterPosition()).isFuzzy()){
            bgView.setVisibility(View.VISIBLE);
        }else {
            bgView.setVisibility(View.INVISIBLE);
            bgView = ivBookImg;
        }
        // All three listeners are cleared before binding, because the holder may have served an
        // item with the other role.
        rlItemBg.setOnTouchListener(null);
        rlFuzzy.setOnDragListener(null);
        ivBookImg.setOnDragListener(null);
        if (infoList.get(helper.getAdapterPosition()).isDrag()) {
            // A draggable row reports ACTION_DOWN on its whole background and returns false, so
            // the event stays unconsumed. getAdapterPosition is read when the event arrives.
            rlItemBg.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    homeGridItemOnTouchListener.homeGridItemOnTouchListener(helper.getAdapterPosition(), v);
                }
                return false;
            });
        }else {
            // A row that is not draggable only receives drops. The listener's result is returned
            // to the framework as the drag listener's answer.
            bgView.setOnDragListener((v, event) -> homeGridItemOnTouchListener.homeDragEventListener(helper.getAdapterPosition(), v, event));
        }

    }

    private HomeGridItemOnTouchListener homeGridItemOnTouchListener;

    public void setHomeGridItemOnClickListener(HomeGridItemOnTouchListener homeGridItemOnTouchListener){
        this.homeGridItemOnTouchListener = homeGridItemOnTouchListener;
    }


    public interface HomeGridItemOnTouchListener{
        void homeGridItemOnTouchListener(int position, View v);
        boolean homeDragEventListener(int position, View v, DragEvent event);
    }
}
