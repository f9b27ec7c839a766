/*
 * Feeds a grid of text options that the user picks up by touching. getView shows each string, tags
 * its text view with its position, and reports ACTION_DOWN on that view to the listener. This
 * adapter calls only homeGridItemOnTouchListener from the interface. The listener is called
 * without a null check, so it has to be set before cells are touched.
 */
package com.belvitia.lelstudent.adapter;

import android.content.Context;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvitia.lelstudent.R;

import java.util.List;

public class GridViewOptionAdapter extends BaseAdapter {

    private List<String> infoList;
    private Context context;
    private LayoutInflater inflater;

    public GridViewOptionAdapter(List<String> infoList, Context context) {
        this.infoList = infoList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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

    /**
     * Replaces only the reference; the caller has to call notifyDataSetChanged for the grid to
     * redraw.
     */
    public void setData(List<String> infoList){
        this.infoList = infoList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHodler hodler;
        // A view is inflated once; text, tag and listener are set again for each position.
        if (convertView == null){
            hodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.option_item, parent,false);
            hodler.tvOption = convertView.findViewById(R.id.tvOption);
            convertView.setTag(hodler);
        }else {
            hodler = (ViewHodler) convertView.getTag();
        }
        hodler.tvOption.setText(infoList.get(position));
        // Stores the position on the text view, so code that holds only the view can read it back
        // with getTag().
        hodler.tvOption.setTag(position);
        // The touch listener is set on every bind so that the captured position matches this call
        // rather than an earlier use of a recycled cell.
        hodler.tvOption.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                homeGridItemOnTouchListener.homeGridItemOnTouchListener(position, v);
            }
            // Returning true consumes every event, so the text view's own touch handling never
            // runs and the rest of the gesture keeps arriving here.
            return true;
        });

        return convertView;
    }

    /**
     * view holder
     */
    public static class ViewHodler {

        public TextView tvOption;

    }

    /**
     * Shared by the touch listeners of every cell.
     */
    private HomeGridItemOnTouchListener homeGridItemOnTouchListener;

    public void setHomeGridItemOnClickListener(HomeGridItemOnTouchListener homeGridItemOnTouchListener){
        this.homeGridItemOnTouchListener = homeGridItemOnTouchListener;
    }


    public interface HomeGridItemOnTouchListener{
        void homeGridItemOnTouchListener(int position, View v);
        boolean homeDragEventListener(int position, View v, DragEvent event);
    }
}
