/*
 * Binds one row per game result in a grade list. Each row gets a click listener on its try-again
 * button, a count and best-time text, and a background image and name picked by the game type. A
 * zero count shows dash placeholders instead of figures. The view fields are reassigned on every
 * bind, so they only ever hold the views of the row bound last and carry nothing between rows.
 */
package com.belvitia.lelstudent.adapter.game;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.game.GameResult;
import com.belvitia.lelstudent.utils.StringTUtils;

import java.util.List;

/**
 * 游戏成绩
 */

public class GameGradeAdapter extends BaseQuickAdapter<GameResult, BaseViewHolder> {
    private TextView tvGRBallNumb, tvGameName;
    private String bestTime;
    private ImageView ivGameGradeBg;
    private Context context;

    public GameGradeAdapter(int layoutResId, List<GameResult> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GameResult item) {
        if (item == null)return;
        // Registers the try-again button so that taps on it go to the adapter's item-child click
        // listener instead of the row click.
        helper.addOnClickListener(R.id.ivGRBallTryAgain);
        ivGameGradeBg = helper.getView(R.id.ivGameGradeBg);
        tvGameName = helper.getView(R.id.tvGameName);
        tvGRBallNumb = helper.getView(R.id.tvGRBallNumb);
        // The time is formatted for every item, but it is shown only in the non-zero count branch.
        bestTime = StringTUtils.TimeToData(item.getUseTime());

        // A zero count is treated as no result yet, so the number and the best time both fall back
        // to dashes.
        if (item.getCount() != 0) {
            helper.setText(R.id.tvGRBallNumb, "" + item.getCount());
            helper.setText(R.id.tvGRBallBest, bestTime);
        } else {
            helper.setText(R.id.tvGRBallNumb, "--");
            helper.setText(R.id.tvGRBallBest, "--:--");
        }

        // Types 2 to 6 each map to their own background and name string. Any other value reuses
        // the type 2 background with a dash name, so every bound row sets both views and a reused
        // holder never keeps an earlier image or title.
        switch (item.getGameType()) {
            case 2:
                ivGameGradeBg.setImageResource(R.mipmap.game_grade_swallbg);
                tvGameName.setText(mContext.getString(R.string.swallball));
                break;
            case 3:
                ivGameGradeBg.setImageResource(R.mipmap.game_grade_flipbg);
                tvGameName.setText(mContext.getString(R.string.flipgame));
                break;
            case 4:
                ivGameGradeBg.setImageResource(R.mipmap.game_grade_frogbg);
                tvGameName.setText(mContext.getString(R.string.froggame));
                break;
            case 5:
                ivGameGradeBg.setImageResource(R.mipmap.game_grade_catchbg);
                tvGameName.setText(mContext.getString(R.string.catchgame));
                break;
            case 6:
                ivGameGradeBg.setImageResource(R.mipmap.game_grade_climbbg);
                tvGameName.setText(mContext.getString(R.string.monkeygame));
                break;
            default:
                ivGameGradeBg.setImageResource(R.mipmap.game_grade_swallbg);
                tvGameName.setText("--");
                break;
        }
    }

}
