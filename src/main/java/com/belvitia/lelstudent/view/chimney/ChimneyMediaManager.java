/*
 * Plays the game's sounds: bundled asset files on MediaPlayer instances, and remote audio through
 * AudioPlayCommon, whose progress drives a round progress bar. The background sound has its own
 * player, while the start, correct, wrong and result effects share one, so a new effect cuts off
 * one still playing. Remote playback starts polling when it is prepared and sets the bar to 100 on
 * completion. release must be the last call, and afterwards asset playback returns early on the
 * null players.
 */
package com.belvitia.lelstudent.view.chimney;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.game.GameCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

import java.io.IOException;

public class ChimneyMediaManager {
    private final String soundBg;
    private final String soundCorrect;
    private final String soundResult;
    private final String soundStart;
    private final String soundWrong;
    MediaPlayer audioInternetPlayer;
    MediaPlayer audioPlayer;
    MediaPlayer bgPlayer;
    Context context;
    private GameCommon common;
    private int PROGRESS_CIRCLE = 1;
    private int progre = 0;
    private AudioPlayCommon audioPlayCommon;
    XCRoundProgressBar roundProgress;
    // Polls the online audio playback and updates the round progress bar while it plays
    private Handler nHandler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            // Other message codes are ignored, and polling stops at the first message that finds
            // playback no longer running.
            if (message.what != ChimneyMediaManager.this.PROGRESS_CIRCLE || ChimneyMediaManager.this.audioPlayCommon == null) {
                return;
            }
            if (ChimneyMediaManager.this.audioPlayCommon.isMediaPlaying()) {
                int mediaCurrentTime = ChimneyMediaManager.this.audioPlayCommon.getMediaCurrentTime();
                int mediaDurationTime = ChimneyMediaManager.this.audioPlayCommon.getMediaDurationTime();
                // Integer percentage plus one: for example, 1500 of 3000 ms gives 50 + 1 = 51. The
                // next poll is queued 1 ms later, so the bar updates about as often as the main
                // looper allows.
                ChimneyMediaManager.this.progre = ((mediaCurrentTime * 100) / mediaDurationTime) + 1;
                ChimneyMediaManager.this.roundProgress.setProgress(ChimneyMediaManager.this.progre);
                sendEmptyMessageDelayed(ChimneyMediaManager.this.PROGRESS_CIRCLE, 1L);
            }
        }
    };

    public ChimneyMediaManager(Context context, XCRoundProgressBar xCRoundProgressBar) {
        this.soundStart = "gameflip_audio_start.mp3";
        this.soundBg = "gameflip_audio_bg.mp3";
        this.soundResult = "gameflip_audio_result.mp3";
        this.soundCorrect = "gameflip_audio_correct.mp3";
        this.soundWrong = "gameflip_audio_wrong.mp3";
        this.common = new GameCommon(context, lelCommonRequest.getInstance());
        this.audioPlayCommon = new AudioPlayCommon(context);
        this.context = context;
        this.audioPlayer = new MediaPlayer();
        this.audioInternetPlayer = new MediaPlayer();
        this.bgPlayer = new MediaPlayer();
        this.roundProgress = xCRoundProgressBar;
    }

    public void playBg() {
        playAudio("gameflip_audio_bg.mp3", this.bgPlayer);
    }

    public void playStartSound() {
        playAudio("gameflip_audio_start.mp3", this.audioPlayer);
    }

    public void playCorrectSound() {
        playAudio("gameflip_audio_correct.mp3", this.audioPlayer);
    }

    public void playWrongSound() {
        playAudio("gameflip_audio_wrong.mp3", this.audioPlayer);
    }

    public void playResultSound() {
        playAudio("gameflip_audio_result.mp3", this.audioPlayer);
    }

    /**
     * Public entry for remote audio; the string is handed to AudioPlayCommon as the source to
     * play.
     */
    public void playAudio(String str) {
        playAudioInternet(str);
    }

    /**
     * Stops any asset player that is playing, releases it and nulls its field, so later playAudio
     * calls with those players return at the null check. Pending progress messages are removed so
     * that polling ends.
     */
    public void release() {
        MediaPlayer mediaPlayer = this.bgPlayer;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                this.bgPlayer.stop();
            }
            this.bgPlayer.release();
            this.bgPlayer = null;
        }
        MediaPlayer mediaPlayer2 = this.audioPlayer;
        if (mediaPlayer2 != null) {
            if (mediaPlayer2.isPlaying()) {
                this.audioPlayer.stop();
            }
            this.audioPlayer.release();
            this.audioPlayer = null;
        }
        if (this.audioInternetPlayer != null) {
            this.audioInternetPlayer.release();
            this.audioInternetPlayer = null;
        }
        this.audioPlayCommon.DestroyUtils();
        this.nHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops and resets the player so it can take a new source. The asset's offset and length are
     * passed because the descriptor points into the packaged file. prepare is synchronous, so
     * start can follow directly, and the volume is set to 20% after starting. An IOException from
     * opening or preparing is only printed, which leaves the player reset and silent.
     */
    private void playAudio(String str, MediaPlayer mediaPlayer) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            AssetFileDescriptor openFd = this.context.getAssets().openFd(str);
            mediaPlayer.setDataSource(openFd.getFileDescriptor(), openFd.getStartOffset(), openFd.getLength());
            openFd.close();
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
            mediaPlayer.setVolume(0.2f, 0.2f);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops remote playback only; the asset players keep playing.
     */
    public void stopPlayAudio() {
        this.audioPlayCommon.setMediaPlayStopAnyWay();
    }

    /**
     * Registers a new listener on every call. When playback is prepared, the listener sends the
     * first progress message, which starts the polling loop in nHandler.
     */
    private void playAudioInternet(String str) {
        this.audioPlayCommon.PlayMedia(str, false);
        this.audioPlayCommon.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override // com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
            public void setPlayOnPrepared() {
                ChimneyMediaManager.this.nHandler.sendEmptyMessage(ChimneyMediaManager.this.PROGRESS_CIRCLE);
            }

            @Override // com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
            public void setPlayOnCompletion() {
                ChimneyMediaManager.this.roundProgress.setProgress(100);
            }
        });
    }
}
