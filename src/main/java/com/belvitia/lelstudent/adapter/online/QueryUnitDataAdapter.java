/*
 * Multi-type adapter for unit modules: type 0 uses one layout and types 1 and 2 share another.
 * Each row gets a localized name, an icon, a status badge, and a next arrow that is hidden on the
 * last row. Type 0 rows also take one of five backgrounds by position, and type 2 rows show the
 * badge while type 1 rows hide it.
 */
package com.belvitia.lelstudent.adapter.online;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.online.UnitChildsOut;
import com.belvitia.lelstudent.utils.AreaUtilKt;

import java.util.List;

/**
 * 描述：QueryUnitData界面的adapter
 */
public class QueryUnitDataAdapter extends BaseMultiItemQuickAdapter<UnitChildsOut, BaseViewHolder> {
    /**
     * Same list as the base adapter's; used to find the last position.
     */
    private List<UnitChildsOut> data;

    public QueryUnitDataAdapter(List<UnitChildsOut> data){
       super(data);
        this.data = data;
        addItemType(0, R.layout.queryunitdata_item);
        addItemType(1, R.layout.queryunitdata1_item);
        addItemType(2, R.layout.queryunitdata1_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnitChildsOut item) {
        if (item == null){
            return;
        }
        int mPosition = helper.getLayoutPosition();
        // On the last row the arrow is removed from the layout; for type 0 it is set again below
        // with setVisible.
        if (mPosition == data.size() - 1){
            helper.setGone(R.id.ivQueryUnitDataItemNext, false);
        }else {
            helper.setGone(R.id.ivQueryUnitDataItemNext, true);
        }

        // Name choice: under a Chinese locale cnName, otherwise under the Ft locale ftName,
        // otherwise enName; an empty localized name falls back to enName.
        helper.setText(R.id.tvQueryUnitDataItemName, AreaUtilKt.languageZh(mContext) ? TextUtils.isEmpty(item.getCnName()) ? item.getEnName() : item.getCnName() : AreaUtilKt.languageFt(mContext) ? TextUtils.isEmpty(item.getFtName()) ? item.getEnName() : item.getFtName() : item.getEnName());
        Glide.with(mContext).load(item.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.ivQueryUnitDataItemImag));
        // Status 1 shows the check image on the green oval, status 2 the orange oval, and any
        // other value the blue oval.
        if (item.getStatus() == 1){
            helper.setImageResource(R.id.tvQueryUnitDataItemTip,R.mipmap.querydatagou);
            helper.setBackgroundRes(R.id.tvQueryUnitDataItemTip,R.drawable.greenovel_bg);
        }else if (item.getStatus() == 2){
            helper.setImageResource(R.id.tvQueryUnitDataItemTip,R.drawable.orangeovel_bg);
            helper.setBackgroundRes(R.id.tvQueryUnitDataItemTip,R.drawable.orangeovel_bg);
        }else {
            helper.setImageResource(R.id.tvQueryUnitDataItemTip,R.drawable.blueovel_bg);
            helper.setBackgroundRes(R.id.tvQueryUnitDataItemTip,R.drawable.blueovel_bg);
        }
        if (helper.getItemViewType() == 0){
            helper.setVisible(R.id.ivQueryUnitDataItemNext, mPosition == data.size() - 1 ? false : true);
            // Backgrounds repeat every five rows: position 7 gives 7 % 5 = 2, the dyellow
            // background.
            showImageBg(helper.getLayoutPosition()%5,helper);
        }else if (helper.getItemViewType() == 2){
            // Type 2 rows show the status badge and type 1 rows remove it.
            helper.setGone(R.id.tvQueryUnitDataItemTip, true);
        }else {
            helper.setGone(R.id.tvQueryUnitDataItemTip, false);
        }
    }

    /**
     * Maps a value from 0 to 4 to a background drawable; any other value falls back to the case 0
     * drawable.
     */
    private void showImageBg(int type, BaseViewHolder helper){
        int drawableID;
        switch (type){
            case 0:
                drawableID = R.drawable.rectangle_so_c4fa64_24;
                break;
            case 1:
                drawableID = R.drawable.orangetwentyfour_bg;
                break;
            case 2:
                drawableID = R.drawable.dyellowtwentyfour_bg;
                break;
            case 3:
                drawableID = R.drawable.rectangle_so_fa94a7_24;
                break;
            case 4:
                drawableID = R.drawable.violettwentyfour_bg;
                break;
            default:
                drawableID = R.drawable.rectangle_so_c4fa64_24;
                break;
        }
        helper.setBackgroundRes(R.id.llQueryUnitDataItemImag, drawableID);
    }

}
