/*
 * Runs a story dubbing screen in which the student watches a story video, records a voice for each
 * subtitle clip, and is scored on each recording, after which the recordings are merged into a new
 * dubbed video. After the permission check passes, the video is downloaded once into a per-lesson
 * folder and split by FFmpeg into a silent video and an audio track. Selecting a row plays that
 * clip, and recording feeds speech to the oral evaluation SDK, which scores it. The footer button
 * cuts the original audio between clips, joins those pieces with the recordings, muxes the result
 * onto the silent video, uploads everything and opens the preview screen. All of this is chained
 * through messages on one main-thread Handler.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videoplayer.exo.ExoMediaSourceHelper;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseUploadActivity;
import com.belvitia.lelstudent.adapter.online.StoryDubbAdapter;
import com.belvitia.lelstudent.entity.BackImageUrl;
import com.belvitia.lelstudent.entity.online.SDAudioInfo;
import com.belvitia.lelstudent.entity.online.ShareInfoData;
import com.belvitia.lelstudent.entity.online.StoryChildList;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.request.OnDownloadListener;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.OralHelper;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.Utils;
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.utils.onlinelesson.CreatNewMediaUtils;
import com.belvitia.lelstudent.utils.onlinelesson.FFmpegUtil;
import com.belvitia.lelstudent.utils.onlinelesson.VodControlView;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.video_view.ExoVideoView;
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls;
import com.mobile.ffmpeg.util.FFmpegAsyncUtils;
import com.mobile.ffmpeg.util.FFmpegExecuteCallback;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIOralEvaluationWord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoryDubbingActivity extends BaseUploadActivity {

    /**
     * Set to this activity in onCreate and used for toasts, paths and intents.
     */
    private Context context;
    @BindView(R.id.evvStroyDubbing)
    ExoVideoView evvStroyDubbing;
    @BindView(R.id.ivStroyDubbingList)
    ImageView ivStroyDubbingList;
    @BindView(R.id.ivStroyDubbingBack)
    ImageView ivStroyDubbingBack;
    @BindView(com.melvivik.lelstudent.R.id.downProgressBar)
    ProgressBar downProgressBar;
    @BindView(com.melvivik.lelstudent.R.id.ivCloseDown)
    ImageView ivCloseDown;
    @BindView(com.melvivik.lelstudent.R.id.rlProgressAll)
    RelativeLayout rlProgressAll;
    @BindView(com.melvivik.lelstudent.R.id.rvStroyDubbing)
    RecyclerView rvStroyDubbing;
    @BindView(com.melvivik.lelstudent.R.id.tvProgress)
    TextView tvProgress;
    /**
     * First entry of the template list, which holds the video URL, material code and subtitle
     * clips.
     */
    private TemplateOutList out;
    private ExoMediaSourceHelper mHelper;
    /**
     * Local path of the downloaded story video, built from pathVoice plus the last segment of the
     * remote URL.
     */
    private String videoUrl;
    private lelCommonRequest request;

    private StoryChildList storyChild;
    private List<StoryChildList> childList;
    /**
     * Filled only for activity type 3. It copies names and start and end times but no scores or
     * voice paths, and is put back into queryTemplateOut before the preview screen opens.
     */
    private List<StoryChildList> childListCopy;
    private StoryDubbAdapter storyDubbAdapter;
    private String pathVoice;
    /**
     * Set true in initData so that only the first STATE_PREPARED event records videoTotalTim,
     * while the full-length video is loaded.
     */
    private boolean isFirst;
    /**
     * Length of the whole video in milliseconds, as reported by the player. Used for the tail
     * segment, the mux length and the progress percentages.
     */
    private long videoTotalTim;
    /**
     * Stays false until dubbing mode starts. While it is false, a finished video replays by
     * itself.
     */
    private boolean isClickRecord;
    private OralHelper oral;
    private String recordAudioPath;
    /**
     * True from the start of recording until the evaluation ends or fails. Row clicks are ignored
     * while it is set.
     */
    private boolean isRecord;
    private CreatNewMediaUtils mediaUtils;
    private String pathKey;
    private String title;
    private FFmpegAsyncUtils fftask;
    private String extractVideoPath,extractAudioPath;
    /**
     * Index into audioList of the next segment the START_EDITAUDIO_STAUS chain will handle.
     */
    private int editVideoAudioPosition;
    /**
     * Ordered list of audio segments, made of original-audio cuts and recordings, that are joined
     * to make the dub track.
     */
    private List<SDAudioInfo> audioList;
    private FFmpegAsyncUtils fftaskVideo;
    private AudioPlayCommon common;
    /**
     * Row being worked on. Recording file names and adapter refreshes are keyed by it.
     */
    private int adapterPosition;

    /**
     * The five "what" codes handled by mHandler. Each handler case is commented where it appears.
     */
    private static final int START_RECORD_TIME = 0;
    private static final int START_PLAYVOICE = 1;
    private static final int START_PLAYVOICE_STAUS = 2;
    private static final int START_EDITAUDIO_STAUS = 3;
    private static final int START_MIXAUDIOVIDEO_STAUS = 4;
    private static final int DETLY_TIME = 5;
    /**
     * duration is the length of the playing recording, used for its progress bar. timeTotal is the
     * clip length in milliseconds, which caps recording.
     */
    private int duration,timeTotal;
    /**
     * Row selected last. resetPlayStuas clears the play flag on it, and clicking it again does
     * nothing.
     */
    private int lastPosition;
    /**
     * Count of 100 ms ticks elapsed in the current recording.
     */
    private int recordIndex;
    private String evaText;
    @BindView(R.id.tvStoryDubbTitle)
    TextView tvStoryDubbTitle;

    @Override
    public boolean addLottieLoading() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_dubbing);
        ButterKnife.bind(this);
        context=this;
        // Nothing is set up unless every permission is granted. The views stay unbound to data,
        // and setListener is never run.
        GetCheckPermission getCheckPermission = new GetCheckPermission(checkPermissionInfo -> {
            if(checkPermissionInfo.getSuccess()){
                initView();
                initData();
                setListener();
            }

        });
        getCheckPermission.checkPermission(this,false, "android.permission.RECORD_AUDIO","android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void initView() {
        mHelper = ExoMediaSourceHelper.getInstance(this);
        ShandardVideoContralls controller = new ShandardVideoContralls(this);
        controller.addControlComponent(new PrepareView(this));
        controller.addControlComponent(new ErrorView(this));
        VodControlView mVodControlView = new VodControlView(this);
        mVodControlView.setLrcBtnShowAndHide(false);
        controller.addControlComponent(mVodControlView);
        controller.setCanChangePosition(true);
        evvStroyDubbing.setVideoController(controller);
        common=new AudioPlayCommon(context);
        isClickRecord=false;
    }

    private void initData() {
        // queryTemplateOut comes from the base class. Without it the screen stays empty.
        if (queryTemplateOut==null){
            return;
        }
        pathKey = queryTemplateOut.getKeyPath();
        List<TemplateOutList> templateOutLists = queryTemplateOut.getList();
        // The title is kept in a field because it is also passed to the preview as the share
        // title.
        if (!TextUtils.isEmpty(title=queryTemplateOut.getQueryTempTitle()))
            tvStoryDubbTitle.setText(title);
        // With no template entries there is nothing to dub, so the screen closes after a toast.
        if (templateOutLists == null || templateOutLists.size() == 0){
            ToastUtils.showShort(mContext, getString(R.string.earing_training_no_data));
            finish();
            return;
        }
        out = templateOutLists.get(0);
        if (out==null)
            return;
        request = lelCommonRequest.getInstance();
        // Each lesson has its own folder, named by its key path. It holds the download, the
        // extracted tracks, the recordings and the compose outputs.
        pathVoice= lelConsts.ONLINELESSON_FILE(context)+"storybubb_voice"+File.separator+pathKey+ File.separator;
        recordAudioPath=pathVoice+"recordAudio"+File.separator;
        // Removes outputs left by an earlier compose run. The download, the extracted tracks and
        // the recordings are kept.
        DeleteEditInfo();
        childList = out.getChildList();
        if (queryTemplateOut.getLepActivityInfoType()==3){
            childListCopy = new ArrayList<>();
            // Only the fields needed to describe the clips are copied, so the list passed on later
            // carries none of this session's scores or recordings.
            for (StoryChildList child : childList) {
                StoryChildList childCopy = new StoryChildList();
                childCopy.setCnName(child.getCnName());
                childCopy.setEnName(child.getEnName());
                childCopy.setStartSecond(child.getStartSecond());
                childCopy.setEndSecond(child.getEndSecond());
                childListCopy.add(childCopy);
            }
        }
        getStoryVideo();
        mediaUtils =new CreatNewMediaUtils();
        isFirst = true;
        // Status 2 makes a read report through StringTUtils.
        if (queryTemplateOut.getStaus()==2)
            StringTUtils.ReportReadInformation(queryTemplateOut,context);
    }

    /**
     * isDubbStaus turns on when the list button opens dubbing mode. isDownLoding is true while
     * download progress is arriving, so onDestroy can remove a partial file.
     */
    private boolean isDubbStaus,isDownLoding;

    /**
     * Plays the video at once if a local copy already exists. Otherwise it downloads the file into
     * pathVoice. In both cases the full-length video is played and the track split runs.
     */
    private void getStoryVideo() {
        String videoMp4 = out.getVideoUrl();
        if (TextUtils.isEmpty(videoMp4)){
            ToastUtils.showShort(context,getString(R.string.msg_error_video_file));
            return;
        }
        // The file name is everything after the last slash. For example, ".../a/story.mp4" is
        // saved as pathVoice + "story.mp4".
        String fileName = videoMp4.substring(videoMp4.lastIndexOf("/") + 1);
        videoUrl=pathVoice+fileName;
        if (StringTUtils.fileIsExists(videoUrl)){
            PlayVideoInfo(-1,-1);
            extractVideoInfo();
            return;
        }
        // The last argument to DownLoadShowTyple is 0 when the download starts, 1 with a progress
        // value while it runs, and 2 when it succeeds or fails.
        DownLoadShowTyple(rlProgressAll,ivCloseDown,tvProgress,downProgressBar,0,0);
        //下载
        request.download(out.getVideoUrl(),pathVoice,
                fileName, new OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        isDownLoding=false;
                        DownLoadShowTyple(rlProgressAll,ivCloseDown,tvProgress,downProgressBar,0,2);
                        // An empty file is neither played nor split.
                        if (file.length()!=0){
                            PlayVideoInfo(-1,-1);
                            extractVideoInfo();
                        }
                    }
                    @Override
                    public void onDownloading(int progress) {
                        DownLoadShowTyple(rlProgressAll,ivCloseDown,tvProgress,downProgressBar,progress,1);
                        isDownLoding=true;
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        isDownLoding=false;
                        // The partial file is deleted so that the next visit, which checks only
                        // that the file exists, does not treat it as a finished download.
                        File file = new File(videoUrl);
                        if (file.exists()&&file.isFile()){
                            file.delete();
                        }
                        DownLoadShowTyple(rlProgressAll,ivCloseDown,tvProgress,downProgressBar,0,2);
                    }
                });
    }


    private void setListener() {
        ivStroyDubbingBack.setOnClickListener(v -> {
            // Outside dubbing mode the screen closes at once. Inside it, the exit dialog shows
            // only if some clip still lacks a recording; with all clips recorded the screen
            // closes at once.
            if (!isDubbStaus){
                onDestroyUi();
                finish();
                return;
            }
            boolean isHas=false;
            // A clip with no voice path has not been recorded yet.
            for (StoryChildList child : childList) {
                if (TextUtils.isEmpty(child.getVoicePath())) {
                    isHas=true;
                    break;
                }
            }
            if (isHas)
                dialogExit();
            else {
                onDestroyUi();
                finish();
            }
        });
        ivStroyDubbingList.setOnClickListener(v->{
            // Network is required before entering dubbing mode. A non-Wi-Fi connection only shows
            // a warning.
            if (!Utils.isNetworkAvailable(context)){
                ToastUtils.showShort(context,getString(R.string.msg_error_no_net));
                return;
            }
            if (!Utils.isWifi(context))
                ToastUtils.showShort(context,getString(R.string.msg_play_video_dubbing));
            isDubbStaus=true;
            ivStroyDubbingList.setVisibility(View.GONE);
            rvStroyDubbing.setVisibility(View.VISIBLE);
            // The adapter is built before the empty check, so an empty list still shows the
            // footer.
            setAdapter();
            if (childList==null || childList.size()==0)
                return;
            adapterPosition = 0;
            ClickStoryDubbing();
            // From here on, finished playback no longer loops, because each clip should play once.
            isClickRecord=true;
        });
        common.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnCompletion() {
                // Stops the progress ticks for the recording and clears its playing flag on the
                // current row.
                mHandler.removeMessages(START_PLAYVOICE);
                storyChild.setPlayVoice(false);
                storyDubbAdapter.setData(adapterPosition,storyChild);
            }

            @Override
            public void setPlayOnPrepared() {
                // The video's own sound is muted so that only the recording is heard.
                if (!evvStroyDubbing.isMute())
                    evvStroyDubbing.setMute(true);
                duration = common.getMediaTotalTime();
                storyChild.setPlayVoice(true);
                // Starts the START_PLAYVOICE ticks that move the row's playback progress.
                mHandler.sendEmptyMessage(START_PLAYVOICE);
            }
        });
        evvStroyDubbing.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }
            @Override
            public void onPlayStateChanged(int playState) {
                // A playback error deletes the local video, so the next visit downloads it again.
                if (playState==VideoView.STATE_ERROR){
                    ToastUtils.showShort(context,getString(R.string.msg_error_download_video));
                    File file = new File(videoUrl);
                    if (file.exists())
                        file.delete();
                }else if (playState == VideoView.STATE_PREPARED){
                    // The first prepared event comes from the full-length playback started by
                    // getStoryVideo. Later events come from clipped sources and would report
                    // shorter lengths.
                    if (isFirst){
                        isFirst = false;
                        videoTotalTim = evvStroyDubbing.getDuration();
                        Log.d("tag",videoTotalTim+"");
                    }
                }
            }
        });
        evvStroyDubbing.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                // Before dubbing mode the whole video loops, and in dubbing mode a clip stops at
                // its end.
                if (playState == VideoView.STATE_PLAYBACK_COMPLETED){
                    if (!isClickRecord)
                        evvStroyDubbing.replay(true);
                }
            }

            @Override
            public void onPlayerStateChanged(int playerState) {

            }
        });
    }

    /**
     * The first call creates the adapter, layout and footer. Later calls only swap in the data.
     * Both click listeners are set again on every call.
     */
    private void setAdapter() {
        if (childList==null)
            return;
        if (storyDubbAdapter==null){
            storyDubbAdapter = new StoryDubbAdapter(R.layout.storydubb_item,childList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            rvStroyDubbing.setHasFixedSize(true);
            rvStroyDubbing.setNestedScrollingEnabled(false);
            rvStroyDubbing.setLayoutManager(layoutManager);
            rvStroyDubbing.setHasFixedSize(true);
            rvStroyDubbing.setAdapter(storyDubbAdapter);
            // The footer acts as the finish button that starts the compose chain.
            storyDubbAdapter.addFooterView(getFooterView(v -> showStoryDubbCompelete()));
        }else
            storyDubbAdapter.setNewData(childList);
        storyDubbAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Buttons act only on the row that is currently selected, and never while recording.
            if (!storyChild.isChoiced())
                return;
            if (isRecord)
                return;
            switch (view.getId()){
                case R.id.ivStoryDubbPlayRecordBtn:
                    if (!TextUtils.isEmpty(storyChild.getVoicePath()))
                    common.PlayMedia(storyChild.getVoicePath(),false);
                    break;
                case R.id.ivStoryDubbRecordBtn:
                    // The video is muted and paused before recording. DETLY_TIME then starts the
                    // recording after 100 ms.
                    evvStroyDubbing.setMute(true);
                    evvStroyDubbing.pause();
                    mHandler.sendEmptyMessageDelayed(DETLY_TIME, 100);
                    break;
            }
        });
        storyDubbAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicking the selected row again does not restart its clip.
            if (position == lastPosition)
                return;
            if (isRecord){
                ToastUtils.showShort(context,getString(R.string.msg_audio_recording));
                return;
            }
            adapterPosition=position;
            ClickStoryDubbing();
        });
    }

    /**
     * Starts composing only if every clip has a recording and the extracted audio track is not
     * empty. The segment cutting then runs in getAllAudioInfo.
     */
    private void showStoryDubbCompelete() {
        audioList=new ArrayList<>();
        editVideoAudioPosition=0;
        for (int i=0;i<childList.size();i++){
            if (TextUtils.isEmpty(childList.get(i).getVoicePath())){
                ToastUtils.showShort(context,getString(R.string.msg_error_no_dubbing));
                return;
            }
        }
        DeleteEditInfo();
        if (extractAudioPath!=null&&new File(extractAudioPath).length()!=0){
            getAllAudioInfo();
        }else{
            ToastUtils.showShort(context,getString(R.string.msg_data_error));
        }
    }

    private View getFooterView(View.OnClickListener listener) {
        View view = getLayoutInflater().inflate(R.layout.storydubb_item_foot, (ViewGroup) rvStroyDubbing.getParent(), false);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * Selects the row at adapterPosition, stops any recording playback, turns the video sound back
     * on, marks only this row as chosen, and plays just this clip's span of the video.
     */
    private void ClickStoryDubbing() {
        storyChild = childList.get(adapterPosition);
        if (storyChild==null)
            return;
        resetPlayStuas();
        if (evvStroyDubbing.isMute())
            evvStroyDubbing.setMute(false);
        for (int i=0;i<childList.size();i++){
            if (adapterPosition==i){
               childList.get(i).setChoiced(true);
            }else
                childList.get(i).setChoiced(false);
        }
        PlayVideoInfo(storyChild.getStartSecond(),storyChild.getEndSecond());
        setAdapter();
        lastPosition=adapterPosition;
    }

    private void resetPlayStuas() {
        // The playing flag is cleared on lastPosition, because that is the row the playing
        // recording belonged to.
        if (common.isMediaPlaying()){
            common.setMediaPlayStop();
            mHandler.removeMessages(START_PLAYVOICE);
            childList.get(lastPosition).setPlayVoice(false);
        }
    }

    /**
     * Passing -1 for either bound plays the whole file. Any other values play only that span,
     * through an ExoPlayer clipping source.
     */
    private void PlayVideoInfo(long startSecond,long endSecond) {
        evvStroyDubbing.release();
        if (startSecond==-1||endSecond==-1){
            evvStroyDubbing.setUrl("file://" + videoUrl);
        }else{
            // The clip times are treated as milliseconds everywhere in this class. Multiplying by
            // 1000 gives the microseconds that ClippingMediaSource expects, so 2500 becomes
            // 2,500,000 µs, which is 2.5 s.
            MediaSource mediaSource = mHelper.getMediaSource("file://" + videoUrl);
            ClippingMediaSource clippingMediaSource=new ClippingMediaSource(mediaSource,
                    startSecond*1000,endSecond*1000);
            evvStroyDubbing.setMediaSource(clippingMediaSource);
        }
        evvStroyDubbing.start();
    }

    /**
     * Records the clip's English text and sends it for evaluation for at most the clip's length.
     * Audio chunks are written to a file named by the row index, and the final score is shown and
     * uploaded.
     */
    private void playRecord(StoryChildList storyChild) {
        if (oral==null)
            oral = new OralHelper(mContext);
        // The recording limit in milliseconds. For example, a clip from 2000 to 5200 allows 3200
        // ms.
        timeTotal = storyChild.getEndSecond() - storyChild.getStartSecond();
        evaText =storyChild.getEnName();
        TAIOralEvaluationParam param=oral.setParamsZL(evaText,timeTotal,false);
        // Any older recording for this row is deleted first, because new chunks are written to the
        // same file name.
        oral.deleteHistoryData(recordAudioPath+adapterPosition+"ise.mp3");
        oral.startRecordAndEvaluation(param);
        isRecord=true;
        // Resets the tick counter and starts the 100 ms ticks that end the recording.
        recordIndex=0;
        mHandler.sendEmptyMessage(START_RECORD_TIME);
        oral.setListener(new TAIOralEvaluationListener() {
            @Override
            public void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result) {
                // Each chunk of evaluated audio is written to recordAudioPath + index + "ise.mp3".
                mediaUtils.writeRecordToSD(data.audio,recordAudioPath,adapterPosition+"ise.mp3",true,false);
            }

            @Override
            public void onVolumeChanged(int i) {

            }

            @Override
            public void onEndOfSpeech(boolean b) {

            }

            @Override
            public void onEvaluationError(TAIOralEvaluationData data, TAIError taiError) {
                // A non-zero error code shows a retry message and ends recording mode.
                if (taiError.code!=0){
                    ToastUtils.showShort(context,getString(R.string.read_deil_vertical_test_renew));
                    isRecord=false;
                }
            }

            @Override
            public void onFinalEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result) {
                // SDK callbacks may come off the main thread. Views and fields are changed only on
                // the UI thread.
                runOnUiThread(() -> {
                    if (data.bEnd){
                        if (result != null){
                            isRecord=false;
                            // A score of zero shows a low-score message, and the recording is not
                            // stored.
                            if ((int)result.suggestedScore==0){
                                ToastUtils.showShort(context,getString(R.string.msg_error_testing_low_score));
                                return;
                            }
                            setStarShow(result,storyChild);
                            // The first argument, 2, is passed to the base upload together with
                            // the integer score.
                            UpLoadLearnByTyple(2,(int)result.suggestedScore);
                        }else{
                            isRecord = false;
                            ToastUtils.showShort(context,getString(R.string.msg_error_testing_result_empty));
                        }
                    }
                });
            }
        });
    }
    /**
     * Runs on the main looper, so every step of recording, playback progress and compose runs on
     * the UI thread, one message at a time.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case START_RECORD_TIME:
                    // One tick is 100 ms. For a 3200 ms clip, recording stops on the tick where
                    // recordIndex reaches 33, after about 3.3 s.
                    if (recordIndex>timeTotal/100){
                        stopRecord();
                        mHandler.removeMessages(START_RECORD_TIME);
                    }else{
                        storyChild.setIndexSecond(recordIndex);
                        storyDubbAdapter.setData(adapterPosition,storyChild);
                        recordIndex++;
                        mHandler.sendEmptyMessageDelayed(START_RECORD_TIME,100);
                    }
                    break;
                case START_PLAYVOICE:
                    if (common.isMediaPlaying()){
                        // Integer percentage plus one. For example, 1500 ms played of 3000 gives
                        // 100*1500/3000+1 = 51.
                        int per=100*common.getMediaCurrentTime()/duration+1;
                        storyChild.setPlayVoiceProgress(per);
                        storyDubbAdapter.setData(adapterPosition,storyChild);
                        mHandler.sendEmptyMessageDelayed(START_PLAYVOICE,100);
                    }
                    break;
                case START_PLAYVOICE_STAUS:
                    // Posted 300 ms after scoring. The recording is kept and played back only if
                    // its file is not empty.
                    String wavVoicePath = recordAudioPath+adapterPosition+"ise.mp3";
                    if (new File(wavVoicePath).length()!=0){
                        isRecord=false;
                        storyChild.setVoicePath(wavVoicePath);
                        storyDubbAdapter.setData(adapterPosition,storyChild);
                        common.PlayMedia(storyChild.getVoicePath(),false);
                    }
                    setLoadingText("");
                    break;
                case START_EDITAUDIO_STAUS:
                    // All segments are ready, so their paths are joined in list order into
                    // mixise.mp3, with editType 2.
                    if (editVideoAudioPosition>=audioList.size()){
                        List<String> arrayList = new ArrayList<>();
                        for (SDAudioInfo sdAudioInfo : audioList) {
                            arrayList.add(sdAudioInfo.getAudioPath());
                        }
                        String[] arrayAudioList=new String[arrayList.size()];
                        arrayList.toArray(arrayAudioList);
                        String[] concatAudiosInfo = FFmpegUtil.concatAudios(arrayAudioList, pathVoice + "mixise.mp3");
                        AudioEdit(concatAudiosInfo,2);
                    }else {
                        SDAudioInfo sdAudioInfo = audioList.get(editVideoAudioPosition);
                        // An end time of -1 marks a recording, which already exists as a file and
                        // is skipped. Any other entry is cut from the extracted audio and
                        // converted from milliseconds to seconds, so 8000 becomes 8.0.
                        if (sdAudioInfo.getEndTime() != -1) { //语音剪辑合成
                            String[] cutAudioInfo = FFmpegUtil.cutAudio(extractAudioPath, sdAudioInfo.getStartTime() / 1000.0F,
                                    sdAudioInfo.getEndTime() / 1000.0F, sdAudioInfo.getAudioPath());
                            // Its success callback moves to the next segment and posts this
                            // message again.
                            AudioEdit(cutAudioInfo, 1);
                        } else {
                            editVideoAudioPosition++;
                            mHandler.sendEmptyMessage(START_EDITAUDIO_STAUS);
                        }
                    }
                    break;
                case START_MIXAUDIOVIDEO_STAUS:
                    // Muxes the silent video with the joined dub track. The length is
                    // videoTotalTim in whole seconds, so 61500 ms becomes 61.
                    if (new File(extractVideoPath).length()!=0){
                        String mixVoicePath = pathVoice+"mix_"+pathKey+".mp4";
                        String[] mediaMux = FFmpegUtil.mediaMux(extractVideoPath, pathVoice + "mixise.mp3",
                                (int) videoTotalTim / 1000, mixVoicePath);
                        VideoEdit(mediaMux,1);
                    } else{
                        ToastUtils.showShort(context,getString(R.string.msg_error_video_compose));
                    }
                    break;
                case DETLY_TIME:
                    // Any recording playback is stopped before the microphone starts.
                    resetPlayStuas();
                    playRecord(storyChild);
                    break;
            }
        }
    };

    /**
     * Runs one FFmpeg command on a background task. editType 0 extracts the audio track, 1 cuts
     * one segment, and 2 joins all segments.
     */
    private void AudioEdit(String[] cameraAudioInfo,int editType){
        fftask = new FFmpegAsyncUtils();
        fftask.setCallback(new FFmpegExecuteCallback() {
            @Override
            public void onFFmpegStart() {

            }

            @Override
            public void onFFmpegProgress(Integer progress) {
                if (editType==0)
                    return;
                if (videoTotalTim==0){
                    return;
                }
                progress = (int) (progress * 100 / videoTotalTim);
            }

            @Override
            public void onFFmpegSucceed(String message) {
                // Each finished cut moves the chain to the next segment.
                if (editType==1){
                    editVideoAudioPosition++;
                    mHandler.sendEmptyMessage(START_EDITAUDIO_STAUS);
                }else if (editType==2){
                    // If the loading overlay is already hidden, the chain stops here and the mux
                    // never runs.
                    if (getRlLottieLoading()!=null&&getRlLottieLoading().getVisibility()==View.GONE)
                        return;
                    setLoadingText("");
                    dismissLoading();
                    // The mux step runs only if the joined track is not empty.
                    if (new File(pathVoice+"mixise.mp3").length()!=0){
                        mHandler.sendEmptyMessage(START_MIXAUDIOVIDEO_STAUS);
                    }
                }
            }

            @Override
            public void onFFmpegFailed(String failMessage) {
                if (getRlLottieLoading()!=null&&getRlLottieLoading().getVisibility()==View.GONE)
                    return;
                setLoadingText("");
                dismissLoading();
                // The overlay is hidden on every failure. A toast appears only when FFmpeg gave a
                // message.
                if (TextUtils.isEmpty(failMessage))
                    return;
                ToastUtils.showShort(context,getString(R.string.msg_error_handle_audio));
            }

            @Override
            public void onFFmpegCancel() {

            }
        });
        fftask.execute(new String[][]{cameraAudioInfo});
    }

    private void videoMix(String videopath, String audiopath, String savepath){
        mediaUtils.SynthesisVideo(videopath, audiopath, savepath, new CreatNewMediaUtils.OnEditVideoCallBack() {
            @Override
            public void EditVideoCallBackSuccess() {
                dismissLoading();
            }

            @Override
            public void EditVideoCallBackError() {
                dismissLoading();
                ToastUtils.showShort(context,getString(R.string.msg_error_compose));
            }
        });
    }


    /**
     * Runs one FFmpeg video command. editType 0 extracts the silent video, and 1 muxes the dub
     * track onto it, with a percentage shown in the loading overlay.
     */
    private void VideoEdit(String[] cameraAudioInfo,int editType){
        fftaskVideo = new FFmpegAsyncUtils();
        fftaskVideo.setCallback(new FFmpegExecuteCallback() {
            @Override
            public void onFFmpegStart() {
                if (editType==1){
                    showLoading(getString(R.string.see_and_do_video_audio_compose)+" 0%");
                }
            }

            @Override
            public void onFFmpegProgress(Integer progress) {
                if (editType==0)
                    return;
                if (videoTotalTim==0){
                    return;
                }
                // The percentage is progress over videoTotalTim. For example, 30000 of 60000 gives
                // 50.
                progress = (int) (progress * 100 / videoTotalTim);
                switch (editType){
                    case 1:
                        setLoadingText(getString(R.string.see_and_do_video_audio_compose)+progress+"%");
                        break;
                }
            }

            @Override
            public void onFFmpegSucceed(String message) {
                if (editType==1){
                    String savePath = pathVoice+"mix_"+pathKey+".mp4";
                    // An empty mux output is ignored, and the overlay stays as it was.
                    if (new File(savePath).length()==0)
                        return;
                    ShareInfoData shareInfoData = new ShareInfoData();
                    shareInfoData.setVideoPath(savePath);
                    shareInfoData.setModuleCode(modeCode);
                    shareInfoData.setTemplateCode(templateCode);
                    shareInfoData.setBookId(book.getBookId());
                    shareInfoData.setBookName(book.getBookName());
                    // Each score is an integer average over all clips. For example, scores of 80,
                    // 75 and 90 give 245/3 = 81.
                    int totalScore=0,precise=0,fluent=0,comp=0,score=0;
                    for (StoryChildList child : childList) {
                        precise+=child.getPrecise();
                        fluent+=child.getFluent();
                        comp+=child.getComp();
                        score+=child.getScore();
                    }
                    precise/=childList.size();
                    fluent/=childList.size();
                    comp/=childList.size();
                    totalScore=score/childList.size();

                    shareInfoData.setTotalScore(totalScore);
                    shareInfoData.setPrecise(precise);
                    shareInfoData.setFluent(fluent);
                    shareInfoData.setComp(comp);

                    shareInfoData.setTitle(title);
                    // Starts uploading the recordings and the video in the background before
                    // leaving the screen.
                    uploadData(savePath);
                    Intent intent=new Intent(context, StoryDubbPreviewActivity.class);
                    if (queryTemplateOut!=null&&queryTemplateOut.getLepActivityInfoType()==3){
                        shareInfoData.setLepActivityInfoType(queryTemplateOut.getLepActivityInfoType());
                        shareInfoData.setLepActivityInfoId(queryTemplateOut.getLepActivityInfoId());
                        // For type 3, the template's clip list is replaced with the copy made in
                        // initData before it is passed to the preview.
                        queryTemplateOut.getList().get(0).setChildList(childListCopy);
                        intent.putExtra("moduleCode",queryTemplateOut);
                    }
                    intent.putExtra("StoryDubbPreviewData",shareInfoData);
                    startActivity(intent);
                    overridePendingTransition(0,0);
                    setLoadingText("");
                    dismissLoading();
                    finish();
                }else{
                    setLoadingText("");
                    dismissLoading();
                }
            }

            @Override
            public void onFFmpegFailed(String failMessage) {
                setLoadingText("");
                dismissLoading();
            }

            @Override
            public void onFFmpegCancel() {

            }
        });
        fftaskVideo.execute(new String[][]{cameraAudioInfo});
    }

    /**
     * Uploads every recording, and when that finishes uploads the mixed video. It then sends one
     * record per clip that links the clip's data to its uploaded recording and to the uploaded
     * video.
     */
    private void uploadData(String savePath) {
        List<String> pathList = new ArrayList<>();
        for (StoryChildList child : childList) {
            pathList.add(child.getVoicePath());
        }
        if (pathList.isEmpty()||pathList.size()==0)
            return;
        uploadLearn.UploadLesson(pathList, imageUrl -> {
                    List<String> videoList = new ArrayList<>();
                    videoList.add(savePath);
                    uploadLearn.UploadLesson(videoList, videoImageUrl -> {
                        try {
                            JSONObject jsonInfo = new JSONObject();
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < childList.size(); i++) {
                                // Upload result j is paired with pathList j. Each clip's path is
                                // named by its row index, so each clip matches one result.
                                for (int j = 0; j < imageUrl.size(); j++) {
                                    if (pathList.get(j).equals(childList.get(i).getVoicePath())) {
                                        JSONObject json = new JSONObject();
                                        json.put("bookId", book.getBookId());
                                        json.put("unitId", queryTemplateOut.getUnitId());
                                        json.put("materialCode", out.getMaterialCode());
                                        json.put("materialId", childList.get(i).getMaterialId());
                                        json.put("moduleCode", queryTemplateOut.getModuleCode());
                                        json.put("templateCode", templateCode);
                                        json.put("dataInfo", childList.get(i).getEnName());
                                        json.put("audioUrl", ((BackImageUrl) imageUrl.get(j)).getWebPath());
                                        json.put("videoUrl", out.getVideoUrl());
                                        json.put("myUrl", ((BackImageUrl) videoImageUrl.get(0)).getWebPath());
                                        json.put("myScore", childList.get(i).getScore());
                                        json.put("startSecond", childList.get(i).getStartSecond());
                                        json.put("endSecond", childList.get(i).getEndSecond());
                                        jsonArray.put(json);
                                    }
                                }
                            }
                            jsonInfo.put("dataList", jsonArray);
                            // Study type 12 is sent with the list of clip records.
                            jsonInfo.put("studyType", 12);
                            uploadLearn.UploadData(jsonInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
        );
    }


    /**
     * 获取多段语音信息
     */
    private void getAllAudioInfo() {
        // Builds the segments in playback order. Before each clip there is a piece of original
        // audio, for the opening and for any gap between clips of at least 1000 ms, then the
        // clip's recording. After the last clip comes the rest of the video. For example, with a
        // 60000 ms video and clips 2000–5000, 5500–8000 and 10000–15000, the list is audio 0→2000,
        // dub 0, dub 1 (the 500 ms gap is dropped), audio from 8000 with end time 2000, dub 2, and
        // audio from 15000 with end time 45000.
        for (int i=0;i<childList.size();i++){
            StoryChildList story = childList.get(i);
            StringTUtils.creatFile(pathVoice+"cutaudio/");
            SDAudioInfo videoInfo = new SDAudioInfo();
            SDAudioInfo dubbInfo = new SDAudioInfo();
            dubbInfo.setAudioPath(story.getVoicePath());
            // Start and end of -1 mark this entry as a recording, which the edit chain skips.
            dubbInfo.setStartTime(-1);
            dubbInfo.setEndTime(-1);
            if (i==0){
                videoInfo.setStartTime(0);
                videoInfo.setEndTime(story.getStartSecond());
                videoInfo.setAudioPath(pathVoice+"cutaudio/"+i+"videoise.mp3");
                audioList.add(videoInfo);
                audioList.add(dubbInfo);
            }else if (i==childList.size()-1){
                StoryChildList lastSD = childList.get(i-1);
                int s = story.getStartSecond() - lastSD.getEndSecond();
                if (s>=1000){
                    videoInfo.setStartTime(lastSD.getEndSecond());
                    // The end time field holds the gap length s, not an absolute position.
                    videoInfo.setEndTime(s);
                    videoInfo.setAudioPath(pathVoice+"cutaudio/"+i+"videoise.mp3");
                    audioList.add(videoInfo);
                }
                // 剪辑最后一段音频
                int overAudioTime = (int)videoTotalTim - story.getEndSecond();
                // A clip ending past videoTotalTim has no tail segment after it.
                if (overAudioTime<0){
                    audioList.add(dubbInfo);
                }else{
                    SDAudioInfo lastSDInfo = new SDAudioInfo();
                    lastSDInfo.setStartTime(story.getEndSecond());
                    lastSDInfo.setEndTime(overAudioTime);
                    // The tail uses index i+1 so that its file name stays apart from the gap piece
                    // named by i.
                    lastSDInfo.setAudioPath(pathVoice+"cutaudio/"+(i+1)+"videoise.mp3");
                    audioList.add(dubbInfo);
                    audioList.add(lastSDInfo);
                }
            }else{
                StoryChildList lastSD = childList.get(i-1);
                int s = story.getStartSecond() - lastSD.getEndSecond();
                if (s>=1000){
                    videoInfo.setStartTime(lastSD.getEndSecond());
                    videoInfo.setEndTime(s);
                    videoInfo.setAudioPath(pathVoice+"cutaudio/"+i+"videoise.mp3");
                    audioList.add(videoInfo);
                }
                audioList.add(dubbInfo);
            }
        }
        // The loading overlay shows while the chain of cuts, join and mux runs.
        if (audioList.size()!=0){
            showLoading(getString(R.string.msg_handle_dubbing));
            mHandler.sendEmptyMessage(START_EDITAUDIO_STAUS);
        }
    }

    /**
     * 提取视频中的音频和视频
     */
    private void extractVideoInfo() {
        // Both tracks are extracted once and kept between visits, because DeleteEditInfo does not
        // remove them. The two FFmpeg tasks are started one after the other without waiting.
        extractAudioPath=pathVoice+"extractAudio.aac";
        if (!StringTUtils.fileIsExists(extractAudioPath)){
            String[] extractAudioStr = FFmpegUtil.extractAudio(videoUrl, extractAudioPath);
            AudioEdit(extractAudioStr,0);
        }
        extractVideoPath=pathVoice+"extractVideo.mp4";
        if (!StringTUtils.fileIsExists(extractVideoPath)){
            String[] extractAudioStr = FFmpegUtil.extractVideo(videoUrl, extractVideoPath);
            VideoEdit(extractAudioStr,0);
        }
    }

    /**
     * Stores the four scores on the clip and colors each word of its text by accuracy. It then
     * schedules the recording to be kept and played back.
     */
    private void setStarShow(TAIOralEvaluationRet ret, StoryChildList bean) {
        bean.setScore((int)ret.suggestedScore);
        bean.setPrecise(Math.max((int)ret.pronAccuracy,0));
        // Fluency and completion are scaled by 100 before truncation, so 0.87 becomes 87. Negative
        // values become 0.
        bean.setFluent(Math.max((int)(100*ret.pronFluency),0));
        bean.setComp(Math.max((int)(100*ret.pronCompletion),0));
        String text = bean.getEnName().toLowerCase();
        List<TAIOralEvaluationWord> words = ret.words;
        SpannableString spanString = new SpannableString(bean.getEnName());
        for (int i=0; i<words.size(); i++) {
            String testWord = words.get(i).word;
            // The search runs on the lowercased text from its start, so a word that appears twice
            // colors only its first occurrence, and a word not found is skipped.
            int index = text.indexOf(testWord);
            if (index == -1) continue;
            int textLen = testWord.length();
            int color;
            // Below 60, above 80, and everything in between each get their own color.
            if (words.get(i).pronAccuracy < 60){
                color = Color.parseColor("#eb0c16");
            }else if (words.get(i).pronAccuracy>80){
                color = Color.parseColor("#2fc102");
            }else{
                color = Color.parseColor("#31362b");
            }
            spanString.setSpan(new ForegroundColorSpan(color), index, index + textLen,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        bean.setSpannableString(spanString);
        storyDubbAdapter.setData(adapterPosition,bean);
        mHandler.sendEmptyMessageDelayed(START_PLAYVOICE_STAUS,300);
    }

    private void stopRecord() {
        // Stops only if a helper exists and is still recording.
        if(oral != null && oral.isRecording()) {
            oral.stopRecordAndEvaluation();
        }
    }

    private void dialogExit() {
        CommomDialogText dialogExit = new CommomDialogText(this, R.style.dialog,false,
                getString(R.string.msg_dubbing_not_finish), (dialog, confirm) -> {
            dialog.dismiss();
            // Only the confirm button leaves the screen, after the same cleanup as the back
            // button.
            if (confirm){
                onDestroyUi();
                finish();
            }
        });
        dialogExit.setNegativeButton(getString(R.string.cancel));
        dialogExit.setPositiveButton(getString(R.string.exit));
        dialogExit.show();
    }

    /**
     * 删除剪辑生成的文件
     */
    private void DeleteEditInfo() {
        // Removes the cut pieces, the joined dub track and the mixed video of this lesson.
        StringTUtils.deleteDirectory(pathVoice+"cutaudio/");
        StringTUtils.delFile(pathVoice+"mixise.mp3");
        StringTUtils.delFile(pathVoice+"mix_"+pathKey+".mp4");
    }

    @Override
    public void onBackPressed() {
        // The system back key always asks first, even outside dubbing mode, unlike the on-screen
        // back button.
        dialogExit();
    }
    /**
     * Releases the player and the audio helper, clears every pending handler message so that no
     * compose or tick step runs late, and cancels both FFmpeg tasks.
     */
    private void onDestroyUi(){
        evvStroyDubbing.release();
        if (common!=null)
            common.DestroyUtils();
        mHandler.removeCallbacksAndMessages(null);
        if (fftask!=null){
            fftask.onCancel();
            fftask=null;
        }
        if (fftaskVideo!=null){
            fftaskVideo.onCancel();
            fftaskVideo=null;
        }
    }

    @Override
    protected void onDestroy() {
        onDestroyUi();
        super.onDestroy();
        // A download still in progress leaves a partial file, which is deleted so it is not taken
        // as cached next time.
        if (isDownLoding){
            File file = new File(videoUrl);
            if (file.exists()&&file.isFile())
                file.delete();
        }
    }

}
