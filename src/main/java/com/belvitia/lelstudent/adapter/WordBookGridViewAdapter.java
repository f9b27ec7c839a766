/*
 * Shows a grid of TemplateOut covers, each with the text from getDictChnName. It marks the cell
 * whose template id matches the id saved under "WordMarkTempleId" in the "BookMark" preferences.
 * That id is read again on every getView, so a mark saved elsewhere appears the next time a cell
 * binds. Cells are recycled through the ViewHodler tag, and image taps report the position to the
 * optional HomeGridItemOnClickListener.
 */
package com.belvitia.lelstudent.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.lesson.TemplateOut;
import com.belvitia.lelstudent.utils.StringTUtils;

import java.util.List;

public class WordBookGridViewAdapter extends BaseAdapter {
    private List<TemplateOut> urlList;
    private Context context;
    private LayoutInflater inflater;
    private HomeGridItemOnClickListener homeGridItemOnClickListener;
    /**
     * Reassigned on each getView rather than fetched once in the constructor.
     */
    private SharedPreferences sharedPreferences;

    public WordBookGridViewAdapter(List<TemplateOut> urlList, Context context){
        this.urlList=urlList;
        this.context=context;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        // Reading the preferences for every cell costs a lookup per bind, but the mark always
        // reflects the latest saved value.
        sharedPreferences=context.getSharedPreferences("BookMark",Context.MODE_PRIVATE);
        // The cast needs the stored value to be a String or null; any other type throws
        // ClassCastException.
        String markId= (String) StringTUtils.getCachePrf("WordMarkTempleId",sharedPreferences);

        if(convertView==null){
            hodler=new ViewHodler();
            convertView=inflater.inflate(R.layout.radiolist_item,parent,false);
            hodler.img= convertView.findViewById(R.id.iv_radio_image);
            hodler.rlImg= convertView.findViewById(R.id.rl_radio_image);
            hodler.dictChnName= convertView.findViewById(R.id.dict_chn_name);
            hodler.mark= convertView.findViewById(R.id.mark);
            convertView.setTag(hodler);
        }else {
            hodler= (ViewHodler) convertView.getTag();
        }

        String url=urlList.get(position).getCoverUrl();
        String dictChnName=urlList.get(position).getDictChnName();
        // crossFade blends the new cover in over whatever the recycled view showed. fitCenter
        // keeps the whole cover visible without cropping.
        Glide.with(context.getApplicationContext()).load(url).crossFade().fitCenter().into(hodler.img);
        hodler.dictChnName.setText(dictChnName);

        // Every path sets the mark image, so a recycled cell never keeps the mark of the item it
        // showed before.
        if(markId!=null){
            // templateId+"" turns the id into text, so a stored "12" matches a template whose id
            // is 12.
            if(markId.equals(urlList.get(position).getTemplateId()+"")){
                hodler.mark.setImageResource(R.mipmap.radio_image_mark);
            }else {
                hodler.mark.setImageResource(R.mipmap.radio_image);
            }
        }else {
            hodler.mark.setImageResource(R.mipmap.radio_image);
        }

        // The listener is replaced on each bind, so the position it reports is that of the item
        // currently shown.
        hodler.img.setOnClickListener(v -> {
            if(homeGridItemOnClickListener!=null){
                homeGridItemOnClickListener.homeGridItemOnClickListener(position);
            }
        });
        return convertView;
    }

    /**
     * This does not notify the grid. Call notifyDataSetChanged afterwards to redraw.
     */
    public void setData(List<TemplateOut> urlList){
        this.urlList=urlList;

    }

    public void setHomeGridItemOnClickListener( HomeGridItemOnClickListener homeGridItemOnClickListener){
        this.homeGridItemOnClickListener=homeGridItemOnClickListener;
    }

    /**
     * A padding of 0 returns the default display width in pixels. Any other value is returned
     * unchanged, so 300 gives 300.
     */
    public int getScreenWidth(int padding) {
        if (padding == 0) {
            WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            return windowManager.getDefaultDisplay().getWidth();
        }
        return padding;
    }


    public interface HomeGridItemOnClickListener{
        void homeGridItemOnClickListener(int position);
    }

    class ViewHodler{
        RelativeLayout rlImg;
        ImageView img;
        ImageView mark;
        TextView dictChnName;
    }
}
