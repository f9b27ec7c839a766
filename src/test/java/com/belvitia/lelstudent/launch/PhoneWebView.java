package com.belvitia.lelstudent.launch;

import android.webkit.WebView;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The phone's web view for Android's WebView (Robolectric's loads nothing and tells no one): a page
 * that it is given is loaded at once and its WebViewClient hears onPageStarted and onPageFinished
 * (Robolectric's successful page load) after the call, as on a phone; a javascript: address is no
 * page. The page's own script does not run. Registered in robolectric.properties.
 */
@Implements(WebView.class)
public class PhoneWebView extends ShadowWebView {
    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        if (url != null && url.startsWith("javascript:")) performNoPageLoadClientCallbacks();
        else performSuccessfulPageLoadClientCallbacks();
        super.loadUrl(url, headers);
    }
}
