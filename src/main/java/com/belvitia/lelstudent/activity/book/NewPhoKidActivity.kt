/*
 * Shows one book's lessons as a horizontal list over a wide background image that pans slowly as
 * the list scrolls, and plays a themed guide video when the screen opens. setActivity is the entry
 * point. It reads the serialized payload from the intent, sizes the background, builds an empty
 * list, and fills in the title, logo and the accompaniment toggles. It then starts the video and
 * requests the lessons, whose reply replaces the list rows. Tapping a lesson opens the unit
 * screen, and tapping its resource button fetches child modules and opens a module screen. The
 * stored boolean "isChina" decides which of the two accompaniment icons is selected, and the
 * video's playback follows the activity's pause, resume and destroy.
 */
package com.belvitia.lelstudent.activity.book

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.base.JurisdictionActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.book.NewPhoKidAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.book.NewBookFunOnLine
import com.belvitia.lelstudent.entity.book.ResourceOut
import com.belvitia.lelstudent.entity.book.UnitModules
import com.belvitia.lelstudent.entity.book.UnitModulesChild
import com.belvitia.lelstudent.entity.online.OsLessonOut
import com.belvitia.lelstudent.entity.online.OsLessonOutTotal
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.SharedPrefStuUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.LepComTextDialog

import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_new_pho_kid.*

import java.io.Serializable
import kotlin.math.ceil

class NewPhoKidActivity : BasisActivity() {
    private var book: MyBook? = null
    private var funOnLine: NewBookFunOnLine? = null
    private var mAdapter: NewPhoKidAdapter? = null
    /**
     * Usable window width in pixels, set by initScreen; together with widthSvBg it bounds how far
     * the background can pan.
     */
    private var width: Int = 0
    /**
     * Scaled background width from initScreen; widthSvBg minus width is the largest horizontal
     * offset the background reaches.
     */
    private var widthSvBg: Int = 0
    /**
     * Starts empty, so the first setAdapter call builds the list before any lesson data exists.
     */
    private var osList: List<OsLessonOut> = mutableListOf()

    override fun setActivity() {
        // Listeners are attached before the payload is read, so the back and help buttons work
        // even if setup stops early below.
        setListenet()
        funOnLine =
            intent.getSerializableExtra("BookFunOrNewOnLineData") as NewBookFunOnLine
        // With no book in the payload, everything below is skipped: no background sizing, list,
        // title, guide video or lesson request.
        book = funOnLine?.book ?: return
        initScreen()
        // On this first call mAdapter is null, so the adapter is only created and the passed list
        // is not applied; rows arrive through the later call from getQueryLessons.
        setAdapter(osList)

        // A French name that is null or empty falls back to the English one, and any language
        // other than the three checked also gets English.
        tvNewPhoKidName.text =
            if (languageZh())
                book?.bookName
            else if (languageEn())
                book?.bookNameEn
            else if (languageFt()) {
                if (book?.bookNameFt.isNullOrEmpty()) {
                    book?.bookNameEn
                } else {
                    book?.bookNameFt
                }
            } else {
                book?.bookNameEn
            }

        // Outside the CN area neither accompaniment icon is selected here.
        if (areaIsCN()) {
            // An unset preference reads as true here, so a first visit selects ivZWBanXue and
            // writes true back.
            if (SharedPrefStuUtils.getInstance(mContext).getBoolean("isChina", true)) {
                SharedPrefStuUtils.getInstance(mContext).putBoolean("isChina", true)
                ivZWBanXue.isSelected = true
                ivYWBanXue.isSelected = false
            } else {
                SharedPrefStuUtils.getInstance(mContext).putBoolean("isChina", false)
                ivZWBanXue.isSelected = false
                ivYWBanXue.isSelected = true
            }
        }


        Glide.with(mContext).load(book?.bookLogo)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBookLog)


        // The payload's publisherUrl fills in only when the book's own is empty; the lesson click
        // handler later uses it as the logo.
        if (TextUtils.isEmpty(book?.publisherUrl)) {
            book?.publisherUrl = funOnLine?.publisherUrl
        }
        // The guide video starts before the lesson request, so it plays while the lessons load.
        setGuidLoad()
        getQueryLessons()
    }

    /**
     * Fetches every lesson of the book's lessonCode in one page: page 1 with up to 999 rows,
     * authorized by the payload's token.
     */
    private fun getQueryLessons() {
        showLoading()
        createRequest().addParameters(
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
        ).startRequest(
            lelConsts.GET_QUERYLESSONS, "", object : lelCommonRequestCallback<OsLessonOutTotal>() {
                override fun onSuccess(t: OsLessonOutTotal?) {
                    // A null reply or a missing lesson list leaves the current rows unchanged.
                    t ?: return
                    val apiOsLessonOut = t.apiOsLessonOut ?: return
                    setAdapter(apiOsLessonOut)
                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                // Hides the loading view that showLoading opened at the start of this request.
                override fun onRequsetResultUI() {
                    dismissLoading()
                }
            }
        )
    }

    private fun setAdapter(modules: List<OsLessonOut>) {

        // The RecyclerView setup and the click handler are installed only once; later calls just
        // swap the data.
        if (mAdapter == null) {
            val linearLayoutManager = LinearLayoutManager(this)
            linearLayoutManager.isSmoothScrollbarEnabled = true
            linearLayoutManager.orientation = RecyclerView.HORIZONTAL
            rvNewPhoKidList.layoutManager = linearLayoutManager
            rvNewPhoKidList.isNestedScrollingEnabled = false
            rvNewPhoKidList.setHasFixedSize(true)
            mAdapter = NewPhoKidAdapter()
            rvNewPhoKidList.adapter = mAdapter

            mAdapter?.setOnItemChildClickListener { _, view, i ->
                val ose = mAdapter?.data?.get(i)
                when (view.id) {
                    R.id.llNPKidItemTitle, R.id.llNPKidItemUnit -> {
                        // The last row ignores title and unit taps: with 5 rows, a tap on index 4
                        // returns here.
                        if (i == mAdapter?.data?.size!! - 1) return@setOnItemChildClickListener
                        // The unit screen shows the publisher image as the book's logo, as the
                        // other lesson screens do. publisherUrl was filled from the outer payload
                        // when empty; without one the logo stays.
                        book?.publisherUrl?.let { book?.bookLogo = it }
                        // The book is attached to the lesson, so the unit screen gets both in one
                        // serialized extra. The logo change above stays on the shared book object,
                        // so later taps and the resource screen see the replaced logo too.
                        ose?.book = book
                        Intent(mContext, QueryUnitSecActivity::class.java).run {
                            putExtra("OsLessonParentToData", ose)
                            startActivity(this)
                        }
                    }
                    R.id.tvNPKidItemRes -> {
                        // A lesson without resourceOut only shows the "no resources" toast;
                        // otherwise the child modules are fetched.
                        ose?.resourceOut?.let {
                            getResourceChild(it)
                        } ?: kotlin.run {
                            ToastUtils.showShort(
                                mContext,
                                getString(R.string.meiyouziyuan)
                            )
                        }
                    }
                }
            }

        } else {
            // Replaces all rows with the lesson list from the server.
            mAdapter?.setNewData(modules)
        }
    }

    /**
     * 获取子资源
     */
    private fun getResourceChild(resourceOut: ResourceOut) {
        showLoading()
        createRequest().addParameters(
            "bookId",
            resourceOut.bookId,
            "sourceBookId",
            book?.bookId,
            "unitId",
            resourceOut.unitId
        ).startRequest(
            lelConsts.GET_RESOURCE_CHILD,
            "moduleList",
            object : lelCommonRequestCallback<List<UnitModulesChild>>() {
                override fun onSuccess(t: List<UnitModulesChild>?) {
                    if (t != null) {
                        // Wraps the modules in a UnitModules titled with the resource-storage
                        // string, so OpwChildActivity receives one group plus the book as a
                        // separate extra.
                        val data = UnitModules()
                        data.firstTitle = getString(R.string.resourse_storage)
                        data.modules = t
                        Intent(mContext, OpwChildActivity::class.java).run {
                            putExtra("OpwChildData", data)
                            putExtra("OpwChildDataBook", book as Serializable)
                            startActivity(this)
                        }
                    } else {
                        // Only a null list gives the data-error toast; an empty list still opens
                        // the module screen.
                        ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
                    }
                }

                override fun onFailures(e: java.lang.Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                override fun onRequsetResultUI() {
                    dismissLoading()
                }
            }
        )
    }

    /**
     * Measures the window and scales the background image to the window height, keeping its aspect
     * ratio but never making it narrower than the window.
     */
    private fun initScreen() {
        var widths: Int
        var heights = 0
        // On API 30 and newer the system bar insets are subtracted; older devices use the real
        // display size, bars included.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val currentWindowMetrics = windowManager.currentWindowMetrics
            val bounds = currentWindowMetrics.bounds
            val windowInsets = currentWindowMetrics.windowInsets
            val insets =
                windowInsets.getInsets(android.view.WindowInsets.Type.systemBars())
            widths = bounds.width() - insets.left - insets.right
            heights = bounds.height() - insets.top - insets.bottom
        } else {
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getRealMetrics(dm)
            widths = dm.widthPixels
            heights = dm.heightPixels
        }
        width = widths
        //取得图片的实际宽高（根据原始螺纹，不根据屏幕宽高）
        val options = BitmapFactory.Options()
        //设置此参数是仅仅读取图片的宽高到options中，不会将整张图片读到内存中  true只为宽高,false会读到内存
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds this only fills options.outWidth and outHeight; no bitmap is
        // kept.
        BitmapFactory.decodeResource(resources, R.drawable.npfkid_bg, options)
        //(测出图片原宽高)option.outWidth  outHeight
        var widthBitmap =
            ceil(heights.toDouble() * (options.outWidth / options.outHeight.toFloat())).toInt()
        widthBitmap = if (widthBitmap < widths) widths else widthBitmap

        val layoutParams = ivNewPhoKidBg.layoutParams.also {
            it.width = widthBitmap
            it.height = heights
        }
        ivNewPhoKidBg.layoutParams = layoutParams
        ivNewPhoKidBg.setImageResource(R.drawable.npfkid_bg)
        // Saved for the scroll listener's parallax offset.
        widthSvBg = widthBitmap
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setListenet() {

        ivNewPhoKidBack.setOnClickListener(this)
        ivNewPhoKidHelp.setOnClickListener(this)
        // Parallax: the background moves (widthSvBg - width) * scrollX / scrollWidth. With a range
        // of 2880 - 1920 = 960, a content scroll range of 3000 and scrollX 1500, it moves to 480.
        // Lists whose scroll range is 500 px or less leave the background still.
        nNewPhoKidContent.setScrollViewListener { observableScrollView, _, _, _, _ ->
            val scrollWidth =
                observableScrollView.getChildAt(0).measuredWidth - observableScrollView.width
            if (scrollWidth > 500) {
                var percent =
                    (widthSvBg - width).toFloat() * observableScrollView.scrollX / scrollWidth
                newPhoKidSvBg.scrollTo(percent.toInt(), 0)
            }
        }

        vvGuid.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {

            }

            override fun onPlayStateChanged(playState: Int) {
                // A playback error closes the whole screen, and normal completion only hides the
                // video.
                when (playState) {
                    //异常回调
                    VideoView.STATE_ERROR -> {
                        finish()
                    }
                    //完成回调
                    VideoView.STATE_PLAYBACK_COMPLETED -> {
                        completeGuid()
                    }
                    else -> {
                    }
                }
            }
        })

        // Lets the user skip the guide video before it ends.
        tvClick.setOnClickListener {
            completeGuid()
        }

        // Shows or hides the accompaniment choice panel.
        tvNewPhoKidChange.setOnClickListener {
            if (llYuYanBanXue.visibility == View.VISIBLE) {
                llYuYanBanXue.visibility = View.GONE
            } else {
                llYuYanBanXue.visibility = View.VISIBLE
            }
        }

        // The confirmation dialog appears only when the stored flag is not already true.
        // Confirming stores true, swaps the selected icon and closes the panel; cancelling changes
        // nothing.
        llZWBanXue.setOnClickListener {
            if (!SharedPrefStuUtils.getInstance(mContext).getBoolean("isChina", false)) {
                XPopup.Builder(mContext).hasStatusBar(false).dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false).hasNavigationBar(false)
                    .asCustom(
                        LepComTextDialog(
                            mContext,
                            object : LepComTextDialog.OnLepComTextDialogCallback {
                                override fun lepComTextDialogCallback(comfirm: Boolean) {
                                    if (comfirm) {
                                        SharedPrefStuUtils.getInstance(mContext)
                                            .putBoolean("isChina", true)
                                        ivZWBanXue.isSelected = true
                                        ivYWBanXue.isSelected = false
                                        llYuYanBanXue.visibility = View.GONE
                                    }
                                }
                            },
                            getString(R.string.qiehuanchengg),
                            getString(R.string.queren),
                            isShowCancel = true
                        )
                    ).show()
            }
        }

        // Mirror of the handler above: the dialog shows only while the stored flag is true, and
        // confirming stores false.
        llYWBanXue.setOnClickListener {
            if (SharedPrefStuUtils.getInstance(mContext).getBoolean("isChina", false)) {
                XPopup.Builder(mContext).hasStatusBar(false).dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false).hasNavigationBar(false)
                    .asCustom(
                        LepComTextDialog(
                            mContext,
                            object : LepComTextDialog.OnLepComTextDialogCallback {
                                override fun lepComTextDialogCallback(comfirm: Boolean) {
                                    if (comfirm) {
                                        SharedPrefStuUtils.getInstance(mContext)
                                            .putBoolean("isChina", false)
                                        ivZWBanXue.isSelected = false
                                        ivYWBanXue.isSelected = true
                                        llYuYanBanXue.visibility = View.GONE
                                    }
                                }
                            },
                            getString(R.string.qiehuanchengg),
                            getString(R.string.queren),
                            isShowCancel = true
                        )
                    ).show()
            }
        }
    }

    /**
     * Builds an android.resource URI from the package name and a raw video id chosen by the book's
     * themType. Values 1 to 6 each map to one video, and any other value, null included, uses the
     * first one.
     */
    private fun setGuidLoad() {
        val controller = StandardVideoController(this)

        val guid = "android.resource://$packageName/"
        val guidPath =
            when (book?.themType) {
                1 -> guid + R.raw.lianxin
                2 -> guid + R.raw.luse
                3 -> guid + R.raw.peema
                4 -> guid + R.raw.qianchengmianhuatang
                5 -> guid + R.raw.wutaileip
                6 -> guid + R.raw.xiaomai
                else -> guid + R.raw.lianxin
            }
        vvGuid.setVideoController(controller)
        vvGuid.setScreenScaleType(11)
        vvGuid.setUrl(guidPath)
        vvGuid.start()
    }

    /**
     * Reached from video completion or the skip button; it releases the player and hides the video
     * together with its skip button.
     */
    private fun completeGuid() {
        vvGuid.release()
        vvGuid.visibility = View.GONE
        tvClick.visibility = View.GONE

    }

    /**
     * Receives the clicks of the back and help buttons, which setListenet registers with this
     * activity as their listener.
     */
    override fun onClick(v: View, vid: Int) {

        when (vid) {
            com.melvivik.lelstudent.R.id.ivNewPhoKidBack -> {
                finish()
            }
            com.melvivik.lelstudent.R.id.ivNewPhoKidHelp -> {
                startActivity(Intent(mContext, JurisdictionActivity::class.java))
            }
        }
    }


    /**
     * Pausing and resuming the player with the activity keeps the guide video from playing in the
     * background.
     */
    override fun onPause() {
        super.onPause()
        vvGuid.pause()
    }

    override fun onResume() {
        super.onResume()
        vvGuid.resume()
    }

    override fun onDestroy() {
        // The player is released before the base class tears down the activity.
        vvGuid.release()
        super.onDestroy()
    }

    override fun addLottieLoading(): Boolean {
        return true
    }


    override fun setlayoutResID(): Int {
        return R.layout.activity_new_pho_kid
    }

}
