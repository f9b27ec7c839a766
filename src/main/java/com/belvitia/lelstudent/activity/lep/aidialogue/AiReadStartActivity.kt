/*
 * Runs a scripted, audio-led chooser that builds a chat-like list of cards, step by step, before
 * an AI reading session starts. setData either plays a prompt audio (type 0), adds a list of
 * choices (type 1) or adds the final start card (type 2). The player's prepared callback adds the
 * prompt card and starts the rabbit animation. The completion callback picks the next card from
 * isRecommend, bookItem and topicItem. Picking an option in the adapter callback records it and
 * plays the next prompt. Tapping the start card opens AiReadCallActivity and closes this screen.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.ai.AiReadStartAdapter
import com.belvitia.lelstudent.entity.ai.AiReadBook
import com.belvitia.lelstudent.entity.ai.AiReadBookTheme
import com.belvitia.lelstudent.entity.ai.AiReadChoice
import com.belvitia.lelstudent.entity.ai.AiReadTopic
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getLocalPath
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_ai_read_start.*

class AiReadStartActivity : BasisActivity() {
    private var isRecommend = false//true是推荐过来的，false是自己选的
    private var isBookChild = false//是否是选的书籍并在书籍里面查找主题
    // Level id from the intent; it is sent with the topic request and passed on to the call
    // screen.
    private var levelId = ""
    // Topics from the intent or from getTopicData; a null list yields an empty choice list,
    // because forEach on null does nothing.
    private var topicList: ArrayList<AiReadTopic>? = null
    private var bookList: ArrayList<AiReadBook>? = null
    private var mAdapter: AiReadStartAdapter? = null
    private var downloadPath = ""
    private var bookItem: AiReadBookTheme? = null  //书籍
    private var topicItem: AiReadBookTheme? = null  //主题
    private var currentItem: AiReadChoice? = null  //当前的item,在音频播放完成之后可设置数据
    private val playUtil: AudioPlayCommon by lazy {
        AudioPlayCommon(mContext)
    }

    // The adapter must exist before setData runs, because setData reads the adapter's data size
    // with !!.
    override fun setActivity() {
        setAdapter()
        setListener()
        // Local folder for this screen's audio, emptied by the deleteDirectory call below each
        // time the screen opens.
        downloadPath = getLocalPath(this) + "LEPStudentPath_Ai_read/theme_start/ai_audio_wzy/"
        isRecommend = intent.getBooleanExtra("is_ai_read_topic_data", false)
        levelId = intent.getStringExtra("ai_read_topic_level_data").toString()
        // A missing extra leaves the list null, which later gives empty choice lists.
        if (intent.getSerializableExtra("ai_read_topic_data") != null) {
            topicList = intent.getSerializableExtra("ai_read_topic_data") as ArrayList<AiReadTopic>?
        }
        if (intent.getSerializableExtra("ai_read_book_data") != null) {
            bookList = intent.getSerializableExtra("ai_read_book_data") as ArrayList<AiReadBook>?
        }
        StringTUtils.deleteDirectory(downloadPath)
        // Only the opening prompt's text and audio differ between the two modes; the first audio's
        // completion then shows the topic list (recommended) or the book list (own choice).
        if (isRecommend) {//推荐
            setData(getString(R.string.xuanyigengxq), audioUrl = lelConsts.ai_read_audio_1)
        } else {//非推荐页面
            setData(getString(R.string.meiwentxzyg), audioUrl = lelConsts.ai_read_audio_3)
        }
    }

    // Makes a new card and keeps it as currentItem, which the player callbacks read. For type 0
    // only the audio starts here, and the card is added later, once the audio is prepared. Types 1
    // and 2 are added at once.
    private fun setData(item: String, type: Int = 0, audioUrl: String = "", listChild: ArrayList<AiReadBookTheme>? = null) {
        currentItem = AiReadChoice()
        currentItem!!.title = item
        // sort is the list size before this card is added. With three cards shown it is 3, the
        // position the new card takes when it is appended.
        currentItem!!.sort = mAdapter?.data?.size!!
        when (type) {
            0 -> {
                currentItem!!.type = 0
                currentItem!!.audioUrl = audioUrl
                if (currentItem != null) {
                    playUtil.playMedia(currentItem!!.audioUrl)
                }
            }
            1 -> {
                currentItem!!.type = 1
                currentItem!!.list = listChild
                mAdapter?.addData(currentItem)
            }
            else -> {
                currentItem!!.type = 2
                mAdapter?.addData(currentItem)
            }
        }
    }

    private fun setAdapter() {
        rvAiReadStart.layoutManager = LinearLayoutManager(mContext)
        mAdapter = AiReadStartAdapter(arrayListOf(), object : AiReadStartAdapter.OnAiReadStartCallback {
            // Called when an option inside a type 1 card is picked. It marks that card as chosen,
            // rewrites its title to echo the choice, refreshes it at parentPos and plays the next
            // prompt. The completion of that prompt then decides what follows.
            override fun aiReadStartCallback(item: AiReadBookTheme, parentItem: AiReadChoice, parentPos: Int) {
                parentItem.isChoiced = true
                if (isRecommend) {  //推荐音频
                    topicItem = item
                    parentItem.title = "${getString(R.string.woxiangyd)}${item.chapterName}${getString(R.string.zhutidewz)}"
                    mAdapter?.setData(parentPos, parentItem)
                    setData(getString(R.string.haodszwb), audioUrl = lelConsts.ai_read_audio_2)
                } else {//非推荐音频
                    // While isBookChild is false the pick is a book; once a book's prompt has
                    // played, later picks are topics or chapters.
                    if (isBookChild) {//书籍主题选择
                        topicItem = item
                    } else {
                        bookItem = item
                    }
                    // A dataInfoId of "-1" is the extra entry appended after the real books in the
                    // book list.
                    if (bookItem?.dataInfoId == "-1") {//说明自由交流
                        // With topics already known, the topic list appears after the prompt's
                        // completion. Without them, topics are fetched first.
                        if (isNotNullOrEmpty(topicList)) {//随便主题列表聊聊
                            parentItem.title = "${getString(R.string.woxiangyd)}${item.chapterName}${getString(R.string.zhutidewz)}"
                            mAdapter?.setData(parentPos, parentItem)
                            isBookChild = true
                            setData(getString(R.string.haodszwb), audioUrl = lelConsts.ai_read_audio_2)
                        } else {//没有交流主题，获取主题
                            parentItem.title = getString(R.string.meiywzxdjc)
                            getTopicData(getString(R.string.baoqianwohjx), parentPos, parentItem)
                        }
                    } else {//选择了书籍
                        // Reached on the second pick inside a real book, which is a chapter.
                        // topicItem then holds the chapter, and its dataInfoId becomes the theme
                        // id.
                        if (topicItem != null) {//下一步
                            parentItem.title = "${getString(R.string.wouaoqyd)}${item.chapterName}${getString(R.string.peitaowenz)}"
                            mAdapter?.setData(parentPos, parentItem)
                            setData(getString(R.string.haodszwb), audioUrl = lelConsts.ai_read_audio_2)
                        } else {//章节列表里选择
                            // First pick of a real book: echo the book name, then the prompt's
                            // completion lists bookItem's chapters.
                            parentItem.title = getString(R.string.wozaixue) + bookItem!!.chapterName
                            mAdapter?.setData(parentPos, parentItem)
                            isBookChild = true
                            setData(getString(R.string.haodxznytb), audioUrl = lelConsts.ai_read_audio_4)
                        }
                    }
                }
            }
        })
        rvAiReadStart.adapter = mAdapter
        mAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            // Only the start card (type 2) reacts, and only to its title view.
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val item = mAdapter?.data?.get(i)
                if (item != null && item.type == 2) {//选择好了的选项卡
                    if (view.id == R.id.tvAiReadStaItemTitle) {//开始聊天
                        LaunchUtil.getInstance(mContext, AiReadCallActivity::class.java)
                                .put("ai_read_into_type", if (!isRecommend && !isNotNullOrEmpty(topicList)) 1 else 0)
                                .put("ai_read_level_id", levelId)
                                .put("ai_read_theme_id", topicItem?.dataInfoId)
                                .launch()
                        finish()
                    }
                }
            }
        })
    }

    private fun setListener() {
        ivAiReadStartBack.setOnClickListener {
            onBackPressed()
        }
        // The prepared and completion callbacks drive the whole flow forward, each time acting on
        // the current currentItem.
        playUtil.setOnAudioPlayInterface(object : AudioPlayInterface {
            override fun setPlayOnPrepared() {//开始
                // Only a card with no duration yet is added. This keeps the same prompt from being
                // appended twice if prepared fires again for it.
                if (currentItem != null && currentItem!!.duration == 0 && !currentItem!!.isPlayTextAnim) {//调用赋值
                    currentItem!!.duration = playUtil.mediaTotalTime
                    if (currentItem != null) {
                        mAdapter?.addData(currentItem)
                    }
                    //这里开启兔子动画
                    lavAiReadStartTuZi.playAnimation()
                }
            }

            override fun setPlayOnCompletion() {//音频完成
                if (currentItem != null) {
                    // Resetting progress before cancelling leaves the rabbit at its first frame
                    // between prompts.
                    lavAiReadStartTuZi.progress = 0f
                    lavAiReadStartTuZi.cancelAnimation()
                    if (isRecommend) {//推荐
                        if (topicItem != null) {
                            // In recommended mode a topic has been picked, so only the start card
                            // remains.
                            setData("", type = 2)
                        } else {//设置主题列表
                            val temp = arrayListOf<AiReadBookTheme>()
                            topicList?.forEach {
                                temp.add(AiReadBookTheme(it.topic, it.topicId, it.topicStatus == 1))
                            }
                            setData("", type = 1, listChild = temp)
                        }
                    } else {//非推荐
                        if (bookItem != null) {
                            if (bookItem!!.dataInfoId == "-1") {
                                // Free chat: the start card if a topic is picked, otherwise the
                                // topic list.
                                if (topicItem != null) {
                                    setData("", type = 2)
                                } else {//显示主题列表
                                    val temp = arrayListOf<AiReadBookTheme>()
                                    topicList?.forEach {
                                        temp.add(AiReadBookTheme(it.topic, it.topicId, it.topicStatus == 1))
                                    }
                                    setData("", type = 1, listChild = temp)
                                }
                            } else {
                                if (topicItem != null) {
                                    setData("", type = 2)
                                } else {
                                    val temp = arrayListOf<AiReadBookTheme>()
                                    // Chapters of the chosen book become the choices. Their
                                    // chapterStatus == 1 sets the same flag that topicStatus == 1
                                    // sets for topics.
                                    bookItem!!.list?.forEach {
                                        temp.add(AiReadBookTheme(it.chapterName, it.dataInfoId, it.chapterStatus == 1))
                                    }
                                    setData("", type = 1, listChild = temp)
                                }
                            }
                        } else {//书籍列表
                            val temp = arrayListOf<AiReadBookTheme>()
                            bookList?.forEach {
                                // Books get an empty id and carry their chapter list, so a later
                                // pick can expand into chapters.
                                temp.add(AiReadBookTheme(it.bookName, "", it.bookStatus == 1, it.chapterList))
                            }
                            // The "-1" entry is always last, after every real book.
                            temp.add(AiReadBookTheme(getString(R.string.meiyouzaixued), "-1"))
                            setData(getString(R.string.muqianyzxjc), 1, listChild = temp)
                        }
                    }
                }
            }
        })
    }

    // Fetches topics for levelId, needed when free chat is picked without topics from the intent.
    // On a non-empty result it stores them, refreshes the picked card, switches to topic picking
    // and plays the apology prompt. An empty result, a failure or an error changes no state, so
    // the flow waits there.
    private fun getTopicData(title: String, parentPos: Int, parentItem: AiReadChoice) {
        showLoading()
        createRequest(this)
                .addParameter("levelId", levelId)
                .startRequest(lelConsts.AIGETLEVELREADTOPIC, "", object : lelCommonRequestCallback<ArrayList<AiReadTopic>>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: ArrayList<AiReadTopic>?) {
                        // let on a nullable result runs even when t is null, so the
                        // isNotNullOrEmpty check carries the real guard.
                        t.let {
                            if (isNotNullOrEmpty(t)) {
                                topicList = t
                                mAdapter?.setData(parentPos, parentItem)
                                isBookChild = true
                                setData(title, audioUrl = lelConsts.ai_read_audio_5)
                            }
                        }
                    }

                    override fun onFailures(e: Exception?) {
                        ToastUtils.showShort(mContext, "请求超时")
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                })
    }

    // Back does not close the screen at once. A dialog asks first, and the screen finishes only
    // when the dialog reports false.
    override fun onBackPressed() {
        XPopup.Builder(mContext)
                .asCustom(LepComTextDialog(mContext,
                        object : LepComTextDialog.OnLepComTextDialogCallback {
                            override fun lepComTextDialogCallback(comfirm: Boolean) {
                                if (!comfirm) {
                                    finish()
                                }
                            }
                        }, getString(R.string.xianzaituichubunengbc), getString(R.string.jixu), getString(R.string.tuichu))).show()
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_ai_read_start
    }

    override fun onClick(v: View, vid: Int) {

    }

    // Releases the audio player so prompts stop when the screen is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        playUtil.DestroyUtils()
    }

    // Returns true to the base class's Lottie loading hook.
    override fun addLottieLoading(): Boolean {
        return true
    }
}
