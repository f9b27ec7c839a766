package com.belvitia.lelstudent.launch;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The phone's web view for Android's WebView (Robolectric's loads nothing and tells no one): a page
 * that it is given (not a javascript: address) is loaded at once, and after the call its
 * WebViewClient hears onPageStarted and onPageFinished, as on a phone. The page's own script does
 * not run. Registered in robolectric.properties.
 */
@Implements(WebView.class)
public class PhoneWebView extends ShadowWebView {
    @RealObject private WebView real;

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        if (url == null || url.startsWith("javascript:")) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            WebViewClient client = getWebViewClient();
            if (client == null) return;
            client.onPageStarted(real, url, null);
            client.onPageFinished(real, url);
        });
    }
}
