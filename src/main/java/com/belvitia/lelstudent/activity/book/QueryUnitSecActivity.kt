/*
 * Shows one lesson's units as a horizontal row over a wide background image and opens the unit the
 * user taps. setActivity reads the OsLessonOut extra, sizes the background, fills in the title and
 * logo, and hands the child list to the adapter. Tapping a free item starts a chain of two
 * requests. The first fetches the unit's children. The second fetches the template for the first
 * child's module, which isCompareInto fills and passes to OnLineIntoActivity. Scrolling the
 * foreground view also scrolls the background, so the two move together.
 */
package com.belvitia.lelstudent.activity.book

import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.online.QueryUnitSecAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.online.OsLeesonChild
import com.belvitia.lelstudent.entity.online.OsLessonOut
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.UnitChildsOut
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.Des3Util
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.book.BookIntoLimit
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity
import com.belvitia.lelstudent.view.ObservableScrollView

import kotlinx.android.synthetic.main.activity_query_unit_sec.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the lesson, its book and the helpers shared by the click handler and both request
 * callbacks. setActivity sets book and intoUtils before any item can be tapped.
 */
class QueryUnitSecActivity : BasisActivity() {
    private var osLessonOut: OsLessonOut? = null
    private var mAdapter: QueryUnitSecAdapter? = null
    private var limit: BookIntoLimit? = null
    private var book: MyBook? = null
    private var intoUtils: OnLineIntoActivity? = null
    private var width: Int = 0//屏幕宽
    /**
     * Background width after scaling to full screen height. Together with width it sets how far
     * the background can scroll.
     */
    private var widthSvBg: Int = 0//实际铺满屏幕bg宽

    override fun setlayoutResID(): Int {
        return R.layout.activity_query_unit_sec;
    }

    override fun setActivity() {
        // Listeners are set before the early returns, so the back button works even when the extra
        // carries no book.
        setListener()
        osLessonOut = intent.getSerializableExtra("OsLessonParentToData") as OsLessonOut
        if (null == osLessonOut) {
            return
        }
        if (null == osLessonOut?.book) {
            return
        }

        book = osLessonOut?.book as MyBook
        intoUtils = OnLineIntoActivity(mContext)
        initScreen()

        // In French the title falls back to the English name when the French name is null or
        // empty. Any language other than Chinese, English or French also shows the English name.
        findViewById<TextView>(R.id.tvWFName).text = when {
            languageZh() -> osLessonOut?.cnName
            languageEn() -> osLessonOut?.enName
            languageFt() -> when {
                osLessonOut?.ftName.isNullOrEmpty() -> osLessonOut?.enName
                else -> osLessonOut?.ftName
            }
            else -> osLessonOut?.enName
        }

        Glide.with(mContext)
                .load(book?.bookLogo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<ImageView>(R.id.ivWFLog))
        // The row is only bound when childsList is present; otherwise it stays empty.
        osLessonOut?.childsList?.let {
            setAdapter(it)
        }
    }


    private fun setAdapter(serveList: List<OsLeesonChild>) {
        // The layout manager and adapter are created only once. Later calls only replace the data
        // and set the click listener again.
        if (mAdapter == null) {
            val linearLayoutManager = LinearLayoutManager(this)
            linearLayoutManager.isSmoothScrollbarEnabled = true
            linearLayoutManager.isAutoMeasureEnabled = true
            linearLayoutManager.orientation = RecyclerView.HORIZONTAL
            rvWordfun.layoutManager = linearLayoutManager
            mAdapter = QueryUnitSecAdapter(book)
            rvWordfun.adapter = mAdapter
            rvWordfun.setHasFixedSize(true)
            rvWordfun.isNestedScrollingEnabled = false
        }
        mAdapter?.setNewData(serveList)
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The position indexes straight into the adapter's current data list.
                val data = mAdapter?.getData()?.get(position)
                if (null == data) {
                    ToastUtils.showShort(mContext, mContext.getString(R.string.msg_data_error))
                    return
                }
                // Items with free equal to 0 never load. They go to BookIntoLimit's check with the
                // current book instead, and that helper is created on first use.
                if (data.free == 0) {
                    if (limit == null) {
                        limit = BookIntoLimit(mContext)
                    }
                    limit!!.CheckBookLimit(book)
                    return
                }
                // The item gets the book and its own code as moduleId. The request below sends
                // only code, as unitCode.
                data.myBook = book
                data.moduleId = data.code
                getQueryUnitDataInfo(data)
            }
        })
    }

    private fun initScreen() {
        width = ScreenUtils.getScreenWidth() //宽
        val screenHeight = ScreenUtils.getScreenHeight()
        val bitmapFactoryOptions = BitmapFactory.Options()
        // With inJustDecodeBounds the decoder reads only the image size, not the pixels, so
        // getting the ratio allocates no bitmap.
        bitmapFactoryOptions.inJustDecodeBounds = true
        BitmapFactory.decodeResource(this.resources, R.drawable.npfkid_bg, bitmapFactoryOptions)
        val bitmapWidth = (bitmapFactoryOptions.outWidth).toFloat()
        val bitmapHeight = (bitmapFactoryOptions.outHeight).toFloat()
        val ratio = bitmapWidth / bitmapHeight

        val imageView = findViewById<ImageView>(R.id.horBg)
        val ivBgLp = imageView.layoutParams
        // The width keeps the image's aspect ratio at full screen height. For example, a 1600x900
        // image on a 1080-high screen gets 1080 * 1.777 = 1920 wide.
        ivBgLp.width = (screenHeight * ratio).toInt()
        ivBgLp.height = screenHeight
        imageView.layoutParams = ivBgLp
        imageView.setImageResource(R.drawable.npfkid_bg)
        widthSvBg = ivBgLp.width //实际铺满屏幕宽
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivWFBack).setOnClickListener(this)
        findViewById<ObservableScrollView>(R.id.horSv).setScrollViewListener(object : ObservableScrollView.ScrollViewListener {
            override fun onScrollChanged(scrollView: ObservableScrollView, i: Int, i2: Int, i3: Int, i4: Int) {
                val childAt = scrollView.getChildAt(0)
                // The largest scrollX is the child's measured width minus the visible width. The
                // background only follows when this value is greater than 500.
                val maxXScroll = childAt.measuredWidth - scrollView.getWidth()
                if (maxXScroll > 500) {
                    // The foreground scroll fraction is mapped onto the background's extra width.
                    // With width 1080, widthSvBg 1920, maxXScroll 1000 and scrollX 500: 840 * 500
                    // / 1000 = 420.
                    val scrollXHor = ((widthSvBg - width).toFloat() * scrollView.scrollX / maxXScroll).toInt()
                    findViewById<HorizontalScrollView>(R.id.hSvBg).scrollTo(scrollXHor, 0)
                }
            }
        })
    }

    override fun onClick(v: View, vid: Int) {
        if (vid == com.melvivik.lelstudent.R.id.ivWFBack) {
            this.finish()
        }
    }

    /**
     * 获取单元数据
     *
     * @param osLeesonChild 课程子项
     */
    private fun getQueryUnitDataInfo(osLeesonChild: OsLeesonChild) {
        try {
            // Starts the first of the two chained requests. This call's onRequsetResultUI
            // dismisses the loading.
            showLoading()
            val jsonObject = StringTUtils.OuterParametersToken(mContext)
            val data = JSONObject()
            val sharedPreferences = mContext.getSharedPreferences("StudentUser", Context.MODE_PRIVATE)
            var temptoken = sharedPreferences.getString("studentToken_v2", "")
            // The stored student token is encoded with Des3Util only when it is non-empty; an
            // empty token is sent as it is.
            temptoken = if (!TextUtils.isEmpty(temptoken)) Des3Util.encode(temptoken) else temptoken
            data.put("token", temptoken)
            data.put("unitCode", osLeesonChild.code)
            jsonObject.put("data", data)
            val service = lelCommonRequest.getInstance()
            service.upLoadData(jsonObject.toString(), lelConsts.GET_QUERYUNITDATA, "unitChildsOut", object : lelCommonRequestCallback<List<UnitChildsOut>>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                // Only the first entry is followed. A null or empty list ends the chain without
                // any message.
                override fun onSuccess(unitChildsOutList: List<UnitChildsOut>?) {
                    if (unitChildsOutList == null) {
                        return
                    }
                    if (unitChildsOutList.isNotEmpty()) {
                        getQueryData(unitChildsOutList[0])
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取模块的模板数据
     *
     * @param unitChild 单元子项
     */
    private fun getQueryData(unitChild: UnitChildsOut) {
        try {
            // Shows loading again for the second request, and this call's own onRequsetResultUI
            // dismisses it.
            showLoading()
            val jsonObject = StringTUtils.OuterParametersToken(mContext)
            val data = JSONObject()
            data.put("moduleCode", unitChild.lessonModuleCode)
            // The request pairs the first child's lessonModuleCode with the book id.
            data.put("bookId", book!!.bookId)
            jsonObject.put("data", data)
            val service = lelCommonRequest.getInstance()
            service.upLoadData(jsonObject.toString(), lelConsts.GET_QUERYDATA, "templateOut", object : lelCommonRequestCallback<QueryTemplateOut?>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(error: String) {
                    StringTUtils.requestBackLogShow(mContext, error)
                }

                // A null template shows the data error toast instead of opening anything.
                override fun onSuccess(queryDataOut: QueryTemplateOut?) {
                    if (queryDataOut == null) {
                        ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
                        return
                    }
                    isCompareInto(queryDataOut, unitChild)
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    private fun isCompareInto(queryDataOut: QueryTemplateOut, unitChild: UnitChildsOut) {
        val intoPath = intent.getStringExtra("INTODATA")
        // The key path joins the INTODATA extra with the module code, so "A" and "M1" give "A_M1".
        // Without the extra it is "Default".
        queryDataOut.keyPath = if (!TextUtils.isEmpty(intoPath)) "${intoPath}_${unitChild.lessonModuleCode}" else "Default"
        queryDataOut.moduleCode = unitChild.lessonModuleCode
        queryDataOut.staus = unitChild.status
        queryDataOut.book = book
        // Unlike the screen title, French here uses ftName with no English fallback.
        queryDataOut.queryTempTitle = when {
            mContext.languageEn() -> unitChild.enName
            mContext.languageFt() -> unitChild.ftName
            else -> unitChild.cnName
        }
        // A moduleId that came from the server is kept; only an empty one is replaced by the
        // module code.
        if (TextUtils.isEmpty(queryDataOut.moduleId)) {
            queryDataOut.moduleId = unitChild.lessonModuleCode
        }
        // T044 模板且状态为 2 时上报阅读信息
        if ("T044".equals(queryDataOut.templateCode) && queryDataOut.staus == 2) {
            StringTUtils.ReportReadInformation(queryDataOut, mContext)
        }
        if (null != intoUtils) {
            // The download progress bar, text and container are handed to intoUtils before it
            // opens the template.
            intoUtils!!.setDownloadUI(findViewById<ProgressBar>(R.id.downProgressBar), findViewById<TextView>(R.id.tvProgress), findViewById<RelativeLayout>(R.id.rlProgressAll))
        }
        // The template code decides which screen opens. The callback ignores its off_line flag.
        intoUtils?.IntoActivityByTemplateCode(queryDataOut, object : OnLineIntoActivity.CallBackUi {
            override fun callBackUiListener(off_line: Boolean) {

            }
        })
    }

}
