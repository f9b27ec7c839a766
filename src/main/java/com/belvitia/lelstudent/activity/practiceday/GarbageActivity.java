/*
 * Runs a garbage-sorting drill. It fetches a list of items from the server, shows one item image
 * at a time, and lets the student drag that image down onto one of four bins laid out in a row. On
 * release, the horizontal centre of the image picks answer A, B, C or D, and that answer is
 * compared with the item's type. A right answer adds 100 points and moves on; a wrong one plays a
 * fail sound and opens a dialog, and confirming it moves on. After the last item a score panel
 * shows stars, the user's details and a per-item list, while pageIndex, rightScore and wrongNum
 * carry the progress and are reset by the try-again button before a new fetch.
 */
package com.belvitia.lelstudent.activity.practiceday;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.AnswerGCAdapter;
import com.belvitia.lelstudent.entity.lesson.DailyPractice;
import com.belvitia.lelstudent.entity.login.StudentInfo;
import com.belvitia.lelstudent.entity.practice.GcLimit;
import com.belvitia.lelstudent.entity.practice.GcLimitItem;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StatsConfig;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.ViewChild;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.GCDialogOne;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GarbageActivity extends BaseActivity implements View.OnTouchListener {

    private static final String TAG = "GarbageActivity";

    /**
     * Items of the current round, replaced on each successful fetch; pageIndex indexes into this
     * list.
     */
    private ArrayList<GcLimitItem> gcLimitItems;
    private Context context;
    private DailyPractice dailyPractice;
    private String categoryId;
    private String engName;
    private StudentInfo info;
    private GcLimit gcLimit;
    /**
     * mediaPlayer plays the word audio of the current item, and mediaPlayerRes plays the success
     * or fail sound.
     */
    private MediaPlayer mediaPlayer;
    private MediaPlayer mediaPlayerRes;
    /**
     * Request body, rebuilt from the StringTUtils token data before each fetch.
     */
    private JSONObject objectContent = new JSONObject();
    private Animation translateAnimation;
    private GCDialogOne gcDialogOne;
    private AnswerGCAdapter adapter;
    private lelCommonRequest commonRequest;

    /**
     * Answer codes for the four bins, in the left-to-right order tested by judmentArea; they are
     * compared with each item's gcType.
     */
    private static final String A = "A";
    private static final String B = "B";
    private static final String C = "C";
    private static final String D = "D";


    /**
     * Raw screen coordinates of the last touch event; each move is measured against them and they
     * are then updated, so dx and dy are deltas between events.
     */
    private int startx, starty;
    private int dy, dyAdd;
    /**
     * isChange makes the first move save the image's starting bounds into oriL..oriB only once.
     */
    private boolean isChange, isLoc = false;

    /**
     * Holds the start time in milliseconds until onDestroy turns it into the elapsed time.
     */
    private long useTime;
    private int length;
    /**
     * pageIndex is the zero-based current item, rightScore gains 100 per right answer, and
     * wrongNum counts the misses that showStar uses.
     */
    private int pageIndex = 0;
    private int wrongNum = 0;
    private int rightScore = 0;
    /**
     * Bounds of the image before dragging; reSetImg puts the image back here.
     */
    private int oriL, oriR, oriB, oriT;
    /**
     * Set by playWord; the prepared listener starts playback only when this is true.
     */
    private boolean isIntent =false;


    @BindView(R.id.head)
    RelativeLayout head;
    @BindView(com.melvivik.lelstudent.R.id.ivHelp)
    ImageView ivHelp;
    @BindView(R.id.ivFinger)
    ImageView ivFinger;
    @BindView(R.id.llView)
    LinearLayout llView;
    @BindView(R.id.lineTwo)
    View lineTwo;
    @BindView(R.id.wetGarbage)
    ImageView wetGarbage;
    @BindView(R.id.harmfulGarbage)
    ImageView harmfulGarbage;
    @BindView(R.id.reGarbage)
    ImageView reGarbage;
    @BindView(R.id.dryGarbage)
    ImageView dryGarbage;
    @BindView(R.id.ivAgain)
    ImageView ivAgain;
    @BindView(R.id.preview)
    RelativeLayout preview;
    @BindView(R.id.ivContent)
    ImageView ivContent;
    @BindView(R.id.ivLuyin)
    ImageView ivLuyin;
    @BindView(R.id.contentEng)
    TextView contentEng;
    @BindView(R.id.contentChn)
    TextView contentChn;
    @BindView(R.id.template_name)
    TextView templateName;
    @BindView(R.id.rlPage)
    RelativeLayout rlPage;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.rlScoreCon)
    RelativeLayout rlScoreCon;
    @BindView(R.id.tvFraction)
    TextView tvFraction;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.rvShowScore)
    RecyclerView rvShowScore;
    @BindView(R.id.star1)
    ImageView star1;
    @BindView(R.id.star2)
    ImageView star2;
    @BindView(R.id.star3)
    ImageView star3;
    @BindView(R.id.star4)
    ImageView star4;
    @BindView(R.id.star5)
    ImageView star5;
    @BindView(R.id.rlOne)
    RelativeLayout rlOne;
    @BindView(R.id.rlTwo)
    RelativeLayout rlTwo;
    @BindView(R.id.iv_preview_wordcard)
    ImageView ivPreviewWordcard;
    @BindView(R.id.rlHelp)
    RelativeLayout rlHelp;
    @BindView(R.id.rlScore)
    RelativeLayout rlScore;
    @BindView(R.id.llStar)
    LinearLayout llStar;
    @BindView(R.id.dialogClose)
    ImageView dialogClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garbage);
        ButterKnife.bind(this);
        // Start time for the browse-duration statistic reported in onDestroy.
        useTime = System.currentTimeMillis();
        context = GarbageActivity.this;
        ivContent.setClickable(true);           //打开移动
        // onTouch handles the drag, and the view is made clickable so that it keeps getting the
        // move and up events.
        ivContent.setOnTouchListener(this);
        // initData creates the MediaPlayers, so it must run before setListener attaches listeners
        // to mediaPlayer.
        initData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        useTime = System.currentTimeMillis() - useTime;
        // Converts elapsed milliseconds to seconds, e.g. 95000 ms becomes 95.0.
        float time = (float)useTime / 1000;
        HashMap<String, String> params = new HashMap<>();
        params.put("Garbage-FingerABC","进行垃圾分类");
        StatsConfig.onBrowseEvent(this,"垃圾分类", time);
        // Both players are released so their native resources are freed.
        if (mediaPlayer != null) {
            mediaPlayer.release();}
        if (mediaPlayerRes != null) {
            mediaPlayerRes.release();}

    }

    private void setListener() {
        //帮助
        ivHelp.setOnClickListener(view -> setAni());
        //关闭页面
        preview.setOnClickListener(view -> finish());
        //关闭弹框
        dialogClose.setOnClickListener( view -> finish());
        //再练一次
        ivAgain.setOnClickListener(view -> {
            // Try again resets the progress, hides the score panel, re-enables the controls and
            // the image, puts the image back and then fetches a fresh list.
            pageIndex = 0;
            rightScore = 0;
            wrongNum =0;
            rlScore.setVisibility(View.INVISIBLE);
            ViewChild.setClicked(ivHelp, true);
            ViewChild.setClicked(preview, true);
            ivContent.setClickable(true);
            reSetImg();
            getNetGC();
        });
        ivLuyin.setOnClickListener(view -> playWord());

        // Playback starts here once the prepareAsync call in playWord has finished loading the
        // source.
        mediaPlayer.setOnPreparedListener(mp -> {
            if(isIntent){
                mp.start();
            } });
        mediaPlayer.setOnCompletionListener(mp -> LogUtil.e("Media", "onCompletion"));
    }
    private void playWord() {
        // reset returns the player to the idle state so a new data source can be set, even if the
        // previous word is still playing.
        mediaPlayer.reset();
        if(gcLimitItems == null || gcLimitItems.isEmpty()){ return; }
        try {
            isIntent = true;
            // Loads the current item's audio; prepareAsync loads it off the main thread, and the
            // prepared listener starts it.
            mediaPlayer.setDataSource(gcLimitItems.get(pageIndex).getAudio());
            LogUtil.e("Media",gcLimitItems.get(pageIndex).getAudio());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A bad audio source only prints the error, and the word is then not played.
            e.printStackTrace();
        }
    }
    //停止动画
    private void cancleAni() {
        // Stops the hint animation only if one is running, and clears the reference so setAni can
        // start it again.
        if (translateAnimation != null) {
            ivFinger.clearAnimation();
            ivFinger.setVisibility(View.INVISIBLE);
            translateAnimation = null;
        }
    }
    //实现动画
    private void setAni() {
        if (translateAnimation == null) {
            ivFinger.setVisibility(View.VISIBLE);
            // Slides the finger image down by the gap between its top and the bins row, e.g. a
            // finger top of 300 and an llView top of 900 give a 600 px slide.
            float yPoint = llView.getTop() - ivFinger.getTop();
            translateAnimation = new TranslateAnimation(0,0, 0, yPoint);
            translateAnimation.setDuration(2000);//时间
            ivFinger.setAnimation(translateAnimation);
            // Repeats until a touch on the item image calls cancleAni.
            translateAnimation.setRepeatCount(Integer.MAX_VALUE);
            translateAnimation.startNow();
        }
    }
    //界面初始化
    private void initView() {
        // Starts from an empty list so that later code finds no items when the response has no
        // data.
        gcLimitItems = new ArrayList<>();
        if(gcLimit == null){          //判断是否有数据
            return;
        }
        // Only the list returned by getGcLimit10 is used for the round.
        gcLimitItems = gcLimit.getGcLimit10();
        if (gcLimitItems != null && gcLimitItems.size() > 0) {
            initPageView();
            playWord();
        }
    }
    //页面显示
    private void initPageView() {
        // The counter is one-based, e.g. pageIndex 2 of 10 items shows "3/10".
        tvAmount.setText(pageIndex + 1 +"/"+gcLimitItems.size()) ;
        contentEng.setText(gcLimitItems.get(pageIndex).getEnName());
        contentChn.setText(gcLimitItems.get(pageIndex).getName());
        // Shows the total points, e.g. three right answers show 300.
        tvFraction.setText(""+ rightScore);
        Glide.with(context.getApplicationContext())
                .load(gcLimitItems.get(pageIndex).getImg())
                .placeholder(R.mipmap.zhanweitu)
                .into(ivContent);
    }
    //参数设置
    private void initData() {
        Intent intent = getIntent();
        // Category id and English name are taken from the practice that was passed in, if there is
        // one.
        dailyPractice = (DailyPractice) intent.getSerializableExtra("dailyPractice"); // 获取跳转到本页面传递过来的练习信息
        if (dailyPractice != null) {
            categoryId = dailyPractice.getCategoryId();
            engName = dailyPractice.getEngName();
        }
        length =ivContent.getBottom();
        info = (StudentInfo) intent.getSerializableExtra("info"); // 获取跳转到本页面传递过来的学生信息
        // Both players are created here and reused; checkAnswer later replaces mediaPlayerRes.
        mediaPlayer = new MediaPlayer();
        mediaPlayerRes = new MediaPlayer();
        commonRequest = lelCommonRequest.getInstance();
        getNetGC();
    }
    //从服务器获取数据
    private void getNetGC() {
        try {
            // Builds the request body from the token data; if that throws a JSONException, the
            // error is only printed and no request is sent.
            objectContent = StringTUtils.OuterParametersTokenData(getApplicationContext());
            commonRequest.upLoadData(objectContent.toString(), lelConsts.GET_GC_LIST, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {

                @Override
                public void onRequsetResultUI() {
                    ivLuyin.setClickable(true);
                }

                @Override
                public void onSuccess(com.alibaba.fastjson.JSONObject result) throws JSONException {
                    // The "result" object is turned into JSON text, parsed by Gson into GcLimit,
                    // and then initView fills the page and plays the first word.
                    if(result != null){
                        String json = result.getJSONObject("result").toJSONString();
                        Gson gson = new Gson();
                        gcLimit = new GcLimit();
                        gcLimit = gson.fromJson(json, GcLimit.class);
                        initView();            //初始化化数据
                    }

                }

                @Override
                public void onFailures(Exception e) {
                    // A network failure only shows a toast, and the page stays as it was.
                    ToastUtils.showShort(GarbageActivity.this,"请求超时");
                }

                @Override
                public void onError(String errStr) {
                    StringTUtils.requestBackLogShow(GarbageActivity.this, errStr);
                }
            }, "Common");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //滑动事件
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.ivContent) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // A new touch stops the hint animation and records both the image's bounds and
                    // the touch point.
                    cancleAni();                  //停止动画
                    //记录初始位置
                    oriL = ivContent.getLeft();
                    oriT = ivContent.getTop();
                    oriR = ivContent.getRight();
                    oriB = ivContent.getBottom();
                    startx = (int) event.getRawX();
                    starty = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int movex = (int) event.getRawX();
                    int movey = (int) event.getRawY();
                    // dx and dy are the movement since the previous event, e.g. a raw y that goes
                    // from 500 to 520 gives a dy of 20.
                    int dx = movex - startx;
                    dy = movey - starty;
                    dyAdd = dyAdd + dy;
                    float rate;
                    rate = (float)dyAdd/llView.getTop() - length;
                    LogUtil.e(TAG + "RATE",rate + "");
                    // Any downward step shrinks the image to 30% of its size so it fits over the
                    // bins.
                    if(dy >0){
                        ivContent.setScaleX(0.3f);
                        ivContent.setScaleY(0.3f);
                    }
                    //控件原来的位置
                    int l = ivContent.getLeft();
                    int t = ivContent.getTop();
                    int r = ivContent.getRight();
                    int b = ivContent.getBottom();
                    if(!isChange){
                        oriL = l;
                        oriT = t;
                        oriR = r;
                        oriB = b;
                        isChange = true;
                    }
                    //改变控件的位置
                    ivContent.layout(l + dx, t + dy, r + dx, b + dy);
                    startx = (int) event.getRawX();
                    starty = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releasing or cancelling the touch decides where the image was dropped.
                    judmentArea();
                    break;
                default:
                    break;
            }
        }
        // Returning false also passes the event on to the view's own handling; because the view is
        // clickable, the rest of the gesture still arrives here.
        return false;
    }
    //复原位置
    private void reSetImg() {
        ivContent.setVisibility(View.VISIBLE);
        // Restores the saved bounds and full scale, and shows the image again after checkAnswer
        // hid it.
        ivContent.layout(oriL, oriT, oriR, oriB);
        ivContent.setScaleX(1f);
        ivContent.setScaleY(1f);
    }
    //判断象限
    private void judmentArea() {
        int l = ivContent.getLeft();
        // t is the image's bottom edge and x is its horizontal centre.
        int t = ivContent.getBottom();
        int x = l + ivContent.getWidth()/2;
        LogUtil.e(TAG, "LEFT:" + x + "垃圾:- -" + dryGarbage.getLeft() + "- -" + dryGarbage.getLeft() + "- -" + dryGarbage.getLeft() + "- -" + dryGarbage.getLeft());
        // A drop counts as an answer only if the image's bottom edge is below the middle of the
        // bins row; otherwise the image goes back. E.g. with an llView top of 900 and height of
        // 200, the bottom must be past 1000.
        if( t > (llView.getTop()+llView.getHeight()/2)){ //拖到垃圾桶区域
            // Bins are tested by their left edges: left of the wet bin gives A, left of the
            // harmful bin gives B, left of the recyclable bin gives C, and anything further right
            // gives D. E.g. with left edges of 300, 550 and 800, a centre at 600 gives C.
            if(x<wetGarbage.getLeft()){//干垃圾
                LogUtil.e(TAG, "干垃圾");
                isLoc = true;
                checkAnswer(A);
            }else if(x< harmfulGarbage.getLeft()){//湿垃圾
                LogUtil.e(TAG,  "湿垃圾");
                isLoc = true;
                checkAnswer(B);
            }else if(x < reGarbage.getLeft()){//有毒垃圾
                LogUtil.e(TAG,"有毒垃圾");
                isLoc = true;
                checkAnswer(C);
            }else if(x <reGarbage.getRight()){//可回收垃圾
                LogUtil.e(TAG,"可回收垃圾");
                isLoc = true;
                checkAnswer(D);
            }else{//可回收垃圾
                LogUtil.e(TAG,"可回收垃圾");
                isLoc = true;
                checkAnswer(D);
            }
        }else{
            reSetImg();
        }
    }

    //答案核对
    private void checkAnswer(String type) {
        // Hides the dropped image while the result is shown; reSetImg shows it again for the next
        // item.
        ivContent.setVisibility(View.INVISIBLE);
        if(gcLimitItems == null || gcLimitItems.isEmpty()){
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        String gcType = gcLimitItems.get(pageIndex).getGcType();
        // An item with no type is treated as D, and the item itself is updated so the result list
        // also shows D.
        if(TextUtils.isEmpty(gcType)){
            gcLimitItems.get(pageIndex).setGcType("D");
            gcType = "D";
        }
        if (type.equals(gcType)){
            rightScore = rightScore + 100;
            // The previous result player is released and a new one is created for each sound, so
            // mediaPlayerRes always holds the latest player for onDestroy to release.
            mediaPlayerRes.release();
            mediaPlayerRes = MediaPlayer.create(GarbageActivity.this, R.raw.success);
            mediaPlayerRes.start();
            gcLimitItems.get(pageIndex).setRight(true);
            nextGC();
        }else {
            // Marks the item wrong for the result list and counts the miss for showStar.
            gcLimitItems.get(pageIndex).setRight(false);
            mediaPlayerRes.release();
            mediaPlayerRes = MediaPlayer.create(GarbageActivity.this, R.raw.fail);
            mediaPlayerRes.start();
            wrongNum ++;

            // The dialog cannot be cancelled, so the round only moves on through its callback,
            // which dismisses the dialog and calls nextGC.
            gcDialogOne = new GCDialogOne(context,gcLimitItems.get(pageIndex), dialog -> {
                dialog.dismiss();
                nextGC();
            });
            gcDialogOne.setCancelable(false);
            gcDialogOne.show();
        }
    }
    //下一题的准备
    private void nextGC() {
        // If items remain, this moves to the next one, shows it, plays its word and puts the image
        // back. On the last item it redraws the page to show the final score, disables page input
        // and opens the score panel.
        if(pageIndex < gcLimitItems.size() -1){
            pageIndex ++;
            initPageView();
            playWord();
            reSetImg();
        }else {
            initPageView();                                     //界面显示
            ViewChild.setClicked(rlPage, false);
            rlScore.setVisibility(View.VISIBLE);
            showScore();
        }
    }

    //评分展示
    private void showScore() {
        showStar();
        showUserInfo();
        showDetail();
    }
    //详情界面的创建
    private void showDetail() {
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        // Lists each item of the round, using the right or wrong flag that checkAnswer set on it.
        adapter = new AnswerGCAdapter(this, R.layout.activity_answergc_item, gcLimitItems);
        rvShowScore.setLayoutManager(ms);
        rvShowScore.setAdapter(adapter);
    }
    //用户信息显示
    private void showUserInfo() {
        // The avatar and nickname come from the StudentInfo passed in; without one, they stay as
        // laid out.
        if(info != null){
            Glide.with(context.getApplicationContext())
                    .load(info.getHeadPortrait())
                    .fitCenter()
                    .dontAnimate()
                    .placeholder(R.mipmap.zhanweitu)
                    .into(ivHead);
            userName.setText(info.getNickName());
        }


    }
    //评分星级展示
    private void showStar() {
        // The rate is right answers over all items, e.g. 10 items with 3 wrong give 0.7.
        int right = gcLimitItems.size() - wrongNum;
        double rate = (double)right/gcLimitItems.size();
        LogUtil.e("RATE",rate + "--" + right);
        // Each fifth of the rate fills a star. A rate exactly on a multiple of 0.2 ends on a whole
        // star, and a rate between multiples ends on a half star. E.g. 0.7 falls under rate < 0.8,
        // which gives three full stars and a half fourth.
        if(rate == 0){
            star1.setImageResource(R.mipmap.star_no);
            star2.setImageResource(R.mipmap.star_no);
            star3.setImageResource(R.mipmap.star_no);
            star4.setImageResource(R.mipmap.star_no);
            star5.setImageResource(R.mipmap.star_no);
        }else if(rate < 0.2){                                      //第一颗星半颗星
            star1.setImageResource(R.mipmap.star_mid);
            star2.setImageResource(R.mipmap.star_no);
            star3.setImageResource(R.mipmap.star_no);
            star4.setImageResource(R.mipmap.star_no);
            star5.setImageResource(R.mipmap.star_no);
        }else if(rate == 0.2){                                      //第一颗星整颗星
            star1.setImageResource(R.mipmap.star_all);
            star2.setImageResource(R.mipmap.star_no);
            star3.setImageResource(R.mipmap.star_no);
            star4.setImageResource(R.mipmap.star_no);
            star5.setImageResource(R.mipmap.star_no);
        }else  if(rate < 0.4){
            star1.setImageResource(R.mipmap.star_all);
            star2.setImageResource(R.mipmap.star_mid);
            star3.setImageResource(R.mipmap.star_no);
            star4.setImageResource(R.mipmap.star_no);
            star5.setImageResource(R.mipmap.star_no);
        }else if(rate == 0.4){
            star1.setImageResource(R.mipmap.star_all);
            star2.setImageResource(R.mipmap.star_all);
            star3.setImageResource(R.mipmap.star_no);
            star4.setImageResource(R.mipmap.star_no);
            star5.setImageResource(R.mipmap.star_no);
        }else if(rate < 0.6){
            star1.setImageResource(R.mipmap.star_all);
            star2.setImageResource(R.mipmap.star_all);
            star3.setImageResource(R.mipmap.star_mid);
            star4.setImageResource(R.mipmap.star_no);
            star5.setImageResource(R.mipmap.star_no);
        }else if(rate == 0.6){
            star1.setImageResource(R.mipmap.star_all);
            star2.setImageResource(R.mipmap.star_all);
            star3.setImageResource(R.mipmap.star_all);
            star4.setImageResource(R.mipmap.star_no);
            star5.setImageResource(R.mipmap.star_no);
        }else if(rate < 0.8){
            star1.setImageResource(R.mipmap.star_all);
            star2.setImageResource(R.mipmap.star_all);
            star3.setImageResource(R.mipmap.star_all);
            star4.setImageResource(R.mipmap.star_mid);
            star5.setImageResource(R.mipmap.star_no);
        }else if(rate == 0.8){
            star1.setImageResource(R.mipmap.star_all);
            star2.setImageResource(R.mipmap.star_all);
            star3.setImageResource(R.mipmap.star_all);
            star4.setImageResource(R.mipmap.star_all);
            star5.setImageResource(R.mipmap.star_no);
        }else if(rate < 1){
            star1.setImageResource(R.mipmap.star_all);
            star2.setImageResource(R.mipmap.star_all);
            star3.setImageResource(R.mipmap.star_all);
            star4.setImageResource(R.mipmap.star_all);
            star5.setImageResource(R.mipmap.star_mid);
        }else if(rate == 1){
            star1.setImageResource(R.mipmap.star_all);
            star2.setImageResource(R.mipmap.star_all);
            star3.setImageResource(R.mipmap.star_all);
            star4.setImageResource(R.mipmap.star_all);
            star5.setImageResource(R.mipmap.star_all);
        }
    }
}
