/*
 * Shows the letters A to Z in a seven-column grid, with two mutually exclusive mode toggles, and
 * displays the checked and unchecked word counts fetched for the selected letter. setFragment
 * wires the listeners, builds the letter list with A preselected, binds the adapter and seeds
 * clickItem. getData runs on every onResume and on every grid tap, and writes the returned counts
 * into the two toggle labels. The start button launches CardDetailActivity with the current type
 * and letter. onResume dereferences clickItem with !!, so it relies on setFragment having set it
 * first.
 */
package com.belvitia.lelstudent.activity.lep.card

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.main.CardFragAdapter
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.lelConsts
import kotlinx.android.synthetic.main.frag_card.*

class CardFragment : BasisFragment(){

    // 2: checked words, 3: unchecked words
    private var type = 2

    // Holds the 26 letters; the click handler keeps at most one of them with isChoice set.
    private var list: ArrayList<ZmData>? = null
    // The selected letter, read by the start button and by onResume.
    private var clickItem: ZmData? = null
    private var mAdapter: CardFragAdapter? = null

    override fun getParameter(bundle: Bundle) {

    }

    override fun setLayoutId(): Int {
        return R.layout.frag_card
    }

    override fun setFragment() {
        setListener()
        initData()
        // Seeded with a separate ZmData rather than the list's own A element; only str is read
        // from it until a grid tap replaces it with the tapped list item.
        clickItem = ZmData("A", true)
    }

    private fun setListener() {
        // Reads type and clickItem when clicked, so the launch reflects the latest toggle and grid
        // choice.
        tvTeachCStart.setOnClickListener {
            LaunchUtil.getInstance(mContext,CardDetailActivity::class.java)
                .put("type", type)
                .put("letter", clickItem?.str)
                .launch()
        }

        // Each toggle selects its own icon, deselects the other one and sets type to 2 or 3.
        llTeachCYjc.setOnClickListener {
            ivTeachCYjc.isSelected = true
            ivTeachCWjc.isSelected = false
            type = 2
        }
        llTeachCWjc.setOnClickListener {
            ivTeachCYjc.isSelected = false
            ivTeachCWjc.isSelected = true
            type = 3
        }
    }

    private fun initData() {
        // Matches the default type of 2, so the icon and the state agree before any toggle is
        // tapped.
        ivTeachCYjc.isSelected = true
        setData()
        setAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Refetches the counts each time the fragment resumes, for example after returning from
        // the detail screen.
        getData(clickItem!!.str)
    }

    private fun getData(letter:String) {
        showLoading()
        createRequest(this)
            .addParameter("letter",letter)
            .startRequest(lelConsts.GETQUERYWORDNUM,"",object : lelCommonRequestCallback<WordNum>(){
                override fun onSuccess(data: WordNum?) {
                    // Appends each count in parentheses, so a checked count of 5 shows the label
                    // followed by "(5)".
                    tvTeachCYjc.text = getString(R.string.yijianc)+"("+data?.checked+")"
                    tvTeachCWjc.text = getString(R.string.weijianc)+"("+data?.unchecked+")"
                }

                override fun onError(errorMsg: String?) {
                    StringTUtils.requestBackLogShowNoToast(mContext,errorMsg)
                }

                // On failure the labels fall back to their bare text, so counts from an earlier
                // letter are not left showing.
                override fun onFailures(e: Exception?) {
                    tvTeachCYjc.text = getString(R.string.yijianc)
                    tvTeachCWjc.text = getString(R.string.weijianc)
                    StringTUtils.requestBackLogShow(mContext,"请求超时")
                }

                // Pairs with the showLoading call made before the request.
                override fun onRequsetResultUI() {
                    dismissLoading()
                }
            })
    }

    data class WordNum(
        var checked: Int = 0,
        var unchecked: Int = 0
    )

    data class ZmData(
        var str: String = "",
        var isChoice: Boolean = false
    )

    private fun setAdapter() {
        /**
         * Seven columns lay the 26 letters out as three full rows and a last row of five.
         */
        rvFragCardList.layoutManager = GridLayoutManager(mContext, 7)
        mAdapter = CardFragAdapter()
        rvFragCardList.adapter = mAdapter
        mAdapter?.setNewData(list)
        mAdapter?.setOnItemClickListener { _, _, position ->
            val item: ZmData? = mAdapter?.data?.get(position)
            // Clears only the first selected item it finds, relying on the single-selection rule;
            // if the tapped item was already selected, it is cleared here and set again below.
            for ((index, itemP) in mAdapter?.data!!.withIndex()) {
                if (itemP.isChoice) {
                    itemP.isChoice = false
                    mAdapter?.setData(index, itemP)
                    break
                }
            }
            clickItem = item
            item?.isChoice = true
            if (item != null) {
                mAdapter?.setData(position, item)
                getData(item.str)
            }
        }
    }

    private fun setData() {
        list = ArrayList()

        list!!.add(ZmData("A",true))
        list!!.add(ZmData("B",false))
        list!!.add(ZmData("C",false))
        list!!.add(ZmData("D",false))
        list!!.add(ZmData("E",false))
        list!!.add(ZmData("F",false))
        list!!.add(ZmData("G",false))
        list!!.add(ZmData("H",false))
        list!!.add(ZmData("I",false))
        list!!.add(ZmData("J",false))
        list!!.add(ZmData("K",false))
        list!!.add(ZmData("L",false))
        list!!.add(ZmData("M",false))
        list!!.add(ZmData("N",false))
        list!!.add(ZmData("O",false))
        list!!.add(ZmData("P",false))
        list!!.add(ZmData("Q",false))
        list!!.add(ZmData("R",false))
        list!!.add(ZmData("S",false))
        list!!.add(ZmData("T",false))
        list!!.add(ZmData("U",false))
        list!!.add(ZmData("V",false))
        list!!.add(ZmData("W",false))
        list!!.add(ZmData("X",false))
        list!!.add(ZmData("Y",false))
        list!!.add(ZmData("Z",false))
    }

    override fun onClick(v: View, vid: Int) {

    }

}
