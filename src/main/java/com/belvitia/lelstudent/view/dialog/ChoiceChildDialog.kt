/*
 * Shows a full-screen popup with a two-column grid of children, lets the user pick one, and on
 * confirm switches the app's current student to that child through server requests. onCreate calls
 * setAdapter, which may append a blank ChildInfo to childList as the add tile and may preselect an
 * entry; tile taps then update the child field and the isChoiced flags. The confirm button sends
 * QUERY_IS_LOGIN, and the flow reaches changeChild either directly or after a confirmation dialog.
 * changeChild sends CHANDE_CHILD, stores the returned token on the chosen child, and then either
 * opens the main screen or posts RefreshUserInfoEvent, depending on onlyShowFirst.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.login.CreatChildActivity
import com.belvitia.lelstudent.activity.login.CreatChildLanActivity
import com.belvitia.lelstudent.entity.login.ChildInfo
import com.belvitia.lelstudent.entity.login.StudentInfo
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.intoMainActivity
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.common.setChildDataToUser
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.FullScreenPopupView

import net.csdn.roundview.RoundLinearLayout

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 切换孩子
 *
 */
class ChoiceChildDialog(context: Context, val childList: ArrayList<ChildInfo>, val onlyShowFirst: Boolean = true, val onlyShowType: Int = -1, val noHaveAdd: Boolean = false)
    : FullScreenPopupView(context) {

    /**
     * The currently selected entry. It stays null until setAdapter preselects one or the user taps
     * a child tile, and it is read both by the confirm button and by changeChild.
     */
    private var child: ChildInfo? = null
    override fun onCreate() {
        super.onCreate()
        // Runs before the listeners are attached, so any preselection is already in child by the
        // time the confirm button can be tapped.
        setAdapter()

        findViewById<ImageView>(R.id.ivChoiceChildBack).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.ivChoiceChildBtn).setOnClickListener {
            // With nothing selected (for example an empty list, which leaves only the add tile),
            // the button shows a toast and sends no request.
            if (child == null) {
                ToastUtils.showShort(context, context.getString(R.string.qingxuanzhehaizi))
                return@setOnClickListener
            }

            val pUserInfo = MyApplication.instance.pUserInfo
            // Choosing the child that is already the current student only closes the popup, with
            // no server call.
            if (pUserInfo?.studentGuid == child?.childGuid) {
                dismiss()
            } else {
                // Asks the server whether the chosen child is logged in; the decoded ChildInfo
                // result is used only for its isLogin flag.
                createRequest(context).addParameter("studentGuid",child?.childGuid)
                        .startRequest(lelConsts.QUERY_IS_LOGIN, "",
                                object : lelCommonRequestCallback<ChildInfo>() {
                                    override fun onSuccess(t: ChildInfo) {
                                        // A logged-in child gets a confirmation dialog first. The
                                        // switch runs only when the callback reports false; a true
                                        // result leaves everything unchanged.
                                        if (t.isLogin) {
                                            XPopup.Builder(context)
                                                    .asCustom(LepComTextDialog(context, object :
                                                            LepComTextDialog.OnLepComTextDialogCallback {
                                                        override fun lepComTextDialogCallback(comfirm: Boolean) {
                                                            if (!comfirm) {
                                                                // If pUserInfo is null, nothing happens and the
                                                                // popup stays open.
                                                                pUserInfo?.let { it1 -> changeChild(it1) }
                                                            }
                                                        }
                                                    }
                                                            , context.getString(R.string.ninxuandejuesedangqian2),
                                                            context.getString(R.string.cancel),
                                                            context.getString(R.string.contuin)
                                                    )).show()

                                        } else {
                                            // Not logged in, so the switch goes ahead without
                                            // asking; a null pUserInfo again does nothing.
                                            pUserInfo?.let { it1 ->
                                                changeChild(it1)
                                            }
                                        }
                                    }
                                    override fun onError(msg: String?) {
                                        StringTUtils.requestBackLogShow(context, msg)
                                    }

                                    override fun onFailures(e: Exception?) {
                                        // A transport failure shows a fixed message instead of the
                                        // server text.
                                        StringTUtils.requestBackLogShow(context, "请求超时")
                                    }

                                    override fun onRequsetResultUI() {
                                    }

                                })

            }
        }
    }

    /**
     * Builds the grid and decides the initial selection. It mutates the caller's childList by
     * appending the add tile and setting isChoiced, and it hands that same list to the adapter.
     */
    private fun setAdapter() {
        val adapter = ChoiceChildAdapter()
        findViewById<RecyclerView>(R.id.rvChoiceChild).layoutManager = GridLayoutManager(context, 2)
        findViewById<RecyclerView>(R.id.rvChoiceChild).adapter = adapter

        // Appends a blank ChildInfo as the add tile while there are fewer than three entries. For
        // example, two children become three entries with the tile last, while three children get
        // no tile.
        if (childList.size < 3&&!noHaveAdd) {
            childList.add(ChildInfo())
        }
        // The count includes the add tile, so one real child plus the tile (size 2) still gets a
        // preselection, as does a single child with noHaveAdd set.
        if (childList.size >= 2 || (noHaveAdd && childList.isNotEmpty())) {
        // With noHaveAdd or onlyShowFirst, the first entry is preselected. The size check
        // guarantees this is a real child: an empty list plus the tile has size 1 and gets no
        // preselection.
        if(noHaveAdd){
            childList[0].isChoiced = true
            child = childList[0]
        }else if (onlyShowFirst) {
            childList[0].isChoiced = true
            child = childList[0]
        } else {
            // Otherwise every entry whose childGuid matches the current student is marked, and
            // child ends up as the last match. If nothing matches, child stays null.
            val pUserInfo = MyApplication.instance.pUserInfo
            for (it in childList) {
                if (pUserInfo?.studentGuid == it.childGuid) {
                    it.isChoiced = true
                    child = it
                }
            }
        }
        }
        adapter.setNewData(childList)

        adapter.setOnItemChildClickListener { _, view, i ->
            val info = adapter.data[i]
            when (view.id) {
                // Tap on the lock overlay of a locked child. On a false callback it closes this
                // popup and opens the membership web page, adding Membertype=2 only when
                // areaIsCN() is true.
                R.id.flCChildItemSuo -> {
                    XPopup.Builder(context)
                            .asCustom(LepComTextDialog(context, object :
                                    LepComTextDialog.OnLepComTextDialogCallback {
                                override fun lepComTextDialogCallback(comfirm: Boolean) {
                                    if (!comfirm) {
                                        dismiss()
                                        getWebActivityIntent(context,lelConsts.HUIYAUN+"&Membertype="+(if(areaIsCN())"2" else ""))
                                    }
                                }
                            }
                                    , if (areaIsCN()) context.getString(R.string.nindechaojiqnbygq) else context.getString(R.string.nindevipjiatingka),
                                    context.getString(R.string.cancel),
                                    context.getString(R.string.quxufei)
                            )).show()
                }
                // Tap on the add tile. CAN_CREATECHILD returns a JSON string with an integer
                // "code": 4 opens the child-creation screen (the Lan variant on pads), 1 or 2
                // offers membership, and any other code does nothing.
                R.id.llCChildItemAdd -> {
                    createRequest(context).startRequest(lelConsts.CAN_CREATECHILD,"",object :
                            lelCommonRequestCallback<String>(){
                        override fun onSuccess(t: String?) {
                            // An empty or null response is ignored, so no dialog or screen opens.
                            if (t.isNullOrEmpty()){return}
                            val json=JSONObject(t)
                            val code=json.getInt("code")
                            if(code==4){
                                LaunchUtil.getInstance(context,if(MyApplication.instance.isPad()) CreatChildLanActivity::class.java else CreatChildActivity::class.java)
                                        .put("isMainInto",true)
                                        .put("isEnterType",onlyShowType)
                                        .launch()
                            }else if(code==1||code==2){
                                XPopup.Builder(context)
                                        .asCustom(LepComTextDialog(context, object :LepComTextDialog.OnLepComTextDialogCallback{
                                            override fun lepComTextDialogCallback(comfirm: Boolean) {
                                                if (!comfirm) {
                                                    getWebActivityIntent(context, lelConsts.HUIYAUN + "&Membertype=" + (if (areaIsCN()) "2" else ""))
                                                }
                                            }
                                        },if(areaIsCN()) context.getString(R.string.zhiyoujiatinghuiyuansvip) else context.getString(R.string.zhiyoujiatinghuiyuan),
                                                context.getString(R.string.cancel), context.getString(R.string.kaitonghuiyuan))).show()

                            }
                        }

                        override fun onError(msg: String?) {
                            StringTUtils.requestBackLogShow(context,msg)
                        }

                        override fun onFailures(e: Exception?) {
                        }

                        override fun onRequsetResultUI() {
                        }
                    })

                }
                // Tap on a child tile. Locked children (status 2) cannot be selected; they respond
                // only through their lock overlay.
                R.id.llCChildItemInfo -> {
                    if (info?.status == 2) {
                        return@setOnItemChildClickListener
                    }
                    // Clears every existing selection, and each setData call rebinds that row so
                    // its selected state is redrawn before the tapped row is marked.
                    adapter.data.forEachIndexed { index, it ->
                        if (it.isChoiced) {
                            it.isChoiced = false
                            adapter.setData(index, it)

                        }
                    }
                    info?.isChoiced = true
                    if (info != null) {
                        adapter.setData(i, info)
                    }
                    child = info
                }
            }
        }

    }

    /**
     * Sends the switch request using the selected child's guid and the current student's guid.
     * target is captured when the request is made, so the token is stored on the child that was
     * selected then, even if child changes later.
     */
    private fun changeChild(info: StudentInfo) {
        val target = child
        createRequest(context).addParameters("childGuid",target?.childGuid,"oldStudentGuid",info.studentGuid).
        startRequest(lelConsts.CHANDE_CHILD,"",
                object : lelCommonRequestCallback<String>(){
                    override fun onSuccess(t: String?) {
                        if(t.isNullOrEmpty()){return}
                        val json=JSONObject(t)
                        // The token is read from the "token" field of the JSON response and
                        // written onto target before setChildDataToUser receives it.
                        val token=json.getString("token")
                        target?.token=token
                        // target is non-null here because the confirm button returns early when
                        // nothing is selected.
                        setChildDataToUser(target!!)
                        dismiss()
                        // When the popup preselected the first child, a successful switch enters
                        // the main activity; otherwise an event tells listeners to reload the user
                        // info.
                        if(onlyShowFirst){
                            intoMainActivity(context,true)
                        }else{
                            EventBus.getDefault().post(RefreshUserInfoEvent())
                        }
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(context,msg)
                    }

                    override fun onFailures(e: Exception?) {
                        StringTUtils.requestBackLogShow(context,"请求超时")
                    }

                    override fun onRequsetResultUI() {
                        // Also dismisses the popup here, in addition to the dismiss in onSuccess.
                        dismiss()
                    }

                })

    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_choicechild
    }

    /**
     * Binds each ChildInfo either as the add tile or as a child card with avatar, name, selection
     * state and lock overlay.
     */
    private class ChoiceChildAdapter : BaseQuickAdapter<ChildInfo, BaseViewHolder>(R.layout.item_choice_child) {
        override fun convert(helper: BaseViewHolder, item: ChildInfo?) {
            item ?: return
            val llCChildItemAdd = helper.getView<RoundLinearLayout>(R.id.llCChildItemAdd)
            val llCChildItemInfo = helper.getView<LinearLayoutCompat>(R.id.llCChildItemInfo)
            val rlCChildItemBg = helper.getView<RelativeLayout>(R.id.rlCChildItemBg)
            val rlParameter = rlCChildItemBg?.layoutParams
            // Each tile is half of the screen width minus 96dp. For example, on a 1080px screen at
            // density 3, 96dp is 288px, giving (1080 − 288) / 2 = 396px.
            rlParameter?.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(96f)) / 2

            // The add tile is recognised by being in the last position with an empty childGuid. An
            // empty-guid entry anywhere else is bound as an ordinary child card.
            if (helper.layoutPosition == data.size - 1&&item.childGuid.isEmpty()) {
                // 添加
                llCChildItemAdd?.visibility = View.VISIBLE
                llCChildItemInfo?.visibility = View.GONE
                helper.addOnClickListener(R.id.llCChildItemAdd)
            } else {
                // The selected state of the card mirrors isChoiced, which the click handler
                // updates before rebinding the row.
                llCChildItemInfo?.isSelected = item.isChoiced
                // DiskCacheStrategy.ALL makes Glide keep both the original and the transformed
                // avatar on disk.
                Glide.with(mContext).load(item.headPortrait)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(helper.getView<ImageView>(R.id.ivCChildItemHeard))
                helper.setText(R.id.tvCChildItemName, item.childName)

                llCChildItemAdd?.visibility = View.GONE
                llCChildItemInfo?.visibility = View.VISIBLE

                // Registers the card for item-child clicks so that taps reach the llCChildItemInfo
                // branch of the dialog's listener.
                helper.addOnClickListener(R.id.llCChildItemInfo)
                // Status 2 shows the lock overlay and registers its click; any other status hides
                // the overlay. Locked cards therefore also keep the info click, which the dialog
                // ignores for status 2.
                if (item.status == 2) {
                    // 锁定
                    helper.setGone(R.id.flCChildItemSuo, true).addOnClickListener(R.id.flCChildItemSuo)
                } else {
                    helper.setGone(R.id.flCChildItemSuo, false)
                }
            }
        }


    }

}
