/*
 * Builds spannable text in which each answer range gets a colour and a clickable span that
 * remembers its index. Tapping a blank opens a bottom popup input. Its button calls fillAnswer,
 * which rewrites the blank, shifts later ranges by the change in length, stores the trimmed answer
 * and reports compare's score to the listener. setData must run before any blank is tapped,
 * because the spans and fillAnswer work on content, rangeList and answerList.
 */
package com.belvitia.lelstudent.view.spark;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.fragment.lessonfragment.fillblank.AnswerRange;
import com.belvitia.lelstudent.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fill-in-the-blank text of the spark practice: each blank opens a bottom input popup, and each
 * fill is scored on its own and reported with the blank's position through FillblananswerInter:
 * 1 right (the expected text or one of its '|'-separated alternatives), 0 wrong, -1 left empty,
 * -2 no expected answer for it.
 */
public class SparkFillBlankView extends RelativeLayout {
    /**
     * Placeholder of ten underscores, put back when a blank is filled with only whitespace.
     */
    private static final String BLANK = "__________";
    private final Context context;
    private TextView tvContent;
    private SpannableStringBuilder content;
    /**
     * This is the caller's list itself, not a copy; fillAnswer replaces its entries as the text
     * changes length.
     */
    private List<AnswerRange> rangeList;
    /**
     * Holds one trimmed answer per range at the same index, with "" meaning not filled.
     */
    private final List<String> answerList = new ArrayList<>();
    /**
     * Expected answers, copied and matched to blanks by index.
     */
    private final List<String> trueAnswerList = new ArrayList<>();
    private FillblananswerInter fillblananswerInter;

    public interface FillblananswerInter {
        void result(int subResult, int position);
    }

    public SparkFillBlankView(Context context) {
        this(context, null);
    }

    public SparkFillBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SparkFillBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_fill_blank, this);
        tvContent = findViewById(R.id.tv_content);
    }

    public void setFillblananswerInter(FillblananswerInter fillblananswerInter) {
        this.fillblananswerInter = fillblananswerInter;
    }

    /**
     * Shows contents with a tappable blank at each range (the list is kept and updated as blanks
     * change length). Empty text or no ranges leaves the view as it was.
     */
    public void setData(String contents, List<AnswerRange> ranges, List<String> trueAnswers) {
        // Returning early keeps the previous content, ranges and answers.
        if (TextUtils.isEmpty(contents) || ranges == null || ranges.isEmpty()) return;
        trueAnswerList.clear();
        if (trueAnswers != null) trueAnswerList.addAll(trueAnswers);
        content = new SpannableStringBuilder(contents);
        rangeList = ranges;
        answerList.clear();
        for (int i = 0; i < rangeList.size(); i++) {
            AnswerRange range = rangeList.get(i);
            // Only the end is clamped, so a range that runs past the text stops at its last
            // character.
            if (range.getEnd() > content.length()) range.setEnd(content.length());
            content.setSpan(new ForegroundColorSpan(Color.parseColor("#615034")), range.getStart(), range.getEnd(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new BlankClickableSpan(i), range.getStart(), range.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Gives every blank an empty answer, keeping answerList the same size as rangeList.
            answerList.add("");
        }
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(content);
    }

    public List<String> getAnswerList() {
        return answerList;
    }

    private void fillAnswer(String text, int position) {
        AnswerRange oldRange = rangeList.get(position);
        boolean empty = TextUtils.isEmpty(text.trim());
        // The padding spaces set the fill apart from its neighbours; e.g. "cat" becomes " cat ",
        // five characters.
        String fillText = empty ? BLANK : " " + text.trim() + " ";
        content.replace(oldRange.getStart(), oldRange.getEnd(), fillText);
        AnswerRange range = new AnswerRange();
        range.setStart(oldRange.getStart());
        range.setEnd(oldRange.getStart() + fillText.length());
        rangeList.set(position, range);
        content.setSpan(new ForegroundColorSpan(Color.parseColor(empty ? "#615034" : "#ff0000")),
                range.getStart(), range.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Example: a blank at 10..20 filled with " cat " becomes 10..15, so shift is -5 and a
        // later range at 30..40 moves to 25..35.
        int shift = range.getEnd() - oldRange.getEnd();
        // Only ranges after this one move, since the edit happens before them and leaves earlier
        // offsets unchanged.
        for (int i = position + 1; i < rangeList.size(); i++) {
            AnswerRange later = rangeList.get(i);
            AnswerRange moved = new AnswerRange();
            moved.setStart(later.getStart() + shift);
            moved.setEnd(later.getEnd() + shift);
            rangeList.set(i, moved);
        }
        answerList.set(position, empty ? "" : text.trim());
        tvContent.setText(content);
        // Each fill is scored and reported alone, right after the text is updated.
        if (fillblananswerInter != null) fillblananswerInter.result(compare(position), position);
    }

    private int compare(int position) {
        // The score is -2 when there is no expected answer at this index or it is empty; this is
        // checked before the empty-answer case.
        if (position >= trueAnswerList.size() || TextUtils.isEmpty(trueAnswerList.get(position))) return -2;
        String answer = answerList.get(position);
        if (TextUtils.isEmpty(answer)) return -1;
        // Matching is exact and case-sensitive against each trimmed alternative; e.g. expected
        // "color | colour" accepts "colour".
        for (String expected : trueAnswerList.get(position).split("\\|")) {
            if (TextUtils.equals(expected.trim(), answer)) return 1;
        }
        return 0;
    }

    private class BlankClickableSpan extends ClickableSpan {
        private final int position;

        BlankClickableSpan(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            // Each tap inflates a fresh popup, prefilled with the stored answer and the cursor at
            // its end.
            View popupView = View.inflate(context, R.layout.layout_input, null);
            EditText etAnswer = popupView.findViewById(com.melvivik.lelstudent.R.id.et_answer);
            Button btnFillBlank = popupView.findViewById(R.id.btn_fill_blank);
            String answer = answerList.get(position);
            if (!TextUtils.isEmpty(answer)) {
                etAnswer.setText(answer);
                etAnswer.setSelection(answer.length());
            }
            // The popup is 40 dp tall and fills the width.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
            PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height);
            // Focus lets the EditText take keyboard input. The background drawable makes taps
            // outside dismiss the popup, which leaves the blank unchanged.
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new PaintDrawable());
            // ADJUST_RESIZE lifts the popup above the soft keyboard.
            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popup.showAtLocation(tvContent, Gravity.BOTTOM, 0, 0);
            btnFillBlank.setOnClickListener(v -> {
                fillAnswer(etAnswer.getText().toString(), position);
                popup.dismiss();
            });
            // The keyboard is requested after a short delay so the popup window is shown first.
            etAnswer.postDelayed(() -> ConfigUtils.showSoftInputFromWindow(context, etAnswer), 300);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Every blank is drawn in this colour and underlined, replacing the default link
            // styling.
            ds.setColor(Color.parseColor("#615034"));
            ds.setUnderlineText(true);
        }
    }
}
