/*
 * Detail screen for one study-abroad live item, with a video player and a booking toggle.
 * setActivity reads the StudyAbLive extra, attaches the player controller and state listener,
 * wires the buttons, reports a click and then fills the views and starts playback. The booking
 * button sends a book or cancel request chosen from isAppointment, and only a successful response
 * changes the label and the local flag. The lifecycle callbacks pause, resume and release the same
 * player.
 */
package com.belvitia.lelstudent.activity.studyabroad

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.studyab.StudyAbLive
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.common.uploadReadStudyAbClick
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls
import kotlinx.android.synthetic.main.activity_study_ab_detail.*
import net.csdn.roundview.RoundTextView

class StudyAbDetailActivity : BasisActivity() {
    private var sAbItem: StudyAbLive? = null

    /**
     * Only STATE_PREPARED changes the UI here; it hides the cover image. The other listed states
     * are just logged.
     */
    private val mOnStateChangeListener = object : VideoView.SimpleOnStateChangeListener() {
        override fun onPlayStateChanged(playState: Int) {

            // Only STATE_PREPARED hides the cover image ivPlayImg, so the cover stays over the player
            // until playback is prepared. The other states are only logged.
            when (playState) {
                VideoView.STATE_ERROR -> {
                    LogUtils.e("exoPlay", "STATE_ERROR")
                }
                VideoView.STATE_BUFFERING -> {
                    LogUtils.e("exoPlay", "STATE_BUFFERING")
                }
                VideoView.STATE_PREPARED -> {
                    ivPlayImg?.visibility = View.GONE
                    LogUtils.e("exoPlay", "STATE_PREPARED")
                }
                VideoView.STATE_PREPARING -> {
                    LogUtils.e("exoPlay", "STATE_PREPARING")
                }
                VideoView.STATE_BUFFERED -> {
                    LogUtils.e("exoPlay", "STATE_BUFFERED")
                }
            }
        }

        override fun onPlayerStateChanged(playerState: Int) {

        }
    }

    override fun setActivity() {

        setStatusBarTransparent()
        // The non-null cast requires the "StudyAbLive_data" extra to be present.
        sAbItem = intent.getSerializableExtra("StudyAbLive_data") as StudyAbLive
        // Controller and listener are attached before updateUi calls start(), so the prepared
        // state reaches the listener and removes the cover.
        setVideoInfo()
        setListener()

        uploadReadStudyAbClick(8)
        updateUi()
    }

    override fun onClick(v: View, vid: Int) {

    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_study_ab_detail
    }

    private fun setListener() {
        ivSAdDeBack.setOnClickListener {
            finish()
        }
        // The selected state tracks muting: when unselected, setMute(true) is called and then the
        // icon becomes selected; the next tap unmutes and deselects.
        ivVoice?.setOnClickListener {
            exoPlayDetail.setMute(!ivVoice!!.isSelected)
            ivVoice!!.isSelected = !ivVoice!!.isSelected
        }
        // isAppointment 0 sends type 1; any other value sends type 2.
        tvSAdDeStus.setOnClickListener {
            if (sAbItem != null) {
                if (sAbItem!!.isAppointment == 0) {
                    addAppointment(1)
                } else {
                    addAppointment(2)
                }
            }
        }
    }

    // 1 预约   2取消预约
    private fun addAppointment(type: Int = 1) {
        // liveId may be null when no item is set; the appointment type is sent as given.
        createRequest(this).addParameters(
            "appointmentType",
            type,
            "liveId",
            sAbItem?.liveId
        ).startRequest(lelConsts.ADD_APPOINTMENT
            , ""
            , object : lelCommonRequestCallback<String>() {
                // Updating isAppointment on success makes the next tap send the opposite request
                // type.
                override fun onSuccess(t: String) {
                    if (type == 1) {
                        tvSAdDeStus.text = getString(R.string.yiyuyue)
                        sAbItem?.isAppointment = 1
                    } else {
                        tvSAdDeStus.text = getString(R.string.yuyue)
                        sAbItem?.isAppointment = 0
                    }
                }

                // Transport failures show a fixed message, while onError shows the message passed
                // in.
                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                override fun onRequsetResultUI() {
                }

            })
    }

    private fun setVideoInfo() {
        val controller = ShandardVideoContralls(this)
        // Prepare and error views are added as controller components so the player shows them in
        // those states.
        val completeView = PrepareView(this)
        controller.addControlComponent(completeView)
        val errorView = ErrorView(this)
        controller.addControlComponent(errorView)
        controller.setGestureEnabled(false) // 禁止滑动改变声音大小
        exoPlayDetail?.setVideoController(controller)
        exoPlayDetail?.addOnStateChangeListener(mOnStateChangeListener)
    }

    private fun updateUi() {
        tvSAdDeTitle.text = sAbItem?.title
        // A null item gives a null isAppointment, which falls to the else branch and shows the
        // booked label.
        if (sAbItem?.isAppointment == 0) {
            tvSAdDeStus.text = getString(R.string.yuyue)
        } else {
            tvSAdDeStus.text = getString(R.string.yiyuyue)
        }
        tvSAdDeText.text = sAbItem?.content
        var date: String? = null
        var time: String? = null
        // liveTime is split at its first space: "A B" gives date "A" and time "B"; the rest after
        // that space all goes to time.
        var mtime = sAbItem?.liveTime
        if (mtime != null) {
            date = mtime.substring(0, mtime.indexOf(" "))
            time = mtime.substring(mtime.indexOf(" ") + 1)
        }
        tvSAdDeDate.text = date
        tvSAdDeDateTime.text = time
        // The lecturer image and the cover image load separately; the cover stays until playback
        // is prepared.
        Glide.with(mContext).load(sAbItem?.lecturerImgUrl).into(tvSAdDeMainImg)
        Glide.with(mContext).load(sAbItem?.imgUrl)
            .into(ivPlayImg)

        // The URL is set before start() so playback begins right after the views are filled.
        exoPlayDetail.setUrl(sAbItem?.url)
        exoPlayDetail.start()
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume follow the activity lifecycle so the video stops while the screen is
        // hidden.
        exoPlayDetail?.pause()
    }

    override fun onResume() {
        super.onResume()
        exoPlayDetail?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player when the screen is destroyed, after the parent's teardown.
        exoPlayDetail.release()
    }
}
