/*
 * Shows a matching exercise: images from the question's left values and text boxes from its right
 * values, each with a dot, and lets the learner join a left item to a right item by dragging a
 * line on an overlay DrawView. After the first layout, testLocation records every box and dot
 * position relative to rlMatchBg in imgList and dianList, left items first and then right ones,
 * and the touch handlers hit-test against those lists. Each committed line is kept in list for
 * drawing and as an index pair in resultList. After each join, GetMatchResult compares the pairs
 * with the question's answer and updates the shared detail record and the activity, while
 * showMyAnswer rebuilds lines from a saved wrong answer or from the correct one.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Treats imgList as equal halves: every method splits it at imgList.size() / 2, so with 3 images
 * and 3 texts, indices 0–2 are images and 3–5 are texts.
 */
public class QTEighteenFragment extends BaseFragment {

    @BindView(R.id.llMatchLeft)
    LinearLayout llMatchLeft;
    @BindView(R.id.llMatchRight)
    LinearLayout llMatchRight;
    @BindView(R.id.rlMatchBg)
    RelativeLayout rlMatchBg;
    /**
     * Read in onCreate from the "FragmentData" argument; init dereferences it, so the fragment
     * needs that argument.
     */
    private Question qt;
    /**
     * Host activity, cast in onCreateView; used as the Context for built views and told whether a
     * finished match is correct.
     */
    private LessonControllerActivity context;
    /**
     * Filled while building views in leftDetail order; testLocation reads image i with dot i, so
     * both must belong to the same item.
     */
    private List<ImageView> imgLeftList;
    private List<TextView> dianLeftList;
    /**
     * Same pairing for the right column: text i and dot i both belong to rightDetail item i.
     */
    private List<TextView> contentRightList;
    private List<TextView> dianRightList;

    /**
     * Current gesture's line in rlMatchBg coordinates; start and end are moved onto dot centres
     * when they land on a box.
     */
    private float startX = 0, startY = 0, endX = 0, endY = 0;
    private boolean isDrawingStart = false;//是否开始绘制了起点(用来作可以画动画的标志)
    /**
     * Each entry is {left index, imgList index of the right box}; with 3+3 items, left 1 joined to
     * the second text is {1, 4}.
     */
    private List<int[]> resultList;
    /**
     * Hit boxes as [left, right, top, bottom] relative to rlMatchBg, left images first and then
     * right texts.
     */
    private List<float[]> imgList;
    /**
     * Dot centres as [x, y] with the same indices as imgList; line ends are snapped to these.
     */
    private List<float[]> dianList;
    /**
     * Committed lines as [x1, y1, x2, y2], redrawn by DrawView on every onDraw.
     */
    private List<float[]> list;

    private DrawView view;

    /**
     * isTureEndLocation and setMachData search only indices after this one for a left start, which
     * is the right half.
     */
    private int choseImg;//起点在左边时为左边最后一个下标，在右边时为起点的下标
    Unbinder unbinder;

    /**
     * True until showMyAnswer first runs; that first run comes from the pre-draw listener and
     * skips invalidate.
     */
    private boolean isFirst = true;
    private List<String> leftDetail;
    private List<String> rightDetail;
    /**
     * -1 while not every left item is joined, 0 when any pair is wrong, 1 when all pairs match.
     */
    private int subResult = -1;
    private ConnectionDetail left;
    private ConnectionDetail right;
    private List<String> answerLeft;
    private List<String> answerRight;
    /**
     * Pair built by the current gesture; a new array is made on each touch down because the
     * finished array is stored in resultList by reference.
     */
    private int[] matchPair;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.qteighteen_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);
        context = (LessonControllerActivity) getActivity();
        // setView must run before init: it creates the lists and the DrawView that init and the
        // touch code fill.
        setView();
        init();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    private void setView() {
        imgList = new ArrayList<>();
        dianList = new ArrayList<>();
        imgLeftList = new ArrayList<>();
        dianLeftList = new ArrayList<>();
        contentRightList = new ArrayList<>();
        dianRightList = new ArrayList<>();
        resultList = new ArrayList<>();
        list = new ArrayList<>();
        // detail is the answer record that init and the checking methods fill in.
        detail = new WorkQuestionDetail();
        // Touch coordinates of this view are compared with the rlMatchBg-relative boxes, so hit
        // tests rely on it sitting at rlMatchBg's origin.
        view = new DrawView(context);
        rlMatchBg.addView(view);
    }

    //画板
    private class DrawView extends View {
        /**
         * Overlay that draws committed lines plus the line being dragged and turns touches into
         * start, move and end steps, sharing coordinates through the fragment's fields.
         */
        Paint paint = new Paint(Paint.DITHER_FLAG);

        public DrawView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Paint is reset on every draw: 5-pixel, square-capped lines in one colour.
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#c89f5b"));
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setStrokeWidth(5);
            for (int i = 0; i < list.size(); i++) {
                float[] b = list.get(i);
                canvas.drawLine(b[0], b[1], b[2], b[3], paint);
            }
            // The live line is drawn only while a gesture that started on a box is in progress.
            if (!isDrawingStart)
                return;
            canvas.drawLine(startX, startY, endX, endY, paint);
            LogUtil.e("DrawViewPaint", "SX" + startX + "SY:" + startY + "EX:" + endX + "EY:" + endY);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture clears the flag; isTureStartLocation sets it again through
                    // setStartData only if the touch is inside a box.
                    isDrawingStart = false;
                    startX = event.getX();
                    startY = event.getY();
                    isTureStartLocation();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves of a gesture that did not start on a box are not consumed.
                    if (!isDrawingStart)
                        return false;
                    endX = event.getX();
                    endY = event.getY();
                    // setMachData may finish the line as soon as the finger enters a valid target,
                    // which clears isDrawingStart so later moves of this gesture are ignored.
                    setMachData();
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    if (!isDrawingStart)
                        return false;
                    // Still drawing on release means no target was entered while moving;
                    // isTureEndLocation checks once more and cancels the line on a miss.
                    isTureEndLocation();
                    break;
            }
            return true;
        }

        //开始连线
        public void setStartData(float x, float y, boolean isDrawingStart) {
            // Snaps the start to the chosen dot and drops committed lines with an end on that dot,
            // so rejoining an item replaces its old line; exact float equality works because lines
            // are built from the same dianList values.
            startX = x;
            startY = y;
            for (int i = 0; i < list.size(); i++) {
                if (((list.get(i)[0] == startX && list.get(i)[1] == startY) || ((list.get(i)[2] == startX) && list.get(i)[3] == startY))) {
                    list.remove(i);
                }
            }
            QTEighteenFragment.this.isDrawingStart = isDrawingStart;
        }

        //连线结束
        public void setEndData(float x, float y, boolean b) {
            // On a hit, snaps the end to the target dot, drops lines already ending there and
            // stores the new line; on a miss, zeroes the coordinates and redraws so the live line
            // disappears.
            if (b) {
                endX = x;
                endY = y;
                for (int i = 0; i < list.size(); i++) {
                    if (((list.get(i)[0] == endX && list.get(i)[1] == endY) || ((list.get(i)[2] == endX) && list.get(i)[3] == endY))) {
                        list.remove(i);
                    }
                }
                float[] a = new float[]{startX, startY, endX, endY};
                list.add(a);
            } else {
                startX = endX = startY = endY = 0;
                invalidate();
            }
        }
    }

    private void init() {
        // Builds both columns from the question, seeds detail as unanswered and defers measurement
        // until layout is done.
        left = qt.getConnectionDetailLeft();
        right = qt.getConnectionDetailRight();
        answerLeft = qt.getAnswer().getLeft();
        answerRight = qt.getAnswer().getRight();
        if (left == null | right == null)
            return;
        leftDetail = left.getValue();
        rightDetail = right.getValue();
        if (leftDetail == null | rightDetail == null)
            return;

        // The two counts only choose padding; everywhere else the columns are treated as equally
        // long.
        int l = leftDetail.size();
        int l2 = rightDetail.size();
        for (int i = 0; i < l; i++) {
            LinearLayout content = creatViewInfoLeft(l, leftDetail.get(i), i);
            if (content == null)
                return;
            llMatchLeft.addView(content);
        }
        for (int i = 0; i < l2; i++) {
            LinearLayout content = creatViewInfoRight(l2, rightDetail.get(i), i);
            if (content == null)
                return;
            llMatchRight.addView(content);
        }
        // Initial record: subResult -1, score -1 and wrongAnswer "-1" until a full match is
        // checked.
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        detail.setSubResult(subResult);
        detail.setScore(-1);
        detail.setWrongAnswer("-1");
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    //绘制前回调，此时控件已完成布局，可以取其位置
                    @Override
                    public boolean onPreDraw() {
                        // Positions are read before a saved answer is restored, since showMyAnswer
                        // draws from dianList; returning false cancels this drawing pass, and the
                        // listener removes itself so it runs once.
                        testLocation();
                        showMyAnswer(true);
                        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
    }

    /**
     * Builds one left item: a vertical column with the image loaded from path by Glide and a dot
     * below it. Every item but the last gets right padding chosen by the item count: dp_105 for 2,
     * dp_50 for 3, dp_20 for 4, otherwise dp_15.
     */
    private LinearLayout creatViewInfoLeft(int l, String path, int count) {
        //单个图片容器外的容器
        LinearLayout llOutPic = new LinearLayout(context);
        LinearLayout.LayoutParams llOutPicParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (count != l - 1) {
            if (l == 2) {
                llOutPic.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_105), 0);
            } else if (l == 3) {
                llOutPic.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_50), 0);
            } else if (l == 4) {
                llOutPic.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_20), 0);
            } else {
                llOutPic.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_15), 0);
            }
        }
        llOutPic.setGravity(Gravity.CENTER_HORIZONTAL);
        llOutPic.setOrientation(LinearLayout.VERTICAL);
        llOutPic.setLayoutParams(llOutPicParams);

        //加载图片
        ImageView img = new ImageView(context);
        img.setBackgroundResource(R.mipmap.kuang);
        img.setPadding((int) context.getResources().getDimension(R.dimen.dp_3),
                (int) context.getResources().getDimension(R.dimen.dp_3),
                (int) context.getResources().getDimension(R.dimen.dp_3),
                (int) context.getResources().getDimension(R.dimen.dp_3));
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.dp_105),
                (int) context.getResources().getDimension(R.dimen.dp_85));
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setLayoutParams(imgParams);
        Glide.with(context.getApplicationContext()).load(path).into(img);
        llOutPic.addView(img);
        imgLeftList.add(img);


        // The dot is a 5dp TextView with a background; its centre becomes this item's line
        // endpoint.
        TextView iv = new TextView(context);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.dp_5),
                (int) context.getResources().getDimension(R.dimen.dp_5));
        iv.setBackgroundResource(R.drawable.text_dian);
        ivParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.dp_m_3), 0, 0);
        iv.setLayoutParams(ivParams);
        llOutPic.addView(iv);
        dianLeftList.add(iv);
        return llOutPic;
    }


    /**
     * Same column layout and padding as the left side, but with the dot above a text box showing
     * info.
     */
    private LinearLayout creatViewInfoRight(int l, String info, int count) {
        //单个文字容器外的容器
        LinearLayout llOutText = new LinearLayout(context);
        LinearLayout.LayoutParams llOutTextParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (count != l - 1) {
            if (l == 2) {
                llOutText.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_105), 0);
            } else if (l == 3) {
                llOutText.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_50), 0);
            } else if (l == 4) {
                llOutText.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_20), 0);
            } else {
                llOutText.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_15), 0);

            }
        }
        llOutText.setGravity(Gravity.CENTER_HORIZONTAL);
        llOutText.setOrientation(LinearLayout.VERTICAL);

        llOutText.setLayoutParams(llOutTextParams);

        TextView iv = new TextView(context);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.dp_5),
                (int) context.getResources().getDimension(R.dimen.dp_5));
        iv.setBackgroundResource(R.drawable.text_dian);
        ivParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.dp_m_3));
        iv.setLayoutParams(ivParams);
        llOutText.addView(iv);
        dianRightList.add(iv);
        //显示文字
        TextView view = new TextView(context);
        view.setBackgroundResource(R.mipmap.kuang);
        view.setPadding((int) context.getResources().getDimension(R.dimen.dp_2),
                (int) context.getResources().getDimension(R.dimen.dp_2),
                (int) context.getResources().getDimension(R.dimen.dp_2),
                (int) context.getResources().getDimension(R.dimen.dp_2));
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.dp_105),
                (int) context.getResources().getDimension(R.dimen.dp_85));
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(imgParams);
        view.setText(info);
        // Text size falls with length: one character gives 30dip, a short text such as "dog" gives
        // 16dip, and eight or more characters give 13dip.
        if (info.length() == 1) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        } else if (info.length() < 8) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
        llOutText.addView(view);
        contentRightList.add(view);
        return llOutText;
    }

    /**
     * Finds the first box containing the touch, snaps the start to its dot, drops any saved pair
     * using that item and records the side. With 3+3 boxes, a touch on box 1 gives matchPair[0]=1
     * and choseImg=2, and a touch on box 4 gives matchPair[1]=4 and choseImg=4.
     */
    public void isTureStartLocation(){
        // A fresh array per touch, because the previous one may already be in resultList.
        matchPair = new int[2];
        for (int i = 0; i < imgList.size(); i++) {
            if (startX <= imgList.get(i)[1] && startX >= imgList.get(i)[0]
                    && startY <= imgList.get(i)[3] && startY >= imgList.get(i)[2]) {
                view.setStartData(dianList.get(i)[0], dianList.get(i)[1], true);
                if (i < imgList.size() / 2) {
                    matchPair[0] = i;
                    for (int j = 0; j < resultList.size(); j++) {
                        if (resultList.get(j)[0] == matchPair[0]) {
                            resultList.remove(j);
                        }
                    }
                    matchPair[0] = i;
                    // choseImg becomes the last left index so the end search covers only the right
                    // half.
                    choseImg = imgList.size() / 2 - 1;
                } else {
                    matchPair[1] = i;
                    for (int j = 0; j < resultList.size(); j++) {
                        if (resultList.get(j)[1] == matchPair[1]) {
                            resultList.remove(j);
                        }
                    }
                    choseImg = i;
                }
                return;
            }
        }
    }

    /**
     * Commits the line if the end lies inside a box on the side opposite the start, replacing any
     * pair that already used that target, then re-scores; otherwise cancels the drag.
     */
    public void isTureEndLocation() {
        //连线如果是左边选右边则只需判断下一张图片到最后一张图片即可
        if (choseImg < imgList.size() / 2) {
            for (int i = choseImg + 1; i < imgList.size(); i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0]
                        && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    view.setEndData(dianList.get(i)[0], dianList.get(i)[1], true);
                    matchPair[1] = i;
                    for (int j = 0; j < resultList.size(); j++) {
                        if (resultList.get(j)[1] == matchPair[1]) {
                            resultList.remove(j);
                        }
                    }
                    resultList.add(matchPair);
                    GetMatchResult();
                    log();
                    view.invalidate();
                    isDrawingStart = false;
                    return;
                }
            }
        } else {
            //起点在右边时只需判断左边的图片
            for (int i = 0; i < imgList.size() / 2; i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0]
                        && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    view.setEndData(dianList.get(i)[0], dianList.get(i)[1], true);
                    matchPair[0] = i;
                    for (int j = 0; j < resultList.size(); j++) {
                        if (resultList.get(j)[0] == matchPair[0]) {
                            resultList.remove(j);
                        }
                    }
                    resultList.add(matchPair);
                    GetMatchResult();
                    log();
                    view.invalidate();
                    isDrawingStart = false;
                    return;
                }
            }
        }
        //终点没有落在目标上，取消本次连线
        CheckIsAllSubmit();
        view.setEndData(0, 0, false);
        log();
        isDrawingStart = false;
    }

    /**
     * Must run after layout, since it reads window positions; adding left boxes before right ones
     * fixes the index order every hit test uses.
     */
    private void testLocation() {
        for (int i = 0; i < imgLeftList.size(); i++) {
            getTopPictureLoaction(imgLeftList.get(i));
            getTopDianLoaction(dianLeftList.get(i));
        }
        for (int i = 0; i < dianRightList.size(); i++) {
            getTopDianLoaction(dianRightList.get(i));
            getTopTextLoaction(contentRightList.get(i));
        }
    }

    //在用户松手之后，判断他的连线是否正确
    private void GetMatchResult() {
        // For each pair, compares answerRight at the left index with the text actually joined;
        // m[1] - rightDetail.size() turns an imgList index back into a rightDetail index, so {1,
        // 4} with 3 texts compares answerRight[1] with rightDetail[1].
        if (answerLeft == null | answerRight == null) {
            return;
        }
        // Counts pairs whose joined text differs from the expected one; any such pair sets
        // subResult to 0.
        int yes = 0;
        for (int i = 0; i < resultList.size(); i++) {
            int[] m = resultList.get(i);
            String a = answerRight.get(m[0]);
            String b = rightDetail.get(m[1] - rightDetail.size());
            if (!a.equals(b)) {
                ++yes;
            }
        }
        if (yes > 0) {
            //如果有一个不相同就是0，否则为1
            subResult = 0;
        } else {
            subResult = 1;
        }
        // CheckIsAllSubmit turns the result back to -1 while some left item is still unjoined.
        CheckIsAllSubmit();
    }

    private void CheckIsAllSubmit() {
        // A result is reported only when there is one pair per left item: a wrong match also
        // stores the wrong-answer text, and the activity learns whether to play the true answer;
        // detail is updated either way.
        if (resultList.size() != leftDetail.size()) {
            subResult = -1;
        } else if (subResult == 0) {
            setWrongAnswer();
            context.setIsPlayTrueAnser(false);
        } else {
            context.setIsPlayTrueAnser(true);
        }
        detail.setSubResult(subResult);
    }

    private void setWrongAnswer() {
        // Builds the string showMyAnswer parses later: all left values, then, in left-item order,
        // the right text joined to each, e.g. left1,left2,textFor1,textFor2.
        List<String> l = new ArrayList<>();
        l.addAll(leftDetail);
        for (int i = 0; i < leftDetail.size(); i++) {
            for (int j = 0; j < resultList.size(); j++) {
                int[] m = resultList.get(j);
                if (m[0] == i) {
                    l.add(rightDetail.get(m[1] - rightDetail.size()));
                    break;
                }
            }
        }
        String wrongAnswer = StringUtils.join(l, ",");
        detail.setWrongAnswer(wrongAnswer);
    }

    private void showMyAnswer(boolean isWrongAnswer) {
        // Line k runs from left dot k to the dot of the first rightDetail entry equal to
        // answer[half + k]; the first half of answer is not read. With isWrongAnswer the saved
        // string is used and resultList is rebuilt, otherwise the correct answer is shown without
        // touching resultList.
        if (list.size() != 0)
            list.clear();
        List<String> answer;
        if (isWrongAnswer) {
            String wrongAnswer = qt.getWrongAnswer();
            // No saved answer leaves nothing to restore, but the first call still counts as done.
            if (TextUtils.isEmpty(wrongAnswer)) {
                isFirst = false;
                return;
            }
            String[] answerTemp = wrongAnswer.split(",");
            answer = Arrays.asList(answerTemp);
        } else {
            answer = new ArrayList<>();
            answer.addAll(answerLeft);
            answer.addAll(answerRight);
        }
        if (answer == null)
            return;
        // An answer of the wrong length is ignored, leaving no lines since list was already
        // cleared.
        if (answer.size() != leftDetail.size() + rightDetail.size())
            return;

        if (isWrongAnswer) resultList.clear();
        for (int i = 0; i < leftDetail.size(); i++) {
            float[] a = dianList.get(i);
            float[] q = new float[4];
            q[0] = a[0];
            q[1] = a[1];
            list.add(q);
        }

        for (int i = answer.size() / 2; i < answer.size(); i++) {
            String answerA = answer.get(i);
            for (int j = 0; j < rightDetail.size(); j++) {
                String answerB = rightDetail.get(j);
                if (answerA.equals(answerB)) {
                    float[] a = dianList.get(answer.size() / 2 + j);
                    float[] q = list.get(i - answer.size() / 2);
                    q[2] = a[0];
                    q[3] = a[1];
                    if (isWrongAnswer) resultList.add(new int[]{i - answer.size() / 2, answer.size() / 2 + j});
                    break;
                }
            }
        }
        // The first call comes from onPreDraw before the first draw, so no invalidate is needed
        // there.
        if (!isFirst)
            view.invalidate();
        isFirst = false;
    }

    private void log() {
        // Writes every current pair, or an empty marker, to the log.
        if (resultList.size() != 0) {
            for (int i = 0; i < resultList.size(); i++) {
                LogUtil.e("lianxian+====", "连线+==" + resultList.get(i)[0] + "---" + resultList.get(i)[1]);
            }
        } else {
            LogUtil.e("lianxian+====", "连线+==  空");
        }
    }

    //获取图片在画板中的范围
    private void getTopPictureLoaction(ImageView view) {
        // Stores the box relative to rlMatchBg: window x 300, background x 100 and width 210 give
        // left 200 and right 410; top and bottom follow the same way.
        int[] location = new int[2];
        int[] locBg = new int[2];
        rlMatchBg.getLocationInWindow(locBg);
        view.getLocationInWindow(location);
        int width = view.getWidth();
        int height = view.getHeight();
        float[] local = new float[4];
        local[0] = location[0] - locBg[0];
        local[1] = local[0] + width;
        local[2] = location[1] - locBg[1];
        local[3] = local[2] + height;
        imgList.add(local);
    }

    private void getTopTextLoaction(TextView view) {
        // Same box calculation for a right text, appended after all the left boxes.
        int[] location = new int[2];
        int[] locBg = new int[2];
        rlMatchBg.getLocationInWindow(locBg);
        view.getLocationInWindow(location);
        int width = view.getWidth();
        int height = view.getHeight();
        float[] local = new float[4];
        local[0] = location[0] - locBg[0];
        local[1] = local[0] + width;
        local[2] = location[1] - locBg[1];
        local[3] = local[2] + height;
        imgList.add(local);
    }

    private void getTopDianLoaction(TextView view) {
        // Stores the dot's centre relative to rlMatchBg; with integer halving, a 5-pixel dot at
        // window x 120 and background x 100 gives 22.
        int[] location = new int[2];
        int[] locBg = new int[2];
        rlMatchBg.getLocationInWindow(locBg);
        view.getLocationInWindow(location);
        float[] local = new float[2];
        local[0] = location[0] + view.getWidth() / 2 - locBg[0];
        local[1] = location[1] + view.getHeight() / 2 - locBg[1];
        dianList.add(local);
    }


    @Override
    public void getNewAnser(boolean isWrongAnswer) {
        // true redraws the saved wrong answer; false shows the correct answer from the question.
        showMyAnswer(isWrongAnswer);
    }

    /**
     * Called on each move: once the finger enters a box on the target side, the line is finished
     * at once through isTureEndLocation instead of waiting for release.
     */
    private void setMachData() {
        if (choseImg < imgList.size() / 2) {
            for (int i = choseImg + 1; i < imgList.size(); i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0]
                        && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    isTureEndLocation();
                }
            }
        } else {
            //起点在右边时只需判断左边的图片
            for (int i = 0; i < imgList.size() / 2; i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0]
                        && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    isTureEndLocation();
                }
            }
        }
    }

}
