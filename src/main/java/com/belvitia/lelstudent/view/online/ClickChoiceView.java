/*
 * Shows a passage whose blanks are answered with numbered choices: a tap selects one blank, and
 * the caller then passes the chosen option's text and serial number to setClickChangeData. setData
 * stores the caller's range list, and each fill rewrites content and replaces entries in
 * rangeList, shifting the offsets of later blanks. Answers are judged by serial number, not by
 * text, and clickable spans are attached only when no saved answers are shown. Selection changes
 * go to ClickChoiceBackInter, and each fill reports the whole-answer result through
 * ClickChoiceAnswerInter.
 */
package com.belvitia.lelstudent.view.online;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.learncard.GraPraClickC;
import com.belvitia.lelstudent.fragment.lessonfragment.fillblank.AnswerRange;

import java.util.ArrayList;
import java.util.List;

public class ClickChoiceView extends RelativeLayout {

    private TextView tvContent;
    private Context context;
    /**
     * Working copy of the passage; offsets in rangeList refer to this text after each replacement.
     */
    private SpannableStringBuilder content;
    /**
     * The caller's list itself; its entries are replaced and its ends clamped here.
     */
    private List<AnswerRange> rangeList;
    private ClickChoiceAnswerInter clickChoiceAnswerInter;
    private ClickChoiceBackInter clickChoiceBackInter;
    private List<String> trueAnswerList;
    /**
     * Saved answers, each with a serial number and its text; a non-null list makes the view
     * read-only.
     */
    private List<GraPraClickC> myAnswerList;
    private boolean isCanClick = true;

    public ClickChoiceView(Context context) {
        this(context, null);
    }

    public ClickChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_click_blank_view, this);
        tvContent = (TextView) findViewById(R.id.tv_content);
        trueAnswerList = new ArrayList<>();
    }

    public void setData(String content, List<AnswerRange> rangeList, List<String> trueAnswerList, List<GraPraClickC> myAnswerList) {
        // Returns without changing anything when content is empty or either list is empty; a null
        // list throws on isEmpty.
        if (TextUtils.isEmpty(content) || rangeList.isEmpty() || trueAnswerList.isEmpty()) {
            return;
        }

        this.trueAnswerList.clear();
        this.trueAnswerList.addAll(trueAnswerList);

        this.content = new SpannableStringBuilder(content);
        this.rangeList = rangeList;
        this.myAnswerList = myAnswerList;

        if (myAnswerList != null) {
            isCanClick = false;
            setAnswerChangeData();
        } else {
            isCanClick = true;
            setChangeData(false);
        }
        // In saved-answer mode no ClickableSpan or movement method is set, so the text cannot be
        // tapped at all.
        if (isCanClick) {
            for (int i = 0; i < this.rangeList.size(); i++) {
                AnswerRange range = this.rangeList.get(i);
                BlankClickableSpan clickableSpan = new BlankClickableSpan(i);
                this.content.setSpan(clickableSpan, range.getStart(), range.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        }
        tvContent.setText(this.content);
    }

    class BlankClickableSpan extends ClickableSpan {

        private int position;

        public BlankClickableSpan(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            if (!isCanClick) {
                return;
            }
            // Every other blank is reset to type 0, then the tapped blank toggles between 0 and 1,
            // so at most one blank is selected and a second tap deselects it. clickChoiceBackInter
            // is called without a null check and must be set before taps arrive.
            AnswerRange range = rangeList.get(position);

            // 只能点一个重置
            for (int i = 0; i < rangeList.size(); i++) {
                if (position != i) {
                    rangeList.get(i).setType(0);
                }
            }

            if (range.getType() == 0) {
                range.setType(1);
                clickChoiceBackInter.result(position, true);
            } else {
                range.setType(0);
                clickChoiceBackInter.result(position, false);
            }

            setChangeData(true);
        }

        /**
         * Left empty so the spans do not take the default link colour and underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }

    private void setAnswerChangeData() {
        // 文字减少处理
        for (int i = 0; i < rangeList.size(); i++) {
            // A saved answer is written into blank i only when both its serial number and its text
            // are non-empty.
            AnswerRange range = rangeList.get(i);
            String number = "";
            String s = "";
            if (i < myAnswerList.size()) {
                number = myAnswerList.get(i).getSerNumb();
                s = myAnswerList.get(i).getStr();
            }
            if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(s)) {
                setNewStrChange(range, i, s, number);
            }
        }

        // 颜色及显示
        AnswerRange range;
        for (int i = 0; i < rangeList.size(); i++) {
            range = rangeList.get(i);

            // Starts with the mismatch colour; only when saved serial number i equals true answer
            // i does it switch to the match colour.
            int colors = Color.parseColor("#FF5151");
            String trueAnswer = "";
            String myNumber = "";

            // 颜色判断
            if (i < trueAnswerList.size()) {
                trueAnswer = trueAnswerList.get(i);
            }
            if (i < myAnswerList.size()) {
                myNumber = myAnswerList.get(i).getSerNumb();
            }

            if (!TextUtils.isEmpty(myNumber) && !TextUtils.isEmpty(trueAnswer)) {
                if (trueAnswer.equals(myNumber)) {
                    colors = Color.parseColor("#00C85C");
                }
            }

            ClickRadiusImgBgSpan imgBgSpan = new ClickRadiusImgBgSpan(context, colors, true, context.getResources().getDimensionPixelSize(R.dimen.dp_8));

            // 越界判断
            if (content.length() <= range.getEnd()) {
                range.setEnd(content.length());
            }
            content.setSpan(imgBgSpan, range.getStart(), range.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvContent.setText(content);
    }

    // 点击空间改变后的数据  选择了改颜色 否则不改
    private void setChangeData(boolean isClick) {
        // Only the selected blank (type 1) gets the highlight; every other blank, filled or not,
        // gets the neutral look. isClick is false only from setData, which sets the text itself.
        ClickRadiusImgBgSpan imgBgSpan;

        for (AnswerRange range : rangeList) {

            // 颜色判断
            if (range.getType() == 1) {
                imgBgSpan = new ClickRadiusImgBgSpan(context, Color.parseColor("#FFCC3E"), true, context.getResources().getDimensionPixelSize(R.dimen.dp_8));
            } else {
                imgBgSpan = new ClickRadiusImgBgSpan(context, Color.parseColor("#BBBBBB"), false, context.getResources().getDimensionPixelSize(R.dimen.dp_8));
            }

            // 越界判断
            if (content.length() <= range.getEnd()) {
                range.setEnd(content.length());
            }
            content.setSpan(imgBgSpan, range.getStart(), range.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (isClick) {
            tvContent.setText(content);
        }
    }

    // 点击选项修改数据
    public void setClickChangeData(String text, String number) {

        // 文字选项处理
        for (int i = 0; i < rangeList.size(); i++) {
            // Only the first selected blank receives the option; if none is selected nothing is
            // written, but the count and check below still run.
            AnswerRange range = rangeList.get(i);
            if (range.getType() == 1) {
                setNewStrChange(range, i, text, number);
                break;
            }
        }

        // Counts filled blanks anywhere in the list: 3 of 4 filled gives 3, so compareAnswerList
        // cannot report success until every blank has text.
        int selectNum = 0;

        // 统计已填写的空格数
        for (AnswerRange range : rangeList) {
            if (!TextUtils.isEmpty(range.getText())) {
                selectNum++;
            }
        }
        setChangeData(true);

        // 自动改变之后进行答案正确与否的判断
        compareAnswerList(selectNum);
    }

    // 点击空间正确与否
    public void checkAnswer() {
        ClickRadiusImgBgSpan imgBgSpan;
        // Grades each blank by comparing its serial number with true answer i; a blank without a
        // serial number counts as wrong. trueAnswerList needs an entry for each blank that has
        // one, or get throws.
        for (int i = 0; i < rangeList.size(); i++) {
            AnswerRange range = rangeList.get(i);
            boolean isTrue = false;
            if (!TextUtils.isEmpty(range.getSerial_number())) {
                String trueAnswer = trueAnswerList.get(i);
                isTrue = range.getSerial_number().equals(trueAnswer);
            }

            if (isTrue) {
                imgBgSpan = new ClickRadiusImgBgSpan(context, Color.parseColor("#00C85C"), true, context.getResources().getDimensionPixelSize(R.dimen.dp_8));
            } else {
                imgBgSpan = new ClickRadiusImgBgSpan(context, Color.parseColor("#FF5151"), true, context.getResources().getDimensionPixelSize(R.dimen.dp_8));
            }

            if (content.length() <= range.getEnd()) {
                range.setEnd(content.length());
            }

            content.setSpan(imgBgSpan, range.getStart(), range.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(content);
            isCanClick = false;
        }
    }


    /**
     * Writes strChange into blank position and rebuilds its range with the text and serial number,
     * at the same start with the new length; no type is set on the new range. Later ranges are
     * copied with start and end moved by the length change: "____" at 5..9 replaced by "apple"
     * gives 5..10 and between +1.
     */
    private void setNewStrChange(AnswerRange bef, int position, String strChange, String number) {
        content.replace(bef.getStart(), bef.getEnd(), strChange);
        AnswerRange newRange = new AnswerRange();
        newRange.setText(strChange);
        newRange.setSerial_number(number);
        newRange.setStart(bef.getStart());
        newRange.setEnd(bef.getStart() + strChange.length());
        rangeList.set(position, newRange);
        // 除这个option外后面的元素位置变化
        for (int i = 0; i < rangeList.size(); i++) {
            if (i > position) {
                AnswerRange rangeBack = rangeList.get(i);
                int length = rangeBack.getEnd() - rangeBack.getStart();
                int between = newRange.getEnd() - bef.getEnd();
                AnswerRange range = new AnswerRange();
                range.setStart(rangeBack.getStart() + between);
                range.setEnd(rangeBack.getStart() + between + length);
                range.setType(rangeBack.getType());
                range.setTv(rangeBack.getTv());
                range.setText(rangeBack.getText());
                range.setSerial_number(rangeBack.getSerial_number());
                rangeList.set(i, range);
            }
        }
    }

    // 比较rangeList 和xml list 是否完全一致
    private void compareAnswerList(int selectNum) {
        // Reports 1 only when every blank is filled, the blank and answer counts match, and each
        // blank's serial number equals true answer i in that order; a reordering is not accepted.
        // clickChoiceAnswerInter is called without a null check.
        boolean isAllTrue = false;
        //  xml 比较内容之前应该先比较条数
        if (selectNum == rangeList.size() && rangeList.size() == trueAnswerList.size()) {
            // 比较填的答案和正确答案是否完全一样
            isAllTrue = true;
            for (int i = 0; i < trueAnswerList.size(); i++) {
                String trueAnswer = trueAnswerList.get(i);
                String myAnswer = rangeList.get(i).getSerial_number();
                if (!TextUtils.isEmpty(myAnswer) && myAnswer.equals(trueAnswer)) {
                    continue;
                } else {
                    isAllTrue = false;
                    break;
                }
            }
        }
        clickChoiceAnswerInter.result(isAllTrue ? 1 : 0, rangeList);
    }

    public void setClickChoiceBackInter(ClickChoiceBackInter clickChoiceBackInter) {
        this.clickChoiceBackInter = clickChoiceBackInter;
    }

    public void setClickChoiceAnswerInter(ClickChoiceAnswerInter clickChoiceAnswerInter) {
        this.clickChoiceAnswerInter = clickChoiceAnswerInter;
    }

    /**
     * Gets the tapped blank's index, and true if that blank is now selected or false if the tap
     * deselected it.
     */
    public interface ClickChoiceBackInter {
        void result(int position, boolean isAdd);
    }

    /**
     * isRight is 1 or 0; rangeList is the view's live list.
     */
    public interface ClickChoiceAnswerInter {
        void result(int isRight, List<AnswerRange> rangeList);
    }
}
