/*
 * Shows a grid of string keys using two item layouts, one for ordinary keys and one for the erase
 * key. The first init block installs the type mapping and the second registers a layout for each
 * type. The init blocks run in declaration order, so the delegate exists before registration.
 * Every key view carries its position and string as tags and reports taps to the shared listener.
 */
package com.belvitia.lelstudent.adapter.spark

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.belvitia.lelstudent.R

class SparkLetterAdapter(val listener:View.OnClickListener, dataList: java.util.ArrayList<String>): BaseQuickAdapter<String,BaseViewHolder>(dataList) {
    /**
     * View type ids returned by getItemType; each one is tied to a layout in the second init
     * block.
     */
    private val NORMAL_TAG=2
    private val ERASE_TAG=3
    init {
        // An empty string marks the erase key
        multiTypeDelegate= object : MultiTypeDelegate<String>() {
            override fun getItemType(t: String): Int {
                return when (t) {
                    "" -> ERASE_TAG
                    else -> NORMAL_TAG
                }
            }
        }
    }
    init {
        multiTypeDelegate.registerItemType(NORMAL_TAG, R.layout.item_spark_letter)
                .registerItemType(ERASE_TAG,R.layout.item_spark_letter_erase)
    }
    override fun convert(helper: BaseViewHolder, item: String) {
        val position=helper.layoutPosition
        val vLetter=helper.getView<View>(R.id.v_letter)
        vLetter.setTag(R.id.position,position)
        vLetter.setTag(R.id.pojo,item)
        vLetter.setOnClickListener(listener)
        // Only ordinary keys get text. The erase layout needs nothing beyond the tags and
        // listener. The cast assumes v_letter is a TextView in item_spark_letter.
        when(helper.itemViewType){
            NORMAL_TAG->{
                (vLetter as TextView).text=item
            }
            ERASE_TAG->{

            }
        }
    }


}
