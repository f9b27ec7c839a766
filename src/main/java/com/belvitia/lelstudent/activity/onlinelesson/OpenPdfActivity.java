/*
 * Displays a PDF whose path arrives in the launching intent, using the barteksc PDFView. onCreate
 * locks the orientation by device type, sets the layout, binds the views with Butter Knife and
 * then loads the file. A missing path or a zero-length file only shows a toast. A successful
 * result for request code 11 that carries a target folder copies the file there and reports the
 * outcome in a dialog.
 */
package com.belvitia.lelstudent.activity.onlinelesson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;

import java.io.File;

public class OpenPdfActivity extends BaseActivity implements OnLoadCompleteListener, OnPageChangeListener, OnPageErrorListener {


    @BindView(R.id.ivOpenPDFBack)
    ImageView ivOpenPDFBack;
    @BindView(R.id.tvOpenPDFTitle)
    TextView tvOpenPDFTitle;
    @BindView(R.id.tvOpenPDFSave)
    TextView tvOpenPDFSave;
    @BindView(com.melvivik.lelstudent.R.id.pdfOpenPage)
    PDFView pdfOpenPage;
    /**
     * Set to this activity in onCreate before initData, whose toasts use it.
     */
    private Context context;
    /**
     * Read from the intent in initData and reused by the save button and by the copy in
     * onActivityResult; it stays null if the extra is absent.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.instance.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);    //应用运行时，保持横屏不会随手机的旋转而改变
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);    //应用运行时，保持竖屏不会随手机的旋转而改变
        }
        setContentView(R.layout.activity_open_pdf);
        // Binding must follow setContentView, because the binder searches the decor view, and must
        // precede initData, which uses pdfOpenPage.
        ButterKnife.bind(this);
        context = this;
        initData();
        setListener();
    }

    private void initData() {
        filePath = getIntent().getStringExtra("filePathOpenData");
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // File.length returns 0 both for an empty file and for a file that does not exist, so
            // either case shows the load error and skips loading.
            if (file.length() == 0) {
                ToastUtils.showShort(context, getString(R.string.pdfloaderror));
                return;
            }
            // Opens on the first page and registers this activity for the page-change, load and
            // page-error callbacks.
            pdfOpenPage.fromFile(file)
                    .defaultPage(0)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .autoSpacing(true)
                    .onPageError(this)
                    .load();
        } else {
            ToastUtils.showShort(context, getString(R.string.pdfloaderror));
        }
    }

    private void setListener() {
        ivOpenPDFBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvOpenPDFSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExtKt.showDialogTip(mContext, getString(R.string.msg_save_success) + "\n" + filePath);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 11 is handled; its intent carries the
        // destination folder under the key "path".
        if (resultCode != Activity.RESULT_OK || requestCode != 11) {
            return;
        }
        String tPath = data.getStringExtra("path");
        File file = new File(filePath);
        if (file.length() == 0) {
            return;
        }
        // Ensures a trailing separator so the success message, which appends the file name to
        // tPath, forms a full path; for example, /sdcard/Docs becomes /sdcard/Docs/.
        if (!tPath.endsWith("/")) {
            tPath += "/";
        }
        // The boolean result decides which dialog is shown; the failure message names the source
        // path.
        boolean copyFiles = StringTUtils.copyFiles(filePath, tPath);
        if (copyFiles) {
            ExtKt.showDialogTip(mContext, getString(R.string.msg_save_success) + "\n" + tPath + file.getName());
        } else {
            ExtKt.showDialogTip(mContext, getString(R.string.copyerror) + filePath);
        }
    }


    @Override
    public void loadComplete(int nbPages) {
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
