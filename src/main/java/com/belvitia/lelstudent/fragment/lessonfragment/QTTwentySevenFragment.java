/*
 * Shows a line-matching question: a row of left items (text or images) sits above a row of right
 * text items, each item with a small dot, and a DrawView overlay lets the user drag a line from an
 * item on one side to an item on the other. Once layout is done, the bounds of every item and the
 * centre of every dot are measured into imgList and dianList, left items first, so each touch
 * resolves to an index in those lists. Each finished drag stores a pair of indices in resultList
 * and a segment in list, which onDraw paints. Pairs are graded against the answer key into
 * subResult and the detail record, and the activity is told whether every pair was right.
 * showMyAnswer can redraw either the saved answer or the key, and rpb_audio plays the question
 * audio when the page becomes visible.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Gets its Question from the "FragmentData" argument and builds everything else in onCreateView.
 */
public class QTTwentySevenFragment extends BaseFragment {


    @BindView(R.id.llMatchLeft)
    LinearLayout llMatchLeft;
    @BindView(R.id.llMatchRight)
    LinearLayout llMatchRight;
    @BindView(R.id.rlMatchBg)
    RelativeLayout rlMatchBg;
    /**
     * The getValue lists of these two details hold the item texts or image sources for each row.
     */
    private ConnectionDetail left, right;
    private LessonControllerActivity context;

    private DrawView view;

    private Question qt;
    /**
     * Ends of the line being dragged, in DrawView coordinates; they snap to dot centres when an
     * item is hit and are zeroed when a drag misses.
     */
    private float startX = 0, startY = 0, endX = 0, endY = 0;
    /**
     * Finished segments as {x1, y1, x2, y2}, painted by onDraw, one per connected pair.
     */
    private List<float[]> list = new ArrayList<>();
    /**
     * imgList holds each item's {left, right, top, bottom} relative to rlMatchBg and dianList
     * holds each dot's {x, y} centre, both listing the left items and then the right items, so
     * index i in one matches index i in the other.
     */
    private List<float[]> imgList, dianList;
    private List<View> imgLeftList;
    private List<TextView> dianLeftList, contentRightList, dianRightList;
    /**
     * Each entry is {left index, imgList index of the right item}; subtracting rightDetail.size()
     * from the second value gives the position in rightDetail, e.g. with 3 items per side, {1, 4}
     * joins left 1 to right 1.
     */
    private List<int[]> resultList;
    private List<String> answerLeft, answerRight, leftDetail, rightDetail;
    private boolean isDrawingStart = false;
    /**
     * The pair being built by the current gesture; it gets a new array on each touch-down because
     * the array itself is added to resultList.
     */
    private int[] dext;
    /**
     * choseImg is the index the end search starts after; subResult is -1 while not every left item
     * is paired, 0 if any pair is wrong and 1 if all are correct.
     */
    private int choseImg, subResult = -1;
    /**
     * Cleared after the first showMyAnswer call, so only later calls invalidate the overlay.
     */
    private boolean isFirst = true;
    /**
     * Taken from the first entry of the left type list; only TYPE_IMAGE makes the left items
     * images.
     */
    private String leftType;
    private final String TYPE_TEXT = "text", TYPE_IMAGE = "image";
    @BindView(com.melvivik.lelstudent.R.id.rpb_audio)
    NewRoundProgressBar rpb_audio;
    Unbinder unbinder;

    public QTTwentySevenFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments qt stays null.
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.qttwentysix_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        context = (LessonControllerActivity) getActivity();
        // setView has to run before init, because init fills the lists and the detail record that
        // setView creates.
        setView();

        init();
        // rpb_audio follows the fragment lifecycle as an observer and is removed again in
        // onDestroyView.
        getLifecycle().addObserver(rpb_audio);
        return view;
    }

    /**
     * Creates the empty position and pair lists and a fresh detail record, then adds the drawing
     * overlay to rlMatchBg, the same view all stored positions are measured against.
     */
    private void setView() {
        imgList = new ArrayList<>();
        dianList = new ArrayList<>();
        imgLeftList = new ArrayList<>();
        dianLeftList = new ArrayList<>();
        contentRightList = new ArrayList<>();
        dianRightList = new ArrayList<>();
        resultList = new ArrayList<>();
        detail = new WorkQuestionDetail();
        view = new DrawView(context);
        rlMatchBg.addView(view);
    }

    /**
     * Builds both rows from the question, seeds the detail record and defers position measuring
     * until the layout is done.
     */
    private void init() {
        left = qt.getConnectionDetailLeft();
        right = qt.getConnectionDetailRight();
        answerLeft = qt.getAnswer().getLeft();
        answerRight = qt.getAnswer().getRight();

        if (left != null && left.getType().size() > 0)
            leftType = left.getType().get(0);

        // If either side or its value list is missing, no views are built and no measuring
        // listener is added.
        if (left == null | right == null) {
            return;
        }
        leftDetail = left.getValue();
        rightDetail = right.getValue();
        if (leftDetail == null | rightDetail == null) {
            return;
        }
        // The counts are passed to each builder so it can pick the spacing and recognise the last
        // item.
        int num = leftDetail.size();
        int numR = rightDetail.size();
        for (int i = 0; i < leftDetail.size(); i++) {
            LinearLayout layout = creatViewInfoLeft(num, leftDetail.get(i), i);
            if (layout == null) {
                return;
            }
            llMatchLeft.addView(layout);
        }
        for (int i = 0; i < rightDetail.size(); i++) {
            LinearLayout layout = creatViewInfoRight(numR, rightDetail.get(i), i);
            if (layout == null) {
                return;
            }
            llMatchRight.addView(layout);
        }

        // The record starts out ungraded: subResult -1, wrong answer "-1" and score -1.
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        detail.setSubResult(subResult);
        detail.setWrongAnswer("-1");
        detail.setScore(-1);
        // Only for this question type is the first choice question's correct answer copied in as
        // the right answer.
        if (detail.getQuestionType().equals("选择题"))
            detail.setRightAnswer(qt.getApiChoiceQuestions().get(0).getCorrectAnswer());

        // Audio plays here only when isFirstAudio is set; otherwise setUserVisibleHint starts it.
        if (qt.isFirstAudio())
            rpb_audio.playMedia(qt.getAudioUrl(), false);

        // Sizes and window locations are only valid after layout, so measuring waits for the first
        // pre-draw. The listener removes itself so the lists are filled once, and returning false
        // cancels that frame so the next one draws the restored lines.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // testLocation must run before showMyAnswer, which reads dot centres from
                // dianList.
                testLocation();
                showMyAnswer(true);
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

    }

    /**
     * Builds one left column, a fixed-size image or text box with a dot below it, and records both
     * views in imgLeftList and dianLeftList in build order.
     */
    private LinearLayout creatViewInfoLeft(int num, String value, int position) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The right-hand gap shrinks as items are added (2 items give dp_105, 3 give dp_50, 4 give
        // dp_20, more give dp_15), and the last item gets no gap.
        if (position != num - 1) {
            if (num == 2)
                layout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_105), 0);
            else if (num == 3)
                layout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_50), 0);
            else if (num == 4)
                layout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_20), 0);
            else
                layout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_15), 0);
        }

        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);

        View view;
        // A null or any other leftType gives a text box.
        if (TYPE_IMAGE.equals(leftType)) {
            ImageView img = new ImageView(context);
            view = img;
            img.setBackgroundResource(R.mipmap.kuang);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img.setPadding((int) context.getResources().getDimension(R.dimen.dp_3), (int) context.getResources().getDimension(R.dimen.dp_3), (int) context.getResources().getDimension(R.dimen.dp_3), (int) context.getResources().getDimension(R.dimen.dp_3));
            img.setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_105), (int) context.getResources().getDimension(R.dimen.dp_85)));
            // Glide loads value as the image source.
            Glide.with(context.getApplicationContext()).load(value).into(img);
        } else {
            TextView content = new TextView(context);
            view = content;
            content.setBackgroundResource(R.mipmap.kuang);
            content.setPadding((int) context.getResources().getDimension(R.dimen.dp_3), (int) context.getResources().getDimension(R.dimen.dp_3), (int) context.getResources().getDimension(R.dimen.dp_3), (int) context.getResources().getDimension(R.dimen.dp_3));
            content.setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_105), (int) context.getResources().getDimension(R.dimen.dp_85)));
            content.setGravity(Gravity.CENTER);
            content.setText(value);
        }

        TextView dian = new TextView(context);
        LinearLayout.LayoutParams dianParams = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_5), (int) context.getResources().getDimension(R.dimen.dp_5));
        dian.setBackgroundResource(R.drawable.text_dian);
        // The dot goes below the box, with a top margin of dp_m_3.
        dianParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.dp_m_3), 0, 0);
        dian.setLayoutParams(dianParams);

        layout.addView(view);
        layout.addView(dian);
        // testLocation reads these lists in this same order.
        dianLeftList.add(dian);
        imgLeftList.add(view);

        return layout;
    }

    /**
     * Mirrors the left builder, but the item is always text and the dot goes above the box, so the
     * dots of both rows face each other.
     */
    private LinearLayout creatViewInfoRight(int num, String value, int position) {
        TextView content;
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (position != num - 1) {
            if (num == 2)
                layout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_105), 0);
            else if (num == 3)
                layout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_50), 0);
            else if (num == 4)
                layout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_20), 0);
            else
                layout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_15), 0);
        }

        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);

        content = new TextView(context);
        content.setBackgroundResource(R.mipmap.kuang);
        content.setPadding((int) context.getResources().getDimension(R.dimen.dp_3), (int) context.getResources().getDimension(R.dimen.dp_3), (int) context.getResources().getDimension(R.dimen.dp_3), (int) context.getResources().getDimension(R.dimen.dp_3));
        content.setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_105), (int) context.getResources().getDimension(R.dimen.dp_85)));
        content.setGravity(Gravity.CENTER);
        content.setText(value);

        TextView dian = new TextView(context);
        LinearLayout.LayoutParams dianParams = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_5), (int) context.getResources().getDimension(R.dimen.dp_5));
        dian.setBackgroundResource(R.drawable.text_dian);
        dianParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.dp_m_3));
        dian.setLayoutParams(dianParams);

        layout.addView(dian);
        layout.addView(content);
        contentRightList.add(content);
        dianRightList.add(dian);

        return layout;
    }

    /**
     * On touch-down, finds the first item box that contains (startX, startY). If none does,
     * isDrawingStart stays false and the rest of the gesture is ignored.
     */
    public void isTureStartLocation() {
        // A new array is needed because the previous dext may already be held in resultList.
        dext = new int[2];
        for (int i = 0; i < imgList.size(); i++) {
            if (startX <= imgList.get(i)[1] && startX >= imgList.get(i)[0] && startY <= imgList.get(i)[3] && startY >= imgList.get(i)[2]) {
                // Snaps the start to this item's dot, drops any line already drawn from that dot
                // and enables dragging.
                view.setStartData(dianList.get(i)[0], dianList.get(i)[1], true);
                // Indices in the first half of imgList are treated as left items.
                if (i < imgList.size() / 2) {
                    dext[0] = i;
                    // A left item keeps one pair only, so its earlier pair is removed.
                    for (int j = 0; j < resultList.size(); j++) {
                        if (resultList.get(j)[0] == dext[0]) {
                            resultList.remove(j);
                        }
                    }
                    dext[0] = i;
                    // The end search starts at choseImg + 1, which is the first right item; e.g.
                    // with 6 entries choseImg is 2 and indices 3 to 5 are searched.
                    choseImg = imgList.size() / 2 - 1;
                } else {
                    dext[1] = i;
                    for (int j = 0; j < resultList.size(); j++) {
                        if (resultList.get(j)[1] == dext[1]) {
                            resultList.remove(j);
                        }
                    }
                    // Since choseImg is at least half the size here, the end search runs over the
                    // left items instead.
                    choseImg = i;
                }
                break;
            }
        }
    }

    /**
     * On release, searches the opposite side for a box containing (endX, endY). A hit completes
     * dext, stores it and grades the answer; a miss clears the drag line.
     */
    public void isTureEndLocation() {
        if (choseImg < imgList.size() / 2) {
            for (int i = choseImg + 1; i < imgList.size(); i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0] && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    view.setEndData(dianList.get(i)[0], dianList.get(i)[1], true);
                    dext[1] = i;
                    // A right item also keeps only one pair.
                    for (int j = 0; j < resultList.size(); j++) {
                        if (resultList.get(j)[1] == dext[1]) {
                            resultList.remove(j);
                        }
                    }
                    // GetMatchResult grades the new set at once and also runs CheckIsAllSubmit.
                    resultList.add(dext);
                    GetMatchResult();
                    log();
                    view.invalidate();
                    return;
                }
            }

        } else {
            for (int i = 0; i < imgList.size() / 2; i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0] && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    view.setEndData(dianList.get(i)[0], dianList.get(i)[1], true);
                    dext[0] = i;
                    for (int j = 0; j < resultList.size(); j++) {
                        if (resultList.get(j)[0] == dext[0]) {
                            resultList.remove(j);
                        }

                    }
                    resultList.add(dext);
                    GetMatchResult();
                    log();
                    view.invalidate();
                    return;
                }
            }
        }
        // On a miss the touch-down may already have removed a pair, so completeness is checked
        // again, which can turn subResult back to -1.
        CheckIsAllSubmit();
        // Zeroes the drag coordinates; stored segments in list are left alone.
        view.setEndData(0, 0, false);
        log();
    }

    /**
     * Per left item the box is added and then its dot, and per right item the dot and then its
     * box; since boxes and dots go to separate lists, each list gets the left entries followed by
     * the right ones.
     */
    private void testLocation() {
        for (int i = 0; i < imgLeftList.size(); i++) {
            getTopPictureLoaction(imgLeftList.get(i));
            getTopDianLoaction(dianLeftList.get(i));
        }
        for (int i = 0; i < dianRightList.size(); i++) {
            getTopDianLoaction(dianRightList.get(i));
            getDownPictureLoaction(contentRightList.get(i));
        }
    }

    /**
     * 判断这个连线是否是对的
     */
    private void GetMatchResult() {
        // answerRight at a left index holds the expected right text, which each pair compares with
        // the text of its chosen right item; e.g. pair {1, 4} with 3 right items compares
        // answerRight[1] with rightDetail[1]. Without a key, subResult is left as it was.
        if (answerLeft == null | answerRight == null) {
            return;
        }
        int error = 0;
        for (int i = 0; i < resultList.size(); i++) {
            int[] pair = resultList.get(i);
            if (!answerRight.get(pair[0]).equals(rightDetail.get(pair[1] - rightDetail.size())))
                error++;
        }
        // Any mismatch gives 0 even when pairs are still missing; CheckIsAllSubmit then replaces
        // it with -1.
        if (error > 0) {
            subResult = 0;
        } else
            subResult = 1;

        CheckIsAllSubmit();
    }

    /**
     * 当全部答案都加入list后，连线正确才算正确
     */
    private void CheckIsAllSubmit() {
        // The answer counts only once there is one pair per left item.
        if (resultList.size() != leftDetail.size()) {
            subResult = -1;
        } else if (subResult == 0) {
            // 错误答案
            setWrongAnswer();
            // The activity is told whether the full answer is correct.
            context.setIsPlayTrueAnser(false);
        } else
            context.setIsPlayTrueAnser(true);

        detail.setSubResult(subResult);
    }

    /**
     * Saves the answer as all left texts followed by the right text paired with each left index,
     * in order; e.g. left [A, B], right [x, y] and pairs {0, 3}, {1, 2} give "A,B,y,x".
     * showMyAnswer(true) reads this format back by position.
     */
    private void setWrongAnswer() {
        List<String> list = new ArrayList<>();
        list.addAll(leftDetail);
        for (int j = 0; j < leftDetail.size(); j++) {
            for (int i = 0; i < resultList.size(); i++) {
                int[] pair = resultList.get(i);
                if (pair[0] == j) {
                    list.add(rightDetail.get(pair[1] - rightDetail.size()));
                    break;
                }
            }
        }
        String s = StringUtils.join(list, ",");
        detail.setWrongAnswer(s);
    }

    /**
     * 展示自己的答案
     */
    private void showMyAnswer(boolean complete) {

        // Rebuilds list from an answer shaped as left texts followed by right texts. true reads
        // the saved answer and also rebuilds resultList; false draws the key (answerLeft then
        // answerRight) and leaves resultList untouched.
        if (list.size() != 0)
            list.clear();

        List<String> anwser;
        if (complete) {
            String s = qt.getWrongAnswer();
            // With no saved answer the list stays cleared and no lines are shown.
            if (TextUtils.isEmpty(s))
                return;
            anwser = Arrays.asList(s.split(","));
            resultList.clear();
        } else {
            anwser = new ArrayList<>();
            anwser.addAll(answerLeft);
            anwser.addAll(answerRight);
        }
        if (anwser == null) {
            return;
        }
        // An answer of the wrong length draws nothing.
        if (anwser.size() != leftDetail.size() + rightDetail.size()) {
            return;
        }
        // Each segment starts at a left dot, and the left dots are the first leftDetail.size()
        // entries of dianList.
        for (int i = 0; i < leftDetail.size(); i++) {
            float[] pair1 = dianList.get(i);
            float[] resultPair = new float[4];
            resultPair[0] = pair1[0];
            resultPair[1] = pair1[1];
            list.add(resultPair);
        }
        // Entry i of the second half belongs to left item i - size/2 and is matched by text to
        // right item j, whose dot is at size/2 + j; e.g. in "A,B,y,x" with right [x, y], i = 2 is
        // "y", so j = 1, the dot is index 3 and the pair is {0, 3}.
        for (int i = anwser.size() / 2; i < anwser.size(); i++) {
            String p2 = anwser.get(i);
            for (int j = 0; j < rightDetail.size(); j++) {
                if (p2.equals(rightDetail.get(j))) {
                    float[] pair2 = dianList.get(anwser.size() / 2 + j);
                    float[] resultPair = list.get(i - anwser.size() / 2);
                    resultPair[2] = pair2[0];
                    resultPair[3] = pair2[1];
                    if (complete)
                        resultList.add(new int[]{i - anwser.size() / 2, anwser.size() / 2 + j});
                    break;
                }

            }
        }
        // The first call runs inside the pre-draw pass before anything is drawn, so it needs no
        // invalidate.
        if (!isFirst)
            view.invalidate();
        isFirst = false;

    }

    /**
     * Logs each stored pair, or an empty marker when there is none.
     */
    private void log() {
        if (resultList.size() != 0) {
            for (int i = 0; i < resultList.size(); i++) {
                LogUtil.e("lianxian+====", "连线+==" + resultList.get(i)[0] + "---" + resultList.get(i)[1]);
            }
        } else {
            LogUtil.e("lianxian+====", "连线+==  空");
        }
    }

    /**
     * Subtracting rlMatchBg's window location gives bounds in rlMatchBg's space, stored as {left,
     * right, top, bottom}.
     */
    private void getTopPictureLoaction(View view) {
        int[] imageLocation = new int[2];
        int[] rootLocation = new int[2];
        rlMatchBg.getLocationInWindow(rootLocation);
        view.getLocationInWindow(imageLocation);
        int imgWidth = view.getWidth();
        int imgHeght = view.getHeight();
        float[] location = new float[4];
        location[0] = imageLocation[0] - rootLocation[0];
        location[1] = location[0] + imgWidth;
        location[2] = imageLocation[1] - rootLocation[1];
        location[3] = location[2] + imgHeght;
        imgList.add(location);

    }

    /**
     * Same calculation as for the left boxes, applied to the right text boxes.
     */
    private void getDownPictureLoaction(TextView view) {
        int[] imageLocation = new int[2];
        int[] rootLocation = new int[2];
        rlMatchBg.getLocationInWindow(rootLocation);
        view.getLocationInWindow(imageLocation);
        int imgWidth = view.getWidth();
        int imgHeght = view.getHeight();
        float[] location = new float[4];
        location[0] = imageLocation[0] - rootLocation[0];
        location[1] = location[0] + imgWidth;
        location[2] = imageLocation[1] - rootLocation[1];
        location[3] = location[2] + imgHeght;
        imgList.add(location);
    }

    /**
     * The dot centre is its window location plus half its size (integer division), taken relative
     * to rlMatchBg.
     */
    private void getTopDianLoaction(TextView dian) {
        int[] imageLocation = new int[2];
        int[] rootLocation = new int[2];
        rlMatchBg.getLocationInWindow(rootLocation);
        dian.getLocationInWindow(imageLocation);

        float[] location = new float[2];
        location[0] = imageLocation[0] + dian.getWidth() / 2 - rootLocation[0];
        location[1] = imageLocation[1] + dian.getHeight() / 2 - rootLocation[1];
        dianList.add(location);
    }

    /**
     * Passes through to showMyAnswer, where true restores the saved answer and false shows the
     * key.
     */
    @Override
    public void getNewAnser(boolean complete) {
        showMyAnswer(complete);
    }

    /**
     * Overlay that paints the stored segments plus the current drag line and turns touch gestures
     * into pairs.
     */
    private class DrawView extends View {
        /**
         * Paint style is set again on each draw before any line is drawn.
         */
        Paint paint = new Paint(Paint.DITHER_FLAG);

        public DrawView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            paint.setAntiAlias(true);//设置画笔为抗锯齿
            paint.setColor(Color.parseColor("#c89f5b"));//设置画笔颜色
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setStrokeWidth(5);//线宽
            for (int i = 0; i < list.size(); i++) {
                float[] pair = list.get(i);
                canvas.drawLine(pair[0], pair[1], pair[2], pair[3], paint);
            }
            //画线
            canvas.drawLine(startX, startY, endX, endY, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // ACTION_DOWN always returns true so MOVE and UP are delivered; those return false
            // when the touch-down hit no item.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDrawingStart = false;
                    startX = event.getX();
                    startY = event.getY();

                    isTureStartLocation();

                    break;

                case MotionEvent.ACTION_MOVE:
                    if (!isDrawingStart) {
                        return false;
                    }
                    endX = event.getX();
                    endY = event.getY();
                    invalidate();//重绘
                    break;

                case MotionEvent.ACTION_UP:
                    if (!isDrawingStart) {
                        return false;
                    }
                    endX = event.getX();
                    endY = event.getY();
                    isTureEndLocation();
                    invalidate();
                    break;
            }
            return true;
        }

        /**
         * Removes any stored segment that has either end at this dot; exact float equality works
         * because both values come from the same dianList entries.
         */
        public void setStartData(float x, float y, boolean isDrawingStart) {
            startX = x;
            startY = y;
            for (int i = 0; i < list.size(); i++) {
                if ((list.get(i)[0] == startX && list.get(i)[1] == startY) || (list.get(i)[2] == startX && list.get(i)[3] == startY)) {
                    list.remove(i);
                }
            }
            QTTwentySevenFragment.this.isDrawingStart = isDrawingStart;
        }

        /**
         * With true, snaps the end to the dot, removes segments touching that dot and stores a
         * segment from the current start. With false, zeroes all four coordinates and redraws.
         */
        public void setEndData(float x, float y, boolean value) {
            if (value) {
                endX = x;
                endY = y;
                for (int i = 0; i < list.size(); i++) {
                    if ((list.get(i)[0] == endX && list.get(i)[1] == endY) || (list.get(i)[2] == endX && list.get(i)[3] == endY)) {
                        list.remove(i);
                    }
                }
                float[] pair = new float[4];
                pair[0] = startX;
                pair[1] = startY;
                pair[2] = endX;
                pair[3] = endY;
                list.add(pair);
            } else {
                endY = 0;
                endX = 0;
                startX = 0;
                startY = 0;
                invalidate();
            }


        }

    }

    /**
     * Set when the page becomes visible, so audio is stopped on hiding only after a start.
     */
    private boolean hasStarted = false;

    /**
     * Fragment数据为View可见性，可重写实现某些操作
     *
     * @param isVisibleToUser 是否可见，可见状态的处理
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("TAG----", "setUserVisibleHint " + isVisibleToUser);
        // Plays the question audio whenever the page becomes visible and a URL exists.
        if (isVisibleToUser) {
            hasStarted = true;
            if (qt == null) {
                return;
            }
            if (TextUtils.isEmpty(qt.getAudioUrl())) {
                return;
            }
            rpb_audio.playMedia(qt.getAudioUrl(), false);
        } else {
            if (hasStarted) {
                hasStarted = false;
                rpb_audio.stopAndReset();
            }
            // 不可见
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the player, detaches it from the lifecycle and unbinds the views.
        super.onDestroyView();
        rpb_audio.release();
        getLifecycle().removeObserver(rpb_audio);
        unbinder.unbind();
    }
}
