/*
 * Runs a page-by-page point-reading screen for an unpacked book unit. It reads the unit folder's
 * TT1Click.json into pages of voices, draws each page's background scaled to fit the view, and
 * turns each voice's rect into a tap hotspot. A tap on a hotspot plays that voice's audio through
 * the VideoView, opens a teaching video, or jumps into a module fetched from the server; player
 * state changes then drive the lyric display (mHandler) and the progress ring (nHandler). The
 * toolbar adds pen, eraser, magnifier, zoom, spotlight, drag mask, screenshot, speed and repeat
 * tools, and closeWhiteEraser switches them all off before a new one starts. Hotspot geometry
 * exists only after the first layout pass supplies ivW and ivH, and the learning time is uploaded
 * when the screen is destroyed.
 */
package com.belvitia.lelstudent.activity.book;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.dueeeke.videoplayer.player.VideoView;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.onlinelesson.ReadWordActivity;
import com.belvitia.lelstudent.activity.onlinelesson.TeachVideosActivity;
import com.belvitia.lelstudent.entity.ReadDetailData;
import com.belvitia.lelstudent.entity.book.DataInfo;
import com.belvitia.lelstudent.entity.book.DataInfoBitmap;
import com.belvitia.lelstudent.entity.book.ReViewInfo;
import com.belvitia.lelstudent.entity.book.RectEntity;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.VideoInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.SharedPrefStuUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.UploadLearn;
import com.belvitia.lelstudent.utils.ViewChild;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.media.LrcHandle;
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity;
import com.belvitia.lelstudent.utils.onlinelesson.ReportReadInfo;
import com.belvitia.lelstudent.view.LrcView;
import com.belvitia.lelstudent.view.MagnifierView;
import com.belvitia.lelstudent.view.UnitPageFragment;
import com.belvitia.lelstudent.view.mprogress.RoundPro;
import com.belvitia.lelstudent.view.paintduck.MyDrawing;
import com.belvitia.lelstudent.view.photoview.PhotoView;
import com.belvitia.lelstudent.view.readclick.DragScaleView;
import com.belvitia.lelstudent.view.readclick.GuideView;
import com.belvitia.lelstudent.view.readclick.SpotLightView;
import com.melvivik.lelstudent.R;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadDeilFunActivity extends BaseActivity implements View.OnClickListener, UnitPageFragment.CallBackValue {

    /**
     * Message codes for mHandler: PAGE_CHANGE loads the next lyric line, UPDATE_LYRC moves the
     * highlight one step inside the current line.
     */
    private static final int PAGE_CHANGE = 6;
    private static final int UPDATE_LYRC = 5;

    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.iv_unit_preview)
    ImageView ivUnitPreview;
    @BindView(R.id.page_fragment)
    FrameLayout pageFragment;
    @BindView(R.id.iv_unit_next)
    ImageView ivUnitNext;
    @BindView(R.id.iv_unit_back)
    ImageView ivUnitBack;
    @BindView(R.id.iv_unit_recordfile)
    ImageView ivUnitRecordfile;
    @BindView(R.id.iv_unit_white)
    ImageView ivUnitWhite;
    @BindView(R.id.iv_unit_delete)
    ImageView ivUnitDelete;
    @BindView(R.id.iv_unit_eraser)
    ImageView ivUnitEraser;
    @BindView(R.id.iv_scale)
    ImageView ivScale;
    @BindView(R.id.iv_magnifier)
    ImageView ivMagnifier;

    @BindView(R.id.lrcView)
    LrcView lrcView;

    @BindView(R.id.vvV)
    VideoView vvV;
    /**
     * Lyric lines and their durations from LrcHandle are paired by index; the durations are used
     * directly as millisecond delays, and lyrcTime holds the duration of the line being shown.
     */
    private String evaText;
    private List<String> mWords;
    private Integer lyrcTime;
    private List<Integer> mTimeList;

    private RelativeLayout llrectView;
    private RelativeLayout aniView;
    private LottieAnimationView lottieAnimationView;

    @BindView(R.id.handwrite)
    MyDrawing handwrite;
    @BindView(R.id.rlSkipVer)
    RelativeLayout rlSkipVer;
    @BindView(R.id.ivPlay)
    RelativeLayout ivPlay;
    @BindView(R.id.ivTypeText)
    RelativeLayout ivTypeText;
    @BindView(R.id.install)
    RelativeLayout install;
    @BindView(R.id.topInstall)
    LinearLayout topInstall;
    @BindView(R.id.ivSpeef)
    RelativeLayout ivSpeef;
    @BindView(R.id.rlMiddle)
    RelativeLayout rlMiddle;
    @BindView(R.id.llLeft)
    LinearLayout llLeft;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvReRead)
    TextView tvReRead;
    @BindView(R.id.llRight)
    RelativeLayout llRight;
    @BindView(R.id.repeatBtn)
    ImageView repeatBtn;
    @BindView(R.id.ivGuide)
    RelativeLayout ivGuide;
    @BindView(R.id.showLead)
    ImageView showLead;

    @BindView(R.id.downProgressBar)
    ProgressBar downProgressBar;
    @BindView(R.id.rlProgressAll)
    RelativeLayout rlProgressAll;
    @BindView(R.id.tvProgress)
    TextView tvProgress;

    @BindView(R.id.iv_click_light)
    RelativeLayout ivClickLight;
    @BindView(R.id.ivMaskView)
    ImageView ivMaskView;
    @BindView(R.id.ivPlayContent)
    ImageView ivPlayContent;
    @BindView(R.id.ivSpotLight)
    ImageView ivSpotLight;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.rlAllContent)
    RelativeLayout rlAllContent;
    @BindView(R.id.rl_clickpage)
    RelativeLayout rlClickpage;
    @BindView(R.id.rlSpeedBg)
    RelativeLayout rlSpeedBg;
    @BindView(R.id.speedSeekbar)
    SeekBar speedSeekbar;
    @BindView(R.id.topSpeedSetting)
    RelativeLayout topSpeedSetting;
    @BindView(R.id.tv_lyric)
    RelativeLayout tvLyric;
    @BindView(R.id.tvSpeedFive)
    TextView tvSpeedFive;
    @BindView(R.id.tvSpeedFour)
    TextView tvSpeedFour;
    @BindView(R.id.tvSpeedOne)
    TextView tvSpeedOne;
    @BindView(R.id.tvSpeedThree)
    TextView tvSpeedThree;
    @BindView(R.id.tvSpeedTwo)
    TextView tvSpeedTwo;

    /**
     * zipFilePath is the unit folder; zipPath and filePath both hold the content subfolder chosen
     * in initData, against which images, audio, lyrics and animations are resolved.
     */
    private String zipFileName;
    private String zipFilePath;
    private String filePath;
    private String zipPath;
    private Typeface typeface;
    private List<DataInfo> dataInfoS;
    private DataInfo dataInfo;
    private String photoPath;
    /**
     * Collects the JSON file text in getJson; lines are appended without separators.
     */
    private StringBuffer sb = new StringBuffer();
    private String TAG = "ReadDetailActivity---";
    @BindView(R.id.ivImageRead)
    ImageView ivImageRead;
    private ImageView fllowPlyBtn;
    private ImageView ivPlayRecord;
    private AssetFileDescriptor fd;
    private MediaPlayer mediaPlayerAsset;
    /**
     * Last playback percentage computed by nHandler, with one added.
     */
    private int progre;

    /**
     * Measured size of ivImageRead, known only after its first layout pass.
     */
    private int ivH;
    private int ivW;
    private int px;
    private int py;

    /**
     * 1-based index of the shown page in dataInfoS.
     */
    private int pageNum = 1;
    /**
     * Pixel size of the decoded page bitmap, the base of every scale ratio.
     */
    private int imgW;
    private int imgH;
    /**
     * Guide targets indexed by funIndex; tipStrs holds the texts for the steps that use plain
     * text.
     */
    private View[] views;
    private String[] tipStrs;


    private boolean isCanWrite = false;
    private boolean isCanClear = false;
    private boolean isOperate = false;

    /**
     * Index of the lyric line the next PAGE_CHANGE will show.
     */
    private int lyrcLine = 0;
    /**
     * Highlight position inside the current line, counted from 0 up to endIndex.
     */
    private int currentIndex = 0;
    /**
     * Integer.MIN_VALUE means no video hotspot was hit; a real voice position is never negative,
     * so the check in displayXY only matches right after a type 6 hit.
     */
    private int videoPosition = Integer.MIN_VALUE;
    private boolean isMag = false;
    private boolean isScale = false;
    private boolean isMaskView;
    private boolean isSpotLight;
    private boolean isRepeat;

    /**
     * One scaled rect per voice of the current page, in voice order, so an index here is also an
     * index into dataInfo.getVoices() and into lottieAnimationViews.
     */
    private List<RectEntity> rectEntities;
    /**
     * Voice index of the hotspot last hit by inArea.
     */
    private int position;
    /**
     * Horizontal offset of the scaled image inside ivImageRead, half of the unused width.
     */
    private int indexW;
    /**
     * Index given to play; -1 marks audio started from a hotspot tap, and completionDoo and
     * prePareDoo branch on it.
     */
    private int mIndex;

    private SharedPreferences.Editor editor;
    private String freshUser = "isFreshUser";
    /**
     * True until the guide has been finished once; while true, taps on the page do not reach
     * displayXY.
     */
    private boolean isFresh = false;
    private View childView;
    /**
     * Current guide step, from 0 to views.length - 1.
     */
    private int funIndex = 0;
    /**
     * True while the top menu is meant to stay hidden.
     */
    private boolean isHide = true;
    /**
     * True while the hotspot hint animations are on screen.
     */
    private boolean islight = false;
    /**
     * Lets delayAni post the hint animation only once.
     */
    private boolean isStar = true;
    private boolean isPlaying = true;
    private ImageView ivPlayOrPause;
    private RelativeLayout imgEquRl;

    /**
     * Message codes for nHandler's progress polling loops.
     */
    private int PROGRESS_CIRCLE = 1;
    private int FLLOW_PROGRESS_CIRCLE = 2;
    private int RECORD_PROGRESS_CIRCLE = 3;

    @BindView(R.id.exoProgress)
    RoundPro exoProgress;
    private boolean isFllow = false;
    private SharedPreferences preferences;


    private String voicePath;

    private RectEntity rectEntity;
    /**
     * Last value reported through SendMessageValue.
     */
    private int tag;

    private String audioPath;
    private SpotLightView spotLightView;

    private DragScaleView dragScaleView;

    /**
     * Size of the page image after fit-inside scaling; imgEquRl is given exactly this size.
     */
    private int imgWR;
    private int imgHR;
    private MagnifierView magv;
    private String recoedLocalPath;
    private List<ReViewInfo> reViewList;
    private ReViewInfo reViewInfo;
    private lelCommonRequest request;
    private UploadLearn uploadLearn;
    private String learnStar;
    private String learnEnd;
    private GuideView guideView;

    private List<RelativeLayout> llrectViews;
    private List<LottieAnimationView> lottieAnimationViews;
    private LottieAnimationView lottieAnimationViewClick;
    private int CON_PROGRESS_CIRCLE = 4;

    private String lyrPath;
    /**
     * Keeps ivGuide from starting the guide again while a guide started from it is still showing.
     */
    private boolean isClickHelp;

    private LayoutInflater inflater;
    private String animationPath;
    private Context context;
    /**
     * Set when audio comes from a hotspot tap and cleared when the follow-reading list is built;
     * prePareDoo only shows the pause icon, lyrics and progress while it is set.
     */
    private boolean isCircle;

    private ReadDetailData detailData;

    /**
     * Only used to post and cancel the delayed hint animation runnable.
     */
    Handler handler = new Handler() {
        public void handlerMessage(Message msg) {
        }
    };


    /**
     * Starts the hint animation only if no tool is active, nothing is playing, the guide is not
     * showing, taps are allowed and the animation is not already on.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isCanWrite && !isCanClear && !isMaskView && !isScale && !isSpotLight && !vvV.isPlaying()&&isRelease&&isClick&&!islight)
                showLightAni();
        }
    };


    /**
     * True from prepare until completion or reset; the play/pause button ignores taps otherwise.
     */
    private boolean isContentIng = false;
    private boolean isClick = true;


    /**
     * Runs the lyric loop on the main thread: PAGE_CHANGE loads line lyrcLine, schedules the next
     * PAGE_CHANGE after that line's duration and starts UPDATE_LYRC, which steps the highlight
     * until the line ends and then stops itself.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {

            if (msg.what == UPDATE_LYRC) {

                if (msg.what == UPDATE_LYRC) {
                    //歌词
                    lrcView.setText(lyrcText + "");

                    lrcView.setVisibility(View.VISIBLE);
                    LogUtil.e("Current", currentIndex + "---EndIndex:" + endIndex);
                    lrcView.updateSpanPosition(startIndex, endIndex, currentIndex);

                    // Each step waits an equal share of the line, so a 5-character line lasting
                    // 2000 ms steps every 400 ms.
                    mHandler.sendEmptyMessageDelayed(UPDATE_LYRC, lyrcTime / endIndex);
                    if (currentIndex < endIndex) {
                        if (isFromPause) {
                            isFromPause = false;  // 恢复 currentIndex 后，重置
                        }
                        currentIndex++;
                    } else {
                        // Line finished: show it fully highlighted, stop stepping, and clear the
                        // text half a second later.
                        currentIndex = 0;
                        lrcView.updateSpanPosition(startIndex, endIndex, endIndex);
                        mHandler.removeMessages(UPDATE_LYRC);
                        new Handler().postDelayed(() -> lrcView.setText(""), 500);
                    }
                }
            } else if (msg.what == PAGE_CHANGE) {

                if (lyrcLine < mTimeList.size()) {
                    lyrcText = mWords.get(lyrcLine).trim();
                    lyrcTime = mTimeList.get(lyrcLine);

                    LogUtil.e("PAGE_CHANGE", lyrcLine + "");

                    // For an empty line endIndex equals the duration, so each UPDATE_LYRC step
                    // waits lyrcTime / lyrcTime = 1 ms.
                    if (TextUtils.isEmpty(lyrcText)) {
                        //无歌词时 endIndex 取该行时长
                        endIndex = lyrcTime;
                    } else {
                        endIndex = lyrcText.length();
                    }

                    // Resuming mid-line keeps currentIndex and waits only for the unread part
                    // before the next line, e.g. endIndex 10, currentIndex 4 and lyrcTime 3000
                    // give 6 / 10 * 3000 = 1800 ms.
                    if (isFromPause) {
                        //恢复时，根据剩余比例计算剩余时间并启动 Handler
                        float remainingProgress = (float) (endIndex - currentIndex); // 剩余字符数
                        int remainingDuration = (int) (remainingProgress / endIndex * lyrcTime); // 计算剩余时间
                        mHandler.sendEmptyMessageDelayed(PAGE_CHANGE, remainingDuration);
                    } else {
                        //正常启动 Handler，重置 currentIndex
                        mHandler.sendEmptyMessageDelayed(PAGE_CHANGE, lyrcTime );
                        currentIndex = 0;
                    }

                    // hasAddLine records that lyrcLine has already moved past the line on screen,
                    // so a resume can step back to it.
                    lyrcLine++;
                    hasAddLine = true;

                    mHandler.sendEmptyMessage(UPDATE_LYRC);
                } else {
                    //不再重复触发
                    mHandler.removeMessages(PAGE_CHANGE);
                    hasAddLine = false;
                    lrcView.setText("");
                }
            }
        }
    };

    /**
     * Polls the VideoView about every millisecond while it plays; each loop ends by itself on the
     * first tick where the player is no longer playing, and play removes all of them before a new
     * source.
     */
    private Handler nHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            if (msg.what == PROGRESS_CIRCLE) {
                if (vvV.isPlaying()) {

                    int currentPosition = (int) vvV.getCurrentPosition();
                    int duration = (int) vvV.getDuration();

                    // Percentage plus one, e.g. 2500 ms of 10000 ms gives 2500 * 100 / 10000 + 1 =
                    // 26.
                    progre = currentPosition * 100 / duration + 1;
                    exoProgress.setProgress(progre);
                    exoProgress.setVisibility(View.VISIBLE);
                    nHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 1);
                }
            } else if (msg.what == FLLOW_PROGRESS_CIRCLE) {
                if (vvV.isPlaying()) {

                    int currentPosition = (int) vvV.getCurrentPosition();
                    int duration = (int) vvV.getDuration();

                    progre = currentPosition * 100 / duration + 1;
                    nHandler.sendEmptyMessageDelayed(FLLOW_PROGRESS_CIRCLE, 1);
                }
            } else if (msg.what == CON_PROGRESS_CIRCLE) {
                if (vvV.isPlaying()) {

                    int currentPosition = (int) vvV.getCurrentPosition();
                    int duration = (int) vvV.getDuration();

                    progre = currentPosition * 100 / duration + 1;
                    nHandler.sendEmptyMessageDelayed(CON_PROGRESS_CIRCLE, 1);
                }
            }
        }
    };
    private boolean hasAddLine = false;
    private String lyrcText;
    /**
     * Start of the highlight span; nothing in this class changes it from 0.
     */
    private int startIndex=0;
    private int endIndex=0;
    /**
     * Set on resume so the next PAGE_CHANGE keeps currentIndex and schedules only the rest of the
     * line; the next UPDATE_LYRC step clears it.
     */
    private boolean isFromPause = false;
    /**
     * True while the speed panel is closed.
     */
    private boolean isSpeedHide = true;
    private float speed = 1.0f;
    /**
     * Toggle for type 7 hotspots: true means the next tap shows secondBgName; page changes set it
     * back to true.
     */
    private boolean isClose = true;
    /**
     * False while the guide is showing, so the delayed hint animation cannot start underneath it.
     */
    private boolean isRelease = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_deil_fun_better);
        ButterKnife.bind(this);
        context = this;
        // Start of the learning session, uploaded together with the end time from onDestroy.
        this.learnStar = String.valueOf(System.currentTimeMillis());
        request = lelCommonRequest.getInstance();
        preferences = getSharedPreferences("StudentUser", MODE_PRIVATE);
        editor = preferences.edit();
        editor.commit();
        // Defaults to true, so the first launch shows the guide.
        isFresh = preferences.getBoolean(freshUser, true);
        // initData loads dataInfoS and the paths initView needs, and initView builds views and
        // tipStrs, which showFunTips reads, so this order is required.
        initData();
        initView();
        LogUtil.e("ReadDetailActivity", "onCreate");
        if (isFresh) {
            showFunTips();
        }
        setListener();
        getMustPermission();

    }

    private void setListener() {

        // Switching to the vertical reader stops the hint, tools and playback and resets speed and
        // repeat before passing every page with its background path.
        rlSkipVer.setOnClickListener(v -> {
            handler.removeCallbacks(runnable);
            closeWhiteEraser();
            mediaReset();

            speed = 1.0f;
            speedSeekbar.setProgress(50);
            repeatBtn.setImageResource(R.mipmap.repeat_off);
            isRepeat = false;

            dataInfoBitmapList = new ArrayList<>();
            for (int i = 0; i < dataInfoS.size(); i++) {
                DataInfoBitmap dataInfoBitmap = new DataInfoBitmap();
                dataInfoBitmap.setDataInfo(dataInfoS.get(i));
                dataInfoBitmap.setBitmapPath(zipPath + "/" + dataInfoS.get(i).getBgName());
                dataInfoBitmapList.add(dataInfoBitmap);
                dataInfoBitmapList.add(dataInfoBitmap);
            }

            // On a pad the vertical reader is not opened; only a toast is shown.
            if (mApplication.isPad()){
                ToastUtils.showShort(context, getString(R.string.gaigongnengpad));
                return;
            }

            Intent intent = new Intent(context, ReadDeilVerticalActivity.class);
            intent.putExtra("dataInfoS", (Serializable) dataInfoBitmapList);
            intent.putExtra("ReadDetailVerDataChild", detailData);
            intent.putExtra("path", zipPath + "/");
            intent.putExtra("zipFileNameData", zipFileName);
            startActivity(intent);
        });

        // Toggles whether finished hotspot audio is played again.
        repeatBtn.setOnClickListener(v -> {
            if (isRepeat) {
                repeatBtn.setImageResource(R.mipmap.repeat_off);
            } else {
                repeatBtn.setImageResource(R.mipmap.repeat_on);
            }
            isRepeat = !isRepeat;
        });
        // Snaps the bar to five stops for 0.5x, 0.75x, 1.0x, 1.25x and 1.5x, e.g. progress 33
        // becomes 25 and 0.75x. The setProgress call re-enters this method with the snapped value,
        // which lies in the same band, so it settles after one extra call.
        speedSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Below API 23 the speed stays at 1.0 and the bar returns to the middle.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    speed = 1.0f;
                    seekBar.setProgress(50);
                    ToastUtils.showShort(context, getString(R.string.msg_error_speed_control_unsupported));
                } else {
                    if (progress <= 20) {
                        speed = 0.5f;
                        seekBar.setProgress(0);
                    } else if (progress <= 40) {
                        speed = 0.75f;
                        seekBar.setProgress(25);
                    } else if (progress <= 60) {
                        speed = 1.0f;
                        seekBar.setProgress(50);
                    } else if (progress <= 80) {
                        speed = 1.25f;
                        seekBar.setProgress(75);
                    } else if (progress <= 100) {
                        speed = 1.5f;
                        seekBar.setProgress(100);
                    }
                    changeplayerSpeed(speed);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Starts the guide from its current step unless a guide opened here is still running.
        ivGuide.setOnClickListener(v -> {
            if (!isClickHelp) {
                showFunTips();
                isClickHelp = true;
            }
        });


        // Tapping the dimmed background closes an open speed panel and hides the top menu again if
        // it is meant to be hidden.
        rlSpeedBg.setOnClickListener(v -> {
            if (!isSpeedHide) {
                topSpeedSetting.setVisibility(View.GONE);
                rlSpeedBg.setVisibility(View.GONE);
                ivSpeef.setBackgroundResource(R.mipmap.read_deil_bg_l_off);
                if (isHide) {
                    topInstall.setVisibility(View.GONE);
                }
                isSpeedHide = !isSpeedHide;
            }
        });

        ivSpeef.setOnClickListener(v -> {
            //速度面板打开时保持顶部菜单可见
            if (isHide) {
                topInstall.setVisibility(View.VISIBLE);
            }
            if (isSpeedHide) {
                topSpeedSetting.setVisibility(View.VISIBLE);

                // Slides the panel down from 50 px above over one second and keeps it at its final
                // position.
                Animation mTranslateAnimation = new TranslateAnimation(0, 0, -50, 0);
                mTranslateAnimation.setDuration((long) 1000);

                mTranslateAnimation.setFillEnabled(true);
                mTranslateAnimation.setFillAfter(true);
                topSpeedSetting.setAnimation(mTranslateAnimation);
                mTranslateAnimation.startNow();
                rlSpeedBg.setVisibility(View.VISIBLE);
                ivSpeef.setBackgroundResource(R.mipmap.read_deil_bg_l_on);
            } else {
                topSpeedSetting.setVisibility(View.GONE);
                rlSpeedBg.setVisibility(View.GONE);
                ivSpeef.setBackgroundResource(R.mipmap.read_deil_bg_l_off);
                if (isHide) {
                    topInstall.setVisibility(View.GONE);
                }
            }
            isSpeedHide = !isSpeedHide;
        });


        // Pauses or resumes hotspot audio; ignored until prePareDoo has set isContentIng. Resuming
        // restores the chosen speed and restarts the progress loop.
        ivPlayContent.setOnClickListener(v -> {
            if(!isContentIng){
                return;
            }
            isFllow = false;

            if (isPlaying) {
                pausePlay();
            } else {
                vvV.start();
                changeplayerSpeed(speed);
                ivPlayContent.setImageResource(R.mipmap.play_pause);
                nHandler.sendEmptyMessage(PROGRESS_CIRCLE);
                isPlaying = true;
                isFromPause = true;
                // 暂停前已推进了一行时，回退一行
                if (hasAddLine) {
                    lyrcLine--;
                    hasAddLine = false;
                }

                // Restarts the lyric loop; with isFromPause set, PAGE_CHANGE shows the interrupted
                // line again and waits only for its remaining share.
                initPlayLyrc();
            }
        });


        // Follow-reading stops the hint, tools and playback and resets speed and repeat before
        // opening the reading page for this page's review entries.
        ivTypeText.setOnClickListener(v -> {
            handler.removeCallbacks(runnable);
            closeWhiteEraser();
            mediaReset();
            speed = 1.0f;
            speedSeekbar.setProgress(50);
            repeatBtn.setImageResource(R.mipmap.repeat_off);
            isRepeat = false;
            //跟读
            getReViewStr(dataInfo);
        });


        vvV.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                LogUtil.e("ReadDeilFunActivityonPlaye", "VideoView.STATE_ERROR播放异常" + playState + "");
                switch (playState) {
                    // Once prepared, the chosen speed is applied and lyrics and progress start for
                    // the current mIndex.
                    case VideoView.STATE_PREPARED:
                        changeplayerSpeed(speed);
                        prePareDoo(mIndex);
                        break;
                    case VideoView.STATE_PAUSED:
                        pausePlay();
                        break;
                    // On completion the player is released; with repeat on, the same audio is set
                    // and started again, completionDoo resets the progress views, and delayAni
                    // cancels or posts the hint animation.
                    case VideoView.STATE_PLAYBACK_COMPLETED:
                        vvV.release();
                        if (isRepeat) {
                            vvV.setUrl(getLocalAudioUrl(audioPath));
                            vvV.start();
                        }
                        completionDoo(mIndex);
                        //启动闪烁动画
                        delayAni();
                        break;
                }
            }
        });

    }

    /**
     * @Title: pausePlay
     * @Description: TODO 暂停播放
     * @param
     * @return void
     */
    private void pausePlay() {
        // Pausing also cancels both lyric messages, so lyrcLine and currentIndex stay where they
        // were until resume.
        vvV.pause();
        ivPlayContent.setImageResource(R.mipmap.play_on);
        isPlaying = false;
        mHandler.removeMessages(UPDATE_LYRC);
        mHandler.removeMessages(PAGE_CHANGE);
    }

    /**
     * @Title: delayAni
     * @Description: TODO 延时动画
     * @param
     * @return void
     */
    private void delayAni() {
        // Cancels any pending hint start; only the first call posts it after 100 ms, since isStar
        // is set false here and never set true again in this class.
        handler.removeCallbacks(runnable);
        if (isStar) {
            handler.postDelayed(runnable, 100);
            isStar = false;
        }
    }

    /**
     * At 1.0x the lyric view and its pending messages are cleared; the player then receives the
     * value of the speed field.
     */
    public void changeplayerSpeed(float speed) {
        if (Math.abs(speed - 1.0f) < 0.000001 && mHandler != null) {
            reSetLyrc();
        }
        if (vvV == null) {
            return;
        }
        vvV.setSpeed(this.speed);
    }

    /**
     * Builds and shows guide step funIndex over views[funIndex]: steps 0 to 2 show tipStrs with
     * finger icons, steps 3 and 4 inflate their own layouts, and step 5 shows tipStrs[3]. The
     * guide button hides the step, advances funIndex and calls this method again; after the last
     * step the fresh-user flag is stored as false, the guide state is reset and the hint animation
     * is started.
     */
    private void showFunTips() {

        // Keeps the delayed hint animation from starting while the guide is on screen.
        isRelease = false;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // The guide target is anchored at the screen centre.
        px = (widthPixels) / 2;
        py = (heightPixels) / 2;
        // 自定义引导view
        LinearLayout linearLayout = new LinearLayout(context);

        GuideView.Direction direction = null;
        if (funIndex < 3) {
            TextView textView = new TextView(context);
            ImageView imageView1 = new ImageView(context);
            ImageView imageView2 = new ImageView(context);
            imageView1.setImageResource(R.mipmap.leftfinger);
            imageView2.setImageResource(R.mipmap.rightfinger);
            textView.setText(tipStrs[funIndex]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dp_16));
            textView.setTextColor(Color.WHITE);
            linearLayout.addView(imageView1);
            linearLayout.addView(textView);
            linearLayout.addView(imageView2);
            direction = GuideView.Direction.RIGHT;
        } else if (funIndex == 3) {
            inflater = LayoutInflater.from(getApplicationContext());
            childView = View.inflate(context, R.layout.read_deil_guidespeed, null);
            linearLayout.addView(childView);
            direction = GuideView.Direction.LEFT;
        } else if (funIndex == 4) {
            inflater = LayoutInflater.from(getApplicationContext());
            childView = View.inflate(context, R.layout.read_deil_guidestall, null);
            linearLayout.addView(childView);
            direction = GuideView.Direction.LEFT;
        } else if (funIndex == 5) {
            TextView textView = new TextView(context);
            ImageView imageView1 = new ImageView(context);
            ImageView imageView2 = new ImageView(context);
            imageView1.setImageResource(R.mipmap.rightfinger);
            imageView2.setImageResource(R.mipmap.leftfinger);
            textView.setText(tipStrs[3]);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dp_16));
            textView.setTextColor(Color.WHITE);
            linearLayout.addView(imageView1);
            linearLayout.addView(textView);
            linearLayout.addView(imageView2);
            direction = GuideView.Direction.CENTER_LEFT;

        }

        TextView textView = new TextView(context);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParamsR = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParamsR);
        relativeLayout.setBackgroundResource(R.mipmap.bg_center);
        textView.setText(getString(R.string.next));
        // On the last step the button reads as an acknowledgement instead of next.
        if (funIndex == views.length - 1) {
            textView.setText(getString(R.string.read_del_know));
        }
        textView.setTextColor(Color.WHITE);
        textView.setPadding(80, 10, 80, 10);
        textView.setBackgroundResource(R.mipmap.ico_next_tips);
        guideView =GuideView.Builder
                .newInstance(context)
                .setTargetView(views[funIndex], px, py)//设置目标
                .setTextGuideView(new View(context)) // 设置引导显示的view
                .setTextGuide(linearLayout)
                .setCustomGuideView(textView) //自定义的按钮view
                .setOffset(0, 0)
                .setDirction(direction)
                .setShape(GuideView.MyShape.RECTANGULAR)   // 设置目标显示样式为矩形
                .setRadius(10)
                .setContain(false)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(() -> {
                    if (funIndex < views.length - 1) {
                        guideView.hide();
                        funIndex++;
                        showFunTips();
                    } else {
                        editor.putBoolean(freshUser, false);
                        editor.commit();
                        isFresh = false;
                        isClickHelp = false;
                        guideView.hide();
                        funIndex = 0;
                        isRelease = true;

                        downLight();

                        // If the top menu is meant to be hidden, it is hidden again once the guide
                        // ends.
                        if (isHide) {
                            topInstall.setVisibility(View.INVISIBLE);
                        }
                    }
                })
                .build();
        guideView.show();

    }

    /**
     * A down tap becomes a hotspot lookup unless the guide has not been finished, the mask is
     * active or taps are off. A move with the magnifier on rebuilds the magnifier at the finger,
     * and up or cancel removes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isFresh) {
                if (!isMaskView && isClick) {
                    displayXY(event.getX(), event.getY());
                }
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // 放大镜 移动时更新界面
            if (isMag) {

                float rawX = event.getRawX(); // 触摸点在屏幕上的X坐标
                float rawY = event.getRawY(); // 触摸点在屏幕上的Y坐标

                float x = event.getX();
                float y = event.getY();

                videoPosition = Integer.MIN_VALUE;
                int[] location = new int[2];
                rlClickpage.getLocationOnScreen(location);
                Rect rTop = new Rect();
                rlClickpage.getGlobalVisibleRect(rTop);
                int left = rTop.left;//x轴开始
                int top = rTop.top;//y轴开始
                int right = rTop.right;//x轴开始+宽的X
                int bottom = rTop.bottom;//y轴开始+宽的Y
                // Only inside rlClickpage; the magnifier is placed at the touch point measured
                // from that area's top-left corner.
                if (rawX < right && rawX > left && rawY > top && rawY < bottom) {
                    if (magv != null) {
                        // The previous magnifier is removed before a new one is added, so one is
                        // attached at a time.
                        magv.closeViewToRoot();
                    }
                    magv = new MagnifierView.Builder(this)
                            .intiLT((int) rawX - left, (int) rawY - top)//传入当前的坐标
                            .viewWH(600, 600)//放大镜的宽高
                            .scale(3f)// 传入需要设置的缩放倍数
                            .alpha(16)// 透明度
                            .color("#00000000")//颜色
                            .build();
                    magv.startViewToRoot();
                } else {

                    LogUtil.e("TAG", "点读外的界面");

                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (magv != null) {
                magv.closeViewToRoot();
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (magv != null) {
                magv.closeViewToRoot();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Forces the hint on: islight is cleared so showLightAni takes its show branch, and delayAni
     * then cancels the pending delayed start.
     */
    private void downLight() {

        handler.removeCallbacks(runnable);
        islight = false;
        showLightAni();
        delayAni();

    }

    /**
     * Maps a tap to a voice hotspot of the current page and acts on the voice type. The tap is
     * made relative to imgEquRl's visible rectangle and tested by inArea, which leaves rectEntity
     * and position at the hit voice.
     */
    private void displayXY(float x, float y) {

        LogUtil.e("屏幕位置：" + x, y + "");
        videoPosition = Integer.MIN_VALUE;
        int[] location = new int[2];
        rlClickpage.getLocationOnScreen(location);
        Rect rTop = new Rect();
        // imgEquRl only exists after initRectView, which first runs after the layout pass.
        if (imgEquRl == null) {
            return;
        }
        imgEquRl.getGlobalVisibleRect(rTop);
        int l = rTop.left;//x轴开始
        int t = rTop.top;//y轴开始
        int r = rTop.right;//x轴开始+宽的X
        int b = rTop.bottom;//y轴开始+宽的Y

        if (x < r && x > l && y > t && y < b) {
            if (!isMag) {

                int wSX = (int) (x - l);
                int hSY = (int) (y - t);


                boolean bb = inArea(wSX, hSY);
                if (bb) {
                    // A hit on a hotspot turns off the hint animation.
                    if (islight) {
                        closeLightStar();
                        islight = false;
                    }
                    // Adds an empty box the size of the hit rect over it, shifted right by indexW
                    // like the image.
                    llrectView = new RelativeLayout(this);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rectEntity.getRight(), rectEntity.getBottom());
                    llrectView.setLayoutParams(layoutParams);

                    llrectView.setGravity(RelativeLayout.CENTER_IN_PARENT);

                    rlClickpage.addView(llrectView);

                    llrectView.setX(rectEntity.getLeft() + indexW);
                    llrectView.setY(rectEntity.getTop());
                    voicePath = dataInfo.getVoices().get(position).getVoiceName();

                    if (dataInfo.getVoices().get(position).getLyr() != null) {
                        lyrPath = filePath + "/" + dataInfo.getVoices().get(position).getLyr();
                    }
                    // Audio and lyric names are resolved against the content folder; lyrcLine is
                    // reset so lyrics start from the first line.
                    audioPath = filePath + "/" + voicePath;


                    //播放音频需要从头播
                    lyrcLine = 0;


                    // Type 6 is a video hotspot, type 10 jumps into a module and leaves here, and
                    // any other type plays its audio.
                    if (dataInfo.getVoices().get(position).getType().equals("6")) {
                        videoPosition = position;
                        //视频点读
                    } else if (dataInfo.getVoices().get(position).getType().equals("10")) {
                        //直达环节
                        intoMoudle(dataInfo.getVoices().get(position));
                        return;
                    }
                    // Only true right after a type 6 hit, because videoPosition was reset to
                    // Integer.MIN_VALUE at the start of this method.
                    if (position == videoPosition) {
                        mediaReset();

                        this.UploadLearnRead(4);

                        Intent intent = new Intent(context, TeachVideosActivity.class);
                        String videoPlayPaths = zipPath + "/" + dataInfo.getVoices().get(videoPosition).getVoiceName();
                        VideoInfo videoInfo = new VideoInfo(videoPlayPaths);
                        intent.putExtra("VideoPlayInfo", videoInfo);
                        startActivity(intent);
                    } else {
                        // Marks this playback as a hotspot tap, so prePareDoo shows the pause
                        // icon, lyrics and progress.
                        isCircle = true;
                        play(audioPath, -1);

                        this.UploadLearnRead(4);
                        isPlaying = true;
                        // Type 7 also swaps the page image between secondBgName and bgName on each
                        // tap, starting with secondBgName after a page change.
                        if (dataInfo.getVoices().get(position).getType().equals("7")) {
                            if (isClose) {
                                //显示全图
                                photoPath = zipPath + "/" + dataInfo.getSecondBgName();
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inJustDecodeBounds = false;
                                opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
                                Bitmap bgBitmap = BitmapFactory.decodeFile(photoPath, opts);
                                if (bgBitmap != null) {
                                    photoView.setImageBitmap(bgBitmap);
                                    ivImageRead.setImageBitmap(bgBitmap);
                                } else {
                                    ToastUtils.showShort(ReadDeilFunActivity.this, "本地图片获取错误..");
                                }
                            } else {
                                photoPath = zipPath + "/" + dataInfo.getBgName();


                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inJustDecodeBounds = false;
                                opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
                                Bitmap bgBitmap = BitmapFactory.decodeFile(photoPath, opts);
                                if (bgBitmap != null) {
                                    photoView.setImageBitmap(bgBitmap);
                                    ivImageRead.setImageBitmap(bgBitmap);
                                } else {
                                    ToastUtils.showShort(ReadDeilFunActivity.this, "本地图片获取错误..");
                                }
                            }
                            isClose = !isClose;
                        }
                    }
                }

            }
        } else {

            LogUtil.e("TAG", "点读外的界面");

        }

    }

    /**
     * Linear scan for the first rect that strictly contains the point. The right and bottom fields
     * hold width and height, so the far edges are left + right and top + bottom; left 30, top 60,
     * right 90 and bottom 120 accept x from 31 to 119 and y from 61 to 179. The all-zero rects of
     * voices without a rect can never match. On a miss rectEntity is left at the last rect and
     * position is unchanged.
     */
    private boolean inArea(int x, int y) {
        boolean hasIn = false;

        for (int i = 0; i < rectEntities.size(); i++) {
            rectEntity = rectEntities.get(i);
            int left = rectEntity.getLeft();
            int top = rectEntity.getTop();
            int right = rectEntity.getLeft() + rectEntity.getRight();
            int bottom = rectEntity.getTop() + rectEntity.getBottom();
            if (x > left && x < right) {
                if (y > top && y < bottom) {
                    position = i;
                    LogUtil.d("hasIn是否在圈内", "true--" + x + "--" + y + "--" + left + "--" + top + "--" + right + "--" + bottom);
                    hasIn = true;
                    break;
                }
            }
        }
        LogUtil.d("hasIn是否在圈内", "" + hasIn + "--" + x + "--" + y + "--" + indexW);
        return hasIn;
    }

    /**
     * Asks the server for the module whose code is bean.getCode(), wrapped in the common token
     * parameters, and hands a non-null answer to isCompareInto; the loading dialog is dismissed in
     * the onRequsetResultUI callback.
     */
    private void intoMoudle(DataInfo.VoicesBean bean) {
        try {
            LogUtil.e("dayin", "bean:" + bean.toString());
            JSONObject data = StringTUtils.OuterParametersToken(context);
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("moduleCode", bean.getCode());

            data.put("data", jsonObject);
            showLoading();
            lelCommonRequest.getInstance().upLoadData(data.toString(), lelConsts.GET_QUERYDATA, "templateOut", new lelCommonRequestCallback<QueryTemplateOut>() {

                        @Override
                        public void onRequsetResultUI() {
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(QueryTemplateOut data) throws JSONException {
                            if (data != null) {
                                isCompareInto(data, bean);
                            } else {
                                ToastUtils.showShort(context, getString(R.string.msg_data_error));
                            }
                        }

                        @Override
                        public void onFailures(Exception e) {
                            StringTUtils.requestBackLogShow(context, "请求超时");
                        }

                        @Override
                        public void onError(String error) {
                            StringTUtils.requestBackLogShow(context, error);
                        }
                    }
            );


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills the returned template with key path diandu_ plus the voice code (code M12 gives
     * diandu_M12), the module code and id and the unit's book, then opens it through
     * OnLineIntoActivity with this screen's download progress views; the completion callback does
     * nothing.
     */
    private void isCompareInto(QueryTemplateOut data, DataInfo.VoicesBean bean) {

        String template = "diandu_Default";
        String ModuleCode = "";

        if (!TextUtils.isEmpty(template)) {
            template = "diandu_" + bean.getCode();
            ModuleCode = bean.getCode();
        } else {
            ModuleCode = bean.getCode();
        }
        data.setKeyPath(template);
        data.setModuleCode(ModuleCode);

        data.setBook(detailData.getBook());


        data.setQueryTempTitle("");
        data.setModuleId(bean.getCode());
        OnLineIntoActivity onLineIntoActivity = new OnLineIntoActivity(context);
        onLineIntoActivity.setDownloadUI(downProgressBar, tvProgress, rlProgressAll);
        onLineIntoActivity.IntoActivityByTemplateCode(data, result -> {
                }
        );

    }


    /**
     * @Title: initRectView
     * @Description: TODO 设置根布局
     * @param
     * @return void
     */
    private void initRectView() {
        // Rebuilds the hotspot list: one RectEntity per voice scaled by rectDoo, with an all-zero
        // rect for a voice without a rect string so indexes stay aligned with getVoices().
        llrectViews = new ArrayList<>();
        rectEntities = new ArrayList<>();
        // Computes imgWR, imgHR and indexW from the current bitmap and view size before any rect
        // is scaled.
        initContentImg();

        if (dataInfo.getVoices() != null) {
            for (int i = 0; i < dataInfo.getVoices().size(); i++) {
                String rect = dataInfo.getVoices().get(i).getRect();
                if (TextUtils.isEmpty(rect)) {
                    RectEntity emptyRect = new RectEntity();
                    emptyRect.setLeft(0);
                    emptyRect.setTop(0);
                    emptyRect.setRight(0);
                    emptyRect.setBottom(0);
                    rectEntities.add(emptyRect);
                    continue;
                }
                rectEntity = rectDoo(rect);

                rectEntities.add(rectEntity);

            }
        }


        // imgEquRl is a centred box the exact size of the scaled image; taps are measured against
        // it and the hint animations are added to it.
        imgEquRl = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParamsCN = new RelativeLayout.LayoutParams(imgWR, imgHR);
        LogUtil.e("imgWR, imgHR", imgWR + "--" + imgHR);
        layoutParamsCN.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsCN.addRule(RelativeLayout.CENTER_VERTICAL);
        imgEquRl.setLayoutParams(layoutParamsCN);

        rlClickpage.addView(imgEquRl);


    }

    /**
     * @Title: initContentImg
     * @Description: TODO 数据处理
     * @param
     * @return void
     */
    private void initContentImg() {


        // Fit-inside scale using the smaller ratio: view 1200 x 500 and image 2000 x 1000 give
        // ratios 0.6 and 0.5, so 0.5, a 1000 x 500 image and indexW (1200 - 1000) / 2 = 100.
        double radioW = (double) ivW / imgW;
        double radioH = (double) ivH / imgH;

        if (radioW > radioH) {
            radioW = radioH;
        }

        imgWR = (int) (imgW * radioW);
        imgHR = (int) (imgH * radioW);
        indexW = (ivW - imgWR) / 2;
    }

    /**
     * @param path
     * @param index
     * @Title: play
     * @Description: TODO 音频播放
     * @return void
     */
    protected void play(String path, int index) {

        // An empty path only shows a toast and leaves the current playback running.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShort(context, getString(R.string.msg_error_no_resource_file));
            return;
        }
        // mIndex is read back by prePareDoo and completionDoo when the player reports its state.
        mIndex = index;
        // All progress loops are stopped before the player is released, so none keeps polling the
        // previous source.
        nHandler.removeMessages(PROGRESS_CIRCLE);
        nHandler.removeMessages(FLLOW_PROGRESS_CIRCLE);
        nHandler.removeMessages(RECORD_PROGRESS_CIRCLE);
        nHandler.removeMessages(CON_PROGRESS_CIRCLE);

        vvV.release();
        vvV.setUrl(getLocalAudioUrl(path));
        vvV.start();
    }

    /**
     * Builds a file URL from the resolved local path.
     */
    private String getLocalAudioUrl(String path) {
        return "file://" + getLocalAudioPath(path);
    }

    /**
     * Resolves the audio file on disk: the path as given, then with every ':' turned into '_',
     * then with every ':' removed. The first existing file goes through getColonSafeAudioPath; if
     * none exists, the original absolute path is returned.
     */
    private String getLocalAudioPath(String path) {
        File audioFile = new File(path);
        if (audioFile.exists()) {
            return getColonSafeAudioPath(audioFile);
        }

        for (String fallbackPath : new String[]{path.replace(":", "_"), path.replace(":", "")}) {
            File fallbackFile = new File(fallbackPath);
            if (fallbackFile.exists()) {
                LogUtil.e(TAG, "use fallback audio path:" + fallbackFile.getAbsolutePath());
                return getColonSafeAudioPath(fallbackFile);
            }
        }

        LogUtil.e(TAG, "audio file not exists:" + path);
        return audioFile.getAbsolutePath();
    }

    /**
     * Gives the player a file whose name has no ':' when the path contains one, by copying it into
     * the app cache under read_audio_cache; a path without ':' is returned as is. If the folder
     * cannot be made or the copy fails, the source path is returned.
     */
    private String getColonSafeAudioPath(File sourceFile) {
        String sourcePath = sourceFile.getAbsolutePath();
        if (!sourcePath.contains(":")) {
            return sourcePath;
        }

        File cacheDir = new File(getCacheDir(), "read_audio_cache");
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return sourcePath;
        }

        // The cache name joins the source path's hashCode and the file name with ':' replaced,
        // e.g. a:b.mp3 becomes -12345_a_b.mp3, so equal names from different folders do not
        // collide.
        String cacheName = sourcePath.hashCode() + "_" + sourceFile.getName().replace(":", "_");
        File cacheFile = new File(cacheDir, cacheName);
        // An existing copy is reused when its length matches the source.
        if (cacheFile.exists() && cacheFile.length() == sourceFile.length()) {
            return cacheFile.getAbsolutePath();
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(sourceFile);
            outputStream = new FileOutputStream(cacheFile);
            // Copies in 8 KB chunks; both streams are closed in the finally block.
            byte[] buffer = new byte[8192];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            return cacheFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return sourcePath;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @Title: completionDoo
     * @Description: TODO 音频播放完成后重置进度条
     * @param
     * @return void
     */
    private void completionDoo(int index) {
        // An index above -1 resets the follow-read button, -1 (hotspot audio) resets the progress
        // ring and play button; with repeat on, the hotspot audio is played again.
        if (index > -1) {//音频
            reSetFllPro();

        } else if (index == -1) {//音频自点读
            reSetProCom();
        }
        if (isRepeat) {
            play(audioPath, -1);
        }

    }

    /**
     * @Title: prePareDoo
     * @Description: TODO 音频准备完成后加载歌词并启动进度条
     * @param
     * @return void
     */
    private void prePareDoo(int index) {
        // Old durations are dropped before new lyrics are read.
        if (mTimeList != null && mTimeList.size() > 0) {
            mTimeList.clear();
        }
        // Only hotspot audio shows the pause icon, lyrics and progress ring; other audio shows the
        // disabled icon and stops the ring's loop.
        if (isCircle) {
            ivPlayContent.setImageResource(R.mipmap.play_pause);
            LrcHandle lrcHandle = new LrcHandle();
            //类型 8 的歌词不带时间
            if (lyrPath != null && !dataInfo.getVoices().get(position).getType().equals("8")) {
                // Timed lyrics reset the line and highlight positions and clear old lyric messages
                // before the PAGE_CHANGE loop starts.
                lrcHandle.readLRC(lyrPath);
                mTimeList = new ArrayList<>();
                mWords = new ArrayList<>();
                mWords = lrcHandle.getWords();
                mTimeList = lrcHandle.getTime();
                lyrcLine = 0;
                currentIndex = 0;
                hasAddLine = false;
                reSetLyrc();
                initPlayLyrc();
            } else {
                // Untimed lyrics show only the first line, with no stepping.
                lrcHandle.readLRCNotime(lyrPath);
                mTimeList = new ArrayList<>();
                mWords = new ArrayList<>();
                mWords = lrcHandle.getWords();
                lyrcLine = 0;
                currentIndex = 0;
                hasAddLine = false;
                reSetLyrc();
                initPlayLyrcOnly();
            }

            nHandler.sendEmptyMessage(PROGRESS_CIRCLE);
        } else {
            ivPlayContent.setImageResource(R.mipmap.play_useless);
            nHandler.removeMessages(PROGRESS_CIRCLE);
        }
        // -3 starts the CON_PROGRESS_CIRCLE loop, which only updates progre.
        if (index == -3) {
            nHandler.sendEmptyMessage(CON_PROGRESS_CIRCLE);
        }
        // From here the play/pause button responds.
        isContentIng = true;

    }

    /**
     * Returns the page to idle after hotspot audio ends: progress loop stopped, ring hidden, play
     * button disabled. Unlike reSetPro it leaves the lyric view alone.
     */
    private void reSetProCom() {
        nHandler.removeMessages(PROGRESS_CIRCLE);
        rlClickpage.setVisibility(View.VISIBLE);
        isPlaying = false;
        isContentIng = false;
        ivPlayContent.setImageResource(R.mipmap.play_useless);
        exoProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * @Title: reSetLyrc
     * @Description: TODO 恢复歌词
     * @param
     * @return void
     */
    private void reSetLyrc() {
        // Clears and hides the lyric view and drops both lyric messages, ending the loop.
        lrcView.setText("");
        lrcView.setVisibility(View.INVISIBLE);
        if (mHandler != null) {
            mHandler.removeMessages(UPDATE_LYRC);
            mHandler.removeMessages(PAGE_CHANGE);
        }

    }

    /**
     * @Title: initPlayLyrc
     * @Description: TODO 歌词功能
     * @param
     * @return void
     */
    private void initPlayLyrc() {
        // Styles the lyric view with black text and red highlight and starts the PAGE_CHANGE loop
        // only when the voice has a lyric file, timing data exists and the speed is 1.0x; the
        // loop's delays use the file's durations unscaled.
        LogUtil.e(TAG, "onPrepared");
        String lyrFilePath = null;
        if (dataInfo.getVoices().get(position).getLyr() != null) {
            lyrFilePath = filePath + "/" + dataInfo.getVoices().get(position).getLyr();
        }
        lrcView.setDefaultSize(14, true);
        lrcView.setCurrentSize(14, true);
        lrcView.setDefaultColor(Color.BLACK);
        lrcView.setCurrentColor(Color.RED);

        if (lyrFilePath != null && mTimeList != null) {
            if (Math.abs(speed - 1f) < 0.000001 ) {
                //只在1.0倍速时显示歌词
                mHandler.sendEmptyMessage(PAGE_CHANGE);
                lrcView.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * Same gate without timing data: the first line is shown all in red.
     */
    private void initPlayLyrcOnly() {
        LogUtil.e(TAG, "onPrepared");
        String lyrFilePath = null;
        if (dataInfo.getVoices().get(position).getLyr() != null) {
            lyrFilePath = filePath + "/" + dataInfo.getVoices().get(position).getLyr();
        }
        lrcView.setDefaultSize(14, true);
        lrcView.setCurrentSize(14, true);
        lrcView.setDefaultColor(Color.RED);
        lrcView.setCurrentColor(Color.RED);

        if (lyrFilePath != null ) {
            if (Math.abs(speed - 1f) < 0.000001 ) {
                //只在1.0倍速时显示歌词
                lrcView.setText(mWords.get(0));
                lrcView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Idle state used on page changes; also clears the lyrics.
     */
    private void reSetPro() {
        nHandler.removeMessages(PROGRESS_CIRCLE);
        rlClickpage.setVisibility(View.VISIBLE);
        isPlaying = false;
        isContentIng = false;
        ivPlayContent.setImageResource(R.mipmap.play_useless);
        exoProgress.setVisibility(View.INVISIBLE);
        reSetLyrc();
    }

    /**
     * Restores the follow-read button icon if one exists and stops its progress loop.
     */
    private void reSetFllPro() {
        if (fllowPlyBtn != null) {
            fllowPlyBtn.setImageResource(R.mipmap.play_record_on);
        }
        nHandler.removeMessages(FLLOW_PROGRESS_CIRCLE);
    }

    /**
     * Parses a rect string of four comma-separated numbers in braces, in the order left, top,
     * width, height; width and height go into the right and bottom fields. It also recomputes
     * imgWR and imgHR with the same fit ratio as initContentImg.
     */
    public RectEntity rectDoo(String rect) {

        RectEntity rectEntity = new RectEntity();

        String subStr1 = rect.replace("{", "");
        String substr2 = subStr1.replace("}", "");
        String[] split = substr2.split(",");
        // 图片按 ImageView 等比缩放的比例
        double radioW = (double) ivW / imgW;
        double radioH = (double) ivH / imgH;

        if (radioW > radioH) {
            radioW = radioH;
        }

        imgWR = (int) (imgW * radioW);
        imgHR = (int) (imgH * radioW);

        // 2倍图系数为 4，其余为 6
        int d;
        // Numbers are scaled by d times the fit ratio, with d 4 when photoPath contains 2x and 6
        // otherwise (3x is checked first). Example: {10,20,30,40} with ratio 0.5 and no 2x gives
        // scale 3, so left 30, top 60, width 90, height 120.
        if (photoPath.contains("3x")) {
            d = 6;

        } else if (photoPath.contains("2x")) {
            d = 4;

        } else {
            d = 6;
        }
        double scale = d * radioW;

        int left = (int) (Double.parseDouble(split[0]) * scale);
        int right = (int) (Double.parseDouble(split[2]) * scale);
        int top = (int) (Double.parseDouble(split[1]) * scale);
        int bottom = (int) (scale * Double.parseDouble(split[3]));

        rectEntity.setLeft(left);
        rectEntity.setRight(right);
        rectEntity.setTop(top);
        rectEntity.setBottom(bottom);

        return rectEntity;
    }

    /**
     * @Title: initView
     * @Description: TODO 初始化view
     * @param
     * @return void
     */
    private void initView() {
        ivUnitBack.setOnClickListener(this);
        ivUnitWhite.setOnClickListener(this);
        ivUnitEraser.setOnClickListener(this);
        ivMagnifier.setOnClickListener(this);
        ivScale.setOnClickListener(this);
        ivUnitPreview.setOnClickListener(this);
        ivUnitNext.setOnClickListener(this);
        ivClickLight.setOnClickListener(this);
        ivUnitRecordfile.setOnClickListener(this);
        ivUnitDelete.setOnClickListener(this);
        ivSpotLight.setOnClickListener(this);
        ivMaskView.setOnClickListener(this);
        showLead.setOnClickListener(this);
        install.setOnClickListener(this);
        ivUnitDelete.setClickable(false);

        // Guide targets in step order; tipStrs covers steps 0 to 2 and step 5.
        views = new View[]{ivPlay, ivClickLight, ivTypeText, ivSpeef, install, rlSkipVer};
        tipStrs = new String[]{getString(R.string.read_del_tip1), getString(R.string.read_del_tip2), getString(R.string.read_del_tip3), getString(R.string.read_del_tip4)};

        if (dataInfoS.size() != 0 && dataInfoS != null) {
            // Starts on the first page, where previous is hidden; next is hidden as well when
            // there is only one page.
            dataInfo = dataInfoS.get(0);
            ivUnitPreview.setVisibility(View.GONE);
            if (dataInfoS.size() == 1) {
                ivUnitNext.setVisibility(View.GONE);
            }

            photoPath = zipPath + "/" + dataInfo.getBgName();

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
            Bitmap bgBitmap = BitmapFactory.decodeFile(photoPath, opts);
            if (bgBitmap != null) {
                photoView.setImageBitmap(bgBitmap);
                imgW = bgBitmap.getWidth();
                imgH = bgBitmap.getHeight();
                ivImageRead.setImageBitmap(bgBitmap);

                //布局完成后才能拿到真实的宽度、高度
                ivImageRead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Hotspots are built once the real view size is known; the listener
                        // removes itself so this runs once, and later page changes reuse ivW and
                        // ivH.
                        ivW = ivImageRead.getWidth();
                        ivH = ivImageRead.getHeight();

                        initRectView();

                        ivImageRead.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            } else {
                ToastUtils.showShort(ReadDeilFunActivity.this, getString(R.string.msg_error_get_local_img));
            }
        } else {
            ToastUtils.showShort(ReadDeilFunActivity.this, getString(R.string.msg_error_local_resource));
        }
    }

    /**
     * @param
     * @Title: getReViewStr
     * @Description: TODO 获取当前页所有跟读
     * @return void
     */
    private void getReViewStr(DataInfo dataInfo) {
        reViewList.clear();
        if (dataInfo != null && dataInfo.getVoices() != null) {
            String s = dataInfo.getBgName();
            String substring = s;
            if (s.contains("@")) {
                substring = s.substring(0, s.lastIndexOf("@"));
            }
            for (int i = 0; i < dataInfo.getVoices().size(); i++) {
                if (!TextUtils.isEmpty(dataInfo.getVoices().get(i).getReview())) {
                    reViewInfo = new ReViewInfo();
                    reViewInfo.setReViewStr(dataInfo.getVoices().get(i).getReview());
                    reViewInfo.setVoiceName(zipPath + "/" + dataInfo.getVoices().get(i).getVoiceName());
                    reViewInfo.setBgName(dataInfo.getBgName());
                    reViewInfo.setPlayStatu(false);
                    if (!TextUtils.isEmpty(dataInfo.getVoices().get(i).getReview())) {

                        // Later player events are then not treated as hotspot playback.
                        isCircle = false;
                        reViewList.add(reViewInfo);
                    }
                }
            }
            String recoedLocalPathChild = recoedLocalPath + "/" + substring;
            if (reViewList.size() > 0) {
                Intent intent = new Intent(context, ReadWordActivity.class);
                intent.putExtra("reViewList", (Serializable) reViewList);
                intent.putExtra("ReadDetailDataChild", detailData);
                intent.putExtra("recoedLocalPath", recoedLocalPathChild);
                startActivity(intent);


            } else {
                ToastUtils.showShort(context, getString(R.string.msg_no_follow_read_page));
            }
        } else {
            ToastUtils.showShort(context, getString(R.string.msg_no_follow_read_page));
        }
    }

    private List<DataInfoBitmap> dataInfoBitmapList;

    /**
     * @Title: initData
     * @Description: TODO 初始化数据
     * @param
     * @return void
     */
    private void initData() {

        reViewList = new ArrayList<>();
        uploadLearn = new UploadLearn(request, context);


        Intent intent = getIntent();
        zipFileName = (String) intent.getSerializableExtra("zipFileName");
        //单元json数据
        detailData = (ReadDetailData) intent.getSerializableExtra("ReadDetailData");

        // Status 2 sends the read report once on entry.
        if (detailData.getStaus() == 2) {
            ReportReadInformation();
        }

        // Without a zip name the caller passes the folder path directly; otherwise the folder lies
        // under the download path.
        if (TextUtils.isEmpty(zipFileName)) {
            zipFilePath = (String) intent.getSerializableExtra("zipFilePath");
        } else {
            zipFilePath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit/" + zipFileName;
        }

        File files[] = new File(zipFilePath).listFiles();
        int len = files.length;
        String jsPath = null;
        // Every subfolder except the two recording folders is taken as the content folder; with
        // several, the last one listed wins.
        for (int i = 0; i < len; i++) {
            File file = files[i];
            if (file.isDirectory() && !file.getName().equals("recordPaths") && !file.getName().equals("recordPaths_vertiacl")) {
                filePath = file.getAbsolutePath();
                LogUtil.e("filePath---", filePath);
                jsPath = filePath + "/" + "TT1Click.json";
                zipPath = filePath;
            } else {
                LogUtil.e(TAG, "本地资源错误");
            }

        }
        recoedLocalPath = zipFilePath + "/" + "recordPaths";
        // getJson fills sb, which doParsingJson then turns into pages.
        getJson(jsPath);
        String jsContent = sb.toString();
        doParsingJson(jsContent + "");
    }

    /**
     * Reports the read to the server: the module-and-unit-code form when unitId is empty, with
     * book id -1 when there is no book, and the unit-id form otherwise. Success sets
     * REPORT_READ_UPDAPA in shared preferences.
     */
    private void ReportReadInformation() {
        try {
            ReportReadInfo report = new ReportReadInfo();
            JSONObject reportJP = StringTUtils.OuterParametersToken(context);
            if (detailData == null) {
                return;
            }
            if (TextUtils.isEmpty(detailData.getUnitId())) {
                report.ReportReadInfoUpLoad(reportJP, detailData.getBook() != null ? detailData.getBook().getBookId() : -1L, detailData.getUnitCode(), detailData.getModuleId(), detailData.getModuleCode(), () -> {
                    SharedPrefStuUtils.getInstance(context).putBoolean("REPORT_READ_UPDAPA", true);
                });
            } else {
                report.ReportReadInfoUpLoad(reportJP, detailData.getModuleCode(), detailData.getBook().getBookId(), detailData.getUnitId(), () -> {
                    SharedPrefStuUtils.getInstance(context).putBoolean("REPORT_READ_UPDAPA", true);

                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param jsonStr
     * @Title: doParsingJson
     * @Description: TODO 解析json
     * @return void
     */
    private void doParsingJson(String jsonStr) {
        // Expects a JSON array of pages, each with bgName, secondBgName and a voices array; voices
        // keep their array order, which rectEntities and the hint animations rely on. On a JSON
        // error the pages parsed so far are kept.
        dataInfoS = new ArrayList<>();

        JSONArray arrayData = new JSONArray();
        try {
            arrayData = new JSONArray(jsonStr);

            List<DataInfo.VoicesBean> voices = null;
            DataInfo.VoicesBean voicesBean = null;
            for (int j = 0; j < arrayData.length(); j++) {
                // dataInfo serves as the loop's page object here; initView later sets it to the
                // first page.
                dataInfo = new DataInfo();
                voices = new ArrayList<>();
                JSONObject bean = arrayData.getJSONObject(j);

                String bean2 = bean.toString();
                if (bean != null) {
                    String bgName = bean.optString("bgName");
                    String secondBgName = bean.optString("secondBgName");
                    JSONArray voicesArray = bean.optJSONArray("voices");
                    if (voicesArray != null) {
                        for (int k = 0; k < voicesArray.length(); k++) {
                            JSONObject voicesBeanJS = voicesArray.getJSONObject(k);
                            if (voicesBeanJS != null) {
                                String lyr = voicesBeanJS.optString("Lyr");
                                String review = voicesBeanJS.optString("review");
                                String voiceName = voicesBeanJS.optString("voiceName");
                                String rect = voicesBeanJS.optString("rect");
                                String animationName = voicesBeanJS.optString("animationName");
                                String type = voicesBeanJS.optString("type");
                                String code = voicesBeanJS.optString("code");
                                String moduleCode = voicesBeanJS.optString("moduleCode");
                                voicesBean = new DataInfo.VoicesBean();
                                voicesBean.setLyr(lyr);
                                voicesBean.setReview(review);
                                voicesBean.setVoiceName(voiceName);
                                voicesBean.setRect(rect);
                                voicesBean.setCode(code);
                                voicesBean.setModuleCode(moduleCode);
                                voicesBean.setType(type);
                                voicesBean.setAnimationName(animationName);
                            }
                            voices.add(voicesBean);
                            dataInfo.setVoices(voices);
                        }

                    }
                    dataInfo.setBgName(bgName);
                    dataInfo.setSecondBgName(secondBgName);
                }

                dataInfoS.add(dataInfo);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * @param jsonPath
     * @Title: getJson
     * @Description: TODO 获取文件json
     * @return void
     */
    private void getJson(String jsonPath) {
        // Reads the file as UTF-8 line by line into sb; errors are only printed, leaving sb with
        // whatever was read.
        BufferedReader br = null;
        try {
            String isr = "UTF-8";
            FileInputStream is = new FileInputStream(jsonPath);
            InputStreamReader isr1 = new InputStreamReader(is, isr);
            br = new BufferedReader(isr1);
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            LogUtil.e("JSONSTR", sb + "");
            //关闭
            isr1.close();
            is.close();
            br.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @Title: onResume
     * @Description: TODO 延时启动点读闪烁动画
     * @param
     * @return void
     */
    @Override
    protected void onResume() {
        // Each return to this screen cancels or posts the hint animation through delayAni.
        LogUtil.e("ReadDetailActivity", "onResume");
        delayAni();
        super.onResume();
    }

    /**
     * @param v
     * @Title: onClick
     * @Description: TODO 处理点击事件
     * @return void
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.install:
                //隐藏显示顶部菜单
                showOrHide();
                break;
            case R.id.iv_unit_back:
                mediaStop();
                finish();
                break;
            // Button visibility is decided from pageNum before previewPage changes it: on page 2
            // previous hides because the move lands on page 1.
            case R.id.iv_unit_preview:
                isClose = true;
                reSetPro();
                if (pageNum == 2 && dataInfoS.size() > 1) {

                    ivUnitPreview.setVisibility(View.GONE);
                    ivUnitNext.setVisibility(View.VISIBLE);
                } else if (dataInfoS.size() == 1) {
                    ivUnitNext.setVisibility(View.GONE);
                    ivUnitPreview.setVisibility(View.GONE);
                } else {
                    ivUnitPreview.setVisibility(View.VISIBLE);
                    ivUnitNext.setVisibility(View.VISIBLE);
                }
                if (!isOperate) {
                    rlClickpage.bringToFront();
                    handwrite.setVisibility(View.GONE);
                }
                if (isCanWrite) {
                    handwrite.setEnabled(true);
                }
                // Drawings belong to a page, so they are cleared on every page change.
                handwrite.clear(true);

                mediaStop();
                previewPage();
                break;
            case R.id.iv_unit_next:
                isClose = true;
                reSetPro();
                // Likewise at pageNum size - 1 next hides because nextPage lands on the last page,
                // e.g. tapping next on page 2 of 3.
                if (pageNum == dataInfoS.size() - 1 && dataInfoS.size() > 1) {

                    ivUnitNext.setVisibility(View.GONE);
                    ivUnitPreview.setVisibility(View.VISIBLE);
                } else if (dataInfoS.size() == 1) {
                    ivUnitNext.setVisibility(View.GONE);
                    ivUnitPreview.setVisibility(View.GONE);
                } else {
                    ivUnitPreview.setVisibility(View.VISIBLE);
                    ivUnitNext.setVisibility(View.VISIBLE);
                }
                if (!isOperate) {
                    handwrite.setEnabled(false);
                    rlClickpage.bringToFront();
                }
                if (isCanWrite) {
                    handwrite.setEnabled(true);
                }
                mediaStop();
                handwrite.clear(true);

                nextPage();
                break;
            case R.id.iv_unit_white:
                mediaReset();
                isMag = false;
                ivMagnifier.setImageResource(R.mipmap.magnifier_off);
                // isOperate flips on every pen tap and decides whether later page changes bring
                // rlClickpage to the front.
                isOperate = !isOperate;
                paintDoo();
                break;
            case R.id.iv_unit_eraser:
                mediaReset();
                isMag = false;
                ivMagnifier.setImageResource(R.mipmap.magnifier_off);
                clearDoo();
                break;
            case R.id.iv_unit_delete:
                closeWhiteEraser();
                mediaReset();
                handwrite.clear(true);
                break;

            case R.id.iv_magnifier:
                mediaReset();

                // Toggled first; when turning on, closeWhiteEraser clears isMag along with every
                // other tool, so the flag is flipped back on right after. Zoom and spotlight below
                // follow the same pattern.
                isMag = !isMag;
                if (isMag) {
                    closeWhiteEraser();
                    isMag = !isMag;
                    ivMagnifier.setImageResource(R.mipmap.magnifier_on);
                } else {
                    ivMagnifier.setImageResource(R.mipmap.magnifier_off);
                }
                break;
            case R.id.iv_unit_recordfile:
                mediaReset();
                closeWhiteEraser();
                //截取当前屏幕
                GetandSaveCurrentImage();
                // The toast names the folder the screenshot was written to.
                Toast.makeText(this, getString(R.string.msg_screen_capture_prefix) + "“/Pictures/Screenshots/”" + getString(R.string.msg_screen_capture_suffix), Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_scale:
                mediaReset();

                isScale = !isScale;
                if (isScale) {
                    closeWhiteEraser();
                    isScale = !isScale;
                    // The zoom view shows the current page image freshly decoded from photoPath.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;
                    opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
                    Bitmap bgBitmap = BitmapFactory.decodeFile(photoPath, opts);
                    photoView.setImageBitmap(bgBitmap);
                    photoView.setVisibility(View.VISIBLE);
                    photoView.bringToFront();
                    ivScale.setImageResource(R.mipmap.scale_on);
                } else {
                    photoView.setVisibility(View.GONE);
                    ivScale.setImageResource(R.mipmap.scale_off);
                }
                break;
            case R.id.iv_click_light:
                showLightAni();
                break;
            case R.id.ivSpotLight:
                mediaReset();
                isSpotLight = !isSpotLight;
                if (isSpotLight) {
                    closeWhiteEraser();
                    isSpotLight = !isSpotLight;
                    ivSpotLight.setImageResource(R.mipmap.spotlight_on);

                    // The spotlight layer is software-rendered and, once imgEquRl is laid out,
                    // replaces all of its children, hint animations included.
                    spotLightView = new SpotLightView(this);
                    spotLightView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    imgEquRl.post(() -> {
                        LogUtil.i("height---width", imgEquRl.getHeight() + "----" + imgEquRl.getWidth());
                        RelativeLayout.LayoutParams layouParams = new RelativeLayout.LayoutParams(ivW, ivH);
                        layouParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 10);
                        layouParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 10);
                        imgEquRl.removeAllViews();

                        imgEquRl.addView(spotLightView, layouParams);
                    });

                } else {
                    spotLightView.setVisibility(View.GONE);
                    ivSpotLight.setImageResource(R.mipmap.spotlight);
                }
                break;
            case R.id.ivMaskView:
                mediaReset();

                isMaskView = !isMaskView;
                if (isMaskView) {

                    closeWhiteEraser();
                    isMaskView = true;
                    // The mask is a 300 x 300 drag box at the top-left of the image area.
                    imgEquRl.setEnabled(false);
                    dragScaleView = new DragScaleView(this);
                    dragScaleView.setBackgroundResource(R.color.transparent);
                    dragScaleView.setClickable(true);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(300, 300);
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 10);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 10);
                    imgEquRl.addView(dragScaleView, params);
                    dragScaleView.bringToFront();
                    dragScaleView.setVisibility(View.VISIBLE);
                    ivMaskView.setImageResource(R.mipmap.maskview_on);

                    //点读区域不可点击，只有遮罩可操作
                    ViewChild.setEnabled(imgEquRl, false);
                    dragScaleView.setEnabled(true);
                    dragScaleView.setClickable(true);
                } else {
                    dragScaleView.setVisibility(View.GONE);
                    ivMaskView.setImageResource(R.mipmap.maskview);
                    //控件处于可操作状态
                    imgEquRl.setEnabled(true);
                }
                break;
            case R.id.showLead:
                mediaReset();
                // Restarts the guide from its first step.
                funIndex = 0;
                showFunTips();
                break;
        }
    }

    /**
     * Toggles the hotspot hint: showing rebuilds the hotspots and puts a 100 x 100 looping Lottie
     * view at the centre of each rect; hiding clears them and calls delayAni.
     */
    private void showLightAni() {
        mediaReset();
        if (!islight) {
            closeWhiteEraser();
            ivClickLight.setBackgroundResource(R.mipmap.read_deil_bg_r_on);
            //显示运行点读
            rlClickpage.setVisibility(View.VISIBLE);

            if (imgEquRl == null) {
                return;
            }
            imgEquRl.removeAllViews();
            llrectViews = new ArrayList<>();
            lottieAnimationViews = new ArrayList<>();
            initRectView();
            for (int i = 0; i < rectEntities.size(); i++) {
                RectEntity entity = rectEntities.get(i);

                aniView = new RelativeLayout(this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100, 100);
                aniView.setLayoutParams(layoutParams);

                // Rect centre minus half the box: left 30 and width 90 give 30 + 45 - 50 = 25.
                aniView.setX(entity.getLeft() + entity.getRight() / 2 - 50);
                aniView.setY(entity.getTop() + entity.getBottom() / 2 - 50);
                aniView.setGravity(RelativeLayout.CENTER_IN_PARENT);

                imgEquRl.addView(aniView);

                lottieAnimationView = new LottieAnimationView(this);
                aniView.addView(lottieAnimationView);
                lottieAnimationViews.add(lottieAnimationView);

            }
            // Animation i belongs to voice i because rectEntities has one entry per voice. A voice
            // without animationName uses the bundled aniclickshow.json; otherwise the JSON file
            // from the content folder is read and parsed first, so a bad file only prints an error
            // and the view keeps no animation.
            for (int i = 0; i < lottieAnimationViews.size(); i++) {
                lottieAnimationView = lottieAnimationViews.get(i);
                if (TextUtils.isEmpty(dataInfo.getVoices().get(i).getAnimationName())) {
                    lottieAnimationView.setAnimation("aniclickshow.json");
                } else {
                    try {
                        animationPath = zipPath + "/" + dataInfo.getVoices().get(i).getAnimationName();
                        BufferedReader bufReader = null;
                        StringBuilder contents = new StringBuilder();
                        String lineOfText = "";
                        File jsonfile = new File(animationPath);
                        bufReader = new BufferedReader(new FileReader(jsonfile));
                        try {
                            while ((lineOfText = bufReader.readLine()) != null) {
                                contents.append(lineOfText);
                            }
                        } finally {
                            bufReader.close();
                        }
                        contents.append(lineOfText);
                        JSONObject jo = new JSONObject(contents.toString());
                        lottieAnimationView.setAnimationFromJson(contents.toString());
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }

                lottieAnimationView.setScale(10f);
                lottieAnimationView.playAnimation();
                lottieAnimationView.loop(true);
            }

        } else {
            closeLightStar();
            //重新开启延时
            delayAni();
        }
        islight = !islight;
    }

    /**
     * Stops and hides every hint view and empties the list, so a later showLightAni starts fresh.
     */
    private void closeLightStar() {
        ivClickLight.setBackgroundResource(R.mipmap.read_deil_bg_r_off);
        if (lottieAnimationViews == null) {
            return;
        }
        for (int i = 0; i < lottieAnimationViews.size(); i++) {
            lottieAnimationView = lottieAnimationViews.get(i);
            lottieAnimationView.setAnimation("aniclickshow.json");
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(View.GONE);
        }
        lottieAnimationViews.clear();

    }

    /**
     * Toggles the top menu between visible and invisible along with its button background.
     */
    private void showOrHide() {
        if (isHide) {
            install.setBackgroundResource(R.mipmap.read_deil_bg_l_on);
            topInstall.setVisibility(View.VISIBLE);
        } else {
            install.setBackgroundResource(R.mipmap.read_deil_bg_l_off);
            topInstall.setVisibility(View.INVISIBLE);
        }
        isHide = !isHide;
    }

    /**
     * Turns every tool off, including pen, eraser, zoom, magnifier, spotlight, mask and the hint
     * animation, and resets their icons; each tool's turn-on path calls this first.
     */
    private void closeWhiteEraser() {
        ivUnitWhite.setImageResource(R.mipmap.unit_write_off);
        ivUnitEraser.setImageResource(R.mipmap.unit_clean_off);
        isCanWrite = false;
        isCanClear = false;
        if (handwrite != null) {
            handwrite.setEnabled(false);
        }
        ivScale.setImageResource(R.mipmap.scale_off);
        photoView.setVisibility(View.GONE);
        isScale = false;

        ivMagnifier.setImageResource(R.mipmap.magnifier_off);
        isMag = false;
        if (spotLightView != null) {
            spotLightView.setVisibility(View.GONE);
            ivSpotLight.setImageResource(R.mipmap.spotlight);
        }
        isSpotLight = false;

        if (dragScaleView != null) {
            dragScaleView.setVisibility(View.GONE);
            ivMaskView.setImageResource(R.mipmap.maskview);
        }
        isMaskView = false;

        if (islight) {
            closeLightStar();
            islight = false;
        }

    }

    /**
     * @Title: paintDoo
     * @Description: TODO 画笔功能
     * @param
     * @return void
     */
    private void paintDoo() {
        // Toggles the pen: turning off only disables drawing; turning on closes the other tools,
        // shows the drawing layer in DRAW mode and hides the zoom view. isCanWrite flips last,
        // after closeWhiteEraser cleared it, so turning on ends with it true.
        ivUnitDelete.setClickable(true);
        if (isCanWrite) {
            ivUnitWhite.setImageResource(R.mipmap.unit_write_off);
            rlClickpage.setVisibility(View.VISIBLE);
            handwrite.setEnabled(false);
        } else {
            closeWhiteEraser();
            handwrite.setEnabled(true);
            ivUnitWhite.setImageResource(R.mipmap.unit_write_on);
            ivUnitEraser.setImageResource(R.mipmap.unit_clean_off);
            isCanClear = false;

            handwrite.setVisibility(View.VISIBLE);

            handwrite.setMode(MyDrawing.Mode.DRAW);

            ivScale.setImageResource(R.mipmap.scale_off);
            photoView.setVisibility(View.GONE);
            isScale = false;
        }
        isCanWrite = !isCanWrite;
    }

    /**
     * @Title: clearDoo
     * @Description: TODO 橡皮擦功能
     * @param
     * @return void
     */
    private void clearDoo() {
        // Toggles the eraser in ERASER mode the same way; turning it off keeps drawing enabled if
        // the pen is still on, otherwise brings the hotspot layer back to the front.
        ivUnitDelete.setClickable(true);
        if (isCanClear) {
            ivUnitEraser.setImageResource(R.mipmap.unit_clean_off);

            if (!isCanWrite) {

                rlClickpage.setVisibility(View.VISIBLE);
                rlClickpage.bringToFront();
                handwrite.setEnabled(false);
            } else {
                handwrite.setEnabled(true);

            }
        } else {
            closeWhiteEraser();
            handwrite.setClickable(true);
            ivUnitEraser.setImageResource(R.mipmap.unit_clean_on);
            ivUnitWhite.setImageResource(R.mipmap.unit_write_off);

            handwrite.setVisibility(View.VISIBLE);
            handwrite.setClickable(true);
            handwrite.setEnabled(true);

            isCanWrite = false;
            handwrite.setMode(MyDrawing.Mode.ERASER);

            ivScale.setImageResource(R.mipmap.scale_off);
            photoView.setVisibility(View.GONE);
            isScale = false;
        }
        isCanClear = !isCanClear;
    }


    private RelativeLayout.LayoutParams params;


    /**
     * @Title: nextPage
     * @Description: TODO 下一页
     * @param
     * @return void
     */
    private void nextPage() {
        // Clears hotspots and moves pageNum forward; if still in range, loads the page image and
        // rebuilds hotspots with the already-measured view size, otherwise the move is undone.
        // Playing audio is paused either way.
        rlClickpage.removeAllViews();
        pageNum++;
        if (pageNum > 0 && pageNum <= dataInfoS.size()) {
            closeWhiteEraser();
            dataInfo = new DataInfo();

            dataInfo = dataInfoS.get(pageNum - 1);
            photoPath = zipPath + "/" + dataInfo.getBgName();

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
            Bitmap bgBitmap = BitmapFactory.decodeFile(photoPath, opts);
            if (bgBitmap != null) {
                photoView.setImageBitmap(bgBitmap);
                imgW = bgBitmap.getWidth();
                imgH = bgBitmap.getHeight();
                ivImageRead.setImageBitmap(bgBitmap);
                initRectView();
            } else {
                ToastUtils.showShort(ReadDeilFunActivity.this, "本地图片获取错误..");
            }
        } else {
            pageNum--;
        }
        if (vvV.isPlaying()) {
            vvV.pause();
        }
    }

    /**
     * @Title: previewPage
     * @Description: TODO 上一页
     * @param
     * @return void
     */
    private void previewPage() {
        // Same as nextPage in the other direction; an out-of-range move is undone.
        rlClickpage.removeAllViews();

        pageNum--;
        if (pageNum > 0 && pageNum <= dataInfoS.size()) {
            closeWhiteEraser();

            dataInfo = new DataInfo();
            dataInfo = dataInfoS.get(pageNum - 1);
            photoPath = zipPath + "/" + dataInfo.getBgName();

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
            Bitmap bgBitmap = BitmapFactory.decodeFile(photoPath, opts);
            if (bgBitmap != null) {
                photoView.setImageBitmap(bgBitmap);
                imgW = bgBitmap.getWidth();
                imgH = bgBitmap.getHeight();
                ivImageRead.setImageBitmap(bgBitmap);

                rlClickpage.removeAllViews();
                initRectView();
            } else {
                ToastUtils.showShort(ReadDeilFunActivity.this, getString(R.string.msg_error_get_local_img));
            }
        } else {
            pageNum++;
        }
        if (vvV.isPlaying()) {
            vvV.pause();
        }
    }


    /**
     * @Title: GetandSaveCurrentImage
     * @Description: TODO 截屏功能
     * @param
     * @return void
     */
    private void GetandSaveCurrentImage() {
        // Saves the window's drawing cache as PNG under Pictures/Screenshots, named by the current
        // millisecond time followed by the page's bgName; the quality argument has no effect for
        // PNG. Failures are only printed.
        Display display = getWindowManager().getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        View decorview = getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        Bmp = decorview.getDrawingCache();

        String SavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots/";

        //存储文件名为系统毫秒数+bgName
        try {
            File path = new File(SavePath);

            String bgName = dataInfo.getBgName();
            String filepath = SavePath + "/" + new Date().getTime() + bgName;

            File file = new File(filepath);
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = null;

            fos = new FileOutputStream(file);

            if (null != fos) {
                try {
                    Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                LogUtil.e("ScreenShot", "截屏文件已保存至/Pictures/Screenshots/目录下");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SendMessageValue(int strValue) {
        // Stores the value reported by UnitPageFragment.
        tag = strValue;
        LogUtil.e("-----tag-----", "" + tag);
    }



    @Override
    public void onBackPressed() {
        // Releases the player before the screen closes.
        vvV.release();
        super.onBackPressed();
    }



    /**
     * @Title: mediaStop
     * @Description: TODO 停止播放
     * @param
     * @return void
     */
    private void mediaStop() {
        vvV.release();
    }

    /**
     * Unlike mediaStop, also disables the play icon, hides the ring, stops its loop and clears
     * lyrics.
     */
    private void mediaReset() {
        if(vvV != null){
            vvV.release();
        }


        ivPlayContent.setImageResource(R.mipmap.play_useless);
        exoProgress.setVisibility(View.GONE);
        nHandler.removeMessages(PROGRESS_CIRCLE);
        reSetLyrc();
    }


    /**
     * @Title: getMustPermission
     * @Description: TODO 申请存储和录音权限
     * @param
     * @return void
     */

    private void getMustPermission() {

        // Requests storage read and audio recording; a denial or a rationale request opens
        // showTipsDialog.
        PermissionUtil.getInstance().request(this, new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO"
        }, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted(String... permissions) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String per : permissions) {
                    // Keeps only the part after the last dot for the log, e.g.
                    // android.permission.RECORD_AUDIO becomes RECORD_AUDIO.
                    per = per.substring(per.lastIndexOf(".") + 1);
                    stringBuilder.append(per + " ");
                }
                LogUtil.e("MustPermission++++", " onPermissionGranted ==" + stringBuilder.toString());
            }

            @Override
            public void onPermissionDenied(String... permissions) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String per : permissions) {
                    per = per.substring(per.lastIndexOf(".") + 1);
                    stringBuilder.append(per + " ");
                }
                LogUtil.e("MustPermission++++", " onPermissionDenied ==" + stringBuilder.toString());
                showTipsDialog();
            }

            @Override
            public void onRationalShow(String... permissions) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String per : permissions) {
                    per = per.substring(per.lastIndexOf(".") + 1);
                    stringBuilder.append(per + " ");
                }
                LogUtil.e("MustPermission++++", " onRationalShow ==" + stringBuilder.toString());
                showTipsDialog();
            }

            @Override
            public void onPermissionGranted() {
            }
        });

    }

    private void showTipsDialog() {
        // Not cancelable: cancel closes the screen, OK opens this app's settings page.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.main_dialog_title))
                .setCancelable(false)
                .setMessage(getString(R.string.main_dialog_msg))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> finish())
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    dialog.cancel();
                    startAppSettings();
                }).show();
    }


    private void startAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + this.getPackageName()));
        // Request code 1 makes onActivityResult ask for the permissions again on return.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                getMustPermission();
                break;
            default:
                break;
        }
    }


    /**
     * Uploads a learning record with the session times and evaType; 4 is sent on hotspot taps and
     * 1 on destroy. Skipped when there is no unit data or book.
     */
    private void UploadLearnRead(int evaType) {

        if (detailData == null || detailData.getBook() == null){return;}
        uploadLearn.UplaodInfo(detailData.getBook().getBookId(), detailData.getModuleCode(), learnEnd, learnStar, evaType, detailData.getTemplateCode(), 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending hint, lyric and progress messages are dropped so none runs after the views are
        // gone.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        nHandler.removeCallbacksAndMessages(null);

        // The end time is taken here, so the upload covers the session up to destruction.
        this.learnEnd = String.valueOf(System.currentTimeMillis());
        UploadLearnRead(1);


    }

}
