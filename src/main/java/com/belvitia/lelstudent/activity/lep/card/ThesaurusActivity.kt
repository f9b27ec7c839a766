/*
 * Shows one flashcard level's words in a two-column grid under three tabs: unlearned (type 1),
 * learned (type 2) and favorites (type 3). On start it sends one request per tab. The learned
 * result fills the grid, and each result sets its tab label to the word count. Tab clicks move the
 * cached list for that tab into the adapter. Tapping an item either slides its cover view, plays
 * the word's audio on the unlearned tab, or opens CardShowActivity on the other tabs. A
 * RefreshThesaurusEvent, handled on the main thread, fetches the favorites again.
 */
package com.belvitia.lelstudent.activity.lep.card

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lcard.ThesaurusAdapter
import com.belvitia.lelstudent.entity.learncard.LevelCard
import com.belvitia.lelstudent.entity.main.CardDetail
import com.belvitia.lelstudent.event.RefreshThesaurusEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import kotlinx.android.synthetic.main.activity_thesaurus.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//词库界面
class ThesaurusActivity : BasisActivity() {

    private var levelItem: LevelCard? = null//闪卡年级
    private var mAdapter: ThesaurusAdapter? = null
    private var yxList: ArrayList<CardDetail>? = null//已学单词
    private var wxList: ArrayList<CardDetail>? = null//未学单词
    private var scList: ArrayList<CardDetail>? = null//收藏单词
    private val commonPlay by lazy { AudioPlayCommon(mContext) }//播放工具
    /**
     * Decides which arriving result replaces the grid data and what a word tap does; it starts at
     * 2 to match the learned tab selected in setActivity.
     */
    private var typeClick: Int = 2//当前点击分类，1--未学  2--已学  3--收藏

    override fun setActivity() {
        lifecycle.addObserver(EventBusUtil(this))
        // When the extra is absent, levelItem stays null and the requests send a null levelId.
        if (intent.getSerializableExtra("ThesaurusLevelData") != null)
            levelItem = intent.getSerializableExtra("ThesaurusLevelData") as LevelCard

        // The adapter is created before any request, so the learned result can be pushed into it
        // while typeClick is still 2.
        setListener()
        setAdapter()
        // The three requests run at the same time and may return in any order. Only the learned
        // one changes the grid here; the unlearned and favorites results just update their counts,
        // because typeClick is 2 and isRefuse is false.
        getCardThesaurus(2)//已学
        tvThesaurusYx.isSelected = true
        //获取未学--数量、收藏--数量
        getCardThesaurus(1)
        getCardThesaurus(3)
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_thesaurus
    }

    override fun onClick(v: View, vid: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // commonPlay is lazy, so if no audio was ever played, this line creates the player only to
        // release it.
        commonPlay.DestroyUtils()
    }

    private fun setAdapter() {
        rvThesaurusList.layoutManager = GridLayoutManager(mContext, 2)
        mAdapter = ThesaurusAdapter()
        rvThesaurusList.adapter = mAdapter
        // The position indexes the data of whichever tab's list is currently set on the adapter.
        mAdapter?.setOnItemChildClickListener { _: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int ->
            when (view.id) {
                R.id.tvThesaurusItemIcon -> {//展示中文
                    // The cover view at this position slides from 0 to its own width and becomes
                    // INVISIBLE when the slide ends.
                    val ivIcon = mAdapter?.getViewByPosition(rvThesaurusList, position, R.id.tvThesaurusItemIcon) as TextView
                    if (ivIcon != null) {
                        //执行动画
                        playAnimator(ivIcon, ivIcon.width.toFloat(), false)
                    }
                }
                R.id.tvThesaurusItemZs -> {//展示单词
                    // This tap also targets the cover view, not the tapped view, and slides it
                    // back from its width to 0.
                    val ivIcon = mAdapter?.getViewByPosition(rvThesaurusList, position, R.id.tvThesaurusItemIcon) as TextView
                    if (ivIcon == null) return@setOnItemChildClickListener
                    //执行动画
                    playAnimator(ivIcon, ivIcon.width.toFloat(), true)
                }
                R.id.tvThesaurusItemWord -> {//点击单词：未学分类播放发音，其他分类进入单词卡片
                    if (typeClick == 1) {//未学界面
                        val itemDetail = mAdapter?.data?.get(position)
                        //直接进入音频播放
                        commonPlay.PlayMedia(itemDetail?.pronAudio, false)
                    } else {
                        // For example, 50 words pass the whole list plus the tapped position,
                        // while 120 words pass only the tab type and the position.
                        if (mAdapter?.data?.size!! < 80)//少于80个单词，传入所有单词
                            LaunchUtil.getInstance(mContext, CardShowActivity::class.java)
                                    .put("CardShowLevelData", levelItem)
                                    .put("CardShowData", mAdapter?.data as ArrayList<CardDetail>)
                                    .put("CardShowPosition", position)
                                    .put("CardShowIsThesaurus", true)//词库进入的卡片展示界面
                                    .launch()
                        else//不少于80个单词，只传分类
                            LaunchUtil.getInstance(mContext, CardShowActivity::class.java)
                                    .put("CardShowLevelData", levelItem)
                                    .put("CardShowType", typeClick)
                                    .put("CardShowPosition", position)
                                    .put("CardShowIsThesaurus", true)//词库进入的卡片展示界面
                                    .launch()
                    }
                }
            }
        }
    }

    private fun setListener() {
        //返回
        ivThesaurusBack.setOnClickListener { finish() }
        //已学
        tvThesaurusYx.setOnClickListener {
            // Tapping a tab before its request returns shows an empty grid. When the result
            // arrives, it replaces the grid only if that tab is still selected.
            if (yxList == null || yxList!!.isEmpty())
                yxList = ArrayList()
            typeClick = 2
            setClickBtn(yxList!!, 2)
        }
        //未学
        tvThesaurusWx.setOnClickListener {
            if (wxList == null || wxList!!.isEmpty())
                wxList = ArrayList()
            typeClick = 1
            setClickBtn(wxList!!, 1)
        }
        //收藏
        tvThesaurusSc.setOnClickListener {
            if (scList == null || scList!!.isEmpty())
                scList = ArrayList()
            typeClick = 3
            setClickBtn(scList!!, 3)
        }
    }

    /**
     * Exactly one tab is marked selected, and the grid shows the given list.
     */
    private fun setClickBtn(list: ArrayList<CardDetail>, type: Int) {
        tvThesaurusYx.isSelected = type == 2
        tvThesaurusWx.isSelected = type == 1
        tvThesaurusSc.isSelected = type == 3
        mAdapter?.setNewData(list)
    }

    private fun playAnimator(ivIcon: TextView, w: Float, isShow: Boolean) {
        // For a width of 200, showing animates translationX from 200 to 0 and hiding animates it
        // from 0 to 200.
        val ob = ObjectAnimator.ofFloat(ivIcon, "translationX", if (isShow) w else 0F, if (isShow) 0F else w)
        ob.duration = 300
        // When showing, the view is made visible before the slide so the motion can be seen. When
        // hiding, it only becomes invisible at the end.
        if (isShow) ivIcon.visibility = View.VISIBLE
        ob.start()
        ob.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                // When hiding, visibility is set only when the slide finishes, so a hidden icon
                // stops taking taps.
                ivIcon.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }
        })
    }

    /**
     * This flag is shared by all calls that are in flight. Only the first of the three startup
     * calls shows the loader, and the first response to finish hides it, even if the others are
     * still pending.
     */
    private var isLoading = false

    /**
     * The type selects the list to request and the branch that stores the result. isRefuse only
     * affects type 3.
     */
    private fun getCardThesaurus(type: Int, isRefuse: Boolean = false) {
        if (!isLoading) {//防止多次调用
            showLoading()
            isLoading = true
        }
        createRequest(this)
                .addParameters("levelId", levelItem?.levelId, "studyType", type)
                .startRequest(lelConsts.QUERYALLWORD, "wordOuts", object : lelCommonRequestCallback<ArrayList<CardDetail>>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                        // Clearing the flag here lets a later call, such as a favorites refresh,
                        // show the loader again.
                        isLoading = false
                    }

                    override fun onSuccess(t: ArrayList<CardDetail>?) {
                        when (type) {
                            1 -> {
                                // A null or empty result becomes a fresh empty list, so the size
                                // read below and later tab clicks get a non-null list, and the
                                // label shows a count of 0.
                                wxList = if (t == null || t.isEmpty()) ArrayList() else t
                                tvThesaurusWx.text = "${getString(R.string.weixue)} ${wxList!!.size}"
                                if (typeClick == 1)
                                    mAdapter?.setNewData(wxList)
                            }
                            2 -> {
                                yxList = if (t == null || t.isEmpty()) ArrayList() else t
                                tvThesaurusYx.text = "${getString(R.string.yixue)} ${yxList!!.size}"
                                // The learned result replaces the adapter data on arrival only
                                // while its tab is selected, as the unlearned one does.
                                if (typeClick == 2)
                                    mAdapter?.setNewData(yxList)
                            }
                            3 -> {
                                scList = if (t == null || t.isEmpty()) ArrayList() else t
                                tvThesaurusSc.text = "${getString(R.string.shoucang)} ${scList!!.size}"
                                // isRefuse is true only when called from RefreshThesaurusEvent, so
                                // the favorites list is redrawn after a favorite change while its tab is selected.
                                if (isRefuse && typeClick == 3)
                                    mAdapter?.setNewData(scList)//取消收藏需刷新列表
                            }
                        }
                    }

                    override fun onFailures(e: Exception?) {
                        // On failure, the timeout message is shown, and the cached list and label
                        // for that type keep their previous values.
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                })
    }

    //收藏/取消收藏刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshThesaurusEvent(event: RefreshThesaurusEvent) {
        // Passing true makes the favorites result replace the grid if the favorites tab is
        // currently selected.
        getCardThesaurus(3, true)
    }
}
