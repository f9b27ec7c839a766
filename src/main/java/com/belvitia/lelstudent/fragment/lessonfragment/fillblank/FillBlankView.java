/*
 * Shows a text with fill-in blanks given as character ranges: each blank is coloured and made
 * clickable. Tapping a blank opens a one-line input popup at the bottom of the window. Confirming
 * writes the typed text into the blank, stores it in answerList, and shifts the ranges of all
 * later blanks by the change in length. After each fill, the answers are compared with the true
 * answers and the outcome is passed as a code to the registered FillblananswerInter. setData must
 * run first, and the callback must be set before the first answer is confirmed, because the
 * comparison calls it without a null check.
 */
package com.belvitia.lelstudent.fragment.lessonfragment.fillblank;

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
import com.belvitia.lelstudent.utils.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class FillBlankView extends RelativeLayout {
    private TextView tvContent;
    private List<String> answerList;//输入框的答案
    private List<String> trueAnswerList;//正确的答案
    private SpannableStringBuilder content;
    /**
     * The caller's list is stored as is, not copied; its entries are changed or replaced as blanks
     * are filled.
     */
    private List<AnswerRange> rangeList;
    private Context context;

    public FillBlankView(Context context) {
        this(context, null);
    }

    public FillBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_fill_blank, this);
        tvContent = findViewById(R.id.tv_content);
        trueAnswerList = new ArrayList<>();
    }

    /**
     * If the content is empty or there are no ranges, the call returns before anything is cleared
     * or set, so the previous content stays in place.
     */
    public void setData(String content, List<AnswerRange> rangeList,List<String> trueAnswer) {
        //如果内容或者索引列表为空，不展示
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (rangeList == null || rangeList.isEmpty()) {
            return;
        }
        // The true answers are copied, so later changes to the caller's list do not affect the
        // comparison.
        trueAnswerList.clear();
        if (trueAnswer!=null){
            trueAnswerList.addAll(trueAnswer);
        }
        this.content = new SpannableStringBuilder(content);
        this.rangeList = rangeList;
        //为输入框需要填入的位置设置颜色
        for (AnswerRange range : rangeList) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#615034"));
            // Only the end is clamped, for example an end of 50 on a 40-character text becomes 40;
            // the start is not checked.
            if (this.content.length() <= range.getEnd()) {
                range.setEnd(this.content.length());
            }
            this.content.setSpan(colorSpan, range.getStart(), range.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //初始化输入框的内容
        answerList = new ArrayList<>();
        // One empty answer per blank, so the comparison reports -1 until every blank has been
        // filled.
        for (int i = 0; i < this.rangeList.size(); i++) {
            answerList.add("");
        }
        //为输入框添加点击事件
        for (int i = 0; i < this.rangeList.size(); i++) {
            AnswerRange range = this.rangeList.get(i);
            // Each span remembers its list index, and the range for that index is looked up again
            // on every tap, so it still works after earlier blanks have shifted.
            BlankClickableSpan span = new BlankClickableSpan(i);
            this.content.setSpan(span, range.getStart(), range.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView would not pass taps on to the clickable spans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(this.content);
    }

    /**
     * 输入框点击事件
     */
    class BlankClickableSpan extends ClickableSpan {
        private int position;

        public BlankClickableSpan(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            final View popupInputView = View.inflate(context, R.layout.layout_input, null);
            EditText etAnswer = popupInputView.findViewById(com.melvivik.lelstudent.R.id.et_answer);
            Button btnFillBlank = popupInputView.findViewById(R.id.btn_fill_blank);
            // Fills the popup with the blank's previous answer and puts the cursor at its end.
            String answer = answerList.get(position);
            if (!TextUtils.isEmpty(answer)) {
                etAnswer.setText(answer);
                etAnswer.setSelection(answer.length());
            }
            final PopupWindow popupInput = new PopupWindow(popupInputView, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(40));
            // Focusable, so the EditText can take input from the soft keyboard.
            popupInput.setFocusable(true);
            popupInput.setBackgroundDrawable(new PaintDrawable());
            popupInput.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupInput.showAtLocation(tvContent, Gravity.BOTTOM, 0, 0);
            btnFillBlank.setOnClickListener(v -> {
                String etAnswerStr = etAnswer.getText().toString();
                fillAnswer(etAnswerStr, position);
                popupInput.dismiss();
            });
            // The keyboard is asked for 300 ms later, after the popup has been shown, rather than
            // straight away.
            etAnswer.postDelayed(() -> ConfigUtils.showSoftInputFromWindow(context, etAnswer), 300);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#615034"));

            //显示下划线
            ds.setUnderlineText(true);
        }
    }

    /**
     * 填完答案
     *
     * @param answer
     * @param position
     */

    private void fillAnswer(String answer, int position) {
        // Each confirm replaces the blank's text and then rebuilds its range. Example: blank 0
        // covers 5..15 and the answer is "cat". The text becomes " cat " with range 5..10, and
        // diff = 10 - 15 = -5, so a later blank at 20..30 moves to 15..25.
        AnswerRange range = rangeList.get(position);
        ForegroundColorSpan span;
        String result;
        // Empty input or a single space puts back the ten-underscore placeholder in the default
        // colour; any other input is padded with one space on each side and shown in red.
        if (TextUtils.isEmpty(answer)|answer.equals(" ")) {
                span = new ForegroundColorSpan(Color.parseColor("#615034"));
                content.replace(range.getStart(), range.getEnd(), "__________");
                result = "__________";
        } else {
            //先替换文案，再将文本标红
            result = " " + answer + " ";
            content.replace(range.getStart(), range.getEnd(), result);
            span = new ForegroundColorSpan(Color.parseColor("#ff0000"));
        }
        AnswerRange newRange = new AnswerRange();
        newRange.setStart(range.getStart());
        newRange.setEnd(range.getStart() + result.length());
        rangeList.set(position, newRange);
        //设置文本颜色
        content.setSpan(span, newRange.getStart(), newRange.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //添加下划线
        content.setSpan(new UnderlineSpan(), newRange.getStart(), newRange.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //保存答案
        answerList.set(position, result.replace("__________", "").trim());
        tvContent.setText(content);
        //更新输入框的索引
        for (int i = 0; i < rangeList.size(); i++) {
            if (i > position) {
                // Only blanks after the edited one move; each keeps its length and is shifted by
                // the same diff.
                AnswerRange tempRange = rangeList.get(i);
                int length = tempRange.getEnd() - tempRange.getStart();
                int diff = newRange.getEnd() - range.getEnd();
                AnswerRange spareRange = new AnswerRange();
                spareRange.setStart(tempRange.getStart() + diff);
                spareRange.setEnd(tempRange.getStart() + diff + length);
                rangeList.set(i, spareRange);
            }
        }
        //  -1  有未填或数量不符
        //  -2  未设置正确答案
        //   0  答案不正确
        //   1  正确
        CompareAnswerList();
    }

    /**
     * 返回用户输入的答案集合
     */

    public List<String> getAnswerList() {
        // Returns the live list, which is null until setData has gone past its empty checks.
        return answerList;
    }


    /**
     * 判断传入的是否正确
     */
    private void CompareAnswerList() {
        // The check is ordered: no true answers gives -2, a size mismatch or any empty answer
        // gives -1, and only then are the lists compared.
        if (trueAnswerList.size()==0){
            fillblananswerInter.result(-2);
            return;
        }
        if (answerList.size() != trueAnswerList.size()) {
            fillblananswerInter.result(-1);
            return;
        } else {
            for (String answer : answerList) {
                if (TextUtils.isEmpty(answer)) {
                    fillblananswerInter.result(-1);
                    return;
                }
            }
            // List.equals compares element by element with String.equals, so both order and letter
            // case have to match exactly.
            if (trueAnswerList.equals(answerList)) {
                fillblananswerInter.result(1);
            }else {
                fillblananswerInter.result(0);
            }
        }
    }

    /**
     * dp转px
     */
    private int dp2px(float dpValue) {
        // Converts by the screen density, for example 40 dp at density 2.0 gives 80 px, with the
        // fraction cut off by the cast.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    public interface FillblananswerInter{
        void result(int b);
    }

    private FillblananswerInter fillblananswerInter;


    public void setFillblananswerInter(FillblananswerInter BlanckfillAnswer) {
        this.fillblananswerInter = BlanckfillAnswer;
    }
}
