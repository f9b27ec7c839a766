/*
 * Shows the details of one reader passed in the intent under "LepReaderInfoActivityData": its
 * name, page and word counts, story info, topic, GSE, European standard and lance values, plus an
 * image loaded with Glide. If the extra is absent, a data-error toast is shown and the views keep
 * their layout defaults. The close frame finishes the activity.
 */
package com.belvitia.lelstudent.activity.lep

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.lep.ReaderChild
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.toast

class LepReaderInfoActivity : BasisActivity() {
    private var readerChild: ReaderChild? = null

    override fun setActivity() {
        readerChild = intent.getParcelableExtra("LepReaderInfoActivityData")
        findViewById<FrameLayout>(R.id.fl_close).setOnClickListener(this)
        initData()
    }

    private fun initData() {
        //检查数据
        if (readerChild == null) {
            toast(getString(R.string.msg_data_error))
            return
        }
        findViewById<TextView>(R.id.tv_resource_name).text = readerChild?.resourceName
        // For example, pageNum 24 and wordNum 350 give "24" plus the page label, then "350" plus
        // the word label, both from string resources.
        findViewById<TextView>(R.id.tv_page_word).text = "${readerChild?.pageNum} ${getString(R.string.ye)}, ${readerChild?.wordNum} ${getString(R.string.danci)}"
        findViewById<TextView>(R.id.tv_story_info).text = readerChild?.storyInfo
        findViewById<TextView>(R.id.tv_stu_topic).text = readerChild?.stuTopic
        findViewById<TextView>(R.id.tv_gse).text = readerChild?.gse
        findViewById<TextView>(R.id.tv_european_standard).text = readerChild?.europeanStandard
        findViewById<TextView>(R.id.tv_lance).text = readerChild?.lance
        Glide.with(mContext).load(readerChild?.weekImgUrl).cache().into(findViewById<ImageView>(R.id.iv_img))
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.fl_close -> finish()
        }
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_reader_info
    }
}
