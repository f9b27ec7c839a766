/*
 * Feeds a RecyclerView an endless strip of images. The count is reported as Integer.MAX_VALUE and
 * each position is mapped back into the supplied list of drawable ids by modulo, so the same
 * pictures repeat as the list scrolls. Each row inflates one layout and shows one ImageView.
 */
package com.belvitia.lelstudent.adapter.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvitia.lelstudent.R;

import java.util.List;

/**
 * 捉蝴蝶的动画
 */
public class CatchButterflyBgAdapter extends RecyclerView.Adapter<CatchButterflyBgAdapter.ViewHolder> {

    private Context context;
    private List<Integer> datas;

    public CatchButterflyBgAdapter(Context context, List<Integer> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.scroll_content, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This wraps the position into the list. For example, with 3 ids, position 7 shows index
        // 1. An empty list makes this modulo throw ArithmeticException.
        int index = position % datas.size();
        holder.img.setImageResource(datas.get(index));
        // The tag holds the unwrapped adapter position, not the list index used for the image.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.ivScrollContentImg);
        }
    }


}
