/*
 * Shows a QR login code fetched from the server and replaces it when its countdown runs out.
 * getScanCode requests a key and a lifetime, draws the key as a QR bitmap, and starts mHandle.
 * mHandle ticks once a second, updates the tip text, and calls getScanCode again when time reaches
 * zero. The shared time field is written by each successful response and decremented by the
 * handler. A code is also fetched on creation, on restart and on manual refresh, and a separate
 * request signs out all scan logins.
 */
package com.belvitia.lelstudent.activity.login

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.blankj.utilcode.util.ConvertUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.main.requestCustomer
import kotlinx.coroutines.launch
import net.csdn.roundview.RoundTextView
import org.json.JSONObject

open class ScanLoginActivity : BasisActivity() {

    /**
     * Seconds left for the current code, as sent in the response's time field; mHandle counts it
     * down.
     */
    var time = 0

    override fun setlayoutResID(): Int {
        return if (MyApplication.instance.isPad()) {
            R.layout.activity_scan_login_lan
        } else {
            R.layout.activity_scan_login
        }
    }

    override fun setActivity() {
        setListener()
        getScanCode()
        // When the stored user's loginType is 1 the sign-out-all button is hidden; any other
        // value, or no stored user, leaves it visible.
        mApplication.getPUserInfo()?.let {
            if (it.loginType == 1) {
                val tvLoginOutAllScan = findViewById<RoundTextView>(R.id.tvLoginOutAllScan)
                tvLoginOutAllScan.isVisible = false
            }
        }
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivCustomer).setOnClickListener(this)
        findViewById<TextView>(R.id.tvScanCodeRefuse).setOnClickListener(this)
        findViewById<RoundTextView>(R.id.tvLoginOutAllScan).setOnClickListener(this)
    }

    /**
     * Fetches a fresh code each time the screen comes back from being stopped, since the earlier
     * one may have expired meanwhile.
     */
    override fun onRestart() {
        super.onRestart()
        getScanCode()
    }

    /**
     * Message 0 is the countdown tick. With time 3 the tip shows 3, then 2, then 1; on the third
     * tick time drops to 0 and a new code is requested at once, about two seconds after the first
     * tick.
     */
    val mHandle = object: Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                findViewById<TextView>(R.id.tvScanCodeTip).text =
                    getString(R.string.denglumajian) + time + getString(R.string.miaohoushixiao)
                time--
                if (time <= 0) {
                    removeMessages(0)
                    getScanCode()
                } else {
                    sendEmptyMessageDelayed(0, 1000L)
                }
            }
        }
    }

    private fun getScanCode() {
        showLoading()
        createRequest(this).startRequest(
            lelConsts.GET_MY_SCANCODE,
            "",
            object : lelCommonRequestCallback<String>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(t: String) {
                    val json = JSONObject(t)
                    val key = json.getString("key")
                    // time is stored before the key check, so an empty key still replaces the
                    // value that a running countdown reads.
                    time = json.getInt("time")
                    if (key.isNotNullOrEmpty()) {
                        // The QR bitmap is 195dp square converted to pixels and drawn in black; a
                        // null bitmap leaves the previous image in place.
                        launch {
                            val bitmap = QRCodeEncoder.syncEncodeQRCode(
                                key,
                                ConvertUtils.dp2px(195f),
                                Color.BLACK
                            )
                            bitmap?.let {
                                findViewById<ImageView>(R.id.ivScanCode).setImageBitmap(it)
                            }
                        }
                        // Clearing pending ticks first keeps a single countdown chain; otherwise
                        // each refresh would add a chain and the count would drop by several
                        // seconds every second.
                        if (mHandle.hasMessages(0)) {
                            mHandle.removeMessages(0)
                        }
                        // A time of 0 shows the code without starting a countdown, so it is never
                        // refreshed automatically.
                        if (time != 0) {
                            mHandle.sendEmptyMessage(0)
                        }
                    }
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }
            })
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivBack -> finish()

            R.id.ivCustomer -> requestCustomer(this, "5,1", false)

            R.id.tvLoginOutAllScan -> loginOutAllScan()

            // Stopping the countdown before the request keeps a tick that reaches zero during the
            // request from sending a second one.
            R.id.tvScanCodeRefuse -> {
                mHandle.removeMessages(0)
                getScanCode()
            }
        }
    }

    private fun loginOutAllScan() {
        showLoading()
        createRequest(this).startRequest(
            lelConsts.LOGINOUT_ALL,
            "",
            object : lelCommonRequestCallback<String>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                // Success only shows a toast; the current code and countdown are left as they are.
                override fun onSuccess(t: String) {
                    ToastUtils.showShort(mContext, getString(R.string.tuichusuoyousaoma))
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }
            })
    }

    /**
     * Drops pending ticks so the handler does not touch views or start requests after the activity
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mHandle.hasMessages(0)) {
            mHandle.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Phones report width-based sizing with a 375dp design width; pads return false and 800dp.
     */
    override fun isBaseOnWidth(): Boolean {
        return !MyApplication.instance.isPad()
    }

    override fun getSizeInDp(): Float {
        return if (MyApplication.instance.isPad()) 800f else 375f
    }
}
