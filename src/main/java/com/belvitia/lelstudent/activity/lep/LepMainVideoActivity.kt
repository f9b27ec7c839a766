/*
 * Shows one learning tag's paged list of items, passed in as a LepMainLearnClubPlusPojo under the
 * "pojo" extra, with a level filter fetched from the server. setActivity styles the screen by
 * tagId, builds the list, then calls getLevel(true), which picks a starting level and loads page 1
 * through getTagData. Load-more, a level picked in LepVideoDialog, and RefreshUserInfoEvent all go
 * back through getTagData or getLevel, sharing tagLevelId and pageNum. Tapping an item opens a
 * template screen via getQueryData or plays a video directly, depending on tagId. Usage events are
 * reported through uploadUtil, including a start and end time when the activity is destroyed.
 */
package com.belvitia.lelstudent.activity.lep

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.base.JurisdictionActivity
import com.belvitia.lelstudent.activity.onlinelesson.OpenEyeVideoActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lep.LepMainLearnVideoAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.lep.LepMainLearnRecommendPojo
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.VideoOpenInfo
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.request.OnPermissionListener
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.addRandomBgAudio
import com.belvitia.lelstudent.utils.checkAndToLoginWithRefreshEvent
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getPermission
import com.belvitia.lelstudent.utils.isShowDialog
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.lepBgAudios
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity
import com.belvitia.lelstudent.utils.publishIsLEP
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.showVipDialog
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.dialog.LepVideoDialog

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LepMainVideoActivity : BasisActivity() {

    /**
     * Set from the intent in setActivity; most methods read tagPojo.tagId, so they must not run
     * before it is assigned.
     */
    lateinit var tagPojo: LepMainLearnClubPlusPojo
    /**
     * Level id sent with every page request; set by refreshSelect and cleared to null when user
     * info is refreshed.
     */
    var tagLevelId: Int? = null
    lateinit var adapter: LepMainLearnVideoAdapter
    /**
     * Last page requested, 0 before the first load; getTagData sets it before the request and the
     * failure callbacks roll it back.
     */
    var pageNum: Int = 0
    /**
     * Serves both as the page size sent to the server and as the threshold for ending load-more: a
     * returned page shorter than it marks the list as complete.
     */
    var pageCount = Int.MAX_VALUE

    val uploadUtil = createUploadUtil(this)
    /**
     * Captured when setActivity starts and reported with the current time in onDestroy.
     */
    var startime: Long = 0

    override fun addLottieLoading(): Boolean = true

    override fun setlayoutResID(): Int = R.layout.activity_lep_main_video

    override fun setActivity() {

        startime = System.currentTimeMillis()

        // Without the "pojo" extra the method returns here, so nothing below runs: no EventBus
        // registration, no views styled, no data loaded.
        tagPojo = intent.getParcelableExtra("pojo") ?: return
        EventBus.getDefault().register(this)
        setStatusBarTransparent()

        // Tag 66, 68 and 69 each get their own background; any other id falls back to the one used
        // for 66.
        findViewById<View>(R.id.iv_background).setBackgroundResource(
            when (tagPojo.tagId) {
                66 -> R.drawable.lep_video1
                68 -> R.drawable.lep_video3
                69 -> R.drawable.lep_video2
                else -> R.drawable.lep_video1
            }
        )

        findViewById<TextView>(R.id.tv_page_title).text = tagPojo.name
        findViewById<TextView>(R.id.tv_page_title).setTextColor(
            when (tagPojo.tagId) {
                66 -> Color.parseColor("#fdd044")
                68 -> Color.parseColor("#fdd044")
                69 -> Color.parseColor("#333333")
                else -> Color.parseColor("#fdd044")
            }
        )

        findViewById<RelativeLayout>(R.id.rl_level).setBackgroundResource(
            when (tagPojo.tagId) {
                66 -> R.drawable.bg_item_lep_video_level_songs
                68 -> R.drawable.bg_item_lep_video_level_dubbing
                69 -> R.drawable.bg_item_lep_video_level_video
                else -> R.drawable.bg_item_lep_video_level_songs
            }
        )

        // This when has no else branch, so a tag id other than 66, 68 or 69 leaves every Lottie
        // view in its layout state and plays no animation.
        when (tagPojo.tagId) {
            66 -> {
                findViewById<LottieAnimationView>(R.id.lottie_songs).visibility =
                    View.VISIBLE
                findViewById<LottieAnimationView>(R.id.lottie_songs).playAnimation()
            }
            68 -> {
                findViewById<LottieAnimationView>(R.id.lottie_dubbing).visibility =
                    View.VISIBLE
                findViewById<LottieAnimationView>(R.id.lottie_dubbing).playAnimation()
            }
            69 -> {
                findViewById<LottieAnimationView>(R.id.lottie_video).visibility =
                    View.VISIBLE
                findViewById<LottieAnimationView>(R.id.lottie_video).playAnimation()
            }
        }

        // Must come before getLevel(true), because getLevel's success path calls getTagData, which
        // uses the lateinit adapter.
        setRecyclerView()
        if (publishIsLEP()) addRandomBgAudio(this, lepBgAudios)
        getLevel(true)

        // Permissions are requested for every tag except 69.
        if (tagPojo.tagId != 69) {
            //去申请权限
            val per = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
            mActivity.isShowDialog(per, getString(R.string.permissiontip5),
                object : OnPermissionListener {
                    override fun onPermissionApply(result: Boolean) {
                        if (result) {
                            // launch runs in the activity's own coroutine scope, after the
                            // explanatory dialog reports a positive result.
                            launch {
                                val per = arrayOf(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO
                                )
                                getPermission(this@LepMainVideoActivity, per)
                            }
                        }
                    }
                }
            )
        }

    }

    /**
     * Dispatches clicks by view id; the item branch chooses its behaviour by the screen's tagId,
     * not the item's.
     */
    override fun onClick(v: View, vid: Int) {

        when (vid) {
            R.id.v_finish -> finish()
            R.id.iv_help -> startActivity(Intent(mContext, JurisdictionActivity::class.java))
            R.id.rl_level -> getLevel()
            R.id.v_parent -> {
                // The clicked item view must carry a LepMainLearnRecommendPojo under R.id.pojo;
                // the cast throws if the tag is missing or of another type.
                val pojo = v.getTag(R.id.pojo) as LepMainLearnRecommendPojo
                // Runs before any login or access check, so every item tap is reported, including
                // ones that stop at the login or VIP step.
                uploadUtil.uploadRead(pojo.bookId, null, 3, tagPojo.tagId, tagLevelId, pojo.tagMaterialId)

                when (tagPojo.tagId) {
                    66 -> {
                        // For tag 66 the user must be logged in before the access check; if the
                        // login helper returns false, nothing else happens.
                        if (!checkAndToLoginWithRefreshEvent(this)) return
                        //是否免费
                        if (pojo.intoLimit()) {
                            // Tags 66 and 68 share the same flow but pass different codes to
                            // showVipDialog (6 here, 5 for 68).
                            showVipDialog(this, 6)
                            return
                        }
                        getQueryData(pojo)
                        uploadUtil.upLoad(
                            7,
                            pojo.bookId,
                            pojo.moduleCode
                        )
                    }
                    68 -> {
                        if (!checkAndToLoginWithRefreshEvent(this)) return
                        if (pojo.intoLimit()) {
                            showVipDialog(this, 5)
                            return
                        }
                        getQueryData(pojo)
                        uploadUtil.upLoad(
                            7,
                            pojo.bookId,
                            pojo.moduleCode
                        )
                    }
                    69 -> {
                        //是否免费
                        if (pojo.intoLimit()) {
                            // For tag 69, browsing needs no login; only a limited item asks for
                            // login, and the VIP dialog appears only if that check passes.
                            if (checkAndToLoginWithRefreshEvent(this)) showVipDialog(this, 9)
                            return
                        }
                        // Tag 69 skips the template request and plays the item's video straight
                        // away from its URL and text fields.
                        val intent = Intent(mContext, OpenEyeVideoActivity::class.java)
                        // If title or videoUrl is null, the string concatenation and toString()
                        // turn it into the text "null" instead of passing null on.
                        intent.putExtra("videoInfo_data", VideoOpenInfo(
                            pojo.title + "", pojo.videoUrl.toString(),
                            pojo.contextCn, pojo.contextEn, pojo.contextFt
                        ))
                        startActivity(intent)
                        uploadUtil.upLoad(
                            7,
                            pojo.bookId,
                            pojo.moduleCode
                        )
                    }
                }
            }
            else -> {}
        }

    }

    private fun setRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView)
            .setVerticalManager()

        adapter = LepMainLearnVideoAdapter(
            this,
            R.layout.item_lep_main_learn_video
        )
        // Load-more calls getTagData with no argument, so it requests pageNum + 1.
        adapter.setOnLoadMoreListener(
            { getTagData() }, findViewById<RecyclerView>(R.id.recyclerView)
        )

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Loads one page of items for the current tag and level; for example, with pageNum at 2 a
     * default call sets it to 3 and requests page 3.
     */
    fun getTagData(pageNum: Int = this.pageNum + 1) {
        this.pageNum = pageNum
        createRequest(this)
            .addParameters(
                "pageCount",
                pageCount,
                "pageNum",
                pageNum, "tagId", tagPojo.tagId, "tagLevelId", tagLevelId
            )
            .startRequest(
                lelConsts.QUERYTAGDATA,
                "data",
                object : lelCommonRequestCallback<JSONObject>() {
                    override fun onSuccess(data: JSONObject) {
                        val list = JSON.parseArray(
                            data.getJSONArray("dataList").toString(),
                            LepMainLearnRecommendPojo::class.java
                        )
                        // Page 1 replaces the list, which is how a level change or refresh clears
                        // old items; later pages are appended.
                        if (pageNum == 1) adapter.setNewData(list) else adapter.addData(list)
                        if (list.size < pageCount) adapter.loadMoreEnd()
                        else adapter.loadMoreComplete()
                    }

                    override fun onFailures(e: Exception?) {
                        // Rolls pageNum back so the next load-more asks for the same page again:
                        // if page 3 fails, pageNum returns to 2 and the retry requests 3. Page 1
                        // is never rolled back.
                        if (pageNum > 1) this@LepMainVideoActivity.pageNum = pageNum - 1
                        adapter.loadMoreFail()
                        StringTUtils.requestBackLogShow(mActivity as Context, "请求超时")
                    }

                    override fun onError(msg: String?) {
                        if (pageNum > 1) this@LepMainVideoActivity.pageNum = pageNum - 1
                        adapter.loadMoreFail()
                        StringTUtils.requestBackLogShow(mActivity as Context, msg)
                    }

                    override fun onRequsetResultUI() {}

                })
    }

    /**
     * Fetches the level list for this tag; with init true it selects a level silently, otherwise
     * it opens the picker dialog. Both paths then reload page 1.
     */
    private fun getLevel(init: Boolean = false) {
        createRequest(this)
            .addParameters(
                "tagId",
                tagPojo.tagId,
                "tagLevelId",
                null, "tagType", 3
            )
            .startRequest(
                lelConsts.QUERYTAGS,
                "list",
                object : lelCommonRequestCallback<ArrayList<LepMainLearnTag>>() {
                    override fun onSuccess(data: ArrayList<LepMainLearnTag>) {
                        // Puts a synthetic entry labelled by R.string.suoyounandu at index 0, so
                        // the list always has at least one entry, even when the server returns
                        // none.
                        data.add(
                            0, LepMainLearnTag(
                                null,
                                getString(R.string.suoyounandu),
                                -1
                            )
                        )
                        if (init) {
                            // Picks the first level whose lastSelected is 1; if none is found,
                            // index stays -1 and the synthetic entry at 0 is used.
                            var index = -1;
                            for ((i, d) in data.withIndex()) {
                                if (d.lastSelected == 1) {
                                    index = i
                                    break
                                }
                            }
                            refreshSelect(data.get(if (index == -1) 0 else index))
                            getTagData(1)
                            return
                        }
                        // The dialog receives the current tagLevelId so it can show the existing
                        // choice; the selection and reload only happen on confirm.
                        LepVideoDialog(mActivity as Activity, getString(R.string.jibiexuanzhe),
                            tagLevelId, data, object :
                                LepVideoDialog.ConfirmListener {
                                override fun onConfirm(pojo: LepMainLearnTag?) {
                                    refreshSelect(pojo)
                                    getTagData(1)
                                }

                            }).show()
                    }

                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                    override fun onRequsetResultUI() {}
                })
    }

    /**
     * A null pojo clears tagLevelId and the level label and hides the recommended badge, because
     * each expression goes through a safe call.
     */
    fun refreshSelect(pojo: LepMainLearnTag?) {
        tagLevelId = pojo?.tagId
        findViewById<TextView>(R.id.tv_select_level).text = pojo?.name
        findViewById<TextView>(R.id.iv_recommended).visibility =
            if (pojo?.recommended == 1) View.VISIBLE else View.GONE
    }

    //获取模板数据
    private fun getQueryData(pojo: LepMainLearnRecommendPojo) {
        // The loading indicator is cleared in onRequsetResultUI, the callback's result hook, not
        // in the individual success or failure branches.
        showLoading()
        createRequest(this)
            .addParameters(
                "moduleCode", pojo.moduleCode,
                "bookId", pojo.bookId
            )
            .startRequest(
                lelConsts.GET_QUERYDATA, "templateOut",
                object : lelCommonRequestCallback<QueryTemplateOut>() {

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(queryDataOut: QueryTemplateOut?) {
                        if (queryDataOut == null) {
                            ToastUtils.showShort(mContext, getString(R.string.msg_get_data_error))
                            return
                        }
                        // The key path joins the two request values with an underscore, for
                        // example bookId 12 and moduleCode "A" give "12_A".
                        queryDataOut.setKeyPath("${pojo.bookId}_${pojo.moduleCode}")
                        queryDataOut.setBook(pojo.bookInfo)
                        queryDataOut.setQueryTempTitle(pojo.resourceName)

                        // OnLineIntoActivity chooses the screen to open from the returned
                        // template; its result callback is left empty, so nothing here reacts to
                        // success or failure.
                        val intoActivity = OnLineIntoActivity(mContext)
                        intoActivity.IntoActivityByTemplateCode(queryDataOut,
                            object : OnLineIntoActivity.CallBackUi {
                                override fun callBackUiListener(Success: Boolean) {

                                }

                            })
                    }

                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The guard covers the early return in setActivity when no "pojo" extra was passed, where
        // reading tagPojo would throw.
        if (::tagPojo.isInitialized) {
            // Reports the tag id as a string along with the time the screen was started and the
            // time it was destroyed.
            uploadUtil.upLoad(
                9,
                null,
                "" + tagPojo.tagId,
                null,
                null,
                startime, System.currentTimeMillis()
            )
        }
    }

    /**
     * Delivered on the main thread because it updates views and starts requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Clearing the level before getLevel(true) means the starting level comes from the
        // server's lastSelected flag again, not from the previous choice.
        tagLevelId = null
        getLevel(true)
    }

}
