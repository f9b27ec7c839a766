/*
 * Runs a word-building game: each question lays word parts out in a grid, and the player drags a
 * line from one part along a single row or column. The parts passed over are joined into a word,
 * which is checked against the answers still left for that question. Questions come from the
 * intent's QueryTemplateOut, either its own list when it has a stage id or a list fetched from the
 * server, and setData then initData load them one index at a time. DrawView turns touches into
 * calls to isTureStartLocation, setMachData and isTureEndLocation, which share the start, end and
 * snapped coordinates held as activity fields and the list of finished segments. When every answer
 * of a question is matched, tapping the answer overlay moves to the next question; after the last
 * one the result panel or the star animation is shown.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.adapter.online.HyLSWordsAdapter;
import com.belvitia.lelstudent.adapter.online.HyWordsAdapter;
import com.belvitia.lelstudent.adapter.online.HyWordsAnserAdapter;
import com.belvitia.lelstudent.entity.online.LSWordOut;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.entity.online.WordsOut;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.BgAudioKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.common.CommonMethodCallback;
import com.belvitia.lelstudent.utils.common.CommonMethodKt;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.view.dialog.HyphenateWordsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HyphenateWordsActivity extends BaseActivity {

    @BindView(R.id.tvHyphenateWordTitle)
    TextView tvHyphenateWordTitle;
    @BindView(R.id.tvHWordsOsShowAnswerbg)
    TextView tvHWordsOsShowAnswerbg;
    @BindView(R.id.rlHWordsOsShowAnswer)
    RelativeLayout rlHWordsOsShowAnswer;
    @BindView(R.id.tvHWordsOsShowAnser)
    TextView tvHWordsOsShowAnser;
    @BindView(R.id.rvHWordsOsList)
    RecyclerView rvHWordsOsList;
    @BindView(R.id.ivHWordsOsShowAnImg)
    ImageView ivHWordsOsShowAnImg;
    @BindView(R.id.tvHWordsChoiced)
    TextView tvHWordsChoiced;
    @BindView(R.id.rvHWords)
    RecyclerView rvHWords;
    @BindView(R.id.llDrwaLinBg)
    RelativeLayout llDrwaLinBg;
    @BindView(R.id.ivHyphenateWordBack)
    ImageView ivHyphenateWordBack;
    @BindView(R.id.cmtTime)
    Chronometer cmtTime;
    @BindView(R.id.tvHWLSShowAnswerAllBg)
    TextView tvHWLSShowAnswerAllBg;
    @BindView(R.id.rvHWLSShowAnswerAll)
    RecyclerView rvHWLSShowAnswerAll;
    @BindView(R.id.tvHWLSQuit)
    TextView tvHWLSQuit;
    @BindView(R.id.tvHWLSShowPlayAgain)
    TextView tvHWLSShowPlayAgain;
    @BindView(R.id.tvHWLSShowAnswerTotalTime)
    TextView tvHWLSShowAnswerTotalTime;
    @BindView(R.id.rlHWLSShowAnswerAll)
    RelativeLayout rlHWLSShowAnswerAll;
    @BindView(R.id.tvHWNumber)
    TextView tvHWNumber;
    @BindView(R.id.iv_hint)
    ImageView iv_hint;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    private Context context;
    /**
     * Questions of the current game in play order; indexHy points into it, and it is set either
     * from the intent template or from the server response.
     */
    private List<TemplateOutList> outList;
    private TemplateOutList out;
    private lelCommonRequest commonRequest;
    private QueryTemplateOut queryTemplateOut;
    private Typeface typeface;
    /**
     * Each entry is {startX, startY, endX, endY} of a matched line, redrawn by DrawView on every
     * frame and cleared when the next question loads.
     */
    private List<float[]> list;  //存儲已完成連線的坐標
    private List<LSWordOut> lsWordOuts; //右側答案列表
    private List<WordsOut> words; //左側部件
    private AudioPlayCommon playCommon;
    private AudioPlayBackground playBackground;
    private HyLSWordsAdapter lsWordsAdapter; //右側答案集列表
    private HyWordsAdapter wordsAdapter;
    private HyWordsAnserAdapter anserAdapter;
    private DrawView drawView;
    private int indexHy; //記錄當前題目在outList中的下標
    /**
     * Ends up as the size of the last row of wordArr; setMachData turns a [row, column] pair into
     * an index into words as row * num + column, which matches the flattening only when each row
     * has num parts.
     */
    private int num = 0; //記錄左側每行的部件數
    private boolean isFirstGetXY; //記錄是否需要獲取部件位置
    private String showChoiceWords; //記錄選中部件字詞
    /**
     * [row, column] of the part where the current line began, set by isTureStartLocation and read
     * by setMachData to find the run of parts.
     */
    private int[] starLocation;
    private boolean isCompare; //比較答案是否一致的临界值
    /**
     * Sent with the server request only when the template carries a book.
     */
    private Long bookId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hyphenate_words);
        ButterKnife.bind(this);
        context = this;
        initView();
        setListener();
        BgAudioKt.addRandomBgAudio(this);
    }

    /**
     * 點擊事件
     */
    private void setListener() {
        //返回
        ivHyphenateWordBack.setOnClickListener(v -> {
            // Audio and the timer are released before finishing, the same cleanup used by the quit
            // button and back press.
            onDestroyUI();
            finish();
        });
        //显示正确答案页面周边点击，取消显示 | 在判断答案是否一致的临界值的情况再显示周边点击，否则不能点击
        tvHWordsOsShowAnswerbg.setOnClickListener(v -> {
            if (isCompare) { //答案正确时执行以下代码
                if (indexHy == outList.size() - 1) { //最后一题，显示结果；否则跳到下一题
                    StringTUtils.setGameResult(cmtTime, tvHWLSShowAnswerTotalTime);
                    // The summary grid is filled with the answers of all questions before either
                    // the star animation or the result panel appears.
                    setAnserAdapter();
                    if (!TextUtils.isEmpty(queryTemplateOut.getStageId())) { //閃卡进来的活动，这里给的星星
                        // A stage game with no star yet earns one through the star animation,
                        // whose end is handled in starAnimationEnd. With a total of 1 the call
                        // passes 0; otherwise it passes the total itself.
                        if (queryTemplateOut.getStarNum() == 0) {
                            if (queryTemplateOut.getTotalStarsNum() == 1) {
                                startPlayStarAnimation(0);
                            } else {
                                startPlayStarAnimation(queryTemplateOut.getTotalStarsNum());
                            }
                        } else {
                            // Star already earned, so only the result panel and the completion
                            // sound follow.
                            tvHWLSShowAnswerAllBg.setVisibility(View.VISIBLE);
                            rlHWLSShowAnswerAll.setVisibility(View.VISIBLE);
                            tvHWLSShowPlayAgain.setVisibility(View.GONE);  //根据闪卡的星星是否已经有了判断再玩一次按钮是否显示
                            playBackground.PlayAudio("gamecomplete.mp3", true);
                        }
                    } else {
                        // Games opened without a stage id show the result panel with the
                        // play-again button left as laid out.
                        tvHWLSShowAnswerAllBg.setVisibility(View.VISIBLE);
                        rlHWLSShowAnswerAll.setVisibility(View.VISIBLE);
                        playBackground.PlayAudio("gamecomplete.mp3", true);
                    }
                } else {
                    // Moves to the next question; initData rebuilds the grid, answer list and
                    // drawing for it.
                    indexHy++;
                    initData();
                }
                isCompare = false; //还原比较临界值
            }
            // The overlay closes on every tap. Before all answers of a question are matched, the
            // tap does nothing else, so the player returns to the same grid.
            rlHWordsOsShowAnswer.setVisibility(View.GONE);
            tvHWordsOsShowAnswerbg.setVisibility(View.GONE);
        });
        //重新播放游戏
        tvHWLSShowPlayAgain.setOnClickListener(v -> {
            // Stage games replay the list already held, while other games fetch the questions
            // again; both paths end in setData, which resets to the first question.
            if (!TextUtils.isEmpty(queryTemplateOut.getStageId())) {//閃卡进来的活动
                setData();
            } else {
                GetModuleTypeChildNewInfo();
            }
        });
        //退出游戏
        tvHWLSQuit.setOnClickListener(v -> {
            onDestroyUI();
            finish();
        });
        //星星動畫播放完成
        lottieGameStarCommon.addAnimatorUpdateListener(animation -> {
            // Fraction 1 means the intro animation reached its end; only then is the overlay
            // hidden and the chronometer restarted from zero, so play time excludes the animation.
            if (animation.getAnimatedFraction() == 1) {
                lottieGameStarCommon.cancelAnimation(); //暂停动画
                llGameStarCommon.setVisibility(View.GONE);
                cmtTime.setBase(SystemClock.elapsedRealtime());
                cmtTime.start();
            }
        });
        //帮助按钮弹出弹框
        iv_hint.setOnClickListener(v -> {
            HyphenateWordsDialog hwDialog = new HyphenateWordsDialog(mActivity);
            hwDialog.show();
        });
    }

    @Override
    public void starAnimationEnd() {
        super.starAnimationEnd();
        // Reports the earned star for this module. The page finishes in onComplete, and the local
        // star count is set to 1 only if the upload succeeds.
        CommonMethodKt.uploadPathWay(mContext, 1, queryTemplateOut.getModuleId(), 1,
                2, null, queryTemplateOut.getTotalStarsNum(), new CommonMethodCallback() {
                    @Override
                    public void onSuccess() {
                        queryTemplateOut.setStarNum(1); //标记已有星星
                    }

                    @Override
                    public void onComplete() {
                        onDestroyUI();
                        HyphenateWordsActivity.this.finish();
                    }
                });
    }

    /**
     * 初始化页面
     */
    private void initView() {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/AvantGardeLT-Demi.ttf");
        tvHWordsChoiced.setTypeface(typeface);
        drawView = new DrawView(context);
        llGameStarCommon.setVisibility(View.GONE);
        // Without a template the method returns before the lists, audio players and request client
        // exist.
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        if (queryTemplateOut == null) {
            return;
        }
        if (queryTemplateOut.getBook() != null) {
            bookId = queryTemplateOut.getBook().getBookId();
        }
        commonRequest = lelCommonRequest.getInstance();
        tvHyphenateWordTitle.setText(queryTemplateOut.getQueryTempTitle());  //活动名称显示
        list = new ArrayList<>();
        lsWordOuts = new ArrayList<>();
        playCommon = new AudioPlayCommon(context);
        playBackground = new AudioPlayBackground(context);
        words = new ArrayList<>();
        if (!TextUtils.isEmpty(queryTemplateOut.getStageId())) { //閃卡点击过来的活动有阶段id
            outList = queryTemplateOut.getList();
            setData();
        } else {
            GetModuleTypeChildNewInfo();
            // Status 2 triggers a read report in addition to the fetch.
            if (queryTemplateOut.getStaus() == 2) {
                StringTUtils.ReportReadInformation(queryTemplateOut, context);
            }
        }
    }

    /**
     * 设置数据显示初始化
     */
    private void setData() {
        // An empty or missing list ends here, leaving the grid empty.
        if (outList == null || outList.size() == 0) return;
        // When the player has opted out of the help dialog, the intro star animation starts at
        // once; otherwise it starts when the dialog is dismissed.
        if (MyApplication.instance.getPHyphenateWordsDoNotShowAgain()) {
            lottieGameStarCommon.playAnimation();
            llGameStarCommon.setVisibility(View.VISIBLE);
        } else {
            HyphenateWordsDialog hwDialog = new HyphenateWordsDialog(mActivity);
            hwDialog.setOnDismissListener(dialog -> {
                lottieGameStarCommon.playAnimation();
                llGameStarCommon.setVisibility(View.VISIBLE);
            });
            hwDialog.show();
        }
        rlHWLSShowAnswerAll.setVisibility(View.GONE);
        tvHWLSShowAnswerAllBg.setVisibility(View.GONE);
        // Every start or restart begins at the first question with the result panel hidden.
        indexHy = 0;
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        List<List<String>> wordArr; //记录获取来的单词部件数据
        // Reads the question at indexHy; setData sets it to 0 on a non-empty list, and the overlay
        // tap only increments it while it is below the last index.
        out = outList.get(indexHy);
        wordArr = out.getWordArr();
        if (lsWordOuts.size() != 0) {
            lsWordOuts.clear();
        }
        // The same answer list object is refilled and then handed to the adapter again in
        // setLsWordAdapter.
        lsWordOuts.addAll(out.getApiLessonSlidingWordOutList());
        if (lsWordOuts == null) return;
        if (words.size() != 0) {
            words.clear();
        }
        // Part bounds must be measured again for the new grid; getWordsLocation does this on the
        // first touch.
        isFirstGetXY = true;
        // Flattens the rows in row-major order and tags each part with its [row, column]. For
        // wordArr [[a, b], [c, d]], words becomes a[0,0], b[0,1], c[1,0], d[1,1] and num ends as
        // 2.
        for (int i = 0; i < wordArr.size(); i++) {
            List<String> childrenItem = wordArr.get(i);
            for (int j = 0; j < childrenItem.size(); j++) {
                WordsOut wordsOut = new WordsOut();
                wordsOut.setWordsList(new int[]{i, j});
                wordsOut.setWords(childrenItem.get(j));
                words.add(wordsOut);
            }
            num = childrenItem.size();
        }
        setWordsAdapter();
        setLsWordAdapter();
        tvHWordsChoiced.setText("");
        // Clears the matched lines of the previous question and zeroes the live line so the canvas
        // redraws empty.
        if (list.size() != 0) {
            list.clear();
            // 初始化中心X,Y
            endX = 0;
            endY = 0;
            startY = 0;
            startX = 0;
            drawView.invalidate();
        }
        // Calling removeAllViews before addView keeps DrawView attached only once, since a View
        // can have only one parent.
        llDrwaLinBg.removeAllViews();
        llDrwaLinBg.addView(drawView);
        // Shows a one-based counter; for example, indexHy 1 of 5 questions gives "2/5".
        tvHWNumber.setText(indexHy + 1 + "/" + outList.size());
    }

    /**
     * 部件适配器设置
     */
    private void setWordsAdapter() {
        if (wordsAdapter == null) {
            wordsAdapter = new HyWordsAdapter(R.layout.hywords_item, words, typeface);
            // The column count is num, so each grid row lines up with one row of wordArr. It is
            // set again for every question.
            GridLayoutManager layoutManager = new GridLayoutManager(context, num);
            rvHWords.setLayoutManager(layoutManager);
            rvHWords.setAdapter(wordsAdapter);
        } else {
            ((GridLayoutManager) rvHWords.getLayoutManager()).setSpanCount(num);
            wordsAdapter.setNewData(words);
        }
    }

    /**
     * 答案列表适配器设置
     */
    private void setLsWordAdapter() {
        if (lsWordsAdapter == null) {
            lsWordsAdapter = new HyLSWordsAdapter(R.layout.lshywords_item, lsWordOuts, context,
                    typeface);
            rvHWordsOsList.setLayoutManager(new LinearLayoutManager(context));
            rvHWordsOsList.setAdapter(lsWordsAdapter);
        } else {
            lsWordsAdapter.setNewData(lsWordOuts);
        }
        // Tapping an answer row plays its audio; the listener is set again on each question.
        lsWordsAdapter.setOnItemClickListener((adapter, view, position) -> {
            LSWordOut out = lsWordOuts.get(position);
            if (out == null) return;
            playCommon.PlayMedia(out.getAudioUrl(), false);
        });
    }

    /**
     * 连线起始坐标的合法合理性判断
     */
    private void isTureStartLocation() {
        // Measures part bounds on the first touch of a question, then finds the part under the
        // touch.
        getWordsLocation();
        for (int i = 0; i < words.size(); i++) {
            float[] location = words.get(i).getWordsLocation();
            // A touch inside a part's bounds snaps the start to that part's centre; for example,
            // bounds 100..200 by 40..80 give start (150, 60). A touch outside every part leaves
            // isDrawingStart false, so moves and lifts are ignored.
            if (startX <= location[1] && startX >= location[0]) {
                if (startY <= location[3] && startY >= location[2]) {
                    float chlidWidth = (location[1] - location[0]) / 2;
                    float chlidHeight = (location[3] - location[2]) / 2;
                    startX = location[0] + chlidWidth;
                    startY = location[2] + chlidHeight;
                    showChoiceWords = words.get(i).getWords();
                    tvHWordsChoiced.setText(showChoiceWords);
                    drawView.setStartData(startX, startY);
                    starLocation = words.get(i).getWordsList();
                }
            }
        }
    }

    /**
     * 结束坐标的合法判断
     */
    private void isTureEndLocation() {
        boolean isCompareEnd = false;
        // Looks for the first remaining answer whose title equals the word built by the drag; only
        // the first match is taken.
        for (int i = 0; i < lsWordOuts.size(); i++) {
            LSWordOut out = lsWordOuts.get(i);
            LogUtil.e("Hyph", "FirstTitle:" + out.getFirstTitle() + "----- showChoiceWords:" + showChoiceWords);
            if (out.getFirstTitle().equals(showChoiceWords)) {
                isCompareEnd = true;
                if (lsWordsAdapter == null) return;
                // The answer is taken out of the list, and setEndData(true) keeps the line on the
                // canvas.
                lsWordsAdapter.remove(i);
                drawView.setEndData(true);
                playCommon.PlayMedia(out.getAudioUrl(), false);
                // isCompare turns true only when this match emptied the answer list, which lets
                // the overlay tap advance.
                if (lsWordOuts.size() == 0) {
                    isCompare = true;
                }
                // The overlay shows the matched answer's title and its image, with a placeholder
                // shown if the image fails to load.
                Glide.with(context).load(out.getImgFirstUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.hydy_zhanweitu).into(ivHWordsOsShowAnImg);
                tvHWordsOsShowAnser.setText(out.getFirstTitle());
                rlHWordsOsShowAnswer.setVisibility(View.VISIBLE);
                tvHWordsOsShowAnswerbg.setVisibility(View.VISIBLE);
                break;
            }
        }
        // No match: the built word and the live line are discarded, and drawing stops until the
        // next press lands on a part.
        if (!isCompareEnd) {
            tvHWordsChoiced.setText("");
            drawView.setEndData(false);
            isDrawingStart = false;
        }
    }

    /**
     * 答案结果列表加载
     */
    private void setAnserAdapter() {
        // Gathers the answers of every question, not just the current one, so the result grid
        // lists the whole game in question order, three per row.
        List<LSWordOut> beans = new ArrayList<>();
        for (int i = 0; i < outList.size(); i++) {
            beans.addAll(outList.get(i).getApiLessonSlidingWordOutList());
        }
        if (anserAdapter == null) {
            anserAdapter = new HyWordsAnserAdapter(R.layout.hywordsanser_item, beans, context);
            rvHWLSShowAnswerAll.setLayoutManager(new GridLayoutManager(context, 3));
            rvHWLSShowAnswerAll.setAdapter(anserAdapter);
        } else {
            anserAdapter.setNewData(beans);
        }
    }

    /**
     * 判断连线结束点在什么坐标区域
     */
    private void setMachData() {
        // Finds the part under the current finger position; positions between parts change
        // nothing, leaving the last valid line in place.
        for (int i = 0; i < words.size(); i++) {
            float[] location = words.get(i).getWordsLocation();
            if (endX <= location[1] && endX >= location[0]) {
                if (endY <= location[3] && endY >= location[2]) {
                    int[] wordValue = words.get(i).getWordsList();
                    WordsOut out = null;
                    // A drag is valid only along the start part's row or column. A diagonal target
                    // snaps the line back to zero length at the start and clears the word.
                    if (!(starLocation[0] == wordValue[0] || starLocation[1] == wordValue[1])) {
                        //不在同一行或同一列，连线退回起点
                        showChoiceWords = "";
                        endX = startX;
                        endY = startY;
                    } else {
                        float chlidWidth = (location[1] - location[0]) / 2;
                        float chlidHeight = (location[3] - location[2]) / 2;
                        float centerX = location[0] + chlidWidth;
                        float centerY = location[2] + chlidHeight;
                        // Still over the same part as the last update, so the word is not rebuilt.
                        if (endXEdit == centerX && endYEdit == centerY) {
                            return;
                        }
                        showChoiceWords = "";
                        endX = centerX;
                        endY = centerY;
                        // a and b are the row and column distances from start to target; here at
                        // least one of them is 0, since the target shares a row or column.
                        int a = starLocation[0] - wordValue[0];
                        int b = starLocation[1] - wordValue[1];
                        if (a != 0) { //上下滑动
                            // Vertical run: collects |a| + 1 parts of the start column. With num
                            // 3, start [0,1] and target [2,1], a is -2 and the indices are 1, 4,
                            // 7. Going up from [2,1] to [0,1] gives 7, 4, 1, so the word is read
                            // in drag direction.
                            for (int k = 0; k < Math.abs(a) + 1; k++) {
                                if (a < 0) { //向下滑
                                    out = words.get(starLocation[1] + num * (starLocation[0] + k));
                                    LogUtil.e("HyphenateWordsActivity——TAG", "向下滑：前-" + num * k + "后-" + starLocation[1]);
                                } else { //向上滑
                                    out = words.get((starLocation[0] - k) * num + starLocation[1]);
                                }
                                showChoiceWords += out.getWords();
                            }
                        }
                        if (b != 0) { //左右滑动
                            // Horizontal run along the start row. With num 3, start [1,0] and
                            // target [1,2], b is -2 and the indices are 3, 4, 5; dragging left
                            // reverses the order.
                            for (int k = 0; k < Math.abs(b) + 1; k++) {
                                if (b < 0) { //向右滑
                                    out = words.get(starLocation[0] * num + starLocation[1] + k);
                                } else { //向左滑
                                    out = words.get(starLocation[0] * num + starLocation[1] - k);
                                }
                                showChoiceWords += out.getWords();
                            }
                        }
                        if (out == null) return;
                        // Remembers the snapped centre; isTureEndLocation stores it as the end of
                        // a matched line.
                        endXEdit = endX;
                        endYEdit = endY;
                        tvHWordsChoiced.setText(showChoiceWords);
                    }
                    drawView.invalidate();
                    break;
                }
            }
        }
    }

    //判断是否正在连线
    private boolean isDrawingStart = false;

    //自定义画布设置
    private class DrawView extends View {

        private Paint paint;

        public DrawView(Context context) {
            super(context);
            initDataDraw();
        }

        //画画处理相关
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Matched lines are drawn first, then the live line only while a drag is in progress.
            for (int i = 0; i < list.size(); i++) {
                float[] floats = list.get(i);
                canvas.drawLine(floats[0], floats[1], floats[2], floats[3], paint);
                LogUtil.e("HyphenateWordsActivity_TAG", "记录的位置：" + floats[0] + "++++" + floats[1] + "++++" + floats[2] + "++++" + floats[3]);
            }
            if (!isDrawingStart) return;  //判断是不是正在绘制
            canvas.drawLine(startX, startY, endX, endY, paint);
        }

        //事件处理相关
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each press starts a fresh attempt; isTureStartLocation sets the flag back to
                    // true only when the press lands on a part.
                    isDrawingStart = false;
                    startX = event.getX();
                    startY = event.getY();
                    isTureStartLocation();
                    // Seeding the last snapped point with the start centre makes setMachData skip
                    // updates while the finger stays on the start part.
                    endXEdit = startX;
                    endYEdit = startY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves and lifts of a press that missed every part are ignored.
                    if (!isDrawingStart) return false;  //判断是不是正在绘制
                    endX = event.getX();
                    endY = event.getY();
                    setMachData();
                    break;
                case MotionEvent.ACTION_UP:
                    if (!isDrawingStart) return false;  //判断是不是正在绘制
                    isTureEndLocation();
                    break;
                default:
                    break;
            }
            // Returning true for the press makes the view receive the rest of the gesture.
            return true;
        }

        //初始化Drawview数据
        private void initDataDraw() {
            paint = new Paint(Paint.DITHER_FLAG);
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);//设置线帽样式
            paint.setColor(Color.parseColor("#4d97d054"));
            // Line width comes from a dimension resource; round caps give rounded ends over the
            // part centres.
            paint.setStrokeWidth(getResources().getDimension(R.dimen.dp_20));//设置线宽
        }

        /**
         * 设置连线起始点
         *
         * @param startValueX
         * @param startValueY
         */
        public void setStartData(float startValueX, float startValueY) {
            startX = startValueX;
            startY = startValueY;
            isDrawingStart = true;
        }

        /**
         * 设置结束点
         *
         * @param cutFlag
         */
        public void setEndData(boolean cutFlag) {
            // true stores the line from the start to the last snapped centre; false zeroes both
            // ends so no live line remains.
            if (cutFlag) { //缓存连线坐标点
                endX = endXEdit;
                endY = endYEdit;
                float[] floats = new float[]{startX, startY, endX, endY};
                list.add(floats);
            } else { //若连线不合成答案，则清除连线坐标点
                endY = 0;
                endX = 0;
                startX = 0;
                startY = 0;
            }
            invalidate();
        }
    }

    /**
     * Shared by the activity and DrawView: the live line's start and end, in the same coordinates
     * as the touches and the part bounds. endXEdit and endYEdit hold the last part centre the drag
     * snapped to.
     */
    private float startX = 0;
    private float startY = 0;
    private float endX = 0;
    private float endY = 0;
    private float endXEdit;
    private float endYEdit;

    private void getWordsLocation() {
        if (isFirstGetXY) {  //仅在每题第一次时获取左侧每个item的位置及宽高
            isFirstGetXY = false;
            int[] recyclerLoc = new int[2];
            // Each part's bounds are stored relative to the list's top-left corner, and touches on
            // DrawView are compared with them directly.
            rvHWords.getLocationInWindow(recyclerLoc);  //获取在当前窗口内的绝对坐标
            if (wordsAdapter == null) return;
            for (int i = 0; i < words.size(); i++) {
                TextView viewByPosition = (TextView) wordsAdapter.getViewByPosition(rvHWords, i, R.id.tvHYWordsItem);
                int[] loc = new int[2];
                viewByPosition.getLocationInWindow(loc);  //获取在当前窗口内的绝对坐标
                int w = viewByPosition.getWidth();  //得到控件的宽度
                int h = viewByPosition.getHeight(); //得到控件的高度
                //将部件相对列表的左、右、上、下边界存入部件
                float[] floats = new float[4];
                // For example, a list at (40, 300) and a part at (140, 340) sized 100 by 40 give
                // bounds {100, 200, 40, 80}.
                floats[0] = loc[0] - recyclerLoc[0];
                floats[1] = floats[0] + w;//X + w
                floats[2] = loc[1] - recyclerLoc[1];
                floats[3] = floats[2] + h;//Y + h
                words.get(i).setWordsLocation(floats);
            }
            LogUtil.e("HyphenateWordsActivity_TAG", "RV位置：" + recyclerLoc[0] + "++++" + recyclerLoc[1]);
            LogUtil.e("HyphenateWordsActivity_TAG", "点击位置：" + startX + "++++" + startY);
        }
    }

    /**
     * Fetches this module's questions: the token envelope from OuterParametersToken gets a data
     * object with moduleCode and, when known, bookId.
     */
    private void GetModuleTypeChildNewInfo() {
        try {
            JSONObject jsonObject = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("moduleCode", queryTemplateOut.getModuleCode());
            if (bookId != null) {
                data.put("bookId", bookId);
            }
            jsonObject.put("data", data);
            showLoading();
            commonRequest.upLoadData(jsonObject.toString(), lelConsts.GET_QUERYEXER, "",
                    new lelCommonRequestCallback<List<TemplateOutList>>() {
                        @Override
                        public void onRequsetResultUI() {
                            dismissLoading();
                        }

                        @Override
                        public void onSuccess(List<TemplateOutList> outs) throws JSONException {
                            // A null list shows an error toast and leaves the game unstarted.
                            if (outs == null) {
                                ToastUtils.showShort(context, getString(R.string.msg_get_data_error));
                                return;
                            }
                            // Stores the fetched list on the template and as outList, then starts
                            // from the first question.
                            queryTemplateOut.setList(outs); //保存服务器返回的数据
                            outList = outs;
                            setData();
                        }

                        @Override
                        public void onFailures(Exception e) {
                            // Failures and server errors only show a message; no retry follows.
                            StringTUtils.requestBackLogShow(context, "请求超时");
                        }

                        @Override
                        public void onError(String errorMag) {
                            StringTUtils.requestBackLogShow(context, errorMag);
                        }
                    });
        } catch (JSONException e) {
            // A JSON build error is only printed, and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press finishes through the base class, then releases audio and stops the timer.
        super.onBackPressed();
        onDestroyUI();
    }

    //页面销毁时，释放控件 | 页面销毁时资源的清理释放
    private void onDestroyUI() {
        // The players are null-checked because initView can return before creating them.
        if (playCommon != null) {
            playCommon.DestroyUtils();
        }
        if (playBackground != null) {
            playBackground.DeleteMediaPlayer();
        }
        cmtTime.stop();
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    public boolean addStarAnimation() {
        return true;
    }
}
