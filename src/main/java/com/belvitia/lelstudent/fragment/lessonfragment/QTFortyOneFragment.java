/*
 * Shows a drag-and-drop fill-in-the-blank question. The comma-separated question text becomes a
 * wrapping list of option chips, and each child question becomes a text row whose "_____" blanks
 * accept dropped chips. onCreate reads the Question argument. onCreateView binds the views and
 * runs init, which turns each blank into a TopicInfo holding its character range and passes
 * everything to setData to build the rows. A drop goes to fillAnswer, which splices the chip text
 * into the blank, shifts later blanks and calls dragDone to re-score into detail. Question and row
 * audio share one MediaPlayer, and a Handler loop drives the progress ring of the playing entry in
 * playAudioList.
 */
package com.belvitia.lelstudent.fragment.lessonfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.lesson.ApiDragChildQuestion;
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils;
import com.belvitia.lelstudent.entity.lesson.Question;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.fragment.lessonfragment.fillblank.AnswerRange;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.AutoLineFeedLayoutManager;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.view.lesson.DragViewInfo;
import com.belvitia.lelstudent.view.lesson.OldAnswerRange;
import com.belvitia.lelstudent.view.lesson.TopicInfo;
import com.belvitia.lelstudent.view.lesson.TouchLinkMovementMethod;
import com.belvitia.lelstudent.view.mprogress.RoundPro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QTFortyOneFragment extends BaseFragment {
    @BindView(R.id.rlContent)
    LinearLayout rlContent;

    @BindView(R.id.gvOptionList)
    RecyclerView gvOptionList;

    private GridViewOptionAdapter dragGridViewAdapter;


    private List<DragViewInfo> dragViewInfoList;

    /**
     * Starting result copied into detail by init. Later, dragDone sets the result to 1 when any
     * blank holds text and to 0 on a mismatch. BlankClickableSpan sets it back to -1 when the
     * clicked row has no answers left.
     */
    private int subResult = -1;
    /**
     * Adapter position of the chip being dragged, saved by startDrag. It is stored on the blank
     * the chip lands in, so a later click on that blank can show the chip again.
     */
    private int viewTag;
    /**
     * Set by a successful drop and read once by the ACTION_DRAG_ENDED branch, which resets it. It
     * tells that branch to keep the dragged chip hidden.
     */
    private boolean isFillBlank;
    /**
     * Chip view that started the current drag. It is made visible again when the drag ends without
     * filling a blank.
     */
    private TextView tvBtnIng;

    /**
     * Blank marker as it appears in sub-question text. Its length, 5, is the width of every
     * unfilled range.
     */
    private String symbolStr = "_____";
    private String queText = "";
    /**
     * Two-character separator. init swaps each blank for it to find offsets, and startDrag uses it
     * to join the chip text and chip position in the clip.
     */
    private String sbl = "&%";
    private Context context;
    private ClipData data;
    private ClipData.Item itemClip;
    private List<String> questionList;
    /**
     * Chip texts split from the question text. setData replaces this field with one empty string
     * per chip, and updateAnswer passes that replaced list back into setData.
     */
    private List<String> answerList;

    /**
     * Current blank contents, trimmed, in row order and then blank order. dragDone rebuilds it for
     * comparison with answerCorrectList.
     */
    private List<String> answerFillList;
    /**
     * Correct answers flattened in the same order: each row in turn, with a row's comma-separated
     * answer split into its parts. Index j therefore has to line up with the j-th blank overall.
     */
    private List<String> answerCorrectList;
    private List<ApiDragChildQuestion> questionInfoList;

    private List<TopicInfo> topicInfos;
    /**
     * One list per row with one entry per blank, holding the dropped text with its spaces removed.
     * setData clears it, and the lists that funContent fills take its place.
     */
    private ArrayList<ArrayList<String>> aryanswerList = new ArrayList<>();
    private ArrayList<AnswerRange> answerRanges;

    private ArrayList<String> answers;

    @BindView(com.melvivik.lelstudent.R.id.ivPlayContent)
    ImageView ivPlayContent;

    /**
     * Index into playAudioList of the ring now playing, or -1 when nothing plays. The handler and
     * the stop paths use it to reset that ring.
     */
    private int mediaPlayIndex = -1;

    /**
     * Progress rings of the rows that have sub-question audio, in row order, followed by the
     * question-level ring as the last entry. This is why size()-1 addresses the whole-question
     * audio.
     */
    private List<RoundPro> playAudioList;
    private MediaPlayer mediaPlayer;

    private List<TextView> tvContentList;

    @BindView(R.id.rlProgress)
    RelativeLayout rlProgress;

    @BindView(R.id.exoProgress)
    RoundPro exoProgress;

    private List<TextView> tvOptionList;


    Unbinder unbinder;
    private Question qt;

    /**
     * Number of blanks that match the correct answer at the same index. dragDone counts it only
     * when the number of filled entries equals the number of correct entries.
     */
    private int rightNum;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qtfortyone_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();
        dragViewInfoList = new ArrayList<>();
        // init reads bound views and qt. It must therefore run after ButterKnife.bind and after
        // onCreate has loaded the question argument.
        setView();
        init();
        setListener();
        return view;

    }
    private void setListener() {
        // Plays the whole-question audio. The last slot of playAudioList is the question-level
        // ring, which setData appends after the rows.
        exoProgress.setOnClickListener(view -> {
            if ((qt !=null) && (!TextUtils.isEmpty(qt.getAudioUrl()))){
                String audioUrl = qt.getAudioUrl();
                int tag = playAudioList.size()-1;
                playAudioFm(audioUrl, exoProgress, tag);
            }
        });
    }

    private void setView() {
        mediaPlayer = new MediaPlayer();
    }
    /**
     * Switches the shared MediaPlayer to a new source and ties pos to the ring whose progress the
     * handler will draw. Playback starts asynchronously: the prepared listener starts it and only
     * then records pos as mediaPlayIndex. If setDataSource throws IOException, the index is set to
     * -1.
     */
    private void playAudioFm(String audioUrl, RoundPro pro, int pos) {
        try {
            // Stops progress updates for the previous track and empties its ring before switching
            // sources.
            if (mediaPlayIndex > -1){
                nHandler.removeMessages(PROGRESS_CIRCLE);
                playAudioList.get(mediaPlayIndex).setProgress(0);
            }
            // reset returns the player to the idle state, which setDataSource requires whatever
            // state the last track left it in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(mp -> {
                nHandler.sendEmptyMessage(PROGRESS_CIRCLE);
                mediaPlayer.start();
                mediaPlayIndex = pos;
            });
            // When playback reaches its natural end, the finished track's ring is cleared and the
            // index returns to -1.
            mediaPlayer.setOnCompletionListener(mp -> {
                nHandler.removeMessages(PROGRESS_CIRCLE);
                playAudioList.get(mediaPlayIndex).setProgress(0);
                mediaPlayIndex =-1;
            });
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayIndex =-1;
        }
    }

    private int PROGRESS_CIRCLE = 1;
    /**
     * Drives the progress ring. Each PROGRESS_CIRCLE message updates the playing ring and queues
     * the next message, and the loop ends by itself once the player is no longer playing.
     */
    private Handler nHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PROGRESS_CIRCLE){
                if (mediaPlayer.isPlaying()){
                    // Percent played plus one, using integer division. For example, 30000 ms into
                    // a 60000 ms track gives 30000*100/60000+1 = 51, and position 0 gives 1.
                    int progress = mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration() + 1;
                    playAudioList.get(mediaPlayIndex).setProgress(progress);
                    exoProgress.setVisibility(View.VISIBLE);
                    // Re-posts itself after 1 ms, so the ring updates about as often as the main
                    // thread can handle the message.
                    nHandler.sendEmptyMessageDelayed(PROGRESS_CIRCLE, 1);
                }
            }
        }
    };



    /**
     * Builds the model from qt: the chip texts, the flat list of correct answers, and one
     * DragViewInfo per child question. Each DragViewInfo holds a TopicInfo per blank with that
     * blank's range in the sub-question text. The method then builds the rows through setData,
     * fills in the defaults of detail, and may start the question audio.
     */
    private void init() {
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();

        answerList = new ArrayList<>();
        answerCorrectList = new ArrayList<>();
        answerFillList = new ArrayList<>();
        questionList = new ArrayList<>();
        tvOptionList = new ArrayList<>();
        questionInfoList = new ArrayList<>();
        //查看是否有音频
        if (TextUtils.isEmpty((qt.getAudioUrl())))
            rlProgress.setVisibility(View.INVISIBLE);
        else {
            rlProgress.setVisibility(View.VISIBLE);
        }

        // With no child questions nothing is built, detail is left unset, and no audio starts.
        if (qt.getApiDragChildQuestionList() == null){
            return;
        }

        //截取数组，用于拖拽源
        answerList = AppUtils.StringToArrayList(qt.getQuestionText(), ",");

        //获取答案集合
        for (int i = 0; i < qt.getApiDragChildQuestionList().size(); i++) {
            // A comma in a child's answer means the answer covers several blanks; each part is
            // appended in order.
            String correctAnswer = qt.getApiDragChildQuestionList().get(i).getCorrectAnswer();
            if (correctAnswer.contains(",")) {
                ArrayList<String> anserList = AppUtils.StringToArrayList(correctAnswer, ",");
                answerCorrectList.addAll(anserList);
            } else {
                answerCorrectList.add(correctAnswer);
            }

            DragViewInfo dragViewInfo = new DragViewInfo();     //拖拽信息
            questionInfoList.add(qt.getApiDragChildQuestionList().get(i));      //拖拽文本
            // Each blank is shortened to the two-character separator before the offsets are found,
            // so the offsets count positions in the shortened text.
            List<Integer> indexList = AppUtils.getIndex(questionInfoList.get(i).getSubQuestionText().replace(symbolStr, sbl), sbl);
            topicInfos = new ArrayList<>();
            int reduceLength = 0;
            for (int j = 0; j < indexList.size(); j++) {

                TopicInfo topicInfo = new TopicInfo();   //空位信息
                AnswerRange answerRange = new AnswerRange();
                // Offsets in the shortened text are mapped back to the original text by adding 3
                // (5 minus 2) for every earlier blank. For example, offsets 2 and 7 in "A &% B &%"
                // become ranges 2-7 and 10-15, which match the underscores in "A _____ B _____".
                answerRange.setStart(indexList.get(j) + reduceLength);
                answerRange.setEnd(indexList.get(j) + symbolStr.length() + reduceLength);
                // The original range is kept separately from the working range because fillAnswer
                // moves the working range. Clearing a blank restores every range from the
                // original.
                OldAnswerRange oldAnswerRange = new OldAnswerRange(answerRange.getStart(), answerRange.getEnd());
                topicInfo.setAnswerRange(answerRange);
                topicInfo.setOldRange(oldAnswerRange);
                topicInfo.setQueIndex(j);
                topicInfo.setQueStr("");
                topicInfos.add(topicInfo);
                reduceLength += symbolStr.length() - 2;

            }
            dragViewInfo.setTopicInfos(topicInfos);
            dragViewInfo.setTopicInt(i);
            questionList.add(qt.getApiDragChildQuestionList().get(i).getSubQuestionText());
            dragViewInfoList.add(dragViewInfo);
        }
        //替换默认文本
        for (ApiDragChildQuestion qa : questionInfoList) {
            // Any separator text in a stored sub-question is turned into the blank marker before
            // the rows are built.
            queText = qa.getSubQuestionText();
            qa.setSubQuestionText(queText.replace(sbl, symbolStr));
        }

        setData(getActivity(), questionInfoList, answerList, dragViewInfoList);


        //答题记录初始化
        detail.setQuestionNum(qt.getQuestionNum());
        // The answer record starts unanswered, with result -1, score -1 and a wrong-answer value
        // of "-1".
        detail.setQuestionTitle(qt.getQuestionTitle());
        detail.setQuestionType(qt.getQuestionType());
        detail.setSubResult(subResult);
        detail.setWrongAnswer("-1");
        detail.setScore(-1);

        //选择题添加正确答案
        if (detail.getQuestionType().equals("选择题"))
            detail.setRightAnswer(qt.getApiChoiceQuestions().get(0).getCorrectAnswer());

        //初始化后，第一次加载时播放音频
        if (qt.isFirstAudio() && !TextUtils.isEmpty(qt.getAudioUrl())) {
            String audioUrl = qt.getAudioUrl();
            // Auto-plays the question audio when the question is flagged for it. setData has
            // already run at this point, so playAudioList ends with the question-level ring.
            int tag = playAudioList.size()-1;
            playAudioFm(audioUrl, exoProgress, tag);
        }
    }

    /**
     * Callbacks from the option adapter. The touch callback starts a drag; the drag-event callback
     * returns false in the one implementation here.
     */
    public interface HomeGridItemOnTouchListener {
        void homeGridItemOnTouchListener(int position, View view);

        boolean homeDragEventListener(int vii, View view, DragEvent event);
    }

    /**
     * Rebuilds the rows from scratch. It removes old row views, resets the ring list, and for each
     * child question inflates a row with its image, optional audio ring and spanned text. The chip
     * adapter is created only on the first call, so rebuilding through updateAnswer leaves the
     * chips as they are.
     */
    public void setData(Activity context,
                        List<ApiDragChildQuestion> qInfoList,
                        List<String> answerList, List<DragViewInfo> dragViewInfoList) {
        aryanswerList.clear();
        if (mediaPlayer==null)
            mediaPlayer = new MediaPlayer();
        playAudioList =new ArrayList<>();
        rlContent.removeAllViews();
        // With no chips or no child questions, no rows are shown. Only the question-level ring is
        // registered, and only if the question has audio.
        if (answerList == null || answerList.isEmpty() || qInfoList == null || qInfoList.isEmpty()) {
            if (!TextUtils.isEmpty(qt.getAudioUrl())){
                playAudioList.add(exoProgress);
            }
            return;
        }
        this.context = context;
        this.dragViewInfoList = dragViewInfoList;
        this.answerList = new ArrayList<>();
        playAudioList = new ArrayList<>();
        tvContentList = new ArrayList<>();

        //初始化拖拽布局
        if (dragGridViewAdapter == null || gvOptionList.getAdapter() == null){
            setAdapter(answerList);
        }
        //加载答案
        for (int i = 0; i < answerList.size(); i++) {
            this.answerList.add("");
        }

        //加载问题文本
        for (int i = 0; i < qInfoList.size(); i++) {
            // Fresh per-row lists. funContent fills them, and the answers list becomes this row's
            // entry in aryanswerList.
            answerRanges = new ArrayList<>();
            answers = new ArrayList<>();
            //加载布局
            context.getLayoutInflater();
            @SuppressLint("ViewHolder") View inflate = View.inflate(this.context, R.layout.drag_question_item, null);

            //初始化
            RelativeLayout ivShowMediaListener = inflate.findViewById(R.id.ivShowMediaLisenter);
            // This local ring shadows the question-level exoProgress field. Its tag is the row
            // index, which the click listener uses to pick the row's audio URL.
            RoundPro exoProgress = inflate.findViewById(R.id.exoProgress);
            exoProgress.setTag(i);
            exoProgress.setOnClickListener(view -> {
                int tag = (int) view.getTag();
                // The position passed on is the ring's index in playAudioList. It differs from the
                // row index when earlier rows have no audio.
                playAudioFm(qInfoList.get(tag).getSubQuestionAudio(), (RoundPro) view, playAudioList.indexOf(view));
            });
            //判断有无音频
            if (!TextUtils.isEmpty(qInfoList.get(i).getSubQuestionAudio())) {
                ivShowMediaListener.setVisibility(View.VISIBLE);
                // Only rows with audio get a slot, which keeps the question-level ring last.
                playAudioList.add(exoProgress);
            } else {
                ivShowMediaListener.setVisibility(View.GONE);
            }

            //初始化
            ImageView ivImg = (ImageView) inflate.findViewById(R.id.ivContent);
            TextView tvContent = (TextView) inflate.findViewById(com.melvivik.lelstudent.R.id.tvContent);
            tvContent.getPaint().setAntiAlias(true);//抗锯齿
            // The row index is stored as the tag so the drop listener and BlankClickableSpan can
            // find this row's DragViewInfo.
            tvContent.setTag(i);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.dp_25));

            //加载图片
            Glide.with(context)
                    .load(qInfoList.get(i).getSubImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImg);

            tvContent.setMovementMethod(new TouchLinkMovementMethod());
            tvContent.setText(qInfoList.get(i).getSubQuestionText());

            tvContentList.add(tvContent);
            funContent(answers, dragViewInfoList, tvContent, answerRanges, i);
            rlContent.addView(inflate);
            aryanswerList.add(answers);
        }
        // The question-level ring goes in last, after every row ring.
        playAudioList.add(exoProgress);
    }

    /**
     * Sets up the chip list. Touching a chip reports its adapter position so startDrag can hide
     * the chip and begin dragging.
     */
    private void setAdapter(List<String> answerList) {
        dragGridViewAdapter = new GridViewOptionAdapter(R.layout.option_item,answerList, context);

        AutoLineFeedLayoutManager autoLineFeedLayoutManager = new AutoLineFeedLayoutManager();
        autoLineFeedLayoutManager.setAutoMeasureEnabled(true);
        gvOptionList.setLayoutManager(autoLineFeedLayoutManager);
        gvOptionList.setAdapter(dragGridViewAdapter);

        dragGridViewAdapter.setHomeGridItemOnClickListener(new HomeGridItemOnTouchListener() {
            @Override
            public void homeGridItemOnTouchListener(int position, View view) {
                view.setTag(position);
                startDrag(view, position);
            }

            @Override
            public boolean homeDragEventListener(int vii, View view, DragEvent event) {
                return false;
            }
        });
    }

    private int optionPosition;
    /**
     * Starts a system drag for a chip and hides the chip at once. The chip's view and position are
     * kept so the drop and drag-end handlers can fill a blank or show the chip again.
     */
    private void startDrag(View view, int position) {
        TextView tv = (TextView) view;
        // The clip text joins the chip text and its position with the separator, for example
        // "apple&%3". The drop handler uses only the part before the separator.
        String content1 = tv.getText().toString() + sbl + view.getTag();
        optionPosition = position;
        LogUtil.e("startDragView", view.getTag().toString());
        view.setVisibility(View.INVISIBLE);
        viewTag = (int) view.getTag();
        tvBtnIng = tv;
        itemClip = new ClipData.Item(content1);
        //设置拖拽携带的数据
        data = new ClipData(null, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, itemClip);
        //开始拖拽操作
        view.startDrag(data, new View.DragShadowBuilder(view), null, 0);
    }

    /**
     * Turns one row's text into a spanned string with a clickable, colored span over each blank's
     * original range. It also adds one empty entry per blank to answers and attaches the drop
     * listener that hit-tests the blanks.
     */
    private void funContent(ArrayList<String> answers,
                            List<DragViewInfo> questionInfoList,
                            TextView tvContent, ArrayList<AnswerRange> answerRanges, int vi
    ) {
        // Built from the plain text, so any earlier spans on the view are dropped and rebuilt
        // here.
        SpannableStringBuilder spasbl = new SpannableStringBuilder(tvContent.getText().toString());

        for (int j = 0; j < questionInfoList.get(vi).getTopicInfos().size(); j++) {
            answers.add("");
            OldAnswerRange ambject = dragViewInfoList.get(vi).getTopicInfos().get(j).getOldRange();
            AnswerRange ar = new AnswerRange();
            ar.setStart(ambject.getStart());
            ar.setEnd(ambject.getEnd());

            // The clickable span lets a filled blank be cleared by tapping it;
            // TouchLinkMovementMethod below delivers those taps.
            spasbl.setSpan(new BlankClickableSpan(j), ar.getStart(), ar.getEnd(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spasbl.setSpan(new ForegroundColorSpan(Color.parseColor("#615034")),
                    ar.getStart(), ar.getEnd(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            answerRanges.add(ar);

            TopicInfo dragViewInfo = new TopicInfo();
            dragViewInfo.setQueIndex(j);
            dragViewInfo.setQueStr("");
        }
        tvContent.setMovementMethod(new TouchLinkMovementMethod());
        tvContent.setText(spasbl);


        tvContent.setOnDragListener((view, event) -> {
            // Drag events are refused while the page is not visible; hasStarted is set in
            // setUserVisibleHint.
            if (!hasStarted)
                return false;
            switch (event.getAction()) {
                // Finds the first unfilled blank under the drop point. It uses the layout to map
                // the blank's character range to line bounds and horizontal positions.
                case DragEvent.ACTION_DROP:
                    float x1 = event.getX();
                    float y1 = event.getY();
                    TextView targetView = (TextView) view;
                    int questionIndex = (int) view.getTag();
                    Layout layout = targetView.getLayout();
                    List<TopicInfo> topicInfoRange = dragViewInfoList.get(questionIndex).getTopicInfos();
                    boolean isDrag = false;
                    int indexQue = 0;

                    for (int m = 0; m < topicInfoRange.size(); m++) {
                        Rect startBounds = new Rect();
                        layout.getLineBounds(layout.getLineForOffset(topicInfoRange.get(m).getAnswerRange().getStart()), startBounds);
                        Rect endBounds = new Rect();
                        layout.getLineBounds(layout.getLineForOffset(topicInfoRange.get(m).getAnswerRange().getEnd()), endBounds);

                        int top = startBounds.top;
                        int bottom = endBounds.bottom;

                        // startBottom is the height of the blank's first line. endBottom is the
                        // distance from that line's top to the bottom of its last line, so
                        // endBottom is larger exactly when the blank wraps onto a later line.
                        int startBottom = startBounds.bottom - startBounds.top;

                        float start = layout.getPrimaryHorizontal(topicInfoRange.get(m).getAnswerRange().getStart());
                        float end = layout.getSecondaryHorizontal(topicInfoRange.get(m).getAnswerRange().getEnd());
                        int endBottom = endBounds.bottom - startBounds.top;

                        // Filled blanks are skipped, so a chip can only land in an empty blank.
                        boolean isShow = dragViewInfoList.get(questionIndex).getTopicInfos().get(m).isHasDoo();
                        if (isShow) {
                            continue;
                        }

                        // For a wrapped blank, the vertical band covers all of its lines, and the
                        // x test accepts points right of the start or left of the end. Otherwise
                        // the drop must fall inside the blank's box.
                        if ((startBottom < endBottom) || isShow) {
                            if ((x1 > start || x1 < end) && y1 < bottom && y1 > top) {
                                isDrag = true;
                                indexQue = m;
                                break;
                            }
                        } else {
                            if (x1 > start && x1 < end && y1 < bottom && y1 > top) {
                                LogUtil.e("拖拽事件", "已到目标控件");
                                isDrag = true;
                                indexQue = m;
                                break;
                            }

                        }
                    }
                    //取出拖拽携带的文本
                    itemClip = event.getClipData().getItemAt(0);
                    String text = itemClip.getText().toString();
                    // The text before the separator is the chip text.
                    String substring1 = text.substring(0, itemClip.getText().toString().indexOf(sbl));
                    String substring2 = itemClip.getText().toString().substring(itemClip.getText().toString().indexOf(sbl) + sbl.length());

                    // A drop outside every blank is still consumed. isFillBlank stays false, so
                    // the drag-end branch shows the chip again.
                    if (!isDrag) {
                        return true;
                    }


                    dragViewInfoList.get(questionIndex).getTopicInfos().get(indexQue).setHasDoo(true);
                    fillAnswer(substring1, indexQue, questionIndex,viewTag);
                    isFillBlank = true;
                    return true;
                case DragEvent.ACTION_DRAG_ENDED:
                    // Every row receives ACTION_DRAG_ENDED, so only the row tagged 0 acts. This
                    // way the chip's visibility is decided once per drag.
                    if ((int) view.getTag() == 0 && tvBtnIng != null) {
                        if (isFillBlank) {
                            isFillBlank = !isFillBlank;
                            tvBtnIng.setVisibility(View.INVISIBLE);
                            return false;
                        } else {
                            tvBtnIng.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                case DragEvent.ACTION_DRAG_STARTED:
                    // Accepting plain-text clips here is what lets this row receive the later drop
                    // events.
                    return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);

                case DragEvent.ACTION_DRAG_LOCATION:
                    float x = event.getX();
                    float y = event.getY();
                    LogUtil.e("拖拽事件", "被拖拽View在目标区域移动___X：" + x + "___Y：" + y);
                    return true;
                case DragEvent.ACTION_DRAG_ENTERED:
                case DragEvent.ACTION_DRAG_EXITED:
                    return true;
                default:
                    break;
            }
            return false;
        });
    }

    /**
     * Re-scores the whole question after each fill. It flattens every blank's trimmed content in
     * row and blank order and compares it index by index with answerCorrectList.
     */
    private void dragDone() {
        rightNum = 0;
        answerFillList.clear();
        for (DragViewInfo dragChildQuestionInfo : dragViewInfoList) {
            for (TopicInfo o : dragChildQuestionInfo.getTopicInfos()) {
                // One non-empty blank is enough to give the question result 1.
                if (!TextUtils.isEmpty(o.getQueStr().trim())) {
                    detail.setSubResult(1);
                }
                answerFillList.add(o.getQueStr().trim());
            }
        }

        // When the counts differ, no comparison runs, so the result stays as set above and
        // rightNum stays 0.
        if (answerFillList.size() == answerCorrectList.size()) {
            for (int j = 0; j < answerFillList.size(); j++) {
                // One mismatch, including an empty blank, sets the result to 0, and later matches
                // do not undo it.
                if (!answerFillList.get(j).equals(answerCorrectList.get(j))) {
                    detail.setSubResult(0);
                } else {
                    rightNum++;
                }
            }
        }
    }

    /**
     * Writes a dropped chip into blank index of row value and redraws that row. The blank's
     * working range is widened to fit the new text, later blanks of the row shift by the change in
     * length, and every blank's spans are rebuilt. The row's answer entry is then updated, and
     * dragDone re-scores.
     */
    private void fillAnswer(String answer, int index, int value, int viewTag) {
        // Pads the chip text with one space on each side, so "apple" becomes " apple ", 7
        // characters.
        answer = " " + answer.trim() + " ";
        TextView view = tvContentList.get(value);
        int tag = value;

        // Rebuilt from the plain text, so every blank's spans are set again below.
        SpannableStringBuilder spasbl = new SpannableStringBuilder(view.getText().toString());
        DragViewInfo dragViewInfo = dragViewInfoList.get(value);
        dragViewInfo.setTopicInt(tag);
        List<TopicInfo> answerRangeTopic = dragViewInfoList.get(value).getTopicInfos();
        // Width of the blank before this fill: 5 while it still holds the marker.
        int lastLength = answerRangeTopic.get(index).getAnswerRange().getEnd() - answerRangeTopic.get(index).getAnswerRange().getStart();
        dragViewInfo.getTopicInfos().get(index).setQueStr(answer);
        AnswerRange answerRange = dragViewInfo.getTopicInfos().get(index).getAnswerRange();

        int reduceLength = 0;

        for (int i = 0; i < index; i++) {
            String clickText = dragViewInfo.getTopicInfos().get(i).getQueStr();
            if (!TextUtils.isEmpty(clickText.trim())) {
                reduceLength += (clickText.length() - symbolStr.length());
            }
        }


        answerRange.setStart(answerRange.getStart());
        answerRange.setEnd(answerRange.getStart() + answer.length());
        dragViewInfo.getTopicInfos().get(index).setAnswerRange(answerRange);
        // Replaces exactly the marker's 5 characters at the blank's start, so the blank must still
        // show the marker in the current text.
        spasbl.replace(answerRange.getStart(), answerRange.getStart() + symbolStr.length(), answer);
        dragViewInfo.getTopicInfos().get(index).setTag(viewTag);
        // Change in length caused by this fill, for example 7 minus 5 = 2 for " apple ". Later
        // blanks' ranges move right by that amount.
        int addLength = answerRangeTopic.get(index).getAnswerRange().getEnd() - answerRangeTopic.get(index).getAnswerRange().getStart() - lastLength;
        for (int i = 0; i < answerRangeTopic.size(); i++) {
            if (i > index) {
                answerRangeTopic.get(i).getAnswerRange().setStart(answerRangeTopic.get(i).getAnswerRange().getStart() + addLength);
                answerRangeTopic.get(i).getAnswerRange().setEnd(answerRangeTopic.get(i).getAnswerRange().getEnd() + addLength);
            }

            spasbl.setSpan(new RelativeSizeSpan(1f),
                    answerRangeTopic.get(i).getAnswerRange().getStart(), answerRangeTopic.get(i).getAnswerRange().getEnd(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            spasbl.setSpan(new BlankClickableSpan(i),
                    answerRangeTopic.get(i).getAnswerRange().getStart(), answerRangeTopic.get(i).getAnswerRange().getEnd(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff8831"));
            String substring = spasbl.toString().substring(answerRangeTopic.get(i).getAnswerRange().getStart(), answerRangeTopic.get(i).getAnswerRange().getEnd());
            // Color and underline go only on blanks whose text has no underscore and is not blank,
            // which marks the filled blanks.
            if (!substring.contains("_")) {
                if (!TextUtils.isEmpty(substring.toString().trim())) {
                    spasbl.setSpan(colorSpan,
                            answerRangeTopic.get(i).getAnswerRange().getStart(),
                            answerRangeTopic.get(i).getAnswerRange().getEnd(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spasbl.setSpan(new UnderlineSpan(),
                            answerRangeTopic.get(i).getAnswerRange().getStart(),
                            answerRangeTopic.get(i).getAnswerRange().getEnd(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }


        view.setText(spasbl);
        // Stored with every space removed, so a multi-word chip loses its inner spaces as well.
        aryanswerList.get(value).set(index, answer.replace(" ", ""));
        dragDone();
    }


    //拖拽文本的点击事件
    class BlankClickableSpan extends ClickableSpan {
        /**
         * Blank index within its row; the row comes from the tag of the clicked TextView.
         */
        private int position;

        public BlankClickableSpan(int index) {
            this.position = index;
        }

        /**
         * Clears a filled blank by marking it empty and resetting every range in the row to its
         * original value. When the blank records which chip filled it, all rows are rebuilt
         * through updateAnswer and that chip is shown again. The result is set to -1 if the row
         * then has no answers.
         */
        @Override
        public void onClick(View widget) {
            int tag = (int) widget.getTag();

            if (!TextUtils.isEmpty(dragViewInfoList.get(tag).getTopicInfos().get(position).getQueStr())) {
                dragViewInfoList.get(tag).getTopicInfos().get(position).setHasDoo(false);
                dragViewInfoList.get(tag).getTopicInfos().get(position).setQueStr("");


                // Ranges are reset first because setData redraws the row from the original text,
                // where only the original ranges apply. updateAnswer then refills the remaining
                // answers, shifting ranges again.
                for (int i = 0; i < dragViewInfoList.get(tag).getTopicInfos().size(); i++) {
                    OldAnswerRange ambject = dragViewInfoList.get(tag).getTopicInfos().get(i).getOldRange();
                    AnswerRange ar = new AnswerRange();
                    ar.setStart(ambject.getStart());
                    ar.setEnd(ambject.getEnd());
                    dragViewInfoList.get(tag).getTopicInfos().get(i).setAnswerRange(ar);
                }


                int value = dragViewInfoList.get(tag).getTopicInfos().get(position).getTag();
                if (value > -1) {
                    updateAnswer(aryanswerList, tag, value);
                    // tvOptionList holds chip views in the order the adapter bound them, and it is
                    // indexed here by the chip position saved on the blank.
                    tvOptionList.get(value).setVisibility(View.VISIBLE);
                    dragViewInfoList.get(tag).getTopicInfos().get(position).setTag(-1);

                    boolean isDrag = true;
                    ArrayList<String> answerList = aryanswerList.get(tag);
                    for (int i = 0; i < answerList.size(); i++) {
                        if (!TextUtils.isEmpty(answerList.get(i))) {
                            isDrag = false;
                        }
                    }
                    if (isDrag)
                        detail.setSubResult(-1);
                }
            }
        }

        /**
         * Left empty so blank spans are drawn without the default link color and underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }

    /**
     * Redraws every row from the original text through setData. It then refills each blank that
     * still has content, using the chip position stored on that blank, in row and blank order;
     * each fill shifts the later blanks of its row.
     */
    public void updateAnswer(ArrayList<ArrayList<String>> Alanswer, int viewId, int value) {
        setData(getActivity(), questionInfoList, answerList, dragViewInfoList);
        for (int i = 0; i < dragViewInfoList.size(); i++) {
            if (dragViewInfoList.get(viewId) != null) {
                for (int j = 0; j < dragViewInfoList.get(i).getTopicInfos().size(); j++) {
                    String queStr = dragViewInfoList.get(i).getTopicInfos().get(j).getQueStr();
                    int tag = dragViewInfoList.get(i).getTopicInfos().get(j).getTag();
                    if (!TextUtils.isEmpty(queStr)) {
                        fillAnswer(queStr, j, i, tag);
                    }
                }
            }
        }
    }

    @Override
    public void getNewAnser(boolean isRight) {
    }


    /**
     * Chip list adapter. Each bound chip shows its text, carries its position as its tag, and
     * reports a touch-down to the listener set by setAdapter.
     */
    public class GridViewOptionAdapter extends BaseQuickAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<String> infoList;
        private HomeGridItemOnTouchListener homeGridItemOnTouchListener;

        public GridViewOptionAdapter(int mLayoutResId, List<String> infoList, Context context) {
            super(mLayoutResId,infoList);
            this.infoList = infoList;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            TextView tvOption = helper.getView(R.id.tvOption);
            // Appended on every bind, in bind order.
            tvOptionList.add(tvOption);
            tvOption.setText(infoList.get(helper.getAdapterPosition()));
            tvOption.setTag(helper.getAdapterPosition());
            tvOption.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    homeGridItemOnTouchListener.homeGridItemOnTouchListener(helper.getAdapterPosition(), view);

                }
                // Returning false leaves the touch to the view's other handlers; the drag has
                // already started on touch-down.
                return false;
            });
        }


        @Override
        public Object getItem(int position) {
            return infoList.get(position);
        }

        class ViewHodler {
            TextView tvOption;
        }

        public void setHomeGridItemOnClickListener(HomeGridItemOnTouchListener homeGridItemOnClickListener) {
            homeGridItemOnTouchListener = homeGridItemOnClickListener;
        }
    }
    /**
     * True while the page is visible; drag events are refused while it is false.
     */
    private boolean hasStarted = false;

    /**
     * Page visibility controls both dragging and audio. Becoming visible allows drops and plays
     * the question audio once rows exist; becoming hidden stops playback and clears the active
     * ring.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.e("TAG----", "setUserVisibleHint " + isVisibleToUser);

        if (isVisibleToUser) {
            //页面可见时标记开始，允许拖拽
            hasStarted = true;
            LogUtil.e("TAG----", "开始界面" );

            //页面可见时播放音频
            if (qt !=null && !TextUtils.isEmpty(qt.getAudioUrl())) {
                String audioUrl = qt.getAudioUrl();
                // playAudioList is null until setData has run, so no audio starts before the rows
                // are built.
                if (playAudioList !=null){
                    int tag = playAudioList.size()-1;
                    playAudioFm(audioUrl, exoProgress, tag);
                }
            }
        } else {
            // Only a page that was visible cleans up, so a hidden call before the page was ever
            // shown does nothing.
            if (hasStarted) {
                //执行必要的清理操作，当前页面已经不可视了
                hasStarted = false;
                LogUtil.e("TAG----", "结束界面");
                FragmentChoseUtils.stopPlay(mediaPlayer);
                if (mediaPlayIndex > -1){
                    nHandler.removeMessages(PROGRESS_CIRCLE);
                    playAudioList.get(mediaPlayIndex).setProgress(0);
                }

            }
        }
    }
    /**
     * Unbinds the views and stops playback, then clears the active ring the same way the
     * visibility handler does.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        FragmentChoseUtils.stopPlay(mediaPlayer);
        if (mediaPlayIndex > -1){
            nHandler.removeMessages(PROGRESS_CIRCLE);
            playAudioList.get(mediaPlayIndex).setProgress(0);
        }
    }


    /**
     * Loads the question from the FragmentData argument and creates the answer record. init
     * dereferences both, so the fragment needs that argument.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qt = (Question) getArguments().getSerializable("FragmentData");
            detail = new WorkQuestionDetail();
        }
    }

}
