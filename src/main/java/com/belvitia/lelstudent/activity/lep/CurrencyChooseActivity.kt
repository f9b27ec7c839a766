/*
 * Lets the user decide whether an order spends its virtual currency. setActivity wires the click
 * listeners, reads the order id and, only when one is passed in, reads the earlier use choice and
 * fetches the order's currency figures. The two choice images act as a radio pair through
 * isSelected. Submit turns the pair into useType and posts it with availableNum, then finishes
 * with result -1. When the usable count is zero the choice row is hidden, and submit just closes
 * the screen without a request.
 */
package com.belvitia.lelstudent.activity.lep

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.lep.ApiVirtualOut
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts

open class CurrencyChooseActivity : BasisActivity() {

    /**
     * Stays null when the intent carries no "CurrencyOrderId"; then nothing is fetched on start.
     */
    private var orderId: String? = null
    /**
     * 1 means use the currency and 0 means do not, matching how it sets and reads the Choice and
     * UnChoice images.
     */
    private var useType: Int = 0
    /**
     * Filled from the response; zero hides the choice row, and the value is sent as useVirtualNum
     * on submit.
     */
    private var availableNum: Int = 0

    override fun setlayoutResID(): Int {
        // Both layouts must hold the same view ids, because the rest of the class looks them up by
        // id alone.
        return if(MyApplication.getInstance().isPad()){
            R.layout.activity_currency_choose_lan
        }else{
            R.layout.activity_currency_choose
        }
    }

    override fun setActivity() {
        setListener()
        orderId = intent.getStringExtra("CurrencyOrderId")
        if(orderId != null){
            // A missing extra defaults to 0, so the "do not use" image starts selected.
            useType = intent.getIntExtra("CurrencyOrderUse",0)
            getCurrencyByOderId()
        }
    }

    /**
     * 根据订单号获取虚拟币使用信息
     */
    private fun getCurrencyByOderId() {
        showLoading()
        createRequest(this)
            .addParameter("orderId",orderId)
            .startRequest(lelConsts.GET_CURRENCY_BY_ORDER , "apiVirtualOut" ,object :lelCommonRequestCallback<ApiVirtualOut>(){
                override fun onSuccess(t: ApiVirtualOut?) {
                    // A null body leaves every view as the layout defines it.
                    if (t == null) return
                    findViewById<TextView>(R.id.tvCurrencyChTotal).text = t.balance.toString()
                    findViewById<TextView>(R.id.tvCurrencyChUsable).text = t.availableNum.toString()
                    availableNum = t.availableNum
                    findViewById<TextView>(R.id.tvCurrencyChCanUse).text = t.currency+" "+t.ddtAmount
                    // Example: availableNum 5 and useType 1 shows the row with Choice selected;
                    // availableNum 0 takes the else branch.
                    if(availableNum != 0){
                        findViewById<LinearLayout>(R.id.llCurrencyChCan).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.ivCurrencyChChoice).isSelected = useType == 1
                        findViewById<ImageView>(R.id.ivCurrencyChUnChoice).isSelected = useType == 0
                    }else{
                        findViewById<LinearLayout>(R.id.llCurrencyChCan).visibility = View.GONE
                        findViewById<ImageView>(R.id.ivCurrencyChUnChoice).isSelected = true
                        findViewById<ImageView>(R.id.ivCurrencyChUnChoice).isEnabled = false
                    }
                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                // Hides the loading indicator that was shown before the fetch.
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

            })
    }

    //监听
    private fun setListener() {
        findViewById<ImageView>(R.id.ivCurrencyChBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivCurrencyChChoice).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivCurrencyChUnChoice).setOnClickListener(this)
        findViewById<TextView>(R.id.ivCurrencyChSubmit).setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when(vid){
            R.id.ivCurrencyChBack -> {
                finish()
            }
            R.id.ivCurrencyChChoice -> {
                findViewById<ImageView>(R.id.ivCurrencyChChoice).isSelected = true
                findViewById<ImageView>(R.id.ivCurrencyChUnChoice).isSelected = false
            }
            R.id.ivCurrencyChUnChoice -> {
                findViewById<ImageView>(R.id.ivCurrencyChChoice).isSelected = false
                findViewById<ImageView>(R.id.ivCurrencyChUnChoice).isSelected = true
            }
            R.id.ivCurrencyChSubmit -> {
                // If neither image is selected, useType keeps its earlier value from the intent or
                // the default 0.
                if(findViewById<ImageView>(R.id.ivCurrencyChChoice).isSelected){
                    useType = 1
                }else if(findViewById<ImageView>(R.id.ivCurrencyChUnChoice).isSelected){
                    useType = 0
                }
                useCurrency()
            }
        }
    }

    /**
     * 使用虚拟币或不使用
     */
    private fun useCurrency() {
        // A hidden row means there is nothing to choose, so the screen closes with no request and
        // no result set.
        if(findViewById<LinearLayout>(R.id.llCurrencyChCan).visibility == View.GONE){
            this.finish()
            return
        }
        createRequest(this)
            .addParameters("orderId" , orderId , "useVirtual" , useType , "useVirtualNum" , availableNum)
            .startRequest(lelConsts.USER_CURRENCY_BY_ORDER , "",object : lelCommonRequestCallback<String>(){
                override fun onSuccess(t: String?) {
                    val intent = Intent()
                    // -1 is the value of Activity.RESULT_OK, so the caller learns that the choice
                    // was saved; the intent carries no extras.
                    this@CurrencyChooseActivity.setResult(-1 , intent)
                    finish()
                }
                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                // Left empty because this request shows no loading indicator.
                override fun onRequsetResultUI() {

                }

            })
    }

}
