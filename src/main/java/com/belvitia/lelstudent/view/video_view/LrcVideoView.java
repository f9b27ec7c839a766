/*
 * Shows one subtitle line along the bottom of a playing video, as a control component of the video
 * player library. setLrcSub clears the old line at once and reads the source on a background IO
 * thread, parsing it as SRT and falling back to LRC; the result is applied on the main thread only
 * if no newer load has started since. After that the line is refreshed from two places: the
 * controller's setProgress calls and a self-reposting 200 ms poll that runs only while the video
 * plays. Position and play state come from the attached ControlWrapper when there is one,
 * otherwise from the VideoView handed to setLrcSub.
 */
package com.belvitia.lelstudent.view.video_view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvitia.lelstudent.view.linelrc_view.LrcHelper;
import com.belvitia.lelstudent.view.linelrc_view.Lrc;
import com.belvitia.lelstudent.view.linelrc_view.SRTReader;
import com.belvitia.lelstudent.view.subtitle.runtime.AppTaskExecutor;
import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * Subtitle line over a video, as a control component: setLrcSub loads an SRT (or LRC) subtitle
 * from a URL, a file or the subtitle text itself, and the line under the playing position is shown
 * at the bottom of the picture. The subtitle button of the control views shows and hides it.
 */
public class LrcVideoView extends FrameLayout implements IControlComponent {

    /**
     * Poll interval in milliseconds; between controller progress updates a new line appears
     * roughly this long after its start time.
     */
    private static final long POLL_MS = 200;

    private final TextView mTextView;
    private ControlWrapper mControlWrapper;
    private VideoView mVideoView;
    /**
     * Lines in the order the parsers return them; an empty list shows nothing and keeps polling
     * from starting.
     */
    private List<Lrc> mLines = Collections.emptyList();
    // Counts the loads, so a subtitle that arrives after a newer setLrcSub is dropped
    private int mLoadId;
    /**
     * True while mPoll is queued or running, so startPolling never posts a second copy that would
     * refresh twice as often.
     */
    private boolean mPolling;

    /**
     * Re-posts itself only while the video plays; once play stops it clears mPolling so a later
     * startPolling can post it again.
     */
    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            showAt(currentPosition());
            if (isPlaying()) {
                postDelayed(this, POLL_MS);
            } else {
                mPolling = false;
            }
        }
    };

    public LrcVideoView(Context context) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setShadowLayer(4f, 1f, 1f, Color.BLACK);
        // 12 dp in pixels: at density 2.0 this gives 24 px at the sides and bottom and 12 px at
        // the top.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mTextView.setPadding(padding, padding / 2, padding, padding);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Touches go on to the controller under it.
        setClickable(false);
    }

    /**
     * Loads the subtitle src for the video in videoView: an http(s) URL, a file path (or file://
     * URI) or the subtitle text. An empty src clears the subtitle.
     */
    public void setLrcSub(VideoView videoView, String src) {
        // Kept as the source of position and play state for as long as no ControlWrapper is
        // attached.
        mVideoView = videoView;
        // Each call advances the id: if setLrcSub runs twice, the first load's callback sees 1
        // against 2 and drops its lines.
        final int loadId = ++mLoadId;
        // Cleared before loading so the previous video's lines never show over this one while the
        // new file is read.
        mLines = Collections.emptyList();
        mTextView.setText("");
        // An empty or null src stops here, but the id has already advanced, so any load still
        // running is discarded too.
        if (TextUtils.isEmpty(src)) return;
        AppTaskExecutor.deskIO().execute(() -> {
            List<Lrc> lines = load(src);
            AppTaskExecutor.mainThread().execute(() -> {
                if (loadId != mLoadId) return;
                mLines = lines;
                // Shows the right line straight away rather than at the first poll tick;
                // startPolling does nothing unless the video is playing.
                showAt(currentPosition());
                startPolling();
            });
        });
    }

    /**
     * Stops following the video and forgets the subtitle; a load still running is dropped.
     */
    public void destory() {
        // Advancing the id makes the callback of any load still running see a mismatch and return
        // without touching the view.
        mLoadId++;
        removeCallbacks(mPoll);
        mPolling = false;
        mLines = Collections.emptyList();
        mVideoView = null;
        mTextView.setText("");
    }

    /**
     * Returns the parsed lines, or an empty list on any exception such as a bad URL, a timeout or
     * an unreadable file; all text is read as UTF-8.
     */
    private static List<Lrc> load(String src) {
        try {
            String text;
            if (src.startsWith("http://") || src.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
                // Ten-second connect and read limits keep a stalled server from holding the IO
                // thread without bound.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    text = new String(readAll(in), StandardCharsets.UTF_8);
                } finally {
                    connection.disconnect();
                }
            } else {
                File file = new File(src.startsWith("file://") ? src.substring("file://".length()) : src);
                text = file.isFile() ? new String(readAll(new java.io.FileInputStream(file)), StandardCharsets.UTF_8) : src;
            }
            // SRT is tried first; only an empty SRT result sends the same text through the LRC
            // parser.
            List<Lrc> lines = SRTReader.parse(text);
            return lines.isEmpty() ? LrcHelper.parseLrc(text) : lines;
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    /**
     * Closes the stream it is given, so the FileInputStream opened inline by load is closed as
     * well.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private long currentPosition() {
        // Once a ControlWrapper is attached it takes priority over the stored VideoView.
        if (mControlWrapper != null) return mControlWrapper.getCurrentPosition();
        return mVideoView == null ? 0 : mVideoView.getCurrentPosition();
    }

    private boolean isPlaying() {
        if (mControlWrapper != null) return mControlWrapper.isPlaying();
        return mVideoView != null && mVideoView.isPlaying();
    }

    /**
     * Shows the line whose time span holds position; between lines nothing is shown.
     */
    private void showAt(long position) {
        String text = "";
        for (Lrc lrc : mLines) {
            // Spans are half-open: if one line ends at 5000 ms and the next starts at 5000 ms,
            // position 5000 shows the next line; with overlapping spans the first match wins.
            if (lrc.getTime() <= position && position < lrc.getEndtime()) {
                text = lrc.getText() == null ? "" : lrc.getText();
                break;
            }
        }
        // Setting text only on a change avoids a relayout on every poll tick.
        if (!TextUtils.equals(mTextView.getText(), text)) mTextView.setText(text);
    }

    private void startPolling() {
        // Nothing to show, already polling or not playing all return early; onPlayStateChanged
        // tries again when playing or buffering resumes.
        if (mPolling || mLines.isEmpty() || !isPlaying()) return;
        mPolling = true;
        post(mPoll);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_BUFFERED) {
            startPolling();
        } else if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            // Only the text is cleared here; the poll stops by itself at its next run because the
            // video is no longer playing.
            mTextView.setText("");
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
        // Progress updates from the controller refresh the line as well, between poll ticks or
        // when no poll is running.
        showAt(position);
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending poll so it does not run on a detached view, and resets the flag so
        // startPolling can post again after reattaching.
        removeCallbacks(mPoll);
        mPolling = false;
        super.onDetachedFromWindow();
    }
}
