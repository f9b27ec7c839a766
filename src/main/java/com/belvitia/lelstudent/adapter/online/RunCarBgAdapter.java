/*
 * Endless image strip: it reports Integer.MAX_VALUE items and maps each position onto the image
 * resource list by modulo, so scrolling repeats the images.
 */
package com.belvitia.lelstudent.adapter.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvitia.lelstudent.R;

import java.util.List;

public class RunCarBgAdapter extends RecyclerView.Adapter<RunCarBgAdapter.ViewHolder> {
    private Context context;
    private List<Integer> imgDatas;

    public RunCarBgAdapter(Context context, List<Integer> imgDatas) {
        this.context = context;
        this.imgDatas = imgDatas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.runcarbg_item, parent, false);
        return new RunCarBgAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With 3 images, position 7 shows image 7 % 3 = 1; the list must be non-empty for the
        // modulo.
        int newPosition = position % imgDatas.size();
        holder.ivImg.setImageResource(imgDatas.get(newPosition));
        // The raw position, not the wrapped index, is stored as the tag.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The count is effectively unbounded; the images repeat through the modulo in
        // onBindViewHolder.
        return Integer.MAX_VALUE;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.ivRunCarBgImg);
        }
    }
}
