/*
 * Routes a WebView's browser events to the host screen's views. Loading progress goes to an
 * optional bar and page titles to an optional label. Full-screen video swaps the WebView out for
 * the frame. An upload field starts the activity's file picker. Two pieces of state carry over
 * between calls: the full-screen view with its callback, and the pending file callback. Each
 * onShowCustomView is undone by onHideCustomView, which restores the page and tells the WebView
 * the view is gone.
 */
package com.belvitia.lelstudent.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The chrome of the in-app pages: loading progress, the page title, full-screen video in the
 * frame (a FrameLayout over the page), and picking a file for a page's upload field. The picked
 * file comes back to the activity's onActivityResult with request code
 * {@link #FILE_CHOOSER_REQUEST}, which hands it to {@link #mFilePathCallback}.
 */
public class MyWebChromeClient extends WebChromeClient {

    /**
     * The activity compares this code in onActivityResult to tell the picked file apart from its
     * other results.
     */
    public static final int FILE_CHOOSER_REQUEST = 1;

    /** The page's pending file request, answered by the activity. */
    public ValueCallback<Uri[]> mFilePathCallback;

    private final ProgressBar progressBar;
    private final ViewGroup frameLayout;
    private final WebView webView;
    private final Activity activity;
    private final TextView title;
    private View customView;
    private CustomViewCallback customViewCallback;

    public MyWebChromeClient(ProgressBar progressBar, View frameLayout, WebView webView, Activity activity, TextView title) {
        this.progressBar = progressBar;
        // A frame that is not a ViewGroup is stored as null. This turns full-screen video off,
        // because onShowCustomView then declines at once.
        this.frameLayout = frameLayout instanceof ViewGroup ? (ViewGroup) frameLayout : null;
        this.webView = webView;
        this.activity = activity;
        this.title = title;
    }

    public MyWebChromeClient(ProgressBar progressBar, View frameLayout, WebView webView, Activity activity) {
        this(progressBar, frameLayout, webView, activity, null);
    }

    public MyWebChromeClient(View frameLayout, WebView webView, Activity activity, TextView title) {
        this(null, frameLayout, webView, activity, title);
    }

    /**
     * With no frame, this form never shows video full screen.
     */
    public MyWebChromeClient(ProgressBar progressBar, WebView webView, Activity activity) {
        this(progressBar, null, webView, activity, null);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // The bar hides at 100 and shows again for any lower value, so the next page load
            // brings it back.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String pageTitle) {
        super.onReceivedTitle(view, pageTitle);
        if (title != null && pageTitle != null && !pageTitle.startsWith("http") && !pageTitle.contains(".html")) {
            title.setText(pageTitle);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (frameLayout == null) {
            // Declining at once lets the page leave full screen instead of waiting for a view that
            // is never shown.
            callback.onCustomViewHidden();
            return;
        }
        // A second full-screen request first tears down the first one. This tells the earlier
        // callback and keeps a single view in the frame.
        if (customView != null) {
            onHideCustomView();
        }
        customView = view;
        customViewCallback = callback;
        frameLayout.addView(view);
        frameLayout.setVisibility(View.VISIBLE);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHideCustomView() {
        // The guard makes a repeated call a no-op, for example after onShowCustomView has already
        // hidden the old view.
        if (customView == null || frameLayout == null) {
            return;
        }
        frameLayout.removeView(customView);
        frameLayout.setVisibility(View.GONE);
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        customView = null;
        // The callback is cleared after use, so the WebView is told only once.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        if (activity == null) {
            return false;
        }
        // A chooser still pending from before is answered with null, meaning cancelled, so its
        // request does not stay open.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = params == null ? null : params.getAcceptTypes();
        intent.setType(types != null && types.length > 0 && !types[0].isEmpty() ? types[0] : "*/*");
        try {
            activity.startActivityForResult(intent, FILE_CHOOSER_REQUEST);
            return true;
        } catch (Exception e) {
            // When no app takes the intent, the callback is dropped and false is returned, so the
            // WebView handles the request itself.
            mFilePathCallback = null;
            return false;
        }
    }
}
