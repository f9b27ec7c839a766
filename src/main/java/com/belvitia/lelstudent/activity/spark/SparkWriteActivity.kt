/*
 * Drives a screen where a student draws over a lesson background, posts one photo or video as
 * interaction material, views and likes their own and classmates' posts, and shares a post.
 * setActivity wires the click targets and builds the two interaction lists. When the intent
 * carries books, it also loads the module (getModule) and the class list (getClassList) and asks
 * for storage, camera and audio permissions. getModule stores templateOut, whose moduleCode and
 * templateCode later requests read, and then calls getInteract to fill both lists. A picked
 * picture goes straight to UploadMessage, while a video first passes setVideoTranscoder's checks
 * and optional compression; the returned realPath feeds sendInteract. Sharing takes two steps:
 * iv_share fetches a share code into shareInfoBack, and the share buttons then read that field.
 */
package com.belvitia.lelstudent.activity.spark

import android.Manifest
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.AsyncTask
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.notice.ImageDetailActivity
import com.belvitia.lelstudent.adapter.spark.SparkClassListAdapter
import com.belvitia.lelstudent.adapter.spark.SparkInteractAdapter
import com.belvitia.lelstudent.entity.online.ShareInfoBack
import com.belvitia.lelstudent.entity.spark.SparkBookPojo
import com.belvitia.lelstudent.entity.spark.SparkClassPojo
import com.belvitia.lelstudent.entity.spark.SparkInteractPojo
import com.belvitia.lelstudent.entity.spark.SparkModulePojo
import com.belvitia.lelstudent.entity.spark.SparkModuleTemplatePojo
import com.belvitia.lelstudent.entity.spark.SparkPersonalInteractPojo
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.GlideEngine
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils
import com.belvitia.lelstudent.utils.setMargins
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.videoutils.CustomProgressDialog
import com.belvitia.lelstudent.utils.videoutils.FileSizeUtil
import com.belvitia.lelstudent.utils.videoutils.VideoCompress
import com.belvitia.lelstudent.view.paintduck.MyDrawing
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.constant.Type
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yxp.permission.util.lib.PermissionUtil
import com.yxp.permission.util.lib.callback.PermissionResultCallBack

import java.io.File

import kotlinx.android.synthetic.main.activity_spark_write.*

import org.json.JSONException
import org.json.JSONObject

class SparkWriteActivity : BasisActivity() {
    /**
     * Request code for the app-details settings screen; onActivityResult matches it and requests
     * the permissions again after the user returns.
     */
    private val SETTING_CODE = 1
    lateinit var request: lelCommonRequest
    /**
     * Read from the bookId intent extra with 0 as default, and sent with the interaction list,
     * material add and share-code requests.
     */
    var bookId: Long = 0
    lateinit var bookPojo: SparkBookPojo
    lateinit var pojo: SparkModulePojo
    /**
     * Template of the loaded module, set only when the module response has one; until then
     * moduleCode and templateCode are absent from requests, since JSONObject.put with a null value
     * adds no entry.
     */
    var templateOut:SparkModuleTemplatePojo? = null
    lateinit var myAdapter: SparkInteractAdapter
    lateinit var classAdapter:SparkInteractAdapter
    /**
     * Class filter sent by getInteract; it stays empty until the user picks a class in the popup,
     * and a chosen class with a null classGuid is stored as empty.
     */
    var classGuid = ""
    /**
     * Toggle flags for the draw and eraser buttons; paintDoo, clearDoo and closeWhiteEraser keep
     * at most one of them true.
     */
    var isCanWrite = false
    var isCanClear = false
    /**
     * Reads a picked video's duration in setVideoTranscoder; released in onDestroy.
     */
    lateinit var mmr: MediaMetadataRetriever
    /**
     * Handle of the compression started for a large video, kept so onDestroy can cancel it; null
     * until the first compression starts.
     */
    private var task:VideoCompress.VideoCompressTask?=null
    lateinit var mProcessingDialog: CustomProgressDialog
    lateinit var classListAdapter:SparkClassListAdapter
    lateinit var popupWindow:PopupWindow
    lateinit var rv_class_list:RecyclerView
    lateinit var api: IWXAPI
    lateinit var utils: OnLineShareUtils
    /**
     * Filled by a successful iv_share request and read by the three share buttons; each later
     * iv_share success replaces it.
     */
    var shareInfoBack: ShareInfoBack? = null
    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_spark_write
    }

    /**
     * Registers this activity as click listener for the toolbar, drawing tools, upload buttons,
     * class selector and share panel. setRecyclerView runs before any request, so both interaction
     * adapters already exist when getInteract fills them.
     */
    override fun setActivity() {
        iv_finish.setOnClickListener(this)
        iv_unit_white.setOnClickListener(this)
        iv_unit_eraser.setOnClickListener(this)
        iv_unit_delete.setOnClickListener(this)
        ll_record_video.setOnClickListener(this)
        ll_record_photo.setOnClickListener(this)
        ll_select_class.setOnClickListener(this)
        tvGameCommonShowWC.setOnClickListener(this)
        llCommonShowshareFriend.setOnClickListener(this)
        llCommonShowshareAll.setOnClickListener(this)
        llCommonShowshareFb.setOnClickListener(this)
        // The share panel on this screen offers no save entry.
        llCommonShowSaveAll.visibility = View.GONE
        request = lelCommonRequest.getInstance()
        mmr = MediaMetadataRetriever()
        utils = OnLineShareUtils(mContext)
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false)
        mProcessingDialog = CustomProgressDialog(this@SparkWriteActivity)
        // Cancelling the progress dialog only dismisses it; the compression task is not touched
        // and keeps running.
        mProcessingDialog.setOnCancelListener {
            mProcessingDialog.dismiss()
        }

        setRecyclerView()
        // Only the first book in dataList is used. When the list is missing or empty, setup stops
        // here, so the title, module, class list, popup and permission request are never set up.
        val dataList = intent.getParcelableArrayListExtra<SparkBookPojo>("dataList")
        if (dataList.isNullOrEmpty()){
            return
        }
        tv_title.text = intent.getStringExtra("title")
        bookId = intent.getLongExtra("bookId",0L)
        bookPojo = dataList[0]
        // initPopupWindow creates classListAdapter, which getClassList's success handler fills and
        // reads.
        getModule(bookPojo.lessonModuleCode)
        getClassList()
        initPopupWindow()
        // Template T040 shows the video button and gives the background image the dp_56 bottom
        // margin; every other template shows the photo button with the dp_42 margin.
        if (bookPojo.templateCode == "T040"){
            iv_bgImg.setMargins(0,0,0,mContext.resources.getDimensionPixelSize(R.dimen.dp_56))
            ll_record_video.visibility = View.VISIBLE
            ll_record_photo.visibility = View.GONE
        }else{
            iv_bgImg.setMargins(0,0,0,mContext.resources.getDimensionPixelSize(R.dimen.dp_42))
            ll_record_video.visibility = View.GONE
            ll_record_photo.visibility = View.VISIBLE
        }
        getMustPermission()
    }

    /**
     * Builds the class-selection popup from its own layout. selectIndex starts at 0, so the first
     * class counts as selected and tapping it in the v_parent case does not trigger a refetch.
     */
    private fun initPopupWindow(){
        val view = View.inflate(this, R.layout.popup_spark_class_list, null)
        rv_class_list = view.findViewById(R.id.rv_class_list)
        rv_class_list.setVerticalManager(mActivity)
        classListAdapter = SparkClassListAdapter(this, R.layout.item_spark_class_list)
        classListAdapter.selectIndex = 0
        rv_class_list.adapter = classListAdapter
        popupWindow = PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isOutsideTouchable = true
    }

    /**
     * Marks the tapped class in the adapter, shows its name, switches classGuid and reloads both
     * interaction lists for that class.
     */
    private fun clickItem(position:Int){
        classListAdapter.clickTag(position)
        val pojo = classListAdapter.data[position]
        tv_select_className.text = pojo.className
        classGuid = pojo.classGuid ?: ""
        getInteract()
    }
    /**
     * Both lists share one item layout. addLike compares its adapterType against the same MY and
     * CLASS constants to pick which of these two adapters to update.
     */
    private fun setRecyclerView(){
        rv_interact_my.setVerticalManager(mActivity)
        myAdapter = SparkInteractAdapter(this, R.layout.item_spark_write_class,SparkInteractAdapter.MY)
        rv_interact_my.adapter = myAdapter
        rv_interact_class.setVerticalManager(mActivity)
        classAdapter = SparkInteractAdapter(this, R.layout.item_spark_write_class,SparkInteractAdapter.CLASS)
        rv_interact_class.adapter = classAdapter
    }
    /**
     * Dispatches by view id. The ll_likeNum, v_parent, iv_materialUrl and iv_share cases read
     * position, pojo and adapter_type from the clicked view's tags, so these casts fail unless the
     * view carries those tags.
     */
    override fun onClick(v: View, id: Int) {
        when(id){
            R.id.iv_finish -> {
                onBackPressed()
            }
            R.id.iv_unit_white -> {
                paintDoo()
            }
            R.id.iv_unit_eraser -> {
                clearDoo()
            }
            R.id.iv_unit_delete -> {
                closeWhiteEraser()
                // Both tool modes are switched off before the drawing is cleared, so the view is
                // left with input disabled.
                handwrite.clear(true)
            }
            R.id.ll_record_video ->{
                choiceVideo()
            }
            R.id.ll_record_photo ->{
                choiceP()
            }
            R.id.ll_likeNum ->{
                val position = v.getTag(R.id.position) as Int
                val pojo = v.getTag(R.id.pojo) as SparkPersonalInteractPojo
                val adapterType = v.getTag(R.id.adapter_type) as Int
                // isMyLike 1 means this user already liked the post, so no request is sent;
                // addLike sets it to 1 after a successful like.
                if (pojo.isMyLike==1){
                    toast(getString(R.string.msg_liked))
                    return
                }
                addLike(pojo.interactId, adapterType,position)
            }
            R.id.ll_select_class ->{
                // Anchors the class popup just below the selector view.
                popupWindow.showAsDropDown(v)
            }
            R.id.v_parent ->{
                val position = v.getTag(R.id.position) as Int
                // Re-tapping the class that is already selected only closes the popup.
                if (position!=classListAdapter.selectIndex){
                    clickItem(position)
                }
                popupWindow.dismiss()
            }
            R.id.iv_materialUrl ->{
                val pojo = v.getTag(R.id.pojo) as SparkPersonalInteractPojo
                // Only the post's first material is opened, and a post with no materials ignores
                // the tap.
                if (pojo.childOutList.isNullOrEmpty()){
                    return
                }
                val childOutList = pojo.childOutList!![0]
                // osType 1 opens the image viewer with a one-picture list at index 0, and osType 2
                // plays materialUrl in SparkVideoActivity; other values do nothing.
                if (childOutList.osType==1){
                    val intent = Intent(mContext, ImageDetailActivity::class.java)
                    val list = arrayListOf<String?>(childOutList.materialUrl)
                    intent.putStringArrayListExtra("pictures", list)
                    intent.putExtra("index",0)
                    startActivity(intent)
                }else if (childOutList.osType==2){
                    val intent = Intent(mContext, SparkVideoActivity::class.java)
                    intent.putExtra("videoUrl", childOutList.materialUrl)
                    startActivity(intent)
                }
            }
            R.id.iv_share ->{
                val pojo = v.getTag(R.id.pojo) as SparkPersonalInteractPojo
                if (pojo.childOutList.isNullOrEmpty()){
                    return
                }
                val childOutList = pojo.childOutList!![0]
                // Requests a share code for the post's first material with the current book's
                // module code, sending type 5 for osType 1 and type 4 for anything else.
                getShowInformation(bookPojo.lessonModuleCode, if (childOutList.osType==1) 5 else 4 ,childOutList.materialUrl,object : OnLineShareUtils.OnLineShareCallBack {
                    override fun onSuccess(result: ShareInfoBack?) {
                        if (null == result) return
                        // The result takes the book name from the bookName extra, or a fixed
                        // fallback when that extra is absent, and records whether the material is
                        // a picture before the share panel is shown.
                        result.bookName = intent.getStringExtra("bookName")?:"书本"
                        result.isPicture = childOutList.osType==1
                        shareInfoBack = result
                        val rlCommonShowWechartBg = findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg)
                        rlCommonShowWechartBg.visibility = View.VISIBLE
                    }

                    // Errors are ignored here, so the share panel is not shown.
                    override fun onError(msg: String?) {

                    }
                })
            }
            R.id.llCommonShowshareAll -> {
                // This expects shareInfoBack to be set by a successful iv_share request and
                // myAdapter may be empty. The student name comes from its first entry, or is
                // empty without one. Type 9 is sent for pictures and 8 for videos.
                val studentName = myAdapter.data.firstOrNull()?.studentName ?: ""
                utils.ShareInfomation(false,shareInfoBack, studentName,api,if (shareInfoBack!!.isPicture) "互动图片" else "互动视频",if (shareInfoBack!!.isPicture) 9 else 8,object : OnLineShareUtils.OnLineShareCallBack{
                    override fun onSuccess(result: ShareInfoBack?) {
                        //无实现
                    }

                    override fun onError(msg: String) {
                        ToastUtils.showShort(mContext, getString(R.string.msg_share_error))
                    }

                })
            }
            // Uses the same student-name rule as the share-all case; this overload gets neither
            // the IWXAPI instance nor a callback.
            R.id.llCommonShowshareFb -> {
                val studentName = myAdapter.data.firstOrNull()?.studentName ?: ""
                utils.ShareInfomation(shareInfoBack,studentName,if (shareInfoBack!!.isPicture) "互动图片" else "互动视频",if (shareInfoBack!!.isPicture) 9 else 8)
            }
            // Same as the share-all case, except that its first argument is true instead of false.
            R.id.llCommonShowshareFriend -> {
                val studentName = myAdapter.data.firstOrNull()?.studentName ?: ""
                utils.ShareInfomation(true,shareInfoBack, studentName,api,if (shareInfoBack!!.isPicture) "互动图片" else "互动视频",if (shareInfoBack!!.isPicture) 9 else 8,object : OnLineShareUtils.OnLineShareCallBack{
                    override fun onSuccess(result: ShareInfoBack?) {
                        //无实现
                    }

                    override fun onError(msg: String) {
                        ToastUtils.showShort(mContext, getString(R.string.msg_share_error))
                    }

                })
            }
            // Closes the share panel; shareInfoBack keeps its value, so the share buttons can
            // still use it.
            R.id.tvGameCommonShowWC -> {
                rlCommonShowWechartBg.visibility = View.GONE
            }
        }

    }

    /**
     * Loads the lesson module by code. A non-null response replaces pojo. When the module also has
     * a template, templateOut is stored, both lists are loaded and the first template entry's
     * bgImg becomes the background. Without a template, no list load starts from here.
     */
    private fun getModule(code:String?){
        try {
            showLoading()
            // Each JSON request in this activity takes its parameters from OuterParametersToken
            // and puts its own payload under data.
            val params = StringTUtils.OuterParametersToken(mActivity)
            val dataObj = JSONObject()
            dataObj.put("moduleCode", code)
            params.put("data", dataObj)
            request.upLoadData(params.toString(), lelConsts.QUERYDATAINFO, "", object : lelCommonRequestCallback<SparkModulePojo>(){
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(b: SparkModulePojo?) {
                    if (null == b) return
                    pojo = b
                    if (b.templateOut != null){
                        templateOut = b.templateOut!!
                        getInteract()
                        // Only the first template entry's background is loaded; an empty entry
                        // list leaves iv_bgImg unchanged.
                        if (!templateOut!!.list.isNullOrEmpty()){
                            Glide.with(mContext).load(templateOut!!.list!![0].bgImg).cache().into(iv_bgImg)
                        }
                    }
                }

                // A transport failure shows a fixed timeout message, while a server error shows
                // the server's own message.
                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mActivity, msg)
                }

            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches this user's post and the class's posts for the current book, template and classGuid.
     * The my list is replaced only when the response holds a post with at least one material, so
     * an earlier post stays on screen otherwise. The class list is always set to whatever the
     * response holds.
     */
    private fun getInteract(){
        try {
            showLoading()
            val params = StringTUtils.OuterParametersToken(mActivity)
            val dataObj = JSONObject()
            dataObj.put("bookId", bookId)
            dataObj.put("moduleCode", templateOut?.moduleCode)
            dataObj.put("templateCode", templateOut?.templateCode)
            dataObj.put("classGuid", classGuid)
            params.put("data", dataObj)
            request.upLoadData(params.toString(), lelConsts.GETMYOSINTERACTMATERIAL, "", object : lelCommonRequestCallback<SparkInteractPojo>(){
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(b: SparkInteractPojo?) {
                    if (null == b) return
                    if (b.myOsInteract!=null && !b.myOsInteract!!.childOutList.isNullOrEmpty()){
                        myAdapter.setNewData(arrayListOf(b.myOsInteract!!))
                    }
                    classAdapter.setNewData(b.classInteractMaterialList)
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mActivity, msg)
                }

            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Registers an uploaded file as the user's material for this template. realPath is sent as
     * imgUrl or videoUrl depending on itemType, and any other itemType sends neither field.
     */
    private fun sendInteract(realPath:String,itemType:Int){
        // Before the material request, upLoad is called on the first template entry. This is
        // skipped when templateOut or its list is null or empty.
        templateOut?.let { it.list?.let { it1 -> it1.firstOrNull()?.upLoad(mContext, bookId, templateOut!!.moduleCode) } }
        try {
            showLoading()
            val params = StringTUtils.OuterParametersToken(mActivity)
            val dataObj = JSONObject()
            dataObj.put("bookId", bookId)
            dataObj.put("moduleCode", templateOut?.moduleCode)
            dataObj.put("templateCode", templateOut?.templateCode)
            // 2: image, 4: video
            if (itemType == 2){
                dataObj.put("imgUrl", realPath)
            }else if (itemType == 4){
                dataObj.put("videoUrl", realPath)
            }
            params.put("data", dataObj)
            request.upLoadData(params.toString(), lelConsts.ADDOSINTERACTMATERIAL, "status", object : lelCommonRequestCallback<Int>(){
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                // Status 0 only shows msg_uploaded, and status 1 reloads the lists so the new post
                // appears; any other value, null included, does nothing.
                override fun onSuccess(b: Int?) {
                    if (b==0){
                        toast(getString(R.string.msg_uploaded))
                    }else if (b == 1){
                        getInteract()
                    }
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mActivity, msg)
                }

            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Loads the user's classes. A null or empty list leaves the selector's visibility unchanged. A
     * non-empty list makes the selector visible and shows the first class's name, while classGuid
     * stays as it is until clickItem sets it.
     */
    private fun getClassList(){
        try {
            showLoading()
            val params = StringTUtils.OuterParametersToken(mActivity)
            val dataObj = JSONObject()
            params.put("data", dataObj)
            request.upLoadData(params.toString(), lelConsts.GETMYCLASSLIST, "classList", object : lelCommonRequestCallback<ArrayList<SparkClassPojo>>(){
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(b: ArrayList<SparkClassPojo>?) {
                   if (b.isNullOrEmpty()) return
                    ll_select_class.visibility = View.VISIBLE
                    classListAdapter.setNewData(b)
                    val pojo = classListAdapter.data[0]
                    tv_select_className.text = pojo.className
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mActivity, msg)
                }

            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Likes one post. Status 0 updates the item at position in the adapter that adapterType names,
     * for example raising likeNum from 3 to 4, setting isMyLike to 1 and redrawing only that row;
     * a null getItem result is skipped. Any other status, null included, shows the already-liked
     * message.
     */
    private fun addLike(interactId:Long,adapterType:Int,position:Int){
        try {
            showLoading()
            val params = StringTUtils.OuterParametersToken(mActivity)
            val dataObj = JSONObject()
            dataObj.put("interactId", interactId)
            params.put("data", dataObj)
            request.upLoadData(params.toString(), lelConsts.ADDOSINTERACTLIKE, "status", object : lelCommonRequestCallback<Int>(){
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(b: Int?) {
                    if (b==0){
                        if (adapterType==SparkInteractAdapter.MY){
                            myAdapter.getItem(position)?.apply {
                                likeNum += 1
                                isMyLike = 1
                                myAdapter.notifyItemChanged(position)
                            }
                        }else if (adapterType == SparkInteractAdapter.CLASS){
                            classAdapter.getItem(position)?.apply {
                                likeNum += 1
                                isMyLike = 1
                                classAdapter.notifyItemChanged(position)
                            }
                        }
                    }else{
                        toast(getString(R.string.msg_liked))
                    }
                }
                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mActivity, msg)
                }

            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Asks the server for a share code for one material. The response string is parsed as JSON,
     * and only a non-empty shareCode produces a ShareInfoBack holding that code and webPath as
     * mediaPath, which is passed to onSuccess. Unlike the other requests, this one shows no
     * loading indicator.
     */
    private fun getShowInformation(moduleCode: String?, type: Int, webPath: String?, callBack: OnLineShareUtils.OnLineShareCallBack) {
        try {
            val params = StringTUtils.OuterParametersToken(mContext)
            val dataObj = JSONObject()
            dataObj.put("moduleCode", moduleCode)// 模块码
            dataObj.put("type", type)// 4:视频 5:图片
            dataObj.put("webPath", webPath)
            dataObj.put("bookId", bookId)//书本Id
            params.put("data", dataObj)

            request.upLoadData(params.toString(), lelConsts.UPLOADVIDEOINFO, "", object : lelCommonRequestCallback<String>() {
                override fun onRequsetResultUI() {
                    callBack.onError("")
                }

                override fun onSuccess(b: String?) {
                    val jsonObject = JSONObject(b)
                    val shareCode = jsonObject.getString("shareCode")
                    if (!TextUtils.isEmpty(shareCode)) {
                        val back = ShareInfoBack()
                        back.code = shareCode
                        back.mediaPath = webPath
                        callBack.onSuccess(back)
                    }
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Turns both tools off and disables input on the drawing view; paintDoo and clearDoo call it
     * before switching into a mode.
     */
    private fun closeWhiteEraser() {
        //先停止可能在进行的操作之后在调用开启方法
        isCanWrite = false
        isCanClear = false
        handwrite?.isEnabled = false
    }

    /**
     * Toggles draw mode. Traced from idle, the first tap resets the eraser, enables and shows
     * handwrite in DRAW mode and sets isCanWrite true; a second tap disables input and sets
     * isCanWrite false again.
     */
    private fun paintDoo() {
        if (isCanWrite) {
            handwrite.isEnabled = false
        } else {
            closeWhiteEraser()
            handwrite.isEnabled = true
            isCanClear = false
            handwrite.visibility = View.VISIBLE
            handwrite.setMode(MyDrawing.Mode.DRAW)
        }
        isCanWrite = !isCanWrite
    }

    /**
     * Toggles eraser mode. When leaving eraser mode isCanWrite is always false, because entering
     * eraser mode clears it and entering draw mode clears isCanClear, so input ends up disabled.
     */
    private fun clearDoo() {
        if (isCanClear) {
            handwrite.isEnabled = isCanWrite
        } else {
            closeWhiteEraser()
            handwrite.visibility = View.VISIBLE
            handwrite.isClickable = true
            handwrite.isEnabled = true
            isCanWrite = false
            handwrite.setMode(MyDrawing.Mode.ERASER)
        }
        isCanClear = !isCanClear
    }

    /**
     * Requests storage, camera and audio permissions. Each callback logs the permission names
     * trimmed after their last dot, so android.permission.CAMERA is logged as CAMERA. A denial or
     * a rationale prompt opens showTipsDialog.
     */
    private fun getMustPermission() {
        PermissionUtil.getInstance().request(this,arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO),object :PermissionResultCallBack{
            override fun onPermissionGranted(vararg permissions: String) {
                var permis = StringBuilder()
                for (permission in permissions) {
                    val indexOf = permission.lastIndexOf(".")
                    val substring = permission.substring(indexOf+1)
                    permis.append(substring +" ")
                }
                LogUtil.e("MustPermission++++", " onPermissionGranted ==" + permis)
            }

            override fun onPermissionDenied(vararg permissions: String) {
                var permis = StringBuilder()
                for (permission in permissions) {
                    val indexOf = permission.lastIndexOf(".")
                    val substring = permission.substring(indexOf+1)
                    permis.append(substring +" ")
                }
                LogUtil.e("MustPermission++++", " onPermissionDenied ==" + permis)
                showTipsDialog()

            }

            override fun onRationalShow(vararg permissions: String) {
                var permis = StringBuilder()
                for (permission in permissions) {
                    val indexOf = permission.lastIndexOf(".")
                    val substring = permission.substring(indexOf+1)
                    permis.append(substring +" ")
                }
                LogUtil.e("MustPermission++++", " onRationalShow ==" + permis)
                showTipsDialog()
            }

            override fun onPermissionGranted() {
            }

        })
    }

    /**
     * Non-cancelable dialog: the negative button closes the activity, and the positive button
     * opens this app's settings page, from which onActivityResult requests the permissions again.
     */
    private fun showTipsDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.main_dialog_title))
            .setCancelable(false)
            .setMessage(getString(R.string.main_dialog_msg))
            .setNegativeButton(getString(R.string.cancel)) { _, _ -> finish() }
            .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                dialog.cancel()
                startAppSettings()
            }.show()
    }

    /**
     * 跳转到系统设置权限页面
     */
    private fun startAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:$packageName")
        startActivityForResult(intent, SETTING_CODE)
    }


    /**
     * Any return from the settings screen re-runs the permission request, whatever resultCode is,
     * so a permission that is still denied brings the dialog back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SETTING_CODE){
            getMustPermission()
        }
    }

    /**
     * Checks a picked video and uploads it, with fileSize counted in whole megabytes rounded down.
     * A video over 61000 ms or at least 150 MB is rejected with a toast. Under 20 MB it is
     * uploaded unchanged; otherwise it is first compressed to TRANSCODE_FILE_PATH. Example: 30 s
     * at 19.9 MB gives fileSize 19 and uploads directly, while 30 s at 50 MB is compressed first.
     */
    private fun setVideoTranscoder(videoPath: String){
        val fileSize = File(videoPath).length() / 1024 / 1024
        mmr.setDataSource(videoPath)
        val metadata = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // A video without duration metadata is dropped without any message.
        if (metadata.isNullOrEmpty()) return
        if (metadata.toInt() > 61000 || fileSize >= 150) {
            Toast.makeText(mContext, getString(R.string.msg_error_long_video), Toast.LENGTH_SHORT).show()
        } else {
            if (fileSize<20){
                UploadMessage(videoPath, 4)
            }else{
                task =VideoCompress.compressVideoMedium(videoPath, lelConsts.TRANSCODE_FILE_PATH , object : VideoCompress.CompressListener {
                    override fun onStart() {
                        mProcessingDialog.show()
                    }

                    override fun onSuccess() {
                        mProcessingDialog.dismiss()
                        val TRANSCODE_FILE_PATH = lelConsts.TRANSCODE_FILE_PATH
                        val length = File(TRANSCODE_FILE_PATH).length()
                        // The compressed file is uploaded only when it holds at least one whole
                        // megabyte; smaller or missing output is skipped without a message.
                        if (length / 1024 / 1024 != 0L) {
                            UploadMessage(TRANSCODE_FILE_PATH, 4)
                        }
                    }

                    override fun onFail() {
                        mProcessingDialog.dismiss()
                        Toast.makeText(mContext,getString(R.string.msg_error_compress_video),Toast.LENGTH_SHORT).show()
                    }

                    override fun onProgress(percent: Float) {
                        // percent is truncated for the dialog, so 42.7 shows as 42.
                        mProcessingDialog.setProgress(percent.toInt())
                    }

                })
            }

        }
    }


    /**
     * Opens the album limited to videos, with video capture enabled. Only the first selected path
     * is used, and an empty path shows an error toast.
     */
    private fun choiceVideo(){
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .filter(*Type.video())
                .setCapture("VIDEO")
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(object : SelectCallback() {
                    override fun onResult(photos: ArrayList<Photo>, paths: ArrayList<String>, selectedOriginal: Boolean) {
                        if (paths.isEmpty()) return
                        val path = paths[0]
                        if (!TextUtils.isEmpty(path)) {
                            LogUtil.e(mContext.javaClass.name, "视频地址：$path")
                            LogUtil.e("KEY_TAG", "======== 当前进程视频大小：" + FileSizeUtil.getFileOrFilesSize(path) / 1024 + "K")
                            setVideoTranscoder(path)
                        }else{
                            ToastUtils.showShort(mContext,getString(R.string.msg_error_video_url))
                        }
                    }
                })
    }

    /**
     * Same picker flow for images; the picked path is uploaded directly as type 2, with no size
     * checks.
     */
    private fun choiceP() {
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
                .filter(*Type.image())
                .setCapture("IMAGE")
                .setPuzzleMenu(false)
                .setCleanMenu(false)
                .start(object : SelectCallback() {
                    override fun onResult(photos: ArrayList<Photo>, paths: ArrayList<String>, selectedOriginal: Boolean) {
                        if (paths.isEmpty()) return
                        val path = paths[0]
                        if (!TextUtils.isEmpty(path)) {
                            LogUtil.e(mContext.javaClass.name, "图片地址：$path")
                            UploadMessage(path,2)
                        }else{
                            ToastUtils.showShort(mContext,getString(R.string.msg_error_img_url))
                        }
                    }
                })
    }

    /**
     * 上传素材
     * @param content
     */
    private fun UploadMessage(content: String?, isVoice: Int) {
        // isVoice carries the material type, 2 for images and 4 for videos, to upLoadFiles and
        // then on to sendInteract. A successful body must be JSON whose object field holds
        // realPath, and an empty body is ignored.
        showLoading()
        request.upLoadFiles(isVoice, content, object : lelCommonRequestCallback<String>() {
            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onSuccess(reult: String?) {
                if (TextUtils.isEmpty(reult)) return
                val obj = JSONObject(reult).getJSONObject("object")
                val fileName = obj.getString("realPath")
                sendInteract(fileName, isVoice)
            }

            override fun onFailures(e: Exception) {
                StringTUtils.requestBackLogShow(mContext, "请求超时")
            }

            override fun onError(msg: String) {
                StringTUtils.requestBackLogShow(
                    mContext,
                    getString(R.string.msg_error_upload_file)
                )
            }
        })
    }

    /**
     * Releases the metadata retriever and cancels a compression that is still running; a finished
     * or never-started task is left alone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mmr.release()
        task?.let {
            if (task!!.getStatus() == AsyncTask.Status.RUNNING) {
                task!!.cancel(true)
            }
        }
    }
}
