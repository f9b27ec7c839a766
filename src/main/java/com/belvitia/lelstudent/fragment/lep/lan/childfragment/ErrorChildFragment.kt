/*
 * Shows a two-column, paged list of wrong-answer questions from the server, with pull-to-refresh,
 * load-more, opening a question in LessonControllerActivity, and deleting a question after a
 * confirm dialog. setFragment wires the listeners, builds the adapter, creates the dialog and
 * loads the first page, in that order. The field page is shared by refresh, load-more and the
 * request callbacks: refresh resets it to 1, load-more raises it before requesting, and a failed
 * load-more lowers it again. questionId and deleteIndex carry the tapped row from the delete tap
 * to the dialog's confirm handler.
 */
package com.belvitia.lelstudent.fragment.lep.lan.childfragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.practiceday.LessonControllerActivity
import com.belvitia.lelstudent.adapter.book.LessonIntoData
import com.belvitia.lelstudent.adapter.topic.TopicListAdapter
import com.belvitia.lelstudent.entity.lesson.TopicWrongEntity
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.CommomDialogText

import org.json.JSONException
import org.json.JSONObject

class ErrorChildFragment : BasisFragment() {
    /**
     * 获取错题列表页码
     */
    private var page = 1

    /**
     * The adapter is built over data, and the adapter's own data list is what the request
     * callbacks replace, append to and remove from.
     */
    private var adapter: TopicListAdapter? = null
    private var data: ArrayList<TopicWrongEntity>? = null
    private var questionId:Long=0
    /**
     * Row position to remove from the adapter once the server confirms the delete; it is set when
     * the delete button is tapped.
     */
    private var deleteIndex=0
    private var dialog:CommomDialogText?=null
    override fun setLayoutId(): Int {
        return R.layout.fragment_error_child
    }

    override fun getParameter(bundle: Bundle) {
    }

    /**
     * The dialog must exist before any delete tap, because the item child listener only shows the
     * dialog stored here.
     */
    override fun setFragment() {
        setListener()
        setAdapter()
        initBg()
        getTopicInfoForW()
    }

    /**
     * 领取错题本适配器
     */
    private fun setAdapter(){
        // The adapter and its list are created only once, while the listeners below are set again
        // on every call.
        if (adapter==null){
            data=ArrayList()
            adapter= TopicListAdapter(R.layout.topicw_item_lan,data!!,mContext)
            requireView().findViewById<RecyclerView>(R.id.rvTopicList).layoutManager= GridLayoutManager(context,2)
            requireView().findViewById<RecyclerView>(R.id.rvTopicList).adapter=adapter
        }

        // Each load-more asks for the next page; the request callbacks lower page again if that
        // request fails.
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                page++
                getTopicInfoForW()
            }
        })

        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val intent= Intent(context,LessonControllerActivity::class.java)
                val data=LessonIntoData().apply {
                    setIntoTyple(1)
                    // Passes the tapped row's answer to the lesson screen, with the error flag
                    // set.
                    setQuestion(this@ErrorChildFragment.adapter?.data?.get(position)?.answer)
                    setError(true)
                }
                intent.putExtra("LESSONCONTROLLERDATA",data)
                startActivity(intent)
            }
        })

        // Tapping a row's delete button does not delete at once: it stores the row and opens the
        // confirm dialog.
        adapter!!.onItemChildClickListener= BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            when(view.id){
                com.melvivik.lelstudent.R.id.rlDelete->{
                    // The !! throws if the row has no info or entityId.
                    questionId = adapter?.data?.get(position)?.info?.entityId!!
                    deleteIndex=position
                    dialog?.show()
                }
            }
        }
    }


    /**
     * 事件监听
     */
    private fun setListener(){
        // Pull-to-refresh starts again from page 1, and onSuccess then replaces the whole list.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srTopicList).setOnRefreshListener {
            page = 1
            getTopicInfoForW()
        }
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                page++
                getTopicInfoForW()
            }
        })
    }

    /**
     * 获取错题列表
     */
    private fun getTopicInfoForW(){
        try {
            // Starts from the shared token parameters and nests the page number and the fixed type
            // 2 under the key "data".
            var jsonObject: JSONObject = StringTUtils.OuterParametersTokenData(context)
            var data=JSONObject()
            data.put("pageNum",page)
            data.put("type", 2)
            jsonObject.put("data",data)

            showLoading()
            lelCommonRequest.getInstance().upLoadData(
                jsonObject.toString(),
                lelConsts.GET_TOPIC_LIST,"",object :
                    lelCommonRequestCallback<ArrayList<TopicWrongEntity>>(){

                    // Stops both the loading dialog and the swipe spinner, whichever of them
                    // started this request.
                    override fun onRequsetResultUI() {
                        dismissLoading()
                        requireView().findViewById<SwipeRefreshLayout>(R.id.srTopicList).isRefreshing = false
                    }

                    override fun onFailures(e: Exception) {
                        ToastUtils.showShort(context, "请求超时")
                        // Only load-more pages are rolled back, so the next load-more asks for the
                        // same page again; a failed first page leaves page at 1.
                        if (page > 1) {
                            page--
                            adapter?.loadMoreFail()
                        }
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(context, msg)
                        if (page > 1) {
                            page--
                            adapter?.loadMoreFail()
                        }
                    }

                    override fun onSuccess(result: ArrayList<TopicWrongEntity>?) {
                        // A null result changes nothing: the list, the page and the load-more
                        // state stay as they were.
                        if (result != null) {
                            // Page 1 replaces the list (refresh or first load); any later page is
                            // added to the end.
                            if (page==1){
                                if (adapter!=null)
                                    adapter?.setNewData(result)
                            }else {
                                if (adapter!=null)
                                    adapter?.addData(result)
                            }
                            // Treats each page as 10 items, so fewer than page*10 rows means the
                            // server has run out; e.g. on page 2 with 15 rows, 15 < 20 ends
                            // load-more, while 20 rows lets it continue.
                            if (adapter?.data?.size!! <(page-1)*10+10){
                                adapter?.loadMoreEnd()
                            }else{
                                adapter?.loadMoreComplete()
                            }
                            // The empty-state view is shown only when the list has no rows after
                            // the load.
                            if (adapter!=null&&adapter?.data!=null&&adapter?.data?.size==0)
                                requireView().findViewById<LinearLayoutCompat>(R.id.rlNoTopic).visibility= View.VISIBLE
                            else
                                requireView().findViewById<LinearLayoutCompat>(R.id.rlNoTopic).visibility= View.GONE
                        }
                    }
                })
        }catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View, vid: Int) {
    }

    private fun initBg(){
        // Confirming deletes the row stored by the last delete tap; cancelling only closes the
        // dialog.
        dialog=CommomDialogText(context,R.style.dialog,false,
            getString(R.string.msg_remove_question),object : CommomDialogText.OnCloseListener {
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    if(confirm) {
                       deleteWrongItem(questionId,deleteIndex)
                    }
                    dialog.dismiss()
                }
            })
        dialog?.setNegativeButton(getString(R.string.cancel))
        dialog?.setPositiveButton(getString(R.string.ok))
    }

    /** 删除错题 */
    private fun deleteWrongItem(qId :Long,position :Int) {
        try {
            showLoading()
            var jsonObject: JSONObject = StringTUtils.OuterParametersTokenData(context)
            var data=JSONObject()
            data.put("entityId",qId)
            jsonObject.put("data",data)

            lelCommonRequest.getInstance().upLoadData(
                jsonObject.toString(),
                lelConsts.DELETE_TOPIC_ITEM,"",object :
                    lelCommonRequestCallback<String>(){
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onFailures(e: Exception) {
                        ToastUtils.showShort(context, "请求超时")
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(context, msg)
                    }
                    override fun onSuccess(result: String?) {
                        // The list is not reloaded after a delete, so the page count and load-more
                        // check go on from the rows still present.
                        adapter!!.remove(position)
                        if(adapter!!.data.size == 0){
                            requireView().findViewById<LinearLayoutCompat>(R.id.rlNoTopic).visibility= View.VISIBLE
                        }
                    }
                })
        }catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
