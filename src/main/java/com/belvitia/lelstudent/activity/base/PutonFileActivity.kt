/*
 * Treats the text in tvPutOnFileLoadUrl as a URI and opens it with an ACTION_VIEW intent when that
 * view is tapped. The back view finishes the activity.
 */
package com.belvitia.lelstudent.activity.base

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import kotlinx.android.synthetic.main.activity_puton_file.*

class PutonFileActivity : BasisActivity() {
    override fun setlayoutResID(): Int {
        return R.layout.activity_puton_file
    }
    
    override fun setActivity() {
        tvPutOnFileLoadUrl.setOnClickListener(this)
        ivPutOnFileBack.setOnClickListener(this)
    }
    
    override fun onClick(v: View, vid: Int) {
        if (vid == com.melvivik.lelstudent.R.id.ivPutOnFileBack) {
            finish()
        }else if(vid == com.melvivik.lelstudent.R.id.tvPutOnFileLoadUrl){
            IntoByUrl()
        }
    }
    
    // Uri.parse does not check its input, so any text, even empty text, becomes the intent's
    // target; the try block then handles the case where no app can view it.
    fun IntoByUrl() {
        val uri = Uri.parse(tvPutOnFileLoadUrl.text.toString())
        if (uri != null) {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // The typed text is used as-is; if no app can view it, the ActivityNotFoundException
            // is caught and nothing opens.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
            }
        }
    }
}
