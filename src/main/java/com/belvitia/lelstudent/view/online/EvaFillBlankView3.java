/*
 * Renders a fill-in-the-blank passage in a TextView. Depending on a mode number, it grades given
 * answers, shows the correct ones, or lets the student type into each blank. setData builds a
 * SpannableStringBuilder from the text and styles the highlighted and substituted ranges. It then
 * rewrites the blank ranges in rangeList as answers of different lengths are spliced in, moving
 * every later range by the change in length. In edit mode each blank gets a BlankClickableSpan
 * whose popup feeds fillAnswer, which splices the new answer in the same way and reports all
 * answers through FillblananswerInter. The content builder, rangeList and answerList are state
 * shared by these steps, so setData must run before any blank is tapped.
 */
package com.belvitia.lelstudent.view.online;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
import com.belvitia.lelstudent.utils.UnderlineSpanWithSpacing;

import java.util.ArrayList;
import java.util.List;

public class EvaFillBlankView3 extends RelativeLayout {

    private TextView tvContent;
    private Context context;

    /**
     * Blank positions as [start, end) offsets into content. This is the caller's own list, and its
     * elements are replaced as answers change length, so the caller sees the moved ranges too.
     */
    private List<AnswerRange> rangeList;

    /**
     * A copy of the correct answers, indexed like the blanks. An entry may hold several accepted
     * answers separated by "|".
     */
    private List<String>trueAnswerList;
    /**
     * The current answer for each blank. It is only rebuilt in edit mode, so after a grading or
     * reveal call it stays null or keeps the list from an earlier edit-mode call.
     */
    private List<String> answerList;

    /**
     * The styled passage. Every replace and setSpan goes here, and it reaches the screen only
     * through tvContent.setText.
     */
    private SpannableStringBuilder content;

    public EvaFillBlankView3(Context context) {
        this(context, null);
    }

    public EvaFillBlankView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passed unchanged to the listener. Only the eight-argument setData sets it, so the
     * seven-argument overload keeps whatever value was stored before, which starts as an empty
     * string.
     */
    private String anserStr = "";

    public EvaFillBlankView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout into this view and creates the list that setDataChild clears and refills
     * on each call.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_fill_blank_eva3, this);
        tvContent = (TextView) findViewById(R.id.tv_content);
        trueAnswerList = new ArrayList<>();
    }

    /**
     * Same as the other overload but leaves anserStr as it was. result picks the mode: 1 grades, 2
     * reveals, and any other value makes the blanks editable.
     */
    public void setData(String text, List<AnswerRange> rangeList, List<AnswerRange> responsiveList, List<AnswerRange> responsiveColorList,List<String> trueAnswerList, final List<String> answerContentList,int result) {
        setDataChild(text,rangeList,responsiveList,responsiveColorList,trueAnswerList,answerContentList,result);
    }
    public void setData(String text, List<AnswerRange> rangeList, List<AnswerRange> responsiveList, List<AnswerRange> responsiveColorList,List<String> trueAnswerList,String anserStr, final List<String> answerContentList, int result) {
        this.anserStr = anserStr;
        setDataChild(text,rangeList,responsiveList,responsiveColorList,trueAnswerList,answerContentList,result);

    }

    /**
     * Does nothing unless the text is non-empty and there is at least one blank range. The steps
     * run in order: highlight, substitute fixed text, do the per-mode work on the blanks, then
     * setText. Blank ranges must be in ascending text order, because each replacement only moves
     * the ranges after it in the list.
     */
    private void setDataChild(String text, List<AnswerRange> rangeList, List<AnswerRange> responsiveList, List<AnswerRange> responsiveColorList, List<String> trueAnswerList, List<String> answerContentList, int result) {
        if (!TextUtils.isEmpty(text) && rangeList != null && !rangeList.isEmpty()) {
            // The caller's correct answers are copied rather than kept, so later edits to that
            // list do not reach this view.
            this.trueAnswerList.clear();
            if (trueAnswerList!=null){
                this.trueAnswerList.addAll(trueAnswerList);
            }
            content = new SpannableStringBuilder(text);
            //变色
            if (responsiveColorList != null && responsiveColorList.size() != 0) {
                for (AnswerRange range : responsiveColorList) {

                    // Each highlighted range gets dark grey bold text. Its offsets are applied to
                    // the text as given, before any replacement.
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    content.setSpan(colorSpan, range.getStart(), range.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setSpan(styleSpan, range.getStart(), range.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            //替换为指定文本并加下划线
            if (responsiveList != null && responsiveList.size() != 0) {
                for (AnswerRange range : responsiveList) {

                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

                    UnderlineSpanWithSpacing underlineSpanWithSpacing = new UnderlineSpanWithSpacing(Color.parseColor("#333333"), 6,5,Color.parseColor("#333333"));

                    // A range that reaches or passes the end of the text is clamped in place to
                    // the text length before the replace, so replace and setSpan stay in bounds.
                    // The spans then cover the length of the new text, not the old range.
                    if (content.length() > range.getEnd()) {
                        content.replace(range.getStart(), range.getEnd(), range.getText());
                    } else {
                        range.setEnd(content.length());
                        content.replace(range.getStart(), range.getEnd(), range.getText());
                    }
                    content.setSpan(underlineSpanWithSpacing, range.getStart(), range.getStart() + range.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setSpan(styleSpan, range.getStart(), range.getStart() + range.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }

            // rangeList and this.rangeList now name the same list, so a set() through either name
            // is seen through both in the loops below.
            this.rangeList = rangeList;
            /*---------------------------------------添加答案--------------------------------------*/

            if (result==1){
                //做好所有用户选择的答案　
                if (answerContentList == null || answerContentList.size() == 0){
                    // With no answers at all, every blank keeps its original text and is coloured
                    // red.
                    for (int i = 0; i < this.rangeList.size(); i++) {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                                AnswerRange range = this.rangeList.get(i);
                                content.setSpan(colorSpan, range.getStart(), range.getEnd(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }else {
                    for (int i = 0; i < rangeList.size(); i++) {
                        AnswerRange range = rangeList.get(i);
                        // Same end-of-text clamp as above; it changes the range object itself.
                        if (content.length() > range.getEnd()) {
                        } else {
                            range.setEnd(content.length());
                        }
                        if (i < answerContentList.size()) {
                            String content1 = answerContentList.get(i);

                            if (!content1.isEmpty()) {

                                // The answer is padded with one space on each side, and range2
                                // records its new extent: start 10 with " cat " gives [10, 15).
                                content1 = " " + content1 + " ";

                                this.content.replace(range.getStart(), range.getEnd(), content1);

                                AnswerRange range2 = new AnswerRange();
                                range2.setStart(range.getStart());
                                range2.setEnd(range.getStart() + content1.length());
                                rangeList.set(i, range2);

                                // 用户答案与任一正确答案相同即为正确
                                String[] trueAnswerArr = this.trueAnswerList.get(i).split("\\|");
                                // Entries are split on a literal pipe, so for "color|colour"
                                // either spelling counts. The unpadded answer is what gets
                                // compared.
                                boolean isTrue = false;

                                for (String trueAnswer : trueAnswerArr) {

                                    if (TextUtils.equals(trueAnswer, answerContentList.get(i))) {
                                        isTrue = true;
                                        break;
                                    }
                                }

                                // The padded answer gets a green underline if it matches and a red
                                // one otherwise.
                                UnderlineSpanWithSpacing UnderlineSpanWithSpacing = isTrue ? new UnderlineSpanWithSpacing(Color.parseColor("#0FD068"),  5,  5, Color.parseColor("#0FD068")):new UnderlineSpanWithSpacing(Color.parseColor("#FF0000"),  5,  5, Color.parseColor("#FF0000"));
                                content.setSpan(UnderlineSpanWithSpacing, range2.getStart(), range2.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // Every later blank is moved by this blank's change in length, c =
                                // new end minus old end, and keeps its own width b. Example: old
                                // blank [10, 20) becomes [10, 15), so c = -5 and a later blank
                                // [30, 40) moves to [25, 35).
                                for (int j = 0; j < this.rangeList.size(); j++) {
                                    if (j > i) {
                                        AnswerRange range3 = this.rangeList.get(j);
                                        int b = range3.getEnd() - range3.getStart();
                                        int c = range2.getEnd() - range.getEnd();
                                        AnswerRange range4 = new AnswerRange();
                                        range4.setStart(range3.getStart() + c);
                                        range4.setEnd(range3.getStart() + c + b);
                                        rangeList.set(j, range4);
                                    }

                                }
                            } else {
                                // An empty answer leaves the blank's text in place and only
                                // colours it red.
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                                content.setSpan(colorSpan, range.getStart(), range.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                        }
                    }

                }

            }else if (result==2){
                // Reveal mode: each blank that has a correct-answer entry at the same index is
                // replaced by that entry, padded with spaces and underlined in green. Blanks
                // beyond the end of the answer list stay as they are.
                for (int i = 0; i < this.rangeList.size(); i++) {

                    AnswerRange range = this.rangeList.get(i);

                    if (this.content.length() > range.getEnd()) {
                    } else {
                        range.setEnd(this.content.length());

                    }

                    if (i< this.trueAnswerList.size()) {

                        UnderlineSpanWithSpacing underlineSpanWithSpacing = new UnderlineSpanWithSpacing(Color.parseColor("#0FD068"), 6,5,Color.parseColor("#0FD068"));
                        // The stored string is shown as it is, so an entry holding "|"
                        // alternatives shows all of them.
                        String content1 = this.trueAnswerList.get(i);

                        content1 = " " + content1 + " ";

                        this.content.replace(range.getStart(), range.getEnd(), content1);

                        AnswerRange range2 = new AnswerRange();
                        range2.setStart(range.getStart());
                        range2.setEnd(range.getStart() + content1.length());
                        rangeList.set(i, range2);

                        content.setSpan(underlineSpanWithSpacing, range2.getStart(), range2.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                        // Same move as in grading mode, so later blanks still point at their own
                        // text after this one changed length.
                        for (int j = 0; j < this.rangeList.size(); j++) {
                            if (j > i) {
                                AnswerRange range3 = this.rangeList.get(j);
                                int b = range3.getEnd() - range3.getStart();
                                int c = range2.getEnd() - range.getEnd();
                                AnswerRange range4 = new AnswerRange();
                                range4.setStart(range3.getStart() + c);
                                range4.setEnd(range3.getStart() + c + b);
                                rangeList.set(j, range4);
                            }

                        }
                    }

                }
            } else {

                // Edit mode. Non-empty prefilled answers are stored here with their padding
                // spaces, while fillAnswer later stores answers trimmed.
                answerList = new ArrayList<>();

                for (int i = 0; i < this.rangeList.size(); i++) {
                    // Without prefilled answers every blank starts empty, so answerList ends up as
                    // long as rangeList.
                    if (answerContentList == null || answerContentList.size() == 0){
                        answerList.add("");
                    }else {
                        AnswerRange range = this.rangeList.get(i);

                        if (this.content.length() > range.getEnd()) {
                        } else {
                            range.setEnd(this.content.length());

                        }
                        if (i < answerContentList.size()) {

                            String content = answerContentList.get(i);

                            if (!content.isEmpty()) {

                                content = " " + content + " ";

                                this.content.replace(range.getStart(), range.getEnd(), content);

                                AnswerRange range2 = new AnswerRange();
                                range2.setStart(range.getStart());
                                range2.setEnd(range.getStart() + content.length());
                                rangeList.set(i, range2);
                                // A yellow underline with dark grey text marks an answer that has
                                // been entered but not graded.
                                UnderlineSpanWithSpacing underlineSpanWithSpacing = new UnderlineSpanWithSpacing(Color.parseColor("#FFCC3E"),  6,  5, Color.parseColor("#333333"));

                                answerList.add(content);
                                this.content.setSpan(underlineSpanWithSpacing, range2.getStart(), range2.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                for (int j = 0; j < this.rangeList.size(); j++) {
                                    if (j > i) {
                                        AnswerRange range3 = this.rangeList.get(j);
                                        int b = range3.getEnd() - range3.getStart();
                                        int c = range2.getEnd() - range.getEnd();
                                        AnswerRange range4 = new AnswerRange();
                                        range4.setStart(range3.getStart() + c);
                                        range4.setEnd(range3.getStart() + c + b);
                                        rangeList.set(j, range4);
                                    }

                                }
                            } else {
                                answerList.add("");
                            }

                        }
                    }
                }
                // The listener is only told when answers were prefilled. It must be set
                // beforehand, since it is called without a null check.
                if (answerContentList != null && answerContentList.size() != 0){
                    fillblananswerInter.result((ArrayList<String>) answerList,(ArrayList<String>) this.trueAnswerList,anserStr);
                }


                // Clickable spans are added after all replacements so they sit on the final, moved
                // ranges. Each span carries its blank index, not its offsets.
                for (int i = 0; i < this.rangeList.size(); i++) {
                    AnswerRange range = this.rangeList.get(i);
                    BlankClickableSpan blankClickableSpan = new BlankClickableSpan(i);
                    content.setSpan(blankClickableSpan, range.getStart(), range.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // LinkMovementMethod is needed for ClickableSpan.onClick to receive taps inside a
                // TextView.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());

            }

            tvContent.setText(content);
        }
    }

    /**
     * Splices a typed answer into blank index, updates that blank's range and its answerList
     * entry, moves the later blanks and reports all answers. Empty input or a single space puts
     * back the ten-underscore placeholder instead.
     */
    private void fillAnswer(String str, int index) {
        AnswerRange range = rangeList.get(index);

        if (!TextUtils.isEmpty(str) && !str.equals(" ")) {

            String content = " " + str + " ";

            this.content.replace(range.getStart(), range.getEnd(), content);
            str = content;
        } else {

            this.content.replace(range.getStart(), range.getEnd(), "__________");
            str = "__________";
        }



        // range2 is the blank's new extent: start 40 with " dog " gives [40, 45), and the
        // placeholder gives [40, 50).
        AnswerRange range2 = new AnswerRange();
        range2.setStart(range.getStart());
        range2.setEnd(range.getStart() + str.length());
        rangeList.set(index, range2);
        UnderlineSpanWithSpacing underlineSpanWithSpacing;
        if (!str.equals("__________")) {
            underlineSpanWithSpacing = new UnderlineSpanWithSpacing(Color.parseColor("#FFCC3E"),  6,5,Color.parseColor("#333333"));
        } else {
            // The placeholder gets a fully transparent underline and light grey text, while a real
            // answer gets a yellow underline and dark grey text.
            underlineSpanWithSpacing = new UnderlineSpanWithSpacing(Color.parseColor("#00000000"), 6,5,Color.parseColor("#A8A8A8"));

        }

        content.setSpan(underlineSpanWithSpacing, range2.getStart(), range2.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The stored answer drops the placeholder and the padding, so an emptied blank is stored
        // as an empty string and the popup opens empty next time.
        answerList.set(index, str.replace("__________", "").trim());
        // setText runs before the later ranges are moved. The move only changes rangeList, which
        // the display does not read.
        tvContent.setText(content);

        // 后面各空的位置随替换后的长度变化平移
        for (int i = 0; i < rangeList.size(); i++) {
            // c is this blank's change in length. Going from placeholder [40, 50) to [40, 45)
            // gives c = -5, so a later blank [60, 70) becomes [55, 65).
            if (i > index) {
                AnswerRange range3 = rangeList.get(i);
                int b = range3.getEnd() - range3.getStart();
                int c = range2.getEnd() - range.getEnd();
                AnswerRange range4 = new AnswerRange();
                range4.setStart(range3.getStart() + c);
                range4.setEnd(range3.getStart() + c + b);
                rangeList.set(i, range4);
            }

        }

        // Sends the whole answer list every time, together with the correct answers and anserStr.
        // The listener must already be set.
        fillblananswerInter.result((ArrayList<String>) answerList,(ArrayList<String>) trueAnswerList,anserStr);
    }

    public List<String> getAnswerList() {
        return answerList;
    }

    /**
     * Tap target for one blank, identified by its index into rangeList and answerList. The index
     * stays valid while offsets move, because fillAnswer looks the range up again on each call.
     */
    class BlankClickableSpan extends ClickableSpan {

        private int position;

        public BlankClickableSpan(int index) {
            this.position = index;
        }

        @Override
        public void onClick(View view) {
            // Builds a full-width input bar 40 dp tall, filled with the current answer and with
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
            // soft keyboard and is placed at the bottom of the window.
            pw.setFocusable(true);
            pw.setBackgroundDrawable(new PaintDrawable());
            pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            pw.showAtLocation(tvContent, Gravity.BOTTOM, 0, 0);
            // Confirming passes the raw text to fillAnswer, which does the trimming and
            // empty-input handling, then closes the popup.
            btnFillBlank.setOnClickListener(v -> {
                String tag = etAnswer.getText().toString();
                fillAnswer(tag, position);
                pw.dismiss();
            });
            // The keyboard request is posted so it runs after the popup is shown. On Android 11
            // and later it waits a further 300 ms.
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.R){
                etAnswer.postDelayed(() -> ConfigUtils.showSoftInputFromWindow(context, etAnswer),300);
            }else {
                etAnswer.post(() -> ConfigUtils.showSoftInputFromWindow(context, etAnswer));
            }
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // Blank text is drawn light grey with the standard underline.
            ds.setColor(Color.parseColor("#A8A8A8"));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Converts dp to whole pixels using the display density, truncating the result: 40 dp at
     * density 2.75 gives 110.
     */
    private int dp2px(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Receives answer updates. It must be set before setData is called in edit mode with prefilled
     * answers, and before any blank is confirmed.
     */
    private FillblananswerInter fillblananswerInter;

    public void setFillblananswerInter(FillblananswerInter fillblananswerInter) {
        this.fillblananswerInter = fillblananswerInter;
    }

    /**
     * Callback with the user's answers, the correct answers (which may contain "|" alternatives)
     * and the anserStr value.
     */
    public interface FillblananswerInter{
        void result(ArrayList<String>useranswerList, ArrayList<String>answerList,String anserStr);
    }

}
