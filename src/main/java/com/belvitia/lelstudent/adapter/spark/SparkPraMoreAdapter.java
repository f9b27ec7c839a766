/*
 * Shows a practice question set where each question row holds its own nested list of lettered
 * options A to D. Tapping an option updates the options' selected flags and, for multi-answer
 * questions, the letters kept in the question's click list. It then grades the question, writing 1
 * or 0 into the shared WorkQuestionDetail result list at the question's position. Single-answer
 * and multi-answer questions differ in option icons (round or square) and in how taps select.
 */
package com.belvitia.lelstudent.adapter.spark;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.QuestionBankDetailOutList;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;
import com.belvitia.lelstudent.entity.lesson.apiQuestion;

import java.util.List;

public class SparkPraMoreAdapter extends BaseQuickAdapter<apiQuestion, BaseViewHolder> {
    private Context context;
    /**
     * Holds the result list that every question row writes its grade into; it must already have an
     * entry at each question's position, since List.set does not grow the list.
     */
    private WorkQuestionDetail detail;

    public SparkPraMoreAdapter(int layoutResId, List<apiQuestion> data, Context context,WorkQuestionDetail detail) {
        super(layoutResId, data);
        this.context = context;
        this.detail = detail;
    }

    @Override
    protected void convert(BaseViewHolder helper, apiQuestion item) {
        if (item == null) return;
        // Captured at bind time and used later by the click handler as the index into the result
        // list.
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tvSparkPraMoreNumb, "(" + (helper.getLayoutPosition() + 1) + ")");

        RecyclerView childRv = helper.getView(R.id.rvSparkPraMoreItem);
        List<QuestionBankDetailOutList> childData = item.getQuestionBankDetailOutList();
        List<String> answerList = item.getAnswerList();

        // Detaching the old adapter first stops a reused row from showing another question's
        // options when the early returns below fire.
        childRv.setAdapter(null);
        if (childData == null || childData.isEmpty()) return;
        if (answerList == null || answerList.isEmpty()) return;

        SparkPraMoChildAdapter adapter = new SparkPraMoChildAdapter(R.layout.sparkpramorechild_item, childData, answerList);
        childRv.setLayoutManager(new LinearLayoutManager(context));
        childRv.setAdapter(adapter);
        // Maps the tapped option index to its letter; indexes above 3 keep the default "A".
        adapter.setOnItemClickListener((adapter1, view, position1) -> {
            String emtity = "A";
            boolean result = true;
            switch (position1) {
                case 0:
                    emtity = "A";
                    break;
                case 1:
                    emtity = "B";
                    break;
                case 2:
                    emtity = "C";
                    break;
                case 3:
                    emtity = "D";
                    break;
            }
            // 单选 多选
            if (answerList.size() == 1) {
                // 单选
                for (int i = 0; i < childData.size(); i++)
                    childData.get(i).setSelect(false);
                childData.get(position1).setSelect(true);
                adapter.setNewData(childData);
                // 判定结果
                if (!answerList.get(0).equals(emtity)) result = false;
            } else {
                // 多选
                if (childData.get(position1).isSelect()) {
                    childData.get(position1).setSelect(false);
                    item.getClickList().remove(emtity);
                } else {
                    childData.get(position1).setSelect(true);
                    item.getClickList().add(emtity);
                }
                adapter.setData(position1, childData.get(position1));
                // 判断高亮栏个数 保存记录 同时 每点一次 遍历选中的和正确答案 如果正确答案都在选中的里面 则对
                if (item.getClickList().size() == answerList.size()) {
                    int clickCnt = 0;
                    for (int i = 0; i < answerList.size(); i++) {
                        for (int j = 0; j < item.getClickList().size(); j++) {
                            if (item.getClickList().get(j).equals(answerList.get(i))) {
                                clickCnt++;
                            }
                        }
                    }
                    if (clickCnt != answerList.size()) result = false;
                } else result = false;
            }
            detail.getListResult().set(position,result?1:0);
        });
    }

    // 内部adapter ABCD
    private class SparkPraMoChildAdapter extends BaseQuickAdapter<QuestionBankDetailOutList, BaseViewHolder> {
        private List<String> answerList;

        public SparkPraMoChildAdapter(int layoutResId, List<QuestionBankDetailOutList> data, List<String> answerList) {
            super(layoutResId, data);
            this.answerList = answerList;
        }

        /**
         * Renders one option's label and icon; its selected state comes from the option's own
         * flag, which the outer click handler sets.
         */
        @Override
        protected void convert(BaseViewHolder helper, QuestionBankDetailOutList item) {
            int childPosition = helper.getLayoutPosition();
            TextView textView = helper.getView(R.id.tvSparkPraMoreChoiced);
            textView.setText(item.getOptionValueType() + "");

            // Positions 0 to 3 get the A to D icons, square for multi-answer questions and round
            // for single-answer ones.
            if (childPosition == 0) {
                // 选中图标
                int drawableId = answerList.size() != 1 ? R.drawable.fang_a_selector : R.drawable.yuan_a_selector;
                Drawable drawableLeft = context.getResources().getDrawable(drawableId);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            } else if (childPosition == 1) {
                // 选中图标
                int drawableId = answerList.size() != 1 ? R.drawable.fang_b_selector : R.drawable.yuan_b_selector;
                Drawable drawableLeft = context.getResources().getDrawable(drawableId);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

            } else if (childPosition == 2) {
                // 选中图标
                int drawableId = answerList.size() != 1 ? R.drawable.fang_c_selector : R.drawable.yuan_c_selector;
                Drawable drawableLeft = context.getResources().getDrawable(drawableId);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

            } else if (childPosition == 3) {
                // 选中图标
                int drawableId = answerList.size() != 1 ? R.drawable.fang_d_selector : R.drawable.yuan_d_selector;
                Drawable drawableLeft = context.getResources().getDrawable(drawableId);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            }

            textView.setSelected(item.isSelect());

        }
    }
}
