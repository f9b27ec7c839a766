/*
 * Keeps teacher-side values in its own app-private SharedPreferences file, "TeacherUser", so its
 * keys never mix with the student file, through one shared instance with typed get, put and remove
 * calls. getInstance builds that instance from the application context on first use and returns it
 * afterwards. Writes go through an Editor and apply, so they reach memory at once and disk
 * asynchronously.
 */
package com.belvitia.lelstudent.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {
    //SharedPreferences.xml文件名
    private static final  String  SHARED_PATH="TeacherUser";
    //指定模式，私有
    private  SharedPreferences sharedPreferences;
    /**
     * Set only by the first getInstance call; the context given to later calls is ignored.
     */
    private static SharedPrefUtils helper;
    //私有化构造器
    private SharedPrefUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PATH,
                Context.MODE_PRIVATE);
    }
    //这里单例模式通过传入的context来构建该工具类
    public static SharedPrefUtils getInstance(Context context) {
        if (helper == null) {
            helper = new SharedPrefUtils(context.getApplicationContext());
        }
        return helper;
    }

    /**
     * 取出一个int
     *
     * @param name   key的名称
     * @param defNum 当key不存在时会返回的默认数
     */
    public int getInt(String name, int defNum) {
        // The default is returned only when the key is missing, not when it holds a value of
        // another type.
        return sharedPreferences.getInt(name, defNum);
    }

    /**
     * 存入一个字符串
     *
     * @param key   key的名称
     * @param value key的值
     */
    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // Overwrites any earlier int under the same key; apply does not report a failed disk
        // write.
        editor.apply();
    }


    public int getInt(String name) {
        // 0 stands for a missing key, so callers cannot tell it from a stored 0.
        return sharedPreferences.getInt(name, 0);
    }

    /**
     * 取出一个String
     *
     * @param name key的名称
     */
    public String getString(String name) {
        return sharedPreferences.getString(name, "");
    }

    /**
     * 存入一个Boolean
     *
     * @param key   key的名称
     * @param value key的值
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * 取出一个boolean型
     *
     * @param name     key的名称
     * @param defValue 当key不存在时会返回的默认值
     */
    public boolean getBoolean(String name, boolean defValue) {
        return sharedPreferences.getBoolean(name, defValue);
    }

    /**
     * Exposes the raw preferences for reads, bulk edits or listeners that these wrappers do not
     * offer.
     */
    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public void remove(String name) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(name);
        editor.apply();
    }
}
