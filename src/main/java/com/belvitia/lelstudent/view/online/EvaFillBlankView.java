/*
 * Shows a passage with tappable blanks and collects a typed answer for each blank. setData builds
 * one SpannableStringBuilder from the text: it colours colorRanges, boxes each blank, substitutes
 * the imgRanges text and attaches a clickable span per blank index. Tapping a blank opens a bottom
 * popup with an input field. Confirming calls fillAnswer, which rewrites that blank's text, moves
 * the stored positions of later blanks, records the trimmed answer and reports a result through
 * FillblananswerInter. content, rangeList and answerList are shared by all these steps, so setData
 * must succeed and a listener must be set before any blank is confirmed.
 */
package com.belvitia.lelstudent.view.online;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class EvaFillBlankView extends RelativeLayout {

    private Context context;

    public EvaFillBlankView(Context context) {
        this(context, null);
    }

    public EvaFillBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaFillBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private TextView tvContent;
    /**
     * Character positions of the blanks in content, indexed like answerList. This is the caller's
     * list itself, and its elements and entries are changed in place as text is substituted or
     * filled.
     */
    private List<AnswerRange> rangeList;
    private SpannableStringBuilder content;
    /**
     * One entry per blank, empty until answered; it holds the trimmed text without the
     * placeholder.
     */
    private List<String> answerList;
    /**
     * Private copy of the expected answers; an entry may list alternatives separated by '|'.
     */
    private List<String> trueAnswerList;
    private FillblananswerInter fillblananswerInter;
    /**
     * When true, a filled blank's text is coloured green or red by correctness instead of dark
     * grey.
     */
    private boolean isShowResult = false;

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_fill_blank_eva, this);
        tvContent = (TextView) findViewById(R.id.tv_content);
        trueAnswerList = new ArrayList<>();
    }

    public void setData(String contents, List<AnswerRange> ranges, List<String> trueAnswerList) {
        setDataChild(contents, ranges, null, null, trueAnswerList);
    }

    public void setData(String contents, List<AnswerRange> ranges, List<String> trueAnswerList,boolean isShowResult) {
        setDataChild(contents, ranges, null, null, trueAnswerList);
        this.isShowResult = isShowResult;
    }

    public void setData(String contents, List<AnswerRange> ranges, List<AnswerRange> colorRanges, List<AnswerRange> imgRanges, List<String> trueAnswerList) {
        setDataChild(contents, ranges, colorRanges, imgRanges, trueAnswerList);
    }

    private void setDataChild(String contents, List<AnswerRange> ranges, List<AnswerRange> colorRanges, List<AnswerRange> imgRanges, List<String> trueAnswerList) {
        // Empty text or no blanks returns early, leaving any earlier content, ranges and answers
        // as they were.
        if (TextUtils.isEmpty(contents) || ranges == null || ranges.isEmpty()) {
            return;
        }
        this.trueAnswerList.clear();
        if (trueAnswerList != null) {
            this.trueAnswerList.addAll(trueAnswerList);
        }
        content = new SpannableStringBuilder(contents);
        // Colour spans go on before the replacements below, and SpannableStringBuilder moves spans
        // as the text changes, so they keep following their characters.
        if (colorRanges != null && colorRanges.size() != 0) {
            for (AnswerRange range : colorRanges) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fe672c"));
                content.setSpan(colorSpan, range.getStart(), range.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        this.rangeList = ranges;
        for (AnswerRange range : rangeList) {
            EvaRadiusBackgroundSpan radiusBackgroundSpan = new EvaRadiusBackgroundSpan(Color.parseColor("#fe672c"),context.getResources().getDimensionPixelSize(R.dimen.dp_5) );
            // Only the end is clamped: with content of length 20, a range ending at 25 is cut to
            // end at 20.
            if (content.length() <= range.getEnd()) {
                range.setEnd(content.length());
            }
            content.setSpan(radiusBackgroundSpan, range.getStart(), range.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Each imgRanges entry is swapped for its own text. Its positions are not shifted by
        // earlier replacements in this loop, so each one must refer to the content as already
        // changed by the entries before it.
        if (imgRanges != null && imgRanges.size() != 0) {
            for (AnswerRange range : imgRanges) {
                EvaRadiusBackgroundSpan radiusBackgroundSpan = new EvaRadiusBackgroundSpan(Color.parseColor("#fe672c"),Color.parseColor("#fe672c"),context.getResources().getDimensionPixelSize(R.dimen.dp_5) );
                if (content.length() <= range.getEnd()) {
                    range.setEnd(content.length());
                }
                // Replacing 10..13 with a five-character text gives delta 2, so a blank at 20..27
                // moves to 22..29, while blanks starting before 13 stay put. The blank spans
                // already set move with the text by themselves, but the AnswerRange numbers must
                // be moved by hand.
                int delta = range.getText().length() - (range.getEnd() - range.getStart());
                for (AnswerRange blank : rangeList) {
                    if (blank.getStart() >= range.getEnd()) {
                        blank.setStart(blank.getStart() + delta);
                        blank.setEnd(blank.getEnd() + delta);
                    }
                }
                content.replace(range.getStart(), range.getEnd(), range.getText());
                content.setSpan(radiusBackgroundSpan, range.getStart(), range.getStart() + range.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        answerList = new ArrayList<>();
        for (int i = 0; i < this.rangeList.size(); i++) {
            answerList.add("");
        }
        // Clickable spans are added last, over the final shifted positions; the index i ties each
        // click back to the same entry in rangeList and answerList.
        for (int i = 0; i < this.rangeList.size(); i++) {
            AnswerRange range = this.rangeList.get(i);
            BlankClickableSpan clickableSpan = new BlankClickableSpan(i);
            content.setSpan(clickableSpan, range.getStart(), range.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(content);
    }

    private void fillAnswer(String text, int position) {
        AnswerRange oldRange = rangeList.get(position);
        String fillText;
        int textColors = Color.parseColor("#323232");
        // Empty input or a single space puts a ten-underscore blank back.
        if (TextUtils.isEmpty(text) | text.equals(" ")) {
            fillText = "__________";
        }else {
            // The answer is padded with a space on each side, so "cat" becomes " cat " of length
            // 5.
            fillText =  " " + text + " ";
            // With isShowResult, the text color depends on whether the trimmed input equals the
            // trueAnswerList entry at position, which must exist, or one of its '|'-separated
            // alternatives.
            if (isShowResult) {
                textColors = isTrueAnswer(trueAnswerList.get(position),fillText.trim()) ? Color.parseColor("#84bd00") : Color.parseColor("#ff3800");
            }
        }
        content.replace(oldRange.getStart(), oldRange.getEnd(), fillText);
        EvaRadiusBackgroundSpan radiusBackgroundSpan = new EvaRadiusBackgroundSpan( Color.parseColor("#fe672c"),textColors,context.getResources().getDimensionPixelSize(R.dimen.dp_5) );
        AnswerRange range = new AnswerRange();
        range.setStart(oldRange.getStart());
        // The blank's new range covers exactly fillText: replacing 10..20 with " cat " gives
        // 10..15.
        range.setEnd(oldRange.getStart() + fillText.length());
        rangeList.set(position, range);
        content.setSpan(radiusBackgroundSpan, range.getStart(), range.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Stores the bare answer: the placeholder is removed and spaces are trimmed, so an emptied
        // blank records an empty string.
        answerList.set(position, fillText.replace("__________", "").trim());
        tvContent.setText(content);

        // shift the ranges after the filled blank by the change in length
        for (int i = 0; i < rangeList.size(); i++) {
            // m is the change in the blank's end: going from 10..20 to 10..15 makes m -5, so a
            // later blank at 30..40 becomes 25..35. Fresh AnswerRange objects replace those
            // entries.
            if (i > position) {
                AnswerRange range1 = rangeList.get(i);
                int l = range1.getEnd() - range1.getStart();
                int m = range.getEnd() - oldRange.getEnd();
                AnswerRange newRange = new AnswerRange();
                newRange.setStart(range1.getStart() + m);
                newRange.setEnd(range1.getStart() + m + l);
                rangeList.set(i, newRange);
            }
        }

        // Runs after rangeList is updated and reports on the answer just stored.
        CompareAnswerList(position);

    }

    /**
     * Returns the live list, or null if setData has not yet succeeded.
     */
    public List<String> getAnswerList() {
        return answerList;
    }

    /**
     * Accepts an exact match or any '|'-separated alternative, so "color|colour" accepts "colour".
     * A null expected answer matches only a null answer.
     */
    private boolean isTrueAnswer(String trueAnswer, String answer) {
        if (TextUtils.equals(trueAnswer, answer)) {
            return true;
        }
        if (trueAnswer != null) {
            for (String s : trueAnswer.split("\\|")) {
                if (TextUtils.equals(s, answer)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reports -2 when there are no expected answers or their count differs from the blanks, 1 for
     * an exact or alternative match and 0 otherwise, always with the blank's index and stored
     * answer. The listener is called without a null check.
     */
    private void CompareAnswerList(int position) {
        if (trueAnswerList.size() == 0 || answerList.size() ==0 || trueAnswerList.size() != answerList.size()) {
            fillblananswerInter.result(-2,position, answerList.get(position));
            return;
        }
        if (TextUtils.equals(trueAnswerList.get(position), answerList.get(position))) {
            fillblananswerInter.result(1,position, answerList.get(position));
            return;
        }
        String[] split = trueAnswerList.get(position).split("\\|");
        for (String s : split) {
            if (TextUtils.equals(s, answerList.get(position))) {
                fillblananswerInter.result(1,position, answerList.get(position));
                return;
            }
        }
        fillblananswerInter.result(0,position, answerList.get(position));
        return;
    }

    /**
     * Opens the input popup for one blank; position is its index in rangeList and answerList.
     */
    class BlankClickableSpan extends ClickableSpan {

        private int position;

        public BlankClickableSpan(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            View view = View.inflate(context, R.layout.layout_input, null);
            EditText etAnswer = (EditText) view.findViewById(com.melvivik.lelstudent.R.id.et_answer);
            Button btnFillBlank = (Button) view.findViewById(R.id.btn_fill_blank);
            // A blank that is already answered opens with its answer prefilled and the cursor at
            // the end.
            String answer = answerList.get(position);
            if (!TextUtils.isEmpty(answer)) {
                etAnswer.setText(answer);
                etAnswer.setSelection(answer.length());
            }
            // The popup is full width and 40dp tall, and it is focusable so the EditText takes key
            // input; it is shown at the bottom of the window.
            PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40));
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new PaintDrawable());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            //showAtLocation(View parent, int gravity, int x, int y)设置popupwindow显示的位置，参数是相对于某个父控件的位置（例如，正中央Gravity.CENTER，下方Gravity.BOTTOM等），可以设置偏移或无偏移
            popupWindow.showAtLocation(tvContent, Gravity.BOTTOM, 0, 0);

            // Confirming fills the blank with whatever was typed, including nothing, then closes
            // the popup.
            btnFillBlank.setOnClickListener(view1 -> {
                String answer1 = etAnswer.getText().toString();
                fillAnswer(answer1, position);
                popupWindow.dismiss();
            });
            // On Android 11 and later the keyboard is requested after a 300ms delay; earlier
            // versions request it on the next pass of the message queue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                etAnswer.postDelayed(()->{
                    ConfigUtils.showSoftInputFromWindow(context,etAnswer);
                },300);
            } else {
                etAnswer.post(() -> ConfigUtils.showSoftInputFromWindow(context, etAnswer));
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Blanks are drawn dark grey and underlined.
            ds.setColor(Color.parseColor("#323232"));
            ds.setUnderlineText(true);
        }
    }

    /**
     * At density 2, 40dp gives 80px; the int cast drops any fraction.
     */
    private int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    /**
     * Must be set before any blank is confirmed, since each fill reports through it.
     */
    public void setFillblananswerInter(FillblananswerInter fillblananswerInter) {
        this.fillblananswerInter = fillblananswerInter;
    }

    /**
     * result is -2, 0 or 1 as set in CompareAnswerList, and answer is the trimmed text stored for
     * that blank.
     */
    public interface FillblananswerInter{
        void result(int result, int position, String answer);
    }
}
