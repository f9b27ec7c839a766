/*
 * Shows a book's lessons as a horizontal list. Tapping a lesson slides in a left summary panel and
 * a right grid of that lesson's modules; tapping a module fetches its structure and opens a screen
 * chosen by its template code. setActivity reads the book from the intent and, only once the
 * recording and storage permissions are granted, loads the lesson list, builds both adapters and
 * computes the panels' resting positions. Every request of the first step goes through getBook,
 * whose type string ("init", "bookClick", "detailClick") decides what the result updates.
 * showDetail switches between list and panels using the X positions stored by setDetailLocation
 * and by the lesson tap, while inAnim blocks overlapping transitions.
 */
package com.belvitia.lelstudent.activity.spark

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SparkEnterAdapter
import com.belvitia.lelstudent.adapter.spark.SparkEnterDetailAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.spark.SparkBookPojo
import com.belvitia.lelstudent.entity.spark.SparkModulePojo
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.getPermission
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.setHorizontalManager
import com.belvitia.lelstudent.utils.setMargins
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.spark.WindowUtil
import com.belvitia.lelstudent.view.spark.SparkEnterRoundPro

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_spark_enter.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class SparkEnterActivity : BasisActivity() {

    /**
     * Assigned in setActivity and shared by getBook and getModuleTypeChildInfo for every request
     * this screen makes.
     */
    lateinit var request: lelCommonRequest
    lateinit var sparkEnterAdapter: SparkEnterAdapter
    lateinit var sparkEnterDetailAdapter: SparkEnterDetailAdapter
    /**
     * True while the two detail panels are shown; onClick uses it to make the back button close
     * the panels instead of leaving the screen.
     */
    var detailMode: Boolean = false                         //左侧页面显示状态
    var book: MyBook? = null
    /**
     * Kept only when the intent carries no book; whichever value holds is sent in every lesson
     * request and passed to each screen opened from here.
     */
    var bookId: Long = 4585115981251741
    var bookName: String? = null
    /**
     * The end values are the panels' resting left margins from setDetailLocation, and the start
     * values are recorded on each lesson tap; showDetail translates each panel by start minus end.
     */
    var leftEndX = 0
    var leftStartX = 0
    var rightEndX = 0
    var rightStartX = 0
    /**
     * Set at the start of a transition and cleared by a coroutine after animDuration, so taps
     * during a slide are ignored.
     */
    var inAnim = false                           //动画中
    var animDuration = 500L                           //动画时长

    override fun setlayoutResID(): Int {
        return R.layout.activity_spark_enter
    }

    override fun setActivity() {

        iv_finish.setOnClickListener(this)
        v_cancel.setOnClickListener(this)

        request = lelCommonRequest.getInstance()

        // The nullable cast lets a missing extra fall through, leaving the default id, a null name
        // and the layout's own title.
        book = intent.getSerializableExtra("SparkBookData") as MyBook?
        book?.let {
            bookId = it.bookId
            bookName = it.bookName
            tv_title.text = it.bookName
        }
        // Nothing is loaded unless every listed permission is granted. The "init" result is
        // written into sparkEnterAdapter, which setRecyclerView creates right after the request is
        // sent.
        launch {
            if (getPermission(
                    this@SparkEnterActivity,
                    arrayOf(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ).success
            ) {
                getBook("init")
                setRecyclerView()
                setDetailLocation()
            }
        }
    }

    /**
     * The lesson list scrolls horizontally; the module grid shows four columns and is filled only
     * by "bookClick" results.
     */
    private fun setRecyclerView() {
        rv_spark_enter.setHorizontalManager(mActivity)
        sparkEnterAdapter = SparkEnterAdapter(this, R.layout.item_spark_enter)
        rv_spark_enter.adapter = sparkEnterAdapter

        rv_spark_enter_detail.setGridManager(mActivity, 4)
        sparkEnterDetailAdapter = SparkEnterDetailAdapter(this, R.layout.item_spark_enter_detail)
        rv_spark_enter_detail.adapter = sparkEnterDetailAdapter
    }

    /**
     * Centres a block whose width is the three dimensions added together. With a 1920 px window
     * and sizes of 138, 11 and 459 px, gap = (1920 - 608) / 2 = 656. The left panel rests at 656
     * and the right panel rests dp_134 further right.
     */
    private fun setDetailLocation() {
        var gap = (WindowUtil.getRealWindowWidth(mActivity) -
                (mContext.resources.getDimensionPixelSize(R.dimen.dp_138) + mContext.resources.getDimensionPixelSize(
                    R.dimen.dp_11
                ) + mContext.resources.getDimensionPixelSize(R.dimen.dp_459))) / 2

        leftEndX = gap
        v_detail_left.setMargins(leftEndX)
        rightEndX = gap + mContext.resources.getDimensionPixelSize(R.dimen.dp_134)
        v_detail_right.setMargins(rightEndX)
    }

    /**
     * Taps on list and grid items arrive here too, with the item's data and position carried in
     * view tags under R.id.pojo and R.id.position.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.iv_finish -> {
                if (detailMode) {
                    showDetail(false)
                } else {
                    onBackPressed()
                }
            }
            // Cancel only has an effect while the panels are open; otherwise the tap is ignored.
            R.id.v_cancel -> {
                if (detailMode) {
                    showDetail(false)
                }
            }
            // The left panel will slide out from the tapped item's on-screen X, and the right
            // panel from the screen's right edge. The panel is filled now, but it only opens when
            // the "bookClick" response arrives.
            R.id.v_parent -> {
                v.let {
                    var location = IntArray(2)
                    it.getLocationOnScreen(location);
                    leftStartX = location[0]
                    rightStartX = WindowUtil.getRealWindowWidth(mActivity)
                    var pojo = it.getTag(R.id.pojo) as SparkBookPojo
                    setDetail(it.getTag(R.id.position) as Int)
                    getBook("bookClick", pojo.code)
                }
            }
            R.id.rl_detail -> {
                v.let {
                    var pojo = it.getTag(R.id.pojo) as SparkBookPojo
                    // The module's Chinese name becomes the title of whichever screen the response
                    // opens.
                    getBook("detailClick", pojo.code, pojo.cnName)
                }
            }
        }
    }

    /**
     * Copies the tapped item's texts, background, icon and progress ring into the left panel
     * through the adapter's own binders, so the panel matches the list item at that position.
     */
    private fun setDetail(position: Int) {
        v_detail_left.findViewById<TextView>(R.id.tv_detail_hint)
            .text = mContext.getString(R.string.spark_enter_text3)

        v_detail_left.findViewById<TextView>(R.id.tv_cnName).let {
            sparkEnterAdapter.setTvCnName(it, position)
        }

        v_detail_left.findViewById<TextView>(R.id.tv_enName).let {
            sparkEnterAdapter.setTvEnName(it, position)
        }

        v_detail_left.findViewById<TextView>(R.id.tv_progress).let {
            sparkEnterAdapter.setTvProgress(it, position)
        }

        v_detail_left.findViewById<ImageView>(R.id.bg_cnName).let {
            sparkEnterAdapter.setBgCnName(it, position)
        }

        v_detail_left.findViewById<ImageView>(R.id.iv_icon).let {
            sparkEnterAdapter.setIvIcon(it, position)
        }

        v_detail_left.findViewById<SparkEnterRoundPro>(R.id.rp_progress).let {
            sparkEnterAdapter.setRpProgress(it, position)
        }
    }

    /**
     * Returns without doing anything if the requested state is already current or a slide is
     * running. Opening: with leftStartX 200 and leftEndX 656, the left panel starts 456 px left of
     * its resting place and moves to offset 0, while the right panel slides in from the screen
     * edge and fades in.
     */
    private fun showDetail(b: Boolean) {
        if (detailMode == b) {
            return
        }
        if (inAnim) {
            return
        }
        detailMode = b
        inAnim = true
        var translateAnimationLeft: TranslateAnimation? = null
        var translateAnimationRight: TranslateAnimation? = null
        var alphaAnimationRight: AlphaAnimation? = null
        if (b) {
            var animSet = AnimationSet(true)
            translateAnimationLeft =
                TranslateAnimation(
                    (leftStartX - leftEndX).toFloat(),
                    0F,
                    0F,
                    0F
                )
            translateAnimationLeft.setDuration(animDuration)
            v_detail_left.startAnimation(translateAnimationLeft)

            translateAnimationRight =
                TranslateAnimation((rightStartX - rightEndX).toFloat(), 0F, 0F, 0F)
            translateAnimationRight.setDuration(animDuration)
            v_detail_right.startAnimation(translateAnimationRight)

            alphaAnimationRight = AlphaAnimation(0f, 1f)
            alphaAnimationRight.setDuration(animDuration)
            animSet.addAnimation(translateAnimationRight)
            animSet.addAnimation(alphaAnimationRight)
            v_detail_right.startAnimation(animSet)

            // When opening, the panels become visible and the list is hidden at once, so the
            // panels are animated in place of the list.
            v_detail_left.visibility = View.VISIBLE
            v_detail_right.visibility = View.VISIBLE
            rv_spark_enter.visibility = View.GONE
            // Runs after the slide's duration to unlock further transitions and drop the finished
            // animations.
            launch {
                delay(animDuration)
                inAnim = false
                v_detail_left.clearAnimation()
                v_detail_right.clearAnimation()
            }
        } else {
            // Closing plays the same offsets in reverse: each panel moves from its resting place
            // back toward its start X, and the right one fades out.
            var animSet = AnimationSet(true)
            translateAnimationLeft =
                TranslateAnimation(0F, (leftStartX - leftEndX).toFloat(), 0F, 0F)
            translateAnimationLeft.setDuration(animDuration)
            v_detail_left.startAnimation(translateAnimationLeft)
            translateAnimationRight =
                TranslateAnimation(0F, (rightStartX - rightEndX).toFloat(), 0F, 0F)
            translateAnimationRight.setDuration(animDuration)

            alphaAnimationRight = AlphaAnimation(1f, 0f)
            alphaAnimationRight.setDuration(animDuration)

            animSet.addAnimation(translateAnimationRight)
            animSet.addAnimation(alphaAnimationRight)

            v_detail_right.startAnimation(animSet)
            // The panels stay visible until the slide has ended; only then is the list shown again
            // and are both panels hidden.
            launch(Dispatchers.Main) {
                delay(animDuration)
                rv_spark_enter.visibility = View.VISIBLE

                v_detail_left.visibility = View.GONE
                v_detail_right.visibility = View.GONE
                v_detail_left.clearAnimation()
                v_detail_right.clearAnimation()
                inAnim = false
            }

        }
    }

    /**
     * lessonCode is empty for "init" and holds the tapped item's code for both click types. The
     * loading view shown here is dismissed by onRequsetResultUI. A JSONException raised while
     * building the body is only printed.
     */
    private fun getBook(type: String, lessonCode: String? = "", intoTitle: String? = null) {
        try {
            showLoading()
            val upJson = StringTUtils.OuterParametersToken(mActivity)
            val dataJson = JSONObject()
            dataJson.put("apiUrl", "4")
            dataJson.put("bookId", bookId)
            dataJson.put("lessonCode", lessonCode)
            upJson.put("data", dataJson)
            request.upLoadData(
                upJson.toString(),
                lelConsts.QUERYBOOKSTRUCTURE,
                "ApiOsLessonOut",
                object : lelCommonRequestCallback<ArrayList<SparkBookPojo>>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    // A null result changes nothing, so for "bookClick" the panels simply do not
                    // open.
                    override fun onSuccess(b: ArrayList<SparkBookPojo>?) {
                        if (b == null) {
                            return
                        }
                        when (type) {
                            "bookClick" -> {
                                sparkEnterDetailAdapter.setNewData(b)
                                showDetail(true)
                            }
                            "init" -> {
                                sparkEnterAdapter.setNewData(b)

                            }
                            "detailClick" -> {
                                // An empty list opens nothing. Only the first element's
                                // templateCode, and for "T006" its moduleType, choose the next
                                // screen; a code not listed here also opens nothing. Every screen
                                // gets the whole list as "dataList", plus the title and bookId.
                                if (b.isNotEmpty()) {
                                    when (b[0].templateCode ?: "") {
                                        "T006" -> {
                                            if (b[0].moduleType == 1) {
                                                var intent =
                                                    Intent(mContext, SparkSyntaxActivity::class.java)
                                                intent.putExtra("dataList", b as Serializable)
                                                intent.putExtra("title", intoTitle)
                                                intent.putExtra("bookId", bookId)
                                                startActivity(intent)
                                            } else {
                                                // Modules of this template whose type is not 1 need
                                                // a second request before a screen can be opened.
                                                getModuleTypeChildInfo(b[0], intoTitle)
                                            }
                                        }
                                        "T038", "T039" -> {
                                            var intent = Intent(
                                                mContext,
                                                SparkReadingActivity::class.java
                                            )
                                            intent.putExtra("dataList", b as Serializable)
                                            intent.putExtra("title", intoTitle)
                                            intent.putExtra("bookId", bookId)
                                            startActivity(intent)
                                        }
                                        "T040", "T041" -> {
                                            var intent = Intent(
                                                mContext,
                                                SparkWriteActivity::class.java
                                            )
                                            intent.putExtra("dataList", b as Serializable)
                                            intent.putExtra("bookId", bookId)
                                            // Of all the screens opened here, only the writing
                                            // screen also receives the book name.
                                            intent.putExtra("bookName", bookName)
                                            intent.putExtra("title", intoTitle)
                                            startActivity(intent)
                                        }
                                        "T042" -> {
                                            var intent = Intent(
                                                mContext,
                                                SparkExtraActivity::class.java
                                            )
                                            intent.putExtra("dataList", b as Serializable)
                                            intent.putExtra("title", intoTitle)
                                            intent.putExtra("bookId", bookId)
                                            startActivity(intent)
                                        }
                                        "T037" -> {
                                            var intent = Intent(
                                                mContext,
                                                SparkVocabularyActivity::class.java
                                            )
                                            intent.putExtra("dataList", b as Serializable)
                                            intent.putExtra("title", intoTitle)
                                            intent.putExtra("bookId", bookId)
                                            startActivity(intent)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Transport failures show a fixed timeout message, while server-side errors
                    // show the message the server returned.
                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(mActivity, "请求超时")
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mActivity, msg)
                    }
                })

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The JSONException from building the body is not caught here and passes to the caller, which
     * is getBook's success callback.
     */
    @Throws(JSONException::class)
    private fun getModuleTypeChildInfo(parentP: SparkBookPojo, intoTitle: String?) {
        showLoading()
        val upJson = StringTUtils.OuterParametersToken(mContext)
        val dataJson = JSONObject()
        // The request is keyed only by the first module's lessonModuleCode and is sent with an
        // empty name string.
        dataJson.put("moduleCode", parentP.lessonModuleCode)
        upJson.put("data", dataJson)
        request.upLoadData(
            upJson.toString(),
            lelConsts.QUERYDATAINFO,
            "",
            object : lelCommonRequestCallback<SparkModulePojo>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                // The practice screen receives the module's template list, which may be null,
                // together with the module code used for the request.
                override fun onSuccess(t: SparkModulePojo?) {
                    if (t == null) {
                        return
                    }
                    var intent = Intent(mActivity, SparkPraticeActivity::class.java)
                    intent.putExtra(
                        "TemplateOutData",
                        t.templateOut?.list as Serializable?
                    )
                    intent.putExtra("title", intoTitle)
                    intent.putExtra("bookId", bookId)
                    intent.putExtra("moduleCode", parentP.lessonModuleCode)
                    startActivity(intent)
                }

                // Failures and errors are reported in the same way as in getBook.
                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mActivity, msg)
                }
            })
    }

    override fun addLottieLoading(): Boolean {
        return true
    }
}
