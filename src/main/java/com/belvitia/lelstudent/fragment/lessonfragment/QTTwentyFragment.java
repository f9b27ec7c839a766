/*
 * Renders a line-matching question. The left row holds images loaded from the left values, each
 * with a play button. The right row holds text or images, depending on the question template. A
 * DrawView laid over rlMatchBg lets the learner drag lines between dots. After the first layout
 * pass, testLocation measures every item box into imgList and every dot centre into dianList, left
 * entries first, and the touch handlers use those indices to snap lines and record pairs in
 * resultList. Each completed line re-scores the pairs, and CheckIsAllSubmit writes -1, 0 or 1 into
 * detail. One MediaPlayer, shared by question and item audio, drives a progress ring picked by
 * index from playAudioList.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.practiceday.LessonControllerActivity;
import com.belvitia.lelstudent.entity.lesson.ConnectionDetail;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class QTTwentyFragment extends BaseFragment {
    @BindView(R.id.rlMatchBg)
    RelativeLayout rlMatchBg;
    Unbinder unbinder;
    @BindView(R.id.llMatchLeft)
    LinearLayout llMatchLeft;
    @BindView(R.id.llMatchRight)
    LinearLayout llMatchRight;
    @BindView(R.id.ivShowMediaLisenter)
    RelativeLayout ivShowMediaLisenter;

    /**
     * Overlay that draws the committed segments in list and, during a drag, the live line.
     */
    private DrawView view;
    private Question qt;
    private ConnectionDetail left;
    private ConnectionDetail right;
    private LessonControllerActivity context;
    /**
     * Ends of the line being dragged, in overlay coordinates. They snap to dot centres when a
     * start or end item is hit and are zeroed when a drag ends on no target.
     */
    private float startX = 0.0f;
    private float startY = 0.0f;
    private float endX = 0.0f;
    private float endY = 0.0f;
    /**
     * True from a touch-down on an item until that drag ends. It gates the live line in onDraw and
     * the handling of move, up and cancel events.
     */
    private boolean isDrawingStart = false;
    private List<View> contentRightList;
    private List<TextView> dianLeftList, dianRightList;
    private List<ImageView> imgLeftList;
    /**
     * Centre of each dot as {x, y} relative to rlMatchBg, in the same index order as imgList.
     */
    private List<float[]> dianList;
    /**
     * Item boxes as {left, right, top, bottom} relative to rlMatchBg. Left-row entries come first,
     * then right-row entries, and the code treats index size()/2 as the boundary between rows.
     */
    private List<float[]> imgList;
    /**
     * Segments currently drawn, each {x1, y1, x2, y2}, whether dragged or restored by
     * showMyAnswer.
     */
    private List<float[]> list;
    /**
     * Connections as {left index, right index}. The right index counts in combined imgList order,
     * so with 3 left items the second right item is 4.
     */
    private List<int[]> resultList;
    /**
     * Cleared after the first pre-draw; while it is still true, showMyAnswer skips invalidate.
     */
    private boolean isFirst = true;
    /**
     * Pair being built by the current drag. It is reallocated on every touch-down, so each array
     * stored in resultList is a separate object.
     */
    private int[] dext;
    /**
     * Decides which row the end point is searched in. Below imgList.size()/2 means the drag
     * started on the left, so right-row entries are searched.
     */
    private int choseImg;
    private List<String> leftDetail, rightDetail, answerLeft, answerRight;
    /**
     * -1 until every left item has a line, 0 when all are connected with at least one mismatch,
     * and 1 when all match.
     */
    private int subResult = -1;
    @BindView(com.melvivik.lelstudent.R.id.ivPlayContent)
    ImageView ivPlayContent;
    @BindView(R.id.exoProgress)
    RoundPro exoProgress;

    /**
     * Progress rings, indexed by the tags set in creatViewInfoLeft. The question ring, when the
     * question has audio, is added after all item rings.
     */
    private List<RoundPro> playAudioList;
    private int PROGRESS_CIRCLE = 1;
    private MediaPlayer mediaPlayer;
    /**
     * Index in playAudioList of the ring tracking current playback, or -1 when none is.
     */
    private int mediaPlayIndex = -1;
    /**
     * Polls the player while it runs. Progress is position*100/duration plus 1, so 1500 ms into a
     * 3000 ms clip shows 51. The message re-posts itself after 1 ms and stops once isPlaying turns
     * false.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS_CIRCLE) {
                if (mediaPlayer.isPlaying()) {
                    int progress = (int) (mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration()) + 1;
                    playAudioList.get(mediaPlayIndex).setProgress(progress);
                    exoProgress.setVisibility(View.VISIBLE);
                    nHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 1);
                }
            }
        }
    };
    /**
     * Set when the fragment becomes visible, so a later hide stops audio only if it was actually
     * shown.
     */
    private boolean hasStarted = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // init reads qt without a null check, so the question must arrive in the
            // "FragmentData" argument.
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qtfortytwo_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        context = ((LessonControllerActivity) getActivity());
        // setView must run first, because init fills the lists, player and overlay it creates, and
        // setListener plays through them.
        setView();
        init();
        setListener();
        return view;
    }

    private void setView() {
        playAudioList = new ArrayList<>();
        mediaPlayer = new MediaPlayer();
        imgList = new ArrayList<>();
        dianList = new ArrayList<>();
        imgLeftList = new ArrayList<>();
        dianLeftList = new ArrayList<>();
        contentRightList = new ArrayList<>();
        dianRightList = new ArrayList<>();
        resultList = new ArrayList<>();
        list = new ArrayList<>();
        detail = new WorkQuestionDetail();
        // Added to rlMatchBg with default parameters, which places it at the parent's top-left,
        // the same origin the measured boxes and dots use.
        view = new DrawView(context);
        view.setClickable(false);
        rlMatchBg.addView(view);
    }

    private void setListener() {
        // Plays the question audio on the last ring in playAudioList, the one init added for the
        // question. Nothing happens when the question has no audio URL.
        ivShowMediaLisenter.setOnClickListener(v -> {
            if (qt != null && !TextUtils.isEmpty(qt.getAudioUrl())) {
                int index = playAudioList.size() - 1;
                playAudioFm(qt.getAudioUrl(), ivShowMediaLisenter, index);
            }
        });
    }

    private void init() {
        // The answer lists are read before the null checks. If either side or its values is
        // missing, the method returns before any item, audio or detail setup.
        left = qt.getConnectionDetailLeft();
        right = qt.getConnectionDetailRight();
        answerLeft = qt.getAnswer().getLeft();
        answerRight = qt.getAnswer().getRight();
        if (left == null | right == null) {
            return;
        }
        leftDetail = left.getValue();
        rightDetail = right.getValue();
        if (rightDetail == null | leftDetail == null) {
            return;
        }
        int numOfLeft = leftDetail.size();
        int numOfRight = rightDetail.size();
        // Left items are built before right items, so the left row's views, and later its measured
        // entries, come first.
        for (int i = 0; i < numOfLeft; i++) {
            LinearLayout itemLeft = creatViewInfoLeft(numOfLeft, leftDetail.get(i), i);
            if (itemLeft == null) {
                return;
            }
            llMatchLeft.addView(itemLeft);
        }
        for (int i = 0; i < numOfRight; i++) {
            LinearLayout itemRight = creatViewInfoRight(numOfRight, rightDetail.get(i), i);
            if (itemRight == null) {
                return;
            }
            llMatchRight.addView(itemRight);
        }
        // The question ring goes in after every left-item ring, which is why callers use
        // playAudioList.size() - 1 for question audio.
        if (TextUtils.isEmpty(qt.getAudioUrl())) {
            ivShowMediaLisenter.setVisibility(View.INVISIBLE);
        } else {
            ivShowMediaLisenter.setVisibility(View.VISIBLE);
            playAudioList.add(exoProgress);
        }
        // detail starts in the unanswered state: subResult -1, score -1 and wrong answer "-1".
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        detail.setSubResult(subResult);
        detail.setScore(-1);
        detail.setWrongAnswer("-1");
        // Autoplay happens only when the question is flagged for it and has an audio URL.
        if (qt.isFirstAudio() && !TextUtils.isEmpty(qt.getAudioUrl())) {
            int index = playAudioList.size() - 1;
            playAudioFm(qt.getAudioUrl(), ivShowMediaLisenter, index);
        }

        // Screen positions exist only after layout, so measuring waits for the first pre-draw. The
        // listener removes itself because testLocation appends to imgList and dianList, and a
        // second run would add duplicate entries. Returning false cancels this draw pass, so
        // restored lines appear when the view is drawn again.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                testLocation();
                showMyAnswer(true);
                isFirst = false;
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * Builds one left item: the image, its dot and a play control. Every item but the last gets
     * right padding chosen by item count (2, 3, 4 or more) to space the row. The play tag is
     * playAudioList.size() taken before this item's ring is added. With 3 left items that all have
     * values, the tags are 0, 1 and 2, and the question ring becomes 3.
     */
    private LinearLayout creatViewInfoLeft(int num, String data, int position) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (position != num - 1) {
            if (num == 2) {
                layout.setPadding(0, 0, (int) (context.getResources().getDimension(R.dimen.dp_105)), 0);
            } else if (num == 3) {
                layout.setPadding(0, 0, (int) (context.getResources().getDimension(R.dimen.dp_86)), 0);
            } else if (num == 4) {
                layout.setPadding(0, 0, (int) (context.getResources().getDimension(R.dimen.dp_20)), 0);
            } else {
                layout.setPadding(0, 0, (int) (context.getResources().getDimension(R.dimen.dp_15)), 0);
            }
        }
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);
        getActivity().getLayoutInflater();
        View inflate = View.inflate(context, R.layout.top_1020_item, null);
        ImageView ivContent = inflate.findViewById(R.id.ivContent);
        ImageView ivPlayContent = inflate.findViewById(com.melvivik.lelstudent.R.id.ivPlayContent);
        RoundPro exoProgress = inflate.findViewById(R.id.exoProgress);
        exoProgress.setTag(position);
        ivPlayContent.setTag(playAudioList.size());
        RelativeLayout showPlayAudio = (RelativeLayout) inflate.findViewById(R.id.ivShowMediaLisenter);
        showPlayAudio.setTag(position);
        // Playback starts only on ACTION_DOWN, and the passed audio is this item's left value.
        // Returning false leaves the event unconsumed.
        ivPlayContent.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int index = (int) v.getTag();
                playAudioFm(qt.getConnectionDetailLeft().getValue().get(position), showPlayAudio, index);
            }
            return false;
        });
        TextView tvPoint = inflate.findViewById(R.id.tvPoint);
        // A ring is registered only for an item with a value; otherwise the play control is GONE
        // and no index is taken.
        if (!TextUtils.isEmpty(qt.getConnectionDetailLeft().getValue().get(position))) {
            playAudioList.add(exoProgress);

        }
        showPlayAudio.setVisibility(TextUtils.isEmpty(qt.getConnectionDetailLeft().getValue().get(position)) ? View.GONE : View.VISIBLE);
        Glide.with(context.getApplicationContext()).load(qt.getConnectionDetailLeft().getValue().get(position)).into(ivContent);
        layout.addView(inflate);
        imgLeftList.add(ivContent);
        dianLeftList.add(tvPoint);
        return layout;
    }

    /**
     * Clears the ring that was tracking playback, stops its ticks, then resets the shared player
     * and prepares the new source asynchronously. mediaPlayIndex moves to the new ring only once
     * preparation completes. On completion the ring returns to 0 and the index to -1. A
     * setDataSource IOException also leaves the index at -1.
     */
    private void playAudioFm(String audioUrl, RelativeLayout showPlayAudio, int index) {
        try {
            if (mediaPlayIndex > -1) {
                playAudioList.get(mediaPlayIndex).setProgress(0);
                nHandler.removeMessages(PROGRESS_CIRCLE);
            }
            // reset returns the player to its idle state so setDataSource can be called even if an
            // earlier clip was prepared, playing or finished.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener((mediaPlayer) -> {
                mediaPlayIndex = index;
                nHandler.sendEmptyMessage(PROGRESS_CIRCLE);
                mediaPlayer.start();
            });

            mediaPlayer.setOnCompletionListener((mediaPlayer) -> {
                nHandler.removeMessages(PROGRESS_CIRCLE);//移除计时
                playAudioList.get(mediaPlayIndex).setProgress(0);
                mediaPlayIndex = -1;
            });
        } catch (IOException e) {
            mediaPlayIndex = -1;
            e.printStackTrace();
        }

    }

    /**
     * Builds one right item: a text view for template "QT1021" or an image for "QT1020". The
     * content view goes into contentRightList and the dot into dianRightList.
     */
    private LinearLayout creatViewInfoRight(int num, String data, int position) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (position != num - 1) {
            if (num == 2) {
                layout.setPadding(0, 0, (int) (context.getResources().getDimension(R.dimen.dp_105)), 0);
            } else if (num == 3) {
                layout.setPadding(0, 0, (int) (context.getResources().getDimension(R.dimen.dp_86)), 0);
            } else if (num == 4) {
                layout.setPadding(0, 0, (int) (context.getResources().getDimension(R.dimen.dp_20)), 0);
            } else {
                layout.setPadding(0, 0, (int) (context.getResources().getDimension(R.dimen.dp_15)), 0);
            }
        }
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);
        getActivity().getLayoutInflater();
        View infalte = View.inflate(context, R.layout.line_tvbot_item, null);
        //判断上面图片还是文字
        if (qt.getQuestionTemplate().equals("QT1021")) {
            String topName = qt.getConnectionDetailRight().getValue().get(position);
            TextView ivContent = infalte.findViewById(R.id.ivContent);
            // A null value becomes "" here, so length() below can be called safely.
            if (TextUtils.isEmpty(topName)) {
                topName = "";
            }
            ivContent.setText(TextUtils.isEmpty(topName) ? "" : topName);
            // Text size steps down with length: a single character uses dp_30, up to 7 characters
            // dp_16 and longer text dp_13, so "cat" gets dp_16.
            if (topName.length() == 1) {
                ivContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_30));//以像素为单位
            } else if (topName.length() < 8) {
                ivContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_16));//以像素为单位
            } else {
                ivContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dp_13));//以像素为单位
            }
            contentRightList.add(ivContent);
        } else if (qt.getQuestionTemplate().equals("QT1020")) {
            // The image template replaces the inflated layout, so the dot below is looked up in
            // whichever layout was kept.
            infalte = View.inflate(context, R.layout.line_quebot_item, null);
            ImageView ivContent = infalte.findViewById(R.id.ivContent);
            Glide.with(context.getApplicationContext()).load(qt.getConnectionDetailRight().getValue().get(position)).into(ivContent);
            contentRightList.add(ivContent);
        }
        TextView tvPoint = infalte.findViewById(R.id.tvPoint);
        layout.addView(infalte);
        dianRightList.add(tvPoint);
        return layout;
    }


    // 判断是否开始点
    public void isTureStartLocation() {
        // Hit-tests the touch-down point against each box. On a hit, setStartData snaps the start
        // to that item's dot, drops lines touching it and begins drawing. A left hit stores
        // dext[0], removes pairs using that left item, and sets choseImg to half minus one. A
        // right hit stores dext[1], removes pairs using it, and sets choseImg to its own index.
        // With 6 boxes, touching box 4 gives dext[1]=4 and choseImg=4, so the end search scans
        // boxes 0 to 2.
        dext = new int[2];
        for (int i = 0; i < imgList.size(); i++) {
            if (startX <= imgList.get(i)[1] && startX >= imgList.get(i)[0] && startY <= imgList.get(i)[3] && startY >= imgList.get(i)[2]) {
                view.setStartData(dianList.get(i)[0], dianList.get(i)[1], true);
                if (i < imgList.size() / 2) {
                    dext[0] = i;
                    for (int a = 0; a < resultList.size(); a++) {
                        if (resultList.get(a)[0] == dext[0]) {
                            resultList.remove(a);
                        }
                    }
                    dext[0] = i;
                    choseImg = imgList.size() / 2 - 1;
                } else {
                    dext[1] = i;
                    for (int a = 0; a < resultList.size(); a++) {
                        if (resultList.get(a)[1] == dext[1]) {
                            resultList.remove(a);
                        }
                    }
                    choseImg = i;
                }
                break;
            }
        }

    }

    //结束点是否有效
    public void isTureEndLocation() {
        // Runs on touch-up or cancel, and from setMachData when a move enters an opposite-row box.
        // On a hit, the end snaps to the target dot. Pairs using the same target are removed so
        // each item keeps one line, then the pair is stored, re-scored and redrawn. A miss
        // refreshes the submit state and clears the drag line.
        if (choseImg < imgList.size() / 2) {
            // Starting at choseImg + 1 makes a left-started drag scan exactly the right-row
            // indices. With 6 boxes, choseImg is 2 and the scan covers 3 to 5.
            for (int i = choseImg + 1; i < imgList.size(); i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0] && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    view.setEndData(dianList.get(i)[0], dianList.get(i)[1], true);
                    dext[1] = i;
                    //去除右侧点重复的线段
                    for (int a = 0; a < resultList.size(); a++) {
                        if (resultList.get(a)[1] == dext[1]) {
                            resultList.remove(a);
                        }
                    }
                    // dext already holds the start index from isTureStartLocation, so the stored
                    // pair has both ends.
                    resultList.add(dext);
                    GetMatchResult();
                    log();
                    view.invalidate();
                    isDrawingStart = false;
                    return;
                }
            }
        } else {
            for (int i = 0; i < imgList.size() / 2; i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0] && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    view.setEndData(dianList.get(i)[0], dianList.get(i)[1], true);
                    dext[0] = i;
                    //去除左侧点重复的线段
                    for (int a = 0; a < resultList.size(); a++) {
                        if (resultList.get(a)[0] == dext[0]) {
                            resultList.remove(a);
                        }
                    }
                    resultList.add(dext);
                    GetMatchResult();
                    log();
                    view.invalidate();
                    isDrawingStart = false;
                    return;
                }
            }
        }
        CheckIsAllSubmit();
        view.setEndData(0, 0, false);
        log();
        isDrawingStart = false;

    }

    //初始化当前点的位置信息
    private void testLocation() {
        // Measures in the order left box, left dot for each left item, then right dot, right box
        // for each right item. This keeps imgList and dianList indices aligned, with left entries
        // ahead of right ones.
        for (int i = 0; i < imgLeftList.size(); i++) {
            getTopPictureLoaction(imgLeftList.get(i));
            getTopDianLoaction(dianLeftList.get(i));
        }
        for (int j = 0; j < dianRightList.size(); j++) {
            getTopDianLoaction(dianRightList.get(j));
            getTopTextLoaction(contentRightList.get(j));
        }
    }

    //结果对比
    private void GetMatchResult() {
        // For each pair, the value for left index arr[0] from answerRight is compared with the
        // right value at arr[1] minus the right count. With 3 right items, pair {0, 4} compares
        // answerRight[0] with rightDetail[1]. Any mismatch gives subResult 0, otherwise 1, and
        // CheckIsAllSubmit then checks completeness.
        if (answerLeft == null | answerRight == null) {
            return;
        }
        int result = 0;
        for (int i = 0; i < resultList.size(); i++) {
            int[] arr = resultList.get(i);
            //判断所连线的两个答案是否一致
            String answer = answerRight.get(arr[0]);
            if (!answer.equals(rightDetail.get(arr[1] - rightDetail.size()))) {
                result++;
            }
        }
        if (result > 0) {
            subResult = 0;
        } else {
            subResult = 1;
        }
        CheckIsAllSubmit();
    }


    //判断是否完成所有连线
    private void CheckIsAllSubmit() {
        // A result counts only once the number of pairs equals the left count. Before that,
        // subResult is reset to -1 even if the pairs so far are right.
        if (resultList.size() != leftDetail.size()) {
            subResult = -1;
        } else {
            // A wrong complete answer records the answer string and passes false to
            // setIsPlayTrueAnser; a correct one passes true.
            if (subResult == 0) {
                setWrongAnswer();
                context.setIsPlayTrueAnser(false);
            } else {
                context.setIsPlayTrueAnser(true);
            }
        }
        detail.setSubResult(subResult);
    }

    //收集错误答案
    private void setWrongAnswer() {
        // Builds the string that showMyAnswer(true) parses: all left values, then for each left
        // index in order the right value it is connected to, joined with commas. Left [a, b] with
        // a→y and b→x gives "a,b,y,x".
        List<String> anwser = new ArrayList<>();
        anwser.addAll(leftDetail);
        for (int i = 0; i < leftDetail.size(); i++) {
            for (int j = 0; j < resultList.size(); j++) {
                int[] arr = resultList.get(j);
                if (arr[0] == i) {
                    anwser.add(rightDetail.get(arr[1] - rightDetail.size()));
                    break;
                }
            }
        }
        String wrong = StringUtils.join(anwser, ",");
        detail.setWrongAnswer(wrong);
    }

    //显示我的答案
    private void showMyAnswer(boolean already) {
        // Rebuilds lines from a list of left values followed by the right values in left order.
        // With already true, it reads the stored answer string and rebuilds resultList. With
        // false, it uses the answer key and changes only the drawn lines. An empty string, or a
        // list whose size is not the left count plus the right count, leaves list empty.
        if (list.size() != 0) list.clear();
        List<String> arr;
        if (already) {
            String anwser = qt.getWrongAnswer();
            if (TextUtils.isEmpty(anwser)) {
                return;
            }
            arr = Arrays.asList(anwser.split(","));
        } else {
            arr = new ArrayList<>();
            arr.addAll(answerLeft);
            arr.addAll(answerRight);
        }
        if (arr == null) {
            return;
        }

        if (arr.size() != leftDetail.size() + rightDetail.size()) {
            return;
        }
        if (already) resultList.clear();
        // Each segment starts at a left dot; its end fields stay 0 unless a right value matches
        // below.
        for (int j = 0; j < leftDetail.size(); j++) {
            float[] dian = dianList.get(j);
            float[] a = new float[4];
            a[0] = dian[0];
            a[1] = dian[1];
            list.add(a);
        }
        // Each right value matches the first right item with equal text. For "a,b,y,x" with right
        // [x, y], "y" matches j=1, linking left dot 0 to dianList[3] and giving pair {0, 3}.
        for (int i = arr.size() / 2; i < arr.size(); i++) {
            String id = arr.get(i);
            for (int j = 0; j < rightDetail.size(); j++) {
                if (id.equals(rightDetail.get(j))) {
                    float[] dian = dianList.get(arr.size() / 2 + j);
                    float[] tempDian = list.get(i - arr.size() / 2);
                    tempDian[2] = dian[0];//x2
                    tempDian[3] = dian[1];//y2
                    if (already) resultList.add(new int[]{i - arr.size() / 2, arr.size() / 2 + j});
                    break;
                }

            }
        }
        // During the first pre-draw isFirst is still true, so no invalidate is requested from
        // here.
        if (isFirst == false) {
            view.invalidate();
        }
        isFirst = false;
    }

    private void log() {
        if (resultList.size() != 0) {
            for (int i = 0; i < resultList.size(); i++) {
                LogUtil.e("lianxian+====", "连线+==" + resultList.get(i)[0] + "---" + resultList.get(i)[1]);
            }
        } else {
            LogUtil.e("lianxian+====", "连线+==  空");

        }
    }

    //图片绝对坐标
    private void getTopPictureLoaction(ImageView targetView) {
        // Box relative to rlMatchBg. With rlMatchBg at window (0, 200) and a 100x80 view at (40,
        // 260), the entry is {40, 140, 60, 140}.
        int[] location = new int[2];
        int[] locationScreen = new int[2];
        rlMatchBg.getLocationInWindow(locationScreen);
        targetView.getLocationInWindow(location);
        int width = targetView.getWidth();
        int height = targetView.getHeight();
        float[] position = new float[4];
        position[0] = location[0] - locationScreen[0];
        position[1] = location[0] + width - locationScreen[0];
        position[2] = location[1] - locationScreen[1];
        position[3] = location[1] + height - locationScreen[1];
        imgList.add(position);

    }

    //文字绝对坐标
    private void getTopTextLoaction(View targetView) {
        // Same box computation as for pictures, also appended to imgList, so right-row boxes
        // follow the left ones.
        int[] location = new int[2];
        int[] locationScreen = new int[2];
        rlMatchBg.getLocationInWindow(locationScreen);
        targetView.getLocationInWindow(location);
        int width = targetView.getWidth();
        int height = targetView.getHeight();
        float[] position = new float[4];
        position[0] = location[0] - locationScreen[0];
        position[1] = location[0] + width - locationScreen[0];
        position[2] = location[1] - locationScreen[1];
        position[3] = location[1] + height - locationScreen[1];
        imgList.add(position);

    }

    //点绝对坐标
    private void getTopDianLoaction(TextView targetView) {
        // Dot centre relative to rlMatchBg, using integer halving. A 20x20 dot at window (80, 350)
        // under rlMatchBg at (0, 200) gives {90, 160}.
        int[] location = new int[2];
        int[] locationScreen = new int[2];
        rlMatchBg.getLocationInWindow(locationScreen);
        targetView.getLocationInWindow(location);
        int width = targetView.getWidth();
        int height = targetView.getHeight();
        float[] position = new float[2];
        position[0] = location[0] + width / 2 - locationScreen[0];
        position[1] = location[1] + height / 2 - locationScreen[1];
        dianList.add(position);

    }

    @Override
    public void getNewAnser(boolean already) {
        showMyAnswer(already);
    }


    /**
     * Lets a drag finish as soon as the finger enters an opposite-row box during a move. It uses
     * the same ranges as isTureEndLocation, which does the snapping and storing.
     */
    private void setMachData() {
        if (choseImg < imgList.size() / 2) {
            for (int i = choseImg + 1; i < imgList.size(); i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0] && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    isTureEndLocation();
                }
            }
        } else {
            for (int i = 0; i < imgList.size() / 2; i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0] && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    isTureEndLocation();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            if (qt == null) {
                return;
            }
            if (!TextUtils.isEmpty(qt.getAudioUrl())) {
                int index = playAudioList.size() - 1;
                playAudioFm(qt.getAudioUrl(), ivShowMediaLisenter, index);
            }
        } else {
            if (hasStarted) {
                hasStarted = false;
                FragmentChoseUtils.stopPlay(mediaPlayer);
                if (mediaPlayIndex > -1) {
                    nHandler.removeMessages(PROGRESS_CIRCLE);
                    playAudioList.get(mediaPlayIndex).setProgress(0);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        FragmentChoseUtils.stopPlay(mediaPlayer);
        if (mediaPlayIndex > -1) {
            nHandler.removeMessages(PROGRESS_CIRCLE);
            playAudioList.get(mediaPlayIndex).setProgress(0);
        }
    }


    /**
     * 自定义画图界面
     */
    private class DrawView extends View {
        Paint paint = new Paint(Paint.DITHER_FLAG);

        public DrawView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws every committed segment, then the live line from the start point to the finger
            // while a drag is active.
            super.onDraw(canvas);
            paint.setAntiAlias(true);// 设置画笔抗锯齿
            paint.setColor(Color.parseColor("#c89f5b"));// 设置画笔颜色
            paint.setStrokeCap(Paint.Cap.SQUARE);// 设置线帽样式
            paint.setStrokeWidth(5.0f);// 设置线宽

            for (int i = 0; i < list.size(); i++) {
                float[] arr = list.get(i);
                canvas.drawLine(arr[0], arr[1], arr[2], arr[3], paint);;
            }
            if (!isDrawingStart) return;
            canvas.drawLine(startX, startY, endX, endY, paint);
            LogUtil.e("DrawViewPaint", "SX" + startX + "SY:" + startY + "EX:" + endX + "EY:" + endY);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true after ACTION_DOWN keeps the following move and up events coming to
            // this view. Move, up and cancel return false when no drag started.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // 触摸屏幕时刻
                    // 点落在不同圈范围内控制
                    isDrawingStart = false;
                    startX = event.getX();
                    startY = event.getY();
                    isTureStartLocation();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 触摸并移动时刻
                    if (!isDrawingStart) return false;
                    endX = event.getX();
                    endY = event.getY();
                    // A move can end the drag here when it enters a target; later moves then
                    // return early.
                    setMachData();
                    view.invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    // 终止触摸时刻
                    if (!isDrawingStart) return false;
                    isTureEndLocation();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (!isDrawingStart) return false;
                    isTureEndLocation();
                    break;

            }
            return true;
        }

        /**
         * Moves the start to the dot and removes segments with either end exactly at it, so
         * starting from a connected item discards its old line. Segment ends are taken from
         * dianList values, so exact float comparison matches them.
         */
        public void setStartData(float startX, float startY, boolean isDrawingStart) {
            QTTwentyFragment.this.startX = startX;
            QTTwentyFragment.this.startY = startY;
            for (int i = 0; i < list.size(); i++) {
                if ((list.get(i)[0] == QTTwentyFragment.this.startX && list.get(i)[1] == QTTwentyFragment.this.startY) || (list.get(i)[2] == QTTwentyFragment.this.startX && list.get(i)[3] == QTTwentyFragment.this.startY)) {
                    list.remove(i);
                }
            }
            QTTwentyFragment.this.isDrawingStart = isDrawingStart;
        }

        /**
         * With true, drops segments touching the end dot and adds the new segment from the current
         * start. With false, zeroes both ends and requests a redraw; the caller then clears
         * isDrawingStart.
         */
        public void setEndData(float endX, float endY, boolean isDrawingStart) {
            if (isDrawingStart) {
                QTTwentyFragment.this.endX = endX;
                QTTwentyFragment.this.endY = endY;
                for (int i = 0; i < list.size(); i++) {
                    if ((list.get(i)[0] == QTTwentyFragment.this.endX && list.get(i)[1] == QTTwentyFragment.this.endY) || (list.get(i)[2] == QTTwentyFragment.this.endX && list.get(i)[3] == QTTwentyFragment.this.endY)) {
                        list.remove(i);
                    }
                }
                float[] a = {startX, startY, QTTwentyFragment.this.endX, QTTwentyFragment.this.endY};
                list.add(a);
            } else {
                QTTwentyFragment.this.endY = 0;
                QTTwentyFragment.this.endX = 0;
                startX = 0;
                startY = 0;
                invalidate();
            }
        }


    }


}
