/*
 * Plays a downloaded reference lesson video while recording the student with the device camera,
 * then merges the two clips with FFmpeg and opens a preview screen. Tapping the record button
 * restarts the reference video, and recording starts once the player reports it is prepared.
 * Recording stops when playback completes, which queues a handler message. The handler first
 * rescales the reference video and then overlays it on the recording. The camera is opened in
 * onResume and released in onPause, and the MediaRecorder borrows that camera between unlock and
 * lock.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseUploadActivity;
import com.belvitia.lelstudent.entity.online.ShareInfoData;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.request.OnDownloadListener;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.CameraPreview;
import com.belvitia.lelstudent.utils.onlinelesson.FFmpegUtil;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.mobile.ffmpeg.util.FFmpegAsyncUtils;
import com.mobile.ffmpeg.util.FFmpegExecuteCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SeeandDoActivity extends BaseUploadActivity {
    @BindView(R.id.vvSeeDo)
    VideoView vvSeeDo;
    @BindView(R.id.llSeeDoBackContrall)
    LinearLayout llSeeDoBackContrall;
    @BindView(R.id.rlSeeDoBackContrallHide)
    RelativeLayout rlSeeDoBackContrallHide;
    @BindView(R.id.ivSeeDoBack)
    ImageView ivSeeDoBack;
    @BindView(R.id.ivSeeDoSwitch)
    ImageView ivSeeDoSwitch;
    @BindView(R.id.ivSeeDoVideotape)
    ImageView ivSeeDoVideotape;
    @BindView(com.melvivik.lelstudent.R.id.rlProgressAll)
    RelativeLayout rlProgressAll;
    @BindView(com.melvivik.lelstudent.R.id.rlRSeeDo)
    RelativeLayout rlRSeeDo;
    @BindView(com.melvivik.lelstudent.R.id.downProgressBar)
    ProgressBar downProgressBar;
    @BindView(com.melvivik.lelstudent.R.id.tvProgress)
    TextView tvProgress;
    @BindView(com.melvivik.lelstudent.R.id.ivCloseDown)
    ImageView ivCloseDown;
    @BindView(R.id.chTime)
    Chronometer chTime;
    @BindView(R.id.ivSDRecordTip)
    ImageView ivSDRecordTip;
    private Context context;

    /**
     * Static, so the chosen facing survives when the activity is recreated. Both camera finder
     * methods overwrite it whenever they find a match.
     */
    private static boolean cameraFront;
    /**
     * pathRecord is the per-lesson working folder and ends with a slash. pathKey is the base name
     * for the recording (.mp4), the rescaled reference (_scale.mp4) and the merged result
     * (_mix.mp4).
     */
    private String pathRecord, pathKey;
    /**
     * Local path of the downloaded reference video, which is the input to the rescale step,
     * despite the field's name.
     */
    private String audioPath;

    /**
     * Passed straight to CamcorderProfile.get as the profile quality level for every recording.
     */
    private int quality = 4;
    private CameraPreview mPreview;
    private Camera mCamera;
    private TemplateOutList out;

    private MediaRecorder mediaRecorder;

    /**
     * isStarRecord means the user asked to record; recording means MediaRecorder.start has been
     * posted. The first is set on the tap and the second only after the player reports prepared.
     */
    private boolean isStarRecord = false;
    private boolean recording = false;
    /**
     * True while a download is reporting progress, so onDestroyUI can delete the partial file.
     */
    private boolean isDownLoding = false;

    private lelCommonRequest request;

    private int ORIENTATION_SCREEN;

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeand_do);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
        context = this;
        initView();
        initData();
        setListener();
    }

    private void initView() {
        initialize();
    }

    /**
     * Title handed to the preview screen: the book name when a book is set, otherwise the template
     * title.
     */
    private String showtitle;

    /**
     * 初始化页面数据
     */
    private void initData() {
        // Any null along queryTemplateOut, its list or the first entry stops setup early, leaving
        // out, request and pathRecord unset. Only the first list entry is used.
        if (queryTemplateOut == null) return;
        pathKey = queryTemplateOut.getKeyPath();
        if (queryTemplateOut.getBook() != null)
            showtitle = queryTemplateOut.getBook().getBookName();
        else
            showtitle = queryTemplateOut.getQueryTempTitle();
        List<TemplateOutList> list = queryTemplateOut.getList();
        if (list == null) return;
        out = list.get(0);
        if (out == null) return;
        request = lelCommonRequest.getInstance();
        // Per-key folder under the online lesson directory, for example <lesson
        // dir>seedo_video/<key>/.
        pathRecord = lelConsts.ONLINELESSON_FILE(context) + "seedo_video/" + pathKey + "/";
        getVideo();

        // Stale outputs from an earlier session are removed so that a leftover _scale or _mix file
        // cannot be mistaken for a fresh result.
        File file = new File(pathRecord + pathKey + "_scale.mp4");
        if (file.exists() && file.isFile())
            file.delete();

        File file1 = new File(pathRecord + pathKey + "_mix.mp4");
        if (file1.exists() && file1.isFile())
            file1.delete();

        // Only status 2 triggers the read report.
        if (queryTemplateOut.getStaus() == 2) {
            StringTUtils.ReportReadInformation(queryTemplateOut, context);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is reacquired on each resume because onPause always releases it.
        initCamera();
    }

    /**
     * 事件监听
     */
    private void setListener() {
        ivSeeDoVideotape.setOnClickListener(view -> {//开始录视频||停止视频录制
            // Any pending hide message is removed before a new one is queued, so the controls hide
            // 5 s after the last tap rather than the first.
            if (mHandler.hasMessages(STAER_ISHIDECONTRALL_STUAS))
                mHandler.removeMessages(STAER_ISHIDECONTRALL_STUAS);
            mHandler.sendEmptyMessageDelayed(STAER_ISHIDECONTRALL_STUAS, 5000);
            // Recording does not start here. Restarting the reference video leads to the prepared
            // state in the player listener, and that calls starRecord so the clip and the
            // recording begin together.
            if (!isStarRecord) {
                vvSeeDo.release();
                getVideo();//开始录视频
                isStarRecord = true;
                ivSeeDoVideotape.setImageResource(R.mipmap.seedo_luxiangzanting);
            } else {
                // A second tap asks for confirmation. On confirm, dialogExit drops the recording
                // without producing a merged video.
                dialogExit(getString(R.string.see_and_do_dialog_stop_record), false, getString(R.string.ok));
            }
        });
        ivSeeDoSwitch.setOnClickListener(view -> {//切换
            // Switching is ignored while recording because the MediaRecorder holds the unlocked
            // camera.
            if (!recording) {
                if (Camera.getNumberOfCameras() > 1) {
                    releaseCamera();
                    chooseCamera();
                } else {
                    ToastUtils.showShort(context, getString(R.string.msg_cant_switch_camera));
                }
            }
        });
        ivSeeDoBack.setOnClickListener(view -> {//返回
            dialogExit(getString(R.string.see_and_do_dialog_stop_record), true, getString(R.string.exit));
        });
        vvSeeDo.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Playback completion while recording is what ends a normal take. The 500 ms delay
                // before rescaling follows the recorder release.
                switch (playState) {
                    case 5: // playback completed
                        vvSeeDo.release();
                        if (isStarRecord) {
                            isStarRecord = false;
                            recording = false;
                            releaseMediaRecorder();
                            stopChronometer();
                            mHandler.sendEmptyMessageDelayed(STAER_SCALEVIDEO_STUAS, 500);
                        }
                        break;
                    case 2: // prepared
                        // The duration is kept as the denominator for FFmpeg progress percentages.
                        durotion = vvSeeDo.getDuration();
                        if (isStarRecord) {
                            ToastUtils.showShort(context, getString(R.string.see_and_do_start_record));
                            starRecord();
                        }
                        break;
                }
            }
        });
        // A tap on the collapsed bar shows the controls again and restarts the 5 s auto-hide
        // timer.
        rlSeeDoBackContrallHide.setOnClickListener(v -> {
            isHideContrall(false);
            if (mHandler.hasMessages(STAER_ISHIDECONTRALL_STUAS))
                mHandler.removeMessages(STAER_ISHIDECONTRALL_STUAS);
            mHandler.sendEmptyMessageDelayed(STAER_ISHIDECONTRALL_STUAS, 5000);
        });
    }

    private void initCamera() {
        // Either a back or a front camera is enough. With neither, the screen closes.
        if (!hasCamera(getApplicationContext())) {
            ToastUtils.showShort(context, getString(R.string.msg_error_no_camera));
            releaseMediaRecorder(); // if you are using MediaRecorder, release it first
            releaseCamera(); // release the camera
            finish();
            return;
        }
        // A camera is opened only when none is held, so a resume with a camera still open does
        // nothing here.
        if (mCamera == null) {
            releaseCamera();
            // prefer the front camera only if it was selected before; fall back to the back camera
            int cameraId;
            // findFrontFacingCamera and findBackFacingCamera also overwrite cameraFront as a side
            // effect. When cameraFront is false, the id chosen below is the back camera's whenever
            // one exists.
            if (cameraFront) {
                cameraId = findFrontFacingCamera();
                if (cameraId < 0) {
                    cameraId = findBackFacingCamera();
                }
            } else {
                cameraId = findFrontFacingCamera();
                if (cameraId < 0) {
                    cameraId = findBackFacingCamera();
                } else {
                    int backId = findBackFacingCamera();
                    if (backId >= 0) cameraId = backId;
                }
            }
            // If both finders return -1, this call gets -1.
            mCamera = Camera.open(cameraId);
            mPreview.refreshCamera(mCamera);
        }
    }

    private void getVideo() {
        // out is set in initData, so this runs only after initData got past its null checks.
        String videoUrl = out.getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showShort(context, getString(R.string.msg_error_video_file));
            return;
        }
        // The file name is the URL's last path segment, for example .../v/lesson1.mp4 gives
        // lesson1.mp4, and it is reused as the local name.
        String videoName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1, videoUrl.length());
        audioPath = pathRecord + "/" + videoName;
        // A cached copy is played directly. Otherwise the file is downloaded into pathRecord and
        // played on success.
        boolean aBoolean = StringTUtils.fileIsExists(audioPath);
        if (aBoolean) {
            vvSeeDo.setUrl("file://" + audioPath);
            vvSeeDo.start();
        } else {
            // The progress overlay is driven with state 0 before the download, 1 with the
            // percentage while downloading, and 2 after success or failure.
            DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 0);
            request.download(out.getVideoUrl(), pathRecord, videoName, new OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    isDownLoding = false;
                    DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 2);
                    // An empty downloaded file is not played, so a later record tap will try to
                    // download it again.
                    if (file.length() == 0) return;
                    vvSeeDo.setUrl("file://" + file.getAbsolutePath());
                    vvSeeDo.start();
                }

                @Override
                public void onDownloading(int progress) {
                    DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, progress, 1);
                    isDownLoding = true;
                }

                @Override
                public void onDownloadFailed(Exception ex) {
                    //下载失败
                    isDownLoding = false;
                    // A failed download may leave a partial file at audioPath, which would
                    // otherwise pass the exists check on the next attempt.
                    File file = new File(audioPath);
                    if (file.exists() && file.isFile())
                        file.delete();
                    DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 2);
                }
            });
        }
    }

    /**
     * Message codes for mHandler. Rescale runs first, and its success sends the mix message.
     */
    private static final int STAER_MIXVIDEO_STUAS = 0;
    private static final int STAER_SCALEVIDEO_STUAS = 1;
    private static final int STAER_ISHIDECONTRALL_STUAS = 2;
    /**
     * Runs on the main thread, so starting FFmpeg and showing the loading view happen on the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The rescaled reference path is built for every message because both the rescale and
            // the mix steps need it.
            String out = pathRecord + pathKey + "_scale.mp4";
            switch (msg.what) {
                case STAER_ISHIDECONTRALL_STUAS://隐藏按钮
                    isHideContrall(true);
                    break;
                case STAER_SCALEVIDEO_STUAS:
                    File file = new File(out);
                    if (file.exists() && file.isFile())
                        file.delete();
                    showLoading();
                    // The reference video at audioPath is turned into the _scale.mp4 command; what
                    // the 4, 4 arguments set is decided inside FFmpegUtil.
                    String[] strings1 = FFmpegUtil.scalePicVideos(audioPath, 4, 4, out);
                    videoEditMix(strings1, true);//视频压缩
                    break;
                case STAER_MIXVIDEO_STUAS:
                    String mixPath = pathRecord + pathKey + "_mix.mp4";
                    String recordPath = pathRecord + pathKey + ".mp4";

                    File file1 = new File(mixPath);
                    if (file1.exists() && file1.isFile())
                        file1.delete();
                    // The camera recording is the base input and the rescaled reference is drawn
                    // over it at the top-left corner. Audio is copied, and -y overwrites the
                    // output.
                    String cmd = "-y -i " + recordPath + " -i " + out + " -filter_complex overlay=0:0 -vcodec libx264 -acodec copy -strict -2 " + mixPath;
                    // The command is split on single spaces, so none of the paths may contain a
                    // space or the arguments would be broken apart.
                    String[] strings = cmd.split(" ");
                    videoEditMix(strings, false);//合成
                    break;
            }
        }
    };

    private void initialize() {
        // The preview is created while mCamera is still null. initCamera later hands it the opened
        // camera through refreshCamera.
        mPreview = new CameraPreview(context, mCamera);
        rlRSeeDo.addView(mPreview);
        // Only ACTION_DOWN triggers focusing, and returning true consumes every touch on the
        // preview container. Focus failures are caught so a camera error from a tap cannot crash
        // the screen.
        View.OnTouchListener onClickListener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                try {
                    focusOnTouch(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            return true;
        };
        rlRSeeDo.setOnTouchListener(onClickListener);
    }

    /**
     * 录制视频
     */
    private void starRecord() {
        // On failure the activity is finished, but the method still goes on to post the start call
        // below.
        if (!prepareMediaRecorder()) {
            ToastUtils.showShort(context, getString(R.string.msg_error_camera_init));
            releaseMediaRecorder(); // if you are using MediaRecorder, release it first
            releaseCamera(); // release the camera
            finish();
        }
        // A start failure tears down the recorder and camera and closes the screen rather than
        // leaving a half-started recorder.
        runOnUiThread(() -> {
            try {
                mediaRecorder.start();
                startChronometer();
            } catch (Exception e) {
                releaseMediaRecorder(); // if you are using MediaRecorder, release it first
                releaseCamera(); // release the camera
                finish();
            }
        });
        // Set right after posting, before start has actually run on the UI thread.
        recording = true;
    }

    // 创建一个退出对话框
    private void dialogExit(String msg, boolean isexit, String tip) {
        // isexit true tears everything down and leaves. Otherwise the current take is dropped: the
        // recorder is released without stop, so no rescale or mix is queued.
        CommomDialogText dialogText = new CommomDialogText(context, R.style.dialog, false, msg, (dialog, confirm) -> {
            dialog.dismiss();
            if (confirm) {
                if (isexit) {
                    onDestroyUI();
                    finish();
                } else {
                    isStarRecord = false;
                    recording = false;
                    releaseMediaRecorder();
                    stopChronometer();
                    ivSeeDoVideotape.setImageResource(R.mipmap.seedo_luxiang);
                }
            }
        });
        dialogText.setNegativeButton(getString(R.string.cancel));
        dialogText.setPositiveButton(tip);
        dialogText.show();
    }

    private void dialogPause() {
        CommomDialogText dialog = new CommomDialogText(context, R.style.dialog, false, getString(R.string.see_and_do_dialog_stop_record), (dialog1, confirm) -> dialog1.dismiss());
        dialog.setNegativeButton(getString(R.string.cancel));
        dialog.setPositiveButton(getString(R.string.ok));
        dialog.show();
    }

    /**
     * 停止视频录制
     */
    private void stopRecord() {
        // The record icon is reset even when there is no recorder to stop.
        ivSeeDoVideotape.setImageResource(R.mipmap.seedo_luxiang);
        // After deleteIsRecord has run, mediaRecorder is already null, so this returns here.
        if (mediaRecorder == null) return;
        mediaRecorder.stop();
        stopChronometer();
        recording = false;
        releaseMediaRecorder(); // release the MediaRecorder object
        releaseCamera();
        isStarRecord = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private boolean prepareMediaRecorder() {

        // MediaRecorder calls must follow this order: camera and sources, then profile, then
        // output file, then prepare.
        mediaRecorder = new MediaRecorder();

        // The camera must be unlocked before MediaRecorder can use it; releaseMediaRecorder locks
        // it again.
        mCamera.unlock();
        mediaRecorder.setCamera(mCamera);

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        int resgin = 270;
        // The rotation hint is set only in portrait: 270 for the front camera and 90 for the back.
        // In landscape no hint is written.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (cameraFront) {
                resgin = 270;
            } else {
                resgin = 90;
            }
            mediaRecorder.setOrientationHint(resgin);
        }

        mediaRecorder.setProfile(CamcorderProfile.get(quality));

        File path = new File(pathRecord);
        if (!path.exists()) path.mkdirs();
        // Each recording overwrites the previous one for this key.
        String out = pathRecord + pathKey + ".mp4";
        File file = new File(out);
        if (file.exists())
            file.delete();

        mediaRecorder.setOutputFile(out);

        // On a prepare failure the recorder is released and false tells starRecord to close the
        // screen.
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            releaseMediaRecorder();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    /**
     * Only logs whether autofocus succeeded; nothing waits on the result.
     */
    private Camera.AutoFocusCallback mAutoFocusTakePictureCallback = (success, camera) -> {
        if (success) {
            Log.i("tap_to_focus", "success!");
        } else {
            Log.i("tap_to_focus", "fail!");
        }
    };

    private void changeRequestedOrientation(int orientation) {
        SeeandDoActivity.this.setRequestedOrientation(orientation);
    }

    private static final int FOCUS_AREA_SIZE = 500;

    private void focusOnTouch(MotionEvent event) {
        if (mCamera != null) {

            Camera.Parameters parameters = mCamera.getParameters();
            // Focus areas are set only when the camera supports them. autoFocus is still requested
            // either way.
            if (parameters.getMaxNumFocusAreas() > 0) {
                Rect rect = calculateFocusArea(event.getX(), event.getY());

                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                // Camera.Area weights run from 1 to 1000, so 800 is 80% of the maximum.
                meteringAreas.add(new Camera.Area(rect, 800)); // set weight to 80%
                parameters.setFocusAreas(meteringAreas);

                mCamera.setParameters(parameters);
            }

            mCamera.autoFocus(mAutoFocusTakePictureCallback);
        }
    }

    /**
     * Picks the opposite facing from cameraFront; the finder then flips cameraFront. If no camera
     * of that facing exists, mCamera stays null after the caller's release.
     */
    public void chooseCamera() {
        int cameraId;
        if (cameraFront) {
            cameraId = findBackFacingCamera();
        } else {
            cameraId = findFrontFacingCamera();
        }
        if (cameraId >= 0) {
            mCamera = Camera.open(cameraId);
            mPreview.refreshCamera(mCamera);
        }
    }

    /**
     * Returns the first front-facing camera index, or -1 when there is none. A match sets
     * cameraFront to true.
     */
    private int findFrontFacingCamera() {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                // On a match, this is how the facing remembered in cameraFront is updated.
                cameraFront = true;
                break;
            }
        }
        return cameraId;
    }

    private int findBackFacingCamera() {
        int cameraId = -1;
        //Search for the back facing camera
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                cameraFront = false;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Checks the device features, not whether a camera can actually be opened.
     */
    private boolean hasCamera(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return true;
        } else {
            return false;
        }
    }

    private Rect calculateFocusArea(float x, float y) {
        // The touch is mapped from view pixels to the camera area range of -1000 to 1000. For a
        // 1000 px wide preview, x = 500 gives 0, then clamp gives -250, so the area spans -250 to
        // 250.
        int left = clamp(Float.valueOf((x / mPreview.getWidth()) * 2000 - 1000).intValue(), FOCUS_AREA_SIZE);
        int top = clamp(Float.valueOf((y / mPreview.getHeight()) * 2000 - 1000).intValue(), FOCUS_AREA_SIZE);

        // The area is FOCUS_AREA_SIZE square. For x = 950 on a 1000 px preview the mapped value is
        // 900, which is pinned to 500, so the area spans 500 to 1000.
        return new Rect(left, top, left + FOCUS_AREA_SIZE, top + FOCUS_AREA_SIZE);
    }

    private int clamp(int touchCoordinateInCameraReper, int focusAreaSize) {
        int result;
        // Returns the top-left edge of an area centred on the touch. When half the area would pass
        // ±1000, the edge is pinned at 1000 - size or -1000 + size/2.
        if (Math.abs(touchCoordinateInCameraReper) + focusAreaSize / 2 > 1000) {
            if (touchCoordinateInCameraReper > 0) {
                result = 1000 - focusAreaSize;
            } else {
                result = -1000 + focusAreaSize / 2;
            }
        } else {
            // For example, -300 with size 500 gives -550.
            result = touchCoordinateInCameraReper - focusAreaSize / 2;
        }
        return result;
    }

    private void startChronometer() {
        // Captured once per start. Each tick measures the seconds elapsed from this instant rather
        // than relying on the chronometer's own base.
        long time = SystemClock.elapsedRealtime();//获得系统自启动到现在的毫秒数
        chTime.setOnChronometerTickListener(chronometer -> {
            //设置chronometer计时器的跳动事件，在这个事件里面判断
            long currenttime = (SystemClock.elapsedRealtime() - time) / 1000; //统计出来当前走了多少秒
            // The record indicator blinks: visible on even seconds and hidden on odd ones.
            if (currenttime % 2 == 0) {
                ivSDRecordTip.setVisibility(View.VISIBLE);
            } else {
                ivSDRecordTip.setVisibility(View.INVISIBLE);
            }
            // Minutes and seconds are both two digits, so 125 s shows as 02:05. Minutes are not
            // capped at 99.
            String time1 = String.format(Locale.getDefault(), "%02d", currenttime / 60) + ":" + String.format(Locale.getDefault(), "%02d", currenttime % 60);
            chTime.setText(time1);
        });

        chTime.start();
        //启动chronometer 计时器
    }

    private void stopChronometer() {
        // The indicator is left visible and the text reset to 00:00, so the next take starts from
        // a clean display.
        chTime.stop();
        //暂停chronometer 计时器
        ivSDRecordTip.setVisibility(View.VISIBLE);
        chTime.setText("00:00");
    }

    /**
     * Setting the field to null lets initCamera open a fresh camera on the next resume.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Safe to call repeatedly: a second call sees null and does nothing. It relocks mCamera so the
     * app regains the camera from the recorder.
     */
    private void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            // Assumes mCamera is still held whenever a recorder exists.
            mCamera.lock();

        }
    }

    /**
     * Used on exit: an in-progress take is stopped and its partial file deleted, so no unfinished
     * recording stays behind.
     */
    private void deleteIsRecord() {
        if (recording) {
            try {
                // MediaRecorder.stop throws a RuntimeException when too little data was captured.
                // The file is deleted anyway, so the error is only logged.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (chTime != null && chTime.isActivated())
                chTime.stop();
            recording = false;
            File file = new File(pathRecord + pathKey + ".mp4");
            if (file.exists() && file.isFile())
                file.delete();
        }
        releaseMediaRecorder();
        releaseCamera();
    }

    /**
     * Reference video length from the player, used as the denominator for FFmpeg progress.
     */
    private long durotion;
    private FFmpegAsyncUtils fftask;

    /**
     * Runs one FFmpeg command in the background. isScale selects the stage: a finished rescale
     * queues the mix, and a finished mix opens the preview.
     */
    private void videoEditMix(String[] videoEditCmd, boolean isScale) {
        fftask = new FFmpegAsyncUtils();
        fftask.setCallback(new FFmpegExecuteCallback() {
            @Override
            public void onFFmpegStart() {
                if (isScale)
                    setLoadingText(getString(R.string.see_and_do_video_compress) + "0%");
                else
                    setLoadingText(getString(R.string.see_and_do_video_audio_compose) + "0%");
            }

            @Override
            public void onFFmpegSucceed(String callbackMsg) {
                // The mix step is queued through the handler so it starts on the main thread after
                // the rescale callback.
                if (isScale) {
                    mHandler.sendEmptyMessage(STAER_MIXVIDEO_STUAS);
                } else {
                    LogUtil.e("SEEANDDO", "视频合成处理成功：" + callbackMsg);
                    dismissLoading();
                    String path = pathRecord + pathKey + "_mix.mp4";
                    File file = new File(path);
                    long length = file.length();
                    // An empty merged file is treated as no result: the screen stays open and no
                    // preview is shown.
                    if (length == 0) return;
                    // Everything the preview screen needs is packed into one extra: the merged
                    // file path, module, book, template and title.
                    ShareInfoData shareInfoData = new ShareInfoData();
                    shareInfoData.setVideoPath(path);
                    shareInfoData.setModuleCode(modeCode);
                    shareInfoData.setBookId(book.getBookId());
                    shareInfoData.setTemplateCode(templateCode);
                    shareInfoData.setTitle(showtitle);
                    Intent intent = new Intent(context, SeeandDoPreviewActivity.class);
                    intent.putExtra("SeeandDoPreviewData",shareInfoData);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }
            }

            @Override
            public void onFFmpegFailed(String callbackMsg) {
                dismissLoading();
                LogUtil.e("SEEANDDO", "视频合成失败：" + callbackMsg);
                // The error toast is shown only when FFmpeg returned a message.
                if (TextUtils.isEmpty(callbackMsg)) return;
                ToastUtils.showShort(context, getString(R.string.msg_error_video_compose));
            }

            @Override
            public void onFFmpegProgress(Integer progress) {
                // The reported progress is divided by the player duration and shown as a
                // whole-number percentage. The compress label is used for both stages.
                long progresss = progress * 100 / durotion;
                setLoadingText(getString(R.string.see_and_do_video_compress) + progresss + "%");
            }

            @Override
            public void onFFmpegCancel() {

            }

        });
        // The command array is passed as-is, so each element must be one FFmpeg argument.
        fftask.execute(videoEditCmd);
    }

    /**
     * Swaps between the full control bar and the small tap-to-show bar; one is always visible.
     */
    private void isHideContrall(boolean isHide) {
        llSeeDoBackContrall.setVisibility(isHide ? View.GONE : View.VISIBLE);
        rlSeeDoBackContrallHide.setVisibility(isHide ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving mid-take abandons it: the recorder is released without stop, so no rescale or
        // mix follows, and the button goes back to the record icon.
        if (recording) {
            isStarRecord = false;
            recording = false;
            stopChronometer();
            ivSeeDoVideotape.setImageResource(R.mipmap.seedo_luxiang);
        }
        releaseMediaRecorder();
        releaseCamera();
    }

    @Override
    public void onBackPressed() {
        dialogExit(getString(R.string.see_and_do_dialog_stop_record), true, getString(R.string.exit));
    }

    /**
     * Teardown order matters: the take is stopped and discarded before the camera and player are
     * released.
     */
    private void onDestroyUI() {
        deleteIsRecord();
        vvSeeDo.release();
        // Only resets the record icon here, because deleteIsRecord has already cleared
        // mediaRecorder.
        stopRecord();
        // Clears any pending hide, rescale or mix message so none of them runs after the activity
        // closes.
        mHandler.removeCallbacksAndMessages(null);
        // A download still in progress leaves a partial file, which is deleted so it is not
        // replayed next time.
        if (isDownLoding) {
            File file = new File(audioPath);
            if (file.exists())
                file.delete();
        }
        // A running FFmpeg task is cancelled so it cannot call back into the finished activity.
        if (fftask != null) {
            fftask.onCancel();
            fftask = null;
        }
    }
}
