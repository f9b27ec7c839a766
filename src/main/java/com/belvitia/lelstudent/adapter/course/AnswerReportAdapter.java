/*
 * Fills one row per question of an objective practice report with its serial number, title, a tick
 * or cross image for the result, and the score in parentheses. Each row is inflated from a single
 * fixed layout and is bound in convert whenever it is shown.
 */
package com.belvitia.lelstudent.adapter.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.practice.ObjectivePerOut;

import java.util.List;

public class AnswerReportAdapter extends BaseQuickAdapter<ObjectivePerOut.QuestionOut, BaseViewHolder> {

    /**
     * Used only to inflate the row views.
     */
    private Context context;
    public AnswerReportAdapter(Context context,int layoutResId, List<ObjectivePerOut.QuestionOut> data) {
        super(data);
        this.context = context;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.activity_answer_item, null);
        BaseViewHolder holder = new BaseViewHolder(view);
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder holder, ObjectivePerOut.QuestionOut questionOut) {
        // Appending an empty string turns the serial number into text, so 3 shows as "3".
        holder.setText(R.id.tvSerialNumber,questionOut.getSerialNumber()+"")
                .setText(R.id.tvTitleName,questionOut.getQuestionTitle());
        ImageView ivShowImg = (ImageView) holder.getView(R.id.ivShowImg);
        TextView score = (TextView) holder.getView(R.id.score);
        // A recycled row may still have the score hidden from an earlier item, so it is made
        // visible before the -1 check decides again.
        score.setVisibility(View.VISIBLE);
        //1：正确，其余显示错误；分数为-1时不显示
        if (questionOut.getResultStatus() == 1) {
            ivShowImg.setImageResource(R.mipmap.gou);
            if (questionOut.getScore()!=-1){
                // A score of 5 shows as "(5)".
                score.setText("("+questionOut.getScore()+")");
            }else {
                score.setVisibility(View.GONE);
            }
        } else {
            ivShowImg.setImageResource(R.mipmap.cha);
            if (questionOut.getScore()!=-1){
                score.setText("("+questionOut.getScore()+")");
            }else {
                score.setVisibility(View.GONE);
            }
        }
    }
}
