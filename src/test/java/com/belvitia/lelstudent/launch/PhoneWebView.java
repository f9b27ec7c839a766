package com.belvitia.lelstudent.launch;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The phone's web view for Android's WebView (Robolectric's loads nothing and tells no one): a page
 * that it is given (not a javascript: address) is loaded at once, and after the call its
 * WebViewClient hears onPageStarted and onPageFinished, as on a phone. An http(s) page is fetched
 * as a phone's web view does, and the <title> it has is the view's title and is reported to its
 * WebChromeClient's onReceivedTitle once it has come. The page's own script does not run.
 * Registered in robolectric.properties.
 */
@Implements(WebView.class)
public class PhoneWebView extends ShadowWebView {
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    @RealObject private WebView real;
    /** The page last given (not a javascript: address) and the title it has, once fetched. */
    private volatile String page;
    private volatile String title;

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        if (url == null || url.startsWith("javascript:")) return;
        page = url;
        title = null;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            WebViewClient client = getWebViewClient();
            if (client == null) return;
            client.onPageStarted(real, url, null);
            client.onPageFinished(real, url);
        });
        if (!url.startsWith("http:") && !url.startsWith("https:")) return;
        Thread fetch = new Thread(() -> {
            String found = titleOf(url, headers);
            if (found == null) return;
            main.post(() -> {
                if (!url.equals(page)) return; // another page came meanwhile
                title = found;
                WebChromeClient chrome = getWebChromeClient();
                if (chrome != null) chrome.onReceivedTitle(real, found);
            });
        }, "web-view-page");
        fetch.setDaemon(true);
        fetch.start();
    }

    /** The page's title once it has come, else (as Robolectric's) its address. */
    @Override
    @Implementation
    protected String getTitle() {
        return title != null ? title : super.getTitle();
    }

    /** The text of the page's <title>, or null (no page, no title). */
    private static String titleOf(String url, Map<String, String> headers) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5_000);
            connection.setReadTimeout(5_000);
            if (headers != null) headers.forEach(connection::setRequestProperty);
            if (connection.getResponseCode() / 100 != 2) return null;
            String html;
            try (InputStream in = connection.getInputStream()) {
                html = new String(in.readNBytes(256 * 1024), StandardCharsets.UTF_8);
            }
            Matcher m = TITLE.matcher(html);
            if (!m.find()) return null;
            String text = m.group(1).replaceAll("\\s+", " ").trim()
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
            return text.isEmpty() ? null : text;
        } catch (Exception e) {
            return null;
        }
    }
}
