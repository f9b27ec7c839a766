/*
 * Shows a bottom dialog for picking a level tag and then a topic tag, both loaded through the
 * QUERYTAGS request. init() must be called before show(). It requests levels (tagType 3) and then
 * selects the level flagged lastSelected, or the first level. If that level differs from the
 * adapter's current index, its topics are requested (tagType 2), and the first topic response
 * records both selections and sets init. Until that happens, show() only shows a toast. After it,
 * show() snapshots both adapters so that cancel() can restore them. Confirm copies the current
 * selections into tagLevelPojo and tagTopicPojo and notifies the listener.
 */
package com.belvitia.lelstudent.view.dialog

import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lep.LepVocabLevelAdapter
import com.belvitia.lelstudent.adapter.lep.LepVocabTopicAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.setFlowManager
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.spark.WindowUtil
import kotlinx.android.synthetic.main.dialog_lep_vocab_topic.*

class LepVocabTopicDialog(
    val mActivity: BasisActivity,
    val tagId: Int,
    val listener: TopicDialogListener?,
    isCancelable: Boolean = true,
    isBackCancelable: Boolean = true
) : ButtomDialog(
    mActivity,
    R.layout.dialog_lep_vocab_topic,
    isCancelable,
    isBackCancelable
), View.OnClickListener {
    // Becomes true only after the first topic response is applied; while it is false, show()
    // refuses to open the dialog.
    var init: Boolean = false
    // Both pojos are assigned only in useCurrentResult, so they hold the initial selection or the
    // last confirmed one.
    var tagLevelPojo: LepMainLearnTag? = null //level标签pojo
    var tagTopicPojo: LepMainLearnTag? = null //topic标签pojo
    var levelAdapter: LepVocabLevelAdapter
    var topicAdapter: LepVocabTopicAdapter
    // Assigned in show(); cancel() reads recentTopicData, so cancel relies on show having run
    // first.
    lateinit var recentLevelData: ArrayList<LepMainLearnTag>
    var recentLevelSelectIndex = 0
    lateinit var recentTopicData: ArrayList<LepMainLearnTag>
    var recentTopicSelectIndex = 0
    init {

        levelAdapter = LepVocabLevelAdapter(this, R.layout.item_lep_vocab_level)
        topicAdapter = LepVocabTopicAdapter(this, R.layout.item_lep_vocab_topic)
        rv_level.setFlowManager()
        rv_level.adapter = levelAdapter
        // The span count is the screen width minus twice dp_20, divided by dp_97 plus twice dp_5,
        // using integer division. For example, a width of 1080 with dimens resolving to 60, 291
        // and 15 px gives (1080−120)/(291+30) = 960/321 = 2 columns.
        rv_topic.setGridManager(
            mActivity,
            (WindowUtil.getRealWindowWidth(mActivity) - px(mActivity,R.dimen.dp_20) - px(mActivity,R.dimen.dp_20))
                    / (px(mActivity,R.dimen.dp_97) + px(mActivity,R.dimen.dp_5) + px(mActivity,R.dimen.dp_5))
        )
        rv_topic.adapter = topicAdapter
        tv_confirm.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)

    }

    fun init() {
        mActivity.showLoading()
        // The first request passes a null tagLevelId and asks for levels; the loading indicator is
        // dismissed in useCurrentResult.
        getLevelAndTopic(tagId, null, 3)
    }

    override fun show() {
        if (!init) {
            mActivity.toast(mActivity.getString(R.string.msg_data_error))
            return
        }
        // The data is copied into new lists, so later setNewData calls on the adapters do not
        // change the snapshot taken at show time.
        recentLevelData = ArrayList<LepMainLearnTag>().also { it.addAll(levelAdapter.data) }
        recentLevelSelectIndex = levelAdapter.selectIndex
        recentTopicData = ArrayList<LepMainLearnTag>().also { it.addAll(topicAdapter.data) }
        recentTopicSelectIndex = topicAdapter.selectIndex
        super.show()
    }

    override fun cancel() {
        // The saved topic list and both selection indices are restored, and both lists are redrawn to show them.
        levelAdapter.selectIndex = recentLevelSelectIndex
        levelAdapter.notifyDataSetChanged()
        topicAdapter.setNewData(recentTopicData)
        topicAdapter.selectIndex = recentTopicSelectIndex
        topicAdapter.notifyDataSetChanged()
        super.cancel()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> {
              cancel()
            }
            R.id.tv_confirm -> {
                // Confirm closes with dismiss rather than cancel, so the snapshot is not restored
                // and the new selection stays.
                useCurrentResult()
                dismiss()
            }
            R.id.v_level -> {
                clickLevelItem(v.getTag(R.id.position) as Int)
            }
            R.id.v_topic -> {
                clickTopicItem(v.getTag(R.id.position) as Int)
            }
        }

    }

    private fun useCurrentResult() {
        val tagLevelPojo = levelAdapter.selectSingle
        val tagTopicPojo = topicAdapter.selectSingle
        mActivity.dismissLoading()
        this.tagLevelPojo = tagLevelPojo
        this.tagTopicPojo = tagTopicPojo
        // The listener gets no arguments; the selection is exposed only through tagLevelPojo and
        // tagTopicPojo.
        listener?.tagListener()
    }

    private fun clickLevelItem(position: Int) {
        // Tapping the level that is already selected neither changes the selection nor sends a
        // request.
        if (levelAdapter.selectIndex != position) {
            levelAdapter.clickTag(position)
            val item = levelAdapter.data[position]
            // The topic request keeps the dialog's tagId and passes the chosen level's tagId as
            // tagLevelId.
            getLevelAndTopic(tagId, item.tagId, 2)
        }
    }

    private fun clickTopicItem(position: Int) {
        if (topicAdapter.selectIndex != position) {
            topicAdapter.clickTag(position)
        }
    }


    private fun getLevelAndTopic(tagId: Int?, tagLevelId: Int?, tagType: Int) {
        createRequest(mActivity)
            .addParameters(
                "tagId", tagId,
                "tagLevelId", tagLevelId,
                "tagType", tagType
            )
            .startRequest(lelConsts.QUERYTAGS, "list",
                object : lelCommonRequestCallback<ArrayList<LepMainLearnTag>>() {
                    override fun onSuccess(o: ArrayList<LepMainLearnTag>) {
                        when (tagType) {
                            /*3是查询level*/
                            3 -> {
                                levelAdapter.setNewData(o)
                                var index = 0
                                // The last item with lastSelected == 1 wins, and index 0 is the
                                // default; flags [0, 1, 1] give index 2.
                                o.forEachIndexed { i, levelPojo ->
                                    if (levelPojo.lastSelected == 1) {
                                        index = i
                                    }
                                }
                                // Selecting the level here can trigger the tagType 2 request for
                                // its topics.
                                clickLevelItem(index)
                                rv_level.layoutManager?.scrollToPosition(0)
                            }
                            /*2是查询topic*/
                            2 -> {
                                topicAdapter.setNewData(o)
                                var index = 0
                                o.forEachIndexed { i, topicPojo ->
                                    if (topicPojo.lastSelected == 1) {
                                        index = i
                                    }
                                }
                                clickTopicItem(index)
                                // Only the first topic response applies the selection; later level
                                // changes refresh the topic list, but the pojos change only on
                                // confirm.
                                if (!init) {
                                    useCurrentResult()
                                    init = true
                                }
                                rv_topic.layoutManager?.scrollToPosition(0)
                            }
                        }

                    }

                    // On failure or error, a message is shown and init stays false, so show()
                    // keeps refusing.
                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(mActivity, "请求超时")
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mActivity, msg)
                    }

                    override fun onRequsetResultUI() {

                    }

                })
    }

    override fun dismiss() {
        super.dismiss()
        // The immersion bar is set up again on the activity once the dialog has closed.
        ImmersionBar.with(mActivity).init()
    }

    interface TopicDialogListener {
        fun tagListener()
    }
}
