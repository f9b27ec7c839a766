/*
 * Shows the user's unlocked books as a paged, pull-to-refresh list fetched from the server, and
 * lets them open a book or switch it to another edition. The adapter's click listeners store the
 * tapped row in bookItem (and, for child clicks, its index in positionItem), and the later
 * requests read those fields. A tapped row opens the book through GetBookCommon. A child click
 * shows a tip panel; confirming it runs checkBook, then a choice dialog, then a confirm dialog,
 * then showSureUpdata, which swaps the row in place. pageNum goes up on each load-more and back
 * down when a page fails.
 */
package com.belvitia.lelstudent.fragment.lep.lan.childfragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.book.MyUnLockAdapter
import com.belvitia.lelstudent.entity.book.ApiBookInfo
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.book.SnBookInfo
import com.belvitia.lelstudent.entity.book.UnLockBookData
import com.belvitia.lelstudent.entity.book.UnlockBook
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.book.GetBookCommon
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.BookChoiceDialog
import com.belvitia.lelstudent.view.dialog.ComDialogTextBook
import com.lxj.xpopup.XPopup
import org.json.JSONException
import org.json.JSONObject

class UnlockChildFragment: BasisFragment() {

    /**
     * Shared request singleton assigned in initViewData; every request method dereferences it with
     * !!, so none may run before that.
     */
    private var request: lelCommonRequest? = null
    /**
     * Page number sent to the server, starting at 1. It stays 0 until initViewData sets it.
     */
    private var pageNum = 0
    private var adapter: MyUnLockAdapter? = null
    /**
     * Rows gathered across all loaded pages. The same list is handed to the adapter, so appended
     * rows appear after notifyDataSetChanged.
     */
    private var bookList: ArrayList<UnlockBook>? = null
    /**
     * Row last tapped; intoBook, checkBook and showSureUpdata all read its bookId, and
     * showSureUpdata also reads its snCode.
     */
    private var bookItem: UnlockBook? = null
    /**
     * Set only by the child-click listener, so a later edition switch replaces the row whose tip
     * panel was opened.
     */
    private var positionItem = 0// 点击item的位置
    /**
     * Created lazily on the first successful intoBook and reused afterwards.
     */
    var common: GetBookCommon? = null
    /**
     * checkBook resets this to 0 each time it opens a choice dialog.
     */
    var indexBook = 0 // 选择i的版本索引
    override fun setLayoutId(): Int {
        return R.layout.fragment_unlock_child
    }

    /**
     * Listeners are attached before initViewData creates bookList; the refresh listener
     * dereferences bookList, which is only safe because a swipe can come only after this method
     * returns.
     */
    override fun setFragment() {
        setListener()
        initViewData()
    }

    private fun setListener() {
        // Refresh restarts at page 1 and empties the list first. Without the clear, the new page 1
        // rows would be appended after the old ones.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srfMyUnloacked).setOnRefreshListener {
            pageNum = 1
            if (bookList!!.size != 0) bookList!!.clear()
            adapter?.notifyDataSetChanged()
            setMyUnlockedData()
        }
        // 取消
        requireView().findViewById<TextView>(R.id.tvunlockbooktipCancleBtn).setOnClickListener{
            requireView().findViewById<RelativeLayout>(R.id.rlunlockbooktip).visibility = View.GONE
        }
        // 修改版本
        requireView().findViewById<TextView>(R.id.tvunlockbooktipTrueBtn).setOnClickListener {
            // Confirming the tip hides it and fetches the editions that the stored bookItem can be
            // switched to.
            requireView().findViewById<RelativeLayout>(R.id.rlunlockbooktip).visibility = View.GONE
            checkBook()
        }
    }

    private fun initViewData() {
        request = lelCommonRequest.getInstance()
        bookList = ArrayList()
        // 设置加载页码初始值
        pageNum = 1
        // The adapter must exist before the first load so that load-more state and the empty view
        // can be updated.
        setAdapter()
        setMyUnlockedData()
    }

    /**
     * Posts the token parameters with data.pageNum to GET_UNLOCKBOOK_LIST and appends the returned
     * page to bookList.
     */
    private fun setMyUnlockedData() {
        try {
            showLoading()
            val jsonObject = StringTUtils.OuterParametersToken(mContext)
            val dataObj = JSONObject()
            dataObj.put("pageNum", pageNum)
            jsonObject.put("data", dataObj)
            request!!.upLoadData(jsonObject.toString(), lelConsts.GET_UNLOCKBOOK_LIST, "record", object : lelCommonRequestCallback<UnLockBookData>(){
                override fun onRequsetResultUI() {
                    dismissLoading()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srfMyUnloacked).isRefreshing = false
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                    if (adapter == null) return
                    // Steps the page back so the next load-more asks for the same page again. For
                    // example, if page 3 fails pageNum becomes 2, and the next load-more raises it
                    // to 3 again. Page 1 is never lowered.
                    if (pageNum > 1) pageNum--
                    adapter?.loadMoreFail()
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                    if (adapter == null) return
                    if (pageNum > 1) pageNum--
                    adapter?.loadMoreFail()
                }

                override fun onSuccess(bookData: UnLockBookData?) {
                    // A null response or null data returns without touching the list, the empty
                    // view or the load-more state.
                    if (bookData == null) return
                    if (bookData.data == null) return
                    bookList?.addAll(bookData.data)
                    adapter?.notifyDataSetChanged()
                    // The empty-state view depends on the whole accumulated list, not on the size
                    // of this page.
                    if (bookList?.size == 0) {
                        requireView().findViewById<LinearLayout>(R.id.llUnlockBookNoData).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.llUnlockBookNoData).visibility = View.GONE
                    }
                    if (adapter == null) return
                    // The loaded count is compared with the server total. With 20 of 45 loaded,
                    // loadMoreComplete allows another page; at 45 of 45, loadMoreEnd stops further
                    // load-more calls.
                    if (bookList!!.size < bookData.dataCount) {
                        adapter?.loadMoreComplete()
                    } else {
                        adapter?.loadMoreEnd()
                    }
                }
            })
        } catch (e: Exception) {
            // Dismisses the loading indicator if building or sending the request throws.
            dismissLoading()
            e.printStackTrace()
        }

    }

    private fun setAdapter() {
        // The first call creates the adapter bound to bookList; later calls only hand it the list
        // again.
        if (adapter == null) {
            adapter = MyUnLockAdapter(R.layout.myunlocked_item_lan, bookList, mContext)
            requireView().findViewById<RecyclerView>(R.id.rvMyUnloacked).layoutManager = LinearLayoutManager(mContext)
            requireView().findViewById<RecyclerView>(R.id.rvMyUnloacked).adapter = adapter
        } else {
            adapter?.setNewData(bookList)
        }
        // Load-more advances the page and fetches it. On failure the callbacks above undo the
        // increment.
        adapter?.setOnLoadMoreListener( { //当所有的item都显示后自动触发的方法
            pageNum++
            setMyUnlockedData()
        }, requireView().findViewById<RecyclerView>(R.id.rvMyUnloacked))

        // A child-view click stores both the row and its index, then shows the tip panel for that
        // row.
        adapter?.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapters, view, i ->
            bookItem = bookList!![i]
            positionItem = i
            if (bookItem != null) {
                requireView().findViewById<RelativeLayout>(R.id.rlunlockbooktip).visibility = View.VISIBLE
            }
        }
        // A row click stores the row but leaves positionItem unchanged, then opens the book.
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapters, view, i ->
            bookItem = bookList!![i]
            intoBook()
        }
    }

    /**
     * 进入书本
     */
    private fun intoBook() {
        // Posts bookId to GETBOOKSBYBOOKID and passes the returned MyBook to
        // GetBookCommon.getBookDetail. Its success callback opens the book screen with both the
        // MyBook and the detail object it returned, and its other callback does nothing.
        try {
            showLoading()
            val jsonObject = StringTUtils.OuterParametersToken(mContext)
            val dataObj = JSONObject()
            dataObj.put("bookId", bookItem!!.bookId.toLong())
            jsonObject.put("data", dataObj)
            request!!.upLoadData(jsonObject.toString(), lelConsts.GETBOOKSBYBOOKID, "", object : lelCommonRequestCallback<MyBook>(){
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                override fun onSuccess(info: MyBook?) {
                    // A null book shows the generic data-error toast instead of opening anything.
                    if (info == null) {
                        ToastUtils.showShort(mContext, getString(R.string.msg_get_data_error))
                        return
                    }
                    if (common == null) common = GetBookCommon()
                    common?.getBookDetail(info, mContext, lelCommonRequest.getInstance(), object : GetBookCommon.OnGetBookInfoCallBack{
                        override fun getCompeletSuccess(obj: Any) {
                            common?.IntoCompleteActivity(mContext, info, obj)
                        }

                        override fun getCompelete() {
                        }

                    })
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取可修改的书
     */
    private fun checkBook() {
        // Posts the stored row's bookId to UNLOCK_SN_GETBOOKS and shows the returned options in a
        // BookChoiceDialog.
        try {
            showLoading()
            val jsonObject = StringTUtils.OuterParametersToken(mContext)
            val dataObj = JSONObject()
            dataObj.put("bookId", bookItem!!.bookId.toLong())
            jsonObject.put("data", dataObj)
            request!!.upLoadData(jsonObject.toString(), lelConsts.UNLOCK_SN_GETBOOKS, "", object : lelCommonRequestCallback<SnBookInfo>(){
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                override fun onSuccess(infos: SnBookInfo?) {
                    if (infos == null) {
                        ToastUtils.showShort(mContext, getString(R.string.msg_get_data_error))
                        return
                    }

                    indexBook = 0
                    XPopup.Builder(mContext)
                        .asCustom(
                            BookChoiceDialog(
                                mContext, infos,
                                object : BookChoiceDialog.OnClickListener {
                                    override fun onClick(dialog: BookChoiceDialog, type: Int, position: Int) {

                                        // Type 0 records the picked position, types 1 and 3 close
                                        // the dialog, type 2 starts the confirm step, and any
                                        // other type is ignored.
                                        when (type) {
                                            // indexBook is reset when a new dialog opens, so
                                            // type 2 uses the position chosen in this dialog, or 0
                                            // if none was chosen.
                                            0 -> indexBook = position //选择某个书册
                                            1, 3 -> dialog.dismiss()
                                            2 -> {
                                                // Opens a confirm dialog for the chosen entry of
                                                // apiBookOutList. Closing it always dismisses it,
                                                // and only the OK button goes on to the update. The
                                                // choice dialog is passed along so that it can be
                                                // closed once the update succeeds.
                                                ComDialogTextBook(mContext, R.style.dialog_bottom_full, infos.apiBookOutList[indexBook] as ApiBookInfo, true,
                                                    ComDialogTextBook.OnCloseListener { innerDialog: Dialog?, isOkBtnClick: Boolean ->
                                                        innerDialog!!.dismiss()
                                                        if (isOkBtnClick) showSureUpdata(infos.apiBookOutList[indexBook] as ApiBookInfo, dialog)
                                                    }).show()
                                            }
                                        }
                                    }
                                })).show()
                }
            })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 版本更新
     */
    fun showSureUpdata(apiBookInfo: ApiBookInfo, dialog: BookChoiceDialog) {
        try {
            showLoading()
            val jsonObject = StringTUtils.OuterParametersToken(mContext)
            val dataObj = JSONObject()
            dataObj.put("fromBookId", bookItem!!.bookId.toLong())
            dataObj.put("toBookId", apiBookInfo.bookId.toLong())
            dataObj.put("snCode", bookItem!!.snCode)
            jsonObject.put("data", dataObj)
            request!!.upLoadData(jsonObject.toString(), lelConsts.UNLOCKBOOK_UPDATLIST, "record", object : lelCommonRequestCallback<UnlockBook>(){
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                override fun onSuccess(b: UnlockBook?) {
                    // A null result leaves the choice dialog open so the user can pick again.
                    if (b == null) return
                    dialog.dismiss()
                    if (adapter == null) return
                    // Replaces the row at positionItem with the returned record instead of
                    // reloading the whole list.
                    adapter!!.setData(positionItem, b)
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * This fragment handles no view clicks through this callback and reads no arguments.
     */
    override fun onClick(v: View, vid: Int) {
    }

    override fun getParameter(bundle: Bundle) {
    }
}
