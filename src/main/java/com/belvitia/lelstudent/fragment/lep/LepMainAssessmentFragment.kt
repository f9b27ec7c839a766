/*
 * Shows the student's placement-assessment screen, with either a result view (level, radar chart,
 * personalised text) or a not-yet-tested view. setFragment wires the click handlers, registers
 * with EventBus and fetches the latest result. A successful fetch stores the response in pojo and
 * calls showEval, while the -7997 error code and a missing login both lead to showUneval. The
 * "test again" path first requests free-attempt data and lets a dialog choose between starting the
 * exam and opening the membership page. Registration in setFragment is paired with unregistration
 * in onDestroy.
 */
package com.belvitia.lelstudent.fragment.lep

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.WebActivity
import com.belvitia.lelstudent.activity.lep.LepEvalResultActivity
import com.belvitia.lelstudent.entity.PtFreeTime
import com.belvitia.lelstudent.entity.lep.PlacementTestResultListPojo
import com.belvitia.lelstudent.entity.lep.PlacementTestResultPojo
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.fragment.opwlesson.LepExamActivity
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getPermission
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.LepRadarView
import com.belvitia.lelstudent.view.dialog.LepAssessmentTestAgainDialog
import com.belvitia.lelstudent.view.textview.StrokeTextView

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LepMainAssessmentFragment : BasisFragment() {
    override fun getParameter(bundle: Bundle) {
    }

    override fun setLayoutId(): Int = R.layout.fragment_lep_main_assessment

    /**
     * Registers with EventBus before the first fetch so a user-info refresh posted meanwhile still
     * reaches onRefreshUserInfoEvent.
     */
    override fun setFragment() {
        EventBus.getDefault().register(this)

        requireView().findViewById<TextView>(R.id.tv_start_eval).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_eval_again).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_eval_detail).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.btn_ebyl).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.btn_pte_yl).setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.btn_buy_vip).setOnClickListener(this)
        // The image load is deferred with post, so loadFit receives the ImageView only after it
        // has been laid out.
        requireView().findViewById<ImageView>(R.id.btn_buy_vip).post {
            Glide.with(mContext).loadFit("https://cdn.example/video/WechatIMG5476.png",requireView().findViewById<ImageView>(R.id.btn_buy_vip)).into(requireView().findViewById<ImageView>(R.id.btn_buy_vip))
        }

        getPlacementTestResult()

        // Both entry buttons are shown only when areaIsCN() is true, otherwise they are removed
        // from layout with GONE.
        requireView().findViewById<ImageView>(R.id.btn_ebyl).visibility = if (areaIsCN()) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.btn_pte_yl).visibility = if (areaIsCN()) View.VISIBLE else View.GONE
    }

    /**
     * Holds the last successful placement-test response. It is assigned only in
     * getPlacementTestResult's onSuccess, and showEval and setRadar read it, so calling them
     * before that would throw for an uninitialised lateinit.
     */
    lateinit var pojo: PlacementTestResultPojo;
    override fun onClick(v: View, vid: Int) {
        when(vid){
            R.id.btn_buy_vip -> {
                if (checkAndToLogin(this)) {
                    val intent = Intent(mContext, WebActivity::class.java)
                    intent.putExtra("url", lelConsts.HUIYAUN)
                    startActivity(intent)
                }
            }
            R.id.btn_ebyl -> {
                getWebActivityIntent(mContext,lelConsts.HEAD_HTML + "PTE_Examination_introduction/ceshi.html")
            }
            R.id.btn_pte_yl -> {
                // Forwards the tap by clicking whatever view the hosting activity finds under the
                // same id.
                mActivity.findViewById<View>(R.id.btn_pte_yl)?.performClick()
            }
            R.id.tv_start_eval -> {
                startEval()
            }
            R.id.tv_eval_again -> {
                // The free-attempt request runs every time this button is tapped, so the dialog
                // always reflects the current server state.
                createRequest(this).startRequest(lelConsts.GETPETFREETIME,"",object:
                    lelRequestCallback<PtFreeTime>(){
                    override fun onRequsetResultUI() {
                    }

                    override fun onSuccess(t: PtFreeTime?) {
                        // This local pojo shadows the field, so the dialog decisions below use the
                        // free-attempt response, not the stored test result.
                        val pojo = t ?: return
                        LepAssessmentTestAgainDialog(mContext,pojo,object :LepAssessmentTestAgainDialog.ConfirmListener{
                            override fun onConfirm(isConfirm: Boolean) {
                                // Confirming starts the exam only for members or when count is
                                // non-zero. For example, a non-member with count 0 gets nothing on
                                // confirm.
                                if(isConfirm){
                                    if(pojo!!.isMember || pojo.count != 0){
                                        startEval()
                                    }
                                } else {
                                    // Declining sends only a non-member with zero remaining
                                    // attempts to the membership page.
                                    if(!pojo.isMember && pojo.count == 0){
                                        getWebActivityIntent(mContext,lelConsts.HUIYAUN)
                                    }
                                }
                            }
                        }).show()
                    }

                    override fun onError(code: Int, msg: String?) {
                        // Same error mapping as getPlacementTestResult: -7997 shows the untested
                        // view and -6006 shows the server message. Any other code, and onFailures,
                        // leave the screen unchanged.
                        if(code == -7997){
                            showUneval()
                        } else if(code == -6006){
                            StringTUtils.requestBackLogShow(mContext, msg)
                        }
                    }

                    override fun onFailures(e: Exception) {
                    }

                })

            }
            R.id.tv_eval_detail -> {
                startActivity(Intent(mContext,LepEvalResultActivity::class.java))
            }
        }
    }

    /**
     * Requires login, then asks for camera, audio and storage permissions in a coroutine, and
     * opens LepExamActivity only if the permission result reports success.
     */
    fun startEval(){
        if (checkAndToLogin(this)) {
            launch {
                val result = getPermission(mActivity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))

                if(result.success){
                    startActivity(Intent(mContext, LepExamActivity::class.java))
                }
            }
        }
    }

    /**
     * Builds the radar values in the fixed type order of isort. For example, with results of types
     * 3, 1 and 2, the chart gets the percentages of type 1, then 2, then 3.
     */
    private fun setRadar(){
        val list = ArrayList<Float>()
        val sortList: ArrayList<PlacementTestResultListPojo> = ArrayList()
        // Order the results by type for the radar chart
        val isort = intArrayOf(1, 4, 5, 2, 3)
        for (i in 0..4) {
            val num = isort[i]
            // The labelled break keeps only the first result of each type. A type with no result
            // is skipped, which makes the list shorter than five.
            main@ for (pojo in pojo.list) {
                if (pojo.type == num) {
                    sortList.add(pojo)
                    break@main
                }
            }
        }

        for (pojo in sortList) {
            list.add(pojo.percentage)
        }

        requireView().findViewById<LepRadarView>(R.id.radar).setData(list, 7)
    }

    private fun getPlacementTestResult(){
        // Fetches only when a token and user info are present. Otherwise it shows the untested
        // view without any request.
        if(MyApplication.getInstance().pUserToken.isNotEmpty() && MyApplication.getInstance().pUserInfo != null){
            showLoading()
            createRequest(this).startRequest(lelConsts.GETPLACEMENTTESTRESULT,"",object:
                lelRequestCallback<PlacementTestResultPojo>(){

                // Runs for every outcome of the request, so the loading indicator shown before the
                // request is always dismissed.
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(t: PlacementTestResultPojo) {
                    pojo = t;
                    showEval()
                }

                override fun onError(code: Int, msg: String?) {
                    if(code == -7997){
                        showUneval()
                    } else if(code == -6006){
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                }

                override fun onFailures(e: Exception) {
                }
            })
        } else {
            showUneval()
        }
    }

    private fun showEval(){
        requireView().findViewById<RelativeLayout>(R.id.v_eval).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.v_uneval).visibility = View.GONE

        // A non-empty starter label takes precedence. Otherwise the text is "Level " followed by
        // the level, so level 3 gives "Level 3".
        requireView().findViewById<StrokeTextView>(R.id.tv_level).text = if(pojo.starter.isNullOrEmpty()){
            "Level " + pojo.level
        } else {
            pojo.starter
        }

        setRadar()

        // Falls back to the literal "nickName" when user info is missing, then replaces the
        // "$nickName" placeholder in the string resource.
        val name = mApplication.pUserInfo?.nickName ?: "nickName"
        requireView().findViewById<TextView>(R.id.tv_text1).text = getString(R.string.lep_main_assessment3).replace("\$nickName",name)
    }

     /**
      * Hides the result view and shows the untested view. Other visible state is left as it was.
      */
     fun showUneval(){
        requireView().findViewById<RelativeLayout>(R.id.v_eval).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.v_uneval).visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Only event types 0 and 2 trigger a refetch of the result; other types are ignored.
        if(event.type == 0 || event.type == 2){
            getPlacementTestResult()
        }
    }

    /**
     * Unregisters from EventBus here, pairing the register call in setFragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
