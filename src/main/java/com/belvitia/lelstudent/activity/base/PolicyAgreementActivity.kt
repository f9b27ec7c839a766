/*
 * Shows the privacy notice with two tappable phrases, the service agreement and the privacy
 * policy, full-screen on phones. Each phrase opens a web page whose query carries language, area
 * and a type number. Agreeing records that the policy was read and continues to the permission
 * explanation screen, or its Lan variant on pads; disagreeing only closes the screen.
 */
package com.belvitia.lelstudent.activity.base

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.lelConsts
import kotlinx.android.synthetic.main.activity_policy_agreement.*

open class PolicyAgreementActivity : BasisActivity() {
    override fun setlayoutResID(): Int {
        return R.layout.activity_policy_agreement
    }
    
    override fun setActivity() {
        if(!mApplication.isPad()){
            setFullScreen()
        }
        
        val tip: String = mContext.getString(R.string.private_tips)
        val spannableString = SpannableStringBuilder(tip)
        // Both phrase strings must occur inside private_tips; indexOf returns -1 otherwise, and
        // setSpan rejects a negative start.
        val serviceSpanStart = tip.indexOf(mContext.getString(R.string.service_profile_full))
        // 服务协议
        val serviceSpanEnd: Int = serviceSpanStart + mContext.getString(R.string.service_profile_full).length
        // 隐私政策协议
        val privacySpanStart = tip.indexOf(mContext.getString(R.string.privacy_profile__full))
        val privacySpanEnd: Int = privacySpanStart + mContext.getString(R.string.privacy_profile__full).length
        
        // languageZh is checked before languageFt, and any other language falls back to the "ct"
        // language with area "KKK".
        val type:String = if(languageZh(this)){
            "?language=zh&area=CN&type="
        }else if(languageFt(this)){
            "?language=ct&area=HK&type="
        }else{
            "?language=ct&area=KKK&type="
        }
        
        // 服务协议
        val serviceSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The service agreement uses type 2, e.g. for Chinese the URL ends with
                // "?language=zh&area=CN&type=2"; the privacy policy below uses type 1.
                getWebActivityIntent(this@PolicyAgreementActivity, lelConsts.HTMLWEB_PR_AG + type + "2")
            }
            
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = mContext.resources.getColor(R.color.waveTop) // 设置超链接颜色
                ds.isUnderlineText = false // true TextView显示超链接的时候下面有一根线，false 没有线
            }
        }
        // 隐私政策协议
        val privacySpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                getWebActivityIntent(this@PolicyAgreementActivity, lelConsts.HTMLWEB_PR_AG + type + "1")
            }
            
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = mContext.resources.getColor(R.color.waveTop)
                ds.isUnderlineText = false
            }
        }
        spannableString.setSpan(serviceSpan, serviceSpanStart, serviceSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacySpan, privacySpanStart, privacySpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    
        // A transparent highlight stops the tapped link from flashing a background color.
        tvPAContent.highlightColor = Color.TRANSPARENT
        
        tvPAContent.text = spannableString
        // Without LinkMovementMethod, taps would not reach the ClickableSpan onClick methods.
        tvPAContent.movementMethod = LinkMovementMethod.getInstance()
    }
    
    override fun onClick(v: View, vid: Int) {
        when(vid){
            // Disagreeing closes the screen without setting the read flag.
            R.id.tvPADisAgree ->{
                finish()
            }
            R.id.tvPAAgree ->{
                // The flag is set before the next screen starts.
                mApplication.pHasReadPrivacy = true
                startActivity(Intent(mContext,
                    if (MyApplication.getInstance().isPad()) PermissionExplainLanActivity::class.java else PermissionExplainActivity::class.java))
                finish()
            }
        }
    }
}
