package com.belvitia.lelstudent.fragment.lessonfragment.fillblank;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**填空题的span封装
 */
public class FillSpanController {
    private TextView mTv;
    private RectF mRf;
    public String mWidthStr;
    public int mOldSpan = -1;
    private String mStr;
    private int mFontT, mFontB;
    private ArrayList<FillReplaceSpan> mSpans;

    private Context context;
    private SpannableString mSpanString;

    private ArrayList<Integer> mListIndex = new ArrayList<>();

    public FillSpanController(Context context) {
        this.context = context;
        mSpans = new ArrayList<>();
    }

    /**生成span，方括号之间的内容作为填空
     * @param tv
     * @param sourceStr
     * @param click
     */
    public void makeData(TextView tv, String sourceStr, FillReplaceSpan.OnClick click) {
        if (tv == null || TextUtils.isEmpty(sourceStr)) return;
        try {
            tv.setMovementMethod(FillReplaceSpan.Method);
            mTv = tv;
            char[] arr = sourceStr.toCharArray();
            for (int i = 0; i < arr.length; i++) {
                if ('[' == arr[i]) {
                    // Subtracting the number of brackets already seen gives offsets into the
                    // bracket-free string. For example, "a[bc]d" yields 1 and 3, which is "bc" in
                    // "abcd".
                    mListIndex.add(i - mListIndex.size());
                }else if (']' == arr[i]){
                    mListIndex.add(i - mListIndex.size());
                }
            }
            mStr = sourceStr.replace("[", "").replace("]", "");
            mSpanString = new SpannableString(mStr);
            // Offsets are read in pairs (start, end). An unmatched bracket leaves an odd count, so
            // get(i + 1) throws, and the catch below swallows it.
            for (int i= 0, id = 0; i < mListIndex.size(); i+=2, id++) {
                // Only the first blank gets true as the first argument.
                FillReplaceSpan span = new FillReplaceSpan(i == 0, context, "", tv.getLineSpacingExtra());
                span.mOnClick = click;
                span.id = id;
                mSpans.add(span);
                mSpanString.setSpan(span, mListIndex.get(i), mListIndex.get(i + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so spans created before an exception are still shown.
        tv.setText(mSpanString);
    }

    /**根据下标给span赋值
     * @param str
     * @param index
     */
    public void setData(String str, int index) {
        if (mTv == null || mSpans == null || mSpans.size() == 0 || index < 0 || index > mSpans.size() - 1) return;
        FillReplaceSpan fillReplaceSpan = mSpans.get(index);
        fillReplaceSpan.mText = str;
        // Setting the same SpannableString again forces the spans to redraw with the new text.
        mTv.setText(mSpanString);
    }

    /**给第一个未填写的span赋值
     * @param str
     * @param id
     * @return 填入的序号；全部已填返回-1，未初始化返回-2
     */
    public int setData(String str, Object id) {
        // -2 means makeData has not yet set a TextView.
        if (mTv == null) return -2;
        for (int i = 0; i < mSpans.size(); i++) {
            FillReplaceSpan span = mSpans.get(i);
            if (!TextUtils.isEmpty(span.mText)) continue;
            span.mText = str;
            // The id is reset to the list position, so setData(int) selects by position.
            span.id = i;
            span.mObject = id;
            mTv.setText(mSpanString);
            return i;
        }
        return -1;
    }

    /**
     * 如果填满了返回-1，没有填满返回未填写的序号
     *
     * @return
     */
    public int isFill() {
        for (int i = 0; i < mSpans.size(); i++) {
            if (TextUtils.isEmpty(mSpans.get(i).mText))
                return i;
        }
        return -1;
    }


    /**
     * Selects the span whose id equals index and deselects all others.
     */
    public void setData(int index) {
        for (int i = 0; i < mSpans.size(); i++) {
            mSpans.get(i).setSelect(mSpans.get(i).id == index);
        }
        mTv.invalidate();
    }

    public RectF drawSpanRect(TextView mTv, FillReplaceSpan span) {
        Layout layout = mTv.getLayout();
        Spannable sp = (Spannable) mTv.getText();
        int startIndex = sp.getSpanStart(span);
        int endIndex = sp.getSpanEnd(span);
        int startLine = layout.getLineForOffset(startIndex);
        int endLine = layout.getLineForOffset(endIndex);
        // Font top and bottom are measured once, from a sample that has both ascenders and
        // descenders, and cached. A later text-size change is not picked up.
        if (mRf == null) {
            mRf = new RectF();
            Rect rect = new Rect();
            mTv.getPaint().getTextBounds("TgQyYjJ", 0, 7, rect);
            mFontT = rect.top;
            mFontB = rect.bottom;
        }
        // The same RectF is reused on every call, so callers must copy it if they keep it.
        mRf.left = layout.getPrimaryHorizontal(startIndex);
        mRf.right = layout.getSecondaryHorizontal(endIndex);
        int base = layout.getLineBaseline(startLine);
        // The cached top is negative relative to the baseline, so the rect spans the glyph box
        // around the start line's baseline.
        mRf.top = mFontT + base;
        mRf.bottom = mFontB + base;
        return mRf;
    }

    /**
     * The EditText must sit in a RelativeLayout; otherwise the cast throws. The margins add the
     * TextView's own offset, so both views are assumed to share that parent.
     */
    public void setEtXY(TextView tv, EditText et, RectF rf) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) et.getLayoutParams();
        lp.width = (int) (rf.right - rf.left);
        lp.height = (int) (rf.bottom - rf.top);
        lp.leftMargin = (int) (tv.getLeft() + rf.left);
        lp.topMargin = (int) (tv.getTop() + rf.top);
        et.setLayoutParams(lp);
        et.setFocusable(true);
        et.requestFocus();
    }

    /**
     * 清空所有数据
     */
    public void clearData() {
        for (FillReplaceSpan span : mSpans) {
            span.mText = "";
        }
        mTv.setText(mSpanString);
    }

    /**
     * 获取所有数据
     *
     * @return
     */
    public String getAllAnswer() {
        // Blanks are joined with commas, and an empty blank leaves an empty field, e.g. "a,,c".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mSpans.size(); i++) {
            FillReplaceSpan span = mSpans.get(i);
            if (i == mSpans.size() - 1) sb.append(span.mText);
            else {
                sb.append(span.mText);
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public ArrayList<FillReplaceSpan> getSpanAll() {
        return mSpans;
    }
}
