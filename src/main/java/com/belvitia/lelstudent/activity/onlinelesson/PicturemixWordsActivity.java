/*
 * Runs a picture spelling game: each round shows an item's image and one empty slot per letter of
 * its word, and the player taps letter buttons A to Z to fill the slots. The item list comes from
 * the template passed in the intent. setGameInfo loads the item at index, and clickBtnCompareData
 * checks each tap against the lowercased word; once every slot is filled it shows the finished
 * word and moves to the next item, or after the last item shows a results grid with the elapsed
 * time. An intro animation, sometimes preceded by a guide video, covers the board and starts the
 * timer when it ends. Play again re-requests the list and restarts from the first item, and the
 * audio players are released on each exit path.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.adapter.online.HyWordsAnserAdapter;
import com.belvitia.lelstudent.entity.online.LSWordOut;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground;
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon;
import com.belvitia.lelstudent.view.dialog.ComDialogPlayGuide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//字母排序
public class PicturemixWordsActivity extends BaseActivity {

    /**
     * Image of the current item, reloaded by setGameInfo for every word.
     */
    @BindView(R.id.ivPMWordImg)
    ImageView ivPMWordImg;
    /**
     * The 26 letter buttons; a correct tap disables and selects a button, and resetBtn enables
     * them again for the next word.
     */
    @BindView(R.id.tvPMWord_A)
    TextView tvPMWordA;
    @BindView(R.id.tvPMWord_B)
    TextView tvPMWordB;
    @BindView(R.id.tvPMWord_C)
    TextView tvPMWordC;
    @BindView(R.id.tvPMWord_D)
    TextView tvPMWordD;
    @BindView(R.id.tvPMWord_E)
    TextView tvPMWordE;
    @BindView(R.id.tvPMWord_F)
    TextView tvPMWordF;
    @BindView(R.id.tvPMWord_G)
    TextView tvPMWordG;
    @BindView(R.id.tvPMWord_H)
    TextView tvPMWordH;
    @BindView(R.id.tvPMWord_I)
    TextView tvPMWordI;
    @BindView(R.id.tvPMWord_J)
    TextView tvPMWordJ;
    @BindView(R.id.tvPMWord_K)
    TextView tvPMWordK;
    @BindView(R.id.tvPMWord_L)
    TextView tvPMWordL;
    @BindView(R.id.tvPMWord_M)
    TextView tvPMWordM;
    @BindView(R.id.tvPMWord_N)
    TextView tvPMWordN;
    @BindView(R.id.tvPMWord_O)
    TextView tvPMWordO;
    @BindView(R.id.tvPMWord_P)
    TextView tvPMWordP;
    @BindView(R.id.tvPMWord_Q)
    TextView tvPMWordQ;
    @BindView(R.id.tvPMWord_R)
    TextView tvPMWordR;
    @BindView(R.id.tvPMWord_S)
    TextView tvPMWordS;
    @BindView(R.id.tvPMWord_T)
    TextView tvPMWordT;
    @BindView(R.id.tvPMWord_U)
    TextView tvPMWordU;
    @BindView(R.id.tvPMWord_V)
    TextView tvPMWordV;
    @BindView(R.id.tvPMWord_W)
    TextView tvPMWordW;
    @BindView(R.id.tvPMWord_X)
    TextView tvPMWordX;
    @BindView(R.id.tvPMWord_Y)
    TextView tvPMWordY;
    @BindView(R.id.tvPMWord_Z)
    TextView tvPMWordZ;

    /**
     * Row of answer slots that CreatTextView rebuilds for every word.
     */
    @BindView(R.id.llPMWordTextAnswer)
    LinearLayout llPMWordTextAnswer;
    /**
     * Game timer; its base is set to the current elapsed-realtime when the intro animation ends,
     * so the intro is not counted.
     */
    @BindView(R.id.cmtPMWordTime)
    Chronometer cmtPMWordTime;
    @BindView(R.id.ivPMWordBack)
    ImageView ivPMWordBack;
    @BindView(R.id.tvPMWordTitle)
    TextView tvPMWordTitle;

    /**
     * Shows progress as current position over total, e.g. "2/5".
     */
    @BindView(R.id.tvPMWordNumber)
    TextView tvPMWordNumber;
    @BindView(R.id.ivHWLSShowAnswerAllNotId)
    ImageView ivHWLSShowAnswerAllNotId;
    /**
     * Total time on the results screen, copied from the chronometer by StringTUtils.setGameResult.
     */
    @BindView(R.id.tvHWLSShowAnswerTotalTime)
    TextView tvHWLSShowAnswerTotalTime;
    /**
     * Results grid listing the word and image of every item once the last one is finished.
     */
    @BindView(R.id.rvHWLSShowAnswerAll)
    RecyclerView rvHWLSShowAnswerAll;
    @BindView(R.id.rlHWLSShowAnswerAll)
    RelativeLayout rlHWLSShowAnswerAll;
    @BindView(R.id.tvHWLSShowPlayAgain)
    TextView tvHWLSShowPlayAgain;
    @BindView(R.id.tvHWLSQuit)
    TextView tvHWLSQuit;
    @BindView(R.id.tvHWLSShowAnswerAllBg)
    TextView tvHWLSShowAnswerAllBg;

    /**
     * Answer overlay shown after each completed word except the last; tapping its background hides
     * it.
     */
    @BindView(R.id.rlHWordsOsShowAnswer)
    RelativeLayout rlHWordsOsShowAnswer;
    @BindView(R.id.ivHWordsOsShowAnImg)
    ImageView ivHWordsOsShowAnImg;
    @BindView(R.id.tvHWordsOsShowAnser)
    TextView tvHWordsOsShowAnser;
    @BindView(R.id.tvHWordsOsShowAnswerbg)
    TextView tvHWordsOsShowAnswerbg;


    /**
     * Intro animation and the layout covering the board while it plays; these ids come from the R
     * class of the com.melvivik.lelstudent package.
     */
    @BindView(com.melvivik.lelstudent.R.id.lottieGameStarCommon)
    LottieAnimationView lottieGameStarCommon;
    @BindView(com.melvivik.lelstudent.R.id.llGameStarCommon)
    LinearLayout llGameStarCommon;

    private lelCommonRequest commonRequest;
    private Context context;
    private QueryTemplateOut queryTemplateOut;
    /**
     * Position in outList of the item being played; it equals outList.size() once the last item is
     * done.
     */
    private int index;
    /**
     * Slots filled for the current word; a repeated letter adds one for each position it fills.
     */
    private int trueCount;
    /**
     * Item on the board; it still points to the just-finished item while the answer overlay is
     * filled, because setGameInfo runs after that.
     */
    private TemplateOutList out;
    /**
     * Answer slots in word order: slot i holds the character at position i of the word.
     */
    private List<TextView> textViewList;
    private List<TemplateOutList> outList;
    /**
     * Created on the first results screen and refreshed with setNewData on later rounds.
     */
    private HyWordsAnserAdapter anserAdapter;

    /**
     * Short effects (correct, wrong, next, complete) go through playCommon; playCommonBg carries
     * the background track started in onResume and stopped in onPause.
     */
    private AudioPlayCommon playCommon;
    private AudioPlayBackground playCommonBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picturemix_words);
        // Binding must come before initData, which writes to the bound views.
        ButterKnife.bind(PicturemixWordsActivity.this);
        context = PicturemixWordsActivity.this;
        initData();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playCommonBg.PlayAudio("picturemixwordsbg.mp3");
    }

    @Override
    protected void onPause() {
        super.onPause();
        playCommonBg.setMediaPlayStop();
    }

    private void initData() {
        textViewList = new ArrayList<>();  //界面上输入框显示的数据
        // The players are created before the early returns below, so onResume, onPause and
        // onDestroyUI can use them even when the intent carries no data.
        playCommon = new AudioPlayCommon(context);
        playCommonBg = new AudioPlayBackground(context);
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        // With no template or an empty list no game is set up; commonRequest is assigned only
        // after both checks pass, and GetModuleTypeChildNewInfo relies on it.
        if (queryTemplateOut == null) return;
        outList = queryTemplateOut.getList();
        if (!TextUtils.isEmpty(queryTemplateOut.getQueryTempTitle()))
            tvPMWordTitle.setText(queryTemplateOut.getQueryTempTitle());
        if (outList == null || outList.size() == 0) return;
        commonRequest = lelCommonRequest.getInstance();
        index = 0;
        setGameInfo();
        // When the status is 2 and a guide video URL exists, the intro animation waits for the
        // guide dialog's callback; otherwise it starts at once.
        if (!TextUtils.isEmpty(queryTemplateOut.getGuideVideoUrl()) && queryTemplateOut.getStaus() == 2) {
            new ComDialogPlayGuide(context, R.style.Dialog_Fullscreen, queryTemplateOut.getGuideVideoUrl(), (dialog, result) -> lottieGameStarCommon.playAnimation()).show();
        } else {
            lottieGameStarCommon.playAnimation();
        }

    }

    private void setListener() {

        // An animated fraction of 1.0 marks the end of the intro: the cover is hidden and the
        // timer starts from zero at that moment, on the first round and after each replay.
        lottieGameStarCommon.addAnimatorUpdateListener(animation -> {
            if (animation.getAnimatedFraction() == 1.0f) {
                lottieGameStarCommon.cancelAnimation();
                llGameStarCommon.setVisibility(View.GONE);
                cmtPMWordTime.setBase(SystemClock.elapsedRealtime());
                cmtPMWordTime.start();
            }
        });

        ivPMWordBack.setOnClickListener(v -> {
            onDestroyUI();
            finish();
        });
        // Closes the answer overlay; the next word is already loaded beneath it.
        tvHWordsOsShowAnswerbg.setOnClickListener(v -> {
            rlHWordsOsShowAnswer.setVisibility(View.GONE);
            tvHWordsOsShowAnswerbg.setVisibility(View.GONE);
        });
        tvHWLSShowPlayAgain.setOnClickListener(v -> GetModuleTypeChildNewInfo());
        tvHWLSQuit.setOnClickListener(v -> {
            onDestroyUI();
            finish();
        });
    }

    /**
     * trueCount is reset and the buttons are enabled again before the player can tap. If the word
     * is empty no slots are rebuilt, so the previous word's slots stay and any tap only shows the
     * data-error toast.
     */
    private void setGameInfo() {
        out = outList.get(index);  //获取索引对应的数据
        Glide.with(context.getApplicationContext()).load(out.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPMWordImg);
        String word = out.getWord();  //获取正确答案的值
        trueCount = 0;
        if (!TextUtils.isEmpty(word)) CreatTextView(word.length());
        resetBtn();
        // For example, index 1 of five items shows "2/5".
        tvPMWordNumber.setText((index + 1) + "/" + outList.size());
    }

    /**
     * 根据正确的答案长度关联创建textView
     **/
    private void CreatTextView(int wordSize) {
        // Old slots are dropped from both the list and the layout so that list position and slot
        // position stay aligned.
        if (textViewList.size() != 0) {
            textViewList.clear();
            llPMWordTextAnswer.removeAllViews();
        }
        for (int i = 0; i < wordSize; i++) {
            TextView textView = new TextView(context);
            // Each slot is a dp_40 square.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_40), (int) getResources().getDimension(R.dimen.dp_40));
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.oval_sost_fff_ffd_3);
            textView.setTextColor(Color.parseColor("#374344"));
            textView.setTextSize(22);
            textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            int dp_30;
            // The right margin shrinks for longer words: up to 6 letters use dp_28, 12 or more use
            // dp_15, and 7 to 11 use dp_20; for "elephant" (8 letters) each slot gets dp_20.
            if (wordSize <= 6) {
                dp_30 = (int) getResources().getDimension(R.dimen.dp_28);
            } else if (wordSize >= 12) {
                dp_30 = (int) getResources().getDimension(R.dimen.dp_15);
            } else {
                dp_30 = (int) getResources().getDimension(R.dimen.dp_20);
            }
            params.setMargins(0, 0, dp_30, 0);
            textView.setLayoutParams(params);
            llPMWordTextAnswer.addView(textView);
            textViewList.add(textView);
        }
    }

    @OnClick({R.id.tvPMWord_A, R.id.tvPMWord_B, R.id.tvPMWord_C, R.id.tvPMWord_D, R.id.tvPMWord_E, R.id.tvPMWord_F, R.id.tvPMWord_G, R.id.tvPMWord_H, R.id.tvPMWord_I, R.id.tvPMWord_J, R.id.tvPMWord_K, R.id.tvPMWord_L, R.id.tvPMWord_M, R.id.tvPMWord_N, R.id.tvPMWord_O, R.id.tvPMWord_P, R.id.tvPMWord_Q, R.id.tvPMWord_R, R.id.tvPMWord_S, R.id.tvPMWord_T, R.id.tvPMWord_U, R.id.tvPMWord_V, R.id.tvPMWord_W, R.id.tvPMWord_X, R.id.tvPMWord_Y, R.id.tvPMWord_Z})
    public void onViewClicked(View view) {
        // Each case passes the button with its lowercase letter, which is compared against the
        // lowercased word.
        switch (view.getId()) {
            case R.id.tvPMWord_A:
                clickBtnCompareData(tvPMWordA, 'a');
                break;
            case R.id.tvPMWord_B:
                clickBtnCompareData(tvPMWordB, 'b');
                break;
            case R.id.tvPMWord_C:
                clickBtnCompareData(tvPMWordC, 'c');
                break;
            case R.id.tvPMWord_D:
                clickBtnCompareData(tvPMWordD, 'd');
                break;
            case R.id.tvPMWord_E:
                clickBtnCompareData(tvPMWordE, 'e');
                break;
            case R.id.tvPMWord_F:
                clickBtnCompareData(tvPMWordF, 'f');
                break;
            case R.id.tvPMWord_G:
                clickBtnCompareData(tvPMWordG, 'g');
                break;
            case R.id.tvPMWord_H:
                clickBtnCompareData(tvPMWordH, 'h');
                break;
            case R.id.tvPMWord_I:
                clickBtnCompareData(tvPMWordI, 'i');
                break;
            case R.id.tvPMWord_J:
                clickBtnCompareData(tvPMWordJ, 'j');
                break;
            case R.id.tvPMWord_K:
                clickBtnCompareData(tvPMWordK, 'k');
                break;
            case R.id.tvPMWord_L:
                clickBtnCompareData(tvPMWordL, 'l');
                break;
            case R.id.tvPMWord_M:
                clickBtnCompareData(tvPMWordM, 'm');
                break;
            case R.id.tvPMWord_N:
                clickBtnCompareData(tvPMWordN, 'n');
                break;
            case R.id.tvPMWord_O:
                clickBtnCompareData(tvPMWordO, 'o');
                break;
            case R.id.tvPMWord_P:
                clickBtnCompareData(tvPMWordP, 'p');
                break;
            case R.id.tvPMWord_Q:
                clickBtnCompareData(tvPMWordQ, 'q');
                break;
            case R.id.tvPMWord_R:
                clickBtnCompareData(tvPMWordR, 'r');
                break;
            case R.id.tvPMWord_S:
                clickBtnCompareData(tvPMWordS, 's');
                break;
            case R.id.tvPMWord_T:
                clickBtnCompareData(tvPMWordT, 't');
                break;
            case R.id.tvPMWord_U:
                clickBtnCompareData(tvPMWordU, 'u');
                break;
            case R.id.tvPMWord_V:
                clickBtnCompareData(tvPMWordV, 'v');
                break;
            case R.id.tvPMWord_W:
                clickBtnCompareData(tvPMWordW, 'w');
                break;
            case R.id.tvPMWord_X:
                clickBtnCompareData(tvPMWordX, 'x');
                break;
            case R.id.tvPMWord_Y:
                clickBtnCompareData(tvPMWordY, 'y');
                break;
            case R.id.tvPMWord_Z:
                clickBtnCompareData(tvPMWordZ, 'z');
                break;
            default:
                break;
        }
    }

    /**
     * 点击按钮获取字符串与正确答案进行对比，相同则更新，匹配完成之后更新状态；不同则提示错误，再次选择
     **/
    private void clickBtnCompareData(TextView btnTextView, char btnData) {
        String word = out.getWord();  //获取正确答案的值
        if (TextUtils.isEmpty(word)) {
            ToastUtils.showShort(context, getString(R.string.msg_get_game_data_error));
            return;
        }
        boolean isHas = false;
        // Lowercasing makes matching case-insensitive, e.g. "Apple" is completed by taps a, p, l,
        // e; the slots show the lowercase letter.
        word = word.toLowerCase();
        // Slots were built from this word in setGameInfo; if the counts differ the tap is ignored
        // without a sound.
        if (word.length() != textViewList.size()) return;
        // One tap fills every position holding the letter: for "apple", tapping p fills slots 1
        // and 2 and adds 2 to trueCount.
        for (int i = 0; i < word.length(); i++) {
            //正确答案中的第i个字符
            char c = word.charAt(i);
            if (c == btnData) {
                //在该字符中找到相同的btnData，显示位置更改相同
                //使用新集合将textview对接，即字符串中第i个字符则新集合中第i个textView为存放该字符的容器
                TextView textView = textViewList.get(i);
                if (textView != null) {
                    // The button is disabled once its letter is placed, so the same letter cannot
                    // be counted twice.
                    btnTextView.setEnabled(false);
                    btnTextView.setSelected(true);
                    textView.setText(String.valueOf(btnData));
                    playCommon.PlayMedia("click_ture.mp3", true);
                    trueCount++;
                    // Every slot is filled, so the word is complete.
                    if (trueCount == word.length()) {
                        index++;
                        if (index < outList.size()) {
                            // out still refers to the finished item here, so the overlay shows its
                            // word and image before setGameInfo switches to the next item.
                            tvHWordsOsShowAnser.setText(out.getWord());
                            Glide.with(context.getApplicationContext()).load(out.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHWordsOsShowAnImg);
                            rlHWordsOsShowAnswer.setVisibility(View.VISIBLE);
                            tvHWordsOsShowAnswerbg.setVisibility(View.VISIBLE);
                            setGameInfo();
                            playCommon.PlayMedia("picturemixwords_next.mp3", true);
                        } else {
                            // Last item done: build the results grid, copy the timer into the
                            // results text and show the results screen.
                            setAnserAdapter();
                            StringTUtils.setGameResult(cmtPMWordTime, tvHWLSShowAnswerTotalTime);
                            tvHWLSShowAnswerAllBg.setVisibility(View.VISIBLE);
                            rlHWLSShowAnswerAll.setVisibility(View.VISIBLE);
                            playCommon.PlayMedia("gamecomplete.mp3", true);
                        }
                        // Returning here skips the error sound and the rest of the loop, which
                        // would otherwise run against the slots of the next word.
                        return;
                    }
                    if (!isHas) isHas = true;
                }
            }
        }
        //点击错误 不显示不会发生变化 提示信息
        if (isHas) return;
        // Reached only when the letter occurs nowhere in the word; nothing on the board changes.
        playCommon.PlayMedia("click_error.mp3", true);
    }

    /**
     * 重置点击按钮状态
     **/
    private void resetBtn() {
        // Only buttons selected by a correct tap were disabled, so resetting those makes all 26
        // usable for the next word.
        if (tvPMWordA.isSelected()) resetBtnCommon(tvPMWordA);
        if (tvPMWordB.isSelected()) resetBtnCommon(tvPMWordB);
        if (tvPMWordC.isSelected()) resetBtnCommon(tvPMWordC);
        if (tvPMWordD.isSelected()) resetBtnCommon(tvPMWordD);
        if (tvPMWordE.isSelected()) resetBtnCommon(tvPMWordE);
        if (tvPMWordF.isSelected()) resetBtnCommon(tvPMWordF);
        if (tvPMWordG.isSelected()) resetBtnCommon(tvPMWordG);
        if (tvPMWordH.isSelected()) resetBtnCommon(tvPMWordH);
        if (tvPMWordI.isSelected()) resetBtnCommon(tvPMWordI);
        if (tvPMWordJ.isSelected()) resetBtnCommon(tvPMWordJ);
        if (tvPMWordK.isSelected()) resetBtnCommon(tvPMWordK);
        if (tvPMWordL.isSelected()) resetBtnCommon(tvPMWordL);
        if (tvPMWordM.isSelected()) resetBtnCommon(tvPMWordM);
        if (tvPMWordN.isSelected()) resetBtnCommon(tvPMWordN);
        if (tvPMWordO.isSelected()) resetBtnCommon(tvPMWordO);
        if (tvPMWordP.isSelected()) resetBtnCommon(tvPMWordP);
        if (tvPMWordQ.isSelected()) resetBtnCommon(tvPMWordQ);
        if (tvPMWordR.isSelected()) resetBtnCommon(tvPMWordR);
        if (tvPMWordS.isSelected()) resetBtnCommon(tvPMWordS);
        if (tvPMWordT.isSelected()) resetBtnCommon(tvPMWordT);
        if (tvPMWordU.isSelected()) resetBtnCommon(tvPMWordU);
        if (tvPMWordV.isSelected()) resetBtnCommon(tvPMWordV);
        if (tvPMWordW.isSelected()) resetBtnCommon(tvPMWordW);
        if (tvPMWordX.isSelected()) resetBtnCommon(tvPMWordX);
        if (tvPMWordY.isSelected()) resetBtnCommon(tvPMWordY);
        if (tvPMWordZ.isSelected()) resetBtnCommon(tvPMWordZ);
    }

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    /**
     * 重置Btn按钮状态
     **/
    private void resetBtnCommon(TextView tv) {
        tv.setSelected(false);
        tv.setEnabled(true);
    }

    /**
     * 设置结果展示适配器
     **/
    private void setAnserAdapter() {
        // Reading is reported only for templates with status 2, the same status that enables the
        // guide video.
        if (queryTemplateOut.getStaus() == 2)
            StringTUtils.ReportReadInformation(queryTemplateOut, context);
        List<LSWordOut> lsWordOuts = new ArrayList<>();
        // One entry per item, with its word and image, in play order.
        for (int i = 0; i < outList.size(); i++) {
            LSWordOut lsWordOut = new LSWordOut();
            lsWordOut.setFirstTitle(outList.get(i).getWord());
            lsWordOut.setImgFirstUrl(outList.get(i).getImageUrl());
            lsWordOuts.add(lsWordOut);
        }
        // The layout manager is set once with 3 columns; later rounds only replace the data.
        if (anserAdapter == null) {
            anserAdapter = new HyWordsAnserAdapter(R.layout.hywordsanser_item, lsWordOuts, context);
            rvHWLSShowAnswerAll.setLayoutManager(new GridLayoutManager(context, 3));
            rvHWLSShowAnswerAll.setAdapter(anserAdapter);
        } else {
            anserAdapter.setNewData(lsWordOuts);
        }
    }


    /**
     * 再玩一遍
     **/
    private void GetModuleTypeChildNewInfo() {
        try {
            // The request body is the token parameters with the module code nested under "data".
            JSONObject OuterJson = StringTUtils.OuterParametersToken(context);
            JSONObject InJson = new JSONObject();
            InJson.put("moduleCode", queryTemplateOut.getModuleCode());
            OuterJson.put("data", InJson);
            // Loading is shown before the request and dismissed in onRequsetResultUI.
            showLoading();
            commonRequest.upLoadData(OuterJson.toString(), lelConsts.GET_QUERYDATA, "templateOut", new lelCommonRequestCallback<QueryTemplateOut>() {
                @Override
                public void onRequsetResultUI() {
                    dismissLoading();
                }

                @Override
                public void onSuccess(QueryTemplateOut queryTemplateOut) throws JSONException {
                    // The parameter shadows the field, so only outList is replaced; the field
                    // queryTemplateOut keeps the intent's template, including the status checked
                    // in setAnserAdapter.
                    if (queryTemplateOut == null) {
                        ToastUtils.showShort(context, getString(R.string.msg_data_error));
                        return;
                    }
                    outList = queryTemplateOut.getList();
                    // With an empty list nothing is reset and the results screen stays as it is.
                    if (outList != null && outList.size() != 0) {
                        // 设置游戏进入
                        lottieGameStarCommon.playAnimation();
                        llGameStarCommon.setVisibility(View.VISIBLE);
                        rlHWLSShowAnswerAll.setVisibility(View.GONE);
                        tvHWLSShowAnswerAllBg.setVisibility(View.GONE);
                        // Restart from the first item; the timer starts now and is reset again
                        // when the intro animation ends.
                        index = 0;
                        cmtPMWordTime.setBase(SystemClock.elapsedRealtime());
                        cmtPMWordTime.start();
                        setGameInfo();
                    }
                }

                @Override
                public void onFailures(Exception e) {
                    // A failed request shows a fixed message, while onError shows the message it
                    // receives.
                    StringTUtils.requestBackLogShow(context, "\u8bf7\u6c42\u8d85\u65f6");
                }

                @Override
                public void onError(String msg) {
                    StringTUtils.requestBackLogShow(context, msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity 会销毁 内存泄漏  以及音频播放问题处理
     **/
    private void onDestroyUI() {
        // Stops the timer and releases both players; the back icon, the quit button, the system
        // back key and onDestroy all lead here.
        cmtPMWordTime.stop();
        playCommon.DestroyUtils();
        playCommonBg.DeleteMediaPlayer();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the timer and players are released right after.
        super.onBackPressed();
        onDestroyUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The players are released here too, for exits that did not pass through onDestroyUI,
        // and then the chronometer reference is dropped.
        onDestroyUI();
        // onDestroyUI must run before this line because it calls stop on the chronometer.
        cmtPMWordTime = null;
    }
}
