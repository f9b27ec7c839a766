/*
 * Shows a list of sub-questions, each with a nested option list driven by a ChooseAdapter. For
 * each row, convert labels the options by index and orients the nested list by
 * childAdapterDirection. It then picks the child layout and content type from questionTemplate,
 * and for example questions pre-selects the option matching correctAnswer. Every child adapter
 * created is added to adapterList, where getChildAdapter can reach it.
 */
package com.belvitia.lelstudent.adapter.online

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lesson.apiQuestion
import com.belvitia.lelstudent.utils.QueTemplTypeEnum
import com.belvitia.lelstudent.utils.covertLetter

class MultChoose2Adapter(val context: Context, val listener: View.OnClickListener,
                         resId: Int, val typeTest:Int,
                         private val questionTemplate:String,
                         private val childAdapterDirection:Int=0
                         ) : BaseQuickAdapter<apiQuestion, BaseViewHolder>(resId) {

    /**
     * Child adapters, in the order convert created them.
     */
    private var adapterList = arrayListOf<ChooseAdapter>()

    override fun convert(helper: BaseViewHolder?, item: apiQuestion?) {
        if (item != null){
            var adapter:ChooseAdapter?=null
            val position = helper?.layoutPosition
            val view = helper?.getView<RecyclerView>(R.id.rvMulChoItemList)
            helper?.apply {
                // Titles are numbered from 1, e.g. the row at position 2 reads "3. " followed by
                // its text.
                setText(R.id.tvMulChoItemTitle,"${position?.plus(1)}. ${item.subQuestionText}")
            }
            // A question with no options keeps its title but gets no labels, layout manager or new
            // child adapter.
            if (item.questionBankDetailOutList.isNullOrEmpty()){
                return
            }
            // Labels are written into the option objects themselves, so they stay with the data
            // and can be compared against correctAnswer below.
            item.questionBankDetailOutList.forEachIndexed { index, apiQuestionBase ->
                apiQuestionBase.serial_number = covertLetter(index)
            }
            view?.apply {
                // Direction 0, the default, lays options out horizontally; any other value lays
                // them out vertically.
                layoutManager = LinearLayoutManager(mContext, if(childAdapterDirection == 0) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)
            }
            // QT2237 uses the 2211 layout with content type 1, and QT2240 and QT2241 both use the
            // 2206 layout with content type 0. Any other template leaves adapter null, so no child
            // list is attached or stored.
            if(questionTemplate == QueTemplTypeEnum.QT2237.getName()){
                adapter = ChooseAdapter(listener, R.layout.item_choose_2211, typeTest,false,contentType = 1,outPosition = position!!)
            }else if(questionTemplate == QueTemplTypeEnum.QT2240.getName()) {
                adapter = ChooseAdapter(listener, R.layout.item_choose_2206, typeTest,false,contentType = 0,outPosition = position!!)
            }else if(questionTemplate == QueTemplTypeEnum.QT2241.getName()) {
                adapter = ChooseAdapter(listener, R.layout.item_choose_2206, typeTest,false,contentType = 0,outPosition = position!!)
            }

            adapter?.let {
                view?.adapter = it
                it.setNewData(item.questionBankDetailOutList)
                adapterList.add(it)
                // Example questions show their answer: the option whose label equals correctAnswer
                // is selected through clickTag.
                if (item.isExample){
                    item.questionBankDetailOutList.forEachIndexed { index, apiQuestionBase ->
                        if (item.correctAnswer == apiQuestionBase.serial_number){
                            it.clickTag(index)
                        }
                    }
                }
            }
        }
    }

     /**
      * Returns the child adapter at that place in creation order, or null when fewer have been
      * created.
      */
     fun getChildAdapter(index:Int):ChooseAdapter?{
        return if (index<adapterList.size) adapterList[index] else null
    }
}
