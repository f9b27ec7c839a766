/*
 * Shows a course's teaching points in three scrollable text views, filled from a serialized list
 * of DetailPoint passed in the intent under "CourseDetailList". onCreate sets the layout, binds
 * the views with ButterKnife and then fills them. Each point is matched to a view by comparing its
 * title with a localized string resource. The back button closes the activity.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.DetailPoint;

import java.util.List;

public class TeachPointsActivity extends BaseActivity {

    @BindView(R.id.tvTeachPoint)
    TextView tvTeachPoint;
    @BindView(R.id.tvPointDiffcult)
    TextView tvPointDiffcult;
    @BindView(R.id.tvTodayWord)
    TextView tvTodayWord;
    private List<DetailPoint> teachPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_teach);
        // Binding must come before initData, which dereferences the three text views.
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        tvTeachPoint.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvPointDiffcult.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvTodayWord.setMovementMethod(ScrollingMovementMethod.getInstance());
        // If the extra is absent the list is null and the views keep whatever text the layout
        // gives them; an empty list likewise changes nothing.
        teachPoints = (List<DetailPoint>) getIntent().getSerializableExtra("CourseDetailList");
        if (teachPoints == null) {
            return;
        }

        // Titles matching none of the three strings are ignored; if two points share a title, the
        // later one with non-empty content wins, and empty content leaves earlier text in place.
        for (DetailPoint point : teachPoints) {
            if (point.getPointTitle().equals(getString(R.string.teaching_point_title))){
                if (!TextUtils.isEmpty(point.getPointContent())) {
                    tvTeachPoint.setText(point.getPointContent());
                }
            } else if (point.getPointTitle().equals(getString(R.string.import_point))) {
                if (!TextUtils.isEmpty(point.getPointContent())) {
                    tvPointDiffcult.setText(point.getPointContent());
                }
            } else if (point.getPointTitle().equals(getString(R.string.today_word))) {
                if (!TextUtils.isEmpty(point.getPointContent())) {
                    tvTodayWord.setText(point.getPointContent());
                }
            }
        }

    }

    @OnClick({R.id.backPage })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backPage:
                this.finish();
                break;
        }
    }
}
