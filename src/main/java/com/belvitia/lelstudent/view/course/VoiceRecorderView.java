/*
 * Hosts a press-to-talk recording overlay. The host forwards its talk button's touch events to
 * onPressToSpeakBtnTouch. A press starts a VoiceRecorder, and moving the finger above or below the
 * button's top edge swaps the hint text. On release the take is either discarded or stopped, and
 * the file path and length go to an EaseVoiceRecorderCallback. The recorder posts Messages to
 * micImageHandler, whose what field picks the frame in micImages that the mic image shows. A
 * screen-dim wake lock is acquired when recording starts and released on stop or discard, and the
 * overlay is made visible at start and hidden on stop or discard.
 */
package com.belvitia.lelstudent.view.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.practice.VoiceRecorder;
import com.belvitia.lelstudent.utils.CommonUtils;
import com.belvitia.lelstudent.utils.LogUtil;

/**
 * 录音
 */
public class VoiceRecorderView  extends RelativeLayout {

    protected ImageView micImage;
    protected TextView recordingHint;

    /**
     * Frames indexed by the what value of the recorder's messages (0 to 15 as built in init).
     * Frames 06 and 07 are repeated so that several high indexes show the same image. A
     * replacement array must cover every index the recorder can post, or handleMessage will index
     * past its end.
     */
    protected Drawable[] micImages;
    protected VoiceRecorder voiceRecorder;
    protected boolean isImagesCustom = false;
    protected PowerManager.WakeLock wakeLock;

    protected Context context;
    protected LayoutInflater inflater;

    /**
     * Both hints start empty. init fills them from string resources, and the setters below can
     * override them.
     */
    protected String release_to_cancel = "";
    protected String move_up_to_cancel = "";

    public VoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceRecorderView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Shared by all three constructors. micImageHandler is a field initializer, so it is already
     * assigned when init runs after super(), and the VoiceRecorder built here receives a non-null
     * handler.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ease_widget_voice_recorder, this);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        //这个就是获取分贝值的计算器类
        voiceRecorder = new VoiceRecorder(micImageHandler);
        // Built after the recorder, but before any message can arrive, because the recorder only
        // posts once startRecording runs.
        micImages = new Drawable[] {
                getResources().getDrawable(R.mipmap.ease_record_animate_01),
                getResources().getDrawable(R.mipmap.ease_record_animate_02),
                getResources().getDrawable(R.mipmap.ease_record_animate_03),
                getResources().getDrawable(R.mipmap.ease_record_animate_04),
                getResources().getDrawable(R.mipmap.ease_record_animate_05),
                getResources().getDrawable(R.mipmap.ease_record_animate_06),
                getResources().getDrawable(R.mipmap.ease_record_animate_06),
                getResources().getDrawable(R.mipmap.ease_record_animate_06),
                getResources().getDrawable(R.mipmap.ease_record_animate_06),
                getResources().getDrawable(R.mipmap.ease_record_animate_06),
                getResources().getDrawable(R.mipmap.ease_record_animate_07),
                getResources().getDrawable(R.mipmap.ease_record_animate_07),
                getResources().getDrawable(R.mipmap.ease_record_animate_07),
                getResources().getDrawable(R.mipmap.ease_record_animate_07),
                getResources().getDrawable(R.mipmap.ease_record_animate_07),
                getResources().getDrawable(R.mipmap.ease_record_animate_07),
        };

        // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while the user holds the button. It is
        // acquired in startRecording and released in stopRecoding or discardRecording.
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "voice");
        release_to_cancel = context.getString(R.string.release_to_cancel);
        move_up_to_cancel = context.getString(R.string.move_up_to_cancel);
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so
     * handleMessage updates micImage on that thread even though the recorder sends the messages.
     */
    @SuppressLint("HandlerLeak")
    protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // change image
            micImage.setImageDrawable(micImages[msg.what]);
        }
    };

    /**
     * 录音按钮监听事件
     *
     * @param v
     * @param event
     * @return
     */
    public boolean onPressToSpeakBtnTouch(View v, @SuppressLint("ClickableViewAccessibility") MotionEvent event,
                                          EaseVoiceRecorderCallback recorderCallback) {

        // The host should return this value from its OnTouchListener. Returning true on
        // ACTION_DOWN keeps the rest of the gesture (move, up, cancel) coming back here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    v.setPressed(true);
                    LogUtil.e("触摸", "startRecording");
                    startRecording();
                } catch (Exception e) {
                    v.setPressed(false);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                // getY is relative to v, so a negative value means the finger is above v's top
                // edge. For example, dragging to y = -30 shows the release-to-cancel hint, and y =
                // 40 switches back.
                if (event.getY() < 0) {
                    showReleaseToCancelHint();
                } else {
                    showMoveUpToCancelHint();
                }
                LogUtil.e("触摸", "ACTION_MOVE");
                return true;
            }
            // UP and CANCEL share recordEnding, so a system cancel with the finger still at y >= 0
            // stops and delivers the recording rather than discarding it.
            case MotionEvent.ACTION_UP://手指放开
                recordEnding(v, event, recorderCallback);//录音结束时候的回调事件
                LogUtil.e("触摸", "ACTION_UP");
                return true;
            case MotionEvent.ACTION_CANCEL://取消录音
                recordEnding(v, event, recorderCallback);//录音结束时候的回调事件
                LogUtil.e("触摸", "ACTION_CANCEL");
                return true;
            // Any other action value, such as a second finger's pointer events whose getAction
            // carries the pointer index, discards the take and returns false.
            default:
                //取消录音
                discardRecording();
                return false;
        }
    }

    //触摸结束，录音结束
    private void recordEnding(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {
        // Applies the same y < 0 test as ACTION_MOVE, so the hint showing at release matches the
        // outcome. Stopped lengths are then split three ways. A length of 401 shows the permission
        // toast and never reaches the callback. Any other positive length goes to the callback.
        // Zero or less shows the too-short toast. For example, 3 goes to the callback with the
        // file path and 3, while 0 shows the too-short toast.
        v.setPressed(false);
        if (event.getY() < 0) {
            // discard the recorded audio.
            discardRecording();
        } else {
            // stop recording and send voice file
            try {
                //停止录音
                int length = stopRecoding();
                //录音大于0秒
                if (length > 0 && length != 401) {
                    // With no callback, a valid recording is stopped and its result is silently
                    // dropped.
                    if (recorderCallback != null)
                        recorderCallback.onVoiceRecordComplete(getVoiceFilePath(), length);
                } else if (length == 401) {
                    //没有正在进行的录音，无权限
                    Toast.makeText(context, R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
                } else {
                    //录音时间过短
                    Toast.makeText(context, R.string.The_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        // Checked before anything else, so an early return has no wake lock or visibility to undo.
        if (!CommonUtils.isSdcardExist()) {
            Toast.makeText(context, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The wake lock and the visible overlay are set before the recorder starts, which is
            // why the catch block undoes both and discards the recorder.
            wakeLock.acquire();
            setVisibility(VISIBLE);
            recordingHint.setText(move_up_to_cancel);
            //启动录音类
            voiceRecorder.startRecording(context);
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld())
                wakeLock.release();
            if (voiceRecorder != null)
                voiceRecorder.discardRecording();
            setVisibility(INVISIBLE);
            Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            return;
        }

    }

    //显示 XX 取消录音
    public void showReleaseToCancelHint() {
        recordingHint.setText(release_to_cancel);
    }

    //显示 向上移动 取消录音
    public void showMoveUpToCancelHint() {
        recordingHint.setText(move_up_to_cancel);
        recordingHint.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The wake lock is released whether or not a recording runs. The overlay is hidden only when
     * the recorder reports it is recording, so discarding while idle leaves visibility unchanged.
     */
    public void discardRecording() {
        if (wakeLock.isHeld())
            wakeLock.release();
        try {
            // stop recording
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                setVisibility(INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the overlay and releases the wake lock before delegating, so both are reset even if
     * the recorder throws. recordEnding interprets the returned length.
     */
    public int stopRecoding() {
        setVisibility(INVISIBLE);
        if (wakeLock.isHeld())
            wakeLock.release();
        return voiceRecorder.stopRecoding();
    }

    public String getVoiceFilePath() {
        return voiceRecorder.getVoiceFilePath();
    }
    public String getVoiceFileName() {
        return voiceRecorder.getVoiceFileName();
    }

    public boolean isRecording() {
        return voiceRecorder.isRecording();
    }

    /**
     * 设置录音文件的文件名
     * custom file name
     * @param isCustom
     * @param recordVoiceName only used when @param isCustom is true
     */
    public void setCustomNamingFile(boolean isCustom, String recordVoiceName){
        voiceRecorder.isCustomNamingFile(isCustom,recordVoiceName);
    }

    /**
     * 设置麦克风录音音量
     * set drawable for recording voice, animation will be used
     * @param drawables
     */
    public void setDrawableAnimation(Drawable[] drawables) {
        // The caller's array is kept by reference, so later edits to it show up in the animation.
        micImages=null;
        micImages = drawables;
    }

    /**
     * 取消录音文本
     * set recording hint text content
     * @param hint
     */
    public void setShowReleaseToCancelHint(String hint) {
        // Only stores the text. The hint on screen changes the next time showReleaseToCancelHint
        // runs.
        release_to_cancel = hint;
    }

    /**
     * 松开取消录音的文本
     * @param hint
     */
    public void setShowMoveUpToCancelHint(String hint) {
        // Stored for later. It is shown by startRecording and showMoveUpToCancelHint.
        move_up_to_cancel = hint;
    }

    /**
     * record voice callback
     */
    public interface EaseVoiceRecorderCallback {
        /**
         * 完成录音的回调
         * @param voiceFilePath 录音生成的文件路径
         * @param voiceTimeLength 录音时长
         */
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

}
