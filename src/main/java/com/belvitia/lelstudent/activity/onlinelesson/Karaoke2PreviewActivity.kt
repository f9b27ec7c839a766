/*
 * Previews a karaoke video that was just recorded to a local file and loops it. The user can copy
 * the video into the public Movies folder or share it through WeChat. initView reads the
 * ShareInfoData from the intent, builds the player controller and starts playback from the file
 * path. It also sets typleAudio, which is later passed to the share call: with no cover image a
 * placeholder PrepareView is used, otherwise a cover thumbnail replaces the video view. The first
 * share tap uploads the take and caches the returned ShareInfoBack, and the share panel buttons
 * then send that cached result to WeChat. The back button deletes the local video file and
 * releases the player.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.online.ShareInfoBack
import com.belvitia.lelstudent.entity.online.ShareInfoData
import com.belvitia.lelstudent.utils.showDialogTip
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.UploadLearn
import com.belvitia.lelstudent.utils.CacheBean
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils
import com.belvitia.lelstudent.utils.onlinelesson.VodControlView
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls
import com.huantansheng.easyphotos.utils.media.MediaScannerConnectionUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_karaoke2_preview.*

import java.io.File

/**
 * KK配音
 */
class Karaoke2PreviewActivity : BasisActivity() {
    /**
     * Holds the activity itself. It is set before initView, which needs it for OnLineShareUtils,
     * the controller, Glide and the WeChat API.
     */
    private var context: Context? = null

    private var data: ShareInfoData? = null
    private var utils: OnLineShareUtils? = null
    private var shareInfoBack: ShareInfoBack? = null
    private var api: IWXAPI? = null
    /**
     * Set to 2 when there is no cover image and to 4 when there is one. It is passed unchanged to
     * ShareInfomation.
     */
    private var typleAudio = 2
    private var uploadLearn: UploadLearn? = null

    override fun addLottieLoading() = true

    override fun setActivity() {
        context = this
        initView()
        setListener()
    }

    private fun initView() {
        data = intent.getSerializableExtra("KaraokePreviewData") as ShareInfoData?
        if (data == null) {
            // Without data the player, share utilities and WeChat API stay unset, but setListener
            // still runs afterward.
            return
        }
        utils= OnLineShareUtils(context)
        //title
        if (!TextUtils.isEmpty(data!!.title)) {
            ivKaraokePTitle.text = data!!.title
        }
        val imgUrl = data!!.imgUrl
        exoVideo.setScreenScaleType(3)
        val controller = ShandardVideoContralls(context!!)
        //图片
        if (TextUtils.isEmpty(imgUrl)) {
            typleAudio = 2
            val prepareView = PrepareView(this)
            val thumb = prepareView.findViewById<ImageView>(R.id.thumb) //封面图
            thumb.setImageResource(R.mipmap.karaokezhanweitu)
            controller.addControlComponent(prepareView)
        } else {
            typleAudio = 4
            ivKaraokePVideoThumb.visibility = View.VISIBLE
            // In the cover-image case the video view is hidden, yet it is still configured and
            // started below.
            exoVideo.visibility = View.GONE
            Glide.with(context).load(imgUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.karaokezhanweitu)
                .error(R.mipmap.karaokezhanweitu)
                .into(ivKaraokePVideoThumb)
        }
        controller.addControlComponent(CompleteView(this)) //自动完成播放界面
        controller.addControlComponent(ErrorView(this)) //错误界面
        val vodControlView = VodControlView(this)
        vodControlView.setLrcBtnShowAndHide(false)
        controller.addControlComponent(vodControlView) //点播控制条
        controller.addControlComponent(GestureView(this)) //滑动控制视图
        controller.setCanChangePosition(true) //设置播放时长是否可以拖动
        // The listener is attached before start() so the end of playback is seen and triggers the
        // replay.
        exoVideo.addOnStateChangeListener(mOnStateChangeListener)
        exoVideo.setVideoController(controller)
        // videoPath is a local file path, so the file scheme is prefixed to make it a URL for the
        // player.
        exoVideo.setUrl("file://" + data!!.videoPath)
        exoVideo.start()

        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false)
    }

    private val mOnStateChangeListener: VideoView.OnStateChangeListener = object :
        VideoView.SimpleOnStateChangeListener() {
        override fun onPlayStateChanged(playState: Int) {
            // playback completed: replay the local video from the start
            if (playState == 5) {
                exoVideo.release()
                exoVideo.setUrl("file://" + data!!.videoPath)
                exoVideo.start()
            }
        }

        override fun onPlayerStateChanged(playerState: Int) {
        }
    }

    override fun setlayoutResID() = R.layout.activity_karaoke2_preview

    private fun setListener() {
        ivKaraokeBack.setOnClickListener(this)
        tvSave.setOnClickListener(this)
        tvShare.setOnClickListener(this)
        llCommonShowshareFriend.setOnClickListener(this)
        llCommonShowshareAll.setOnClickListener(this)
        tvGameCommonShowWC.setOnClickListener(this)
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            com.melvivik.lelstudent.R.id.ivKaraokeBack -> {
                // Leaving through back deletes the recorded file before finishing, so a take that
                // was not saved is discarded.
                onDestroyS()
                finish()
            }
            com.melvivik.lelstudent.R.id.tvShare -> {
                // As the karaoke preview: the take is uploaded once for its share info, then the
                // share panel opens; a learning record is sent on each tap.
                tvShare.isEnabled = false
                if (shareInfoBack != null) {
                    showSharePanel()
                } else {
                    showLoading(getString(R.string.msg_share_uploading))
                    utils?.ShowVideoService(data, 2, object : OnLineShareUtils.OnLineShareCallBack {
                        override fun onSuccess(back: ShareInfoBack?) {
                            dismissLoading()
                            shareInfoBack = back
                            showSharePanel()
                        }

                        override fun onError(error: String?) {
                            dismissLoading()
                            tvShare.isEnabled = true
                        }
                    })
                }
                // One UploadLearn is created on the first tap and reused on later taps.
                if (uploadLearn == null) uploadLearn = UploadLearn(null, context)
                uploadLearn?.UplaodInfo(data!!.bookId, data?.moduleCode, "", "", 4, data?.templateCode, 0)
            }
            // Both targets share this branch, and the boolean tells ShareInfomation whether the
            // friend target was chosen. The panel only becomes visible through showSharePanel,
            // which runs after shareInfoBack has been assigned.
            com.melvivik.lelstudent.R.id.llCommonShowshareFriend, com.melvivik.lelstudent.R.id.llCommonShowshareAll -> {
                rlCommonShowWechartBg.visibility = View.GONE
                utils?.ShareInfomation(id == com.melvivik.lelstudent.R.id.llCommonShowshareFriend, shareInfoBack,
                    CacheBean.shareName(mApplication.pUserInfo), api, data?.title, typleAudio,
                    object : OnLineShareUtils.OnLineShareCallBack {
                        override fun onSuccess(back: ShareInfoBack?) {}

                        // Only a failed share gives the user feedback; success is silent.
                        override fun onError(error: String?) = toast(getString(R.string.msg_share_error))
                    })
            }
            com.melvivik.lelstudent.R.id.tvGameCommonShowWC -> rlCommonShowWechartBg.visibility = View.GONE
            com.melvivik.lelstudent.R.id.tvSave -> {
                //返回视频路径，判断该视频是否存在，存在着保存，否则提示保存失败
                val file = File(data?.videoPath)
                // File.length() also returns 0 for a file that does not exist, so a missing
                // recording ends the save silently.
                if (file.length() == 0L) {
                    return
                }
                val DIRECTORY_MOVIES =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath
                // The copy goes into a "lep" folder under the public Movies directory. The media
                // scan and the success dialog both assume the copy keeps the source file name.
                val targetpath = DIRECTORY_MOVIES + "/lep" + File.separator
                val isCopy: Boolean = StringTUtils.copyFile(data?.videoPath, targetpath)
                if (isCopy) {
                    // Scanning the new file lets gallery apps list it straight away.
                    MediaScannerConnectionUtils.refresh(mActivity as Context, targetpath + file.name)
                    showDialogTip(this, getString(R.string.msg_save_success) +  "\n"+ targetpath + file.name)
                } else {
                    toast(getString(R.string.msg_error_save_failure))
                }
            }
        }
    }

    /**
     * Swaps the save panel for the share panel and re-enables the share button that was disabled
     * on tap.
     */
    private fun showSharePanel() {
        llCommonShowSaveAll.visibility = View.GONE
        rlCommonShowWechartBg.visibility = View.VISIBLE
        tvShare.isEnabled = true
    }

    /**
     * In this file it runs only from the back button. It removes the recorded video if it is a
     * regular file, then frees the player.
     */
    private fun onDestroyS() {
        val path = data?.videoPath ?: ""
        val file = File(path)
        if (file.exists() && file.isFile) {
            file.delete()
        }
        exoVideo.release()
    }
}
