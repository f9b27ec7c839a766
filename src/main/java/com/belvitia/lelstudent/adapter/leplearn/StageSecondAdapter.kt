/*
 * Binds stage skill rows in a RecyclerView, where each row is either a skill with a nested
 * horizontal module list or a checkpoint test that shows either its entry button or its
 * three-score result with stars. For skill rows, convert splits the skill's modules into regular
 * and bonus entries, pairs them and hands them to a StageThirdAdapter. Taps on that nested list go
 * through isIntoByFree, which checks the parent stage's free, VIP and unlock flags. If the stage
 * is open, clickItemInto either fetches template data and opens the matching screen through
 * OnLineIntoActivity, or opens the video player directly. The tapped position is recorded on
 * StageActivity through setClickItemInfo.
 */
package com.belvitia.lelstudent.adapter.leplearn

import android.content.Intent
import android.graphics.Paint
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.leplearn.PdfListActivity
import com.belvitia.lelstudent.activity.leplearn.StageActivity
import com.belvitia.lelstudent.activity.onlinelesson.TeachVideosActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.lellearn.CheckPointOuts
import com.belvitia.lelstudent.entity.lellearn.ClickItemInfo
import com.belvitia.lelstudent.entity.lellearn.ModuleOutList
import com.belvitia.lelstudent.entity.lellearn.SkillOuts
import com.belvitia.lelstudent.entity.lellearn.StageOuts
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.VideoInfo
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.common.CommonMethodCallback
import com.belvitia.lelstudent.utils.common.uploadPathWay
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup

/**
 * Each row is rendered from one SkillOuts. itemParent supplies the stage-level free, vipStatus,
 * stageStatus and stageId flags that decide locks and access. stagePosition is passed into every
 * ClickItemInfo so the activity can locate the tapped module across the three levels of lists.
 */
class StageSecondAdapter(val mActivity: StageActivity, val itemParent: StageOuts? = null, val intoUtils: OnLineIntoActivity?, val stagePosition: Int = 0)
    : BaseQuickAdapter<SkillOuts, BaseViewHolder>(R.layout.item_stagesecond) {

    /**
     * Holds the English name of the skill whose module was tapped last. It is set at the start of
     * every nested click, before isStartType reads it.
     */
    private var skillName: String? = null

    /**
     * Receives each nested adapter created while binding a skill row; entries are appended on
     * every such bind and never removed here.
     */
    private val adapterThirdList = ArrayList<StageThirdAdapter>()

    /**
     * Picks the layout by item.type: 2 builds a skill row, 4 builds a checkpoint row, and any
     * other value or a null item only hides both checkpoint views. In BaseViewHolder.setGone, true
     * makes the view visible and false makes it gone.
     */
    override fun convert(helper: BaseViewHolder, item: SkillOuts?) {
        val type = item?.type
        if (item == null || type != 2) {
            if (item == null || type != 4) {
                helper.setGone(R.id.llCheckPointTest, false)
                helper.setGone(R.id.rlCheckPointResult, false)
            } else {
                val checkpointResultOutList = item.checkpointResultOutList
                // The result panel is only used when exactly three checkpoint scores exist; with
                // any other count, including null, the test entry is shown instead.
                if (checkpointResultOutList != null && checkpointResultOutList.size == 3) {
                    helper.setGone(R.id.llCheckPointTest, false)
                    setCheckpointResult(helper, item)

                    // Free stages and VIP users get the lock overlays hidden; everyone else sees
                    // all three overlay images over the result panel.
                    if (itemParent?.free == 1) {
                        helper.setGone(R.id.ivCpResultListBg, false)
                            .setGone(R.id.ivCpResultShiZiBg, false)
                            .setGone(R.id.ivCPResultBtnBg, false)
                    } else if (itemParent?.vipStatus == 1) {
                        helper.setGone(R.id.ivCpResultListBg, false)
                            .setGone(R.id.ivCpResultShiZiBg, false)
                            .setGone(R.id.ivCPResultBtnBg, false)
                    } else {
                        helper.setGone(R.id.ivCpResultListBg, true)
                            .setGone(R.id.ivCpResultShiZiBg, true)
                            .setGone(R.id.ivCPResultBtnBg, true)
                    }

                    val visOrGone: Boolean
                    // The retry button and its click are only offered while no stars were earned,
                    // so a starsNum of 0 or less shows it and 1 or more hides it.
                    if (item.starsNum > 0) {
                        visOrGone = false
                    } else {
                        helper.addOnClickListener(R.id.tvCPResultBtn)
                        visOrGone = true
                    }
                    helper.setGone(R.id.rlCPResultBtn, visOrGone)
                    helper.setGone(R.id.rlCheckPointResult, true)
                } else {
                    // The lock icon stays visible until the stage is unlocked (stageStatus 1) for
                    // free or VIP access, and is always visible otherwise.
                    helper.setGone(R.id.llCheckPointTest, true)
                    if (itemParent?.free == 1) {
                        helper.setGone(R.id.ivCheckPointTestLock, itemParent.stageStatus != 1)
                    } else if (itemParent?.vipStatus == 1) {
                        helper.setGone(R.id.ivCheckPointTestLock, itemParent.stageStatus != 1)
                    } else {
                        helper.setGone(R.id.ivCheckPointTestLock, true)
                    }
                    helper.setGone(R.id.rlCheckPointResult, false)
                    helper.addOnClickListener(R.id.tvCheckpointBtn)
                }
                helper.setGone(R.id.rlSkillList, false)
            }
        } else {
            // The name follows the app language: the Cn field for Chinese, the Ct field for the
            // traditional variant, and the English field for anything else.
            val skillCnName = if (languageZh(mContext)) item.skillCnName else if (languageFt(mContext)) item.skillCtName else item.skillEnName
            helper.setText(R.id.tvStageItemName, skillCnName)?.setText(R.id.tvStageItemLogo,
                    if (item.copyRightName.isEmpty()) "" else item.copyRightName)
            val tvStageItemDes = helper.getView<TextView>(R.id.tvStageItemDes)
            // Only the Reading skill gets an underlined, clickable description. Other rows clear
            // just the underline bit and drop any listener, because a recycled view may still
            // carry them from a Reading row.
            if (item.skillEnName == "Reading") {
                tvStageItemDes.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线
                tvStageItemDes.paint.isAntiAlias = true//抗锯齿
                helper.addOnClickListener(R.id.tvStageItemDes)
            } else {
                tvStageItemDes.paint.flags = tvStageItemDes.paint.flags and Paint.UNDERLINE_TEXT_FLAG.inv()
                tvStageItemDes.setOnClickListener(null)
                tvStageItemDes.isClickable = false
            }

            tvStageItemDes.text = if (item.resourceName.isEmpty()) "" else item.resourceName
            helper.setGone(R.id.tvStageItemCopyright, if (item.copyRight.isEmpty()) false else {
                helper.addOnClickListener(R.id.tvStageItemCopyright)
                true
            })
            val rvList = helper.getView<RecyclerView>(R.id.rvStageItem)
            if (item.copyRight.isEmpty()) rvList.setPadding(0, 0, 0, 0) else rvList.setPadding(0, 0, ConvertUtils.dp2px(40f), 0)

            //区分有正常list和附加list；附加list（bonus）按正常list大小进行添加。
            val cacheList = ArrayList<ModuleOutList>()
            val bonusList = ArrayList<ModuleOutList>()
            // A module counts as bonus only when isBonus is exactly 1; a null or any other value
            // treats it as regular.
            item.moduleOutList?.forEach {
                if (it.isBonus != null && it.isBonus == 1) {
                    bonusList.add(it)
                } else {
                    cacheList.add(it)
                }
            }
            // Regular modules alternate indexType by position: index 0 gets 1, index 1 gets 2,
            // index 2 gets 1, and so on.
            cacheList.forEachIndexed { index, it1 ->
                if (index % 2 == 0) {
                    it1.indexType = 1
                } else {
                    it1.indexType = 2
                }

            }
            // Bonus i is attached to regular module i+1, which needs fewer bonuses than regular
            // modules. For example, with 3 regular and 2 bonus modules, bonus 0 goes on module 1
            // and bonus 1 on module 2. With 3 or more bonuses for 3 regular modules, no bonus is
            // attached.
            if (bonusList.size != 0 && bonusList.size < cacheList.size) {
                bonusList.forEachIndexed { index, bonus ->
                    cacheList[index + 1].bonus = bonus
                }
            }
            // The skill's list is replaced by the regular modules only, so on a later bind no
            // module is classed as bonus and the bonuses already attached stay in place.
            item.moduleOutList = cacheList
            // Print resources are carried as a synthetic bonus on the last module, and only if
            // that module has no real bonus. The PDF entry below reads them back from there.
            if (item.printResources.isNotNullOrEmpty()) {
                val lastItem = item.moduleOutList?.lastOrNull()
                if (lastItem?.bonus == null) {
                    val pdfModle = ModuleOutList()
                    pdfModle.printResources = item.printResources
                    lastItem?.bonus = pdfModle
                }
            }
            // Nothing is attached when the skill has no regular modules.
            if (item.moduleOutList?.size != 0) {
                val llm = LinearLayoutManager(mContext)
                llm.orientation = LinearLayoutManager.HORIZONTAL
                rvList?.layoutManager = llm
                val mAdapter = StageThirdAdapter(cacheList, itemParent, item.copyRightName.isNotEmpty())
                rvList?.isNestedScrollingEnabled = false
                rvList?.adapter = mAdapter
                adapterThirdList.add(mAdapter)
                // Taps on the content area pass content=true. Taps on either bonus view pass
                // false, so clickItemInto opens the attached bonus instead. helper.layoutPosition
                // is read at click time, which gives the row's current position.
                mAdapter.setOnItemChildClickListener { adapter, view, position ->
                    skillName = item.skillEnName
                    when (view.id) {
                        R.id.llStageThirdContent -> {
                            isIntoByFree(position, adapter as StageThirdAdapter, item.skillId, helper.layoutPosition)
                        }
                        R.id.rlStageThirdBonus -> {
                            isIntoByFree(position, adapter as StageThirdAdapter, item.skillId, helper.layoutPosition, false)
                        }
                        R.id.ivStageThirdBonus -> {
                            isIntoByFree(position, adapter as StageThirdAdapter, item.skillId, helper.layoutPosition, false)
                        }
                        // Opens the PDF list built from the synthetic or real bonus's
                        // printResources on the tapped module.
                        R.id.flStageThirdPdfRes -> {
                            var pdfLists = mAdapter.data[position].bonus?.printResources
                            val intent = Intent(mContext, PdfListActivity::class.java)
                            intent.putStringArrayListExtra("pdf_list", pdfLists)
                            mContext.startActivity(intent)
                        }
                    }
                }
            }

            // A skill row shows only the skill list and hides both checkpoint sections, which may
            // have been visible on a recycled view.
            helper.setGone(R.id.rlSkillList, true)
            helper.setGone(R.id.llCheckPointTest, false)
            helper.setGone(R.id.rlCheckPointResult, false)
        }
    }

    /**
     * 设置checkpoint 考试结果
     *
     */
    private fun setCheckpointResult(helper: BaseViewHolder, item: SkillOuts?) {
        // Fills the score list and the three stars. A score under 60 in any entry marks the
        // attempt as failed.
        val checkpointResultOutList = item?.checkpointResultOutList
        val rvList = helper.getView<RecyclerView>(R.id.rvCpResult)
        rvList?.layoutManager = LinearLayoutManager(mContext)
        val adapter = StageSecChildAdapter<CheckPointOuts>()
        rvList?.adapter = adapter
        adapter.setNewData(checkpointResultOutList)
        val checkResult =
                checkpointResultOutList?.any { it.score < 60 }
        val startToast: String
        // A failed attempt shows three empty stars and the retry text on the button, whatever
        // starsNum says.
        if (checkResult == true) {

            helper.setImageResource(R.id.ivXinFirst, R.mipmap.xing_unget)
                .setImageResource(R.id.ivXinSecond, R.mipmap.xing_unget)
                .setImageResource(R.id.ivXinThird, R.mipmap.xing_unget)

            startToast = mContext.getString(R.string.zailaiyici)
        } else {
            val starsNum = item?.starsNum

            // When no score is below 60, starsNum 1 lights one star, 2 lights two, and any other
            // value, including 0, 3 or null, lights all three. For example, starsNum 2 gives lit,
            // lit, empty.
            if (starsNum == null || starsNum != 1) {
                if (starsNum == null || starsNum != 2) {
                    helper.setImageResource(R.id.ivXinFirst, R.mipmap.xing_get)
                        .setImageResource(R.id.ivXinSecond, R.mipmap.xing_get)
                        .setImageResource(R.id.ivXinThird, R.mipmap.xing_get)
                } else {
                    helper.setImageResource(R.id.ivXinFirst, R.mipmap.xing_get)
                        .setImageResource(R.id.ivXinSecond, R.mipmap.xing_get)
                        .setImageResource(R.id.ivXinThird, R.mipmap.xing_unget)
                }
            } else {
                helper.setImageResource(R.id.ivXinFirst, R.mipmap.xing_get)
                    .setImageResource(R.id.ivXinSecond, R.mipmap.xing_unget)
                    .setImageResource(R.id.ivXinThird, R.mipmap.xing_unget)
            }

            // A passed attempt labels the button with the checkpoint string instead of the retry
            // text.
            startToast = mContext.getString(R.string.checkpoint)
        }
        helper.setText(R.id.tvCPResultBtn, startToast)

    }

    /**
     * 判断是否可进入
     */
    private fun isIntoByFree(position: Int = 0, mAdapter: StageThirdAdapter, skillId: Long?, skillPostion: Int, content: Boolean = true) {
        // The free flag is checked first, so a free stage only needs to be unlocked and VIP status
        // is not consulted. The prompt for a locked stage has an empty callback and only informs
        // the user.
        if (itemParent?.free == 1) {
            if (itemParent.stageStatus != 1) {
                val mContext = mContext
                XPopup.Builder(mContext).asCustom(LepComTextDialog(mContext, object : LepComTextDialog.OnLepComTextDialogCallback {
                    override fun lepComTextDialogCallback(comfirm: Boolean) {

                    }
                }, text = mContext.getString(R.string.qingwanchengqianmianyige))).show()
            } else {
                clickItemInto(position, mAdapter, skillId, skillPostion, content)
            }
        } else {
            if (itemParent?.vipStatus == 1) {
                if (itemParent.stageStatus != 1) {
                    val mContext = mContext
                    XPopup.Builder(mContext).asCustom(LepComTextDialog(mContext, object : LepComTextDialog.OnLepComTextDialogCallback {
                        override fun lepComTextDialogCallback(comfirm: Boolean) {
                        }
                    }, text = mContext.getString(R.string.qingwanchengqianmianyige))).show()
                } else {
                    clickItemInto(position, mAdapter, skillId, skillPostion, content)
                }
            } else {
                // Users who are neither on a free stage nor VIP get a dialog whose confirm button
                // opens the web page for lelConsts.HUIYAUN.
                val mContext = mContext
                XPopup.Builder(mContext).asCustom(LepComTextDialog(mContext, object : LepComTextDialog.OnLepComTextDialogCallback {
                    override fun lepComTextDialogCallback(comfirm: Boolean) {
                        if (comfirm) {
                            getWebActivityIntent(mContext, lelConsts.HUIYAUN)
                        }
                    }
                }, text = mContext.getString(R.string.ninhaibushihuiyuan), btnStrConfirm = mContext.getString(R.string.kaitonghuiyuan))).show()
            }
        }
    }

    /**
     * Resolves the tapped entry to the module itself or to its bonus. Start-type modules, and any
     * whose template code is not "T075", go through a data request; the rest open the video player
     * directly. A null bonus also takes the request path, because its template code is then not
     * "T075".
     */
    private fun clickItemInto(position: Int = 0, mAdapter: StageThirdAdapter, skillId: Long?, skillPostion: Int, content: Boolean = true) {
        val indexItem = if (content) mAdapter.data[position] else mAdapter.data[position].bonus
        if (isStartType(indexItem?.tagLevelId) || indexItem?.newTemplateCode != "T075") {
            (mActivity as BasisActivity).showLoading()
            val request = createRequest(mActivity)
            // Start-type modules are queried by moduleCode with their dataCode against
            // GET_QUERYDATA; all others by moduleId against GET_QUERY_DATA. Both requests also
            // send sourceFlag=pathway and read the "templateOut" field.
            request.addParameters(if (isStartType(indexItem?.tagLevelId)) "moduleCode" else "moduleId", if (isStartType(indexItem?.tagLevelId)) indexItem?.dataCode else indexItem?.moduleId, "sourceFlag", "pathway").startRequest(if (isStartType(indexItem?.tagLevelId)) lelConsts.GET_QUERYDATA else lelConsts.GET_QUERY_DATA,
                    "templateOut", object : lelCommonRequestCallback<QueryTemplateOut>() {
                override fun onSuccess(queryDataOut: QueryTemplateOut?) {
                    // A null response only shows an error toast; no screen is opened and no click
                    // is recorded.
                    if (queryDataOut == null) {
                        ToastUtils.showShort(mContext, mActivity.getString(R.string.msg_get_data_error))
                        return
                    }
                    indexItem?.let {
                        //stageId_moduleId作为唯一键
                        queryDataOut.keyPath = "${itemParent?.stageId}_${it.moduleId}"
                        queryDataOut.stageId = "${itemParent?.stageId}"
                        queryDataOut.moduleCode = if (isStartType(it.tagLevelId)) it.dataCode else "${it.moduleId}"
                        queryDataOut.moduleId = "${it.moduleId}"

                        queryDataOut.starNum = it.starsNum
                        queryDataOut.totalStarsNum = it.totalStarsNum
                        queryDataOut.completedNum = it.completedNum
                        queryDataOut.dataCount = it.dataCount
                        queryDataOut.coverImg = it.icon
                        queryDataOut.templateCode = it.newTemplateCode
                        // The trailing "\nnull" text is removed from the Chinese and traditional
                        // names only; the English name is used as-is.
                        queryDataOut.queryTempTitle = if (languageZh(mActivity))
                            if (it.moduleCnName.contains("\nnull"))
                                it.moduleCnName.replace("\nnull", "")
                            else
                                it.moduleCnName
                        else if (languageFt(mActivity))
                            if (it.moduleCtName.contains("\nnull"))
                                it.moduleCtName.replace("\nnull", "")
                            else
                                it.moduleCtName
                        else it.moduleEnName
                        // The result callback is left empty, so nothing in this adapter reacts
                        // once the target screen opens.
                        intoUtils?.IntoActivityByTemplateCode(queryDataOut, object : OnLineIntoActivity.CallBackUi {
                            override fun callBackUiListener(setClickButton: Boolean) {
                            }
                        })
                        // Records the stage, skill and module positions, a bonus flag, and the ids
                        // before navigation, so the activity can find the module later.
                        mActivity.setClickItemInfo(ClickItemInfo(stagePosition, skillPostion, position, !content, itemParent?.stageId, skillId, it.moduleId))
                        // For a bonus module, uploadPathWay is called only when moduleStatus is 1,
                        // and its result is ignored.
                        if (!content) {
                            if (it.moduleStatus == 1)
                                uploadPathWay(mActivity, null, "${it.moduleId}", 1, 3, null, null, object : CommonMethodCallback {
                                    override fun onSuccess() {
                                    }

                                    override fun onComplete() {
                                    }
                                })
                        }
                    }
                }

                override fun onRequsetResultUI() {
                    mActivity.dismissLoading()
                }

                override fun onFailures(e: Exception?) {
                    // A request failure shows a fixed timeout message; onError shows the server's
                    // message instead.
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }
            })
        } else {
            // Video modules skip the request. dataInfo is used as the video URL, and the star and
            // progress fields fall back to 0 when null, except totalStarsNum, which falls back to
            // 1.
            val intent = Intent(mActivity, TeachVideosActivity::class.java)
            val playInfo = VideoInfo()
            playInfo.videoUrl = indexItem?.dataInfo
            playInfo.videoName = if (languageZh(mActivity)) {
                indexItem?.moduleCnName
            } else if (languageFt(mActivity)) {
                indexItem?.moduleCtName
            } else {
                indexItem?.moduleEnName
            }
            playInfo.completedNum = indexItem?.completedNum ?: 0
            playInfo.dataCount = indexItem?.dataCount ?: 0
            playInfo.starNum = indexItem?.starsNum ?: 0
            playInfo.totalStarsNum = indexItem?.totalStarsNum ?: 1
            playInfo.moduleId = indexItem?.moduleId.toString()

            intent.putExtra("VideoPlayInfo", playInfo)
            mActivity.startActivity(intent)
            // The click is recorded after startActivity, with the same fields as the request path.
            mActivity.setClickItemInfo(ClickItemInfo(stagePosition, skillPostion, position, !content, itemParent?.stageId, skillId, indexItem?.moduleId))
        }
    }

    /**
     * 判断是否为start类型
     */
    private fun isStartType(indexItem: Int? = null): Boolean {
        // A module is start type when its tagLevelId is 7 or 8 and the last tapped skill's English
        // name does not contain "Reading". It relies on skillName having been set by the nested
        // click listener first, as the !! throws when skillName is null.
        return indexItem != null && (indexItem == 7 || indexItem == 8) && !skillName?.contains("Reading")!!
    }
}
