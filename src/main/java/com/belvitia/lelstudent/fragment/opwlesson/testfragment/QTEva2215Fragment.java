/*
 * Runs a matching question: items from two columns are laid out as boxes, each with a small dot,
 * and the learner drags a line from a box in one column to a box in the other. After the first
 * layout pass, testLocation records every box and dot position relative to rl2215MatchBg into
 * imgList and dianList, left items first. The DrawView overlay hit-tests touches against imgList,
 * snaps lines to dot centres from dianList, keeps drawn lines in list and index pairs in
 * resultList. Each change to resultList is scored against the question's answer and written, with
 * the chosen values, into the first entry of detail's question list. The prompt audio plays
 * through rpbQt2215audio, and item clips play through mediaPlayer.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment;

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

import com.bumptech.glide.Glide;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.lesson.ConnectionDetail;
import com.belvitia.lelstudent.entity.lesson.DragDraw;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.question.QTDrag;
import com.belvitia.lelstudent.fragment.opwlesson.ContrallLessonActivity;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 连线匹配题，保存作答结果。
 */
public class QTEva2215Fragment extends BasisQTFragment<QTDrag> {
    LinearLayout ll2215MatchLeft;
    LinearLayout ll2215MatchRigh;
    TextView tv2215MatchTitle;
    RelativeLayout rl2215MatchBg;
    NewRoundProgressBar rpbQt2215audio;
    RelativeLayout rlQt2215audio;
    ImageView ivQt2215audio;
    private ContrallLessonActivity context;
    private Question qt;
    private String audioUrl;
    private boolean hasStarted = false;
    private int subResult = -1;//-1为未答题，0、为错误、1为正确
    /**
     * Pair built by the current gesture as {left index, imgList index of the right item}. A fresh
     * array is created on each touch-down, so arrays already stored in resultList are not changed
     * by later gestures.
     */
    private int[] matchPair;
    private DrawView view;
    /**
     * Start and end of the line being drawn, measured the same way as the recorded box positions.
     * After a hit they are replaced by the centre of the matched dot.
     */
    private float startX = 0;
    private float startY = 0;
    private float endX = 0;
    private float endY = 0;
    /**
     * 是否画线中
     */
    private boolean isDrawingStart = false;
    private List<float[]> imgList;
    private List<float[]> dianList;
    private List<View> contentLeftList;
    private List<TextView> dianLeftList;
    private List<View> contentRightList;
    private List<TextView> dianRightList;
    /**
     * Committed pairs in the same form as matchPair. Its size is compared with the left item count
     * to tell whether every left item is linked.
     */
    private List<int[]> resultList;
    /**
     * imgList index that decides which column a line may end in. For a left start it is set to the
     * last left index, for a right start to the touched index, and isTureEndLocation searches the
     * other column from there.
     */
    private int choseImg;
    /**
     * Lines shown by DrawView, each stored as {startX, startY, endX, endY}.
     */
    private List<float[]> list;
    private ConnectionDetail left;
    private ConnectionDetail right;
    private List<String> answerLeft;
    private List<String> answerRight;
    private List<String> leftDetail;
    private List<String> rightDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires a ContrallLessonActivity host. That activity is also the Context for
        // every view built here.
        context = (ContrallLessonActivity) getActivity();
        if (getArguments() != null) {
            // initData reads qt without a null check, so the fragment must be created with a
            // "FragmentData" argument.
            qt = (Question) getArguments().getSerializable("FragmentData");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qteva2215_fragment, container, false);
        ll2215MatchLeft = (LinearLayout) view.findViewById(R.id.ll2215MatchLeft);
        ll2215MatchRigh = (LinearLayout) view.findViewById(R.id.ll2215MatchRigh);
        tv2215MatchTitle = (TextView) view.findViewById(R.id.tv2215MatchTitle);
        rl2215MatchBg = (RelativeLayout) view.findViewById(R.id.rl2215MatchBg);
        rpbQt2215audio = (NewRoundProgressBar) view.findViewById(R.id.rpbQt2215audio);
        rlQt2215audio = (RelativeLayout) view.findViewById(R.id.rlQt2215audio);
        ivQt2215audio = (ImageView) view.findViewById(R.id.ivQt2215audio);
        rpbQt2215audio.setVisibility(View.VISIBLE);
        // setView must run before initData, because the item builders fill the lists it creates
        // and add progress rings to playAudioList.
        setView();
        initData();
        // hasStarted lets setUserVisibleHint touch the audio views only after they exist.
        hasStarted = true;
        return view;
    }

    private void setView() {
        playAudioList = new ArrayList<>();
        mediaPlayer = new MediaPlayer();
        //存放内容区域坐标的数组
        imgList = new ArrayList<>();
        //存放小点中心坐标的数组
        dianList = new ArrayList<>();
        //左侧内容的集合
        contentLeftList = new ArrayList<>();
        //左侧点的集合
        dianLeftList = new ArrayList<>();
        //右侧内容的集合
        contentRightList = new ArrayList<>();
        //右侧点的集合
        dianRightList = new ArrayList<>();
        //已连线的组合
        resultList = new ArrayList<>();
        //手指绘制的坐标组合
        list = new ArrayList<>();
        // The overlay is the last child added to rl2215MatchBg, so it draws above the children
        // added before it.
        view = new DrawView(context);
        rl2215MatchBg.addView(view);
    }

    private void initData() {
        // The audio button is shown only when the question has a prompt URL. Otherwise audioUrl
        // stays null, and the first-play check and setUserVisibleHint test for that.
        if (!TextUtils.isEmpty(qt.getAudioUrl())) {
            audioUrl = qt.getAudioUrl();
            rlQt2215audio.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(qt.getQuestionText())) {
            tv2215MatchTitle.setText(qt.getQuestionText());
        }
        left = qt.getConnectionDetailLeft();
        right = qt.getConnectionDetailRight();
        // The answer lists are read before the null checks below. GetMatchResult and showMyAnswer
        // depend on them later.
        answerLeft = qt.getAnswer().getLeft();
        answerRight = qt.getAnswer().getRight();
        // If either column is missing, no items, positions or listeners are set up.
        if (left == null | right == null) {
            return;
        }
        leftDetail = left.getValue();
        rightDetail = right.getValue();
        if (leftDetail == null | rightDetail == null) {
            return;
        }

        // Item i takes its type from leftType or rightType at the same index, so those lists must
        // be at least as long as the value lists.
        int size = leftDetail.size();
        int size2 = rightDetail.size();
        for (int i = 0; i < size; i++) {
            LinearLayout item = creatViewInfoLeft(size, leftDetail.get(i), qt.getAnswer().getLeftType().get(i), i);
            ll2215MatchLeft.addView(item);
        }
        for (int i = 0; i < size2; i++) {
            LinearLayout item = creatViewInfoRight(size2, rightDetail.get(i), qt.getAnswer().getRightType().get(i), i);
            ll2215MatchRigh.addView(item);
        }
        if (qt.isFirstAudio()) {
            if (!TextUtils.isEmpty(audioUrl)) {
                rpbQt2215audio.playMedia(audioUrl, false);
            }
        }
        // Positions can only be read after layout. A one-shot pre-draw listener on the decor view
        // records them, restores the saved lines, removes itself and returns false, which cancels
        // that frame's draw.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                testLocation();
                // Passing true restores the learner's earlier answer from qt.getWrongAnswer(), not
                // the answer key.
                showMyAnswer(true);
                getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        ivQt2215audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rpbQt2215audio.playMedia(audioUrl, false);
            }
        });
    }

    /**
     * Builds one left-column cell: a vertical LinearLayout with the content box on top and a dot
     * below it. The box goes into contentLeftList and the dot into dianLeftList, so index which
     * refers to the same item in both lists. number is the column size, used for width and
     * spacing.
     */
    private LinearLayout creatViewInfoLeft(int number, String question, String type, int which) {
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout ll = new LinearLayout(context);
        HashMap<String, Integer> pamM = getWithMar(number);
        int width = pamM.get("with");
        int height = (int) getResources().getDimension(R.dimen.dp_85);
        int marginWith = pamM.get("margin");
        int padding = (int) getResources().getDimension(R.dimen.dp_3);
        // Only cells before the last one get right padding, so gaps appear between cells but not
        // after the last.
        if (which != (number - 1)) {
            ll.setPadding(0, 0, marginWith, 0);
        }
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(lp);
        View child;
        TextView textView;
        ImageView imgView;
        // "text" shows the string itself, "audio" shows a play control that uses the string as a
        // URL, and any other type loads the string as an image with Glide.
        if (type.equals("text")) {
            textView = new TextView(context);
            textView.setBackgroundResource(R.mipmap.kuang);
            textView.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams lepa = new LinearLayout.LayoutParams(width, height);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(lepa);
            textView.setText(question);
            // Font size shrinks with length: up to 6 characters gets 27sp, 7 to 9 gets 19sp, and
            // 10 or more gets 15sp. For example, an 8-character word gets 19sp.
            if (question.length() <= 6) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
            } else if (question.length() < 10) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
            ll.addView(textView);
            child = textView;
            contentLeftList.add(child);
        } else if (type.equals("audio")) {
            child = View.inflate(context, R.layout.top_1020_item, null);
            RelativeLayout.LayoutParams rlQuestAum = new RelativeLayout.LayoutParams(width, height);
            child.setLayoutParams(rlQuestAum);
            ImageView ivContent = (ImageView) child.findViewById(R.id.ivContent);
            ImageView ivPlayContent = (ImageView) child.findViewById(com.melvivik.lelstudent.R.id.ivPlayContent);
            RoundPro exoProgress = (RoundPro) child.findViewById(R.id.exoProgress);
            exoProgress.setTag(which);
            ivPlayContent.setTag(which);
            RelativeLayout ivShowMediaLisenter = (RelativeLayout) child.findViewById(R.id.ivShowMediaLisenter);
            ivShowMediaLisenter.setTag(which);

            // Only ACTION_DOWN is consumed: it looks up this item's ring in playAudioList and
            // starts the clip. Move and up events fall through and return false.
            ivPlayContent.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        final int currIndex = playAudioList.indexOf(exoProgress);
                        playAudioFm(qt.getConnectionDetailLeft().getValue().get(which), ivShowMediaLisenter, currIndex);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                }

                return false;
            });
            ll.addView(child);
            contentLeftList.add(child);
            // Only items with a non-empty URL get a ring in playAudioList, so its indexes can
            // differ from item indexes. That is why the touch handler looks the index up with
            // indexOf.
            if (!TextUtils.isEmpty(qt.getConnectionDetailLeft().getValue().get(which))) {
                playAudioList.add(exoProgress);
            }
        } else {
            imgView = new ImageView(context);
            imgView.setBackgroundResource(R.mipmap.kuang);
            imgView.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams lepa = new LinearLayout.LayoutParams(width, height);
            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imgView.setLayoutParams(lepa);
            Glide.with(context.getApplicationContext()).load(question).into(imgView);
            ll.addView(imgView);
            child = imgView;
            contentLeftList.add(child);
        }
        TextView dianTv = new TextView(context);
        lp = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_5),
                (int) context.getResources().getDimension(R.dimen.dp_5));
        dianTv.setBackgroundResource(R.drawable.text_dian);
        // The dot is placed directly under the box, offset by the dp_m_3 top margin.
        lp.setMargins(0, (int) context.getResources().getDimension(R.dimen.dp_m_3), 0, 0);
        dianTv.setLayoutParams(lp);
        ll.addView(dianTv);
        dianLeftList.add(dianTv);
        return ll;
    }

    private int PROGRESS_CIRCLE = 1;
    /**
     * Index into playAudioList of the ring currently showing progress, or -1 when there is none.
     * It is set only once playback has been prepared.
     */
    private int mediaPlayIndex = -1;
    private MediaPlayer mediaPlayer;
    private List<RoundPro> playAudioList;
    /**
     * While mediaPlayer is playing, each message sets the active ring to the played percentage
     * plus one and re-posts itself after 1 ms. For example, 1500 ms into a 3000 ms clip gives 50 +
     * 1 = 51. Once playback stops, nothing is re-posted and the chain ends.
     */
    private Handler nHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS_CIRCLE) {
                if (mediaPlayer.isPlaying()) {
                    int progress = (mediaPlayer.getCurrentPosition()) * 100 / mediaPlayer.getDuration();
                    progress = progress + 1;
                    playAudioList.get(mediaPlayIndex).setProgress(progress);
                    nHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 1);
                }
            }
        }
    };

    /**
     * Zeroes any ring in progress, resets the shared player and prepares url asynchronously. The
     * ring index switches only in onPrepared, so until then mediaPlayIndex still points at the
     * previous ring.
     */
    private void playAudioFm(String url, RelativeLayout ivShowMediaLisenter, final int currIndex) {
        try {
            if (mediaPlayIndex > -1) {
                playAudioList.get(mediaPlayIndex).setProgress(0L);
                nHandler.removeMessages(PROGRESS_CIRCLE);
            }
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> {
                mediaPlayIndex = currIndex;
                nHandler.sendEmptyMessage(PROGRESS_CIRCLE);
                mediaPlayer.start();
            });
            // On completion the ring goes back to 0 and the index is cleared, so the next play
            // does not reset a ring.
            mediaPlayer.setOnCompletionListener(mp -> {
                nHandler.removeMessages(PROGRESS_CIRCLE);
                playAudioList.get(mediaPlayIndex).setProgress(0L);
                mediaPlayIndex = -1;
            });
        } catch (IOException e) {
            // A data source that fails to load leaves no active ring.
            mediaPlayIndex = -1;
            e.printStackTrace();
        }
    }

    /**
     * Mirrors creatViewInfoLeft for the right column, except the dot is added above the box with a
     * dp_m_3 bottom margin. Any type other than "text", including "audio", is loaded as an image.
     */
    private LinearLayout creatViewInfoRight(int number, String question, String type, int which) {
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout ll = new LinearLayout(context);
        HashMap<String, Integer> pamM = getWithMar(number);
        int width = pamM.get("with");
        int height = (int) getResources().getDimension(R.dimen.dp_85);
        int marginWith = pamM.get("margin");
        int padding = (int) getResources().getDimension(R.dimen.dp_3);
        if (which != (number - 1)) {
            ll.setPadding(0, 0, marginWith, 0);
        }
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(lp);
        TextView dianTv = new TextView(context);
        lp = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.dp_5),
                (int) context.getResources().getDimension(R.dimen.dp_5));
        dianTv.setBackgroundResource(R.drawable.text_dian);
        lp.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.dp_m_3));
        dianTv.setLayoutParams(lp);
        ll.addView(dianTv);
        dianRightList.add(dianTv);
        if (type.equals("text")) {
            View child;
            TextView textView = new TextView(context);
            textView.setBackgroundResource(R.mipmap.kuang);
            textView.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams lepa = new LinearLayout.LayoutParams(width, height);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(lepa);
            textView.setText(question);
            if (question.length() <= 6) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
            } else if (question.length() < 10) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
            ll.addView(textView);
            child = textView;
            contentRightList.add(child);
        } else {
            View child;
            ImageView imgView = new ImageView(context);
            imgView.setBackgroundResource(R.mipmap.kuang);
            imgView.setPadding(padding, padding, padding, padding);
            LinearLayout.LayoutParams lepa = new LinearLayout.LayoutParams(width, height);
            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imgView.setLayoutParams(lepa);
            Glide.with(context.getApplicationContext()).load(question).into(imgView);
            ll.addView(imgView);
            child = imgView;
            contentRightList.add(child);
        }
        return ll;
    }

    /**
     * Runs on touch-down and finds the first imgList box, read as {left, right, top, bottom}, that
     * contains the touch. On a hit it snaps the start to that item's dot, turns drawing on and
     * removes the item's existing pair so the new line replaces it. Indexes below half of imgList
     * count as left items. With no hit, isDrawingStart stays false and DrawView ignores the rest
     * of the gesture.
     */
    public void isTureStartLocation() {
        matchPair = new int[2];
        for (int i = 0; i < imgList.size(); i++) {
            if (startX <= imgList.get(i)[1]) {
                if (startX >= imgList.get(i)[0]) {
                    if (startY <= imgList.get(i)[3]) {
                        if (startY >= imgList.get(i)[2]) {
                            view.setStartData(dianList.get(i)[0], dianList.get(i)[1], true);
                            // Example with 3 items per side: imgList has 6 boxes. A touch on box 1
                            // is a left start, choseImg becomes 2, and the end search covers boxes
                            // 3 to 5.
                            if (i < imgList.size() / 2) {
                                matchPair[0] = i;
                                for (int j = 0; j < resultList.size(); j++) {
                                    if (resultList.get(j)[0] == matchPair[0]) {
                                        resultList.remove(j);
                                    }
                                }
                                matchPair[0] = i;
                                choseImg = imgList.size() / 2 - 1;
                            } else {
                                // For a right start, choseImg is the touched index, which is at
                                // least half the size of imgList. This sends the end search to the
                                // left column.
                                matchPair[1] = i;
                                for (int j = 0; j < resultList.size(); j++) {
                                    if (resultList.get(j)[1] == matchPair[1]) {
                                        resultList.remove(j);
                                    }
                                }
                                choseImg = i;
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the box width under key "with" and the gap under "margin" for a column of number
     * items. Fewer items get wider boxes and larger gaps: 2 items use dp_130 boxes with dp_60
     * gaps, and any count outside 2 to 6 uses dp_85 and dp_8.
     */
    private HashMap<String, Integer> getWithMar(int number) {
        int width = 0;
        int marginWith = 0;
        if (number == 2) {
            marginWith = (int) getResources().getDimension(R.dimen.dp_60);
            width = (int) getResources().getDimension(R.dimen.dp_130);
        } else if (number == 3) {
            marginWith = (int) context.getResources().getDimension(R.dimen.dp_40);
            width = (int) getResources().getDimension(R.dimen.dp_120);
        } else if (number == 4) {
            marginWith = (int) context.getResources().getDimension(R.dimen.dp_30);
            width = (int) getResources().getDimension(R.dimen.dp_110);
        } else if (number == 5) {
            marginWith = (int) context.getResources().getDimension(R.dimen.dp_20);
            width = (int) getResources().getDimension(R.dimen.dp_100);
        } else if (number == 6) {
            marginWith = (int) context.getResources().getDimension(R.dimen.dp_15);
            width = (int) getResources().getDimension(R.dimen.dp_90);
        } else {// 其他数量
            marginWith = (int) context.getResources().getDimension(R.dimen.dp_8);
            width = (int) getResources().getDimension(R.dimen.dp_85);
        }
        HashMap<String, Integer> pamao = new HashMap<>(2);
        pamao.put("with", width);
        pamao.put("margin", marginWith);
        return pamao;
    }

    /**
     * Finishes a line by searching the opposite column's boxes for (endX, endY). On a hit it snaps
     * the end to that dot, adds a line to list, drops any pair already using the target, stores
     * matchPair, rescores, redraws and stops drawing. On a miss it zeroes the coordinates without
     * adding a line and rescores. The pair removed at touch-down stays removed, so lifting outside
     * a box erases that item's link.
     */
    public void isTureEndLocation() {
        // After a left start, choseImg holds the last left index, so the search begins at the
        // first right index.
        if (choseImg < imgList.size() / 2) {
            for (int i = choseImg + 1; i < imgList.size(); i++) {
                if (endX <= imgList.get(i)[1]) {
                    if (endX >= imgList.get(i)[0]) {
                        if (endY <= imgList.get(i)[3]) {
                            if (endY >= imgList.get(i)[2]) {
                                view.setEndData(dianList.get(i)[0], dianList.get(i)[1], true);
                                matchPair[1] = i;
                                for (int j = 0; j < resultList.size(); j++) {
                                    if (resultList.get(j)[1] == matchPair[1]) {
                                        resultList.remove(j);
                                    }
                                }
                                resultList.add(matchPair);
                                GetMatchResult();
                                view.invalidate();
                                isDrawingStart = false;
                                return;
                            }
                        }
                    }
                }
            }
        } else {
            // Right start: only the left boxes are searched, and the left slot of matchPair is
            // filled.
            for (int i = 0; i < imgList.size() / 2; i++) {
                if (endX <= imgList.get(i)[1]) {
                    if (endX >= imgList.get(i)[0]) {
                        if (endY <= imgList.get(i)[3]) {
                            if (endY >= imgList.get(i)[2]) {
                                view.setEndData(dianList.get(i)[0], dianList.get(i)[1], true);
                                matchPair[0] = i;
                                for (int j = 0; j < resultList.size(); j++) {
                                    if (resultList.get(j)[0] == matchPair[0]) {
                                        resultList.remove(j);
                                    }
                                }
                                resultList.add(matchPair);
                                GetMatchResult();
                                view.invalidate();
                                isDrawingStart = false;
                                return;
                            }
                        }
                    }
                }
            }
        }
        view.setEndData(0, 0, false);
        GetMatchResult();
        isDrawingStart = false;
    }

    /**
     * Called on every move. When the finger is over a box in the opposite column, the line is
     * completed at once through isTureEndLocation, so a link can be made before the finger lifts.
     * After that isDrawingStart is false and further moves are ignored.
     */
    private void setMachData() {
        if (choseImg < imgList.size() / 2) {
            for (int i = choseImg + 1; i < imgList.size(); i++) {
                if (endX <= imgList.get(i)[1]) {
                    if (endX >= imgList.get(i)[0]) {
                        if (endY <= imgList.get(i)[3]) {
                            if (endY >= imgList.get(i)[2]) {
                                isTureEndLocation();
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < imgList.size() / 2; i++) {
                if (endX <= imgList.get(i)[1]) {
                    if (endX >= imgList.get(i)[0]) {
                        if (endY <= imgList.get(i)[3]) {
                            if (endY >= imgList.get(i)[2]) {
                                isTureEndLocation();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Overlay with no background that paints the stored lines and the live line, and turns touches
     * into calls on the fragment's hit tests. All of its state lives in the fragment fields it
     * shares.
     */
    private class DrawView extends View {
        Paint paint;//画笔对象

        public DrawView(Context context) {
            super(context);
            paint = new Paint(Paint.DITHER_FLAG);//创建一个画笔对象
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            paint.setAntiAlias(true);//设置画笔的抗锯齿效果
            paint.setColor(Color.parseColor("#c89f5b"));
            paint.setStrokeCap(Paint.Cap.SQUARE);//设置为方形线帽
            paint.setStrokeWidth(5f);
            for (int i = 0; i < list.size(); i++) {
                float[] floats = list.get(i);
                canvas.drawLine(floats[0], floats[1], floats[2], floats[3], paint);//划线
            }
            // The live line from the start dot to the finger is drawn only while a gesture that
            // began on a box is in progress.
            if (!isDrawingStart) return;
            canvas.drawLine(startX, startY, endX, endY, paint);//划线
            LogUtil.e("DrawViewPaint", "SX" + startX + "SY:" + startY + "EX:" + endX + "EY:" + endY);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A down event returns true even when it hit nothing, which keeps this view receiving
            // the gesture. Move, up and cancel return false once drawing has stopped.
            switch (event.getAction()) {
                // Cancel is handled like lift, so an interrupted gesture still completes or clears
                // its line.
                case MotionEvent.ACTION_CANCEL:
                    if (!isDrawingStart) return false;
                    isTureEndLocation();
                    break;

                case MotionEvent.ACTION_DOWN:
                    isDrawingStart = false;
                    startX = event.getX();
                    startY = event.getY();
                    isTureStartLocation();
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (!isDrawingStart) return false;
                    endX = event.getX();
                    endY = event.getY();
                    setMachData();
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    if (!isDrawingStart) return false;
                    isTureEndLocation();
                    break;
            }
            return true;
        }

        /**
         * Moves the start to the given dot centre and deletes any drawn line with an end on that
         * dot, so only the new line shows from it. status becomes isDrawingStart.
         */
        public void setStartData(float startX, float startY, boolean status) {
            QTEva2215Fragment.this.startX = startX;
            QTEva2215Fragment.this.startY = startY;
            for (int i = 0; i < list.size(); i++) {
                if ((list.get(i)[0] == QTEva2215Fragment.this.startX && list.get(i)[1] == QTEva2215Fragment.this.startY)
                        ||
                        (list.get(i)[2] == QTEva2215Fragment.this.startX && list.get(i)[3] == QTEva2215Fragment.this.startY)
                ) {
                    list.remove(i);
                }
            }
            isDrawingStart = status;
        }

        /**
         * With status true, it sets the end to the dot centre, deletes lines already touching that
         * dot and stores a new line from the current start. With false, it zeroes all four
         * coordinates and redraws, which removes the live line without storing one.
         */
        public void setEndData(float endX, float endY, boolean status) {
            if (status) {
                QTEva2215Fragment.this.endX = endX;
                QTEva2215Fragment.this.endY = endY;
                for (int i = 0; i < list.size(); i++) {
                    if ((list.get(i)[0] == QTEva2215Fragment.this.endX && list.get(i)[1] == QTEva2215Fragment.this.endY)
                            ||
                            (list.get(i)[2] == QTEva2215Fragment.this.endX && list.get(i)[3] == QTEva2215Fragment.this.endY)
                    ) {
                        list.remove(i);
                    }
                }
                float[] floats = new float[]{QTEva2215Fragment.this.startX, QTEva2215Fragment.this.startY, QTEva2215Fragment.this.endX, QTEva2215Fragment.this.endY};
                list.add(floats);
            } else {
                QTEva2215Fragment.this.endY = 0;
                QTEva2215Fragment.this.endX = 0;
                QTEva2215Fragment.this.startX = 0;
                QTEva2215Fragment.this.startY = 0;
                invalidate();
            }
        }
    }

    /**
     * Records positions in a fixed order: each left item's box into imgList and its dot into
     * dianList, then the same for each right item. imgList and dianList therefore share indexes
     * with left items first, and the hit tests and showMyAnswer rely on this order.
     */
    private void testLocation() {
        for (int i = 0; i < contentLeftList.size(); i++) {
            View textView = contentLeftList.get(i);
            getTopPictureLoaction(textView);
            TextView imageView = dianLeftList.get(i);
            getTopDianLoaction(imageView);
        }
        for (int i = 0; i < dianRightList.size(); i++) {
            TextView imageView = dianRightList.get(i);
            getTopDianLoaction(imageView);
            View textView = contentRightList.get(i);
            getTopTextLoaction(textView);
        }
    }

    /**
     * Scores the pairs. For each pair, the key value answerRight[left index] is compared with the
     * chosen right item's value, whose rightDetail index is the imgList index minus
     * rightDetail.size(). With 3 items per side, imgList index 4 maps to rightDetail[1]. Any
     * mismatch gives 0 and none gives 1, after which CheckIsAllSubmit may replace the result with
     * -1.
     */
    private void GetMatchResult() {
        if (answerLeft == null | answerRight == null) {
            return;
        }
        int number = 0;
        for (int i = 0; i < resultList.size(); i++) {
            int[] ints = resultList.get(i);
            String answer = answerRight.get(ints[0]);
            String issueValue = rightDetail.get(ints[1] - rightDetail.size());
            if (!answer.equals(issueValue)) {
                number++;
            }
        }
        if (number > 0) {
            subResult = 0;
        } else {
            subResult = 1;
        }
        CheckIsAllSubmit();
    }

    /**
     * 检测是否答案都提交完成
     */
    private void CheckIsAllSubmit() {// 左右全匹对完
        // A partial answer is stored as -1 even when every link so far is correct. The chosen
        // values are written only once the pair count equals the left item count.
        if (resultList.size() != leftDetail.size()) {//没全匹对完成
            subResult = -1;//未答完
        } else {
            setWrongAnswer();
        }
        // The status goes to entry 0 of detail's question list, which initQTDetail fills.
        detail.getQtList().get(0).setSubResult(subResult);//设置提交状态
    }

    /**
     * Rebuilds the saved answer list from scratch, one DragDraw per left item that has a pair, in
     * left order, holding the left value and the chosen right value. The type fields are fixed
     * strings set regardless of the item types.
     */
    private void setWrongAnswer() {
        List<DragDraw> answerList = detail.getQtList().get(0).getAnswerList();
        answerList.clear();
        for (int i = 0; i < leftDetail.size(); i++) {
            DragDraw dragDraw = new DragDraw();
            dragDraw.setLeftType("image");
            dragDraw.setLeftValue(leftDetail.get(i));
            for (int j = 0; j < resultList.size(); j++) {
                int[] ints = resultList.get(j);
                if (ints[0] == i) {
                    String issueValue = rightDetail.get(ints[1] - rightDetail.size());
                    dragDraw.setRightType("text");
                    dragDraw.setRightValue(issueValue);
                    answerList.add(dragDraw);
                    break;
                }
            }
        }
    }

    /**
     * 是否首次显示答案
     */
    private boolean isFirst = true;

    /**
     * Rebuilds list from an answer: the learner's saved comma-separated answer when isGetUserWrong
     * is true, otherwise the answer key. The answer must hold exactly one value per left and right
     * item, or nothing is drawn. Its second half gives, for each left position, the right value to
     * link to. Only the drawn lines are restored; resultList and subResult are left unchanged.
     */
    private void showMyAnswer(boolean isGetUserWrong) {
        List<String> answerMy = null;
        if (list.size() != 0) {
            list.clear();
        }
        if (isGetUserWrong) {
            String answerMyStr = qt.getWrongAnswer();
            if (TextUtils.isEmpty(answerMyStr)) {
                return;
            }
            answerMy = Arrays.asList(answerMyStr.split(","));
        } else {
            answerMy = new ArrayList<>();
            answerMy.addAll(answerLeft);
            answerMy.addAll(answerRight);
        }
        if (answerMy == null) {
            return;
        }
        if (answerMy.size() != leftDetail.size() + rightDetail.size()) {
            return;
        }
        // One line per left item, starting at its dot; the end points are filled in below.
        for (int i = 0; i < leftDetail.size(); i++) {
            float[] floats = dianList.get(i);
            float[] f = new float[4];
            f[0] = floats[0];
            f[1] = floats[1];
            list.add(f);
        }
        for (int i = answerMy.size() / 2; i < answerMy.size(); i++) {
            String s = answerMy.get(i);
            for (int j = 0; j < rightDetail.size(); j++) {
                String s1 = rightDetail.get(j);
                if (s.equals(s1)) {
                    //答案索引：i，对应线段索引：(i-answerMy.size()/2)
                    float[] floats = dianList.get(answerMy.size() / 2 + j);
                    float[] f = list.get(i - answerMy.size() / 2);
                    f[2] = floats[0];
                    f[3] = floats[1];
                    break;
                }
            }
        }
        // The first call comes from the pre-draw listener and issues no invalidate.
        if (!isFirst) {
            view.invalidate();
        }
        isFirst = false;
    }

    /**
     * Box as {left, right, top, bottom} relative to rl2215MatchBg, computed from both views'
     * window positions. For example, a 120-wide view at window x 300 inside a parent at x 100
     * gives left 200 and right 320.
     */
    private void getTopPictureLoaction(View view) {
        /*获取控件相对于画布的坐标*/
        int[] locations = new int[2];
        int[] locParent = new int[2];
        rl2215MatchBg.getLocationInWindow(locParent);
        view.getLocationInWindow(locations);
        int w = view.getWidth();
        int h = view.getHeight();
        float[] floats = new float[4];
        floats[0] = locations[0] - locParent[0];//left坐标
        floats[1] = floats[0] + w;//right坐标
        floats[2] = locations[1] - locParent[1];//top坐标
        floats[3] = floats[2] + h;//bottom坐标
        imgList.add(floats);
    }

    /**
     * Same computation as getTopPictureLoaction, used for right-column boxes.
     */
    private void getTopTextLoaction(View textView) {
        /*获取控件相对于画布的坐标*/
        int[] locations = new int[2];
        int[] locParent = new int[2];
        rl2215MatchBg.getLocationInWindow(locParent);
        textView.getLocationInWindow(locations);
        int w = textView.getWidth();
        int h = textView.getHeight();
        float[] floats = new float[4];
        floats[0] = locations[0] - locParent[0];//left坐标
        floats[1] = floats[0] + w;//right坐标
        floats[2] = locations[1] - locParent[1];//top坐标
        floats[3] = floats[2] + h;//bottom坐标
        imgList.add(floats);
    }

    /**
     * Centre of a dot relative to rl2215MatchBg, appended to dianList; half the width and height
     * use integer division.
     */
    private void getTopDianLoaction(TextView textView) {
        /*获取控件中心相对于画布的坐标*/
        int[] locations = new int[2];
        int[] locParent = new int[2];
        rl2215MatchBg.getLocationInWindow(locParent);
        textView.getLocationInWindow(locations);
        float[] floats = new float[2];
        floats[0] = locations[0] + (textView.getWidth() / 2) - locParent[0];
        floats[1] = locations[1] + (textView.getHeight() / 2) - locParent[1];
        dianList.add(floats);
    }

    @Override
    public int setLayoutId() {
        // The layout is inflated directly in onCreateView.
        return 0;
    }

    @Override
    public void setFragment() {
    }

    @Override
    public void getParameter(Bundle bundle) {

    }

    @Override
    public void onClick(View v, int id) {

    }

    /**
     * Registers a single QTDrag carrying the question number. CheckIsAllSubmit and setWrongAnswer
     * use entry 0 of detail's list.
     */
    @Override
    public void initQTDetail(ArrayList<QTDrag> qtList) {
        detail.setQuestionType(qt.getQuestionType());
        QTDrag qtdrag = new QTDrag();
        qtdrag.setQuestionNum(qt.getQuestionNum());
        qtList.add(qtdrag);
    }

    /**
     * Plays the prompt when the page becomes visible and stops it when hidden. Both are skipped
     * until onCreateView has built the views, and item clips in mediaPlayer are not affected.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (hasStarted) {
                if (TextUtils.isEmpty(audioUrl)) {
                    return;
                }
                rpbQt2215audio.playMedia(audioUrl, false);
            }
        } else {
            if (hasStarted) {
                rpbQt2215audio.stopAndReset();
            }
        }
    }

    /**
     * Stops the item-clip player and clears the active ring, removing pending progress messages
     * that would otherwise keep reading the player.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentChoseUtils.stopPlay(mediaPlayer);
        if (mediaPlayIndex > -1) {
            nHandler.removeMessages(PROGRESS_CIRCLE);
            playAudioList.get(mediaPlayIndex).setProgress(0L);
        }
    }
}
