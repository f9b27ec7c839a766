/*
 * Runs a drag-and-drop sorting game. For each page of the QueryTemplateOut passed in the intent,
 * the page's left and right items are shuffled into one middle list, and the player drags each
 * middle item onto the side list it belongs to. setGameData builds the lists and three CarAdapter
 * instances. A touch on a middle item calls startDrag, and the drag listeners on the two side
 * lists put correct items into the next empty slot and rebuild the middle adapter. When the middle
 * list is empty, startCar slides both side panels in opposite directions, and the end of the right
 * panel's animation either advances the page or shows the timed result.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.utils.BgAudioKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类描述：表达游戏界面
 */
public class ExpressGameActivity extends BaseActivity {

    /**
     * Message code for the handler's playback polling loop; the same code is used to stop that
     * loop.
     */
    private static final int PROGRESS_CIRCLE = 0;
    @BindView(R.id.ivExpressBack)
    ImageView ivExpressBack;
    @BindView(R.id.tvExpressNumber)
    TextView tvExpressNumber;
    @BindView(R.id.tvExpressTitle)
    TextView tvExpressTitle;
    @BindView(R.id.cmtExpressTime)
    Chronometer cmtExpressTime;
    @BindView(R.id.llExpressTimeNotId)
    LinearLayout llExpressTimeNotId;
    @BindView(R.id.ivCarLeft)
    ImageView ivCarLeft;
    @BindView(R.id.rvLeftContent)
    RecyclerView rvLeftContent;
    @BindView(R.id.tvLeftTitle)
    TextView tvLeftTitle;
    @BindView(R.id.rvMidContent)
    RecyclerView rvMidContent;
    @BindView(R.id.tvRightTitle)
    TextView tvRightTitle;
    @BindView(R.id.rvRightContent)
    RecyclerView rvRightContent;
    @BindView(R.id.ivCarRight)
    ImageView ivCarRight;
    @BindView(R.id.llExpressNotId)
    LinearLayout llExpressNotId;
    @BindView(R.id.tvGameOnLResultScore)
    TextView tvGameOnLResultScore;
    @BindView(R.id.tvGameOnLResultPlayAgain)
    TextView tvGameOnLResultPlayAgain;
    @BindView(R.id.tvGameOnLResultQuit)
    TextView tvGameOnLResultQuit;
    @BindView(R.id.llGameOnLResult)
    LinearLayout llGameOnLResult;
    @BindView(R.id.rlLeftContent)
    RelativeLayout rlLeftContent;
    @BindView(R.id.rlRightContent)
    RelativeLayout rlRightContent;
    /**
     * Read from the intent extra "moduleCode"; when it is null, initView returns before any game
     * data is set.
     */
    private QueryTemplateOut queryTemplateOut;
    /**
     * The pages of the game; index selects the current page.
     */
    private List<TemplateOutList> outList;
    /**
     * Current page, read when a drop arrives and when the start animation ends.
     */
    private TemplateOutList outItem;
    private Context context;
    /**
     * isFirst is true while the start animation plays, so setGameData does not start the page
     * audio itself; the animation listener plays it when the animation ends.
     */
    private boolean isFirst, isCannotClick;
    private AudioPlayBackground playBackground;
    private AudioPlayCommon playCommon;
    private int index;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;
    /**
     * Side adapters are rebuilt on each page; the middle adapter is also rebuilt after every
     * correct drop.
     */
    private CarAdapter carLeftAdapter, carRightAdapter, midAdapter;
    /**
     * leftList and rightList are the page's answer lists taken from outItem; lefts and rights hold
     * one empty string per answer as slots filled in drop order; middleList is the shuffled pool
     * still to be sorted.
     */
    private List<String> leftList, lefts, rights, rightList, middleList;
    @BindView(R.id.rlLeft)
    RelativeLayout rlLeft;
    @BindView(R.id.rlRight)
    RelativeLayout rlRight;
    /**
     * Set true by a correct drop and read on ACTION_DRAG_ENDED to decide whether the dragged view
     * stays hidden.
     */
    private boolean isRight = false;
    /**
     * Next free slot in lefts and rights; reset to 0 on each page.
     */
    private int indexLeft = 0, indexRight = 0;
    /**
     * Makes onDestroyUI release the players only once, however many exit paths call it.
     */
    private boolean isReleased = false;

    /**
     * TODO 主线程Handler
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        // Each message reposts itself, so the loop continues while the common player is playing.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CIRCLE:
                    // Posting nothing here ends the loop until the next prepared callback sends a
                    // new message.
                    if (!playCommon.isMediaPlaying()){
                        return;//未开始播放不绘画进度条
                    }
                    int curr = (playCommon.getMediaCurrentTime() * 100) / playCommon.getMediaDurationTime();
                    //向Handler发送消息，更新UI
                    mHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 100);
                    break;
            }
        }
    };
    private ClipData.Item itemClip;
    private ClipData data;
    /**
     * Adapter position of the middle item being dragged; a correct drop removes this position from
     * middleList.
     */
    private int midPosition;
    /**
     * View being dragged; it is hidden while dragging and shown again after a wrong drop.
     */
    private View dragIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_game);
        // Views must be bound before initView and setLitener touch them.
        ButterKnife.bind(this);
        context = this;
        initView();
        // Runs after initView because it uses playCommon; the players are created before initView
        // can return early, so they always exist here.
        setLitener();
        BgAudioKt.addRandomBgAudio(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the players before the activity is torn down; repeat calls from the other exit
        // paths do nothing.
        onDestroyUI();
        super.onDestroy();
    }

    //TODO 初始化控件
    private void initView() {
        playBackground = new AudioPlayBackground(context);
        playCommon = new AudioPlayCommon(context);
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        if (queryTemplateOut == null) return;
        outList = queryTemplateOut.getList();
        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle()))
            tvExpressTitle.setText(queryTemplateOut.getQueryTempTitle());
        // With no pages, setGameData never runs and the start animation never plays.
        if (outList == null || outList.size() == 0) return;
        index = 0;
        isFirst = true;
        // When a guide video URL is present and getStaus() is 2, the game starts only from the
        // dialog's callback; otherwise it starts at once.
        if (!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()) && queryTemplateOut.getStaus() == 2) {
            ComDialogPlayGuide guideDialog = new ComDialogPlayGuide(context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl(), (dialog, playBack) -> {
                setGameData();
                llGameStarCommon.setVisibility(View.VISIBLE);
                lottieGameStarCommon.playAnimation();
            });
            guideDialog.show();
        } else {
            setGameData();
            llGameStarCommon.setVisibility(View.VISIBLE);
            lottieGameStarCommon.playAnimation();
        }
    }

    private void setLitener() {
        ivExpressBack.setOnClickListener(v -> {
            onDestroyUI();
            finish();
        });
        tvGameOnLResultQuit.setOnClickListener(v -> {
            onDestroyUI();
            finish();
        });
        // Replays from the first page; isFirst is set again so page audio waits for the start
        // animation, and the chronometer restarts when that animation ends.
        tvGameOnLResultPlayAgain.setOnClickListener(v -> {
            llGameOnLResult.setVisibility(View.GONE);
            index = 0;
            isFirst = true;
            setGameData();
            llGameStarCommon.setVisibility(View.VISIBLE);
            lottieGameStarCommon.playAnimation();
        });
        // Polling starts when the common audio is prepared and stops when it completes.
        playCommon.setOnAudioPlayInterface(new AudioPlayInterface() {
            @Override
            public void setPlayOnCompletion() {
                mHandler.removeMessages(PROGRESS_CIRCLE);
            }

            @Override
            public void setPlayOnPrepared() {
                mHandler.sendEmptyMessage(PROGRESS_CIRCLE);
            }
        });
        lottieGameStarCommon.addAnimatorUpdateListener(animation -> {
            // A fraction of 1 is the last frame: the overlay hides, isFirst clears, the current
            // page audio plays, and the chronometer base is set to now, so game time counts from
            // here.
            if (animation.getAnimatedFraction() == 1) {
                llGameStarCommon.setVisibility(View.GONE);
                lottieGameStarCommon.cancelAnimation();
                isFirst = false;
                // outItem is null when setGameData met a null page.
                if (outItem == null) return;
                if (!TextUtils.isEmpty(outItem.getAudioUrl())) {
                    playCommon.PlayMedia(outItem.getAudioUrl(), false);
                }
                cmtExpressTime.setBase(SystemClock.elapsedRealtime());
                cmtExpressTime.start();
            }
        });
    }

    /**
     * TODO 下一页
     */
    private void nextPage() {
        // Moves to the next page; past the last page it plays the completion sound, writes the
        // chronometer result into the score view and shows the result panel, reporting only when
        // getStaus() is 2.
        index++;
        if (index < outList.size()) {
            setGameData();
        } else {
            playBackground.PlayAudio("gamecomplete.mp3", true);
            StringTUtils.setGameResult(cmtExpressTime, tvGameOnLResultScore);
            llGameOnLResult.setVisibility(View.VISIBLE);
            if (queryTemplateOut.getStaus() == 2) {
                StringTUtils.ReportReadInformation(queryTemplateOut, context);
            }
            playBackground.PlayAudio("gamecomplete.mp3", true);
        }
        isCannotClick = false;
    }

    /*设置游戏内容*/
    @SuppressLint("ClickableViewAccessibility")
    private void setGameData() {
        // The panels are shown again because finishing the last page in startCar hides them.
        rlLeftContent.setVisibility(View.VISIBLE);
        rlRightContent.setVisibility(View.VISIBLE);
        leftList = new ArrayList<>();
        lefts = new ArrayList<>();
        rights = new ArrayList<>();
        rightList = new ArrayList<>();
        middleList = new ArrayList<>();
        indexLeft = 0;
        indexRight = 0;
        leftList.clear();
        rightList.clear();
        middleList.clear();
        // index must be inside outList; a null entry shows a toast and leaves the screen on the
        // previous lists.
        outItem = outList.get(index);
        if (outItem == null){
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        leftList = outItem.getLeftArr();
        rightList = outItem.getRightArr();
        // middleList is a separate list, so removing placed items from it leaves leftList and
        // rightList whole for isBelong. Example: left ["a","b"] and right ["c"] give a shuffled
        // pool of three, lefts ["",""] and rights [""].
        middleList.addAll(leftList);
        middleList.addAll(rightList);
        tvRightTitle.setText(outItem.getRightTitle());
        tvLeftTitle.setText(outItem.getLeftTitle());
        Collections.shuffle(middleList);
        for (String ignored : leftList) {
            lefts.add("");
        }
        for (String ignored : rightList) {
            rights.add("");
        }
        // Side adapters get getDrag true, so their items get no touch listener and act only as
        // slots; the middle adapter gets false, so its items start drags.
        setLeftAdapter(rvLeftContent, outItem.getDataType(), lefts, true);
        setRightAdapter(rvRightContent, outItem.getDataType(), rights, true);
        setMidAdapter(rvMidContent, outItem.getDataType(), middleList, false);
        // Each listener reads outItem when the event arrives, so it always sees the current page.
        rvLeftContent.setOnDragListener((view, dragEvent) -> getDrag(view, dragEvent, outItem.getDataType(),true));
        rvRightContent.setOnDragListener((view, dragEvent) -> getDrag(view, dragEvent, outItem.getDataType(),false));
        if (outList.size() != 0) {
            // Shows a one-based page number: index 0 of 5 pages shows "1/5".
            tvExpressNumber.setText(index + 1 + "/" + outList.size());
            // On the first page of a run, the audio waits for the start animation.
            if (isFirst){
                return;
            }
            // Stops polling left over from the previous page's audio.
            if (mHandler.hasMessages(PROGRESS_CIRCLE)) {
                mHandler.removeMessages(PROGRESS_CIRCLE);
            }
            if (!TextUtils.isEmpty(outItem.getAudioUrl())) {
                playCommon.PlayMedia(outItem.getAudioUrl(), false);
            }
        } else {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
        }
    }


    /***TODO 设置左边RecyclerView适配器*/
    private void setLeftAdapter(RecyclerView rvView, String type, List<String> data, boolean getDrag) {
        // type must not be null; "text" gives a vertical list and any other value a two-column
        // grid of image URLs, both with reversed layout so slot 0 sits at the far end.
        carLeftAdapter = null;
        if (type.equals("text")) {
            carLeftAdapter = new CarAdapter(R.layout.car_text_item, data, "text", getDrag);
            LinearLayoutManager FourCLinearLayoutManager = new LinearLayoutManager(this);
            FourCLinearLayoutManager.setReverseLayout(true);
            rvView.setLayoutManager(FourCLinearLayoutManager);
        } else {
            carLeftAdapter = new CarAdapter(R.layout.car_img_item, data, "image", getDrag);
            GridLayoutManager onLineCGridLayoutManager = new GridLayoutManager(this, 2);
            onLineCGridLayoutManager.setReverseLayout(true);
            rvView.setLayoutManager(onLineCGridLayoutManager);
        }
        rvView.setAdapter(carLeftAdapter);
    }

    /***TODO 设置右边RecyclerView适配器*/
    private void setRightAdapter(RecyclerView rvView, String type, List<String> data, boolean getDrag) {
        carRightAdapter = null;
        if (type.equals("text")) {
            carRightAdapter = new CarAdapter(R.layout.car_text_item, data, "text", getDrag);
            LinearLayoutManager FourCLinearLayoutManager = new LinearLayoutManager(this);
            FourCLinearLayoutManager.setReverseLayout(true);
            rvView.setLayoutManager(FourCLinearLayoutManager);
        } else {
            carRightAdapter = new CarAdapter(R.layout.car_img_item, data, "image", getDrag);
            GridLayoutManager onLineCGridLayoutManager = new GridLayoutManager(this, 2);
            onLineCGridLayoutManager.setReverseLayout(true);
            rvView.setLayoutManager(onLineCGridLayoutManager);
        }
        rvView.setAdapter(carRightAdapter);
    }

    /***TODO 设置中间RecyclerView适配器*/
    private void setMidAdapter(RecyclerView rvView, String type, List<String> data, boolean getDrag) {
        // Rebuilt after each correct drop so adapter positions match middleList again.
        midAdapter = null;
        if (type.equals("text")) {
            midAdapter = new CarAdapter(R.layout.car_text_item, data, "text", getDrag);
            LinearLayoutManager FourCLinearLayoutManager = new LinearLayoutManager(this);
            FourCLinearLayoutManager.setReverseLayout(true);
            rvView.setLayoutManager(FourCLinearLayoutManager);
        } else {
            midAdapter = new CarAdapter(R.layout.car_img_item, data, "image", getDrag);
            GridLayoutManager onLineCGridLayoutManager = new GridLayoutManager(this, 2);
            onLineCGridLayoutManager.setReverseLayout(true);
            rvView.setLayoutManager(onLineCGridLayoutManager);
        }
        rvView.setAdapter(midAdapter);
        // The position passed in indexes middleList, the same list the adapter shows.
        midAdapter.setHomeGridItemOnClickListener((position, view) -> {
            midPosition = position;
            startDrag(view, middleList.get(position));
        });
    }


    /**TODO 监听拖拽事件的方法*/
    private boolean getDrag(View v, DragEvent event, String type,boolean isLeft) {
        // Both side lists share this handler; isLeft tells which side the event belongs to.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:// 拖拽开始
                // Each drag starts as not placed until a correct drop says otherwise.
                isRight = false;
                LogUtil.e("TAG", "拖拽开始");
                // Accepts only plain-text clips, the kind startDrag builds; returning false would
                // stop further events for this drag on this view.
                return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
            case DragEvent.ACTION_DROP:// 在目标区域松手放下
                // A drop is accepted only when the content belongs to this side and a free slot
                // remains. Example: dropping "c" on the right with indexRight 0 and one slot fills
                // rights[0] and sets indexRight to 1.
                if (event.getX() > 0 && event.getY() > 0) {
                    itemClip = event.getClipData().getItemAt(0);
                    String content = itemClip.getText().toString();
                    // Matching is by string equality, so an item present in both lists can be
                    // placed on either side.
                    if (isBelong(isLeft,content)) {
                        if (isLeft ? indexLeft < lefts.size() : indexRight < rights.size()) {
                            if (isLeft) {
                                carLeftAdapter.setData(indexLeft, content);
                                indexLeft++;
                            } else {
                                carRightAdapter.setData(indexRight, content);
                                indexRight++;
                            }
                            isRight = true;
                            // Removes the item at the position captured when the drag began, then
                            // rebuilds the middle adapter.
                            middleList.remove(midPosition);
                            setMidAdapter(rvMidContent, outItem.getDataType(), middleList, false);
                            // When the last item is placed, both panels move by the right panel's
                            // left offset, the left one leftward and the right one rightward; only
                            // the right one's animation advances the game.
                            if (middleList.size() == 0) {
                                int distance = rlRightContent.getLeft();
                                startCar(rlLeftContent,-distance,false);
                                startCar(rlRightContent,distance,true);
                            }
                            return true;
                        }
                    }
                }
                // A wrong side, a full side or a non-positive drop point all land here: the
                // dragged item is shown again in the middle.
                dragIv.setVisibility(View.VISIBLE);
                isRight = false;
                return true;
            case DragEvent.ACTION_DRAG_ENTERED:// 拖拽的View进入目标区域
                LogUtil.e("TAG", "被拖拽View进入目标区域");
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:// 拖拽的View在目标区域移动
                return true;
            case DragEvent.ACTION_DRAG_EXITED:// 拖拽的View离开目标区域
                LogUtil.e("TAG", "被拖拽View离开目标区域");
                return true;
            // Every listener that accepted ACTION_DRAG_STARTED receives this, so both side lists
            // run it; the view stays hidden only after a correct drop.
            case DragEvent.ACTION_DRAG_ENDED:// 拖拽结束
                LogUtil.e("TAG", "拖拽完成");
                if (dragIv != null){
                    if (isRight){
                        dragIv.setVisibility(View.INVISIBLE);
                    } else {
                        dragIv.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
        // ACTION_DRAG_ENDED and unknown actions return false.
        return false;
    }

    /**
     * Slides a panel horizontally by distance over 1500 ms; with fillAfter false the panel returns
     * to its layout position, so the next page starts from the normal layout.
     */
    private void startCar(RelativeLayout rl, int distance, boolean isEnd) {
        Animation animation = new TranslateAnimation(0, distance, 0, 0);
        animation.setDuration(1500);//设置动画持续时间
        animation.setFillEnabled(true);//启用填充设置
        animation.setFillAfter(false);//动画结束后回到起始位置
        rl.setAnimation(animation);
        animation.startNow();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the panel started with isEnd true drives the page change, so it happens
                // once per page.
                if (!isEnd){
                    return;
                }
                // Before the last page this calls nextPage; on the last page it hides both panels
                // and shows the result panel.
                if (index < outList.size() - 1) {
                    nextPage();
                }else {
                    rlLeftContent.setVisibility(View.GONE);
                    rlRightContent.setVisibility(View.GONE);
                    playBackground.PlayAudio("gamecomplete.mp3", true);
                    StringTUtils.setGameResult(cmtExpressTime, tvGameOnLResultScore);
                    llGameOnLResult.setVisibility(View.VISIBLE);
                    if (queryTemplateOut.getStaus() == 2) {
                        StringTUtils.ReportReadInformation(queryTemplateOut, context);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Linear scan of the chosen side's answer list by equals; content must not be null.
     */
    private boolean isBelong(boolean isLeft, String content) {
        if (isLeft){
            for (String str : leftList) {
                if (str.equals(content)) return true;
            }
        } else {
            for (String str : rightList) {
                if (str.equals(content)) return true;
            }
        }
        return false;
    }


    /**TODO 监听拖动事件，setOnTouchListener*/
    private void setDrag(View view, boolean getDrag, int position, String content, HomeGridItemOnTouchListener homeGridItemOnTouchListener) {
        // Only drag sources (getDrag false) get a listener; it calls the callback on ACTION_DOWN
        // and returns false, so the view's other touch handling still runs.
        if (!getDrag) {
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {// 手指触碰屏幕的一瞬间
                    //开始拖拽
                    homeGridItemOnTouchListener.homeGridItemOnTouchListener(position, v);
                }
                return false;
            });
        }
    }

    /**TODO 设置拖拽的数据*/
    private void startDrag(View view, String content) {
        // The original hides while the shadow follows the finger; dragIv keeps it so the drop
        // handler can show it again.
        view.setVisibility(View.INVISIBLE);
        dragIv = view;
        itemClip = new ClipData.Item(content);
        // No label and a plain-text MIME type, which the ACTION_DRAG_STARTED check requires; no
        // local state and no flags are passed.
        data = new ClipData(null, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, itemClip);
        view.startDrag(data, new View.DragShadowBuilder(view), null, 0);
    }

    @Override
    public void onBackPressed() {
        // The system back finishes the activity first; the guard in onDestroyUI keeps the later
        // destroy from releasing twice.
        super.onBackPressed();
        onDestroyUI();
    }

    /**
     * Releases both players. Runs on the back arrow, the quit button, the system back press and
     * destroy, releasing only once.
     */
    private void onDestroyUI() {
        if (isReleased) return;
        isReleased = true;
        playCommon.DestroyUtils();
        playBackground.DeleteMediaPlayer();
        // Drops any pending poll message so the loop cannot touch the released player.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Binds one string per row: text or an image URL, with an empty string meaning an unfilled
     * slot; getDrag true marks rows as drop slots rather than drag sources.
     */
    private class CarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private String type;
        private boolean getDrag;
        private HomeGridItemOnTouchListener homeGridItemOnTouchListener;

        public CarAdapter(int layoutResId, @Nullable List<String> data, String type, boolean getDrag) {
            super(layoutResId, data);
            this.type = type;
            this.getDrag = getDrag;
        }

        public void setHomeGridItemOnClickListener(HomeGridItemOnTouchListener homeGridItemOnTouchListener) {
            this.homeGridItemOnTouchListener = homeGridItemOnTouchListener;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        protected void convert(BaseViewHolder baseViewHolder, String s) {
            // This position reaches the touch callback and becomes midPosition.
            int position = baseViewHolder.getAdapterPosition();
            if (type.equals("text")) {
                // Both item layouts use the id tvContent, cast to TextView for "text" and to
                // ImageView otherwise, so each layout must hold the matching view type.
                TextView tvCar = (TextView) baseViewHolder.getView(com.melvivik.lelstudent.R.id.tvContent);
                setDrag(tvCar, getDrag, position, type, homeGridItemOnTouchListener);
                // Empty slots stay INVISIBLE rather than GONE, so they keep their space in the
                // list.
                if (TextUtils.isEmpty(s)) {
                    tvCar.setVisibility(View.INVISIBLE);
                } else {
                    tvCar.setText(s);
                    tvCar.setVisibility(View.VISIBLE);
                }
            } else {
                ImageView ivCar = (ImageView) baseViewHolder.getView(com.melvivik.lelstudent.R.id.tvContent);
                // Loads s with Glide using full disk caching; empty slots are then hidden below.
                Glide.with(context).load(s).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivCar);
                setDrag(ivCar, getDrag, position, type, homeGridItemOnTouchListener);
                if (TextUtils.isEmpty(s)) {
                    ivCar.setVisibility(View.INVISIBLE);
                } else {
                    ivCar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /* 监听拖动事件*/
    public interface HomeGridItemOnTouchListener {
        /**
         * Receives the adapter position and the touched view when a drag source is pressed.
         */
        void homeGridItemOnTouchListener(int position, View view);
    }
}
