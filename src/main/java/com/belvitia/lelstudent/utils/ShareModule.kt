/*
 * Builds a bottom share dialog whose buttons send a web page to a WeChat chat or timeline, or copy
 * its link to the clipboard. Callers set the content with setSharePojo or setSharePojo_2, and only
 * then does showDialog open anything. Each WeChat button launches a coroutine on the scope the
 * class delegates to. There shareWX suspends until it has a thumbnail, loading one with Glide from
 * imgUrl when no bitmap was given, and sendShareWX then builds and sends the SDK request. The
 * ShareResult that comes back decides the outcome: success closes the dialog, and failure toasts
 * its message.
 */
package com.belvitia.lelstudent.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.online.SharePojo
import com.belvitia.lelstudent.utils.coroutine.MainCoroutineExceptionScope
import com.belvitia.lelstudent.utils.game.ImgTransUtil
import com.belvitia.lelstudent.view.dialog.ButtomDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 分享
 */
class ShareModule(val mContext: Context) : CoroutineScope by MainCoroutineExceptionScope(),
    View.OnClickListener {

    /**
     * Created in init from R.layout.dialog_share; every button and view lookup goes through
     * dialog.view.
     */
    private val dialog: ButtomDialog

    /**
     * showDialog checks whether this is initialized, but shareWX, sendShareWX and shareUrl read it
     * directly, so content must be set before any button can be clicked.
     */
    lateinit var sharePojo: SharePojo

    var share_cancel: View // 取消按钮

    var share_wx: View  // 微信好友分享按钮
    var share_wx_circle: View // 微信朋友圈分享按钮

    var share_copy_url: View  // 复制链接
    var share_save_local: View  // 保存本地

    init {

        dialog = ButtomDialog(
            mContext, R.layout.dialog_share,
            true, true
        )

        val title = dialog.view.findViewById<View>(R.id.share_title)
        val layout = dialog.view.findViewById<View>(R.id.share_choose)

        // In landscape both the title and the button row get a start margin of px(R.dimen.dp_40);
        // in portrait both margins are 0.
        val mOrientation = mContext.resources.configuration.orientation  // 获取屏幕方向

        val isVertical = mOrientation == Configuration.ORIENTATION_PORTRAIT  // 竖屏

        val blankWidth =
            if (isVertical) 0 else mContext.px(R.dimen.dp_40)  // 如果横屏，放大距离边缘的距离

        val blankTitleWidth =
            if (isVertical) 0 else mContext.px(R.dimen.dp_40)  // 如果横屏，标题到左边缘的距离放大

        setMarginStart(title, blankTitleWidth)

        setMarginStart(layout, blankWidth)

        // 支持的按钮
        share_cancel = dialog.view.findViewById(R.id.share_cancel)  // 取消按钮
        share_wx = dialog.view.findViewById(R.id.share_wx)  // 微信好友分享按钮
        share_wx_circle = dialog.view.findViewById(R.id.share_wx_circle)  // 微信朋友圈分享按钮
        share_copy_url = dialog.view.findViewById(R.id.share_copy_url)  // 复制链接
        share_save_local = dialog.view.findViewById(R.id.share_save_local)  // 保存本地

        // All buttons share this listener, and onClick tells them apart by view id.
        share_cancel.setOnClickListener(this)
        // 注册监听事件
        share_wx.setOnClickListener(this)
        share_wx_circle.setOnClickListener(this)
        share_copy_url.setOnClickListener(this)
        share_save_local.setOnClickListener(this)

        // 保存本地按钮默认隐藏
        share_save_local.visibility = View.GONE
    }

    /**
     * 设置按钮是否显示
     */
    fun setButtonVisibility(viewId: Int, visibleOrGone: Boolean = true): ShareModule {
        // Works for any id in the dialog layout, so it can show share_save_local again after init
        // hid it. The id must exist there, because a missing view is null and setting its
        // visibility throws.
        dialog.view.findViewById<View>(viewId)
            .visibility = if (visibleOrGone) View.VISIBLE else View.GONE
        return this
    }

    /**
     * 设置分享内容
     */
    fun setSharePojo(url: String? = null, title: String? = null, description: String? = null, imgUrl: String? = null, bitmap: Bitmap? = null): ShareModule {

        // Replaces any earlier content; every field may be null.
        sharePojo = SharePojo(url = url, title = title, description = description, imgUrl = imgUrl, bitmap = bitmap)

        return this
    }

    /**
     * Keeps the caller's own object, so the bitmap shareWX loads is written into that same object.
     */
    fun setSharePojo_2(sharePojo: SharePojo): ShareModule {
        this.sharePojo = sharePojo

        return this
    }

    /**
     * 显示dialog
     */
    fun showDialog() {
        // Without content the call returns silently and no dialog appears.
        if (!::sharePojo.isInitialized) {
            return
        }

        dialog.show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.share_cancel -> {
                dialog.dismiss()
            }
            R.id.share_wx -> {
                // On failure the dialog stays open so the user can try again after the toast.
                launch {
                    val shareResult = shareWX()
                    if(shareResult.success){
                        dialog.dismiss()
                    }else{
                        mContext.toast(shareResult.msg)
                    }
                }
            }
            R.id.share_wx_circle -> {
                launch {
                    val shareResult = shareWXCircle()
                    if(shareResult.success){
                        dialog.dismiss()
                    }else{
                        mContext.toast(shareResult.msg)
                    }
                }
            }
            // Copying runs synchronously, and the dialog closes right after it.
            R.id.share_copy_url -> {
                // 将 url 复制到粘贴板
                shareUrl()
                dialog.dismiss()
            }
            else -> {

            }
        }
    }

    /**
     * 分享到微信，isCircle 为 true 时分享到朋友圈
     * 没有 bitmap 但有图片地址时，先加载图片再分享
     */
    suspend fun shareWX(isCircle: Boolean = false) = suspendCancellableCoroutine<ShareResult> { continuation ->

        sharePojo.bitmap?.let {
            // A bitmap that is already set becomes the thumbnail as is. The return leaves the
            // lambda so the continuation is resumed only once.
            val shareResult = sendShareWX(sharePojo, isCircle)
            continuation.resume(shareResult)
            return@suspendCancellableCoroutine
        }

        val imgUrl = sharePojo.imgUrl
        // With no bitmap and a null or blank imgUrl, the share is sent without a thumbnail.
        if (imgUrl.isNullOrBlank()) {
            val shareResult = sendShareWX(sharePojo, isCircle)
            continuation.resume(shareResult)
            return@suspendCancellableCoroutine
        }

        // 将分享图片加载为 Bitmap 作为缩略图
        Glide.with(mContext).load(sharePojo.imgUrl)
            .asBitmap()
            .centerCrop()
            .override(50, 50)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : SimpleTarget<Bitmap>() {
                // A failed load resumes with a ShareResult that has only msg_share_error, so
                // success is false and onClick toasts it.
                override fun onLoadFailed(e: Exception, errorDrawable: Drawable?) {
                    continuation.resume(ShareResult(mContext.getString(R.string.msg_share_error)))
                }

                // The 50 by 50 center-cropped bitmap is stored in sharePojo.bitmap, so a later
                // share reuses it and skips Glide. A null bitmap counts as a failure.
                override fun onResourceReady(bitmap: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                    bitmap?.let {
                        sharePojo.bitmap = it
                        val shareResult = sendShareWX(sharePojo, isCircle)
                        continuation.resume(shareResult)
                    } ?: continuation.resume(ShareResult(mContext.getString(R.string.msg_share_error)))

                }
            })
    }

    /**
     * 分享到微信朋友圈
     */
    suspend fun shareWXCircle() = shareWX(true)

    /**
     * 复制分享链接
     */
    fun shareUrl() {
        // 复制链接到剪贴板
        val data = ClipData.newPlainText("text", sharePojo.url)

        (mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?)?.let {
            it.setPrimaryClip(data)
        }

        // The toast is shown whether or not a clipboard manager was obtained.
        mContext.toast(mContext.getString(R.string.copylinksuccess))
    }

    /**
     * 通过微信 SDK 发送分享请求
     */
    private fun sendShareWX(sharePojo: SharePojo, iscircle: Boolean): ShareResult {

        // Any RuntimeException from the SDK calls becomes a failed result whose fixed message asks
        // the user to leave and share again.
        try {
            var result = ShareResult()

            val appId = "YOUR_WECHAT_APP_ID"

            // A new API object is made on each send. If WeChat is not installed, the result keeps
            // success false and carries the not-installed message.
            val api = WXAPIFactory.createWXAPI(mContext, appId, false)
            if (api.isWXAppInstalled) {
                val webpage = WXWebpageObject()
                webpage.webpageUrl = sharePojo.url
                val msg = WXMediaMessage(webpage)
                // A chat share uses the title as its title, while a timeline share uses the
                // description. The description field is set the same way in both cases.
                msg.title = if (!iscircle) sharePojo.title else sharePojo.description
                msg.description = sharePojo.description
                // The thumbnail bytes come from ImgTransUtil.compressBitmapToByte when a bitmap
                // exists, and are null otherwise.
                msg.thumbData = sharePojo.bitmap?.run { ImgTransUtil.compressBitmapToByte(this) }

                val req = SendMessageToWX.Req()
                // The current time in milliseconds, as a string, marks this request.
                req.transaction = System.currentTimeMillis().toString()
                req.message = msg
                req.scene = if (iscircle) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
                api.sendReq(req)

                // Success here only means sendReq was called; the boolean it returns is not read.
                result.success = true
                return result
            } else {
                result.msg = "您的设备未安装微信客户端"
                return result
            }
        } catch (e: RuntimeException) {
            e.printStackTrace()
            return ShareResult("分享过于频繁，请退出后再分享！")
        }
    }
}
