/*
 * Shows one book's lessons as a horizontal list of week rows over a wide background image that
 * pans with the content. setActivity reads the book and token from the intent, sizes the
 * background in initScreen, creates an empty adapter through setAdapter, then getQueryLessons
 * fetches the lessons and hands them to the same adapter with setNewData. Each week row holds a
 * nested horizontal list of lesson children. Tapping a child either runs the book limit check when
 * it is not free, or opens QueryUnitDataActivity with that child's data.
 */
package com.belvitia.lelstudent.activity.book

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.base.JurisdictionActivity
import com.belvitia.lelstudent.activity.onlinelesson.QueryUnitDataActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.book.NpleChildAdapter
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

import java.io.Serializable

class NpleBookActivity : BasisActivity() {

    /**
     * Pixel width of the background image, set in initScreen from the screen height and the
     * drawable's aspect ratio; the scroll listener uses it to pan the background.
     */
    private var widthSvBg = 0

    /**
     * Screen width in pixels, set in initScreen; subtracted from widthSvBg to get how far the
     * background can scroll.
     */
    private var width = 0

    private var book: MyBook? = null

    private var funOnLine: NewBookFunOnLine? = null

    override fun setlayoutResID(): Int {
        return R.layout.activity_nple_book
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setActivity() {
        // Listeners are attached before the early returns, so the back and help buttons still work
        // when the intent data lacks a book.
        setListener()
         funOnLine = intent.getSerializableExtra("BookFunOrNewOnLineData") as NewBookFunOnLine
        if (funOnLine == null) return
        if (funOnLine?.book==null)return
        book = funOnLine?.book
        initScreen()
        // Called with an empty list so the adapter and layout manager exist before the request
        // returns; later calls only swap the data.
        setAdapter(ArrayList())
        // Title language: Chinese uses bookName and English uses bookNameEn. Ft uses bookNameFt,
        // or bookNameEn when that is empty, and any other language falls back to bookNameEn.
        findViewById<TextView>(R.id.tvNPLEName).text = if(languageZh(this)) {
            book?.bookName
        }else if(languageEn(this)) {
            book?.bookNameEn
        }else if(languageFt(this)) {
            if (book?.bookNameFt.isNullOrEmpty()) book?.bookNameEn else book?.bookNameFt
        }else book?.bookNameEn

        Glide.with(mContext).load(book?.bookLogo).diskCacheStrategy(DiskCacheStrategy.ALL).into(findViewById<ImageView>(R.id.ivBookLog))
        // An empty publisherUrl on the book is filled from the wrapper object.
        if (TextUtils.isEmpty(book?.publisherUrl)){
            book?.publisherUrl=funOnLine?.publisherUrl
        }
        getQueryLessons()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivNPLEBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivNPLEHelp).setOnClickListener(this)

        findViewById<ObservableScrollView>(R.id.nPLEContent)
            .setScrollViewListener(object : ObservableScrollView.ScrollViewListener {
                override fun onScrollChanged(
                    scrollView: ObservableScrollView,
                    x: Int,
                    y: Int,
                    oldx: Int,
                    oldy: Int
                ) {
                    val view = scrollView.getChildAt(0)
                    // diff is how far the content can scroll horizontally. Panning only happens
                    // when it exceeds 500 px.
                    val diff = view!!.measuredWidth - scrollView.width
                    if (diff >500) {
                        // Scroll the background proportionally to the content scroll
                        val scrollWidthNum = widthSvBg - width
                        // Maps the content scroll position onto the background's range. For
                        // example, widthSvBg 3000 and width 1080 give a range of 1920; with diff
                        // 2000 and scrollX 1000, f = 1920 * 1000 / 2000 = 960, so the background
                        // moves at about the same rate as the content.
                        val f = scrollWidthNum.toFloat() * scrollView.scrollX / diff
                        findViewById<HorizontalScrollView>(R.id.nPLESvBg).scrollTo(f.toInt(), 0)
                    }
                }
            })
    }

    private fun getQueryLessons(){
        showLoading()
        // Page 1 with a page size of 999 loads all lessons for the book's lessonCode in one
        // request.
        createRequest(this)
            .addParameters(
                "token", funOnLine?.token,
                "dataType", 1,
                "lessonCode", book?.lessonCode,
                "pageNum", 1,
                "pageCount", 999
            )
            .startRequest(lelConsts.GET_QUERYLESSONS, "", object :lelCommonRequestCallback<OsLessonOutTotal>(){
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext,"请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext,msg)
                }

                override fun onSuccess(t: OsLessonOutTotal?) {
                    // A null result or lesson list leaves the currently shown data unchanged.
                    t?.apiOsLessonOut?.let {
                        setAdapter(it)
                    }
                }
            })
    }


    private fun setAdapter(modules:List<OsLessonOut>){
        // The layout manager and adapter are built only on the first call, and the initial modules
        // argument is not used. Later calls replace the adapter's data.
        if (mAdapter==null) {
            val linearLayoutManager = LinearLayoutManager(this)
            linearLayoutManager.isSmoothScrollbarEnabled = true
            linearLayoutManager.orientation= LinearLayoutManager.HORIZONTAL
            findViewById<RecyclerView>(R.id.rvNPLEList).layoutManager=linearLayoutManager
            findViewById<RecyclerView>(R.id.rvNPLEList).isNestedScrollingEnabled=false
            findViewById<RecyclerView>(R.id.rvNPLEList).setHasFixedSize(false)

            // Asserts book is non-null; setActivity only reaches this after returning early when
            // the book is missing.
            mAdapter = NpleAdapter(book!!)
            findViewById<RecyclerView>(R.id.rvNPLEList).adapter = mAdapter
        }else{
            mAdapter?.setNewData(modules)
        }
    }

    private var mAdapter : NpleAdapter?= null

    /**
     * Adapter for one row per week. Each row builds its own child adapter over that week's
     * children and handles child clicks with access to the week's code.
     */
    class NpleAdapter(val book: MyBook):BaseQuickAdapter<OsLessonOut, BaseViewHolder>(R.layout.nple_item){

        /**
         * Created lazily on the first click on a non-free child and reused for later ones.
         */
        private var limit : BookIntoLimit?=null

        override fun convert(helper: BaseViewHolder, item: OsLessonOut?) {
            helper.setText(R.id.tvNPleItemTitle,item?.weekCnName)
            val list = item?.childsList as ArrayList<OsLeesonChild>
            // Children alternate between type 1 at even indexes and type 2 at odd ones, so indexes
            // 0, 1, 2 get 1, 2, 1. This is set on the data before the child adapter is built.
            list.forEachIndexed { index, osLeesonChild ->
                osLeesonChild.type = if(index %2 ==0) 1 else 2
            }
            val recyclerView =helper.getView<RecyclerView>(R.id.rvNPleItem)
            val adapter=NpleChildAdapter(list,book)
            val layoutManager = LinearLayoutManager(mContext)
            layoutManager.orientation= LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager=layoutManager
            recyclerView.adapter=adapter
            // Row views are recycled, so convert runs again on the same RecyclerView. Adding the
            // decoration only once keeps offsets from stacking up.
            if (recyclerView.itemDecorationCount==0){
                recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        super.getItemOffsets(outRect, view, parent, state)
                        // Every child except the first gets a left offset of the dp_m_30
                        // dimension.
                        if (parent.getChildPosition(view) != 0) {
                            outRect.left = mContext.resources.getDimension(R.dimen.dp_m_30).toInt()
                        }
                    }
                })
            }

            val llNPleItemBg = helper.getView<LinearLayout>(R.id.llNPleItemBg)
            var params = llNPleItemBg.layoutParams as RelativeLayout.LayoutParams
            // With more than three children the row wraps its content and uses one background.
            // With three or fewer it gets a fixed width of 760 dp in pixels and the other
            // background.
            if (list.size >3){
                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT
                helper.setBackgroundRes(R.id.llNPleItemBg,R.drawable.npsle_item_bg)
            }else{
                params.width = ConvertUtils.dp2px(760F)
                helper.setBackgroundRes(R.id.llNPleItemBg,R.drawable.npsle_item_bg1)
            }
            llNPleItemBg.layoutParams = params

            adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder?>, view: View?, position: Int) {
                    // position indexes childsList directly, which works because the child adapter
                    // was built over that same list.
                    val childData=item?.childsList!![position]
                    if (childData==null) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.msg_data_error))
                        return
                    }
                    // free == 0 runs the limit check on the book instead of opening the lesson.
                    if(childData.free == 0){
                        if (limit == null) limit = BookIntoLimit(mContext)
                        limit!!.CheckBookLimit(book)
                        return
                    }
                    childData.myBook = book
                    childData.moduleId = childData.code
                    val intent = Intent(mContext, QueryUnitDataActivity::class.java)
                    intent?.putExtra("OsLessonToData", childData as Serializable?)
                    // The extra joins the week code and the child code with an underscore, for
                    // example week "W1" and child "C3" give "W1_C3".
                    intent?.putExtra("INTODATA", "${item.code}_${childData.code}")
                    mContext.startActivity(intent)
                }
            })
        }

    }

    private fun initScreen() {
        width = ScreenUtils.getScreenWidth()
        val scrH = ScreenUtils.getScreenHeight()

        // With inJustDecodeBounds set, decodeResource fills only outWidth and outHeight and does
        // not load the pixels.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, R.drawable.npsle_bg, options)
        val bmpW = options.outWidth
        val bmpH = options.outHeight
        val bmpRatio = bmpW.toFloat() / bmpH

        val params = findViewById<ImageView>(R.id.ivNPLEBg).layoutParams
        // The background is scaled to the full screen height with its aspect ratio kept. For
        // example, a 4000 × 1000 drawable (ratio 4) on a 1080 px tall screen gives a width of 4320
        // px.
        widthSvBg= (scrH* bmpRatio).toInt()
        params!!.width = widthSvBg
        params.height = scrH



        findViewById<ImageView>(R.id.ivNPLEBg).layoutParams = params
        findViewById<ImageView>(R.id.ivNPLEBg).setImageResource(R.drawable.npsle_bg)

    }


    override fun onClick(v: View, vid: Int) {
        // Back closes this screen, and help opens JurisdictionActivity.
        when(vid){
            com.melvivik.lelstudent.R.id.ivNPLEBack->{
                finish()
            }
            com.melvivik.lelstudent.R.id.ivNPLEHelp->{
                startActivity(Intent(mContext, JurisdictionActivity::class.java))
            }
        }
    }

}
