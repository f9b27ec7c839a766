/*
 * Plays one page's audio while showing its lyrics one line at a time in a LrcView, with the
 * characters of the current line highlighted step by step. Playback starts when the page is shown
 * or the button is pressed; the prepared listener then loads the line texts and timings and starts
 * the lyric loop. The loop runs on a main-thread Handler: a PAGE_CHANGE message shows the next
 * line and schedules the following PAGE_CHANGE after that line's time, and UPDATE_LYRC messages
 * step the highlight across the line. Pausing removes both messages, and resuming restarts the
 * loop from the line that was interrupted, using isPause, isFromPause, hasAddLine and
 * currentIndex.
 */
package com.belvitia.lelstudent.fragment.picfragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.practice.PicGlyInfo;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.media.LrcHandle;
import com.belvitia.lelstudent.view.LrcView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class GlyPlayFragment extends PicBaseFragment {

    private static final int UPDATE_LYRC = 1;
    private static final int PAGE_CHANGE = 2;

    Unbinder unbinder;
    @BindView(R.id.ivBookImg)
    ImageView ivBookImg;
    @BindView(R.id.ivPlayOrStop)
    ImageView ivPlayOrStop;
    @BindView(R.id.lrcView)
    LrcView lrcView;

    /**
     * True while audio is meant to be running; playOrStop toggles on it.
     */
    private boolean isPlay = false;
    private Context context;
    private MediaPlayer mediaPlayer;
    private String voiceStr;//音频url
    /**
     * Start of the highlighted range; it is always 0 here, so the highlight runs from the first
     * character.
     */
    private int startIndex = 0;
    /**
     * Number of highlight steps for the current line: its text length, or for a blank line its
     * time value.
     */
    private int endIndex = 0;
    /**
     * Current highlight step inside the line, from 0 to endIndex.
     */
    private int currentIndex = 0;//当前播放位置
    /**
     * Set when playback resumes after a pause, so the next PAGE_CHANGE waits only for the rest of
     * the interrupted line.
     */
    private boolean isFromPause = false;
    private Integer lyrcTime = 0;
    private String lyrcText;
    private String voiceLyr;
    /**
     * Index of the next line PAGE_CHANGE will show.
     */
    private int lyrcLine = 0;
    private boolean isStopLine = false;
    private String zipFilePath;
    private boolean isPause = false;


    private String lyrPath = null;
    /**
     * True once PAGE_CHANGE has moved lyrcLine past the line on screen, so a resume can step back
     * one line.
     */
    private boolean hasAddLine = false;
    private PicGlyInfo picGlyInfo;

    /**
     * 界面刷新、页面跳转标志
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {


        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_LYRC:
                    if (msg.what == UPDATE_LYRC) {
                        lrcView.setText("" + lyrcText);
                        lrcView.setVisibility(View.VISIBLE);
                        LogUtil.e("Current", "" + currentIndex + "---EndIndex:" + endIndex);
                        // Highlights the range from startIndex to currentIndex of the current
                        // line.
                        lrcView.updateSpanPosition(startIndex, endIndex, currentIndex);
                        if (currentIndex < endIndex) {
                            // Spreads the line's time evenly over its characters: a line "Hello"
                            // with time 2000 gives endIndex 5 and a step every 2000 / 5 = 400 ms,
                            // with integer division.
                            mHandler.sendEmptyMessageDelayed(UPDATE_LYRC, (lyrcTime / endIndex));
                            if (isFromPause){
                                isFromPause= false;
                            }
                            currentIndex = currentIndex + 1;
                        } else {
                            // At the end of the line the step is reset; the next PAGE_CHANGE
                            // starts the following line.
                            currentIndex = 0;
                            mHandler.removeMessages(UPDATE_LYRC);
                        }
                    }
                    break;
                case PAGE_CHANGE:
                    // The line index is checked against the time list, so the word list must have
                    // at least as many entries.
                    if (lyrcLine < mTimeList.size()) {

                        lyrcText = mWords.get(lyrcLine).trim();
                        lyrcTime = mTimeList.get(lyrcLine);
                        if (TextUtils.isEmpty(lyrcText)) {
                            //显示空文本时长
                            endIndex = lyrcTime;
                        } else {
                            endIndex = lyrcText.length();

                        }
                        LogUtil.e("PAGE_CHANGE", lyrcLine + "");
                        if (isFromPause) {
                            //重新定位到暂停前位置
                            float space = endIndex - currentIndex;
                            // Waits only for the part of the line not yet reached: with endIndex
                            // 5, currentIndex 2 and time 2000, the next line comes after 3 / 5 *
                            // 2000 = 1200 ms.
                            mHandler.sendEmptyMessageDelayed(PAGE_CHANGE, (int) (space / endIndex * lyrcTime));
                        }else {
                            //从0开始
                            mHandler.sendEmptyMessageDelayed(PAGE_CHANGE, lyrcTime);
                            // A fresh line starts its highlight at the first step.
                            currentIndex = 0;
                        }


                        lyrcLine++;
                        hasAddLine= true;
                        // Shows the new line at once; UPDATE_LYRC then schedules its own later
                        // steps.
                        mHandler.sendEmptyMessage(UPDATE_LYRC);
                    } else {
                        // After the last line the loop stops and the lyric view is cleared.
                        mHandler.removeMessages(PAGE_CHANGE);
                        hasAddLine= false;
                        lrcView.setText("");
                    }
                    break;


            }
        }
    };

    private List<Integer> mTimeList;
    private List<String> mWords;
    private boolean isCanSee = false;
    private boolean isPauseBack = false;


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            picGlyInfo = (PicGlyInfo) getArguments().getSerializable("PicFragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_pic_gly_play, container, false);
        unbinder = ButterKnife.bind(this, view);
        context=getActivity();
        mediaPlayer = new MediaPlayer();
        init();
        setListener();
        // A visibility callback before the view existed found lrcView null in playOrStop and
        // played nothing, so playback begins here instead.
        if (isCanSee) {
            if (picGlyInfo!=null) {
                voiceLyr = picGlyInfo.getLyr();
                voiceStr = picGlyInfo.getVoiceName();
                isPlay = false;
                isPause = false;
                playOrStop(voiceStr, voiceLyr);
            }
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isCanSee = true;
            if (picGlyInfo==null)return;
            voiceLyr = picGlyInfo.getLyr();
            voiceStr = picGlyInfo.getVoiceName();
            // Clearing both flags makes playOrStop load the file afresh rather than resume an
            // earlier pause.
            isPlay = false;
            isPause = false;
            playOrStop(voiceStr, voiceLyr);
        } else {
            isCanSee = false;
            isPlay = false;
            if (mediaPlayer != null){
                // Reset stops the audio and returns the player to idle for the next setDataSource.
                mediaPlayer.reset();
            }
            // The view checks guard visibility changes that come before the views are bound or
            // after they are unbound.
            if (ivPlayOrStop!=null) {
                ivPlayOrStop.setImageResource(R.mipmap.pic_play_fun);
                lrcView.setVisibility(View.INVISIBLE);
                lrcView.setText("");
                mHandler.removeMessages(UPDATE_LYRC);
                mHandler.removeMessages(PAGE_CHANGE);
            }
        }
    }

    private void setListener() {
        ivPlayOrStop.setOnClickListener(v -> {
            // Clicks do nothing while the page is not visible.
            if (!isCanSee){
                return ;

            }
            if (picGlyInfo==null)return;
            voiceLyr = picGlyInfo.getLyr();
            voiceStr = picGlyInfo.getVoiceName();
            playOrStop(voiceStr, voiceLyr);
        });
        mediaPlayer.setOnPreparedListener(mp -> {
            // Playback and the lyric loop both begin here, each time from the first line.
            mediaPlayer.start();
            lyrcLine = 0;
            currentIndex = 0;
            hasAddLine= false;
            initPlayLyrc();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            isPlay = false;
            if (ivPlayOrStop!=null) {
                ivPlayOrStop.setImageResource(R.mipmap.pic_play_fun);
                lrcView.setVisibility(View.INVISIBLE);
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            resetPlayState();
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
    }

    private void resetPlayState() {
        isPlay = false;
        isPause = false;
        mHandler.removeMessages(UPDATE_LYRC);
        mHandler.removeMessages(PAGE_CHANGE);
        if (ivPlayOrStop != null) {
            ivPlayOrStop.setImageResource(R.mipmap.pic_play_fun);
            lrcView.setVisibility(View.INVISIBLE);
            lrcView.setText("");
        }
    }


    private void playOrStop(String voiceStr, String voiceLyr) {
        // Before the views are bound there is nothing to show, so the call is ignored.
        if (lrcView==null)return;
        if (!isPlay) {
            lrcView.setVisibility(View.VISIBLE);
            ivPlayOrStop.setImageResource(R.mipmap.pic_stop_fun);
            // A paused player is resumed from where it stopped instead of being reloaded.
            if (isPause) {
                mediaPlayer.start();
                isFromPause = true;
                isPlay = true;
                isPause = false;
                LogUtil.e("GlyFragment", lyrcLine);
                // PAGE_CHANGE had already advanced past the interrupted line, so the index is
                // stepped back to show that line again.
                if (hasAddLine){
                    lyrcLine--;
                    hasAddLine= false;
                }
                // Re-reads the lyrics and sends PAGE_CHANGE; the flag isFromPause makes that
                // line's delay cover only its rest.
                initPlayLyrc();
            } else {
                isPlay = true;
                playContent(voiceStr);
            }

        } else {
            ivPlayOrStop.setImageResource(R.mipmap.pic_play_fun);
            // Removing both messages freezes the lyric loop; lyrcLine and currentIndex keep their
            // values for the resume.
            mHandler.removeMessages(UPDATE_LYRC);
            mHandler.removeMessages(PAGE_CHANGE);
            mediaPlayer.pause();
            isPlay = false;
            isPause = true;
        }
    }


    private void playContent(String filaName) {
        // Clears any lyric timers from an earlier run before the new file is loaded.
        mHandler.removeMessages(UPDATE_LYRC);
        mHandler.removeMessages(PAGE_CHANGE);
        // A failed load is logged and the play state is reset. Without a prepared source, neither audio nor lyrics start.
        mediaPlayer.reset();
        // The audio path is the page's folder plus the given file name.
        String sonFile=picGlyInfo.getFilePath()+"/"+filaName;
        try {
            mediaPlayer.setDataSource(sonFile);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            resetPlayState();
        }
    }

    private void initPlayLyrc() {

        LrcHandle lrcHandle = new LrcHandle();
        String lyrcPath=null;
        // Without page data there is no lyric path, and no lyric loop is scheduled.
        if (picGlyInfo!=null) {

            lyrcPath=picGlyInfo.getFilePath()+"/"+picGlyInfo.getLyr();
        }

        //设置歌词默认颜色
        lrcView.setDefaultSize(16, true);
        lrcView.setCurrentSize(16, true);
        lrcView.setDefaultColor(Color.BLACK);

        //设置歌词播放到该句时显示的颜色
        lrcView.setCurrentColor(Color.RED);
        //获取歌词内容
        if (lyrcPath != null) {
            lrcHandle.readLRC(lyrcPath);
            mTimeList = new ArrayList<Integer>();
            mWords = new ArrayList<String>();
            //传回处理后的时间
            mWords = lrcHandle.getWords();
            mTimeList = lrcHandle.getTime();
            // Starts the lyric loop with the line at lyrcLine.
            mHandler.sendEmptyMessage(PAGE_CHANGE);

        }
    }


    private void init() {
        if (picGlyInfo!=null) {

            zipFilePath= lelConsts.BOOKDOWNLOAD_PATH+"LELstudentPic"+"/"+picGlyInfo.getBookName()+"/"+picGlyInfo.getVersion();

            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inJustDecodeBounds=false;
            // ARGB_4444 uses 2 bytes per pixel instead of 4, halving the memory of the page image.
            options.inPreferredConfig= Bitmap.Config.ARGB_4444;
            Bitmap bitmap= BitmapFactory.decodeFile(picGlyInfo.getFilePath()+"/"+picGlyInfo.getBgImgName(),options);
            ivBookImg.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null, so the handler and listeners rely on their null
        // checks after this point.
        unbinder.unbind();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Messages still queued on the main looper would otherwise be delivered after the fragment
        // is destroyed.
        mHandler.removeMessages(UPDATE_LYRC);
        mHandler.removeMessages(PAGE_CHANGE);
    }

    /**
     * 读取assets中TT1_Buzz目录下文件的内容
     */
    private String getFromAssets(String fileName) {
        String basePath="TT1_Buzz/";
        fileName=basePath+fileName;
        // Lines are joined with no separators, and any failure returns the text read so far, which
        // may be an empty string.
        String Result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            bufReader.close();
            inputReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result;
    }


}
