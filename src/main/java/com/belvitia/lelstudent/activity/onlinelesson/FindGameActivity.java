/*
 * Runs a find-the-picture game. The game content is read from a downloaded zip whose JSON holds a
 * list of levels, and index selects the current level. setGameDataInfo loads that level's
 * background picture, fills a two-column list with its small images and lays a clickable hotspot
 * over the picture for each item that has a position. The player taps a list item to select it and
 * then taps the matching hotspot. Each correct match lowers hasNum, and at zero the next level
 * loads. After the last level the result panel offers play-again, which re-parses the JSON and
 * restarts at level 0, or quit.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.online.FindGameAdapter;
import com.belvitia.lelstudent.destureview.GestureViewManager;
import com.belvitia.lelstudent.entity.book.RectEntity;
import com.belvitia.lelstudent.entity.online.FindGameRes;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.ZipPathInfo;
import com.belvitia.lelstudent.utils.BgAudioKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.util.List;

public class FindGameActivity extends BaseActivity {

    @BindView(R.id.ivFindGameBack)
    ImageView ivFindGameBack;
    @BindView(R.id.tvFindGameTitle)
    TextView tvFindGameTitle;
    @BindView(R.id.ivFindGamePicImg)
    ImageView ivFindGamePicImg;
    @BindView(R.id.rlFindGamePicBg)
    RelativeLayout rlFindGamePicBg;
    @BindView(R.id.rvFindGameList)
    RecyclerView rvFindGameList;
    @BindView(R.id.tvFindGameNumb)
    TextView tvFindGameNumb;
    @BindView(R.id.rlFindGameContentNotId)
    RelativeLayout rlFindGameContentNotId;
    /**
     * Created in onCreate before initData, because setGameDataInfo calls resetScal, which calls
     * bind.setScale and would fail on a null manager.
     */
    private GestureViewManager bind;

    //游戏进度
    private int index;
    //存储path及json对象
    private ZipPathInfo info;
    private List<FindGameRes> resList;
    private QueryTemplateOut queryTemplateOut;
    /**
     * The number of items on the current level still to match; it starts at the size of
     * getTinyImages(), and reaching 0 advances the level.
     */
    private int hasNum;
    private Context context;
    private FindGameRes findGameRes;
    private String filePath;
    /**
     * True until the picture view has gone through its first layout, because its width and height
     * are only known after that.
     */
    private boolean isFirstInto = false;
    /**
     * The measured size of the picture view, captured once on first layout and reused for every
     * later level.
     */
    private int ivWith, ivHeight;
    //加载图片
    private Bitmap bitmap;
    private BitmapFactory.Options options;
    private FindGameAdapter adapter;
    //用来判断图片是否需要缩放截取
    private int imgW, imgH, imgWR, imgHR;
    //通用声音播放
    private AudioPlayCommon common;
    private AudioPlayBackground playClick;

    //lottie 动画
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;
    //游戏状态结果反馈
    @BindView(R.id.tvGameOnLResultScore)
    TextView tvGameOnLResultScore;
    @BindView(R.id.tvGameOnLResultPlayAgain)
    TextView tvGameOnLResultPlayAgain;
    @BindView(R.id.tvGameOnLResultQuit)
    TextView tvGameOnLResultQuit;
    @BindView(R.id.llGameOnLResult)
    LinearLayout llGameOnLResult;
    //星星底层
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;
    @BindView(R.id.rlFindGamePicScal)
    RelativeLayout rlFindGamePicScal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_game);
        ButterKnife.bind(this);
        context = this;
        // Must run before initData, since the first level's resetScal uses this manager.
        bind = GestureViewManager.bind(this, rlFindGamePicScal, rlFindGamePicBg);
        initData();
        setListener();
        BgAudioKt.addRandomBgAudio(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        // The level data and download path come from the "moduleCode" extra; the later calls
        // dereference it, so the caller must supply it.
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        options = new BitmapFactory.Options();
        // Left false so that decodeFile returns a real bitmap rather than only its bounds.
        options.inJustDecodeBounds = false;
        //使用ARGB_4444减少内存占用
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        isFirstInto = true;
        common = new AudioPlayCommon(context);
        if (queryTemplateOut != null) {
            tvFindGameTitle.setText("" + queryTemplateOut.getQueryTempTitle());
        }
        info = StringTUtils.OpenZipAndJsonGey(context, queryTemplateOut.getDownLoadPtah());
        if (info == null) {
            //主动删除本地错误zip包
            File file = new File(queryTemplateOut.getDownLoadPtah());
            // finish() does not stop this method, so the return below is what keeps the rest from
            // running.
            file.delete();
            ToastUtils.showShort(context, getString(R.string.msg_error_local_resource));
            this.finish();
            return;
        }
        // With empty JSON, resList stays null and filePath stays unset, and the check below then
        // reports the data error.
        if(!TextUtils.isEmpty(info.getJson())){
            resList = JSONArray.parseArray(info.getJson(), FindGameRes.class);
            filePath=info.getPath();
        }
        //数据解析异常处理
        if (resList == null || resList.size() == 0) {
            ToastUtils.showShort(context, getString(R.string.msg_local_data_error));
            // Unlike the missing-zip case, the activity stays open here with no level loaded.
            return;
        }
        index = 0;
        setGameDataInfo();
        // The read is reported only when getStaus() is 2, and the guide video can only be shown
        // under that same condition.
        if (queryTemplateOut.getStaus() == 2) {
            StringTUtils.ReportReadInformation(queryTemplateOut, context);
        }
        //播放guide
        if (!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()) && queryTemplateOut.getStaus() == 2) {
            // When the guide is shown, the star animation waits for the dialog callback instead of
            // starting at once.
            ComDialogPlayGuide dialogPlayGuide = new ComDialogPlayGuide(context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl(), (dialog, isClick) -> {
                lottieGameStarCommon.playAnimation();
            });
            dialogPlayGuide.show();
        } else {
            lottieGameStarCommon.playAnimation();
        }
    }

    private void setListener() {
        ivFindGameBack.setOnClickListener(view -> FindGameActivity.this.finish());
        tvGameOnLResultQuit.setOnClickListener(view -> FindGameActivity.this.finish());
        //再来一遍
        tvGameOnLResultPlayAgain.setOnClickListener(view -> {
            llGameOnLResult.setVisibility(View.GONE);
            PlayAgainGame();
        });
        //监听星星动画状态
        lottieGameStarCommon.addAnimatorUpdateListener(animation -> {
            // The star layer is hidden once the animation reaches its last frame; PlayAgainGame
            // makes it visible again before replaying.
            if (animation.getAnimatedFraction() == 1) {
                if (lottieGameStarCommon.isAnimating()) {
                    lottieGameStarCommon.cancelAnimation();
                }
                llGameStarCommon.setVisibility(View.GONE);
            }
        });
    }

    //再来一局
    private void PlayAgainGame() {
        index = 0;
        // Parsing the JSON again builds new item objects, so the found, selected and hotspot state
        // from the previous round is dropped.
        resList = JSONArray.parseArray(info.getJson(), FindGameRes.class);
        //数据解析异常处理
        if (resList == null || resList.size() == 0) {
            ToastUtils.showShort(context, getString(R.string.msg_local_data_error));
            return;
        }
        setGameDataInfo();
        llGameStarCommon.setVisibility(View.VISIBLE);
        lottieGameStarCommon.playAnimation();
    }

    private void setGameDataInfo() {
        // Callers keep index below resList.size(): initData and PlayAgainGame use 0 after checking
        // the list is non-empty, and setClickItem checks the bound.
        findGameRes = resList.get(index);
        if (findGameRes == null) {
            ToastUtils.showShort(context, getString(R.string.msg_local_data_error));
            return;
        }
        if (findGameRes.getTinyImages() == null) {
            ToastUtils.showShort(context, getString(R.string.msg_local_data_error));
            return;
        }
        // For example, a filePath of /data/x and an image of bg.png give /data/x/bg.png.
        String picPath = filePath + "/" + findGameRes.getBlackBgImage();
        // Resets the zoom before the new picture is shown, so the fit computed in initRectView
        // applies at scale 1.
        resetScal();
        //适配器
        setAdapter();
        //未找到的数字个数
        hasNum = findGameRes.getTinyImages().size();
        //加载图片，并且规避OOM
        bitmap = BitmapFactory.decodeFile(picPath, options);
        if (bitmap == null) {
            ToastUtils.showShort(context, getString(R.string.msg_error_get_local_img));
            this.finish();
            return;
        }
        imgW = bitmap.getWidth();
        imgH = bitmap.getHeight();
        ivFindGamePicImg.setImageBitmap(bitmap);
        // On the first level the view size is still unknown, so hotspot drawing waits for a layout
        // pass; the listener then removes itself so later layouts do not redraw the hotspots.
        if (isFirstInto) {
            ivFindGamePicImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    isFirstInto = false;
                    ivWith = ivFindGamePicImg.getWidth();
                    ivHeight = ivFindGamePicImg.getHeight();
                    //绘制蒙版
                    initRectView();
                    ivFindGamePicImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            initRectView();
        }
    }

    private void setAdapter() {
        // The adapter and its two-column grid are created on the first level only; later levels
        // swap in the new item list.
        if (adapter == null) {
            adapter = new FindGameAdapter(R.layout.findgame_item, findGameRes.getTinyImages(), context,filePath);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            rvFindGameList.setLayoutManager(layoutManager);
            rvFindGameList.setAdapter(adapter);
        } else {
            adapter.setNewData(findGameRes.getTinyImages());
        }
        // The listener is set again on each level so that it reads the current findGameRes. A tap
        // clears the selected flag on every item, sets it on the tapped one and plays its audio,
        // and that flag is what a hotspot tap checks.
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            FindGameRes.FindGameChildRes itemEntity = (FindGameRes.FindGameChildRes) findGameRes.getTinyImages().get(position);
            if (itemEntity == null) {
                return;
            }
            for (int num = 0; num < findGameRes.getTinyImages().size(); num++) {
                FindGameRes.FindGameChildRes item = (FindGameRes.FindGameChildRes) findGameRes.getTinyImages().get(num);
                item.setClickItem(false);
            }
            itemEntity.setClickItem(true);
            common.PlayMedia(filePath + "/" + itemEntity.getAudio(), false);
        });
    }

    private void resetScal() {
        //重置缩放
        ViewHelper.setScaleX(rlFindGamePicBg, 1f);
        ViewHelper.setScaleY(rlFindGamePicBg, 1f);
        bind.setScale(1f);
    }

    private void initRectView() {
        // Also sets imgWR and imgHR, which size the overlay below.
        double scale = initContentImg();
        RelativeLayout rlRect = new RelativeLayout(this);
        //参数
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imgWR, imgHR);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rlRect.setLayoutParams(layoutParams);
        //移除重复绘制
        if (rlFindGamePicBg.getChildCount() > 1) {
            rlFindGamePicBg.removeViewAt(1);
        }
        rlFindGamePicBg.addView(rlRect);
        //绘制热区
        if (findGameRes.getTinyImages() == null) {
            return;
        }
        for (int num = 0; num < findGameRes.getTinyImages().size(); num++) {
            FindGameRes.FindGameChildRes item = (FindGameRes.FindGameChildRes) findGameRes.getTinyImages().get(num);
            String position = item.getPosition();
            if (TextUtils.isEmpty(position)) {
                continue;
            }
            //长宽容错       图片裕度
            RectEntity rectEntity = StringTUtils.rectDoo(6, position, scale);
            //RelativeLayout
            RelativeLayout rlRectItem = new RelativeLayout(this);

            //参数  参数容错体系
            RelativeLayout.LayoutParams layoutParamsCustom = new RelativeLayout.LayoutParams(rectEntity.getRight(), rectEntity.getBottom());
            layoutParamsCustom.setMargins(rectEntity.getLeft(), rectEntity.getTop(), 0, 0);
            rlRectItem.setLayoutParams(layoutParamsCustom);
            // The hotspot view is stored on its item, and a tap is matched back to its item by
            // comparing against this reference.
            item.setRlClick(rlRectItem);
            rlRect.addView(rlRectItem);
        }
        //监听绘制View
        for (int num = 0; num < findGameRes.getTinyImages().size(); num++) {
            FindGameRes.FindGameChildRes item = (FindGameRes.FindGameChildRes) findGameRes.getTinyImages().get(num);
            if (item.getRlClick() != null) {
                setClickItem(item.getRlClick());
            }
        }
    }

    private void setClickItem(RelativeLayout rlRectItem) {
        rlRectItem.setOnClickListener(v -> {
            FindGameRes.FindGameChildRes item;
            // Searches for the item that owns the tapped hotspot. Its audio plays even if that
            // item is already found or was not selected first.
            for (int num = 0; num < findGameRes.getTinyImages().size(); num++) {
                item = (FindGameRes.FindGameChildRes) findGameRes.getTinyImages().get(num);
                if (item == null) {
                    continue;
                }
                if (item.getRlClick() != rlRectItem) {
                    continue;
                }
                //选中点击
                common.PlayMedia(filePath + "/" + item.getAudio(), false);
                // Already found items are skipped here, so repeated taps do not lower hasNum
                // twice.
                if (item.isChoice()) {
                    continue;
                }
                //先点击列表项在进行热区判断
                if (!item.isClickItem()) {
                    continue;
                }
                // For example, a level with 3 items starts at hasNum 3, and the third correct
                // match brings it to 0, which advances to the next level.
                hasNum--;
                item.setChoice(true);
                item.getRlClick().setBackground(getResources().getDrawable(R.mipmap.findgame_choice));
                if (adapter != null) {
                    // Updates that list row so it shows the item as found.
                    adapter.setData(num, item);
                }
                if (hasNum != 0) {
                    continue;
                }
                //判断是否有下一关
                index++;
                // Another level reloads the picture, list and hotspots, and that reload replaces
                // the overlay holding this hotspot; after the last level the completion audio
                // plays and the result panel is shown.
                if (index < resList.size()) {
                    setGameDataInfo();
                } else {
                    if (playClick == null) {
                        playClick = new AudioPlayBackground(context);
                    }
                    playClick.PlayAudio("gamecomplete.mp3", true);
                    tvGameOnLResultScore.setText("Good Job!");
                    llGameOnLResult.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private double initContentImg() {
        // The smaller of the two ratios fits the whole bitmap inside the view. For a 1000x600 view
        // and a 2000x1000 bitmap, scaleW is 0.5 and scaleH is 0.6, so the scale is 0.5, giving
        // imgWR 1000 and imgHR 500.
        double scaleW = (double) ivWith / (double) imgW;
        double scaleH = (double) ivHeight / (double) imgH;
        double scale = scaleW > scaleH ? scaleH : scaleW;
        imgWR = (int) (imgW * scale);
        imgHR = (int) (imgH * scale);
        return scale;
    }
}
