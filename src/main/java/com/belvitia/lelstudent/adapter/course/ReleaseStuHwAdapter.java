/*
 * Shows a student's homework submission messages as text, image, audio or video rows in
 * right-aligned layouts chosen by each message's item type. convert fills a row by its type and
 * shows the delete icon only when the viewer is a student and the homework status is 0; delete
 * taps go to the adapter's child click listener. Audio rows follow the play flag through playAudio
 * with right-facing voice images. Video rows take their cover from a frame of a local file or from
 * an icon URL.
 */
package com.belvitia.lelstudent.adapter.course;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.practice.StuSubMessage;

import java.io.File;
import java.util.List;

/**
 * Describe:学生作业消息列表（右侧布局：文本、图片、音频、视频）
 */
public class ReleaseStuHwAdapter extends BaseMultiItemQuickAdapter<StuSubMessage, BaseViewHolder> {
    private static  String STU = "STUDENT";//学生
    private static  String TEA = "TEACHER";//老师
    private Context context;

    //是否是老师或者学生
    private  String marke;
    /**
     * Holds the animation last started by playAudio; each playing audio row replaces it.
     */
    private AnimationDrawable animation;
    //作业状态，为0时学生可删除
    private int workStatu;
    /*
     * 条目类型 1：文本 2：图片 3：音频 4：视频
     * */
    public ReleaseStuHwAdapter(List<StuSubMessage> messages, Context context, String marke, int workStatu) {
        super(messages);

        this.context = context;
        //记住是老师还是学生
        this.marke = marke;
        this.workStatu = workStatu;


        addItemType(1, R.layout.multitem_text_right);

        // Images and videos share one layout; the image case hides its video marker.
        addItemType(2, R.layout.multitem_videoimg_right);

        addItemType(3, R.layout.multitem_audio_right);

        addItemType(4, R.layout.multitem_videoimg_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, StuSubMessage item) {
        switch (helper.getItemViewType()) {
            case 1:
                //文本
                //判断是否为空
                if(item.getContent()!=null){
                    helper.setText(R.id.tvReleaseContents, item.getContent());//数据显示
                }else {
                    helper.setText(R.id.tvReleaseContents, "");//数据显示
                }


                //根据老师端和学生端进行不同处理
                if (marke.equals(STU)&&workStatu==0) {
                    // marke must be non-null here; with status 1, for example, the icon stays
                    // hidden even for a student.
                    helper.setVisible(R.id.ivDeleteContent, true);
                    helper.addOnClickListener(R.id.ivDeleteContent);
                } else {
                    helper.setVisible(R.id.ivDeleteContent, false);
                }
                break;

            case 2:
                //图片

                File file = new File(item.getContent());


                helper.setVisible(R.id.ivIsVideoShow, false);


                ImageView iv = (ImageView) helper.getView(R.id.iv_VideoImg);
                // Both branches load the content path or URL with Glide, bound to the application
                // context rather than the activity.
                if (item.getSourceId() == 2) {
                    Glide.with(context.getApplicationContext()).load(item.getContent())
                            .into(iv);
                } else {//直接从Glide加载
                    Glide.with(context.getApplicationContext()).load(item.getContent())
                            .into(iv);
                }

                //根据老师端和学生端进行不同处理
                helper.setVisible(R.id.ivDeleteVideoImge, marke.equals(STU)&&workStatu==0);
                // Registered even when the icon is hidden; the visibility set above decides
                // whether a tap can happen.
                helper.addOnClickListener(R.id.ivDeleteVideoImge);
                break;

            case 3:
                //音频
                //Describe:显示内容（时长）
                helper.setText(R.id.tvVoiceTime, item.getDuration() + "\"");
                //删除按钮
                helper.addOnClickListener(R.id.ivDeleteAudio);
                // Hidden first, then set again just below from the same student and status check.
                helper.setVisible(R.id.ivDeleteAudio, false);
                ImageView ve = (ImageView) helper.getView(R.id.iv_voice);


                //学生端显示删除按钮
                helper.setVisible(R.id.ivDeleteAudio, marke.equals(STU)&&workStatu==0);
                helper.addOnClickListener(R.id.ivDeleteAudio);


                //控制播放动画
                playAudio(item, helper);

                break;

            case 4:
                //视频
                MediaMetadataRetriever media = new MediaMetadataRetriever();

                //本地视频取一帧作为封面
                Bitmap bitmap;
                // Source id 2 is read as a local file to take a frame; any other source loads the
                // icon URL with Glide instead.
                if (item.getSourceId() == 2) {
                    media.setDataSource(item.getContent());
                    // getFrameAtTime with no time argument returns a frame the platform picks, or
                    // null if none can be read.
                    bitmap = media.getFrameAtTime();
                    // A null frame clears the image so a recycled row shows no earlier cover.
                    if (bitmap == null) {
                        ((ImageView) helper.getView(R.id.iv_VideoImg)).setImageDrawable(null);
                    } else {
                        helper.setImageBitmap(R.id.iv_VideoImg, bitmap);
                    }
                } else {
                    //直接从Glide加载
                    Glide.with(context.getApplicationContext()).load(item.getIcon())
                            .into((ImageView) helper.getView(R.id.iv_VideoImg));
                }
                // The retriever is released after either branch, including the Glide path where it
                // was never given a source; exceptions from release are ignored.
                try {
                    media.release();
                } catch (Exception ignored) {
                }

                //根据老师端和学生端进行不同处理
                if (marke.equals(STU)&&workStatu==0) {

                    helper.setVisible(R.id.ivDeleteVideoImge, true);
                    helper.addOnClickListener(R.id.ivDeleteVideoImge);
                } else {

                    helper.setVisible(R.id.ivDeleteVideoImge, false);
                }
                break;
        }
    }

    /**
     * 是否播放语音信息
     *
     * @param stuSubMessage 数据实体
     * @param holder
     */
    private void playAudio(StuSubMessage stuSubMessage, BaseViewHolder holder) {
        // The image only changes when the row is bound again after the message's play flag
        // changes.
        ImageView ivVoice = (ImageView) holder.getView(R.id.iv_voice);
        //点击播放动画
        if (stuSubMessage.isPlayAudio()) {
            //播放状态
            ivVoice.setImageResource(R.drawable.voice_to_icon_right);
            // voice_to_icon_right must be an animation-list drawable for this cast to succeed.
            animation = (AnimationDrawable) ivVoice.getDrawable();
            animation.start();
        } else {
            //播放停止
            ivVoice.setImageResource(R.mipmap.yuyin_jindu_right);
        }
    }

}
