/*
 * Shows a matching question: left and right images, each with a connection dot, are laid out in
 * two rows, and the student drags lines between them on a DrawView overlaid on rlMatchBg. After
 * the first layout pass, testLocation records every image rectangle and dot center relative to
 * that overlay, left items first and then right items, so list indices below the left count are
 * left items and the rest are right items. Touch handling in DrawView calls isTureStartLocation
 * and isTureEndLocation, which snap lines to dots and keep resultList of index pairs.
 * GetMatchResult and CheckIsAllSubmit then grade those pairs into detail. showMyAnswer redraws a
 * saved or correct answer from a list of left values followed by right values.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 连线题样式
 */

public class QTNineteenFragment extends BaseFragment {


    /**
     * Question read from the arguments; its connection details and answer drive every later step,
     * so init needs it set.
     */
    private Question qt;
    private List<String> answerLeft;
    private List<String> answerRight;
    private ConnectionDetail left;
    private ConnectionDetail right;
    private List<String> leftDetail;
    private List<String> rightDetail;

    @BindView(R.id.llMatchLeft)
    LinearLayout llMatchLeft;
    @BindView(R.id.llMatchRight)
    LinearLayout llMatchRight;
    @BindView(R.id.rlMatchBg)
    RelativeLayout rlMatchBg;

    Unbinder unbinder;

    /**
     * Tells isTureEndLocation which side the drag began on: a left start sets it to
     * imgList.size()/2 - 1, so scanning from choseImg + 1 covers the right items, and a right
     * start sets it to the touched right index, which is never below the half.
     */
    private int choseImg;


    private DrawView view;
    //连线起点的x坐标
    private float startX = 0;
    //连线起点的y坐标
    private float startY = 0;
    private float endX = 0;
    private float endY = 0;

    /**
     * Finished lines as {startX, startY, endX, endY} in overlay coordinates; endpoints are copied
     * from dianList, so the exact float comparisons in setStartData and setEndData find the lines
     * attached to a dot.
     */
    private List<float[]> list = new ArrayList<>();

    private List<float[]> imgList;//图片的位置坐标集合
    private List<float[]> dianList;//触点的位置坐标集合
    /**
     * Each pair is {left index, right index}, both in imgList numbering, so right indices start at
     * the left item count.
     */
    private List<int[]> resultList;//连线的结果的集合
    private List<ImageView> imgLeftList;//左边图片集合
    private List<TextView> dianLeftList;//左边点的集合

    private List<ImageView> contentRightList;//用于存储，右边的所有img
    private List<TextView> dianRightList;//用于存储，右边的所有点

    /**
     * Host activity, cast in onCreateView; used to build the item views and to report whether a
     * complete match is correct.
     */
    private LessonControllerActivity context;
    private boolean isDrawingStart = false;

    private boolean isFirst = true;//判断视图第一次刷新
    /**
     * -1 until every left item is paired, then 0 if any pair is wrong and 1 if all are right;
     * CheckIsAllSubmit copies it into detail.
     */
    private int subResult = -1;

    /**
     * Pair being built by the current drag; a fresh array is made on each touch-down, and that
     * same array object is appended to resultList when the drag ends on the other side.
     */
    private int[] dext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qteighteen_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        context = (LessonControllerActivity) getActivity();

        // setView must run before init, because init fills the lists and writes to detail, which
        // setView creates.
        setView();
        init();
        return view;
    }


    /**
     * 初始化数据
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

        // Touch and line coordinates are in this overlay's space, which is why testLocation
        // measures positions relative to rlMatchBg.
        view = new DrawView(context);
        rlMatchBg.addView(view);

    }


    private void init() {
        left = qt.getConnectionDetailLeft();
        right = qt.getConnectionDetailRight();
        answerLeft = qt.getAnswer().getLeft();
        answerRight = qt.getAnswer().getRight();

        // Without both sides no items are shown and detail is left unset.
        if (left == null | right == null) {
            return;
        }
        leftDetail = left.getValue();
        rightDetail = right.getValue();


        if (leftDetail == null | rightDetail == null) {
            return;
        }
        int leftCount = leftDetail.size();
        int rightCount = rightDetail.size();

        // The flag puts the image above the dot for left items and the dot above the image for
        // right items.
        for (int i = 0; i < leftCount; i++) {
            LinearLayout viewInfo = creatViewInfoLeft(leftCount, leftDetail.get(i), i, true);
            if (viewInfo == null) {
                return;
            }
            llMatchLeft.addView(viewInfo);
        }
        for (int i = 0; i < rightCount; i++) {
            LinearLayout viewInfo = creatViewInfoLeft(rightCount, rightDetail.get(i), i, false);
            if (viewInfo == null) {
                return;
            }
            llMatchRight.addView(viewInfo);
        }


        /**
         * 统一设置答题结果
         */
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        // subResult is still -1 here, so detail starts out unanswered, with placeholder wrong
        // answer and score.
        detail.setSubResult(subResult);
        detail.setWrongAnswer("-1");
        detail.setScore(-1);

        // Positions are only valid after layout, so measuring waits for the window's first
        // pre-draw; the listener removes itself so it runs once, and returning false cancels that
        // frame.
        ViewTreeObserver altree = this.getActivity().getWindow().getDecorView().getViewTreeObserver();
        altree.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                testLocation();
                showMyAnswer(true);
                isFirst = false;
                QTNineteenFragment.this.getActivity().getWindow().getDecorView().getViewTreeObserver()
                        .removeOnPreDrawListener(this);
                return false;
            }
        });

    }

    /**
     * 创建一个连线项（图片和点），并将图片和点存入左边或右边的集合
     *
     * @param count
     * @param value
     * @param i
     */
    private LinearLayout creatViewInfoLeft(int count, String value, int i, boolean flag) {

        LinearLayout matchItem = new LinearLayout(context);
        LinearLayout.LayoutParams matchItemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every item but the last gets right padding that shrinks as the count grows: dp_105 for
        // two items, dp_50 for three, dp_20 for four, dp_15 for more.
        if (i != count - 1) {
            if (count == 2) {
                matchItem.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_105), 0);//设置距离右边的距离
            } else if (count == 3) {
                matchItem.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_50), 0);//设置距离右边的距离
            } else if (count == 4) {
                matchItem.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_20), 0);//设置距离右边的距离
            } else {
                matchItem.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_15), 0);//设置距离右边的距离
            }

        }
        matchItem.setGravity(Gravity.CENTER_HORIZONTAL);
        matchItem.setOrientation(LinearLayout.VERTICAL);
        matchItem.setLayoutParams(matchItemLayoutParams);
        ImageView contentImage = new ImageView(context);
        contentImage.setBackgroundResource(R.mipmap.kuang);
        contentImage.setPadding(
                (int) context.getResources().getDimension(R.dimen.dp_3),
                (int) context.getResources().getDimension(R.dimen.dp_3),
                (int) context.getResources().getDimension(R.dimen.dp_3),
                (int) context.getResources().getDimension(R.dimen.dp_3)
        );
        LinearLayout.LayoutParams contentImageLayoutParams = new LinearLayout.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.dp_105),
                (int) context.getResources().getDimension(R.dimen.dp_85)
        );

        contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        contentImage.setLayoutParams(contentImageLayoutParams);

        // value is the image source for Glide; the same strings are the values compared when
        // grading and stored in answers.
        Glide.with(context.getApplicationContext())
                .load(value)
                .into(contentImage);
        TextView dian = new TextView(context);
        LinearLayout.LayoutParams dianLayoutParams = new LinearLayout.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.dp_5),
                (int) context.getResources().getDimension(R.dimen.dp_5)
        );
        dian.setBackgroundResource(R.drawable.text_dian);

        // The dp_m_3 margin goes on the side facing the image: top for left items, whose dot sits
        // below the image, bottom for right items, whose dot sits above it.
        if (flag) {
            dianLayoutParams.setMargins(
                    0,
                    (int) context.getResources().getDimension(R.dimen.dp_m_3),
                    0,
                    0
            );
        } else {
            dianLayoutParams.setMargins(
                    0,
                    0,
                    0,
                    (int) context.getResources().getDimension(R.dimen.dp_m_3)
            );
        }


        dian.setLayoutParams(dianLayoutParams);

        // Items are appended to the side's lists in creation order, so a list index equals the
        // item index, which testLocation relies on.
        if (flag) {

            matchItem.addView(contentImage);
            matchItem.addView(dian);

            dianLeftList.add(dian);
            imgLeftList.add(contentImage);
        }
        if (!flag) {

            matchItem.addView(dian);
            matchItem.addView(contentImage);


            contentRightList.add(contentImage);
            dianRightList.add(dian);
        }


        return matchItem;
    }


    /**
     * Overlay view that paints the lines and turns touches into start, move and end steps of the
     * fragment's matching logic.
     */
    private class DrawView extends View {

        Paint paint;

        public DrawView(Context context) {
            super(context);
            paint = new Paint(Paint.DITHER_FLAG);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setAntiAlias(true);//设置抗锯齿
            paint.setColor(Color.parseColor("#c89f5b"));//设置画笔颜色
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setStrokeWidth(5);//设置图形宽度



            // Completed lines are drawn first; the line following the finger is drawn only while
            // isDrawingStart is set.
            for (int i = 0; i < list.size(); i++) {
                float[] points = list.get(i);
                canvas.drawLine(points[0], points[1], points[2], points[3], paint);

            }

            if (!isDrawingStart) {
                return;
            }
            canvas.drawLine(startX, startY, endX, endY, paint);
        }


        @Override
        public boolean onTouchEvent(MotionEvent event) {

            // A touch-down outside every image leaves isDrawingStart false, so the following move
            // and up events return false and do nothing.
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

                    // The line can be finished as soon as the finger enters an opposite image,
                    // before it is lifted; isDrawingStart then turns false and later events of
                    // this gesture are ignored.
                    setMachData();

                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    if (!isDrawingStart) {
                        return false;
                    }
                    // Records a pair if released over an opposite image, otherwise drops the
                    // unfinished line.
                    isTureEndLocation();
                    break;
            }

            return true;

        }

        /**
         * 设置起点坐标，并移除已经连到该点的线
         */
        public void setStartData(float startX, float startY, boolean flag) {
            // The start snaps to the touched item's dot center, and any line already using that
            // dot is removed, so each dot keeps at most one line.
            QTNineteenFragment.this.startX = startX;
            QTNineteenFragment.this.startY = startY;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i)[0] == QTNineteenFragment.this.startX && list.get(i)[1] == QTNineteenFragment.this.startY || list.get(i)[2] == QTNineteenFragment.this.startX && list.get(i)[3] == QTNineteenFragment.this.startY) {
                    list.remove(i);
                }
            }
            isDrawingStart = flag;
        }

        public void setEndData(float endX, float endY, boolean flag) {

            // flag false cancels the drag: all four coordinates are zeroed and the view is redrawn
            // without the in-progress line.
            if (flag) {
                QTNineteenFragment.this.endX = endX;
                QTNineteenFragment.this.endY = endY;
                // Lines already ending at the target dot are removed before the new one is added,
                // so the target dot also keeps a single line.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i)[0] == QTNineteenFragment.this.endX && list.get(i)[1] == QTNineteenFragment.this.endY || list.get(i)[2] == QTNineteenFragment.this.endX && list.get(i)[3] == QTNineteenFragment.this.endY) {
                        list.remove(i);
                    }
                }
                float[] pointF = {QTNineteenFragment.this.startX, QTNineteenFragment.this.startY, QTNineteenFragment.this.endX, QTNineteenFragment.this.endY};
                list.add(pointF);
            } else {
                QTNineteenFragment.this.endX = 0;
                QTNineteenFragment.this.endY = 0;
                QTNineteenFragment.this.startX = 0;
                QTNineteenFragment.this.startY = 0;
                invalidate();
            }
        }
    }


    /**
     * 开始判断，此函数只用来判断点击是否有效，以及重置等等
     */
    public void isTureStartLocation() {
        // Looks for the first image rectangle, stored as {left, right, top, bottom}, that contains
        // the touch.
        dext = new int[2];
        for (int i = 0; i < imgList.size(); i++) {
            if (startX <= imgList.get(i)[1] && startX >= imgList.get(i)[0] && startY <= imgList.get(i)[3] && startY >= imgList.get(i)[2]) {
                view.setStartData(dianList.get(i)[0], dianList.get(i)[1], true);

                // Starting on an item drops its old pair from resultList, matching the line that
                // setStartData removed.
                if (i < imgList.size() / 2) {//左边说明开始为左边
                    dext[0] = i;
                    for (int j = 0; j < resultList.size(); j++) {
                        if (resultList.get(j)[0] == dext[0]) {
                            resultList.remove(j);
                        }
                    }
                    dext[0] = i;
                    // One below the half, so the end search starts at the first right item.
                    // Example with three per side: choseImg is 2 and indices 3 to 5 are scanned.
                    choseImg = imgList.size() / 2 - 1;
                } else {//开始的时候为右边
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
     * 判断终点是否落在另一边的图片上，是则记录连线结果
     */
    public void isTureEndLocation() {
        if (choseImg < imgList.size() / 2) {//说明开始的时候为左边
            for (int i = choseImg + 1; i < imgList.size(); i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0] && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    view.setEndData(dianList.get(i)[0], dianList.get(i)[1], true);
                    dext[1] = i;
                    for (int j = 0; j < resultList.size(); j++) {
                        if (resultList.get(j)[1] == dext[1]) {
                            resultList.remove(j);
                        }
                    }
                    // dext now holds both indices; any older pair for the target item was dropped
                    // first.
                    resultList.add(dext);
                    GetMatchResult();
                    log();
                    view.invalidate();
                    isDrawingStart = false;
                    return;
                }
            }
        } else {//开始的时候为右边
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
                    isDrawingStart = false;
                    return;

                }


            }
        }
        // Released over no opposite image: grading is refreshed from the remaining pairs, since
        // the start item's pair was already removed on touch-down.
        CheckIsAllSubmit();
        view.setEndData(0, 0, false);
        log();

        isDrawingStart = false;
    }


    /**
     * 来测量左边，右边图片的位置，许注意的是View绘制完成之后调用才为最后坐标
     */
    private void testLocation() {
        // Left images and dots are appended before right ones, so in both imgList and dianList an
        // index below the left count is that left item and a higher index i is right item i minus
        // the left count.
        for (int i = 0; i < imgLeftList.size(); i++) {//存储所有左边图片的触点和点的坐标
            getTopPictureLoaction(imgLeftList.get(i));
            getTopDianLoaction(dianLeftList.get(i));
        }
        for (int i = 0; i < dianRightList.size(); i++) {//存储所有右边图片的触点和点的坐标
            getTopDianLoaction(dianRightList.get(i));
            getTopPictureLoaction(contentRightList.get(i));
        }
    }


    /**
     * 当连线之后返回想要的结果
     * <p>
     * 此函数进进行更新结果
     */
    private void GetMatchResult() {

        if (answerLeft == null | answerRight == null) {
            return;
        }
        int wrongCount = 0;
        for (int i = 0; i < resultList.size(); i++) {
            int[] integers = resultList.get(i);
            // A pair is right when the expected right value for the left index equals the chosen
            // right item's value, with the right index shifted back by rightDetail.size(). Example
            // with three per side: pair {1, 4} compares answerRight[1] with rightDetail[1].
            String leftAnser = answerRight.get(integers[0]);
            String rightAnser = rightDetail.get(integers[1] - rightDetail.size());
            if (!leftAnser.equals(rightAnser)) {
                wrongCount++;//错题的数量，如果错题的数量大于0说明结果错误
            }
        }

        // This verdict is provisional; CheckIsAllSubmit turns it back to -1 until every left item
        // is paired.
        if (wrongCount > 0) {
            subResult = 0;
        } else {
            subResult = 1;
        }
        CheckIsAllSubmit();
    }


    /**
     * 判断是否所有的点都连了，只有全部连起来之后才给出结果
     */
    private void CheckIsAllSubmit() {
        if (resultList.size() != leftDetail.size()) {//数量不等的时候，说明还没有全部连完
            subResult = -1;
        } else {//数量相等才有意义
            if (subResult == 0) {
                // Only a complete but wrong match stores the student's answer and passes false to
                // setIsPlayTrueAnser; a complete correct match passes true.
                setWrongAnswer();
                context.setIsPlayTrueAnser(false);
            } else {
                context.setIsPlayTrueAnser(true);
            }
        }

        detail.setSubResult(subResult);
    }


    /**
     * 当结果错误，则重新根据连线结果生产答案
     */
    private void setWrongAnswer() {

        // The string lists every left value, then for each left item in order the right value it
        // is paired with. Example: left a,b, rightDetail x,y and pairs {0,3} and {1,2} give
        // a,b,y,x, the format showMyAnswer parses back.
        List<String> anserList = new ArrayList<>();
        anserList.addAll(leftDetail);
        for (int j = 0; j < leftDetail.size(); j++) {
            for (int i = 0; i < resultList.size(); i++) {
                int[] MachData = resultList.get(i);
                if (MachData[0] == j) {
                    String s = rightDetail.get(MachData[1] - rightDetail.size());
                    anserList.add(s);
                    break;
                }
            }
        }
        String str = StringUtils.join(anserList, ",");

        detail.setWrongAnswer(str);
    }


    /**
     * 用来展示连线之后的样式，传入参数，来规定显示结果，我的错误答案，还是正确答案
     *
     * @param flag 如果为true则为我的答案，如果为false，则为正确答案
     */
    private void showMyAnswer(boolean flag) {
        if (list.size() != 0) {
            list.clear();
        }

        List<String> answerList = new ArrayList<>();
        if (flag) {//flag==ture说明是当前值，
            String answerStr = qt.getWrongAnswer();//当前连线之后的值也就是错误答案
            // With nothing saved no lines are restored; list has already been cleared.
            if (TextUtils.isEmpty(answerStr)) {
                return;
            }
            List<String> answer = Arrays.asList(answerStr.split(","));
            answerList = answer;

        } else {
            //合并连接的左右所有值
            answerList.addAll(answerLeft);
            answerList.addAll(answerRight);
        }

        if (answerList == null) {
            return;
        }
        // The list must hold one value per item on both sides, otherwise nothing is drawn.
        if (answerList.size() != (leftDetail.size() + rightDetail.size())) {
            return;
        }

        // Restoring the student's answer rebuilds resultList from it; showing the correct answer
        // leaves resultList as it is.
        if (flag) resultList.clear();
        //初始化第一个点
        for (int i = 0; i < leftDetail.size(); i++) {
            // One line per left item starts at that item's dot; the ends are filled in below.
            float[] floats = dianList.get(i);
            float[] pointF = new float[4];
            pointF[0] = floats[0];
            pointF[1] = floats[1];
            list.add(pointF);
        }


        // The second half of answerList gives, in left-item order, the right value for each left
        // item; it is looked up in rightDetail to find the dot to end at. Example with two per
        // side: a,b,y,x ends the line from left 0 at the dot of y.
        for (int i = answerList.size() / 2; i < answerList.size(); i++) {

            String sR = answerList.get(i);//sR是右边的值
            for (int j = 0; j < rightDetail.size(); j++) {
                String str = rightDetail.get(j);
                if (sR.equals(str)) {
                    float[] floats = dianList.get(j + answerList.size() / 2);
                    float[] pointF = this.list.get(i - answerList.size() / 2);
                    pointF[2] = floats[0];
                    pointF[3] = floats[1];
                    if (flag) resultList.add(new int[]{i - answerList.size() / 2, j + answerList.size() / 2});
                    break;
                }
            }
        }
        // The first call comes from the pre-draw listener, so it asks for no invalidate.
        if (!isFirst) {
            view.invalidate();
        }
        isFirst = false;
    }


    /**
     * Writes each current pair, or a note that there are none, through LogUtil.e.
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
     * 提取图片的位置，左右上下，坐标，存入imgList
     *
     * @param img
     */
    private void getTopPictureLoaction(ImageView img) {

        // Both positions are window coordinates, so subtracting rlMatchBg's gives a rectangle in
        // the overlay's space. Example: image at (100, 300), root at (20, 200), size 105 by 85
        // gives {80, 185, 100, 185}.
        int[] location = new int[2];
        int[] mRoot = new int[2];
        this.rlMatchBg.getLocationInWindow(mRoot); //mRoot 是ViewGroup的位置
        img.getLocationInWindow(location);  //location 是 当前ImageView在屏幕的位置
        int imgWidth = img.getWidth();
        int imgHight = img.getHeight();

        float[] fl = new float[4];
        fl[0] = location[0] - mRoot[0];//左边的坐标
        fl[1] = fl[0] + imgWidth;//右边边的坐标
        fl[2] = location[1] - mRoot[1];//上边的坐标
        fl[3] = fl[2] + imgHight;//下边的坐标


        imgList.add(fl);
    }


    /**
     * 提取点的中心坐标，存入dianList
     *
     * @param dian
     */
    private void getTopDianLoaction(TextView dian) {

        int[] location = new int[2];
        int[] mRoot = new int[2];
        this.rlMatchBg.getLocationInWindow(mRoot); //mRoot 是ViewGroup的位置
        dian.getLocationInWindow(location);  //location 是 当前点在屏幕的位置
        int imgWidth = dian.getWidth();
        int imgHight = dian.getHeight();

        float[] fl = new float[2];
        // Half sizes use integer division, so an odd width or height rounds the center down.
        fl[0] = location[0] + imgWidth / 2 - mRoot[0];//中心的x坐标
        fl[1] = location[1] + imgHight / 2 - mRoot[1];//中心的y坐标

        dianList.add(fl);
    }

    /**
     * true redraws the student's saved answer, false the correct answer.
     */
    @Override
    public void getNewAnser(boolean isShowWrongAnswer) {
        showMyAnswer(isShowWrongAnswer);
    }

    /**
     * 移动时判断终点是否已经落在另一边的图片上，是则结束连线
     */
    private void setMachData() {
        // Uses the same side test as isTureEndLocation; entering an opposite image ends the drag
        // at once.
        if (choseImg < imgList.size() / 2) {//说明开始的时候为左边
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
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so they are not held after the view is destroyed.
        unbinder.unbind();
    }
}
