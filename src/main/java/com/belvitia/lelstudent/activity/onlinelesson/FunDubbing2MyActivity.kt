/*
 * Shows a learner's saved fun-dubbing recordings in a horizontal list, plays them in an overlay
 * player, deletes them and shares them. Two adapters take turns on the same recyclerView: one
 * holds FunDubbing4Data rows read from the video database for this student, stage and module, and
 * the other holds ShareInfoData history from the share database, with the two tab buttons
 * switching between them. Each share path follows the same order: a record is copied or picked
 * into pData, showVideoService fetches a ShareInfoBack and caches it on pData, then
 * showImformationUtils opens the share panel, whose buttons hand that cached result to
 * OnLineShareUtils. In pathway mode the tab bar is hidden and history is never loaded.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.app.Dialog
import android.view.View
import android.widget.RelativeLayout

import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videoplayer.player.VideoView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.online.FunDubMyAdapter
import com.belvitia.lelstudent.adapter.online.FunDubbing2MyAdapter
import com.belvitia.lelstudent.entity.db.FunDubbing4Data
import com.belvitia.lelstudent.entity.online.ShareInfoBack
import com.belvitia.lelstudent.entity.online.ShareInfoData
import com.belvitia.lelstudent.event.FunDubbing2ResultEvent
import com.belvitia.lelstudent.utils.CacheBean
import com.belvitia.lelstudent.utils.UploadLearn
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.setHorizontalManager
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils
import com.belvitia.lelstudent.utils.onlinelesson.VodControlView
import com.belvitia.lelstudent.view.dialog.CommomDialogText
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.File

import kotlinx.android.synthetic.main.activity_fun_dubbing2_my.*
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class FunDubbing2MyActivity : BasisActivity() {

    /**
     * -1 means no book was passed; the adapter receives bookId != -1L as its first argument, and
     * the value is copied onto every record shared from the current list.
     */
    private var bookId = -1L
    private var bookName: String? = null

    var isPathWay = false
    lateinit var stageId: String
    lateinit var moduleId: String
    /**
     * True only when not in pathway mode and the share database returned at least one row.
     */
    var isHaveHistory = false
    var data = listOf<FunDubbing4Data>()
    var adapter: FunDubbing2MyAdapter? = null
    var adapterLast: FunDubMyAdapter? = null
    lateinit var utils: OnLineShareUtils
    lateinit var uploadLearn: UploadLearn
    lateinit var api: IWXAPI
    /**
     * The record currently being shared; its shareInfoBack doubles as a cache, so sharing the same
     * record again skips the request.
     */
    var pData: ShareInfoData? = null
    var pDataList: ArrayList<ShareInfoData>? = null
    override fun setActivity() {
        // Both extras are required: the !! throws if either is missing, and together they form
        // part of the database key used in initData.
        stageId = intent.getStringExtra("stageId")!!
        moduleId = intent.getStringExtra("moduleId")!!
        isPathWay = intent.getBooleanExtra("isPathWay", false)
        bookId = intent.getLongExtra("bookId", -1)
        bookName = intent.getStringExtra("bookName")
        ivBack2My.setOnClickListener(this)
        tvFDCurBtn.setOnClickListener(this)
        tvFDCLastBtn.setOnClickListener(this)
        llCommonShowshareFriend.setOnClickListener(this)
        llCommonShowshareAll.setOnClickListener(this)
        tvGameCommonShowWC.setOnClickListener(this)
        llCommonShowshareFb.setOnClickListener(this)
        // setRecyclerView must run before initData, because initData fills the list through
        // adapter?.setNewData, which does nothing while adapter is still null.
        setRecyclerView()
        initData()
        uploadLearn = UploadLearn(null, mContext)
        utils = OnLineShareUtils(mContext)
        // utils and api are created after initData starts its coroutine; only click handlers read
        // them, and initData does not.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false)
    }

    private fun initData() {
        // The loading indicator opened here is closed at the end of the coroutine, after both
        // lists have been read.
        showLoading()
        launch {
            if (isPathWay) {
                isHaveHistory = false
                llFunDub2Btn.visibility = View.GONE
            } else {
                // The rows are reversed, so the history list runs opposite to the DAO's all order,
                // and they are copied into an ArrayList to match pDataList's type.
                pDataList = async {
                    ArrayList(mApplication.dbInstance.shareInfoDao().all.reversed())
                }.await()
                // pDataList is never null at this point, so an empty result is the only way into
                // the branch that hides the tab bar.
                if (pDataList?.size == 0) {
                    isHaveHistory = false
                    llFunDub2Btn.visibility = View.GONE
                } else {
                    isHaveHistory = true
                    llFunDub2Btn.visibility = View.VISIBLE
                    tvFDCurBtn.isSelected = true
                    tvFDCLastBtn.isSelected = false
                    // This only builds adapterLast here; the current list stays on screen, which
                    // matches the selected tab.
                    setAdapterLast()
                }
            }
            // Rows are keyed by studentGuid + stageId + "_" + moduleId; for example, guid g1,
            // stage 3 and module 7 give g13_7. With no pUserInfo, the nullable concatenation puts
            // the text null in place of the guid.
            data = mApplication.dbVideoInstance.FunDubbing4Dao().all(mApplication.pUserInfo?.studentGuid + stageId + "_" + moduleId)
            adapter?.setNewData(data)
            dismissLoading()
        }
    }

    /**
     * Puts the current-recordings adapter on recyclerView. The first call builds it once with a
     * tablet or phone item layout; later calls reattach it and reload data, which is how the
     * current tab is restored.
     */
    private fun setRecyclerView() {
        if (adapter == null) {
            recyclerView.setHorizontalManager(mActivity)
            adapter = FunDubbing2MyAdapter(
                bookId != -1L,
                this,
                if (MyApplication.instance.isPad()) {
                    R.layout.item_fun_dubbing2_my_lan
                } else {
                    R.layout.item_fun_dubbing2_my
                }
            )
            recyclerView.adapter = adapter
        } else {
            recyclerView.adapter = adapter
            adapter?.setNewData(data)
        }
    }

    /**
     * The first call only creates adapterLast and wires its child clicks, without attaching it or
     * giving it data. Each later call attaches it and loads pDataList. initData makes the first
     * call whenever history exists, so the history tab button reaches the attaching branch.
     */
    fun setAdapterLast() {
        if (adapterLast == null) {
            recyclerView.setHorizontalManager(mActivity)
            adapterLast = FunDubMyAdapter()
            adapterLast?.setOnItemChildClickListener { adapter, v, position ->
                val data = adapterLast?.data?.get(position)
                when (v.id) {
                    R.id.iv_img, R.id.v_parent -> {
                        // Playback needs both a non-blank path and an existing file; the same
                        // check guards sharing below.
                        if (data?.videoPath.isNullOrBlank() || !File(data?.videoPath).exists()) {
                            toast(getString(R.string.msg_error_lebo_file_not_exist));
                            return@setOnItemChildClickListener
                        }
                        fl_video.visibility = View.VISIBLE
                        // A fresh controller is built on each play; see setVideoPlayer.
                        setVideoPlayer()
                        exoVideo.playVideo(data?.videoPath)
                    }
                    R.id.tv_delete -> {
                        val videoPath = data?.videoPath;
                        if (videoPath.isNullOrBlank()) {
                            return@setOnItemChildClickListener
                        }
                        val commomDialog =
                            CommomDialogText(
                                mContext,
                                R.style.dialog,
                                getString(R.string.msg_dialog_delete),
                                object :
                                    CommomDialogText.OnCloseListener {
                                    // On confirm, the file is deleted first, then the database
                                    // row, then the row is removed from the adapter by the
                                    // position captured when the item was tapped.
                                    override fun onClick(dialog: Dialog, confirm: Boolean) {
                                        dialog.dismiss()
                                        if (confirm) {
                                            File(videoPath).delete();
                                            //删除数据库的数据
                                            mApplication.dbInstance.shareInfoDao().delete(data);
                                            //                刷新数据
                                            adapterLast?.remove(position)
                                        }
                                    }
                                })
                        // When the dialog closes, full-screen mode is applied again with the bars
                        // hidden.
                        commomDialog.setOnDismissListener {
                            val immersionBar =
                                ImmersionBar.with(this@FunDubbing2MyActivity)
                                    .fullScreen(true)
                                    .hideBar(BarHide.FLAG_HIDE_BAR)
                            immersionBar.init()
                        }
                        commomDialog.show()
                    }
                    R.id.tv_share -> {
                        // The history row itself becomes pData, so a shareInfoBack already stored
                        // on it is reused without a new request.
                        pData = data;
                        if (pData?.videoPath.isNullOrBlank() || !File(pData?.videoPath).exists()) {
                            toast(getString(R.string.msg_error_lebo_file_not_exist))
                            return@setOnItemChildClickListener
                        }
                        // Loading is shown before the branch; showImformationUtils and both
                        // showVideoService callbacks dismiss it.
                        showLoading()
                        if (pData?.shareInfoBack != null) {
                            showImformationUtils();
                        } else {
                            showVideoService();
                        }
                    }
                }
            }
        } else {
            recyclerView.adapter = adapterLast
            adapterLast?.setNewData(pDataList)
        }
    }

    /**
     * Single click entry for the activity's own views and for items of FunDubbing2MyAdapter, which
     * was given this activity. Item clicks are read back through the R.id.pojo tag and, for
     * delete, through the R.id.position tag.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivBack2My -> {
                onBackPressed()
            }
            R.id.tv_share -> {
                // Returns without sharing when checkAndToLogin reports false.
                if (!checkAndToLogin()) return;
                // 拿到需要分享的数据
                val pojo = v.getTag(R.id.pojo) as FunDubbing4Data
                // locationPtah holds the recording's file path on this record.
                val videoPath = pojo.locationPtah
                     if (!videoPath.isNullOrEmpty()) {
                        val file = File(videoPath)
                        if (file.exists()) {
                            // The share record is rebuilt from the dubbing row on every tap,
                            // copying scores, title and book fields.
                            pData = ShareInfoData()
                            pData?.videoPath = videoPath
                            pData?.totalScore = pojo.score
                            pData?.precise = pojo.precise
                            pData?.comp = pojo.comp
                            pData?.mode = 1
                            pData?.fluent = pojo.fluent
                            pData?.title = pojo.partName
                            pData?.bookId = bookId
                            pData?.bookName = bookName
                            // Keeps the text between the first and last underscore, and only when
                            // there are at least two: a_b_c gives b, a_b_c_d gives b_c, and x_y or
                            // a code without underscores leaves moduleCode unset.
                            if (pojo.moduleCode.indexOf("_") < pojo.moduleCode.lastIndexOf("_")) {
                                val moduleCode = pojo.moduleCode.substring(pojo.moduleCode.indexOf("_") + 1, pojo.moduleCode.lastIndexOf("_"))
                                pData?.moduleCode = moduleCode
                            }

                            showLoading()
                            if (pData?.shareInfoBack != null) {
                                showImformationUtils();
                            } else {
                                showVideoService();
                            }
                        } else {
                            toast(getString(R.string.msg_error_lebo_file_not_exist))
                        }
                    } else {
                        toast(getString(R.string.msg_error_lebo_file_not_exist))
                    }
                }
            R.id.tv_delete -> {
                val pojo = v.getTag(R.id.pojo) as FunDubbing4Data?
                val videoPath = pojo!!.locationPtah
                if (videoPath.isBlank()) return

                //删除视频
                val commomDialog =
                    CommomDialogText(mContext, R.style.dialog, getString(R.string.msg_dialog_deletes), object : CommomDialogText.OnCloseListener {
                        override fun onClick(dialog: Dialog, confirm: Boolean) {
                            dialog.dismiss()
                            if (confirm) {
                                // The index is read from the view tag when confirm is pressed, not
                                // when the dialog opened.
                                val intValue = v.getTag(R.id.position) as Int
                                adapter?.remove(intValue)
                                //                删除本地的视频
                                val file = File(videoPath)
                                file.delete()
                                adapter?.notifyDataSetChanged()
                                // After the adapter removal and file delete, both DAOs drop their
                                // rows by moduleCode, and FunDubbing2ResultEvent is posted on the
                                // default EventBus for other subscribers.
                                mApplication.dbVideoInstance.FunDubbing4Dao().delete(pojo.moduleCode)
                                mApplication.dbVideoInstance.FunDubbing4StoryDao().delete(pojo.moduleCode)
                                EventBus.getDefault().post(FunDubbing2ResultEvent())
                            }
                        }
                    })
                commomDialog.setOnDismissListener {
                    it.dismiss()
                }
                commomDialog.setPositiveButton(getString(R.string.shanchu))
                commomDialog.setNegativeButton(getString(R.string.bushanchu))
                commomDialog.show()
            }
            R.id.tvFDCurBtn -> {
                // Clearing the cached result on the last shared record makes its next share
                // request a new ShareInfoBack; the history tab below does the same before
                // switching lists.
                pData?.shareInfoBack = null
                tvFDCLastBtn.isSelected = false
                tvFDCurBtn.isSelected = true
                setRecyclerView()
            }
            R.id.tvFDCLastBtn -> {
                pData?.shareInfoBack = null
                tvFDCLastBtn.isSelected = true
                tvFDCurBtn.isSelected = false
                setAdapterLast()
            }
            R.id.llCommonShowshareAll -> {
                // Each share button first hides the panel. This button and llCommonShowshareFriend
                // differ only in the first ShareInfomation argument, false here and true there;
                // both report failure with a toast and ignore success.
                rlCommonShowWechartBg.visibility = View.GONE
                utils.ShareInfomation(false, pData?.shareInfoBack, CacheBean.shareName(mApplication.pUserInfo), api, pData?.title, 1, object : OnLineShareUtils.OnLineShareCallBack {
                    override fun onSuccess(shareInfoBack: ShareInfoBack?) {}
                    override fun onError(msg: String) {
                        toast(getString(R.string.msg_error_share))
                    }
                })
            }
            R.id.llCommonShowshareFb -> {
                rlCommonShowWechartBg.visibility = View.GONE
                // Uses the four-argument ShareInfomation overload, which takes no api and no
                // callback.
                utils.ShareInfomation(pData?.shareInfoBack, CacheBean.shareName(mApplication.pUserInfo), pData?.title, 1)
            }
            R.id.tvGameCommonShowWC -> {
                rlCommonShowWechartBg.visibility = View.GONE
            }
            R.id.llCommonShowshareFriend -> {
                rlCommonShowWechartBg.visibility = View.GONE
                utils.ShareInfomation(true, pData?.shareInfoBack, CacheBean.shareName(mApplication.pUserInfo), api, pData?.title, 1, object : OnLineShareUtils.OnLineShareCallBack {
                    override fun onSuccess(shareInfoBack: ShareInfoBack?) {}
                    override fun onError(msg: String) {
                        toast(getString(R.string.msg_error_share))
                    }
                })
            }
            R.id.iv_img, R.id.v_parent -> {
                val pojo = v.getTag(R.id.pojo) as FunDubbing4Data?
                val videoPath = pojo!!.locationPtah
                if (videoPath.isNullOrBlank() || !File(videoPath).exists()) {
                    toast(getString(R.string.msg_error_lebo_file_not_exist))
                    return;
                }
                fl_video.visibility = View.VISIBLE
                setVideoPlayer()
                exoVideo.playVideo(videoPath)
            }
        }
    }

    /**
     * Builds a new controller with a prepare view and a full-screen VodControlView that hides its
     * lyric button, then attaches it to exoVideo with seeking turned off.
     */
    fun setVideoPlayer() {
        val controller = ShandardVideoContralls(this)
        val prepareView = PrepareView(this)
        controller.addControlComponent(prepareView)
        val vodControlView = VodControlView(this)
        vodControlView.setLrcBtnShowAndHide(false)
        vodControlView.setOnlyFullScreen()
        // The close button hides the overlay and pauses playback.
        vodControlView.findViewById<RelativeLayout>(R.id.rlClose).setOnClickListener {
            fl_video.visibility = View.GONE
            exoVideo.onPause()
        }

        controller.addControlComponent(vodControlView)
        controller.setCanChangePosition(false)
        exoVideo.setVideoController(controller) //设置控制器
        exoVideo.setOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}
            override fun onPlayStateChanged(playState: Int) {
                // 5: playback completed
                if (playState == 5) {
                    fl_video.visibility = View.GONE
                }
            }
        })

        // This runs on every play, but the lifecycle registry ignores an observer that is already
        // added, so exoVideo stays registered once.
        lifecycle.addObserver(exoVideo)
    }

    override fun addLottieLoading(): Boolean = true

    override fun setlayoutResID(): Int = R.layout.activity_fun_dubbing2_my

    /**
     * Asks OnLineShareUtils for share info about pData. On success the result is cached on pData
     * before the panel opens; on error the loading indicator closes with no message.
     */
    fun showVideoService() {
        showLoading()
        utils.ShowVideoService(pData, 7, object : OnLineShareUtils.OnLineShareCallBack {
            override fun onSuccess(shareInfoBack: ShareInfoBack?) {
                dismissLoading()
                pData?.shareInfoBack = shareInfoBack
                showImformationUtils();
            }

            override fun onError(msg: String) {
                dismissLoading()
            }
        })
    }

    /**    *显示操作弹框*/
    fun showImformationUtils() {
        // Hides the save row, shows the share panel and closes the loading indicator left open by
        // the share paths.
        llCommonShowSaveAll.visibility = View.GONE
        rlCommonShowWechartBg.visibility = View.VISIBLE
        dismissLoading();
    }

    /**
     * Writes a changed dubbing row back through FunDubbing4Dao's update.
     */
    private fun saveDB(data: FunDubbing4Data) {
        mApplication.dbVideoInstance.FunDubbing4Dao().update(data);
    }
}
