/*
 * Lists practice results as rows, each with a question number and a tick or cross image.
 */
package com.belvitia.lelstudent.adapter.spark;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail;

import java.util.List;

public class SparkPraResultAdapter extends BaseQuickAdapter<WorkQuestionDetail, BaseViewHolder> {

    public SparkPraResultAdapter(int layoutResId, List<WorkQuestionDetail> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkQuestionDetail item) {
        if (item == null) return;
        helper.setText(R.id.tvSparkPraResultNumb, item.getQuestionNuber());

        // Only a subResult of 1 shows the tick; any other value, including 0, shows the cross.
        if(item.getSubResult()==1){
            helper.setImageResource(R.id.tvSparkPraResultImg, R.mipmap.sparkpra_gou);
        }else{
            helper.setImageResource(R.id.tvSparkPraResultImg, R.mipmap.sparkpra_cha);

        }
    }

}
