/*
 * Shows a fill-in-the-blank passage in which each blank is highlighted and tappable, and grades
 * one blank each time the student confirms an answer in a popup. setData styles highlighted
 * ranges, marks the blanks and substitutes fixed text. It also starts one empty answer per blank
 * and attaches a BlankClickableSpan to each blank. Confirming an answer calls fillAnswer, which
 * splices it into the shared content and moves the later blank ranges by the change in length.
 * CompareAnswerList then reports a score code for that blank through FillblananswerInter.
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
import android.text.style.UnderlineSpan;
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

public class EvaFillBlankViewPad extends RelativeLayout {

    private TextView tvContent;
    private Context context;

    /**
     * The caller's list itself. fillAnswer replaces its elements, so the moved ranges are visible
     * to the caller.
     */
    private List<AnswerRange> rangeList;

    private List<String>trueAnswerList;
    /**
     * One trimmed answer per blank. It is created with empty strings in setDataChild and
     * afterwards only changed by set(), so its size matches rangeList.
     */
    private List<String> answerList;

    private SpannableStringBuilder content;

    public EvaFillBlankViewPad(Context context) {
        this(context, null);
    }

    public EvaFillBlankViewPad(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaFillBlankViewPad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_fill_blank_eva, this);
        tvContent = (TextView) findViewById(R.id.tv_content);
        trueAnswerList = new ArrayList<>();
    }

    /**
     * Overload with no highlighted or substituted ranges.
     */
    public void setData(String str, List<AnswerRange> rangeList,List<String> trueAnswerList) {
        setDataChild(str,rangeList,null,null,trueAnswerList);
    }

    public void setData(String str, List<AnswerRange> rangeList, List<AnswerRange> responsiveList,List<AnswerRange> colorList,List<String> trueAnswerList) {
        setDataChild(str,rangeList,responsiveList,colorList,trueAnswerList);
    }

    /**
     * Skips everything unless the text is non-empty and there is at least one blank. Ranges should
     * be in ascending text order, because only the ranges after a filled blank are moved.
     */
    private void setDataChild(String str, List<AnswerRange> rangeList, List<AnswerRange> responsiveList,List<AnswerRange> responsiveColorList,List<String> trueAnswerList) {
        if (!TextUtils.isEmpty(str) && rangeList != null && !rangeList.isEmpty()) {
            this.trueAnswerList.clear();
            if (trueAnswerList!=null){
                this.trueAnswerList.addAll(trueAnswerList);
            }
            content = new SpannableStringBuilder(str);

            /*loop through the answer ranges and assign a style*/

            //变色
            if (responsiveColorList != null && responsiveColorList.size() != 0) {
                for (AnswerRange range : responsiveColorList) {

                    // Highlighted ranges get orange text, using offsets into the original text.
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#fe672c"));

                    content.setSpan(colorSpan, range.getStart(), range.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            this.rangeList = rangeList;
            // Each blank gets an EvaRadiusBackgroundSpan in orange with a 5 dp dimension. An end
            // at or past the text length is first clamped in place.
            for (AnswerRange range : rangeList) {

                /*set background color*/
                EvaRadiusBackgroundSpan backgroundSpan = new EvaRadiusBackgroundSpan(Color.parseColor("#fe672c"),
                        context.getResources().getDimensionPixelSize(R.dimen.dp_5));

                if (content.length() > range.getEnd()) {
                    content.setSpan(backgroundSpan, range.getStart(), range.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    range.setEnd(content.length());
                    content.setSpan(backgroundSpan, range.getStart(), range.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            //替换为指定文本
            if (responsiveList != null && responsiveList.size() != 0) {
                // Each fixed substitution replaces its range with the range's text and gets the
                // two-colour form of the same span over the new length. The blank ranges are not
                // moved by these replacements.
                for (AnswerRange range : responsiveList) {

                    EvaRadiusBackgroundSpan backgroundSpan = new EvaRadiusBackgroundSpan(Color.parseColor("#fe672c"), Color.parseColor("#fe672c"),
                            context.getResources().getDimensionPixelSize(R.dimen.dp_5));

                    if (content.length() > range.getEnd()) {
                        content.replace(range.getStart(), range.getEnd(), range.getText());
                    } else {
                        range.setEnd(content.length());
                        content.replace(range.getStart(), range.getEnd(), range.getText());
                    }
                    content.setSpan(backgroundSpan, range.getStart(), range.getStart() + range.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }

            // One empty answer per blank, so answerList.get(position) in onClick never goes out of
            // range.
            answerList = new ArrayList<>();

            for (int i = 0; i < this.rangeList.size(); i++) {
                answerList.add("");
            }

            // Each clickable span carries its blank index, and LinkMovementMethod is what routes
            // taps to it.
            for (int i = 0; i < this.rangeList.size(); i++) {
                AnswerRange range = this.rangeList.get(i);
                BlankClickableSpan blankClickableSpan = new BlankClickableSpan(i);
                content.setSpan(blankClickableSpan, range.getStart(), range.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(content);
        }
    }

    /**
     * Splices the typed answer into blank index, moves the later blanks, then grades only this
     * blank. Empty input or exactly one space puts back the ten-underscore placeholder in dark
     * grey. Any other input is padded with spaces, shown in red and underlined.
     */
    private void fillAnswer(String str, int index) {
        AnswerRange range = rangeList.get(index);

        Object s = null;
        UnderlineSpan underlineSpan = new UnderlineSpan();
        if (TextUtils.isEmpty(str) | str.equals(" ")) {
            s = new ForegroundColorSpan(Color.parseColor("#323232"));
            this.content.replace(range.getStart(), range.getEnd(), "__________");
            str = "__________";
        } else {
            s = new ForegroundColorSpan(Color.parseColor("#ff0000"));
            String content = " " + str + " ";
            this.content.replace(range.getStart(), range.getEnd(), content);
            str = content;
        }

        // The blank's new extent: start 12 with " is " gives [12, 16).
        AnswerRange range2 = new AnswerRange();
        range2.setStart(range.getStart());
        range2.setEnd(range.getStart() + str.length());
        rangeList.set(index, range2);
        content.setSpan(s, range2.getStart(), range2.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(underlineSpan, range2.getStart(), range2.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Stored without the placeholder or padding, so CompareAnswerList compares the bare text.
        answerList.set(index, str.replace("__________", "").trim());
        tvContent.setText(content);

        // 后面各空的位置随替换后的长度变化平移
        for (int i = 0; i < rangeList.size(); i++) {
            if (i > index) {
                // c is this blank's change in length. Replacing placeholder [12, 22) with [12, 16)
                // gives c = -6, so a later blank [30, 40) becomes [24, 34) and keeps its width of
                // 10.
                AnswerRange range3 = rangeList.get(i);
                int b = range3.getEnd() - range3.getStart();
                int c = range2.getEnd() - range.getEnd();
                AnswerRange range4 = new AnswerRange();
                range4.setStart(range3.getStart() + c);
                range4.setEnd(range3.getStart() + c + b);
                rangeList.set(i, range4);
            }

        }


        // Only this blank is reported; the other blanks are not graded again.
        CompareAnswerList(index);

    }

    public List<String> getAnswerList() {
        return answerList;
    }

    /**
     * Reports 1 if the answer equals the whole correct entry or any of its "|"-separated
     * alternatives, and 0 otherwise. It reports -2 when there are no correct answers or their
     * count differs from the blank count. For example, entry "is|was" with answer "was" gives 1,
     * while three blanks with two correct answers give -2.
     */
    private void CompareAnswerList(int index) {

        if (trueAnswerList.size() != 0 && answerList.size() != 0 && trueAnswerList.size() == answerList.size()) {

            if (TextUtils.equals(trueAnswerList.get(index), answerList.get(index))) {
                fillblananswerInter.result(1, index, answerList.get(index));
            } else {
                boolean isTrue = false;
                String[] trueAnswerArr = trueAnswerList.get(index).split("\\|");
                for (String s : trueAnswerArr) {

                    if (TextUtils.equals(s, answerList.get(index))) {
                        isTrue = true;
                        break;
                    }
                }
                if (isTrue) {
                    fillblananswerInter.result(1, index, answerList.get(index));
                } else {
                    fillblananswerInter.result(0, index, answerList.get(index));
                }
            }
        } else {
            fillblananswerInter.result(-2, index, answerList.get(index));
        }
    }

    /**
     * Tap target for one blank, holding its index. Offsets are looked up again in fillAnswer, so
     * the index stays valid after later blanks move.
     */
    class BlankClickableSpan extends ClickableSpan {

        private int position;

        public BlankClickableSpan(int index) {
            this.position = index;
        }

        @Override
        public void onClick(View v) {
            // Builds a full-width input bar 40 dp high, filled with the current answer and with
            // the cursor at its end.
            View contentView = View.inflate(context, R.layout.layout_input, null);
            EditText etAnswer = (EditText) contentView.findViewById(com.melvivik.lelstudent.R.id.et_answer);
            Button btnFillBlank = (Button) contentView.findViewById(R.id.btn_fill_blank);
            String str = answerList.get(position);
            if (!TextUtils.isEmpty(str)) {
                etAnswer.setText(str);
                etAnswer.setSelection(str.length());
            }
            final PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, dp2px((float) 40));
            // The popup is focusable so the EditText can take keyboard input. It resizes for the
            // soft keyboard and sits at the bottom of the window.
            pw.setFocusable(true);
            pw.setBackgroundDrawable(new PaintDrawable());
            pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            pw.showAtLocation(tvContent, Gravity.BOTTOM, 0, 0);
            // Confirming hands the raw text to fillAnswer and closes the popup.
            btnFillBlank.setOnClickListener(v2 -> {
                String tag = etAnswer.getText().toString();
                fillAnswer(tag, position);
                pw.dismiss();
            });
            // The keyboard request is posted to run after the popup is shown, with an extra 300 ms
            // wait on Android 11 and later.
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.R){
                etAnswer.postDelayed(() -> ConfigUtils.showSoftInputFromWindow(context, etAnswer),300);
            }else {
                etAnswer.post(() -> ConfigUtils.showSoftInputFromWindow(context, etAnswer));
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Blanks are drawn in dark grey with the standard underline.
            ds.setColor(Color.parseColor("#323232"));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Converts dp to whole pixels using the display density, truncating the result: 40 dp at
     * density 1.5 gives 60.
     */
    private int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Must be set before any blank is confirmed, since CompareAnswerList calls it without a null
     * check.
     */
    private FillblananswerInter fillblananswerInter;

    public void setFillblananswerInter(FillblananswerInter fillblananswerInter) {
        this.fillblananswerInter = fillblananswerInter;
    }

    /**
     * style is 1, 0 or -2 as chosen in CompareAnswerList, num is the blank index, and etstr is the
     * trimmed answer.
     */
    public interface FillblananswerInter{
        void result(int style, int num, String etstr);
    }

}
