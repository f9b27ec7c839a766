/*
 * Lets the user search books by name and show the results in a grid. A search starts from the
 * keyboard's search action, which saves the trimmed query, or from pull-to-refresh, which reruns
 * the last saved query. getSearchBookList sends the name to the book-list endpoint and swaps the
 * response into bookList. It then either shows the empty-state view or hands the list to
 * setAdapter. setAdapter builds the adapter and grid on the first non-empty result and only swaps
 * data after that. Tapping an unlocked book loads its content through GetBookCommon, while a
 * locked book opens BookDetailActivity.
 */
package com.belvitia.lelstudent.activity.lep

import android.content.Context
import android.content.pm.ActivityInfo
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.book.BookDetailActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lib.LibraryFinAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.publishIsLEP
import com.belvitia.lelstudent.utils.setStaggeredGrid
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.book.GetBookCommon
import com.belvitia.lelstudent.utils.lelConsts
import android.content.Intent

class SeachLibraryActivity : BasisActivity() {
    private var adapter: LibraryFinAdapter? = null
    /**
     * Replaced as a whole by each successful response. Item clicks index into this field, so it
     * has to stay the same list the adapter was last given, which is why both branches of
     * onSuccess pass it to the adapter.
     */
    var bookList = mutableListOf<MyBook>()
    /**
     * Query from the last keyboard search. Pull-to-refresh reuses it without re-reading the field,
     * so refreshing before any search sends an empty name.
     */
    private var bookName =""

    override fun setlayoutResID(): Int {
        return R.layout.activity_seach_library
    }
    override fun setActivity() {
        // Phones are locked to portrait and pads to landscape, matching the item layouts and
        // column counts chosen in setAdapter.
        requestedOrientation = if (!mApplication.isPad) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        setStatusBarLight(R.color.ml_main_color1)
        setListener()
    }

    private fun setListener(){
        findViewById<TextView>(R.id.tvSearchLibCancel).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.srfSearchLibList).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
               getSearchBookList()
            }
        })
        findViewById<EditText>(R.id.etSearchLibName).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed. Returning false for other actions leaves
                // them to the default editor handling.
                if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                    bookName = findViewById<EditText>(R.id.etSearchLibName).text.toString().trim()
                    getSearchBookList()
                    HideKeySebort()
                    return true
                }
               return false
            }
        })
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.tvSearchLibCancel -> finish()
        }
    }

    private fun getSearchBookList() {
        showLoading()
        // Only productName carries a value; publishId, level, seriesId and type are sent as null,
        // so the search is by name alone.
        createRequest(this).addParameters("productName",bookName,"publishId",
            null,"level",
            null,
            "seriesId",
            null,
            "type",
            null)
            .startRequest(lelConsts.GETBOOKLIST, "", object : lelCommonRequestCallback<MutableList<MyBook>>() {
                override fun onSuccess(t: MutableList<MyBook>?) {
                    // A null response leaves the previous list and views unchanged.
                    t?.let {
                        bookList = it
                        if (bookList.isEmpty()) {
                            // The empty-state icon is set only when publishIsLEP() holds;
                            // otherwise the view keeps whatever drawable its layout gives it.
                            if (publishIsLEP()) {
                                findViewById<TextView>(R.id.tvSearchLibBookListNoData).setCompoundDrawablesWithIntrinsicBounds(null,getDrawable(R.mipmap.library_zanweizhu), null, null)
                            }
                            findViewById<TextView>(R.id.tvSearchLibBookListNoData).visibility = View.VISIBLE
                            // If no non-empty result has arrived yet, the adapter is still null
                            // and this does nothing. Otherwise it clears the previously shown
                            // books.
                            adapter?.setNewData(bookList)
                        } else {
                            findViewById<TextView>(R.id.tvSearchLibBookListNoData).visibility = View.GONE
                            setAdapter()
                        }
                    }
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext,msg)
                }

                override fun onFailures(e: Exception?) {
                 StringTUtils.requestBackLogShow(mContext,"请求超时")
                }

                // Ends both busy indicators, the loading dialog and the pull-to-refresh spinner,
                // so a search started either way is closed out here.
                override fun onRequsetResultUI() {
                    dismissLoading()
                    findViewById<SwipeRefreshLayout>(R.id.srfSearchLibList)?.apply {
                        isRefreshing = false
                    }
                }
            })
    }

    /**
     * Builds the adapter, grid and click handling only once, on the first non-empty result. Later
     * calls just push the new bookList into the existing adapter.
     */
    private fun setAdapter() {
        if (adapter == null) {
            // A pad gets the landscape item layout and 5 staggered columns; a phone gets the other
            // layout and 2 columns.
            adapter = LibraryFinAdapter(if (MyApplication.getInstance().isPad) R.layout.libraryfinlan_item else R.layout.libraryfin_item, bookList, 0)
            findViewById<RecyclerView>(R.id.rvSearchLibBookList).setStaggeredGrid(if (MyApplication.getInstance().isPad) 5 else 2)
            findViewById<RecyclerView>(R.id.rvSearchLibBookList).adapter = adapter
            adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    i: Int
                ) {
                    val book = bookList[i]
                    // Comparing with true makes a null unlocked flag count as locked, so such
                    // books go to the detail page.
                    if (book.unlocked == true) {
                        showLoading()
                        val common = GetBookCommon()
                        // getCompeletSuccess opens the loaded content through IntoCompleteActivity
                        // with the returned object, and getCompelete hides the loading shown just
                        // before.
                        common.getBookDetail(book, mContext, lelCommonRequest.getInstance(), object : GetBookCommon.OnGetBookInfoCallBack {
                            override fun getCompeletSuccess(`object`: Any) {
                                common.IntoCompleteActivity(mContext, book, `object`)
                            }

                            override fun getCompelete() {
                                dismissLoading()
                            }
                        })
                    } else {
                        startActivity(Intent(mContext, BookDetailActivity::class.java).apply {
                            // Both ids go through string templates, so they arrive as strings, and
                            // a null id arrives as the text "null".
                            putExtra("bookId", "${book.bookId}")
                            putExtra("productId","${book.productId}")
                        })
                    }
                }
            })
        }else{
            adapter!!.setNewData(bookList)
        }
    }


    private fun HideKeySebort() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The hide calls run only while the input method reports itself active.
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.etSearchLibName).windowToken, 0)
            imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.etSearchLibName).windowToken, 0)
        }
    }

}
