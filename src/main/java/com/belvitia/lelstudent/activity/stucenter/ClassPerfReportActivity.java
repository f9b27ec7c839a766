/*
 * Shows one class-performance record passed in the "PerformanceOutDetail" extra. initData makes
 * the teacher comment view scrollable and returns early if no record arrived. It then branches on
 * getAbsent(). A value of 0 shows the absent tip, zero stars and the absent image. Any other value
 * shows the attend tip, the three ratings, the attend image and the feedback text.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.PerformanceOut;
import com.belvitia.lelstudent.utils.RatingBar;

public class ClassPerfReportActivity extends BaseActivity {

    @BindView(R.id.ivPerfReportBack)
    ImageView ivPerfReportBack;
    @BindView(R.id.ivPerfReportIsAbsent)
    ImageView ivPerfReportIsAbsent;
    @BindView(R.id.tvPerfReportIsAbsent)
    TextView tvPerfReportIsAbsent;
    @BindView(R.id.starDiscipline)
    RatingBar starDiscipline;
    @BindView(R.id.starInitiative)
    RatingBar starInitiative;
    @BindView(R.id.starMastery)
    RatingBar starMastery;
    @BindView(R.id.tvTeacherPoint)
    TextView tvTeacherPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_perf_report);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        PerformanceOut performanceOutDetail = (PerformanceOut) getIntent().getSerializableExtra("PerformanceOutDetail");
        // Set before the null check, so the comment view scrolls even when no record arrives.
        tvTeacherPoint.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (performanceOutDetail == null) return;
        // Only exactly 0 takes this branch. This branch never touches tvTeacherPoint, so the view
        // keeps the layout's text.
        if (performanceOutDetail.getAbsent() == 0) {
            tvPerfReportIsAbsent.setText(getString(R.string.check_perf_report_tip_absent));

            starDiscipline.setStar(0);
            starInitiative.setStar(0);
            starMastery.setStar(0);

            ivPerfReportIsAbsent.setImageResource(R.mipmap.absentimg);
        } else {
            tvPerfReportIsAbsent.setText(getString(R.string.check_perf_report_tip_attend));

            starDiscipline.setStar(performanceOutDetail.getPerformance());
            starInitiative.setStar(performanceOutDetail.getParticipate());
            starMastery.setStar(performanceOutDetail.getMaster());

            ivPerfReportIsAbsent.setImageResource(R.mipmap.attendimg);

            // Null or empty feedback sets the text to "" instead of leaving the layout's default.
            if (!TextUtils.isEmpty(performanceOutDetail.getFeedback())) {
                tvTeacherPoint.setText(performanceOutDetail.getFeedback());
            } else {
                tvTeacherPoint.setText("");
            }
        }

    }

    /**
     * Only the back button id is handled, and it closes the screen.
     */
    @OnClick(R.id.ivPerfReportBack)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivPerfReportBack:
                finish();
                break;
        }
    }
}
