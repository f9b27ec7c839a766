package com.belvitia.lelstudent.utils;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvitia.lelstudent.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Language, units, web view set-up and small text helpers.
 */
public class AppUtils {

    /**
     * The app's language code: "zh" simplified Chinese, "ct" traditional Chinese (Taiwan, Hong
     * Kong, Macao or the Hant script), "en" for everything else.
     */
    public static String getSysTemLalanguage(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        if (!"zh".equals(locale.getLanguage())) {
            return "en";
        }
        String country = locale.getCountry();
        if ("Hant".equals(locale.getScript()) || "TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
            return "ct";
        }
        return "zh";
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    // ------------------------------------------------------------------ web views

    /** Web view settings shared by every in-app page, and loading of url. */
    @SuppressLint("SetJavaScriptEnabled")
    private static void setWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * Sets up an in-app page: reloadView shows when the page fails to load and hides when a load
     * succeeds, progressBar hides when loading ends, title gets the page's title.
     */
    private static void setUp(WebView webView, String url, View reloadView, ProgressBar progressBar, TextView title) {
        if (webView == null) {
            return;
        }
        setWebSettings(webView);
        webView.setWebViewClient(new WebViewClient() {
            private boolean failed;

            @Override
            public void onPageStarted(WebView view, String pageUrl, android.graphics.Bitmap favicon) {
                failed = false;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (reloadView != null) {
                    reloadView.setVisibility(failed ? View.VISIBLE : View.GONE);
                }
                if (title != null && view.getTitle() != null && !view.getTitle().startsWith("http")) {
                    title.setText(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    failed = true;
                    if (reloadView != null) {
                        reloadView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String target = request.getUrl().toString();
                return !(target.startsWith("http://") || target.startsWith("https://"));
            }
        });
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    public static void setWebViewAtr(WebView webView, String url, View reloadView, Context context) {
        setUp(webView, url, reloadView, null, null);
    }

    /** As the four-argument form; clearCache true drops the page cache first. */
    public static void setWebViewAtr(WebView webView, String url, View reloadView, ProgressBar progressBar, boolean clearCache) {
        if (webView != null && clearCache) {
            webView.clearCache(true);
        }
        setUp(webView, url, reloadView, progressBar, null);
    }

    public static void setWebViewAtr(WebView webView, String url, View reloadView, ProgressBar progressBar, Context context, TextView title) {
        setUp(webView, url, reloadView, progressBar, title);
    }

    /** The book detail page, shown inside a scrolling screen. */
    public static void setWebViewBookDetailAtr(Context context, WebView webView, String url) {
        if (webView == null) {
            return;
        }
        webView.setVerticalScrollBarEnabled(false);
        setUp(webView, url, null, null, null);
    }

    /** The order page; it is always loaded fresh. */
    public static void setWebViewPayDetailAtr(WebView webView, String url, View reloadView, Context context) {
        if (webView == null) {
            return;
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        setUp(webView, url, reloadView, null, null);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    // ------------------------------------------------------------------ text

    /**
     * True when a question list reply cannot be used: it is not a JSON object, or none of its
     * fields holds a non-empty list.
     */
    public static boolean isResultSuess(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                Object value = object.opt(keys.next());
                if (value instanceof JSONArray && ((JSONArray) value).length() > 0) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /** The lower-case hex MD5 of a text. */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            return "";
        }
    }

    /** Puts a text on the clipboard and tells the user. */
    public static void copyStr(String text, Context context) {
        copyToClipboard(context, text);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return;
        }
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showShort(context, context.getString(R.string.copylinksuccess));
    }

    /** Milliseconds left, as "mm:ss" (never below zero). */
    public static String getGapTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The left or the right half of a picture (a double page). */
    public static Bitmap imageHalfCrop(Bitmap bitmap, boolean left) {
        if (bitmap == null) {
            return null;
        }
        int half = bitmap.getWidth() / 2;
        return Bitmap.createBitmap(bitmap, left ? 0 : half, 0, half, bitmap.getHeight());
    }

    /** The mobile numbers (11 digits from 1) in a text. */
    public static List<String> checkCellphone(String text) {
        return find(text, "(?<!\\d)1[3-9]\\d{9}(?!\\d)");
    }

    /** The fixed-line numbers (area code, dash, number) in a text. */
    public static List<String> checkTelephone(String text) {
        return find(text, "(?<!\\d)0\\d{2,3}-\\d{7,8}(?!\\d)");
    }

    private static List<String> find(String text, String regex) {
        List<String> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            list.add(matcher.group());
        }
        return list;
    }

    /** A text split at separator. */
    public static ArrayList<String> StringToArrayList(String text, String separator) {
        ArrayList<String> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        for (String part : text.split(Pattern.quote(separator))) {
            list.add(part);
        }
        return list;
    }

    /** Where mark stands in text, each place once, in order. */
    public static List<Integer> getIndex(String text, String mark) {
        List<Integer> list = new ArrayList<>();
        if (text == null || mark == null || mark.isEmpty()) {
            return list;
        }
        int index = text.indexOf(mark);
        while (index >= 0) {
            list.add(index);
            index = text.indexOf(mark, index + mark.length());
        }
        return list;
    }
}
