/*
 * Shows a past AI dialogue session as a scrolling list. It reads a session id and an area flag
 * from the launching intent, fetches the session's records from the server, turns each record's
 * embedded JSON result into styled text, and hands the list to the adapter. Taps inside a row
 * either flip one of that record's display flags and rebind the row, or play one of three audio
 * kinds through a single shared player. playType records which kind was started so the completion
 * callback resets the matching views. The outer scroll view is pinned to the bottom after every
 * layout pass unless the last tapped row was not the final one.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.ai.AiDhRecordAdapter
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.entity.ai.AiDhRecord
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.areaIsTw
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getMsgSpanner
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface

class AiDialogueRecordActivity : BasisActivity() {

    private var uuid =""
    private var isHk = false
    private var mAdapter : AiDhRecordAdapter? = null
    /**
     * Read by the global layout listener on every layout pass and rewritten by setNeedScroll on
     * every row tap.
     */
    internal var isNeedScroll = true
    /**
     * Filled from the theme of the first fetched record and shown as the screen title.
     */
    private var themeName =""

    //音频播放
    private val playUtil : AudioPlayCommon by lazy {AudioPlayCommon(mContext)}
    /**
     * The icon and animation views of the row last started for each audio kind, captured at tap
     * time so the completion callback and stopOtherAudioAnim can swap them back later.
     */
    private var ivAiAudioImg : ImageView? = null
    private var lavAiAudioPlaying : LottieAnimationView? = null
    private var ivAiAudioZdImg : ImageView? = null
    private var lavAiAudioZdPlaying : LottieAnimationView? = null
    private var ivAiAudioUserImg : ImageView? = null
    private var lavAiAudioUserPlaying : LottieAnimationView? = null
    /**
     * Set just before playMedia so the completion callback resets the right views; it stays 0
     * until the first play, and 0 matches no branch.
     */
    private var playType = 0 //1 is ai yingying 2 zhongduan 3 user

    override fun setlayoutResID(): Int {
        return R.layout.activity_ai_dialogue_record
    }

    override fun setActivity() {
        // If the extra is absent, toString() on null stores the text "null", which is then sent as
        // the uuid.
        uuid = intent.getStringExtra("AiDialogueRecord_data").toString()
        isHk = intent.getBooleanExtra("isHkArea",false)

        // The adapter must exist before getHistoryAiChat runs, because its success callback writes
        // into mAdapter.
        setListener()
        setAdapter()
        getHistoryAiChat()
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun onClick(v: View, vid: Int) {

    }

    private fun setListener(){

        findViewById<ImageView>(R.id.ivAiDiaRecBack).setOnClickListener { finish() }

        playUtil.setOnAudioPlayInterface(object : AudioPlayInterface{
            override fun setPlayOnPrepared() {
                // Only AI voice playback also drives the header animation lavAiDiaRecTuZi.
                if (playType == 1){
                    findViewById<LottieAnimationView>(R.id.lavAiDiaRecTuZi).playAnimation()
                }
            }
            override fun setPlayOnCompletion() {
                when(playType){
                    1 -> {
                        // The isAnimating check skips a row that stopOtherAudioAnim has already
                        // reset when another play started.
                        if (lavAiAudioPlaying != null && ivAiAudioImg != null && lavAiAudioPlaying!!.isAnimating)
                            showPlaySts(lavAiAudioPlaying!!,ivAiAudioImg!!,false)
                        // Setting progress to 0 before cancelling leaves the header animation
                        // resting on its first frame, not on a mid-animation frame.
                        findViewById<LottieAnimationView>(R.id.lavAiDiaRecTuZi).progress = 0f
                        findViewById<LottieAnimationView>(R.id.lavAiDiaRecTuZi).cancelAnimation()
                    }
                    2 -> {
                        if (lavAiAudioZdPlaying != null && ivAiAudioZdImg != null && lavAiAudioZdPlaying!!.isAnimating)
                            showPlaySts(lavAiAudioZdPlaying!!,ivAiAudioZdImg!!,false)
                    }
                    3 -> {
                        if (lavAiAudioUserPlaying != null && ivAiAudioUserImg != null && lavAiAudioUserPlaying!!.isAnimating)
                            showPlaySts(lavAiAudioUserPlaying!!,ivAiAudioUserImg!!,false)
                    }
                }
            }
        })
    }

    private fun setAdapter(){
        findViewById<RecyclerView>(R.id.rvAiDiaRecList).layoutManager = LinearLayoutManager(mContext)
        mAdapter = AiDhRecordAdapter(ArrayList())

        findViewById<RecyclerView>(R.id.rvAiDiaRecList).adapter = mAdapter
        // With nested scrolling off, the list grows to full height and the outer NestedScrollView
        // does all the scrolling, so fullScroll below reaches the last row.
        findViewById<RecyclerView>(R.id.rvAiDiaRecList).isNestedScrollingEnabled = false

        // This fires after every layout, including rebinds caused by toggles. post defers
        // fullScroll until the new height is measured, and isNeedScroll decides whether the jump
        // happens.
        findViewById<NestedScrollView>(R.id.rvAiDiaRecContent).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                findViewById<NestedScrollView>(R.id.rvAiDiaRecContent).post(object : Runnable{
                    override fun run() {
                        if (isNeedScroll) {
                            findViewById<NestedScrollView>(R.id.rvAiDiaRecContent).fullScroll(View.FOCUS_DOWN)
                        }
                    }
                })
            }
        })

        mAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?,
                view: View?,
                position: Int
            ) {
                val record = mAdapter?.data?.get(position)

                // Example: with 5 records, a tap at position 4 keeps auto-scroll on, but a tap at
                // position 2 turns it off so expanding row 2 does not jump the view to the bottom.
                setNeedScroll(position)

                if (record!!.role == 2){ //ai role 1 user 2 ai
                    when(view!!.id){
                        R.id.ivAiDhItemFy -> {
                            record.isShowAiFy = !record.isShowAiFy
                            // Rebinds this row so the adapter redraws it with the flipped flag.
                            mAdapter?.setData(position,record)
                        }
                        R.id.ivAiDhItemSy -> {
                            // The views are looked up from the tapped row's holder, so they belong
                            // to that row only.
                            lavAiAudioPlaying = mAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.rvAiDiaRecList),position, R.id.lavAiDhItemPlaying) as LottieAnimationView
                            ivAiAudioImg = mAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.rvAiDiaRecList),position, R.id.ivAiDhItemSy) as ImageView

                            // Resets whatever is animating first, so only the newly tapped row
                            // shows a playing animation.
                            stopOtherAudioAnim()
                            showPlaySts(lavAiAudioPlaying!!,ivAiAudioImg!!,true)
                            playType = 1
                            // AI content audio; once the player reports prepared, the header
                            // animation starts as well.
                            playUtil.playMedia(record.contentAudioUrl)
                        }
                        R.id.ivAiDhItemZd -> {
                            record.isShowAiZd = !record.isShowAiZd
                            mAdapter?.setData(position,record)
                        }
                        R.id.ivAiDhItemZdSy -> {
                            lavAiAudioZdPlaying = mAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.rvAiDiaRecList),position, R.id.lavAiDhItemZdPlaying) as LottieAnimationView
                            ivAiAudioZdImg = mAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.rvAiDiaRecList),position, R.id.ivAiDhItemZdSy) as ImageView

                            stopOtherAudioAnim()
                            showPlaySts(lavAiAudioZdPlaying!!,ivAiAudioZdImg!!,true)
                            playType = 2
                            // Plays the suggested reply audio instead of the AI's spoken content.
                            playUtil.playMedia(record.suggestedAudioUrl)
                        }
                    }

                }else{
                    when(view!!.id){
                        R.id.llAiDhItemFy -> {
                            record.isShowUserYp = !record.isShowUserYp
                            mAdapter?.setData(position,record)
                        }
                        R.id.llAiDhItemRunSe -> {
                            record.isShowUserRs = !record.isShowUserRs
                            mAdapter?.setData(position,record)
                        }
                        // The same view id is used in both row layouts; the role check above
                        // decides which branch handles it.
                        R.id.ivAiDhItemSy -> {
                            lavAiAudioUserPlaying = mAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.rvAiDiaRecList),position, R.id.lavAiDhItem2Playing) as LottieAnimationView
                            ivAiAudioUserImg = mAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.rvAiDiaRecList),position, R.id.ivAiDhItemSy) as ImageView

                            stopOtherAudioAnim()
                            showPlaySts(lavAiAudioUserPlaying!!,ivAiAudioUserImg!!,true)
                            playType = 3
                            playUtil.playMedia(record.contentAudioUrl)
                        }
                    }
                }
            }

        })
    }

    private fun getHistoryAiChat(){
        showLoading()
        // areaType is 1 outside the HK area flag; with the flag set it is 3 when areaIsTw() is
        // true, otherwise 2.
        createRequest(this)
            .addParameters(
                "areaType", if (isHk){
                    if (areaIsTw()) 3 else 2 // tw 3 hk 2
                } else 1 ,
                "uuid", uuid)
            .startRequest(lelConsts.GETHISTORYAICHART,"",object :
                lelCommonRequestCallback<ArrayList<AiDhRecord>>(){
                override fun onSuccess(t: ArrayList<AiDhRecord>?) {
                    // A null or empty result leaves the list empty and the title unchanged.
                    if (isNotNullOrEmpty(t)){
                        for (rc in t!!){
                            if (isNotNullOrEmpty(rc.json)){
                                val res = Gson().fromJson(rc.json,RecordResult::class.java)
                                // Records whose JSON has no result keep msgSpanner unset, and the
                                // adapter gets them without styled text.
                                if (res?.result != null){
                                    val msg = getMsgSpanner(res.result!!)
                                    // An empty span is stored as null so it is treated the same as
                                    // a missing one.
                                    rc.msgSpanner = if (isNotNullOrEmpty(msg)) msg else null
                                }
                            }
                        }
                        mAdapter?.setNewData(t)
                        // The list is non-empty here, so index 0 exists; its theme becomes the
                        // title.
                        val rc = t[0]
                        themeName = rc.theme
                        findViewById<TextView>(R.id.tvAiDiaRecTitle).text = themeName
                    }
                }

                override fun onFailures(e: Exception?) {
                    // A failure shows a fixed timeout message, while onError below shows the
                    // server's own message.
                    StringTUtils.requestBackLogShow(mContext,"请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext,msg)
                }

                override fun onRequsetResultUI() {
                    // Closes the loading indicator opened by showLoading at the start of the
                    // request.
                    dismissLoading()
                }

            })
    }

    /**
     * Resets all three row kinds and the header, whichever is running. It is called before each
     * new play and again on destroy.
     */
    private fun stopOtherAudioAnim(){
        if (lavAiAudioPlaying != null && ivAiAudioImg != null && lavAiAudioPlaying!!.isAnimating)
            showPlaySts(lavAiAudioPlaying!!,ivAiAudioImg!!,false)
        if (findViewById<LottieAnimationView>(R.id.lavAiDiaRecTuZi).isAnimating) {
            findViewById<LottieAnimationView>(R.id.lavAiDiaRecTuZi).progress = 0f
            findViewById<LottieAnimationView>(R.id.lavAiDiaRecTuZi).cancelAnimation()
        }
        if (lavAiAudioZdPlaying != null && ivAiAudioZdImg != null && lavAiAudioZdPlaying!!.isAnimating)
            showPlaySts(lavAiAudioZdPlaying!!,ivAiAudioZdImg!!,false)
        if (lavAiAudioUserPlaying != null && ivAiAudioUserImg != null && lavAiAudioUserPlaying!!.isAnimating)
            showPlaySts(lavAiAudioUserPlaying!!,ivAiAudioUserImg!!,false)
    }

    private fun setNeedScroll(position : Int){
        // Auto-scroll stays on only when the tapped row is the last one; for 3 records, only
        // position 2 keeps it on.
        isNeedScroll = position == mAdapter?.data?.size!! -1
    }

    /**
     * isShow true hides the static icon and runs the animation in its place; false restores the
     * icon, hides the animation and cancels it.
     */
    private fun showPlaySts(lav : LottieAnimationView, img : ImageView, isShow : Boolean = false){
        if (isShow){
            lav.playAnimation()
            img.visibility = View.GONE
            lav.visibility = View.VISIBLE
        }else{
            img.visibility = View.VISIBLE
            lav.visibility = View.GONE
            lav.cancelAnimation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player first, then clears any animation still running on screen.
        playUtil.DestroyUtils()
        stopOtherAudioAnim()
    }
}
