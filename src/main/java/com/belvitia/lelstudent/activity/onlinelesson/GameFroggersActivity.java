/*
 * Runs a timed word-ordering game. Each round from the intent's template list shows the answer
 * words shuffled as tiles in a bottom row, with ten zigzag target slots above them, and the player
 * taps tiles to fill the slots. When the last slot a round needs is filled, the slot texts are
 * compared with the answer order: a frog animation advances to the next round, and an error
 * animation rebuilds the same round reshuffled. The round index, the current round data and the
 * tile and slot lists are shared fields that setGameInfoToPlay rebuilds, so it must run only while
 * index points at a valid round. After the final round the chronometer time is uploaded and the
 * result, best record, ranking and share options are shown.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.classbean.CorporationInfo;
import com.belvitia.lelstudent.entity.game.GameBallCompInfo;
import com.belvitia.lelstudent.entity.game.ShowSchoolInfo;
import com.belvitia.lelstudent.entity.online.FroggerTop;
import com.belvitia.lelstudent.entity.online.GameFroggerMonkey;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.RPostion;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.entity.online.TextViewInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.game.GameCommon;
import com.belvitia.lelstudent.utils.game.ImgTransUtil;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameFroggersActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; every annotated view must exist in the layout set
     * just before binding, otherwise binding throws.
     */
    @BindView(R.id.ivShowGameClose)
    ImageView ivShowGameClose;
    @BindView(R.id.tvCommonGameRegionShowBtn)
    TextView tvCommonGameRegionShowBtn;
    @BindView(R.id.tvCommonGameRegionPlayBtn)
    TextView tvCommonGameRegionPlayBtn;
    @BindView(R.id.rlCommonCompleteGameBg)
    RelativeLayout rlCommonCompleteGameBg;

    @BindView(R.id.llRegionBgNotId)
    LinearLayout llRegionBgNotId;
    @BindView(R.id.tvGameSucTipsNotId)
    TextView tvGameSucTipsNotId;
    @BindView(R.id.tvGameSucDivierNotId)
    ImageView tvGameSucDivierNotId;
    @BindView(R.id.tvGameRegionAllRightName)
    TextView tvGameRegionAllRightName;
    @BindView(R.id.llGameRegionAllRight)
    LinearLayout llGameRegionAllRight;
    @BindView(R.id.tvGameCurrentRecord)
    TextView tvGameCurrentRecord;
    @BindView(R.id.tvGameBestRecord)
    TextView tvGameBestRecord;

    @BindView(R.id.tvGameRegionSomeErrorName)
    TextView tvGameRegionSomeErrorName;
    @BindView(R.id.rvShowGameRegionError)
    RecyclerView rvShowGameRegionError;
    @BindView(R.id.llGameRegionSomeError)
    LinearLayout llGameRegionSomeError;
    @BindView(R.id.llPMWordNotId)
    LinearLayout llPMWordNotId;
    @BindView(R.id.tvCommonCurrentRankingTips)
    TextView tvCommonCurrentRankingTips;
    @BindView(R.id.rvCommonCurrentRanking)
    RecyclerView rvCommonCurrentRanking;
    @BindView(R.id.tvCommonCurrentRanking)
    TextView tvCommonCurrentRanking;
    @BindView(R.id.tvCommonCurrentRankingNmb)
    TextView tvCommonCurrentRankingNmb;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFriend)
    LinearLayout llCommonShowshareFriend;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareAll)
    LinearLayout llCommonShowshareAll;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowSaveAll)
    LinearLayout llCommonShowSaveAll;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFb)
    LinearLayout llCommonShowshareFb;
    @BindView(R.id.llGameFlipShowPicture)
    LinearLayout llGameFlipShowPicture;
    @BindView(com.melvivik.lelstudent.R.id.rlCommonShowWechartBg)
    RelativeLayout rlCommonShowWechartBg;
    @BindView(com.melvivik.lelstudent.R.id.tvGameCommonShowWC)
    TextView tvGameCommonShowWC;
    @BindView(R.id.cmtGameFroggerTime)
    Chronometer cmtGameFroggerTime;
    @BindView(R.id.ivGameFroggerBack)
    ImageView ivGameFroggerBack;
    @BindView(R.id.tvGameFroggerTitle)
    TextView tvGameFroggerTitle;
    @BindView(R.id.tvGameFroggerNumber)
    TextView tvGameFroggerNumber;
    @BindView(R.id.xcpGameFroggerPro)
    XCRoundProgressBar xcpGameFroggerPro;
    @BindView(R.id.lavGameFroggerError)
    LottieAnimationView lavGameFroggerError;
    @BindView(R.id.lavGameFrogger)
    LottieAnimationView lavGameFrogger;
    @BindView(R.id.llGameFroggerBottom)
    LinearLayout llGameFroggerBottom;
    @BindView(R.id.rlGameFroggerContent)
    RelativeLayout rlGameFroggerContent;
    @BindView(R.id.rlGameFroggerLisenter)
    RelativeLayout rlGameFroggerLisenter;
    @BindView(R.id.tvGameOnLResultScore)
    TextView tvGameOnLResultScore;
    @BindView(R.id.llGameOnLResult)
    LinearLayout llGameOnLResult;
    @BindView(R.id.ivGameFroggerImg)
    ImageView ivGameFroggerImg;
    @BindView(R.id.tvGameOnLResultPlayAgain)
    TextView tvGameOnLResultPlayAgain;
    @BindView(R.id.tvGameOnLResultQuit)
    TextView tvGameOnLResultQuit;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;

    /**
     * Shared request singleton, passed into GameCommon, whose upload, ranking and school calls
     * this screen uses.
     */
    private lelCommonRequest commonRequest;
    //音乐播放类
    private AudioPlayCommon playCommon;
    //背景音乐类
    private AudioPlayBackground playCommonBg;
    //播放特定音乐类
    private AudioPlayBackground playCommonClick;
    //游戏总用时
    private int totalTime = 0;
    /**
     * Time of the last ACTION_DOWN in milliseconds; together with endTime it separates a tap,
     * under 100 ms, from a drag.
     */
    private long startTime;
    private long endTime;
    /**
     * Cleared on ACTION_DOWN of a tile that already sits in a slot, so DragOnListener ignores
     * moves for that tile; it is set again on the following ACTION_UP.
     */
    private boolean isCanClick = true;
    /**
     * Set true when a touch counts as a tap; the bottom row's drag-ended handler then leaves the
     * tile hidden instead of showing it again.
     */
    private boolean isClickTyple;
    //下方拖动控件存放列表
    private List<TextView> tvBottomList;
    //底部每个控件原始位置存放
    private List<int[]> tvPositionList;
    //需要点击的控件存放列表
    private List<FroggerTop> ftopList;
    //屏幕的宽度和高度
    private float width3, height3;
    //第一次按下的位置(相对于自身控件)
    private float firstClickX, firstClickY;
    //拖动控件的位置 这里取的都是控件的左上角位置，非中心位置
    private float positionX, positionY;
    /**
     * Offset between raw screen coordinates and the tile's parent coordinates, captured at
     * ACTION_DOWN so that moves can turn a finger position into a view position.
     */
    private float tempX, tempY;
    /**
     * Slot the next placed tile goes to; intoTure advances it to the first empty slot and
     * ClickOnListner moves it back when a tile leaves its slot.
     */
    private RPostion location;
    //封装控件坐标的list集合
    private List<RPostion> rlPositionList;
    /**
     * index is the current round in outList and indexClick is the position in rlPositionList of
     * the target slot; both return to 0 on replay, and indexClick also after each round rebuild.
     */
    private int index, indexClick = 0;
    /**
     * Answer words of the current round in their correct order; both answer checks compare slot n
     * with entry n.
     */
    private List<GameFroggerMonkey> froggers;
    /**
     * Helper that performs the upload, the ranking, the share card and the school lookup for this
     * screen.
     */
    private GameCommon common;
    /**
     * Template read from the intent under "moduleCode"; when it is absent or its list is empty,
     * initView returns before the intro animation, so no round ever loads.
     */
    private QueryTemplateOut queryTemplateOut;
    private Context context;
    /**
     * Rounds of the game; index selects one, and reaching the list size ends the game.
     */
    private List<TemplateOutList> outList;
    /**
     * Current round, taken from outList at index; the prompt replay button does nothing while it
     * is null.
     */
    private TemplateOutList out;
    /**
     * Window screenshot taken by the show button and passed to each share action.
     */
    private Bitmap creatBitmap;
    /**
     * Student name from the upload result, used on the share card.
     */
    private String playName;
    /**
     * Filled from cached preferences in UploadInformation. Null selects the region ranking label
     * and a locally built school card; non-null selects the school label and a school lookup by
     * its guid.
     */
    private CorporationInfo corporationInfo;
    //控制进度条
    private final static int PROGRESS_CIRCLE = 0;
    private List<TextViewInfo> endTv;
    /**
     * Set by onDestroyUI so that onDestroy does not release the players and handler a second time
     * after a close button already did.
     */
    private boolean isUiReleased;
    /**
     * Message that replays the jump sound every 330 ms while the success animation runs; it is
     * removed when that animation ends.
     */
    private static final int PLAY_JUMP = 2;

    /**
     * initView needs the bound views, and setListener must follow initView because it registers
     * callbacks on the audio players that initView creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_froggers);
        ButterKnife.bind(this);
        context = this;
        initView();
        setListener();
    }

    /**
     * Creates the players and empty lists before reading the intent, so later handlers find
     * non-null lists even when the template is missing.
     */
    private void initView() {
        //音乐播放类
        playCommon = new AudioPlayCommon(context);
        playCommonBg = new AudioPlayBackground(context);
        playCommonClick = new AudioPlayBackground(context);
        commonRequest = lelCommonRequest.getInstance();
        common = new GameCommon(context, commonRequest);
        setAllLotusLeaf();
        tvBottomList = new ArrayList<>();
        ftopList = new ArrayList<>();
        tvPositionList = new ArrayList<>();
        rlPositionList = new ArrayList<>();
        endTv = new ArrayList<>(10);

        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");

        if (queryTemplateOut == null) {
            return;
        }


        outList = queryTemplateOut.getList();
        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle())) {
            tvGameFroggerTitle.setText(queryTemplateOut.getQueryTempTitle());
        }

        if (outList == null || outList.size() == 0) {
            return;
        }
        index = 0;

        // With a guide video and status 2, the intro animation starts only from the dialog's
        // callback, so the game waits for the guide; otherwise it starts at once.
        if (!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()) && queryTemplateOut.getStaus() == 2) {
            new ComDialogPlayGuide(context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl(), (dialog, confirm) -> lottieGameStarCommon.playAnimation()).show();
        } else {
            lottieGameStarCommon.playAnimation();
        }

    }

    //获取屏幕宽高并设置青蛙动画
    private void setAllLotusLeaf() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width3 = dm.widthPixels;
        height3 = dm.heightPixels;
        lavGameFrogger.setAnimation("froggercroass/data.json");
    }

    private void setListener() {
        cmtGameFroggerTime.setOnChronometerTickListener(chronometer -> {
            // The limit is 30000 * 100 = 3,000,000 ms, that is 50 minutes on one round. The round
            // is then skipped, the base is reset and 3000 seconds (the same 50 minutes) are added
            // to totalTime, which UploadInformation adds to the chronometer's seconds.
            if (SystemClock.elapsedRealtime() - chronometer.getBase() >= 30000 * 100) {
                chronometer.stop();
                cmtGameFroggerTime.setBase(SystemClock.elapsedRealtime());
                totalTime = totalTime + 3000;
                nextPassGame();

            }
        });
        ivGameFroggerBack.setOnClickListener(view -> {
            onDestroyUI();
            finish();
        });
        // Replays the round's prompt audio. The ring is reset and pending progress ticks are
        // dropped, so the new playback's prepared callback starts a single tick loop.
        rlGameFroggerLisenter.setOnClickListener(view -> {
            if (out == null) {
                return;
            }
            xcpGameFroggerPro.setProgress(0);
            if (mHandler.hasMessages(PROGRESS_CIRCLE)) {
                mHandler.removeMessages(PROGRESS_CIRCLE);
            }
            playCommon.PlayMedia(out.getAudioUrl(), false);
        });
        tvCommonGameRegionPlayBtn.setOnClickListener(view -> playAgain());
        // A drag started from a tile carries the tile as local state; when the drag ends and the
        // touch was not a tap, the tile is shown again in the bottom row. Returning true keeps
        // this view receiving the drag's events.
        llGameFroggerBottom.setOnDragListener((view, event) -> {
            if (event.getAction() == DragEvent.ACTION_DRAG_ENDED && !isClickTyple && event.getLocalState() instanceof View) {
                ((View) event.getLocalState()).setVisibility(View.VISIBLE);
            }
            return true;
        });
        ivShowGameClose.setOnClickListener(view -> {
            rlCommonCompleteGameBg.setVisibility(View.GONE);
            onDestroyUI();
            finish();
        });
        // Both buttons are hidden while the window is captured so the share image does not contain
        // them, and are shown again before the share card is built.
        tvCommonGameRegionShowBtn.setOnClickListener(view -> {
            tvCommonGameRegionShowBtn.setVisibility(View.GONE);
            tvCommonGameRegionPlayBtn.setVisibility(View.GONE);
            creatBitmap = ImgTransUtil.getViewBitmap(getWindow().getDecorView());
            tvCommonGameRegionShowBtn.setVisibility(View.VISIBLE);
            tvCommonGameRegionPlayBtn.setVisibility(View.VISIBLE);

            getCorporationInformationSchool();
        });
        //结果 微信什么部分的监听事件
        tvGameCommonShowWC.setOnClickListener(view -> rlCommonShowWechartBg.setVisibility(View.GONE));
        // Each share button passes its own mode (1, 2 or 3) along with the same screenshot and
        // picture container.
        llCommonShowshareFriend.setOnClickListener(view -> common.showInformationToWechart(1, llGameFlipShowPicture, creatBitmap, rlCommonShowWechartBg));
        llCommonShowshareAll.setOnClickListener(view -> common.showInformationToWechart(2, llGameFlipShowPicture, creatBitmap, rlCommonShowWechartBg));
        llCommonShowSaveAll.setOnClickListener(view -> common.showInformationToWechart(3, llGameFlipShowPicture, creatBitmap, rlCommonShowWechartBg));
        // A fraction of 1.0 marks the end of the intro animation: the overlay is hidden, the round
        // at index is built and the chronometer restarts from zero. playAgain relies on this to
        // start a new game.
        lottieGameStarCommon.addAnimatorUpdateListener(animation -> {
            float mProgess = animation.getAnimatedFraction();
            if (mProgess == 1.0f) {
                lottieGameStarCommon.cancelAnimation();
                llGameStarCommon.setVisibility(View.GONE);

                setGameInfoToPlay();
                cmtGameFroggerTime.setBase(SystemClock.elapsedRealtime());
                cmtGameFroggerTime.start();
            }
        });

        // The end of the success animation stops the looping jump sound and increments index. It
        // then builds the next round or, after the last one, shows the score, reports reading when
        // status is 2 and uploads the time. With three rounds, finishing round index 2 makes index
        // 3, which is not below 3, so the game ends.
        lavGameFrogger.addAnimatorUpdateListener(animation -> {
            float mProgess = animation.getAnimatedFraction();
            if (mProgess == 1.0f) {
                lavGameFrogger.setVisibility(View.GONE);
                if (lavGameFrogger.isAnimating()) {
                    lavGameFrogger.cancelAnimation();
                }
                if (mHandler.hasMessages(PLAY_JUMP)) {
                    mHandler.removeMessages(PLAY_JUMP);
                }
                ivGameFroggerImg.setVisibility(View.VISIBLE);
                index++;
                if (index < outList.size()) {
                    playCommonClick.PlayAudio("froggercross_next.mp3", true);
                    NextShow();
                } else {
                    playCommonClick.PlayAudio("gamecomplete.mp3", true);
                    StringTUtils.setGameResult(cmtGameFroggerTime, tvGameOnLResultScore);
                    if (queryTemplateOut.getStaus() == 2) {
                        StringTUtils.ReportReadInformation(queryTemplateOut, context);
                    }
                    UploadInformation();
                }

            }
        });

        // After a wrong answer the same index is rebuilt through NextShow, which reshuffles the
        // tiles and empties every slot, so the player retries the round.
        lavGameFroggerError.addAnimatorUpdateListener(animation -> {
            float mProgess = animation.getAnimatedFraction();
            if (mProgess == 1.0f) {
                lavGameFroggerError.setVisibility(View.GONE);
                lavGameFroggerError.cancelAnimation();
                ivGameFroggerImg.setVisibility(View.VISIBLE);
                NextShow();
            }
        });

        //播放结束后恢复以及播放开始时获取音频总长度
        playCommon.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnCompletion() {
                xcpGameFroggerPro.setProgress(0);
                mHandler.removeMessages(PROGRESS_CIRCLE);
            }

            @Override
            public void setPlayOnPrepared() {
                // Starts the progress tick loop once the audio is prepared; the loop stops itself
                // when playback is no longer running.
                mHandler.sendEmptyMessage(PROGRESS_CIRCLE);
            }
        });

        tvGameOnLResultQuit.setOnClickListener(view -> {
            onDestroyUI();
            finish();
        });

        tvGameOnLResultPlayAgain.setOnClickListener(view -> {
            playAgain();
        });
    }

    /**
     * Resets the counters and replays the intro animation; its end listener then builds round 0
     * and restarts the chronometer, so nothing else is needed here.
     */
    private void playAgain() {
        rlCommonCompleteGameBg.setVisibility(View.GONE);
        totalTime = 0;
        llGameOnLResult.setVisibility(View.GONE);
        index = 0;
        indexClick = 0;
        llGameStarCommon.setVisibility(View.VISIBLE);
        lottieGameStarCommon.playAnimation();
    }

    /**
     * Without corporation info the card uses school info that GameCommon builds itself. Otherwise
     * the school is fetched by guid, and a null result shows a share-error toast.
     */
    private void getCorporationInformationSchool() {
        if (null == corporationInfo) {
            common.CreatSchoolInformation((Activity) context, common.CreatSchoolInfomation(), playName, llGameFlipShowPicture, rlCommonShowWechartBg);
            return;
        }
        common.getCorporationInformationSchool(getRlLottieLoading(), getLottieLoading(), corporationInfo.getCorporationGuid(), new GameCommon.GetSchoolInfoCallBack() {
            @Override
            public void schoolInfoResult(ShowSchoolInfo showSchoolInfo) {
                if (showSchoolInfo != null) {
                    common.CreatSchoolInformation((Activity) context, showSchoolInfo, playName, llGameFlipShowPicture, rlCommonShowWechartBg);
                } else {
                    ToastUtils.showShort(context, getString(R.string.msg_share_error));
                }
            }

            @Override
            public void schoolInfoErrorResult(String s) {
                StringTUtils.requestBackLogShow(context, s);
            }
        });
    }

    /**
     * Called when the chronometer limit skips a round. index is advanced first, so in a five-round
     * game a timeout in round index 4 gives 5 and ends the game; the score then comes from
     * totalTime. Otherwise the next round is built and the stopped chronometer is restarted.
     */
    private void nextPassGame() {
        index++;
        if (index >= outList.size()) {
            if (queryTemplateOut != null) {

                if (queryTemplateOut.getStaus() == 2) {
                    StringTUtils.ReportReadInformation(queryTemplateOut, context);
                }
                StringTUtils.setGameResult(totalTime, tvGameOnLResultScore);
                UploadInformation();
            } else {
                UploadInformation();
            }
            return;
        }
        NextShow();
        cmtGameFroggerTime.start();
    }

    private void UploadInformation() {
        // Seconds since the chronometer base are truncated: for example 95,400 ms gives 95. They
        // are added to totalTime for the upload only, so a retry does not count them twice.
        int useTime = (int) ((SystemClock.elapsedRealtime() - cmtGameFroggerTime.getBase()) / 1000);
        int uploadTime = totalTime + useTime;
        // Reloads the cached corporation info on every upload, including retries; the field then
        // drives the ranking label and the share flow.
        corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation", context.getSharedPreferences("StudentUser", MODE_PRIVATE));
        final String CorporationGuid = corporationInfo != null ? corporationInfo.getCorporationGuid() : "";
        //数据上传完成后的回调
        common.UploadInformation("4", getRlLottieLoading(), getLottieLoading(), CorporationGuid, uploadTime, new GameCommon.UploadInfoCallBack() {
            @Override
            public void UploadResult(GameBallCompInfo gameBallCompInfo) {
                // A null result leaves the result panel hidden; otherwise the ranking is requested
                // and the panel is filled and shown.
                if (gameBallCompInfo == null) {
                    return;
                }
                common.getGameRank("4", CorporationGuid, tvCommonCurrentRankingNmb, rvCommonCurrentRanking);
                rlCommonCompleteGameBg.setVisibility(View.VISIBLE);
                showGameRegionInformation(gameBallCompInfo);
            }

            @Override
            public void UploadErrorResult(String s) {
                // A failed upload opens a dialog whose confirm button repeats the whole upload.
                ShowErrorDialog(s);
            }
        });
    }

    /**
     * The label follows whether corporation info was cached. The name is saved to playName for the
     * share card. Each record is shown only when both records exist and its formatted text is not
     * empty.
     */
    private void showGameRegionInformation(GameBallCompInfo gameBallCompInfo) {

        if (null == corporationInfo) {
            tvCommonCurrentRanking.setText("TOP 5 in Region:");
        } else {
            tvCommonCurrentRanking.setText("TOP 5 in School:");
        }
        if (gameBallCompInfo.getThisRecord() != null && !TextUtils.isEmpty(gameBallCompInfo.getThisRecord().getStudentName())) {
            playName = gameBallCompInfo.getThisRecord().getStudentName();
            tvGameRegionAllRightName.setText(playName);
        }

        if (gameBallCompInfo.getThisRecord() != null && gameBallCompInfo.getBestRecord() != null) {
            String current = StringTUtils.TimeToData(gameBallCompInfo.getThisRecord().getUseTime());
            String best = StringTUtils.TimeToData(gameBallCompInfo.getBestRecord().getUseTime());
            if (!TextUtils.isEmpty(current)) {
                tvGameCurrentRecord.setText(current);
            }
            if (!TextUtils.isEmpty(best)) {
                tvGameBestRecord.setText(best);
            }
        }

    }

    /**
     * Confirm calls UploadInformation again, which recomputes the time from the chronometer base.
     * Cancel releases audio and the handler and closes the screen.
     */
    private void ShowErrorDialog(String statusMessage) {
        final CommomDialogText commomDialogText = new CommomDialogText(context, R.style.dialog, statusMessage, (dialog, confirm) -> {
            dialog.dismiss();
            if (confirm) {
                //上传信息
                UploadInformation();
            } else {
                //退出
                onDestroyUI();
                finish();
            }
        });
        commomDialogText.setPositiveButton(getString(R.string.recommit));
        commomDialogText.show();

    }

    //区分是点击还是拖动的事件
    private void DragsOnListener(TextView tvItem) {
        // Every touch on a bottom tile first hides it and starts a system drag with the tile
        // itself as local state. An ACTION_UP within 100 ms of the press counts as a tap and moves
        // the tile into the next empty slot. Returning true keeps the following events for this
        // listener.
        tvItem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        //按下的情况
                        isClickTyple = false;
                        TextView tv = (TextView) v;
                        if (tv != null) {
                            startTime = System.currentTimeMillis();
                            //赋值内容给拖动的影子
                            String content = tv.getText().toString();
                            //隐藏原控件
                            tv.setVisibility(View.INVISIBLE);
                            ClipData.Item item = new ClipData.Item(content);
                            ClipData data = new ClipData(null, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                            View.DragShadowBuilder shadow = new View.DragShadowBuilder(tv);
                            // Passing the tile as local state lets the bottom row's drag-ended
                            // handler find it and show it again.
                            tv.startDrag(data, shadow, tv, 0);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        endTime = System.currentTimeMillis();
                        // A press at 1000 ms released at 1080 ms gives 80, a tap. A release at
                        // 1150 ms gives 150, which counts as a drag, so the drag-ended handler
                        // shows the tile again.
                        if ((endTime - startTime) < 100) {
                            isClickTyple = true;
                            TextView tvItems = (TextView) v;
                            ClicksOnListner(tvItems);
                        }
                        break;
                }
                return true;
            }
        });
    }

    //点击顶部控件后，恢复底部对应的控件并隐藏顶部控件
    private void ClickTopListener(TextView tvPlace) {
        // Tapping a filled slot returns its word: the first bottom tile with the same text is
        // shown again and the slot is hidden. Empty slots are invisible and so receive no taps.
        String content = tvPlace.getText().toString();
        for (int i = 0; i < tvBottomList.size(); i++) {
            TextView tv = tvBottomList.get(i);
            if (tv.getText().toString().equals(content)) {
                tv.setVisibility(View.VISIBLE);
                tvPlace.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    /**
     * Puts the tapped tile's word into the first invisible slot, so a slot freed by tapping it is
     * refilled before later ones. The answer is checked only when the filled slot's position
     * equals the tile count minus one. With three words, filling slot 2 compares slots 0 to 2 with
     * the answer words in order. Any mismatch plays the error animation; otherwise the success
     * animation and the looping jump sound start.
     */
    private void ClicksOnListner(TextView tvItem) {
        for (int i = 0; i < ftopList.size(); i++) {
            TextView tvop = ftopList.get(i).getTvItem();
            if (tvop.getVisibility() == View.INVISIBLE) {
                //设置子控件显示的内容
                tvItem.setVisibility(View.INVISIBLE);
                tvop.setText(tvItem.getText().toString());
                tvop.setVisibility(View.VISIBLE);
                if (i == tvBottomList.size() - 1) {
                    //获取顶部的字符串比较 完成答案和错误动画播放处理
                    for (int j = 0; j < froggers.size(); j++) {
                        String word = froggers.get(j).getWord();
                        // Slot j must hold exactly answer word j, compared with case-sensitive
                        // String.equals.
                        if (!word.equals(ftopList.get(j).getTvItem().getText().toString())) {
                            lavGameFroggerError.setVisibility(View.VISIBLE);
                            lavGameFroggerError.playAnimation();
                            ivGameFroggerImg.setVisibility(View.GONE);
                            return;
                        }
                    }
                    lavGameFrogger.setVisibility(View.VISIBLE);
                    lavGameFrogger.playAnimation();
                    mHandler.sendEmptyMessage(PLAY_JUMP);
                    ivGameFroggerImg.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    //滑动改变传过来控件的坐标
    private void DragOnListener(int draPosition) {
        // Makes the tile at draPosition follow the finger. A short, still touch goes to
        // ClickOnListner instead. A drop whose tile center lies inside the current target slot
        // goes to intoTure, and any other drop puts the tile back at its recorded position.
        TextView tvItem = tvBottomList.get(draPosition);
        tvItem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        //点下时的触摸位置的获取 对于某个控件
                        firstClickX = event.getX();
                        firstClickY = event.getY();

                        //赋值全局变量
                        tempX = event.getRawX() - event.getX() - v.getX();
                        tempY = event.getRawY() - event.getY() - v.getY();
                        startTime = System.currentTimeMillis();
                        // Tiles already stored in a slot are locked for this touch: moves are
                        // ignored and the release only unlocks them.
                        for (RPostion r : rlPositionList) {
                            if (r == null) {
                                continue;
                            }
                            if (r.getV() == v) {
                                isCanClick = false;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        endTime = System.currentTimeMillis();
                        // A tap needs less than 100 ms and less than 15 px of movement on each
                        // axis.
                        if ((endTime - startTime) < 100
                                && Math.abs(event.getX() - firstClickX) < 15 && Math.abs(event.getY() - firstClickY) < 15) {
                            Log.e("打印操作：", "间隔时间" + (endTime - startTime) + " --- " + "移动的位置X" + Math.abs(event.getX() - firstClickX) + " --- " + Math.abs(event.getY() - firstClickY));
                            ClickOnListner(draPosition, v);
                        } else {
                            //已放入位置的控件不处理拖动
                            if (!isCanClick) {
                                isCanClick = true;
                                // Returning false with the lock cleared ends this touch without
                                // moving or placing the tile.
                                return false;
                            }
                            //如果在指定区域
                            if (location.getRpositionList()[0] <= v.getWidth() / 2 + positionX &&
                                    location.getRpositionList()[0] + location.getRpositionList()[2] >= v.getWidth() / 2 + positionX &&
                                    location.getRpositionList()[1] <= v.getHeight() / 2 + positionY &&
                                    location.getRpositionList()[1] + location.getRpositionList()[3] >= v.getHeight() / 2 + positionY) {
                                // The test uses the tile center: with a slot at x 200 and width
                                // 100, a 60 px tile whose left edge is at 190 has its center at
                                // 220, inside 200 to 300, so it is placed.
                                intoTure(v);

                            } else {
                                v.setX(tvPositionList.get(draPosition)[0]);
                                v.setY(tvPositionList.get(draPosition)[1]);
                            }
                        }
                        break;
                    //拖动时更新控件位置
                    case MotionEvent.ACTION_MOVE:
                        if (!isCanClick) {
                            return false;
                        }
                        //位置的更新
                        positionX = event.getRawX() - firstClickX - tempX;
                        positionY = event.getRawY() - firstClickY - tempY;

                        //判断如果超出边界则自动返回原来位置
                        if ((positionX <= 0 || positionY <= 0) || (positionX + v.getWidth() >= width3) || positionY + v.getHeight() >= height3) {
                            // Reaching any screen edge, measured with width3 and height3, snaps
                            // the tile back to its starting point instead of clamping it.
                            v.setX(tvPositionList.get(draPosition)[0]);
                            v.setY(tvPositionList.get(draPosition)[1]);
                        } else {
                            v.setX(positionX);
                            v.setY(positionY);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Plays the click sound. A tile within 30 px of its start on both axes is taken to be in the
     * bottom row and is placed into the target slot; otherwise it is sent back to its start and
     * its slot is emptied.
     */
    private void ClickOnListner(int draPosition, View v) {
        playCommonClick.PlayAudio("click_ture.mp3", true);
        Log.e("打印操作：", "控件的现有位置" + v.getX() + " --- " + v.getY() + "控件的原来的位置" + tvPositionList.get(draPosition)[0] + " --- " + tvPositionList.get(draPosition)[1]);
        if ((Math.abs(v.getX() - tvPositionList.get(draPosition)[0]) < 30) &&
                (Math.abs(v.getY() - tvPositionList.get(draPosition)[1]) < 30)) {
            intoTure(v);
        } else {
            v.setX(tvPositionList.get(draPosition)[0]);
            v.setY(tvPositionList.get(draPosition)[1]);
            boolean find = false;
            // The scan keeps the last empty slot seen before the tile's own slot. If there is one
            // it stays the target; otherwise the freed slot becomes the target. With slot 0 empty
            // and slot 1 holding the tile, slot 0 stays the target and slot 1 is cleared.
            for (int i = 0; i < rlPositionList.size(); i++) {
                View vi = rlPositionList.get(i).getV();
                if (vi == null) {
                    find = true;
                    indexClick = i;
                    location = rlPositionList.get(i);
                } else {
                    if (v == vi) {
                        if (find) {
                            rlPositionList.get(i).setV(null);
                            rlPositionList.get(i).setText("");
                            rlPositionList.get(i).setIndex(false);
                            break;
                        } else {
                            indexClick = i;
                            location = rlPositionList.get(i);
                            location.setV(null);
                            location.setText("");
                            location.setIndex(false);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the tile and its text in the target slot and centers the tile there: slot x 200,
     * width 100 and tile width 60 give 200 + 50 - 30 = 220. The first slot still empty then
     * becomes the target. The answer is checked only when that slot's position is at least the
     * word count, or when no slot is empty.
     */
    private void intoTure(View v) {
        location.setV(v);
        TextView tv = (TextView) v;
        location.setText(tv.getText().toString());
        location.setIndex(true);
        v.setX(location.getRpositionList()[0] + location.getRpositionList()[2] / 2 - v.getWidth() / 2);
        v.setY(location.getRpositionList()[1] + location.getRpositionList()[3] / 2 - v.getHeight() / 2);
        boolean over = true;
        for (int i = 0; i < rlPositionList.size(); i++) {
            RPostion rp = rlPositionList.get(i);
            if (!rp.isIndex()) {
                indexClick = i;
                if (i < froggers.size()) {
                    over = false;
                }
                break;
            }
        }
        if (over) {
            //比较答案和输入的答案 播放相应的动画
            for (int i = 0; i < froggers.size(); i++) {
                String word = froggers.get(i).getWord();
                if (!word.equals(rlPositionList.get(i).getText())) {
                    lavGameFroggerError.setVisibility(View.VISIBLE);
                    lavGameFroggerError.playAnimation();
                    ivGameFroggerImg.setVisibility(View.GONE);
                    return;
                }
            }
            lavGameFrogger.setVisibility(View.VISIBLE);
            lavGameFrogger.playAnimation();
            mHandler.sendEmptyMessage(PLAY_JUMP);
            ivGameFroggerImg.setVisibility(View.GONE);

            LogUtil.e("Tag", "宽度：" + lavGameFrogger.getX() + " --- " + width3 + "");

        } else {
            // Otherwise placement continues with the first empty slot found by the scan above.
            location = rlPositionList.get(indexClick);
        }
    }

    /**
     * Rebuilds the round at the current index. indexClick is reset afterwards, but slot positions
     * are measured in a later pre-draw callback, so the measured target is still slot 0.
     */
    private void NextShow() {

        setGameInfoToPlay();
        indexClick = 0;
    }

    private void CreatRelativeLayoutInfo() {

        if (ftopList.size() != 0) {
            ftopList.clear();
        }

        // Clearing the container removes the previous round's slots, and ftopList was cleared
        // above to match.
        rlGameFroggerContent.removeAllViews();
        //逐个创建顶部的10个放置位置
        for (int i = 0; i < 10; i++) {
            RelativeLayout rl = new RelativeLayout(context);
            RelativeLayout.LayoutParams relParm = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context, 80f), AppUtils.dpToPx(context, 36f));

            // Slot i starts 80 + 50·i dp from the left, so slots sit at 80, 130 and 180 dp. Odd
            // slots are shifted down by dp_33, which gives a zigzag over two rows. Each slot box
            // is 80 by 36 dp.
            int getSWith = AppUtils.dpToPx(context, 80 + i * 50);
            if (i % 2 == 0) {
                relParm.setMargins(getSWith, 0, 0, 0);
            } else {
                relParm.setMargins(getSWith, (int) getResources().getDimension(R.dimen.dp_33), 0, 0);
            }
            rl.setBackgroundColor(Color.parseColor("#40ff0000"));
            rl.setGravity(Gravity.CENTER);
            rl.setLayoutParams(relParm);
            TextView tv = new TextView(context);
            tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tv.setTextColor(Color.parseColor("#ffffff"));
            LinearLayout.LayoutParams layputParameter;
            // Content type 1 uses fixed 36 dp bubbles with larger text, and other types use
            // wrapped text. Bottom tiles use the same sizing, so a word looks the same in both
            // places.
            if (out.getContextType() == 1) {
                layputParameter = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_36), (int) getResources().getDimension(R.dimen.dp_36));
                tv.setTextSize(22f);
                tv.setBackgroundResource(R.mipmap.frogcross_qipao);
                tv.setPadding(0, 0, (int) getResources().getDimension(R.dimen.dp_1), (int) getResources().getDimension(R.dimen.dp_2));
                if (i % 2 == 0) {
                    layputParameter.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dp_18), (int) getResources().getDimension(R.dimen.dp_23));
                } else {
                    layputParameter.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dp_18), 0);
                }
            } else {
                layputParameter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setTextSize(15f);
                tv.setPadding((int) getResources().getDimension(R.dimen.dp_3), (int) getResources().getDimension(R.dimen.dp_3), (int) getResources().getDimension(R.dimen.dp_3), (int) getResources().getDimension(R.dimen.dp_3));
                if (i % 2 == 0) {
                    layputParameter.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dp_6), (int) getResources().getDimension(R.dimen.dp_38));
                } else {
                    layputParameter.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dp_6), 0);
                }
            }
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(layputParameter);
            // Slots start invisible; ClicksOnListner treats an invisible slot as empty.
            tv.setVisibility(View.INVISIBLE);
            rl.addView(tv);
            FroggerTop f = new FroggerTop();
            f.setRlBg(rl);
            f.setTvItem(tv);
            ftopList.add(f);
            rlGameFroggerContent.addView(rl);
        }
        //onPreDraw在View绘制之前调用(onCreate、onResume之后)。
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Positions exist only after layout, so they are read in the next pre-draw pass.
                // The listener removes itself so it runs once, and returning false cancels that
                // frame's drawing.
                getAllHeightWidth();
                getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

    }

    //获取位置信息 在绘制之前的事件回调里来完成
    private void getAllHeightWidth() {
        // Records each bottom tile's window position as its home point and each slot's window
        // rectangle as x, y, width and height. This relies on CreatTextViewInfo having filled
        // tvBottomList before the pre-draw pass fires.
        if (tvPositionList.size() != 0) {
            tvPositionList.clear();
        }
        for (int i = 0; i < tvBottomList.size(); i++) {
            TextView tv = tvBottomList.get(i);
            int[] location = new int[2];
            tv.getLocationInWindow(location);
            tvPositionList.add(location);
        }
        if (rlPositionList.size() != 0) {
            rlPositionList.clear();
        }
        for (int i = 0; i < ftopList.size(); i++) {
            TextView tv = ftopList.get(i).getTvItem();
            int[] location1 = new int[2];
            //获取在当前窗口内的绝对坐标
            tv.getLocationInWindow(location1);
            int w = tv.getWidth();
            int h = tv.getHeight();
            int[] location2 = new int[]{location1[0], location1[1], w, h};
            RPostion r = new RPostion();
            r.setRpositionList(location2);
            rlPositionList.add(r);
        }
        // indexClick picks the target; after a round rebuild it is 0, so the first slot is the
        // target.
        location = rlPositionList.get(indexClick);
    }

    /**
     * Loads round index into out and froggers, then rebuilds tiles before slots, the order the
     * position pass needs. It updates the counter (index 2 of 5 shows "3/5"), restarts the prompt
     * audio and attaches the tap handlers. A null round shows a data-error toast and leaves the
     * previous views in place.
     */
    private void setGameInfoToPlay() {

        out = outList.get(index);
        if (out == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        froggers = out.getApiLessonFrogCrossRiverChildOutList();
        CreatTextViewInfo();
        CreatRelativeLayoutInfo();
        tvGameFroggerNumber.setText((index + 1) + "/" + outList.size());
        xcpGameFroggerPro.setProgress(0);
        if (mHandler.hasMessages(PROGRESS_CIRCLE)) {
            mHandler.removeMessages(PROGRESS_CIRCLE);
        }
        playCommon.PlayMedia(out.getAudioUrl(), false);
        for (int i = 0; i < tvBottomList.size(); i++) {
            DragsOnListener(tvBottomList.get(i));
        }

        for (int k = 0; k < ftopList.size(); k++) {
            TextView tvItem = ftopList.get(k).getTvItem();
            // The slots are new views each round, so their tap handlers are attached again here.
            tvItem.setOnClickListener(v -> ClickTopListener(tvItem));
        }
    }


    /**
     * The answer words are copied before shuffling, so froggers keeps the correct order for
     * checking; one tile per word is added to the bottom row.
     */
    private void CreatTextViewInfo() {
        if (tvBottomList.size() != 0) {
            tvBottomList.clear();
        }
        llGameFroggerBottom.removeAllViews();
        //将所有目标元素打乱并输出到底部
        List<GameFroggerMonkey> frogger = new ArrayList<>();
        frogger.addAll(froggers);
        Collections.shuffle(frogger);
        for (int k = 0; k < frogger.size(); k++) {
            TextView tv = new TextView(context);
            tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            tv.setTextColor(Color.parseColor("#ffffff"));
            LinearLayout.LayoutParams bottomParms;
            if (out.getContextType() == 1) {
                bottomParms = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_36), (int) getResources().getDimension(R.dimen.dp_36));
                tv.setTextSize(22f);
                tv.setBackgroundResource(R.mipmap.frogcross_qipao);
                tv.setPadding(0, 0, (int) getResources().getDimension(R.dimen.dp_1), (int) getResources().getDimension(R.dimen.dp_2));
                if (k % 2 == 0) {
                    bottomParms.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dp_18), (int) getResources().getDimension(R.dimen.dp_23));
                } else {
                    bottomParms.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dp_18), 0);
                }
            } else {
                bottomParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setTextSize(15f);
                tv.setPadding((int) getResources().getDimension(R.dimen.dp_3), (int) getResources().getDimension(R.dimen.dp_3), (int) getResources().getDimension(R.dimen.dp_3), (int) getResources().getDimension(R.dimen.dp_3));
                if (k % 2 == 0) {
                    bottomParms.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dp_6), (int) getResources().getDimension(R.dimen.dp_38));
                } else {
                    bottomParms.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dp_6), 0);
                }
            }
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(bottomParms);
            tv.setText(frogger.get(k).getWord());
            llGameFroggerBottom.addView(tv);
            tvBottomList.add(tv);
        }
    }

    /**
     * Runs on the main looper, so the ring and the sounds are updated on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CIRCLE:
                    if (!playCommon.isMediaPlaying()) {
                        return;
                    }
                    // Progress is a percentage from integer division: 1500 ms of 6000 ms gives 25.
                    // The tick reposts itself every 100 ms and stops once playback is no longer
                    // running.
                    int playCurrent = (playCommon.getMediaCurrentTime() * 100) / (playCommon.getMediaDurationTime());
                    xcpGameFroggerPro.setProgress(playCurrent);
                    mHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 100);
                    break;
                case PLAY_JUMP:
                    // Replays the jump sound every 330 ms until the success animation's end
                    // listener removes PLAY_JUMP.
                    playCommonClick.PlayAudio("froggercrossjump.mp3", true);
                    mHandler.sendEmptyMessageDelayed(PLAY_JUMP, 330);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super finishes the activity; then audio, the chronometer and pending messages are
        // released.
        super.onBackPressed();
        onDestroyUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background loop restarts on every resume and is stopped in onPause.
        playCommonBg.PlayAudio("froggercrossbg.mp3");
    }

    @Override
    protected void onPause() {
        super.onPause();
        playCommonBg.setMediaPlayStop();
    }

    /**
     * Releases all three players, stops the chronometer and drops every pending handler message,
     * so no progress tick or jump sound runs after closing. The flag lets onDestroy skip a second
     * release.
     */
    private void onDestroyUI() {
        isUiReleased = true;
        playCommon.DestroyUtils();
        playCommonBg.DeleteMediaPlayer();
        playCommonClick.DeleteMediaPlayer();
        cmtGameFroggerTime.stop();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        if (!isUiReleased) {
            onDestroyUI();
        }
        super.onDestroy();
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }


}
