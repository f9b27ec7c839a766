/*
 * Shows a list of dubbing templates, passed in by the launching screen, next to a video player. It
 * plays the selected template's video and moves to the next one when a video ends, looping back
 * after the last. setActivity reads the "moduleCode" extra, builds the player, then the list, then
 * selects item 0, so the player and the list must both exist before clickItem runs. The selected
 * index lives in the adapter and is shared by item taps, auto-advance and the start button. The
 * start button hands the selection, the whole template and the current video duration to
 * FunDubbingActivity.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.Manifest
import android.content.Intent
import android.view.View

import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.online.FunDubbingHomeAdapter
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.utils.getPermission
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.onlinelesson.VodControlView
import com.belvitia.lelstudent.view.lifecycle.LifeExoVideoView
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls
import com.melvivik.lelstudent.R as PearsonR

import kotlinx.android.synthetic.main.activity_fun_dubbing_home.*
import kotlinx.coroutines.launch

/**
 *
 * @Description:     配音 - 详情
 */
class FunDubbingHomeActivity : BasisActivity() {

    /**
     * Index read from the tag of the last tapped row; it is compared with the adapter's selection
     * so the current item is not replayed.
     */
    private var position = 0  // 选中的序号
    lateinit var queryTemplateOut: QueryTemplateOut
    lateinit var adapter: FunDubbingHomeAdapter

    override fun setlayoutResID(): Int = R.layout.activity_fun_dubbing_home

    override fun setActivity() {
        v_finish.setOnClickListener(this)  // 退出
        to_my_dubbing.setOnClickListener(this)  // 进入“我的配音”页
        tv_start_dubbing.setOnClickListener(this) // 开始配音

        // If the extra is missing, is of another type or has an empty list, an error is shown and
        // setup returns early. That leaves queryTemplateOut and adapter unset, so the start button
        // returns at once while the close and "my dubbing" taps still work.
        val temp = intent.getSerializableExtra("moduleCode") as? QueryTemplateOut
        if (temp?.list == null || temp.list.isEmpty()) {
            toast(getString(R.string.msg_data_error))
            return
        }
        queryTemplateOut = temp
        tv_page_title.text = queryTemplateOut.queryTempTitle ?: getString(R.string.story_dubbing_title)

        // 初始化-视频
        setVideoPlayer()

        // 初始化-列表
        setRecyclerView()
        // 默认选中第一个
        clickItem(0)

        // Camera, microphone and storage permissions are requested inside a launched coroutine, so
        // the rest of setup does not wait for the user's answer.
        launch {
            getPermission(
                this@FunDubbingHomeActivity, arrayOf(
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        }

        // Reading data is reported only when the template's staus is 2.
        if (queryTemplateOut.staus == 2){
            // 上报阅读数据
            StringTUtils.ReportReadInformation(
                queryTemplateOut,
                mContext
            )
        }

    }

    // 初始化-视频设置
    private fun setVideoPlayer() {
        val controls = ShandardVideoContralls(this)
        // 设置准备界面和错误界面
        controls.addControlComponent(PrepareView(this))
        controls.addControlComponent(ErrorView(this))
        controls
            // 设置歌词按钮不展示
            .addControlComponent(VodControlView(this).apply {
                setLrcBtnShowAndHide(false)
            })
        // 设置播放器可以拖动进度
        controls.setCanChangePosition(true)

        video_view!!.setVideoController(controls)
        video_view!!.setOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}

            override fun onPlayStateChanged(playState: Int) {
                // 完成后播放下一个
                if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                    // The modulo wraps playback. With three items, finishing index 2 gives (2 + 1)
                    // % 3 = 0, so the first video plays again.
                    clickItem((adapter.selectIndex + 1) % adapter.data.size)
                }
            }
        })
        // 设置生命周期观察者
        lifecycle.addObserver(video_view)
    }

    // 初始化-列表设置
    private fun setRecyclerView() {
        recyclerView.setVerticalManager(mActivity)
        adapter = FunDubbingHomeAdapter(this, R.layout.item_fun_dubbing_home)
        recyclerView.adapter = adapter
        adapter.addData(queryTemplateOut.list)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            PearsonR.id.v_finish -> onBackPressed()
            R.id.v_parent -> {
                // The row's position tag is stored in the field, and a tap on the row that is
                // already selected is ignored, so its video is not restarted.
                if (((v.getTag(R.id.position)) as Int).also { position = it } != adapter.selectIndex) {
                    clickItem(position)
                }
            }
            // 进入“我的配音”页
            PearsonR.id.to_my_dubbing -> startActivity(Intent(mContext, FunDubbingMyActivity::class.java))
            PearsonR.id.tv_start_dubbing -> {
                // With no list or nothing selected, the tap does nothing.
                if (!::adapter.isInitialized) return
                val selectSingle = adapter.selectSingle ?: return

                val intent = Intent(mContext, FunDubbingActivity::class.java)

                // Duration is read from the player at tap time, so it belongs to the video
                // currently loaded.
                val duration = video_view.duration
                intent.putExtra("pojo", selectSingle)
                intent.putExtra("moduleCode", queryTemplateOut)
                // Sends the index of the selected item, which also follows auto-advance.
                intent.putExtra("pos",adapter.selectIndex)
                intent.putExtra("total_time",duration)

                startActivity(intent)
            }
        }
    }

    private fun clickItem(position: Int) {
        adapter.clickTag(position)
        recyclerView!!.smoothScrollToPosition(position)
        // Plays the row's videoUrl after the adapter marks the row and the list scrolls to it; the
        // row data must be a TemplateOutList or the cast throws.
        video_view!!.playVideo((adapter.data[position] as TemplateOutList).videoUrl)
    }

}
