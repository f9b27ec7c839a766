/*
 * Lays out a row of unit icons joined by connector lines. Icon and line margins are offset
 * according to the book theme and each unit's icon type, and the line after the last unit is
 * hidden. Because margins are edited in place on recycled views, restoreMargins first resets both
 * views to the margins they had at their first bind, and only then are offsets applied.
 */
package com.belvitia.lelstudent.adapter.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.book.UnitModules;

import java.util.List;

public class OpwBookAdapter extends BaseQuickAdapter<UnitModules, BaseViewHolder> {
    private List<UnitModules> datas;
    /**
     * Theme code; value 55 takes priority over the per-item icon-type rules.
     */
    private int them;

    public OpwBookAdapter( int layoutResId, List<UnitModules> data, int them) {
        super(layoutResId, data);
        this.datas=data;
        this.them=them;
    }

    @Override
    protected void convert(BaseViewHolder helper, UnitModules item) {
        if (item == null) {
            return;
        }
        int position = helper.getLayoutPosition();
        ImageView ivOpwItemUnit = helper.getView(R.id.ivOpwItemUnit);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivOpwItemUnit.getLayoutParams();


        ImageView ivOpwItemLine = helper.getView(R.id.ivOpwItemLine);
        LinearLayout.LayoutParams layoutParamsLine = (LinearLayout.LayoutParams) ivOpwItemLine.getLayoutParams();
        restoreMargins(ivOpwItemUnit, layoutParams);
        restoreMargins(ivOpwItemLine, layoutParamsLine);
        // The last position has no following unit, so its connector is hidden.
        if (position == datas.size()-1){
            ivOpwItemLine.setVisibility(View.GONE);
        }else {
            ivOpwItemLine.setVisibility(View.VISIBLE);
        }
        // Theme 55 pulls every icon except the first left by dp_m_30 and moves the line; type 1
        // does the same with dp_m_8; type 2 shifts even the first icon and also sets the line's
        // bottom margin.
        if (them==55){
            if (position!=0){
                layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.dp_m_30),0,0,0);
            }
            layoutParamsLine.leftMargin=(int) mContext.getResources().getDimension(R.dimen.dp_m_30);
            layoutParamsLine.bottomMargin=(int) mContext.getResources().getDimension(R.dimen.dp_32);
            ivOpwItemLine.setLayoutParams(layoutParamsLine);
        }else if (item.getUnitIconType() == 1) {
            if (position!=0){
                layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.dp_m_8),0,0,0);
            }
        } else if (item.getUnitIconType() == 2) {
            layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.dp_m_16),0,0,0);
            layoutParamsLine.setMargins((int) mContext.getResources().getDimension(R.dimen.dp_m_25),0,0,
                    (int) mContext.getResources().getDimension(R.dimen.dp_70));
        }
        Glide.with(mContext)
                .load(item.getUnitIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivOpwItemUnit);
    }

    /**
     * On the first call the layout's default margins are stored in the tag, and later calls copy
     * them back, so an offset from a previously bound item never stacks; both views use the same
     * tag key, but each view keeps its own tag.
     */
    private static void restoreMargins(View view, LinearLayout.LayoutParams lp) {
        Object tag = view.getTag(R.id.ivOpwItemUnit);
        if (tag instanceof int[]) {
            int[] m = (int[]) tag;
            lp.setMargins(m[0], m[1], m[2], m[3]);
        } else {
            view.setTag(R.id.ivOpwItemUnit, new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin});
        }
    }
}
