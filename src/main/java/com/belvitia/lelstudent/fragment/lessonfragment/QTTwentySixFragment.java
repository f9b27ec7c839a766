/*
 * Builds a picture-matching exercise in which the student draws lines from each left image to a
 * right image on a canvas laid over both columns. init creates the image columns from the
 * Question, then measures every image box and dot centre once, before the first draw, into imgList
 * and dianList (left entries first, then right). Touches on DrawView are hit-tested against those
 * boxes, and each finished line becomes a [leftIndex, rightIndex] pair in resultList. Each change
 * to the pairs re-grades them against the answer and writes the outcome into the detail record.
 * showMyAnswer redraws either a stored student answer or the correct answer.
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
import com.belvitia.lelstudent.entity.lesson.apiQuestion;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class QTTwentySixFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.llMatchLeft)
    LinearLayout llMatchLeft;
    @BindView(R.id.llMatchRight)
    LinearLayout llMatchRight;
    @BindView(R.id.rlMatchBg)
    RelativeLayout rlMatchBg;
    @BindView(com.melvivik.lelstudent.R.id.rpb_audio)
    NewRoundProgressBar rpb_audio;

    /**
     * The question passed in under the "FragmentData" argument; init and setUserVisibleHint both
     * read it.
     */
    private Question qt;
    private DrawView view;//画布
    //用于画线的起始和结束位置
    private float startX = 0.0f;
    private float startY = 0.0f;
    private float endX = 0.0f;
    private float endY = 0.0f;
    /**
     * Finished line segments as {x1, y1, x2, y2} in rlMatchBg coordinates; onDraw paints every
     * entry.
     */
    private List<float[]> list = new ArrayList<>();
    /**
     * Centre of each dot, as {x, y}: left dots at indices 0..L-1, then right dots, in creation
     * order.
     */
    private List<float[]> dianList;
    /**
     * True only after ACTION_DOWN landed on an image; MOVE and UP are ignored while it is false.
     */
    private boolean isDrawingStart = false;//标志画线是否开始
    private ConnectionDetail left;
    private ConnectionDetail right;
    private List<String> answerLeft;
    private List<String> answerRight;
    private List<ImageView> imgLeftList;
    private List<TextView> dianLeftList;
    private List<ImageView> contentRightList;
    private List<TextView> dianRightList;
    private LessonControllerActivity context;
    /**
     * Bounding box of each image as {left, right, top, bottom}, indexed the same way as dianList.
     */
    private List<float[]> imgList;
    /**
     * True until showMyAnswer has run once; that first call needs no invalidate because the first
     * draw is still to come.
     */
    private boolean isFirst = true;
    /**
     * Completed matches as {left index, right index into imgList}; right indices are offset by the
     * left count.
     */
    private List<int[]> resultList;//存放连线结果的容器
    /**
     * Pair being built by the current gesture, created fresh at each touch-down and stored by
     * reference in resultList once the line ends on an image.
     */
    private int[] dext;
    /**
     * Last index before the range that isTureEndLocation searches: a left start sets it to size/2
     * - 1, so the search covers the right half; a right start sets it to that right index, so the
     * left half is searched.
     */
    private int choseImg;
    private List<String> leftDetail;
    private List<String> rightDetail;

    /**
     * Grading state: -1 means not every left item is matched, 0 means at least one wrong pair, 1
     * means all pairs match the answer.
     */
    private int subResult = -1;
    /**
     * Set while the page is visible, so audio is only stopped on a real visible-to-hidden change.
     */
    private boolean hasStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.qttwentysix_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);
        context = (LessonControllerActivity) getActivity();
        setView();
        init();
        // The progress bar observes this fragment's lifecycle, so it can react to lifecycle events
        // itself.
        getLifecycle().addObserver(rpb_audio);
        return v;
    }

    private void setView() {
        imgList = new ArrayList<>();
        dianList = new ArrayList<>();
        imgLeftList = new ArrayList<>();
        dianLeftList = new ArrayList<>();
        contentRightList = new ArrayList<>();
        dianRightList = new ArrayList<>();
        resultList = new ArrayList<>();
        detail = new WorkQuestionDetail();
        // The drawing view is added last to rlMatchBg so it sits over the image columns and
        // receives their touches.
        view = new DrawView(context);
        rlMatchBg.addView(view);
    }

    private void init() {
        left = qt.getConnectionDetailLeft();
        right = qt.getConnectionDetailRight();
        answerLeft = qt.getAnswer().getLeft();
        answerRight = qt.getAnswer().getRight();
        // If either side or its value list is null, nothing is built and the detail record is left
        // unfilled.
        if (left == null | right == null) {
            return;
        }
        leftDetail = left.getValue();
        rightDetail = right.getValue();
        if (rightDetail == null | leftDetail == null) {
            return;
        }

        int count = leftDetail.size();
        int countRight = rightDetail.size();
        // Left views are created before right views; testLocation depends on this order to lay out
        // imgList and dianList.
        for (int i = 0; i < count; i++) {
            LinearLayout layout = creatViewInfoLeft(count, leftDetail.get(i), i, true);
            if (layout == null) {
                return;
            }
            llMatchLeft.addView(layout);
        }

        for (int i = 0; i < countRight; i++) {
            LinearLayout layout = creatViewInfoLeft(countRight, rightDetail.get(i), i, false);
            if (layout == null) {
                return;
            }
            llMatchRight.addView(layout);
        }

        // Starts the detail record as unanswered: subResult -1, wrong answer "-1", score -1.
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        detail.setSubResult(subResult);
        detail.setWrongAnswer("-1");
        detail.setScore(-1);
        // A right answer is only copied when the type equals the choice-question label, using the
        // first API choice question.
        if (detail.getQuestionType().equals("选择题")) {
            detail.setRightAnswer(((apiQuestion) qt.getApiChoiceQuestions().get(0)).getCorrectAnswer());
        }
        if (qt.isFirstAudio()) {
            rpb_audio.playMedia(qt.getAudioUrl(), false);
        }
        // View positions and sizes are only valid after layout, so measuring waits for the first
        // pre-draw. The listener removes itself because testLocation appends to imgList and
        // dianList and must run only once.
        getActivity().getWindow().getDecorView().getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        testLocation();
                        showMyAnswer(true);
                        getActivity().getWindow().getDecorView().getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        return false;
                    }
                });

    }

    /**
     * Builds one column cell for either side: a framed image loaded by Glide plus a small dot that
     * serves as the line's anchor. Every cell except the last gets right padding chosen by item
     * count (2 uses dp_105, 3 dp_50, 4 dp_20, more dp_15), so fewer items are spread wider. Left
     * cells place the dot under the image and right cells above it, so the dots face each other
     * across the canvas.
     */
    private LinearLayout creatViewInfoLeft(int count, String pictureUrl, int i, boolean isLeft) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (i != count - 1) {
            if (count == 2) {
                layout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_105), 0);
            } else if (count == 3) {
                layout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_50), 0);
            } else if (count == 4) {
                layout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_20), 0);
            } else {
                layout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_15), 0);
            }
        }
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);
        ImageView img = new ImageView(context);
        img.setBackgroundResource(R.mipmap.kuang);
        img.setPadding((int) context.getResources().getDimension(R.dimen.dp_3), (int) context.getResources().getDimension(R.dimen.dp_3),
                (int) context.getResources().getDimension(R.dimen.dp_3), (int) context.getResources().getDimension(R.dimen.dp_3));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_105),
                (int) context.getResources().getDimension(R.dimen.dp_85));
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setLayoutParams(layoutParams3);
        Glide.with(context.getApplicationContext()).load(pictureUrl).into(img);

        TextView dian = new TextView(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_5), (int) context.getResources().getDimension(R.dimen.dp_5));
        dian.setBackgroundResource(R.drawable.text_dian);
        if (isLeft) {
            layoutParams2.setMargins(0, (int) context.getResources().getDimension(R.dimen.dp_m_3), 0, 0);
        } else {
            layoutParams2.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.dp_m_3));
        }

        dian.setLayoutParams(layoutParams2);

        // Registers the image and dot in the side's lists, whose order becomes the index order
        // used by all hit tests.
        if (isLeft) {
            layout.addView(img);
            layout.addView(dian);
            dianLeftList.add(dian);
            imgLeftList.add(img);
        } else {
            layout.addView(dian);
            layout.addView(img);
            contentRightList.add(img);
            dianRightList.add(dian);

        }
        return layout;
    }

    /**
     * Transparent canvas that paints the stored lines plus the line being dragged, and routes
     * touches into the start and end hit tests.
     */
    private class DrawView extends View {
        // 创建画笔
        Paint paint = new Paint(Paint.DITHER_FLAG);

        public DrawView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#c89f5b"));
            paint.setStrokeCap(Paint.Cap.SQUARE);

            paint.setStrokeWidth(5);

            // 绘图逻辑
            for (int i = 0; i < list.size(); i++) {
                float[] data = list.get(i);
                canvas.drawLine(data[0], data[1], data[2], data[3], paint);
            }
            // The line being dragged; after a cancelled gesture every coordinate is 0, so this
            // becomes a zero-length line at the origin.
            canvas.drawLine(startX, startY, endX, endY, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // 通过getAction()方法获取当前触屏动作
            switch (event.getAction()) {
                // ACTION_DOWN always returns true so this view keeps getting MOVE and UP for the
                // gesture; isTureStartLocation sets isDrawingStart only if the press is on an
                // image.
                case MotionEvent.ACTION_DOWN:
                    isDrawingStart = false;//每次触屏开始是间都要设置为false.
                    startX = event.getX();
                    startY = event.getY();

                    isTureStartLocation();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isDrawingStart) {
                        endX = event.getX();
                        endY = event.getY();
                        invalidate();
                    } else {
                        // 表示必须要在画线区域开始画线
                        return false;
                    }
                    break;
                // The end hit test uses the last ACTION_MOVE position held in endX and endY, not
                // the coordinates of this UP event.
                case MotionEvent.ACTION_UP:
                    if (isDrawingStart) {
                        isTureEndLocation();
                        invalidate();
                    } else {
                        // 表示必须要在画线区域开始画线
                        return false;
                    }
                    break;
            }
            return true;
        }

        /**
         * 设置手指点击的笔的起始的位置
         *
         * @param startX 起始的x坐标
         * @param startY 起始的y坐标
         * @param tag    是否设置了开始的位置的标志，ture代表了可以画笔了
         */
        public void setStartData(float startX, float startY, boolean tag) {
            QTTwentySixFragment.this.startX = startX;
            QTTwentySixFragment.this.startY = startY;

            // Drops a stored line that touches the new start dot, so starting from an already
            // connected dot replaces its old line. Exact float comparison works because both
            // values are copied from the same dianList entry.
            for (int i = 0; i < list.size(); i++) {
                if ((list.get(i)[0] == QTTwentySixFragment.this.startX && list.get(i)[1] == QTTwentySixFragment.this.startY)
                        || (list.get(i)[2] == QTTwentySixFragment.this.startX && list.get(i)[3] == QTTwentySixFragment.this.startY)) {
                    list.remove(i);
                }
            }
            isDrawingStart = tag;
        }

        /**
         * 设置手指离开屏幕画笔的结束的位置
         *
         * @param endX   画线上结束时候的x坐标
         * @param endY   画线结束的时候的y坐标
         * @param isTrue 为true时把这条线加入到集合中，否则清空当前的画线坐标
         */
        public void setEndData(float endX, float endY, boolean isTrue) {
            if (isTrue) {
                QTTwentySixFragment.this.endX = endX;
                QTTwentySixFragment.this.endY = endY;
                // Likewise drops a line already ending at the target dot, so each dot keeps at
                // most one line.
                for (int i = 0; i < list.size(); i++) {
                    // 判断一下，当一个起始位置连接了另外一个终点位置的时候，
                    // 那么我们就可以从list集合中移除这条数据，重复点击的没有意义
                    if ((list.get(i)[0] == QTTwentySixFragment.this.endX && list.get(i)[1] == QTTwentySixFragment.this.endY) ||
                            (list.get(i)[2] == QTTwentySixFragment.this.endX && list.get(i)[3] == QTTwentySixFragment.this.endY)) {
                        list.remove(i);
                    }
                }
                float[] lineData = {QTTwentySixFragment.this.startX, QTTwentySixFragment.this.startY, QTTwentySixFragment.this.endX, QTTwentySixFragment.this.endY};
                list.add(lineData);
            } else {
                // A missed target clears the dragged line and repaints without it.
                QTTwentySixFragment.this.endY = 0;
                QTTwentySixFragment.this.endX = 0;
                QTTwentySixFragment.this.startX = 0;
                QTTwentySixFragment.this.startY = 0;
                invalidate();
            }
        }
    }


    /**
     * Finds the image under the touch start, snaps the line start to that image's dot and records
     * its index in a new dext. Splitting at imgList.size()/2 assumes equal left and right counts.
     * Example with 3 per side: index 1 is left, old pairs for left 1 are dropped and choseImg
     * becomes 2; index 4 is right, old pairs for right 4 are dropped and choseImg becomes 4.
     */
    public void isTureStartLocation() {
        dext = new int[2];

        for (int i = 0; i < imgList.size(); i++) {
            if (startX <= imgList.get(i)[1] && startX >= imgList.get(i)[0] && startY <= imgList.get(i)[3] && startY >= imgList.get(i)[2]) {
                view.setStartData(dianList.get(i)[0], dianList.get(i)[1], true);
                if (i < imgList.size() / 2) {
                    dext[0] = i;
                    for (int j = 0; j < resultList.size(); j++) {
                        if (resultList.get(j)[0] == dext[0]) {
                            resultList.remove(j);
                        }
                    }
                    dext[0] = i;
                    choseImg = imgList.size() / 2 - 1;
                } else {
                    dext[1] = i;
                    for (int j = 0; j < resultList.size(); j++) {
                        if (resultList.get(j)[1] == dext[1]) {
                            resultList.remove(j);
                        }
                    }
                    choseImg = i;
                }
                break;
            }
        }
    }

    /**
     * Completes the gesture only if it ends on an image of the opposite column: the line snaps to
     * that dot, any pair already using that target is replaced, and the new pair is graded.
     * Example with 3 per side: a start at left 1 and an end on index 5 stores {1, 5}. A miss
     * re-checks completeness, since starting the gesture may have removed a pair, and discards the
     * line.
     */
    public void isTureEndLocation() {
        if (choseImg < imgList.size() / 2) {
            for (int i = choseImg + 1; i < imgList.size(); i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0] && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    view.setEndData(dianList.get(i)[0], dianList.get(i)[1], true);
                    dext[1] = i;
                    for (int j = 0; j < resultList.size(); j++) {
                        if (resultList.get(j)[1] == dext[1]) {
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
        CheckIsAllSubmit();
        view.setEndData(0, 0, false);
        log();
    }

    /**
     * Fills imgList and dianList in the index order the hit tests use: all left entries, then all
     * right. Coordinates are made relative to rlMatchBg by subtracting its window position,
     * matching DrawView's touch coordinates.
     */
    private void testLocation() {
        for (int i = 0; i < imgLeftList.size(); i++) {
            getTopPictureLoaction(imgLeftList.get(i));
            getTopDianLoaction(dianLeftList.get(i));
        }
        for (int i = 0; i < dianRightList.size(); i++) {
            getTopDianLoaction(dianRightList.get(i));
            getTopPictureLoaction(contentRightList.get(i));
        }
    }

    /**
     * Marks the attempt wrong if any stored pair differs from the answer. answerRight.get(left) is
     * the expected right value, and the chosen one is rightDetail at right index minus the right
     * count. Example with 3 per side: pair {0, 4} compares answerRight[0] with rightDetail[1].
     */
    private void GetMatchResult() {
        if (answerLeft == null | answerRight == null) {
            return;
        }
        int tag = 0;
        for (int i = 0; i < resultList.size(); i++) {
            int result[] = resultList.get(i);
            if (!answerRight.get(result[0]).equals(rightDetail.get(result[1] - rightDetail.size()))) {
                tag++;
            }
        }
        if (tag > 0) {
            subResult = 0;
        } else {
            subResult = 1;
        }
        CheckIsAllSubmit();
    }

    //判断是否已经提交完了
    private void CheckIsAllSubmit() {
        if (resultList.size() != leftDetail.size()) {
            subResult = -1;
        } else {
            if (subResult == 0) {
                setWrongAnswer();
                context.setIsPlayTrueAnser(false);
            } else {
                context.setIsPlayTrueAnser(true);
            }
        }
        detail.setSubResult(subResult);
    }

    /**
     * Stores the student's pairing as a comma-joined list: all left values in order, then the
     * right value matched to each left item. Example: left a,b matched to y,x gives "a,b,y,x", the
     * format showMyAnswer reads back.
     */
    private void setWrongAnswer() {
        List<String> dataList = new ArrayList<>();
        dataList.addAll(leftDetail);
        int len = leftDetail.size();
        for (int i = 0; i < len; i++) {
            for (int j = 0; j < resultList.size(); j++) {
                int result[] = resultList.get(j);
                if (result[0] == i) {
                    dataList.add(rightDetail.get(result[1] - rightDetail.size()));
                    break;
                }
            }
        }
        String wrongAnswer = StringUtils.join(dataList, ",");
        detail.setWrongAnswer(wrongAnswer);
    }

    /**
     * Rebuilds the drawn lines from an answer list of left values followed by right values. The
     * first call uses the stored student answer and later calls use the correct answer (answerLeft
     * then answerRight). Each segment starts at a left dot. The value at position half + k names
     * the right item whose dot ends segment k. A right value with no match leaves that segment
     * ending at 0,0. resultList is not rebuilt here.
     */
    private void showMyAnswer(boolean isFirstDraw) {
        if (list.size() != 0) {
            list.clear();
        }
        List<String> myAnswer;
        if (isFirstDraw) {
            String answer = qt.getWrongAnswer();
            if (TextUtils.isEmpty(answer)) {
                return;
            }
            myAnswer = Arrays.asList(answer.split(","));
        } else {
            myAnswer = new ArrayList<>();
            myAnswer.addAll(answerLeft);
            myAnswer.addAll(answerRight);
        }
        if (myAnswer == null) {
            return;
        } else if (myAnswer.size() != leftDetail.size() + rightDetail.size()) {
            return;
        }
        for (int i = 0; i < leftDetail.size(); i++) {
            float data[] = dianList.get(i);
            float da[] = new float[4];
            da[0] = data[0];
            da[1] = data[1];
            list.add(da);
        }
        for (int i = myAnswer.size() / 2; i < myAnswer.size(); i++) {
            String result = myAnswer.get(i);
            for (int j = 0; j < rightDetail.size(); j++) {
                if (result.equals(rightDetail.get(j))) {
                    // Right dots start at dianList index half, so right item j maps to dianList[j
                    // + half].
                    float[] data = dianList.get(j + myAnswer.size() / 2);
                    float[] da = list.get(i - myAnswer.size() / 2);
                    da[2] = data[0];
                    da[3] = data[1];
                    break;
                }
            }
        }
        if (!isFirst) {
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

    /**
     * Records the image's box relative to rlMatchBg as {left, right, top, bottom}; for example
     * window x 300, canvas x 100 and width 105 give left 200 and right 305.
     */
    private void getTopPictureLoaction(ImageView imgView) {
        int location[] = new int[2];
        int mLocation[] = new int[2];
        rlMatchBg.getLocationInWindow(mLocation);
        imgView.getLocationInWindow(location);


        int width = imgView.getWidth();
        int height = imgView.getHeight();
        float data[] = new float[4];
        data[0] = location[0] - mLocation[0];
        data[1] = data[0] + width;
        data[2] = location[1] - mLocation[1];
        data[3] = data[2] + height;
        imgList.add(data);
    }

    /**
     * Records the dot's centre relative to rlMatchBg; integer division of width and height rounds
     * the centre down.
     */
    private void getTopDianLoaction(TextView textView) {
        int location[] = new int[2];
        int mLocation[] = new int[2];
        rlMatchBg.getLocationInWindow(mLocation);
        textView.getLocationInWindow(location);

        float data[] = new float[2];
        data[0] = location[0] + textView.getWidth() / 2 - mLocation[0];
        data[1] = location[1] + textView.getHeight() / 2 - mLocation[1];
        dianList.add(data);
    }

    /**
     * Lets the host redraw either the stored student answer (true) or the correct answer (false).
     */
    @Override
    public void getNewAnser(boolean isFirst) {
        showMyAnswer(isFirst);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("TAG----", "setUserVisibleHint " + isVisibleToUser);
        // Becoming visible replays the question audio if a URL exists; qt is checked because this
        // hint can come before onCreate.
        if (isVisibleToUser) {
            hasStarted = true;
            LogUtil.e("TAG----", "开始界面");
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
                LogUtil.e("TAG----", "结束界面");
                rpb_audio.stopAndReset();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, setting the bound view fields to null.
        unbinder.unbind();
    }
}
