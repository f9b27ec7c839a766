package com.belvitia.lelstudent.utils.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The app's own language, chosen apart from the system's. Types: 0 follows the system, 1 English,
 * 2 simplified Chinese, 3 traditional Chinese. The choice is kept in preferences; every activity
 * wraps its base context with {@link #attachBaseContext} so its resources use that language.
 */
public class MultiLanguageUtil {
    public static final int LANGUAGE_FOLLOW_SYSTEM = 0;
    public static final int LANGUAGE_EN = 1;
    public static final int LANGUAGE_CHINESE_SIMPLIFIED = 2;
    public static final int LANGUAGE_CHINESE_TRADITIONAL = 3;

    private static final String PREFS_NAME = "multi_language";
    private static final String KEY_LANGUAGE_TYPE = "language_type";
    private static volatile MultiLanguageUtil instance;

    private Locale systemCurrentLocal = Locale.getDefault();

    public static MultiLanguageUtil getInstance() {
        if (instance == null) {
            synchronized (MultiLanguageUtil.class) {
                if (instance == null) instance = new MultiLanguageUtil();
            }
        }
        return instance;
    }

    private MultiLanguageUtil() {
    }

    /**
     * Remembers the system's language, which type 0 follows. Read from the system's own
     * configuration, so an app language already applied to the context does not count.
     */
    public void saveSystemCurrentLanguage(Context context) {
        Configuration system = Resources.getSystem().getConfiguration();
        Locale locale = getLocale(system);
        if (locale == null) locale = getLocale(context.getResources().getConfiguration());
        if (locale != null) systemCurrentLocal = locale;
    }

    public Locale getSystemCurrentLocal() {
        return systemCurrentLocal;
    }

    public int getLanguageType(Context context) {
        return prefs(context).getInt(KEY_LANGUAGE_TYPE, LANGUAGE_FOLLOW_SYSTEM);
    }

    /**
     * Saves the type and applies its language to the application's resources; activities started
     * from then on get it through {@link #attachBaseContext}. An activity's resources are left as
     * they are: they are shared with later activities of the same configuration.
     */
    public void updateLanguage(Context context, int languageType) {
        prefs(context).edit().putInt(KEY_LANGUAGE_TYPE, languageType).commit();
        Locale locale = getLanguageLocale(languageType);
        Locale.setDefault(locale);
        Context app = context.getApplicationContext();
        applyLocale((app != null ? app : context).getResources(), locale);
    }

    public Locale getLanguageLocale(int languageType) {
        switch (languageType) {
            case LANGUAGE_EN:
                return Locale.ENGLISH;
            case LANGUAGE_CHINESE_SIMPLIFIED:
                return Locale.SIMPLIFIED_CHINESE;
            case LANGUAGE_CHINESE_TRADITIONAL:
                return Locale.TRADITIONAL_CHINESE;
            default:
                return systemCurrentLocal;
        }
    }

    /**
     * A context whose resources use the app's language.
     */
    public static Context attachBaseContext(Context context) {
        MultiLanguageUtil util = getInstance();
        Locale locale = util.getLanguageLocale(util.getLanguageType(context));
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
            return context.createConfigurationContext(configuration);
        }
        applyLocale(context.getResources(), locale);
        return context;
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.setLocale(locale);
        }
        resources.updateConfiguration(configuration, metrics);
    }

    private static Locale getLocale(Configuration configuration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return configuration.getLocales().isEmpty() ? null : configuration.getLocales().get(0);
        }
        return configuration.locale;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
