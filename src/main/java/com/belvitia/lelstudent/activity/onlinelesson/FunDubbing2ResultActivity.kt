/*
 * Shows a finished dubbing's total, precision, fluency and completeness scores and plays the
 * dubbed video, all read from intent extras. The flow splits on requestData.isPathway. In pathway
 * mode the video is uploaded, its web path is recorded with addStoryInfo, then played, and stars
 * may be awarded; after the star animation ends, progress is reported through uploadPathWay.
 * Otherwise the local file plays at once, and the share button uploads the video if needed,
 * fetches share info and opens a share panel whose buttons call OnLineShareUtils. pData, url,
 * starNum and completedNum are shared by these steps, and nothing is set up when the ShareInfoData
 * extra is absent.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.content.Intent
import android.os.Environment
import android.view.View

import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.BackImageUrl
import com.belvitia.lelstudent.entity.online.FunDubbingResultData
import com.belvitia.lelstudent.entity.online.ShareInfoBack
import com.belvitia.lelstudent.entity.online.ShareInfoData
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.CacheBean
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.UploadLearn
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.showDialogTip
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.common.CommonMethodCallback
import com.belvitia.lelstudent.utils.common.uploadPathWay
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils
import com.belvitia.lelstudent.utils.onlinelesson.VodControlView
import com.belvitia.lelstudent.view.video_view.PrepareViews
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_fun_dubbing2_result_common.*

import java.io.File

class FunDubbing2ResultActivity : BasisActivity() {

    /**
     * Created in setActivity only when the share data extra is present; the share click reports a
     * learning record through it.
     */
    lateinit var uploadLearn: UploadLearn
    lateinit var utils: OnLineShareUtils
    lateinit var api: IWXAPI
    /**
     * May be null; every isPathway == true check then fails, so a missing extra behaves like
     * non-pathway mode.
     */
    var requestData: FunDubbingResultData? =null
    /**
     * Web path of the uploaded video, empty until showVideoService succeeds; the replay listener
     * prefers it over the local file.
     */
    var url = ""
    /**
     * Sent as storyIndex by addStoryInfo; 0 when the "pos" extra is absent.
     */
    private  var pos: Int = 0

    override fun setlayoutResID(): Int {
        return R.layout.activity_fun_dubbing2_result_common
    }

    override fun addStarAnimation(): Boolean {
        return true
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    /**
     * Assigned only inside the non-null branch of setActivity; the click handlers, the upload and
     * the player all read it, so they rely on that branch having run.
     */
    lateinit var pData: ShareInfoData
    override fun setActivity() {
        // The nullable cast turns a missing extra into null instead of throwing.
        requestData = intent.getSerializableExtra("FunDubbingResultData")as FunDubbingResultData?
        val shareInfoData = intent.getSerializableExtra("StoryDubbPreviewData") as ShareInfoData?
        if (shareInfoData != null) {
            pData=shareInfoData
            pos= intent.getIntExtra("pos",0)
            uploadLearn= UploadLearn(null, mContext)
            utils= OnLineShareUtils(mContext)
            tvScore?.text = "${pData.totalScore}"
            pg_precise?.setProgress(pData.precise)
            pg_fluent?.setProgress(pData.fluent)
            pg_comp?.setProgress(pData.comp)
            api=WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID",false)
            ivBack.setOnClickListener(this)
            ivMyDub.setOnClickListener(this)
            tvSave.setOnClickListener(this)
            if (requestData?.isPathway==true){
                tvShare.visibility=View.GONE
                showVideoService()
                // Seeds the counters with what was already earned, so the star choice below only
                // raises starNum and never lowers it.
                starNum=requestData?.starNum!!
                completedNum=requestData?.completedNum!!
                // Stars are chosen only once every item is done, i.e. completedNum equals
                // dataCount.
                if (requestData?.completedNum==requestData?.dataCount){
                    // average score over all dubbed items
                    val score: Int?=if (requestData!=null){
                        // Integer division truncates: dubScore 239 over 3 items gives 79, which
                        // falls in the 70..79 band and yields 2 stars; 240 gives 80 and 3 stars.
                        requestData!!.dubScore/requestData?.dataCount!!
                    }else{
                        null
                    }
                    when {
                        score!! < 70->{
                            // The animation plays only when it raises the count, so a repeat visit
                            // with an equal or lower score shows no new stars.
                            if (starNum<1){
                                startPlayStarAnimation(1)
                                starNum=1
                            }
                        }
                        score in 70..79->{
                            if (starNum<2){
                                startPlayStarAnimation(2)
                                starNum=2
                            }
                        }
                        else->{
                            if (starNum<3){
                                startPlayStarAnimation(3)
                                starNum=3
                            }
                        }
                    }
                }
            }else{
                // Non-pathway mode plays the local file right away with no upload; uploading waits
                // for the share click.
                tvShare.setOnClickListener(this)
                tvShare.visibility=View.VISIBLE
                setVideoPlayer()
            }
        }
    }
    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.ivBack->onBackPressed()
            R.id.ivMyDub->{
                startActivity(Intent(mContext, FunDubbing2MyActivity::class.java).apply {
                    putExtra("stageId",requestData?.stageId)
                    putExtra("moduleId",requestData?.moduleId)
                    putExtra("isPathWay",requestData?.isPathway as Boolean?)
                    // A bookId of 0 is treated as no book, and both book extras are then omitted.
                    if (pData.bookId!=0L){
                        putExtra("bookId",pData.bookId)
                        putExtra("bookName",pData.bookName)
                    }
                })
            }
            R.id.tvShare->{
                // Continues only when checkAndToLogin returns true. Cached share info opens the
                // panel directly; otherwise the video is uploaded first. The learning record is
                // reported either way, without waiting for the upload.
                if (checkAndToLogin(this)){
                    if (pData.shareInfoBack!=null){
                        ShowImformationUtils()
                    }else{
                        showVideoService()
                    }
                    uploadLearn.UplaodInfo(pData.bookId,pData.moduleCode, "", "", 4, pData.templateCode, 0)
                }
            }
            R.id.tvSave->{
                //保存 path:pData.videoPath
                val file = File(pData.videoPath)
                // File.length() is 0 for a missing or empty file, so in that case the click does
                // nothing.
                if (file.length() !=0L){
                    // Target folder is the public Movies directory plus "lep"; copyFile receives
                    // the folder, and the media scan and dialog assume the copy keeps the source
                    // file name.
                    val path=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath+ File.separator+"lep"+ File.separator
                    if (StringTUtils.copyFile(pData.videoPath,path)){
                        com.huantansheng.easyphotos.utils.media.MediaScannerConnectionUtils.refresh(mActivity,"$path${file.name}")
                        showDialogTip(this,getString(R.string.msg_save_success)+"\n$path${file.name}")
                    }else{
                        toast(this,getString(R.string.msg_error_save_failure))
                    }
                }
            }
            // The two share buttons differ only in the first flag given to ShareInfomation; both
            // close the panel first, and only a failure is reported to the user.
            R.id.llCommonShowshareFriend->{
                rlCommonShowWechartBg.visibility=View.GONE
                utils.ShareInfomation(true,pData.shareInfoBack,
                    CacheBean.shareName(mApplication.pUserInfo),api,getString(R.string.peiyinxiu),1,object:
                        OnLineShareUtils.OnLineShareCallBack{
                        override fun onSuccess(result: ShareInfoBack?) {
                        }
                        override fun onError(msg: String) {
                            toast(this@FunDubbing2ResultActivity,getString(R.string.msg_error_share))
                        }
                    })
            }
            R.id.llCommonShowshareAll->{
                rlCommonShowWechartBg.visibility=View.GONE
                utils.ShareInfomation(false,pData.shareInfoBack,
                    CacheBean.shareName(mApplication.pUserInfo),api,getString(R.string.peiyinxiu),1,object:
                        OnLineShareUtils.OnLineShareCallBack{
                        override fun onSuccess(result: ShareInfoBack?) {
                        }
                        override fun onError(msg: String) {
                            toast(this@FunDubbing2ResultActivity,getString(R.string.msg_error_share))
                        }
                    })
            }
            // Closes the share panel without sharing.
            R.id.tvGameCommonShowWC ->{
                rlCommonShowWechartBg.visibility=View.GONE
            }
        }
    }
    /**
     * Uploads the local video and stores the first returned web path in url. In pathway mode it
     * then records the story and starts the player. Otherwise it fetches share info, caches it in
     * pData.shareInfoBack so later share clicks skip the upload, and opens the panel. An empty
     * result list does nothing further, so in pathway mode no player is set up then.
     */
    private fun showVideoService() {
        showLoading()
        createRequest(this).upLoadInfo(lelConsts.UPLOAD_STORYDUBBSHOW,
                mutableListOf(pData.videoPath), object : lelCommonRequestCallback<List<BackImageUrl>>() {
            override fun onRequsetResultUI() {
                // Hides the loading indicator shown at the start of this method.
                dismissLoading()
            }

            override fun onSuccess(t: List<BackImageUrl>?) {
                if (t!=null&& t.isNotEmpty()){
                    url=t[0]?.webPath!!
                    if (requestData?.isPathway==true){
                        addStoryInfo(t[0]?.webPath)
                        setVideoPlayer()
                    }else{
                        utils.getShowInformation(t[0]!!,pData,7,object:OnLineShareUtils.OnLineShareCallBack{
                            override fun onSuccess(result: ShareInfoBack?) {
                                // Copies the book name onto the share info before it is cached.
                                result?.bookName=pData.bookName
                                pData.shareInfoBack=result
                                ShowImformationUtils()
                            }
                            override fun onError(msg: String) {
                                toast(this@FunDubbing2ResultActivity,msg)
                            }
                        })
                    }
                }


            }
            override fun onError(msg: String) {
                toast(this@FunDubbing2ResultActivity,msg)
                // In pathway mode playback still starts from the local file when the upload fails,
                // so the screen is not left without a video.
                if (requestData?.isPathway==true) setVideoPlayer()
            }

            override fun onFailures(e: Exception) {
                toast(this@FunDubbing2ResultActivity,e.message ?: e.toString())
                if (requestData?.isPathway==true) setVideoPlayer()
            }

        })
    }
    /**
     * Sends the three scores, module code, story index, title and uploaded web path to
     * GET_STORY_INFO; every callback is empty, so the outcome is ignored.
     */
    fun addStoryInfo(webPath: String?){
        createRequest(this).addParameters("accuracy",pData.precise,"fluency",pData.fluent,"integrity",pData.comp,"moduleCode"
        ,pData.moduleCode,"storyIndex",pos,"title",pData.title,"webPath",webPath)
            .startRequest(lelConsts.GET_STORY_INFO,"",object :lelRequestCallback<String>(){
                override fun onSuccess(t: String?) {
                }
                override fun onError(code: Int, msg: String?) {
                }

                override fun onRequsetResultUI() {
                }

                override fun onFailures(e: Exception?) {
                }
            })
    }

    private  var starNum: Int = 0
    private  var completedNum: Int = 0
    /**
     * Reports completedNum and the current starNum for the module; the callbacks are empty.
     */
    private fun upload(){
        uploadPathWay(this, completedNum, requestData?.moduleId, 1, 2, null, starNum, object :
                CommonMethodCallback {
            override fun onSuccess() {
            }
            override fun onComplete() {
            }
        })
    }

    /**
     * Uploading here makes the report carry the starNum set just before the animation started.
     */
    override fun starAnimationEnd() {
        super.starAnimationEnd()
        upload()
    }
    /**
     * On completion the player is released and restarted, preferring the uploaded url and falling
     * back to the local file, so the video loops.
     */
    private val mOnStateChangeListener: VideoView.OnStateChangeListener = object : VideoView.SimpleOnStateChangeListener() {
        override fun onPlayStateChanged(playState: Int) {
            //监听VideoView播放状态
            // 5: playback completed, restart from the beginning
            if (playState == 5){
                exoVideoView.release()
                if (url.isNotNullOrEmpty()) {
                    exoVideoView.setUrl(url)
                } else {
                    exoVideoView.setUrl("file://${pData.videoPath}")
                }
                exoVideoView.start()
            }
        }

        override fun onPlayerStateChanged(playerState: Int) {
            //监听VideoView播放器状态
        }
    }
    private fun setVideoPlayer(path:String="") {
        exoVideoView.apply {
            setScreenScaleType(3)
            // Inside this block this is the activity, used as the Context for the controller and
            // its components; calls the activity lacks, such as addOnStateChangeListener and
            // start(), resolve to exoVideoView.
            this@FunDubbing2ResultActivity.apply {
                val controller = ShandardVideoContralls(this)
                // Orientation switching is off, while seeking by position stays enabled.
                controller.setEnableOrientation(false)
                controller.addControlComponent(PrepareViews(this), CompleteView(this), ErrorView(this),
                        VodControlView(this).apply {
                            setLrcBtnShowAndHide(false)
                        }, GestureView(this))
                controller.setCanChangePosition(true)
                addOnStateChangeListener(mOnStateChangeListener)
                setVideoController(controller)
                if (path.isNotNullOrEmpty()){
                    exoVideoView.setUrl(path)
                }else{
                    exoVideoView.setUrl("file://${pData.videoPath}")
                }
                start()
            }
            // Registers the video view as a lifecycle observer of the activity.
            lifecycle.addObserver(this)
        }
    }
    /**
     * Hides the save row and shows the share overlay; its buttons are handled in onClick.
     */
    fun ShowImformationUtils(){
        llCommonShowSaveAll.visibility=View.GONE
        rlCommonShowWechartBg.visibility=View.VISIBLE
    }
}
