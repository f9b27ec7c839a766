/*
 * Holds the shared state that AutoSize.convert reads: the design size, the densities recorded at
 * setup and the screen size in pixels. After init, a configuration change updates the scaled
 * density and re-reads the screen size, so the next adaptation uses both. The setters take effect
 * at the next adaptation, and setUseDeviceSize also re-measures at once after init.
 */
package com.belvitia.lelstudent.utils.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.belvitia.lelstudent.utils.autosize.internal.CustomAdapt;
import com.belvitia.lelstudent.utils.autosize.utils.AutoSizeLog;
import com.belvitia.lelstudent.utils.autosize.utils.ScreenUtils;

/**
 * Settings of the screen adaptation, and the screen's state that it works from. {@link #init}
 * records the system's densities and adapts every activity when it is created and started: an
 * activity that is {@link CustomAdapt} with its own design size, any other with the design width
 * (meta-data {@code design_width_in_dp} / {@code design_height_in_dp} of the application, else
 * 375 x 812 dp).
 */
public final class AutoSizeConfig {
    private static final String KEY_DESIGN_WIDTH_IN_DP = "design_width_in_dp";
    private static final String KEY_DESIGN_HEIGHT_IN_DP = "design_height_in_dp";
    /**
     * volatile, together with the second null check inside the lock, makes getInstance create at
     * most one instance even when threads race.
     */
    private static volatile AutoSizeConfig sInstance;

    private Application mApplication;
    private int mDesignWidthInDp = 375;
    private int mDesignHeightInDp = 812;
    /**
     * -1 means init has not run yet. init and AutoSize.convert both test for it, so a conversion
     * before setup does nothing.
     */
    private float mInitDensity = -1;
    private int mInitDensityDpi;
    private float mInitScaledDensity;
    private int mScreenWidth;
    private int mScreenHeight;
    private boolean isExcludeFontScale;
    private boolean isUseDeviceSize = true;
    private onAdaptListener mOnAdaptListener;

    public static AutoSizeConfig getInstance() {
        if (sInstance == null) {
            synchronized (AutoSizeConfig.class) {
                if (sInstance == null) sInstance = new AutoSizeConfig();
            }
        }
        return sInstance;
    }

    private AutoSizeConfig() {
    }

    AutoSizeConfig init(final Application application) {
        // A second call returns at once, keeping the first application and the densities recorded
        // then.
        if (mInitDensity != -1) return this;
        mApplication = application;
        readDesignSize(application);
        // The densities are read before any activity is adapted, because adapting rewrites the
        // application's display metrics too. Reading them later would record adapted values.
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        mInitDensity = metrics.density;
        mInitDensityDpi = metrics.densityDpi;
        mInitScaledDensity = metrics.scaledDensity;
        updateScreenSize();
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (newConfig.fontScale > 0) {
                    // Keeps the scaled density in step with the user's font size. An initial
                    // density of 3 with font scale 1.15 gives 3.45, so text grows by 1.15 over the
                    // adapted density unless font scale is excluded.
                    mInitScaledDensity = mInitDensity * newConfig.fontScale;
                }
                // Re-reading here lets a rotation swap width and height before the next
                // adaptation.
                updateScreenSize();
            }

            @Override
            public void onLowMemory() {
            }
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adapt(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Adapting again on start puts this activity's size back on the shared application
                // resources after another activity adapted them with its own size.
                adapt(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        AutoSizeLog.d("designWidthInDp = " + mDesignWidthInDp + ", designHeightInDp = " + mDesignHeightInDp
                + ", screenWidth = " + mScreenWidth + ", screenHeight = " + mScreenHeight);
        return this;
    }

    /**
     * The listener gets the activity as both target and activity, once before and once after the
     * density changes.
     */
    private void adapt(Activity activity) {
        if (mOnAdaptListener != null) mOnAdaptListener.onAdaptBefore(activity, activity);
        if (activity instanceof CustomAdapt) {
            CustomAdapt adapt = (CustomAdapt) activity;
            AutoSize.autoConvertDensity(activity, adapt.getSizeInDp(), adapt.isBaseOnWidth());
        } else {
            // An activity that gives no size of its own is fitted to the design width.
            AutoSize.autoConvertDensity(activity, mDesignWidthInDp, true);
        }
        if (mOnAdaptListener != null) mOnAdaptListener.onAdaptAfter(activity, activity);
    }

    private void readDesignSize(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // A missing key keeps the current value, so 375 and 812 stay unless the meta-data
                // names others.
                mDesignWidthInDp = info.metaData.getInt(KEY_DESIGN_WIDTH_IN_DP, mDesignWidthInDp);
                mDesignHeightInDp = info.metaData.getInt(KEY_DESIGN_HEIGHT_IN_DP, mDesignHeightInDp);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info the defaults stay; the failure is only logged while logging is
            // on.
            AutoSizeLog.w(e.toString());
        }
    }

    private void updateScreenSize() {
        // The device size counts the system bars; the other is the area an app may use.
        int[] size = isUseDeviceSize ? ScreenUtils.getRawScreenSize(mApplication)
                : ScreenUtils.getScreenSize(mApplication);
        mScreenWidth = size[0];
        mScreenHeight = size[1];
    }

    public Application getApplication() {
        return mApplication;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        isExcludeFontScale = excludeFontScale;
        return this;
    }

    public boolean isExcludeFontScale() {
        return isExcludeFontScale;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener listener) {
        mOnAdaptListener = listener;
        return this;
    }

    public AutoSizeConfig setLog(boolean log) {
        AutoSizeLog.setDebug(log);
        return this;
    }

    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        isUseDeviceSize = useDeviceSize;
        // Before init there is no application to measure, so the choice is only stored and is used
        // when init reads the screen size.
        if (mApplication != null) updateScreenSize();
        return this;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        // A value set here lasts until the next configuration change, when the screen size is read
        // again.
        mScreenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        mScreenHeight = screenHeight;
    }

    public int getDesignWidthInDp() {
        return mDesignWidthInDp;
    }

    public int getDesignHeightInDp() {
        return mDesignHeightInDp;
    }

    public float getInitDensity() {
        return mInitDensity;
    }

    public int getInitDensityDpi() {
        return mInitDensityDpi;
    }

    public float getInitScaledDensity() {
        return mInitScaledDensity;
    }
}
