/*
 * Binds each answer in a game result list. A row shows a one-based index taken from its position,
 * the answer text or an empty string, and a tick or cross image depending on whether the answer
 * was right.
 */
package com.belvitia.lelstudent.adapter.game;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.game.GameBallInfo;

import java.util.List;

/**
 * 游戏结果列表
 */

public class GameInfoAdapter extends BaseQuickAdapter<GameBallInfo, BaseViewHolder> {

    public GameInfoAdapter(int layoutResId, List<GameBallInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameBallInfo item) {
        if (item == null) return;
        // getLayoutPosition is zero-based, so the first row reads 1.
        helper.setText(R.id.ivGameErrorInfoItemNmb, "" + (helper.getLayoutPosition() + 1));
        // A null or empty answer is written as an empty string, so a reused row never keeps an
        // earlier answer.
        if (TextUtils.isEmpty(item.getAnswer())) {
            helper.setText(R.id.ivGameErrorInfoItemAnser, "");
        } else {
            helper.setText(R.id.ivGameErrorInfoItemAnser, item.getAnswer());
        }
        if (item.isTrue()) {
            helper.setImageResource(R.id.ivGameErrorInfoItem, R.mipmap.gamerankgou);
        } else {
            helper.setImageResource(R.id.ivGameErrorInfoItem, R.mipmap.gamerankcha);
        }
    }

}
