/*
 * Lets the user pick an entry from the list returned for QUERY_ALL_PROVINCE and stores it as
 * mApplication.pAreaCityTip. setActivity wires up the cancel and confirm buttons, builds the list,
 * and then starts the request. The request callback fills the adapter and preselects the saved
 * entry by cnName. Tapping a row records that entry. When the isUpdateInfo extra is set,
 * confirming first sends the choice to the server; otherwise it saves the choice locally. In both
 * cases it then posts events and closes.
 */
package com.belvitia.lelstudent.activity.base

import android.graphics.Color
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.lep.AreaCityInfo
import com.belvitia.lelstudent.entity.login.StudentInfo
import com.belvitia.lelstudent.event.RefuseCityChoice
import com.belvitia.lelstudent.event.RefuseCityChoiceEdit
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.toast
import net.csdn.roundview.RoundTextView

/**
 * 选择城市
 */
open class ChoiceCityActivity : BasisActivity(){

    /**
     * Created in setAdapter. Its rows use this activity as their click listener through
     * ChoiceCityAdapter.
     */
    private var adapter: ChoiceCityAdapter? = null
    /**
     * Entry saved on confirm. It stays null until a row is tapped or a saved entry is present when
     * the list loads.
     */
    private var areaCityInfo: AreaCityInfo? = null
    /**
     * Read from the isUpdateInfo extra in initData. When true, confirming saves the choice to the
     * server before storing it locally.
     */
    private var isUdapte = false

    override fun setlayoutResID(): Int {
        return if (MyApplication.instance.isPad()) R.layout.activity_choice_city_lan else R.layout.activity_choice_city
    }

    override fun setActivity() {
        setListener()
        // setAdapter runs before initData so that the request callback finds the adapter already
        // set.
        setAdapter()
        initData()
    }

    private fun initData() {
        isUdapte = intent.getBooleanExtra("isUpdateInfo",false)
        //请求网络查询所有地区
        showLoading()
        // The loading indicator shows before the request and is hidden in onRequsetResultUI;
        // provinceOut is passed along with the endpoint.
        createRequest(this)
            .startRequest(lelConsts.QUERY_ALL_PROVINCE, "provinceOut",
                object : lelCommonRequestCallback<ArrayList<AreaCityInfo>?>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onFailures(exception: java.lang.Exception?) {

                    }

                    override fun onSuccess(t: ArrayList<AreaCityInfo>?) {
                        // A null list only shows an error toast. An empty list is still passed to
                        // the adapter and simply shows no rows.
                        if (t == null){
                            ToastUtils.showShort(mContext,getString(R.string.msg_data_error))
                            return
                        }
                        adapter?.setNewData(t)
                        //如果有选中的城市，需要展示选中的状态
                        mApplication.pAreaCityTip?.let {
                            // areaCityInfo takes the saved entry even when no row matches it, so
                            // confirming without tapping a row saves that same entry again.
                            areaCityInfo = it
                            for ((i,baseInfo) in t.withIndex()){
                                // Rows match on cnName only. For example, if row 2 has the same
                                // cnName as the saved entry, clickTag(2) runs and the loop stops.
                                if (it.cnName == baseInfo.cnName){
                                    adapter?.clickTag(i)
                                    break
                                }
                            }
                        }
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(
                            mContext,
                            msg
                        )
                    }

                })
    }

    private fun setListener() {
        findViewById<TextView?>(R.id.tvChoiceCityCancel).setOnClickListener(this)
        findViewById<RoundTextView?>(R.id.tvChoiceCityConfirm).setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.tvChoiceCityCancel -> {
                finish()
            }
            R.id.tvChoiceCityConfirm -> {
                // With nothing chosen, confirming only shows a toast and the screen stays open.
                if (areaCityInfo!= null){
                    if (isUdapte){
                        showLoading()
                        // Sends the chosen cnName as province. pAreaCityTip and the events change
                        // only in onSuccess, so a failed request leaves the saved entry as it was.
                        createRequest(this)
                            .addParameter("province",areaCityInfo?.cnName)
                            .startRequest(
                                lelConsts.UPDATA_COMPELTE_SAVE,
                                "apiBsStudentOut",
                                object : lelCommonRequestCallback<StudentInfo>() {
                                    override fun onRequsetResultUI() {
                                        dismissLoading()
                                    }
                                    override fun onFailures(exception: java.lang.Exception?) {

                                    }
                                    override fun onSuccess(t: StudentInfo?) {
                                        mApplication.pAreaCityTip = areaCityInfo
                                        // This path posts both events, while the local-only path
                                        // below posts only RefuseCityChoiceEdit.
                                        eventBusPost(this@ChoiceCityActivity, RefuseCityChoice())
                                        eventBusPost(this@ChoiceCityActivity, RefuseCityChoiceEdit())
                                        finish()
                                    }

                                    override fun onError(msg: String?) {
                                        StringTUtils.requestBackLogShow(
                                            mContext,
                                            msg
                                        )
                                    }
                                })
                    }else{
                        mApplication.pAreaCityTip = areaCityInfo
                        eventBusPost(this, RefuseCityChoiceEdit())
                        finish()
                    }

                }else{
                    toast(this@ChoiceCityActivity, getString(R.string.qingxuanzdiqu))
                }
            }
            R.id.rlChoiceCityBg -> {
                // The tag is the layoutPosition set in ChoiceCityAdapter.convert; tapping the row
                // that is already selected is ignored.
                val tag = v.getTag(R.id.position) as Int //位置
                if (adapter?.selectIndex == tag) return
                adapter?.clickTag(tag)
                // The entry is taken from the adapter data at that position, so the tag must equal
                // the list index.
                areaCityInfo = adapter?.data?.get(tag)
            }
        }
    }

    /**
     * Pads get a two-column grid with the choice_city_item_lan row layout; other devices get a
     * single-column list.
     */
    private fun setAdapter() {
        if (mApplication.isPad()) {
            findViewById<RecyclerView>(R.id.rvChoiceCit).layoutManager = GridLayoutManager(mContext, 2)
            adapter = ChoiceCityAdapter(this, R.layout.choice_city_item_lan)
        } else {
            findViewById<RecyclerView>(R.id.rvChoiceCit).layoutManager = LinearLayoutManager(mContext)
            adapter = ChoiceCityAdapter(this, R.layout.choice_city_item)
        }
        findViewById<RecyclerView>(R.id.rvChoiceCit).adapter = adapter
    }

    /**
     * Binds each AreaCityInfo row and stores the row's position and item as tags on
     * rlChoiceCityBg, so the activity's onClick can find the tapped entry.
     */
    private class ChoiceCityAdapter(val listener: View.OnClickListener,resId:Int) : SelectAdapter<AreaCityInfo, BaseViewHolder>(resId) {
        override fun convert(helper: BaseViewHolder, item: AreaCityInfo, isSelect: Boolean) {
            val rlChoiceCityBg = helper.getView<RelativeLayout>(R.id.rlChoiceCityBg)
            // The name follows the app language: cnName when languageZh is true, ftName when
            // languageFt is true, and enName otherwise.
            val itemName = if (languageZh(mContext)) item.cnName else if (languageFt(mContext)) item.ftName else item.enName
            // The ivCCItemImg visibility and the text color (green #99CA30 or dark grey #323232)
            // both follow isSelect.
            helper
                .setText(R.id.tvCCItemName, itemName)
                .setGone(R.id.ivCCItemImg,isSelect)
                .setTextColor(R.id.tvCCItemName, Color.parseColor(if (isSelect) "#99CA30" else "#323232"))
            // layoutPosition is read at bind time, and the activity's onClick uses it directly as
            // the list index.
            rlChoiceCityBg.setTag(R.id.position, helper.layoutPosition)
            rlChoiceCityBg.setTag(R.id.pojo, item)
            rlChoiceCityBg.setOnClickListener(listener)
        }
    }
}
