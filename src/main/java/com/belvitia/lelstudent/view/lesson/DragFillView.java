/*
 * Shows a drag-and-drop fill-in-the-blank exercise: a row of draggable option words above one
 * inflated row per sub-question, each with an audio button, an image and text whose blanks are
 * clickable spans. Touching an option starts a platform drag that carries the option's text and
 * tag. The drop listener on a question's TextView hit-tests the drop point against the line bounds
 * of each unfilled blank and calls fillAnswer, which puts the answer into the text, shifts the
 * later blanks' ranges and rebuilds the spans. The DragViewInfo list passed to setData is shared
 * state: fillAnswer, the blank click handler and updateAnswer all read and change its ranges,
 * strings, option tags and filled flags. setData must run before any drag or click, because it
 * builds tvContentList and aryanswerList, which fillAnswer indexes.
 */
package com.belvitia.lelstudent.view.lesson;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.lesson.ApiDragChildQuestion;
import com.belvitia.lelstudent.fragment.lessonfragment.fillblank.AnswerRange;
import com.belvitia.lelstudent.utils.PlayAudio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * RelativeLayout that hosts the inflated exercise layout; its OnLongClickListener handler only
 * returns true.
 */
public class DragFillView extends RelativeLayout implements View.OnLongClickListener {

    private Activity context;
    private List<ApiDragChildQuestion> questionList;
    private DragFillViewListener dragViewListener;
    private List<TextView> tvContentList;
    private LinearLayout llOption;
    private LinearLayout rlContent;
    private List<String> optionList;
    private List<PlayAudio> playAudioList;
    /**
     * Shared by every audio button: created lazily in setData or play, reset before each new
     * source, and released on detach.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The option TextView being dragged, set in startDrag; it is made visible again when a drop
     * misses every blank or a drag ends with nothing filled.
     */
    private TextView tvBtnIng;
    /**
     * Child index of the dragged option as found by getTagPosition, which gives 0 when no child
     * matches.
     */
    private int optionPosition;
    /**
     * One inner list per question and one entry per blank, holding the placed answer with spaces
     * removed; setData clears and rebuilds it.
     */
    private ArrayList<ArrayList<String>> aryanswerList = new ArrayList<>();
    /**
     * Index-aligned with questionList; each TopicInfo holds a blank's original range, current
     * range, placed text, option tag (-1 when empty) and filled flag.
     */
    private List<DragViewInfo> dragViewInfoList;

    /**
     * setData fills this with one empty string per option.
     */
    public List<String> getAnswerList() {
        return answerList;
    }

    private List<String> answerList;
    private List<DragViewInfo> dragViews;

    private int index;


    public DragFillView(Context context) {
        this(context, null);
    }

    private boolean hasOri = false;

    public DragFillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public List<DragViewInfo> getDragInfo() {
        return dragViewInfoList;
    }

    /**
     * The other two constructors delegate here, so the layout is inflated exactly once per
     * instance.
     */
    public DragFillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        // Attaching to this view makes the option row and the question container available to
        // findViewById right away.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_drag_fill_blank, this);
        llOption = (LinearLayout) findViewById(R.id.ll_option);

        rlContent = (LinearLayout) findViewById(R.id.rlContent);
    }

    /**
     * Separator placed between an option's text and its tag in the drag data; the drop handler
     * splits at its first occurrence, so option text that contains it would split early.
     */
    private String sbl = "&%";

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long click.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the shared player so no native resources outlive the view; play and setData
        // recreate it if needed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Plays the audio of sub-question position: it resets the shared player, sets the source and
     * prepares synchronously, so the duration can set the PlayAudio maximum. It then registers a
     * prepared listener that starts the player and the widget's play state. An IOException is
     * printed and ignored.
     */
    private void play(int position, PlayAudio playAudio) {
        try {
            if (mediaPlayer == null)
                mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(questionList.get(position).getSubQuestionAudio());
            mediaPlayer.prepare();
            playAudio.setMax(mediaPlayer.getDuration());
            mediaPlayer.setOnPreparedListener((mp) -> {
                mediaPlayer.start();
                playAudio.play();
            });

            mediaPlayer.setOnCompletionListener((mp) -> {

            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tag of the option being dragged, set in startDrag and stored as the blank's option tag when
     * a drop succeeds.
     */
    private int viewTag;

    /**
     * Clears the answers and question rows before checking its inputs, so an empty option or
     * question list leaves an empty question area and keeps the previous context and listener.
     * dragViewInfoList must have an entry for every question index, because funContent indexes it
     * by question.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setData(Activity context, List<ApiDragChildQuestion> questionList, List<String> optionList, List<DragViewInfo> dragViewInfoList, DragFillViewListener dragFillViewListener) {
        aryanswerList.clear();
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        rlContent.removeAllViews();

        if (optionList == null || optionList.isEmpty())
            return;
        if (questionList == null || questionList.isEmpty()) {
            return;
        }
        this.context = (Activity) context;
        this.dragViewListener = dragFillViewListener;
        this.questionList = questionList;
        this.dragViewInfoList = dragViewInfoList;
        this.optionList = optionList;
        //添加选项
        if (llOption.getChildCount() < 1) {
            List<TextView> textViews = new ArrayList<>();
            for (int position = 0; position < optionList.size(); position++) {
                TextView tvOption = new TextView(context);
                LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                llParam.setMargins(dp2px(50.f), 0, dp2px(50.f), 0);
                tvOption.setLayoutParams(llParam);
                tvOption.setTextColor(Color.parseColor("#ff8831"));
                tvOption.setText(optionList.get(position));
                // The tag is the option's index in optionList; it goes into the drag data, is
                // stored in TopicInfo, and is used as the child index when hiding or showing the
                // option.
                tvOption.setTag(position);
                tvOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getResources().getDimensionPixelSize(R.dimen.dp_25)));

                tvOption.setOnTouchListener((v, event) -> {

                    // The drag starts on the first touch-down, not after a long press; returning
                    // false lets the event continue.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startDrag(v);
                    }
                    return false;
                });
                tvOption.setIncludeFontPadding(false);
                textViews.add(tvOption);
            }

            for (int i = 0; i < textViews.size(); i++) {
                llOption.addView(textViews.get(i));
            }
        } else {
            for (DragViewInfo dragViewInfo : dragViewInfoList) {
                List<TopicInfo> topicInfos = dragViewInfo.getTopicInfos();
                for (TopicInfo topicInfo : topicInfos) {
                    // A tag above -1 marks a blank that holds an option, so that option stays
                    // hidden after a rebuild.
                    if (topicInfo.getTag() > -1)
                        llOption.getChildAt(topicInfo.getTag()).setVisibility(INVISIBLE);
                }
            }
        }

        answerList = new ArrayList<>();
        playAudioList = new ArrayList<>();
        tvContentList = new ArrayList<>();

        // One empty slot per option, so the answer list's size matches the option count.
        for (int position = 0; position < optionList.size(); position++) {
            answerList.add("");
        }
        //添加题目
        for (int i = 0; i < questionList.size(); i++) {

            // funContent fills answers with one empty string per blank of question i, then the
            // list is appended so aryanswerList.get(i) lines up with question i.
            answerRanges = new ArrayList<>();
            answers = new ArrayList<>();
            View inflate = View.inflate(context, R.layout.drag_question_item, null);
            PlayAudio ivShowMediaLisenter = inflate.findViewById(R.id.ivShowMediaLisenter);
            // The click handler compares this tag with each button's tag as strings to find the
            // clicked button and its question index.
            ivShowMediaLisenter.setTag(i);
            // Resets progress on every button, sets state 0 on the clicked one and 1 on the
            // others, then plays that question's audio.
            ivShowMediaLisenter.setOnClickListener(v -> {
                PlayAudio clicView = null;
                for (PlayAudio view : playAudioList) {
                    view.setProgress(0);
                    if (v.getTag().toString().equals(view.getTag().toString())) {
                        view.setState(0);
                        clicView = view;
                    } else view.setState(1);
                }

                if (clicView == null)
                    return;
                clicView.setProgress(0);

                int position = Integer.parseInt(v.getTag().toString());
                play(position, clicView);
            });
            playAudioList.add(ivShowMediaLisenter);

            // The audio button is shown only when the sub-question has a non-empty audio path.
            if (!TextUtils.isEmpty(questionList.get(i).getSubQuestionAudio()))
                ivShowMediaLisenter.setVisibility(VISIBLE);
            else ivShowMediaLisenter.setVisibility(GONE);

            ImageView ivContent = inflate.findViewById(R.id.ivContent);
            TextView tvContent = inflate.findViewById(com.melvivik.lelstudent.R.id.tvContent);
            tvContent.getPaint().setAntiAlias(true);
            // The drop listener and BlankClickableSpan read this tag back as the question index.
            tvContent.setTag(i);

            Glide.with(context).load(questionList.get(i).getSubImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivContent);
            tvContent.setMovementMethod(new TouchLinkMovementMethod());
            // Plain text is set first because funContent rebuilds its spans from
            // getText().toString().
            tvContent.setText(questionList.get(i).getSubQuestionText());

            tvContentList.add(tvContent);

            funContent(answers, dragViewInfoList, tvContent, answerRanges, i);
            rlContent.addView(inflate);

            aryanswerList.add(answers);
        }
        hasOri = true;

    }

    private String symbolStr = "_____";
    private ArrayList<AnswerRange> answerRanges;
    private ArrayList<String> answers;

    /*
     *
     * 题目排版
     */

    @SuppressLint("ClickableViewAccessibility")
    private void funContent(ArrayList<String> ary_flag, List<DragViewInfo> dragViewInfoList, TextView tvContent, ArrayList<AnswerRange> sourceRange, int index) {

        // Starts from the plain text and marks each blank's original range with a
        // BlankClickableSpan carrying the blank index j and a colour span.
        SpannableStringBuilder builder = new SpannableStringBuilder(tvContent.getText().toString());
        for (int j = 0; j < dragViewInfoList.get(index).getTopicInfos().size(); j++) {
            ary_flag.add("");
            OldAnswerRange answerRange = this.dragViewInfoList.get(index).getTopicInfos().get(j).getOldRange();
            AnswerRange a = new AnswerRange();
            a.setStart(answerRange.getStart());
            a.setEnd(answerRange.getEnd());
            builder.setSpan(new BlankClickableSpan(j), a.getStart(), a.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#615034")), a.getStart(), a.getEnd(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sourceRange.add(a);

            TopicInfo topicInfo = new TopicInfo();
            topicInfo.setQueIndex(j);
            topicInfo.setQueStr("");
        }

        // A link movement method is needed for the ClickableSpans to get taps.
        tvContent.setMovementMethod(new TouchLinkMovementMethod());
        tvContent.setText(builder);

        //在第一次排版上，设置监听在空上
        tvContent.setOnDragListener((v, e) -> {
            int action = e.getAction();
            switch (action) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Accepting only plain-text drags; returning false here means this view gets
                    // no further events for that drag.
                    return e.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    break;

                case DragEvent.ACTION_DRAG_EXITED: {
                    break;
                }

                case DragEvent.ACTION_DROP:

                    // For a drop these coordinates are relative to this view, and they are
                    // compared with Layout positions below.
                    float x = e.getX();
                    float y = e.getY();

                    TextView tv = (TextView) v;
                    int viewPosition = (int) v.getTag();
                    int blankIndex = 0;
                    Layout layout = tv.getLayout();
                    boolean flag = false;
                    List<TopicInfo> topicInfos = this.dragViewInfoList.get(viewPosition).getTopicInfos();
                    for (int j = 0; j < topicInfos.size(); j++) {

                        Rect ari = new Rect();
                        Rect bri = new Rect();
                        // Each blank's vertical band runs from the top of its start line to the
                        // bottom of its end line; with one line of height 40 at top 40, the band
                        // is 40 to 80.
                        int lineForStart = layout.getLineForOffset(topicInfos.get(j).getAnswerRange().getStart());
                        layout.getLineBounds(lineForStart, ari);
                        int lineForEnd = layout.getLineForOffset(topicInfos.get(j).getAnswerRange().getEnd());
                        layout.getLineBounds(lineForEnd, bri);

                        int topLimit = ari.top;
                        int bottomLimit = bri.bottom;
                        // The band being taller than one line means the blank wraps, and a looser
                        // horizontal test is used.
                        int startHeight = ari.bottom - ari.top;
                        float startLeft = layout.getPrimaryHorizontal(topicInfos.get(j).getAnswerRange().getStart());
                        float endRight = layout.getSecondaryHorizontal(topicInfos.get(j).getAnswerRange().getEnd());
                        // height from the top of the start line to the bottom of the end line
                        int endHeight = bri.bottom - ari.top;
                        // 未填入答案前
                        boolean haDoo = this.dragViewInfoList.get(viewPosition).getTopicInfos().get(j).isHasDoo();
                        // Only unfilled blanks are hit-tested, and the first match wins. Example:
                        // single-line blank with startLeft 100, endRight 180 and band 40 to 80: a
                        // drop at (150, 60) picks it, and one at (200, 60) does not.
                        if (!haDoo) {
                            if (endHeight > startHeight || haDoo) {
                                if ((x > startLeft || x < endRight)
                                        && y < (bottomLimit) && y > (topLimit)) {
                                    blankIndex = j;
                                    flag = true;
                                    break;
                                }
                            } else if (x > startLeft && x < endRight
                                    && y < (bottomLimit) && y > (topLimit)) {
                                blankIndex = j;
                                flag = true;
                                break;
                            }
                        }

                    }
                    // Splits the drag text from startDrag at the separator: the part before it is
                    // the text put in the blank.
                    ClipData.Item itemAt = e.getClipData().getItemAt(0);
                    String showOption = itemAt.getText().toString().substring(0, itemAt.getText().toString().indexOf(sbl));
                    String optionTag = itemAt.getText().toString().substring(itemAt.getText().toString().indexOf(sbl) + sbl.length());

                    // A drop outside every free blank makes the dragged option visible again and
                    // still reports the drop as handled.
                    if (!flag) {
                        tvBtnIng.setVisibility(VISIBLE);
                        return true;
                    }

                    // viewTag, the dragged option's tag, is stored on the blank so clearing it
                    // later can show that option again; isFillBlank stops the end-of-drag handler
                    // from showing it.
                    fillAnswer(showOption, blankIndex, (Integer) v.getTag(), viewTag);
                    this.dragViewInfoList.get(viewPosition).getTopicInfos().get(blankIndex).setHasDoo(true);

                    isFillBlank = true;

                    break;

                // Every question TextView that accepted the drag gets this event, but only
                // question 0's handler restores the option and resets isFillBlank, so this happens
                // once per drag; done() runs once per question view.
                case DragEvent.ACTION_DRAG_ENDED:

                    if ((Integer) v.getTag() == 0) {
                        if (tvBtnIng != null) {
                            if (!isFillBlank) {
                                tvBtnIng.setVisibility(VISIBLE);
                            } else isFillBlank = false;
                        }
                    }

                    dragViewListener.done();
                    break;

                default:
                    return false;
            }
            return true;
        });

    }

    /**
     * Set by a successful drop and cleared by question 0's end-of-drag handling, so it only spans
     * one drag.
     */
    private boolean isFillBlank;

    /**
     * Rebuilds all rows with setData, then places every stored non-empty answer again in ascending
     * blank order with its saved option tag, so each fillAnswer call shifts the ranges of the
     * blanks after it. Callers must first reset the current ranges to the original ones.
     */
    public void updateAnswer(ArrayList<ArrayList<String>> aryanswerList, int position, int tag) {
        setData(this.context, questionList, optionList, dragViewInfoList, dragViewListener);

        for (int i = 0; i < dragViewInfoList.size(); i++) {
            if (dragViewInfoList.get(position) != null) {
                for (int j = 0; j < dragViewInfoList.get(i).getTopicInfos().size(); j++) {
                    String queStr = dragViewInfoList.get(i).getTopicInfos().get(j).getQueStr();
                    int tag1 = dragViewInfoList.get(i).getTopicInfos().get(j).getTag();

                    if (!TextUtils.isEmpty(queStr))
                        fillAnswer(queStr, j, i, tag1);

                }
            }
        }

    }

    /**
     * Span over one blank; position is the blank's index within its question, and a tap on a
     * filled blank empties it.
     */
    class BlankClickableSpan extends ClickableSpan {

        private int position;

        public BlankClickableSpan(int pos) {
            this.position = pos;
        }

        @Override
        public void onClick(View widget) {
            // The widget is the question TextView, whose tag is its question index.
            int tag = (int) widget.getTag();

            if (!TextUtils.isEmpty(dragViewInfoList.get(tag).getTopicInfos().get(this.position).getQueStr())) {

                dragViewInfoList.get(tag).getTopicInfos().get(this.position).setHasDoo(false);
                dragViewInfoList.get(tag).getTopicInfos().get(this.position).setQueStr("");
                // All ranges go back to the original offsets because updateAnswer places the
                // remaining answers again from scratch; keeping the shifted ranges would apply
                // each shift twice.
                for (int j = 0; j < dragViewInfoList.get(tag).getTopicInfos().size(); j++) {
                    OldAnswerRange answerRange = dragViewInfoList.get(tag).getTopicInfos().get(j).getOldRange();
                    AnswerRange a = new AnswerRange();
                    a.setStart(answerRange.getStart());
                    a.setEnd(answerRange.getEnd());
                    dragViewInfoList.get(tag).getTopicInfos().get(j).setAnswerRange(a);
                }

                int tag1 = dragViewInfoList.get(tag).getTopicInfos().get(this.position).getTag();
                // Order matters: updateAnswer runs while the tag is still set, so setData hides
                // the option; it is then shown again and the tag cleared to -1.
                if (tag1 > -1) {
                    updateAnswer(aryanswerList, tag, dragViewInfoList.get(tag).getTopicInfos().get(this.position).getTag());
                    llOption.getChildAt(tag1).setVisibility(VISIBLE);
                    dragViewInfoList.get(tag).getTopicInfos().get(this.position).setTag(-1);
                }

            }

        }

        /**
         * Leaving this empty keeps the default link colour and underline off; fillAnswer's colour
         * and underline spans do the styling.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    /**
     * Builds drag text as option text, separator and tag (option "apple" with tag 2 gives
     * "apple&%2"), hides the option and records it as the dragged view before the drag starts.
     */
    private void startDrag(View target) {

        TextView textView = ((TextView) target);
        //创建带数据的ClipData对象
        String text = textView.getText().toString() + sbl + target.getTag();
        optionPosition = getTagPosition((int) (target.getTag()));
        target.setVisibility(INVISIBLE);
        viewTag = (int) (target.getTag());
        tvBtnIng = (TextView) target;

        //开启拖拽
        ClipData dragData = new ClipData(null, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, new ClipData.Item(text));
        target.startDrag(dragData, new View.DragShadowBuilder(target), null, 0);
    }


    /**
     * 填答案
     *
     * @param answer       答案
     * @param conPosition  空位置
     * @param contPosition 大题位置
     * @param tag          答案标签
     */
    private void fillAnswer(String answer, int conPosition, int contPosition, int tag) {
        answer = " " + answer.trim() + " ";
        TextView options = tvContentList.get(contPosition);
        // Building from toString() drops all earlier spans, so the loop below re-adds spans for
        // every blank.
        SpannableStringBuilder answerBuilder = new SpannableStringBuilder(options.getText().toString());
        DragViewInfo dragView = dragViewInfoList.get(contPosition);
        dragView.setTopicInt(contPosition);
        int dis = 0;
        List<TopicInfo> topicInfos = dragViewInfoList.get(contPosition).getTopicInfos();

        // Example: blank 10 to 15; answer "apple" becomes " apple " (length 7), the range becomes
        // 10 to 17, and dis_cha = 7 - 5 = 2 moves every later blank right by 2.
        int dis_all = topicInfos.get(conPosition).getAnswerRange().getEnd() - topicInfos.get(conPosition).getAnswerRange().getStart();

        dragView.getTopicInfos().get(conPosition).setQueStr(answer);

        final AnswerRange answerRange = dragView.getTopicInfos().get(conPosition).getAnswerRange();
        for (int j = 0; j < conPosition; j++) {
            String queStr = dragView.getTopicInfos().get(j).getQueStr();
            if (!TextUtils.isEmpty(queStr.trim())) {
                dis += queStr.length() - symbolStr.length();
            }
        }
        answerRange.setStart(answerRange.getStart());
        answerRange.setEnd(answerRange.getStart() + answer.length());
        dragView.getTopicInfos().get(conPosition).setAnswerRange(answerRange);
        answerBuilder.replace(answerRange.getStart(), answerRange.getStart() + symbolStr.length(), answer);
        dragView.getTopicInfos().get(conPosition).setTag(tag);

        int dis_after = dragView.getTopicInfos().get(conPosition).getAnswerRange().getEnd() - dragView.getTopicInfos().get(conPosition).getAnswerRange().getStart();
        int dis_cha = dis_after - dis_all;

        // Later blanks are shifted before their spans are set. Each blank gets a clickable span,
        // and a filled one also gets the option colour and an underline: a single word over its
        // whole range, an answer with an inner space one character to the left.
        for (int j = 0; j < topicInfos.size(); j++) {
            if (j > conPosition) {
                topicInfos.get(j).getAnswerRange().setStart(topicInfos.get(j).getAnswerRange().getStart() + dis_cha);
                topicInfos.get(j).getAnswerRange().setEnd(topicInfos.get(j).getAnswerRange().getEnd() + dis_cha);
            }
            answerBuilder.setSpan(new RelativeSizeSpan(1.f), topicInfos.get(j).getAnswerRange().getStart(), topicInfos.get(j).getAnswerRange().getEnd(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            answerBuilder.setSpan(new BlankClickableSpan(j), topicInfos.get(j).getAnswerRange().getStart(), topicInfos.get(j).getAnswerRange().getEnd(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            ForegroundColorSpan backgroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff8831"));
            String subAnswerQuestion = answerBuilder.toString().substring(topicInfos.get(j).getAnswerRange().getStart(), topicInfos.get(j).getAnswerRange().getEnd());
            if (!subAnswerQuestion.contains("_") && !TextUtils.isEmpty(subAnswerQuestion.toString().trim()) && !subAnswerQuestion.trim().contains(" ")) {
                answerBuilder.setSpan(backgroundColorSpan, topicInfos.get(j).getAnswerRange().getStart(), topicInfos.get(j).getAnswerRange().getEnd(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                UnderlineSpan underlineSpan = new UnderlineSpan();
                answerBuilder.setSpan(underlineSpan, topicInfos.get(j).getAnswerRange().getStart(), topicInfos.get(j).getAnswerRange().getEnd(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (!subAnswerQuestion.contains("_") && !TextUtils.isEmpty(subAnswerQuestion.toString().trim()) && subAnswerQuestion.trim().contains(" ")) {
                answerBuilder.setSpan(backgroundColorSpan, Math.max(0, topicInfos.get(j).getAnswerRange().getStart() - 1), topicInfos.get(j).getAnswerRange().getEnd() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                UnderlineSpan underlineSpan = new UnderlineSpan();
                answerBuilder.setSpan(underlineSpan, Math.max(0, topicInfos.get(j).getAnswerRange().getStart() - 1), topicInfos.get(j).getAnswerRange().getEnd() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }


        options.setText(answerBuilder);

        //添加答案
        aryanswerList.get(contPosition).set(conPosition, answer.replace(" ", ""));
    }



    /**
     * Returns the index of the first option whose text equals string, or 0 when none match, so a
     * miss looks the same as the first option.
     */
    private int getOptionPosition(String string) {
        for (int i = 0; i < llOption.getChildCount(); i++) {
            if (((TextView) llOption.getChildAt(i)).getText().toString().equals(string)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Compares the tags as strings; as above, it returns 0 when no option matches.
     */
    private int getTagPosition(int tag) {
        for (int i = 0; i < llOption.getChildCount(); i++) {
            if (((TextView) llOption.getChildAt(i)).getTag().toString().equals(tag + "")) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Truncates the scaled value: 50 dp gives 100 px at density 2.0 and 75 px at 1.5.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    /**
     * 深拷贝
     *
     * @param src 需要拷贝的数据
     * @param <T> 实体
     * @return 拷贝完成数据
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return (List<T>) in.readObject();
    }

    /**
     * Called from each question view's end-of-drag handling, whether or not the drop filled a
     * blank.
     */
    public interface DragFillViewListener {
        void done();
    }

}
