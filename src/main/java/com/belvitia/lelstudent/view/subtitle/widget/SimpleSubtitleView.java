package com.belvitia.lelstudent.view.subtitle.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belvitia.lelstudent.view.linelrc_view.Lrc;
import com.belvitia.lelstudent.view.linelrc_view.SRTReader;
import com.belvitia.lelstudent.view.subtitle.runtime.AppTaskExecutor;
import com.dueeeke.videoplayer.player.VideoView;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Text view that shows the subtitle line of an SRT file under a player's position: the file is
 * given with setSubtitlePath, the player with bindToMediaPlayer, and resume/pause start and stop
 * following the player.
 */
public class SimpleSubtitleView extends AppCompatTextView {

    private static final long REFRESH_MS = 100;

    private VideoView mPlayer;
    private List<Lrc> mLines = Collections.emptyList();
    private String mSubtitlePath;
    private boolean mRunning;

    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) return;
            refresh();
            postDelayed(this, REFRESH_MS);
        }
    };

    public SimpleSubtitleView(Context context) {
        super(context);
    }

    public SimpleSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleSubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the file off the main thread; the lines of the previous file stay until it is read.
     * A file that cannot be read leaves no subtitle.
     */
    public void setSubtitlePath(String path) {
        mSubtitlePath = path;
        if (TextUtils.isEmpty(path)) {
            mLines = Collections.emptyList();
            setText("");
            return;
        }
        AppTaskExecutor.deskIO().execute(() -> {
            List<Lrc> lines = SRTReader.read(new File(path));
            AppTaskExecutor.mainThread().execute(() -> {
                if (!TextUtils.equals(path, mSubtitlePath)) return;
                mLines = lines == null ? Collections.<Lrc>emptyList() : lines;
                refresh();
            });
        });
    }

    public String getSubtitlePath() {
        return mSubtitlePath;
    }

    /**
     * Follows player from now on; with follow false it waits for resume().
     */
    public void bindToMediaPlayer(VideoView player, boolean follow) {
        mPlayer = player;
        if (follow) {
            resume();
        } else {
            pause();
        }
    }

    public void resume() {
        if (mRunning) return;
        mRunning = true;
        post(mRefresh);
    }

    public void pause() {
        mRunning = false;
        removeCallbacks(mRefresh);
    }

    /**
     * Stops, forgets the player and the lines, and clears the text.
     */
    public void destroy() {
        pause();
        mPlayer = null;
        mSubtitlePath = null;
        mLines = Collections.emptyList();
        setText("");
    }

    private void refresh() {
        if (mPlayer == null) return;
        long position = mPlayer.getCurrentPosition();
        String text = "";
        for (Lrc lrc : mLines) {
            if (lrc.getTime() <= position && position < lrc.getEndtime()) {
                text = lrc.getText() == null ? "" : lrc.getText();
                break;
            }
        }
        if (!TextUtils.equals(getText(), text)) setText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mRefresh);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) post(mRefresh);
    }
}
