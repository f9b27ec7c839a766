/*
 * Static registry of activities by string key, shared by the whole process. Adding under an
 * existing key replaces the earlier activity, and getActivitys hands out the live map itself.
 * removeAllActivity finishes every registered activity and then empties the map.
 */
package com.belvitia.lelstudent.utils;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityManager {
    private final static Map<String, Activity> activitys;

    static {
        activitys = new HashMap<>();
    }

    public static Map<String, Activity> getActivitys() {
        return activitys;
    }

    public static Activity getActivity(String key) {
        return activitys.get(key);
    }

    public static void addActivity(Activity activity, String key) {
        activitys.put(key, activity);
    }

    public static void removeActivity(String key) {
        activitys.remove(key);
    }

    public static void removeAllActivity() {
        for (Activity activity : activitys.values()) {
            activity.finish();
        }
        activitys.clear();
    }

}
