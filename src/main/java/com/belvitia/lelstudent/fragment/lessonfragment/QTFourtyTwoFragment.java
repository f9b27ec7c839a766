/*
 * Shows a matching question: a left column of images, each optionally with a playable audio clip,
 * and a right column of images, with a DrawView laid over rlMatchBg on which the student drags
 * lines between dots. After the first layout pass, testLocation records each image rectangle in
 * imgList and each dot center in dianList, left entries first and then right, so comparing an
 * index with half the list size tells the columns apart. A drag snaps to a dot in
 * isTureStartLocation and is finished in isTureEndLocation, which stores the pair in resultList
 * and the line in list, then grades through GetMatchResult and CheckIsAllSubmit into detail. One
 * MediaPlayer is shared by the question audio and the row clips, and nHandler animates the
 * progress ring at mediaPlayIndex.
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

//连线题 line
public class QTFourtyTwoFragment extends BaseFragment {
    @BindView(R.id.ivShowMediaLisenter)
    RelativeLayout ivShowMediaLisenter;
    @BindView(R.id.llMatchLeft)
    LinearLayout llMatchLeft;
    @BindView(R.id.llMatchRight)
    LinearLayout llMatchRight;
    @BindView(R.id.rlMatchBg)
    RelativeLayout rlMatchBg;
    //声音
    @BindView(com.melvivik.lelstudent.R.id.ivPlayContent)
    ImageView ivPlayContent;
    @BindView(R.id.exoProgress)
    RoundPro exoProgress;
    /**
     * Drag coordinates in DrawView's space; the start is snapped to a dot center when a drag
     * begins on an item, and the end follows the finger until it lands on a target.
     */
    private float startX = 0f;
    private float startY = 0f;
    private float endX = 0f;
    private float endY = 0f;
    /**
     * True only between a touch-down that landed in an item rectangle and the end of that drag;
     * while false, DrawView ignores MOVE and UP.
     */
    private boolean isDrawingStart = false;// 是否拉了线
    /**
     * Lets showMyAnswer skip invalidate on the pass run from the pre-draw listener, before
     * DrawView has been drawn.
     */
    private boolean isFirst = true;
    private LessonControllerActivity context;
    /**
     * Committed lines, each {startX, startY, endX, endY}, redrawn on every onDraw.
     */
    private List<float[]> list;//存储线的list
    /**
     * For a left start this is half the imgList size minus one, so the end search begins at the
     * first right item; for a right start it is that item's own index, at least half, which sends
     * the search to the left column.
     */
    private int choseImg;//左半部分
    /**
     * A new array is made on each touch-down, and that same array object is what gets added to
     * resultList.
     */
    private int[] dext; //第一个存左边图的位置下标 第二个存右边文字的位置下标
    private List<ImageView> imgLeftList;//左边图片控件list
    /**
     * Rectangles {left, right, top, bottom} relative to rlMatchBg; left items fill indices 0..L-1
     * and right items follow.
     */
    private List<float[]> imgList;//imgviewlist所有位置的list包括上下的文字和左下边的图片
    private List<TextView> dianLeftList;//左边点
    private ConnectionDetail left;
    private ConnectionDetail right;
    private List<String> answerLeft;
    private List<String> answerRight;
    /**
     * Dot centers {x, y}, indexed the same way as imgList.
     */
    private List<float[]> dianList;//点的list
    /**
     * Links as {left index, right item's imgList index}; with three items per side, linking left 0
     * to the second right item stores {0, 4}.
     */
    private List<int[]> resultList;//最后的list
    private List<String> leftDetail;
    private List<String> rightDetail;
    private Question qt;
    private List<ImageView> contentRightList;//右边图片
    private List<TextView> dianRightList;//右边点
    private DrawView view;//画
    private int subResult = -1;
    /**
     * Rings in the order they were added: one for each left row that has a clip, then the
     * question's own ring last when the question has audio, so size() - 1 addresses it.
     */
    private List<RoundPro> playAudioList;
    private MediaPlayer mediaPlayer;
    private int PROGRESS_CIRCLE = 1;
    /**
     * Index into playAudioList of the ring being animated, -1 when none; it is set only once the
     * player has prepared.
     */
    private int mediaPlayIndex = -1;
    Unbinder unbinder;

    /**
     * Reads the Question passed under "FragmentData"; without arguments qt stays null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    /**
     * The order matters: setView creates the lists and DrawView that init fills, and setListener
     * runs after init so that playAudioList is already complete.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.qtfortytwo_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);
        context = (LessonControllerActivity) getActivity();
        setView();
        init();
        setListener();
        return v;
    }

    /**
     * A player left over from an earlier view is released before a new one is made.
     */
    private void setView() {
        playAudioList = new ArrayList<>();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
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
        view = new DrawView(context);

        // Added after the layout's own children, so the line overlay spans rlMatchBg.
        rlMatchBg.addView(view);

    }


    private void setListener() {
        // Plays the question audio into the last ring, the one init appends after every row ring.
        ivShowMediaLisenter.setOnClickListener(v -> {
            if (qt != null && !TextUtils.isEmpty(qt.getAudioUrl())) {
                int index = playAudioList.size() - 1;
                playAudioFm(qt.getAudioUrl(), index);
            }

        });
    }

    /**
     * Builds both columns and sets up detail; it returns early, leaving the board empty, if either
     * column or its value list is null or a row cannot be built.
     */
    private void init() {

        if (TextUtils.isEmpty(qt.getAudioUrl())) {
            ivShowMediaLisenter.setVisibility(View.GONE);
        } else {
            ivShowMediaLisenter.setVisibility(View.VISIBLE);
        }
        left = qt.getConnectionDetailLeft();
        right = qt.getConnectionDetailRight();
        answerLeft = qt.getAnswer().getLeft();
        answerRight = qt.getAnswer().getRight();
        // The non-short-circuit | still evaluates both sides; either null column stops setup
        // before any row is made.
        if (left == null | right == null) return;
        leftDetail = left.getValue();
        rightDetail = right.getValue();
        // Writes the same lists back into the question's connection details.
        qt.getConnectionDetailLeft().setValue(leftDetail);
        qt.getConnectionDetailRight().setValue(rightDetail);
        if (leftDetail == null | rightDetail == null) return;

        int Leftnum = leftDetail.size();
        int rightNum = rightDetail.size();


        for (int i = 0; i < Leftnum; i++) {
            LinearLayout linearLayout = creatViewInfoLeft(Leftnum, qt, i);
            if (linearLayout == null) return;
            llMatchLeft.addView(linearLayout);
        }

        for (int i = 0; i < rightNum; i++) {
            LinearLayout linearLayout = creatViewInfoRight(rightNum, qt, i);
            if (linearLayout == null) return;
            llMatchRight.addView(linearLayout);
        }

        // The audio button is set a second time here, INVISIBLE rather than GONE, and the question
        // ring is appended after all row rings so it ends up last.
        if (TextUtils.isEmpty(qt.getAudioUrl())) {
            ivShowMediaLisenter.setVisibility(View.INVISIBLE);
        } else {
            ivShowMediaLisenter.setVisibility(View.VISIBLE);
            playAudioList.add(exoProgress);
        }

        // detail starts ungraded: subResult -1, score -1 and wrong answer "-1".
        detail.setQuestionNum(qt.getQuestionNum());
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        detail.setSubResult(subResult);
        detail.setScore(-1);
        detail.setWrongAnswer("-1");

        if (qt.isFirstAudio() && !TextUtils.isEmpty(qt.getAudioUrl())) {
            playAudioFm(qt.getAudioUrl(), playAudioList.size() - 1);
        }

        // Positions are only valid after layout, so measuring waits for the first pre-draw of the
        // decor view; the listener removes itself so it runs once, and returning false cancels
        // that frame so the next frame draws the lines from showMyAnswer(true).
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


    //动态创建左边点和图片布局
    private LinearLayout creatViewInfoLeft(int leftSize, Question qt, int line) {

        // Builds one left row; every row except the last gets right padding chosen by column size,
        // so with three items the first two get dp_86 and the last gets none.
        LinearLayout linearLayout = new LinearLayout(context);
        if (line != leftSize - 1) {

            if (leftSize == 2) {
                linearLayout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_105), 0);
            } else if (leftSize == 3) {
                linearLayout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_86), 0);
            } else {
                linearLayout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_15), 0);
            }
        }

        getActivity().getLayoutInflater();
        View view = View.inflate(context, R.layout.line_que_item, null);
        ImageView iv = (ImageView) view.findViewById(R.id.ivContent);
        RoundPro exoProgress = (RoundPro) view.findViewById(R.id.exoProgress);

        // The ring is tagged with its row number.
        exoProgress.setTag(line);
        RelativeLayout ivShowMediaLisenter = (RelativeLayout) view.findViewById(R.id.ivShowMediaLisenter);
        // The row is tagged with the index its ring will have in playAudioList if the row has a
        // clip, because the ring has not been added yet.
        ivShowMediaLisenter.setTag(playAudioList.size());
        ivShowMediaLisenter.setOnTouchListener((v, event) -> {
            // The audio plays on touch down rather than on click, and the row's tag holds the
            // playAudioList index of its ring.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Clears the drag flag so that touching a clip cannot continue a line; returning
                // false below leaves the event unconsumed.
                isDrawingStart = false;
                int i = (int) v.getTag();
                playAudioFm(qt.getAnswerAudioList().get(line), i);
                LogUtil.e("1042:ivShowMediaLisenter", "ACTION_DOWN");
            }
            return false;
        });
        TextView ivPlay = (TextView) view.findViewById(R.id.tvPoint);
        // Only rows with a clip add a ring, so ring indices count only those rows; a row without a
        // clip hides its button.
        if (!TextUtils.isEmpty(qt.getAnswerAudioList().get(line))) {
            playAudioList.add(exoProgress);
        }
        ivShowMediaLisenter.setVisibility(TextUtils.isEmpty(qt.getAnswerAudioList().get(line)) ? View.GONE : View.VISIBLE);
        // The left value is used as the image source to load.
        Glide.with(context.getApplicationContext()).load(qt.getConnectionDetailLeft().getValue().get(line)).into(iv);

        linearLayout.addView(view);
        // Both lists grow in row order, which testLocation later pairs by index.
        imgLeftList.add(iv);
        dianLeftList.add(ivPlay);
        return linearLayout;
    }

    /**
     * Stops any ring that is running, then reuses the shared player for the new url; once
     * preparation finishes, the ring at index starts animating and the clip plays.
     */
    private void playAudioFm(String url, int index) {
        try {
            if (mediaPlayIndex > -1) {
                nHandler.removeMessages(PROGRESS_CIRCLE);
                playAudioList.get(mediaPlayIndex).setProgress(0);
            }
            // reset returns the player to idle, so a new source can be set even while something is
            // playing or preparing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            // mediaPlayIndex switches to the new ring only once the clip is ready; until then it
            // still points to the previous ring.
            mediaPlayer.setOnPreparedListener(mp -> {
                mediaPlayIndex = index;
                nHandler.sendEmptyMessage(PROGRESS_CIRCLE);
                mediaPlayer.start();
            });

            // When the clip ends, the ring is cleared and no ring is marked active.
            mediaPlayer.setOnCompletionListener(mp -> {
                nHandler.removeMessages(PROGRESS_CIRCLE);
                playAudioList.get(mediaPlayIndex).setProgress(0);
                mediaPlayIndex = -1;
            });
        } catch (IOException e) {
            // A failed setDataSource leaves no ring marked active.
            mediaPlayIndex = -1;
            e.printStackTrace();
        }
    }

    //动态创建右边点和图片布局
    private LinearLayout creatViewInfoRight(int ritghSize, Question qt, int line) {
        // Builds one right row with the same padding rule as the left, stacked vertically and
        // centered, with no audio controls.
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (line != ritghSize - 1) {
            if (ritghSize == 2) {
                linearLayout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_105), 0);
            } else if (ritghSize == 3) {
                linearLayout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_86), 0);
            } else {
                linearLayout.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.dp_15), 0);
            }
        }

        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);

        getActivity().getLayoutInflater();
        View view = View.inflate(context, R.layout.line_quebot_item, null);
        ImageView iv = (ImageView) view.findViewById(R.id.ivContent);
        TextView ivPlay = (TextView) view.findViewById(R.id.tvPoint);

        Glide.with(context.getApplicationContext()).load(qt.getConnectionDetailRight().getValue().get(line)).into(iv);
        linearLayout.addView(view);
        // Dots and images are kept in row order so that index i of each list is the same item.
        dianRightList.add(ivPlay);
        contentRightList.add(iv);
        return linearLayout;
    }

    //测定刚拉线的起始位置
    public void isTureStartLocation() {
        // Finds the item under the touch-down, snaps the start to its dot, and drops any existing
        // link from that item, so dragging again replaces the old link.
        dext = new int[2];
        for (int i = 0; i < imgList.size(); i++) {
            // The bounds are inclusive; a point exactly on an edge counts as inside.
            if (startX <= imgList.get(i)[1] && startX >= imgList.get(i)[0]
                    && startY <= imgList.get(i)[3] && startY >= imgList.get(i)[2]) {
                // setStartData also removes stored lines touching this dot and turns on
                // isDrawingStart.
                view.setStartData(dianList.get(i)[0], dianList.get(i)[1], true);

                // Indices below half belong to the left column.
                if (i < imgList.size() / 2) {
                    dext[0] = i;
                    for (int J = 0; J < resultList.size(); J++) {
                        if (resultList.get(J)[0] == dext[0]) {
                            resultList.remove(J);
                        }
                    }
                    dext[0] = i;

                    // Setting choseImg to half minus one makes the end search start at the first
                    // right item.
                    choseImg = imgList.size() / 2 - 1;
                } else {
                    dext[1] = i;
                    for (int J1 = 0; J1 < resultList.size(); J1++) {
                        if (resultList.get(J1)[1] == dext[1]) {
                            resultList.remove(J1);
                        }
                    }
                    // Any value at or above half sends the end search to the left column.
                    choseImg = i;

                }
                return;
            }
        }
    }

    //测定刚拉线的结束位置
    public void isTureEndLocation() {
        // Searches the opposite column for the item under the end point; on a hit it snaps the
        // end, replaces any link to that target, stores the pair and grades it.
        if (choseImg < imgList.size() / 2) {
            for (int i = (choseImg + 1); i < imgList.size(); i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0]
                        && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    view.setEndData(dianList.get(i)[0], dianList.get(i)[1], true);
                    dext[1] = i;
                    for (int J = 0; J < resultList.size(); J++) {
                        if (resultList.get(J)[1] == dext[1]) {
                            resultList.remove(J);
                        }
                    }
                    // dext already holds the start index, so the pair is complete once the end
                    // index is written.
                    resultList.add(dext);
                    GetMatchResult();
                    log();
                    view.invalidate(); // 刷新一次，否则视失效
                    isDrawingStart = false;
                    return;
                }
            }
        } else {
            for (int i = 0; i < imgList.size() / 2; i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0]
                        && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    view.setEndData(dianList.get(i)[0], dianList.get(i)[1], true);
                    dext[0] = i;
                    for (int J = 0; J < resultList.size(); J++) {
                        if (resultList.get(J)[0] == dext[0]) {
                            resultList.remove(J);
                        }
                    }
                    resultList.add(dext);
                    GetMatchResult();
                    log();
                    view.invalidate(); // 刷新一次，否则视失效
                    isDrawingStart = false;
                    return;
                }
            }
        }
        // No target was hit: the link dropped at touch-down stays removed, so dragging a linked
        // dot onto empty space unlinks it; the submission state is rechecked and the live line is
        // cleared.
        CheckIsAllSubmit();
        view.setEndData(0f, 0f, false);
        log();
        isDrawingStart = false;
    }

    //测定imageview和textview的位置
    private void testLocation() {

        // The call order fixes the index layout: all left rectangles and dots first, then the
        // right ones, matching what the half-size tests elsewhere expect.
        for (int i = 0; i < imgLeftList.size(); i++) {

            getTopPictureLoaction(imgLeftList.get(i));
            getTopDianLoaction(dianLeftList.get(i));
        }

        for (int i = 0; i < dianRightList.size(); i++) {
            getTopDianLoaction(dianRightList.get(i));
            getTopTextLoaction(contentRightList.get(i));
        }

    }

    /**
     * Counts links whose chosen right value differs from the expected one; any mismatch makes
     * subResult 0, otherwise 1, and completeness is then checked.
     */
    private void GetMatchResult() {
        if (answerLeft == null | answerRight == null) return;
        int wrongNum = 0;// 不匹配的连线数

        for (int i = 0; i < resultList.size(); i++) {
            int[] position = resultList.get(i);
            // cur is the expected right value for this left row; cur2 maps the stored imgList
            // index back to a right position by subtracting the right count, so with 3 and 3,
            // index 4 becomes right item 1.
            String cur = answerRight.get(position[0]);
            String cur2 = rightDetail.get(position[1] - rightDetail.size());

            if (!cur.equals(cur2)) {
                wrongNum++;
            }
        }

        if (wrongNum > 0) {
            subResult = 0;
        } else {
            subResult = 1;
        }
        CheckIsAllSubmit(); // 是否所有已经提交
    }

    //检查是否全部提交
    private void CheckIsAllSubmit() {
        // The answer counts as complete only when there is one link per left item; otherwise the
        // result goes back to -1 whatever the grading found.
        if (resultList.size() != leftDetail.size()) { // 连线题是否全部提交，根据试题得到
            subResult = -1;   // 未全部提交
        } else {
            if (subResult == 0) { // 如果全部提交，则批改
                setWrongAnswer();
                // Tells the activity whether it may play the correct answer: false after a wrong
                // answer, true after a right one.
                context.setIsPlayTrueAnser(false);
            }else{
                context.setIsPlayTrueAnser(true);
            }
        }
        detail.setSubResult(subResult); //subResult 值为 -1 没有提交 ； 0 错误 ；1 正确
    }

    //得到错误答案字符串
    private void setWrongAnswer(){
        // 左边加右边的，例如 left{A,B},right{C,D}
        List<String> wrongList = new ArrayList<>();
        // Builds left values followed by the right value linked to each left row in order, so left
        // {A,B} with A→D and B→C gives "A,B,D,C", the format showMyAnswer(true) reads.
        wrongList.addAll(leftDetail);
        for (int i = 0; i < leftDetail.size(); i++) {
            for (int myAnswer = 0; myAnswer < resultList.size(); myAnswer++) {
                int[] answer = resultList.get(myAnswer);
                if (answer[0] == i) {
                    wrongList.add(rightDetail.get(answer[1] - rightDetail.size()));
                    break;
                }
            }
        }
        String answerList = StringUtils.join(wrongList, ",");
        detail.setWrongAnswer(answerList);//储存错误答案
    }

    //显示已作答或正确答案的连线
    private void showMyAnswer(boolean doAgain) {
        // With doAgain it redraws the saved answer string and rebuilds resultList from it;
        // otherwise it draws the correct pairing from qt's answer lists, leaving resultList as it
        // is.
        if (list.size() != 0) {
            list.clear();
        }
        // This local list shadows the resultList field; the field is written only through
        // this.resultList.
        List<String> resultList;
        if (doAgain) {
            String wrongAnswer = qt.getWrongAnswer();
            if (TextUtils.isEmpty(wrongAnswer)) return;
            resultList = Arrays.asList(wrongAnswer.split(","));
        } else {
            resultList = new ArrayList<>();
            resultList.addAll(answerLeft);
            resultList.addAll(answerRight);
        }
        if (resultList == null) return;
        // The string must hold exactly one entry per item on both sides, or nothing is drawn.
        if (resultList.size() != leftDetail.size() + rightDetail.size()) return;
        if (doAgain) this.resultList.clear();
        //每条线的起点为左边的点
        for (int i = 0; i < leftDetail.size(); i++) {

            // Every line starts at a left dot; its end is filled in below.
            float[] ly = dianList.get(i);

            float[] y = new float[4];

            y[0] = ly[0];
            y[1] = ly[1];

            list.add(y);
        }
        // The second half holds the right value chosen by each left row in order, so entry j
        // belongs to left row j - half.
        for (int j = resultList.size() / 2; j < resultList.size(); j++) {
            String cur = resultList.get(j);
            for (int i = 0; i < rightDetail.size(); i++) {
                String cur2 = rightDetail.get(i);
                if (cur.equals(cur2)) {
                    // Half of the total equals the left count when both columns are the same size,
                    // so this is the dianList index of right item i.
                    float[] ly = dianList.get(resultList.size() / 2 + i);
                    float[] y = list.get(j - resultList.size() / 2);
                    y[2] = ly[0];
                    y[3] = ly[1];
                    if (doAgain) this.resultList.add(new int[]{j - resultList.size() / 2, resultList.size() / 2 + i});
                    break;
                }
            }
        }
        // On the pre-draw pass the canceled frame is followed by a normal draw, so invalidate is
        // only needed afterwards.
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

    //画线板
    private class DrawView extends View {
        /**
         * Overlay that draws the stored lines and handles the drag gestures.
         */
        Paint paint = new Paint(Paint.DITHER_FLAG);

        public DrawView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setAntiAlias(true); // 设置画笔为抗锯齿
            paint.setColor(Color.parseColor("#c89f5b")); // 设置颜色
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setStrokeWidth(5f); // 线宽
            for (int i = 0; i < list.size(); i++) {
                float[] y = list.get(i);
                canvas.drawLine(y[0], y[1], y[2], y[3], paint);
            }

            // The live line is drawn only during a drag that began on an item.
            if (!isDrawingStart) {
                return;
            }
            canvas.drawLine(startX, startY, endX, endY, paint);
            LogUtil.e("DrawViewPaint", "SX" + startX + "SY:" + startY + "EX:" + endX + "EY:" + endY);

        }


        // 触摸事件为了确定点的位置
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A drag begins on DOWN, is tracked on MOVE and finished on UP; returning true for
            // DOWN makes this view receive the rest of the gesture.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    isDrawingStart = false;//准备拉线
                    startX = event.getX();
                    startY = event.getY();

                    // May snap the start to a dot and set isDrawingStart; otherwise later MOVE and
                    // UP events are ignored.
                    isTureStartLocation();
                    LogUtil.e("1042:DrawView", "ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!isDrawingStart) {
                        LogUtil.e("1042:DrawView", "ACTION_MOVE=false-isDrawingStart");
                        return false; // Nothing to do
                    } else {
                        LogUtil.e("1042:DrawView", "ACTION_MOVE=true-isDrawingStart");
                        endX = event.getX();
                        endY = event.getY();
                        // Can finish the link as soon as the finger enters a target, before it
                        // lifts.
                        setMachData();
                        view.invalidate(); // 刷新一次，否则视失效
                        break;
                    }

                case MotionEvent.ACTION_UP:
                    if (!isDrawingStart) {
                        LogUtil.e("1042:DrawView", "ACTION_UP==true--isDrawingStart");
                        return false; // Nothing to do
                    }
                    LogUtil.e("1042:DrawView", "ACTION_UP==false--isDrawingStart");
                    isTureEndLocation();
                    break;
            }
            // A MOVE that is handled falls through to UP, which is skipped because setMachData has
            // cleared isDrawingStart or because UP only runs isTureEndLocation while a drag is
            // still active.
            return true;
        }

        //刚开始的点
        public void setStartData(float x, float y, boolean c) {
            // Removes stored lines that start or end on this dot, so each dot keeps at most one
            // line.
            startX = x;
            startY = y;

            //避免同一选项开始重复
            for (int i = 0; i < list.size(); i++) {
                float[] y1 = list.get(i);
                if ((y1[0] == startX && y1[1] == startY) || (y1[2] == startX && y1[3] == startY)) {
                    list.remove(i);
                }
            }


            isDrawingStart = c;
        }

        //结束的点
        public void setEndData(float x, float y, boolean g) {

            // With g true, lines touching the end dot are removed and the new line is stored; with
            // false, all coordinates reset to 0 and the view redraws.
            if (g) {
                endX = x;
                endY = y;
                //保证同样的线不能重复接
                for (int i = 0; i < list.size(); i++) {
                    float[] y1 = list.get(i);
                    if ((y1[0] == endX && y1[1] == endY) || (y1[2] == endX && y1[3] == endY)) {
                        list.remove(i);
                    }
                }

                float[] y2 = new float[4];
                y2[0] = startX;
                y2[1] = startY;
                y2[2] = endX;
                y2[3] = endY;

                list.add(y2);
            } else {
                endY = 0;
                endX = 0;
                startX = 0;
                startY = 0;
                invalidate();
            }
        }
    }

    //获得图片位置
    private void getTopPictureLoaction(ImageView iv) {

        // Measures an image relative to rlMatchBg using window positions; with the board at
        // (0,200) and a 100x80 image at (40,260), it stores [40, 140, 60, 140].
        int[] location = new int[2];
        int[] location2 = new int[2];

        rlMatchBg.getLocationInWindow(location);
        iv.getLocationInWindow(location2);
        int width = iv.getWidth();
        int height = iv.getHeight();
        float[] x = new float[4];

        x[0] = location2[0] - location[0];//图片到布局左边的距离
        x[1] = x[0] + width;//图片右边到布局左边的距离
        x[2] = location2[1] - location[1]; //图片到布局顶部的距离
        x[3] = x[2] + height;
        imgList.add(x);
    }


    /**
     * Same measurement as for the left images, used for the right column.
     */
    private void getTopTextLoaction(ImageView topXT) {
        int[] location = new int[2];
        int[] location2 = new int[2];

        rlMatchBg.getLocationInWindow(location);
        topXT.getLocationInWindow(location2);

        int width = topXT.getWidth();
        int height = topXT.getHeight();

        float[] x = new float[4];

        x[0] = location2[0] - location[0];
        x[1] = x[0] + width;
        x[2] = location2[1] - location[1];
        x[3] = x[2] + height;

        imgList.add(x);
    }

    //得到点的位置
    private void getTopDianLoaction(TextView dianTopXT) {
        // Stores a dot center relative to rlMatchBg; a 20x20 dot at (50,400) on a board at (0,200)
        // gives (60, 210), using integer halves of the size.
        int[] location = new int[2];
        int[] location2 = new int[2];

        rlMatchBg.getLocationInWindow(location);
        dianTopXT.getLocationInWindow(location2);
        float[] dian = new float[2];
        dian[0] = location2[0] + dianTopXT.getWidth() / 2 - location[0];
        dian[1] = location2[1] + dianTopXT.getHeight() / 2 - location[1];
        dianList.add(dian);
    }

    /**
     * false draws the correct pairing from the answer lists; true redraws the saved previous
     * answer.
     */
    @Override
    public void getNewAnser(boolean doAgain) {
        showMyAnswer(doAgain);
    }


    //点是否在imgview里
    private void setMachData() {
        // Runs on each MOVE; when the end point enters an item in the opposite column it commits
        // the link through isTureEndLocation.
        if (choseImg < imgList.size() / 2) {
            for (int i = (choseImg + 1); i < imgList.size(); i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0]
                        && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    isTureEndLocation();
                }
            }
        } else {
            for (int i = 0; i < imgList.size() / 2; i++) {
                if (endX <= imgList.get(i)[1] && endX >= imgList.get(i)[0]
                        && endY <= imgList.get(i)[3] && endY >= imgList.get(i)[2]) {
                    isTureEndLocation();
                }
            }
        }
    }

    /**
     * Keeps the hidden branch from running unless the page was shown first.
     */
    private boolean hasStarted = false;

    /**
     * When the page is shown, the question audio plays; when it is hidden after being shown,
     * playback stops and the active ring resets.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("TAG----", "setUserVisibleHint " + isVisibleToUser);
        if (isVisibleToUser) {  //开始界面
            hasStarted = true;
            if (qt != null && !TextUtils.isEmpty(qt.getAudioUrl())) {
                playAudioFm(qt.getAudioUrl(), playAudioList.size() - 1);
            }
            LogUtil.e("TAG----", "开始界面");
        } else { //结束界面
            if (hasStarted) {//如果已经开始界面操作了的时候才执行 否则没有无效的操作，避免多次调用
                hasStarted = false;
                LogUtil.e("TAG----", "结束界面");
                FragmentChoseUtils.stopPlay(mediaPlayer);
                if (mediaPlayIndex > -1) {
                    nHandler.removeMessages(PROGRESS_CIRCLE);
                    playAudioList.get(mediaPlayIndex).setProgress(0);
                }
            }
        }
    }

    /**
     * Stops playback and clears the active ring once the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind(); // 解除视图绑定
        FragmentChoseUtils.stopPlay(mediaPlayer);
        if (mediaPlayIndex > -1) {
            nHandler.removeMessages(PROGRESS_CIRCLE);
            playAudioList.get(mediaPlayIndex).setProgress(0);
        }

    }

    /**
     * Removes pending progress ticks before releasing the player, so the handler does not read a
     * released player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        nHandler.removeMessages(PROGRESS_CIRCLE);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Each tick updates the active ring and reposts itself after 1 ms while the player is playing;
     * the first tick that finds it stopped ends the loop.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS_CIRCLE) {
                if (mediaPlayer.isPlaying()) {
                    // The percentage is rounded down and then raised by one, so 1500 ms of a 3000
                    // ms clip shows 51.
                    int progercent = (mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration());
                    progercent++;
                    playAudioList.get(mediaPlayIndex).setProgress(progercent);
                    exoProgress.setVisibility(View.VISIBLE);
                    nHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 1);
                }
            }
        }
    };

}
