/*
 * Shows a passage with blanks that the learner fills by tapping a blank and then passing in an
 * option's text through setClickChangeData. setData stores the caller's range list and lays spans
 * over it. Each later fill or revert rewrites content, replaces entries in rangeList and shifts
 * the later ranges so the offsets keep matching the text. Blank states live in AnswerRange type: 0
 * idle, 1 selected, 2 filled. Fills and reverts report the whole-answer result through
 * ClickAnswerInter, a revert also hands the option's TextView back through ClickBackInter, and
 * checkAnswer colours every blank and then disables taps.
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
import com.belvitia.lelstudent.fragment.lessonfragment.fillblank.AnswerRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClickBlankView extends RelativeLayout {

    private TextView tvContent;
    private Context context;
    /**
     * Working copy of the passage that setNewStrChange edits in place, so the offsets in rangeList
     * describe this text and not the string passed to setData.
     */
    private SpannableStringBuilder content;
    /**
     * This is the caller's own list, not a copy: entries are replaced by new AnswerRange objects
     * and ends are clamped, so the caller sees these changes.
     */
    private List<AnswerRange> rangeList;
    private ClickBackInter clickBackInter;
    private ClickAnswerInter clickAnswerInter;
    private ClickAnswerCompInter clickAnswerCompInter;
    /**
     * Owned list, refilled from the caller's list on each setData; answer i belongs to blank i.
     */
    private List<String> trueAnswerList;
    /**
     * Non-null only when saved answers are shown; in that mode taps are ignored.
     */
    private List<String> myAnswerList;
    /**
     * Cleared in saved-answer mode and by checkAnswer; BlankClickableSpan checks it before doing
     * anything.
     */
    private boolean isCanClick = true;

    public ClickBlankView(Context context) {
        this(context, null);
    }

    public ClickBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_click_blank_view, this);
        tvContent = (TextView) findViewById(R.id.tv_content);
        trueAnswerList = new ArrayList<>();
    }

    public void setData(String content, List<AnswerRange> rangeList, List<String> trueAnswerList, List<String> myAnswerList) {
        // Returns without changing anything when content is empty or either list is empty; a null
        // rangeList or trueAnswerList throws on isEmpty. The other public methods read content and
        // rangeList, so this must succeed first.
        if (TextUtils.isEmpty(content) || rangeList.isEmpty() || trueAnswerList.isEmpty()) {
            return;
        }

        this.trueAnswerList.clear();
        this.trueAnswerList.addAll(trueAnswerList);

        this.content = new SpannableStringBuilder(content);
        this.rangeList = rangeList;
        this.myAnswerList = myAnswerList;

        // Saved answers are written into the blanks before the clickable spans are added, so those
        // spans use the shifted offsets.
        if (myAnswerList != null) {
            isCanClick = false;
            setAnswerChangeData();
        } else {
            isCanClick = true;
            setChangeData(false);
        }
        // Each span keeps only its index and reads rangeList when tapped, so it follows later
        // replacements of the entry at that index; SpannableStringBuilder also moves the span
        // itself when text before it is replaced.
        for (int i = 0; i < this.rangeList.size(); i++) {
            AnswerRange range = this.rangeList.get(i);
            BlankClickableSpan clickableSpan = new BlankClickableSpan(i);
            this.content.setSpan(clickableSpan, range.getStart(), range.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(this.content);
    }

    // 点击空间改变后的数据
    private void setChangeData(boolean isClick) {
        // Lays a rounded background over every blank: selected and filled blanks get the highlight
        // colour, idle ones the neutral colour. isClick is false only when called from setData,
        // which sets the text itself afterwards.
        ClickRadiusBgSpan bgSpan;
        for (AnswerRange range : rangeList) {

            // 颜色判断
            if (range.getType() == 1 || range.getType() == 2) {
                bgSpan = new ClickRadiusBgSpan(Color.parseColor("#FFCC3E"), context.getResources().getDimensionPixelSize(R.dimen.dp_8));
            } else {
                bgSpan = new ClickRadiusBgSpan(Color.parseColor("#BBBBBB"), context.getResources().getDimensionPixelSize(R.dimen.dp_8));
            }

            // 越界判断
            if (content.length() <= range.getEnd()) {
                range.setEnd(content.length());
            }
            content.setSpan(bgSpan, range.getStart(), range.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (isClick) {
            tvContent.setText(content);
        }
    }

    private void setAnswerChangeData() {
        // 文字减少处理
        for (int i = 0; i < rangeList.size(); i++) {
            // Review pass: each non-empty saved answer i replaces blank i, while a missing or
            // empty one leaves the blank's text as it is.
            AnswerRange range = rangeList.get(i);
            String s = "";
            if (i < myAnswerList.size()) {
                s = myAnswerList.get(i);
            }
            if (!TextUtils.isEmpty(s)) {
                setNewStrChange(range, i, s);
            }
        }

        // 颜色及显示
        AnswerRange range;
        // Colouring runs only after all replacements, so each span uses the final offsets.
        for (int i = 0; i < rangeList.size(); i++) {
            range = rangeList.get(i);

            // Starts with the mismatch colour; only an exact, non-empty match switches it to the
            // match colour, so an empty blank shows as wrong.
            int colors = Color.parseColor("#FF5151");
            String trueAnswer = "";
            String myAnswer = "";

            // 颜色判断
            if (i < trueAnswerList.size()) {
                trueAnswer = trueAnswerList.get(i);
            }
            if (i < myAnswerList.size()) {
                myAnswer = myAnswerList.get(i);
            }

            if (!TextUtils.isEmpty(myAnswer) && !TextUtils.isEmpty(trueAnswer)) {
                if (trueAnswer.equals(myAnswer)) {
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

    /**
     * Handles a tap on blank number position: a filled blank (type 2 with text) is emptied back to
     * the placeholder and becomes selected, an idle blank becomes the only selected one, and an
     * already selected blank is left unchanged. The backgrounds are redrawn in every case.
     */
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
            AnswerRange range = rangeList.get(position);

            // 撤销
            if (range.getType() == 2 && !TextUtils.isEmpty(range.getText())) {
                // With isClick false, setNewStrChange marks the blank type 1 and returns its
                // option through ClickBackInter; compareAnswerList then reports 0 because this
                // blank is now empty.
                setNewStrChange(range, position, "_______", false, null);
                compareAnswerList(0);
            } else if (range.getType() == 0) {
                // 只能点一个重置
                for (AnswerRange range1 : rangeList) {
                    // Only one blank may be selected. Any selected blank is reset to 0 first;
                    // filled blanks keep their state.
                    if (range1.getType() == 1) {
                        range1.setType(0);
                    }
                }

                // 选定当前点击的
                range.setType(1);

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

    // 点击选项修改数据 type 1  被点击的     type 0 未被点击的
    public void setClickChangeData(String text, TextView tv) {
        // 文字减少处理
        for (int i = 0; i < rangeList.size(); i++) {
            // Writes the chosen option's text into the selected blank and stores tv with it, so a
            // later revert can hand tv back. Only the first type-1 blank is filled; if none is
            // selected the text stays the same.
            AnswerRange range = rangeList.get(i);
            if (range.getType() == 1) {
                setNewStrChange(range, i, text, true, tv);
                break;
            }
        }

        // After the fill, the first idle blank becomes selected, which moves the cursor forward.
        // selectNum counts the blanks before it: for types [2,2,0,0] it ends at 2 and blank 2 is
        // selected. If no blank is idle it equals the blank count.
        int selectNum = 0;

        for (AnswerRange range : rangeList) {
            if (range.getType() == 0) {
                range.setType(1);
                break;
            }
            selectNum++;
        }
        setChangeData(true);

        // 自动改变之后进行答案正确与否的判断
        compareAnswerList(selectNum);
    }

    // 点击空间正确与否
    public void checkAnswer() {
        // Grades strictly by position: blank i is right only if its text equals true answer i,
        // unlike compareAnswerList, which also accepts a reordering. Empty blanks count as wrong,
        // and trueAnswerList needs an entry for every filled blank index or get throws.
        for (int i = 0; i < rangeList.size(); i++) {
            AnswerRange range = rangeList.get(i);
            boolean isTrue = false;
            if (!TextUtils.isEmpty(range.getText())) {
                String trueAnswer = trueAnswerList.get(i);
                isTrue = range.getText().equals(trueAnswer);
            }

            ClickRadiusBgSpan bgSpan;
            if (isTrue) {
                bgSpan = new ClickRadiusBgSpan(Color.parseColor("#00C85C"), true, context.getResources().getDimensionPixelSize(R.dimen.dp_8));
            } else {
                bgSpan = new ClickRadiusBgSpan(Color.parseColor("#FF5151"), true, context.getResources().getDimensionPixelSize(R.dimen.dp_8));
            }

            if (content.length() <= range.getEnd()) {
                range.setEnd(content.length());
            }

            content.setSpan(bgSpan, range.getStart(), range.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvContent.setText(content);
        // Once graded, taps no longer change any blank.
        isCanClick = false;
    }


    /**
     * Replaces the text of blank position with strChange and rebuilds its range at the same start
     * with strChange's length. isClick true records a fill (type 2 with text and tv). False
     * records a revert to an empty, selected blank and sends the old tv with empty text to
     * ClickBackInter, if both exist.
     */
    private void setNewStrChange(AnswerRange bef, int position, String strChange, boolean isClick, TextView tvClick) {
        content.replace(bef.getStart(), bef.getEnd(), strChange);
        AnswerRange newRange = new AnswerRange();
        if (isClick) {
            newRange.setText(strChange);
            newRange.setType(2);
            newRange.setTv(tvClick);
        } else {
            TextView tvBack = bef.getTv();
            newRange.setText("");
            newRange.setType(1);
            if (tvBack != null && clickBackInter != null) {
                clickBackInter.result("", tvBack);
            }
        }
        newRange.setStart(bef.getStart());
        // The end comes from the start plus the new length, because strChange is usually longer or
        // shorter than the old blank text.
        newRange.setEnd(bef.getStart() + strChange.length());
        rangeList.set(position, newRange);
        // 除这个option外后面的元素位置变化
        for (int i = 0; i < rangeList.size(); i++) {
            if (i > position) {
                AnswerRange rangeBack = rangeList.get(i);
                int length = rangeBack.getEnd() - rangeBack.getStart();
                // between is the shift applied to every later blank: a 7-char blank at 10..17
                // filled with "cat" gives newRange 10..13 and between -4, so a later blank at
                // 20..27 moves to 16..23. Later blanks are copied into new objects rather than
                // changed in place.
                int between = newRange.getEnd() - bef.getEnd();
                AnswerRange range = new AnswerRange();
                range.setStart(rangeBack.getStart() + between);
                range.setEnd(rangeBack.getStart() + between + length);
                range.setType(rangeBack.getType());
                range.setTv(rangeBack.getTv());
                range.setText(rangeBack.getText());
                rangeList.set(i, range);
            }
        }
    }

    /**
     * Variant used for saved answers: marks the blank filled (type 2) with its text, keeps no
     * TextView and calls no listener. Later offsets shift the same way as in the other variant.
     */
    private void setNewStrChange(AnswerRange bef, int position, String strChange) {
        content.replace(bef.getStart(), bef.getEnd(), strChange);
        AnswerRange newRange = new AnswerRange();
        newRange.setText(strChange);
        newRange.setType(2);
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
                rangeList.set(i, range);
            }
        }
    }

    // 比较rangeList 和xml list 是否完全一致
    // 先根据条数比较 如果一致 再根据内容比较
    private void compareAnswerList(int selectNum) {
        // Reports 1 only when blank and answer counts match, every blank has text, and the texts
        // equal the true answers either in order or as the same multiset after sorting. For
        // example, true [a, b] with filled [b, a] fails the ordered check but passes the sorted
        // one; anything else reports 0.
        boolean isAllTrue = false;
        //  xml 比较内容之前应该先比较条数
        if (rangeList.size() == trueAnswerList.size()) {
            // 判断填的答案是否都不为空
            boolean isAllFilled = true;
            for (int i = 0; i < rangeList.size(); i++) {
                if (TextUtils.isEmpty(rangeList.get(i).getText())) {
                    isAllFilled = false;
                    break;
                }
            }

            if (isAllFilled) {
                // 比较填的答案和正确答案是否完全一样
                isAllTrue = true;
                for (int i = 0; i < trueAnswerList.size(); i++) {
                    if (!trueAnswerList.get(i).equals(rangeList.get(i).getText())) {
                        isAllTrue = false;
                        break;
                    }
                }

                if (!isAllTrue) {
                    // Only copies are sorted, so neither trueAnswerList nor rangeList changes
                    // order.
                    List<String> trueList = new ArrayList<>(trueAnswerList);
                    List<String> myList = new ArrayList<>();
                    for (int i = 0; i < rangeList.size(); i++) {
                        String text = rangeList.get(i).getText();
                        myList.add(text);
                    }

                    // 排序判断是否一样
                    Collections.sort(trueList);
                    Collections.sort(myList);
                    if (trueList.equals(myList)) {
                        isAllTrue = true;
                    }
                }
            }
        }
        // clickAnswerInter is called without a null check, so setClickAnswerInter must run before
        // the first fill or revert.
        clickAnswerInter.result(isAllTrue ? 1 : 0, rangeList);
    }

    public void setClickBackInter(ClickBackInter clickBackInter) {
        this.clickBackInter = clickBackInter;
    }

    public void setClickAnswerInter(ClickAnswerInter clickAnswerInter) {
        this.clickAnswerInter = clickAnswerInter;
    }

    /**
     * Receives, with empty text, the TextView of an option whose text was just taken out of a
     * blank.
     */
    public interface ClickBackInter {
        void result(String text, TextView tv);
    }

    /**
     * isRight is 1 or 0; rangeList is the view's live list, so later taps change what the receiver
     * holds.
     */
    public interface ClickAnswerInter {
        void result(int isRight, List<AnswerRange> rangeList);
    }

    public void setClickAnswerCompInter(ClickAnswerCompInter clickAnswerCompInter) {
        this.clickAnswerCompInter = clickAnswerCompInter;
    }

    public interface ClickAnswerCompInter {
        void result(boolean isRight);
    }


}
