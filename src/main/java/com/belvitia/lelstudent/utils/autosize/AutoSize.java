package com.belvitia.lelstudent.utils.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.belvitia.lelstudent.utils.autosize.utils.AutoSizeLog;

/**
 * Screen adaptation: the density is set so that a design size in dp fills the screen's width (or
 * height), e.g. 375 dp on a 1080 px wide phone gives a density of 2.88.
 */
public final class AutoSize {

    private AutoSize() {
    }

    /**
     * Sets the adaptation up for this process: records the system densities and adapts each
     * activity from then on.
     */
    public static void initCompatMultiProcess(Context context) {
        AutoSizeConfig.getInstance().init((Application) context.getApplicationContext());
    }

    /**
     * Adapts the activity's resources, and the application's, to the design size.
     */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        convert(activity.getResources(), sizeInDp, isBaseOnWidth);
        Application application = AutoSizeConfig.getInstance().getApplication();
        if (application != null) convert(application.getResources(), sizeInDp, isBaseOnWidth);
        AutoSizeLog.d(activity.getClass().getName() + " sizeInDp = " + sizeInDp + ", isBaseOnWidth = " + isBaseOnWidth);
    }

    /**
     * Sets the density of these resources so that sizeInDp fill the screen's width, or its height
     * when isBaseOnWidth is false. Does nothing before the adaptation is set up.
     */
    static void convert(Resources resources, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.getInitDensity() == -1 || sizeInDp <= 0) return;
        int screenSize = isBaseOnWidth ? config.getScreenWidth() : config.getScreenHeight();
        float targetDensity = screenSize * 1.0f / sizeInDp;
        float targetScaledDensity = config.isExcludeFontScale() ? targetDensity
                : targetDensity * (config.getInitScaledDensity() / config.getInitDensity());
        int targetDensityDpi = (int) (targetDensity * DisplayMetrics.DENSITY_DEFAULT);

        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.density = targetDensity;
        metrics.densityDpi = targetDensityDpi;
        metrics.scaledDensity = targetScaledDensity;

        Configuration configuration = resources.getConfiguration();
        configuration.screenWidthDp = (int) (config.getScreenWidth() / targetDensity);
        configuration.screenHeightDp = (int) (config.getScreenHeight() / targetDensity);
    }
}
