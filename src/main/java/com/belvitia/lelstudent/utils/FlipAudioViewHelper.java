/*
 * Drives one flip-card view: a back face showing a background image, and a front face showing
 * text, an image or an audio control depending on the card type. Callers bind the view in the
 * constructor, call setData, then setTextSize, then show either face; play starts audio and a
 * main-thread handler polls playback to move the round progress bar. The AudioPlayCommon instance
 * is shared by the show, hide, play and handler code, and recycle must be the last call because it
 * nulls it.
 */
package com.belvitia.lelstudent.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.game.NewFlipCardItem;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

public class FlipAudioViewHelper {
    View view;
    @BindView(R.id.iv_bg)
    ImageView ivBg;                       //背景
    @BindView(R.id.rlPlay)
    RelativeLayout rlPlay;               //声音
    @BindView(R.id.progress)
    RoundPro roundProgress;
    @BindView(R.id.tv)
    TextView tv;                              //文本
    @BindView(com.melvivik.lelstudent.R.id.ivImg)
    ImageView ivImg;                   //图片

    NewFlipCardItem data;

    Context context;
    String bgUrl; //设置默认背景
    //卡片类型 文本
    final int WordType_Word = 0;
    //卡片类型 声音
    final int WordType_Audio = 1;
    //卡片类型 图片
    final int WordType_Img = 2;
    Unbinder unbinder;
    int type;
    String content;
    AudioPlayCommon common;
    /**
     * what code for the progress polling messages sent to nHandler.
     */
    private int PROGRESS_CIRCLE=1;
    private int progre=0;
    /**
     * 字的大小
     */
    int fontsize;

    /**
     * Binds the annotated views from v, then loads bgUrl into the background, showing the bundled
     * close image if loading fails.
     */
    public FlipAudioViewHelper(View v, String bgUrl, Context context) {
        this.view=v;
        this.context=context;
        unbinder= ButterKnife.bind(this,view);
        this.bgUrl = bgUrl;
        Glide.with(context)
                .load(bgUrl)
                .error(R.mipmap.flip_closetwo)
                .into(ivBg);
        common=new AudioPlayCommon(context);
    }

    /**
     * Caches type and content; every show and play call reads these cached values, so this must
     * run before them.
     */
    public void setData(NewFlipCardItem data) {
        this.data = data;
        type = data.getType();
        content = data.getContent();
    }

    public View getView() {
        return view;
    }

    /**
     * Always reloads the text background into ivBg, then shows exactly one child; any type other
     * than 0 or 2 falls through to the audio control.
     */
    public void showPlayAudioCard() {//展示正面
        view.setVisibility(View.VISIBLE);
        ivBg.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(R.mipmap.fliptextbg)
                .into(ivBg);
        if (type == WordType_Word) {
            // fontsize stays 0 unless setTextSize ran before this call.
            tv.setTextSize(fontsize);
            tv.setText(content);
            tv.setVisibility(View.VISIBLE);
            ivImg.setVisibility(View.GONE);
            rlPlay.setVisibility(View.GONE);
        } else if (type == WordType_Img) {
            ivImg.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(content)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImg);
            tv.setVisibility(View.GONE);
            rlPlay.setVisibility(View.GONE);
        } else {
            rlPlay.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            ivImg.setVisibility(View.GONE);
        }
    }

    public void showBgCard() {
        view.setVisibility(View.VISIBLE);
        ivBg.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(bgUrl)
                .error(R.mipmap.flip_closetwo)
                .into(ivBg);
        tv.setVisibility(View.GONE);
        ivImg.setVisibility(View.GONE);
        rlPlay.setVisibility(View.GONE);
        // Turning to the back face stops any playing audio.
        common.setMediaPlayStopAnyWay();
    }

    /**
     * Unlike hide alone, which only changes visibility, this also stops playback.
     */
    public void gone() {
        common.setMediaPlayStopAnyWay();
        hide();
    }

    public void hide() {
        // INVISIBLE keeps the card's layout space while its children are removed with GONE.
        view.setVisibility(View.INVISIBLE);
        ivBg.setVisibility(View.GONE);
        rlPlay.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
        ivImg.setVisibility(View.GONE);
    }

    public void play(String url, boolean circle) {//播放音频卡片
        // Only audio cards play; the audio source is content from setData.
        if (type != WordType_Audio) return;
        roundProgress.setProgress(0);
        common.PlayMedia(content,circle);
        common.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnCompletion() {
                roundProgress.setProgress(100);
            }

            @Override
            public void setPlayOnPrepared() {
                // Starts the polling loop only once the media is prepared; completion separately
                // sets the bar to 100.
                nHandler.sendEmptyMessage(PROGRESS_CIRCLE);
            }
        });
    }

    /**
     * Bound to the main looper so progress updates run on the UI thread.
     */
    Handler nHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS_CIRCLE) {
                // After recycle sets common to null, a pending message ends the loop here.
                if(common==null)return;
                if (common.isMediaPlaying()) {
                    int mediaCurrentTime = common.getMediaCurrentTime();
                    int mediaDurationTime = common.getMediaDurationTime();
                    // Percent elapsed plus one, using integer division; for example 2500 of 10000
                    // ms gives 25 + 1 = 26.
                    progre=mediaCurrentTime*100/mediaDurationTime+1;
                    roundProgress.setProgress(progre);
                    // Re-posts itself 1 ms later, so the loop runs until isMediaPlaying returns
                    // false.
                    nHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE,1);
                }
            }
        }
    };

    /**
     * 释放资源
     */
    public void recycle() {
        // A second recycle throws IllegalStateException from the binding's unbind.
        unbinder.unbind();
        common.DestroyUtils();
        common=null;
    }

    /**
     * 根据文字的长度决定文字的大小
     *
     * @param fontSize 文字不超过16个字符时使用的大小
     */
    public void setTextSize(int fontSize) {
        // Reads content, so setData must come first; for example a 20-character text always gets
        // 13, a 10-character one gets fontSize.
        if (content.length() > 16) fontsize = 13;
        else
            fontsize = fontSize;
    }
}
