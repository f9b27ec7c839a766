/*
 * Shows a placement-test result, builds a learning path from it, and can share the result as an
 * image. On start, getPlacementTestResult fetches the result once and stores it in pojo; setRadar,
 * sharePtResult, setRadarShare and setCompared all read pojo after that. The path button chooses
 * between two flows based on the isStageReset preference: either resetPathWay followed by
 * createPathWay, or createPathWay alone. Sharing fills a separate share layout, waits briefly,
 * then captures it into bitmapShare, which the share-panel buttons reuse.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableString
import android.text.Spanned
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.blankj.utilcode.util.ConvertUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.leplearn.ARComparedAdapter
import com.belvitia.lelstudent.entity.lellearn.Compared
import com.belvitia.lelstudent.entity.lep.PlacementTestResultListPojo
import com.belvitia.lelstudent.entity.lep.PlacementTestResultPojo
import com.belvitia.lelstudent.entity.lep.RankingOut
import com.belvitia.lelstudent.event.RefusePathWayEvent
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.areaIsHKAndMO
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.savePictureToDir
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.SharedPrefUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.UnderLineColorSpan
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.game.GameCommon
import com.belvitia.lelstudent.utils.game.ImgTransUtil
import com.belvitia.lelstudent.utils.lelConsts

import kotlinx.android.synthetic.main.activity_lep_pr_result.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LepPtResultActivity : BasisActivity() {

    /**
     * Built lazily on the first tap of either share entry, using mContext and the shared request
     * instance.
     */
    private val gameCommon: GameCommon by lazy {
        GameCommon(
            mContext,
            lelCommonRequest.getInstance()
        )
    }
    /**
     * Only assigned when the result request succeeds. Sharing reads it, so tapping share before
     * the result arrives does nothing.
     */
    lateinit var pojo: PlacementTestResultPojo
    /**
     * Empty until the createPathWay response supplies a value.
     */
    private var missionId = ""
    /**
     * Null until sharePtResult captures rlPtShare. Each later share tap captures again and
     * replaces it. The save button ignores taps while it is null, but both share entries pass it
     * on as it is.
     */
    private var bitmapShare: Bitmap? = null

    /**
     * Listeners are wired before the request starts. The result views are filled later, in the
     * asynchronous onSuccess callback.
     */
    override fun setActivity() {
        setListener()
        getPlacementTestResult()
    }

    private fun setListener() {
        tvPtResultBtn.setOnClickListener(this)
        ivPtResultBack.setOnClickListener(this)
        tvPtResultDetail.setOnClickListener(this)
        tvPtResultShareBtn.setOnClickListener(this)
        tvPtResultResetBtn.setOnClickListener(this)
        rlPtLevelDetailBgClose.setOnClickListener(this)

        //分享
        llCommonShowshareFriend.setOnClickListener(this)
        llCommonShowshareAll.setOnClickListener(this)
        llCommonShowSaveAll.setOnClickListener(this)
        tvGameCommonShowWC.setOnClickListener(this)
        // Checks the language in this order: zh, then ft, otherwise the default chart tip image.
        if (languageZh(this))
            ivPtIntra.setImageResource(R.mipmap.chart_tip_zh)
        else if (languageFt(this))
            ivPtIntra.setImageResource(R.mipmap.chart_tip_ft)
        else ivPtIntra.setImageResource(R.mipmap.chart_tip)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.tvPtResultBtn -> {
                // The preference defaults to false. When true, the server-side path is reset
                // first, and createPathWay only runs after that reset succeeds.
                if (SharedPrefUtils.getInstance(mContext).getBoolean("isStageReset", false))
                    resetPathWay()
                else
                    createPathWay()
            }
            R.id.ivPtResultBack -> finish()
            R.id.tvPtResultDetail -> rlPtLevelDetailBg.visibility = View.VISIBLE
            R.id.rlPtLevelDetailBgClose -> rlPtLevelDetailBg.visibility = View.GONE
            R.id.tvPtResultResetBtn -> {
                // Finishing after the launch keeps this result screen from staying behind the new
                // test.
                LaunchUtil.getInstance(mContext, LepPtTestActivity::class.java).launch()
                finish()
            }
            R.id.tvPtResultShareBtn -> {
                if (::pojo.isInitialized)
                    sharePtResult()
            }

            //分享部分
            R.id.llCommonShowshareFriend -> gameCommon.showInformationToWecharts(
                mContext as Activity, 1, bitmapShare, rlCommonShowWechartBg
            )
            // Both share entries hand gameCommon the same bitmapShare and panel; they differ only
            // in passing 1 or 2.
            R.id.llCommonShowshareAll -> gameCommon.showInformationToWecharts(
                mContext as Activity, 2, bitmapShare, rlCommonShowWechartBg
            )
            // Saving needs a captured bitmap; the panel closes only after a save.
            R.id.llCommonShowSaveAll -> {
                if (null != bitmapShare) {
                    savePictureToDir(bitmapShare!!)
                    rlCommonShowWechartBg.visibility = View.GONE
                }
            }
            R.id.tvGameCommonShowWC -> {
                rlCommonShowWechartBg.visibility = View.GONE
            }
        }
    }

    /**
     * Loading is shown here and dismissed in onRequsetResultUI. A failure or error only shows a
     * message and leaves pojo unassigned, so the result views keep their layout defaults.
     */
    private fun getPlacementTestResult() {
        showLoading()
        createRequest(this).startRequest(
            lelConsts.GETPLACEMENTTESTRESULT, "",
            object : lelRequestCallback<PlacementTestResultPojo>() {
                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(t: PlacementTestResultPojo) {
                    pojo = t
                    tvGseMsg.text = pojo.gseMsg
                    tvScore.text = pojo.gseScore
                    // A null level leaves the total-level text empty instead of mapping it to
                    // lingji.
                    tvPtResultTotalLevel.text = pojo.level?.let { getStringByLevel(it) }
                    setRadar()
                }

                override fun onError(code: Int, msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }
            })
    }

    /**
     * Fills the five skill texts and the result radar from pojo.list. The function does nothing
     * when the list is empty.
     */
    private fun setRadar() {
        val data = ArrayList<Float>()
        val lists = ArrayList<PlacementTestResultListPojo>()
        if (pojo.list.size != 0) {
            // Radar values follow this type order, not the order of pojo.list. A skipped type or
            // an empty gse moves later values one slot forward. For example, if type 2 is missing,
            // the type 4 value takes the second slot.
            val types = arrayOf(3, 2, 4, 6, 1)
            for (i in 0..4) {
                val type = types[i]
                // Uses only the first item of each type; duplicates beyond the first are ignored.
                val item = pojo.list.find { it.type == type } ?: continue
                lists.add(item)
                when (type) {
                    1 -> tvPtResultSpe.text = "${item.gse}(${getStringByLevel(item.level)})"
                    2 -> tvPtResultVoca.text = "${item.gse}(${getStringByLevel(item.level)})"
                    3 -> tvPtResultGam.text = "${item.gse}(${getStringByLevel(item.level)})"
                    4 -> tvPtResultRead.text = "${item.gse}(${getStringByLevel(item.level)})"
                    6 -> tvPtResultLis.text = "${item.gse}(${getStringByLevel(item.level)})"
                }
            }

            for (list in lists) {
                if (list.gse.isNotEmpty()) {
                    // gse arrives as text. For example, "45" becomes 0.75. Non-numeric text makes
                    // toFloat throw NumberFormatException.
                    val gse = list.gse.toFloat() / 60
                    data.add(gse)
                }
            }
            radar.setData(data, 7)
        }
    }

    /**
     * Levels 1 to 6 each have their own string. Any other value, including 0 or a negative number,
     * falls to lingji.
     */
    private fun getStringByLevel(level: Int): String {
        return when (level) {
            1 -> getString(R.string.yiji)
            2 -> getString(R.string.erji)
            3 -> getString(R.string.sanji)
            4 -> getString(R.string.siji)
            5 -> getString(R.string.wuji)
            6 -> getString(R.string.liuji)
            else -> getString(R.string.lingji)
        }
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    /**
     * Shows no loading of its own. On success it chains into createPathWay, which shows loading.
     * On error or failure it only shows a message, and no path is created.
     */
    private fun resetPathWay() {
        createRequest(this).startRequest(lelConsts.RESET_PATHWAY,
            "", object : lelCommonRequestCallback<String?>() {
                override fun onRequsetResultUI() {

                }

                override fun onSuccess(t: String?) {
                    createPathWay()
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }
            })
    }

    /**
     * Sends addMyPathwayType = 1. A missionId in the response decides whether the mission screen
     * opens.
     */
    private fun createPathWay() {
        showLoading()
        createRequest(this)
            .addParameter("addMyPathwayType", 1)
            .startRequest(
                lelConsts.CREAT_PATHWAY,
                "",
                object : lelCommonRequestCallback<String?>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: String?) {
                        val `object` = JSONObject(t!!)
                        // getString throws JSONException when the key is absent. A JSON null comes
                        // back as the text "null", which is why the check below also rejects that
                        // text.
                        missionId = `object`.getString("missionId")
                        if (missionId.isNotEmpty() && missionId != "null") {
                            LaunchUtil.getInstance(mContext, MissionStartActivity::class.java)
                                .put("missionId", missionId)
                                .launch()
                            // The screen closes only when a mission was launched; otherwise the
                            // user stays here.
                            finish()
                        }
                        // Posted in both cases, after any launch, so listeners refresh their
                        // pathway state.
                        EventBus.getDefault().post(RefusePathWayEvent(0, 0, 2))
                        if (SharedPrefUtils.getInstance(mContext).getBoolean("isStageReset", false)) {

                        }
                    }

                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                }
            )
    }

    /**
     * Runs in a coroutine so the delay below suspends without blocking the main thread. It fills
     * every share view from pojo, then captures rlPtShare as the bitmap the share panel uses.
     */
    private fun sharePtResult() {
        launch {
            showLoading()
            val context = getString(R.string.wozailwjmianfei)
            val context2 = getString(R.string.mianfeipingce)
            // Requires the mianfeipingce text to appear inside wozailwjmianfei in every locale.
            // Otherwise indexOf returns -1 and setSpan rejects the range.
            val indexOf: Int = context.indexOf(context2)
            val wordtoSpan: SpannableString = SpannableString(context)

            // The underline span covers exactly the embedded phrase, from indexOf to indexOf plus
            // its length.
            wordtoSpan.setSpan(
                UnderLineColorSpan(
                    Color.parseColor("#7EBB24"),
                    5
                ), indexOf, indexOf + context2.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            tvPtShareTitle.text = wordtoSpan
            tvPtShareName.text = mApplication.pUserInfo?.nickName
            tvPtShareTotalLevel.text = pojo.level?.let { getStringByLevel(it) }
            setRadarShare()
            tvSharePtContent.text = pojo.shareMsg
            // English gets the en image. Every other language gets the zh image, and zh alone also
            // shows tvPtShareTip and hides tvTipContent.
            ivSharePtShowImg.setImageResource(
                if (languageEn(this@LepPtResultActivity))
                    R.drawable.chaoyue_en else {
                    if (languageZh(this@LepPtResultActivity)) {
                        tvPtShareTip.visibility = View.VISIBLE
                        tvTipContent.visibility = View.GONE
                    }
                    R.drawable.chaoyue_zh
                }
            )
            // The ranking list is filled only when rankingInfo is present. Otherwise rvSharePtComp
            // keeps whatever it showed before.
            pojo.rankingInfo?.let {
                setCompared(it)
            }
            val drawable = resources.getDrawable(R.mipmap.shareqrcode_tip)
            // The cast assumes this mipmap loads as a BitmapDrawable; any other drawable type
            // throws ClassCastException.
            val logoBitmap = (drawable as BitmapDrawable).bitmap
            // Picks the QR content by area: CN first, then HK/MO, otherwise the remaining variant.
            // It is rendered 100dp wide in black, with logoBitmap as the logo.
            val qrBitmap: Bitmap? = QRCodeEncoder.syncEncodeQRCode(
                if (areaIsCN())
                    "https://static.share-host.example/LEP/index.html?location=CN&channel=Share-PT-Report"
                else if (areaIsHKAndMO())
                    "https://static.share-host.example/LEP/index.html?location=HK&channel=Share-PT-Report"
                else
                    "https://static.share-host.example/LEP/index.html?location=Asia&channel=Share-PT-Report",
                ConvertUtils.dp2px(100f), Color.BLACK, logoBitmap
            )
            // When encoding returns null, ivSharePtCode keeps its previous image and the capture
            // still proceeds.
            if (null != qrBitmap)
                ivSharePtCode.setImageBitmap(qrBitmap)
            // Gives the views set above time to lay out and draw before rlPtShare is captured. A
            // shorter wait can capture stale or empty content.
            delay(350)
            bitmapShare = ImgTransUtil.getViewBitmap(rlPtShare)
            // The share panel opens only when a bitmap was produced; otherwise a toast reports the
            // problem.
            if (bitmapShare != null)
                rlCommonShowWechartBg.visibility = View.VISIBLE
            else
                toast(getString(R.string.str_erweimashengerror))
            // Loading closes on both paths, since it was opened at the start of this coroutine.
            dismissLoading()
        }

    }

    /**
     * Same selection, order and gse/60 scaling as setRadar, but it writes to the share layout's
     * texts and radar_share, so both radars match.
     */
    private fun setRadarShare() {
        val data = ArrayList<Float>()
        val lists = ArrayList<PlacementTestResultListPojo>()
        if (pojo.list.size != 0) {
            val types = arrayOf(3, 2, 4, 6, 1)
            for (i in 0..4) {
                val type = types[i]
                val item = pojo.list.find { it.type == type } ?: continue
                lists.add(item)
                when (type) {
                    1 -> tvSharePtSpe.text = "${item.gse}(${getStringByLevel(item.level)})"
                    2 -> tvSharePtVoca.text = "${item.gse}(${getStringByLevel(item.level)})"
                    3 -> tvSharePtGam.text = "${item.gse}(${getStringByLevel(item.level)})"
                    4 -> tvSharePtRead.text = "${item.gse}(${getStringByLevel(item.level)})"
                    6 -> tvSharePtLis.text = "${item.gse}(${getStringByLevel(item.level)})"
                }
            }

            for (list in lists) {
                if (list.gse.isNotEmpty()) {
                    val gse = list.gse.toFloat() / 60
                    data.add(gse)
                }
            }
            radar_share.setData(data, 7)
        }
    }

    /**
     * Builds up to three rows in the order province, nation, global. A row is added only when its
     * ranking is non-null and non-empty. A new adapter replaces the old one on each call, so
     * repeated shares do not stack rows.
     */
    private fun setCompared(rankingOut: RankingOut) {
        rvSharePtComp.layoutManager = LinearLayoutManager(mContext)

        val comparedAdapter = ARComparedAdapter()
        rvSharePtComp.adapter = comparedAdapter
        val list = ArrayList<Compared>()
        if (rankingOut.provinceRanking.isNotNullOrEmpty()) {
            list.add(
                Compared(
                    rankingOut.provinceRanking!!,
                    rankingOut.province
                )
            )
        }
        if (rankingOut.nationRanking.isNotNullOrEmpty()) {
            list.add(
                Compared(
                    rankingOut.nationRanking!!,
                    rankingOut.nation
                )
            )
        }
        // The global row takes its label from a string resource, while the other two use names
        // from rankingOut.
        if (rankingOut.globalRanking.isNotNullOrEmpty()) {
            list.add(
                Compared(
                    rankingOut.globalRanking!!,
                    getString(R.string.quanqiu)
                )
            )
        }
        comparedAdapter.setNewData(list)
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_lep_pr_result
    }
}
