/*
 * Base screen setup that every subclass inherits: onCreate records orientation, stores shared
 * references, lays the window out full screen, hides the action bar and makes the status bar
 * transparent while hiding the navigation bar. The resources override and the CustomAdapt methods
 * work together: on a pad, getResources re-adapts density on the main thread to a 375 or 812
 * design size chosen by orientation. onDestroy releases the view binding and cancels network
 * requests tagged with this screen's requestTag, and exit turns back presses into a two-press
 * finish.
 */
package com.belvitia.lelstudent.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.WindowUtil;
import com.belvitia.lelstudent.utils.autosize.AutoSizeCompat;
import com.belvitia.lelstudent.utils.autosize.internal.CustomAdapt;
import com.belvitia.lelstudent.utils.language.MultiLanguageUtil;

public class BaseActivity extends BaseLoadingActivity implements CustomAdapt {
    protected Unbinder unbinder;
    public BaseActivity mActivity;
    public Context mContext;
    private long exitTime = 0;
    public MyApplication mApplication;
    /**
     * Set once in onCreate to whether the orientation is portrait, and read by
     * getActivityOrientation and getSizeInDp.
     */
    private boolean isLanOrientation = false;//true 竖屏 false 横屏
    /**
     * Built from this instance's toString, so each screen's requests can be cancelled by tag in
     * onDestroy.
     */
    public final String requestTag = "" + this;//用于取消当前界面的请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLanOrientation =getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        mApplication = MyApplication.instance;
        mContext = this;
        mActivity = this;
        //允许主线程访问网络
        StrictMode.ThreadPolicy policy = new
                StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // requestWindowFeature only works before a content view is set, so this runs in onCreate
        // before subclasses call setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WindowUtil.setFullScreenWindowLayout(getWindow());
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }



        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        initStatusBar();
        Log.d("CurrentActivity", "完整类名: " + getClass().getName());
    }



    /**
     * 获取上下文，修改语言后会自动调用此函数
     */
    @Override
    protected void attachBaseContext(Context newBase) {

        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    /**
     * On M and above the window flags are set before the status bar colour becomes transparent
     * with dark icons; below M only the ImmersionBar call runs, which hides the navigation bar.
     */
    private void initStatusBar() {
        Window window = getWindow();
        // 6.0及以上，改变状态栏字体颜色和背景颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 添加半透明状态栏标志
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置状态栏文字颜色，使用浅色状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // 允许系统绘制状态栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 移除半透明状态栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // 6.0及以下，忽略


        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    /**
     * 下载状态展示，提取成共用
     * @param mFileDown 当前布局
     * @param mImgDown  下载图片
     * @param mTxtBFB   当前进度
     * @param mPbPlay   进度条
     * @param progress  进度
     * @param typle     进度类型
     */
    protected void DownLoadShowTyple(RelativeLayout mFileDown, ImageView mImgDown, TextView mTxtBFB, ProgressBar mPbPlay, int progress, int typle) {
        if (mFileDown == null) {
            return;
        }
        // Type 0 shows the download layout and hides the image, 1 updates the percent text and
        // bar, 2 hides the layout and resets both to 0; other values change nothing.
        if (typle == 0) {
            mFileDown.setVisibility(View.VISIBLE);
            mImgDown.setVisibility(View.GONE);

        } else if (typle == 1) {
            mTxtBFB.setText(progress + "%");
            mPbPlay.setProgress(progress);

        } else if (typle == 2) {
            mFileDown.setVisibility(View.GONE);
            mTxtBFB.setText("0%");
            mPbPlay.setProgress(0);
        }
    }

    /**
     * 退出操作
     */
    protected void exit() {
        // Two presses within 2000 ms finish the screen: a press at 10000 toasts and stores the
        // time, one at 11500 (gap 1500) finishes, one at 12500 (gap 2500) toasts again. Because
        // exitTime starts at 0, the first press always toasts.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.showShort(this, getString(R.string.exit_program));
            exitTime = System.currentTimeMillis();
        } else {

            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != unbinder) unbinder.unbind();
        //停止当前界面所有请求
        lelCommonRequest.getInstance().cancelAllTag(requestTag);
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        // Portrait uses the 375 width and landscape the 812 height; isBaseOnWidth is always true,
        // so that number is measured along the width.
        if (getActivityOrientation()) {
            return getDesignWidth();
        } else {
            return getDesignHeight();
        }
    }

    /**
     * 获取横竖屏
     *
     * @return true 竖屏 false 横屏
     */
    public boolean getActivityOrientation() {
        return isLanOrientation;
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // The density change runs on each access, but only on the main thread and only on a pad;
        // otherwise the resources are returned unchanged.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (MyApplication.instance.isPad()) {
                AutoSizeCompat.autoConvertDensity(res, getSizeInDp(), isBaseOnWidth());
            }
        }
        return res;
    }

    public float getDesignWidth() {
        return 375;
    }

    public float getDesignHeight() {
        return 812;
    }
}
