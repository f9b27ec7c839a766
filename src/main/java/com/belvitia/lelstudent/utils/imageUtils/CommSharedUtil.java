package com.belvitia.lelstudent.utils.imageUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Common string preferences (dates of the last update prompt, advert, animation, chosen class).
 */
public class CommSharedUtil {
    private static final String SHARED_PATH = "CommShared";
    private static CommSharedUtil instance;
    private final SharedPreferences sharedPreferences;

    private CommSharedUtil(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
    }

    public static CommSharedUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CommSharedUtil(context.getApplicationContext());
        }
        return instance;
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * The stored value, or "" when there is none.
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }
}
