/*
 * Opens the page at lelConsts.LOAD_LOCALSTORAGE in a WebView with JavaScript, DOM storage,
 * database and app cache turned on. When the page finishes loading, a script reads the UUID entry
 * from that page's localStorage and closes the activity. A non-empty string result is saved as the
 * application's pLocalStorageInfo. The screen takes no input; onClick is empty.
 */
package com.belvitia.lelstudent.activity.base

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.utils.lelConsts
import org.json.JSONTokener

class LocalStorageActivity : BasisActivity() {

    override fun setlayoutResID(): Int {
        return R.layout.activity_local_storage
    }

    override fun setActivity() {
        findViewById<WebView>(R.id.webLocalStorage).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webLocalStorage).settings.domStorageEnabled = true
        // Caps the app cache at 8 MB, because 1024 * 1024 * 8 gives 8,388,608 bytes.
        findViewById<WebView>(R.id.webLocalStorage).settings.setAppCacheMaxSize((1024 * 1024 * 8).toLong()) //最大缓存
        findViewById<WebView>(R.id.webLocalStorage).settings.allowFileAccess = true
        findViewById<WebView>(R.id.webLocalStorage).settings.setAppCacheEnabled(true)
        val appCachePath: String = this.application.cacheDir.absolutePath
        findViewById<WebView>(R.id.webLocalStorage).settings.setAppCachePath(appCachePath)
        findViewById<WebView>(R.id.webLocalStorage).settings.databaseEnabled = true
        findViewById<WebView>(R.id.webLocalStorage).loadUrl(lelConsts.LOAD_LOCALSTORAGE)
        // loadUrl does not block, so this client, set right after it, still receives
        // onPageFinished for that load.
        findViewById<WebView>(R.id.webLocalStorage).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                this@LocalStorageActivity.runOnUiThread {
                    //执行JS读取localStorage中的UUID
                    view.evaluateJavascript("window.localStorage.getItem('UUID');") {
                        // The callback gets the value JSON-encoded: a missing key arrives as the
                        // text null, a found value in quotes; only a found value is stored, decoded.
                        val uuid = if (it.isNullOrEmpty()) null else JSONTokener(it).nextValue()
                        // Only a non-empty string is kept. A JSON null, an empty string or any
                        // other JSON type leaves the stored value as it was.
                        if (uuid is String && uuid.isNotEmpty()) {
                            getMApplication().pLocalStorageInfo = uuid
                        }
                    }
                    finish()
                }
                super.onPageFinished(view, url)
            }
        }
    }

    override fun onClick(v: View, vid: Int) {
    }

}
