/*
 * Shows the dubbing clips of a module received in the intent, plays each clip's video and marks
 * the selected row. setActivity wires the click listeners, the player and the list. Only after
 * recording and storage permissions are granted does initData merge saved recordings from the
 * local database into the rows and start the first clip. When a clip finishes, playback moves to
 * the next row and wraps to the first. Event-bus results update the selected row's score or reload
 * everything, and on back the saved sentence recordings are counted and reported before the screen
 * closes.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.online.FunDubbingHome2Adapter
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.event.FunDubbing2ResultEvent
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.common.CommonMethodCallback
import com.belvitia.lelstudent.utils.common.uploadPathWay
import com.belvitia.lelstudent.utils.getPermission
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.onlinelesson.VodControlView
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.lifecycle.LifeExoVideoView
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls
import java.io.File
import java.io.Serializable
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("PrivatePropertyName", "DEPRECATION", "TYPE_INFERENCE_ONLY_INPUT_TYPES_WARNING")
class FunDubbing2HomeActivity : BasisActivity() {

    //录音记录的查询键前缀
    private var keyPath: String = ""

    //模块数据
    lateinit var queryTemplateOut: QueryTemplateOut

    /**
     * Created in setRecyclerView; its selectIndex and selectSingle track the current row, which
     * clickItem changes.
     */
    lateinit var mAdapter: FunDubbingHome2Adapter

    override fun setlayoutResID(): Int {
        return R.layout.activity_fun_dubbing2_home
    }

    override fun setActivity() {
        lifecycle.addObserver(EventBusUtil(this))
        setListener()
        // A missing or differently typed extra makes this non-null cast throw.
        val out = intent.getSerializableExtra("moduleCode") as QueryTemplateOut
        // On an empty list only a toast appears and queryTemplateOut stays uninitialized, which
        // onBackPressed checks for.
        if (out.list.isNullOrEmpty()) {
            toast(getString(R.string.msg_data_error))
        } else {
            queryTemplateOut = out
            // Book-based modules have no stageId, so their key becomes bookId_moduleCode; bookId
            // 12 and moduleCode "A3" give "12_A3".
            if (queryTemplateOut.stageId.isNullOrEmpty() && queryTemplateOut.book != null) {
                queryTemplateOut.keyPath = queryTemplateOut.book.bookId.toString() + "_" + queryTemplateOut.moduleCode
            }
            // The player and list are built before the permission request because initData uses
            // mAdapter and the video view.
            setVideoPlayer()
            setRecyclerView()
            launch {
                val permission = getPermission(
                    this@FunDubbing2HomeActivity,
                    arrayOf(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                )
                // If permission is refused, initData never runs: rows show without saved
                // recordings and no clip plays.
                if (permission.success) {
                    runOnUiThread {
                        initData()
                    }
                }
            }
        }
    }

    private fun initData() {
        // The student guid is prefixed so each student's records are kept apart; guid "g1" with
        // keyPath "12_A3" gives "g112_A3", and row 2 is then looked up as "g112_A3_2".
        keyPath = mApplication.pUserInfo?.studentGuid + queryTemplateOut.keyPath
        if (!queryTemplateOut.list.isNullOrEmpty()) {
            for (i in 0 until queryTemplateOut.list.size) {
                val templateOutList = queryTemplateOut.list[i]
                val story = mApplication.dbVideoInstance.FunDubbing4Dao().find(keyPath + "_" + i.toString())
                // A record is applied only if its file exists with content and its part name
                // matches the row's enName. A record left at an index now holding a different clip
                // is ignored.
                if (story != null && story.locationPtah.isNotEmpty()) {
                    if (File(story.locationPtah).length() != 0L) {
                        if (templateOutList.enName == story.partName) {
                            templateOutList.recordLoaclPath = story.locationPtah
                            templateOutList.score = story.score
                        }
                    }
                }
            }
        }
        // Replaces the adapter's rows with the merged list; clickItem(0) then selects and plays
        // the first clip.
        mAdapter.setNewData(queryTemplateOut.list)
        clickItem(0)

        // 上报阅读记录
        if (queryTemplateOut.staus == 2) {
            // The reading record is reported only when staus equals 2.
            StringTUtils.ReportReadInformation(queryTemplateOut, mContext)
        }
    }

    private fun setListener() {
        val back = findViewById<ImageView>(R.id.ivFunDub2Back)
        back.setOnClickListener(this)

        val myDub = findViewById<TextView>(R.id.ivFunDub2MyDub)
        myDub.setOnClickListener(this)

        val persionDub = findViewById<TextView>(R.id.tvFunDub2Start)
        persionDub.setOnClickListener(this)
    }

    private fun setRecyclerView() {
        findViewById<RecyclerView>(R.id.tvFunDub2List).setVerticalManager(mActivity)

        mAdapter = FunDubbingHome2Adapter(this, R.layout.item_fun_dubbing2_home)
        findViewById<RecyclerView>(R.id.tvFunDub2List).adapter = mAdapter

        mAdapter.addData(queryTemplateOut.list)
    }

    private fun setVideoPlayer() {
        val controller = ShandardVideoContralls(this)
        controller.addControlComponent(PrepareView(this))
        controller.addControlComponent(ErrorView(this))
        val vodControlView = VodControlView(this)
        vodControlView.setLrcBtnShowAndHide(false)
        controller.addControlComponent(vodControlView)
        controller.setCanChangePosition(true)
        findViewById<LifeExoVideoView>(R.id.vvFunDub2Video).setVideoController(controller)

        findViewById<LifeExoVideoView>(R.id.vvFunDub2Video).setOnStateChangeListener(object :
            VideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                // 播放完成后自动播放下一条
                if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                    // Finishing the last row wraps around; with 4 rows, finishing index 3 gives (3
                    // + 1) % 4 = 0.
                    clickItem((mAdapter.selectIndex + 1) % mAdapter.data.size)
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {
            }
        })
        lifecycle.addObserver(findViewById<LifeExoVideoView>(R.id.vvFunDub2Video))
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivFunDub2Back -> {
                onBackPressed()
            }
            R.id.ivFunDub2MyDub -> {
                restVideo()
                val myIntent = Intent(mContext, FunDubbing2MyActivity::class.java)
                // Pathway modules pass stageId and moduleId, book modules pass bookId and
                // moduleCode; isPathWay tells the next screen which pair it received.
                myIntent.putExtra("stageId", if (!queryTemplateOut.stageId.isNullOrEmpty()) queryTemplateOut.stageId else queryTemplateOut.book.bookId.toString())
                myIntent.putExtra("moduleId", if (!queryTemplateOut.stageId.isNullOrEmpty()) queryTemplateOut.moduleId else queryTemplateOut.moduleCode)
                myIntent.putExtra("isPathWay", isNotNullOrEmpty(queryTemplateOut.stageId))
                if (queryTemplateOut.book != null) {
                    myIntent.putExtra("bookId", queryTemplateOut.book.bookId)
                    myIntent.putExtra("bookName", queryTemplateOut.book.bookName)
                }
                startActivity(myIntent)
            }
            R.id.tvFunDub2Start -> {
                // With no selected row the start button does nothing.
                val templateOutList = mAdapter.selectSingle as TemplateOutList?
                if (templateOutList != null) {
                    restVideo()
                    var dubScroe = 0
                    var completedNum = 0
                    // A score of 0 counts as not yet dubbed; scores 80, 0 and 90 give completedNum
                    // 2, dubScore 170 and dataCount 3.
                    mAdapter.data.forEach { templateOutList ->
                        if (templateOutList.score != 0) {
                            completedNum += 1
                            dubScroe += templateOutList.score
                        }
                    }
                    queryTemplateOut.dataCount = mAdapter.data.size
                    queryTemplateOut.completedNum = completedNum
                    queryTemplateOut.dubScore = dubScroe
                    queryTemplateOut.keyPath
                    queryTemplateOut.enName = queryTemplateOut.queryTempTitle
                    findViewById<LifeExoVideoView>(R.id.vvFunDub2Video).duration
                    val intent = Intent(mContext, FunDubbing2Activity::class.java)
                    intent.putExtra("pos", mAdapter.selectIndex)
                    // The whole module, with the counts just set, goes to the dubbing screen along
                    // with the selected position.
                    intent.putExtra("moduleCode", queryTemplateOut as Serializable)
                    startActivity(intent)
                }
            }
            R.id.v_parent -> {
                // Rows carry their position as a view tag; tapping the already selected row does
                // nothing, so its video is not restarted.
                val position = v.getTag(R.id.position) as Int
                if (position != mAdapter.selectIndex) {
                    clickItem(position)
                }
            }
            else -> {
            }
        }
    }

    private fun clickItem(position: Int) {
        // A single row wraps to itself at the video's end; it stays selected (clickTag would clear it).
        if (position != mAdapter.selectIndex) mAdapter.clickTag(position)
        // Scrolls the row into view and plays that row's videoUrl in the shared video view.
        findViewById<RecyclerView>(R.id.tvFunDub2List).smoothScrollToPosition(position)
        findViewById<LifeExoVideoView>(R.id.vvFunDub2Video).playVideo(
            (mAdapter.data[position] as TemplateOutList).videoUrl
        )
    }

    /**
     * Called before leaving for another screen so the clip does not keep playing behind it.
     */
    private fun restVideo() {
        findViewById<LifeExoVideoView>(R.id.vvFunDub2Video).onPause()
    }

    override fun onBackPressed() {
        // Covers the empty-list case from setActivity, where there is nothing to count or report.
        if (!::queryTemplateOut.isInitialized) return finish()
        var recodCount = 0
        queryTemplateOut.list.forEachIndexed { index, it ->
            run {
                // Counts sentence recordings per child with keys keyPath_rowIndex_childIndex. This
                // key uses queryTemplateOut.keyPath without the student guid that initData adds.
                for (i in 0 until it?.childList?.size!!) {
                    val story = mApplication.dbVideoInstance.FunDubbing4StoryDao().find(queryTemplateOut.keyPath.toString() + "_" + index.toString() + "_" + i.toString())
                    if (story != null) {
                        // A sentence counts only if its file has content and its spannableString
                        // is non-empty.
                        if (story.locationPtah.isNotEmpty() && File(story.locationPtah).length() != 0L) {
                            if (story.spannableString.isNotEmpty()) {
                                recodCount++
                            }
                        }
                    }
                }
            }
        }
        //如果有一条以上的录音，要上报录音/阅读记录
        if (recodCount != 0) {
            // finish is called from onComplete, so the screen stays open until the upload call
            // reports completion; onSuccess does nothing extra.
            uploadPathWay(this, recodCount, queryTemplateOut.moduleId, 1, 3, null, null, object :
                CommonMethodCallback {
                override fun onSuccess() {

                }

                override fun onComplete() {
                    finish()
                }
            })
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // The video view is released before the activity's own teardown.
        findViewById<LifeExoVideoView>(R.id.vvFunDub2Video).onDestroy()
        super.onDestroy()
    }

    /** 录音结果 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResultEvent(event: FunDubbing2ResultEvent) {
        // Type 1 writes the new score into the selected row and refreshes only that row. Any other
        // type reruns initData, which rereads the database and restarts from the first clip.
        if (event.type == 1) {
            val pos = mAdapter.selectIndex
            // Guards against a selectIndex beyond the current rows before indexing data.
            if (pos < mAdapter.data.size) {
                val templateOutList = mAdapter.data[pos] as TemplateOutList
                templateOutList.score = event.scroe
                mAdapter.setData(pos, templateOutList)
            }
        } else {
            initData()
        }
    }
}
