/*
 * Binds leaderboard rows with a rank image chosen by row position, the student's name or an empty
 * string, and the used time formatted by StringTUtils.TimeToData. The rank comes from list order
 * alone. The data list must therefore already be sorted best-first for the images to match the
 * results.
 */
package com.belvitia.lelstudent.adapter.game;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.game.GameRank;
import com.belvitia.lelstudent.utils.StringTUtils;

import java.util.List;

/**
 * 游戏排行榜适配器
 */

public class GameRankAdapter extends BaseQuickAdapter<GameRank, BaseViewHolder> {
    public GameRankAdapter(int layoutResId, List<GameRank> data) {
        super(layoutResId, data);
    }

    /**
     * Binds one leaderboard row. The rank image is set only for positions 0 to 4, the top five.
     * Rows further down have it cleared.
     */
    @Override
    protected void convert(BaseViewHolder helper, GameRank item) {
        if (item == null) return;
        // The row's layout position decides the image, not any field of GameRank. Inserting or
        // removing rows changes which item gets which image once the rows are bound again.
        int layoutPosition = helper.getLayoutPosition();
        if (layoutPosition == 0) {
            helper.setImageResource(R.id.ivGameRankInfoItemNmb, R.mipmap.rankone);
        } else if (layoutPosition == 1) {
            helper.setImageResource(R.id.ivGameRankInfoItemNmb, R.mipmap.ranktwo);
        } else if (layoutPosition == 2) {
            helper.setImageResource(R.id.ivGameRankInfoItemNmb, R.mipmap.rankthree);
        } else if (layoutPosition == 3) {
            helper.setImageResource(R.id.ivGameRankInfoItemNmb, R.mipmap.rankfour);
        } else if (layoutPosition == 4) {
            helper.setImageResource(R.id.ivGameRankInfoItemNmb, R.mipmap.rankfive);
        } else {
            // Resource id 0 clears the image, which a reused holder needs after it has shown one
            // of the top-five images.
            helper.setImageResource(R.id.ivGameRankInfoItemNmb, 0);
        }
        if (TextUtils.isEmpty(item.getStudentName())) {
            helper.setText(R.id.tvGameRankInfoItemName, "");
        } else {
            helper.setText(R.id.tvGameRankInfoItemName, item.getStudentName());
        }
        // The used time is passed straight to the formatter, with no empty check like the one on
        // the name.
        helper.setText(R.id.tvGameRankInfoItemResult, StringTUtils.TimeToData(item.getUseTime()));
    }
}
