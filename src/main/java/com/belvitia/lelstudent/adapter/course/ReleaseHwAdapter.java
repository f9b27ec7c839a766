/*
 * Shows the messages of a question as text, image, audio or video rows, with each message's item
 * type picking one of the layouts registered in the constructor. convert fills a row by its type
 * and shows a delete icon whenever the viewer is a student; delete taps go to the adapter's child
 * click listener. Audio rows follow the message's play flag in playAudio, which also logs the row
 * position while playing. Video rows load their cover from the icon URL with Glide.
 */
package com.belvitia.lelstudent.adapter.course;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.practice.QuestionMessage;
import com.belvitia.lelstudent.utils.LogUtil;

import java.io.File;
import java.util.List;

/**
 * Describe:试题消息列表（文本、图片、音频、视频）
 */
public class ReleaseHwAdapter extends BaseMultiItemQuickAdapter<QuestionMessage, BaseViewHolder> {
    private static  String STU = "STUDENT";//学生
    private static  String TEA = "TEACHER";//老师
    private Context context;
    private List<QuestionMessage> stuBeans;
    //是否是老师或者学生
    private  String marke;
    /**
     * Holds the animation last started by playAudio; each playing audio row replaces it.
     */
    private AnimationDrawable animation;

    /*
     * 条目类型 1：文本 2：图片 3：音频 4：视频
     * */
    public ReleaseHwAdapter(List<QuestionMessage> messages, Context context,String marke) {
        super(messages);

        this.context = context;
        //记住是老师还是学生
        this.marke = marke;
        this.stuBeans = messages;

        addItemType(1, R.layout.multitem_text);

        // Images and videos share one layout; the image case hides its video marker.
        addItemType(2, R.layout.multitem_videoimg);

        addItemType(3, R.layout.multitem_audio);

        addItemType(4, R.layout.multitem_videoimg);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionMessage item) {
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
                if (marke.equals(STU)) {
                    // marke must be non-null; any value other than STUDENT hides the icon.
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
                // The content path or URL is loaded with Glide bound to the application context
                // rather than the activity.
                Glide.with(context.getApplicationContext()).load(item.getContent())
                        .into(iv);

                //根据老师端和学生端进行不同处理
                if (marke.equals(STU)) {
                    helper.setVisible(R.id.ivDeleteVideoImge, true);
                    helper.addOnClickListener(R.id.ivDeleteVideoImge);
                } else {
                    helper.setVisible(R.id.ivDeleteVideoImge, false);
                }
                break;

            case 3:
                //音频
                //Describe:显示内容（时长）
                helper.setText(R.id.tvVoiceTime, item.getDuration() + "\"");
                //删除按钮
                helper.addOnClickListener(R.id.ivDeleteAudio);
                // Hidden first, then set again just below from the student check.
                helper.setVisible(R.id.ivDeleteAudio, false);

                //老师端和学生端进行不同处理
                if (marke.equals(STU)) {
                    helper.setVisible(R.id.ivDeleteAudio, true);
                    //学生端显示删除按钮
                    helper.addOnClickListener(R.id.ivDeleteAudio);
                } else {
                    helper.setVisible(R.id.ivDeleteAudio, false);
                }

                // The voice image is set on every bind, so a recycled row never keeps another
                // message's animation.
                playAudio(item, helper);




                break;

            // Videos take their cover from the icon URL, not from the content.
            case 4:
                //视频
                //直接从Glide加载
                Glide.with(context.getApplicationContext()).load(item.getIcon())
                        .into((ImageView) helper.getView(R.id.iv_VideoImg));

                //根据老师端和学生端进行不同处理
                if (marke.equals(STU)) {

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
     * @param questionMessage 数据实体
     * @param holder
     */
    private void playAudio(QuestionMessage questionMessage, BaseViewHolder holder) {
        // The image only changes when the row is bound again after the play flag changes.
        ImageView ivVoice = (ImageView) holder.getView(R.id.iv_voice);
        //点击播放动画
        if (questionMessage.isPlayAudio()) {
            //播放状态
            ivVoice.setImageResource(R.drawable.voice_to_icon);
            // voice_to_icon must be an animation-list drawable for this cast to succeed.
            animation = (AnimationDrawable) ivVoice.getDrawable();
            animation.start();
            // Logs the layout position of each row bound as playing, for example 4 for the fifth
            // row.
            LogUtil.e("palyingUtils++","播放状态：播放+++"+holder.getLayoutPosition());
        } else {
            //播放停止
            ivVoice.setImageResource(R.mipmap.yuyin_jindu);
        }
    }

}
