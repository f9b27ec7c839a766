/*
 * Shows a line-matching question: left and right texts are built as boxes with small dots, and a
 * DrawView over rlMatchBg lets the student drag from one box to a box on the other side. Each
 * finished line is stored as an index pair and graded against the question's answer. Box bounds
 * and dot centres are measured once in a pre-draw pass, left items first and then right. Every
 * index test splits those lists at their midpoint, so the code relies on both sides having the
 * same count. Grading writes -1, 0 or 1 and, for a wrong full answer, a comma-joined text into
 * detail; getNewAnser redraws either the saved answer or the correct one.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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

public class QTTwentyfourFragment extends BaseFragment {

    @BindView(R.id.llMatchLeft)
    LinearLayout llMatchLeft;
    @BindView(R.id.llMatchRight)
    LinearLayout llMatchRight;
    @BindView(R.id.rlMatchBg)
    RelativeLayout rlMatchBg;

    Unbinder unbinder;
    private Question qt;
    private LessonControllerActivity context;
    //左右连线的数据
    private ConnectionDetail left;
    private ConnectionDetail right;
    private List<String> leftDetail;
    private List<String> rightDetail;
    /**
     * Answer key: answerRight.get(k) is the right-side text that left item k must be linked to;
     * answerLeft is only read when the correct answer is shown.
     */
    private List<String> answerLeft;
    private List<String> answerRight;
    //点击start以及move的坐标
    private float startX = 0;
    private float startY = 0;
    private float endX = 0;
    private float endY = 0;
    //记录两个点的坐标点
    private List<float[]> list = new ArrayList<float[]>();
    //判断是否是按下状态
    private boolean isDrawingStart = false;
    //判断是否第一次进入此页面
    private boolean isFirst = true;
    //视图类
    private DrawView view;
    //所有的图片和原点
    private List<float[]> imgList;
    private List<float[]> dianList;
    private List<TextView> contentLeftList;
    private List<TextView> contentRightList;
    private List<TextView> dianLeftList;
    private List<TextView> dianRightList;
    /**
     * Pair for the current gesture: [0] is the left index, [1] the right item's imgList index,
     * which is offset by the left count.
     */
    private int[] dext;
    /**
     * Selects which half isTureEndLocation searches.
     */
    private int choseImg; //选中图片的序号
    /**
     * Completed links as dext arrays; a new link first drops pairs that share its left or right
     * index.
     */
    private List<int[]> resultList; //选中序号的新集合
    /**
     * -1 while not every left item is linked, 0 when all are linked and any link is wrong, 1 when
     * all are right.
     */
    private int subResult = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init reads qt without a check, so the fragment must be created with a Question under
        // "FragmentData".
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.qteighteen_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);
        // The cast means the fragment only works inside LessonControllerActivity.
        context = (LessonControllerActivity) getActivity();
        // setView must run first: it creates the lists the item builders fill, the detail object
        // and the DrawView.
        setView();
        init();
        return v;
    }

    private void setView() {
        imgList = new ArrayList<>();
        dianList = new ArrayList<>();
        contentLeftList = new ArrayList<>();
        dianLeftList = new ArrayList<>();
        contentRightList = new ArrayList<>();
        dianRightList = new ArrayList<>();
        resultList = new ArrayList<>();
        detail = new WorkQuestionDetail();
        view = new DrawView(context);
        // Added as the last child of rlMatchBg, so it is drawn over the children added earlier and
        // gets touches before them.
        rlMatchBg.addView(view);
    }

    private void init() {
        //左右数据的实体类
        left = qt.getConnectionDetailLeft();
        right = qt.getConnectionDetailRight();

        // These are read before the null checks below, so qt.getAnswer() must not be null.
        answerLeft = qt.getAnswer().getLeft();
        answerRight = qt.getAnswer().getRight();

        // With either side missing, no items are built and no pre-draw listener is registered.
        if (left == null | right == null) {
            return;
        }
        //左右文本的集合
        leftDetail = left.getValue();
        rightDetail = right.getValue();
        if (leftDetail == null | rightDetail == null) {
            return;
        }

        int leftsize = leftDetail.size();
        int rightSize = rightDetail.size();
        for (int i = 0; i < leftsize; i++) {
            LinearLayout llItemView = creatViewInfoLeft(leftsize, leftDetail.get(i), i);
            if (llItemView == null) {
                return;
            } else {
                llMatchLeft.addView(llItemView);
            }
        }

        for (int i = 0; i < rightSize; i++) {
            LinearLayout llItemView = creatViewInfoRight(rightSize, rightDetail.get(i), i);
            if (llItemView == null) {
                return;
            } else {
                llMatchRight.addView(llItemView);
            }
        }
        // Starts ungraded: subResult -1, wrong answer "-1" and score -1 until a link changes them.
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        detail.setSubResult(subResult);
        detail.setWrongAnswer("-1");
        detail.setScore(-1);

        // Positions exist only after layout, so this listener runs once before a draw: it measures
        // every box and dot, shows the saved answer and removes itself. Returning false cancels
        // that draw pass.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                testLocation();
                showMyAnswer(true);
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * 右边的文本布局
     */
    private LinearLayout creatViewInfoRight(int size, String content, int i) {
        LinearLayout itemView = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every item but the last gets right padding as spacing, smaller with more items: 2 items
        // use dp_105, 3 use dp_50, 4 use dp_20, more use dp_15.
        if (i != size - 1) {
            if (size == 2) {
                itemView.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_105), 0);
            } else if (size == 3) {
                itemView.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_50), 0);
            } else if (size == 4) {
                itemView.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_20), 0);
            } else {
                itemView.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_15), 0);
            }
        }
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setLayoutParams(layoutParams1);
        //设置小原点
        TextView dian = new TextView(context);
        LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.dp_5), (int) context.getResources().getDimension(R.dimen.dp_5));
        dian.setBackgroundResource(R.drawable.text_dian);
        lpParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.dp_m_3));
        dian.setLayoutParams(lpParams);
        itemView.addView(dian);
        dianRightList.add(dian);

        //设置背景图和文本
        TextView tvItem = new TextView(context);
        tvItem.setBackgroundResource(R.mipmap.kuang);
        tvItem.setPadding((int) context.getResources().getDimension(R.dimen.dp_2), (int) context.getResources().getDimension(R.dimen.dp_2), (int) context.getResources().getDimension(R.dimen.dp_2), (int) context.getResources().getDimension(R.dimen.dp_2));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.dp_105), (int) context.getResources().getDimension(R.dimen.dp_85));
        tvItem.setGravity(Gravity.CENTER);
        tvItem.setLayoutParams(layoutParams);
        tvItem.setText(content);
        // Text size by length: one character 30dip, under 8 characters 16dip, otherwise 13dip; for
        // example "apple" (5) gets 16dip.
        if (content.length() == 1) {
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        } else if (content.length() < 8) {
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
        itemView.addView(tvItem);
        contentRightList.add(tvItem);

        return itemView;
    }

    /**
     * 左边的文本布局
     */
    private LinearLayout creatViewInfoLeft(int size, String content, int i) {

        LinearLayout itemView = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Same spacing table as the right side, so items at the same position get the same
        // spacing.
        if (i != size - 1) {
            if (size == 2) {
                itemView.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_105), 0);
            } else if (size == 3) {
                itemView.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_50), 0);
            } else if (size == 4) {
                itemView.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_20), 0);
            } else {
                itemView.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_15), 0);
            }
        }
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setLayoutParams(layoutParams1);
        //设置背景图和文本
        TextView tvItem = new TextView(context);
        tvItem.setBackgroundResource(R.mipmap.kuang);
        tvItem.setPadding((int) context.getResources().getDimension(R.dimen.dp_2), (int) context.getResources().getDimension(R.dimen.dp_2), (int) context.getResources().getDimension(R.dimen.dp_2), (int) context.getResources().getDimension(R.dimen.dp_2));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.dp_105), (int) context.getResources().getDimension(R.dimen.dp_85));
        tvItem.setGravity(Gravity.CENTER);
        tvItem.setLayoutParams(layoutParams);
        tvItem.setText(content);
        if (content.length() == 1) {
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        } else if (content.length() < 8) {
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
        itemView.addView(tvItem);
        contentLeftList.add(tvItem);
        //设置小原点
        TextView dian = new TextView(context);
        LinearLayout.LayoutParams lpParams = new LinearLayout.LayoutParams(
                (int) context.getResources().getDimension(R.dimen.dp_5), (int) context.getResources().getDimension(R.dimen.dp_5));
        dian.setBackgroundResource(R.drawable.text_dian);
        lpParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.dp_m_3), 0, 0);
        dian.setLayoutParams(lpParams);
        itemView.addView(dian);
        dianLeftList.add(dian);
        return itemView;
    }

    //画线的判断和布尔

    /*
     *判断起点确定正确
     */
    public void isTureStartLocation() {
        // A new array per press, because the previous one may already be stored in resultList and
        // must not change.
        dext = new int[2];
        left:
        for (int i = 0; i < imgList.size(); i++) {
            // Hit test against imgList bounds; the first box containing the press wins, and the
            // start snaps to that item's dot centre.
            if (startX <= imgList.get(i)[1] && startX >= imgList.get(i)[0]
                    && startY <= imgList.get(i)[3] && startY >= imgList.get(i)[2]) {
                view.setStartData(dianList.get(i)[0], dianList.get(i)[1], true);
                // Indices below half of imgList are left items; with 3 per side, imgList has 6
                // entries, so 0-2 are left and 3-5 are right.
                if (i < imgList.size() / 2) {
                    dext[0] = i;
                    // Relinking a left item drops its earlier pair; setStartData has already
                    // removed its drawn line.
                    for(int j=0;j<resultList.size();j++){
                        if(resultList.get(j)[0]==dext[0]){
                            resultList.remove(j);
                        }
                    }
                    dext[0] = i;
                    // Makes isTureEndLocation search from index imgList.size()/2, the first right
                    // item.
                    choseImg = imgList.size() / 2 - 1;
                } else {
                    dext[1] = i;
                    for(int j=0;j<resultList.size();j++){
                        if(resultList.get(j)[1]==dext[1]){
                            resultList.remove(j);
                        }
                    }
                    // Any value at or above half sends isTureEndLocation to the left half.
                    choseImg = i;
                }
                break left;
            }
        }
    }

    /*
     *判断终点及结果
     */
    public void isTureEndLocation() {
        // Ends are accepted only on the opposite side; a release on the same side or outside every
        // box falls through.
        if (choseImg < imgList.size() / 2) {   //点在左
            for (int i = choseImg + 1; i < imgList.size(); i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0]
                        && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    view.setEndData(dianList.get(i)[0], dianList.get(i)[1], true);
                    // The stored pair now reads {left index, right imgList index}, for example {1,
                    // 4} with 3 per side.
                    dext[1] = i;
                    // The right item loses any earlier link before the new pair is added.
                    for(int j=0;j<resultList.size();j++){
                        if(resultList.get(j)[1]==dext[1]){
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
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0]
                        && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    view.setEndData(dianList.get(i)[0], dianList.get(i)[1], true);
                    dext[0] = i;
                    for(int j=0;j<resultList.size();j++){
                        if(resultList.get(j)[0]==dext[0]){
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
        // Missed release: completeness is rechecked and the drag line cleared; lines and pairs
        // removed at press time are not restored.
        CheckIsAllSubmit();
        view.setEndData(0, 0, false);
        log();
    }

    /**
     * 画图
     */
    private class DrawView extends View {
        // 初始化一个画笔
        Paint paint = new android.graphics.Paint(Paint.DITHER_FLAG);

        public DrawView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            paint.setAntiAlias(true);
            // Stroke width 5 is in pixels.
            paint.setColor(Color.parseColor("#c89f5b")); // 设置画笔颜色
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setStrokeWidth(5);// 设置画笔宽度为5

            for (int i = 0; i < list.size(); i++) {
                float[] a = list.get(i);
                canvas.drawLine(a[0], a[1], a[2], a[3], paint);
            }
            // The in-progress line is drawn too; after a miss all its coordinates are 0, so it
            // collapses to a point.
            canvas.drawLine(startX, startY, endX, endY, paint);
        }

        /**
         * 触碰事件的处理
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                // A press resets the drag flag and the method returns true, so MOVE and UP keep
                // arriving; only a press inside a box sets the flag again.
                case MotionEvent.ACTION_DOWN:
                    isDrawingStart = false;
                    startX = event.getX();
                    startY = event.getY();
                    isTureStartLocation();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Drags that did not start on a box are ignored.
                    if (!isDrawingStart) {
                        return false;
                    }
                    endX = event.getX();
                    endY = event.getY();
                    invalidate();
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
         * 如果起点坐标正确，那个画笔为一直按下状态
         */
        public void setStartData(float sx, float sy, boolean b) {
            startX = sx;
            startY = sy;
            for (int i = 0; i < list.size(); i++) {
                // Drops any saved line with either end at this dot, so starting from a dot
                // replaces its old line.
                if(list.get(i)[0]==startX&&list.get(i)[1]==startY||list.get(i)[2]==startX&&list.get(i)[3]==startY){
                    list.remove(i);
                }
            }
            isDrawingStart = b;
        }

        public void setEndData(float sx, float sy, boolean b) {
            if (b) {
                endX = sx;
                endY = sy;
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i)[0]==endX&&list.get(i)[1]==endY||list.get(i)[2]==endX&&list.get(i)[3]==endY){
                        list.remove(i);
                    }
                }
                // The finished line is saved with the snapped start and end; the in-progress
                // coordinates keep drawing the same segment until the next press.
                float[] a = {startX, startY, endX, endY};
                list.add(a);

            } else {
                // Miss: zeroing the coordinates hides the drag line.
                startX = 0;
                startY = 0;
                endX = 0;
                endY = 0;
                invalidate();
            }
        }
    }

    /**
     * 根据答案和连线结果比较，确定对错
     */
    private void GetMatchResult() {
        // Without an answer key nothing is graded and subResult keeps its value.
        if (answerLeft == null | answerRight == null) {
            return;
        }
        int count = 0;
        for (int i = 0; i < resultList.size(); i++) {
            int[] a = resultList.get(i);
            // a[1] minus the right count turns the imgList index back into a right text index,
            // which assumes equal counts; with 3 per side, pair {1, 4} compares answerRight[1]
            // with rightDetail[1].
            String ss = answerRight.get(a[0]);
            if (ss.equals(rightDetail.get(a[1] - rightDetail.size()))) {
            } else {
                count++;
            }
        }
        // One mismatch gives 0, otherwise 1 even when not every item is linked yet;
        // CheckIsAllSubmit turns an incomplete answer into -1.
        if (count > 0) {
            subResult = 0;
        } else {
            subResult = 1;
        }
        CheckIsAllSubmit();
    }

    /**
     * 判断是否全部完成并且对错
     */
    private void CheckIsAllSubmit() {
        // Complete means one stored pair per left item.
        if (resultList.size() != leftDetail.size()) {   //全部没完成
            subResult = -1;
        } else {
            if (subResult == 0) {   //全部完成但是错了的
                setWrongAnswer();
                // The activity gets false for a complete wrong answer and true otherwise.
                context.setIsPlayTrueAnser(false);
            } else {
                context.setIsPlayTrueAnser(true);
            }
        }

        // The current state is copied into detail on every path.
        detail.setSubResult(subResult);

    }

    /**
     * 描述：设置错误答案，传给父类去提交.
     * <p>左边文本后面依次加上所连的右边文本
     */
    private void setWrongAnswer() {
        // Builds all left texts in order, then for each left index the right text linked to it;
        // for example, left A,B linked to y and x gives "A,B,y,x".
        List<String> stringList = new ArrayList<String>();
        stringList.addAll(leftDetail);
        for (int i = 0; i < leftDetail.size(); i++) {
            out:
            for (int j = 0; j < resultList.size(); j++) {
                if (resultList.get(j)[0] == i) {
                    stringList.add(rightDetail.get(resultList.get(j)[1] - rightDetail.size()));
                    break out;
                }
            }
        }

        String str = StringUtils.join(stringList, ",");
        detail.setWrongAnswer(str);
    }


    /**
     * 描述：显示答案的连线.
     * <p>回显自己的答案，或者显示正确答案
     */
    private void showMyAnswer(boolean isMyAnswer) {
        // Replaces every drawn line; resultList is not touched, so shown lines are not graded.
        if (list.size() != 0) {
            list.clear();
        }
        List<String> stringList;
        if (isMyAnswer) {
            // The saved answer uses the layout setWrongAnswer writes: left texts, then linked
            // right texts.
            String wrongAnswer = qt.getWrongAnswer();
            if (TextUtils.isEmpty(wrongAnswer)) {
                return;
            }
            String[] ctrue = wrongAnswer.split(",");
            stringList = Arrays.asList(ctrue);
        } else {
            stringList = new ArrayList<String>();
            // The key uses the same layout: answerLeft followed by answerRight.
            stringList.addAll(answerLeft);
            stringList.addAll(answerRight);
        }
        if (stringList == null) {
            return;
        }
        // Only a list of exactly L+R entries is drawn; any other size leaves no lines.
        if (stringList.size() != leftDetail.size() + rightDetail.size()) {
            return;
        }

        // One line per left item starting at its dot; its end is filled below and stays 0 when no
        // right text matches.
        for (int i = 0; i < leftDetail.size(); i++) {
            float[] a = dianList.get(i);
            float[] f = new float[4];
            f[0] = a[0];
            f[1] = a[1];
            list.add(f);
        }
        for (int i = stringList.size() / 2; i < stringList.size(); i++) {
            String s = stringList.get(i);
            leftt:
            for (int j = 0; j < rightDetail.size(); j++) {
                if (s.equals(rightDetail.get(j))) {
                    float[] b = dianList.get(stringList.size() / 2 + j);
                    float[] f = list.get(i - stringList.size() / 2);
                    f[2] = b[0];
                    f[3] = b[1];
                    break leftt;
                }
            }
        }
        if (!isFirst) {
            view.invalidate();
        }
        isFirst = false;
    }

    /**
     * Logs each stored pair as left index and right imgList index, or an empty marker.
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
     * Fills imgList and dianList left items first, then right, so index k means the same item in
     * both lists; it must run after layout.
     */
    private void testLocation() {
        for (int i = 0; i < dianLeftList.size(); i++) {
            getTopPictureLoaction(contentLeftList.get(i));
            getTopDianLoaction(dianLeftList.get(i));
        }
        for (int i = 0; i < dianRightList.size(); i++) {
            getTopDianLoaction(dianRightList.get(i));
            getTopPictureLoaction(contentRightList.get(i));
        }
        isFirst = false;
    }

    /**
     * 获得四个顶点坐标
     */
    private void getTopPictureLoaction(TextView v) {
        // For example, a 105x85 px box at window (300, 500) with rlMatchBg at (100, 200) gives
        // {200, 305, 300, 385}.
        int[] location = new int[2];  //控件的位置
        int[] location1 = new int[2]; //父布局的位置
        rlMatchBg.getLocationInWindow(location1);
        v.getLocationInWindow(location); //得到控件的坐标
        int width = v.getWidth();
        int height = v.getHeight();
        float[] flo = new float[4];
        flo[0] = location[0] - location1[0];
        flo[1] = flo[0] + width;
        flo[2] = location[1] - location1[1];
        flo[3] = flo[2] + height;
        imgList.add(flo);
    }

    /**
     * 获得原点的坐标
     */
    private void getTopDianLoaction(TextView v) {

        int[] location = new int[2];  //控件的位置
        int[] location1 = new int[2]; //父布局的位置
        rlMatchBg.getLocationInWindow(location1);
        v.getLocationInWindow(location); //得到控件的坐标
        float[] flo = new float[2];

        // Integer halving of the size; for example, a 10 px dot at window (305, 390) with
        // rlMatchBg at (100, 200) gives {210, 195}.
        flo[0] = location[0] + v.getWidth() / 2 - location1[0];
        flo[1] = location[1] + v.getHeight() / 2 - location1[1];
        dianList.add(flo);
    }

    /**
     * 更新数据
     */
    @Override
    public void getNewAnser(boolean isMyAnswer) {
        // true redraws the student's saved answer, false the answer key.
        showMyAnswer(isMyAnswer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
