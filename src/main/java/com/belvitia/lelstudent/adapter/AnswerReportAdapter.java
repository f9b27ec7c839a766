/*
 * Renders one row per question of an objective practice report: its serial number, its title, a
 * right or wrong image and an optional score. convert fills the fixed fields, and showScore shows
 * the score or hides it.
 */
package com.belvitia.lelstudent.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.practice.ObjectivePerOut;

import java.util.List;

public class AnswerReportAdapter extends BaseQuickAdapter<ObjectivePerOut.QuestionOut,BaseViewHolder> {

    public AnswerReportAdapter(int layoutResId, List<ObjectivePerOut.QuestionOut> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ObjectivePerOut.QuestionOut item) {

        // A null item returns early and leaves the row's views as they were last bound.
        if (item == null){
            return;
        }

            helper.setText(R.id.ivReportItemNumb, item.getSerialNumber() + "");
            TextView score = helper.getView(R.id.score);

            // An empty or null title is set to "" explicitly, so a recycled row does not keep the
            // previous question's title.
            if (TextUtils.isEmpty(item.getQuestionTitle())) {
                helper.setText(R.id.ivReportItemName, "");
            } else {
                helper.setText(R.id.ivReportItemName, item.getQuestionTitle());
            }

            // Only status 1 shows the dui image; every other status shows cuo.
            if (item.getResultStatus() == 1) {
                helper.setImageResource(R.id.ivReportItemAnser, R.mipmap.dui);
            } else {
                helper.setImageResource(R.id.ivReportItemAnser, R.mipmap.cuo);
            }

            showScore(item, score);
        }


    private void showScore(ObjectivePerOut.QuestionOut out,TextView textView){

        // A score of -1 means there is no score, and the view is set to GONE so it takes no space.
        // Any other value is shown in brackets, so 5 becomes "(5)". Visibility is set in both
        // branches because rows are recycled.
        if (out.getScore() != -1){
            textView.setText("(" + out.getScore() + ")");
            textView.setVisibility(View.VISIBLE);
        }else {
            textView.setVisibility(View.GONE);
        }

    }

}
