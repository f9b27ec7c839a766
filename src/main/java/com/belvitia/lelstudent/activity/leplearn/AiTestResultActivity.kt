/*
 * Shows a test-result certificate built from an AiTestResultOut passed in the launching intent:
 * name, mission count, average score, issue date, a sorted skill grid and a list of ranking rows.
 * setActivity fills every view once and wires all clicks to onClick. Sharing first redraws the
 * certificate with a QR code in place of the action buttons, captures it into mBitmap, then opens
 * a share panel whose buttons reuse that bitmap. The next-mission button either reuses a stored
 * missionId or asks the server for one and moves to the start or end screen.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.leplearn.ARComparedAdapter
import com.belvitia.lelstudent.adapter.leplearn.ARSkillLevelAdapter
import com.belvitia.lelstudent.entity.lellearn.AiTestOuts
import com.belvitia.lelstudent.entity.lellearn.AiTestResultOut
import com.belvitia.lelstudent.entity.lellearn.Compared
import com.belvitia.lelstudent.event.RefusePathWayEvent
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.UnderLineColorSpan
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.game.GameCommon
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.savebitmap.BitmapUtils
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.areaIsHKAndMO
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.savePictureToDir
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.csdn.roundview.RoundImageView
import net.csdn.roundview.RoundRelativeLayout
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class AiTestResultActivity : BasisActivity() {
    /**
     * Created lazily, so it is only built when one of the share-panel buttons first uses it.
     */
    private val gameCommon: GameCommon by lazy {
        GameCommon(mContext, lelCommonRequest.getInstance())
    }
    private var bean: AiTestResultOut? = null
    /**
     * True when the intent asks for the read-only layout: the close icon is shown and the
     * next-mission button is hidden.
     */
    private var isResultInto = false

    override fun setActivity() {
        // The intent must carry this extra; the non-null cast throws if it is missing or of
        // another type.
        bean = intent.getSerializableExtra("AiTestResult_data") as AiTestResultOut
        isResultInto = intent.getBooleanExtra("AiTestResult_IsResultInto", false)

        // Listeners are set before any data is bound, so taps work even if a later binding step
        // fails on bad data.
        setListener()

        findViewById<TextView>(R.id.tvAiResultName).text = bean?.nickName
        findViewById<TextView>(R.id.tvAiResultMission).text = getString(R.string.hascompletedleplearning, "${bean?.missionNum}")
        findViewById<TextView>(R.id.tvAiResultGse).text = "${bean?.averageGseScore}"
        findViewById<TextView>(R.id.tvAiResultDate).text = getString(R.string.issuedate) + bean?.issueDate
        setSkillslevel(bean?.skillList)
        setCompared()
        setImgTip()

        findViewById<LinearLayoutCompat>(R.id.llAiResultNext).visibility = if (isResultInto) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.ivAiResultClose).visibility = if (isResultInto) View.VISIBLE else View.GONE

        val sbCT = getString(R.string.tonglingyonghu)
        val ssCT = SpannableString(sbCT)
        // Applies a coloured underline span across the whole string, from index 0 to its full
        // length.
        ssCT.setSpan(UnderLineColorSpan(Color.parseColor("#7EBB24"), 6), 0, sbCT.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        findViewById<TextView>(R.id.tvAiTestShowTest).text = ssCT
        // Picks the English or Chinese artwork from the current app language.
        findViewById<ImageView>(R.id.ivAiTestShowImg).setImageResource(if (languageEn(this@AiTestResultActivity)) R.drawable.chaoyue_en else R.drawable.chaoyue_zh)
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivAiResultClose).setOnClickListener(this@AiTestResultActivity)
        findViewById<LinearLayoutCompat>(R.id.llAiResultShare).setOnClickListener(this@AiTestResultActivity)
        findViewById<LinearLayoutCompat>(R.id.llAiResultDownload).setOnClickListener(this@AiTestResultActivity)
        findViewById<LinearLayoutCompat>(R.id.llAiResultNext).setOnClickListener(this@AiTestResultActivity)

        findViewById<LinearLayout>(R.id.llCommonShowshareFriend).setOnClickListener(this@AiTestResultActivity)
        findViewById<LinearLayout>(R.id.llCommonShowshareAll).setOnClickListener(this@AiTestResultActivity)
        findViewById<LinearLayout>(R.id.llCommonShowSaveAll).setOnClickListener(this@AiTestResultActivity)
        findViewById<TextView>(R.id.tvGameCommonShowWC).setOnClickListener(this@AiTestResultActivity)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivAiResultClose -> { finish() }
            R.id.llAiResultShare -> {
                findViewById<LinearLayoutCompat>(R.id.llAiResultRightBtn).visibility = View.GONE
                findViewById<LinearLayoutCompat>(R.id.llAiResultCode).visibility = View.VISIBLE
                // The 50 ms delays give the button and QR visibility changes time to reach layout
                // before the certificate background is drawn into mBitmap, and again before the
                // share panel covers the screen. Without them the capture could still show the old
                // buttons.
                launch {
                    delay(50)
                    mBitmap = BitmapUtils.createBitmapFromView(findViewById<RelativeLayout>(R.id.rlAiResultCertificateBg))
                    delay(50)
                    findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility = View.VISIBLE
                }
            }
            R.id.llAiResultDownload -> {
                // The download captures the inner certificate view as it is currently shown. It
                // does not swap in the QR code and does not touch mBitmap.
                val bitmap = BitmapUtils.createBitmapFromView(findViewById<RoundRelativeLayout>(R.id.rlAiResultCertificate))
                savePictureToDir(this@AiTestResultActivity, bitmap)
            }
            R.id.llAiResultNext -> {
                // If no missionId is stored yet, the server is asked to create the next mission;
                // otherwise the stored id is reused directly.
                if (missionId.isNullOrEmpty()) createNextMission()
                else {
                    LaunchUtil.getInstance(mContext, MissionStartActivity::class.java).put("missionId", missionId).launch()
                    finish()
                }
            }
            R.id.llCommonShowshareFriend -> {
                // Modes 1 and 2 share the bitmap captured in the share branch. The card is then
                // restored to its button state.
                gameCommon.showInformationToWecharts(mActivity, 1, mBitmap, findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg))
                findViewById<LinearLayoutCompat>(R.id.llAiResultRightBtn).visibility = View.VISIBLE
                findViewById<LinearLayoutCompat>(R.id.llAiResultCode).visibility = View.GONE
            }

            R.id.llCommonShowshareAll -> {
                gameCommon.showInformationToWecharts(mActivity, 2, mBitmap, findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg))
                findViewById<LinearLayoutCompat>(R.id.llAiResultRightBtn).visibility = View.VISIBLE
                findViewById<LinearLayoutCompat>(R.id.llAiResultCode).visibility = View.GONE
            }
            R.id.llCommonShowSaveAll -> {
                // Saving is skipped when no bitmap was captured, but the buttons are still
                // restored.
                mBitmap?.let { savePictureToDir(this@AiTestResultActivity, it) }
                findViewById<LinearLayoutCompat>(R.id.llAiResultRightBtn).visibility = View.VISIBLE
                findViewById<LinearLayoutCompat>(R.id.llAiResultCode).visibility = View.GONE
            }
            R.id.tvGameCommonShowWC -> {
                findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility = View.GONE
                findViewById<LinearLayoutCompat>(R.id.llAiResultRightBtn).visibility = View.VISIBLE
                findViewById<LinearLayoutCompat>(R.id.llAiResultCode).visibility = View.GONE
            }
        }
    }

    private fun setSkillslevel(skillList: ArrayList<AiTestOuts>?) {
        findViewById<RecyclerView>(R.id.rvAiResultSkill).layoutManager = GridLayoutManager(mContext, 2)
        val mAdapter = ARSkillLevelAdapter()
        findViewById<RecyclerView>(R.id.rvAiResultSkill).adapter = mAdapter
        if (skillList != null) {
            // The list is sorted in place by ascending sort value before it reaches the adapter.
            // For example, skills with sort 3, 1, 2 show as 1, 2, 3, filling the two-column grid
            // row by row.
            skillList.sortWith { ait1: AiTestOuts, ait2: AiTestOuts -> ait1.sort - ait2.sort }
            mAdapter.setNewData(skillList)
        }
    }
    private fun setCompared() {
        findViewById<RecyclerView>(R.id.rvAiResultComp).layoutManager = LinearLayoutManager(mContext)
        val mAdapter = ARComparedAdapter()
        findViewById<RecyclerView>(R.id.rvAiResultComp).adapter = mAdapter
        // Rows are added in the fixed order province, nation, global, and only for rankings that
        // are non-empty. If only the nation and global rankings are present, two rows appear. The
        // province and nation names are force-unwrapped whenever their ranking is present.
        if (bean?.rankingOut != null) {
            val list: MutableList<Compared> = ArrayList()
            if (isNotNullOrEmpty(bean?.rankingOut?.provinceRanking)) list.add(Compared(bean?.rankingOut?.provinceRanking!!, bean?.rankingOut?.province!!))
            if (isNotNullOrEmpty(bean?.rankingOut?.nationRanking)) list.add(Compared(bean?.rankingOut?.nationRanking!!, bean?.rankingOut?.nation!!))
            if (isNotNullOrEmpty(bean?.rankingOut?.globalRanking)) list.add(Compared(bean?.rankingOut?.globalRanking!!, getString(R.string.quanqiu)))
            mAdapter.setNewData(list)
        }
    }

    private fun setImgTip() {
        // Picks one of three tip images at random each time the screen is built.
        val tips = intArrayOf(R.drawable.airesult_xiong, R.drawable.airesult_tuzi, R.drawable.airesult_shizi).random()
        findViewById<ImageView>(R.id.ivAiResultTip).setImageResource(tips)

        launch {
            // The mipmap bitmap is passed to the encoder as the centre image of the QR code.
            val bitmap = (resources.getDrawable(R.mipmap.shareqrcode_tip) as BitmapDrawable).bitmap
            // The encoded link varies only by region: mainland, Hong Kong/Macau, or everything
            // else.
            val qcodeStr = when {
                areaIsCN() -> "https://static.qrhost.example/LEP/index.html?location=CN&channel=Pathway"
                areaIsHKAndMO() -> "https://static.qrhost.example/LEP/index.html?location=HK&channel=Pathway"
                else -> "https://static.qrhost.example/LEP/index.html?location=Asia&channel=Pathway"
            }
            // The QR size is 85 dp converted to pixels for the current screen density. If encoding
            // returns null, the QR view keeps whatever image it already had.
            val bitmap2 = QRCodeEncoder.syncEncodeQRCode(qcodeStr, ConvertUtils.dp2px(85f), Color.BLACK, bitmap)
            if (bitmap2 != null) {
                findViewById<RoundImageView>(R.id.ivAiResultCode).setImageBitmap(bitmap2)
            }
        }
    }

    /**
     * Set only after the server returns a real mission id, so a later tap on the next button can
     * skip the request.
     */
    private var missionId: String? = null
    /**
     * Holds the certificate snapshot from the share branch; null until the first share tap.
     */
    private var mBitmap: Bitmap ?= null
    private fun createNextMission() {
        showLoading()
        // Posts an empty body to the create-next-pathway endpoint; the loading indicator shown
        // above is dismissed in onRequsetResultUI.
        createRequest(this).startRequest(lelConsts.CREAT_NEXT_PATHWAY, "", object : lelCommonRequestCallback<String>() {
            override fun onSuccess(t: String) {
                val obj = JSONObject(t)
                val missionId = obj.getString("missionId")
                // An empty value or the literal text "null" (how a JSON null reads through
                // getString) means there is no next mission, so the end screen opens instead.
                if (missionId.isNullOrEmpty() || missionId == "null") {
                    LaunchUtil.getInstance(mContext, MissionEndActivity::class.java).launch()
                    finish()
                } else {
                    // Closes any open StageActivity and posts a refresh event with pathWayInto = 3
                    // before starting the new mission.
                    ActivityUtils.finishActivity(StageActivity::class.java)
                    EventBus.getDefault().post(RefusePathWayEvent(pathWayInto = 3))
                    // The local val shadows the field, so the activity-qualified name is needed to
                    // store the id.
                    this@AiTestResultActivity.missionId = missionId
                    LaunchUtil.getInstance(mContext, MissionStartActivity::class.java).put("missionId", missionId).launch()
                    finish()
                }
            }
            override fun onFailures(e: Exception) { StringTUtils.requestBackLogShow(mContext, "请求超时") }
            override fun onError(msg: String) { StringTUtils.requestBackLogShow(mContext, msg) }
            override fun onRequsetResultUI() { dismissLoading() }
        })
    }

    /**
     * Back presses are ignored, so this screen is left through the close icon or the next-mission
     * flow.
     */
    override fun onBackPressed() {}
    override  fun setlayoutResID(): Int {
        return R.layout.activity_ai_test_result
    }
}
