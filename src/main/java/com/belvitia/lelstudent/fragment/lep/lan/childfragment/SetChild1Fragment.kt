/*
 * Inflates fragment_set_child1 only; setup, parameter reading and click handling are all empty.
 */
package com.belvitia.lelstudent.fragment.lep.lan.childfragment

import android.os.Bundle
import android.view.View

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.fragment.spark.BasisFragment

class SetChild1Fragment : BasisFragment() {

    override fun setLayoutId(): Int = R.layout.fragment_set_child1
    override fun getParameter(bundle: Bundle) {}

    override fun setFragment() {

    }


    override fun onClick(v: View, vid: Int) {
    }
}
