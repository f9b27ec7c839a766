/*
 * Shows a series of word cards one at a time, plays each word's audio, and scores the learner's
 * spoken attempt. onCreate builds the popups and listeners and asks for storage and microphone
 * permissions. Every onResume then reloads the card list for the ContentId extra from the server
 * and reopens the tree sound asset. Previous and next move a wrapping position through
 * wordOutLists and redraw through initView, which also starts the word's audio. Holding the record
 * button turns off the header and control bar, records through OralHelper and, on the final
 * result, shows a score popup with a tree animation and sound; closing that popup or an evaluation
 * error turns the bars back on.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.book.BookCard;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.OralHelper;
import com.belvitia.lelstudent.utils.StatsConfig;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.ViewChild;
import com.belvitia.lelstudent.utils.lelConsts;
import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BookWordCardActivity extends BaseActivity {

    /**
     * Request code for the app-settings screen; onActivityResult matches it to ask for the
     * permissions again.
     */
    private static final int SETTING_CODE = 1;
    @BindView(R.id.backPage)
    ImageView backPage;

    @BindView(R.id.ivSort)
    ImageView ivSort;
    @BindView(R.id.ivBookBg)
    ImageView ivBookBg;
    @BindView(R.id.ivContent)
    ImageView ivContent;
    @BindView(R.id.tvEngContent)
    TextView tvEngContent;
    @BindView(R.id.tvChContent)
    TextView tvChContent;

    @BindView(com.melvivik.lelstudent.R.id.ivPrevious)
    ImageView ivPrevious;
    @BindView(com.melvivik.lelstudent.R.id.ivNext)
    ImageView ivNext;
    @BindView(com.melvivik.lelstudent.R.id.ivPlayContent)
    ImageView ivPlayContent;
    @BindView(com.melvivik.lelstudent.R.id.ivRecord)
    ImageView ivRecord;

    Animation animation;
    /**
     * Descriptor of the bundled tree sound; initData reopens it on each resume, openAssetMusics
     * plays from it and onDestroy closes it.
     */
    private AssetFileDescriptor fd;
    private int contentId;
    /**
     * Cards of the current series; initData starts it empty on each resume, so the previous and
     * next buttons do nothing until a response fills it.
     */
    private List<BookCard> wordOutLists;

    private String wordChnName;
    private String wordEngName;
    private String wordVoiceUrl = "";
    /**
     * Index of the shown card in wordOutLists; initData does not reset it, so a resumed screen
     * reopens at the same index.
     */
    private int position = 0;
    private String evaText;
    private PopupWindow mRecordPop;
    private PopupWindow mFractionPop;
    private lelCommonRequest commonRequest;
    private ImageView mImageView;
    private MediaPlayer mediaPlayer;
    private OralHelper oral;
    private TAIOralEvaluationParam paramZL;
    private JSONObject objectContent = new JSONObject();
    private String imgUrl;
    private SharedPreferences sharedPreferences;
    /**
     * Latest evaluation score truncated to int; 60 or more picks the big tree, and both tree
     * animations print it.
     */
    private int total_score = 0;
    private LottieAnimationView mBigTree;
    private LottieAnimationView mSmallTree;
    private View mfl_bigTree;
    private View mfl_smallTree;
    private TextView mTextSmallScore;
    private TextView mTextScore;
    private Context context;
    private long useTime;
    private String language;
    private String pathVoice;
    private String templeIdLoc;
    private String result_level;
    private String category;
    private String mLastResult;
    private String templateNameStr;
    @BindView(R.id.head)
    RelativeLayout head;
    @BindView(R.id.control)
    LinearLayout control;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    private Toast mToast;
    @BindView(R.id.ivFingerMask)
    ImageView ivFingerMask;

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_card);
        ButterKnife.bind(this);
        context=this;
        // Opened here so onResume can read the cached BookMarkTempleId value from it.
        sharedPreferences = getSharedPreferences("BookMark", MODE_PRIVATE);
        // Created before setListener because that method registers the error listener on this
        // player.
        mediaPlayer = new MediaPlayer();
        initPop();
        setListener();
        // Asks for storage and microphone access on every creation; a refusal leads to the
        // settings dialog.
        getMustPermission();
    }


    private void getMustPermission() {
        PermissionUtil.getInstance().request(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO}, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted(String... permissions) {
                StringBuilder builder = new StringBuilder();
                for (String ps : permissions) {
                    String per = ps.substring(ps.lastIndexOf(".") + 1);
                    builder.append(per + " ");
                }
            }

            @Override
            public void onPermissionDenied(String... permissions) {
                StringBuilder builder = new StringBuilder();
                for (String ps : permissions) {
                    String per = ps.substring(ps.lastIndexOf(".") + 1);
                    builder.append(per + " ");
                }
                // A denial and a case where a rationale should be shown both open the same dialog;
                // a grant needs no further step.
                showTipsDialog();
            }

            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onRationalShow(String... permissions) {
                StringBuilder builder = new StringBuilder();
                for (String ps : permissions) {
                    String per = ps.substring(ps.lastIndexOf(".") + 1);
                    builder.append(per + " ");
                }
                showTipsDialog();
            }
        });
    }

    /**
     * 友好提示
     */
    private void showTipsDialog() {
        // Not cancelable, so the user must choose: cancel finishes the activity, OK opens this
        // app's settings page.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.main_dialog_title))
                .setCancelable(false)
                .setMessage(getString(R.string.main_dialog_msg))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> finish())
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    dialog.cancel();
                    startAppSettings();
                })
                .show();
    }

    /**
     * 跳转到应用设置界面
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the details screen at this app rather than at the settings list.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SETTING_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from settings re-runs the request, so the dialog appears again while access
        // is still refused.
        if (requestCode == SETTING_CODE) {
            getMustPermission();
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        templeIdLoc = (String) StringTUtils.getCachePrf("BookMarkTempleId", sharedPreferences);
        // Runs on every resume, including the first, so the list is downloaded again each time the
        // screen returns from the sort screen or from settings.
        initData();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Reset stops playback and returns the player to Idle; release waits for onDestroy so the
        // same player can be used again after a restart.
        if (mediaPlayer != null)
            mediaPlayer.reset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (fd != null) {
            try {
                fd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化录音和评分弹窗
     */
    private void initPop() {
        View popupView = View.inflate(this, R.layout.layout_microphone, null);
        // Clipping is off so the microphone popup may extend past the window edges.
        mRecordPop = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRecordPop.setClippingEnabled(false);

        mImageView = popupView.findViewById(R.id.iv_recording_icon);
        View viewPop = View.inflate(this, R.layout.layout_fraction, null);
        mFractionPop = new PopupWindow(viewPop, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mFractionPop.setClippingEnabled(false);
        // Clearing the texts means the next result starts blank until its animation reaches the
        // frames that write the score.
        mFractionPop.setOnDismissListener(() -> {
            mTextScore.setText("");
            mTextSmallScore.setText("");
        });
        mfl_bigTree = viewPop.findViewById(R.id.fl_bigTree);
        mfl_smallTree = viewPop.findViewById(R.id.fl_smallTree);
        mfl_bigTree.setVisibility(View.GONE);
        mfl_smallTree.setVisibility(View.GONE);
        mBigTree = viewPop.findViewById(R.id.lottie_bigTree_loading);
        mBigTree.addAnimatorUpdateListener(animation -> {
            // The score is written on every frame whose progress lies between 0.23 and 0.3; at
            // 0.25 with total_score 85 it shows 85 followed by the time_minute string.
            if (animation.getAnimatedFraction() > 0.23f && animation.getAnimatedFraction() < 0.3f) {
                mTextScore.setText(total_score + getString(R.string.time_minute));
            }
        });
        mSmallTree = viewPop.findViewById(R.id.lottie_smallTree_loading);
        mSmallTree.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() > 0.23f && animation.getAnimatedFraction() < 0.3f) {
                mTextSmallScore.setText(total_score + getString(R.string.time_minute));
            }
        });
        // These lookups run after the update listeners are added; the listeners read the fields
        // only while frames play, by which time they are set.
        mTextScore = viewPop.findViewById(R.id.textScore);
        mTextSmallScore = viewPop.findViewById(R.id.textSmallScore);
        View bt_close = viewPop.findViewById(R.id.bt_close);
        // Closing the score popup is what turns the header and control bar back on after a
        // successful evaluation.
        bt_close.setOnClickListener(view -> {
            ViewChild.setClicked(head, true);
            ViewChild.setClicked(control, true);
            if (mFractionPop.isShowing()) {
                mFractionPop.dismiss();
            }
        });
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // The finger mask is shown again on each previous or next tap and is hidden by tapping it.
        ivFingerMask.setOnClickListener((v)-> {
            ivFingerMask.setVisibility(View.INVISIBLE);
        });
        backPage.setOnClickListener((v)-> {
            this.finish();
        });
        ivSort.setOnClickListener((v)->{
            // Passes the same series id on to the sort screen.
            Intent it = new Intent(this, BookWordSortActivity.class);
            it.putExtra("ContentId", contentId);
            startActivity(it);
        });
        ivPlayContent.setOnClickListener((v)->{
          playContent();
        });
        ivPrevious.setOnClickListener((v)->{
            // The list is empty before the response arrives or when the series has no words, so
            // both buttons return early then.
            if (wordOutLists.isEmpty()) {
                return;
            }
            ivFingerMask.setVisibility(View.VISIBLE);
            // Wraps around: with 5 cards, previous at index 0 goes to index 4.
            if (position > 0) {
                --position;
            } else {
                position = wordOutLists.size()-1;
            }
            initView(position);
        });
        ivNext.setOnClickListener((v)->{
            if (wordOutLists.isEmpty()) {
                return;
            }
            ivFingerMask.setVisibility(View.VISIBLE);
            // With 5 cards, next at index 4 wraps to index 0.
            if (position < wordOutLists.size()-1) {
                ++position;
            } else {
                position = 0;
            }
            initView(position);
        });
        ivRecord.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                // Turns the header and control bar off for the whole record-and-score cycle; word
                // audio still playing is stopped so it is not recorded.
                case MotionEvent.ACTION_DOWN:// 手指压下，即：开始触摸存在，手指在视图上按下
                    //开始录音
                    ViewChild.setClicked(head, false);
                    ViewChild.setClicked(control, false);
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.reset();
                    }
                    evaluating();
                    break;

                // Releasing, or a cancelled gesture, stops recording only if it is running, which
                // hands the audio to evaluation, and hides the microphone popup.
                case MotionEvent.ACTION_UP: // 手指松开，即：触摸停止，手指离开视图时发生
                case MotionEvent.ACTION_CANCEL:// 操作取消
                    if (oral != null && oral.isRecording())
                        oral.stopRecordAndEvaluation();
                    if (mRecordPop.isShowing()) {
                        mRecordPop.dismiss();
                    }
                    break;
            }
            // Consuming the event is needed so the later ACTION_UP is delivered to this listener.
            return true;
        });
        // Resetting returns the player to Idle after an error so the next playContent can set a
        // new source; returning false lets MediaPlayer go on to call its completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            return false;
        });
    }

    /**
     * Reset comes first because setDataSource is only accepted in the Idle state. prepareAsync()
     * loads in the background, so start() runs only once the audio at wordVoiceUrl is ready.
     */
    private void playContent() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        //设置要读取的多媒体文件
        try {
            mediaPlayer.setDataSource(wordVoiceUrl);
            mediaPlayer.setOnPreparedListener(mp -> mp.start());//播放音乐
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView(int position) {
        // templateNameStr and wordChnName both take getWordChnName of the same card.
        templateNameStr =wordOutLists.get(position).getWordChnName();
        imgUrl = wordOutLists.get(position).getWordImageUrl();
        wordChnName = wordOutLists.get(position).getWordChnName();
        wordEngName = wordOutLists.get(position).getWordEngName();
        wordVoiceUrl = wordOutLists.get(position).getWordAudioUrl();
        tvEngContent.setText(wordEngName);
        tvChContent.setText(wordChnName);
        // The URL is trimmed before loading; the placeholder shows while the bitmap loads.
        Glide.with(this).load(imgUrl.trim()).asBitmap().placeholder(R.mipmap.default_error).dontAnimate().fitCenter().into(ivContent);
        //初始化声音，播放
        playContent();
    }

    /**
     * 语音评测
     */
    private void evaluating() {
        //统计点击
        Map<String, String> map = new HashMap<>();
        map.put("voiceEvaluating", "单词卡语音评测");
        // The press is counted as an analytics event before any check, so presses on an empty card
        // are counted too.
        StatsConfig.onCountEvent(context, "mryl_card_yypc_01" , map);
        // With no English text there is nothing to score, so the bars turned off on ACTION_DOWN
        // are turned back on here.
        if (TextUtils.isEmpty(tvEngContent.getText().toString())) {
            ViewChild.setClicked(head, true);
            ViewChild.setClicked(control, true);
            return;
        }
        // The [word] prefix is part of the text handed to OralHelper.setParamsZL.
        evaText = "[word]" + tvEngContent.getText().toString();
        // One OralHelper is created on first use and kept for later presses.
        if (oral == null) {
            oral = new OralHelper(mContext);
        }
        setParamsZL();
    }

    /**
     * 评测的文本参数
     */
    private void setParamsZL() {
        paramZL = oral.setParamsZL(evaText, 1000, false);
        beginSpeech();
        oral.startRecordAndEvaluation(paramZL);
        //评测回调
        oral.setListener(new TAIOralEvaluationListener() {

            @Override
            public void onEvaluationData(final TAIOralEvaluationData taiOralEvaluationData, final TAIOralEvaluationRet taiOralEvaluationRet) {

            }

            @Override
            public void onEvaluationError(final TAIOralEvaluationData taiOralEvaluationData, final TAIError taiError) {
                // Only a nonzero error code turns the bars back on; no score popup is shown for an
                // error.
                if (taiError.code != 0) {
                    ViewChild.setClicked(head, true);
                    ViewChild.setClicked(control, true);
                }
            }

            @Override
            public void onFinalEvaluationData(final TAIOralEvaluationData taiOralEvaluationData, final TAIOralEvaluationRet taiOralEvaluationRet) {
                // The popups and views are touched only on the UI thread, hence runOnUiThread.
                runOnUiThread(() -> {
                    // Only the final chunk with a non-null result is scored; the cast truncates,
                    // so 59.9 becomes 59 and shows the small tree.
                    if (taiOralEvaluationData.bEnd) {
                        if (taiOralEvaluationRet != null) {
                            Gson gson = new Gson();
                            String result = gson.toJson(taiOralEvaluationRet);
                            //云平台评测
                            total_score = (int) taiOralEvaluationRet.suggestedScore;
                            evaluatorResult();
                        }
                    }
                });

            }

            @Override
            public void onEndOfSpeech(final boolean auto) {

            }

            @Override
            public void onVolumeChanged(final int volumeLevel) {
                runOnUiThread(() -> {
                    if (mImageView != null) {
                        // Maps the volume to a drawable level with integer math: 60 gives 60*7/120
                        // = 3, and 120 gives 7.
                        mImageView.getDrawable().setLevel(volumeLevel * 7 / 120);
                    }
                });
            }

        });
    }

    private void evaluatorResult() {
        // Shows the score popup, plays the tree sound, then starts one of the two tree animations,
        // whose update listeners write the score.
        mFractionPop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        openAssetMusics();
        // 60 is the boundary: 60 shows the big tree and 59 the small one; the other tree is hidden
        // so only one is visible.
        if (total_score >= 60) {
            mfl_bigTree.setVisibility(View.VISIBLE);
            mfl_smallTree.setVisibility(View.GONE);
            mBigTree.playAnimation();
        } else {
            mfl_smallTree.setVisibility(View.VISIBLE);
            mfl_bigTree.setVisibility(View.GONE);
            mSmallTree.playAnimation();
        }
    }

    /**
     * Plays the asset synchronously: prepare blocks until ready, and the offset and length pick
     * out the sound inside the app package. fd is opened in initData, which runs on resume before
     * any press.
     */
    private void openAssetMusics() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        //设置要读取的多媒体文件
        try {
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();//播放音乐
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void beginSpeech() {
        mRecordPop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A fresh empty list on each resume; getWordOutList refills it in place when the response
        // arrives.
        wordOutLists = new ArrayList<>();
        commonRequest = lelCommonRequest.getInstance();
        // -1 when the extra is missing; this value is sent as wordSeriesId.
        contentId = getIntent().getIntExtra("ContentId", -1);
        getWordOutList();
        try {
            // Closing the previous descriptor first keeps one descriptor open per activity instead
            // of one per resume.
            if (fd != null) {
                fd.close();
            }
            fd = getAssets().openFd("fraction/tree.wav");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the body from StringTUtils.OuterParametersTokenData with the series id under data, so
     * ContentId 12 gives data {wordSeriesId: 12}, and posts it to GET_TEMPLATE_BOOKCARD. The body
     * is built with org.json and the reply is read with fastjson.
     */
    private void getWordOutList() {
        JSONObject objectTT = new JSONObject();
        try {
            objectTT.put("wordSeriesId", contentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            objectContent = StringTUtils.OuterParametersTokenData(context);
            objectContent.put("data", objectTT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading view is dismissed again in onRequsetResultUI.
        showLoading();
        commonRequest.upLoadData(objectContent.toString(), lelConsts.GET_TEMPLATE_BOOKCARD, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {

            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject content) throws JSONException {
                if (content != null) {
                    Gson gson = new Gson();
                    // Reads result.wordList and maps each entry to a BookCard.
                    com.alibaba.fastjson.JSONObject object = content.getJSONObject("result");
                    JSONArray array = (JSONArray) object.get("wordList");
                    String s=array.toJSONString();
                    List<BookCard> wordOutList = JSONArray.parseArray(array.toJSONString(),BookCard.class);
                    // A null parse result shows the data-setting toast; an empty list is kept and
                    // nothing is drawn.
                    if (wordOutList != null) {
                        wordOutLists.clear();
                        wordOutLists.addAll(wordOutList);
                        // Draws the card at the kept position, which also starts its audio.
                        if (!wordOutLists.isEmpty()) initView(position);
                    } else {
                        ToastUtils.showShort(context, getString(R.string.msg_data_setting));
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Errors reported by the server go to StringTUtils.requestBackLogShow; connection
                // failures below show the timeout toast.
                StringTUtils.requestBackLogShow(context, errorMsg);
            }

            @Override
            public void onFailures(Exception e) {
                ToastUtils.showShort(context, getString(R.string.msg_connection_timeout));
            }

            @Override
            public void onRequsetResultUI() {
                dismissLoading();
            }
        },"Common");
    }
}
