package com.belvitia.lelstudent.utils.media;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;

/**
 * Bound service that plays one voice message at a time (the homework screens' recordings). When a
 * voice ends, or another one takes its place, it tells the screens by the local broadcast
 * {@link #ACTION_PLAY_STOPPED}, so they clear the playing mark of the item.
 */
public class PlayService extends Service {
    public static final String ACTION_PLAY_STOPPED = "com.belvitia.lelstudent.PlayBroadcastReceiver";
    /** Whether a voice is playing now. */
    public static boolean isPlaying;

    private final PlayBinder binder = new PlayBinder();
    private MediaPlayer mediaPlayer;

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Plays the voice at this url or path, in place of any voice that is playing.
     */
    public void play(String url) {
        if (mediaPlayer != null) {
            stopPlayVoiceAnimation();
        } else {
            release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            isPlaying = true;
        });
        mediaPlayer.setOnCompletionListener(mp -> stopPlayVoiceAnimation());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            stopPlayVoiceAnimation();
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            stopPlayVoiceAnimation();
        }
    }

    /**
     * Stops the voice and tells the screens, which then clear its playing mark.
     */
    public void stopPlayVoiceAnimation() {
        release();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_PLAY_STOPPED));
    }

    /**
     * Stops the voice without telling the screens: the caller resets its own marks.
     */
    public void stopPlayVoiceAnimation2() {
        release();
    }

    private void release() {
        isPlaying = false;
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not prepared yet
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
