/*
 * Shows a recommendation page built from the user's current level, then lets the user start a
 * test, skip to the main screen, or go back. setActivity registers with EventBus before wiring
 * clicks and filling the text, and onDestroy unregisters, so any ClosePetYlEvent posted while the
 * page is open closes it. Starting the test first goes through a permission check.
 */
package com.belvitia.lelstudent.activity.base

import android.Manifest
import android.content.Intent
import android.text.Html
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.event.ClosePetYlEvent
import com.belvitia.lelstudent.fragment.opwlesson.LepExamActivity
import com.belvitia.lelstudent.utils.PermissionInfo
import com.belvitia.lelstudent.utils.getMainActivityIntent
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission

import kotlinx.android.synthetic.main.activity_stage_page.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StagePageActivity : BasisActivity() {

    override fun setlayoutResID() = R.layout.activity_stage_page

    override fun setActivity() {
        setStatusBarLight(R.color.ml_main_color1)
        EventBus.getDefault().register(this)
        setListener()
        setData()
    }

    /**
     * Both texts are built as HTML so Html.fromHtml can style them. The level comes from
     * pUserInfo; if that is null, Kotlin string concatenation inserts the word null, giving "...
     * Level null ...". In the second text only the middle string sits inside the font tag, so only
     * that part is drawn in the accent color.
     */
    private fun setData(){
        val str = getString(R.string.tuijianni) + " Level "+
                mApplication.pUserInfo?.level + " " + getString(R.string.jingcaineirong)
        tvStagePageTitle.text = Html.fromHtml(str)

        val str2 = getString(R.string.stagepagetest) + " <font color='#007ea4'>" + getString(R.string.stagepagetestSec) + "</font> " +  getString(R.string.stagepagetestThi)
        tvStagePageTips3.text = Html.fromHtml(str2)
    }

    /**
     * All three views report clicks to this activity, which the base class hands to onClick along
     * with the view id.
     */
    private fun setListener(){
        tvStaTesStartBtn.setOnClickListener(this)
        tvStaTesSkip.setOnClickListener(this)
        ivStagePageBack.setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when(vid){
            R.id.ivStagePageBack -> finish()
            R.id.tvStaTesSkip -> startActivity(getMainActivityIntent(mContext))
            // The exam opens only when the check reports success. On failure the callback does
            // nothing, so the user stays on this page and can tap again.
            R.id.tvStaTesStartBtn -> {

                val gCheckPermission = GetCheckPermission()
                gCheckPermission.listener = object :GetCheckPermission.PermissionCallBack{
                    override fun onResult(result: PermissionInfo) {
                        if (result.success){
                            startActivity(Intent(mContext,LepExamActivity::class.java))
                            // Finishing removes this page from the back stack, so backing out of
                            // the exam does not return here.
                            finish()
                        }
                    }
                }

                gCheckPermission.checkPermission(this.mActivity as AppCompatActivity,
                    false,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClosePetSignupEvent(closePetYlEvent: ClosePetYlEvent) {
        finish()
    }

    /**
     * Matches the register call in setActivity so EventBus no longer delivers events to this
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
