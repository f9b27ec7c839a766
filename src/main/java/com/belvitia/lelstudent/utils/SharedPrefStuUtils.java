/*
 * Keeps student-side values in one app-private SharedPreferences file, "StudentUser", behind a
 * single shared instance with typed get, put and remove calls. Callers must obtain the instance
 * through getInstance, which builds it from the application context so the long-lived object does
 * not hold on to an Activity. Every write opens an Editor and calls apply, which updates memory at
 * once and writes to disk in the background.
 */
package com.belvitia.lelstudent.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefStuUtils {
    //SharedPreferences.xml文件名
    private static final  String  SHARED_PATH="StudentUser";
    //指定模式，私有
    private  SharedPreferences sharedPreferences;
    /**
     * Created once on the first getInstance call; later calls return it whatever context they
     * pass.
     */
    private static SharedPrefStuUtils helper;
    //私有化构造器
    private SharedPrefStuUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PATH,
                Context.MODE_PRIVATE);
    }
    //这里单例模式通过传入的context来构建该工具类
    public static SharedPrefStuUtils getInstance(Context context) {
        if (helper == null) {
            helper = new SharedPrefStuUtils(context.getApplicationContext());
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
        // defNum is returned only when the key is absent; a key stored as another type makes
        // SharedPreferences throw ClassCastException.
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
        // apply returns without waiting for the disk write, and a read right after it already sees
        // the new value.
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Hands out the underlying preferences so callers can read, edit or register listeners outside
     * these wrappers.
     */
    public SharedPreferences getPref() {
        return sharedPreferences;
    }

    public int getInt(String name) {
        // A missing key reads as 0, so a stored 0 and an absent key look the same.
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

    public void remove(String name) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(name);
        // After removal, each getter falls back to its default for this key.
        editor.apply();
    }
}
