/*
 * Shows a book's units as a horizontal list over a themed background that pans with the content,
 * reports the book as the latest one read, and keeps requesting camera and storage permissions.
 * onCreate binds the views and registers with EventBus. It then runs initData, which reads the
 * intent's NewBookFunOnLine and fills the title, logo, theme and adapter, followed by setListener,
 * the permission request and setLatestBook, which depends on the book that initData set. An
 * EvenBusMsg reloads the book detail and refreshes the adapter's list. Download progress and its
 * overlay are driven through the public setDownProgress and playOrCancleDialog, and onDestroy
 * stops downloads and unregisters from EventBus.
 */
package com.belvitia.lelstudent.activity.book;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.BaseActivity;
import com.belvitia.lelstudent.activity.base.JurisdictionActivity;
import com.belvitia.lelstudent.adapter.book.BookFunOnLineAdapter;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.NewBookFunOLChild;
import com.belvitia.lelstudent.entity.book.NewBookFunOnLine;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.EvenBusMsg;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.book.GetBookCommon;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.ObservableScrollView;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能在线的主页面
 */
public class BookFunOnLineActivity extends BaseActivity {

    @BindView(R.id.ivbFLBg)
    ImageView ivbFLBg;
    @BindView(R.id.bFLSvBg)
    HorizontalScrollView bFLSvBg;
    @BindView(R.id.rvbFLList)
    RecyclerView rvbFLList;
    @BindView(R.id.bFLContent)
    ObservableScrollView bFLContent;
    @BindView(R.id.ivbFLBack)
    ImageView ivbFLBack;
    @BindView(R.id.tvbFLName)
    TextView tvbFLName;
    @BindView(R.id.ivBFLLog)
    ImageView ivBFLLog;
    @BindView(R.id.lottieBFLDandelion)
    LottieAnimationView lottieBFLDandelion;
    @BindView(com.melvivik.lelstudent.R.id.downProgressBar)
    ProgressBar downProgressBar;
    @BindView(R.id.rlProgress)
    RelativeLayout rlProgress;
    @BindView(com.melvivik.lelstudent.R.id.tvProgress)
    TextView tvProgress;
    @BindView(com.melvivik.lelstudent.R.id.ivCloseDown)
    ImageView ivCloseDown;
    @BindView(com.melvivik.lelstudent.R.id.rlProgressAll)
    RelativeLayout rlProgressAll;
    @BindView(R.id.ivbFLProjectionSBtn)
    ImageView ivbFLProjectionSBtn;
    @BindView(R.id.ivbFLProjectionHelp)
    ImageView ivbFLProjectionHelp;

    /**
     * Holds this activity; it is used for Glide, the requests and dialogs, and is cast back to
     * BookFunOnLineActivity when the adapter is built.
     */
    private Context context;
    private NewBookFunOnLine funOnLine;
    private MyBook book;
    /**
     * Screen width and height in pixels, set only by initScreen, so both stay 0 when the theme has
     * no background.
     */
    private int width, heigth;
    /**
     * Width of the background image once its height is fitted to heigth; together with width it
     * bounds how far the background can pan.
     */
    private int widthSvBg;
    private BookFunOnLineAdapter adapter;
    private List<NewBookFunOLChild> childList;

    /**
     * Request code for the app settings screen, so onActivityResult knows to run the permission
     * request again.
     */
    private static final int SETTING_CODE = 1;

    private lelCommonRequest commonRequest;
    /**
     * Request body for setLatestBook: the token wrapper from StringTUtils with the book id under
     * "data".
     */
    private JSONObject object;

    @Override
    public boolean addLottieLoading() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_fun_on_line);
        ButterKnife.bind(this);

        // Paired with the unregister in onDestroy; onReceiveMsg is only delivered between the two
        // calls.
        EventBus.getDefault().register(this);

        context = this;

        // Order matters here: initData sets book, and setLatestBook returns without sending
        // anything while book is null.
        initData();
        setListener();
        getMustPermission();
        setLatestBook();
    }

    private void setLatestBook() {
        // Fetched before the null checks, so commonRequest is set even when no request is sent.
        commonRequest = lelCommonRequest.getInstance();

        if (book == null) {
            return;
        }
        SharedPreferences sp = getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
        // With no stored token the update is skipped entirely.
        String token = sp.getString("studentToken_v2", "");
        if (TextUtils.isEmpty(token)) {
            return;
        }
        try {
            // The id is sent as a string, giving a body whose "data" is {"bookId": "<id>"}.
            String bookId = book.getBookId() + "";
            JSONObject bookObject = new JSONObject();
            bookObject.put("bookId", bookId);
            object = StringTUtils.OuterParametersTokenData(context);
            object.put("data", bookObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showLoading();
        // The success body is ignored; only failures and errors show a message, and the loading
        // view is dismissed in onRequsetResultUI.
        commonRequest.upLoadData(object.toString(), lelConsts.UPDATE_LATES_READBOOK, new lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onRequsetResultUI() {
                dismissLoading();
            }

            @Override
            public void onFailures(Exception e) {
                StringTUtils.requestBackLogShow(context, "请求超时");
            }

            @Override
            public void onError(String msg) {
                StringTUtils.requestBackLogShow(context, msg);
            }

            @Override
            public void onSuccess(com.alibaba.fastjson.JSONObject obj) throws JSONException {

            }
        }, "Common");
    }

    private void initData() {
        // Each missing piece returns early: no data, no book or no unit list leaves the page
        // without the later steps, and a null list means no adapter is created.
        funOnLine = (NewBookFunOnLine) getIntent().getSerializableExtra("BookFunOrNewOnLineData");
        if (funOnLine == null) {
            return;
        }
        book = funOnLine.getBook();
        if (book == null) {
            return;
        }
        if (!TextUtils.isEmpty(book.getBookName())) {
            tvbFLName.setText(book.getBookName());
        }
        Glide.with(context).load(funOnLine.getPublisherUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBFLLog);
        // The book falls back to the wrapper's publisher URL, so the adapter and later detail
        // requests get a book that has one.
        if (TextUtils.isEmpty(book.getPublisherUrl())) {
            book.setPublisherUrl(funOnLine.getPublisherUrl());
        }
        setThemeByID();
        childList = funOnLine.getUnitList();
        if (childList == null) {
            return;
        }
        setAdapter();
    }

    private void setThemeByID() {
        int bgRes = -1;
        // Only theme type 8 has a background and the looping dandelion animation; any other value
        // leaves bgRes at -1, so initScreen is skipped and the sizes stay 0.
        int themId = book.getThemType();
        switch (themId) {
            case 8:
                bgRes = R.mipmap.newbookfunonlinebg;
                initHulkLottie("dandelion/dandeliondata.json", lottieBFLDandelion);
                break;
        }
        if (bgRes != -1) {
            initScreen(bgRes);
        }
    }

    private void setListener() {
        // 背景随内容横向滚动按比例移动
        bFLContent.setScrollViewListener((scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The background pans in proportion to the content. For example, with content 3000
            // wide in a 1000 viewport, inner is 2000; at scrollX 500 the ratio is 0.25, and with
            // widthSvBg 2160 and width 1080 the background moves to 270.
            int inner = scrollView.getChildAt(0).getMeasuredWidth() - scrollView.getWidth();
            float distance = (float) scrollView.getScrollX() / inner * (widthSvBg - width);
            bFLSvBg.scrollTo((int) distance, 0);
        });

        ivbFLBack.setOnClickListener(v -> {
            finish();
        });

        ivCloseDown.setOnClickListener(v -> {
            adapter.deletDownload();
        });

        ivbFLProjectionSBtn.setOnClickListener(v -> {

        });

        ivbFLProjectionHelp.setOnClickListener(v -> {
            startActivity(new Intent(context, JurisdictionActivity.class));
        });
    }

    private void setAdapter() {
        // The first call builds a horizontal layout manager and the adapter; later calls, such as
        // after onReceiveMsg, only swap the list through setNewData.
        if (adapter == null) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setSmoothScrollbarEnabled(true);
            mLayoutManager.setAutoMeasureEnabled(true);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvbFLList.setLayoutManager(mLayoutManager);

            // The adapter receives this activity, the book and the whole wrapper as well as the
            // unit list.
            adapter = new BookFunOnLineAdapter(R.layout.bfol_item, childList, (BookFunOnLineActivity) context, book, funOnLine);

            rvbFLList.setAdapter(adapter);
            rvbFLList.setHasFixedSize(true);
            rvbFLList.setNestedScrollingEnabled(false);
        } else {
            adapter.setNewData(childList);
        }
    }

    private void initScreen(int id) {
        width = ScreenUtils.getScreenWidth();
        heigth = ScreenUtils.getScreenHeight();
        //获取图片的宽高比
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so outWidth and outHeight are read without loading the
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), id, options);
        float outHeight = options.outHeight;
        float outWidth = options.outWidth;
        float division = outWidth / outHeight;

        ViewGroup.LayoutParams layoutParams = ivbFLBg.getLayoutParams();
        // The image is scaled to the screen height with its aspect ratio kept. For example, a
        // 2000x1000 image on a 1080-high screen gives a division of 2.0 and a width of 2160.
        layoutParams.width = (int) (heigth * division);
        layoutParams.height = heigth;
        ivbFLBg.setLayoutParams(layoutParams);
        ivbFLBg.setImageResource(id);

        widthSvBg = (int) (heigth * division);
    }

    public void setDownProgress(int progress) {
        // The shown value counts down from the given progress, so progress 30 displays 70 on the
        // bar and "70%".
        downProgressBar.setProgress(100 - progress);
        tvProgress.setText((100 - progress) + "%");
    }

    public void playOrCancleDialog(boolean flag) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        if (flag) {
            rlProgressAll.setVisibility(View.VISIBLE);
        } else {
            rlProgressAll.setVisibility(View.GONE);
        }
    }

    /**
     * 循环播放指定的 Lottie 动画
     *
     * @param url
     * @param view
     */
    private void initHulkLottie(String url, LottieAnimationView view) {
        // The animation loops without end and is loaded from the given asset path.
        view.loop(true);
        view.setAnimation(url);
        view.playAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Stops any running download before the page goes away; this is skipped when no
            // adapter was ever created.
            adapter.deletDownload();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onReceiveMsg(EvenBusMsg msg) {
        showLoading();
        new GetBookCommon().getBookDetail(book, context, lelCommonRequest.getInstance(), new GetBookCommon.OnGetBookInfoCallBack() {
            @Override
            public void getCompelete() {
                dismissLoading();
            }

            @Override
            public void getCompeletSuccess(Object object) {
                funOnLine = (NewBookFunOnLine) object;
                childList = funOnLine.getUnitList();
                if (childList == null) {
                    return;
                }
                setAdapter();
            }
        });
    }

    private void getMustPermission() {
        PermissionUtil.getInstance().request(this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionGranted(String... permissions) {
                StringBuilder builder = new StringBuilder();
                for (String str : permissions) {
                    // Keeps the text after the last dot, so "android.permission.CAMERA" is logged
                    // as "CAMERA".
                    String substring = str.substring(str.lastIndexOf(".") + 1);
                    builder.append(substring + " ");
                }

                LogUtil.e("MustPermission++++", " onPermissionGranted ==" + builder.toString());
            }

            @Override
            public void onPermissionDenied(String... permissions) {
                StringBuilder builder = new StringBuilder();
                for (String str : permissions) {
                    String substring = str.substring(str.lastIndexOf(".") + 1);
                    builder.append(substring + " ");
                }

                LogUtil.e("MustPermission++++", " onPermissionDenied ==" + builder.toString());
                // Both a denial and a rationale lead to the same tips dialog.
                showTipsDialog();
            }

            @Override
            public void onRationalShow(String... permissions) {
                StringBuilder builder = new StringBuilder();
                for (String str : permissions) {
                    String substring = str.substring(str.lastIndexOf(".") + 1);
                    builder.append(substring + " ");
                }

                LogUtil.e("MustPermission++++", " onRationalShow ==" + builder.toString());
                showTipsDialog();
            }
        });
    }

    private void showTipsDialog() {
        // The dialog cannot be dismissed by back or outside touch. Cancel closes the page, and OK
        // opens this app's settings.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.main_dialog_title))
                .setCancelable(false)
                .setMessage(getString(R.string.main_dialog_msg))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                    finish();
                })
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    dialog.cancel();
                    startAppSettings();
                })
                .show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the settings screen at this app's details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SETTING_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings runs the request again whatever the resultCode, so the dialog
        // returns while permissions are still refused.
        if (requestCode == SETTING_CODE) {
            getMustPermission();
        }
    }
}
