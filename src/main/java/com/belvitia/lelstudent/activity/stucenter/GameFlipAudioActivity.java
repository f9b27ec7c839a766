/*
 * Runs an audio memory card-flipping game over at most three rounds fetched from the server. When
 * the start star animation reaches its last frame, GetGameFlipInformation loads the rounds,
 * ChoiceFlipItemList copies the current round into flipItemList, and showGameFlipsInformation
 * shuffles it into flipItemRedomList and builds one FlipAudioViewHelper per card in viewList, so
 * that index i in both lists is the same card. A tap plays the card's audio and flips it with
 * FlipAnimatorXViewShow; CompareFlips then either keeps it as the first pick or matches it against
 * that pick by option id. taskTime then waits and either flips both cards back or removes them.
 * When every pair of a round is cleared, nextPassGame loads the next round or shows the timed
 * result, and isRepeatClick blocks taps while a flip or that wait is running.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.belvitia.lelstudent.entity.game.FlipGameBackgroundInfo;
import com.belvitia.lelstudent.entity.game.GameBallCompInfo;
import com.belvitia.lelstudent.entity.game.NewFlipCard;
import com.belvitia.lelstudent.entity.game.NewFlipCardItem;
import com.belvitia.lelstudent.entity.game.ShowSchoolInfo;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.FlipAudioViewHelper;
import com.belvitia.lelstudent.utils.SharedPrefStuUtils;
import com.belvitia.lelstudent.utils.SharedPrefUtils;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.game.GameCommon;
import com.belvitia.lelstudent.utils.game.ImgTransUtil;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.spark.WindowUtil;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GameFlipAudioActivity extends BaseActivity {
    /**
     * Container for the card views of the current round; each card is placed by absolute margins
     * and all are removed before the next round is built.
     */
    @BindView(com.melvivik.lelstudent.R.id.rlALLGameFlipItem)
    RelativeLayout rlALLGameFlipItem;
    /**
     * Receives the final time text from StringTUtils.setGameResult once the last round ends.
     */
    @BindView(R.id.tvGameParentWarAnser)
    TextView tvGameOnLResultScore;
    @BindView(R.id.tvGameParentWarQuit)
    TextView tvGameParentWarQuit;
    @BindView(R.id.tvGameParentWarPlayAgain)
    TextView tvGameParentWarPlayAgain;
    @BindView(R.id.llGameParentWarResult)
    LinearLayout llGameParentWarResult;
    /**
     * Shows the bundled image when the book has no result GIF address, otherwise the GIF loaded
     * from that address.
     */
    @BindView(R.id.ivGameParentWarAnImg)
    ImageView ivResultImg;
    @BindView(R.id.tvGameFlipNumb)
    TextView tvGameFlipNumb;
    @BindView(R.id.ivShowImagCache)
    ImageView ivShowImagCache;
    @BindView(R.id.ivGameflipBack)
    ImageView ivGameflipBack;
    @BindView(R.id.tvCommonGameRegionShowBtn)
    TextView tvCommonGameRegionShowBtn;
    @BindView(R.id.tvCommonGameRegionPlayBtn)
    TextView tvCommonGameRegionPlayBtn;
    @BindView(R.id.ivShowGameClose)
    ImageView ivShowGameClose;
    @BindView(R.id.tvGameCurrentRecord)
    TextView tvGameCurrentRecord;
    @BindView(R.id.tvGameBestRecord)
    TextView tvGameBestRecord;
    @BindView(R.id.tvCommonCurrentRankingNmb)
    TextView tvCommonCurrentRankingNmb;
    @BindView(R.id.rvCommonCurrentRanking)
    RecyclerView rvCommonCurrentRanking;
    @BindView(R.id.tvCommonCurrentRanking)
    TextView tvCommonCurrentRanking;
    @BindView(R.id.tvGameRegionAllRightName)
    TextView tvGameRegionAllRightName;
    @BindView(R.id.rlCommonCompleteGameBg)
    RelativeLayout rlCommonCompleteGameBg;
    @BindView(R.id.ivGameFlipReset)
    ImageView ivGameFlipReset;
    /**
     * Measures play time; its base is reset when a game starts, on reset and each time the time
     * limit is reached.
     */
    @BindView(R.id.ctGameFlipHWTime)
    Chronometer ctGameFlipHWTime;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFb)
    LinearLayout llCommonShowshareFb;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFriend)
    LinearLayout llCommonShowshareFriend;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareAll)
    LinearLayout llCommonShowshareAll;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowSaveAll)
    LinearLayout llCommonShowSaveAll;
    @BindView(com.melvivik.lelstudent.R.id.rlCommonShowWechartBg)
    RelativeLayout rlCommonShowWechartBg;
    @BindView(com.melvivik.lelstudent.R.id.tvGameCommonShowWC)
    TextView tvGameCommonShowWC;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;
    @BindView(R.id.llGameFlipShowPicture)
    LinearLayout llGameFlipShowPicture;

    /*公共参数*/
    private Context context;
    private lelCommonRequest commonRequest;
    private Random random;
    private Timer timer;
    private GameCommon common;
    private CorporationInfo corporationInfo;
    /**
     * Shuffled copy of the current round, and the list that tap handlers read; position i must
     * match viewList position i.
     */
    private List<NewFlipCardItem> flipItemRedomList;
    /**
     * Current round in server order, refilled by ChoiceFlipItemList.
     */
    private List<NewFlipCardItem> flipItemList;
    /**
     * Rounds in server order, filled from the first three server entries that have a non-null card
     * list.
     */
    private List<List<NewFlipCardItem>> flipTotalList;
    /**
     * One helper per card view, in the same order as flipItemRedomList; recycled before each new
     * round and on close.
     */
    private List<FlipAudioViewHelper> viewList;
    private QueryTemplateOut queryTemplateOut;
    /**
     * mediaPlayer plays one-shot sounds (start, correct, wrong, result) and is started by its
     * prepared listener; flipBackMediaPlay carries the background music.
     */
    private MediaPlayer mediaPlayer, flipBackMediaPlay;

    /**
     * Seconds played: 3000 are added each time the chronometer limit is hit, and the remaining
     * elapsed seconds are added when the last round ends.
     */
    private int totalTime = 0;
    /**
     * Zero-based index of the current round in flipTotalList; it is shown to the player as
     * indexFlip + 1.
     */
    private int indexFlip;
    private String playName;
    /*规定了点击翻牌时候的结果*/
    private NewFlipCardItem preFlipItem;
    private FlipAudioViewHelper preViewHepler;
    private int preFlipItemPositin;
    /**
     * Pairs matched in the current round; the round is complete when it equals half the card
     * count, for example 6 for 12 cards.
     */
    private int countItem;
    private long bookId;
    private String moduleCode;
    private String categoryId;
    private String urlResultGif;
    /**
     * isRepeatClick is true while a flip animation or the compare delay runs, so taps are ignored.
     * isFirstUplaod lets only one of the two removal animations of the last pair advance the
     * round.
     */
    private boolean isRepeatClick, isFirstUplaod;
    /**
     * Screenshot of the window taken for the share buttons.
     */
    private Bitmap creatBitmap;
    private final String soundStart = "gameflip_audio_start.mp3";
    private final String soundBg = "gameflip_audio_bg.mp3";
    private final String soundResult = "gameflip_audio_result.mp3";
    private final String soundCorrect = "gameflip_audio_correct.mp3";
    private final String soundWrong = "gameflip_audio_wrong.mp3";
    private final int flipCardBgs[] = {R.mipmap.flip_audio_bg_0, R.mipmap.flip_audio_bg_1,
            R.mipmap.flip_audio_bg_2, R.mipmap.flip_audio_bg_3, R.mipmap.flip_audio_bg_4,
            R.mipmap.flip_audio_bg_5};
    /**
     * Card back images from the server; each successful fetch appends to this list.
     */
    List<FlipGameBackgroundInfo> cardBgList = new ArrayList<FlipGameBackgroundInfo>();
    /**
     * Card back picked for the current round and given to every card helper of that round.
     */
    String currentCardBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_flip_audio);
        // Views must be bound before initView and setClickListener touch them.
        ButterKnife.bind(this);
        context = GameFlipAudioActivity.this;
        // initView creates both media players, which setClickListener then attaches listeners to,
        // so this order is needed.
        initView();
        setClickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background music starts on every resume and is stopped again in onPause.
        common.playAudioBackgound(soundBg, flipBackMediaPlay);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (flipBackMediaPlay != null) {
            if (flipBackMediaPlay.isPlaying()) {
                flipBackMediaPlay.stop();
            }
        }
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    /**
     * 初始化所有的view
     */
    private void initView() {
        commonRequest = lelCommonRequest.getInstance();
        common = new GameCommon(context, commonRequest);
        random = new Random();
        timer = new Timer();
        flipItemList = new ArrayList<NewFlipCardItem>();
        flipItemRedomList = new ArrayList<NewFlipCardItem>();
        flipTotalList = new ArrayList<List<NewFlipCardItem>>();
        viewList = new ArrayList<FlipAudioViewHelper>();
        initMediaPlayer();
        // The extra keyed "moduleCode" carries a whole QueryTemplateOut, from which the book id,
        // module code and result GIF address are taken; without it bookId stays 0 and moduleCode
        // stays null.
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        if (queryTemplateOut != null) {
            bookId = queryTemplateOut.getBook().getBookId();
            moduleCode = queryTemplateOut.getModuleCode();
            urlResultGif = queryTemplateOut.getBook().getIpUrl();
            // The guide video is shown only when its address is non-empty and the template status
            // is 2; start sound and star animation then wait until the dialog closes.
            if (!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl())&&queryTemplateOut.getStaus()==2){
                ComDialogPlayGuide playGuide = new ComDialogPlayGuide(context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl(), new ComDialogPlayGuide.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        common.playAudio(soundStart, mediaPlayer, false);
                        // Every branch must reach playAnimation, because the animation's last
                        // frame is what loads the game data.
                        lottieGameStarCommon.playAnimation();
                    }
                });
                playGuide.show();
            }else {
                common.playAudio(soundStart, mediaPlayer, false);
                lottieGameStarCommon.playAnimation();
            }

        } else {
            common.playAudio(soundStart, mediaPlayer, false);
            lottieGameStarCommon.playAnimation();
        }
    }


    /**
     * 初始化播放器
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        flipBackMediaPlay = new MediaPlayer();
    }

    /**
     * 点击事件
     */
    private void setClickListener() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // Playback starts here only after asynchronous preparation has finished.
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                mediaPlayer.stop();
            }
        });
        ctGameFlipHWTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // 5 * 600 * 1000 ms is 3,000,000 ms, so after 50 minutes the clock restarts, 3000
                // seconds are banked in totalTime and the player is moved on to the next round.
                if (SystemClock.elapsedRealtime() - chronometer.getBase() >= 5 * 600 * 1000) {
                    chronometer.stop();
                    ctGameFlipHWTime.setBase(SystemClock.elapsedRealtime());
                    ctGameFlipHWTime.start();
                    // 5 * 600 seconds equals the millisecond limit above divided by 1000.
                    totalTime += 5 * 600;
                    nextPassGame();
                }
            }
        });
        tvCommonGameRegionPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlCommonCompleteGameBg.setVisibility(View.GONE);
                // Fetching again also sets indexFlip back to 0, so play restarts from round one.
                totalTime = 0;
                GetGameFlipInformation();//再来一次
            }
        });
        ivShowGameClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlCommonCompleteGameBg.setVisibility(View.GONE);

                SharedPrefStuUtils.getInstance(context).putBoolean("REPORT_READ_UPDAPA", true);
                onDestroyUi();
                finish();
            }
        });
        tvCommonGameRegionShowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons are hidden only while the decor view is captured, so the bitmap
                // used for sharing does not show them.
                tvCommonGameRegionShowBtn.setVisibility(View.GONE);
                tvCommonGameRegionPlayBtn.setVisibility(View.GONE);
                creatBitmap = ImgTransUtil.getViewBitmap(getWindow().getDecorView());
                tvCommonGameRegionShowBtn.setVisibility(View.VISIBLE);
                tvCommonGameRegionPlayBtn.setVisibility(View.VISIBLE);
                getCorporationInformationSchool();
            }
        });

        /*显示的微信内容*/
        tvGameCommonShowWC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlCommonShowWechartBg.setVisibility(View.GONE);
            }
        });
        llCommonShowshareFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three share buttons pass the same bitmap and views and differ only in the
                // mode argument 1, 2 or 3.
                common.showInformationToWechart(1, llGameFlipShowPicture, creatBitmap, rlCommonShowWechartBg);
            }
        });
        llCommonShowshareAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                common.showInformationToWechart(2, llGameFlipShowPicture, creatBitmap, rlCommonShowWechartBg);
            }
        });
        llCommonShowSaveAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                common.showInformationToWechart(3, llGameFlipShowPicture, creatBitmap, rlCommonShowWechartBg);
            }
        });
        /*点击重置*/
        ivGameFlipReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset drops carried-over time, restarts the clock and reloads all rounds from
                // round one.
                totalTime = 0;
                ctGameFlipHWTime.setBase(SystemClock.elapsedRealtime());
                ctGameFlipHWTime.start();
                GetGameFlipInformation();
            }
        });
        /*退出和请求翻牌*/
        tvGameParentWarQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDestroyUi();
                finish();
            }
        });
        tvGameParentWarPlayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result panel's play-again only replays the star animation; its last frame
                // then starts the clock and loads the data.
                llGameParentWarResult.setVisibility(View.GONE);
                totalTime = 0;
                llGameStarCommon.setVisibility(View.VISIBLE);
                lottieGameStarCommon.playAnimation();
            }
        });
        lottieGameStarCommon.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The update listener fires on every animation frame; only the final frame, at
                // fraction 1.0, starts a game.
                if (animation.getAnimatedFraction() == 1.0f) {
                    llGameStarCommon.setVisibility(View.GONE);

                    categoryId = SharedPrefUtils.getInstance(context).getString("saveAgeCategroy");
                    if (TextUtils.isEmpty(categoryId)) {
                        categoryId = "3-6";
                    }
                    // The clock starts before the data arrives, so time spent loading counts as
                    // play time.
                    totalTime = 0;
                    ctGameFlipHWTime.setBase(SystemClock.elapsedRealtime());
                    ctGameFlipHWTime.start();
                    GetGameFlipInformation();
                }
            }
        });
    }

    /*获取到服务器的数据*/
    private void GetGameFlipInformation() {
        try {
            showLoading();
            // The request wraps the token parameters with a data object holding bookId and
            // moduleCode from the template extra.
            JSONObject outter = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("bookId", bookId);  //bookid
            data.put("moduleCode", moduleCode);
            outter.put("data", data);
            commonRequest.upLoadData(outter.toString(), lelConsts.GET_QUERYDATA, "", new lelCommonRequestCallback<NewFlipCard>() {
                @Override
                public void onRequsetResultUI() {
                    // Hides the loading shown before the request was sent.
                    dismissLoading();
                }

                @Override
                public void onSuccess(NewFlipCard newFlipCard) throws JSONException {
                    // A null result leaves the current board and rounds as they were.
                    if (newFlipCard == null) {
                        return;
                    }
                    // Old rounds are cleared so a replay does not append a second copy.
                    if (flipTotalList.size() != 0) {
                        flipTotalList.clear();
                    }
                    // Only entries 0, 1 and 2 are read, and an entry with a null card list is
                    // skipped, so with a null list at index 0 the server's second list becomes
                    // round one.
                    for (int i = 0; i < newFlipCard.getTemplateOut().getList().size(); i++) {
                        if (i == 0) {
                            if (newFlipCard.getTemplateOut().getList().get(0).getOutList() != null) {
                                flipTotalList.add(newFlipCard.getTemplateOut().getList().get(0).getOutList());
                            }
                        } else if (i == 1) {
                            if (newFlipCard.getTemplateOut().getList().get(1).getOutList() != null) {
                                flipTotalList.add(newFlipCard.getTemplateOut().getList().get(1).getOutList());
                            }
                        } else if (i == 2) {
                            if (newFlipCard.getTemplateOut().getList().get(2).getOutList() != null) {
                                flipTotalList.add(newFlipCard.getTemplateOut().getList().get(2).getOutList());
                            }
                        }
                    }
                    /*背景图片*/
                    if (newFlipCard.getTemplateOut().getOsSeriesPictureList().size() > 0) {
                        cardBgList.addAll(newFlipCard.getTemplateOut().getOsSeriesPictureList());
                    }

                    // Every successful fetch starts at round one.
                    indexFlip = 0;
                    if (flipTotalList.size() != 0) {
                        ChoiceFlipItemList(indexFlip);
                    } else {
                        // With no rounds, the empty flipItemList makes showGameFlipsInformation
                        // show the data error toast instead of a board.
                        flipItemList.clear();
                    }
                    showGameFlipsInformation();
                }

                @Override
                public void onFailures(Exception e) {
                    // A failure and a server error both open a dialog that closes the activity
                    // when confirmed.
                    ShowErrorInformation("请求超时");
                }

                @Override
                public void onError(String e) {
                    ShowErrorInformation(e);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示错误信息，确认后退出
     */
    private void ShowErrorInformation(String es) {
        /*显示错误信息*/
        CommomDialogText dialogText = new CommomDialogText(context, R.style.dialog, true, es, new CommomDialogText.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // The dialog is dismissed either way, but the activity finishes only when the
                // player confirms.
                dialog.dismiss();
                if (confirm) {
                    onDestroyUi();
                    finish();
                }
            }
        });
        dialogText.show();
    }

    /*显示游戏面板*/
    private void showGameFlipsInformation() {
        // Pair state, the tap lock and the round-completion guard are reset for the new round.
        countItem = 0;
        preFlipItem = null;
        preFlipItemPositin = -1;
        preViewHepler = null;
        isRepeatClick = false;
        isFirstUplaod = true;
        // The previous round's helpers are recycled and their views removed first; otherwise the
        // old cards would stay in the container under the new ones.
        if (viewList.size() != 0) {
            for (int i = 0; i < viewList.size(); i++) {
                viewList.get(i).recycle();
            }
            viewList.clear();
            rlALLGameFlipItem.removeAllViews();
        }
        if (flipItemRedomList.size() != 0) {
            flipItemRedomList.clear();
        }
        if (flipItemList != null && flipItemList.size() != 0) {
            // Shuffling a copy keeps flipItemList in server order while the board order is random.
            flipItemRedomList.addAll(flipItemList);
            Collections.shuffle(flipItemRedomList, random);
            /*获取到卡片背景*/
            currentCardBg = getRandomCardBg();
            /*创建到View里面去*/
            creatViewImage();
            // Shows the round counter, for example "2/3" on the second of three rounds.
            tvGameFlipNumb.setText((indexFlip + 1) + "/" + flipTotalList.size());
        } else {
            ToastUtils.showShort(context, getString(R.string.msg_get_game_data_error));
        }
    }

    /**
     * 随机取一张卡片背景图地址，没有时返回空串
     */
    private String getRandomCardBg() {
        int bgIndex = 0;
        if (cardBgList.size() > 0)  {
           // With one background nextInt is skipped; with more, each is picked with equal chance.
           bgIndex = cardBgList.size() == 1 ? 0 : random.nextInt(cardBgList.size());
            return cardBgList.get(bgIndex).getImgUrl();
        }
        return "";
    }

    /**
     * 用View来创建内容图片
     */
    private void creatViewImage() {
        int flipSize = flipItemRedomList.size();
        for (int i = 0; i < flipSize; i++) {
            NewFlipCardItem flipCardItem = flipItemRedomList.get(i);
            if (flipCardItem != null) {
                /*先把View创建出来*/
                int dp_122 = (int) getResources().getDimension(R.dimen.dp_122);
                int dp_15 = (int) getResources().getDimension(R.dimen.dp_15);
                int dp_10 = (int) getResources().getDimension(R.dimen.dp_10);
                int plRight = (int) getResources().getDimension(R.dimen.dp_15);
                if (flipItemRedomList.size() > 8) {
                    dp_122 = (int) getResources().getDimension(R.dimen.dp_90);
                    dp_15 = (int) getResources().getDimension(R.dimen.dp_15);
                    plRight = (int) getResources().getDimension(R.dimen.dp_15);
                    dp_10 = (int) getResources().getDimension(R.dimen.dp_8);
                }
                // Despite its name this is width divided by height; below 1.5 the side margins
                // shrink to dp_5.
                float height = WindowUtil.getRealWindowWidth(mContext) / (float) WindowUtil.getRealWindowHeight(mContext);
                if (height < (float) 1.5) {
                    plRight = (int) getResources().getDimension(R.dimen.dp_5);
                    dp_15 = (int) getResources().getDimension(R.dimen.dp_5);
                }
                /*控制翻牌的高度*/
                int deight = 0;
                if ((i > 2 && flipSize == 6) |
                        (i > 3 && flipSize == 8) |
                        (i >= 4 && i < 8 && flipSize == 12)) {
                    deight = 1;
                } else if (flipSize == 12 && i >= 8) {
                    deight = 2;
                }

                // countX is the column: i % 3 for 6 cards, i % 4 for 8, and i % 4 for 12 through
                // the override. For example card 9 of 12 is row 2, column 1.
                int countX = i % (flipSize / 2);
                if (flipSize == 12) {
                    countX = i % (flipSize / 3);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp_122, dp_122);
                // Left margin is dp_15 plus one card width and two gaps per column; with default
                // sizes column 2 starts at 15 + (122 + 15 + 15) * 2 = 319 dp, and row 1 starts 122
                // + 10 = 132 dp down.
                params.setMargins(dp_15 + (params.width + dp_15 + plRight) * countX,
                        (params.height + dp_10) * deight, plRight, 0);
                /*初始化多个View*/
                View view = LayoutInflater.from(this).inflate(R.layout.item_flip_no_pic, null);
                view.setLayoutParams(params);
                rlALLGameFlipItem.addView(view);
                FlipAudioViewHelper helper = new FlipAudioViewHelper(view, currentCardBg, this);
                helper.setData(flipItemRedomList.get(i));
                // Twelve-card rounds use text size 15 to fit the smaller layout; other rounds use
                // 25.
                if(flipSize == 12)helper.setTextSize(15);else helper.setTextSize(25);
                viewList.add(helper);
            }
        }
        // Listeners are attached only after every card view has been created and added to
        // viewList.
        setListener();
    }

    private void setListener() {
        /*设置监听事件*/
        for (int i = 0; i < viewList.size(); i++) {
            // finalI indexes both flipItemRedomList and viewList, so the two lists must stay
            // aligned.
            int finalI = i;
            viewList.get(i).getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    /*设置点击事件*/
                    if (isRepeatClick) {
                        return;
                    }
                    NewFlipCardItem flipCardItem = flipItemRedomList.get(finalI);
                    if (flipCardItem != null) {/*防止空指针*/
                        // The lock is taken before the checks, and each early return below
                        // releases it again.
                        isRepeatClick = true;
                        // Cards already matched and removed ignore taps.
                        if (flipCardItem.isClear()) {
                            isRepeatClick = false;
                            return;
                        }
                        // Tapping the card that is waiting for its partner does nothing.
                        if (preFlipItem == flipCardItem) {
                            isRepeatClick = false;
                            return;
                        }
                        FlipAudioViewHelper viewHelper = viewList.get(finalI);
                        // The card's audio starts at once while type 0 flips it open; the end of
                        // that flip runs CompareFlips.
                        viewHelper.play(flipCardItem.getContent(), false);
                        FlipAnimatorXViewShow(viewHelper, viewHelper, flipCardItem, finalI, 0);
                    }
                }
            });
        }
    }


    /*进入下一关，全部完成后显示结果*/
    private void nextPassGame() {
        // When rounds remain, the next one is loaded and a fresh board is built.
        indexFlip++;
        if (indexFlip < flipTotalList.size()) {
            ChoiceFlipItemList(indexFlip);
            showGameFlipsInformation();
        } else {
            // The result panel is shown only when a template extra was supplied.
            if (queryTemplateOut != null) {
                if (queryTemplateOut.getStaus() == 2) {
                    StringTUtils.ReportReadInformation(queryTemplateOut, context);
                }
                ctGameFlipHWTime.stop();
                // Elapsed seconds since the clock's base are added to any time carried over; the
                // base is reset at game start, on reset and when the 50-minute limit is hit.
                totalTime += (int) ((SystemClock.elapsedRealtime() - ctGameFlipHWTime.getBase()) / 1000);
                StringTUtils.setGameResult(totalTime, tvGameOnLResultScore);
                // Without a result GIF address the bundled image is shown instead.
                if (TextUtils.isEmpty(urlResultGif)) {
                    Glide.with(this)
                            .load(R.mipmap.sdshou)
                            .into(ivResultImg);
                } else {
                    Glide.with(this)
                            .load(urlResultGif)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)/*缓存原始数据*/
                            .into(ivResultImg);
                }
                llGameParentWarResult.setVisibility(View.VISIBLE);
                common.playAudio(soundResult, mediaPlayer, false);
            }
        }
    }

    /**
     * 点击跟新UI
     */
    private void ClickCardOperationImage(FlipAudioViewHelper viewHelper, NewFlipCardItem flipItem, int position, int type) {
        // The lock is set again at the flip's midpoint; the end of the second half releases it.
        isRepeatClick = true;
        ShowClickAfterUi(viewHelper, flipItem, position, type);
    }

    private void UploadInformation() {
        // Corporation info is read from the StudentUser preferences cache; without it the guid
        // sent is an empty string.
        CorporationInfo cachePrf = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation", context.getSharedPreferences("StudentUser", Context.MODE_PRIVATE));
        corporationInfo = cachePrf;
        String finalGuid = "";
        if (corporationInfo != null) {
            finalGuid = corporationInfo.getCorporationGuid();
        }
        // totalTime is replaced, not added to: it becomes the seconds since the chronometer base.
        totalTime = (int) ((SystemClock.elapsedRealtime() - ctGameFlipHWTime.getBase()) / 1000);
        String finalGuid1 = finalGuid;
        common.UploadInformation("3", getRlLottieLoading(), getLottieLoading(), finalGuid, totalTime, new GameCommon.UploadInfoCallBack() {
            @Override
            public void UploadResult(GameBallCompInfo gameInfo) {
                // A null upload result shows nothing, leaving the ranking panel hidden.
                if (gameInfo == null) {
                    return;
                }
                common.getGameRank("3", finalGuid1, tvCommonCurrentRankingNmb, rvCommonCurrentRanking);
                rlCommonCompleteGameBg.setVisibility(View.VISIBLE);
                showGameRegionInformation(gameInfo);
            }

            @Override
            public void UploadErrorResult(String error) {
                // Upload errors open a dialog whose confirm button retries this method.
                ShowErrorDialog(error);
            }
        });
    }

    /*上传数据后，显示内容*/
    private void showGameRegionInformation(GameBallCompInfo info) {
        // The heading depends only on whether cached corporation info was found during the upload.
        if (corporationInfo == null) {
            tvCommonCurrentRanking.setText("TOP 5 in Region:");
        } else {
            tvCommonCurrentRanking.setText("TOP 5 in School:");
        }
        if (info.getThisRecord() != null) {
            if (!TextUtils.isEmpty(info.getThisRecord().getStudentName())) {
                playName = info.getThisRecord().getStudentName();
                tvGameRegionAllRightName.setText(playName);
            }
        }
        // Both this and the best record must be present before either time is shown; an empty
        // formatted time leaves the old text.
        if (info.getThisRecord() != null && info.getBestRecord() != null) {
            String currentScore = StringTUtils.TimeToData(info.getThisRecord().getUseTime());
            String bestscore = StringTUtils.TimeToData(info.getBestRecord().getUseTime());
            if (!TextUtils.isEmpty(currentScore)) {
                tvGameCurrentRecord.setText(currentScore);
            }
            if (!TextUtils.isEmpty(bestscore)) {
                tvGameBestRecord.setText(bestscore);
            }
        }
    }


    /**
     * 显示点击翻牌的图片还是播放语音
     */
    private void ShowClickAfterUi(FlipAudioViewHelper viewHelper, NewFlipCardItem flipCardItem, int position, int type) {
        try {
            // Type 0 shows the audio face, type 1 the card back, and any other type hides the card
            // and marks it cleared so later taps skip it.
            if (type == 0) {
                viewHelper.showPlayAudioCard();
            } else if (type == 1) {
                viewHelper.showBgCard();
            } else {
                viewHelper.gone();
                flipCardItem.setClear(true);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /*获取到题目*/
    private void ChoiceFlipItemList(int index) {
        if (flipItemList.size() != 0) {
            flipItemList.clear();
        }
        // index must be below flipTotalList.size(); both callers check that before calling.
        flipItemList.addAll(flipTotalList.get(index));
    }

    /**
     * ui翻转首先的缩小效果   type = 0 翻开播放语音，1 翻回背面，2 消除
     */
    public void FlipAnimatorXViewShow(FlipAudioViewHelper oldHepler, FlipAudioViewHelper hepler, NewFlipCardItem flip, int posiion, int type) {
        // The flip has two 350 ms halves: the first turns the view edge-on (0 to 90 degrees), then
        // the face is switched and the second half turns it back from -90 to 0. Callers pass the
        // same helper as both old and new view.
        ObjectAnimator oji = ObjectAnimator.ofFloat(oldHepler.getView(), "rotationX", 0.0F, 90.0F);
        ObjectAnimator aji = ObjectAnimator.ofFloat(hepler.getView(), "rotationX", -90f, 0.0F);
        oji.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (oldHepler == null || oldHepler.getView() == null) {
                    return;
                }
                // The face is changed while the card is edge-on, so the switch is not visible.
                oldHepler.hide();
                aji.setDuration(350).start();
                ClickCardOperationImage(hepler, flip, posiion, type);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        aji.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Releasing the lock here ends the tap block. Only type 0 goes on to compare,
                // since types 1 and 2 are the delayed flip-back and removal of a pair.
                isRepeatClick = false;
                if (type == 1 | type == 2) {
                    return;
                }
                CompareFlips(hepler, flip, posiion);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        oji.setDuration(350).start();
    }

    public void FlipAnimatorGoneViewShow(FlipAudioViewHelper oldHepler, FlipAudioViewHelper hepler, NewFlipCardItem flip, int posiion, int type) {
        // Works like FlipAnimatorXViewShow but turns around the Y axis and leaves the card view
        // GONE; it is used only to remove a matched pair.
        ObjectAnimator oji = ObjectAnimator.ofFloat(oldHepler.getView(), "rotationY", 0.0F, 90.0F);
        ObjectAnimator aji = ObjectAnimator.ofFloat(hepler.getView(), "rotationY", -90f, 0.0F);
        oji.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (oldHepler == null || oldHepler.getView() == null) {
                    return;
                }
                oldHepler.getView().setVisibility(View.GONE);
                aji.setDuration(350).start();
                ClickCardOperationImage(hepler, flip, posiion, type);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        aji.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isRepeatClick = false;
                // Both cards of the final pair run this end handler; the flag makes only the first
                // one advance the round.
                if (!isFirstUplaod) {
                    return;
                }
                // For example with 8 cards, after the fourth match countItem is 4, which equals 8
                // / 2, so the round ends.
                if (countItem == flipItemRedomList.size() / 2) {/*说明相等了*/
                    isFirstUplaod = false;
                    nextPassGame();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        oji.setDuration(350).start();
    }

    /**
     * 组装数据
     */
    private void getCorporationInformationSchool() {
        // Without corporation info the share card is built from the default school data; otherwise
        // school info is fetched by guid first.
        llCommonShowshareFb.setVisibility(View.GONE);
        if (corporationInfo == null) {
            common.CreatSchoolInformation((Activity) context, common.CreatSchoolInfomation(), playName, llGameFlipShowPicture, rlCommonShowWechartBg);
        } else {
            common.getCorporationInformationSchool(getRlLottieLoading(), getLottieLoading(), corporationInfo.getCorporationGuid(), new GameCommon.GetSchoolInfoCallBack() {
                @Override
                public void schoolInfoResult(ShowSchoolInfo info) {
                    // A null school result shows a share error toast and builds no share card.
                    if (info == null) {
                        ToastUtils.showShort(context, getString(R.string.msg_error_share));
                        return;
                    }
                    common.CreatSchoolInformation((Activity) context, info, playName, llGameFlipShowPicture, rlCommonShowWechartBg);
                }

                @Override
                public void schoolInfoErrorResult(String error) {
                    StringTUtils.requestBackLogShow(context, error);
                }
            });
        }
    }

    private void ShowErrorDialog(String error) {
        // Confirming retries the upload, and the positive button reads as resubmit; cancelling
        // closes the activity.
        CommomDialogText text = new CommomDialogText(context, R.style.dialog, error, new CommomDialogText.OnCloseListener() {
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
        text.setPositiveButton(getString(R.string.recommit));
        text.show();
    }

    @OnClick({2131231845, 2131235336})
    public void onViewClicked(View view) {
        // Only the back image id is handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.ivGameflipBack:
                onDestroyUi();
                finish();
                break;
        }
    }

    private void CompareFlips(FlipAudioViewHelper oldHelper, NewFlipCardItem newIdem, int position) {
        // The first card of a pair is only remembered; the comparison waits for a second card.
        if (preFlipItem == null) {
            preFlipItem = newIdem;
            preFlipItemPositin = position;
            preViewHepler = oldHelper;
        } else {
            if (newIdem == preFlipItem) {
                return;
            }
            // Taps stay blocked until the delayed flip-back or removal animations finish.
            isRepeatClick = true;
            // A second card with empty content is not compared; both cards are flipped back.
            if (!TextUtils.isEmpty(newIdem.getContent())) {
                // Cards pair up when their option ids are equal strings.
                if (newIdem.getOptionId().equals(preFlipItem.getOptionId())) {
                    /*如果成功*/
                    countItem++;
                    taskTime(oldHelper, newIdem, position, 2);/*配对成功*/
                } else {
                    /*播放动画*/
                    taskTime(oldHelper, newIdem, position, 1);/*失败*/
                }
            } else {
                taskTime(oldHelper, newIdem, position, 1);
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private void onDestroyUi() {
        // Each player is stopped only while playing, then released and set to null.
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

        // The null checks and size checks let this run again from onDestroy after a finish path
        // has already called it.
        if (viewList.size() != 0) {
            for (int i = 0; i < viewList.size(); i++) {
                viewList.get(i).recycle();
            }
            viewList.clear();
            rlALLGameFlipItem.removeAllViews();
        }

        if (flipItemRedomList.size() != 0) {
            flipItemRedomList.clear();
        }

        // With the timer cancelled and null, taskTime returns early and no delayed flip runs.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroyUi runs here too, so every way of leaving releases the players and timer.
        onDestroyUi();
    }

    /**
     * 延迟后翻回或消除两张卡片
     */
    private void taskTime(FlipAudioViewHelper viewHelper, NewFlipCardItem flipClick, int clickposition, int tyoe) {
        // Without a timer the pair is never flipped back or removed.
        if (timer == null) {
            return;
        }
        // The 1300 ms delay lets the player see and hear the second card before the pair changes.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer thread, so sound and animations are posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tyoe == 1) {
                            //失败
                            common.playAudio(soundWrong, mediaPlayer, false);
                            FlipAnimatorXViewShow(viewHelper, viewHelper, flipClick, clickposition, 1);
                            FlipAnimatorXViewShow(preViewHepler, preViewHepler, preFlipItem, preFlipItemPositin, 1);
                        } else {
                            common.playAudio(soundCorrect, mediaPlayer, false);
                            FlipAnimatorGoneViewShow(viewHelper, viewHelper, flipClick, clickposition, 2);
                            FlipAnimatorGoneViewShow(preViewHepler, preViewHepler, preFlipItem, preFlipItemPositin, 2);
                        }
                        // The pending pair is cleared after both animations have been started; the
                        // calls above already received the old values as arguments.
                        preFlipItem = null;
                        preFlipItemPositin = -1;
                        preViewHepler = null;
                    }
                });
                // cancel() stops only this task, so the shared timer can schedule the next pair.
                cancel();
            }
        }, 1300);
    }
}
