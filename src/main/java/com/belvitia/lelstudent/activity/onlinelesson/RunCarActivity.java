/*
 * Runs a two-sided quiz race. Each round shows a word and a picture for the left and right side,
 * and each side answers with a tick or cross button before its own countdown runs out. Rounds come
 * from the QueryTemplateOut extra. setRunCarData loads a round, and a click or a timeout feeds
 * CompareIsTure. Once both sides are done, CompareIsTure either calls nextData at once or starts
 * playOilAnimation; the oil's end starts the car spin and PlayMoveAnimation, and the spin's end
 * calls nextData. The intro Lottie animation gates the first countdown and the road-scroll loop,
 * and after the last round the result panel ranks the cars by their final vertical offset,
 * sometimes after a star animation and upload.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.online.RunCarBgAdapter;
import com.belvitia.lelstudent.entity.RunCarLocal;
import com.belvitia.lelstudent.entity.online.MagicLrc;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.utils.BgAudioKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.common.CommonMethodCallback;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;
import com.belvitia.lelstudent.view.online.CustomRotateAnim;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;

/**
 * Relies on inherited members not declared here: mContext, startPlayStarAnimation, and the
 * starAnimationEnd and addStarAnimation hooks overridden below.
 */
public class RunCarActivity extends BaseActivity {

    @BindView(R.id.ivRunCarBack)
    ImageView ivRunCarBack;
    @BindView(R.id.tvRunCarTitle)
    TextView tvRunCarTitle;
    @BindView(R.id.rvRunCarBg)
    RecyclerView rvRunCarBg;
    @BindView(R.id.tvRunCarNumber)
    TextView tvRunCarNumber;
    @BindView(R.id.rl_cars)
    RelativeLayout rl_cars;
    @BindView(R.id.rl_cars_opw)
    RelativeLayout rl_cars_opw;
    //左屏:
    @BindView(R.id.rlRunCarLeftCarBg)
    RelativeLayout rlRunCarLeftCarBg;
    @BindView(R.id.ivRunCarLeftOil)
    ImageView ivRunCarLeftOil;
    @BindView(R.id.ivRunCarLeftCar)
    ImageView ivRunCarLeftCar;
    @BindView(R.id.ivRunCarLeftImage)
    ImageView ivRunCarLeftImage;
    @BindView(R.id.tvRunCarLeftWord)
    TextView tvRunCarLeftWord;
    @BindView(R.id.ivRunCarLeftError)
    ImageView ivRunCarLeftError;
    @BindView(R.id.ivRunCarLeftTrue)
    ImageView ivRunCarLeftTrue;
    @BindView(R.id.ivRunCarLeftErrorShade)
    ImageView ivRunCarLeftErrorShade;
    @BindView(R.id.ivRunCarLeftTrueShade)
    ImageView ivRunCarLeftTrueShade;
    /**
     * Label filled with the select text plus a tick or cross by clickChoice, and hidden again at
     * each new round.
     */
    @BindView(R.id.ivRunCarLeftChoice)
    TextView ivRunCarLeftChoice;
    /**
     * Made visible when its side answers and hidden by setRunCarData at the start of the next
     * round.
     */
    @BindView(R.id.tvRunCarLeftNoClick)
    TextView tvRunCarLeftNoClick;

    //右屏:
    @BindView(R.id.rlRunCarRightCarBg)
    RelativeLayout rlRunCarRightCarBg;
    @BindView(R.id.ivRunCarRightOil)
    ImageView ivRunCarRightOil;
    @BindView(R.id.ivRunCarRightCar)
    ImageView ivRunCarRightCar;

    @BindView(R.id.ivRunCarRightImage)
    ImageView ivRunCarRightImage;
    @BindView(R.id.tvRunCarRightWord)
    TextView tvRunCarRightWord;
    @BindView(R.id.ivRunCarRightError)
    ImageView ivRunCarRightError;
    @BindView(R.id.ivRunCarRightTrue)
    ImageView ivRunCarRightTrue;
    @BindView(R.id.ivRunCarRightErrorShade)
    ImageView ivRunCarRightErrorShade;
    @BindView(R.id.ivRunCarRightTrueShade)
    ImageView ivRunCarRightTrueShade;
    @BindView(R.id.ivRunCarRightChoice)
    TextView ivRunCarRightChoice;
    @BindView(R.id.tvRunCarRightNoClick)
    TextView tvRunCarRightNoClick;


    @BindView(R.id.tvRunCarLeftTime)
    TextView tvRunCarLeftTime;
    @BindView(R.id.tvRunCarRightTime)
    TextView tvRunCarRightTime;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;

    /**
     * Result panel: nextData or starAnimationEnd shows it, and play again hides it.
     */
    @BindView(R.id.llRunCarResultBg)
    RelativeLayout llRunCarResultBg;
    @BindView(R.id.ivRunCarResultOne)
    ImageView ivRunCarResultOne;
    @BindView(R.id.ivRunCarResultCarTwo)
    ImageView ivRunCarResultCarTwo;
    @BindView(R.id.ivRunCarResultCarThree)
    ImageView ivRunCarResultCarThree;

    //单词书图片
    @BindView(R.id.ivRunCarResultOne_opw)
    ImageView ivRunCarResultOne_opw;
    @BindView(R.id.ivRunCarResultCarTwo_opw)
    ImageView ivRunCarResultCarTwo_opw;
    @BindView(R.id.ivRunCarResultCarThree_opw)
    ImageView ivRunCarResultCarThree_opw;
    @BindView(R.id.tvRunCarLeftTime_opw)
    TextView tvRunCarLeftTime_opw;
    /**
     * Book-image panels: showView shows them instead of the plain countdown text views, and the
     * _opw time views receive the same countdown text.
     */
    @BindView(R.id.ll_right_opw)
    LinearLayout ll_right_opw;
    @BindView(R.id.tvRunCarRightTime_opw)
    TextView tvRunCarRightTime_opw;
    @BindView(R.id.ll_left_opw)
    LinearLayout ll_left_opw;
    @BindView(R.id.iv_img_left_opw)
    ImageView iv_img_left_opw;
    @BindView(R.id.iv_img_right_opw)
    ImageView iv_img_right_opw;


    @BindView(R.id.tvRunCarResultPlayAgain)
    TextView tvRunCarResultPlayAgain;
    @BindView(R.id.tvRunCarResultQuit)
    TextView tvRunCarResultQuit;


    private Context context;
    /*是否回答正确*/
    private boolean leftAnser;
    /**
     * Both answer flags are written only in CompareIsTure and read there once both sides are done.
     */
    private boolean rightAnser;

    /**
     * Set by a click or by the countdown timeout, and cleared by setRunCarData; CompareIsTure
     * resolves the round only when both are true, and the timeout checks the flag so an answered
     * side is not judged twice.
     */
    private boolean leftAnserCompleter;//是否完成回答
    private boolean rightAnserCompleter;//是否完成回答


    /**
     * RUNNERBLE_BG goes to handlerBg, and the two countdown codes go to mhandler, so each side's
     * countdown can be cancelled on its own with removeMessages.
     */
    private static final int RUNNERBLE_BG = 0;
    private static final int COUNT_DOWN_LEFT = 1;
    private static final int COUNT_DOWN_RIGHT = 2;

    /**
     * True from initView or play again until the intro ends; while it is true setRunCarData does
     * not start the countdowns, because the intro's last frame starts them.
     */
    private boolean isFirst;

    /**
     * Rounds of the game; setRunCarData accepts a round only when its child list holds exactly two
     * items, the left one first.
     */
    private List<TemplateOutList> outList;
    private QueryTemplateOut queryTemplateOut;
    private MagicLrc left;
    private MagicLrc right;


    /**
     * Single spin shared by both car images: 200 ms per turn, repeated 5 more times, so about 1.2
     * s in all. Its end is what moves the game to the next round after a miss.
     */
    private CustomRotateAnim rotateAnim;//旋转动画
    private AudioPlayCommon playCommon;
    private AudioPlayBackground playBackground;
    private boolean isSetData;//防止多次进入，播放动画后再处理业务逻辑
    /**
     * Pending vertical shift in pixels for this round. A wrong answer subtracts 80 (upward, since
     * translationY grows downward), CompareIsTure may rewrite the value, and PlayMoveAnimation
     * clears it to 0.
     */
    private int moveTypleLeft;
    private int moveTypleRight;

    /**
     * Current translationY of each car layout, that is, where its last move ended. The result
     * screen compares these two values, and a negative value means the car sits above its start.
     */
    private int preMoveTypleLeft;
    private int preMoveTypleRight;

    /**
     * Window positions of the cars and oil images, taken on the first pre-draw. While it is still
     * null, CompareIsTure stops before starting any animation.
     */
    private RunCarLocal runCarLocal;

    /**
     * The shade image clicked on each side this round, kept so setRunCarData can hide it when the
     * next round starts; it stays null until the first click on that side.
     */
    private ImageView leftShade;
    private ImageView rightShade;

    /**
     * Zero-based round index into outList. nextData advances it, and the result screen appears
     * once it reaches the list size.
     */
    private int index;
    boolean isOPW;   // 是否是单词书的图
    /**
     * The two picked image URLs: entry 0 is shown for the left side and entry 1 for the right, and
     * the result screen keeps that pairing.
     */
    ArrayList<String> opwImgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_car);
        // Views must be bound before initView and setListener use them. setListener runs after
        // initView because it attaches a listener to rotateAnim, which initView creates.
        ButterKnife.bind(this);
        context = this;
        initView();
        setListener();
        BgAudioKt.addRandomBgAudio(this);
    }

    /**
     * Loads the rounds, sets up round 0 and the intro, records positions and builds the spin. When
     * the extra is missing or has no rounds it returns early, so no intro plays and rotateAnim
     * stays null.
     */
    private void initView() {
        setRunCarAdapter();
        // The audio players are created before the early returns, so onDestroy can always release
        // them.
        playCommon = new AudioPlayCommon(context);
        playBackground = new AudioPlayBackground(context);

        // The extra is read under the key moduleCode and cast; a missing extra leaves only the
        // road list and the audio set up.
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        if (queryTemplateOut == null) {
            return;
        }

        outList = queryTemplateOut.getList();
        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle())) {
            tvRunCarTitle.setText(queryTemplateOut.getQueryTempTitle());
        }
        if (outList == null || outList.size() == 0) {//判断 outList数据不为空
            return;
        }

        // The order is needed: initIsOPW decides the mode, initRandomImgs fills opwImgs, and
        // showView reads entries 0 and 1 of opwImgs.
        initIsOPW();

        initRandomImgs();

        showView();

        isFirst = true;
        index = 0;
        // The guide video plays first only when a URL exists and the status is 2; the intro then
        // starts from the dialog callback. Otherwise the intro starts at once.
        if (!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()) && queryTemplateOut.getStaus() == 2) {
            //播放引导视频
            new ComDialogPlayGuide(context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl(), (dialog, played) -> lottieGameStarCommon.playAnimation()).show();
        } else {
            lottieGameStarCommon.playAnimation();
        }

        //初始化赋值移动的距离值
        moveTypleLeft = 0;
        moveTypleRight = 0;
        preMoveTypleRight = 0;
        preMoveTypleLeft = 0;

        // Shows round 0 now. Because isFirst is true, no countdown starts; the intro's end calls
        // setRunCarData again for the same round and sends both countdown messages.
        setRunCarData();

        //初始化位置
        //1.获取汽车位置的位置(系且一开始应该是不变的)
        //2.获取油的位置(由于上下移动不变由该开始初始化Y轴)
        //3.移动的数值**移动后的最新数值：上移是负数，下移是正数(静止后可以清零)
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs once, after layout, so getLocationInWindow returns real positions; they are
                // taken before any car translation is applied.
                runCarLocal = new RunCarLocal();
                int[] carLeftPos = new int[2];
                rlRunCarLeftCarBg.getLocationInWindow(carLeftPos);
                int[] carRightPos = new int[2];
                rlRunCarRightCarBg.getLocationInWindow(carRightPos);

                int[] oilLeftPos = new int[2];
                ivRunCarLeftOil.getLocationInWindow(oilLeftPos);
                int[] oilRightPos = new int[2];
                ivRunCarRightOil.getLocationInWindow(oilRightPos);

                runCarLocal.setCarLeftLocal(carLeftPos);
                runCarLocal.setCarRightLocal(carRightPos);
                runCarLocal.setOilLeftLocal(oilLeftPos);
                runCarLocal.setOilRightLocal(oilRightPos);
                //根据页面刷新条件执行一次请务必删除
                getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false skips drawing this one frame; the listener is already removed,
                // so later frames draw normally.
                return false;
            }
        });

        //动画事件设置
        rotateAnim = CustomRotateAnim.getCustomRotateAnim();
        //设置旋转时间
        rotateAnim.setDuration(200);
        //设置旋转次数
        rotateAnim.setRepeatCount(5);
        //设置插值器--设置匀速旋转（旋转最自然）
        rotateAnim.setInterpolator(new LinearInterpolator());

    }

    /**
     * In book-image mode, hides the plain countdown text views and shows the _opw panels with the
     * two picked GIFs. Otherwise it shows only the plain countdown views.
     */
    private void showView() {
        if (isOPW) {
            ll_left_opw.setVisibility(View.VISIBLE);
            tvRunCarLeftTime.setVisibility(View.GONE);
            Glide.with(mContext).load(opwImgs.get(0)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_img_left_opw);

            ll_right_opw.setVisibility(View.VISIBLE);
            tvRunCarRightTime.setVisibility(View.GONE);
            Glide.with(mContext).load(opwImgs.get(1)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_img_right_opw);
        } else {
            ll_left_opw.setVisibility(View.GONE);
            tvRunCarLeftTime.setVisibility(View.VISIBLE);

            ll_right_opw.setVisibility(View.GONE);
            tvRunCarRightTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Book mode needs three things: a book, its flag set, and at least two image URLs. If any one
     * is missing, the screen falls back to the plain car mode.
     */
    private void initIsOPW() {
        if (queryTemplateOut.getBook() == null) {
            isOPW = false;
        } else {
            isOPW = queryTemplateOut.getBook().isOPW();
            List<String> ipUrls = queryTemplateOut.getBook().getIpUrls();
            if (ipUrls == null || ipUrls.size() < 2) {
                isOPW = false;
            }
        }
    }

    /**
     * Draws the second image from a copy with the first pick removed, so with two distinct URLs
     * both are used, one per side.
     */
    private void initRandomImgs() {
        if (isOPW) {
            opwImgs = new ArrayList<>();
            List<String> ipUrls = queryTemplateOut.getBook().getIpUrls();
            Objects.requireNonNull(ipUrls);
            ArrayList<String> old_ips = new ArrayList<>(ipUrls);

            String one_img = CollectionsKt.random(old_ips, Random.Default);
            opwImgs.add(one_img);
            old_ips.remove(one_img);

            String two_img = CollectionsKt.random(old_ips, Random.Default);
            opwImgs.add(two_img);
        }
    }

    /**
     * 每次游戏要改变的数据都改变
     */
    private void setRunCarData() {
        // index must already be in range: nextData checks it against the list size, and the other
        // callers use 0 with a non-empty list.
        TemplateOutList data = outList.get(index);
        if (data == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        List<MagicLrc> dataList = data.getApiLessonAutoRacingWarChildOuts();
        // Shows the 1-based round counter; for example, index 2 of 5 rounds gives 3/5.
        tvRunCarNumber.setText((index + 1) + "/" + outList.size());
        if (dataList != null && dataList.size() == 2) {//开车的时候必须是两个
            //重置状态
            if (leftShade != null) {
                leftShade.setVisibility(View.GONE);
            }
            if (rightShade != null) {
                rightShade.setVisibility(View.GONE);
            }

            tvRunCarLeftNoClick.setVisibility(View.GONE);
            tvRunCarRightNoClick.setVisibility(View.GONE);
            ivRunCarLeftChoice.setVisibility(View.GONE);
            ivRunCarRightChoice.setVisibility(View.GONE);

            // Clearing the completion flags and tick counters lets both countdowns run a fresh
            // 7-to-0 cycle, and makes CompareIsTure wait for two new answers.
            leftAnserCompleter = false;
            rightAnserCompleter = false;
            countLeft = 0;
            countRight = 0;

            left = dataList.get(0);
            right = dataList.get(1);
            if (left != null) {
                tvRunCarLeftWord.setText(left.getWord());
                Glide.with(context).load(left.getImgUrl()).placeholder(R.mipmap.zhanweitu).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivRunCarLeftImage);
            }
            if (right != null) {
                tvRunCarRightWord.setText(right.getWord());
                Glide.with(context).load(right.getImgUrl()).placeholder(R.mipmap.zhanweitu).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivRunCarRightImage);
            }

            if (!isFirst) {//首次由开场动画结束时开始倒计时
                mhandler.sendEmptyMessage(COUNT_DOWN_LEFT);
                mhandler.sendEmptyMessage(COUNT_DOWN_RIGHT);
            }
        } else {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
        }
    }

    private void setListener() {
        ivRunCarBack.setOnClickListener(view -> finish());


        // Fires on every frame of the intro, but only the last frame (fraction 1) hides the
        // overlay and starts the game.
        lottieGameStarCommon.addAnimatorUpdateListener(animator -> {
            if (animator.getAnimatedFraction() == 1f) {
                llGameStarCommon.setVisibility(View.GONE);
                // Removing any pending scroll message first keeps a single scroll loop when the
                // intro replays after play again.
                handlerBg.removeMessages(RUNNERBLE_BG);
                handlerBg.sendEmptyMessage(RUNNERBLE_BG);
                if (isFirst) {
                    mhandler.sendEmptyMessage(COUNT_DOWN_LEFT);
                    mhandler.sendEmptyMessage(COUNT_DOWN_RIGHT);

                    // Called while isFirst is still true, so it resets the round without sending
                    // the countdown messages a second time.
                    setRunCarData();
                    isFirst = false;
                }
            }
        });


        //左右选择事件
        ivRunCarLeftTrue.setOnClickListener(view -> clickChoice(ivRunCarLeftTrueShade, ivRunCarLeftChoice, tvRunCarLeftNoClick, 1, true));
        // The tick buttons pass 1 and the cross buttons pass 0, matching the label clickChoice
        // writes; the value is later compared with the item's answer.
        ivRunCarLeftError.setOnClickListener(view -> clickChoice(ivRunCarLeftErrorShade, ivRunCarLeftChoice, tvRunCarLeftNoClick, 0, true));
        ivRunCarRightTrue.setOnClickListener(view -> clickChoice(ivRunCarRightTrueShade, ivRunCarRightChoice, tvRunCarRightNoClick, 1, false));
        ivRunCarRightError.setOnClickListener(view -> clickChoice(ivRunCarRightErrorShade, ivRunCarRightChoice, tvRunCarRightNoClick, 0, false));


        //旋转动画监听（无有效数据时不会创建）
        if (rotateAnim != null) {
            // The animation object is shared by both cars, so when both spin in one round the end
            // fires twice; the isSetData guard lets only the first end call nextData.
            rotateAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //重置状态
                    if (!isSetData) {
                        isSetData = true;
                        nextData();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        //退出与再玩一次
        tvRunCarResultQuit.setOnClickListener(view -> finish());
        // Resets the round, the stored offsets and the car translations, then replays the intro,
        // whose end reloads round 0 and restarts both countdowns.
        tvRunCarResultPlayAgain.setOnClickListener(view -> {
            index = 0;
            llRunCarResultBg.setVisibility(View.GONE);
            moveTypleLeft = 0;
            moveTypleRight = 0;
            preMoveTypleRight = 0;
            preMoveTypleLeft = 0;
            // Restores the start position by clearing the translation applied by the moves.
            rlRunCarLeftCarBg.setTranslationY(0);
            rlRunCarRightCarBg.setTranslationY(0);
            isFirst = true;
            llGameStarCommon.setVisibility(View.VISIBLE);
            lottieGameStarCommon.playAnimation();

        });
    }

    /**
     * Marks one side as answered. It shows the pressed button's shade, a tick or cross label and
     * the overlay text, stops that side's countdown and passes the choice to CompareIsTure.
     */
    private void clickChoice(ImageView ivRunCarShade, TextView ivRunCarChoice, TextView tvRunCarNoClick,
                             int selectTrRr, boolean isleft) {
        ivRunCarShade.setVisibility(View.VISIBLE);
        if (selectTrRr == 1) {
            ivRunCarChoice.setText(getString(R.string.run_car_select) + "✔");
        } else {
            ivRunCarChoice.setText(getString(R.string.run_car_select) + "❌");
        }
        ivRunCarChoice.setVisibility(View.VISIBLE);
        tvRunCarNoClick.setVisibility(View.VISIBLE);

        if (isleft) {
            leftShade = ivRunCarShade;
            leftAnserCompleter = true;
            // Dropping the pending countdown message freezes that side's timer at the value it
            // shows.
            mhandler.removeMessages(COUNT_DOWN_LEFT);
        } else {
            rightShade = ivRunCarShade;
            rightAnserCompleter = true;
            mhandler.removeMessages(COUNT_DOWN_RIGHT);
        }

        CompareIsTure(isleft, selectTrRr);
    }

    /***
     * @param isleft      是否左边
     * @param answerState 1是选中对 0是选中错 2是超时未作答
     */
    private void CompareIsTure(boolean isleft, int answerState) {
        // A miss adds -80 to that side's pending move. A null item counts as a miss, and so does a
        // timeout whenever its state 2 differs from the item's answer.
        if (isleft) {//左边

            if (left != null && answerState == left.getAnswer()) {
                leftAnser = true;
            } else {
                leftAnser = false;
                moveTypleLeft -= 80;
            }
        } else {
            if (right != null && answerState == right.getAnswer()) {
                rightAnser = true;
            } else {
                rightAnser = false;
                moveTypleRight -= 80;
            }
        }

        // Nothing moves until both sides are done; the side that finishes first only records its
        // result.
        if (leftAnserCompleter && rightAnserCompleter) {
            if (runCarLocal == null) {
                return;
            }
            // Re-arms the guard so the spin ending this round can call nextData once.
            isSetData = false;
            // With both answers right, no car moves and the next round loads at once, without a
            // spin or delay.
            if (leftAnser && rightAnser) {
                //1.进行下一个显示数据
                nextData();
            } else {
                // Worked case, left wrong and right right: if the right car sits above its start
                // (for example preMoveTypleRight -80), it drops back by 80 to 0 and the left car
                // keeps its place. Otherwise the left car keeps its -80 and moves up. Either way
                // the wrong side ends 80 px higher relative to the other side.
                if (!leftAnser) {
                    if (rightAnser) {
                        if (preMoveTypleRight < 0) {
                            moveTypleLeft = 0;
                            moveTypleRight = 80;
                        }
                    } else {//两边都错误
                        // Both wrong: the pending shifts are cleared, so both cars get oil and a
                        // spin but keep their offsets.
                        moveTypleLeft = 0;
                        moveTypleRight = 0;
                    }
                } else if (!rightAnser && preMoveTypleLeft < 0) {//左边正确，右边错误
                    moveTypleRight = 0;
                    moveTypleLeft = 80;
                }

                // Each wrong side gets an oil drop whose distance is the captured car top minus
                // the oil top, so the oil lands on the car.
                if (!leftAnser) {
                    ivRunCarLeftOil.setVisibility(View.VISIBLE);
                    //左边停止数值
                    playOilAnimation(runCarLocal.getCarLeftLocal()[1] - runCarLocal.getOilLeftLocal()[1], ivRunCarLeftOil, true);

                }
                if (!rightAnser) {
                    ivRunCarRightOil.setVisibility(View.VISIBLE);
                    playOilAnimation(runCarLocal.getCarRightLocal()[1] - runCarLocal.getOilRightLocal()[1], ivRunCarRightOil, false);

                }
            }
        } else {
            LogUtil.e("TAG", "还没回答完成");
        }

    }

    /**
     * Drops the oil image by weizhi pixels over 300 ms. At the end it hides the oil, spins this
     * side's car and starts the vertical move.
     */
    private void playOilAnimation(int weizhi, ImageView ivRunCarOil, boolean isleft) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivRunCarOil, "translationY", 0, weizhi);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // setY(0) puts the view at the top of its parent, but the next drop animates
                // translationY from 0 again, so the drop starts at its laid-out place.
                ivRunCarOil.setY(0);
                ivRunCarOil.setVisibility(View.INVISIBLE);
                //播放旋转动画
                if (isleft) {
                    ivRunCarLeftCar.startAnimation(rotateAnim);
                } else {
                    ivRunCarRightCar.startAnimation(rotateAnim);
                }
                // If the other car sits above its start, CompareIsTure set that car to move down,
                // so it gets the move; otherwise this car moves by its own pending value. With
                // both sides wrong, both pending values are 0, so whichever move runs keeps the
                // cars in place.
                if (isleft) {
                    if (preMoveTypleRight < 0) {
                        PlayMoveAnimation(false, rlRunCarRightCarBg, preMoveTypleRight, moveTypleRight + preMoveTypleRight);
                    } else {
                        PlayMoveAnimation(true, rlRunCarLeftCarBg, preMoveTypleLeft, moveTypleLeft + preMoveTypleLeft);
                    }
                } else {
                    if (preMoveTypleLeft < 0) {
                        PlayMoveAnimation(true, rlRunCarLeftCarBg, preMoveTypleLeft, moveTypleLeft + preMoveTypleLeft);
                    } else {
                        PlayMoveAnimation(false, rlRunCarRightCarBg, preMoveTypleRight, moveTypleRight + preMoveTypleRight);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Advances to the next round. After the last round it fills the result panel, then either
     * shows the result directly or runs the star animation first.
     */
    private void nextData() {
        index++;
        if (index < outList.size()) {
            setRunCarData();
        } else {
            if (isOPW) {
                // The ranking uses the final offsets: the car with the larger offset (lower on
                // screen) goes into the first slot. A tie fills the first and second slots;
                // otherwise the first and third slots are filled.
                if (preMoveTypleLeft == preMoveTypleRight) {//左右车在一个位置
                    Glide.with(mContext).load(opwImgs.get(0)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivRunCarResultOne_opw);
                    Glide.with(mContext).load(opwImgs.get(1)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivRunCarResultCarTwo_opw);

                    ivRunCarResultCarTwo_opw.setVisibility(View.VISIBLE);
                    ivRunCarResultCarThree_opw.setVisibility(View.GONE);

                } else if (preMoveTypleLeft > preMoveTypleRight) {//左车位置更靠下
                    Glide.with(mContext).load(opwImgs.get(0)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivRunCarResultOne_opw);
                    Glide.with(mContext).load(opwImgs.get(1)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivRunCarResultCarThree_opw);
                    ivRunCarResultCarThree_opw.setVisibility(View.VISIBLE);
                    ivRunCarResultCarTwo_opw.setVisibility(View.GONE);
                } else {
                    Glide.with(mContext).load(opwImgs.get(1)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivRunCarResultOne_opw);
                    Glide.with(mContext).load(opwImgs.get(0)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivRunCarResultCarThree_opw);

                    ivRunCarResultCarThree_opw.setVisibility(View.VISIBLE);
                    ivRunCarResultCarTwo_opw.setVisibility(View.GONE);
                }
                // rl_cars and rl_cars_opw are the two result layouts, and only the one for the
                // current mode is shown.
                rl_cars.setVisibility(View.GONE);
                rl_cars_opw.setVisibility(View.VISIBLE);
            } else {
                // Same ranking as above, but with the two car drawables; in a tie, one drawable
                // goes into each of the first two slots.
                if (preMoveTypleLeft == preMoveTypleRight) {//左右车在一个位置
                    ivRunCarResultOne.setImageResource(R.mipmap.runcar_lanqiche);
                    ivRunCarResultCarTwo.setVisibility(View.VISIBLE);
                    ivRunCarResultCarTwo.setImageResource(R.mipmap.runcar_huangqiche);
                    ivRunCarResultCarThree.setVisibility(View.GONE);
                } else if (preMoveTypleLeft > preMoveTypleRight) {//左车位置更靠下
                    ivRunCarResultOne.setImageResource(R.mipmap.runcar_huangqiche);
                    ivRunCarResultCarThree.setImageResource(R.mipmap.runcar_lanqiche);
                    ivRunCarResultCarThree.setVisibility(View.VISIBLE);
                    ivRunCarResultCarTwo.setVisibility(View.GONE);
                } else {
                    ivRunCarResultOne.setImageResource(R.mipmap.runcar_lanqiche);
                    ivRunCarResultCarThree.setImageResource(R.mipmap.runcar_huangqiche);
                    ivRunCarResultCarThree.setVisibility(View.VISIBLE);
                    ivRunCarResultCarTwo.setVisibility(View.GONE);
                }
                rl_cars.setVisibility(View.VISIBLE);
                rl_cars_opw.setVisibility(View.GONE);
            }

            //没有关卡id时直接显示结果
            if (TextUtils.isEmpty(queryTemplateOut.getStageId())) {
                llRunCarResultBg.setVisibility(View.VISIBLE);
                playBackground.PlayAudio("gamecomplete.mp3", true);
                // Progress is reported only for status 2, the same status that enables the guide
                // video.
                if (queryTemplateOut.getStaus() == 2) {
                    StringTUtils.ReportReadInformation(queryTemplateOut, context);
                }
            } else {
                // A non-zero starNum means the stars were already earned, so the result shows
                // without the star animation and without the play-again button.
                if (queryTemplateOut.getStarNum() != 0) {//已经获得了。就不走播放星星了
                    llRunCarResultBg.setVisibility(View.VISIBLE);
                    tvRunCarResultPlayAgain.setVisibility(View.GONE);
                    playBackground.PlayAudio("gamecomplete.mp3", true);
                } else {
                    int totalStarsNum = queryTemplateOut.getTotalStarsNum();
                    // A total of one is passed to startPlayStarAnimation as 0; any other total is
                    // passed as it is.
                    if (totalStarsNum == 1) {
                        startPlayStarAnimation(0);
                    } else {
                        startPlayStarAnimation(queryTemplateOut.getTotalStarsNum());
                    }
                }
            }
        }
    }

    /**
     * Runs after the star animation. It uploads progress with the star total; onSuccess sets
     * starNum to 1, and onComplete shows the result panel without play again.
     */
    @Override
    public void starAnimationEnd() {
        super.starAnimationEnd();
        //上传数据
        CommonMethodKt.uploadPathWay(mContext, 1, queryTemplateOut.getModuleId(), 1, 2, null, queryTemplateOut.getTotalStarsNum(), new CommonMethodCallback() {
            @Override
            public void onSuccess() {
                //上传成功后，赋值获得星星
                queryTemplateOut.setStarNum(1);
            }

            @Override
            public void onComplete() {
                //显示结果界面
                llRunCarResultBg.setVisibility(View.VISIBLE);
                tvRunCarResultPlayAgain.setVisibility(View.GONE);
                playBackground.PlayAudio("gamecomplete.mp3", true);
            }
        });
    }

    @Override
    public boolean addStarAnimation() {
        return true;
    }

    /**
     * 播放移动动画
     */
    private void PlayMoveAnimation(boolean isleft, RelativeLayout rl_layout, int PreMoveType, int moveType) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rl_layout, "translationY", PreMoveType, moveType);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        if (isleft) {
            preMoveTypleLeft = moveType;
            moveTypleLeft = 0;
        } else {
            preMoveTypleRight = moveType;
            moveTypleRight = 0;
        }
    }

    /**
     * Countdown ticks done this round for each side; setRunCarData resets both to 0.
     */
    private int countLeft = 0;
    private int countRight = 0;
    /**
     * Each side's countdown reposts itself every 1000 ms. Ticks 0 to 7 show 7 down to 0, so the
     * timeout branch runs on the ninth message, about 8 s after the start.
     */
    private Handler mhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNT_DOWN_LEFT:
                    if (countLeft <= 7) {
                        tvRunCarLeftTime.setText("" + (7 - countLeft));
                        tvRunCarLeftTime_opw.setText("" + (7 - countLeft));
                        countLeft++;
                        mhandler.sendEmptyMessageDelayed(COUNT_DOWN_LEFT, 1000);
                    } else {
                        //倒计时结束仍未作答，按未作答处理
                        countLeft = 0;
                        // If a click has already marked the side done, nothing is judged.
                        // Otherwise the side is marked done and judged with state 2, so the round
                        // can resolve without a click.
                        if (!leftAnserCompleter) {
                            leftAnserCompleter = true;
                            CompareIsTure(true, 2);
                        }
                        mhandler.removeMessages(COUNT_DOWN_LEFT);
                    }
                    break;
                case COUNT_DOWN_RIGHT:
                    if (countRight <= 7) {
                        tvRunCarRightTime.setText("" + (7 - countRight));
                        tvRunCarRightTime_opw.setText("" + (7 - countRight));

                        countRight++;
                        mhandler.sendEmptyMessageDelayed(COUNT_DOWN_RIGHT, 1000);
                    } else {
                        //倒计时结束仍未作答，按未作答处理
                        countRight = 0;
                        // Same timeout rule for the right side, so a round with no clicks at all
                        // still resolves once both countdowns run out.
                        if (!rightAnserCompleter) {
                            rightAnserCompleter = true;
                            CompareIsTure(false, 2);
                        }
                        mhandler.removeMessages(COUNT_DOWN_RIGHT);
                    }
                    break;
            }
        }
    };

    /**
     * Scrolls the road list 8 px every 20 ms, about 400 px per second. The loop starts when the
     * intro ends and only onDestroy stops it.
     */
    private Handler handlerBg = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RUNNERBLE_BG:
                    rvRunCarBg.scrollBy(0, 8);
                    handlerBg.sendEmptyMessageDelayed(RUNNERBLE_BG, 20);
                    break;
            }
        }
    };

    /**
     * Feeds the road list two entries of the same road image, laid out vertically.
     */
    private void setRunCarAdapter() {
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.runcar_lu);
        list.add(R.mipmap.runcar_lu);

        RunCarBgAdapter runCarBgAdapter = new RunCarBgAdapter(context, list);
        //创建线性布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvRunCarBg.setLayoutManager(linearLayoutManager);
        rvRunCarBg.setAdapter(runCarBgAdapter);
    }

    @Override
    protected void onDestroy() {
        // Clears both handlers so no countdown or scroll message runs after the screen is gone,
        // then releases the audio players and stops the spin if it was built.
        super.onDestroy();
        if (mhandler != null) {
            mhandler.removeCallbacksAndMessages(null);
        }
        if (handlerBg != null) {
            handlerBg.removeCallbacksAndMessages(null);
        }
        playBackground.DeleteMediaPlayer();
        playCommon.DestroyUtils();
        if (rotateAnim != null) {
            rotateAnim.cancel();
        }
    }
}
