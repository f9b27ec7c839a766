/*
 * Shows a grid of image URLs. Each one is loaded with Glide into a square ImageView whose side is
 * the pixel value with, given at construction or in setData. Cell views are recycled through the
 * ViewHodler kept in each view's tag. A tap on an image reports its position to the optional
 * HomeGridItemOnClickListener.
 */
package com.belvitia.lelstudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.utils.DensityUtils;
import com.belvitia.lelstudent.utils.StringTUtils;

import java.util.List;

public class NoticeListGridViewAdapter extends BaseAdapter {
    private List<String> urlList;
    private Context context;
    private LayoutInflater inflater;
    private HomeGridItemOnClickListener homeGridItemOnClickListener;
    /**
     * Side length in pixels, used both as the image's layout width and height and as Glide's
     * decode size.
     */
    private  int with;
    public NoticeListGridViewAdapter (List<String> urlList,Context context,int with){
        this.urlList=urlList;
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.with=with;

    }
    @Override
    public int getCount() {

        // A null list counts as empty, so the grid shows no cells.
        return urlList==null?0:urlList.size();
    }

    @Override
    public Object getItem(int position) {
        return urlList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // The layout is inflated only when there is no view to reuse. The ImageView is cached in
        // the tag so it is not looked up again on every scroll.
        if(convertView==null){
            hodler=new ViewHodler();
            convertView=inflater.inflate(R.layout.gridview_image_item,parent,false);
            hodler.img= convertView.findViewById(R.id.gvImagesShow);
            convertView.setTag(hodler);
        }else {
            hodler= (ViewHodler) convertView.getTag();
        }

        String url=urlList.get(position);
        int screenWidth=StringTUtils.getScreenWidth(context,0);
        screenWidth=screenWidth-DensityUtils.dp2px(context,32);
        // Width and height both take with, so every cell is square. The centerCrop below fills it
        // without stretching, and the placeholder shows while the load runs.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(with,with);
        hodler.img.setLayoutParams(params);

        // Loading through the application context ties the request to the app rather than to the
        // hosting activity.
        Glide.with(context.getApplicationContext()).load(url).centerCrop().override(with,with).placeholder(R.mipmap.zhanweitu).into(hodler.img);
        // The listener is replaced on each bind, so a recycled view reports its current position,
        // not the one it was created for.
        hodler.img.setOnClickListener(v -> {
                if(homeGridItemOnClickListener!=null){
                    homeGridItemOnClickListener.homeGridItemOnClickListener(position);
                }


        });

        return convertView;
    }

    /**
     * This only swaps the fields. The caller must call notifyDataSetChanged for the grid to redraw
     * with the new list and size.
     */
    public void setData(List<String> urlList,int with){
        this.with=with;
        this.urlList=urlList;
    }

    public void setHomeGridItemOnClickListener( HomeGridItemOnClickListener homeGridItemOnClickListener){
            this.homeGridItemOnClickListener=homeGridItemOnClickListener;
    }

    public interface HomeGridItemOnClickListener{
        void homeGridItemOnClickListener(int position);
    }

    class ViewHodler{
        ImageView img;

    }

}
