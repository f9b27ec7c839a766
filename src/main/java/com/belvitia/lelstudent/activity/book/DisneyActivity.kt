/*
 * Shows a themed, horizontally scrolling list of book units. Tapping a unit fetches its modules
 * from the server and slides in a panel that lists them; tapping a module either runs a book-limit
 * check or fetches template data and passes it to OnLineIntoActivity. setActivity registers with
 * EventBus and reads the NewBookFunOnLine extra, and only when that extra carries a book does it
 * run initData and then setListener. setBookTheme runs first inside initData because it sets width
 * and widthSvBg, which the scroll listener uses to move the background in step with the content. A
 * ClosePetYlEvent finishes the activity, and onDestroy unregisters from EventBus.
 */
package com.belvitia.lelstudent.activity.book

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.base.JurisdictionActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.book.DisneyAdapter
import com.belvitia.lelstudent.adapter.book.DisneyChildAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.book.NewBookFunOLChild
import com.belvitia.lelstudent.entity.book.NewBookFunOnLine
import com.belvitia.lelstudent.entity.book.PhmUnitModule
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.event.ClosePetYlEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.DisneyAudios
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.addRandomBgAudio
import com.belvitia.lelstudent.utils.book.BookIntoLimit
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity
import com.belvitia.lelstudent.utils.spark.WindowUtil
import com.belvitia.lelstudent.view.ObservableScrollView

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_disney.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class DisneyActivity : BasisActivity() {

    /**
     * The unit tapped most recently, set by the item click handler before getChlidInformation
     * runs. isCompareInto reads its unitId, so that path requires a unit tap to have happened
     * first.
     */
    lateinit var child: NewBookFunOLChild
    var mBook: MyBook? = null
    /**
     * Real window width in pixels, set by setBookTheme; widthSvBg is the scaled background width,
     * and their difference is the background's scroll range.
     */
    var width: Int = 0
    var widthSvBg: Int = 0
    /**
     * Blocks a second template query while one is pending: it is set before getQueryData and
     * cleared when the request finishes or JSON building fails.
     */
    var isClickBack = false
    private var disChildAdapter: DisneyChildAdapter? = null
    var showAnimation: TranslateAnimation? = null
    var hideAnimation: TranslateAnimation? = null

    /**
     * Positions of the last tapped unit and module; this class only writes them.
     */
    var indexParant = 0
    var indexChild = 0
    lateinit var phmAdapter: DisneyAdapter
    var childList: List<NewBookFunOLChild> = ArrayList()
    /**
     * Token from the intent extra, sent with every module-list request.
     */
    var tokenS: String = ""
    var phmList: List<PhmUnitModule> = ArrayList()

    var intoUtils: OnLineIntoActivity? = null

    override fun setlayoutResID(): Int {
        return R.layout.activity_disney
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    /**
     * Registration happens before the extra is checked, so it also happens when the extra or its
     * book is missing; in that case no data or listeners are set up.
     */
    override fun setActivity() {
        EventBus.getDefault().register(this)
        val funOnLine = intent.getSerializableExtra("BookFunOrNewOnLineData") as NewBookFunOnLine?
        if (funOnLine != null) {
            val mBook1 = funOnLine.book
            if (mBook1 != null) {
                mBook = mBook1
                initData(funOnLine)
                setListener()
            }
        }
    }


    private fun initData(funOnLine: NewBookFunOnLine) {
        setBookTheme(mBook)

        // The local copy lets Kotlin smart-cast the mutable property to non-null.
        val mBook = mBook
        if (mBook != null) {
            val bookName = mBook.bookName
            if (bookName != null && !bookName.isBlank()) {
                tvDisneyName.text = mBook.bookName
            }
            // fontColor is expected as hex digits without the leading "#", which is prepended
            // here; a malformed value makes Color.parseColor throw.
            if (!TextUtils.isEmpty(funOnLine.fontColor))
                tvDisneyName.setTextColor(Color.parseColor("#" + funOnLine.fontColor))

            childList = funOnLine.unitList
            tokenS = funOnLine.token
            // intoUtils is created only here, and isCompareInto dereferences it with !!, so it
            // depends on initData having run.
            intoUtils = OnLineIntoActivity(mContext)
            intoUtils?.setDownloadUI(downProgressBar, tvProgress, rlProgressAll)
            // Alternates the type field by position: indices 0, 1, 2, 3 get 1, 2, 1, 2.
            for (index in childList.indices) {
                if (index % 2 == 0) {
                    childList[index].type = 1
                } else {
                    childList[index].type = 2
                }
            }
            setAdapter()

            // Background audio is played at 20% volume on both channels.
            val mp = addRandomBgAudio(this, DisneyAudios)
            mp.leftVolume = 0.2f
            mp.rightVolume = 0.2f
        }
    }

    private fun setAdapter() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.isSmoothScrollbarEnabled = true
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvDisneyList.layoutManager = linearLayoutManager
        rvDisneyList.isNestedScrollingEnabled = false

        // mBook is non-null here because setAdapter is only reached from initData after that
        // check.
        phmAdapter = DisneyAdapter(childList, mBook!!.themType)
        rvDisneyList.adapter = phmAdapter

        // Every item except the first is shifted 65dp to the left, so each item overlaps the one
        // before it.
        rvDisneyList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                if (position != 0) {
                    outRect.left =
                        -AppUtils.dpToPx(mContext, 65f)
                }
            }
        })

        // The position indexes childList directly, so the adapter must keep showing that same
        // list.
        phmAdapter.setOnItemChildClickListener { adapter, _, position ->
            child = childList[position]
            indexParant = position
            getChlidInformation()
        }
    }

    /**
     * Both animations must be built before the listener is attached, because showAnimation is
     * dereferenced with !!.
     */
    private fun setListener() {
        ShowChlidAnimation()
        HideChlidAnimation()
        showAnimation!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // The dim overlay appears only after the panel has finished sliding in.
                tvDisneyAllBg.visibility = View.VISIBLE
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })

        DisneyContent.setScrollViewListener(object : ObservableScrollView.ScrollViewListener {
            override fun onScrollChanged(
                v: ObservableScrollView,
                x: Int,
                y: Int,
                oldx: Int,
                oldy: Int
            ) {
                // The background moves by the same fraction as the content. For example, content
                // 3000 wide in a 1000-wide view gives distance 2000; at scrollX 500 the fraction
                // is 0.25, and with a 2400-wide background on a 1000-wide screen it scrolls to
                // 1400 × 0.25 = 350.
                val view = v.getChildAt(0)
                val distance =
                    view.getMeasuredWidth() - v.width
                val posAnim = (widthSvBg - width) * (v.scrollX.toFloat() / distance)
                disneySvBg.scrollTo(posAnim.toInt(), 0)
            }
        })
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivDisneyBack -> onBackPressed()
            // Closing the panel also hides the overlay that the show animation revealed.
            R.id.ivDisneyChildClose -> {
                rlDisneyChildBg.startAnimation(hideAnimation)
                rlDisneyChildBg.visibility = View.GONE
                tvDisneyAllBg.visibility = View.GONE
            }
            R.id.ivDisneySHelp -> startActivity(Intent(mContext, JurisdictionActivity::class.java))
        }
    }

    /**
     * Posts the unit id, token and device "pad" inside "data" to GET_BOOKPHMCHILDMoudle and parses
     * "moduleList". A null result shows an error toast, an empty list shows the empty-unit toast
     * without opening the panel, and any other result fills the panel. Loading is dismissed when
     * the request finishes, or in the catch block, because no request is sent there.
     */
    private fun getChlidInformation() {
        try {
            showLoading()
            val jsonObject = StringTUtils.OuterParametersTokenData(mContext)
            val jsonObject1 = JSONObject()
            jsonObject1.put("unitId", child.unitId)
            jsonObject1.put("token", tokenS)
            jsonObject1.put("device", "pad")
            jsonObject.put("data", jsonObject1)

            createRequest(this).upLoadData(
                jsonObject.toString(),
                lelConsts.GET_BOOKPHMCHILDMoudle,
                "moduleList",
                object : lelCommonRequestCallback<List<PhmUnitModule>>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(phm: List<PhmUnitModule>?) {
                        if (phm == null) {
                            ToastUtils.showShort(mContext, getString(R.string.msg_get_data_error))
                        } else {
                            phmList = phm
                            if (phmList.isEmpty()) {
                                ToastUtils.showShort(
                                    mContext,
                                    getString(R.string.msg_empty_unit)
                                )
                                return
                            }
                            setChildAdapter()
                        }
                    }

                    override fun onFailures(e: Exception) {
                        // Failures show a fixed timeout message; server errors show the server's
                        // own message.
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                })

        } catch (e: JSONException) {
            e.printStackTrace()
            dismissLoading()
        }
    }

    /**
     * The adapter and its click listener are created on the first call only; later calls swap in
     * the new list. Each call shows the panel and plays the slide-in.
     */
    private fun setChildAdapter() {
        if (disChildAdapter == null) {
            disChildAdapter = DisneyChildAdapter(R.layout.disneychild_item, phmList)
            rvDisneyChildList.layoutManager = LinearLayoutManager(mContext)
            rvDisneyChildList.adapter = disChildAdapter
            disChildAdapter?.setOnItemClickListener { adapter, view, position ->
                val mPhm = phmList[position]
                indexChild = position
                // A free value of 0 triggers the book-limit check instead of the query; any other
                // value queries, unless a query is already pending.
                if (mPhm.free == 0) {
                    BookIntoLimit(mContext).CheckBookLimit(mBook)
                } else {
                    if (isClickBack)
                        return@setOnItemClickListener
                    isClickBack = true
                    getQueryData(mPhm)
                }
            }
        } else {
            disChildAdapter?.setNewData(phmList)
        }
        rlDisneyChildBg.visibility = View.VISIBLE
        rlDisneyChildBg.startAnimation(showAnimation)
    }

    /**
     * Sends the module code and book id to GET_QUERYDATA and parses "templateOut"; the click guard
     * is cleared when the request ends or JSON building fails.
     */
    private fun getQueryData(unitModule: PhmUnitModule) {
        try {
            showLoading()
            val jsonObject = StringTUtils.OuterParametersToken(mContext)
            val jsonObject1 = JSONObject()
            jsonObject1.put("moduleCode", unitModule.lessonModuleCode)
            jsonObject1.put("bookId", mBook!!.bookId)
            jsonObject.put("data", jsonObject1)

            createRequest(this).upLoadData(jsonObject.toString(),
                lelConsts.GET_QUERYDATA,
                "templateOut",
                object : lelCommonRequestCallback<QueryTemplateOut>() {
                    override fun onRequsetResultUI() {
                        isClickBack = false
                        dismissLoading()
                    }

                    override fun onSuccess(out: QueryTemplateOut?) {
                        if (out == null) {
                            ToastUtils.showShort(mContext, getString(R.string.msg_get_data_error))
                        } else {
                            isCompareInto(out, unitModule)
                            isClickBack = false
                        }
                    }

                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                })

        } catch (e: JSONException) {
            e.printStackTrace()
            isClickBack = false
            dismissLoading()
        }
    }

    /**
     * Fills the server response with values from the tapped module, the book and the current unit,
     * then passes it to IntoActivityByTemplateCode with an empty callback.
     */
    private fun isCompareInto(queryDataOut: QueryTemplateOut, unitModule: PhmUnitModule) {
        // Strips spaces, commas, colons and exclamation marks from the book name. For example,
        // "Big Red, Dog!" becomes "BigRedDog", which gives keyPath "BigRedDog_M1" for module code
        // "M1"; an empty result gives "Default".
        val bookNames =
            (mBook!!.bookName ?: "").replace(" ".toRegex(), "")
                .replace(",".toRegex(), "")
                .replace(":".toRegex(), "")
                .replace("!".toRegex(), "")

        queryDataOut.keyPath =
            if (!TextUtils.isEmpty(bookNames)) bookNames + "_" + unitModule.lessonModuleCode else "Default"
        queryDataOut.moduleCode = unitModule.lessonModuleCode
        //封面图
        queryDataOut.coverImg = unitModule.icon
        queryDataOut.staus = unitModule.status

        queryDataOut.boolI = mBook!!.bookId
        queryDataOut.book = mBook

        // moduleId falls back to the module code only when the server left it empty.
        if (TextUtils.isEmpty(queryDataOut.moduleId)) {
            queryDataOut.moduleId = unitModule.lessonModuleCode
        }
        queryDataOut.unitId = child.unitId.toString()
        // The title uses the Chinese name when languageZh is true and the English name otherwise.
        queryDataOut.setQueryTempTitle(if (languageZh(mContext)) unitModule.cnName else unitModule.enName)
        queryDataOut.isPhonicsM = true

        // The download progress views are bound again before launching.
        intoUtils!!.setDownloadUI(downProgressBar, tvProgress, rlProgressAll)
        intoUtils!!.IntoActivityByTemplateCode(queryDataOut) {

        }
    }

    /**
     * Slides the panel in from one full panel width to the right (x from 1.0 to 0.0 relative to
     * itself) over 700 ms; HideChlidAnimation plays the same slide in reverse.
     */
    private fun ShowChlidAnimation() {
        showAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            1.0f,
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )
        showAnimation!!.duration = 700
    }

    private fun HideChlidAnimation() {
        hideAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0.0f,
            Animation.RELATIVE_TO_SELF,
            1.0f,
            Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f
        )
        hideAnimation!!.duration = 700
    }

    /**
     * themType 57, 56 and 53 each choose a close icon, a panel background and a background image;
     * any other value changes only the background image, to disney2_bg.
     */
    private fun setBookTheme(book: MyBook?) {
        if (book == null)
            return
        val resIdTheme = when (book.themType) {
            57 -> {
                ivDisneyChildClose.setImageResource(R.drawable.disney1_close)
                llDisneyChildList.setBackgroundResource(R.drawable.disney1_tanchuang)
                R.drawable.disney1_bg
            }
            56 -> {
                ivDisneyChildClose.setImageResource(R.drawable.disney3_close)
                llDisneyChildList.setBackgroundResource(R.drawable.disney3_tanchuang)
                R.drawable.disney3_bg
            }
            53 -> {
                ivDisneyChildClose.setImageResource(R.drawable.disney2_close)
                llDisneyChildList.setBackgroundResource(R.drawable.disney2_tanchuang)
                R.drawable.disney2_bg
            }
            else -> {
                R.drawable.disney2_bg
            }
        }

        width = WindowUtil.getRealWindowWidth(mContext)
        val height = WindowUtil.getRealWindowHeight(mContext)

        // Only the image's size is read, to get its aspect ratio. The background is made as tall
        // as the real window and as wide as that ratio requires: a 2000×750 image on a
        // 1200-pixel-tall window becomes 3200 wide.
        val options = BitmapFactory.Options()
        // only the image size is needed
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(resources, resIdTheme, options)
        val ration = options.outWidth.toFloat() / options.outHeight.toFloat()
        val params = ivDisneyBg.layoutParams
        val newWidth = (height * ration).toInt()
        params.width = newWidth
        params.height = height
        ivDisneyBg.layoutParams = params
        ivDisneyBg.setImageResource(resIdTheme)

        // Stored so the scroll listener can compute the range widthSvBg minus width.
        widthSvBg = newWidth

    }

    /**
     * Delivered on the main thread; it closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClosePetSignupSucEvent(signupSucEvent: ClosePetYlEvent) {
        finish()
    }

    override fun onDestroy() {
        // Pairs with the registration in setActivity, which happens even when no data was loaded.
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
