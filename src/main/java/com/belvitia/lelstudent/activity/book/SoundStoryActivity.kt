/*
 * Shows the lessons of one book as a horizontal list over a wide background image that scrolls at
 * its own rate. setActivity reads the book and token from the launching intent, sizes the
 * background, creates the adapter with an empty list, fills in the title and logo, and then asks
 * the server for the lessons. The server's reply replaces the adapter data. Tapping an item checks
 * its first child and either runs the book limit check or opens QueryUnitDataActivity. The scroll
 * listener reads width and widthSvBg, which initScreen sets before any content can scroll.
 */
package com.belvitia.lelstudent.activity.book

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.onlinelesson.QueryUnitDataActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.book.SoundStoryAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.book.NewBookFunOnLine
import com.belvitia.lelstudent.entity.online.OsLeesonChild
import com.belvitia.lelstudent.entity.online.OsLessonOut
import com.belvitia.lelstudent.entity.online.OsLessonOutTotal
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.book.BookIntoLimit
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.ObservableScrollView

class SoundStoryActivity : BasisActivity() {

    /**
     * Null until the first setAdapter call builds it; later calls only swap its data.
     */
    private var mAdapter: SoundStoryAdapter? = null
    private var funOnLine: NewBookFunOnLine? = null
    private var book: MyBook? = null
    /**
     * Screen width in pixels, set in initScreen.
     */
    private var width: Int = 0
    /**
     * On-screen width of the background image after it is scaled to the screen height, set in
     * initScreen.
     */
    private var widthSvBg: Int = 0
    /**
     * Empty list the adapter is first built on, so the list is set up before the request returns.
     */
    private var osList = ArrayList<OsLessonOut>()
    override fun setlayoutResID(): Int {
        return R.layout.activity_sound_story
    }

    /**
     * Listeners are attached before the extra is read, so the back button is wired even when the
     * method returns early.
     */
    override fun setActivity() {
        setListenet()
        funOnLine = intent.getSerializableExtra("BookFunOrNewOnLineData") as NewBookFunOnLine
        if (funOnLine == null) return
        funOnLine?.let { funOnLine ->
            funOnLine.book?.let {
                book = funOnLine.book
                // Must run before lessons arrive, because the scroll listener divides by values
                // that initScreen sets.
                initScreen()
                setAdapter(osList)
                // Chinese and English use their own name fields. Traditional Chinese falls back to
                // the English name when its field is null or empty, and any other language shows
                // the English name.
                findViewById<TextView>(R.id.tvsStoryName).text = when {
                    languageZh(this) -> book?.bookName
                    languageEn(this) -> book?.bookNameEn
                    languageFt(this) -> if (book?.bookNameFt.isNullOrEmpty()) book?.bookNameEn else book?.bookNameFt
                    else -> book?.bookNameEn
                }

                Glide.with(mContext).load(book?.bookLogo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(findViewById<ImageView>(R.id.ivBookLog))
                // The book's publisher URL is filled from the intent data only when the book has
                // none.
                if (TextUtils.isEmpty(book?.publisherUrl)) funOnLine.let { book?.publisherUrl = it.publisherUrl }
                getQueryLessons()
            }
        }

    }

    /**
     * Asks for page 1 with a page count of 999, so the whole lesson list comes back in one reply.
     * The loading indicator is closed in onRequsetResultUI on every outcome.
     */
    private fun getQueryLessons() {
        showLoading()
        createRequest(this)
            .addParameters(
                "token",
                funOnLine?.token,
                "dataType",
                1,
                "lessonCode",
                book?.lessonCode,
                "pageNum",
                1,
                "pageCount",
                999
            )
            .startRequest(lelConsts.GET_QUERYLESSONS, "", object :
                lelCommonRequestCallback<OsLessonOutTotal>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(bean: OsLessonOutTotal?) {
                    // Items with exactly one child get type 2 and items with several children get
                    // type 1. Items with no children keep the type they arrived with.
                    bean?.apiOsLessonOut?.forEach {
                        if (it.childsList.size == 1) {
                            it.type = 2
                        } else if (it.childsList.size > 1) {
                            it.type = 1
                        }
                    }
                    // A null bean or a null lesson list leaves the current adapter data as it is.
                    bean?.apiOsLessonOut?.let { it1 ->
                        setAdapter(
                            it1
                        )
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
     * The first call builds the adapter on osList and ignores modules. Every later call passes
     * modules to setNewData.
     */
    private fun setAdapter(modules: List<OsLessonOut>) {
        if (mAdapter == null) {
            val layoutManager = LinearLayoutManager(this)
            layoutManager.isSmoothScrollbarEnabled = true
            layoutManager.orientation = RecyclerView.HORIZONTAL
            findViewById<RecyclerView>(R.id.rvsStoryList).layoutManager =
                layoutManager
            findViewById<RecyclerView>(R.id.rvsStoryList).isNestedScrollingEnabled =
                false
            // Only two child views of an item react to taps, and both open that item's first child
            // lesson.
            findViewById<RecyclerView>(R.id.rvsStoryList).setHasFixedSize(true)
            mAdapter = SoundStoryAdapter(osList, book!!)
            findViewById<RecyclerView>(R.id.rvsStoryList).adapter = mAdapter

            mAdapter?.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.ivSSItemUnitImgChild, R.id.tvSSItemUnitChild -> {
                        val mItem = mAdapter?.data?.get(position)
                        val list = mItem?.childsList
                        var childsBean: OsLeesonChild? =
                            null
                        // A missing item, a null child list or an empty child list leaves
                        // childsBean null, which shows the data-error toast.
                        if (mAdapter != null && mAdapter?.data != null && mItem != null && list != null && list.isNotEmpty()) {
                            childsBean = list[0]
                        }
                        if (childsBean == null) {
                            ToastUtils.showShort(
                                mContext,
                                mContext.getString(R.string.msg_data_error)
                            )
                            return@setOnItemChildClickListener
                        }
                        // When free is 0, the user does not go to the lesson; BookIntoLimit
                        // handles the book instead.
                        if (childsBean.free == 0) { //是否可以进学习页面
                            BookIntoLimit(mContext).CheckBookLimit(book); return@setOnItemChildClickListener
                        }
                        // The target screen gets the book, and the child's code is copied into
                        // moduleId.
                        childsBean.myBook = book
                        childsBean.moduleId = childsBean.code
                        val intent = Intent(mContext, QueryUnitDataActivity::class.java)
                        intent.putExtra("OsLessonToData", childsBean)
                        // Joins the item code and the child code with an underscore, e.g. item
                        // "A3" and child "7" give "A3_7". A null item code shows up as the text
                        // "null".
                        intent.putExtra(
                            "INTODATA",
                            mItem?.code.toString() + "_" + childsBean.code
                        )
                        mContext.startActivity(intent)
                    }
                }

            }
        } else {
            mAdapter?.setNewData(modules)
        }

    }

    /**
     * With inJustDecodeBounds set, decodeResource reads only the image size and allocates no
     * bitmap. The view then takes the screen height, and its width keeps the image's aspect ratio.
     * For example, a 3000×1000 image on a 1080-pixel-tall screen gets a width of 3240.
     */
    private fun initScreen() {
        val dm = DisplayMetrics()
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
        width = dm.widthPixels
        val height = dm.heightPixels


        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, R.drawable.soundstory_bg, options)
        val imageWidth = options.outWidth
        val imageHeight = options.outHeight
        val ratio = imageWidth.toFloat() / imageHeight.toFloat()
        val lp = findViewById<ImageView>(R.id.ivsStoryBg).layoutParams
        lp.width = (ratio * height).toInt()
        widthSvBg = lp.width
        lp.height = height
        findViewById<ImageView>(R.id.ivsStoryBg).layoutParams = lp
        findViewById<ImageView>(R.id.ivsStoryBg).setImageResource(R.drawable.soundstory_bg)
    }

    private fun setListenet() {
        findViewById<ImageView>(R.id.ivsStoryBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivsStoryHelp).setOnClickListener(this)
        findViewById<ObservableScrollView>(R.id.sStoryContent).setScrollViewListener(object :
            ObservableScrollView.ScrollViewListener {
            override fun onScrollChanged(
                obsScrollVieww: ObservableScrollView,
                x: Int,
                y: Int,
                oldx: Int,
                oldy: Int
            ) {
                val child = obsScrollVieww.getChildAt(0)
                // Margin is how far the content can scroll horizontally. The background moves only
                // when that range exceeds 500 pixels.
                val margin = child.measuredWidth - obsScrollVieww.width
                if (margin > 500) {
                    // Scroll the background in proportion to the content scroll
                    val distance = (widthSvBg - width) * 1f * obsScrollVieww.scrollX / margin
                    findViewById<HorizontalScrollView>(R.id.sStorySvBg).scrollTo(
                        distance.toInt(),
                        0
                    )
                }
            }
        })
    }
    /**
     * Only the back button has a branch here; other ids fall through and do nothing.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.ivsStoryBack -> finish()
        }

    }

    override fun addLottieLoading(): Boolean {
        return true
    }
}
