/*
 * Shows the dialogue lines of the template passed in the intent as a horizontal list and plays a
 * line's audio when its child view is tapped. Only the first entry of the template's list is
 * shown. lastPosition links taps: the previous item's progress bar is stopped and reset before the
 * tapped one starts. Submit hands the same template to SitDialogueChildActivity and closes this
 * screen.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.online.SitDialogueAdapter
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.SitDialogue
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar

import kotlinx.android.synthetic.main.activity_sit_dialogue.*

class SitDialogueActivity : BasisActivity() {

    private var queryTemplateOut: QueryTemplateOut?=null
    private var adapter: SitDialogueAdapter?=null
    private var wordsList: List<SitDialogue>?=null
    // Adapter index of the last tapped item, -1 until the first tap.
    private var lastPosition:Int=-1

    override fun setlayoutResID(): Int =R.layout.activity_sit_dialogue

    override fun setActivity() {
        ivSitDialogueBack.setOnClickListener(this)
        tvSitDialogueSubmit.setOnClickListener(this)

        // The cast to a non-null type throws if the "moduleCode" extra is missing.
        queryTemplateOut=intent.getSerializableExtra("moduleCode") as QueryTemplateOut
        if (queryTemplateOut?.queryTempTitle.isNotNullOrEmpty())
            tvSitDialogueTitle.text=queryTemplateOut?.queryTempTitle
        queryTemplateOut?.run {
            val outList = this.list
            if (outList!=null){
                // The report runs before the empty check, so it is sent even when the list has no
                // entries.
                if (queryTemplateOut?.staus==2){
                    StringTUtils.ReportReadInformation(queryTemplateOut,mContext)
                }

                if (outList.size==0)
                    // This return leaves setActivity itself, since run is inline, so no adapter is
                    // created for an empty list.
                    return

                wordsList=outList[0].wordsList

                setAdapter()

                adapter?.run {
                    this.setNewData(wordsList)
                }

             }
        }

    }

    // Creates the adapter and its horizontal layout; it must run before setNewData so the data has
    // an adapter to go to.
    private fun setAdapter() {
        adapter = SitDialogueAdapter(R.layout.sitdialogue_item)
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation=LinearLayoutManager.HORIZONTAL
        rvSitDialogueList.layoutManager = linearLayoutManager
        rvSitDialogueList.adapter = adapter

        // The safe cast skips stopping when the previous item's view is not found; tapping the
        // same item again stops it, then plays it again.
        adapter?.setOnItemChildClickListener{_,_,position->
            this.adapter?.data?.run {
                this.get(position)?.run {
                    // stop the previously playing item before starting the tapped one
                    if (lastPosition!=-1)
                        (this@SitDialogueActivity.adapter?.getViewByPosition(rvSitDialogueList,lastPosition,R.id.nrpSitDiaItemBar)
                            as? NewRoundProgressBar)?.stopAndReset()
                    (this@SitDialogueActivity.adapter?.getViewByPosition(rvSitDialogueList,position,R.id.nrpSitDiaItemBar)
                        as NewRoundProgressBar).playMedia(this.audioUrl)
                    lastPosition=position
                }

            }
        }

    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            // finish() after starting the child screen means back from there does not return here.
            com.melvivik.lelstudent.R.id.tvSitDialogueSubmit->{
                val intent =Intent(mContext,SitDialogueChildActivity::class.java)
                intent.putExtra("SitDialogueData", queryTemplateOut)
                startActivity(intent)
                finish()
            }
            com.melvivik.lelstudent.R.id.ivSitDialogueBack -> {
                finish()
            }
        }
    }

    override fun addLottieLoading()=true

}
