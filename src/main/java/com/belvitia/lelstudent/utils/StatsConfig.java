package com.belvitia.lelstudent.utils;

import android.content.Context;

import java.util.Map;

/**
 * Usage statistics of the screens (counted events, time spent on a page, registrations). No
 * analytics service is linked into this build: the events go to the log.
 */
public class StatsConfig {

    private static final String TAG = "StatsConfig";
    private static final StatsConfig INSTANCE = new StatsConfig();

    public static StatsConfig getInstance() {
        return INSTANCE;
    }

    public static void onCountEvent(Context context, String eventId, Map<String, String> attributes) {
        LogUtil.i(TAG, "count " + eventId + " " + attributes);
    }

    /** Time spent on a page, in the unit the caller measured. */
    public static void onBrowseEvent(Context context, String page, double time) {
        LogUtil.i(TAG, "browse " + page + " " + time);
    }

    public void onRegisterEvent(Context context, boolean success) {
        LogUtil.i(TAG, "register " + success);
    }
}
