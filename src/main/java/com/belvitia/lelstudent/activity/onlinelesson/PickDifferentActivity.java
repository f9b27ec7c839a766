/*
 * Runs a spot-the-difference game: it reads a template from the launching intent, opens its
 * downloaded zip to get JSON describing image pairs and difference positions, and shows the first
 * pair side by side. Over each image it lays a transparent layer sized to the fitted picture,
 * holding one clickable rectangle per difference scaled to that fit. Tapping either copy of a
 * difference marks both as found and lowers the remaining count; at zero a result panel appears
 * and, for status 2, completion is reported. Overlays need measured view sizes, so the first build
 * waits for a layout pass; play again only clears marks on the existing overlays.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONArray;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.book.RectEntity;
import com.belvitia.lelstudent.entity.online.PickDiffRes;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.ZipPathInfo;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;

import java.io.File;
import java.util.List;

public class PickDifferentActivity extends BaseActivity {

    @BindView(R.id.ivPickDifferBack)
    ImageView ivPickDifferBack;
    @BindView(R.id.tvPickDifferTitle)
    TextView tvPickDifferTitle;
    @BindView(R.id.ivPickDifferLeft)
    ImageView ivPickDifferLeft;
    @BindView(R.id.rlPickDifferLeft)
    RelativeLayout rlPickDifferLeft;
    @BindView(R.id.ivPickDifferRight)
    ImageView ivPickDifferRight;
    @BindView(R.id.rlPickDifferRight)
    RelativeLayout rlPickDifferRight;
    @BindView(R.id.tvPickDifferTotal)
    TextView tvPickDifferTotal;
    @BindView(R.id.tvPickDifferRemain)
    TextView tvPickDifferRemain;
    @BindView(R.id.tvGameOnLResultScore)
    TextView tvGameOnLResultScore;
    @BindView(R.id.tvGameOnLResultPlayAgain)
    TextView tvGameOnLResultPlayAgain;
    @BindView(R.id.tvGameOnLResultQuit)
    TextView tvGameOnLResultQuit;
    @BindView(R.id.llGameOnLResult)
    LinearLayout llGameOnLResult;
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;

    /**
     * imgW/imgH hold the decoded left bitmap's size, and imgWR/imgHR hold that size scaled by
     * initContentImg to fit inside the view.
     */
    private int imgW, imgH, imgWR, imgHR;
    /**
     * Measured size of the left ImageView, captured once in the first global layout callback and
     * reused by later builds.
     */
    private int ivWith, ivHeight;
    /**
     * Number of differences in the current pair; it bounds the click scan in setClickItem.
     */
    private int totalNum;
    /**
     * Differences still unfound, reset to totalNum on each build or replay and decremented once
     * per newly found difference.
     */
    private int hasNum;
    private List<PickDiffRes> resList;
    private PickDiffRes resItem;
    private PickDiffRes.PickDiffPosition positionItem;
    private QueryTemplateOut queryTemplateOut;
    private Context context;
    private BitmapFactory.Options options;
    /**
     * True until the first layout pass has measured the image view; it decides whether
     * initRectView runs now or after layout.
     */
    private boolean isFirstInto;
    private String filePath;
    private int index;
    private AudioPlayBackground playClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_different);
        ButterKnife.bind(this);
        context = this;
        initView();
        setListener();
    }

    private void initView() {
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        if (queryTemplateOut == null) {
            return;
        }
        playClick = new AudioPlayBackground(context);
        options = new BitmapFactory.Options();
        // Full pixel decoding is required because the bitmaps are shown, not just measured.
        options.inJustDecodeBounds = false;
        //配置，设置图片的颜色质量
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        isFirstInto = true;
        // A null result means the zip could not be opened or read, so the downloaded file is
        // deleted, an error toast is shown and the screen closes.
        ZipPathInfo zipPathInfo = StringTUtils.OpenZipAndJsonGey(context, queryTemplateOut.getDownLoadPtah());
        if (zipPathInfo == null) {
            File file = new File(queryTemplateOut.getDownLoadPtah());
            file.delete();
            ToastUtils.showShort(context, getString(R.string.msg_error_local_resource));
            finish();
            return;
        }
        // With empty JSON resList stays null, and setGameDataInfo returns at its first check,
        // leaving the images blank.
        if (!TextUtils.isEmpty(zipPathInfo.getJson())) {
            resList = JSONArray.parseArray(zipPathInfo.getJson(), PickDiffRes.class);
            filePath = zipPathInfo.getPath();
        }
        // Only the first pair in the list is ever loaded in this class.
        index = 0;
        setGameDataInfo();
        // Concatenating with "" turns the title into a String for setText.
        tvPickDifferTitle.setText("" + queryTemplateOut.getQueryTempTitle());
    }

    private void setListener() {
        ivPickDifferBack.setOnClickListener(v -> finish());
        lottieGameStarCommon.addAnimatorUpdateListener(animation -> {
            // A fraction of 1.0 means the star animation reached its end, so the star overlay is
            // hidden.
            if (animation.getAnimatedFraction() == 1.0f) {
                if (lottieGameStarCommon.isAnimating()) {
                    lottieGameStarCommon.cancelAnimation();
                }
                llGameStarCommon.setVisibility(View.GONE);
            }
        });
        tvGameOnLResultQuit.setOnClickListener(v -> finish());
        tvGameOnLResultPlayAgain.setOnClickListener(v -> {
            llGameOnLResult.setVisibility(View.GONE);
            PlayAgainGame();
        });
    }

    /**
     * Picks the smaller of the width and height ratios so the whole image fits in the view, stores
     * the scaled size in imgWR/imgHR and returns the factor for scaling difference rectangles.
     * Example: view 600x400, image 1200x600 gives d1 = 0.5 and d2 ≈ 0.667, so 0.5 wins and the
     * fitted size is 600x300.
     */
    private double initContentImg() {
        double contentImg = 1;
        double d1 = ivWith * 1.0d / imgW;
        double d2 = ivHeight * 1.0d / imgH;
        if (d1 > d2) {
            contentImg = d2;
        } else {
            contentImg = d1;
        }
        // The cast truncates, so the fitted size can be up to one pixel smaller than the exact
        // product.
        imgWR = (int) (imgW * contentImg);
        imgHR = (int) (imgH * contentImg);
        return contentImg;
    }

    private void setGameDataInfo() {


        if (resList == null || resList.size() == 0) {
            return;
        }
        resItem = resList.get(index);
        String leftPath = filePath + "/" + resItem.getLeftImage();
        String rightPath = filePath + "/" + resItem.getRightImage();
        Bitmap leftBitmap = BitmapFactory.decodeFile(leftPath, options);
        Bitmap rightBitmap = BitmapFactory.decodeFile(rightPath, options);
        // If either image of the pair fails to decode, the game cannot run, so it shows an error
        // and closes.
        if (leftBitmap == null || rightBitmap == null) {
            ToastUtils.showShort(context, getString(R.string.msg_error_get_local_img));
            finish();
            return;
        }

        // For status 2 with a guide video, the guide dialog is shown first and the star animation
        // starts only from its callback; otherwise it starts at once.
        if (!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()) && queryTemplateOut.getStaus() == 2) {
            new ComDialogPlayGuide(context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl(),
                    (dialog, confirm) -> lottieGameStarCommon.playAnimation()).show();
        } else {
            lottieGameStarCommon.playAnimation();
        }
        // Only the left bitmap's size is read; both overlays are built from it.
        imgW = leftBitmap.getWidth();
        imgH = leftBitmap.getHeight();
        ivPickDifferLeft.setImageBitmap(leftBitmap);
        ivPickDifferRight.setImageBitmap(rightBitmap);
        // On first entry the ImageView has not been measured and would report 0x0, so the build
        // waits for global layout; the listener removes itself so it runs once.
        if (isFirstInto) {
            ivPickDifferLeft.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    isFirstInto = false;
                    ivWith = ivPickDifferLeft.getWidth();
                    ivHeight = ivPickDifferLeft.getHeight();
                    initRectView();
                    ivPickDifferLeft.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            initRectView();
        }
    }

    private void initRectView() {
        // Each overlay is centred in its container at the fitted image size, so rectangle margins
        // measured from the image's top-left corner land on the displayed picture.
        final double proportion = initContentImg();
        final RelativeLayout rlLeft = new RelativeLayout(this);
        final RelativeLayout rlRight = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutLeftParams = new RelativeLayout.LayoutParams(imgWR, imgHR);
        RelativeLayout.LayoutParams layoutRightParams = new RelativeLayout.LayoutParams(imgWR, imgHR);
        LogUtil.e("imgWR, imgHR", imgWR + "--" + imgHR);
        layoutLeftParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutLeftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutRightParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutRightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rlLeft.setLayoutParams(layoutLeftParams);
        rlRight.setLayoutParams(layoutRightParams);
        // Every call adds a fresh overlay layer to both containers.
        rlPickDifferLeft.addView(rlLeft);
        rlPickDifferRight.addView(rlRight);
        // Without a difference list the overlays stay empty, counters are untouched and no click
        // handlers are attached.
        if (resItem.getTinyImages() == null) {
            return;
        }
        totalNum = resItem.getTinyImages().size();
        hasNum = totalNum;
        if (totalNum == 0) {
            return;
        }
        tvPickDifferTotal.setText(totalNum + "");
        tvPickDifferRemain.setText(hasNum + "");
        positionItem = resItem.getTinyImages().get(0);
        for (int i = 0; i < resItem.getTinyImages().size(); i++) {
            PickDiffRes.PickDiffPosition diffPositionItem = resItem.getTinyImages().get(i);
            String positionStr = diffPositionItem.getPosition();
            if (TextUtils.isEmpty(positionStr)) {
                continue;
            }
            // StringTUtils.rectDoo turns the position string and scale factor into a RectEntity;
            // here its right and bottom serve as the rectangle's width and height, and its left
            // and top serve as margins.
            RectEntity rectObject = StringTUtils.rectDoo(6, positionStr, proportion);
            RelativeLayout rvLeft = new RelativeLayout(this);
            RelativeLayout.LayoutParams layoutParamsLeftItem = new RelativeLayout.LayoutParams(rectObject.getRight(), rectObject.getBottom());
            layoutParamsLeftItem.setMargins(rectObject.getLeft(), rectObject.getTop(), 0, 0);
            rvLeft.setLayoutParams(layoutParamsLeftItem);
            diffPositionItem.setRvLeft(rvLeft);
            rlLeft.addView(rvLeft);

            RelativeLayout rvRight = new RelativeLayout(this);
            RelativeLayout.LayoutParams layoutParamsRightItem = new RelativeLayout.LayoutParams(rectObject.getRight(), rectObject.getBottom());
            layoutParamsRightItem.setMargins(rectObject.getLeft(), rectObject.getTop(), 0, 0);
            rvRight.setLayoutParams(layoutParamsRightItem);
            diffPositionItem.setRvRight(rvRight);
            rlRight.addView(rvRight);
        }
        // Entries skipped above have no views, so they get no click handlers; rvLeft and rvRight
        // are always set together.
        for (int j = 0; j < resItem.getTinyImages().size(); j++) {
            if (resItem.getTinyImages().get(j).getRvLeft() == null) {
                continue;
            }
            setClickItem(resItem.getTinyImages().get(j).getRvLeft());
            setClickItem(resItem.getTinyImages().get(j).getRvRight());
        }


        /***空白处添加点击*/
        setOnClickRel(rlPickDifferLeft);
        // Difference rectangles have their own click listeners and consume their taps, so only
        // taps elsewhere in a container reach this one.
        setOnClickRel(rlPickDifferRight);


    }


    /**
     * 空白处点击声音提示
     **/
    private void setOnClickRel(RelativeLayout rel) {
        rel.setOnClickListener(v -> playClick.PlayAudio("click_error.mp3", true));
    }

    /**
     * A tap scans the first totalNum entries for an unfound one whose left or right view is the
     * tapped view; the match plays the success sound, is flagged as chosen, and both copies get
     * the oval_st_e80505_1 background. Tapping an already found difference matches nothing, so it
     * plays no sound and changes no count.
     */
    private void setClickItem(RelativeLayout rvItem) {
        rvItem.setOnClickListener(v -> {
            for (int i = 0; i < totalNum; i++) {
                PickDiffRes.PickDiffPosition itemObject = resItem.getTinyImages().get(i);
                if (itemObject != null) {
                    if (!itemObject.isChoice()) {
                        if (itemObject.getRvLeft() == rvItem || itemObject.getRvRight() == rvItem) {
                            playClick.PlayAudio("click_ture.mp3", true);
                            hasNum--;
                            itemObject.setChoice(true);
                            itemObject.getRvRight().setBackground(getResources().getDrawable(R.drawable.oval_st_e80505_1));
                            itemObject.getRvLeft().setBackground(getResources().getDrawable(R.drawable.oval_st_e80505_1));
                            tvPickDifferRemain.setText(hasNum + "");
                            // The last difference found ends the round: completion sound, result
                            // panel, and a report only when the template status is 2.
                            if (hasNum == 0) {
                                playClick.PlayAudio("gamecomplete.mp3", true);
                                tvGameOnLResultScore.setText("Good Job!");
                                llGameOnLResult.setVisibility(View.VISIBLE);
                                if (queryTemplateOut.getStaus() == 2) {
                                    StringTUtils.ReportReadInformation(queryTemplateOut, context);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Resets the remaining count to totalNum, clears the chosen flag and background of every
     * difference in every pair, then replays the star animation. The overlay views are reused as
     * built, so no new layout pass is needed.
     */
    private void PlayAgainGame() {
        if (resList == null) {
            return;
        }
        hasNum = totalNum;
        tvPickDifferTotal.setText(totalNum + "");
        tvPickDifferRemain.setText(hasNum + "");
        for (int k = 0; k < resList.size(); k++) {
            List<PickDiffRes.PickDiffPosition> tinyImages = resList.get(k).getTinyImages();
            if (tinyImages != null) {
                for (PickDiffRes.PickDiffPosition item : tinyImages) {
                    item.setChoice(false);
                    if (item.getRvLeft() != null) {
                        item.getRvLeft().setBackgroundColor(Color.TRANSPARENT);
                    }
                    if (item.getRvRight() != null) {
                        item.getRvRight().setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        }
        lottieGameStarCommon.playAnimation();
        // The star container is shown again here; the animator listener from setListener hides it
        // when the animation ends.
        llGameStarCommon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // playClick stays null when initView returned early, hence the check.
        if (playClick != null) {
            playClick.DeleteMediaPlayer();
        }
    }
}
