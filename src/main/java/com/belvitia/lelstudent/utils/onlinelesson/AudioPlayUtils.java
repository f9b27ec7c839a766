/*
 * Plays one audio source at a time through a single MyMediaPlayer, passing every URL through the
 * HttpProxyCacheServer so the player reads from its local caching proxy. Each play call resets the
 * player, sets the proxied source and prepares it asynchronously; the prepared callback then
 * starts playback, so callers never call start themselves. The isPrepared and isStopped flags
 * record player state for PlayOrPause. A Timer polls the position once a second and hands it to
 * the handler, which calls the playing listener. As a LifecycleObserver it stops on pause and
 * releases the player and timer on destroy.
 */
package com.belvitia.lelstudent.utils.onlinelesson;

import android.content.Context;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.danikula.videocache.HttpProxyCacheServer;
import com.belvitia.lelstudent.entity.online.StoryChildList;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.onlinelesson.cache.ProxyVideoCacheManager;
import com.belvitia.lelstudent.view.mediaplayer.MyMediaPlayer;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayUtils implements LifecycleObserver {
    /**
     * Created in the constructor with all callbacks attached, and set to null by DeleteClass.
     */
    private MyMediaPlayer mediaPlayer;
    private AudioPlayCompletionListener completionListener;
    private AudioPlayPrepareListener prepareListener;
    private AudioPlayPlayOrPauseListener playorpasueListener;
    private AudioPlayPlayingListener playingListener;
    /**
     * Entry most recently picked by PlayAudio(int); the other play methods leave it unchanged.
     */
    private TemplateOutList audioInfo;
    private HttpProxyCacheServer cacheServer;
    /**
     * Playlist that PlayAudio(int) indexes into; when it is null that method shows a toast and
     * plays nothing.
     */
    private List<TemplateOutList> list;
    private AudioOnBufferingUpdateListener bufferingUpdateListener;
    private Timer timer;
    private Context context;
    /**
     * isPrepared is true once the current source is prepared, until a new source is set or the
     * player is stopped. isStopped is true after a stop, when the source must be prepared again
     * before it can start.
     */
    private boolean isPrepared, isStopped;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates this object; the timer task posts what == 0 messages here so the playing listener
     * runs on that thread and not on the Timer thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // arg1 carries the duration and arg2 the current position, as packed by the timer
                // task.
                int duration = msg.arg1;
                int currentDuration = msg.arg2;
                if (playingListener != null) {
                    playingListener.AudioPlayOnPlaying(duration,currentDuration);
                }
            }
        }
    };

    /**
     * Attaches the player callbacks once and starts the progress timer, so the timer runs from
     * construction until DeleteClass, even while nothing is playing.
     */
    public AudioPlayUtils(Context mcontext, List<TemplateOutList> mlist) {
        this.context=mcontext;
        this.cacheServer= ProxyVideoCacheManager.getProxy(context);
        this.list=mlist;
        mediaPlayer=new MyMediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            // Marking the source prepared lets later PlayOrPause calls resume with start instead
            // of preparing again.
            isPrepared = true;
            mediaPlayer.start();
            if(prepareListener != null){
                prepareListener.AudioPlayOnPrepare();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if(completionListener != null){
                completionListener.AudioPlayOnCompletion();
            }
        });
        // Errors are reported as not handled, so the player goes on to call the completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> false);
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if(bufferingUpdateListener != null){
                bufferingUpdateListener.AudioOnBufferingUpdate(percent);
            }
        });
        showAudioProgress();
    }

    /**
     * 播放音频
     *
     * @param position 音频在列表中的位置
     */
    public void PlayAudio(int position) {
        // The position must be a valid index into the list; only a null list or a null entry is
        // checked here.
        if(list==null){
            ToastUtils.showShort(context,"播放数据出错，请退出后重试！");
            return;
        }
        audioInfo=list.get(position);
        if(audioInfo==null){
            ToastUtils.showShort(context,"播放数据出错，请退出后重试！");
            return;
        }
        if (mediaPlayer == null)
            mediaPlayer = new MyMediaPlayer();
        // Clearing both flags before the reset makes PlayOrPause ignore taps until the new source
        // has been prepared and started.
        isPrepared = isStopped = false;
        try {
            mediaPlayer.reset();//把各项参数恢复到初始状态
            // The player gets the proxy's local URL instead of the remote one, so data the proxy
            // has already cached is served from the device.
            String proxyUrl = cacheServer.getProxyUrl(audioInfo.getAudioUrl());
            mediaPlayer.setDataSource(proxyUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as PlayAudio(int), but the source comes straight from the given entry and the
     * list is not used.
     */
    public void PlayAudio(StoryChildList data){
        if(data==null){
            ToastUtils.showShort(context,"播放数据出错，请退出后重试！");
            return;
        }
        if (mediaPlayer == null)
            mediaPlayer = new MyMediaPlayer();
        isPrepared = isStopped = false;
        try {
            mediaPlayer.reset();//把各项参数恢复到初始状态
            String proxyUrl = cacheServer.getProxyUrl(data.getAudioUrl());
            mediaPlayer.setDataSource(proxyUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps for a bare URL; null and empty strings are rejected with a toast.
     */
    public void playAudio(String url){
        if(TextUtils.isEmpty(url)){
            ToastUtils.showShort(context,"播放数据出错，请退出后重试！");
            return;
        }
        if (mediaPlayer == null)
            mediaPlayer = new MyMediaPlayer();
        isPrepared = isStopped = false;
        try {
            mediaPlayer.reset();//把各项参数恢复到初始状态
            String proxyUrl = cacheServer.getProxyUrl(url);
            mediaPlayer.setDataSource(proxyUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles playback. The listener gets the new state: true after start, false after pause. A
     * stopped player is prepared again and starts once prepared. While preparing, a tap does
     * nothing, since playback starts by itself when preparation finishes.
     */
    public void PlayOrPause(){
        if(mediaPlayer.isPlaying()){
            mediaPlayer.pause();
            if(playorpasueListener != null){
                playorpasueListener.AudioPlayOnPlayOrPause(false);
            }
        }else if(isPrepared || isStopped){
            if(isPrepared){
                mediaPlayer.start();
            }else{
                isStopped = false;
                mediaPlayer.prepareAsync();
            }
            if(playorpasueListener != null){
                playorpasueListener.AudioPlayOnPlayOrPause(true);
            }
        }
    }

    /**
     * 暂停
     */
    public void pausePlay() {
        // Unlike stop, this leaves isPrepared as it is, so PlayOrPause can resume with start; the
        // listener is told false even when nothing was playing.
        if (mediaPlayer == null)
            return;
        mediaPlayer.pause();
        if(playorpasueListener != null){
            playorpasueListener.AudioPlayOnPlayOrPause(false);
        }
    }

    public boolean isPlaying(){
        return mediaPlayer.isPlaying();
    }

    /**
     * 停止播放
     */
    public void stop() {
        // The listener is told false here even when the player was already paused.
        mediaPlayer.stop();
        isPrepared = false;
        isStopped = true;
        if(playorpasueListener != null){
            playorpasueListener.AudioPlayOnPlayOrPause(false);
        }
    }

    /**
     * Stops only a player that is playing; a paused player keeps its state and flags, and no
     * listener is told.
     */
    public void setMediaPlayStop(){
        if (mediaPlayer == null)
            return;
        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
            isPrepared = false;
            isStopped = true;
        }
    }

    /**
     * The value goes straight to seekTo, so it must be in the same unit as the positions the
     * playing listener receives.
     */
    public void setProgressTo(int progress){
        mediaPlayer.seekTo(progress);
    }

    public void setOnAudioPlayCompletion(AudioPlayCompletionListener completionListenerListener) {
        this.completionListener = completionListenerListener;
    }
    public void setOnAudioPlayPrepare(AudioPlayPrepareListener prepareListener) {
        this.prepareListener = prepareListener;
    }
    public void setOnAudioPlayPlayorPasue(AudioPlayPlayOrPauseListener playorpasueListener) {
        this.playorpasueListener = playorpasueListener;
    }
    public void setOnAudioPlayPlaying(AudioPlayPlayingListener playingListener) {
        this.playingListener = playingListener;
    }

    public void setBufferingUpdateListener(AudioOnBufferingUpdateListener bufferingUpdateListener) {
        this.bufferingUpdateListener = bufferingUpdateListener;
    }

    /**
     * Returns 0 whenever the player is not playing, so a paused track reports 0 here instead of
     * its paused position.
     */
    public int getCurrent() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }


    /**
     * 得到当前播放进度
     */
    private void showAudioProgress() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                // Locking on this object pairs with the lock in DeleteClass, so the player cannot
                // be reset and released between the null check and the position queries.
                synchronized (AudioPlayUtils.this) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int duration = mediaPlayer.getDuration(); // 歌曲总时间
                    int currentDuration = mediaPlayer.getCurrentPosition(); // 歌曲当前时间
                    LogUtil.i("AudioPlayUtils",currentDuration+"");
                    // No message is sent when the position equals the duration; for example, at
                    // 180000 of 180000 the tick is skipped and the listener keeps the previous
                    // update.
                    if (currentDuration != duration){
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.arg1 = duration;
                        msg.arg2 = currentDuration;
                        handler.sendMessage(msg);
                    }
                }
                }
            }
        };
        // The first run is immediate and later runs follow one another at 1000 ms intervals on the
        // Timer's own thread.
        timer.schedule(task, 0, 1000);
    }

    public interface AudioPlayPrepareListener {
        void AudioPlayOnPrepare();
    }

    public interface AudioPlayCompletionListener {
        void AudioPlayOnCompletion();
    }

    /**
     * Called on the handler's thread about once a second while playing, with the values from
     * getDuration and getCurrentPosition.
     */
    public interface AudioPlayPlayingListener {
        void AudioPlayOnPlaying(int duration, int currentDuration);
    }

    /**
     * The argument is the buffering percent from the player's buffering callback, not a time,
     * despite its name.
     */
    public interface AudioOnBufferingUpdateListener {
        void AudioOnBufferingUpdate(int currentDuration);
    }

    public interface AudioPlayPlayOrPauseListener{
        void AudioPlayOnPlayOrPause(boolean status);
    }

    /**
     * The player is released under the lock the timer task takes, so a task that is already
     * running finishes its queries first; a task that runs before the timer is cancelled sees a
     * null player and does nothing.
     */
    public void DeleteClass() {
        synchronized (this) {
        if(mediaPlayer != null){
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer=null;
        }
        }
        if(timer != null){
            timer.cancel();
            timer=null;
        }
    }

    /**
     * PlaybackParams exists only from API 23 (M); on older systems the speed stays unchanged and
     * false tells the caller so.
     */
    public boolean setPlaySpeed(float speed){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PlaybackParams params = mediaPlayer.getPlaybackParams();
            params.setSpeed(speed);
            mediaPlayer.setPlaybackParams(params);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Stopping rather than pausing means that after a return to the foreground, PlayOrPause has to
     * prepare the source again before it plays.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        //应用进入后台时回调
        stop();
    }

    /**
     * These events reach the object only after it has been added to a Lifecycle; releasing here
     * ends the player and the timer together with their owner.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        DeleteClass();
    }
}
