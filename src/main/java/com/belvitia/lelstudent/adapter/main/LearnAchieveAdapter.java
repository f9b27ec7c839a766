/*
 * Draws one bar of a learning-results chart per TemplateDataMap: a label, a count, and a bar whose
 * height in dp comes from getHeiBar, with a floor for small values. Bar colours cycle through five
 * drawables by row position. When the item flagged as the maximum is bound, its row is measured.
 * The RecyclerView passed in is then resized to that height plus a margin, so the chart fits its
 * tallest bar.
 */
package com.belvitia.lelstudent.adapter.main;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.main.TemplateDataMap;
import com.belvitia.lelstudent.utils.AppUtils;

import java.util.List;

/**
 * 学习成果图表适配器
 */

public class LearnAchieveAdapter extends BaseQuickAdapter<TemplateDataMap, BaseViewHolder> {

    private Context context;
    private List<TemplateDataMap> dataMaps;
    private RecyclerView rvLAchiReportChar;


    public LearnAchieveAdapter(int layoutResId, List<TemplateDataMap> data, Context context,
                               RecyclerView rvLAchiReportChar) {
        super(layoutResId, data);
        this.context = context;
        this.dataMaps = data;
        this.rvLAchiReportChar = rvLAchiReportChar;
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateDataMap item) {
        if (item == null) return;
        helper.setText(R.id.tvLAchiRSLeItemTip, "" + item.getTemplateName());
        helper.setText(R.id.tvLAchiRSLeItemNum, "" + item.getStudyCount());
        TextView tvLAchiRSLeItemBar = helper.getView(R.id.tvLAchiRSLeItemBar);
        LinearLayout.LayoutParams pars = (LinearLayout.LayoutParams) tvLAchiRSLeItemBar.getLayoutParams();
        // Values under 5 are drawn at 6 dp so that tiny or zero bars stay visible. For example, 3
        // gives 6 dp, 5 gives 5 dp and 40 gives 40 dp, each converted by AppUtils.dpToPx.
        if (item.getHeiBar() < 5) {
            pars.height = AppUtils.dpToPx(context, 6.0F);
        } else {
            pars.height = AppUtils.dpToPx(context, item.getHeiBar());
        }
        //根据位置来判断，不断的循环
        int i = helper.getLayoutPosition() % 5;
        // Example: position 7 gives 7 % 5 = 2, so the bar gets the third drawable.
        int bg = -1;
        if (i == 0){
            bg = R.drawable.rectangle_so_fb6e52_4;
        } else if (i == 1){
            bg = R.drawable.rectangle_so_48cfae_4;
        } else if (i == 2){
            bg = R.drawable.rectangle_so_ff6ebe_4;
        } else if (i == 3){
            bg = R.drawable.rectangle_so_ffc73d_4;
        } else if (i == 4){
            bg = R.drawable.rectangle_so_97cb32_4;
        }
        tvLAchiRSLeItemBar.setBackgroundResource(bg);

        // Only the maximum item resizes the chart, so the chart's height changes when that row is
        // bound.
        if (item.isMax()) {
            LinearLayout llLearnchbg = helper.getView(R.id.llLearnchbg);
            // measure(0, 0) passes two UNSPECIFIED specs, which gives the row's natural height
            // including the bar height set above.
            llLearnchbg.measure(0, 0);
            int height = llLearnchbg.getMeasuredHeight();
            // The cast needs the chart's parent to be a RelativeLayout, and dp_20 is added as
            // extra room. For example, a 180 px row with dp_20 at 40 px sets the chart to 220 px.
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) rvLAchiReportChar.getLayoutParams();
            rl.height = (int) (height + context.getResources().getDimension(R.dimen.dp_20));
            rvLAchiReportChar.setLayoutParams(rl);
        }
    }
}
