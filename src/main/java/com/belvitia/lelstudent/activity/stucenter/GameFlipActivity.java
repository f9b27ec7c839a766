/*
 * Runs a card-matching game in which every word is shown twice, once as a picture card and once as
 * a text card, and the player flips two cards at a time looking for pairs. Rounds come from a
 * server request (offline mode) or from templates passed in the "moduleCode" extra (online mode),
 * and at most three rounds are kept in flipTotalList. An intro Lottie animation loads data when it
 * ends, and showGameFlipsInformation then builds a shuffled board. Card clicks run a two-stage
 * flip animation, CompareFlips checks each pair, and taskTime flips the pair back or clears it
 * after a delay. When every pair in a round is cleared, nextPassGame starts the next round or ends
 * the game by uploading a result, showing a score, or playing a star animation.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.classbean.CorporationInfo;
import com.belvitia.lelstudent.entity.game.GameBallCompInfo;
import com.belvitia.lelstudent.entity.game.GameFlip;
import com.belvitia.lelstudent.entity.game.GameFlipList;
import com.belvitia.lelstudent.entity.game.ShowSchoolInfo;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.entity.online.GameFlipOnLine;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.SharedPrefUtils;
import com.belvitia.lelstudent.utils.StatsConfig;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.common.CommonMethodCallback;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.game.GameCommon;
import com.belvitia.lelstudent.utils.game.ImgTransUtil;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.spark.WindowUtil;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GameFlipActivity extends BaseActivity {

    /**
     * Intro animation; its update listener below loads the round data and starts the chronometer
     * when it reaches its last frame.
     */
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    @BindView(R.id.ivGameflipBack)
    ImageView ivGameflipBack;

    /**
     * Completion panel for offline mode, shown by UploadInformation after a successful upload; it
     * carries the records, the ranking and the share buttons.
     */
    @BindView(R.id.rlCommonCompleteGameBg)
    RelativeLayout rlCommonCompleteGameBg;
    @BindView(R.id.ivShowGameClose)
    ImageView ivShowGameClose;
    @BindView(R.id.tvCommonGameRegionPlayBtn)
    TextView tvCommonGameRegionPlayBtn;
    @BindView(R.id.tvCommonGameRegionShowBtn)
    TextView tvCommonGameRegionShowBtn;
    /**
     * Game clock. Its base is set when play starts and is not reset between rounds, so elapsed
     * time read from it covers every round played so far.
     */
    @BindView(R.id.ctGameFlipHWTime)
    Chronometer ctGameFlipHWTime;
    @BindView(R.id.ivGameFlipReset)
    ImageView ivGameFlipReset;

    /**
     * Result panel for online mode, shown by nextPassGame when the last round ends.
     */
    @BindView(R.id.llGameOnLResult)
    LinearLayout llGameOnLResult;
    @BindView(R.id.tvGameOnLResultScore)
    TextView tvGameOnLResultScore;
    @BindView(R.id.tvGameOnLResultPlayAgain)
    TextView tvGameOnLResultPlayAgain;
    @BindView(R.id.tvGameOnLResultQuit)
    TextView tvGameOnLResultQuit;

    /**
     * Helper that plays audio, uploads results, loads rankings and builds the share picture for
     * this screen.
     */
    private GameCommon common;
    /**
     * Pairs matched in the current round; compared with half the card count to detect that the
     * round is finished.
     */
    private int countItem;
    /**
     * True until the round-end check has fired once, so the two matched-card animations that end
     * together call nextPassGame only once.
     */
    private boolean isFirstUplaod;
    /**
     * Click lock: true while a flip animation or a pending pair check runs, so taps are ignored
     * until the board settles.
     */
    private boolean isRepeatClick;
    /**
     * Plays word audio and effect sounds; it is started from its prepared listener and stopped
     * from its completion listener.
     */
    private MediaPlayer mediaPlayer;
    private MediaPlayer flipBackMediaPlay;
    private lelCommonRequest commonRequest;
    /**
     * Word list of the current round, copied from flipTotalList by ChoiceFlipItemList.
     */
    private List<GameFlip> flipItemList;
    /**
     * Card views of the board, kept index-for-index with flipItemRedomList, so position i in one
     * list matches position i in the other.
     */
    private List<View> viewList;
    /**
     * Zero-based index of the current round in flipTotalList.
     */
    private int indexFlip;
    private Context context;
    /**
     * First card of the pair being checked, null while no card is waiting for a partner;
     * preFlipItemPositin and viewItem hold its index and its view.
     */
    private GameFlip preFlipItem;
    private int preFlipItemPositin;
    private View viewItem;
    private Random random;
    /**
     * Shuffled board cards: two entries for each word, a picture copy (type 1) and the original as
     * text (type 2).
     */
    private List<GameFlip> flipItemRedomList;
    /**
     * Rounds of the game, each a list of words; both loaders add at most three.
     */
    private List<List<GameFlip>> flipTotalList;
    private String playName;

    /**
     * Runs the delayed flip-back or clear step of taskTime; it is cancelled and set to null in
     * onDestroyUi.
     */
    private Timer timer;

    private CorporationInfo corporationInfo;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFriend)
    LinearLayout llCommonShowshareFriend;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareAll)
    LinearLayout llCommonShowshareAll;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFb)
    LinearLayout llCommonShowshareFb;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowSaveAll)
    LinearLayout llCommonShowSaveAll;
    @BindView(R.id.llGameFlipShowPicture)
    LinearLayout llGameFlipShowPicture;
    @BindView(com.melvivik.lelstudent.R.id.tvGameCommonShowWC)
    TextView tvGameCommonShowWC;

    @BindView(R.id.tvGameRegionAllRightName)
    TextView tvGameRegionAllRightName;
    @BindView(R.id.tvGameCurrentRecord)
    TextView tvGameCurrentRecord;
    @BindView(R.id.tvGameBestRecord)
    TextView tvGameBestRecord;
    @BindView(R.id.tvCommonCurrentRanking)
    TextView tvCommonCurrentRanking;
    @BindView(R.id.tvCommonCurrentRankingNmb)
    TextView tvCommonCurrentRankingNmb;
    @BindView(R.id.rvCommonCurrentRanking)
    RecyclerView rvCommonCurrentRanking;

    @BindView(R.id.tvGameFlipNumb)
    TextView tvGameFlipNumb;
    /**
     * Screenshot of the window, taken by the show button and passed to the share actions.
     */
    private Bitmap creatBitmap;
    @BindView(R.id.ivShowImagCache)
    ImageView ivShowImagCache;
    @BindView(com.melvivik.lelstudent.R.id.rlALLGameFlipItem)
    RelativeLayout rlALLGameFlipItem;
    /**
     * Online template from the "moduleCode" extra. When it is null the game runs in offline mode
     * and loads its words from the server.
     */
    private QueryTemplateOut queryTemplateOut;
    private String categoryId;
    /**
     * Seconds of play, taken from the chronometer when the game ends and cleared on replay or
     * reset.
     */
    private int totalTime = 0;
    @BindView(com.melvivik.lelstudent.R.id.rlCommonShowWechartBg)
    RelativeLayout rlCommonShowWechartBg;

    /**
     * Binds the views, prepares players and state, wires all listeners and records a counted
     * statistics event for this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_flip);
        ButterKnife.bind(this);
        context = this;
        initView();
        setClickListener();
        // Fixed label map sent along with the statistics event.
        Map<String,String> map = new HashMap<>();
        map.put("翻翻乐界面","翻翻乐-游戏-Android");
        StatsConfig.onCountEvent(context, "gamecenter_ffl",map);
    }


    /**
     * Starts the background track each time the screen comes to the front; onPause stops it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        common.playAudioBackgound("backgroundflip.mp3", this.flipBackMediaPlay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (flipBackMediaPlay != null && flipBackMediaPlay.isPlaying())
            flipBackMediaPlay.stop();
    }

    /**
     * Creates the request client, helper, lists, players and timer, then starts the intro
     * animation, showing a guide video first when the template asks for one.
     */
    private void initView() {
        commonRequest = lelCommonRequest.getInstance();
        common = new GameCommon(context, commonRequest);

        flipItemList = new ArrayList<>();
        flipItemRedomList = new ArrayList<>();
        viewList = new ArrayList<>();
        random = new Random();
        mediaPlayer = new MediaPlayer();
        flipBackMediaPlay = new MediaPlayer();

        timer = new Timer();
        flipTotalList = new ArrayList<>();
        queryTemplateOut = (QueryTemplateOut) this.getIntent().getSerializableExtra("moduleCode");
        if (queryTemplateOut != null) {
            // The guide dialog is shown only when there is a guide video URL and the template
            // status is 2; the intro animation then starts from the dialog's close callback
            // instead of at once.
            if (!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()) && queryTemplateOut.getStaus() == 2) {
                ComDialogPlayGuide dialogPlayGuide = new ComDialogPlayGuide(
                        context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl(),
                        (dialog, confirm) -> lottieGameStarCommon.playAnimation());
                dialogPlayGuide.show();
            } else {
                lottieGameStarCommon.playAnimation();
            }
        } else {
            lottieGameStarCommon.playAnimation();
        }

    }

    /**
     * Wires the players, chronometer, buttons and intro animation. Loading the first round happens
     * in the intro's update listener, not in onCreate.
     */
    private void setClickListener() {

        // Playback starts only once preparation has finished, so the helper's playAudio is
        // expected to prepare the player asynchronously.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtil.e("FiveFragLess", "onPrepared");
                mediaPlayer.start();
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.stop();
            }
        });

        // Once a round has run 3,000,000 ms since the base, the clock is stopped and rebased, 3000
        // is added to totalTime and the game moves to the next round as if the round had been
        // finished.
        ctGameFlipHWTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if ((SystemClock.elapsedRealtime() - chronometer.getBase()) >= 3000 * 1000) {
                    chronometer.stop();
                    ctGameFlipHWTime.setBase(SystemClock.elapsedRealtime());
                    totalTime +=3000;
                    nextPassGame();
                }

            }
        });

        // Replay from the offline completion panel: restarts the clock and fetches new words. With
        // a template set, it only hides the panel.
        tvCommonGameRegionPlayBtn.setOnClickListener(v -> {
            rlCommonCompleteGameBg.setVisibility(View.GONE);
            totalTime = 0;
            if (queryTemplateOut == null) {
                ctGameFlipHWTime.setBase(SystemClock.elapsedRealtime());
                ctGameFlipHWTime.start();
                GetGameFlipInformation();
            }
        });

        ivShowGameClose.setOnClickListener(v -> {
            rlCommonCompleteGameBg.setVisibility(View.GONE);
            onDestroyUi();
            finish();
        });

        // The two buttons are hidden while the decor view is drawn into a bitmap, so the
        // screenshot shows the result without them; they are then shown again and the share
        // picture is built.
        tvCommonGameRegionShowBtn.setOnClickListener(v -> {
            tvCommonGameRegionShowBtn.setVisibility(View.GONE);
            tvCommonGameRegionPlayBtn.setVisibility(View.GONE);
            creatBitmap = ImgTransUtil.getViewBitmap(getWindow().getDecorView());
            tvCommonGameRegionShowBtn.setVisibility(View.VISIBLE);
            tvCommonGameRegionPlayBtn.setVisibility(View.VISIBLE);
            getCorporationInformationSchool();
        });

        tvGameCommonShowWC.setOnClickListener(v -> rlCommonShowWechartBg.setVisibility(View.GONE));

        // The integer passed to showInformationToWechart picks which share or save action
        // GameCommon performs on the screenshot.
        llCommonShowshareFriend.setOnClickListener(v ->
                common.showInformationToWechart(1, llGameFlipShowPicture, creatBitmap,
                        rlCommonShowWechartBg));


        llCommonShowshareAll.setOnClickListener(v ->
                common.showInformationToWechart(2, llGameFlipShowPicture, creatBitmap
                        , rlCommonShowWechartBg));

        llCommonShowSaveAll.setOnClickListener(v ->
                common.showInformationToWechart(3, llGameFlipShowPicture,
                        creatBitmap, rlCommonShowWechartBg));

        // Reset restarts the clock and reloads the round source from the start. Offline mode
        // fetches from the server again, and online mode rebuilds the rounds from the same
        // template.
        ivGameFlipReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalTime = 0;
                ctGameFlipHWTime.setBase(SystemClock.elapsedRealtime());
                ctGameFlipHWTime.start();
                if (queryTemplateOut == null) {
                    GetGameFlipInformation();
                } else {
                    List<TemplateOutList> mlist = queryTemplateOut.getList();
                    getGameFlipOnLineData(mlist);
                }

            }
        });


        tvGameOnLResultQuit.setOnClickListener(v -> {
            onDestroyUi();
            finish();
        });

        // Play again in online mode shows the intro animation once more; its listener reloads the
        // rounds and restarts the clock when it finishes.
        tvGameOnLResultPlayAgain.setOnClickListener(v -> {
                llGameOnLResult.setVisibility(View.GONE);
                totalTime = 0;
                llGameStarCommon.setVisibility(View.VISIBLE);
                lottieGameStarCommon.playAnimation();
        });

        // Fires on every animation frame, and the work runs once the animated fraction reaches
        // exactly 1.
        lottieGameStarCommon.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentPlayTime = animation.getAnimatedFraction();
                if (currentPlayTime == 1.f) {
                    llGameStarCommon.setVisibility(View.GONE);
                    if (queryTemplateOut == null) {
                        // The age category is read from preferences with a "3-6" fallback; the
                        // request built in GetGameFlipInformation does not include it.
                        categoryId = SharedPrefUtils.getInstance(context).getString("saveAgeCategroy");
                        if (TextUtils.isEmpty(categoryId)) { // 无缓存则设置为默认
                            categoryId = "3-6";
                        }
                        GetGameFlipInformation();
                    } else {
                        List<TemplateOutList> mlist = queryTemplateOut.getList();
                        getGameFlipOnLineData(mlist);
                    }
                    ctGameFlipHWTime.setBase(SystemClock.elapsedRealtime());
                    ctGameFlipHWTime.start();
                }
            }
        });


    }


    /**
     * Fetches offline rounds from the server. The request asks for data size 5 with type 3, is
     * wrapped by OuterParametersToken, and its result replaces flipTotalList and starts round 0.
     */
    private void GetGameFlipInformation() {
        try {
            showLoading();
            JSONObject jsonObject = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("dataSize", 5);
            data.put("type", 3);
            // With the "useNewGameRequest" extra the request is sent to QUERYBYLEVEL and carries
            // the student's level id when user info exists; otherwise it goes to GET_PLAYGAMEINFO.
            boolean isNew = this.getIntent().getBooleanExtra("useNewGameRequest", false);
            if (isNew) {
                StudentInfo userInfo = mApplication.getPUserInfo();
                if (userInfo != null) {
                    data.put("levelId", userInfo.getLevelId());
                }
            }

            jsonObject.put("data", data);
            commonRequest.upLoadData(jsonObject.toString(), isNew? lelConsts.QUERYBYLEVEL : lelConsts.GET_PLAYGAMEINFO, "", new lelCommonRequestCallback<GameFlipList>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(GameFlipList object) throws JSONException {
                    // A null result leaves the board and round state as they were.
                    if (object == null)
                        return;

                    // First, second and third lists become rounds in that order, and any list that
                    // is null is skipped. With only the first and third present there are two
                    // rounds, shown as "1/2" and "2/2".
                    if (flipTotalList.size() != 0) {
                        flipTotalList.clear();
                    }
                    if (object.getFirstList() != null)
                        flipTotalList.add(object.getFirstList());
                    if (object.getSecondList() != null)
                        flipTotalList.add(object.getSecondList());
                    if (object.getThirdList() != null)
                        flipTotalList.add(object.getThirdList());
                    indexFlip = 0;
                    ChoiceFlipItemList(indexFlip);
                    showGameFlipsInformation();
                }

                @Override
                public void onFailures(Exception e) {
                    // Transport failures show a fixed timeout message; server errors show the
                    // server's text.
                    ShowErrorInformation("请求超时");
                }

                @Override
                public void onError(String err) {
                    ShowErrorInformation(err);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts up to the first three templates into rounds. A null or empty template list only
     * shows a toast and keeps the current rounds.
     */
    private void getGameFlipOnLineData(List<TemplateOutList> mlist) {
        if (mlist == null || mlist.size() == 0) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        if (flipTotalList.size() != 0) {
            flipTotalList.clear();
        }
        for (int i = 0; i < mlist.size(); i++) {
            if (i >= 3) {
                break;
            }
            List<GameFlipOnLine> mflipPictureOuts = mlist.get(i).getFlipPictureOuts();
            // Templates without a picture list are skipped, so fewer than three rounds can result.
            if (mflipPictureOuts != null) {
                List<GameFlip> flipList = new ArrayList<>();
                for (int j = 0; j < mflipPictureOuts.size(); j++) {
                    GameFlip mflip = new GameFlip();
                    GameFlipOnLine line = mflipPictureOuts.get(j);
                    mflip.setWorkImageUrl(line.getImgUrl());
                    // The template word serves as both the English and the Chinese name.
                    mflip.setWordEngName(line.getWord());
                    mflip.setWordChnName(line.getWord());
                    mflip.setWorkAudioUrl(line.getAudioUrl());
                    // The pair key is the word, or the image URL when there is no word. With
                    // neither, the word id stays unset and CompareFlips can only match on the
                    // audio URL.
                    if (!TextUtils.isEmpty(line.getWord())) {
                        mflip.setWordId(line.getWord());
                    } else if (!TextUtils.isEmpty(line.getImgUrl())) {
                        mflip.setWordId(line.getImgUrl());
                    }
                    flipList.add(mflip);
                }
                flipTotalList.add(flipList);
            }
        }
        indexFlip = 0;
        ChoiceFlipItemList(indexFlip);
        showGameFlipsInformation();

    }

    //访问失败 显示内容错误
    private void ShowErrorInformation(String strInformation) {
        // Error dialog for a failed fetch; confirming closes the game, and dismissing only closes
        // the dialog.
        new CommomDialogText(context, R.style.dialog, true, strInformation, new CommomDialogText.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
                if (confirm) {
                    onDestroyUi();
                    finish();
                }
            }
        }).show();
    }

    /**
     * Builds a fresh board for the current round: it resets pair state and locks, removes the old
     * card views, doubles and shuffles the words, then creates the views and updates the round
     * counter.
     */
    private void showGameFlipsInformation() {
        countItem = 0;
        preFlipItem = null;
        preFlipItemPositin = -1;
        viewItem = null;
        isRepeatClick = false;
        // Re-arms the one-time round-end check for the new round.
        isFirstUplaod = true;
        if (viewList.size() != 0) {
            viewList.clear();
            rlALLGameFlipItem.removeAllViews();
        }
        if (flipItemRedomList.size() != 0) {
            flipItemRedomList.clear();
        }
        // An empty round only shows a toast, and the board stays empty.
        if (flipItemList != null && flipItemList.size() != 0) {
            for (GameFlip single : flipItemList) {
                if (single == null) {
                    continue;
                }
                // The copy becomes the picture card (type 1) and the original becomes the text
                // card (type 2). Both keep the same audio URL and word id, which is what
                // CompareFlips matches on.
                GameFlip flipSingle = new GameFlip();
                flipSingle.setWordTyple(1);
                flipSingle.setId(single.getId());
                flipSingle.setWordChnName(single.getWordChnName());
                flipSingle.setWordEngName(single.getWordEngName());
                flipSingle.setWorkAudioUrl(single.getWorkAudioUrl());
                flipSingle.setWorkImageUrl(single.getWorkImageUrl());
                flipSingle.setWordId(single.getWordId());
                flipSingle.setClear(single.isClear());
                flipItemRedomList.add(flipSingle);

                single.setWordTyple(2);
                flipItemRedomList.add(single);
            }

            //打乱雷同
            for (int i = 0; i < flipItemRedomList.size(); i++) {
                int p = random.nextInt(i + 1);
                LogUtil.e("GAMEFLIPS", "i===" + i + "p===" + p);
                GameFlip temp = flipItemRedomList.get(i);
                flipItemRedomList.set(i, flipItemRedomList.get(p));
                flipItemRedomList.set(p, temp);
            }

            //显示到界面
            creatViewImage();
            // Counter shows the one-based round out of the total, for example "1/3" for the first
            // of three rounds.
            tvGameFlipNumb.setText((indexFlip + 1) + "/" + flipTotalList.size());
        } else {
            ToastUtils.showShort(context, getString(R.string.msg_get_game_data_error));
        }
    }

    /**
     * Adds one card view per board entry to rlALLGameFlipItem, placing each by margins on a grid,
     * then attaches the click handlers.
     */
    private void creatViewImage() {
        int size = flipItemRedomList.size();

        for (int i = 0; i < size; i++) {
            GameFlip mFlip = flipItemRedomList.get(i);
            if (mFlip != null) {
                //创建布局
                int width = (int) getResources().getDimension(R.dimen.dp_122);
                int mDpLeft = (int) getResources().getDimension(R.dimen.dp_15);
                int mDpRight = (int) getResources().getDimension(R.dimen.dp_15);
                int mDpTop = (int) getResources().getDimension(R.dimen.dp_10);
                // Boards with more than 8 cards use the smaller dp_90 card size so the larger grid
                // fits.
                if (flipItemRedomList.size() > 8) {
                    width = (int) getResources().getDimension(R.dimen.dp_90);
                    mDpRight = (int) getResources().getDimension(R.dimen.dp_15);
                    mDpLeft = (int) getResources().getDimension(R.dimen.dp_15);
                    mDpTop = (int) getResources().getDimension(R.dimen.dp_8);
                }
                int realWidth = WindowUtil.getRealWindowWidth(mContext);
                int realHeight = WindowUtil.getRealWindowHeight(mContext);
                float whScalePer = (float) realWidth / realHeight;
                // A width/height ratio below 1.5 counts as a narrow screen and uses dp_5 side
                // margins. For example, 1440x1080 gives 1.33, while 1920x1080 gives 1.78 and keeps
                // dp_15.
                boolean isSmallScreen = whScalePer < 1.5f;
                if (isSmallScreen) {
                    mDpRight = (int) getResources().getDimension(R.dimen.dp_5);
                    mDpLeft = (int) getResources().getDimension(R.dimen.dp_5);
                }

                // Row index is set only for 6, 8, 10 and 12 cards. 6, 8 and 10 cards form two rows
                // of 3, 4 or 5 (size / 2 columns). 12 cards form three rows of 4 (size / 3 columns).
                int lineNum = 0; //行
                if ((i > 2 && size == 6) | (i > 3 && size == 8) | (i > 4 && size == 10)) {
                    lineNum = 1;
                } else if (i >= 4 && i < 8 && size == 12) {
                    lineNum = 1;
                } else if (i >= 8 && size == 12) {
                    lineNum = 2;
                }
                // Column within the row. With 8 cards, i=5 gives row 1 and column 5 % 4 = 1. With
                // 12 cards, i=9 gives row 2 and column 9 % 4 = 1.
                int dd = i % (size / 2); //列
                if (size == 12) {
                    dd = i % (size / 3);
                }
                RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(width, width);
                // Left margin is one side gap plus a full step of card width and both gaps per
                // column; top margin is card height plus the top gap per row. Cards are placed
                // only by these offsets.
                cardParams.setMargins(mDpLeft +
                        (
                        cardParams.width + mDpLeft + mDpRight
                        ) * dd, (cardParams.height + mDpTop
                ) * lineNum, mDpRight, 0);
                if (mFlip.getWordTyple() == 1) {
                    ImageView imageView = new ImageView(context);
                    imageView.setBackgroundResource(R.mipmap.flip_closetwo);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setLayoutParams(cardParams);
                    // Loads the picture into ivShowImagCache with full disk caching, so the reveal
                    // in ShowClickAfterUi can read it from cache. The card itself shows only its
                    // closed back for now.
                    Glide.with(context.getApplicationContext()).load(mFlip.getWorkImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivShowImagCache);
                    rlALLGameFlipItem.addView(imageView);
                    viewList.add(imageView);
                } else {
                    TextView textView = new TextView(context);
                    textView.setBackgroundResource(R.mipmap.flip_closetwo);
                    textView.setGravity(Gravity.CENTER);
                    // Text cards use size 15 on boards of 10 or more cards and 20 on smaller
                    // boards.
                    if (size >= 10) {
                        textView.setTextSize(15);
                    } else {
                        textView.setTextSize(20);
                    }
                    textView.setPadding(3, 3, 3, 3);
                    textView.getPaint().setFakeBoldText(true);
                    textView.setTextColor(Color.parseColor("#ff7022"));
                    textView.setLayoutParams(cardParams);
                    rlALLGameFlipItem.addView(textView);
                    viewList.add(textView);
                }
            }
        }

        setListener();
    }

    /**
     * Gives each card a click handler that looks up its board entry by the same index.
     */
    private void setListener() {
        for (int i = 0; i < viewList.size(); i++) {
            final int index = i;
            viewList.get(i).setOnClickListener(v -> {
                // Taps during an animation or a pending pair check are dropped.
                if (isRepeatClick) {
                    return;
                }
                GameFlip mFlip = flipItemRedomList.get(index);
                if (mFlip != null) {
                    isRepeatClick = true;
                    // Cleared cards, and a second tap on the card already waiting for a partner,
                    // release the lock at once and do nothing.
                    if (mFlip.isClear()) {
                        isRepeatClick = false;
                        return;
                    }
                    if (preFlipItem == mFlip) {
                        isRepeatClick = false;
                        return;
                    }
                    // Word audio plays only for the first card of a pair.
                    if (preFlipItem == null) {
                        if (!TextUtils.isEmpty(mFlip.getWorkAudioUrl())) {
                            common.playAudio(mFlip.getWorkAudioUrl(), mediaPlayer, true);
                        }
                    }
                    View view = viewList.get(index);
                    // Flips the card face up (click 0). When the animation ends, CompareFlips
                    // receives the card's board index.
                    FlipAnimatorXViewShow(view, view, mFlip, index, 0);

                }
            });
        }
    }

    /**
     * Moves to the next round, or ends the game when no rounds remain. Online games without a
     * stage id show the score, stage games show the result or play stars, and offline games upload
     * the result.
     */
    private void nextPassGame() {
        indexFlip++;

        if (indexFlip < flipTotalList.size()) {
            ChoiceFlipItemList(indexFlip);
            showGameFlipsInformation();
        } else {
            //结束
            ctGameFlipHWTime.stop();
            if (queryTemplateOut != null) { //在线模式
                if (TextUtils.isEmpty(queryTemplateOut.getStageId())) {
                    // Only templates with status 2 report the finished read before the score is
                    // shown.
                    if (queryTemplateOut.getStaus() == 2) {

                        StringTUtils.ReportReadInformation(queryTemplateOut, context);
                    }
                    // Elapsed seconds since the clock base. For example, a base 95,400 ms in the
                    // past gives 95.
                    totalTime = (int) ((SystemClock.elapsedRealtime() - ctGameFlipHWTime.getBase()) / 1000);
                    StringTUtils.setGameResult(totalTime, tvGameOnLResultScore);
                    llGameOnLResult.setVisibility(View.VISIBLE);
                    common.playAudio("gamecomplete.mp3", mediaPlayer, false);
                } else {
                    // A stage that already has stars shows the result without the play-again
                    // button. Otherwise a stage worth one star plays the animation with 0, and any
                    // other stage plays it with its total star count.
                    if(queryTemplateOut.getStarNum()!=0){
                        llGameOnLResult.setVisibility(View.VISIBLE);
                        tvGameOnLResultPlayAgain.setVisibility(View.GONE);
                        common.playAudio("gamecomplete.mp3", mediaPlayer, false);
                    }else if(queryTemplateOut.getTotalStarsNum()==1){
                        startPlayStarAnimation(0);
                    }else {
                        startPlayStarAnimation(queryTemplateOut.getTotalStarsNum());
                    }
                }

            } else {
                UploadInformation(); //脱机模式
            }
        }
    }

    /**
     * Uploads stage progress once the star animation has ended, marks the stage as starred on
     * success and closes the screen on completion. It relies on queryTemplateOut being set; in
     * this file star animations start only from the branch of nextPassGame where it is non-null.
     */
    @Override
    public void starAnimationEnd() {
        super.starAnimationEnd();
        CommonMethodKt.uploadPathWay(mContext, 1
                , queryTemplateOut.getModuleId(), 1, 2, null, queryTemplateOut.getTotalStarsNum()
                , new CommonMethodCallback() {
                    @Override
                    public void onSuccess() {
                        queryTemplateOut.setStarNum(1);
                    }

                    @Override
                    public void onComplete() {
                        finish();
                    }
                });
    }

    /**
     * Locks clicks while the card face is changed to the state given by count.
     */
    private void ClickCardOperationImage(View view, GameFlip mFlip, int count) {
            isRepeatClick = true;
            ShowClickAfterUi(view, mFlip, count);

    }

    /**
     * Uploads the offline result for game type "3". The time is the elapsed seconds on the clock,
     * and the school id comes from cached corporation info or is empty without it.
     */
    private void UploadInformation() {
        corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation", context.getSharedPreferences("StudentUser", Context.MODE_PRIVATE));
        String finalGuid = corporationInfo != null ? corporationInfo.getCorporationGuid() : "";
        totalTime = (int) ((SystemClock.elapsedRealtime() - ctGameFlipHWTime.getBase()) / 1000);
        common.UploadInformation("3", getRlLottieLoading(), getLottieLoading(), finalGuid, totalTime, new GameCommon.UploadInfoCallBack() {
            @Override
            public void UploadResult(GameBallCompInfo gameBallCompInfo) {
                // A null result ends the flow quietly, and the completion panel is not shown.
                if (gameBallCompInfo == null) {
                    return;
                }
                //获取当前排名
                common.getGameRank("3", finalGuid, tvCommonCurrentRankingNmb, rvCommonCurrentRanking);
                rlCommonCompleteGameBg.setVisibility(View.VISIBLE);
                showGameRegionInformation(gameBallCompInfo);
            }

            @Override
            public void UploadErrorResult(String errorInfo) {
                ShowErrorDialog(errorInfo);
            }
        });
    }

    /**
     * Fills the completion panel: the ranking heading depends on whether corporation info was
     * cached, and the name and times are set only when the records contain them.
     */
    private void showGameRegionInformation(GameBallCompInfo gameBallCompInfo) {
        if (corporationInfo == null) {
            tvCommonCurrentRanking.setText("TOP 5 in Region:");
        } else {
            tvCommonCurrentRanking.setText("TOP 5 in School:");
        }
        if (gameBallCompInfo.getThisRecord() != null && !TextUtils.isEmpty(gameBallCompInfo.getThisRecord().getStudentName())) {
            playName = gameBallCompInfo.getThisRecord().getStudentName();
            tvGameRegionAllRightName.setText(playName);
        }
        if (gameBallCompInfo.getThisRecord() != null && gameBallCompInfo.getBestRecord() != null) {
            String currentData = StringTUtils.TimeToData(gameBallCompInfo.getThisRecord().getUseTime());
            String bestData = StringTUtils.TimeToData(gameBallCompInfo.getBestRecord().getUseTime());
            if (!TextUtils.isEmpty(currentData)) {
                tvGameCurrentRecord.setText(currentData);
            }
            if (!TextUtils.isEmpty(bestData)) {
                tvGameBestRecord.setText(bestData);
            }
        }
    }

    /**
     * Changes what a card shows. count 0 shows the face (the picture for type 1, the English name
     * for type 2), 1 shows the closed back, and 2 blanks the card and marks its entry as cleared,
     * so later clicks ignore it.
     */
    private void ShowClickAfterUi(View view, GameFlip mFlip, int count) {
        try {
            if (mFlip.getWordTyple() == 1) {
                ImageView imageView = (ImageView) view;
                imageView.setPadding(
                        (int) getResources().getDimension(R.dimen.dp_15),
                        (int) getResources().getDimension(R.dimen.dp_15),
                        (int) getResources().getDimension(R.dimen.dp_15),
                        (int) getResources().getDimension(R.dimen.dp_15)
                );
                if (count == 0) {
                    imageView.setBackgroundResource(R.mipmap.fliptextbg);
                    Glide.with(context.getApplicationContext()).load(mFlip.getWorkImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.flipzanwei)
                            .error(R.mipmap.flipzanwei)
                            .into(imageView);
                } else if (count == 1) {
                    // Cancels any pending picture load before the closed back is set, so a late
                    // load cannot draw the face again.
                    Glide.clear(imageView);
                    imageView.setImageResource(R.drawable.white_bg);
                    Glide.with(context.getApplicationContext()).load("").into(imageView);
                    imageView.setBackgroundResource(R.mipmap.flip_closetwo);
                } else {
                    Glide.with(context.getApplicationContext()).load("").into(imageView);
                    imageView.setBackgroundResource(R.drawable.white_bg);
                    imageView.setImageResource(R.drawable.white_bg);

                    mFlip.setClear(true);
                }
            } else {
                TextView textView = (TextView) view;
                textView.setPadding(
                        (int) getResources().getDimension(R.dimen.dp_15),
                        (int) getResources().getDimension(R.dimen.dp_18),
                        (int) getResources().getDimension(R.dimen.dp_18),
                        (int) getResources().getDimension(R.dimen.dp_18));
                if (count == 0) {
                    textView.setBackgroundResource(R.mipmap.fliptextbg);
                    textView.setText(mFlip.getWordEngName());
                    // English names longer than 16 characters drop to text size 13 so they fit on
                    // the card.
                    if (mFlip.getWordEngName().length() > 16) {
                        textView.setTextSize(13);
                    }
                } else if (count == 1) {
                    textView.setBackgroundResource(R.mipmap.flip_closetwo);
                    textView.setText("");
                } else {
                    textView.setBackgroundResource(R.drawable.white_bg);
                    textView.setText("");
                    textView.setVisibility(View.VISIBLE);
                    mFlip.setClear(true);
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    /**
     * Replaces the current round's words with round index. The index must be within flipTotalList,
     * which nextPassGame checks before calling.
     */
    private void ChoiceFlipItemList(int index) {
        if (flipItemList.size() != 0) {
            flipItemList.clear();
        }
        flipItemList.addAll(flipTotalList.get(index));
    }

    /**
     * Flips a card about the X axis in two 350 ms halves. At the edge-on point, the content is
     * swapped to state click and the view is shown again. After the second half, click 0 runs
     * CompareFlips with count as the board index, while clicks 1 and 2 only release the lock.
     */
    public void FlipAnimatorXViewShow(final View view, final View nextView, GameFlip mFlip,
                                      int count, int click) {
        final ObjectAnimator animatorSearchX = ObjectAnimator.ofFloat(view, "rotationX",
                0, 90f);
        final ObjectAnimator animatorSearchXHow = ObjectAnimator.ofFloat(nextView, "rotationX",
                -90, 0f);
        animatorSearchX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view == null) {
                    return;
                }
                view.setVisibility(View.GONE);
                animatorSearchXHow.setDuration(350).start();
                // Content changes while the card is turned 90 degrees, so the change is hidden
                // mid-flip.
                ClickCardOperationImage(nextView, mFlip,
                        click);
                nextView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSearchXHow.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {


            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isRepeatClick = false;
                if (click == 1 | click == 2) {
                    return;
                }
                CompareFlips(nextView, mFlip, count);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSearchX.setDuration(350).start();
    }


    /**
     * Same two-stage flip about the Y axis, used to clear a matched pair. When each half-turn
     * ends, the round is checked: once matched pairs equal half the cards, for example 5 of 10,
     * nextPassGame runs once.
     */
    public void FlipAnimatorGoneViewShow(final View view, final View nextView, GameFlip mFlip,
                                         int count,
                                         int click) {
        final ObjectAnimator animatorSearchY = ObjectAnimator.ofFloat(view, "rotationY",
                0, 90f);
        final ObjectAnimator animatorSearchYHow = ObjectAnimator.ofFloat(nextView, "rotationY",
                -90f, 0);

        animatorSearchY.addListener(

                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (view == null) {
                            return;
                        }
                        view.setVisibility(View.GONE);
                        animatorSearchYHow.setDuration(350).start();
                        ClickCardOperationImage(nextView, mFlip, click);
                        nextView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
        animatorSearchYHow.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isRepeatClick = false;
                if (!isFirstUplaod) {
                    return;
                }
                // Both cards of the last pair reach this point; isFirstUplaod lets only the first
                // of them advance the round.
                if (countItem == flipItemRedomList.size() / 2) {
                    isFirstUplaod = false;
                    nextPassGame();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSearchY.setDuration(350).start();
    }

    /**
     * Builds the share picture. Without cached corporation info it uses school info built locally
     * by the helper; otherwise it fetches the school info first.
     */
    private void getCorporationInformationSchool() {
        llCommonShowshareFb.setVisibility(View.GONE);
        if (corporationInfo == null) {
            common.CreatSchoolInformation((Activity) context, common.CreatSchoolInfomation(),
                    playName, llGameFlipShowPicture, rlCommonShowWechartBg);
            return;
        }
        common.getCorporationInformationSchool(getRlLottieLoading(), getLottieLoading(), corporationInfo.getCorporationGuid(), new GameCommon.GetSchoolInfoCallBack() {
            @Override
            public void schoolInfoResult(ShowSchoolInfo showSchoolInfo) {
                if (showSchoolInfo == null) {
                    ToastUtils.showShort(context, getString(R.string.msg_error_share));
                    return;
                }
                common.CreatSchoolInformation((Activity) context,
                        showSchoolInfo, playName, llGameFlipShowPicture, rlCommonShowWechartBg);
            }

            @Override
            public void schoolInfoErrorResult(String error) {
                StringTUtils.requestBackLogShow(context, error);
            }
        });
    }

    /**
     * Upload error dialog: confirming retries the upload, and any other choice closes the game.
     */
    private void ShowErrorDialog(String error) {
        CommomDialogText mCustomDialog = new CommomDialogText(GameFlipActivity.this, R.style.dialog,
                error, new CommomDialogText.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                dialog.dismiss();
                if (confirm) {
                    UploadInformation();
                } else {
                    onDestroyUi();
                    finish();
                }
            }
        });
        mCustomDialog.setPositiveButton(getString(R.string.recommit));
        mCustomDialog.show();
    }

    @OnClick({R.id.ivGameflipBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivGameflipBack:
                onDestroyUi();
                finish();
                break;

        }
    }

    /**
     * Handles a card that has just turned face up. With no card waiting it becomes the first of
     * the pair; otherwise the two cards are compared by audio URL, or by word id when the new card
     * has no audio, and the result is scheduled through taskTime.
     */
    private void CompareFlips(View view, GameFlip mFlip, int index) {
        if (preFlipItem == null) {
            preFlipItem = mFlip;
            preFlipItemPositin = index;
            viewItem = view;
        } else {
            if (mFlip == preFlipItem) {
                return;
            }
            // The lock stays on until the delayed flip-back or clear animation releases it.
            isRepeatClick = true;
            if (!TextUtils.isEmpty(mFlip.getWorkAudioUrl())) {
                // A picture card and its text card share the same audio URL, so only a true pair
                // matches. A match plays the success sound and counts the pair before the delayed
                // clear (type 2).
                if (mFlip.getWorkAudioUrl().equals(preFlipItem.getWorkAudioUrl())) {
                    common.playAudio("gameflipsuccess.mp3", mediaPlayer, false);
                    countItem++;
                    taskTime(view, mFlip, index, 2);

                } else {
                    taskTime(view, mFlip, index, 1);
                }
            } else if (!TextUtils.isEmpty(mFlip.getWordId())) {
                if (mFlip.getWordId().equals(preFlipItem.getWordId())) {
                    common.playAudio("gameflipsuccess.mp3", mediaPlayer, false);
                    countItem++;
                    taskTime(view, mFlip, index, 2);

                } else {
                    taskTime(view, mFlip, index, 1);
                }
            }

        }
    }


    /**
     * Leaving with back also stops and releases the players and cancels the timer.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onDestroyUi();
    }

    /**
     * Stops and releases both players and cancels the timer. The null checks let it run more than
     * once, from a close button and again from onDestroy, without touching released objects.
     */
    private void onDestroyUi() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (flipBackMediaPlay != null) {
            if (flipBackMediaPlay.isPlaying()) {
                flipBackMediaPlay.stop();
            }
            flipBackMediaPlay.release();
            flipBackMediaPlay = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Override
    protected void onDestroy() {
        onDestroyUi();
        super.onDestroy();
    }

    /**
     * After 1300 ms on the timer thread, posts to the UI thread either flipping both cards back
     * (type 1, X axis) or clearing them (type 2, Y axis), then empties the pending-card state.
     * Nothing is scheduled once onDestroyUi has set the timer to null.
     */
    private void taskTime(View mView, GameFlip mflip, int index, int type) {
        if (timer == null) {
            return;
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    if (type == 1) {
                        FlipAnimatorXViewShow(mView, mView, mflip, index, 1);
                        // The waiting card is read from viewItem and preFlipItem when the task
                        // runs, before they are reset on the lines below.
                        FlipAnimatorXViewShow(viewItem, viewItem, preFlipItem, index, 1);
                    } else {
                        FlipAnimatorGoneViewShow(mView, mView, mflip, index, 2);
                        FlipAnimatorGoneViewShow(viewItem, viewItem,
                                preFlipItem, preFlipItemPositin, 2);
                    }
                    preFlipItem = null;
                    preFlipItemPositin = -1;
                    viewItem = null;
                });
                // The task cancels itself after its one run.
                cancel();
            }
        }, 1300);
    }

    /**
     * Returns true to the BaseActivity hooks for the loading animation and the star animation;
     * their effect is decided in BaseActivity.
     */
    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    public boolean addStarAnimation() {
        return true;
    }

}
