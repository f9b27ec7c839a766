/*
 * Shows one book's lessons in a horizontally scrolling RecyclerView, laid over a wide background
 * image that scrolls in step with the content. setActivity takes the NewBookFunOnLine from the
 * intent and keeps its book. It then wires the listeners, sizes the background, picks a title by
 * app language and loads the lessons from the server. The lessons are fetched again on resume
 * whenever a shared-preference flag has been set, and each fetch replaces the adapter's data.
 */
package com.belvitia.lelstudent.activity.book

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.book.LetLAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.book.NewBookFunOnLine
import com.belvitia.lelstudent.entity.online.OsLessonOutTotal
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.SharedPrefStuUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.ObservableScrollView
import kotlinx.android.synthetic.main.activity_let_learn.*

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
class LetLearnActivity : BasisActivity() {

    // Set in setActivity only when the intent data carries a book, and read afterwards by
    // initScreen and the lesson request.
    private var book:MyBook? = null//内容
    private var funOnLine:NewBookFunOnLine? = null//内容
    //课程章列表
    private var mAdapter: LetLAdapter? = null
    private var width:Int = 0//屏幕宽
    private var widthSvBg = 0//背景图宽

    override fun setlayoutResID(): Int {
        return R.layout.activity_let_learn
    }

    override fun setActivity() {
        funOnLine = intent.getSerializableExtra("BookFunOrNewOnLineData") as NewBookFunOnLine
        val book = funOnLine!!.book
        if (book != null){
            this.book = book
            // When the book has no publisher URL of its own, it takes the one from the surrounding
            // NewBookFunOnLine.
            if (TextUtils.isEmpty(this.book!!.publisherUrl)){
                this.book!!.publisherUrl = funOnLine?.publisherUrl
            }

            // initScreen builds the adapter from this.book, so the book must be assigned before
            // this call.
            setListener()
            initScreen()

            // Chinese uses bookName and English uses bookNameEn. The third language uses
            // bookNameFt but falls back to bookNameEn when that is null or empty, and any other
            // language also gets bookNameEn.
            tvLetLName.text = if (languageZh(this)){
                this.book!!.bookName
            }else if (languageEn(this)){
                this.book!!.bookNameEn
            }else if (languageFt(this)){
                if (book.bookNameFt.isNullOrEmpty()){
                    this.book!!.bookNameEn
                }else{
                    this.book!!.bookNameFt
                }
            }else{
                this.book!!.bookNameEn
            }

            Glide.with(getMContext()).load(this.book!!.bookLogo).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivLetLBookLog)

            if (funOnLine != null){
                getQueryLessons()
            }

        }
    }

    override fun onClick(v: View, vid: Int) {
        when(vid){
            com.melvivik.lelstudent.R.id.ivLetLBack->{finish()}
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the reload, so each time it is set it triggers exactly one
        // extra fetch.
        if (SharedPrefStuUtils.getInstance(getMContext()).getBoolean("REPORTBOOK_READ_UPDAPA", false)){
            SharedPrefStuUtils.getInstance(getMContext()).putBoolean("REPORTBOOK_READ_UPDAPA", false)
            getQueryLessons()
        }
    }

    private fun getQueryLessons() {
        showLoading()
        // Requests page 1 with up to 999 items, so the whole lesson list arrives in a single
        // response rather than being paged.
        createRequest(this)
            .addParameters("token", funOnLine?.token,
                "dataType", 1, "lessonCode", book?.lessonCode,
                "pageNum", 1, "pageCount", 999)
            .startRequest(lelConsts.GET_QUERYLESSONS, "",object : lelCommonRequestCallback<OsLessonOutTotal>() {

                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(t: OsLessonOutTotal?) {
                    t?.let {
                        //限免状态标记
                        var osList = it.apiOsLessonOut
                        osList?.let {
                            for(bean in osList){
                                // Copies the response-wide sellType onto every lesson item,
                                // because each item carries its own copy of that value.
                                bean.sellType = t.sellType
                            }
                            // setNewData replaces the adapter's contents. A null response or a
                            // null lesson list leaves the current list untouched.
                            mAdapter?.setNewData(osList)
                        }
                    }
                }

                override fun onFailures(e: Exception?) {
                    // A failure shows a fixed timeout message, while onError shows the message
                    // passed in with the error.
                    StringTUtils.requestBackLogShow(getMContext(),"请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(getMContext(),msg)
                }
            })
    }


    private fun initScreen() {
        val linearLayoutManager = LinearLayoutManager(this)//线性布局
        linearLayoutManager.isSmoothScrollbarEnabled = true
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvLetLList.layoutManager = linearLayoutManager
        // Nested scrolling is turned off so that scrolling is left to the enclosing scroll view,
        // whose listener drives the background.
        rvLetLList.isNestedScrollingEnabled = false;
        rvLetLList.setHasFixedSize(true)
        mAdapter = LetLAdapter(R.layout.let_l_item, book!!)
        rvLetLList.adapter = mAdapter
        width = ScreenUtils.getScreenWidth()
        val height = ScreenUtils.getScreenHeight()
        var options  =  BitmapFactory.Options()
        options.inJustDecodeBounds = true//设置inJustDecodeBounds为true后，decodeResource并不分配空间，此时计算原始图片的长度和宽度
        var bitmap =  BitmapFactory.decodeResource(resources,R.drawable.letl_bg,options)  //解码文件获取高宽信息
        var realWidth = options.outWidth//原始宽度
        var realHeight = options.outHeight//原始高度
        // The aspect ratio of the drawable lets the background fill the screen height at its
        // natural proportions. For example, a 2000x1000 image on a screen 1080 high gives t = 2.0
        // and a width of 2160.
        var t = realWidth.toFloat() / realHeight
        var params = ivLetLBg.layoutParams
        params.width = (height * t).toInt()
        params.height = height
        ivLetLBg.layoutParams = params
        ivLetLBg.setImageResource(R.drawable.letl_bg)
        // This scaled width is the one that setListener uses to work out how far the background
        // can scroll.
        widthSvBg = (height * t).toInt()
    }

    private fun setListener() {
        ivLetLBack.setOnClickListener(this)
        osvLetLContent.setScrollViewListener(object : ObservableScrollView.ScrollViewListener {
            override fun onScrollChanged(scrollView: ObservableScrollView, x: Int, y: Int, oldx: Int, oldy: Int) {
                var tChildContent = scrollView.getChildAt(0)
                // The maximum horizontal scroll is the content width minus the visible width.
                var mMaxYLength = tChildContent.measuredWidth - scrollView.width
                // Below 501 pixels of scroll range, the background is not moved at all.
                if ((mMaxYLength) > 500){
                    //长度*（当前滚动距离 / 总高度）
                    var tt = ((widthSvBg - width).toFloat()) * scrollView.scrollX.toFloat()/ (mMaxYLength).toFloat()
                    hsvLetLSvBg.scrollTo(tt.toInt(), 0)
                }
            }
        })
    }
}
