/*
 * Feeds a grid of image cells for a drag exercise, where each cell is either a drag source or a
 * drop target. markLayout picks one of two cell layouts. getView loads the image with Glide, shows
 * or hides the rlFuzzy overlay according to isFuzzy, and attaches touch or drag listeners
 * according to isDrag. Those listeners call the one HomeGridItemOnTouchListener set through
 * setHomeGridItemOnClickListener. They call it without a null check, so it has to be set before
 * cells receive touch or drag events.
 */
package com.belvitia.lelstudent.adapter;

import android.content.Context;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.view.lesson.DragImgLeft;

import java.util.List;

public class DragGridViewAdapter extends BaseAdapter {

    private List<DragImgLeft> infoList;
    private Context context;
    private LayoutInflater inflater;

    /**
     * 0 selects drag_left_item; any other value selects drag_max_item.
     */
    private int markLayout = 0;

    public DragGridViewAdapter(List<DragImgLeft> infoList, Context context, int markLayout) {
        this.infoList = infoList;
        this.context = context;
        this.markLayout = markLayout;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return infoList == null ? 0:infoList.size();
    }

    @Override
    public Object getItem(final int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setData(List<DragImgLeft> infoList){
        this.infoList = infoList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // markLayout is fixed at construction, so every cell gets the same layout, and a recycled
        // convertView always matches the layout chosen here.
        int dragLayout = 0;
        if (markLayout == 0){
            dragLayout = R.layout.drag_left_item;
        }else {
            dragLayout = R.layout.drag_max_item;
        }
        final ViewHodler hodler;
        // A view is inflated only when there is no convertView; the image, overlay and listeners
        // are bound on every call, so a recycled convertView shows the current item.
        if (convertView == null){
            hodler = new ViewHodler();
            convertView = inflater.inflate(dragLayout, parent,false);
            hodler.ivBookImg = convertView.findViewById(R.id.ivBookImg);
            hodler.rlFuzzy = convertView.findViewById(R.id.rlFuzzy);
            hodler.rlItemBg = convertView.findViewById(R.id.rlItemBg);
            convertView.setTag(hodler);
        }else {
            hodler = (ViewHodler) convertView.getTag();
        }
            // All four listeners are cleared first because a recycled cell may have been a drag
            // source or a drop target for another item. Only the listeners for this item's role
            // are attached below.
            hodler.ivBookImg.setOnTouchListener(null);
            hodler.rlItemBg.setOnTouchListener(null);
            hodler.ivBookImg.setOnDragListener(null);
            hodler.rlFuzzy.setOnDragListener(null);
            // Loading through the application context ties the request to the application rather
            // than to an activity. The placeholder shows until the image arrives, and fitCenter
            // scales the image to fit inside the view.
            Glide.with(context.getApplicationContext())
                    .load(infoList.get(position).getImage())
                    .placeholder(R.mipmap.zhanweitu)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into(hodler.ivBookImg);

            // view that receives drops when the item itself is not draggable
            View dropView;
            // A fuzzy item shows the overlay and uses it as the drop target, because the overlay
            // covers the image. Otherwise the overlay is made INVISIBLE, so it keeps its place in
            // the layout, and the image receives drops.
            if (infoList.get(position).isFuzzy()){
                hodler.rlFuzzy.setVisibility(View.VISIBLE);
                dropView = hodler.rlFuzzy;
            }else {
                hodler.rlFuzzy.setVisibility(View.INVISIBLE);
                dropView = hodler.ivBookImg;
            }
            // A draggable item reports ACTION_DOWN with its position and the touched view. In
            // drag_left_item the image is what the user touches; in drag_max_item the whole cell
            // background is.
            if (infoList.get(position).isDrag()) {
                if (dragLayout == R.layout.drag_left_item){
                    hodler.ivBookImg.setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            homeGridItemOnTouchListener.homeGridItemOnTouchListener(position, v);
                        }
                        // Returning false leaves the event unconsumed, so the view's own touch
                        // handling still runs.
                        return false;
                    });
                }else {
                    hodler.rlItemBg.setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            homeGridItemOnTouchListener.homeGridItemOnTouchListener(position, v);
                        }
                        return false;
                    });
                }
            }else {
                // An item that is not draggable only accepts drops. The listener's boolean becomes
                // the drag listener's result, and the result for ACTION_DRAG_STARTED decides
                // whether this view keeps receiving events of that drag.
                dropView.setOnDragListener((v, event) -> homeGridItemOnTouchListener.homeDragEventListener(position, v, event));
            }

        return convertView;
    }

    /**
     * view holder
     */
    class ViewHodler {

        ImageView ivBookImg;
        RelativeLayout rlFuzzy;
        RelativeLayout rlItemBg;

    }

    /**
     * Shared by the lambdas of every cell.
     */
    private HomeGridItemOnTouchListener homeGridItemOnTouchListener;

    public void setHomeGridItemOnClickListener(HomeGridItemOnTouchListener homeGridItemOnTouchListener){
        this.homeGridItemOnTouchListener = homeGridItemOnTouchListener;
    }


    /**
     * homeGridItemOnTouchListener receives touch-down on draggable items; homeDragEventListener
     * receives drag events on the others.
     */
    public interface HomeGridItemOnTouchListener{
        void homeGridItemOnTouchListener(int position, View v);
        boolean homeDragEventListener(int position, View v, DragEvent event);
    }

}
