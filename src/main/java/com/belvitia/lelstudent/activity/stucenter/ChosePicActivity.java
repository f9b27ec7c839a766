/*
 * Lets the user pick one of two ways into a picture book. One button opens PicGayFollowActivity
 * with type "PONUN", and the other opens PicGayDetailActivity with type "READ". Both forward the
 * ApiPicBook and moduleCode extras this screen received, each only if it is present. This screen
 * closes after starting the next one. onCreate sets context before initCorner, which needs it to
 * read the background colour.
 */
package com.belvitia.lelstudent.activity.stucenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.studycenter.ApiPicBookOut;
import com.belvitia.lelstudent.utils.AppUtils;
import com.belvitia.lelstudent.utils.DrawableGetUtil;
import com.melvivik.lelstudent.R;

public class ChosePicActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(com.belvitia.lelstudent.R.id.ivReadPic)
    TextView ivReadPic;
    @BindView(com.belvitia.lelstudent.R.id.ivFllowPic)
    TextView ivFllowPic;
    @BindView(com.belvitia.lelstudent.R.id.rlBg)
    RelativeLayout rlBg;
    private ApiPicBookOut apiPicBookOut;
    private QueryTemplateOut queryTemplateOut;
    /**
     * Set to this in onCreate. initCorner and the click handlers depend on it being set first.
     */
    private Context context;
    /**
     * One shared field that each click replaces with a new Intent.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belvitia.lelstudent.R.layout.activity_chosepic);
        ButterKnife.bind(this);
        context = this;
        initCorner();
        initData();
        setClistener();
    }

    private void initData() {
        apiPicBookOut = (ApiPicBookOut) getIntent().getSerializableExtra("ApiPicBook");
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
    }

    private void initCorner() {
        // The 100 dp value is converted to pixels and passed eight times, once for each
        // corner-radius slot of the background drawable.
        float radius = AppUtils.dpToPx(this, 100.0F);
        DrawableGetUtil.setBackground(DrawableGetUtil.getNeedDrawable(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, context.getResources().getColor(com.belvitia.lelstudent.R.color.basic_bg_corner3)), rlBg);
    }

    private void setClistener() {
        ivBack.setOnClickListener(v -> {
            finish();
        });
        ivFllowPic.setOnClickListener(v -> {
            intent = new Intent(context, PicGayFollowActivity.class);
            // An extra that was missing here is also left out of the new intent.
            if (queryTemplateOut != null) {
                intent.putExtra("moduleCode", queryTemplateOut);
            }
            if (apiPicBookOut != null) {
                intent.putExtra("ApiPicBook", apiPicBookOut);
            }
            intent.putExtra("type", "PONUN");
            startActivity(intent);
            // Finishing after startActivity means pressing back on the next screen skips this
            // chooser.
            finish();
        });
        ivReadPic.setOnClickListener(v -> {
            intent = new Intent(context, PicGayDetailActivity.class);
            if (queryTemplateOut != null) {
                intent.putExtra("moduleCode", queryTemplateOut);
            }
            if (apiPicBookOut != null) {
                intent.putExtra("ApiPicBook", apiPicBookOut);
            }
            intent.putExtra("type", "READ");
            startActivity(intent);
            finish();
        });
    }
}
