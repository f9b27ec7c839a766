/*
 * Lets the user pick a region from a list returned by the server and stores the choice on the
 * application object. setActivity first reads whether the screen was opened from login, then
 * builds the list, then starts the request. The request callback fills the adapter and preselects
 * the region already saved in mApplication.pAreaTip. Tapping a row records that entry; confirming
 * saves it, opens a login screen unless the screen came from login, and closes.
 */
package com.belvitia.lelstudent.activity.base

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lep.AreaChoiceAdapter
import com.belvitia.lelstudent.entity.lep.AreaInfo
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.areaIsCNAndHKAndMO
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getLoginGuidIntent
import com.belvitia.lelstudent.utils.getLoginIntent
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.toast

/**
 * @Description: 用户地区选择页面
 */
open class AreaChoiceActivity : BasisActivity() {

    private var adapter: AreaChoiceAdapter? = null
    /**
     * Region saved on confirm. It is set by a row tap, or by the saved region once a non-empty
     * list loads, and stays null until one of these happens.
     */
    private var areaInfo: AreaInfo? = null
    /**
     * True when the intent extra AreaChoiceData is set; confirming then only saves and closes,
     * without starting a login screen.
     */
    private var isLoginChoice = false

    override fun setlayoutResID(): Int {
        return if (MyApplication.instance.isPad()) R.layout.activity_area_choice_lan else R.layout.activity_area_choice
    }

    override fun setActivity() {
        isLoginChoice = intent.getBooleanExtra("AreaChoiceData",false)
        // The adapter must exist before getAreaList runs, because the request callback writes into
        // it.
        setAdapter()
        getAreaList()
    }

    private fun setAdapter() {
        if (mApplication.isPad()) {
            findViewById<RecyclerView>(R.id.rvAreaList).layoutManager = GridLayoutManager(mContext, 2)
            adapter = AreaChoiceAdapter(this, R.layout.choice_regisons_item_lan)
        } else {
            findViewById<RecyclerView>(R.id.rvAreaList).layoutManager = LinearLayoutManager(mContext)
            adapter = AreaChoiceAdapter(this, R.layout.choice_regisons_item)
        }
        findViewById<RecyclerView>(R.id.rvAreaList).adapter = adapter
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.llRegisonItemBg -> {
                // Each row carries its adapter position under R.id.position; tapping the row that
                // is already selected does nothing.
                val tag = v.getTag(R.id.position) as Int
                if (adapter?.selectIndex == tag) return
                adapter?.clickTag(tag)
                areaInfo = adapter?.data?.get(tag)
            }
            R.id.tvAreaConfirm -> {
                if (areaInfo != null){
                    mApplication.pAreaTip = areaInfo
                    if (!isLoginChoice){
                        // areaIsCNAndHKAndMO picks which login intent is built; either intent gets
                        // LOGINBACKBYOUT set to true.
                        val itn = if (areaIsCNAndHKAndMO()) getLoginIntent(this@AreaChoiceActivity) else getLoginGuidIntent(this)
                        itn.putExtra("LOGINBACKBYOUT",true)
                        startActivity(itn)
                    }
                    // finish runs whether or not a login screen was started, so pAreaTip is
                    // already updated when the previous screen shows again.
                    finish()
                }else{
                    toast(this@AreaChoiceActivity, getString(R.string.xuanzhe))
                }

            }
        }
    }

    /**
     * Shows the loading indicator and requests GET_AREA_LIST with an empty second argument;
     * onRequsetResultUI hides the indicator again.
     */
    private fun getAreaList() {
        showLoading()
        createRequest(this)
            .startRequest(
                lelConsts.GET_AREA_LIST,
                "",
                object : lelCommonRequestCallback<ArrayList<AreaInfo>>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(list: ArrayList<AreaInfo>?) {
                        // A null or empty list leaves both the adapter and areaInfo unchanged.
                        if (list.isNotNullOrEmpty()) {
                            adapter?.setNewData(list)
                            // 如果有选中的地区，需要展示选中的状态
                            areaInfo = mApplication.pAreaTip
                            areaInfo?.let {
                                for ((i,info) in list!!.withIndex()){
                                    // Matching is by code. For example, if the saved code equals
                                    // that of the entry at index 3, clickTag(3) runs and
                                    // return@let ends the search.
                                    if (areaInfo?.code == info.code){
                                        adapter?.clickTag(i)
                                        return@let
                                    }
                                }
                            }
                        }
                    }

                    override fun onFailures(exception: Exception) {
                        ToastUtils.showShort(mContext,"请求超时")
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(
                            mContext,
                            msg
                        )
                    }

                })
    }

    /**
     * Pads set this to false, so their layout is sized against screen height rather than width.
     */
    override fun isBaseOnWidth(): Boolean = if (MyApplication.instance.isPad()) false else true

    /**
     * Pads use a fixed 800 dp. Other devices use getDesignWidth or getDesignHeight, chosen by
     * getActivityOrientation.
     */
    override fun getSizeInDp(): Float = if (MyApplication.instance.isPad()) 800f else {if (getActivityOrientation()) getDesignWidth() else getDesignHeight()}

    override fun addLottieLoading(): Boolean = true

}
