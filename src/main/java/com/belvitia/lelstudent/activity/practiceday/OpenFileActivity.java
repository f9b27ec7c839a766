/*
 * Shows a single local file whose path and kind come from intent extras. onCreate sets the
 * orientation from the "landscape" extra, inflates the layout, binds views, and only then reads
 * the extras in initView, because that method touches the bound views. When ContentType is "4",
 * the file is decoded into a bitmap and shown in the zoomable TouchImageView. Any other type hides
 * the image and only shows the file name as the title. The back button finishes the activity, and
 * the nested WebView client keeps every link it is asked to load inside the same WebView.
 */
package com.belvitia.lelstudent.activity.practiceday;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.view.course.TouchImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class OpenFileActivity extends BaseActivity {
    /**
     * Comes from the "filePathOpenData" extra and must be present, since both branches of initView
     * dereference it.
     */
    private String filePath;
    @BindView(R.id.rlOpenFileView)
    RelativeLayout rlOpenFileView;
    @BindView(R.id.tvOpenFileTitle)
    TextView tvOpenFileTitle;
    @BindView(R.id.Openphoto)
    TouchImageView Openphoto;
    @BindView(R.id.ivOpenFileBack)
    ImageView ivOpenFileBack;
    @BindView(R.id.rlOpenFileNotId)
    RelativeLayout rlOpenFileNotId;
    private Context context;
    /**
     * Raw ContentType extra; "4" selects the image branch.
     */
    private String contentType;
    private String url;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing "landscape" extra counts as false, giving portrait.
        initOrientation();
        setContentView(R.layout.activity_open_file);
        // Must follow setContentView so the window holds the layout ids the binding looks up.
        ButterKnife.bind(this);
        context = this;
        initView();
    }

    private void initOrientation() {
        boolean isLandscape = getIntent().getBooleanExtra("landscape", false);
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initView() {
        filePath = getIntent().getStringExtra("filePathOpenData");
        contentType = getIntent().getStringExtra("ContentType");
        // Missing type becomes "-1", which keeps equals below from hitting null and routes to the
        // name-only branch.
        if (contentType == null) contentType = "-1";
        if (contentType.equals("4")) {
            file = new File(filePath);
            if (file == null) return;
            tvOpenFileTitle.setText(file.getName());
            Openphoto.setVisibility(View.VISIBLE);
            Bitmap bitmap = getLoacalBitmap(filePath); //从本地取图片
            // decodeStream yields null for data that is not a decodable image, and the helper
            // returns null when the file cannot be opened; both show the error toast.
            if (bitmap != null) {
                Openphoto.setImageBitmap(bitmap); //设置Bitmap
            } else {
                ToastUtils.showShort(context,getString(R.string.msg_error_open_file));
            }
        } else {
            Openphoto.setVisibility(View.GONE);
            // Keeps the text after the last slash, e.g. "/sdcard/docs/a.pdf" gives "a.pdf". With
            // no slash, lastIndexOf is -1, so substring(0) keeps the whole path.
            String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
            tvOpenFileTitle.setText(fileName);
        }
    }

    @OnClick(R.id.ivOpenFileBack)
    public void onViewClicked(View view) {
        // Id check keeps the handler correct if more views are later routed to it.
        if (view.getId() == R.id.ivOpenFileBack) finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private String parseFormat(String url) {
        // Text after the last dot: "a.b.pdf" gives "pdf". With no dot the index is 0 and the whole
        // string returns.
        return url.substring(url.lastIndexOf(".") + 1);
    }

    public class AppWebViewClients extends WebViewClient {

        /**
         * Loading the URL itself and returning true keeps navigation in this WebView instead of
         * handing the link to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    /**
     * 加载本地图片
     */
    private Bitmap getLoacalBitmap(String url) {
        // Try-with-resources closes the stream on both paths. A missing file raises
        // FileNotFoundException, an IOException, so it also returns null.
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis);  // 把流转化为Bitmap图片

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void displayFile() {
    }

}
