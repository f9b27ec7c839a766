/*
 * Lays out OsLeesonChild lessons as a chain of cards, each showing Chinese and English names, an
 * icon, and either a lock or a progress bar. Position drives the layout. Cards after the first are
 * offset by the dp_m_12 left margin. Even positions are pushed down and use the right-facing
 * connector image, while odd ones stay up with the left-facing one. The last card hides its
 * connector. The list stored in the field is the one passed in and is used only to find the last
 * position.
 */
package com.belvitia.lelstudent.adapter.online;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.online.OsLeesonChild;
import com.belvitia.lelstudent.utils.LogUtil;

import java.util.List;

/**
 * 在线学习课程Adapter
 */
public class OLChildAdapters extends BaseQuickAdapter<OsLeesonChild, BaseViewHolder> {
    private Context context;
    private List<OsLeesonChild> data;

    public OLChildAdapters(int layoutResId, List<OsLeesonChild> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, OsLeesonChild item) {
        // Every position rule below uses the layout position, so it follows where the row sits,
        // not anything in the item.
        int position = helper.getLayoutPosition();
        ImageView imageView = helper.getView(R.id.ivOLChildImage);
        RelativeLayout rlContent = helper.getView(R.id.rlOLChildImage);
        ImageView ivImgGan = helper.getView(R.id.ivOLChildImageGan);
        RelativeLayout.LayoutParams paramsContent = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
        RelativeLayout.LayoutParams paramsGan = (RelativeLayout.LayoutParams) ivImgGan.getLayoutParams();

        // The last card's connector is hidden and given zero width so it takes no space. With 5
        // items, only position 4 loses it.
        if (position == data.size() - 1) {
            helper.setVisible(R.id.ivOLChildImageGan, false);
            paramsGan.width = 0;
        } else {
            helper.setVisible(R.id.ivOLChildImageGan, true);
            paramsGan.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The left margin is set first because the next step reads leftMargin back while
        // overwriting the top margin.
        if (position != 0) {
            paramsContent.setMargins((int) context.getResources().getDimension(R.dimen.dp_m_12), 0, 0, 0);
        } else {
            paramsContent.setMargins(0, 0, 0, 0);
        }

        // Position 0 gets left 0 and top dp_27. Position 1 gets left dp_m_12 and top 0. Position 2
        // gets left dp_m_12 and top dp_27.
        if (position % 2 == 0) {
            paramsContent.setMargins(paramsContent.leftMargin, (int) context.getResources().getDimension(R.dimen.dp_27), 0, 0);
            ivImgGan.setImageResource(R.mipmap.oslessontemright);
        } else {
            paramsContent.setMargins(paramsContent.leftMargin, 0, 0, 0);
            ivImgGan.setImageResource(R.mipmap.oslessontemleft);
        }

        if (!TextUtils.isEmpty(item.getCnName())) {
            helper.setText(R.id.tvOLChildItemName, item.getCnName());
        } else {
            helper.setText(R.id.tvOLChildItemName, "");
        }

        if (!TextUtils.isEmpty(item.getEnName())) {
            helper.setText(R.id.tvOLChildItemNameEn, item.getEnName());
        } else {
            helper.setText(R.id.tvOLChildItemNameEn, "");
        }
        Glide.with(context.getApplicationContext()).
                load(item.getIcon()).
                placeholder(R.mipmap.oslessontemzhanweitu).
                error(R.mipmap.oslessontemzhanweitu).
                diskCacheStrategy(DiskCacheStrategy.ALL).
                into(imageView);

        // Progress is reset to 0 of 100 before branching, so a locked row does not keep a recycled
        // row's value.
        helper.setProgress(R.id.osPropress, 0, 100);

        // The lock shows when getFree() is 0, or when it is nonzero but getStatus() is 0. Only a
        // nonzero free value together with a nonzero status shows the progress bar.
        if (item.getFree() == 0) {
            helper.setVisible(R.id.ivOLChlidLock, true);
            helper.setVisible(R.id.rlOLChlidProgress, false);
        } else {
            if (item.getStatus() == 0) {
                helper.setVisible(R.id.ivOLChlidLock, true);
                helper.setVisible(R.id.rlOLChlidProgress, false);
            } else {
                helper.setVisible(R.id.ivOLChlidLock, false);
                helper.setVisible(R.id.rlOLChlidProgress, true);
                // The fraction is scaled to a percent and truncated, so 0.456 gives 45. Anything
                // under 0.01 truncates to 0 and is drawn as 1.
                int progressCont = (int) (item.getProgress() * 100.0);
                ProgressBar progress = helper.getView(R.id.osPropress);

                if (progressCont == 0) {
                    progress.setProgress(1);
                } else {
                    progress.setProgress(progressCont);
                }

                LogUtil.e("Progress_TAG", item.toString() + ":" + progressCont + progress.toString());
            }
        }
    }
}
