/*
 * Binds NewBookFunOLChild entries to one of two row layouts, picked by each item's multi-item type
 * (1 or 2). For every row, convert hides the left or right side image and pads the number block by
 * position. It styles the number badge by the typle value given at construction and sets a
 * progress bar, a lock icon, a Glide-loaded icon and the Chinese name. It also registers a child
 * click on the image container. The list passed in is kept here too, and its size decides which
 * row counts as last.
 */
package com.belvitia.lelstudent.adapter.book;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.book.NewBookFunOLChild;

import java.util.List;

/**
 * PhonicsMonster主适配器
 */
public class PhMonsterAdapter extends BaseMultiItemQuickAdapter<NewBookFunOLChild, BaseViewHolder> {

    /**
     * Used for dimension lookups and, through its application context, for Glide, so image loads
     * are tied to the application rather than an activity.
     */
    private Context context;
    private List<NewBookFunOLChild> data;
    /**
     * Values 21, 35, 36 and 37 switch the number to a styled badge showing showSort in a per-item
     * colour; any other value shows the plain sort number.
     */
    private int typle; // 判断显示不同的样式

    public PhMonsterAdapter(List<NewBookFunOLChild> data, Context context,int typle) {
        super(data);
        this.context=context;
        this.data=data;
        this.typle=typle;
        // Each layout is paired with the item type a NewBookFunOLChild reports, so both layouts
        // must contain every view id convert looks up.
        addItemType(1, R.layout.phmonster_item);
        addItemType(2, R.layout.phmonsters_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewBookFunOLChild item) {
        if (item==null)return;
        ImageView ivRoadLeft=helper.getView(R.id.ivPHMonsterItemRoadLeft);
        ImageView ivRoadRight=helper.getView(R.id.ivPHMonsterItemRoadRight);
        LinearLayout llNumb=helper.getView(R.id.llPHMonsterItemNumb);
        int position=helper.getLayoutPosition();
        // Every branch sets both images and the padding, so a recycled row never keeps an earlier
        // row's state; with a single item the first-row branch wins.
        if(position==0){
            ivRoadLeft.setVisibility(View.GONE);
            ivRoadRight.setVisibility(View.VISIBLE);
            llNumb.setPadding((int) context.getResources().getDimension(R.dimen.dp_80),0,0,0);
        }else if(position== data.size()-1){
            ivRoadRight.setVisibility(View.GONE);
            ivRoadLeft.setVisibility(View.VISIBLE);
            llNumb.setPadding(0,0,(int) context.getResources().getDimension(R.dimen.dp_80),0);
        }else{
            ivRoadLeft.setVisibility(View.VISIBLE);
            ivRoadRight.setVisibility(View.VISIBLE);
            llNumb.setPadding(0,0,0,0);
        }

        TextView tvNumb=helper.getView(R.id.tvPHMonsterItemNumb);
        if (typle==21||typle==35||typle==36||typle==37){
            tvNumb.setBackgroundResource(R.drawable.phmitem_number21);
            tvNumb.setText(item.getShowSort()+"");
            tvNumb.setTextSize(13);
            // The layout's original text colours are saved in a tag once per view, before any item
            // colour is applied, so a later item with an unparsable colour restores them instead
            // of keeping the previous item's colour.
            if (tvNumb.getTag(R.id.tvPHMonsterItemNumb)==null){
                tvNumb.setTag(R.id.tvPHMonsterItemNumb, tvNumb.getTextColors());
            }
            try {
                // The hex colour is stored without '#'. If it fails to parse, the text goes back
                // to the layout's original colour.
                tvNumb.setTextColor(Color.parseColor("#"+item.getSortFontColor()));
            }catch (Exception e){
                e.printStackTrace();
                tvNumb.setTextColor((ColorStateList) tvNumb.getTag(R.id.tvPHMonsterItemNumb));
            }
        }else{
            tvNumb.setText(item.getSort()+"");
        }
        // Progress is a fraction scaled to percent, so 0.45 becomes 45 and the int cast truncates
        // 0.999 to 99; exactly 0 is drawn as 1.
        if(item.getProgress()==0){
            helper.setProgress(R.id.pbPHMonsterItem,1);
        }else {
            helper.setProgress(R.id.pbPHMonsterItem,(int) (item.getProgress()*100));
        }
        //0 为锁定状态
        helper.setVisible(R.id.ivPHMonsterItemSuo, item.getStatus()==0);

        ImageView ivImg=helper.getView(R.id.ivPHMonsterItemImg);
        Glide.with(context.getApplicationContext())
                .load(item.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.phm_itemdi_huise)
                .into(ivImg);

        // A null or empty name is written as "" so a recycled row drops the previous item's name.
        if (TextUtils.isEmpty(item.getCnName())) {
            helper.setText(R.id.tvPHMonsterItemName,"");
        } else {
            helper.setText(R.id.tvPHMonsterItemName,item.getCnName());
        }

        // Taps on the image container go to the adapter's child-click listener, not the row click.
        helper.addOnClickListener(R.id.rlPHMonsterItemImg);
    }
}
