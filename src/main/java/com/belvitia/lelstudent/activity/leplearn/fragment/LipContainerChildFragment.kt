/*
 * Shows one tab of a paged, three-column grid of learning items, filtered by a tag and a selected
 * level; the bundle's child_lip_type chooses the tab variant. Setup binds the listeners and the
 * grid, then loads the level list. Choosing a level, either automatically or through the level
 * dialog, stores it in levelItem and reloads page 1 of the list. The tag id derived from type,
 * together with the current level's tagId, is sent by the list request, the level requests and the
 * read-record uploads. Tapping an item opens a video screen directly for type 2; for other types
 * it first fetches a template. Items that fail intoLimit open a VIP dialog instead.
 */
package com.belvitia.lelstudent.activity.leplearn.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.onlinelesson.OpenEyeVideoActivity
import com.belvitia.lelstudent.adapter.leplearn.LipChildFragmentAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnRecommendPojo
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.VideoOpenInfo
import com.belvitia.lelstudent.event.ChangeUserEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.checkAndToLoginWithRefreshEvent
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.showVipDialog
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.dialog.LepLevelDialog
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LipContainerChildFragment : BasisFragment() {

    /**
     * Tab variant read from the bundle. Value 2 selects the video flow, button background and
     * dialog colors; other values select the template flow.
     */
    var type: Int = 0

    /**
     * Tag id sent with every request and upload. It holds 68 until getParameter maps type onto it.
     */
    private var tageId: Int = 68

    /**
     * Currently selected level. While null, requests send a null tagLevelId.
     */
    private var levelItem: LepMainLearnTag? = null

    /**
     * Level list from the last successful level query, with the synthetic entry at index 0. While
     * null or empty, tapping the level row fetches the list again instead of opening the dialog.
     */
    private var levelList : ArrayList<LepMainLearnTag>? = null

    /**
     * Last page requested. getBookList advances it optimistically and rolls it back on failure.
     */
    var pageNum: Int = 0
    /**
     * With Int.MAX_VALUE as the page size, any realistic page is smaller, so each success ends
     * load-more.
     */
    val pageCount: Int = Int.MAX_VALUE
    /**
     * Maps type to the tag id: 0 gives 68, 1 gives 66, and any other value gives 69. For example,
     * type 2 gives 69.
     */
    override fun getParameter(bundle: Bundle) {
        type = bundle.getInt("child_lip_type", 0)

        tageId = when (type) {
            0 -> 68
            1 -> 66
            else -> 69
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_lip_child
    }

    /**
     * Posts the fragment itself on the default EventBus, then wires the UI and starts the level
     * query, which ends by loading the first page.
     */
    override fun setFragment() {
        EventBus.getDefault().post(this)
        setListener()
        setRecyclerView()
        requireView().findViewById<LinearLayout>(R.id.llLevel).setBackgroundResource(
            if (type == 2) R.drawable.anniu_lvse else R.drawable.anniu_zongse
        )

        getLevel()

    }

    /**
     * Pull-to-refresh always reloads from page 1, which replaces the adapter data instead of
     * appending to it.
     */
    private fun setListener() {
        requireView().findViewById<LinearLayout>(R.id.llLevel).setOnClickListener(this as View.OnClickListener)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srfLearnM).setOnRefreshListener {
            getBookList(1)
        }
    }

    /**
     * The level row opens the dialog only when levels are already loaded; otherwise getLevel(true)
     * loads them and opens the dialog after success.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.llLevel -> {
                if (levelList == null || (levelList != null && levelList!!.size == 0)) {
                    getLevel(true)
                } else {
                    showLevelDialog()
                }
            }
        }
    }

    /**
     * Assigned in setRecyclerView during setFragment; callbacks that touch it before then would
     * throw.
     */
    lateinit var adapter: LipChildFragmentAdapter
    private fun setRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvLipList).setGridManager(
            spanCount = 3
        )

        adapter = LipChildFragmentAdapter(type)
        // Load-more calls getBookList with its default argument, so it requests pageNum + 1.
        adapter.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener { getBookList() }, requireView().findViewById(
            R.id.rvLipList
        ))
        requireView().findViewById<RecyclerView>(R.id.rvLipList).adapter = adapter
        // Both branches check intoLimit first and return early when it holds; the VIP dialog code
        // is 9 for type 2, 5 for type 0 and 6 for type 1.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position] as LepMainLearnRecommendPojo
            if (type == 2) {
                if (item.intoLimit()) {
                    // For type 2 the VIP dialog appears only when this login check passes, but the
                    // click returns in either case.
                    if (checkAndToLoginWithRefreshEvent(this)) {
                        showVipDialog(
                            mContext,
                            9
                        )
                    }
                    return@setOnItemClickListener
                }

                // Type 2 items need no server round trip: the video data is taken straight from
                // the item and passed as VideoOpenInfo.
                val i = Intent(mContext, OpenEyeVideoActivity::class.java)
                i.putExtra("videoInfo_data", VideoOpenInfo(
                    item.title.toString(),
                    item.videoUrl.toString(),
                    item.contextCn,
                    item.contextEn,
                    item.contextFt
                ))
                startActivity(i)
                // Records the read right after launching, with readType 3 and the current tag and
                // level ids; the same upload follows a successful template launch in getQueryData.
                createUploadUtil(this)
                    .uploadRead(
                        item.bookId,
                        null,
                        readType = 3,
                        stageId = tageId,
                        tagLevelId = levelItem?.tagId,
                        tagMaterialId = item.tagMaterialId
                    )
            } else {
                if (item.intoLimit()) {
                    showVipDialog(mContext, when (type) {
                        0 -> 5
                        1 -> 6
                        else -> 9
                    })
                    return@setOnItemClickListener
                }
                getQueryData(item)
            }
        }
    }

    /**
     * Requests the item's template by moduleCode and bookId, reading the templateOut field. On
     * success it decorates the template and hands it to OnLineIntoActivity to open the matching
     * screen.
     */
    private fun getQueryData(item: LepMainLearnRecommendPojo) {
        showLoading()
        createRequest(this)
            .addParameters(
                "moduleCode", item.moduleCode,
                "bookId", item.bookId
            )
            .startRequest(
                lelConsts.GET_QUERYDATA,
                "templateOut",
                object : lelCommonRequestCallback<QueryTemplateOut>() {
                    // Runs when the request finishes, so the loading indicator shown above is
                    // dismissed whatever the result.
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: QueryTemplateOut?) {
                        if (t == null) {
                            ToastUtils.showShort(
                                mContext,
                                getString(R.string.msg_get_data_error)
                            )
                            return
                        }

                        // Key path is bookId and moduleCode joined by an underscore; for example,
                        // bookId 12 with moduleCode "A" gives "12_A".
                        t.setKeyPath("${item.bookId}_${item.moduleCode}")
                        t.book = item.bookInfo
                        t.unitId = item.unitId
                        t.setQueryTempTitle(item.resourceName)
                        // The completion callback is empty, so nothing here reacts after the
                        // screen opens.
                        OnLineIntoActivity(mContext).IntoActivityByTemplateCode(
                            t,
                            OnLineIntoActivity.CallBackUi { _ ->

                            })

                        createUploadUtil(this@LipContainerChildFragment)
                            .uploadRead(
                                item.bookId,
                                null,
                                readType = 3,
                                stageId = tageId,
                                tagLevelId = levelItem?.tagId,
                                tagMaterialId = item.tagMaterialId
                            )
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
     * Stores the requested page before sending, so concurrent callers see the new value. Page 1
     * replaces the adapter data; any other page appends to it.
     */
    private fun getBookList(pageNum: Int = this.pageNum + 1) {
        this.pageNum = pageNum
        showLoading()
        createRequest(this)
            .addParameters(
                "pageCount", pageCount,
                "pageNum", pageNum,
                "tagId", tageId,
                "tagLevelId", levelItem?.tagId
            )
            .startRequest(
                lelConsts.QUERYTAGDATA,
                "data",
                object : lelCommonRequestCallback<JSONObject>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                        // Stops the pull-to-refresh spinner whatever the result, since page-1
                        // reloads may come from a swipe.
                        requireView().findViewById<SwipeRefreshLayout>(R.id.srfLearnM).isRefreshing =
                            false
                    }

                    override fun onSuccess(t: JSONObject) {
                        val dataList = JSON.parseArray(t.getJSONArray("dataList").toString(), LepMainLearnRecommendPojo::class.java)
                        if (pageNum == 1) {
                            adapter.setNewData(dataList)
                        } else {
                            adapter.addData(dataList)
                        }

                        // For example, 20 items is less than Int.MAX_VALUE, so loadMoreEnd runs
                        // and further load-more stops until a page-1 reload.
                        if (dataList.size < pageCount) {
                            adapter.loadMoreEnd()
                        } else {
                            adapter.loadMoreComplete()
                        }
                    }

                    override fun onFailures(e: Exception) {
                        // Rolls back only pages after the first; for example, a failed page 3 sets
                        // pageNum back to 2 so the next load-more asks for 3 again.
                        if (pageNum > 1) this@LipContainerChildFragment.pageNum = pageNum - 1
                        adapter.loadMoreFail()
                        StringTUtils.requestBackLogShow(mActivity as Context, "请求超时")
                    }

                    override fun onError(msg: String) {
                        if (pageNum > 1) this@LipContainerChildFragment.pageNum = pageNum - 1
                        adapter.loadMoreFail()
                        StringTUtils.requestBackLogShow(mActivity as Context, msg)
                    }

                })
    }

    /**
     * Sends two requests under one loading indicator. This first callback leaves its result hook
     * empty, so only the reader-levels callback dismisses the indicator.
     */
    private fun getLevel(isClick: Boolean = false) {
        showLoading()
        createRequest(this).addParameters(
            "tagId", tageId,
            "tagLevelId", null,
            "tagType", 3
        ).startRequest(
            lelConsts.QUERYTAGS,"list", object : lelCommonRequestCallback<ArrayList<LepMainLearnTag>>() {
                override fun onSuccess(t: ArrayList<LepMainLearnTag>) {
                    // Prepends an entry built from the suoyounandus string; index 0 is the
                    // fallback selection when no tag is marked.
                    t.add(0, LepMainLearnTag(null, getString(R.string.suoyounandus), -1))

                    levelList = t
                    // The last selected level wins; otherwise the last recommended one
                    var index = 0
                    // The loop stops at the first lastSelected entry. Until then, each recommended
                    // entry overwrites index, so the last one wins; for [synthetic, A recommended,
                    // B recommended], index ends at 2.
                    run breaking@ {
                        t.forEachIndexed { i, lepMainLearnTag ->
                            if (lepMainLearnTag.lastSelected == 1) {
                                index = i
                                return@breaking
                            }

                            lepMainLearnTag.recommended?.let {
                                if (it == 1)
                                    index = i
                            }
                        }
                    }

                    // setLevel also reloads page 1, so every successful level query refreshes the
                    // list.
                    setLevel(t[index])

                    // The list is never empty here because of the prepended entry, so a
                    // click-triggered load always opens the dialog.
                    if (isClick && levelList?.size != 0) {
                        showLevelDialog()
                    }
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                override fun onRequsetResultUI() {}
            }
        )

        // Reader-levels response is ignored on success; this request only reports errors and
        // closes the loading indicator.
        createRequest(this).addParameters("tagId", tageId)
            .startRequest(lelConsts.QUERYREADERLEVELS,"readerLevels", object : lelRequestCallback<ArrayList<LepMainLearnTag>>() {
                override fun onSuccess(t: ArrayList<LepMainLearnTag>) {

                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(code: Int, msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                override fun onRequsetResultUI() {
                    dismissLoading()
                }
            })
    }

    /**
     * Shows the level name with newlines replaced by spaces, and shows the dot only for
     * recommended levels, before reloading from page 1.
     */
    private fun setLevel(e: LepMainLearnTag) {
        levelItem = e
        requireView().findViewById<TextView>(R.id.tvLevel).text = if (levelItem?.name?.contains("\n")!!)
            levelItem?.name?.replace("\n", " ") else levelItem?.name

        requireView().findViewById<ImageView>(R.id.ivDian).visibility = if (levelItem?.recommended == 1)
            View.VISIBLE else View.INVISIBLE
        getBookList(1)
    }

    /**
     * The dialog is rebuilt on each call and destroyed on dismiss. It passes the current levelList
     * plus a color pair chosen by type: green hex values for type 2 and another pair otherwise.
     */
    private fun showLevelDialog() {
        XPopup.Builder(mContext)
            .hasNavigationBar(false)
            .dismissOnTouchOutside(false)
            .hasStatusBar(false)
            .isDestroyOnDismiss(true)
            .asCustom(
                LepLevelDialog(
                    mContext,
                    object : LepLevelDialog.OnLepLevelDialogDialogCallback {
                        // Choosing an entry goes through setLevel, so the list reloads from page 1
                        // with the new level.
                        override fun lepLevelDialogCallback(item: LepMainLearnTag) {
                            setLevel(item)
                        }
                    },
                    levelList,
                    if (type == 2) "#128748" else "#790054",
                    if (type == 2) "#15A256" else "#B80080"
                )
            )
            .show()
    }

    /**
     * A user change reloads the levels, and through setLevel the first page of the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeUserEvent(e: ChangeUserEvent) {
        getLevel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(e: RefreshUserInfoEvent) {
        // Only type 1 refresh events reload levels; other types are ignored.
        if (e.type == 1)
            getLevel()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after the base class teardown so these subscribers stop receiving events
        // once the fragment is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
