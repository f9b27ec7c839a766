// Stand-in for XPopup (com.lxj.xpopup): a bottom popup listing texts to choose one of. With a layout
// of its own (bindLayoutId) the list goes in that layout's first RecyclerView and the title in its
// tv_title, each item's text in its item layout's tv_text; else the popup builds a plain list. Icons
// are not shown.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BottomPopupView {
    private final CharSequence title;
    private final String[] data;
    private final int checkedPosition;
    private final int bindLayoutId;
    private final int bindItemLayoutId;
    private OnSelectListener selectListener;

    /**
     * This stub ignores iconIds; XPopup draws these icons beside the items' texts.
     */
    public BottomListPopupView(Context context, CharSequence title, String[] data, int[] iconIds,
                               int checkedPosition, int bindLayoutId, int bindItemLayoutId) {
        super(context);
        this.title = title;
        this.data = data != null ? data : new String[0];
        this.checkedPosition = checkedPosition;
        this.bindLayoutId = bindLayoutId;
        this.bindItemLayoutId = bindItemLayoutId;
    }

    public BottomListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    protected View createImplView(ViewGroup contentFrame) {
        Context context = getContext();
        View root = null;
        RecyclerView list = null;
        if (bindLayoutId != 0) {
            root = LayoutInflater.from(context).inflate(bindLayoutId, contentFrame, false);
            list = findRecyclerView(root);
            TextView titleView = root.findViewById(com.lxj.xpopup.R.id.tv_title);
            if (titleView != null) {
                titleView.setText(title);
                titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            }
        }
        if (list == null) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(Color.WHITE);
            if (!TextUtils.isEmpty(title)) box.addView(row(context, title, Color.GRAY));
            list = new RecyclerView(context);
            box.addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            root = box;
        }
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new ItemAdapter());
        contentFrame.addView(root);
        return root;
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView row(Context context, CharSequence text, int color) {
        TextView row = new TextView(context);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(16);
        row.setTextColor(color);
        row.setText(text);
        row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = bindItemLayoutId != 0
                    ? LayoutInflater.from(parent.getContext()).inflate(bindItemLayoutId, parent, false)
                    : row(parent.getContext(), "", Color.BLACK);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            TextView text = view instanceof TextView ? (TextView) view : view.findViewById(com.lxj.xpopup.R.id.tv_text);
            if (text != null) {
                text.setText(data[position]);
                text.setSelected(position == checkedPosition);
            }
            view.setOnClickListener(v -> {
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) return;
                dismissWith(() -> {
                    if (selectListener != null) selectListener.onSelect(at, data[at]);
                });
            });
        }

        @Override
        public int getItemCount() {
            return data.length;
        }
    }
}
