/*
 * Plays a dubbed video from the local file path in the ShareInfoData passed as the "pojo" extra,
 * loops it, and shows its score rings, with buttons to save it to the gallery and to publish and
 * share it. pData is read before the layout is chosen, so every step depends on that extra.
 * Publishing first needs share info. If pData.shareInfoBack is empty, ShowVideoService fetches it,
 * stores it in pData and the database, and then opens the share panel. Later taps open the panel
 * directly. The share buttons close the panel and hand the share info to OnLineShareUtils.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.online.ShareInfoBack
import com.belvitia.lelstudent.entity.online.ShareInfoData
import com.belvitia.lelstudent.utils.CacheBean
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.showDialogTip
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.UploadLearn
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils.OnLineShareCallBack
import com.belvitia.lelstudent.utils.onlinelesson.VodControlView
import com.belvitia.lelstudent.view.lifecycle.LifeExoVideoView
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar
import com.belvitia.lelstudent.view.video_view.PrepareViews
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 趣味配音音预览结果页面
 */
class FunDubbingResultActivity : BasisActivity() {
    lateinit var utils: OnLineShareUtils
    /**
     * Set in onCreate and never replaced. Its shareInfoBack starts empty until the first
     * successful publish request fills it.
     */
    lateinit var pData: ShareInfoData
    lateinit var uploadLearn: UploadLearn
    lateinit var api: IWXAPI
    override fun setlayoutResID(): Int {
        // Mode 1 uses the common layout, and only that branch writes tvSDPreviewRusltScore in
        // setActivity. Any other mode uses the read layout.
        return if (pData.mode == 1){
            R.layout.activity_fun_dubbing_result_common
        } else{
            R.layout.activity_fun_dubbing_result_read
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setlayoutResID reads pData, so pData is assigned before super.onCreate runs. A null
        // extra ends onCreate here.
        pData = intent.getSerializableExtra("pojo") as ShareInfoData? ?: return
        super.onCreate(savedInstanceState)
    }

    override fun setActivity() {
        // Falls back to the default dubbing title when partName is null.
        findViewById<TextView>(R.id.tv_page_title).text = pData.partName?: getString(R.string.story_dubbing_title)
        uploadLearn = UploadLearn(null, mContext)

        utils = OnLineShareUtils(mContext)

        // The safe calls skip any score ring that the chosen layout does not contain.
        findViewById<XCRoundProgressBar>(R.id.xcppreciseProgress)?.setProgress(pData.precise)
        findViewById<XCRoundProgressBar>(R.id.xcpfluentProgress)?.setProgress(pData.fluent)
        findViewById<XCRoundProgressBar>(R.id.xcpcompProgress)?.setProgress(pData.comp)

        // This WeChat handle is passed to the share calls for friend and timeline sharing.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false)

        setVideoPlayer()

        findViewById<ImageView>(R.id.v_finish).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSDPreviewRusltSave).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSDPreviewRusltRealse).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCommonShowshareFriend).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCommonShowshareAll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCommonShowshareFb).setOnClickListener(this)
        findViewById<TextView>(R.id.tvGameCommonShowWC).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_help).setOnClickListener(this)

        if (pData.mode == 1){
            findViewById<TextView>(R.id.tvSDPreviewRusltScore).text = pData.totalScore.toString()
        }
    }

    private fun setVideoPlayer() {
        // The same view is looked up by id on every line. The controller gets its prepare,
        // complete, error, playback and gesture components before it is attached.
        findViewById<LifeExoVideoView>(R.id.vvSDPreview).setScreenScaleType(3)
        val standardVideoController = ShandardVideoContralls(this)
        standardVideoController.setEnableOrientation(false)
        standardVideoController.addControlComponent(PrepareViews(this))
        standardVideoController.addControlComponent(CompleteView(this))
        standardVideoController.addControlComponent(ErrorView(this))
        val controlView = VodControlView(this)
        // Hides the lyric button on the playback bar.
        controlView.setLrcBtnShowAndHide(false)
        standardVideoController.addControlComponent(controlView)
        standardVideoController.addControlComponent(GestureView(this))
        standardVideoController.setCanChangePosition(true)
        findViewById<LifeExoVideoView>(R.id.vvSDPreview).addOnStateChangeListener(mOnStateChangeListener)
        findViewById<LifeExoVideoView>(R.id.vvSDPreview).setVideoController(standardVideoController)
        findViewById<LifeExoVideoView>(R.id.vvSDPreview).setUrl("file://" + pData.videoPath)
        findViewById<LifeExoVideoView>(R.id.vvSDPreview).start()
        // Registering the view as a lifecycle observer lets it follow the activity's lifecycle
        // after playback starts.
        lifecycle.addObserver(findViewById<LifeExoVideoView>(R.id.vvSDPreview))
    }

    private val mOnStateChangeListener: VideoView.OnStateChangeListener = object : VideoView.SimpleOnStateChangeListener() {
        override fun onPlayerStateChanged(playerState: Int) {}

        // Loops the preview: on completion the player is released, given the same file URL again
        // and restarted.
        override fun onPlayStateChanged(playState: Int) {
            if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                findViewById<LifeExoVideoView>(R.id.vvSDPreview).release()
                findViewById<LifeExoVideoView>(R.id.vvSDPreview).setUrl("file://" + pData.videoPath)
                findViewById<LifeExoVideoView>(R.id.vvSDPreview).start()
            }
        }
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.v_finish -> onBackPressed()
            // This button and llCommonShowshareFriend differ only in the first argument, false
            // here and true there. Both show a toast if sharing fails.
            R.id.llCommonShowshareAll -> {
                findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility = View.GONE
                utils.ShareInfomation(
                    false,
                    pData.shareInfoBack,
                    CacheBean.shareName(mApplication.pUserInfo),
                    api,
                    getString(R.string.peiyinxiu),
                    1,
                    object : OnLineShareCallBack {
                        override fun onSuccess(result: ShareInfoBack?) {}

                        override fun onError(msg: String) {
                            toast(getString(R.string.msg_error_share))
                        }
                    })
            }
            // Uses the shorter overload, with no WeChat handle and no callback, so failures are
            // not reported here.
            R.id.llCommonShowshareFb -> {
                findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility = View.GONE
                utils.ShareInfomation(
                    pData.shareInfoBack,
                    CacheBean.shareName(mApplication.pUserInfo),
                    getString(R.string.peiyinxiu),
                    1
                )
            }
            R.id.llCommonShowshareFriend -> {
                findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility = View.GONE
                utils.ShareInfomation(
                    true,
                    pData.shareInfoBack,
                    CacheBean.shareName(mApplication.pUserInfo),
                    api,
                    getString(R.string.peiyinxiu),
                    1,
                    object : OnLineShareCallBack {
                        override fun onSuccess(result: ShareInfoBack?) {}

                        override fun onError(msg: String) {
                            toast(getString(R.string.msg_error_share))
                        }
                    })
            }
            // Only logged-in users get past checkAndToLogin. The button is disabled to block
            // repeat taps. It is re-enabled by ShowImformationUtils, or by ShowVideoService's
            // onError.
            R.id.tvSDPreviewRusltRealse -> {
                if (checkAndToLogin(this)){
                    findViewById<TextView>(R.id.tvSDPreviewRusltRealse).isEnabled = false
                    if (pData.shareInfoBack != null) {
                        ShowImformationUtils()
                    }else {
                        ShowVideoService()
                    }
                    // The learning record is uploaded on every publish tap, as soon as the request
                    // starts and whatever its outcome.
                    uploadLearn.UplaodInfo(pData.bookId, pData.moduleCode, "", "", 4, pData.templateCode, 0)
                }
            }
            // Scanning the file makes it visible in the gallery. The file itself is not copied or
            // moved.
            R.id.tvSDPreviewRusltSave -> {
                //更新相册
                MediaScannerConnection.scanFile(
                    mActivity,
                    arrayOf<String?>(pData.videoPath),
                    null,
                    object : MediaScannerConnection.OnScanCompletedListener {
                        // The scan callback can arrive off the main thread, so the dialog is
                        // posted with runOnUiThread. The path is shown as received and can be
                        // null.
                        override fun onScanCompleted(path: String?, uri: Uri?) {
                            runOnUiThread {
                                showDialogTip(
                                    this@FunDubbingResultActivity,
                                    getString(R.string.msg_save_success) + "\n" + path
                                )
                            }
                        }
                    }
                )
            }
            // Closes the share panel without sharing.
            R.id.tvGameCommonShowWC -> {
                findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility = View.GONE
            }
        }
    }

    /**
     * 请求分享信息并保存
     */
    private fun ShowVideoService() {
        // The loading indicator is dismissed on both success and error.
        showLoading()
        utils.ShowVideoService(
            pData,
            7,
            object : OnLineShareCallBack {
                // Copies bookName onto the returned share info before storing it. A null result
                // leaves shareInfoBack empty, so the next publish tap requests again.
                override fun onSuccess(result: ShareInfoBack?) {
                    dismissLoading()
                    result?.bookName = pData.bookName
                    pData.shareInfoBack = result
                    // Persisting the updated pData lets a later visit with the same record skip
                    // the request.
                    saveDB(pData)
                    ShowImformationUtils()
                }

                override fun onError(msg: String) {
                    dismissLoading()
                    // Re-enables publishing so the user can retry after a failed request.
                    findViewById<TextView>(R.id.tvSDPreviewRusltRealse).isEnabled = true
                }
            })
    }

    private fun ShowImformationUtils() {
        // Swaps the save row for the share panel and restores the publish button.
        findViewById<LinearLayout>(R.id.llCommonShowSaveAll).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvSDPreviewRusltRealse).isEnabled = true
    }

    private fun saveDB(data: ShareInfoData) {
        // Updates the existing row for this record rather than inserting a new one.
        mApplication.getDbInstance().shareInfoDao().update(data)
    }

    override fun addLottieLoading(): Boolean = true
}
