/*
 * Shows a grammar list screen that loads its content from a network request and redraws it when a
 * matching refresh event arrives. setActivity does the setup in order: it adds a lifecycle
 * observer, wires the back button, installs an empty adapter and then starts the request. On
 * success, the children of the first returned item are flattened into alternating header and
 * content rows. The header text is picked by the current language, and the rows replace the
 * adapter's data.
 */
package com.belvitia.lelstudent.activity.lep.grammar

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lcard.GrammarAdapter
import com.belvitia.lelstudent.entity.learncard.GrammarItem
import com.belvitia.lelstudent.entity.learncard.GrammarSectionBean
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.lelConsts
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GrammarActivity : BasisActivity() {

    /**
     * Stays null until setAdapter runs. The callbacks use a safe call, so a missing adapter would
     * drop results without any error.
     */
    private var mAdapter: GrammarAdapter? = null

    override fun setlayoutResID(): Int {
        return R.layout.activity_grammar
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun onClick(v: View, vid: Int) {

    }

    override fun setActivity() {
        lifecycle.addObserver(EventBusUtil(this))
        setListener()
        // The adapter must exist before getGrammarData, or onSuccess's setNewData would be
        // skipped.
        setAdapter()
        getGrammarData()
    }

    private fun getGrammarData(){
        // Matched by dismissLoading in onRequsetResultUI, which the callback runs whatever the
        // outcome.
        showLoading()
        createRequest().startRequest(
            lelConsts.QUERYGRAMMARS, "grammarOuts", object : lelCommonRequestCallback<java.util.ArrayList<GrammarItem>>(){
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(result: java.util.ArrayList<GrammarItem>?) {
                    // A null or empty result leaves the list already on screen unchanged.
                    if(result.isNotNullOrEmpty()){
                        // Only the first top-level item is read. If its children are null, an
                        // empty list is pushed and the list is cleared.
                        val dataSubList = result!![0].children
                        val dataList =  ArrayList<GrammarSectionBean>()
                        // each child contributes a localized header row followed by its content row
                        dataSubList?.forEach {
                            dataList.add(GrammarSectionBean(true,
                                if (languageFt(this@GrammarActivity)) {
                                    it.ftName
                                } else {
                                    if (languageZh(this@GrammarActivity)) {
                                        it.cnName
                                    } else {
                                        it.enName
                                    }
                                }))
                            // For example, three children give six rows: header, content, header,
                            // content, header, content.
                            dataList.add(GrammarSectionBean(it))
                        }
                        mAdapter?.setNewData(dataList)
                    }
                }

                // Failures and errors only show a message and keep the current rows.
                override fun onFailures(ex: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时");

                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg);
                }
            }
        )
    }
    private fun setAdapter(){
        findViewById<RecyclerView>(R.id.rvGrammarList).layoutManager = LinearLayoutManager(mContext)
        val dataList =  ArrayList<GrammarSectionBean>()
        // Separate layouts are given for content rows and header rows.
        mAdapter = GrammarAdapter(R.layout.grammar_item, R.layout.grammar_head_item, dataList)
        findViewById<RecyclerView>(R.id.rvGrammarList).adapter = mAdapter
    }

    private fun setListener(){
        findViewById<ImageView>(R.id.ivGrammarBack).setOnClickListener {
            finish()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Only type 1 reloads the data; every other type is ignored.
        when(event.type){
            1 -> {
                getGrammarData()
            }
        }
    }
}
