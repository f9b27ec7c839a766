/*
 * Shows a book's lessons in a horizontal list laid over a wide background image that pans as the
 * list scrolls. setActivity reads a NewBookFunOnLine from the intent, fills the title and logo
 * from its book, builds an empty adapter and then requests the lessons. The response replaces the
 * adapter's data. Tapping a lesson's resource view opens ResourceBaseActivity with that lesson.
 * The scroll listener and initScreen share the screen width and the scaled background width.
 */
package com.belvitia.lelstudent.activity.book

import android.content.Intent
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.base.JurisdictionActivity
import com.belvitia.lelstudent.activity.onlinelesson.ResourceBaseActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.book.NewBigFunAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.book.NewBookFunOnLine
import com.belvitia.lelstudent.entity.online.OsLessonOut
import com.belvitia.lelstudent.entity.online.OsLessonOutTotal
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.addBgAudio
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.ObservableScrollView
import java.io.Serializable

class NewBigFunActivity : BasisActivity() {

    /**
     * Created on the first setAdapter call and reused after, so later lists go through setNewData.
     */
    private var mAdapter: NewBigFunAdapter? = null
    private var book: MyBook? = null
    private var funOnLine: NewBookFunOnLine? = null
    private var osList: MutableList<OsLessonOut> = ArrayList()

    /**
     * Screen width in pixels, set by initScreen and read by the scroll listener to work out how
     * far the background may pan.
     */
    private var width = 0
    /**
     * Width the background image is stretched to so it fills the screen height at its own aspect
     * ratio.
     */
    private var widthSvBg = 0

    override fun setActivity() {
        setListenet()
        var data = intent.getSerializableExtra("BookFunOrNewOnLineData")
        funOnLine = data as NewBookFunOnLine
        if (funOnLine==null) return

        funOnLine?.book?.let {
            book = it
            initScreen()
            setAdapter(osList)
            // Picks the title by app language: Chinese name, English name, or the
            // traditional-Chinese name falling back to English when it is empty; any other
            // language uses English.
            findViewById<TextView>(R.id.tvNBigFunName).text = if (languageZh(this)) book?.bookName else if(languageEn(this)) book?.bookNameEn else if(languageFt(this)) if (book?.bookNameFt.isNullOrEmpty()) book?.bookNameEn else book?.bookNameFt else book?.bookNameEn
            Glide.with(mContext).load(book?.bookLogo).diskCacheStrategy(DiskCacheStrategy.ALL).into(findViewById<ImageView>(R.id.ivBookLog))
            // An empty publisher link on the book is filled from the wrapper object before the
            // lesson request and before the book is handed to lessons.
            if (TextUtils.isEmpty(book?.publisherUrl)) {
                book?.publisherUrl = funOnLine?.publisherUrl
            }
            getQueryLessons()
            // The last character of the book name selects the background music
            when(book?.bookName?.takeLast(1)?.toIntOrNull()){
                1 -> addBgAudio(this, "nbf1.mp3")
                2 -> addBgAudio(this, "nbf2.mp3")
                else -> addBgAudio(this, "nbf3.mp3")
            }
        }
    }

    /**
     * 查询课程列表
     */
    private fun getQueryLessons() {
        // The indicator stays up until the request's result callback dismisses it.
        showLoading()
        // Asks for page 1 with a page size of 999, so one page is expected to carry all lessons of
        // the book's lessonCode.
        createRequest(this)
                .addParameters(
                        "token", funOnLine?.token,
                        "dataType", 1,
                        "lessonCode", book?.lessonCode,
                        "pageNum", 1,
                        "pageCount", 999
                )
                .startRequest(lelConsts.GET_QUERYLESSONS, "", object : lelCommonRequestCallback<OsLessonOutTotal>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }
                    override fun onSuccess(t: OsLessonOutTotal?) {
                        // A null response or null lesson list leaves the current list as it is.
                        t?.apiOsLessonOut?.let {
                            setAdapter(it)
                        }
                    }
                    override fun onFailures(e: Exception?) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }
                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                })
    }

    /**
     * Only the first call builds the RecyclerView setup, and that call's list is not used; data
     * reaches the adapter only through setNewData on later calls, so this must run once before the
     * request returns.
     */
    private fun setAdapter(bundles: MutableList<OsLessonOut>) {
        if (mAdapter == null) {
            val rvNBigFunList = findViewById<RecyclerView>(R.id.rvNBigFunList)
            val linearLayoutManager = LinearLayoutManager(this)
            linearLayoutManager.isSmoothScrollbarEnabled = true
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rvNBigFunList.layoutManager = linearLayoutManager
            rvNBigFunList.isNestedScrollingEnabled = false
            rvNBigFunList.setHasFixedSize(true)
            // book is assigned in setActivity before this first call, so it is non-null here.
            mAdapter = NewBigFunAdapter(book!!)
            rvNBigFunList.adapter = mAdapter
            mAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    i: Int
                ) {
                    when (view.id) {
                        R.id.rlNBFItemResourcr -> {
                            // The activity's book is attached to the tapped lesson before the
                            // lesson is passed on as a Serializable extra.
                            mAdapter?.data?.get(i)?.let {
                                it.book = book
                                val intent = Intent(mContext, ResourceBaseActivity::class.java)
                                intent.putExtra("ResourceBaseData", it as Serializable)
                                startActivity(intent)
                            }
                        }
                    }
                }
            })
        } else {
            mAdapter?.setNewData(bundles)
        }
    }

    private fun initScreen() {
        width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        // inJustDecodeBounds reads only the drawable's pixel size without allocating the bitmap.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, R.drawable.n_big_funbg, options)
        val imageWidth = options.outWidth.toFloat()
        val imageHeight = options.outHeight.toFloat()
        val ratio = imageWidth / imageHeight

        val ivNBigFunBg = findViewById<ImageView>(R.id.ivNBigFunBg)
        val layoutParams = ivNBigFunBg.layoutParams
        // Scales the width to match the screen height: a 3000x1000 image on a 1080-pixel-tall
        // screen gives ratio 3 and a width of 3240.
        layoutParams.width = (height * ratio).toInt()
        widthSvBg = layoutParams.width
        layoutParams.height = height
        ivNBigFunBg.layoutParams = layoutParams
        ivNBigFunBg.setImageResource(R.drawable.n_big_funbg)
    }

    /**
     * Receives the clicks of the back and help buttons registered in setListenet.
     */
    override fun onClick(v: View, id: Int) {
        when (id) {
            com.melvivik.lelstudent.R.id.ivNBigFunBack -> finish()
            com.melvivik.lelstudent.R.id.ivNBigFunHelp -> startActivity(Intent(mContext, JurisdictionActivity::class.java))
        }
    }

    private fun setListenet() {
        findViewById<ImageView>(R.id.ivNBigFunBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivNBigFunHelp).setOnClickListener(this)
        // Runs before initScreen sets width and widthSvBg; both are zero until then.
        findViewById<ObservableScrollView>(R.id.nBigFunContent).setScrollViewListener(object : ObservableScrollView.ScrollViewListener {
            override fun onScrollChanged(
                scrollView: ObservableScrollView,
                x: Int,
                y: Int,
                oldx: Int,
                oldy: Int
            ) {
                // Scroll the background in proportion to the content scroll
                val firstView = scrollView.getChildAt(0)
                // How far the content can scroll horizontally, its measured width minus the
                // visible width.
                val contentWidth = firstView.measuredWidth - scrollView.width
                // Panning happens only when the content overflows by more than 500 pixels.
                if (contentWidth > 500) {
                    // With a 3240-pixel background on a 1920-pixel screen and 2000 pixels of
                    // overflow, scrollX 1000 gives (3240 - 1920) * 1000 / 2000 = 660.
                    val svScrollx = (widthSvBg - width).toFloat() * scrollView.scrollX / contentWidth
                    findViewById<HorizontalScrollView>(R.id.nBigFunSvBg).scrollTo(svScrollx.toInt(), 0)
                }
            }
        })
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_new_big_fun
    }
}
