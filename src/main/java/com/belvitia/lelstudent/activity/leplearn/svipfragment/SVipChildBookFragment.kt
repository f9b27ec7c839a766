/*
 * Shows a four-column grid of books loaded from the server for one series, tag level and sVipType,
 * and opens a book when a cell is tapped. getParameter reads the fragment arguments and keeps the
 * parent SVipCommonBookFragment. setFragment builds the adapter and then loads data. Each load
 * result is passed back to the parent (recommended level, VIP prompt visibility). The list reloads
 * when the parent calls setData, when a RefreshUserInfoEvent arrives, and on resume after a type
 * 11 or 14 book was opened.
 */
package com.belvitia.lelstudent.activity.leplearn.svipfragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.LepReaderPojo
import com.belvitia.lelstudent.entity.lep.LepReaderPojoParent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.book.GetBookCommon
import com.belvitia.lelstudent.activity.lep.LelReaderChildActivity
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.fragment_svip_child_book.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SVipChildBookFragment : BasisFragment() {

    /**
     * Set in getParameter by casting the hosting parent; used for recommend and VIP callbacks and
     * for uploading reading records.
     */
    private var parentFragment: SVipCommonBookFragment? = null;

    // 11 and 14 show lesson resources, 13 shows the recommended mark
    private var sVipType: Int? = null

    private var seriesId: Long? = null

    private var tagLevelId: Long? = null

    /**
     * Set after the reader is started for a type 11/14 item, so onResume reloads exactly once to
     * pick up new statuses.
     */
    private var isClick : Boolean = false

    override fun getParameter(bundle: Bundle) {

        parentFragment = getParentFragment() as SVipCommonBookFragment

        try {
            // A missing key yields -1, which getData turns into a null parameter.
            seriesId = bundle.getLong("child_seriesId", -1)
        } catch (e: Exception) {
        }

        try {
            tagLevelId = bundle.getLong("child_tagLevelId", -1)
        } catch (e: Exception) {
        }

        // Defaults to 0, which matches none of 11, 13 or 14, so the plain book behaviour applies.
        sVipType = bundle.getInt("child_svip_type", 0)
    }

    override fun onClick(view: View, id: Int) {}

    override fun setLayoutId(): Int {
        return R.layout.fragment_svip_child_book
    }

    override fun setFragment() {

        lifecycle.addObserver(EventBusUtil(this))

        // The adapter must exist before getData, or onSuccess would have no list to fill.
        setAdapter()

        getData()

    }

    private fun getData() {
        showLoading()
        // The -1 sentinel is sent as null and any other value is sent as is, e.g. seriesId 42
        // sends 42 and seriesId -1 sends null.
        createRequest(this)
                .addParameters("seriesId", if (seriesId == null || seriesId != -1L) seriesId else null,
                        "tagLevelId", if (tagLevelId == null || tagLevelId != -1L) tagLevelId else null,
                        "sVipType", sVipType)
                .startRequest(lelConsts.QUERYSVIPBOOK, "", object : lelRequestCallback<LepReaderPojoParent>() {

                    override fun onError(code: Int, msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    // The adapter is replaced with the new list, and the parent gets the level id
                    // only when the server returns one.
                    override fun onSuccess(t: LepReaderPojoParent) {
                        mAdapter?.setNewData(t.bookList)
                        t.levelId?.let { parentFragment?.setRecommend(it) }

                        // The first book's sVipStatus decides the parent's VIP prompt: 1 hides it,
                        // and any other value shows it. An empty or null list leaves the prompt
                        // unchanged.
                        if (t.bookList.isNotNullOrEmpty()) {
                            if (t.bookList?.get(0)?.sVipStatus == 1) {
                                parentFragment?.setVipShow(false)
                            } else {
                                parentFragment?.setVipShow(true)
                            }
                        }
                    }

                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }
                })

    }

    private var mAdapter: SVipChildBookAdapter? = null

    private fun setAdapter() {

        rvBookList.layoutManager = GridLayoutManager(mContext, 4)
        // The type is passed to the adapter so each cell chooses image, name and lock rules by it.
        mAdapter = SVipChildBookAdapter(sVipType)
        rvBookList.adapter = mAdapter
        mAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val item = mAdapter?.getData()?.get(position)
                val info = item?.bookInfo
                // Types 11/14 record the read with lesson code, level and series (-1 when absent)
                // and then fall through to the open-book block below. Other types are handled
                // inside this branch and return.
                if (sVipType == 11 || sVipType == 14) {
                    parentFragment?.uploadUtil?.uploadRead(info?.bookId, null, 7, sVipType, tagLevelId?.toInt() ?: -1,null, item?.lessonCode, seriesId?.toInt() ?: -1)
                } else if (info != null) {
                    // Marks the book as SVip, records the read, then fetches its details; on
                    // success GetBookCommon opens the next screen and the spinner is hidden when
                    // the fetch completes.
                    showLoading()
                    info.isSVip = true
                    parentFragment?.uploadUtil?.uploadRead(info.bookId, null,7, sVipType)
                    val common = GetBookCommon()
                    common.getBookDetail(info, mContext, lelCommonRequest.getInstance(), object : GetBookCommon.OnGetBookInfoCallBack {
                        override fun getCompelete() {
                            dismissLoading()
                        }

                        override fun getCompeletSuccess(obj: Any) {
                            common.IntoCompleteActivity(mContext, info, obj)
                        }
                    })

                    //更新ui
                    for ((index, value) in mAdapter?.data?.withIndex()!!) {
                        // Clears the lastReading flag on the first row that has it and stops, so
                        // at most that one marker moves to the tapped row below.
                        if (value.lastReading == 1) {
                            value.lastReading = 0
                            mAdapter?.setData(index, value)
                            break
                        }
                    }
                    item!!.lastReading = 1
                    mAdapter?.setData(position, item)
                    return
                } else {
                    return
                }


                //打开绘本
                if (item?.sVipStatus == 0 && item.vipStatus == 0 && item.free == 0) {
                    // A book with sVipStatus, vipStatus and free all 0 is locked, so the purchase
                    // dialog is shown instead.
                    setLimit()
                } else {
                    // Opens the reader with the parcelled book info, its lesson code and
                    // sourceFlag true.
                    val intent = Intent(mContext, LelReaderChildActivity::class.java)
                    item?.bookInfo?.isSVip = true
                    intent.putExtra("bookInfo", item?.bookInfo as Parcelable)
                    intent.putExtra("lessonCode", item?.lessonCode)
                    intent.putExtra("sourceFlag", true)
                    startActivity(intent)
                    isClick = true
                }

            }
        }
    }

    private class SVipChildBookAdapter(val sVipType: Int? = null) : BaseQuickAdapter<LepReaderPojo, BaseViewHolder>(R.layout
            .svip_book_child_item) {
        override fun convert(helper: BaseViewHolder, item: LepReaderPojo?) {

            val info = item?.bookInfo
            // Types 11/14 show the weekly image URL, and other types show the book cover; the
            // placeholder covers both loading and error.
            Glide.with(mContext).load(if (sVipType == 11 || sVipType == 14) item?.weekImgUrl
            else info?.bookCoverUrl).placeholder(R.mipmap.zhanweitu_book).error(R.mipmap.zhanweitu_book).cache()
            .into(helper.getView<ImageView>(R.id.ivFinLibItemBook))


            // Types 11/14 use resourceName in every language. Other types use bookName for
            // Chinese, or bookNameFt/bookNameEn for traditional or other languages, each falling
            // back to bookName when empty. The R.string.kong text is prefixed in every case.
            val name = mContext.getString(R.string.kong) + if (languageZh(mContext)) {
                if (sVipType == 11 || sVipType == 14)
                    item?.resourceName else info?.bookName
            } else if
                    (languageFt(mContext)) {
                if (sVipType == 11 || sVipType == 14) item?.resourceName
                else if (info?.bookNameFt.isNotNullOrEmpty()) info?.bookNameFt else info?.bookName
            } else {
                if (sVipType == 11 || sVipType == 14)
                    item?.resourceName else if (info?.bookNameEn.isNotNullOrEmpty()) info?.bookNameEn else info?.bookName
            }

            helper.setText(R.id.tvFinLibItemName, name)

            // BaseViewHolder.setGone shows the view when the flag is true and hides it otherwise.
            helper.setGone(R.id.ivHaveRead, item != null && item.lastReading == 1)


            // For 11/14 the lock is shown unless the item is free or sVipStatus is 1. For other
            // types the lock is shown only when sVipStatus is 0, e.g. sVipStatus 0 with free 1 is
            // still locked.
            helper.setGone(R.id.tvFinLibItemLock, if (sVipType == 11 || sVipType == 14)
                !(item?.free == 1 || item?.sVipStatus == 1) else item != null && item.sVipStatus == 0)

            // The recommended badge only appears for type 13 items with recommended equal to 1.
            helper.setGone(R.id.tvBookRecommened, sVipType == 13 && (item?.recommended == 1))
        }

    }

    override fun onResume() {
        super.onResume()
        // Only lesson types reload here, because only their click path sets isClick.
        if (sVipType == 11 || sVipType == 14){
            if (isClick){
                isClick = false
                getData()
            }
        }
    }

    /**
     * Called by the parent when the series or level changes; both values are replaced before
     * reloading, and -1 still means unset.
     */
    fun setData(seriesIdNew: Long, tagLevelIdNew: Long) {
        seriesId = seriesIdNew
        tagLevelId = tagLevelIdNew
        getData()
    }

    /* 购买svip弹框 */
    private fun setLimit() {
        // When the dialog callback reports false, the membership web page is opened with
        // Membertype=2 appended; true does nothing.
        XPopup.Builder(mContext).asCustom(LepComTextDialog(mContext, object : LepComTextDialog
        .OnLepComTextDialogCallback {
            override fun lepComTextDialogCallback(comfirm: Boolean) {
                if (!comfirm) getWebActivityIntent(mContext, "${lelConsts.HUIYAUN}&Membertype=2")
            }
        }, getString(R.string.buysviptip), getString(R.string.fou), getString(R.string.shi))).show()
    }

    /**
     * Runs on the main thread and reloads the whole list, so lock and VIP states follow the
     * updated user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        getData()
    }
}
