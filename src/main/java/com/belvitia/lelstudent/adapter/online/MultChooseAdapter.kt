/*
 * Binds each multiple-choice question row: it sets the sub-question title, gives every option a
 * serial number from its index through covertLetter, and shows the options in a horizontal nested
 * ChooseAdapter. Each new child adapter is kept in adapterList so getChildAdapter can reach it
 * later. For example questions the option matching the correct answer is marked in advance.
 */
package com.belvitia.lelstudent.adapter.online

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lesson.apiQuestion
import com.belvitia.lelstudent.utils.covertLetter
import com.belvitia.lelstudent.utils.setHorizontalManager

class MultChooseAdapter(val context: Context, val listener: View.OnClickListener, resId: Int, val typeTest: Int)
    : BaseQuickAdapter<apiQuestion, BaseViewHolder>(resId) {

    /**
     * Child adapters in the order convert created them; getChildAdapter indexes this list, not the
     * layout position.
     */
    private var adapterList = ArrayList<ChooseAdapter>()

    override fun convert(helper: BaseViewHolder?, item: apiQuestion?) {
        item ?: return
        val po = helper?.layoutPosition
        val rvMulChoItemList = helper?.getView<RecyclerView>(R.id.rvMulChoItemList)
        helper?.setText(R.id.tvMulChoItemTitle, item.subQuestionText)
        val optionList = item.questionBankDetailOutList
        // With no options the title is still set, but no child adapter is made or recorded for
        // this row.
        if (optionList == null || optionList.isEmpty()) {
            return
        }
        // Serial numbers must be set before the example check below, which compares them with
        // correctAnswer.
        optionList.forEachIndexed { index, any ->
            any.serial_number = index.covertLetter()
        }
        rvMulChoItemList?.setHorizontalManager(mContext)
        // outPosition carries this row's layout position into the child adapter.
        val chooseAdapter = ChooseAdapter(listener, R.layout.item_choose_2211, typeTest, false, 1, outPosition = po!!)
        rvMulChoItemList?.adapter = chooseAdapter
        chooseAdapter.setNewData(optionList)
        adapterList.add(chooseAdapter)
        // Preselects by calling clickTag on each option whose serial number equals correctAnswer.
        if (item.isExample) {
            optionList.forEachIndexed { index, vocabChoose ->
                if (item.correctAnswer == vocabChoose.serial_number) {
                    chooseAdapter.clickTag(index)
                }
            }
        }
    }

    fun getChildAdapter(index:Int):ChooseAdapter?{
        // Returns null rather than throwing when the index is past the recorded adapters.
        return if (index < adapterList.size)adapterList[index] else null
    }
}
