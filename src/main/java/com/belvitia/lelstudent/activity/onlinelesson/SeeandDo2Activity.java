/*
 * Records the student with the device camera while a lesson video plays, then combines the two
 * clips with FFmpeg and hands the result to a preview screen. The lesson video plays from a
 * per-student cache folder, or is downloaded there first. Pressing the record button restarts the
 * video; the player's prepared state starts the MediaRecorder and its completed state stops it. A
 * Handler then runs two FFmpeg steps in order, a scale pass on the lesson video and then an
 * overlay pass onto the recording, with each step's success queuing the next. The camera is opened
 * in onResume and released in onPause, and the flags recording and isStarRecord, shared by
 * listeners, the handler and lifecycle methods, track the take.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.view.ViewGroup;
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
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.ShareInfoData;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.request.OnDownloadListener;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.common.CommonMethodCallback;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.CameraPreview;
import com.belvitia.lelstudent.utils.onlinelesson.FFmpegUtil;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.mobile.ffmpeg.util.FFmpegAsyncUtils;
import com.mobile.ffmpeg.util.FFmpegExecuteCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SeeandDo2Activity extends BaseActivity {

    @BindView(R.id.vvSeeDo)
    VideoView vvSeeDo;
    @BindView(com.melvivik.lelstudent.R.id.rlRSeeDo)
    RelativeLayout rlRSeeDo;
    @BindView(R.id.chTime)
    Chronometer chTime;
    @BindView(R.id.ivSeeDoVideotape)
    ImageView ivSeeDoVideotape;
    @BindView(R.id.ivSeeDoSwitch)
    ImageView ivSeeDoSwitch;
    @BindView(R.id.ivSDRecordTip)
    ImageView ivSDRecordTip;
    @BindView(R.id.rlSeeDoBackContrallHide)
    RelativeLayout rlSeeDoBackContrallHide;
    @BindView(R.id.llSeeDoBackContrall)
    LinearLayout llSeeDoBackContrall;
    @BindView(R.id.ivSeeDoBack)
    ImageView ivSeeDoBack;
    @BindView(com.melvivik.lelstudent.R.id.downProgressBar)
    ProgressBar downProgressBar;
    @BindView(com.melvivik.lelstudent.R.id.tvProgress)
    TextView tvProgress;
    @BindView(com.melvivik.lelstudent.R.id.ivCloseDown)
    ImageView ivCloseDown;
    @BindView(com.melvivik.lelstudent.R.id.rlProgressAll)
    RelativeLayout rlProgressAll;

    private Context context;
    /**
     * Static, so the last chosen facing carries over into the next instance of this activity; the
     * two find methods overwrite it whenever they find a camera.
     */
    private static boolean cameraFront = false;

    private Camera mCamera;
    private CameraPreview mPreview;
    private MediaRecorder mediaRecorder;
    /**
     * Passed unchanged to CamcorderProfile.get when the recorder is prepared.
     */
    private int quality = 5;
    private int ORIENTATION_SCREEN;
    /**
     * Set only after the recorder has been asked to start, whereas isStarRecord is set as soon as
     * the record button is pressed, while the lesson video is still preparing; both are cleared
     * together when a take ends.
     */
    private boolean recording = false; // 是否已经录制
    private boolean isStarRecord = false; // 是否开始录制
    /**
     * Lesson video duration, read when the player reports prepared; FFmpeg progress is turned into
     * a percentage against it.
     */
    private long durotion;
    private static final int STAER_MIXVIDEO_STUAS = 0;//开始合成
    private static final int STAER_SCALEVIDEO_STUAS = 1;//开始压缩
    private static final int STAER_ISHIDECONTRALL_STUAS = 2;//是否隐藏控制

    private String pathKey;//课程的key
    private String audioPath;
    private String pathRecord;
    private QueryTemplateOut queryTemplateOut;
    private TemplateOutList out;
    private String showtitle;
    /**
     * True from the first progress callback until the download ends; onDestroyUI uses it to delete
     * a partial file.
     */
    private boolean isDownLoding = false;//是否在下载
    private lelCommonRequest request;

    /**
     * Built only after the mix step succeeds, then passed to the preview activity either at once
     * or after the star animation.
     */
    private ShareInfoData dubbPData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeand_do2);
        ButterKnife.bind(this);
        context = this;
        // initView runs before initData, so the preview is attached with no camera yet; the camera
        // is opened later in onResume.
        initView();
        initData();
        setListener();
    }

    private void initView() {
        initialize();
    }

    private void initData() {
        // Without this extra, or without a template list, the method returns before request and
        // pathRecord are set.
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");

        if (queryTemplateOut == null) return;
        pathKey = queryTemplateOut.getKeyPath();
        showtitle = queryTemplateOut.getQueryTempTitle();
        List<TemplateOutList> list = queryTemplateOut.getList();

        if (list == null) return;
        // Only the first template entry is used; its video URL drives playback, the download and
        // the scale step.
        out = list.get(0);
        if (out == null) return;

        request = lelCommonRequest.getInstance();

        //录制及下载文件的保存目录
        pathRecord = lelConsts.ONLINELESSON_FILE(context) +
                MyApplication.instance.getPUserInfo().getStudentGuid() + "/pw_seedo_video/" + pathKey + "/";

        getVideo();

        //设置摄像头预览区域的大小
        ViewGroup.LayoutParams layoutParams = rlRSeeDo.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) layoutParams;
        layoutParams1.height = (int) getResources().getDimension(R.dimen.dp_90);
        layoutParams1.width = (int) getResources().getDimension(R.dimen.dp_160);

        // Scale and mix outputs left from an earlier run are removed, so an old file is never
        // taken as this run's result.
        File file1 = new File(pathRecord + queryTemplateOut.getModuleId() + "_scale.mp4");
        if (file1.exists() && file1.isFile()) file1.delete();
        File file2 = new File(pathRecord + queryTemplateOut.getModuleId() + "_mix.mp4");
        if (file2.exists() && file2.isFile()) file2.delete();

        // The read report is sent only when getStaus returns 2.
        if (queryTemplateOut.getStaus() == 2) StringTUtils.ReportReadInformation(queryTemplateOut, context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initCamera opens a camera only when none is held, so returning from onPause reopens it
        // while a held camera is kept.
        initCamera();
    }

    private void setListener() {
        // Every press restarts the five-second timer that hides the controls.
        ivSeeDoVideotape.setOnClickListener(v -> {

            if (mHandler.hasMessages(STAER_ISHIDECONTRALL_STUAS))
                mHandler.removeMessages(STAER_ISHIDECONTRALL_STUAS);
            mHandler.sendEmptyMessageDelayed(STAER_ISHIDECONTRALL_STUAS, 5 * 1000);

            // Starting a take releases the player and loads the lesson video again, so playback
            // begins from the start; recording itself starts only once the player reports
            // prepared.
            if (!isStarRecord) {
                vvSeeDo.release();
                getVideo();

                isStarRecord = true;
                ivSeeDoVideotape.setImageResource(R.mipmap.seedo2_luxianging);
            } else {
                dialogExit(getString(R.string.see_and_do_dialog_stop_record), false, getString(R.string.ok));
            }
        });

        ivSeeDoSwitch.setOnClickListener(v -> {
            // Switching is ignored during a take because the recorder holds the current camera.
            if (!recording) {
                if (Camera.getNumberOfCameras() > 1) {
                    // The old camera is released before chooseCamera opens the other one, since a
                    // camera can be held by only one client at a time.
                    releaseCamera();
                    chooseCamera();
                } else {
                    ToastUtils.showShort(context, getString(R.string.msg_cant_switch_camera));
                }
            }
        });

        ivSeeDoBack.setOnClickListener(v -> dialogExit(getString(R.string.see_and_do_dialog_stop_record), true, getString(R.string.exit)));

        vvSeeDo.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    // On completion during a take, the recorder and chronometer are stopped and
                    // the scale step is queued half a second later.
                    case 5: // 播放完成
                        vvSeeDo.release();

                        if (isStarRecord) {
                            isStarRecord = false;
                            recording = false;
                            releaseMediaRecorder();
                            stopChronometer();

                            mHandler.sendEmptyMessageDelayed(STAER_SCALEVIDEO_STUAS, 500);
                        }

                        break;
                    case 2: // 准备完成
                        // The duration is read on every prepare, so it matches whichever load of
                        // the lesson video triggered it.
                        durotion = vvSeeDo.getDuration();
                        if (isStarRecord) {
                            ToastUtils.showShort(context, getString(R.string.see_and_do_start_record));
                            starRecord();
                        }
                        break;
                }
            }
        });

        // Tapping the collapsed control strip shows the full controls and rearms the five-second
        // hide timer.
        rlSeeDoBackContrallHide.setOnClickListener(v -> {
            isHideContrall(false);

            if (mHandler.hasMessages(STAER_ISHIDECONTRALL_STUAS))
                mHandler.removeMessages(STAER_ISHIDECONTRALL_STUAS);
            mHandler.sendEmptyMessageDelayed(STAER_ISHIDECONTRALL_STUAS, 5 * 1000);
        });
    }

    private void initCamera() {
        // With neither a back nor a front camera feature the screen cannot work, so it releases
        // everything and closes.
        if (!hasCamera(getApplicationContext())) {
            ToastUtils.showShort(context, getString(R.string.msg_error_no_camera));
            releaseMediaRecorder();
            releaseCamera();
            finish();
            return;
        }

        if (mCamera == null) {
            releaseCamera();
            // cameraFront is copied first because both find methods overwrite it. With no front
            // camera the back one is used; with a front camera but a stored back preference, the
            // back one wins if present; otherwise the front one stays.
            boolean isCameraFront = cameraFront;
            int cameraNom = findFrontFacingCamera();
            if (cameraNom < 0)
                cameraNom = findBackFacingCamera();
            else if (!isCameraFront && findBackFacingCamera() >= 0)
                cameraNom = findBackFacingCamera();

            mCamera = Camera.open(cameraNom);
            mPreview.refreshCamera(mCamera);
        }
    }

    private void getVideo() {
        String audioUrl = out.getVideoUrl();
        if (TextUtils.isEmpty(audioUrl)) {
            ToastUtils.showShort(context, getString(R.string.msg_error_video_file));
            return;
        }

        // The cached file name is the URL's last path segment, e.g. ".../clip.mp4" becomes
        // "clip.mp4" inside pathRecord.
        String audioName = audioUrl.substring(audioUrl.lastIndexOf("/") + 1, audioUrl.length());
        audioPath = pathRecord + audioName;
        boolean exists = StringTUtils.fileIsExists(audioPath);
        if (exists) {
            String newPath = "file://" + audioPath;
            vvSeeDo.setUrl(newPath);
            vvSeeDo.start();
        } else {
            // DownLoadShowTyple's last argument is 0 before the request, 1 on each progress update
            // and 2 once the download ends, whether it succeeded or failed.
            DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 0);
            request.download(out.getVideoUrl(), pathRecord, audioName, new OnDownloadListener() {
                @Override
                public void onDownloadSuccess(File file) {
                    isDownLoding = false;
                    DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 2);

                    long length = file.length();
                    // An empty downloaded file is not played, and no message is shown for it.
                    if (length != 0) {
                        String path = file.getAbsolutePath();
                        String newPath = "file://" + path;
                        vvSeeDo.setUrl(newPath);
                        vvSeeDo.start();
                    }
                }

                @Override
                public void onDownloading(int progress) {
                    DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, progress, 1);
                    isDownLoding = true;
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    isDownLoding = false;

                    // The partial file is removed so the next call does not treat it as cached,
                    // and the record button returns to its idle image.
                    File file = new File(audioPath);
                    if (file.exists() && file.isFile()) file.delete();

                    DownLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 2);
                    isStarRecord = false;
                    ivSeeDoVideotape.setImageResource(R.mipmap.seedo2_luxiang);
                    ToastUtils.showShort(context, getString(R.string.msg_error_video_file));
                }
            });
        }
    }

    private void initialize() {
        // mCamera is normally null here; CameraPreview receives the real camera later through
        // refreshCamera.
        mPreview = new CameraPreview(context, mCamera);
        rlRSeeDo.addView(mPreview);

        rlRSeeDo.setOnTouchListener((arg0, event) -> {
            // Only the first touch of a gesture triggers focusing; exceptions from the camera are
            // printed and dropped, so a failed focus leaves the preview running.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                try {
                    focusOnTouch(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            return true;
        });
    }

    private void starRecord() {
        /* 开启录制 */
        try {
            // A failed prepare shows the camera error toast and finishes the activity.
            if (!prepareMediaRecorder()) {
                setCameraError();
            }
        } catch (final Exception ex) {
            setCameraError();
        }

        // The recorder and chronometer are started on the UI thread; if start throws, the recorder
        // and camera are released and the screen closes.
        runOnUiThread(() -> {
            try {
                mediaRecorder.start();
                startChronometer();
            } catch (final Exception ex) {
                releaseMediaRecorder();
                releaseCamera();
                finish();
            }
        });

        recording = true;
    }

    /**
     * With isLeave set, confirming tears down recording, playback, downloads and FFmpeg, then
     * closes. Otherwise it only ends the current take and resets the button, leaving the screen
     * open. Cancelling just dismisses the dialog.
     */
    private void dialogExit(String dialogText, boolean isLeave, String positiveBtn) {
        CommomDialogText commomDialog =
                new CommomDialogText(context, R.style.dialog, false, dialogText,
                        (dialog, confirm) -> {
                            dialog.dismiss();
                            if (confirm) {
                                if (isLeave) {
                                    onDestroyUI();
                                    finish();
                                } else {
                                    isStarRecord = false;
                                    recording = false;
                                    releaseMediaRecorder();
                                    stopChronometer();

                                    ivSeeDoVideotape.setImageResource(R.mipmap.seedo2_luxiang);
                                }
                            }
                        });

        commomDialog.setNegativeButton(getString(R.string.cancel));
        commomDialog.setPositiveButton(positiveBtn);
        commomDialog.show();
    }

    private void dialogPause() {
        CommomDialogText commomDialog =
                new CommomDialogText(context, R.style.dialog, false, getString(R.string.see_and_do_dialog_stop_record),
                        (dialog, confirm) -> dialog.dismiss());

        commomDialog.setNegativeButton(getString(R.string.cancel));
        commomDialog.setPositiveButton(getString(R.string.ok));
        commomDialog.show();
    }

    /**
     * Releases the recorder, camera and player before closing, so none of them stays held after
     * the activity finishes.
     */
    private void setCameraError() {
        ToastUtils.showShort(context, getString(R.string.msg_error_camera_init));
        releaseMediaRecorder();
        releaseCamera();
        vvSeeDo.release();
        finish();
    }

    /**
     * The button image is reset even when there is no recorder to stop.
     */
    private void stopRecord() {
        ivSeeDoVideotape.setImageResource(R.mipmap.seedo2_luxiang);
        if (mediaRecorder == null) return;

        mediaRecorder.stop();
        stopChronometer();

        recording = false;
        releaseMediaRecorder();
        releaseCamera();

        isStarRecord = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private boolean prepareMediaRecorder() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();

        // The camera must be unlocked before setCamera so MediaRecorder can drive it;
        // releaseMediaRecorder locks it again afterwards.
        mCamera.unlock();
        mediaRecorder.setCamera(mCamera);

        // MediaRecorder needs both sources set before setProfile, which then applies the output
        // format, codecs and frame size.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setProfile(CamcorderProfile.get(quality));
        File fileDir = new File(pathRecord);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }

        // The take is always written to the module id plus ".mp4", replacing any earlier take; the
        // mix step reads this same path.
        String path = pathRecord + queryTemplateOut.getModuleId() + ".mp4";
        File video = new File(path);
        if (video.exists()) {
            video.delete();
        }
        mediaRecorder.setOutputFile(path);

        try {
            // On failure the recorder is released here, so callers only need to check the returned
            // flag.
            mediaRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            releaseMediaRecorder();
            return false;
        }
        return true;
    }

    //改变屏幕方向
    private void changeRequestedOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    private void focusOnTouch(MotionEvent event) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            // Focus areas are set only when the device supports focus areas. autoFocus runs
            // either way.
            if (parameters.getMaxNumFocusAreas() > 0) {
                // A single focus area with weight 800, inside the 1 to 1000 weight range that
                // Camera.Area accepts.
                Rect rect = calculateFocusArea(event.getX(), event.getY());
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(rect, 800));
                parameters.setFocusAreas(meteringAreas);
                mCamera.setParameters(parameters);
            }
            mCamera.autoFocus(mAutoFocusTakePictureCallback);
        }
    }

    /**
     * Side length of the focus square in the camera's -1000 to 1000 coordinate space.
     */
    private static final int FOCUS_AREA_SIZE = 500;
    /**
     * Toggles facing: if the last camera was front it opens the back one, otherwise the front one.
     * When no camera of the wanted facing exists, nothing is opened and mCamera stays null.
     */
    public void chooseCamera() {

        int cameraId;
        if (cameraFront) cameraId = findBackFacingCamera();
        else cameraId = findFrontFacingCamera();
        if (cameraId >= 0) {
            mCamera = Camera.open(cameraId);
            mPreview.refreshCamera(mCamera);
        }
    }

    /**
     * Returns the index of the first front-facing camera, or -1 when there is none, and sets
     * cameraFront to true when one is found.
     */
    private int findFrontFacingCamera() {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) continue;

            cameraId = i;
            cameraFront = true;
            break;
        }
        return cameraId;
    }

    /**
     * Returns the index of the first back-facing camera, or -1 when there is none, and sets
     * cameraFront to false when one is found.
     */
    private int findBackFacingCamera() {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing != Camera.CameraInfo.CAMERA_FACING_BACK) continue;

            cameraId = i;
            cameraFront = false;
            break;
        }
        return cameraId;
    }

    private Camera.AutoFocusCallback mAutoFocusTakePictureCallback = (success, camera) -> {
        if (success) {
            Log.i("tap_to_focus", "success!");
        } else {
            Log.i("tap_to_focus", "fail!");
        }
    };

    private boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * Maps a touch in preview pixels to the camera's -1000 to 1000 space. For example, a tap at
     * the centre gives 0 on each axis, clamp turns that into -250, and the area runs from -250 to
     * 250.
     */
    private Rect calculateFocusArea(float x, float y) {
        int left = clamp(Float.valueOf((x / mPreview.getWidth()) * 2000 - 1000).intValue(), FOCUS_AREA_SIZE);
        int top = clamp(Float.valueOf((y / mPreview.getHeight()) * 2000 - 1000).intValue(), FOCUS_AREA_SIZE);
        return new Rect(left, top, left + FOCUS_AREA_SIZE, top + FOCUS_AREA_SIZE);
    }

    /**
     * Shifts the coordinate back by half the area so the area is centred on the touch. At the
     * right or bottom edge, a value of 1000 plus 250 exceeds 1000, so the start becomes 500 and
     * the area ends at 1000.
     */
    private int clamp(int touchCoordinateInCameraReper, int focusAreaSize) {
        int result;
        if (Math.abs(touchCoordinateInCameraReper) + focusAreaSize / 2 > 1000) {
            if (touchCoordinateInCameraReper > 0) {
                result = 1000 - focusAreaSize;
            } else {
                result = -1000 + focusAreaSize / 2;
            }
        } else {
            result = touchCoordinateInCameraReper - focusAreaSize / 2;
        }
        return result;
    }

    private void startChronometer() {
        long startTime = SystemClock.elapsedRealtime();
        chTime.setOnChronometerTickListener(chronometer -> {
            long currentTime = SystemClock.elapsedRealtime();
            // Whole seconds since start; after 75 seconds the text reads "01:15". The record dot
            // shows on even seconds and hides on odd ones, so it blinks once per two seconds.
            long elapsedMillis = (long) ((currentTime - startTime) / 1000);

            if (elapsedMillis % 2 == 0) {
                ivSDRecordTip.setVisibility(View.VISIBLE);
            } else {
                ivSDRecordTip.setVisibility(View.INVISIBLE);
            }

            String hh = String.format(Locale.getDefault(), "%02d", elapsedMillis / 60);
            String mm = String.format(Locale.getDefault(), "%02d", elapsedMillis % 60);
            String string = hh + ":" + mm;
            chTime.setText(string);
        });
        chTime.start();
    }

    private void stopChronometer() {
        // The dot is left visible and the text reset to 00:00, ready for the next take.
        chTime.stop();
        ivSDRecordTip.setVisibility(View.VISIBLE);
        chTime.setText("00:00");
    }

    /**
     * 释放camera
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 停止录制
     */
    private void releaseMediaRecorder() {
        // Order matters: reset and release free the recorder before lock hands the camera back to
        // this activity for preview.
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            mCamera.lock();
        }
    }

    /**
     * Stops an active take and deletes its output file, so leaving the screen leaves no
     * half-finished recording behind; the recorder and camera are released either way.
     */
    private void deleteIsRecord() {
        /* 停止录制 */
        if (recording) {
            mediaRecorder.stop();
            if (chTime != null && chTime.isActivated()) chTime.stop();
            recording = false;

            String path = pathRecord + queryTemplateOut.getModuleId() + ".mp4";
            File video = new File(path);
            if (video.exists() && video.isFile()) video.delete();
        }

        releaseMediaRecorder();
        releaseCamera();
    }

    /**
     * Created with the activity on the main thread, so every step it runs, including starting
     * FFmpeg tasks and updating views, happens there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String mixtureVideoTitlePath;//合成视频保存的路径;
            // The scale output path is built for every message because both the scale and mix
            // steps use it.
            String targetVideoPath = pathRecord + queryTemplateOut.getModuleId() + "_scale.mp4";

            switch (msg.what) {
                case STAER_MIXVIDEO_STUAS:

                    String sourceVideoTitlePath;//原视频路径
                    mixtureVideoTitlePath = pathRecord + queryTemplateOut.getModuleId() + "_mix.mp4";
                    sourceVideoTitlePath = pathRecord + queryTemplateOut.getModuleId() + ".mp4";

                    File file2 = new File(mixtureVideoTitlePath);
                    if (file2.exists() && file2.isFile()) file2.delete();

                    // The camera recording is the first input and the scaled lesson video the
                    // second; overlay=0:0 draws the second at the top-left of the first, and -y
                    // overwrites the output. The string is split on single spaces, so each path
                    // must contain no space to stay one argument.
                    String cmd3 = "-y -i " + sourceVideoTitlePath +
                            " -i " + targetVideoPath +
                            " -filter_complex overlay=0:0 -max_muxing_queue_size 9999 " +
                            "-vcodec libx264 -acodec copy -strict -2 " +
                            mixtureVideoTitlePath;
                    String[] cmds3 = cmd3.split(" ");

                    videoEditMix(cmds3, false);

                    break;
                case STAER_SCALEVIDEO_STUAS:
                    File file1 = new File(targetVideoPath);
                    if (file1.exists() && file1.isFile()) file1.delete();

                    showLoading();

                    // The scale step reads the lesson video at audioPath and writes
                    // targetVideoPath; its success queues the mix step.
                    String[] cmds2 = FFmpegUtil.scalePicVideos(audioPath, 2, 2, targetVideoPath);
                    videoEditMix(cmds2, true);

                    break;
                case STAER_ISHIDECONTRALL_STUAS:
                    isHideContrall(true);
                    break;
            }
        }
    };

    private FFmpegAsyncUtils fftask;
    /**
     * Runs one FFmpeg command asynchronously; isScale picks the progress label and decides whether
     * success continues to the mix step or ends the pipeline.
     */
    private void videoEditMix(String[] cmds, boolean isScale) {
        fftask = new FFmpegAsyncUtils();
        fftask.setCallback(new FFmpegExecuteCallback() {
            @Override
            public void onFFmpegStart() {
                if (isScale)
                    setLoadingText(getString(R.string.see_and_do_video_compress) + "0" + "%");
                else
                    setLoadingText(getString(R.string.see_and_do_video_audio_compose) + "0" + "%");
            }

            @Override
            public void onFFmpegSucceed(String msg) {
                if (isScale) {
                    mHandler.sendEmptyMessage(STAER_MIXVIDEO_STUAS);
                } else {
                    LogUtil.e("SEEANDDO", "视频合成处理成功：" + msg);
                    dismissLoading();

                    //合成后视频的路径
                    String mixPath = pathRecord + queryTemplateOut.getModuleId() + "_mix.mp4";
                    File file = new File(mixPath);
                    long length = file.length();
                    // An empty mixed file ends the flow here, with the loading view already
                    // dismissed.
                    if (length == 0) return;

                    dubbPData = new ShareInfoData();
                    dubbPData.setVideoPath(mixPath);
                    dubbPData.setModuleCode(queryTemplateOut.getModuleId());
                    dubbPData.setTemplateCode(queryTemplateOut.getTemplateCode());
                    dubbPData.setTitle(showtitle);
                    // As see and do's preview data: the learning record and the share that the preview sends name the book.
                    if (queryTemplateOut.getBook() != null) { dubbPData.setBookId(queryTemplateOut.getBook().getBookId()); dubbPData.setBookName(queryTemplateOut.getBook().getBookName()); }

                    // When getStarNum is 0 the star animation plays first, with 0 when the total
                    // is 1 and with the total otherwise, and starAnimationEnd then opens the
                    // preview; in every other case the preview opens at once.
                    if(queryTemplateOut.getStarNum() == 0) {
                        if (queryTemplateOut.getTotalStarsNum() == 1) startPlayStarAnimation(0);
                        else startPlayStarAnimation(queryTemplateOut.getTotalStarsNum());
                        
                    }else {
                        Intent intent = new Intent(context, SeeandDo2PreviewActivity.class);
                        intent.putExtra("SeeandDoPreviewData", dubbPData);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }
            }

            @Override
            public void onFFmpegFailed(String msg) {
                dismissLoading();
                LogUtil.e("SEEANDDO", "视频合成失败：" + msg);
                // An empty failure message is logged but shows no toast.
                if (TextUtils.isEmpty(msg)) return;

                ToastUtils.showShort(context, context.getString(R.string.msg_error_video_compose));
            }

            @Override
            public void onFFmpegProgress(Integer progress) {
                // Percent of the lesson duration, e.g. progress 15000 against a duration of 60000
                // gives 25; integer division drops any fraction.
                int time = (int) (progress * 100 / durotion);
                setLoadingText(getString(isScale ? R.string.see_and_do_video_compress : R.string.see_and_do_video_audio_compose) + time + "%");
            }

            @Override
            public void onFFmpegCancel() {
            }
        });
        fftask.execute(cmds);
    }

    @Override
    public void starAnimationEnd() {
        super.starAnimationEnd();

        // The preview opens from onComplete rather than onSuccess.
        CommonMethodKt.uploadPathWay(mContext, null, queryTemplateOut.getModuleId(), 1, 2, null, queryTemplateOut.getTotalStarsNum(), new CommonMethodCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onComplete() {
                Intent intent = new Intent(context, SeeandDo2PreviewActivity.class);
                intent.putExtra("SeeandDoPreviewData", dubbPData);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });
    }

    /**
     * 是否隐藏控制
     * @param isHideContrall
     */
    private void isHideContrall(boolean isHideContrall) {
        llSeeDoBackContrall.setVisibility(isHideContrall ? View.GONE : View.VISIBLE);
        rlSeeDoBackContrallHide.setVisibility(isHideContrall ? View.VISIBLE : View.GONE);
    }

    private void onDestroyUI() {
        // The take is discarded first, so the stopRecord call that follows finds no recorder and
        // only resets the button. Removing all handler messages keeps a queued scale, mix or hide
        // step from running after leaving; a partial download is deleted and any FFmpeg task is
        // cancelled.
        deleteIsRecord();
        vvSeeDo.release();
        stopRecord();
        mHandler.removeCallbacksAndMessages(null);
        if (isDownLoding) {
            File file = new File(audioPath);
            if(file.exists()) file.delete();
        }
        if (fftask != null) {
            fftask.onCancel();
            fftask = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mid-take abandons the take; the camera is always released while
        // paused, and onResume opens it again.
        if (recording) {
            isStarRecord = false;
            recording = false;
            releaseMediaRecorder();
            stopChronometer();
            ivSeeDoVideotape.setImageResource(R.mipmap.seedo2_luxiang);
        }
        releaseCamera();
    }

    @Override
    public void onBackPressed() {
        // The system back key asks for the same leave confirmation as the on-screen back button.
        dialogExit(getString(R.string.see_and_do_dialog_stop_record), true, getString(R.string.exit));
    }

    @Override
    public boolean addStarAnimation() {
        return true;
    }

    @Override
    public boolean addLottieLoading(){
        return true;
    }
}
