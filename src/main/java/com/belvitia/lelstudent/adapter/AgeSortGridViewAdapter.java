/*
 * Shows a grid with one text cell per string in a list, and reports a tap on a cell by its
 * position. getView keeps each cell's views in a holder stored in the view tag, trims each string
 * for display, and passes taps to the listener set through setHomeGridItemOnClickListener, if
 * there is one. setData only replaces the list reference and does not call notifyDataSetChanged,
 * so the caller has to call it before the grid shows the new list.
 */
package com.belvitia.lelstudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitia.lelstudent.R;

import java.util.List;

public class AgeSortGridViewAdapter extends BaseAdapter {

    private List<String> lists;
    private Context context;
    private LayoutInflater inflater;

    public AgeSortGridViewAdapter(List<String> lists, Context context) {
        this.lists = lists;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return lists == null ? 0:lists.size();
    }

    @Override
    public Object getItem(final int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setData(List<String> lists){
        this.lists = lists;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHodler hodler;
        // Only a new cell is inflated and has its views looked up; a recycled convertView already
        // carries its holder in the tag.
        if (convertView == null){
            hodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.age_sort_item,parent,false);
            hodler.tvAge = convertView.findViewById(R.id.tvAgeContent);
            hodler.rlRlCon = convertView.findViewById(R.id.rlAgeCon);
            convertView.setTag(hodler);
        }else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // Leading and trailing blanks are removed, so " 3-5 " is shown as "3-5".
        hodler.tvAge.setText(lists.get(position).toString().trim());

        // The click listener is set again on every bind so that the lambda captures this call's
        // position rather than the position the recycled cell had before. The null check lets the
        // grid work when no listener has been set.
        hodler.rlRlCon.setOnClickListener(v -> {
            if (homeGridItemOnClickListener != null){
                homeGridItemOnClickListener.homeGridItemOnClickListener(position);
            }
        });

        return convertView;
    }

    /**
     * Returns the argument unchanged unless it is 0, in which case it reads the default display's
     * width in pixels: 720 returns 720, and 0 returns the screen width.
     */
    public int getScreenWidth(int screenWidth) {

        if (screenWidth == 0){
            WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            screenWidth = wm.getDefaultDisplay().getWidth();
        }
        return screenWidth;
    }

    /**
     * view holder
     */
    class ViewHodler {

        RelativeLayout rlRlCon;
        TextView tvAge;

    }
    /**
     * Stays null until setHomeGridItemOnClickListener is called; until then taps are ignored.
     */
    private HomeGridItemOnClickListener homeGridItemOnClickListener;

    public void setHomeGridItemOnClickListener(HomeGridItemOnClickListener homeGridItemOnClickListener){
        this.homeGridItemOnClickListener = homeGridItemOnClickListener;
    }


    public interface HomeGridItemOnClickListener{
        void homeGridItemOnClickListener(int position);
    }

}
