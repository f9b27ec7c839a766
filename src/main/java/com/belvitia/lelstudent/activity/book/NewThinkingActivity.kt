/*
 * Shows a book's lessons as a horizontal list over a parallax background, using the book passed in
 * the launching intent. setActivity gets the book from either a NewBookFunOnLine or an OsLessonOut
 * extra. initScreen then picks the adapter, background drawable and header layout from the book's
 * themType and apiUrl. One of two requests fills that adapter: getQueryLessons serves the first
 * entry path and is rerun from onResume when a stored flag is set, and getResourceBaseLessons
 * serves the second and feeds only the NewThinkAdapter. The scroll listener ties the list's
 * horizontal scroll to the background widths that initScreen stores.
 */
package com.belvitia.lelstudent.activity.book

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
import com.belvitia.lelstudent.activity.onlinelesson.ResourceBaseActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.book.BigEnglishAdapter
import com.belvitia.lelstudent.adapter.book.ForCampAdapter
import com.belvitia.lelstudent.adapter.book.HomeNewThinkAdapter
import com.belvitia.lelstudent.adapter.book.LESAdapter
import com.belvitia.lelstudent.adapter.book.NewThinkAdapter
import com.belvitia.lelstudent.adapter.book.WpfwAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.book.NewBookFunOnLine
import com.belvitia.lelstudent.entity.online.OsLessonOut
import com.belvitia.lelstudent.entity.online.OsLessonOutTotal
import com.belvitia.lelstudent.entity.online.OsLessonResOut
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.addBgAudio
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.SharedPrefStuUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.NoTouchScrollView
import com.belvitia.lelstudent.view.ObservableScrollView

class NewThinkingActivity : BasisActivity(){
    /**
     * Set only on the BookFunOrNewOnLineData path; whether it is non-null decides between
     * getQueryLessons and getResourceBaseLessons, and whether onResume reloads.
     */
    private var funOnLine:NewBookFunOnLine?=null
    private var book: MyBook? = null
    /**
     * Set only on the OsLessonOutData path; supplies the token and the code sent as pcode by
     * getResourceBaseLessons.
     */
    private var lessonOutRes: OsLessonOut? = null
    /**
     * Screen width in pixels, written by initScreen; the parallax subtracts it from each
     * background width to get how far that background can scroll.
     */
    private var width: Int = 0
    /**
     * Pixel width the main background was scaled to so that its height equals the screen height.
     */
    private var widthSvBg: Int = 0
    /**
     * Same measure for the themType 62 grass foreground; it stays 0 for every other theme.
     */
    private var widthSvBgGress: Int = 0
    /**
     * Each initScreen branch creates at most one of the adapter fields below; the others stay
     * null, so setNewData calls on them do nothing.
     */
    private var adapter:NewThinkAdapter?=null
    private var homeNTAdapter:HomeNewThinkAdapter?=null
    private var wpfwAdapter:WpfwAdapter?=null
    private var lesAdapter: LESAdapter? = null
    /**
     * Empty starting list handed to BigEnglishAdapter before any lessons arrive.
     */
    private var osList: MutableList<OsLessonOut> = arrayListOf()
    private var bigAdapter: BigEnglishAdapter? = null
    private var forCampAdapter: ForCampAdapter?=null
    override fun setlayoutResID(): Int = R.layout.activity_new_thinking

    /**
     * Listeners are attached before the extras are read, so the back and help icons work even when
     * this method returns early without building the list.
     */
    override fun setActivity() {
        setListenet()
        // The fun/new extra is checked first and wins if both are present; with neither extra
        // nothing below runs and no request is sent.
        if(intent.getSerializableExtra("BookFunOrNewOnLineData")!=null){
            funOnLine = intent.getSerializableExtra("BookFunOrNewOnLineData") as NewBookFunOnLine?
            if(funOnLine==null) return
            book=funOnLine?.book
            if(book==null) return
            // Copies the wrapper's publisherUrl onto the book only when the book has none, so an
            // existing value is kept.
            if (TextUtils.isEmpty(book?.publisherUrl) && book != null) {
                book?.publisherUrl = funOnLine?.publisherUrl
            }
        }else if(intent.getSerializableExtra("OsLessonOutData")!=null){
            lessonOutRes = intent.getSerializableExtra("OsLessonOutData") as OsLessonOut?
            if(lessonOutRes==null) return
            book=lessonOutRes?.book
            if(book==null) return
        }else{
            return
        }

        // initScreen must run before either request, because it creates the adapter the request
        // callbacks fill.
        initScreen()
        // Chinese shows bookName; every other language shows bookNameEn, except traditional
        // Chinese, which uses bookNameFt when it is non-empty.
        findViewById<TextView>(R.id.tvNewThinkName).text = if(languageZh(this)){
            book?.bookName
        }else if(languageEn(this)){
            book?.bookNameEn
        }else if(languageFt(this)){
            if (book?.bookNameFt.isNullOrEmpty()) {
                book?.bookNameEn
            } else {
                book?.bookNameFt
            }
        }else{
            book?.bookNameEn
        }
        Glide.with(mContext).load(book?.bookLogo).diskCacheStrategy(DiskCacheStrategy.ALL).into(findViewById<ImageView>(R.id.ivBookLog))
        // Only themType 60 books get the background song.
        if(book?.themType==60){
            addBgAudio(this,"big_english_song.mp3")
        }
        if(funOnLine!=null){
            getQueryLessons()
        }else if(lessonOutRes!=null){
            getResourceBaseLessons()
        }
    }

    /**
     * Only the fun/new path reloads here: when the stored flag is true it is cleared before
     * refetching, so one setting of the flag causes one reload.
     */
    override fun onResume() {
        super.onResume()
        if(funOnLine!=null){
            val isRadBook = SharedPrefStuUtils.getInstance(mContext).getBoolean("REPORTBOOK_READ_UPDAPA", false)
            if(isRadBook){
                SharedPrefStuUtils.getInstance(mContext).putBoolean("REPORTBOOK_READ_UPDAPA", false)
                getQueryLessons()
            }
        }
    }

    /**
     * Handles the back and help icons registered in setListenet; any other id is ignored.
     */
    override fun onClick(view: View, vid: Int) {
        when(vid){
            R.id.ivNewThinkBack->{
                finish()
            }
            R.id.ivNewThinkHelp->{
                startActivity(Intent(mContext, JurisdictionActivity::class.java))
            }
            else ->{

            }
        }
    }
    /**
     * Fetches lessons for book.lessonCode as a single page of up to 999 items with dataType 1. It
     * tags each lesson and then hands the whole list to the adapter matching the book.
     */
    private fun getQueryLessons() {
        showLoading()
        createRequest(this)
            .addParameters("token", funOnLine?.token,"dataType",1,"lessonCode",book?.lessonCode,"pageNum",1,"pageCount",999)
            .startRequest(lelConsts.GET_QUERYLESSONS, "", object : lelCommonRequestCallback<OsLessonOutTotal>() {
                // Pairs with the showLoading call at the top of the method.
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(osLessonOutTotal: OsLessonOutTotal?) {
                    osLessonOutTotal?.let { s ->
                        s.apiOsLessonOut?.let{
                            // Each lesson takes sellType from the total. type becomes 1 when
                            // childsList has exactly one entry and 2 otherwise; for example, three
                            // children or zero children both give 2. A null childsList leaves type
                            // untouched. On apiUrl 24 the first lesson is set to 1 whatever its
                            // children.
                            it.forEachIndexed { index, s ->
                                s.sellType=osLessonOutTotal.sellType
                                if(book?.apiUrl==24){
                                    if(index==0){
                                        s.type=1
                                    }else{
                                        if(null!=s.childsList) {
                                            if (s.childsList.size == 1) {
                                                s.type = 1
                                            } else {
                                                s.type = 2
                                            }
                                        }
                                    }
                                }else{
                                    if(null!=s.childsList) {
                                        if (s.childsList.size == 1) {
                                            s.type = 1
                                        } else {
                                            s.type = 2
                                        }
                                    }
                                }

                            }
                            // apiUrl is tested before themType here, while initScreen tests
                            // themType first; whichever adapter initScreen did not create is null
                            // and receives nothing.
                            when (book?.apiUrl) {
                                24 ->{
                                    homeNTAdapter?.setNewData(it)
                                }
                                27 ->{
                                    wpfwAdapter?.setNewData(it)
                                }
                                38->{
                                    adapter?.setNewData(it)
                                }
                                else -> {
                                    // bigAdapter is created only for themType 60, so the final
                                    // fallback delivers data only in that case.
                                    if(book?.themType == 60){
                                        bigAdapter?.setNewData(it)
                                    }else if(book?.themType == 61) {
                                        adapter?.setNewData(it)
                                    }else if(book?.themType == 62) {
                                        forCampAdapter?.setNewData(it)
                                    }else if(book?.themType == 64) {
                                        lesAdapter?.setNewData(it)
                                    }
                                    else{
                                        bigAdapter?.setNewData(it)
                                    }
                                }
                            }
                        }}
                }

                // A failed request shows a fixed message; a server error shows the text returned
                // by the server.
                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext,"请求超时")
                }

                override fun onError(errMsg: String) {
                    StringTUtils.requestBackLogShow(mContext,errMsg)
                }
            })
    }
    /**
     * Registers the click targets and the parallax link between the content scroll and the
     * background scrollers.
     */
    private fun setListenet() {
        findViewById<ImageView>(R.id.ivNewThinkBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivNewThinkHelp).setOnClickListener(this)
        findViewById<ObservableScrollView>(R.id.osvNewThinkContent).setScrollViewListener(object : ObservableScrollView.ScrollViewListener{
            override fun onScrollChanged(v: ObservableScrollView, l: Int, t: Int, oldL: Int, oldT: Int) {
                // Parallax runs only when the content is more than 500 px wider than the scroll
                // view; narrower content leaves the backgrounds still.
                if(v.getChildAt(0).measuredWidth-v.width>500){
                    // Maps the content's scroll fraction onto the background's own range. With
                    // content 3000 px wide in a 1000 px view, the range is 2000; with a 2500 px
                    // background on a 1000 px screen, the background range is 1500. A scrollX of
                    // 1000 then scrolls the background to 1500*1000/2000 = 750.
                    val scrollX = ((widthSvBg - width).toFloat() *v.scrollX /(v.getChildAt(0).measuredWidth-v.width)).toInt()
                    findViewById<HorizontalScrollView>(R.id.hsvNewThinkSvBg).scrollTo(scrollX,0)

                    // The forcamp grass layer uses the same fraction with its own width, so layers
                    // of different widths move at different speeds.
                    if(book?.themType==62){
                        val scrollXGress = (widthSvBgGress - width) *(v.scrollX.toFloat() /(v.getChildAt(0).measuredWidth-v.width).toFloat())
                        findViewById<NoTouchScrollView>(R.id.newThinGrassSvBg).scrollTo(scrollXGress.toInt(),0)
                    }
                }
            }
        })
    }

    /**
     * Sets up the horizontal list, then chooses adapter, header tweaks and background. Every
     * branch yields a drawable id that the code after the when uses to size the background.
     */
    private fun initScreen() {
        val themType = book?.themType
        val layoutManager = LinearLayoutManager(this)
        layoutManager.isSmoothScrollbarEnabled = true
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rvNewThinkList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvNewThinkList).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvNewThinkList).setHasFixedSize(true)
        // themType 60, 61, 64 and 62 take precedence; any other themType falls through to the
        // apiUrl checks.
        val bgId = when(themType){
            60->{
                val layoutParams = findViewById<RecyclerView>(R.id.rvNewThinkList).layoutParams as RelativeLayout.LayoutParams
                findViewById<ImageView>(R.id.ivNewThinkTip).visibility=View.INVISIBLE
                // The Lottie plane is started and shown only in this branch; onDestroy relies on
                // its visibility to cancel it.
                findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lottieNewThinkPlane).playAnimation()
                findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lottieNewThinkPlane).visibility=View.VISIBLE
                layoutParams.leftMargin=resources.getDimension(R.dimen.dp_30).toInt()
                findViewById<RecyclerView>(R.id.rvNewThinkList).layoutParams=layoutParams
                bigAdapter = BigEnglishAdapter(osList,book!!)
                findViewById<RecyclerView>(R.id.rvNewThinkList).adapter=bigAdapter
                bigAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
                    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, v: View?, position: Int) {
                        // The tapped lesson gets the current book attached before it is sent to
                        // ResourceBaseActivity as ResourceBaseData.
                        val data = bigAdapter?.data?.get(position)
                        if(null!=data){
                            data?.book=book
                            val intent = Intent(mContext,ResourceBaseActivity::class.java)
                            intent.putExtra("ResourceBaseData",data)
                            startActivity(intent)
                        }
                    }
                })
                R.drawable.bigenglish_bg
            }
            61->{
                adapter = NewThinkAdapter(R.layout.newthink_item,book!!)
                findViewById<RecyclerView>(R.id.rvNewThinkList).adapter=adapter
                R.drawable.newthink_bg
            }
            64->{
                findViewById<ImageView>(R.id.ivNewThinkTip).visibility=View.INVISIBLE
                val layoutParams = findViewById<RecyclerView>(R.id.rvNewThinkList).layoutParams as RelativeLayout.LayoutParams
                layoutParams.leftMargin=resources.getDimension(R.dimen.dp_30).toInt()
                findViewById<RecyclerView>(R.id.rvNewThinkList).layoutParams=layoutParams
                lesAdapter = LESAdapter(R.layout.les_item,book!!)
                findViewById<RecyclerView>(R.id.rvNewThinkList).addItemDecoration(object : RecyclerView.ItemDecoration(){
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        super.getItemOffsets(outRect, view, parent, state)
                        // Every item except adapter position 0 gets a left offset read from
                        // dimension dp_m_27 at layout time.
                        if (parent.getChildAdapterPosition(view) != 0) {
                            outRect.left = mContext.resources.getDimension(R.dimen.dp_m_27).toInt()
                        }
                    }
                })
                findViewById<RecyclerView>(R.id.rvNewThinkList).adapter=lesAdapter
                R.drawable.eslep_bg
            }
            62->{
                findViewById<ImageView>(R.id.ivNewThinkTip).visibility=View.INVISIBLE
                // The grass scroller becomes visible only for themType 62, matching the grass
                // sizing at the end of initScreen and the grass parallax.
                findViewById<NoTouchScrollView>(R.id.newThinGrassSvBg).visibility=View.VISIBLE
                forCampAdapter = ForCampAdapter(R.layout.forcamp_item,book!!)
                findViewById<RecyclerView>(R.id.rvNewThinkList).adapter=forCampAdapter
                R.drawable.forcamp_bg
            }
            else->{

                if(book?.apiUrl==24){//home页面
                    // A book reaches this branch with themType 1001 after a tap on this screen's
                    // home list, so that level shows the plain NewThinkAdapter list instead of the
                    // home cards.
                    if(book?.themType==1001) {
                        val layoutParams = findViewById<RecyclerView>(R.id.rvNewThinkList).layoutParams as RelativeLayout.LayoutParams
                        layoutParams.marginStart=ConvertUtils.dp2px(10f)
                        findViewById<RecyclerView>(R.id.rvNewThinkList).layoutParams=layoutParams
                        findViewById<ImageView>(R.id.ivNewThinkTip).visibility=View.GONE
                        adapter = NewThinkAdapter(R.layout.newthink_item,book!!)
                        findViewById<RecyclerView>(R.id.rvNewThinkList).adapter=adapter
                        R.drawable.newthink_bg
                    }else{
                        // Moves the tip image to 35dp from the left and 13dp from the bottom.
                        val layoutParams = findViewById<ImageView>(R.id.ivNewThinkTip).layoutParams
                        (layoutParams as RelativeLayout.LayoutParams).setMargins(ConvertUtils.dp2px(35f),0,0,ConvertUtils.dp2px(13f))
                        homeNTAdapter = HomeNewThinkAdapter(book!!)
                        findViewById<RecyclerView>(R.id.rvNewThinkList).adapter=homeNTAdapter
                        homeNTAdapter?.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
                            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                                // Only taps on llHomeNtTip open the next level; other child clicks
                                // are ignored.
                                if(view.id==R.id.llHomeNtTip){
                                    val data = homeNTAdapter?.data?.get(position)
                                    if(null!=data){
                                        book?.themType=1001 //下一页按普通课程列表显示
                                        // The new activity takes the OsLessonOutData path, where
                                        // this token is sent by getResourceBaseLessons.
                                        data?.token=funOnLine?.token
                                        data?.book=book
                                        val intent = Intent(mContext,NewThinkingActivity::class.java)
                                        intent.putExtra("OsLessonOutData",data)
                                        startActivity(intent)
                                    }
                                }
                            }
                        })
                        R.drawable.newthink_home_bg
                    }
                }else if(book?.apiUrl==27){
                    findViewById<ImageView>(R.id.ivNewThinkTip).visibility=View.GONE
                    wpfwAdapter = WpfwAdapter(book!!)
                    findViewById<RecyclerView>(R.id.rvNewThinkList).adapter=wpfwAdapter
                    R.drawable.wpfw_bg
                }else if(book?.apiUrl==38){
                    // setTinyBigThings returns the drawable id, which becomes the value of this
                    // branch.
                    setTinyBigThings(book!!)
                }else{
                    // Unmatched apiUrl values get the default background and no adapter, so
                    // neither request has anything to fill.
                    R.drawable.newthink_bg
                }
            }

        }
        // Only the screen height sets the background size; the width is stored for the parallax
        // ranges.
        this.width=ScreenUtils.getScreenWidth()
        val height=ScreenUtils.getScreenHeight()
        var options =  BitmapFactory.Options()
        // With inJustDecodeBounds only the image dimensions are read into options; no bitmap is
        // allocated.
        options.inJustDecodeBounds=true
        BitmapFactory.decodeResource(resources,bgId,options)
        var aspectRatio =  options.outWidth.toFloat()/options.outHeight
        val layoutParams = findViewById<ImageView>(R.id.ivNewThinkBg).layoutParams
        // Scales width to keep the drawable's ratio at full screen height. A 4000x1000 drawable on
        // a 1080 px tall screen gives ratio 4.0 and width 4320; on a 1920 px wide screen the
        // background can then scroll 2400 px.
        layoutParams.width=(height*aspectRatio).toInt()
        val widthbg=layoutParams.width
        layoutParams.height=height
        findViewById<ImageView>(R.id.ivNewThinkBg).layoutParams=layoutParams
        findViewById<ImageView>(R.id.ivNewThinkBg).setImageResource(bgId)
        this.widthSvBg=widthbg
        // The grass width uses the same ratio and screen-height rule, while its height is left to
        // wrap content.
        if(themType == 62){
            options = BitmapFactory.Options()
            options.inJustDecodeBounds=true
            BitmapFactory.decodeResource(resources,R.drawable.forcamp_qianjing,options)
            aspectRatio =  options.outWidth.toFloat()/options.outHeight
            val layoutParamsGress = findViewById<ImageView>(R.id.ivNewThinGrassBg).layoutParams
            layoutParamsGress.width=(height*aspectRatio).toInt()
            val widthbgGress=layoutParamsGress.width
            layoutParamsGress.height=ViewGroup.LayoutParams.WRAP_CONTENT
            findViewById<ImageView>(R.id.ivNewThinGrassBg).layoutParams=layoutParamsGress
            findViewById<ImageView>(R.id.ivNewThinGrassBg).setImageResource(R.drawable.forcamp_qianjing)
            this.widthSvBgGress = widthbgGress
        }
    }

    /**
     * Used for apiUrl 38 books. Maps themType 1 to 4 to a background and any other value to the
     * same one as 1, crops the background to fill, installs NewThinkAdapter with the ting item
     * layout, and rearranges the header row.
     */
    private fun setTinyBigThings(book: MyBook):Int{
        val bgId = when (book.themType) {
            1 ->
                R.drawable.ting_b_t_bg_xiyi
            2 ->
                R.drawable.ting_b_t_bg_kpbl
            3 ->
                R.drawable.ting_b_t_bg_jzn
            4 ->
                R.drawable.ting_b_t_bg_kl
            else -> {
                R.drawable.ting_b_t_bg_xiyi
            }
        }
        findViewById<ImageView>(R.id.ivNewThinkBg).scaleType=ImageView.ScaleType.CENTER_CROP
        adapter = NewThinkAdapter(R.layout.newthink_ting_item,book)
        findViewById<RecyclerView>(R.id.rvNewThinkList).adapter=adapter
        findViewById<ImageView>(R.id.ivNewThinkTip).visibility=View.INVISIBLE
        // Any exception during the header rearrangement is swallowed, leaving the header as far as
        // it got.
        try {
            val llNewThinkTopNotId = findViewById<LinearLayout>(R.id.llNewThinkTopNotId)
            // The help icon is taken out and reinserted right after the back icon, or first in the
            // row when the back icon is not a child of it.
            llNewThinkTopNotId.removeView(findViewById(R.id.ivNewThinkHelp))
            val locationViewIndex = llNewThinkTopNotId.indexOfChild(findViewById<ImageView>(R.id.ivNewThinkBack))
            if(locationViewIndex>=0){
                llNewThinkTopNotId.addView(findViewById(R.id.ivNewThinkHelp),locationViewIndex + 1)
            }else{
                llNewThinkTopNotId.addView(findViewById(R.id.ivNewThinkHelp),0)
            }
            val layoutParam = findViewById<ImageView>(R.id.ivNewThinkHelp).layoutParams
            // Margins change only when the params are LinearLayout params; any other type is left
            // alone.
            val layoutTopParam = if(layoutParam is LinearLayout.LayoutParams) layoutParam else null
            layoutTopParam?.let {
                it.marginStart=ConvertUtils.dp2px(18f)
                it.marginEnd=0
            }
            findViewById<ImageView>(R.id.ivNewThinkHelp).requestLayout()

            // Removing and re-adding the logo moves it to the last position in the row.
            llNewThinkTopNotId.removeView(findViewById<ImageView>(R.id.ivBookLog))
            llNewThinkTopNotId.addView(findViewById<ImageView>(R.id.ivBookLog))
            val layoutParamBookLog = findViewById<ImageView>(R.id.ivBookLog).layoutParams
            val layoutTopParam2 = if(layoutParamBookLog is LinearLayout.LayoutParams) layoutParamBookLog else null
            layoutTopParam2?.let {
                it.marginStart=ConvertUtils.dp2px(18f)
                it.marginEnd=ConvertUtils.dp2px(15f)
            }
            findViewById<ImageView>(R.id.ivBookLog).requestLayout()
        }catch (e:Exception){

        }
        return bgId
    }

    /**
     * Fetches units for bookId using the lesson's token, with its code sent as pcode.
     */
    private fun getResourceBaseLessons() {
        showLoading()
        createRequest(this)
            .addParameters("bookId", book?.bookId,"token",lessonOutRes?.token,"pcode",lessonOutRes?.code)
            .startRequest(lelConsts.GET_RESOURCEBASE, "", object : lelCommonRequestCallback<OsLessonResOut>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(osLessonOutTotal: OsLessonResOut?) {
                    osLessonOutTotal?.let { s ->
                        val unitList = s.unitList
                        // A null or empty unit list leaves the adapter's current data unchanged.
                        if(unitList!=null && unitList.isNotEmpty()){
                            // Only the NewThinkAdapter field is fed here. It exists for themType
                            // 61, the 1001 level and apiUrl 38, and is null otherwise.
                            adapter?.setNewData(unitList)
                        }
                    }
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext,"请求超时")
                }

                override fun onError(errMsg: String) {
                    StringTUtils.requestBackLogShow(mContext,errMsg)
                }
            })
    }

    /**
     * The plane is made visible only for themType 60, so the animation is cancelled only in that
     * case.
     */
    override fun onDestroy() {
        super.onDestroy()
        if(findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lottieNewThinkPlane).visibility==View.VISIBLE){
            findViewById<com.airbnb.lottie.LottieAnimationView>(R.id.lottieNewThinkPlane).cancelAnimation()
        }
    }
}
