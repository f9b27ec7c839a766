/*
 * Shows the image-dubbing items carried in the intent's QueryTemplateOut as a list, and plays the
 * selected item's audio while showing its image scaled to fit the screen. setActivity checks the
 * data, fills the adapter, resets every item's recording path and score, then selects item 0.
 * Tapping a row selects that item. The start button totals the items that have a non-zero score
 * and passes the template and the selected index to ImageDubbingActivity. One AudioPlayCommon is
 * reused for every selection and is released in onDestroy.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.content.Intent
import android.graphics.Bitmap
import android.view.View

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.online.ImageDubbingHomeAdapter
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
import kotlinx.android.synthetic.main.activity_image_dubbing_home.*

class ImageDubbingHomeActivity : BasisActivity() {

    private var queryTemplateOut: QueryTemplateOut? = null
    private var mAdapter: ImageDubbingHomeAdapter? = null
    private var keyPath = ""
    private var common: AudioPlayCommon? = null
    // Assigned at the end of setActivity, after clickItem(0) has queued the first image load;
    // imgSize reads them from the Glide callback.
    private var screenHeight = 0
    private var screenWidth = 0

    override fun setActivity() {
        queryTemplateOut = intent.getSerializableExtra("moduleCode") as QueryTemplateOut
        // On missing data the screen returns before the adapter, audio player and click listeners
        // are set up.
        if (queryTemplateOut == null || (queryTemplateOut != null && (queryTemplateOut?.list.isNullOrEmpty()))) {
            toast(getString(R.string.msg_data_error))
            return
        }
        common = AudioPlayCommon(mContext)
        setRecyclerView()
        initData()
        icBack.setOnClickListener(this)
        flStartDubbing.setOnClickListener(this)
        screenHeight = resources.displayMetrics.heightPixels
        screenWidth = resources.displayMetrics.widthPixels
    }

    private fun setRecyclerView() {
        recyclerView.setVerticalManager(this)
        mAdapter = ImageDubbingHomeAdapter(this, R.layout.item_image_dubbing_home)
        recyclerView.adapter = mAdapter
        queryTemplateOut?.list?.let { mAdapter?.addData(it) }
    }

    fun initData() {
        keyPath = queryTemplateOut?.keyPath.toString()
        if (queryTemplateOut?.list != null && queryTemplateOut?.list!!.isNotEmpty()) {
            val size: Int = queryTemplateOut?.list!!.size
            for (i in 0 until size) {
                val queryTemplateOut = queryTemplateOut?.list?.get(i)
                // Clearing each item's recording and zeroing its score makes a score of 0 mean
                // "not dubbed yet", which the start button's totals rely on.
                queryTemplateOut?.recordLoaclPath = ""
                queryTemplateOut?.score = 0
            }
        }
        clickItem(0)
        if (queryTemplateOut != null && queryTemplateOut?.staus == 2) {
            queryTemplateOut?.let { StringTUtils.ReportReadInformation(it, mContext) }
        }
    }

    private fun clickItem(pos: Int) {
        mAdapter?.clickTag(pos)
        recyclerView.smoothScrollToPosition(pos)
        // Each selection starts the item's audio on the shared player and loads its image as a
        // bitmap, so the card can be sized from the bitmap's real pixel dimensions before it is
        // shown.
        play(queryTemplateOut?.list?.get(pos)?.audioUrl)
        Glide.with(this).load(queryTemplateOut?.list?.get(pos)?.imageUrl).asBitmap().into(object : SimpleTarget<Bitmap?>() {
            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap?>?) {
                // A null bitmap is ignored, and the previous image and card size stay as they
                // were.
                resource?.let {
                    imgSize(it)
                    ivImg.setImageBitmap(resource)
                }
            }
        })
    }

    fun imgSize(resource: Bitmap) {
        val cardViewUp = cardView.layoutParams
        // Landscape images first take the screen width minus 406dp and keep their aspect ratio. If
        // the height then exceeds the screen height minus 141dp, the height is clamped and the
        // width is recomputed. Example with 1200px available width, 600px available height and a
        // 1600x900 image: height 675 is over 600, so height becomes 600 and width becomes
        // 600*1600/900 = 1066.
        if (resource.width > resource.height) {
            cardViewUp.width = screenWidth - ConvertUtils.dp2px(406f)
            cardViewUp.height = cardViewUp.width * resource.height / resource.width
            val screenHeightY = screenHeight - ConvertUtils.dp2px(141f)
            if (cardViewUp.height > screenHeightY) {
                cardViewUp.height = screenHeightY
                cardViewUp.width = cardViewUp.height * resource.width / resource.height
            }
        } else {
            // Portrait and square images always fill the available height, and the width follows
            // the ratio.
            cardViewUp.height = screenHeight - ConvertUtils.dp2px(141f)
            cardViewUp.width = cardViewUp.height * resource.width / resource.height
        }
        cardView.layoutParams = cardViewUp
        val fl_imgUp = fl_img.layoutParams
        // The surrounding frame is kept 10dp larger than the card in both directions.
        fl_imgUp.height = cardViewUp.height + ConvertUtils.dp2px(10f);
        fl_imgUp.width = (cardViewUp.width + ConvertUtils.dp2px(10f));
        fl_img.layoutParams = fl_imgUp
    }

    fun play(mp3URL: String?) {
        // The completion and prepared callbacks are registered after playback is requested, and
        // both are left empty.
        common?.PlayMedia(mp3URL,false)
        common?.setOnAudioPlayInterface(object : AudioPlayInterface{
            override fun setPlayOnCompletion() {
            }

            override fun setPlayOnPrepared() {
            }
        })
    }

    fun recycle() {
        common!!.DestroyUtils()
        // Clearing the reference keeps onDestroy's null check from destroying the player twice.
        common = null
    }

    override fun onClick(v: View, id: Int) {
        when (v.id) {
            com.melvivik.lelstudent.R.id.icBack -> {
                finish()
            }
            com.melvivik.lelstudent.R.id.flStartDubbing -> {
                // The screen only proceeds when the adapter reports a selected item.
                if (mAdapter != null && mAdapter?.selectSingle != null) {
                    var size = 0
                    var dubScore = 0
                    mAdapter?.data?.forEach {
                        // Only dubbed items count. Example: scores 80, 0, 60 give completedNum 2,
                        // dubScore 140 and dataCount 3.
                        if (it.score != 0) {
                            size++
                            dubScore += it.score!!
                        }
                    }
                    queryTemplateOut?.dataCount = mAdapter?.data?.size!!
                    queryTemplateOut?.completedNum = size
                    queryTemplateOut?.dubScore = dubScore
                    queryTemplateOut?.enName = queryTemplateOut?.queryTempTitle
                    val intent = Intent(this, ImageDubbingActivity::class.java)
                    intent.putExtra("pos", (mAdapter?.selectIndex))
                    intent.putExtra("moduleCode", queryTemplateOut)
                    // The home screen's audio is reset before the next screen opens.
                    common!!.setMediaPlayRest()
                    startActivity(intent)
                }
            }
            R.id.v_parent -> {
                val pos: Int = v.getTag(R.id.position) as Int
                // Tapping the row that is already selected does nothing, so its audio does not
                // restart.
                if (mAdapter == null || pos != mAdapter?.selectIndex) {
                    clickItem(pos)
                }
            }
        }
    }

    override fun onDestroy() {
        // Playback is stopped before the player is destroyed.
        common?.setMediaPlayStopAnyWay()
        if (common != null) recycle()
        super.onDestroy()
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_image_dubbing_home
    }
}
