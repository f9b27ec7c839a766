/*
 * Shows a full-screen popup that lets the user pick one child from a horizontal list and switch
 * the signed-in student to that child. onCreate runs setAdapter first. setAdapter may append a
 * blank ChildInfo as an add tile, preselects an entry and wires tile clicks that update the shared
 * child field. The confirm button reads that field and asks the server whether the chosen child is
 * already logged in, optionally confirming with the user. changeChild then swaps the student,
 * stores the returned token, posts a RefreshUserInfoEvent and hands childList to the callback. Add
 * and lock tiles instead query the server or open the creation and membership screens.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.belvitia.lelstudent.request.OnLepCommonCallback
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.common.setChildDataToUser
import com.belvitia.lelstudent.utils.lelConsts
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.FullScreenPopupView
import kotlinx.android.synthetic.main.dialog_choicechild_lan.view.*
import net.csdn.roundview.RoundLinearLayout
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * childList is changed in place: the add placeholder is appended to it and isChoiced flags are set
 * on its entries, so the caller's list and the list given to commonCallBack show both.
 * onlyShowType is only forwarded as isEnterType to the creation screen. noHaveAdd suppresses the
 * add tile and preselects the first entry.
 */
class ChoiceChildLanDialog(
    context: Context,
    val childList: ArrayList<ChildInfo>,
    val commonCallBack: OnLepCommonCallback<ArrayList<ChildInfo>>?,
    val onlyShowType:Int = -1,
    val noHaveAdd:Boolean = false
) : FullScreenPopupView(context) {

    /**
     * Currently selected child, set by preselection in setAdapter and by info tile taps, and read
     * by the confirm button and changeChild. It is null until something is selected.
     */
    private var child: ChildInfo? = null

    override fun onCreate() {
        super.onCreate()
        setAdapter()
        // Confirm handler: it requires a selection and closes without a request when the selection
        // is already the current student. Otherwise it checks the login state before switching.
        ivChoiceChildLanBtn.setOnClickListener {
            if (child == null){
                ToastUtils.showShort(context,context.getString(R.string.qingxuanzhehaizi))
                return@setOnClickListener
            }
            val pUserInfo = MyApplication.instance.pUserInfo
            // If pUserInfo is null this comparison is false whenever the child has a guid, so the
            // request still runs, but the let calls below then skip changeChild.
            if (pUserInfo?.studentGuid == child?.childGuid){
                dismiss()
                return@setOnClickListener
            }

            // The server is asked by studentGuid whether the chosen child is logged in, and the
            // response is parsed as a ChildInfo whose isLogin decides the next step.
            createRequest(context)
                    .addParameter("studentGuid",child?.childGuid)
                    .startRequest(lelConsts.QUERY_IS_LOGIN,"",object :
                            lelCommonRequestCallback<ChildInfo>(){
                        override fun onSuccess(t: ChildInfo) {
                            // A child that is already logged in needs an extra prompt, and the
                            // switch runs only when that dialog's callback reports false.
                            if (t.isLogin){
                                XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(
                                        LepComTextDialog(
                                                context,
                                                object : LepComTextDialog.OnLepComTextDialogCallback{
                                                    override fun lepComTextDialogCallback(comfirm: Boolean) {
                                                        if (!comfirm){
                                                            pUserInfo?.let { changeChild(it) }
                                                        }
                                                    }
                                                },
                                                context.getString(R.string.ninxuandejuesedangqian2),
                                                context.getString(R.string.cancel),
                                                context.getString(R.string.contuin)
                                        )
                                ).show()
                            }else{
                                // The child is not logged in, so the switch happens without a
                                // prompt.
                                pUserInfo?.let { changeChild(it) }
                            }
                        }

                        override fun onFailures(e: Exception?) {
                            StringTUtils.requestBackLogShow(context,"请求超时")
                        }

                        override fun onError(msg: String?) {
                            StringTUtils.requestBackLogShow(context,msg)
                        }

                        override fun onRequsetResultUI() {

                        }

                    })







        }
    }

    private fun setAdapter(){
        val layoutManager =
            LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvChoiceChildLan.layoutManager = layoutManager
        val adapter = ChoiceChildLanAdapter()
        rvChoiceChildLan.adapter = adapter

        // Example: two children with noHaveAdd false give three entries, the last being a blank
        // ChildInfo. A list of three or more gets no add tile.
        if (childList.size < 3 && !noHaveAdd){
            childList.add(ChildInfo())
        }

        // Preselection happens with at least two entries, or with one entry when noHaveAdd is set.
        // With the add tile, that means one
        // real child plus the placeholder. The match on the current studentGuid marks every entry
        // that equals it.
        if (childList.size >= 2 || (noHaveAdd && childList.isNotEmpty())){
            // With noHaveAdd the first entry is chosen regardless of the current student.
            // Otherwise child is set to the last entry matching the current studentGuid and stays
            // null if none matches.
            if(noHaveAdd){
                childList[0].isChoiced = true
                child = childList[0]
            }else{
                val pUserInfo = MyApplication.instance.pUserInfo
                childList.forEach {
                    if (pUserInfo?.studentGuid == it.childGuid){
                        it.isChoiced = true
                        child = it
                    }
                }
            }
        }


        // Data is set after preselection, so the first bind already shows the selected state.
        adapter.setNewData(childList)
        // Taps are routed by view id. The adapter registers only the add view for the placeholder,
        // and for real children the info view plus, at status 2, the lock overlay.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.data[position]
            when (view.id) {
                R.id.llCChildItemAdd ->{
                    createRequest(context).startRequest(lelConsts.CAN_CREATECHILD,"",object :
                        lelCommonRequestCallback<String>(){
                        override fun onSuccess(t: String?) {
                            if (t.isNullOrEmpty()) return
                            // The body is parsed as JSON: code 4 opens the creation screen, code 1
                            // or 2 shows the membership prompt, and any other code does nothing.
                            val code = JSONObject(t).getInt("code")
                            if (code == 4){
                                // MyApplication.instance.isPad picks which creation screen is
                                // launched, and this dialog is dismissed after launching.
                                LaunchUtil.getInstance(
                                    context, if (MyApplication.instance.isPad) CreatChildLanActivity::class.java else
                                        CreatChildActivity::class.java
                                )
                                    .put("isMainInto", true)
                                    .put("isEnterType", onlyShowType)
                                    .launch()
                                dismiss()
                            }else if (code == 1 || code == 2) {

                                XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(
                                    LepComTextDialog(
                                        context,
                                        object : LepComTextDialog.OnLepComTextDialogCallback{
                                            override fun lepComTextDialogCallback(comfirm: Boolean) {
                                                if (!comfirm){
                                                    // The membership page URL gets Membertype=2 in the
                                                    // CN area and an empty Membertype elsewhere.
                                                    getWebActivityIntent(context, lelConsts.HUIYAUN + "&Membertype=" + if (areaIsCN()) "2" else "")
                                                }
                                            }
                                        },
                                        if (areaIsCN()) context.getString(R.string.zhiyoujiatinghuiyuansvip) else context.getString(R.string.zhiyoujiatinghuiyuan),
                                        context.getString(R.string.cancel),
                                        context.getString(R.string.kaitonghuiyuan)
                                    )).show()
                            }
                        }

                        // A failure here shows nothing, unlike the other requests in this dialog.
                        override fun onFailures(e: Exception?) {

                        }

                        override fun onError(msg: String?) {
                            StringTUtils.requestBackLogShow(context,msg)
                        }

                        override fun onRequsetResultUI() {

                        }

                    })

                }
                R.id.llCChildItemInfo -> {
                    // Children with status 2 are locked: tapping their info tile leaves the
                    // selection unchanged, and the lock overlay handler responds instead.
                    if (item != null && item.status == 2){
                        return@setOnItemChildClickListener
                    }
                    // Every selected entry is cleared and rebound before the tapped one is marked,
                    // so afterwards only the tapped entry is selected.
                    adapter.data.forEachIndexed { itemIndex, childInfo ->
                        if (childInfo.isChoiced){
                            childInfo.isChoiced = false
                            adapter.setData(itemIndex,childInfo)
                        }
                    }
                    item?.isChoiced = true
                    item?.let {
                        adapter.setData(position, it)
                    }
                    child = item
                }
                R.id.flCChildItemSuo->{
                    // This popup is built without isDestroyOnDismiss, unlike the other prompts. A
                    // false callback closes this dialog before opening the membership page.
                    XPopup.Builder(context).asCustom(
                        LepComTextDialog(
                            context,
                            object : LepComTextDialog.OnLepComTextDialogCallback{
                                override fun lepComTextDialogCallback(comfirm: Boolean) {
                                    if (!comfirm){
                                        dismiss()
                                        getWebActivityIntent(context,lelConsts.HUIYAUN+"&Membertype="+if (areaIsCN()) "2" else "")
                                    }
                                }
                            },
                            if (areaIsCN()) context.getString(R.string.nindechaojiqnbygq) else context.getString(R.string.nindevipjiatingka),
                            context.getString(R.string.cancel),
                            context.getString(R.string.quxufei)
                        )
                    ).show()

                }
            }
        }

    }

    /**
     * Binds each ChildInfo to either the add tile or the child tile, setting the visibility of
     * both views on every bind because rows are recycled.
     */
    private class ChoiceChildLanAdapter :
            BaseQuickAdapter<ChildInfo, BaseViewHolder>(R.layout.item_choice_child_lan) {
                override fun convert(helper: BaseViewHolder, item: ChildInfo?) {
                    if (item == null){
                        return
                    }

                    val itemAdd = helper.getView<RoundLinearLayout>(R.id.llCChildItemAdd)
                    val itemChild = helper.getView<LinearLayoutCompat>(R.id.llCChildItemInfo)

                    // The add tile is recognised only at the last position and by an empty
                    // childGuid, which matches the blank ChildInfo appended in setAdapter.
                    if (helper.layoutPosition == data.size - 1 && item.childGuid!!.isEmpty()) {
                        itemAdd?.visibility = View.VISIBLE
                        itemChild?.visibility = View.GONE
                        helper.addOnClickListener(R.id.llCChildItemAdd)
                    }else{
                        // isSelected gives the tile its selected look from isChoiced, and click
                        // listeners are registered on each bind so the dialog's item child
                        // listener receives them.
                        itemChild?.isSelected = item.isChoiced
                        Glide.with(mContext).load(item.headPortrait)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(helper.getView<ImageView>(R.id.ivCChildItemHeard))
                        helper.setText(R.id.tvCChildItemName,item.childName)
                        itemAdd?.visibility = View.GONE
                        itemChild?.visibility = View.VISIBLE
                        helper.addOnClickListener(R.id.llCChildItemInfo)
                        // setGone with true shows the lock overlay for status 2 and makes it
                        // clickable, while other statuses hide it.
                        if (item.status == 2){
                            helper.setGone(R.id.flCChildItemSuo,true).addOnClickListener(R.id.flCChildItemSuo)
                        }else{
                            helper.setGone(R.id.flCChildItemSuo,false)
                        }
                    }







                }

            }

    /**
     * Switches the signed-in student from info to the selected child. child is copied into target
     * when the request starts, so taps during the request do not change which child is saved.
     */
    private fun changeChild(info: StudentInfo) {
        val target = child
        createRequest(context).addParameters(
                "childGuid",
                target?.childGuid,
                "oldStudentGuid",
                info.studentGuid
        )
                .startRequest(lelConsts.CHANDE_CHILD, "", object :
                        lelCommonRequestCallback<String>() {
                    override fun onSuccess(t: String?) {
                        //保存孩子data
                        if (t.isNullOrEmpty()) return
                        // The token from the response is stored on the selected child before it is
                        // written to the user data. The target is assumed non-null here because the
                        // confirm button checked it.
                        val token = JSONObject(t).getString("token")
                        target?.token = token
                        setChildDataToUser(target!!)
                        //刷新接面
                        dismiss()
                        // Once the user data is saved, RefreshUserInfoEvent(0) is posted to
                        // subscribers, and the callback receives childList including any
                        // placeholder.
                        EventBus.getDefault().post(RefreshUserInfoEvent(0))

                        commonCallBack?.onCommonSuccess(childList)
                    }

                    override fun onFailures(e: Exception?) {
                        StringTUtils.requestBackLogShow(context,"请求超时")
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(context,msg)
                    }

                    // This result hook also dismisses the dialog, whereas the other two requests
                    // leave it empty.
                    override fun onRequsetResultUI() {
                        dismiss()
                    }
                })
    }

    /**
     * Layout inflated by FullScreenPopupView, which supplies the synthetic view references used in
     * onCreate and setAdapter.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_choicechild_lan
    }
}
