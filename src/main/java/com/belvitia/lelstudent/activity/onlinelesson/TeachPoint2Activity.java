/*
 * Shows the teaching points of a lesson template held in queryTemplateOut, a field inherited from
 * BaseUploadActivity. onCreate inflates the layout and binds the views, then initData loads an
 * optional tip image, fills the RecyclerView from the template's list, sends a read report when
 * the status is 2, and sets the title. The back button only finishes the activity. When
 * queryTemplateOut is null nothing is loaded and the views keep their layout defaults.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseUploadActivity;
import com.belvitia.lelstudent.adapter.TeaPointAdapter;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TeachPoint2Activity extends BaseUploadActivity {

    @BindView(R.id.ivTeachPoint2Back)
    ImageView ivTeachPoint2Back;
    @BindView(R.id.tvTeachPoint2Title)
    TextView tvTeachPoint2Title;
    @BindView(R.id.rvTeachPoint2)
    RecyclerView rvTeachPoint2;
    @BindView(R.id.rlTeachPoint2Content)
    RelativeLayout rlTeachPoint2Content;
    private Context context;
    private List<TemplateOutList> moduleDataList;
    private TeaPointAdapter teaPointAdapter;
    @BindView(R.id.ivTeachPoint2TipImg)
    ImageView ivTeachPoint2TipImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teach_point2);
        // Binding must follow setContentView because it searches the inflated layout, and initData
        // below relies on the bound views.
        ButterKnife.bind(this);
        context = this;
        initData();
        setListener();
    }

    private void initData() {
        if (queryTemplateOut == null) {
            return;
        }
        if (queryTemplateOut.getBook() != null) {
            String ipUrl = queryTemplateOut.getBook().getIpUrl();
            if (!TextUtils.isEmpty(ipUrl)) {
                // A URL containing .gif in lower or upper case is decoded as an animated GIF; any
                // other URL loads as a still image. Both branches cache the source data on disk.
                if (ipUrl.contains(".gif") | ipUrl.contains(".GIF")) {
                    Glide.with(context).load(ipUrl)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(ivTeachPoint2TipImg);
                } else {
                    Glide.with(context).load(ipUrl)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(ivTeachPoint2TipImg);
                }
                // The tip image is shown only when the book has a non-empty URL; otherwise it
                // keeps its layout visibility.
                ivTeachPoint2TipImg.setVisibility(View.VISIBLE);
            }
        }

        getData();
        // Only status 2 triggers the read report; every other status value skips it.
        if (queryTemplateOut.getStaus() == 2) {
            StringTUtils.ReportReadInformation(queryTemplateOut, context);
        }
        // String concatenation accepts any title value; a null title is shown as the text null.
        tvTeachPoint2Title.setText("" + queryTemplateOut.getQueryTempTitle());
    }

    private void setListener() {
        ivTeachPoint2Back.setOnClickListener(view -> finish());
    }

    /**
     * Copies the template's items into a new list, so the adapter holds its own list object rather
     * than the template's.
     */
    private void getData() {
        moduleDataList = new ArrayList<>();
        moduleDataList.addAll(queryTemplateOut.getList());
        setAdapter(moduleDataList);
    }

    /**
     * The first call creates the layout manager and adapter; later calls only hand the new list to
     * the existing adapter. Turning off nested scrolling passes scroll gestures to the parent.
     */
    private void setAdapter(List<TemplateOutList> s) {
        if (teaPointAdapter == null) {
            FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this);
            manager.setSmoothScrollbarEnabled(true);
            manager.setAutoMeasureEnabled(true);
            manager.setOrientation(RecyclerView.VERTICAL);
            rvTeachPoint2.setLayoutManager(manager);
            teaPointAdapter = new TeaPointAdapter(R.layout.teaching_point_item, s, context);
            rvTeachPoint2.setAdapter(teaPointAdapter);
            rvTeachPoint2.setHasFixedSize(true);
            rvTeachPoint2.setNestedScrollingEnabled(false);
        } else {
            teaPointAdapter.setNewData(s);
        }

        teaPointAdapter.setOnItemChildClickListener((adapter, view, position) -> {
        });
    }
}
