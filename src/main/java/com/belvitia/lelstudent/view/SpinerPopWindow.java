/*
 * Shows items as a popup list under a field. The constructor copies the given items into its own
 * list and builds a ListView on the inner adapter. setData later swaps that list's contents and
 * notifies the adapter, so the rows are drawn again. The adapter reads the shared list directly
 * for its count, its items and each row's text, and dp converts sizes using the context kept at
 * construction.
 */
package com.belvitia.lelstudent.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list shown under a field: one row per item, showing the item's toString(). A tap goes
 * to the given item click listener, which decides when to dismiss; a tap outside dismisses it.
 */
public class SpinerPopWindow<T> extends PopupWindow {

    private final Context context;
    /**
     * Holds the popup's own copy of the items, and the adapter reads it by position. Later changes
     * to the caller's list do not show until setData is called.
     */
    private final List<T> list = new ArrayList<>();
    private final SpinerAdapter adapter = new SpinerAdapter();

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
        super(context);
        this.context = context;
        if (list != null) this.list.addAll(list);

        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(clickListener);
        listView.setDivider(new ColorDrawable(Color.parseColor("#E0E0E0")));
        listView.setDividerHeight(1);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(1, Color.parseColor("#BDBDBD"));
        background.setCornerRadius(dp(4));
        listView.setBackground(background);

        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events. With outside touch on, a tap outside the popup
        // dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is needed for the outside-touch dismissal to work. It is
        // transparent, so the list's own rounded white background shows through.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Replaces the rows with a copy of list; a null list empties it.
     */
    public void setData(List<T> list) {
        this.list.clear();
        if (list != null) this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Converts dp to pixels, cutting off any fraction: at density 2.0, dp(4) gives 8 and dp(12)
     * gives 24.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private class SpinerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so an item's id changes when setData moves it to another row.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // A recycled row keeps the styling it got when it was created, so only its text is
            // replaced.
            if (convertView instanceof TextView) {
                textView = (TextView) convertView;
            } else {
                textView = new TextView(context);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(dp(12), dp(10), dp(12), dp(10));
            }
            Object item = list.get(position);
            // A null item shows as an empty row instead of throwing.
            textView.setText(item == null ? "" : item.toString());
            return textView;
        }
    }
}
