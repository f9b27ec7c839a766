/*
 * Hosts a CurrencyFragment inside R.id.content under a bar with two buttons. The back button
 * closes the screen. The customer button passes the string "5,1" to requestCustomer.
 */
package com.belvitia.lelstudent.activity.lep

import android.view.View
import android.widget.ImageView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.fragment.lep.lan.childfragment.CurrencyFragment
import com.belvitia.lelstudent.utils.main.requestCustomer

class CurrencysActivity : BasisActivity() {
    override fun setActivity() {
        setListener()
        // Adds a new fragment each time setActivity runs, with no tag and no check for an existing
        // one.
        supportFragmentManager.beginTransaction().add(R.id.content,CurrencyFragment()).commit()
    }

    override fun onClick(v: View, vid: Int) {
        when(vid){
            R.id.ivCurrencyBack ->{
                finish()
            }
            R.id.ivCurrencyCustomer ->{
                requestCustomer(mActivity,"5,1")
            }
        }
    }

    //监听
    private fun setListener() {
        findViewById<ImageView>(R.id.ivCurrencyBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivCurrencyCustomer).setOnClickListener(this)
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_currencys
    }

    /**
     * Returns true so that the base class enables its addDownloadLoading behaviour for this
     * screen.
     */
    override fun addDownloadLoading(): Boolean {
        return true
    }
}
