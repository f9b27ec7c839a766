/*
 * Shows one evaluated sentence: the rounded overall score in a stroked text view, three round
 * progress bars for accuracy, fluency and completion, and the sentence text with each evaluated
 * word coloured by its own accuracy. Every value comes from the TAIOralEvaluationRet held by the
 * item.
 */
package com.belvitia.lelstudent.adapter.online;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar;
import com.belvitia.lelstudent.view.textview.StrokeTextView;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIOralEvaluationWord;

import java.util.List;

public class SentSubmitAdapter extends BaseQuickAdapter<TemplateOutList, BaseViewHolder> {

    public SentSubmitAdapter(int layoutResId, @Nullable List<TemplateOutList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateOutList item) {
        if (item == null){
            return;
        }
        TAIOralEvaluationRet result = item.getResult();
        StrokeTextView evaluation = helper.getView(R.id.stvSentSubItemScore);
        // The score is rounded to the nearest integer, e.g. 86.5 becomes 87, and written to both
        // the text and the stroke.
        evaluation.setText((int) Math.round(result.suggestedScore)+"");
        evaluation.setStrokeText((int)Math.round(result.suggestedScore)+"");

        XCRoundProgressBar precise = helper.getView(R.id.xcpSentItemResprecise);
        XCRoundProgressBar fluent = helper.getView(R.id.xcpSentItemResfluent);
        XCRoundProgressBar complete = helper.getView(R.id.xcpSentItemRescomp);
        // Accuracy is used on its own scale, while fluency and completion are multiplied by 100;
        // any value whose truncated result is not positive gives 0, e.g. fluency 0.856 becomes 86
        // but 0.004 becomes 0.
        precise.setProgress((int) result.pronAccuracy >0 ? (int) Math.round(result.pronAccuracy) : 0);
        fluent.setProgress((int) (result.pronFluency*100) >0 ? (int) Math.round(result.pronFluency*100) : 0);
        complete.setProgress((int) (result.pronCompletion*100) >0 ? (int) Math.round(result.pronCompletion*100) : 0);

        List<TAIOralEvaluationWord> mListWords = result.words;
        SpannableString spannableString= new SpannableString(item.getWord());
        int searchFrom = 0;
        // Words that are not found in the sentence are skipped and leave searchFrom where it was.
        for (int i = 0; i < mListWords.size(); i++) {
            String word=mListWords.get(i).word;
            // Each word is searched for after the end of the previously coloured word, so a
            // repeated word colours its own occurrence.
            int indexStart = item.getWord().indexOf(word, searchFrom);
            if (indexStart!= -1){
                int indexEnd = indexStart + word.length();
                searchFrom = indexEnd;
                int color;
                // Accuracy below 60 takes the first colour, 60 up to below 80 the second, and 80
                // or more the third; e.g. 72 gets the second.
                if (mListWords.get(i).pronAccuracy< 60){
                    color=Color.parseColor("#eb0c16");
                }else if (mListWords.get(i).pronAccuracy< 80){
                    color=Color.parseColor("#2fc102");
                }else{
                    color = Color.parseColor("#31362b");
                }
                spannableString.setSpan(new ForegroundColorSpan(color),indexStart,indexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        helper.setText(R.id.tvSentSubItemContent,spannableString);
    }
}
