/*
 * Shows lesson material either as a local PDF or as a vertical stack of images, chosen from intent
 * extras in onCreate. A non-empty "filePathOpenData" path opens that file in the PDF viewer.
 * Otherwise the PDF area is hidden and images are added to llFileShow: the single "filePathImg"
 * URL, or, when that is empty too, each usable image URL in the serialized "moduleCode" template.
 * Images load through Glide, and the PDF viewer reports back through this class's page-change,
 * load and page-error callbacks, of which only load completion acts.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;
import com.belvitia.lelstudent.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class PdfPicViewActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener {

    @BindView(R.id.llFileShow)
    LinearLayout llFileShow;

    @BindView(R.id.ivPdfViewBack)
    ImageView ivPdfViewBack;

    @BindView(com.melvivik.lelstudent.R.id.pdfOpenPage)
    PDFView pdfOpenPage;
    @BindView(R.id.rlPdfOpenPage)
    RelativeLayout rlPdfOpenPage;

    @BindView(R.id.tvFileShowTip)
    TextView tvFileShowTip;

    /**
     * Set to the activity itself in onCreate before any toast or image load, because initData and
     * CreatImageInfo both use it.
     */
    private Context context;
    /**
     * Filled only on the image-list path by initData, together with list; both stay null when a
     * PDF or a single image is shown.
     */
    private QueryTemplateOut queryTemplateOut;
    private List<TemplateOutList> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        // Must follow setContentView so the bound fields find their views in the layout just set.
        ButterKnife.bind(this);

        context = this;
        String pdfLocalPath = getIntent().getStringExtra("filePathOpenData");
        String pdfImgPath = getIntent().getStringExtra("filePathImg");

        // The PDF path takes priority: the image extras are only read when this path is null or
        // empty.
        if (TextUtils.isEmpty(pdfLocalPath)) {
            rlPdfOpenPage.setVisibility(View.GONE);
            tvFileShowTip.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(pdfImgPath)){
                //这是用于加载pdf转图地址
                initData();
            }else{
                CreatImageInfo(pdfImgPath);
            }
        } else {
            File myFile = new File(pdfLocalPath);
            // File.length returns 0 both for an empty file and for a path that does not exist, so
            // either case only shows a toast; returning here skips the visibility switch and
            // leaves the layout's initial visibility in place.
            if (myFile.length() == 0) {
                ToastUtils.showShort(context, getString(R.string.pdfloaderror));
                return;
            }
            pdfOpenPage.setMaxZoom(4);
            // Opens at page 0 and registers this activity for page changes, load completion and
            // page errors.
            pdfOpenPage.fromFile(myFile)
                    .defaultPage(0)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .autoSpacing(true)
                    .onPageError(this)
                    .load();
            rlPdfOpenPage.setVisibility(View.VISIBLE);
            tvFileShowTip.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // A missing extra yields a toast and no images; a value of another type would throw
        // ClassCastException at this cast.
        queryTemplateOut = (QueryTemplateOut) getIntent().getSerializableExtra("moduleCode");
        if (queryTemplateOut == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }
        list = queryTemplateOut.getList();
        if (list == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error));
            return;
        }

        // Clears any earlier images so that a repeat call does not append a second copy of the
        // list.
        if (llFileShow.getChildCount() != 0) {
            llFileShow.removeAllViews();
        }

        for (int i = 0; i < list.size(); i++) {
            TemplateOutList o = list.get(i);
            // Skips null entries and entries with a null or empty URL, so a list of three with one
            // blank URL adds two images.
            if (o == null || null == o.getImgUrl() || "".equals(o.getImgUrl())) {
                continue;
            }
            CreatImageInfo(o.getImgUrl());
        }
    }

    /**
     * 加载pdf转图地址
     * @param imgUrl imgUrl
     */
    private void CreatImageInfo(String imgUrl){
        // Each image fills the container's width, and adjustViewBounds lets its height follow the
        // picture's aspect ratio once Glide has loaded it.
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        // DiskCacheStrategy.ALL keeps both the downloaded original and the resized result on disk,
        // so reopening the same URL need not fetch it again.
        Glide.with(context).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        // Images are appended in call order, so the template list's order becomes top-to-bottom
        // order on screen.
        llFileShow.addView(imageView);
    }

    @OnClick({R.id.ivPdfViewBack})
    public void onClick() {
        // The back image acts the same as the system back key.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {
        // Zooms by a factor of 3 relative to the zoom reached after loading, pivoting on (0,0),
        // the view's top-left corner.
        pdfOpenPage.zoomCenteredRelativeTo(3, new PointF());
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }
}
