/*
 * Hosts a WebView whose page calls back into Android through a JavaScript bridge and, on request,
 * builds a shareable poster image. When the page sends share info, the activity loads the user's
 * avatar with Glide, styles the poster by a style code and encodes a QR code. It then snapshots
 * the poster layout into `bitmap`, which the share and save buttons use. Pull-to-refresh and a
 * `RefreshUserInfoEvent` both reload the page, and back steps through WebView history before
 * closing. EventBus registration in `setActivity` is paired with unregistration in `onDestroy`.
 */
package com.belvitia.lelstudent.activity.base

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.RelativeLayout

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.MyWebChromeClient
import com.belvitia.lelstudent.utils.game.GameCommon
import com.belvitia.lelstudent.utils.game.ImgTransUtil
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.savePictureToDir
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.web.AppJs

import kotlinx.android.synthetic.main.activity_webshare.*

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.json.JSONObject

class WebShareActivity : BasisActivity() {

    /**
     * Rendered poster snapshot. It stays null until the coroutine in `setShareData` captures it;
     * sharing passes it on even when null, while saving skips a null value.
     */
    var bitmap: Bitmap? = null

    override fun setlayoutResID(): Int {
        return R.layout.activity_webshare
    }

    override fun addDownloadLoading(): Boolean {
        return true
    }

    override fun setActivity() {

        EventBus.getDefault().register(this)
        setListener()
        // Saving stays hidden until a poster bitmap exists; the poster coroutine makes it visible
        // again after a successful capture.
        llCommonShowSaveAll.visibility = View.GONE

        val mji = MJavascriptInterface(this)

        // `getStringExtra` returns null when the intent carries no "url" extra.
        val url = intent.getStringExtra("url")
        AppUtils.setWebViewAtr(
            webView,
            url,
            null,
            this
        )
        webView.webChromeClient = (MyWebChromeClient(
            progressBar,
            mFrameLayout,
            webView,
            this,
            tv_page_WebSharetitle
        ))
        // Page scripts reach this object under the name "JsCallAndroid". Only methods annotated
        // `@JavascriptInterface` are callable from the page.
        webView.addJavascriptInterface(mji, "JsCallAndroid")
    }

    private fun setListener() {
        llCommonShowshareFriend.setOnClickListener(this)
        llCommonShowshareAll.setOnClickListener(this)
        llCommonShowSaveAll.setOnClickListener(this)
        tvGameCommonShowWC.setOnClickListener(this)
        //设置下拉刷新
        srfWebShare.setOnRefreshListener {
            // The indicator is cleared right after `reload()` is requested, so the spinner does
            // not wait for the page to finish loading.
            webView.reload()
            srfWebShare.isRefreshing = false
        }
    }

    /**
     * `typeImg` picks the poster style and `qrCodeString` is the text encoded into the QR code.
     * The loading indicator shown here is dismissed in both Glide callbacks, whether the load
     * fails or succeeds.
     */
    private fun setShareData(typeImg: String, qrCodeString: String) {
        //更新用户头像
        val pUserInfo = mApplication.pUserInfo
        tvWebShareName.text = pUserInfo?.nickName
        showLoading()
        Glide.with(mContext)
            .load(pUserInfo?.headPortrait)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onLoadFailed(
                    e: Exception?,
                    errorDrawable: Drawable?
                ) {
                    toast(this@WebShareActivity, getString(R.string.laquyonghutouxiangshibai))
                    dismissLoading()
                }

                override fun onResourceReady(
                    bitmapPhoto: Bitmap?,
                    drawable: GlideAnimation<in Bitmap>?
                ) {
                    if (null != bitmapPhoto) {
                        ivWebSharehead.setImageBitmap(bitmapPhoto)
                        // These layout params are changed inside the `when` branches and then
                        // assigned back to `rlWebShareUseBg`, so the new top margin takes effect.
                        val layoutParams = rlWebShareUseBg.layoutParams as RelativeLayout.LayoutParams
                        // Style "1" and any unrecognised value get the same background, a `dp_220`
                        // margin and `shareposter1`. For example, style "4" renders like style
                        // "1", while "2" gets a `dp_285` margin and `shareposter2`.
                        ivWebShareImgBg.setImageResource(
                            when (typeImg) {
                                "1" -> {
                                    rlWebShareUseBg.setBackgroundResource(R.drawable.rectangle_so_990b51b2_25)
                                    layoutParams.topMargin =
                                        resources.getDimension(R.dimen.dp_220).toInt()
                                    R.drawable.shareposter1
                                }
                                "2" -> {
                                    rlWebShareUseBg.setBackgroundResource(R.drawable.rectangle_so_590a62c7_25)
                                    layoutParams.topMargin =
                                        resources.getDimension(R.dimen.dp_285).toInt()
                                    R.drawable.shareposter2
                                }
                                "3" -> {
                                    rlWebShareUseBg.setBackgroundResource(R.drawable.rectangle_so_59003072_25)
                                    layoutParams.topMargin =
                                        resources.getDimension(R.dimen.dp_260).toInt()
                                    R.drawable.shareposter3
                                }
                                else -> {
                                    rlWebShareUseBg.setBackgroundResource(R.drawable.rectangle_so_990b51b2_25)
                                    layoutParams.topMargin =
                                        resources.getDimension(R.dimen.dp_220).toInt()
                                    R.drawable.shareposter1
                                }
                            }
                        )
                        //重新设置
                        rlWebShareUseBg.layoutParams = layoutParams
                        launch {
                            // The cast throws if the resource is not a `BitmapDrawable`. The
                            // resulting icon is passed to the encoder as the QR logo.
                            val icon =
                                (resources.getDrawable(R.mipmap.shareqrcode_tip) as BitmapDrawable).bitmap

                            if (null == icon) {
                                return@launch
                            }
                            // The QR code is `127dp` wide, converted to pixels, and drawn in
                            // black. This local `bitmap` shadows the field, so the field is
                            // written below through `this@WebShareActivity`.
                            val bitmap =
                                QRCodeEncoder.syncEncodeQRCode(
                                    qrCodeString,
                                    BGAQRCodeUtil.dp2px(mContext, 127f), Color.BLACK, icon
                                )
                            if (null == bitmap) {
                                toast(
                                    this@WebShareActivity,
                                    getString(R.string.str_erweimashengerror)
                                )
                                return@launch
                            }
                            ivWebShareQrCode.setImageBitmap(bitmap)
                            // Waits 200 ms after setting the QR image before `rlWebShareContent`
                            // is drawn into a bitmap, so the capture comes after the new images
                            // are set.
                            delay(200)
                            this@WebShareActivity.bitmap = ImgTransUtil.getViewBitmap(rlWebShareContent)
                            // The share overlay and the save button appear only when the snapshot
                            // succeeded; otherwise the user gets the same error toast as for a
                            // failed encode.
                            if(null !=this@WebShareActivity.bitmap){
                                rlCommonShowWechartBg.visibility = View.VISIBLE
                                llCommonShowSaveAll.visibility = View.VISIBLE
                            }else{
                                toast(this@WebShareActivity, getString(R.string.str_erweimashengerror))
                            }
                        }
                    } else {
                        toast(this@WebShareActivity, getString(R.string.laquyonghutouxiangshibai))
                    }
                    dismissLoading()
                }
            })
    }


    /**
     * Created on first use, which is the first share click.
     */
    private val gameCommon: GameCommon by lazy {
        GameCommon(mContext, lelCommonRequest.getInstance())
    }

    /**
     * The share buttons pass 1 or 2 to tell the two share targets apart. `bitmap` may still be
     * null if no poster has been rendered.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.tvGameCommonShowWC -> {
                rlCommonShowWechartBg.visibility = View.GONE
            }
            R.id.v_WebSharefinish -> {//一进来的点击关闭的按钮的
                // Steps back through web history first; the activity only finishes once there is
                // no page to go back to.
                if (!back()) {
                    finish()
                }
            }
            R.id.llCommonShowshareFriend -> {
                gameCommon.showInformationToWecharts(
                    mContext as Activity,
                    1,
                    bitmap,
                    rlCommonShowWechartBg
                )
            }
            R.id.llCommonShowshareAll -> {
                gameCommon.showInformationToWecharts(
                    mContext as Activity,
                    2,
                    bitmap,
                    rlCommonShowWechartBg
                )
            }
            R.id.llCommonShowSaveAll -> {
                bitmap?.let {
                    savePictureToDir(this, it)
                }
            }
        }
    }

    /**
     * Returns true when it consumed the action by navigating the WebView back.
     */
    private fun back(): Boolean {
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    override fun onBackPressed() {
        if (!back()) super.onBackPressed()
    }

    /**
     * Delivered on the main thread, which the WebView requires for `reload()`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        webView.reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Must be balanced with the `register` call in `setActivity`.
        EventBus.getDefault().unregister(this)
        webView.clearHistory()
    }

    /**
     * Declared `inner` so page callbacks can reach `setShareData` and the activity's views. The
     * init block hands the back button, WebView and title bar to the `AppJs` base class.
     */
    inner class MJavascriptInterface(mActivity: Activity) : AppJs(mActivity) {

        init {
            mBackView = findViewById(R.id.v_WebSharefinish)
            mWebView = findViewById(R.id.webView)
            mTitleBar = findViewById(R.id.rlWebShareBg)
        }

        @JavascriptInterface
        fun getCurrencyShareInfo(json: String) {
            // Bridge methods run on a thread other than the main thread, so view work is posted to
            // the UI thread. Null or empty input is ignored. A payload missing "style" or
            // "qrcodeString" makes `getString` throw `JSONException`. For example,
            // {"style":"3","qrcodeString":"abc"} yields poster 3 with a `dp_260` margin and a QR
            // code encoding "abc".
            mActivity.runOnUiThread {
                if (json.isNotNullOrEmpty()) {
                    val jb = JSONObject(json)
                    setShareData(
                        jb.getString("style"),
                        jb.getString("qrcodeString")
                    )
                }
            }
        }

        /**
         * Any two instances of this class compare equal, regardless of the activity they wrap.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            return true
        }

        /**
         * Hashing by class keeps `hashCode` consistent with `equals`, since all instances are
         * equal.
         */
        override fun hashCode(): Int {
            return javaClass.hashCode()
        }
    }
}
