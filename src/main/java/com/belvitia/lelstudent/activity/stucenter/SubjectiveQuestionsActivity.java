/*
 * Shows one subjective exercise and lets the student answer it with text, image, audio or video
 * items. initData reads the lesson extra and getSubjectionInfomation loads the teacher's question
 * items into rvStemContent. If the server already holds student items, it shows them read-only
 * instead of the input bar. Each new answer item goes through ShowAdapter: text is added to
 * stuBeans at once, while media is first uploaded by UploadMessage and added only on success.
 * uploadAllHwInfo then sends the whole list. Audio for both lists plays through the bound
 * PlayService held in AppCache, and daposition and stuDaPosition track which item shows the
 * playing state.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.course.ReleaseHwAdapter;
import com.belvitia.lelstudent.adapter.course.ReleaseStuHwAdapter;
import com.belvitia.lelstudent.entity.InteractiveExer;
import com.belvitia.lelstudent.entity.practice.CommitBackInfo;
import com.belvitia.lelstudent.entity.practice.MessageInfo;
import com.belvitia.lelstudent.entity.practice.QuestionMessage;
import com.belvitia.lelstudent.entity.practice.StuSubMessage;
import com.belvitia.lelstudent.entity.practice.SubjectQuestion;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AppCache;
import com.belvitia.lelstudent.utils.GlideEngine;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.media.PlayService;
import com.belvitia.lelstudent.utils.videoutils.CustomProgressDialog;
import com.belvitia.lelstudent.utils.videoutils.FileSizeUtil;
import com.belvitia.lelstudent.utils.videoutils.VideoCompress;
import com.belvitia.lelstudent.view.course.ImgDetail;
import com.belvitia.lelstudent.view.course.VoiceRecorderView;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.constant.Type;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SubjectiveQuestionsActivity extends BaseActivity {

    @BindView(R.id.tvWorkName)
    TextView tvWorkName;
    @BindView(R.id.tvClassName)
    TextView tvClassName;
    @BindView(R.id.tv_teacher_question)
    TextView tvTeacherQuestion;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.rvStemContent)
    RecyclerView rvStemContent;
    @BindView(R.id.tvMyAnswer)
    TextView tvMyAnswer;
    @BindView(R.id.previewPage)
    ImageView previewPage;
    @BindView(R.id.rlTopContent)
    RelativeLayout rlTopContent;
    @BindView(R.id.tvUploadHomeWork)
    ImageView tvUploadHomeWork;
    @BindView(R.id.rvSendContent)
    RecyclerView rvSendContent;
    @BindView(R.id.rlSV)
    RelativeLayout rlSV;
    @BindView(R.id.ivReleaseTextAudio)
    ImageView ivReleaseTextAudio;
    @BindView(R.id.etReleaseText)
    EditText etReleaseText;
    @BindView(R.id.tvReleaseAudio)
    TextView tvReleaseAudio;
    @BindView(R.id.ivReleaseMedia)
    ImageView ivReleaseMedia;
    @BindView(R.id.tvReleaseSendText)
    TextView tvReleaseSendText;
    @BindView(R.id.llEditInput)
    RelativeLayout llEditInput;
    @BindView(R.id.rlBottomContent)
    RelativeLayout rlBottomContent;
    @BindView(R.id.rlMain)
    RelativeLayout rlMain;
    @BindView(R.id.voice_recorder)
    VoiceRecorderView voiceRecorder;
    @BindView(R.id.llChoiceMedia)
    LinearLayout llChoiceMedia;
    @BindView(R.id.tvReleasePhoto)
    TextView tvReleasePhoto;
    @BindView(R.id.tvReleaseVideo)
    TextView tvReleaseVideo;
    @BindView(R.id.rlEval)
    RelativeLayout rlEval;
    @BindView(R.id.ivEval)
    ImageView ivEval;
    @BindView(com.melvivik.lelstudent.R.id.tvTime)
    TextView tvTime;
    @BindView(com.melvivik.lelstudent.R.id.rvContent)
    ScrollView rvContent;
    /**
     * Lesson passed in under the "LessonWorkId" extra; classGuid and workId are copied from it and
     * sent with both requests.
     */
    private InteractiveExer myLesson;
    private String classGuid;
    private String workId;
    private lelCommonRequest request;
    private Gson gson;
    private SubjectQuestion subjectQuestion;
    private ReleaseHwAdapter teaAdapter;
    private List<QuestionMessage> beans;
    private String subjectiveId = null;
    /**
     * Result code set before every finish, whether by back, the preview button or a successful
     * submit.
     */
    private int RESULT_SUBWORK = 2;
    private Context context;
    private CommitBackInfo backInfo;
    /**
     * Role names handed to the two adapters: STU for the student's items and TEA for the
     * teacher's.
     */
    private static String STU = "STUDENT";
    private static String TEA = "TEACHER";
    private long messageId;
    /**
     * Student answer items in display order; replaced by the server's list when the work was
     * already submitted.
     */
    private List<StuSubMessage> stuBeans;
    private boolean isAudio = false;
    private List<MessageInfo> messageList;
    /**
     * Last sort number given out by ShowAdapter; it starts at -1 so the first item gets 0, and it
     * is never lowered when items are deleted.
     */
    private int position = -1;
    private PlayServiceConnection playServiceConnection;
    /**
     * Single retriever reused to read video durations and released in onDestroy.
     */
    private MediaMetadataRetriever mmr;
    private boolean isChange = false;
    private CustomProgressDialog mProcessingDialog;
    private ReleaseStuHwAdapter stuAdapter;
    /**
     * Index of the teacher item marked as playing, or -1 when none has been played.
     */
    private int daposition = -1;
    /**
     * Index of the student item marked as playing, or -1; setStuAdapterListener shifts it when
     * earlier items are deleted.
     */
    private int stuDaPosition = -1;
    private QuestionMessage teaBean;
    private StuSubMessage stuBean;
    private LocalBroadcastManager localBroadcastManager;
    private LocalAddReceiver receiver;
    private List<StuSubMessage> stuBeanList;
    private boolean isDown;
    /**
     * Work status from the lesson, passed to the student adapter on every refresh.
     */
    private int workStatu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before initUser, initData and setListener touch them, and
        // the retriever exists before any video is chosen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_question);
        mmr = new MediaMetadataRetriever();
        ButterKnife.bind(this);
        context = this;
        stuBeans = new ArrayList<>();
        initUser();
        initData();
        setListener();
        getMustPermission();
    }

    /**
     * Asks for storage, camera and microphone access together; a denial or a rationale request
     * opens a dialog that either finishes the activity or sends the user to the app settings.
     */
    private void getMustPermission() {
        PermissionUtil.getInstance().request(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted(String... permissions) {
                StringBuilder permissionName = new StringBuilder();

                for (String str : permissions) {

                    // Keeps only the part after the last dot for the log, so
                    // "android.permission.CAMERA" is logged as "CAMERA".
                    permissionName.append(str.substring(str.lastIndexOf(".") + 1) + " ");
                }
                LogUtil.e("MustPermission++++", " onPermissionGranted ==" + permissionName.toString());
            }

            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied(String... permissions) {
                StringBuilder permissionName = new StringBuilder();

                for (String str : permissions) {

                    permissionName.append(str.substring(str.lastIndexOf(".") + 1) + " ");
                }
                LogUtil.e("MustPermission++++", " onPermissionDenied ==" + permissionName.toString());
                showTipsDialog();
            }

            @Override
            public void onRationalShow(String... permissions) {
                StringBuilder permissionName = new StringBuilder();

                for (String str : permissions) {

                    permissionName.append(str.substring(str.lastIndexOf(".") + 1) + " ");
                }
                LogUtil.e("MustPermission++++", " onRationalShow ==" + permissionName.toString());
                showTipsDialog();
            }
        });
    }

    private void showTipsDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.main_dialog_title))
                .setCancelable(false)
                .setMessage(getString(R.string.main_dialog_msg))
                .setNegativeButton(getString(R.string.cancel),
                        (dialog, which) -> {
                            finish();
                        })
                .setPositiveButton(getString(R.string.ok),
                        (dialog, which) -> {
                            dialog.cancel();
                            startAppSettings();
                        }).show();
    }

    /**
     * Opens this app's system settings page with request code 1, so onActivityResult can ask for
     * the permissions again when the user returns.
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen uses code 1; on return the permission request runs again and
        // shows the dialog again if access is still missing.
        if (requestCode == 1) {
            getMustPermission();
        }
    }

    /**
     * Binds PlayService, whose connection stores it in AppCache for the play methods, and listens
     * for the local play broadcast that clears playing flags. Both are undone in onDestroy.
     */
    private void initUser() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);

        playServiceConnection = new PlayServiceConnection();
        bindService(intent, playServiceConnection, Service.BIND_AUTO_CREATE);

        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        receiver = new LocalAddReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.belvitia.lelstudent.PlayBroadcastReceiver");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_SUBWORK);
        finish();
    }

    private void setListener() {
        etReleaseText.addTextChangedListener(watcher);
        mProcessingDialog = new CustomProgressDialog(SubjectiveQuestionsActivity.this);
        mProcessingDialog.setOnCancelListener(dialog -> mProcessingDialog.dismiss());
        previewPage.setOnClickListener(v -> {
            setResult(RESULT_SUBWORK);
            finish();
        });
        tvUploadHomeWork.setOnClickListener(v -> {
            // Submitting needs at least one answer item; otherwise a toast asks for an answer and
            // no dialog opens.
            if (stuBeans != null && stuBeans.size() > 0) {
                CommomDialogText commomDialog = new CommomDialogText(SubjectiveQuestionsActivity.this, R.style.dialog, getString(R.string.lianxihudong), (dialog, confirm) -> {
                    if (confirm) {
                        uploadAllHwInfo();
                    }
                    dialog.dismiss();
                });
                commomDialog.setPositiveButton(getString(R.string.ok));
                commomDialog.show();
            } else {
                ToastUtils.showShort(SubjectiveQuestionsActivity.this, getString(R.string.msg_input_answer));
            }
        });
        // Toggles between typing and hold-to-record: isAudio true shows the record button and
        // hides the text box.
        ivReleaseTextAudio.setOnClickListener(v -> {
            if (isAudio) {
                isAudio = false;
                ivReleaseTextAudio.setImageResource(R.mipmap.ico_yuyin);
                etReleaseText.setVisibility(View.VISIBLE);
                tvReleaseAudio.setVisibility(View.GONE);
            } else {
                isAudio = true;
                ivReleaseTextAudio.setImageResource(R.mipmap.ico_jianpan);
                etReleaseText.setVisibility(View.GONE);
                tvReleaseAudio.setVisibility(View.VISIBLE);
            }
        });
        tvReleaseSendText.setOnClickListener(v -> {
            // Trimmed, so text made only of spaces counts as empty even though the watcher has
            // already shown the send button.
            String content = etReleaseText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort(context, getString(R.string.msg_error_send_msg_empty));
                return;
            }
            etReleaseText.setText("");
            // Type 1 marks a text item; the time argument is only used for audio.
            ShowAdapter(content, 0, 1);
        });
        tvReleaseAudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press, any playing voice is stopped and both lists drop their playing flag,
                // so recording never overlaps playback.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (PlayService.isPlaying) {
                        AppCache.getPlayService().stopPlayVoiceAnimation2();
                        setStuPlayAnim();
                        setTeaPlayAnim();
                    }
                    tvReleaseAudio.setText(getString(R.string.subjective_stop_record));
                    tvReleaseAudio.setBackgroundColor(Color.parseColor("#e1e1e1"));
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    tvReleaseAudio.setText(getString(R.string.release_audio));
                    tvReleaseAudio.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    tvReleaseAudio.setText(getString(R.string.release_audio));
                    tvReleaseAudio.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                // Every touch event is forwarded to the recorder, which decides the touch result
                // and calls back with the file path and length once recording ends; an empty path
                // means recording failed.
                return voiceRecorder.onPressToSpeakBtnTouch(v, event, (voiceFilePath, voiceTimeLength) -> {
                    LogUtil.e("voiceFilePath=", voiceFilePath + "  time = " + voiceTimeLength);
                    if (TextUtils.isEmpty(voiceFilePath)) {
                        ToastUtils.showShort(context, getString(R.string.subjective_record_failure));
                        return;
                    }
                    // Type 3 marks an audio item, carrying the recorded length as its duration.
                    ShowAdapter(voiceFilePath, voiceTimeLength, 3);
                });
            }
        });
        ivReleaseMedia.setOnClickListener(v -> {
            llChoiceMedia.setVisibility(View.VISIBLE);
        });
        llChoiceMedia.setOnClickListener(v -> {
            llChoiceMedia.setVisibility(View.GONE);
        });
        tvReleasePhoto.setOnClickListener(v -> {
            ChoiceP();
            llChoiceMedia.setVisibility(View.GONE);
        });
        tvReleaseVideo.setOnClickListener(v -> {
            ChoiceVideo();
            llChoiceMedia.setVisibility(View.GONE);
        });
    }

    /*
     * 根据stubeans 的数据进行请求接口
     * */
    private void uploadAllHwInfo() {
        // Rebuilds messageList on every call from stuBeans in list order, copying each item's
        // fields into the request form.
        messageList = new ArrayList<>();
        for (int i = 0; i < stuBeans.size(); i++) {
            MessageInfo info = new MessageInfo();
            // Text items send their typed text; media items send realPath, which UploadMessage
            // filled in from the upload response.
            if (stuBeans.get(i).getType() == 1) {
                info.setContent(stuBeans.get(i).getContent());
            } else {
                info.setContent(stuBeans.get(i).getRealPath());
            }
            info.setDuration(stuBeans.get(i).getDuration());
            info.setWide(stuBeans.get(i).getWide());
            info.setHigh(stuBeans.get(i).getHigh());
            info.setIcon(stuBeans.get(i).getImgRealPath());
            info.setLocalIcon(stuBeans.get(i).getImgLocalPath());
            info.setLocalFilePath(stuBeans.get(i).getLocalPath());
            info.setType(stuBeans.get(i).getItemType());
            info.setSort(stuBeans.get(i).getSort());
            messageList.add(info);
        }

        try {
            JSONObject object = StringTUtils.OuterParametersTokenFast(this);
            Gson gson = new Gson();
            JSONObject json = new JSONObject();
            json.put("classGuid", classGuid);
            json.put("workId", workId);
            json.put("messageList", messageList);
            object.put("data", json);
            // A fastjson object holds the payload, but Gson turns it into the request string.
            String param = gson.toJson(object);
            showLoading();
            request.upLoadData(param, lelConsts.All_ANSWER, new lelCommonRequestCallback<JSONObject>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(JSONObject response) throws JSONException {
                    // The activity closes with RESULT_SUBWORK only after the server accepts the
                    // answers; errors leave the answers on screen so the user can resend.
                    setResult(RESULT_SUBWORK);
                    finish();
                }

                @Override
                public void onFailures(Exception error) {
                    ToastUtils.showShort(SubjectiveQuestionsActivity.this, "请求超时");
                }

                @Override
                public void onError(String result) {
                    StringTUtils.requestBackLogShow(SubjectiveQuestionsActivity.this, result);
                }
            }, "Common");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //调用第三方视频库
    private void ChoiceVideo() {
        //第一个参数：Activity
        /**
         * 最后一个参数：图片加载引擎
         */
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .filter(Type.video())
                .setCapture("VIDEO")
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                        // Only the first chosen file is used even if the picker returns several.
                        if (paths.isEmpty()) {
                            return;
                        }
                        String fileAbPath = paths.get(0);
                        if (!TextUtils.isEmpty(fileAbPath)) {
                            LogUtil.e(context.getClass().getName(), "视频地址：" + fileAbPath);
                            LogUtil.e("KEY_TAG", "======== 当前进程视频大小：" + FileSizeUtil.getFileOrFilesSize(fileAbPath) / 1024.0 + "K");
                            setVideoTranscoder(fileAbPath);
                        } else {
                            ToastUtils.showShort(context, getString(R.string.msg_error_img_url));
                        }
                    }
                });
    }

    /**
     * Kept in a field so onDestroy can cancel a compression that is still running.
     */
    private VideoCompress.VideoCompressTask task;

    private void setVideoTranscoder(String sourcePath) {
        File file = new File(sourcePath);
        long memory = file.length();
        // Size in whole megabytes, rounded down, so a 19.9 MB file counts as 19.
        long totalBlockCount = memory / 1024L / 1024L;
        try {
            // A file the retriever cannot open throws here; the user gets a toast and nothing is
            // added.
            mmr.setDataSource(sourcePath);
        } catch (RuntimeException e) {
            ToastUtils.showShort(context, getString(R.string.msg_error_img_url));
            return;
        }
        //在视频源获取视频时长
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // With no duration metadata the video is dropped without any message.
        if (TextUtils.isEmpty(duration)) {
            return;
        }

        // The duration is in milliseconds, so a 70-second clip gives 70000, exceeds 61000 and is
        // rejected, as is any file of 150 MB or more.
        int audioTime = Integer.parseInt(duration);
        if (audioTime > 61000 || totalBlockCount >= 150L) {
            Toast.makeText(context, getString(R.string.msg_error_long_video), Toast.LENGTH_SHORT).show();
            return;
        }
        //小于20M的视频不压缩
        if (totalBlockCount < 20L) {
            // Type 4 marks a video item; the original file is uploaded as is.
            ShowAdapter(sourcePath, 0, 4);
            return;
        }
        // Larger files are compressed to TRANSCODE_FILE_PATH, with the progress dialog opened on
        // start and closed on success or failure.
        task = VideoCompress.compressVideoMedium(sourcePath, lelConsts.TRANSCODE_FILE_PATH, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                mProcessingDialog.show();
            }

            @Override
            public void onSuccess() {
                mProcessingDialog.dismiss();
                //压缩后小于1M的视频不进行显示
                File file = new File(lelConsts.TRANSCODE_FILE_PATH);
                long memory = file.length();
                long totalBlockCount = memory / 1024L / 1024L;
                // Output under 1 MB rounds down to 0 and is dropped, so no item appears for it.
                if (totalBlockCount == 0) {
                    return;
                }
                ShowAdapter(lelConsts.TRANSCODE_FILE_PATH, 0, 4);
            }

            @Override
            public void onFail() {
                mProcessingDialog.dismiss();
                Toast.makeText(context, getText(R.string.msg_error_compress_video), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(float percent) {
                // The percent is cut to a whole number for the dialog, so 42.7 shows as 42.
                mProcessingDialog.setProgress((int) percent);
            }
        });
    }

    private void ChoiceP() {
        //第一个参数：Activity
        /**
         * 最后一个参数：图片加载引擎
         */
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .filter(Type.image())
                .setCapture("IMAGE")
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                        if (paths.isEmpty()) {
                            return;
                        }
                        String fileAbPath = paths.get(0);
                        if (!TextUtils.isEmpty(fileAbPath)) {
                            LogUtil.e(context.getClass().getName(), "图片地址：" + fileAbPath);
                            // Type 2 marks an image item.
                            ShowAdapter(fileAbPath, 0, 2);
                        } else {
                            ToastUtils.showShort(context, getString(R.string.msg_error_img_url));
                        }
                    }
                });
    }

    /**
     * Builds one answer item of the given type (1 text, 2 image, 3 audio, 4 video) and gives it
     * the next sort number. Text is added and shown at once; every other type is uploaded first
     * and appears only after UploadMessage succeeds.
     */
    private void ShowAdapter(String str, int time, int type) {
        StuSubMessage bean = new StuSubMessage();
        bean.setType(type);
        // The sort number grows even when a later upload fails, so the sort values of shown items
        // can have gaps.
        position++;
        bean.setSort(position);
        LogUtil.e(context.getClass().getName().toString(), "下表至：" + position);
        if (type == 1) {
            bean.setContent(str);
        } else if (type == 2) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image bounds without loading its pixels; if the file cannot be
            // decoded, BitmapFactory leaves width and height at -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(str, options);
            int height = options.outHeight;
            int width = options.outWidth;
            LogUtil.e("Test", "Bitmap Height == " + options.outHeight + "\nBitmap Width == " + options.outWidth);
            bean.setWide(width);
            bean.setHigh(height);
        } else if (type == 3) {
            bean.setDuration(time);
            bean.setContent(str);
        } else {
            bean.setContent(str);
        }
        if (type == 1) {
            bean.setName("");
            stuBeans.add(bean);
            isDown = true;
            setStuAdapter(stuBeans, STU, workStatu);
        } else {
            try {
                // The name is the part after the last slash, so "/dcim/a.jpg" gives "a.jpg";
                // content and url both keep the local path until the upload returns.
                bean.setName(str.substring(str.lastIndexOf("/") + 1));
                bean.setContent(str);
                bean.setUrl(str);
                UploadMessage(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads one media file and, on success, stores the server paths on the item before adding it
     * to stuBeans and refreshing the list.
     */
    private void UploadMessage(StuSubMessage bean) {
        showLoading();
        request.upLoadFiles(bean.getItemType(), bean.getContent(), new lelCommonRequestCallback<String>() {
            @Override
            public void onRequsetResultUI() {
                dismissLoading();
            }

            @Override
            public void onSuccess(String response) throws JSONException {
                if (!TextUtils.isEmpty(response)) {
                    // The paths come from the "object" member of the response; a missing key
                    // throws JSONException, and then the item is not added.
                    org.json.JSONObject object = new org.json.JSONObject(response);
                    org.json.JSONObject result = object.getJSONObject("object");
                    String localIcon = result.getString("imgLocalPath");
                    String icon = result.getString("imgRealPath");
                    String localFilePath = result.getString("localPath");
                    String content = result.getString("realPath");
                    bean.setImgLocalPath(localIcon);
                    bean.setImgRealPath(icon);
                    bean.setLocalPath(localFilePath);
                    bean.setRealPath(content);
                    // Source id 2 is what the click handlers check to open an image or video from
                    // a local path.
                    bean.setSourceId(2);
                    stuBeans.add(bean);
                    isDown = true;
                    setStuAdapter(stuBeans, STU, workStatu);
                }
            }

            @Override
            public void onFailures(Exception error) {
                StringTUtils.requestBackLogShow(context, "请求超时");
            }

            @Override
            public void onError(String result) {
                StringTUtils.requestBackLogShow(context, getString(R.string.msg_error_upload_file));
            }
        });
    }

    /**
     * Everything here needs the lesson extra; without it the labels stay empty and request and
     * gson are never assigned.
     */
    private void initData() {
        InteractiveExer interactiveExer = (InteractiveExer) getIntent().getSerializableExtra("LessonWorkId");
        myLesson = interactiveExer;
        if (myLesson != null) {
            classGuid = myLesson.getClassGuid();
            workId = myLesson.getWorkId();
            tvWorkName.setText("" + myLesson.getWorkName());
            tvClassName.setText("" + myLesson.getClassName());
            // The end time is split at its first space: the text before it is the date, and the
            // five characters after it are the hours and minutes of an HH:mm:ss time.
            String date = myLesson.getEndTime().substring(0, myLesson.getEndTime().indexOf(" "));
            String time = myLesson.getEndTime().substring(myLesson.getEndTime().indexOf(" ") + 1, myLesson.getEndTime().indexOf(" ") + 6);
            tvDate.setText("" + date);
            tvTime.setText("" + time);
            workStatu = myLesson.getWorkStatus();
            //请求数据
            request = lelCommonRequest.getInstance();
            gson = new Gson();
            getSubjectionInfomation();
        }
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    private void getSubjectionInfomation() {
        // Either id being empty skips the load, leaving both lists empty.
        if (workId.equals("") || classGuid.equals("")) {
            return;
        }
        try {
            org.json.JSONObject object = StringTUtils.OuterParametersToken(this);
            org.json.JSONObject json = new org.json.JSONObject();
            json.put("workId", workId);
            json.put("classGuid", classGuid);
            object.put("data", json);
            showLoading();
            request.upLoadData(object.toString(), lelConsts.GETALLHOMEWORKOBJ, new lelCommonRequestCallback<JSONObject>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(JSONObject response) throws JSONException {
                    if (response != null) {
                        Gson gson = new Gson();
                        //主观题
                        String resultSubject = response.getJSONObject("result").getJSONObject("apiSubjectiveOut").toJSONString();
                        subjectQuestion = gson.fromJson(resultSubject, SubjectQuestion.class);
                        beans = subjectQuestion.getQuestionMessage();
                        isChange = true;
                        setAdapter(beans, TEA);
                        List<StuSubMessage> serverBeans = subjectQuestion.getStuSubMessage();
                        // Student items already on the server mean the work was submitted: the
                        // upload button and input bar are hidden and the evaluation badge is
                        // shown.
                        if (serverBeans != null && serverBeans.size() > 0) {
                            stuBeans = serverBeans;
                            setStuAdapter(stuBeans, STU, workStatu);
                            tvUploadHomeWork.setVisibility(View.GONE);
                            rlEval.setVisibility(View.VISIBLE);
                            ivEval.setImageResource(R.mipmap.eval);
                            llEditInput.setVisibility(View.GONE);
                            rvContent.setPadding(0, 0, 0, 20);

                        }
                    }
                }

                @Override
                public void onFailures(Exception error) {
                    ToastUtils.showShort(SubjectiveQuestionsActivity.this, "请求超时");
                }

                @Override
                public void onError(String result) {
                    StringTUtils.requestBackLogShow(SubjectiveQuestionsActivity.this, result);
                }
            }, "Common");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the teacher adapter once and afterwards only swaps its data; click listeners are
     * attached again on every call.
     */
    private void setAdapter(List<QuestionMessage> list, String questionType) {
        if (teaAdapter == null) {
            teaAdapter = new ReleaseHwAdapter(list, context, questionType);
            rvStemContent.setLayoutManager(new LinearLayoutManager(context));
            rvStemContent.setAdapter(teaAdapter);
        } else {
            teaAdapter.setNewData(list);
        }
        teaAdapter.setOnItemChildClickListener((adapter, view, position) -> {
        });
        teaAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads from the list passed to this call, which is also the list the adapter was
            // given.
            QuestionMessage bean = list.get(position);
            LogUtil.e("SubJectActivity", position + "");
            if (bean != null) {
                // Type 2 opens the image viewer, 3 plays the audio and 4 opens the video player;
                // teacher media is never treated as local.
                switch (bean.getType()) {
                    case 2:
                        ImgDetail imgDetail = new ImgDetail();
                        List<String> strings = new ArrayList<>(1);
                        strings.add(bean.getContent());
                        imgDetail.setPosition(0);
                        imgDetail.setLocation(false);
                        imgDetail.setImgList(strings);
                        Intent intent = new Intent(context, ImageDetiActivity.class);
                        intent.putExtra("ImageDetailZoom", imgDetail);
                        startActivity(intent);
                        break;
                    case 3:
                        playTeaAudioMedia(position, bean);
                        break;
                    case 4:
                        Intent it = new Intent(context, VideoPlayActivity.class);
                        it.putExtra("VideoPlayDetailBoolean", false);
                        it.putExtra("VideoPlayDetailPath", bean.getContent());
                        startActivity(it);
                        break;
                }
            }
        });
    }

    /**
     * Creates the student adapter once and afterwards only swaps its data. Every call also scrolls
     * the page to the bottom so the newest item is visible.
     */
    private void setStuAdapter(List<StuSubMessage> list, String name, int statu) {
        if (stuAdapter == null) {
            stuAdapter = new ReleaseStuHwAdapter(list, context, name, statu);
            rvSendContent.setLayoutManager(new LinearLayoutManager(context));
            rvSendContent.setAdapter(stuAdapter);
            isChange = false;
        } else {
            stuAdapter.setNewData(list);
        }
        rvContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so each refresh scrolls
                // only once, after the new rows have been laid out.
                rvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                rvContent.post(() -> rvContent.fullScroll(View.FOCUS_DOWN));
            }
        });

        isDown = false;
        stuAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            setStuAdapterListener(view, position);
        });
        stuAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Looks up the item in the stuBeans field rather than in the list passed in.
            StuSubMessage bean = stuBeans.get(position);
            if (bean != null) {
                switch (bean.getType()) {
                    case 2:
                        ImgDetail imgDetail = new ImgDetail();
                        List<String> strings = new ArrayList<>(1);
                        imgDetail.setPosition(0);
                        // Items uploaded from this device (source id 2) open as local images;
                        // items loaded from the server do not.
                        if (bean.getSourceId() == 2) {
                            strings.add(bean.getContent());
                            imgDetail.setLocation(true);
                        } else {
                            imgDetail.setLocation(false);
                            strings.add(bean.getContent());
                        }
                        imgDetail.setImgList(strings);
                        Intent intent = new Intent(context, ImageDetiActivity.class);
                        intent.putExtra("ImageDetailZoom", imgDetail);
                        startActivity(intent);
                        break;
                    case 3:
                        playStuAudioMedia(position, bean);
                        break;
                    case 4:
                        Intent it = new Intent(context, VideoPlayActivity.class);
                        it.putExtra("VideoPlayDetailBoolean", bean.getSourceId() == 2);
                        it.putExtra("VideoPlayDetailPath", bean.getContent());
                        startActivity(it);
                        break;
                }
            }
        });
    }


    /**
     * Plays a student audio item so that at most one item across both lists shows the playing
     * state: the teacher's marked item is cleared, then the previous student item, then this one
     * is marked.
     */
    private void playStuAudioMedia(int position, StuSubMessage bean) {
        if (this.teaAdapter != null && beans != null && daposition > -1) {
            beans.get(daposition).setPlayAudio(false);
            teaAdapter.setData(daposition, beans.get(daposition));
        }
        // If the service has not connected yet, nothing plays, but the item is still marked as
        // playing.
        if (AppCache.getPlayService() != null) {
            AppCache.getPlayService().stopPlayVoiceAnimation();
            AppCache.getPlayService().play(bean.getContent());
        }
        setStuPlayAnim();
        stuDaPosition = position;
        bean.setPlayAudio(true);
        stuAdapter.setData(position, bean);
    }

    /**
     * Teacher-side twin of playStuAudioMedia: clears the student's marked item and the previous
     * teacher item, then marks this one.
     */
    private void playTeaAudioMedia(int position, QuestionMessage bean) {
        if (this.stuAdapter != null && stuBeans != null && stuDaPosition > -1) {
            stuBeans.get(stuDaPosition).setPlayAudio(false);
            stuAdapter.setData(stuDaPosition, stuBeans.get(stuDaPosition));
        }
        if (AppCache.getPlayService() != null) {
            AppCache.getPlayService().stopPlayVoiceAnimation();
            AppCache.getPlayService().play(bean.getContent());
        }
        setTeaPlayAnim();
        daposition = position;
        bean.setPlayAudio(true);
        teaAdapter.setData(position, bean);
    }

    /**
     * The bounds check keeps a stale index from failing after deletions or after stuBeans was
     * replaced.
     */
    private void setStuPlayAnim() {
        if (stuDaPosition > -1 && stuDaPosition < stuBeans.size()) {
            if (stuDaPosition < stuBeans.size()) {
                StuSubMessage bean = stuBeans.get(stuDaPosition);
                bean.setPlayAudio(false);
                stuAdapter.setData(stuDaPosition, bean);
            }
        }
    }

    private void setTeaPlayAnim() {
        if (daposition > -1 && daposition < beans.size()) {
            if (daposition < beans.size()) {
                QuestionMessage bean = beans.get(daposition);
                bean.setPlayAudio(false);
                teaAdapter.setData(daposition, bean);
            }
        }
    }

    /**
     * Handles the delete buttons inside student rows; deleting audio first stops any playing
     * voice.
     */
    private void setStuAdapterListener(View view, int position) {
        switch (view.getId()) {
            case R.id.ivDeleteAudio:
                if (PlayService.isPlaying) {
                    AppCache.getPlayService().stopPlayVoiceAnimation2();
                }
                stuAdapter.remove(position);
                // Keeps the playing index on the same item after an earlier row is removed, so
                // with item 3 playing, deleting row 1 moves the index to 2.
                if (stuDaPosition > 0 && position <= stuDaPosition) {
                    stuDaPosition--;
                }
                break;
            case R.id.ivDeleteVideoImge:
            case R.id.ivDeleteContent:
                stuAdapter.remove(position);
                if (stuDaPosition > 0 && position <= stuDaPosition) {
                    stuDaPosition--;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down in the reverse of setup: unbind the service, unregister the receiver, cancel
        // a running compression and release the retriever.
        super.onDestroy();
        //取消服务绑定
        if (playServiceConnection != null) {
            unbindService(playServiceConnection);
        }
        //注销播放广播
        if (localBroadcastManager != null && receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        //停止转码后台进程
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
        if (mmr != null) {
            try {
                // Errors from releasing the retriever are ignored because the activity is already
                // closing.
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        // Any text, even only spaces, swaps the media button for the send button; clearing the
        // text swaps them back.
        @Override
        public void afterTextChanged(Editable s) {
            String sContent = etReleaseText.getText().toString();
            if (sContent.length() != 0) {
                ivReleaseMedia.setVisibility(View.GONE);
                tvReleaseSendText.setVisibility(View.VISIBLE);
            } else {
                ivReleaseMedia.setVisibility(View.VISIBLE);
                tvReleaseSendText.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Receives the play broadcast and clears the playing flag on both marked items so their rows
     * redraw as stopped.
     */
    private class LocalAddReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (stuDaPosition > -1 && stuDaPosition < stuBeans.size()) {
                StuSubMessage bean = stuBeans.get(stuDaPosition);
                bean.setPlayAudio(false);
                stuAdapter.setData(stuDaPosition, bean);
            }
            if (daposition > -1 && daposition < beans.size()) {
                QuestionMessage bean = beans.get(daposition);
                bean.setPlayAudio(false);
                teaAdapter.setData(daposition, bean);
            }

        }
    }

    /**
     * Stores the bound service in AppCache on connect, which is where the play and record handlers
     * look for it; a disconnect leaves AppCache as it is.
     */
    private class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PlayService playService = ((PlayService.PlayBinder) service).getService();
            AppCache.setPlayService(playService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
