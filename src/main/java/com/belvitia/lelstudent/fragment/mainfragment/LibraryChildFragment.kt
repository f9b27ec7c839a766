/*
 * Lists the books of one display style in a staggered grid with pull-to-refresh, and opens the
 * matching screen when a book is tapped. typeStyle comes from the bundle. setFragment wires the
 * refresh gesture and calls setData, which stores the level, series and publisher filters and
 * calls getBookList. A successful response replaces bookList and hands it to setAdapter, which
 * builds the adapter and click handling once and afterwards only pushes new data. Taps branch by
 * typeStyle and by the book's fields into a resource request, a confirmation dialog, a web intent,
 * a tablet parent fragment or a detail activity.
 */
package com.belvitia.lelstudent.fragment.mainfragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.book.SVIPBookActivity
import com.belvitia.lelstudent.activity.lep.aidialogue.AiDialogueHkStartActivity
import com.belvitia.lelstudent.adapter.lib.LibraryFinAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.book.MyBookResource
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.lib.Press
import com.belvitia.lelstudent.entity.lib.Series
import com.belvitia.lelstudent.fragment.lep.lan.FingerLibraryLanFragment
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.book.GetBookCommon
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getBookDetailIntent
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.publishIsLEP
import com.belvitia.lelstudent.utils.setStaggeredGrid
import com.belvitia.lelstudent.view.dialog.ClickAndLearnPurchasedDialog

open class LibraryChildFragment : BasisFragment() {

    /**
     * 展示样式
     */
    var typeStyle = 0
    /**
     * Created on the first non-empty result; later results reuse it through setNewData, so the
     * click listener is registered only once.
     */
    private var adapter : LibraryFinAdapter? = null
    /**
     * 书本列表
     */
    var bookList = mutableListOf<MyBook>()
    /**
     * indexLev, indexSer and indexPre start as default-constructed objects. They are the current
     * filters sent with every list request, and setData's default arguments fall back to them.
     */
    private var indexLev = LepMainLearnClubPlusPojo()
    private var indexSer = Series()
    private var indexPre = Press()
    /**
     * Cached parent, assigned only inside toDetail on tablets.
     */
    private var parFragment: FingerLibraryLanFragment?= null

    override fun setLayoutId() = R.layout.librarychild_fragment

    /**
     * getInt returns 0 when the key is missing, so typeStyle defaults to 0.
     */
    override fun getParameter(bundle: Bundle) {
        bundle.getInt("LibChildFragmentData").let {
            typeStyle = it
        }
    }

    override fun onClick(v: View, vid: Int) {

    }

    override fun setFragment() {
        // Style 4 installs no refresh listener and never calls setData, so this class loads
        // nothing for it.
        if (typeStyle == 4) return
        val srlBookList = requireView().findViewById<SwipeRefreshLayout>(R.id.srfFinLibChildBook)
        srlBookList?.setOnRefreshListener{
            getBookList()
        }
        setData()
    }
    /**
     * 获取书本列表
     */
    protected fun getBookList() {
        if (typeStyle == 4) return
        showLoading()
        // A level tagId of -1 is sent as null instead of -1; the publisher id, series id and
        // typeStyle are always sent as they are.
        createRequest(this).addParameters("publishId",indexPre.corpId,
            "level",if (indexLev.tagId != -1) indexLev.tagId else null,
            "seriesId",indexSer.seriesId,
            "type",typeStyle).startRequest(lelConsts.GETBOOKLIST,"",object :lelCommonRequestCallback<ArrayList<MyBook>>(){
                override fun onRequsetResultUI() {
                    // Stops loading and the refresh spinner here, because the failure and error
                    // handlers below only show a message.
                    dismissLoading()
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srfFinLibChildBook)?.let {
                        it.isRefreshing = false
                    }
                }
                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }
                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }
                override fun onSuccess(t: ArrayList<MyBook>?) {
                    // A null result leaves the previous list, adapter and visibility unchanged.
                    if (t == null) return
                    bookList = t
                    if (bookList.isEmpty()) {
                        // An empty list swaps in the placeholder text and hides the grid without
                        // calling setAdapter; under publishIsLEP the placeholder also gets a top
                        // drawable.
                        if (publishIsLEP()) requireView().findViewById<TextView>(R.id.tvFinLibChildListNoData).setCompoundDrawablesWithIntrinsicBounds(null,
                            resources.getDrawable(R.mipmap.library_zanweizhu),null,null)
                        requireView().findViewById<TextView>(R.id.tvFinLibChildListNoData).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvFinLibChildBookList).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvFinLibChildListNoData).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rvFinLibChildBookList).visibility = View.VISIBLE
                        // For style 0 each book's cover URL and name are copied into the product
                        // fields, and the book is marked unlocked.
                        if (typeStyle == 0) {
                            bookList.forEach { themBook ->
                                themBook.apply {
                                    productPic = bookCoverUrl
                                    productName = bookName
                                    isMyUnLock = true
                                }
                            }
                        }
                        setAdapter()
                    }
                }
            })
    }
    /**
     * fragment设置跳转传递数据
     * @param indexLevData 指定level
     * @param indexSerData 指定seris
     * @param indexPreData 指定出版社
     */
    open fun setData(indexLevData: LepMainLearnClubPlusPojo = indexLev,
                indexSerData: Series = indexSer,
                indexPreData: Press = indexPre) {
        indexLev = indexLevData
        indexSer = indexSerData
        indexPre = indexPreData
        getBookList()
    }
    /**
     * 初始化展示列表
     */
    private fun setAdapter() {
        if (adapter == null) {
            // Tablets use the wide item layout in 5 columns; phones use the normal layout in 2
            // columns.
            adapter = LibraryFinAdapter(if (MyApplication.instance.isPad) R.layout.libraryfinlan_item else R.layout.libraryfin_item,bookList,typeStyle)
            requireView().findViewById<RecyclerView>(R.id.rvFinLibChildBookList).setStaggeredGrid(if (MyApplication.instance.isPad) 5 else 2)
            requireView().findViewById<RecyclerView>(R.id.rvFinLibChildBookList).adapter = adapter
            adapter!!.setOnItemClickListener { _, _, pos ->
                if (bookList.isEmpty()) return@setOnItemClickListener
                val book = bookList[pos]
                when(typeStyle) {
                    0 -> {
                        // Books whose apiUrl is 34 open AiDialogueHkStartActivity with the book's
                        // level and skip the resource request.
                        if (book.apiUrl == 34) {
                            LaunchUtil.getInstance(mContext, AiDialogueHkStartActivity::class.java)
                                .put("ai_dialogue_level", book.level).launch()
                        } else {
                            // This request's onRequsetResultUI is empty, so every outcome branch
                            // dismisses loading itself. On the "non" path the spinner stays up
                            // until GetBookCommon reports getCompelete.
                            showLoading()
                            createRequest(this).addParameter("bookId",book.bookId)
                                .startRequest(lelConsts.GETBOOKRESOURCE,"",object :lelCommonRequestCallback<MyBookResource>(){
                                    override fun onRequsetResultUI() {
                                    }

                                    override fun onFailures(e: Exception?) {
                                        dismissLoading()
                                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                                    }
                                    override fun onError(msg: String?) {
                                        dismissLoading()
                                        StringTUtils.requestBackLogShow(mContext, msg)
                                    }
                                    override fun onSuccess(t: MyBookResource?) {
                                        if (t == null) {
                                            dismissLoading()
                                            ToastUtils.showShort(mContext,getString(R.string.msg_data_error))
                                            return
                                        } else if (t.bookVersion == "non") {
                                            val common = GetBookCommon()
                                            common.getBookDetail(book,mContext,lelCommonRequest.getInstance(),object :GetBookCommon.OnGetBookInfoCallBack{
                                                override fun getCompelete() {
                                                    dismissLoading()
                                                }

                                                override fun getCompeletSuccess(obj: Any) {
                                                    common.IntoCompleteActivity(mContext,book,obj)
                                                }
                                            })
                                        } else {
                                            Intent(mContext,SVIPBookActivity::class.java).run {
                                                // The cast throws ClassCastException if
                                                // MyBookResource does not implement Serializable.
                                                putExtra("data",t as java.io.Serializable)
                                                startActivity(this)
                                            }
                                            dismissLoading()
                                        }
                                    }
                                })
                        }
                    }
                    4 -> {
                        // A penUnlocked book shows ClickAndLearnPurchasedDialog first and opens
                        // details only when its onPass callback fires; other books go straight to
                        // details.
                        if (book.penUnlocked) {
                            ClickAndLearnPurchasedDialog(mActivity, object : ClickAndLearnPurchasedDialog.PassListener {
                                override fun onPass() {
                                    toDetail(book)
                                }
                            }).show()
                        } else {
                            toDetail(book)
                        }
                    }
                    else -> toDetail(book)
                }
            }
        } else {
            adapter!!.setNewData(bookList)
        }
    }

    /**
     * Routes a tapped book to its details. With apiUrl 34 it builds a web intent from
     * lelConsts.HUIYAUN plus area and level, for example level 3 gives "&area=hk&level=3".
     * Otherwise it sends the book to the tablet parent fragment or to the phone detail activity.
     */
    fun toDetail(book : MyBook) {
        if (book.apiUrl == 34) {
            getWebActivityIntent(mContext,lelConsts.HUIYAUN+"&area=hk&level="+book.level)
        } else {
            if (MyApplication.instance.isPad) {
                // On tablets the details go to the parent FingerLibraryLanFragment; if the parent
                // is any other type, nothing happens.
                if (parentFragment is FingerLibraryLanFragment) {
                    parFragment = parentFragment as FingerLibraryLanFragment
                    parFragment?.let {
                        it.setBookDetailByUrl(book.bookId.toString(), book.productId.toString())
                    }
                }
            } else {
                // On phones bookId and productId are passed as strings in the extras, not as
                // numbers.
                getBookDetailIntent(mContext).let {
                    it.putExtra("bookId", book.bookId.toString())
                    it.putExtra("productId", book.productId.toString())
                    startActivity(it)
                }
            }
        }
    }
}
