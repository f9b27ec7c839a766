/*
 * Binds lesson groups to list rows, where each row shows its child lessons in a horizontal list
 * and routes a tap on a child to one of several outcomes. A child whose free flag is 0 goes to the
 * book limit check. Any other child either opens QueryUnitDataActivity or, when the book's apiUrl
 * is 38, first fetches the unit list. If exactly one unit comes back, the adapter fetches its
 * template and launches it through OnLineIntoActivity, with a download overlay attached to the
 * host activity. The book, the limit checker and the launcher are shared by every row and reused
 * across taps.
 */
package com.belvitia.lelstudent.adapter.book

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.onlinelesson.QueryUnitDataActivity
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.online.OsLeesonChild
import com.belvitia.lelstudent.entity.online.OsLessonOut
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.UnitChildsOut
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.Des3Util
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.book.BookIntoLimit
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity

import org.json.JSONException
import org.json.JSONObject

/**
 * The book given here is copied onto every child lesson and supplies the lesson code, book id,
 * apiUrl and themType used by both requests.
 */
class NewThinkAdapter (
    resId: Int,
    var book: MyBook
) : BaseQuickAdapter<OsLessonOut, BaseViewHolder>(resId) {
    /**
     * Created on the first tap of a child whose free flag is 0 and reused for every later such
     * tap; being public, it can also be supplied from outside before any tap.
     */
    var limit: BookIntoLimit? = null

    /**
     * Created on the first successful template query and kept, so later launches reuse one
     * instance while the download overlay is re-attached before each launch.
     */
    private var intoUtils: OnLineIntoActivity? = null

    /**
     * The title follows the system language code: "en", "zh" and any unknown code use a single
     * name field, while "ct" falls back to enName when ftName is null or empty. The "zh" case has
     * no fallback and may show a null cnName.
     */
    override fun convert(helper: BaseViewHolder, item: OsLessonOut?) {
        val sysTemLalanguage = AppUtils.getSysTemLalanguage(mContext)
        val tilte = when (sysTemLalanguage) {
            "en" -> {
                item?.enName
            }
            "zh" -> {
                item?.cnName
            }
            "ct" -> {
                if (item?.ftName == null || item.ftName!!.isEmpty()) {
                    item?.enName
                } else {
                    item.ftName
                }
            }
            else -> {
                item?.enName
            }
        }

        helper.setText(R.id.tvNewThinkItTitle, tilte)
        item?.apply {
            if (childsList != null) {
                val rvList = helper.getView<RecyclerView>(R.id.rvNewThinkItList)
                // Each child inherits the group's sellType and the shared book, and its type
                // alternates by index: indexes 0, 1, 2, 3 give types 1, 2, 1, 2.
                childsList.forEachIndexed { index, data ->
                    data.sellType = this.sellType
                    data.myBook = book
                    if (index % 2 == 0) {
                        data.type = 1
                    } else {
                        data.type = 2
                    }
                }
                // The second argument is true only when the book's themType equals 1001.
                val newThinkChildAdapter = NewThinkChildAdapter(childsList, book.themType == 1001)
                val layoutManager = LinearLayoutManager(mContext)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                rvList.layoutManager = layoutManager
                // Row views are recycled, so the decoration is added only the first time a list is
                // bound; without this check each rebind would stack another offset. Every item
                // except the first gets a left offset equal to the dp_m_20 dimension, truncated to
                // an int.
                if (rvList.itemDecorationCount == 0) {
                    rvList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                            super.getItemOffsets(outRect, view, parent, state)
                            if (parent.getChildPosition(view) != 0)
                                outRect.left = mContext.resources.getDimension(R.dimen.dp_m_20).toInt()
                        }
                    })
                }
                rvList.adapter = newThinkChildAdapter
                newThinkChildAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, positions: Int) {
                        // The position indexes the same childsList that was handed to the child
                        // adapter, so the two stay aligned.
                        val mItemData = this@apply.childsList[positions]
                        if (mItemData == null) {
                            ToastUtils.showShort(mContext, mContext.getString(R.string.msg_data_error))
                            return
                        }
                        if (mItemData.free == 0) {  //0收费,1 免费
                            if (limit == null)
                                limit = BookIntoLimit(mContext)
                            limit?.CheckBookLimit(book)
                        } else {
                            // These fields are set just before navigation: moduleId takes the
                            // child's code and moduleCode takes the parent group's code, and
                            // getQueryData later reads the child's moduleCode as the unit code.
                            mItemData.myBook = book
                            mItemData.moduleId = mItemData.code
                            mItemData.moduleCode = this@apply.code
                            // With apiUrl 38 the unit list decides the route: a null result or any
                            // count other than one, such as 3 units, opens QueryUnitDataActivity;
                            // exactly one unit skips it and goes straight to the template query.
                            if (book.apiUrl == 38) {
                                getQueryUnitDataInfo(mItemData) {
                                    if (it == null || it.size != 1) {
                                        val intent = Intent(mContext, QueryUnitDataActivity::class.java)
                                        intent.putExtra("OsLessonToData", mItemData)
                                        // The key joins the group code and child code with an
                                        // underscore, so group "A1" and child "B2" give "A1_B2".
                                        intent.putExtra("INTODATA", this@apply.code + "_" + mItemData.code)
                                        mContext.startActivity(intent)
                                    } else {
                                        getQueryData(it[0], this@apply, mItemData)
                                    }
                                }
                            } else {
                                val intent = Intent(mContext, QueryUnitDataActivity::class.java)
                                intent.putExtra("OsLessonToData", mItemData)
                                intent.putExtra("INTODATA", this@apply.code + "_" + mItemData.code)
                                mContext.startActivity(intent)
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Posts the unit code and lesson code with the student token, then hands the unit list to
     * callBack. The callback receives null for an empty result or for an exception thrown while
     * building the request; on network failure or server error it is not called, so the tap leads
     * to no navigation.
     */
    private fun getQueryUnitDataInfo(
        osLeesonChild: OsLeesonChild,
        callBack: (backData: List<UnitChildsOut>?) -> Unit
    ) {
        try {
            val jsonObject = StringTUtils.OuterParametersToken(mContext)
            val mDataJson = JSONObject()
            val spStudent = mContext.getSharedPreferences("StudentUser", Context.MODE_PRIVATE)
            // The stored token is encoded with Des3Util only when non-empty; an empty token is
            // sent as it is.
            var studentToken = spStudent.getString("studentToken_v2", "")
            if (!TextUtils.isEmpty(studentToken)) {
                studentToken = Des3Util.encode(studentToken)
            }
            mDataJson.put("token", studentToken)
            mDataJson.put("unitCode", osLeesonChild.code)
            mDataJson.put("lessonCode", book.lessonCode)
            jsonObject.put("data", mDataJson)
            lelCommonRequest.getInstance().upLoadData(jsonObject.toString(), lelConsts.GET_QUERYUNITDATA, "unitChildsOut", object : lelCommonRequestCallback<List<UnitChildsOut>>() {
                override fun onFailures(e: Exception) {
                    // Failures and errors are only shown through requestBackLogShow, with a fixed
                    // message for failures and the server text for errors.
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }
                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }
                override fun onSuccess(t: List<UnitChildsOut>?) {
                    // After the toast, null is passed on, which the caller treats as "not exactly
                    // one unit" and so still opens QueryUnitDataActivity.
                    if (t == null || t.isEmpty()) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.msg_data_no))
                        callBack(null)
                        return
                    }
                    // Each unit's type is chosen from the book, and the apiUrl test wins over
                    // themType: apiUrl 24 or 27 gives 2, themType 60, 68, 69 or 70 gives 1,
                    // anything else gives 0. For example, apiUrl 24 with themType 60 gives 2.
                    for (unitChild in t) {
                        if (book.apiUrl == 24 ||
                                book.apiUrl == 27) {
                            unitChild.type = 2
                        } else if (book.themType == 60 ||
                                book.themType == 68 ||
                                book.themType == 69 ||
                                book.themType == 70) {
                            unitChild.type = 1
                        } else {
                            unitChild.type = 0
                        }
                    }
                    callBack(t)
                }
                override fun onRequsetResultUI() {

                }
            })
        } catch (e: Exception) {
            callBack(null)
        }
    }

    /**
     * Requests the template for the unit's lesson module code within the book. It then fills the
     * template with keys, status, book and title taken from the three levels (unit, group, child)
     * and launches it by template code.
     */
    internal fun getQueryData(unitChild: UnitChildsOut, parChild: OsLessonOut, childChild: OsLeesonChild) {
        try {
            val jsonObject = StringTUtils.OuterParametersToken(mContext)
            val mDataJson = JSONObject()
            mDataJson.put("moduleCode", unitChild.lessonModuleCode)
            mDataJson.put("bookId", book.bookId)
            jsonObject.put("data", mDataJson)
            lelCommonRequest.getInstance().upLoadData(jsonObject.toString(), lelConsts.GET_QUERYDATA, "templateOut", object : lelCommonRequestCallback<QueryTemplateOut>() {
                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }
                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }
                override fun onSuccess(t: QueryTemplateOut?) {
                    if (t == null) {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.msg_data_error))
                        return
                    }
                    // The key path joins the group code, child code and unit module code, giving
                    // for example "A1_B2_M3".
                    t.keyPath = parChild.code + "_" + childChild.code + "_" + unitChild.lessonModuleCode
                    t.moduleCode = unitChild.lessonModuleCode
                    t.unitCode = childChild.moduleCode
                    t.staus = unitChild.status
                    t.apply { book = this@NewThinkAdapter.book }
                    // This title uses the languageEn and languageFt helpers rather than the system
                    // language code used for row titles. Traditional and Chinese names each fall
                    // back to enName when empty.
                    val enName: String?
                    if (mContext.languageEn()) {
                        enName = childChild.enName
                    }else if(mContext.languageFt()){
                        enName = if (TextUtils.isEmpty(childChild.ftName))childChild.enName else childChild.ftName
                    }else {
                        enName = if (TextUtils.isEmpty(childChild.cnName))childChild.enName else childChild.cnName
                    }
                    // Templates with code "T011" keep the title sent by the server.
                    if (t.templateCode != "T011") {
                        t.queryTempTitle = enName
                    }
                    // The child's code fills moduleId only when the server left it empty.
                    if (TextUtils.isEmpty(t.moduleId)) {
                        t.moduleId = childChild.code
                    }
                    // A "T086" template with a non-empty list returns here, so nothing is launched
                    // for it.
                    if (t.templateCode == "T086" && t.list != null && t.list.size != 0) {
                        return
                    }
                    // A "T044" template with status 2 is reported through ReportReadInformation
                    // before being launched.
                    if (t.templateCode == "T044" && t.staus == 2) {
                        StringTUtils.ReportReadInformation(t, mContext)
                    }
                    if(intoUtils == null)
                        intoUtils = OnLineIntoActivity(mContext)
                    // When no overlay can be found or made, setDownloadUI is skipped and the
                    // launch still goes ahead.
                    ensureDownloadOverlay()?.let { (pb, tv, layout) ->
                        intoUtils?.setDownloadUI(pb, tv, layout)
                    }
                    intoUtils?.IntoActivityByTemplateCode(t, object : OnLineIntoActivity.CallBackUi {
                        override fun callBackUiListener(state: Boolean) {

                        }
                    })
                }
                override fun onRequsetResultUI() {

                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    // Finds the download progress overlay in the activity's content view, adding it if absent
    private fun ensureDownloadOverlay(): Triple<ProgressBar, TextView, RelativeLayout>? {
        // Returns null when the adapter's context is not an Activity or the activity has no
        // content root.
        val act = mContext as? Activity ?: return null
        val root = act.findViewById<ViewGroup>(android.R.id.content) ?: return null

        // An overlay already in the content root is reused, so repeated launches do not add
        // duplicates.
        var layout = root.findViewById<RelativeLayout?>(com.melvivik.lelstudent.R.id.rlProgressAll)
        if (layout == null) {
            // The root is passed only for layout parameters, and the view is added explicitly
            // below. If the inflated root is not a RelativeLayout, nothing is added and null is
            // returned.
            val view = LayoutInflater.from(act).inflate(R.layout.dialog_download, root, false)
            val casted = view as? RelativeLayout ?: return null
            layout = casted
            root.addView(casted)
        }
        val pb = layout.findViewById<ProgressBar?>(com.melvivik.lelstudent.R.id.downProgressBar)
        val tv = layout.findViewById<TextView?>(com.melvivik.lelstudent.R.id.tvProgress)
        // Both the progress bar and the progress text must exist inside the overlay; a missing one
        // makes the whole result null.
        if (pb == null || tv == null) return null
        return Triple(pb, tv, layout)
    }
}
