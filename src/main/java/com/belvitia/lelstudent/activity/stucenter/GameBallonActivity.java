/*
 * Runs a spelling game. Each round plays a word's audio and shows its text, and the player taps
 * letter buttons to fill one slot per letter of the answer; three warning animations come before a
 * fourth wrong tap loses the round. Words come either from a server request or from a template
 * list passed in the intent under "moduleCode". The start animation's final frame triggers the
 * first load, and nextGame then advances through the list. Elapsed seconds per round, plus a
 * 90-second charge for each lost or timed-out round, add up in totalTime. After the last word,
 * template games show a local score panel, while server games upload totalTime and show a ranking
 * panel that can be shared as a screenshot. A java.util.Timer schedules round changes and posts
 * back through handler, while mHandler drives the audio progress ring.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.game.GameInfoAdapter;
import com.belvitia.lelstudent.entity.classbean.CorporationInfo;
import com.belvitia.lelstudent.entity.game.GameBallCompInfo;
import com.belvitia.lelstudent.entity.game.GameBallInfo;
import com.belvitia.lelstudent.entity.game.ShowSchoolInfo;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.SharedPrefUtils;
import com.belvitia.lelstudent.utils.StatsConfig;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.game.GameCommon;
import com.belvitia.lelstudent.utils.game.ImgTransUtil;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one ImageView per letter a to z. Each button is enabled with its normal image at the start
 * of a round, and is switched to its "un" image and disabled once tapped, so a letter can be tried
 * once per round.
 */
public class GameBallonActivity  extends BaseActivity {

    @BindView(R.id.ivGameBallonBack)
    ImageView ivGameBallonBack;
    @BindView(R.id.tvGameCurrentRecord)
    TextView tvGameCurrentRecord;
    @BindView(R.id.tvGameBestRecord)
    TextView tvGameBestRecord;
    @BindView(R.id.ivGameBallReset)
    ImageView ivGameBallReset;
    @BindView(R.id.tvGameBallonNumb)
    TextView tvGameBallonNumb;
    @BindView(R.id.rlGameBallonLisenter)
    RelativeLayout rlGameBallonLisenter;
    @BindView(R.id.tvGameBallContent)
    TextView tvGameBallContent;
    @BindView(R.id.llShowTextAnswer)
    LinearLayout llShowTextAnswer;
    @BindView(R.id.xcpGameBallonProgress)
    XCRoundProgressBar xcpGameBallonProgress;
    @BindView(R.id.ctHWTime)
    Chronometer ctHWTime;

    @BindView(R.id.ivGameLottieBg)
    ImageView ivGameLottieBg;
    @BindView(R.id.gameottiePlaying)
    LottieAnimationView gameottiePlaying;
    @BindView(R.id.gameLottieSuccess)
    LottieAnimationView gameLottieSuccess;

    /**
     * Shared by the word audio and the sound effects in this class. The prepared listener starts
     * the progress ring only when isInternet is true at prepare time, so effects played with
     * isInternet false leave the ring alone.
     */
    private MediaPlayer mediaPlayer;
    @BindView(R.id.ivGame_a)
    ImageView ivGameA;
    @BindView(R.id.ivGame_b)
    ImageView ivGameB;
    @BindView(R.id.ivGame_c)
    ImageView ivGameC;
    @BindView(R.id.ivGame_d)
    ImageView ivGameD;
    @BindView(R.id.ivGame_e)
    ImageView ivGameE;
    @BindView(R.id.ivGame_f)
    ImageView ivGameF;
    @BindView(R.id.ivGame_g)
    ImageView ivGameG;
    @BindView(R.id.ivGame_h)
    ImageView ivGameH;
    @BindView(R.id.ivGame_i)
    ImageView ivGameI;
    @BindView(R.id.ivGame_j)
    ImageView ivGameJ;
    @BindView(R.id.ivGame_k)
    ImageView ivGameK;
    @BindView(R.id.ivGame_l)
    ImageView ivGameL;
    @BindView(R.id.ivGame_m)
    ImageView ivGameM;
    @BindView(R.id.ivGame_n)
    ImageView ivGameN;
    @BindView(R.id.ivGame_o)
    ImageView ivGameO;
    @BindView(R.id.ivGame_p)
    ImageView ivGameP;
    @BindView(R.id.ivGame_q)
    ImageView ivGameQ;
    @BindView(R.id.ivGame_r)
    ImageView ivGameR;
    @BindView(R.id.ivGame_s)
    ImageView ivGameS;
    @BindView(R.id.ivGame_t)
    ImageView ivGameT;
    @BindView(R.id.ivGame_u)
    ImageView ivGameU;
    @BindView(R.id.ivGame_v)
    ImageView ivGameV;
    @BindView(R.id.ivGame_w)
    ImageView ivGameW;
    @BindView(R.id.ivGame_x)
    ImageView ivGameX;
    @BindView(R.id.ivGame_y)
    ImageView ivGameY;
    @BindView(R.id.ivGame_z)
    ImageView ivGameZ;
    /**
     * Answer slots built by CreatTextView, one TextView per answer letter; index i shows letter i
     * once it is guessed. clickBtnCompareData ignores taps when the answer length differs from
     * this list's size.
     */
    private List<TextView> textViewList;
    @BindView(R.id.rlCommonCompleteGameBg)
    RelativeLayout rlCommonCompleteGameBg;
    @BindView(R.id.tvCommonCurrentRankingNmb)
    TextView tvCommonCurrentRankingNmb;
    @BindView(R.id.rvCommonCurrentRanking)
    RecyclerView rvCommonCurrentRanking;
    @BindView(R.id.tvCommonGameRegionPlayBtn)
    TextView tvCommonGameRegionPlayBtn;
    @BindView(R.id.tvCommonGameRegionShowBtn)
    TextView tvCommonGameRegionShowBtn;
    @BindView(R.id.ivShowGameClose)
    ImageView ivShowGameClose;
    /**
     * Words of the current game in play order, indexed by indexGame. Each entry's true flag is
     * written when its round ends (solved, fourth miss or timeout), and the same list feeds the
     * error list on the result panel.
     */
    private List<GameBallInfo> gameBallInfos;

    private GameBallonActivity context;
    /**
     * Receives what 1 (advance to the next word) and what 2 (play the failure tune), which
     * taskTime and taskTimePlayAudio post from the Timer thread. The no-argument Handler binds to
     * the looper of the thread that constructs the activity, the main thread, so these steps can
     * touch views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    nextGame();
                    break;
                case 2:
                    // Clearing isInternet keeps the failure tune from restarting the progress ring
                    // when it is prepared.
                    isInternet = false;
                    gameCommon.playAudio("gameballfailmusic.mp3", mediaPlayer,isInternet);
                    break;
            }
        }
    };
    @BindView(R.id.tvCommonCurrentRanking)
    TextView tvCommonCurrentRanking;
    @BindView(R.id.tvCommonCurrentRankingTips)
    TextView tvCommonCurrentRankingTips;
    @BindView(R.id.llGameOnLResult)
    LinearLayout llGameOnLResult;
    @BindView(R.id.tvGameOnLResultQuit)
    TextView tvGameOnLResultQuit;
    @BindView(R.id.tvGameOnLResultPlayAgain)
    TextView tvGameOnLResultPlayAgain;
    @BindView(R.id.llGameRegionAllRight)
    LinearLayout llGameRegionAllRight;
    @BindView(R.id.rvShowGameRegionError)
    RecyclerView rvShowGameRegionError;
    @BindView(R.id.llGameRegionSomeError)
    LinearLayout llGameRegionSomeError;
    @BindView(R.id.tvGameRegionAllRightName)
    TextView tvGameRegionAllRightName;
    @BindView(R.id.tvGameRegionSomeErrorName)
    TextView tvGameRegionSomeErrorName;
    private GameInfoAdapter infoAdapter;
    private MediaPlayer backMediaPlay;
    @BindView(R.id.llBtn)
    LinearLayout llBtn;
    @BindView(R.id.tvGameOnLResultScore)
    TextView tvGameOnLResultScore;

    /**
     * Milliseconds of word audio counted so far by the UPDAT_PROGRESS loop, advanced by 100 on
     * each tick.
     */
    private int courrentProgress;
    /**
     * Message code of the progress ring loop on mHandler.
     */
    private static final int UPDAT_PROGRESS = 0;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    @BindView(R.id.llGameShowPicture)
    LinearLayout llGameShowPicture;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFriend)
    LinearLayout llCommonShowshareFriend;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareAll)
    LinearLayout llCommonShowshareAll;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowshareFb)
    LinearLayout llCommonShowshareFb;
    @BindView(com.melvivik.lelstudent.R.id.llCommonShowSaveAll)
    LinearLayout llCommonShowSaveAll;
    @BindView(com.melvivik.lelstudent.R.id.rlCommonShowWechartBg)
    RelativeLayout rlCommonShowWechartBg;
    @BindView(com.melvivik.lelstudent.R.id.tvGameCommonShowWC)
    TextView tvGameCommonShowWC;

    /**
     * Screenshot of the whole window taken by the share button; all three share choices reuse it.
     */
    private Bitmap creatBitmap;
    private boolean isClick;    //用于点击三个不同击退后禁止点击下边的按钮直到这道题完成
    private int errorCount;     //用于记录击退的个数
    private int trueCount;     //用于记录正确的个数
    private int indexGame ;     //点到哪道题了
    /**
     * Game total in seconds. A solved round adds its chronometer time, and a lost or timed-out
     * round adds 90; the total is reset to 0 when a game restarts or is reset.
     */
    private int totalTime = 0;
    /**
     * Schedules delayed round changes; onDestroyUi cancels it and sets it to null.
     */
    private Timer timer;
    private String categoryId;
    /**
     * True while the word's own audio is being started; the prepared listener uses it to decide
     * whether to run the progress ring. Sound effects set it false first.
     */
    private boolean isInternet;
    /**
     * Duration in milliseconds of the current word audio, which is the ring's 100% mark; a value
     * of 0 or less makes a tick stop the loop.
     */
    private int totalTimeProgress;

    private Handler mHandler;
    private lelCommonRequest commonRequest;
    /**
     * School data read from the cache at upload time. When it is null, the ranking heading says
     * region and the share card is built from locally created school data.
     */
    private CorporationInfo corporationInfo;
    private GameCommon gameCommon;
    /**
     * Student name taken from the upload result and printed on the share card.
     */
    private String playName = "";
    /**
     * Current word, taken from gameBallInfos at indexGame when a list loads or a round advances.
     * While it is null, letter taps and the replay area ignore input.
     */
    private GameBallInfo gameBallInfo;//临时对象
    /**
     * Set once any round is lost or timed out and cleared when a new game starts from the result
     * panel. It selects the "some error" result panel and hides the rank number.
     */
    private boolean isSomeError;
    /**
     * Template from the intent extra "moduleCode". Null selects the server word request and the
     * upload path; non-null uses its list and the local score panel.
     */
    private QueryTemplateOut queryTemplateOut;
    /**
     * Set by the reset button so that a transition task already queued by taskTime or
     * taskTimePlayAudio does nothing when it fires. The next letter tap clears it.
     */
    private boolean isRest=false;

    /**
     * Fills both letter-image maps and builds the ring handler. Field initializers such as
     * selectMap run before this constructor body, so initMap can already write into them.
     */
    public GameBallonActivity() {
        initMap();
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case UPDAT_PROGRESS:
                        // Reset sets totalTimeProgress to 0, which makes a tick still in the queue
                        // stop here.
                        if (totalTimeProgress <= 0) {
                            return;
                        }
                        if (courrentProgress >= totalTimeProgress) {
                            xcpGameBallonProgress.setProgress(0);
                        } else {
                            // Each tick adds 100 ms and reposts itself 100 ms later, with percent
                            // = elapsed * 100 / duration. For 2500 ms of audio the first tick
                            // shows 4% and the 25th shows 100%; the next tick finds elapsed >=
                            // duration, clears the ring and ends the loop.
                            courrentProgress = courrentProgress + 100;
                            int progress = (courrentProgress * 100) / totalTimeProgress;
                            xcpGameBallonProgress.setProgress(progress);
                            mHandler.sendEmptyMessageDelayed(UPDAT_PROGRESS, 100);
                        }
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initView and setListener run, because both use the bound
        // views.
        super.onCreate(savedInstanceState);
        LogUtil.e("GAMEBALL","开始时间0："+System.currentTimeMillis());
        setContentView(R.layout.activity_game_ballon);
        ButterKnife.bind(this);
        context=GameBallonActivity.this;
        initView();
        setListener();
        Map<String, String> map = new HashMap<>();
        map.put("膨胀气球界面", "膨胀气球-游戏-Android");
        StatsConfig.onCountEvent(context, "gamecenter_pzqq", map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background music starts each time the activity comes to the foreground, and onPause
        // stops it.
        gameCommon.playAudioBackgound("gameballbackmusic.mp3",backMediaPlay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (backMediaPlay != null && backMediaPlay.isPlaying()) {
            backMediaPlay.stop();
        }
    }

    /**
     * Creates the request helper, players, timer and lists before setListener attaches listeners
     * to them. When the template has a guide video URL and status 2, the start animation waits
     * until the guide video dialog closes; otherwise it plays at once. The animation's last frame
     * loads the words.
     */
    private void initView() {
        commonRequest = lelCommonRequest.getInstance();
        gameCommon=new GameCommon(context,commonRequest);
        gameBallInfos = new ArrayList<>();
        textViewList = new ArrayList<>();
        mediaPlayer = new MediaPlayer();
        backMediaPlay=new MediaPlayer();
        timer = new Timer();
        isSomeError=false;
        indexGame=0;
        queryTemplateOut= (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        if(queryTemplateOut!=null){
            if(!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()) && queryTemplateOut.getStaus()==2){
                new ComDialogPlayGuide(context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl(), new ComDialogPlayGuide.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        lottieGameStarCommon.playAnimation();
                    }
                }).show();
            }else {
                lottieGameStarCommon.playAnimation();
            }
        }else {
            lottieGameStarCommon.playAnimation();
        }
    }

    private void setListener() {
        // The back arrow stops the chronometer and releases the timer, players and handler
        // messages before finishing.
        ivGameBallonBack.setOnClickListener(v -> {
            onDestroyUi();
            this.finish();
        });

        ctHWTime.setOnChronometerTickListener(chronometer -> {
            // Per-round limit of 90000 ms counted from the base set in showGameInformation. When
            // it is reached, the round counts as lost with the same 90-second charge as a fourth
            // miss, and nextGame is called directly instead of through the timer.
            long time = SystemClock.elapsedRealtime() - chronometer.getBase();
            if(time>=90000){
                chronometer.stop();
                if(!isSomeError){
                    isSomeError=true;
                }
                ctHWTime.setBase(SystemClock.elapsedRealtime());
                totalTime+=90;
                gameBallInfo.setTrue(false);
                gameBallInfos.set(indexGame,gameBallInfo);
                nextGame();
            }
        });

        mediaPlayer.setOnPreparedListener(mp -> {
            LogUtil.e("FiveFragLess", "onPrepared");
            // Only the word audio resets the ring and starts the 100 ms tick loop, using the
            // prepared duration as its full mark. A duration of 0 or less leaves the ring idle,
            // and playback starts either way.
            if(isInternet){
                if (mHandler.hasMessages(UPDAT_PROGRESS)) {
                    mHandler.removeMessages(UPDAT_PROGRESS);
                }
                courrentProgress = 0;
                xcpGameBallonProgress.setProgress(0);
                totalTimeProgress = mediaPlayer.getDuration();
                if (totalTimeProgress > 0) {
                    mHandler.sendEmptyMessage(UPDAT_PROGRESS);
                }
            }
            mediaPlayer.start();
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            // Re-enables the replay area that its click handler disabled, so a word can be
            // replayed only after the current sound ends.
            if(!rlGameBallonLisenter.isEnabled()){
                rlGameBallonLisenter.setEnabled(true);
            }
            mediaPlayer.stop();
        });
        rlGameBallonLisenter.setOnClickListener(v -> {
            // Replays the current word's audio with isInternet true so the ring restarts; the area
            // stays disabled until completion.
            if(gameBallInfo==null){
                return;
            }
            rlGameBallonLisenter.setEnabled(false);
            isInternet=true;
            gameCommon.playAudio(gameBallInfo.getAudio(), mediaPlayer,isInternet);
        });

        tvCommonGameRegionPlayBtn.setOnClickListener(v -> {
            // Play again from the server result panel clears the time and error state, then
            // reloads words by the same path the game began with.
            rlCommonCompleteGameBg.setVisibility(View.GONE);
            totalTime=0;
            isSomeError=false;
            if(queryTemplateOut==null){
                getGameInformation();
            }else {
                getGameBallOnLineData(queryTemplateOut.getList());
            }
        });

        tvGameOnLResultQuit.setOnClickListener(v -> {
            onDestroyUi();
            this.finish();
        });
        tvGameOnLResultPlayAgain.setOnClickListener(v -> {
            // Play again from the template score panel clears the time and replays the start
            // animation, whose last frame reloads the template words.
            llGameOnLResult.setVisibility(View.GONE);
            totalTime=0;
            llGameStarCommon.setVisibility(View.VISIBLE);
            lottieGameStarCommon.playAnimation();
        });
        // Reset clears the time and the ring. isRest tells an already scheduled next-word task to
        // skip. For server words the button stays disabled until the request's result callback
        // re-enables it.
        ivGameBallReset.setOnClickListener(v -> {
            totalTime=0;
            // Zeroing the duration makes any ring tick still queued return early.
            totalTimeProgress = 0;
            courrentProgress = 0;
            xcpGameBallonProgress.setProgress(0);
            if (mHandler.hasMessages(UPDAT_PROGRESS)) {
                mHandler.removeMessages(UPDAT_PROGRESS);
            }
            isRest=true;
            ivGameBallReset.setEnabled(false);
            if(queryTemplateOut==null){
                getGameInformation();
            }else {
                getGameBallOnLineData(queryTemplateOut.getList());
                // The template list is rebuilt synchronously, so the button can be enabled again
                // at once.
                ivGameBallReset.setEnabled(true);
            }
        });

        ivShowGameClose.setOnClickListener(v -> {
            rlCommonCompleteGameBg.setVisibility(View.GONE);
            onDestroyUi();
            this.finish();
        });
        tvCommonGameRegionShowBtn.setOnClickListener(v -> {
            // Both buttons are hidden while the window is captured so the screenshot leaves them
            // out, then they are shown again before the share card is built.
            tvCommonGameRegionShowBtn.setVisibility(View.GONE);
            tvCommonGameRegionPlayBtn.setVisibility(View.GONE);
            creatBitmap = ImgTransUtil.getViewBitmap(getWindow().getDecorView());
            tvCommonGameRegionShowBtn.setVisibility(View.VISIBLE);
            tvCommonGameRegionPlayBtn.setVisibility(View.VISIBLE);
            getCorporationInformationSchool();
        });
        tvGameCommonShowWC.setOnClickListener(v -> {
            rlCommonShowWechartBg.setVisibility(View.GONE);
        });
        llCommonShowshareFriend.setOnClickListener(v -> {
            // The first argument picks the share action inside GameCommon; all three choices pass
            // the same captured bitmap.
            gameCommon.showInformationToWechart(1,llGameShowPicture,creatBitmap,rlCommonShowWechartBg);
        });
        llCommonShowshareAll.setOnClickListener(v -> {
            gameCommon.showInformationToWechart(2,llGameShowPicture,creatBitmap,rlCommonShowWechartBg);
        });
        llCommonShowSaveAll.setOnClickListener(v -> {
            gameCommon.showInformationToWechart(3,llGameShowPicture,creatBitmap,rlCommonShowWechartBg);
        });
        lottieGameStarCommon.addAnimatorUpdateListener(animation -> {
            // Acts on the final frame (fraction 1) of the start animation: hides the overlay, then
            // loads words. Without a template it first reads categoryId from preferences,
            // defaulting to "3-6".
            if(animation.getAnimatedFraction()==1){
                llGameStarCommon.setVisibility(View.GONE);
                if (queryTemplateOut == null) {
                    categoryId = SharedPrefUtils.getInstance(context).getString("saveAgeCategroy");
                    if (TextUtils.isEmpty(categoryId)) {
                        categoryId = "3-6";
                    }
                    getGameInformation();
                } else {
                    getGameBallOnLineData(queryTemplateOut.getList());
                }
            }
        });
    }

    /**
    *
    * @Function : 根据下标获取正确的单词信息，并显示
    **/
    private void nextGame() {
        LogUtil.e("GAMEBALL","开始时间1："+System.currentTimeMillis());
        // Called when a round ends, through handler message 1 or directly from the 90-second
        // timeout. When indexGame passes the last word, the game ends.
        indexGame++;
        if (indexGame < gameBallInfos.size())  {
            gameBallInfo= gameBallInfos.get(indexGame);
            showGameInformation();
        }else {
            // Template games finish locally. They report read progress when status is 2, show the
            // score from totalTime, show the result panel and play the completion sound;
            // UploadInformation is not called.
            if(queryTemplateOut!=null){
                if(queryTemplateOut.getStaus()==2){
                    StringTUtils.ReportReadInformation(queryTemplateOut,context);
                }
                StringTUtils.setGameResult(totalTime,tvGameOnLResultScore);
                llGameOnLResult.setVisibility(View.VISIBLE);
                gameCommon.playAudio("gamecomplete.mp3", mediaPlayer,false);
                return;
            }
            // Server games hide a success animation that is still showing, then upload the result.
            if(gameLottieSuccess.getVisibility()==View.VISIBLE){
                gameLottieSuccess.cancelAnimation();
                gameLottieSuccess.setVisibility(View.GONE);
            }
            UploadInformation();
        }
    }

    /**
     *
     * @Function : 获取游戏信息
     **/
    private void getGameInformation() {
        // The request body is a token object from StringTUtils with a data object asking for 5
        // words of type 2. When the intent flag "useNewGameRequest" is set, it adds the student's
        // levelId (if a user is present) and switches the endpoint to QUERYBYLEVEL.
        try {
            showLoading();
            JSONObject token = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("dataSize",5);
            data.put("type",2);
            //根据参数选择按等级查询的请求
            boolean useParam = getIntent().getBooleanExtra("useNewGameRequest",false);
            if (useParam){
                StudentInfo userInfo = mApplication.getPUserInfo();
                if (userInfo != null){
                    data.put("levelId",userInfo.getLevelId());
                }
            }
            token.put("data",data);
            commonRequest.upLoadData(token.toString(), useParam ? lelConsts.QUERYBYLEVEL : lelConsts.GET_PLAYGAMEINFO, "gameOnCategory", new lelCommonRequestCallback<List<GameBallInfo>>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                    // Re-enables the reset button that its click handler disabled before calling
                    // here.
                    ivGameBallReset.setEnabled(true);
                }
                @Override
                public void onSuccess(List<GameBallInfo> result) throws JSONException {
                    // A null result leaves the previous list and the current round as they were.
                    if (result == null) {
                        return;
                    }
                    // The reply replaces the old list. An empty reply shows a toast and starts no
                    // round; otherwise play restarts from index 0.
                    if (gameBallInfos.size() != 0) {
                        gameBallInfos.clear();
                    }
                    gameBallInfos.addAll(result);
                    if (gameBallInfos.size() == 0) {
                        ToastUtils.showShort(context, getString(R.string.msg_no_game_data));
                        return;
                    }
                    indexGame = 0;
                    gameBallInfo = gameBallInfos.get(indexGame);
                    showGameInformation();
                }

                @Override
                public void onFailures(Exception e) {
                    ShowErrorInformation(getString(R.string.msg_connection_timeout));
                }

                @Override
                public void onError(String error) {
                    // These three error codes go to StringTUtils.requestBackLogShow; any other
                    // error opens the dialog that offers to close the game.
                    if (error.equals("-6006") || error.equals("-8018") || error.equals("-8022")) {
                        StringTUtils.requestBackLogShow(context, error);
                    } else {
                        ShowErrorInformation(error);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the answer, audio URL and text of each template item into new GameBallInfo objects
     * that replace the list, then starts at the first word. An empty template shows a toast and
     * starts nothing.
     */
    private void getGameBallOnLineData(List<TemplateOutList> questionLists) {
        if (gameBallInfos.size() != 0) {
            gameBallInfos.clear();
        }
        for (int i = 0; i < questionLists.size(); i++) {
            GameBallInfo gameInfo  = new GameBallInfo();
            TemplateOutList onLinequestionList = questionLists.get(i);
            gameInfo.setAnswer(onLinequestionList.getAnswer());
            gameInfo.setAudio(onLinequestionList.getAudioUrl());
            gameInfo.setText(onLinequestionList.getText());
            gameBallInfos.add(gameInfo);
        }
        if (gameBallInfos.size() == 0) {
            ToastUtils.showShort(context, getString(R.string.msg_no_game_data));
            return;
        }
        indexGame = 0;
        gameBallInfo = gameBallInfos.get(0);
        showGameInformation();
    }
    /**
     *
     * @Function : 上传成绩
     **/
    private void UploadInformation() {
        // School data is read from the cached "corporationInformation" entry in the "StudentUser"
        // preferences, and an empty guid is sent when it is missing. GameCommon uploads game type
        // "2" with totalTime in seconds and reports back through the callback.
        corporationInfo = (CorporationInfo) StringTUtils.getCachePrf("corporationInformation", context.getSharedPreferences("StudentUser", Context.MODE_PRIVATE));
        String finalGuid = corporationInfo != null ? corporationInfo.getCorporationGuid() : "";
        gameCommon.UploadInformation("2",getRlLottieLoading(),getLottieLoading(), finalGuid, totalTime, new GameCommon.UploadInfoCallBack() {
            @Override
            public void UploadResult(GameBallCompInfo result) {
                // On a non-null result, the rank list is requested, the result panel is shown, and
                // isSomeError chooses its contents.
                if(result==null){
                    return;
                }
                gameCommon.getGameRank("2", finalGuid,tvCommonCurrentRankingNmb,rvCommonCurrentRanking);
                rlCommonCompleteGameBg.setVisibility(View.VISIBLE);
                showGameRegionInformation(result);

            }
            @Override
            public void UploadErrorResult(String error) {
                // The same three error codes as the word request take the requestBackLogShow path;
                // other errors open a dialog that offers to resubmit.
                if (error.equals("-6006") || error.equals("-8018") || error.equals("-8022")) {
                    StringTUtils.requestBackLogShow(context, error);
                } else {
                    ShowErrorDialog(error);
                }
            }
        });
    }
    /**
     * Created once, then refreshed with setNewData. It lists gameBallInfos, including each word's
     * true flag.
     */
    private void showGameErrorInfoAdapter() {
        if (infoAdapter == null) {
            infoAdapter = new GameInfoAdapter(R.layout.gameerrorinfo_item, gameBallInfos);
            rvShowGameRegionError.setLayoutManager(new LinearLayoutManager(context));
            rvShowGameRegionError.setAdapter(infoAdapter);
        } else {
            infoAdapter.setNewData(gameBallInfos);
        }
    }

    /**
     * Hides one share option first. Without cached corporation data the share card uses locally
     * created school data; otherwise it uses fetched school data, and a null fetch result shows a
     * share error toast.
     */
    private void getCorporationInformationSchool() {
        llCommonShowshareFb.setVisibility(View.GONE);
        if (corporationInfo == null) {
            ShowSchoolInfo schoolCache=gameCommon.CreatSchoolInfomation();
            gameCommon.CreatSchoolInformation(context,schoolCache,playName,llGameShowPicture,rlCommonShowWechartBg);
            return;
        }
        gameCommon.getCorporationInformationSchool(getRlLottieLoading(),getLottieLoading(),corporationInfo.getCorporationGuid(), new GameCommon.GetSchoolInfoCallBack() {
            @Override
            public void schoolInfoResult(ShowSchoolInfo result) {
                if(result==null){
                    ToastUtils.showShort(context,getString(R.string.msg_error_share));
                    return;
                }
                gameCommon.CreatSchoolInformation(context,result,playName,llGameShowPicture,rlCommonShowWechartBg);
            }

            @Override
            public void schoolInfoErrorResult(String error) {
                StringTUtils.requestBackLogShow(context,error);
            }
        });
    }

    private void showGameRegionInformation(GameBallCompInfo result) {
        // The ranking number and tip are hidden when any round was lost.
        tvCommonCurrentRankingNmb.setVisibility(isSomeError?View.GONE:View.VISIBLE);
        tvCommonCurrentRankingTips.setVisibility(isSomeError?View.GONE:View.VISIBLE);
        if (corporationInfo == null) {
            tvCommonCurrentRanking.setText("TOP 5 in Region:");
        } else {
            tvCommonCurrentRanking.setText("TOP 5 in School:");
        }
        // The some-error panel shows the best record's name and the word list. The all-right panel
        // shows this record's name and, when both records exist, writes the current and best times
        // into the header.
        if(isSomeError){
            if(result.getBestRecord()!=null && !TextUtils.isEmpty(result.getBestRecord().getStudentName())){
                playName =result.getBestRecord().getStudentName();
                tvGameRegionSomeErrorName.setText(playName);
            }
            showGameErrorInfoAdapter();
            if(llGameRegionAllRight.getVisibility()==View.VISIBLE){
                llGameRegionAllRight.setVisibility(View.GONE);
            }
            if(llGameRegionSomeError.getVisibility()==View.GONE){
                llGameRegionSomeError.setVisibility(View.VISIBLE);
            }
        }else {
            if(result.getThisRecord()!=null && !TextUtils.isEmpty(result.getThisRecord().getStudentName())){
                playName = result.getThisRecord().getStudentName();
                tvGameRegionAllRightName.setText(playName);
            }
            if(llGameRegionAllRight.getVisibility()==View.GONE){
                llGameRegionAllRight.setVisibility(View.VISIBLE);
            }
            if(llGameRegionSomeError.getVisibility()==View.VISIBLE){
                llGameRegionSomeError.setVisibility(View.GONE);
            }
            if(result.getThisRecord()!=null && result.getBestRecord() !=null ){
                // Times are formatted by StringTUtils.TimeToData; an empty result leaves the
                // previous text in place.
                String thisTime= StringTUtils.TimeToData(result.getThisRecord().getUseTime());
                String bestTime=StringTUtils.TimeToData(result.getBestRecord().getUseTime());
                if(!TextUtils.isEmpty(thisTime)){
                    tvGameCurrentRecord.setText(thisTime);
                }
                if(!TextUtils.isEmpty(bestTime)){
                    tvGameBestRecord.setText(bestTime);
                }
            }
        }
    }

    private void ShowErrorDialog(String ms){
        // Confirm resubmits the same totalTime; the other choice cleans up and closes the game.
        CommomDialogText dialog = new CommomDialogText(context, R.style.dialog, ms, (dialog1, confirm) -> {
            dialog1.dismiss();
            if(confirm){
                UploadInformation();
            }else {
                onDestroyUi();
                GameBallonActivity.this.finish();
            }
        });
        dialog.setPositiveButton(getString(R.string.recommit));
        dialog.show();
    }

    /**
     *
     * @Function : 获取，分割并显示游戏信息
     **/
    private void showGameInformation() {
        LogUtil.e("GAMEBALL","开始时间2："+System.currentTimeMillis());
        // Without a current word a toast is shown and no round starts.
        if(gameBallInfo==null){
            ToastUtils.showShort(context,getString(R.string.msg_data_error));
            return;
        }

        //用来计数
        errorCount=0;
        // Counts and isClick are reset so taps are accepted again after the previous round locked
        // them.
        trueCount=0;
        isClick=true;
        // Puts the idle background back in place of a leftover warning animation, and stops a
        // success animation that is still showing.
        if(gameottiePlaying.getVisibility()==View.VISIBLE){
            gameottiePlaying.cancelAnimation();
            gameottiePlaying.setVisibility(View.GONE);
            ivGameLottieBg.setVisibility(View.VISIBLE);
        }
        if(gameLottieSuccess.getVisibility()==View.VISIBLE){
            gameLottieSuccess.cancelAnimation();
            gameLottieSuccess.setVisibility(View.GONE);
        }
        String text =gameBallInfo.getText();
        if(!TextUtils.isEmpty(text)){
            String showText = FragmentChoseUtils.ReplaceStringes(text);
            tvGameBallContent.setText(showText);
        }
        if(!TextUtils.isEmpty(gameBallInfo.getAnswer())){
            // One slot per answer character. An empty answer keeps the previous slots, and the tap
            // handler then stops at its empty-answer check.
            CreatTextView(gameBallInfo.getAnswer().length());
        }
        LogUtil.e("GAMEBALL","开始时间3："+System.currentTimeMillis());
        // Letters disabled in the previous round get their normal image back and are enabled.
        resetBtn();
        // The counter is 1-based: index 0 of a 5-word list shows "1/5".
        tvGameBallonNumb.setText(indexGame+1+"/"+ gameBallInfos.size());
        // Restarts the chronometer from now; the tick listener measures the 90-second limit from
        // this base.
        ctHWTime.setBase(SystemClock.elapsedRealtime());
        ctHWTime.start();
        LogUtil.e("GAMEBALL","开始时间5："+System.currentTimeMillis());
        // isInternet is true so the prepared listener runs the progress ring for this word's
        // audio.
        isInternet=true;
        gameCommon.playAudio(gameBallInfo.getAudio(), mediaPlayer,isInternet);
        LogUtil.e("GAMEBALL","结束时间："+System.currentTimeMillis());
    }

    /**
     * @function  播放三个错误动画
     */
    private void showLocalLottieEffects(String name,boolean isStart){
        // Loads name/data.json with images from name/images into the shared animation view,
        // cancelling any running animation first. Exceptions from loading are printed and ignored,
        // and isStart false would load the animation without playing it.
        try{
            if(gameottiePlaying.isAnimating()){
                gameottiePlaying.cancelAnimation();
            }
            gameottiePlaying.setAnimation(name+"/data.json");
            gameottiePlaying.setImageAssetsFolder(name+"/images");
            if(isStart){
                gameottiePlaying.playAnimation();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the slot row, removing the old slots when any exist. The right margin depends on
     * length: 25dp for up to 4 letters, 12dp for 5 to 8, and 20dp otherwise. A 6-letter word gets
     * 12dp gaps, a 10-letter word 20dp.
     */
    private void CreatTextView(int length) {
        if(textViewList.size()!=0){
            textViewList.clear();
            llShowTextAnswer.removeAllViews();
        }
        for(int i=0;i<length;i++){
            TextView textView=new TextView(context);
            LinearLayout.LayoutParams layoutPar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setBackgroundResource(R.mipmap.writebg);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#615034"));
            textView.setTextSize(18);
            int margins=AppUtils.dpToPx(context,20);
            if(length<=4){
                margins=AppUtils.dpToPx(context,25);
            }else if(length<=8 && length>=5){
                margins=AppUtils.dpToPx(context,12);
            }
            layoutPar.setMargins(0,0,margins,0);
            textView.setLayoutParams(layoutPar);
            llShowTextAnswer.addView(textView);
            textViewList.add(textView);
        }
    }

    /**
     * ButterKnife routes all 26 letter buttons here. Taps are ignored before a word loads, and
     * while isClick is false, which holds from the moment a round is solved or lost until the next
     * word shows.
     */
    @OnClick({R.id.ivGame_a, R.id.ivGame_b, R.id.ivGame_c, R.id.ivGame_d, R.id.ivGame_e, R.id.ivGame_f, R.id.ivGame_g, R.id.ivGame_h, R.id.ivGame_i, R.id.ivGame_j, R.id.ivGame_k, R.id.ivGame_l, R.id.ivGame_m, R.id.ivGame_n, R.id.ivGame_o, R.id.ivGame_p, R.id.ivGame_q, R.id.ivGame_r, R.id.ivGame_s, R.id.ivGame_t, R.id.ivGame_u, R.id.ivGame_v, R.id.ivGame_w, R.id.ivGame_x, R.id.ivGame_y, R.id.ivGame_z})
    public void onViewClicked(View v) {
        if(gameBallInfo==null){
            return;
        }
        if(gameBallInfos==null){
            return;
        }
        if(!isClick){
            return;
        }
        switch (v.getId()) {
            case R.id.ivGame_a:
                clickBtnCompareData(ivGameA,'a');
                break;
            case R.id.ivGame_b:
                clickBtnCompareData(ivGameB,'b');
                break;
            case R.id.ivGame_c:
                clickBtnCompareData(ivGameC,'c');
                break;
            case R.id.ivGame_d:
                clickBtnCompareData(ivGameD,'d');
                break;
            case R.id.ivGame_e:
                clickBtnCompareData(ivGameE,'e');
                break;
            case R.id.ivGame_f:
                clickBtnCompareData(ivGameF,'f');
                break;
            case R.id.ivGame_g:
                clickBtnCompareData(ivGameG,'g');
                break;
            case R.id.ivGame_h:
                clickBtnCompareData(ivGameH,'h');
                break;
            case R.id.ivGame_i:
                clickBtnCompareData(ivGameI,'i');
                break;
            case R.id.ivGame_j:
                clickBtnCompareData(ivGameJ,'j');
                break;
            case R.id.ivGame_k:
                clickBtnCompareData(ivGameK,'k');
                break;
            case R.id.ivGame_l:
                clickBtnCompareData(ivGameL,'l');
                break;
            case R.id.ivGame_m:
                clickBtnCompareData(ivGameM,'m');
                break;
            case R.id.ivGame_n:
                clickBtnCompareData(ivGameN,'n');
                break;
            case R.id.ivGame_o:
                clickBtnCompareData(ivGameO,'o');
                break;
            case R.id.ivGame_p:
                clickBtnCompareData(ivGameP,'p');
                break;
            case R.id.ivGame_q:
                clickBtnCompareData(ivGameQ,'q');
                break;

            case R.id.ivGame_r:
                clickBtnCompareData(ivGameR,'r');
                break;
            case R.id.ivGame_s:
                clickBtnCompareData(ivGameS,'s');
                break;
            case R.id.ivGame_t:
                clickBtnCompareData(ivGameT,'t');
                break;
            case R.id.ivGame_u:
                clickBtnCompareData(ivGameU,'u');
                break;
            case R.id.ivGame_v:
                clickBtnCompareData(ivGameV,'v');
                break;
            case R.id.ivGame_w:
                clickBtnCompareData(ivGameW,'w');
                break;
            case R.id.ivGame_x:
                clickBtnCompareData(ivGameX,'x');
                break;
            case R.id.ivGame_y:
                clickBtnCompareData(ivGameY,'y');
                break;
            case R.id.ivGame_z:
                clickBtnCompareData(ivGameZ, 'z');
                break;
        }
    }

    /**
     * Compares a tapped letter with the current answer and updates slots, counts and round
     * outcome.
     */
    private void clickBtnCompareData(ImageView iv, char c) {
        String answer=gameBallInfo.getAnswer();
        if(TextUtils.isEmpty(answer)){
            ToastUtils.showShort(context,getString(R.string.msg_get_game_data_error));
            return;
        }
        // Lower-casing lets answers with capitals match the lowercase letters passed by the
        // buttons.
        answer=answer.toLowerCase();
        // A length mismatch means the slots were not built for this answer, so the tap is ignored
        // before anything changes.
        if(answer.length()!=textViewList.size()){
            return;
        }
        // A real tap clears isRest so that later transition tasks run again.
        isRest=false;
        // The tapped letter shows its "un" image and is disabled whether it hits or misses, so it
        // cannot be counted twice.
        iv.setImageResource(getDrawableRes(iv, false));
        iv.setEnabled(false);
        isInternet=false;
        boolean flag=false;
        // Every position holding the letter is filled, so a repeated letter counts more than once.
        // For "apple", tapping 'p' fills slots 1 and 2 and adds 2 to trueCount; the round is
        // solved when trueCount equals the answer length.
        for(int i=0;i<answer.length();i++){
            if(answer.charAt(i)==c){
                TextView tv= textViewList.get(i);
                if(tv!=null){
                    tv.setText(String.valueOf(c));
                    isInternet=false;
                    gameCommon.playAudio("click_ture.mp3", mediaPlayer,isInternet);
                    trueCount++;
                    if(trueCount==answer.length()){
                        if(gameLottieSuccess.getVisibility()==View.GONE){
                            gameLottieSuccess.setVisibility(View.VISIBLE);
                            gameLottieSuccess.playAnimation();
                        }
                        gameBallInfo.setTrue(true);
                        gameBallInfos.set(indexGame, gameBallInfo);
                        isClick=false;
                        // Whole seconds since the chronometer base, truncated, so 7.9 seconds adds
                        // 7.
                        int time = (int) ((SystemClock.elapsedRealtime() - ctHWTime.getBase()) / 1000);
                        totalTime+= time;
                        ctHWTime.stop();
                        gameCommon.playAudio("gameballsuccessmusic.mp3", mediaPlayer,isInternet);
                        // The next word follows 2 seconds later through the timer.
                        taskTime(2000);
                    }
                    if(!flag) {
                        flag=true;
                    }
                }
            }
        }
        if(flag){
            return;
        }
        // A miss plays the error sound. The first three misses play the one, two and three warning
        // animations in turn.
        gameCommon.playAudio("click_error.mp3", mediaPlayer,isInternet);
        errorCount++;
        if(gameottiePlaying.getVisibility()==View.GONE){
            gameottiePlaying.setVisibility(View.VISIBLE);
            ivGameLottieBg.setVisibility(View.GONE);
        }
        if(errorCount<4){
            if(errorCount==1){
                showLocalLottieEffects("game_one",true);
            }else if(errorCount==2){
                showLocalLottieEffects("game_two",true);
            }else if(errorCount==3){
                showLocalLottieEffects("game_three",true);
            }
        }else {
            // The fourth miss loses the round: the word is flagged false and 90 seconds are
            // charged. The fail animation plays, the failure tune follows after 2.4 seconds and
            // the next word after 3.5 seconds.
            if(!isSomeError){
                isSomeError=true;
            }
            gameBallInfo.setTrue(false);
            gameBallInfos.set(indexGame, gameBallInfo);
            isClick=false;
            showLocalLottieEffects("game_fail",true);
            ctHWTime.stop();
            totalTime+=90;
            taskTime(3500);
            taskTimePlayAudio(2400);
        }
    }

    private void ShowErrorInformation(String ms){
        // Dialog for a failed word request. Confirming cleans up and closes the game; the other
        // choice only closes the dialog.
        CommomDialogText dialog = new CommomDialogText(context, R.style.dialog,true, ms, (dialog1, confirm) -> {
            dialog1.dismiss();
            if(confirm){
                onDestroyUi();
                GameBallonActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * isNormal true picks selectMap (the enabled image) and false picks unSelectMap (the used
     * image), keyed by view id. An id not in the map yields 0.
     */
    public int getDrawableRes(View v, boolean isNormal) {
        SparseIntArray map = isNormal?selectMap:unSelectMap;
        return map.get(v.getId());
    }

    /**
     * Restores only buttons that are disabled, which are the letters tapped in the last round.
     */
    private void resetBtn() {
        if(!ivGameA.isEnabled()){
            resetBtnCommon(ivGameA);
        }
        if(!ivGameB.isEnabled()){
            resetBtnCommon(ivGameB);
        }
        if(!ivGameC.isEnabled()){
            resetBtnCommon(ivGameC);
        }
        if(!ivGameD.isEnabled()){
            resetBtnCommon(ivGameD);
        }
        if(!ivGameE.isEnabled()){
            resetBtnCommon(ivGameE);
        }
        if(!ivGameF.isEnabled()){
            resetBtnCommon(ivGameF);
        }
        if(!ivGameG.isEnabled()){
            resetBtnCommon(ivGameG);
        }
        if(!ivGameH.isEnabled()){
            resetBtnCommon(ivGameH);
        }
        if(!ivGameI.isEnabled()){
            resetBtnCommon(ivGameI);
        }
        if(!ivGameJ.isEnabled()){
            resetBtnCommon(ivGameJ);
        }
        if(!ivGameK.isEnabled()){
            resetBtnCommon(ivGameK);
        }
        if(!ivGameL.isEnabled()){
            resetBtnCommon(ivGameL);
        }
        if(!ivGameM.isEnabled()){
            resetBtnCommon(ivGameM);
        }
        if(!ivGameN.isEnabled()){
            resetBtnCommon(ivGameN);
        }
        if(!ivGameO.isEnabled()){
            resetBtnCommon(ivGameO);
        }
        if(!ivGameP.isEnabled()){
            resetBtnCommon(ivGameP);
        }
        if(!ivGameQ.isEnabled()){
            resetBtnCommon(ivGameQ);
        }
        if(!ivGameR.isEnabled()){
            resetBtnCommon(ivGameR);
        }
        if(!ivGameS.isEnabled()){
            resetBtnCommon(ivGameS);
        }
        if(!ivGameT.isEnabled()){
            resetBtnCommon(ivGameT);
        }
        if(!ivGameU.isEnabled()){
            resetBtnCommon(ivGameU);
        }
        if(!ivGameV.isEnabled()){
            resetBtnCommon(ivGameV);
        }
        if(!ivGameW.isEnabled()){
            resetBtnCommon(ivGameW);
        }
        if(!ivGameX.isEnabled()){
            resetBtnCommon(ivGameX);
        }
        if(!ivGameY.isEnabled()){
            resetBtnCommon(ivGameY);
        }
        if(!ivGameZ.isEnabled()){
            resetBtnCommon(ivGameZ);
        }
    }
    private void resetBtnCommon(ImageView iv){
        iv.setImageResource(getDrawableRes(iv, true));
        iv.setEnabled(true);
    }


    private void taskTime(long time) {
        // The TimerTask runs on the Timer's thread, so it posts message 1 to handler instead of
        // touching views. If reset was pressed after scheduling, it skips the advance and clears
        // isRest.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(isRest){
                    isRest=false;
                    cancel();
                    return;
                }
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
                cancel();
            }
        }, time);
    }
    private void taskTimePlayAudio(long time){
        // Posts message 2 for the failure tune. On reset it skips but leaves isRest set: after a
        // fourth miss this task fires at 2.4 s, before the 3.5 s advance task, which must still
        // see the flag.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(isRest){
                    cancel();
                    return;
                }
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
                cancel();
            }
        }, time);
    }

    @Override
    public void onBackPressed() {
        // The base class handles the back press first, then cleanup runs here; onDestroy runs it
        // again.
        super.onBackPressed();
        onDestroyUi();
    }

    /**
     * Timer and players are set to null after release, so a second call, as after a back press
     * followed by onDestroy, skips them. Removing all messages from both handlers drops pending
     * advances and ring ticks.
     */
    private void onDestroyUi(){
        if(ctHWTime!=null){
            ctHWTime.stop();
        }
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        if (mediaPlayer != null) {
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if(backMediaPlay!=null){
            if(backMediaPlay.isPlaying()){
                backMediaPlay.stop();
            }
            backMediaPlay.release();
            backMediaPlay=null;
        }
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        onDestroyUi();
        super.onDestroy();
    }

    /**
     * Maps each letter button id to its normal image; unSelectMap maps it to the image shown after
     * a tap.
     */
    SparseIntArray selectMap = new SparseIntArray();
    SparseIntArray unSelectMap = new SparseIntArray();

    private void initMap() {
        //选中
        selectMap.put(R.id.ivGame_a, R.mipmap.game_a);
        selectMap.put(R.id.ivGame_b, R.mipmap.game_b);
        selectMap.put(R.id.ivGame_c, R.mipmap.game_c);
        selectMap.put(R.id.ivGame_d, R.mipmap.game_d);
        selectMap.put(R.id.ivGame_e, R.mipmap.game_e);
        selectMap.put(R.id.ivGame_f, R.mipmap.game_f);
        selectMap.put(R.id.ivGame_g, R.mipmap.game_g);
        selectMap.put(R.id.ivGame_h, R.mipmap.game_h);
        selectMap.put(R.id.ivGame_i, R.mipmap.game_i);
        selectMap.put(R.id.ivGame_j, R.mipmap.game_j);
        selectMap.put(R.id.ivGame_k, R.mipmap.game_k);
        selectMap.put(R.id.ivGame_l, R.mipmap.game_l);
        selectMap.put(R.id.ivGame_m, R.mipmap.game_m);
        selectMap.put(R.id.ivGame_n, R.mipmap.game_n);
        selectMap.put(R.id.ivGame_o, R.mipmap.game_o);
        selectMap.put(R.id.ivGame_p, R.mipmap.game_p);
        selectMap.put(R.id.ivGame_q, R.mipmap.game_q);
        selectMap.put(R.id.ivGame_r, R.mipmap.game_r);
        selectMap.put(R.id.ivGame_s, R.mipmap.game_s);
        selectMap.put(R.id.ivGame_t, R.mipmap.game_t);
        selectMap.put(R.id.ivGame_u, R.mipmap.game_u);
        selectMap.put(R.id.ivGame_v, R.mipmap.game_v);
        selectMap.put(R.id.ivGame_w, R.mipmap.game_w);
        selectMap.put(R.id.ivGame_x, R.mipmap.game_x);
        selectMap.put(R.id.ivGame_y, R.mipmap.game_y);
        selectMap.put(R.id.ivGame_z, R.mipmap.game_z);

        //没被选中的状态
        unSelectMap.put(R.id.ivGame_a, R.mipmap.game_un_a);
        unSelectMap.put(R.id.ivGame_b, R.mipmap.game_un_b);
        unSelectMap.put(R.id.ivGame_c, R.mipmap.game_un_c);
        unSelectMap.put(R.id.ivGame_d, R.mipmap.game_un_d);
        unSelectMap.put(R.id.ivGame_e, R.mipmap.game_un_e);
        unSelectMap.put(R.id.ivGame_f, R.mipmap.game_un_f);
        unSelectMap.put(R.id.ivGame_g, R.mipmap.game_un_g);
        unSelectMap.put(R.id.ivGame_h, R.mipmap.game_un_h);
        unSelectMap.put(R.id.ivGame_i, R.mipmap.game_un_i);
        unSelectMap.put(R.id.ivGame_j, R.mipmap.game_un_j);
        unSelectMap.put(R.id.ivGame_k, R.mipmap.game_un_k);
        unSelectMap.put(R.id.ivGame_l, R.mipmap.game_un_l);
        unSelectMap.put(R.id.ivGame_m, R.mipmap.game_un_m);
        unSelectMap.put(R.id.ivGame_n, R.mipmap.game_un_n);
        unSelectMap.put(R.id.ivGame_o, R.mipmap.game_un_o);
        unSelectMap.put(R.id.ivGame_p, R.mipmap.game_un_p);
        unSelectMap.put(R.id.ivGame_q, R.mipmap.game_un_q);
        unSelectMap.put(R.id.ivGame_r, R.mipmap.game_un_r);
        unSelectMap.put(R.id.ivGame_s, R.mipmap.game_un_s);
        unSelectMap.put(R.id.ivGame_t, R.mipmap.game_un_t);
        unSelectMap.put(R.id.ivGame_u, R.mipmap.game_un_u);
        unSelectMap.put(R.id.ivGame_v, R.mipmap.game_un_v);
        unSelectMap.put(R.id.ivGame_w, R.mipmap.game_un_w);
        unSelectMap.put(R.id.ivGame_x, R.mipmap.game_un_x);
        unSelectMap.put(R.id.ivGame_y, R.mipmap.game_un_y);
        unSelectMap.put(R.id.ivGame_z, R.mipmap.game_un_z);
    }

    @Override
    public boolean addLottieLoading() {
        // Answers the base class hook with true.
        return true;
    }

}
