/*
 * Shows the saved dubbing records from the local database in a horizontal list, in the reverse of
 * the order the DAO returns them, and lets the user open, share or delete each one. setActivity
 * wires the click listeners, shows the loading state, loads the list in a coroutine and builds the
 * share helper and the WeChat API handle. Row clicks reach onClick with the record attached to the
 * clicked view as a tag. The tv_share branch stores that record in pData, which the share-panel
 * buttons read later, so a row's share button must be tapped before any panel button. A record
 * with no cached share info is first fetched through ShowVideoService, then saved to the database
 * before the panel opens.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.content.Intent
import android.view.View

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.online.FunDubbingMyAdapter
import com.belvitia.lelstudent.entity.online.ShareInfoBack
import com.belvitia.lelstudent.entity.online.ShareInfoData
import com.belvitia.lelstudent.utils.CacheBean
import com.belvitia.lelstudent.utils.UploadLearn
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils
import com.belvitia.lelstudent.utils.setHorizontalManager
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.dialog.CommomDialogText
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.File

import kotlinx.android.synthetic.main.activity_fun_dubbing_my.*
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class FunDubbingMyActivity : BasisActivity() {
    lateinit var adapter: FunDubbingMyAdapter
    lateinit var uploadLearn: UploadLearn
    lateinit var utils: OnLineShareUtils
    /**
     * Assigned only in the tv_share branch, so it always holds the record whose share button was
     * tapped last.
     */
    lateinit var pData: ShareInfoData
    lateinit var api: IWXAPI
    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_fun_dubbing_my
    }

    override fun setActivity() {
        v_finish.setOnClickListener(this)
        llCommonShowshareFriend.setOnClickListener(this)
        llCommonShowshareAll.setOnClickListener(this)
        tvGameCommonShowWC.setOnClickListener(this)
        llCommonShowshareFb.setOnClickListener(this)
        showLoading()
        setRecyclerView()
        uploadLearn = UploadLearn(null, mContext)
        utils = OnLineShareUtils(mContext)
        // This handle is passed to the share helper only by the two share targets that take a
        // callback.
        api = WXAPIFactory.createWXAPI(mContext, "WECHAT_APP_ID_PLACEHOLDER", false)
    }

    private fun setRecyclerView() {
        recyclerView.setHorizontalManager(mActivity)
        adapter = FunDubbingMyAdapter(this, R.layout.item_fun_dubbing_my)
        recyclerView.adapter = adapter

        launch {
            val data = async {
                // The DAO result is reversed and copied into an ArrayList before it goes to the
                // adapter; the query runs inside async and is awaited before the list is set.
                ArrayList(mApplication.getDbInstance().shareInfoDao().all.reversed())
            }.await()
            // Runs after the await, so the loading state stays until the query has returned.
            adapter.setNewData(data)
            dismissLoading()
        }
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.v_finish -> {
                onBackPressed()
            }

            // The image and the row container both open the result screen for the record stored in
            // the view's R.id.pojo tag.
            R.id.iv_img, R.id.v_parent -> {
                val data = v.getTag(R.id.pojo) as ShareInfoData
                val filePath = data.videoPath
                // A blank path or a missing file shows a toast instead of opening the screen.
                if (!filePath.isNullOrBlank() && File(filePath).exists()) {
                    val intent = Intent(mContext, FunDubbingResultActivity::class.java)
                    intent.putExtra("pojo", data)
                    startActivity(intent)
                } else
                    toast(getString(R.string.msg_error_lebo_file_not_exist))
            }
            R.id.tv_share -> {
                // Nothing happens unless checkAndToLogin returns true.
                if (checkAndToLogin()) {
                    pData = v.getTag(R.id.pojo) as ShareInfoData
                    val filePath = pData.videoPath
                    if (!filePath.isNullOrBlank() && File(filePath).exists()) {
                        showLoading()
                        // With cached share info the panel opens at once; otherwise the info is
                        // fetched first. The upload call below runs in both cases without waiting
                        // for that fetch.
                        if (pData.shareInfoBack != null)
                            ShowImformationUtils()
                        else
                            ShowVideoService()
                        uploadLearn.UplaodInfo(
                            pData.bookId, pData.moduleCode, "", "",
                            4, pData.templateCode, 0
                        )
                    } else
                        toast(getString(R.string.msg_error_lebo_file_not_exist))
                }
            }
            R.id.tv_delete -> {
                val pojo = v.getTag(R.id.pojo) as ShareInfoData
                val filePath = pojo.videoPath
                // A blank path ends the handler without showing the dialog.
                if (filePath.isNullOrBlank()) return
                val dialogText = CommomDialogText(
                    mContext, R.style.dialog,
                    getString(R.string.msg_dialog_delete),
                    CommomDialogText.OnCloseListener { dialog, confirm ->
                        dialog.dismiss()
                        // On confirm, the file, the database row and the list item are removed in
                        // that order, using the position stored in the view's R.id.position tag.
                        if (confirm) {
                            File(filePath).delete()
                            mApplication.getDbInstance()
                                .shareInfoDao().delete(pojo)
                            val position = v.getTag(R.id.position) as Int
                            adapter.remove(position)
                        }
                    })
                // Restores full screen with hidden bars whenever the dialog closes, whether or not
                // the user confirmed.
                dialogText.setOnDismissListener {
                    ImmersionBar.with(this)
                        .fullScreen(true)
                        .hideBar(BarHide.FLAG_HIDE_BAR)
                        .init()
                }
                dialogText.show()
            }

            // This target and the next call the same helper method and differ only in the leading
            // boolean. Success is ignored and an error shows a toast.
            R.id.llCommonShowshareFriend -> {
                rlCommonShowWechartBg.visibility = View.GONE
                utils.ShareInfomation(
                    true, pData.shareInfoBack,
                    CacheBean.shareName(mApplication.getPUserInfo()), api, pData.title, 1,
                    object : OnLineShareUtils.OnLineShareCallBack {
                        override fun onSuccess(result: ShareInfoBack?) {

                        }

                        override fun onError(msg: String) {
                            toast(getString(R.string.msg_error_share))
                        }
                    })
            }
            R.id.llCommonShowshareAll -> {
                rlCommonShowWechartBg.visibility = View.GONE
                utils.ShareInfomation(
                    false, pData.shareInfoBack,
                    CacheBean.shareName(mApplication.getPUserInfo()), api, pData.title, 1,
                    object : OnLineShareUtils.OnLineShareCallBack {
                        override fun onSuccess(result: ShareInfoBack?) {

                        }

                        override fun onError(msg: String) {
                            toast(getString(R.string.msg_error_share))
                        }
                    })

            }
            // This overload takes no API handle and no callback, so a failure here gives the user
            // no message.
            R.id.llCommonShowshareFb -> {
                rlCommonShowWechartBg.visibility = View.GONE
                utils.ShareInfomation(
                    pData.shareInfoBack,
                    CacheBean.shareName(mApplication.getPUserInfo()), pData.title, 1
                )
            }
            // Only closes the share panel.
            R.id.tvGameCommonShowWC -> {
                rlCommonShowWechartBg.visibility = View.GONE
            }
        }
    }

    private fun ShowVideoService() {
        showLoading()
        utils.ShowVideoService(pData, 7, object : OnLineShareUtils.OnLineShareCallBack {
            // If result is null, the safe call skips setting bookName, but null is still stored on
            // the record, saved and the panel is shown.
            override fun onSuccess(result: ShareInfoBack?) {
                dismissLoading()
                result?.bookName = pData.title
                pData.shareInfoBack = result
                saveDB(pData)
                ShowImformationUtils()
            }

            override fun onError(msg: String) {
                dismissLoading()
            }
        })
    }

    private fun ShowImformationUtils() {
        // Hides the save option, shows the share panel and clears the loading state.
        llCommonShowSaveAll.visibility = View.GONE
        rlCommonShowWechartBg.visibility = View.VISIBLE
        dismissLoading()
    }

    private fun saveDB(bean: ShareInfoData) {
        // Writing the record back lets a later share tap on it take the cached branch in onClick.
        mApplication.getDbInstance().shareInfoDao().update(bean)

    }
}
