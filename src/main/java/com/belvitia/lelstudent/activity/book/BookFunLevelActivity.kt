/*
 * Shows one book's function levels: a version chooser, a horizontally scrolling list of unit
 * modules over a parallax background, and an optional advert unit with a preview video and a
 * purchase flow. On start the book comes from the intent, the chooser matching book.apiUrl is
 * built, and the version list is requested; its first entry then drives a details request that
 * fills the module list and the advert. Picking another version repeats that details request. The
 * advert's videoUrl and unitId are kept in fields and read later by the video button and the
 * purchase request, and the video player is set up once and released when the overlay closes or
 * the screen is destroyed.
 */
package com.belvitia.lelstudent.activity.book

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Parcelable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import android.view.WindowMetrics

import com.bumptech.glide.Glide
import com.danikula.videocache.HttpProxyCacheServer
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.JurisdictionActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.book.BFLevChoice2Adapter
import com.belvitia.lelstudent.adapter.book.BFLevChoiceAdapter
import com.belvitia.lelstudent.adapter.book.BookFunLevelAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.book.NewBookFun
import com.belvitia.lelstudent.entity.book.OrderId
import com.belvitia.lelstudent.entity.book.UnitVersion
import com.belvitia.lelstudent.event.ClosePetYlEvent
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.Des3Util
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.getPayDetailIntent
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity
import com.belvitia.lelstudent.utils.onlinelesson.cache.ProxyVideoCacheManager
import com.belvitia.lelstudent.utils.setHorizontalManager
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.ObservableScrollView
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls

import kotlinx.android.synthetic.main.activity_book_fun_leve.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Clicks from the views and from both chooser adapters, which receive this activity, all come back
 * through onClick as a view and its id.
 */
class BookFunLevelActivity : BasisActivity() {

    /**
     * Taken from the intent in setActivity, before anything else reads it.
     */
    private lateinit var book: MyBook
    /**
     * Screen height and width without the system bars, set in setThemem and used to size the
     * background.
     */
    private var heigth: Int = 0
    private var width: Int = 0
    /**
     * Current background image width, used with width to work out how far the background can
     * scroll.
     */
    private var widthSvBg: Int = 0
    /**
     * Only one of the two chooser adapters is created, chosen by book.apiUrl in setThemem;
     * showDialogType tells the rest of the code which one exists.
     */
    private lateinit var choiceAdapter: BFLevChoiceAdapter
    private lateinit var choiceAdapter2: BFLevChoice2Adapter
    private lateinit var adapter: BookFunLevelAdapter
    /**
     * 1 when the second chooser, which applies a choice only on its confirm button, is in use;
     * otherwise 0.
     */
    private var showDialogType = 0
    /**
     * Index last applied from the second chooser, so confirming an unchanged selection sends no
     * request.
     */
    private var positionClick = 0
    /**
     * Stays null until an advert unit arrives, which is also when videoUrl gets a value.
     */
    private var cacheServer: HttpProxyCacheServer? = null
    private var videoUrl: String? = null
    private var unitId: String? = null

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setActivity() {
        // Registered here and unregistered in onDestroy, so a ClosePetYlEvent can close this
        // screen.
        EventBus.getDefault().register(this)
        // The intent must carry a MyBook under "LevelBookData"; without it the !! throws and the
        // screen cannot start.
        book = intent.getParcelableExtra<Parcelable>("LevelBookData")!! as MyBook
        initData()
        setListener()
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_book_fun_leve
    }

    private fun initData() {
        // setAdapter and setThemem must run before getUnitVersion, because its callback fills the
        // module adapter and the chooser adapter that setThemem creates.
        setAdapter()
        setThemem()
        getUnitVersion()
        tvBookFunLevName.text = book.bookName
    }

    /**
     * Fetches the versions of the book and selects the first one, which in turn loads the book
     * details for it.
     */
    private fun getUnitVersion() {
        showLoading()
        val js = StringTUtils.OuterParametersTokenData(mContext)
        val dataJs = JSONObject()
        dataJs.put("bookId", book.bookId)
        js.put("data", dataJs)
        lelCommonRequest.getInstance().upLoadData(js.toString(), lelConsts.GETUNITVERSION, "", object : lelCommonRequestCallback<ArrayList<UnitVersion>>() {
            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onSuccess(data: ArrayList<UnitVersion>?) {
                // A null or empty list only shows an error toast, and no details are requested.
                if (data.isNullOrEmpty()) {
                    ToastUtils.showShort(mContext, mContext.getString(R.string.msg_data_error))
                } else {
                    // Index 0 is passed as the position, so the first version's modules are marked
                    // basic.
                    getBookInfo(data[0].unitTypeId,0)
                    val unitVersion = data[0]
                    tvBookFunLevType.text = unitVersion.name
                    // Fills whichever chooser adapter setThemem created, and marks entry 0 as
                    // selected in it.
                    if (showDialogType == 1) {
                        // Resets the applied index to match the new selection, so the confirm
                        // button sees no change until the user picks another entry.
                        positionClick = 0
                        choiceAdapter2.setNewData(data)
                        choiceAdapter2.clickTag(0)
                    } else {
                        choiceAdapter.setNewData(data)
                        choiceAdapter.clickTag(0)
                    }
                }
            }

            // Both failure paths report through requestBackLogShow, one with a fixed message and
            // one with the server message.
            override fun onFailures(e: Exception) {
                StringTUtils.requestBackLogShow(mContext, "请求超时")
            }

            override fun onError(msg: String) {
                StringTUtils.requestBackLogShow(mContext, msg)
            }

        })
    }

    /**
     * Loads the details of one version of the book and fills the advert block, the logo and the
     * module list; position is the version's index in the chooser.
     */
    private fun getBookInfo(unitTypeId: Long,position: Int) {
        showLoading()
        val js = StringTUtils.OuterParametersTokenData(mContext)
        val dataJs = JSONObject()
        dataJs.put("bookId", book.bookId)
        dataJs.put("unitTypeId", unitTypeId)
        dataJs.put("device", "phone")
        js.put("data", dataJs)
        lelCommonRequest.getInstance().upLoadData(js.toString(), lelConsts.GET_BOOK_DETAILS, "", object : lelCommonRequestCallback<NewBookFun>() {
            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onSuccess(data: NewBookFun?) {
                if (data == null) {
                    ToastUtils.showShort(mContext, mContext.getString(R.string.msg_data_error))
                } else {
                    // Attaches the current book to the response before anything reads it.
                    data.book = book
                    // An advert is shown only when advertisingUnit exists and has a non-empty
                    // unitId.
                    if (null == data.advertisingUnit || data.advertisingUnit.unitId.isEmpty()){
                        rlBookFunLevAdvert.visibility = View.GONE
                    } else{
                        rlBookFunLevAdvert.visibility = View.VISIBLE
                        tvBookFunLevAdvTitle.text = data.advertisingUnit.firstTitle
                        Glide.with(mContext)
                            .load(data.advertisingUnit.unitIcon)
                            .cache()
                            .into(ivBookFunLevAdvBg)
                        // Prepares the player the first time an advert arrives; the null check
                        // inside setVideoInfo makes later calls do nothing.
                        setVideoInfo()
                        // Kept for the video button and for the purchase request in getOrderId.
                        videoUrl = data.advertisingUnit.videoUrl
                        unitId = data.advertisingUnit.unitId
                    }
                    Glide.with(mContext)
                        .load(data.logo)
                        .cache()
                        .into(ivBookFunLevLog)
                    if (data.unitModules != null) {
                        // For example, picking the version at position 2 sets isBasic to false on
                        // every module, while position 0 sets it to true.
                        for (unit in data.unitModules) {
                            unit.isBasic = (position == 0)
                        }
                        // When unitModules is null the adapter keeps the modules of the previous
                        // version.
                        adapter.setNewData(data.unitModules)
                    }
                }
            }

            override fun onFailures(e: Exception) {
                StringTUtils.requestBackLogShow(mContext, "请求超时")
            }

            override fun onError(msg: String) {
                StringTUtils.requestBackLogShow(mContext, msg)
            }

        })
    }

    private fun setListener() {
        // Parallax: scrolling the content moves the background by the same fraction of its own
        // extra width.
        osvBookFunLevContent.setScrollViewListener(object : ObservableScrollView.ScrollViewListener {
            override fun onScrollChanged(scrollView: ObservableScrollView, x: Int, y: Int, oldX: Int, oldY: Int) {
                val view: View = scrollView.getChildAt(0)
                // How far the content can scroll horizontally.
                val diff = (view.measuredWidth - scrollView.width)
                // Below 551 px of scroll range the background does not move.
                if (diff > 550) {
                    val f2 = widthSvBg - width
                    // For example, with content 2000 px wide in a 1080 px view, diff is 920; a
                    // background 1800 px wide on a 1080 px screen gives f2 = 720, so scrollX 460
                    // moves the background to 360.
                    val f = f2 * (scrollView.getScrollX().toFloat() / diff)
                    hsvBookFunLevSvBg.scrollTo(f.toInt(), 0)
                }
            }
        })
        ivBookFunLevBack.setOnClickListener(this)
        tvBookFunLevAdvVideo.setOnClickListener(this)
        tvBookFunLevAdvBuy.setOnClickListener(this)
        tvBookFunLevType.setOnClickListener(this)
        rlBookFunLevChoiceBg.setOnClickListener(this)
        ivBookFunLevVideoClose.setOnClickListener(this)
        ivBookFunLevProjectionSBtn.setOnClickListener(this)
        ivBookFunLevHelp.setOnClickListener(this)
        tvChoiceBtn.setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivBookFunLevBack -> onBackPressed()
            R.id.tvBookFunLevAdvBuy -> getOrderId()
            R.id.tvBookFunLevAdvVideo -> {
                // The player is ready only after an advert set videoUrl, so an empty URL shows a
                // toast instead of touching cacheServer.
                if (!TextUtils.isEmpty(videoUrl)) {
                    // Plays through the local cache proxy, so the stream can be served from the
                    // cache on later plays.
                    val proxyUrl = cacheServer!!.getProxyUrl(videoUrl)
                    plvBookFunLevVideo.setUrl(proxyUrl)
                    plvBookFunLevVideo.start()
                    rlBookFunLevVideoBg.visibility = View.VISIBLE
                } else {
                    toast(getString(R.string.zanwushipin))
                }

            }
            R.id.tvBookFunLevType -> rlBookFunLevChoiceBg.visibility = View.VISIBLE
            R.id.rlBookFunLevChoiceBg -> rlBookFunLevChoiceBg.visibility = View.GONE
            R.id.tvBFLevChoiceName -> {
                // The chooser adapters store each item's index under R.id.position.
                val position = v.getTag(R.id.position) as Int
                // Tapping the entry that is already selected does nothing; any other entry loads
                // its details at once and closes the panel.
                if (position == choiceAdapter.selectIndex) return
                choiceAdapter.clickTag(position)
                val unitVersion: UnitVersion = choiceAdapter.data[position] as UnitVersion
                tvBookFunLevType.text = unitVersion.name
                getBookInfo(unitVersion.unitTypeId,position)
                rlBookFunLevChoiceBg.visibility = View.GONE
            }

            // The second chooser only moves its selection here; the request waits for tvChoiceBtn.
            R.id.tvBFLevChoice2Name -> {
                val position = v.getTag(R.id.position) as Int
                if (position == choiceAdapter2.selectIndex) return
                choiceAdapter2.clickTag(position)
            }
            R.id.ivBookFunLevVideoClose -> {
                plvBookFunLevVideo.release()
                rlBookFunLevVideoBg.visibility = View.GONE
            }
            R.id.ivBookFunLevHelp -> {
                startActivity(Intent(mContext, JurisdictionActivity::class.java))
            }
            R.id.tvChoiceBtn -> {
                if (choiceAdapter2 != null) {
                    rlBookFunLevChoiceBg.visibility = View.GONE
                    // The panel closes either way, but an unchanged selection sends no request.
                    if (positionClick == choiceAdapter2.selectIndex) {
                        return
                    }
                    positionClick = choiceAdapter2.selectIndex
                    // Reads the chosen version, shows its name, and loads its details.
                    val unitVersion: UnitVersion = choiceAdapter2.data[positionClick] as UnitVersion
                    tvBookFunLevType.text = unitVersion.name
                    getBookInfo(unitVersion.unitTypeId,positionClick)
                }
            }
        }
    }

    /**
     * Sets up the horizontal module list; the download progress views go to the helper that the
     * module adapter uses.
     */
    private fun setAdapter() {
        rvBookFunLevList.setHorizontalManager(mContext)
        val mOnLineIntoActivity = OnLineIntoActivity(mContext)
        mOnLineIntoActivity.setDownloadUI(
            downProgressBar,
            tvProgress,
            rlProgressAll
        )
        adapter = BookFunLevelAdapter(R.layout.bookfunlev_item, book, mContext as BookFunLevelActivity, mOnLineIntoActivity)
        rvBookFunLevList.adapter = adapter
    }

    /**
     * Creates the first chooser and shows its panel; used whenever book.apiUrl is not 28.
     */
    private fun setLevelAdapter() {
        rvBookFunLevChoiceList.setVerticalManager(mContext)
        choiceAdapter = BFLevChoiceAdapter(R.layout.bflevchoice_item, this)
        rvBookFunLevChoiceList.adapter = choiceAdapter
        flLevel1.visibility = View.VISIBLE
    }

    /**
     * Creates the second chooser and shows its panel; used when book.apiUrl is 28.
     */
    private fun setLevel2Adapter() {
        rvBookFunLevChoice2List.setVerticalManager(mContext)
        choiceAdapter2 = BFLevChoice2Adapter(this)
        rvBookFunLevChoice2List.adapter = choiceAdapter2
        flLevel2.visibility = View.VISIBLE
    }

    /**
     * Picks the chooser, the type button style and the background image from book.apiUrl, then
     * sizes the background so it fills the screen height and scrolls horizontally.
     */
    private fun setThemem() {
        var img = 0
        when (book.apiUrl) {
            28 -> {
                showDialogType = 1
                tvBookFunLevType.setBackgroundResource(R.drawable.book_fun_level_bg2)
                tvBookFunLevType.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.xiala_tip), null)
                setLevel2Adapter()
                img = R.drawable.bigenglish_bg
            }
            else -> {
                showDialogType = 0
                tvBookFunLevType.setBackgroundResource(R.drawable.book_fun_level1)
                tvBookFunLevType.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.book_fun_level2), null)
                setLevelAdapter()
                img = R.mipmap.book_main_function1
            }
        }
        val realSize: Point
        // From API level R the window size comes from WindowMetrics minus the system bar insets;
        // before that getRealMetrics gives the full display size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = this.windowManager.currentWindowMetrics
            val insets: Insets =
                windowMetrics.windowInsets.getInsets(WindowInsets.Type.systemBars())
            realSize = Point()
            val bounds: Rect = windowMetrics.bounds
            realSize.x = bounds.width() - insets.left - insets.right
            realSize.y = bounds.height() - insets.top - insets.bottom
        } else {
            val metrics = DisplayMetrics()
            this.windowManager.defaultDisplay.getRealMetrics(metrics)
            realSize = Point(metrics.widthPixels, metrics.heightPixels)
        }
        width = realSize.x
        heigth = realSize.y
        val options = BitmapFactory.Options()
        // Reads only the image size, without loading its pixels, to get its aspect ratio.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, img, options)
        val bitmapWidth = options.outWidth
        val bitmapHeight = options.outHeight
        val wih = bitmapWidth.toFloat() / bitmapHeight.toFloat()
        val layoutParams = ivBookFunLevBg.layoutParams
        // Width that keeps the ratio at full screen height, never less than the screen width. For
        // example, a 2000x1000 image on a 2000 px tall screen gives 4000 px, while a 500x1000
        // image gives 1000 px, which is raised to a 1080 px screen width.
        val w = Math.ceil(heigth * wih.toDouble()).toInt()
        layoutParams.width = if (w >= width) w else width
        layoutParams.height = heigth
        ivBookFunLevBg.layoutParams = layoutParams
        ivBookFunLevBg.setImageResource(img)
        // First estimate for the parallax; the posted block replaces it after layout.
        widthSvBg = layoutParams.width
        // Runs after layout, so the scroll view's real size is known; the width is worked out
        // again from its height instead of the screen height.
        ivBookFunLevBg.post {
            val vhsvHeight = hsvBookFunLevSvBg.height
            val vhsvWith = hsvBookFunLevSvBg.width
            // Keeps the screen-based size if the scroll view has not been measured yet.
            if (vhsvHeight <= 0) return@post
            val scWith = Math.ceil(vhsvHeight * wih.toDouble()).toInt()
            val childView = if (scWith >= vhsvWith) scWith else vhsvWith
            val imageParams = ivBookFunLevBg.layoutParams
            imageParams.width = childView
            imageParams.height = vhsvHeight
            ivBookFunLevBg.layoutParams = imageParams
            widthSvBg = imageParams.width
        }
    }

    /**
     * Requests an order for the advertised unit, then sends the user to a payment page once they
     * pass a verification dialog.
     */
    private fun getOrderId() {
        showLoading()
        val js = StringTUtils.OuterParametersTokenData(mContext)
        val dataJs = JSONObject()
        dataJs.put("bookId", book.bookId)
        // unitId comes from the last details response that carried an advert.
        dataJs.put("unitId", unitId)
        dataJs.put("requestSource", 1)
        js.put("data", dataJs)
        lelCommonRequest.getInstance()
            .upLoadData(js.toString(), lelConsts.GET_BOOK_ORDERID, "out", object : lelCommonRequestCallback<OrderId>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(data: OrderId?) {
                    // The verification dialog opens even if data is null, but passing it then does
                    // nothing.
                    startVerification(mActivity as Activity, object : VerificationDialog.PassListener {
                        override fun onPass() {
                            if (data != null) {
                                // An empty user token is sent as an empty string; otherwise it is
                                // encoded and all spaces are removed before it goes into the URL.
                                val token = if (TextUtils.isEmpty(MyApplication.getInstance().pUserToken)){
                                    ""
                                } else{
                                    Des3Util.encode(MyApplication.getInstance().pUserToken).replace(" ".toRegex(),"")
                                }
                                // The page URL carries the token, the shared HTML parameters and
                                // the order id as query parameters.
                                var url = lelConsts.HTMLWEB_BUSYINFO +
                                        "?token=" + token + "&" + lelConsts.HtmlComParam(mContext) + "&orderId=${data.orderId}"
                                val intent = getPayDetailIntent()
                                intent.putExtra("url", url)
                                startActivity(intent)
                            }
                        }
                    })
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

            })
    }

    override fun onBackPressed() {
        // An open choice panel or video overlay is hidden first (the player is released); otherwise
        // the screen closes.
        if (rlBookFunLevChoiceBg.visibility == View.VISIBLE) {
            rlBookFunLevChoiceBg.visibility = View.GONE
            return
        }
        if (rlBookFunLevVideoBg.visibility == View.VISIBLE) {
            rlBookFunLevVideoBg.visibility = View.GONE
            plvBookFunLevVideo.release()
            return
        }
        super.onBackPressed()
    }

    /**
     * Creates the cache proxy and attaches the controller and state listener to the player; since
     * it returns early once cacheServer is set, this happens at most once.
     */
    private fun setVideoInfo() {
        if (cacheServer != null) return
        cacheServer = ProxyVideoCacheManager.getProxy(mContext)
        val controller = ShandardVideoContralls(this)
        controller.addControlComponent(PrepareView(this))
        controller.addControlComponent(ErrorView(this))
        plvBookFunLevVideo.addOnStateChangeListener(mOnStateChangeListener)
        plvBookFunLevVideo.setVideoController(controller)
    }

    /**
     * Created when the activity is constructed, so it already exists when setVideoInfo attaches
     * it.
     */
    private val mOnStateChangeListener: VideoView.OnStateChangeListener =
        object : VideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                // When playback finishes, the player is released and the overlay hidden, the same
                // as the close button.
                if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                    plvBookFunLevVideo.release()
                    rlBookFunLevVideoBg.visibility = View.GONE
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {}
        }

    /**
     * Closes this screen when a ClosePetYlEvent is posted; it runs on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClosePetSignupSucEvent(event: ClosePetYlEvent) {
        finish()
    }

    override fun onDestroy() {
        // Releases the player before the activity is torn down, whether or not a video was ever
        // set up.
        plvBookFunLevVideo.release()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
