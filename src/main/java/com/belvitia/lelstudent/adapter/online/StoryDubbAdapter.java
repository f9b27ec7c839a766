/*
 * Binds each dubbing sentence of a story to one row: a progress bar and a duration label from the
 * clip's start and end times, a "n/total" counter, the English text (styled text first when
 * present), the Chinese text only under a Chinese locale, and an optional score. The record and
 * playback buttons are enabled and routed to the adapter's child-click listener only for the
 * chosen row. Every branch sets the views it touches, because RecyclerView reuses row views and
 * old state would otherwise remain.
 */
package com.belvitia.lelstudent.adapter.online;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.online.StoryChildList;
import com.belvitia.lelstudent.utils.AreaUtilKt;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

import java.util.List;

public class StoryDubbAdapter extends BaseQuickAdapter<StoryChildList, BaseViewHolder> {

    /**
     * The same list handed to the base class; only its size is read here, as the counter's
     * denominator.
     */
    private List<StoryChildList> data;

    public StoryDubbAdapter(int layoutResId, List<StoryChildList> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryChildList item) {
        // 绑定进度条和设置对应播放时长
        double number = (item.getEndSecond() - item.getStartSecond()) / 1000.0;
        // Start and end are divided by 1000 to get seconds, and the bar's maximum is ten steps per
        // second: start 2000 and end 5500 give number 3.5, a maximum of 35 and a label of "3.5s".
        helper.setProgress(R.id.pbStoryDubbBar, item.getIndexSecond(), (int) (10 * number));
        // 绑定题号
        helper.setText(R.id.tvStoryDubbNumb, helper.getLayoutPosition() + 1 + "/" + data.size());
        // 绑定时长
        String str = String.valueOf(number);
        helper.setText(R.id.tvStoryDubbTime, str + "s");
        // 绑定配音题文字
        if (item.getSpannableString() != null) {
            helper.setText(R.id.tvStoryDubbContentEN, item.getSpannableString());
        } else if (TextUtils.isEmpty(item.getEnName())) {
            helper.setText(R.id.tvStoryDubbContentEN, "");
        } else {
            helper.setText(R.id.tvStoryDubbContentEN, item.getEnName());
        }
        // 中文环境才显示中文
        if (!TextUtils.isEmpty(item.getCnName()) && AreaUtilKt.languageZh(mContext)) {
            helper.setText(R.id.tvStoryDubbContentCN, item.getCnName());
        } else {
            helper.setText(R.id.tvStoryDubbContentCN, "");
        }
        // 绑定分数
        if (item.getScore() != -1) {
            helper.setVisible(R.id.tvStoryDubbScore, true);
            helper.setText(R.id.tvStoryDubbScore, item.getScore() + "");
        } else {
            helper.setVisible(R.id.tvStoryDubbScore, false);
        }
        // 绑定录音按钮 选中才能点击
        if (item.isChoiced()) {
            helper.setImageResource(R.id.ivStoryDubbRecordBtn, R.mipmap.sdluying);
            helper.addOnClickListener(R.id.ivStoryDubbRecordBtn);
        } else {
            helper.setImageResource(R.id.ivStoryDubbRecordBtn, R.mipmap.sdluying_huise);
            // Clearing the listener and clickability undoes any earlier binding of a reused view
            // that belonged to a chosen row.
            helper.getView(R.id.ivStoryDubbRecordBtn).setOnClickListener(null);
            helper.getView(R.id.ivStoryDubbRecordBtn).setClickable(false);
        }
        // 绑定播放录音按钮 有录音才显示
        if (TextUtils.isEmpty(item.getVoicePath())) {
            helper.setVisible(R.id.rlStoryDubbPlayRecord, false);
        } else {
            helper.setVisible(R.id.rlStoryDubbPlayRecord, true);
            RoundPro view = helper.getView(R.id.rpProgress);
            if (item.isPlayVoice()) { //设置进度
                view.setVisibility(View.VISIBLE);
                helper.setImageResource(R.id.ivStoryDubbPlayRecordBtn, R.mipmap.sdluyingzanting);
                view.setProgress(item.getPlayVoiceProgress());
            } else {
                view.setVisibility(View.GONE);
                helper.setImageResource(R.id.ivStoryDubbPlayRecordBtn, R.mipmap.sdboifang);
            }
            // 选中才能播放
            if (!item.isChoiced()) {
                helper.setImageResource(R.id.ivStoryDubbPlayRecordBtn, R.mipmap.sd_bofanghuise);
                helper.getView(R.id.ivStoryDubbPlayRecordBtn).setOnClickListener(null);
                helper.getView(R.id.ivStoryDubbPlayRecordBtn).setClickable(false);
            } else {
                helper.addOnClickListener(R.id.ivStoryDubbPlayRecordBtn);
            }
        }

    }
}
