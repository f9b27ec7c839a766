/*
 * Shows a matching question as two columns of text rows, each row ending in a small dot, and lets
 * the student draw lines from a dot in one column to a dot in the other on a DrawView added to
 * rl2218MatchBg. After layout, a one-shot pre-draw pass records every box and dot position and
 * redraws any stored earlier answer. A touch-down finds the start row, and a move or lift finds a
 * row in the opposite column. Each confirmed pair goes into resultList, which is graded and
 * written to the question detail as subResult and a list of DragDraw pairs. The index order fixed
 * in creatViewInfo and testLocation, all left entries before all right ones, ties these lists
 * together.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.lesson.ConnectionDetail;
import com.belvitia.lelstudent.entity.lesson.DragDraw;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.question.QTDrag;
import com.belvitia.lelstudent.fragment.opwlesson.ContrallLessonActivity;
import com.belvitia.lelstudent.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QTEva2218Fragment extends BasisQTFragment<QTDrag> {

    @BindView(R.id.tv2218MatchTitle)
    TextView                tv2218MatchTitle;
    @BindView(R.id.iv2218MatchImg)
    ImageView iv2218MatchImg;
    @BindView(R.id.ll2218MatchLeft)
    LinearLayout                 ll2218MatchLeft;
    @BindView(R.id.ll2218MatchRight)
    LinearLayout                 ll2218MatchRight;
    @BindView(R.id.rl2218MatchBg)
    RelativeLayout rl2218MatchBg;
    private Question            qt;
    private ConnectionDetail left;//连接详情是一个union,需要取出类中的左侧匹配,右侧匹配的Value
    private ConnectionDetail right;
    private ContrallLessonActivity context;
    private Unbinder unbinder;

    /**
     * GetMatchResult reads answerRight by left index to get the right text expected for that row,
     * and showMyAnswer(false) joins both lists.
     */
    private List<String>  answerLeft;
    private List<String>  answerRight;
    /**
     * Grading state: -1 until every left item has a line, then 0 if any pair is wrong and 1 if all
     * pairs match.
     */
    private int           subResult = -1;

    private List<String> leftDetail;
    private List<String> rightDetail;

    /**
     * 以下为连线操作的辅助字段
     */
    private           DrawView      view;//画板
    /**
     * Start and end of the line being dragged, in DrawView coordinates; after a hit on a row they
     * are snapped to that row's dot centre.
     */
    private           float startX      = 0, startY = 0;
    private           float endX        = 0, endY   = 0;
    private           boolean       isDrawingStart    = false;//是否可以开始画了
    private           boolean       isFirst    = true;//是否首次展示答案
    /**
     * Each entry is {startX, startY, endX, endY}.
     */
    private List<float[]> list;//保存确定要画的连线
    /**
     * Each entry is {left, right, top, bottom} relative to rl2218MatchBg, left rows first and then
     * right rows.
     */
    private List<float[]> imgList;//保存确定各个内容的位置信息
    /**
     * Each entry is an {x, y} centre, in the same index order as imgList.
     */
    private List<float[]> dianList;//保存各个点的坐标
    /**
     * Limits the end search to the opposite column: it is the last left index for a left start, or
     * the right row's own index for a right start.
     */
    private int choseImg;//保存上一个点的位置
    /**
     * Holds {left index, imgList index of the right row}; a new array is made on each touch-down
     * and resultList keeps the reference.
     */
    private int[] dext;//保存这次所的连线的哪两个点
    private List<TextView> contentLeftList;//理解控件的引用
    private List<TextView> dianLeftList;//理解控件的引用
    private List<TextView> contentRightList;//理解控件的引用
    private List<TextView> dianRightList;//理解控件的引用
    private List<int[]> resultList;//保存结果
    /**
     * Reads the Question passed under the FragmentData key; initData uses qt without a null check,
     * so this argument must be present.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = (ContrallLessonActivity) getActivity();
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qteva2218_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // setView must run before initData, because creatViewInfo fills the lists that setView
        // creates.
        setView();
        initData();
        return view;
    }

    private void setView() {
        imgList=new ArrayList<>();
        dianList=new ArrayList<>();

        contentLeftList=new ArrayList<>();
        dianLeftList=new ArrayList<>();
        contentRightList =new ArrayList<>();
        dianRightList =new ArrayList<>();
        resultList=new ArrayList<>();
        list=new ArrayList<>();
        // Touch and draw coordinates of this view are compared with positions measured relative to
        // rl2218MatchBg in getLeftLoaction and the related methods.
        view=new DrawView(context);
        rl2218MatchBg.addView(view);
    }

    private void initData() {

        if(TextUtils.isEmpty(qt.getImageUrl())){//图片为空,就直接隐藏
            iv2218MatchImg.setVisibility(View.GONE);
        }else {
            Glide.with(context).load(qt.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv2218MatchImg);
        }
        if(!TextUtils.isEmpty(qt.getQuestionText())){//标题不为空才设置
            tv2218MatchTitle.setText(qt.getQuestionText());
        }

        left = qt.getConnectionDetailLeft();//连接详情是一个union,需要取出类中的左侧匹配,右侧匹配的Value
        right = qt.getConnectionDetailRight();
        answerLeft = qt.getAnswer().getRight();//将答案拆成两个集合,保存起来,及时批改
        answerRight = qt.getAnswer().getLeft();
        // Without both sides, no rows are built, so there are no positions and no touch targets.
        if (left==null|right==null) {//左右部分为空
            return;
        }
        leftDetail = left.getValue();
        rightDetail = right.getValue();

        if(leftDetail==null|rightDetail==null){
            return;
        }

        int leftA = leftDetail.size();
        int rightA = rightDetail.size();



        // The left column is built first, and creatViewInfo appends each row's views to the column
        // lists in this order, which fixes the indices used everywhere else.
        for (int i = 0; i < leftA; i++) {
            LinearLayout view = creatViewInfo(leftDetail.get(i), true);//创造一个框根据这个左侧框,创建一个对立的右侧框(TextView,还有旁边的点)
            if (view==null){
                return;
            }
            ll2218MatchLeft.addView(view);//添加到布局上
        }
        for (int i = 0; i < rightA; i++) {
            LinearLayout view = creatViewInfo(rightDetail.get(i), false);
            if (view==null){
                return;
            }
            ll2218MatchRight.addView(view);
        }

        // Sizes and positions are only valid after layout, so they are read just before the next
        // draw. The listener removes itself so it runs once, and returning false cancels that one
        // draw pass.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        testLocation();//记录各控件的位置信息
                        showMyAnswer(true);//展示答案
                        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });

    }

    /**
     * Builds one row from a text view with the dp_60 height and a dp_5 square dot with a dp_3 gap.
     * Left rows put the right-aligned text before the dot, so the dot sits at the inner edge;
     * right rows put the dot first. Both views are also appended to that column's lists.
     */
    private LinearLayout creatViewInfo(String text, boolean istext) {
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setLayoutParams(param);
        TextView textView = new TextView(context);
        if (istext) {
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        textView.setTextColor(getResources().getColor(com.belvitia.lelstudent.R.color.textOne));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.belvitia.lelstudent.R.dimen.dp_16));
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(com.belvitia.lelstudent.R.dimen.dp_60));
        textView.setLayoutParams(textParam);
        textView.setText(text);

        TextView textView1 = new TextView(context);

        LinearLayout.LayoutParams textParam1 = new LinearLayout.LayoutParams((int) context.getResources().getDimension(com.belvitia.lelstudent.R.dimen.dp_5), (int) context.getResources().getDimension(com.belvitia.lelstudent.R.dimen.dp_5));
        textView1.setBackgroundResource(com.belvitia.lelstudent.R.drawable.text_dian);
        if (istext) {
            textParam1.setMargins((int) context.getResources().getDimension(com.belvitia.lelstudent.R.dimen.dp_3), 0, 0, 0);
        } else {
            textParam1.setMargins(0, 0, (int) context.getResources().getDimension(com.belvitia.lelstudent.R.dimen.dp_3), 0);
        }

        textView1.setLayoutParams(textParam1);

        if (istext) {
            contentLeftList.add(textView);
            dianLeftList.add(textView1);
            ll.addView(textView);
            ll.addView(textView1);
        } else {
            dianRightList.add(textView1);
            contentRightList.add(textView);
            ll.addView(textView1);
            ll.addView(textView);
        }
        return ll;
    }

    /**
     * Runs on touch-down and scans every box in imgList. On the first box that holds the touch, it
     * snaps the start to that row's dot, drops earlier lines and pairs that use this row, and sets
     * choseImg. A touch outside every box leaves isDrawingStart false, so the move and lift that
     * follow are ignored.
     */
    public void isTureStartLocation() {
        dext = new int[2];
        boolean isL = false;//判断是哪边
        for (int i = 0; i < imgList.size(); i++) {

            if (startX <= imgList.get(i)[1] && startX >= imgList.get(i)[0] && startY <= imgList.get(i)[3] && startY >= imgList.get(i)[2]) {
                view.setStartData(dianList.get(i)[0], dianList.get(i)[1],true);
                // The first leftDetail.size() entries of imgList are the left column, because
                // testLocation adds all left boxes before the right ones. With 2+3 items, indices
                // 0–1 are left and 2–4 are right.
                if(i<leftDetail.size()){
                    isL=true;
                    dext[0] = i;
                    for (int j=0;j<resultList.size();j++){
                        if(resultList.get(j)[0]==dext[0]){
                            resultList.remove(j);
                        }
                    }
                }else {
                    dext[1] = i;
                    for (int j=0;j<resultList.size();j++){
                        if(resultList.get(j)[1]==dext[1]){
                            resultList.remove(j);
                        }
                    }
                }
                if(isL){
                    dext[0] = i;
                    // For a left start, choseImg is the last left index, so isTureEndLocation
                    // scans only the right column. With 3+3 boxes and a start at 1, choseImg is 2 and
                    // the scan covers 3–5. For a right start, choseImg is at least the left count,
                    // so the scan covers the left column.
                    choseImg=leftDetail.size()-1;
                }else {
                    choseImg=i;
                }
                return;
            }
        }
    }

    /**
     * Runs on lift, and from setMachData as soon as a move enters a box. Only boxes in the
     * opposite column are tested. On a hit, the line is snapped to that dot and kept, the pair
     * replaces pairs on the same target, grading runs and the drag ends. A miss clears the dragged
     * line, rechecks completeness and ends the drag.
     */
    public void isTureEndLocation() {

        if(choseImg<leftDetail.size()){
            for (int i = choseImg+1; i < imgList.size(); i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0] && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    view.setEndData(dianList.get(i)[0], dianList.get(i)[1],true);
                    dext[1] = i;
                    for (int j=0;j<resultList.size();j++){
                        if(resultList.get(j)[1]==dext[1]){
                            resultList.remove(j);
                        }
                    }
                    // resultList keeps this dext array itself; the next touch-down makes a new
                    // one, so stored pairs are not overwritten.
                    resultList.add(dext);
                    GetMatchResult();

                    log();
                    view.invalidate();
                    isDrawingStart=false;
                    return;
                }
            }
        }else {
            for (int i = 0; i < leftDetail.size(); i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0] && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    view.setEndData(dianList.get(i)[0], dianList.get(i)[1],true);
                    dext[0] = i;
                    for (int j=0;j<resultList.size();j++){
                        if(resultList.get(j)[0]==dext[0]){
                            resultList.remove(j);
                        }
                    }
                    resultList.add(dext);
                    GetMatchResult();

                    log();
                    view.invalidate();
                    isDrawingStart=false;
                    return;
                }
            }
        }
        // The touch-down may already have removed this row's pair, so completeness is rechecked
        // and subResult returns to -1 when a pair is missing.
        CheckIsAllSubmit();
        view.setEndData(0,0,false);
        log();
        isDrawingStart=false;
    }


    /**
     * Fills imgList and dianList so that index i names the same row in both lists: left rows
     * first, then right rows. It must run after layout because it reads widths and window
     * positions.
     */
    private void testLocation() {
            for (int i=0;i< contentLeftList.size();i++){
                getLeftLoaction(contentLeftList.get(i));
                getTopDianLoaction(dianLeftList.get(i));
            }
        for (int i=0;i< dianRightList.size();i++){
            getTopDianLoaction(dianRightList.get(i));
            getRightLoaction(contentRightList.get(i));
        }
    }

    /**
     * Grades every stored pair, then lets CheckIsAllSubmit replace the grade with -1 while some
     * left item still has no line.
     */
    private void GetMatchResult() {
        if (answerLeft == null | answerRight == null) {
            return;
        }
        int isTrueCount = 0;
        for (int i = 0; i < resultList.size(); i++) {
            int[] dext =resultList.get(i);
            // dext[1] is an imgList index. Subtracting leftDetail.size() turns it into a
            // rightDetail index: with 3+3 items, index 4 gives rightDetail.get(1). A pair counts
            // as wrong when the answer text for its left index differs from the chosen right text.
            if (!answerRight.get(dext[0]).equals(rightDetail.get(dext[1]-leftDetail.size()))) {
                isTrueCount++;
            }
        }
        if (isTrueCount > 0) {
            subResult = 0;
        } else {
            subResult = 1;
        }
        CheckIsAllSubmit();
    }
    /**
     * Writes subResult to the first QTDrag in detail's list; when the pair count equals the left
     * count, it also rebuilds that entry's answer list.
     */
    private void CheckIsAllSubmit() {
        if (resultList.size() != leftDetail.size()) {
            subResult = -1;
        } else {
            setWrongAnswer();
        }
        ((QTDrag) detail.getQtList().get(0)).setSubResult(subResult);
    }
    /**
     * Builds the list in left order: for each left index, the first pair starting there becomes a
     * DragDraw holding the left text and the chosen right text. Left items without a pair add
     * nothing.
     */
    private void setWrongAnswer() {
        List<DragDraw> dragList = ((QTDrag) detail.getQtList().get(0)).getAnswerList();
        dragList.clear();
        for (int i = 0; i < leftDetail.size(); i++) {//对进理解进行遍历
            DragDraw drag = new DragDraw();
            drag.setLeftType("image");
            drag.setLeftValue(leftDetail.get(i));
            for (int j = 0; j < resultList.size(); j++) {
                int[] dext =resultList.get(j);
                if (!((dext[0]) == i)) {
                    continue;
                }
                String s = rightDetail.get(dext[1]-leftDetail.size());
                drag.setRightType("text");
                drag.setRightValue(s);
                dragList.add(drag);
                        break;
            }
        }
    }


    /**
     * 展示答案
     */
    private void showMyAnswer(boolean wrongAnswer) {
        if(list.size()!=0){
            list.clear();
        }
        List<String> showAnswerList;

        if (wrongAnswer) {
            String wrongAnswerStr=qt.getWrongAnswer();
            if(TextUtils.isEmpty(wrongAnswerStr)){
                return;
            }else {
                showAnswerList= Arrays.asList(wrongAnswerStr.split(","));
            }
        } else {
            showAnswerList = new ArrayList<>();
            showAnswerList.addAll(answerLeft);
            showAnswerList.addAll(answerRight);
        }
        if(showAnswerList==null){
            return;
        }
        if(showAnswerList.size()!=leftDetail.size()+rightDetail.size()){
            return;
        }
        // Each left dot starts one line; its end is filled below when a right text matches.
        for (int i = 0; i < leftDetail.size(); i++) {
            float[] dian = dianList.get(i);
            float[] startxy = new float[4];
            startxy[0] = dian[0];
            startxy[1] = dian[1];
           list.add(startxy);
        }
        for (int i = showAnswerList.size()/2; i < showAnswerList.size(); i++) {
            String s=showAnswerList.get(i);
            for (int j=0;j<rightDetail.size();j++){
                if(s.equals(rightDetail.get(j))){
                    float[] dian = dianList.get(leftDetail.size()+j);
                     float[] endxy=list.get(i-showAnswerList.size()/2);
                    endxy[2] = dian[0];
                    endxy[3] = dian[1];
                    if (wrongAnswer) {
                        resultList.add(new int[]{i-showAnswerList.size()/2, leftDetail.size()+j});
                    }
                    break;
                }
            }
        }
        // The first call runs inside the pre-draw listener, so it issues no invalidate.
        if(!isFirst)  view.invalidate();
        isFirst=false;
    }

    private void log() {
        if(resultList.size()!=0){
            for (int i=0;i<resultList.size();i++){
                LogUtil.e("lianxian+====","连线+=="+resultList.get(i)[0]+"---"+resultList.get(i)[1]);
            }
        }else {
            LogUtil.e("lianxian+====","连线+==  空");
        }
    }

    /**
     * Subtracts the two window positions to get the box relative to rl2218MatchBg. For example, a
     * view at window x 300 in a layout at x 40 with width 120 gives left 260 and right 380.
     */
    private void getLeftLoaction(TextView textView) {
        int[] location = new int[2];
        int[] locationTiitle = new int[2];
        rl2218MatchBg.getLocationInWindow(locationTiitle);
        textView.getLocationInWindow(location);

        int v1 = textView.getWidth();
        int v2 = textView.getHeight();
        float[] xy = new float[4];
        xy[0] = location[0]-locationTiitle[0];
        xy[1] = xy[0] +v1;
        xy[2] = location[1]-locationTiitle[1];
        xy[3] = xy[2] + v2;
        imgList.add(xy);
    }
    /**
     * Computes the same box as getLeftLoaction; only the column it is called for differs.
     */
    private void getRightLoaction(TextView textView) {
        int[] location = new int[2];
        int[] locationTiitle = new int[2];
        rl2218MatchBg.getLocationInWindow(locationTiitle);
        textView.getLocationInWindow(location);

        int v1 = textView.getWidth();
        int v2 = textView.getHeight();
        float[] xy = new float[4];
        xy[0] = location[0]-locationTiitle[0];
        xy[1] = xy[0] +v1;
        xy[2] = location[1]-locationTiitle[1];
        xy[3] = xy[2] + v2;
        imgList.add(xy);
    }

    /**
     * Gives the dot centre relative to rl2218MatchBg; width and height are halved with integer
     * division before the offsets are applied.
     */
    private void getTopDianLoaction(TextView textView) {
        int[] location = new int[2];
        int[] locationTiitle = new int[2];
        rl2218MatchBg.getLocationInWindow(locationTiitle);
        textView.getLocationInWindow(location);

        int v1 = textView.getWidth();
        int v2 = textView.getHeight();
        float[] xy = new float[2];
        xy[0] = location[0]+v1/2-locationTiitle[0];
        xy[1] = location[1]+v2/2-locationTiitle[1];
        dianList.add(xy);
    }
    /**
     * 连线画板，绘制已确定的连线和正在拖动的连线
     */
    private class DrawView extends View {
        Paint paint = new Paint(Paint.DITHER_FLAG);

        public DrawView(Context context) {
            super(context);
        }

        /**
         * Draws every kept line from list, then the line being dragged while isDrawingStart is
         * set.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#ffa200"));
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setStrokeWidth(5);
            for(int i=0;i<list.size();i++){
                float[] xy=list.get(i);
                canvas.drawLine(xy[0], xy[1], xy[2], xy[3], paint);
            }
            if(!isDrawingStart){
                return;
            }
            canvas.drawLine(startX, startY, endX, endY, paint);

            LogUtil.e("DrawViewPaint","SX"+startX+"SY:"+startY+"EX:"+endX+"EY:"+endY);

        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touch-down always returns true so this view keeps receiving the gesture; move and
            // lift are declined unless the touch-down hit a row.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDrawingStart=false;
                    startX = event.getX();
                    startY = event.getY();
                    isTureStartLocation();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(!isDrawingStart){
                        return false;
                    }
                    endX = event.getX();
                    endY = event.getY();
                    // setMachData may end the drag here, before the finger lifts, when the point
                    // enters a target box.
                    setMachData();
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    if(!isDrawingStart){
                        return false;
                    }
                    isTureEndLocation();
                    break;
            }
            return true;
        }

        /**
         * Removing lines with either end at this dot lets a row be linked again: its old line
         * disappears as soon as a new drag starts from it.
         */
        public void setStartData(float x, float y,boolean isL){
            startX=x;
            startY=y;
            for(int i=0;i<list.size();i++){
                if((list.get(i)[0]==startX&&list.get(i)[1]==startY)||(list.get(i)[2]==startX&&list.get(i)[3]==startY)){
                    list.remove(i);
                }
            }
            isDrawingStart=isL;
        }
        /**
         * With isL true, drops lines already touching the target dot and keeps the new line; with
         * false, resets all coordinates to zero and redraws so the dragged line vanishes.
         */
        public void setEndData(float x, float y,boolean isL){
            if(isL){
                endX=x;
                endY=y;
                for(int i=0;i<list.size();i++){
                    if((list.get(i)[0]==endX&&list.get(i)[1]==endY)||(list.get(i)[2]==endX&&list.get(i)[3]==endY)){
                        list.remove(i);
                    }
                }
                float[] xy=new float[]{startX,startY,endX,endY};
                list.add(xy);
            }else {
                endX=0;
                endY=0;
                startX=0;
                startY=0;
                invalidate();
            }

        }
    }

    /**
     * Repeats the opposite-column hit test of isTureEndLocation on each move, so a drag snaps to a
     * dot as soon as it crosses that row's box.
     */
    private void setMachData() {
        if(choseImg<leftDetail.size()){
            for (int i = choseImg+1; i < imgList.size(); i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0] && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    isTureEndLocation();
                }
            }
        }else {
            for (int i = 0; i < leftDetail.size(); i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0] && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    isTureEndLocation();
                }
            }
        }
    }

    @Override
    public void getParameter(Bundle parameter) {

    }

    @Override
    public int setLayoutId() {
        return 0;
    }



    @Override
    public void setFragment() {

    }
    /**
     * Releases the ButterKnife bindings made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
    @Override
    public void onClick(View view, int position) {

    }
    /**
     * Copies the question type onto detail and adds one QTDrag carrying the question number to the
     * given list.
     */
    @Override
    public void initQTDetail(ArrayList<QTDrag> list) {
        this.detail.setQuestionType(qt.getQuestionType());
        QTDrag data2218 = new QTDrag();
        data2218.setQuestionNum(qt.getQuestionNum());
        list.add(data2218);
    }
}
