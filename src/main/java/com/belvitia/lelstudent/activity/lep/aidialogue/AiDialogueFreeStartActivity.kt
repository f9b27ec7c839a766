/*
 * Shows the start screen for a free AI dialogue on a theme passed in the launch intent, filling
 * the title, tip, star rating and report button from it and deciding whether a lock blocks the
 * start. setActivity reads the theme, then setData fills the views and setListener wires the
 * buttons. The same AiThemeInfo object is later changed by the event handlers and by
 * getFreeTalkInfo, which reloads round counts and membership from the server. The membership
 * prompt is inflated once, on first use, and afterwards only shown or hidden.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.SweepAddActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.ai.AiFreeTolkInfo
import com.belvitia.lelstudent.entity.ai.AiThemeInfo
import com.belvitia.lelstudent.entity.ai.LepAiReport
import com.belvitia.lelstudent.event.MainTabEvent
import com.belvitia.lelstudent.event.RefreshAIDialogueInfoEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.event.RefuseStarEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.RatingBar
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.areaIsTw
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.LepComMoreTextDialog
import com.lxj.xpopup.XPopup

import net.csdn.roundview.RoundImageView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AiDialogueFreeStartActivity : BasisActivity() {

    /**
     * Membership prompt view; stays null until the lock is first tapped on a non-HK theme, then is
     * reused by showSVipTip.
     */
    private var viewSVIP: View? = null
    /**
     * Shared theme state: the views are filled from it, and the event handlers and the server
     * refresh write back into it.
     */
    var info: AiThemeInfo? = null

    override fun setActivity() {
        lifecycle.addObserver(EventBusUtil(this))
        // setData and setListener both read this theme, so they run only after it is taken from
        // the launching screen.
        info = intent.getSerializableExtra("DH_AiThemeData") as AiThemeInfo
        if (info==null) return
        setData()
        setListener()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivAiDFreeStartBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvAIStartCheckBtn).setOnClickListener {
            // The report screen opens only once a report exists, getting its uuid, the theme id
            // and the HK flag.
            if (info!=null&&info!!.lepAiReport!=null)
                LaunchUtil.getInstance(mContext, AiReportActivity::class.java)
                    .put("AiReport_uuid",info!!.lepAiReport!!.uuid)
                    .put("AiReport_themeId",info!!.themeId)
                    .put("isHkArea",info!!.isHkInfo)
                    .launch()
        }
        findViewById<LinearLayout>(R.id.llAIStartBtn).setOnClickListener {
            if (info==null) return@setOnClickListener
            // The same theme object is passed on, together with the free-chat flag.
            LaunchUtil.getInstance(mContext, AiDialogueActivity::class.java)
                .put("AiDialogue_isFreeChat",true)//是否为自由对话
                .put("DH_AiThemeData", info!!).launch()
        }
        findViewById<RoundImageView>(R.id.ivAiAiKyZiYouLock).setOnClickListener {
            // HK themes get a two-choice dialog; every other theme gets the in-page membership
            // prompt.
            if (info!=null&&info!!.isHkInfo)
                XPopup.Builder(mContext)
                    .asCustom(
                        LepComMoreTextDialog(
                            mContext,
                            object : LepComMoreTextDialog.OnLepComMoreTextDialogCallback {
                                override fun lepComMoreTextDialogCallback(comfirm: Int) {
                                    // Choice 1 opens SweepAddActivity, choice 2 opens the
                                    // membership web page; any other value does nothing.
                                    if (comfirm == 1)
                                        LaunchUtil.getInstance(
                                            mContext,
                                            SweepAddActivity::class.java
                                        ).launch()
                                    else if (comfirm == 2)
                                        getWebActivityIntent(
                                            this@AiDialogueFreeStartActivity,
                                            lelConsts.HUIYAUN+ "&area=hk&level="+ (if (isNotNullOrEmpty(info!!.levelId)) info!!.levelId else 290).toString()
                                        )
                                }

                            })
                    ).show()
            else showSVipTip()
        }
    }

    private fun setData() {
        // HK themes take the theme name by language, checking Ft first, then En, then the default
        // name; non-HK themes use a fixed string.
        findViewById<TextView>(R.id.tvAiDiaFreeStaTitle).text = if (info!!.isHkInfo) {
            if (languageFt(this)) if (info != null) info!!.themeFt else null
            else if (languageEn(this)) if (info != null) info!!.themeEn else null
            else if (info != null) info!!.theme else null
           } else getString(R.string.ziyltms)

        // The middle phrase is wrapped in a font tag so that Html.fromHtml shows it in colour
        // between the two plain phrases.
        val tip = getString(R.string.duihua)+
                " " + "<font color='#007ea4'>" + getString(R.string.liughhys) + "</font>"+ " " +
                getString(R.string.yisjkscbg)
        findViewById<TextView>(R.id.tvAIStartFreeTip).text = Html.fromHtml(tip)
        if (info!=null) {
            val lepAiReport = info!!.lepAiReport
            val btnNewRest = findViewById<TextView>(R.id.tvAIStartCheckBtn)
            // The stars and the report button appear only when a report exists.
            if (lepAiReport != null) {
                findViewById<RatingBar>(R.id.rbAiAIFreeStartXing).setStar(lepAiReport.star.toFloat())
                btnNewRest.visibility = View.VISIBLE
            } else btnNewRest.visibility = View.GONE
            if (info!!.isSVip){
                findViewById<RoundImageView>(R.id.ivAiAiKyZiYouLock).visibility = View.GONE
            } else{
                // Without SVIP the lock hides only while numberOfRounds is greater than
                // studioRounds: 5 against 3 hides it, 3 against 3 shows it.
                if (info!!.numberOfRounds>info!!.studioRounds)
                    findViewById<RoundImageView>(R.id.ivAiAiKyZiYouLock).visibility = View.GONE
                else findViewById<RoundImageView>(R.id.ivAiAiKyZiYouLock).visibility = View.VISIBLE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefuseStarEvent(event: RefuseStarEvent) {
        // A new star count from another screen updates both the stored theme and the rating shown
        // here.
        if (info!=null) info!!.star = event.starNum
        findViewById<RatingBar>(R.id.rbAiAIFreeStartXing).setStar(event.starNum)
        // A non-empty uuid means a report now exists, so one is created from the stars and uuid
        // and the report button is revealed, letting its click handler open it.
        if (isNotNullOrEmpty(event.uuid)){
            if (info!=null) info!!.lepAiReport = LepAiReport(event.starNum.toString(), event.uuid)
            if (findViewById<TextView>(R.id.tvAIStartCheckBtn).visibility == View.GONE)
                findViewById<TextView>(R.id.tvAIStartCheckBtn).visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Only user-info types 0 and 1 trigger a reload; other types are ignored.
        if (event.type==0||event.type==1)
            getFreeTalkInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenBusMsgMainTable(mainTabEvent: MainTabEvent) {
        // Only tab event type 1 triggers a reload.
        if (mainTabEvent.type == 1) getFreeTalkInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenBusDialogue(event: RefreshAIDialogueInfoEvent) {
        // Every dialogue refresh event reloads the data, with no filtering.
        getFreeTalkInfo()
    }

    private fun getFreeTalkInfo() {
        if (info==null) return
        createRequest(this)
            .addParameters(
                "areaType", if (info!!.isHkInfo) if (areaIsTw()) 3 else 2 else 1,
                "themeId", info?.themeId
            )
            .startRequest(
                lelConsts.GETFREETOLK, "", object : lelCommonRequestCallback<AiFreeTolkInfo?>() {
                    override fun onSuccess(t: AiFreeTolkInfo?) {
                        if (t!=null){
                            info?.studioRounds = t.studentRound
                            info?.numberOfRounds = t.numberOfRounds
                            // Only a bookStatus of 1 counts as SVIP; any other value clears it.
                            info?.isSVip = t.bookStatus==1
                            // After a reload the lock follows SVIP alone, while setData also
                            // compares the round counts.
                            findViewById<RoundImageView>(R.id.ivAiAiKyZiYouLock).visibility = if (info!!.isSVip) View.GONE else View.VISIBLE
                        }
                    }

                    // Failures pass silently; only onError shows its message to the user.
                    override fun onFailures(e: Exception?) {}
                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                    override fun onRequsetResultUI() {}

                })
    }

    /**
     * isShow defaults to true. Once the view exists, calls only toggle flAiDhSVipBg; the first
     * call inflates the view and adds it to the root, where it shows as inflated.
     */
    private fun showSVipTip(isShow: Boolean = true) {
        if (viewSVIP!=null){
            viewSVIP?.apply {
                val frameLayout = viewSVIP?.findViewById<FrameLayout>(R.id.flAiDhSVipBg)
                frameLayout?.visibility = if (isShow) View.VISIBLE else View.GONE
            }
        }else{
            viewSVIP = View.inflate(mContext, R.layout.ai_dh_vip_bg, null)
            val imageView = viewSVIP?.findViewById<ImageView>(R.id.ivAiDhSVipClose)
            val tvSVipBtn = viewSVIP?.findViewById<TextView>(R.id.tvAiDhSVipBtn)
            // Closing calls back into this method with false, which takes the branch for an
            // already-inflated view.
            imageView?.setOnClickListener { showSVipTip(false) }
            // The button opens the membership page with Membertype=2, then hides the prompt.
            tvSVipBtn?.setOnClickListener {
                getWebActivityIntent(
                    mContext, lelConsts.HUIYAUN + "&Membertype=2"
                )
                showSVipTip(false)
            }
            val rootView = findViewById<FrameLayout>(R.id.flAiFreeStarDgBg)
            rootView.addView(viewSVIP)
        }
    }

    /**
     * Clicks are wired directly in setListener, so this override handles nothing.
     */
    override fun onClick(v: View, vid: Int) {

    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_ai_dialogue_free_start
    }

    override fun addLottieLoading(): Boolean {
        return true
    }
}
