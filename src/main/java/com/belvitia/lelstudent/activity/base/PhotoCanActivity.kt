/*
 * Shows the photo layout with a back view that finishes the activity; the back lambda is set
 * directly, so the onClick override is left empty.
 */
package com.belvitia.lelstudent.activity.base

import android.view.View
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import kotlinx.android.synthetic.main.activity_photo_can.*

class PhotoCanActivity : BasisActivity() {
    override fun setlayoutResID(): Int {
        return R.layout.activity_photo_can
    }
    
    override fun setActivity() {
        ivBack.setOnClickListener {
            finish()
        }
    }
    
    override fun onClick(v: View, vid: Int) {
    }
}
