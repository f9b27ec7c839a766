/*
 * Binds each unit row of a book's function-level screen. Each row gets a title and a horizontal
 * nested list of the unit's modules, filled by a BFChildLevAdapter. Tapping a module that is not
 * free only asks BookIntoLimit to check the book. Other taps are routed by module type and
 * template code. Types 1, 2, 5 and 6 fetch the module's child list and start an activity directly.
 * Template T013 builds a QueryTemplateOut locally, and every other module fetches its template
 * data from the server before handing it to OnLineIntoActivity. The shared isClick flag blocks
 * further taps while a route is in progress.
 */
package com.belvitia.lelstudent.adapter.book

import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.book.BookFunLevelActivity
import com.belvitia.lelstudent.activity.onlinelesson.EarTrain3Activity
import com.belvitia.lelstudent.activity.onlinelesson.TeacherVideo3Activity
import com.belvitia.lelstudent.activity.onlinelesson.TeacherWordBookActivity
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.book.NewBFChildInfo
import com.belvitia.lelstudent.entity.book.UnitModules
import com.belvitia.lelstudent.entity.book.UnitModulesChild
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.book.BookIntoLimit
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * Describe:教材功能Level对应适配器
 */
class BookFunLevelAdapter(resId: Int, book: MyBook, context: BookFunLevelActivity, intoUtils: OnLineIntoActivity)
    : BaseQuickAdapter<UnitModules, BaseViewHolder>(resId) {
    val book: MyBook
    val context: BookFunLevelActivity
    val intoUtils: OnLineIntoActivity
    /**
     * Created on first use, which happens only when a tapped module has free == 0.
     */
    val limit: BookIntoLimit by lazy { BookIntoLimit(context) }
    /**
     * This flag is shared by every row, so while it is true, taps on any unit's modules are
     * ignored. It is set before a route starts. It is cleared by the request's result callback, by
     * a JSONException while building the request, or right after the local T013 route.
     */
    var isClick = false

    init{
        this.book = book
        this.context = context
        this.intoUtils = intoUtils
    }

    /**
     * Rows are recycled, so every bind resets the title text and size and replaces the nested
     * list's adapter and click listener.
     */
    override fun convert(helper: BaseViewHolder, item: UnitModules) {
        if (!TextUtils.isEmpty(item.firstTitle)) {
            val tvTitle = helper.getView<TextView>(R.id.tvBFLevItemTitle)
            // The layout's own size is kept on the view the first time it is bound, so shorter
            // titles get it back.
            if (tvTitle.getTag(R.id.tvBFLevItemTitle) == null) {
                tvTitle.setTag(R.id.tvBFLevItemTitle, tvTitle.textSize)
            }
            // Only firstTitle's length is checked, even when secondTitle is the text shown. For
            // example, a 12-character title is drawn at dp_11, and a 6-character one goes back to
            // the size stored in the tag.
            if (item.firstTitle.length > 10) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.dp_11))
            } else {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvTitle.getTag(R.id.tvBFLevItemTitle) as Float)
            }
            // A system language of "zh" shows firstTitle, and any other language shows
            // secondTitle.
            if (AppUtils.getSysTemLalanguage(context) == "zh") {
                helper.setText(R.id.tvBFLevItemTitle, item.firstTitle)
            } else {
                helper.setText(R.id.tvBFLevItemTitle, item.secondTitle)
            }
        } else {
            // An empty firstTitle clears the text so a recycled view does not keep another unit's
            // title; the text size is left unchanged.
            helper.setText(R.id.tvBFLevItemTitle, "")
        }
        // Without modules, the nested list is not touched on this bind.
        if (item.modules == null) {
            return
        }
        val unitModulesChilds = item.modules
        val rcBFLevItemList = helper.getView<RecyclerView>(R.id.rvBFLevItemList)
        // A new child adapter and layout manager are made on every bind. The click handler reads
        // the module from this bind's list, by position.
        val childAdapter = BFChildLevAdapter(R.layout.bookfunlevchlid_item, item.isBasic, book)
        val mManager = LinearLayoutManager(context)
        mManager.orientation = LinearLayoutManager.HORIZONTAL
        rcBFLevItemList.layoutManager = mManager
        rcBFLevItemList.adapter = childAdapter
        childAdapter.setNewData(unitModulesChilds)
        childAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val childItem = unitModulesChilds[position]
            // Locked modules return before isClick is touched, so they can be tapped again at once
            // and each tap repeats the limit check.
            if (childItem.free == 0) {
                limit.CheckBookLimit(book)
                return@OnItemClickListener
            }
            if (isClick) {
                return@OnItemClickListener
            }
            isClick = true
            // These four module types go through the module-children request, which picks the
            // activity itself.
            if (childItem.moduleTypeId == TYPEMODAL ||
                    childItem.moduleTypeId == TYPEMODAL2 ||
                    childItem.moduleTypeId == TYPEMODAL5 ||
                    childItem.moduleTypeId == TYPEMODAL6) {
                getModuleTypeChildInfo(childItem, item.isBasic, context)
            } else if(childItem.templateCode == "T013") {
                intoMoudle(childItem,item,context)
                isClick = false
            }else{
                getModuleTypeChildNewInfo(childItem,position,childAdapter,item.isBasic,context)
            }
        }
    }

    /**
     * Builds the launch data from the tapped module alone. Its template list holds a single entry
     * carrying the module's zipUrl and version.
     */
    private fun intoMoudle(childItem: UnitModulesChild, item: UnitModules, context: BookFunLevelActivity){
        val out = QueryTemplateOut()
        // keyPath is the processed book name joined to the lesson module code. For example, "abc"
        // and "M1" give "abc_M1", and an empty processed name gives "Default".
        var keyPath = StringTUtils.replaceBookNameLetter(book.bookName)
        if (!TextUtils.isEmpty(keyPath)) {
            keyPath = keyPath!! + "_" + childItem.lessonModuleCode
        } else {
            keyPath = "Default"
        }
        val templateOutListS = ArrayList<TemplateOutList>()
        val templateOutList = TemplateOutList()
        templateOutList.zipUrl = childItem.zipUrl
        templateOutList.version = childItem.version
        templateOutListS.add(templateOutList)
        out.list = templateOutListS
        out.keyPath = keyPath
        out.boolI = book.bookId
        out.book = book
        out.unitName = childItem.unitName
        out.moduleCode = childItem.lessonModuleCode
        // moduleCode ends up as childItem.moduleCode, since this later assignment replaces the
        // lesson module code.
        out.moduleCode = childItem.moduleCode
        out.templateCode = childItem.templateCode
        out.unitName = childItem.unitName
        out.unitId = childItem.unitId.toString()
        out.staus = -1
        out.coverImg = childItem.coverUrlTwo
        out.moduleId = childItem.moduleId.toString()
        out.version= childItem.version
        // Basic units show one name chosen by system language. Other units show "cnName enName"
        // joined by a space.
        if (item.isBasic) {
            if (AppUtils.getSysTemLalanguage(mContext) == "zh") {
                out.queryTempTitle = childItem.cnName
            } else {
                out.queryTempTitle = childItem.enName
            }
        } else {
            out.queryTempTitle = childItem.cnName + " " + childItem.enName
        }
        // The result flag from the launcher is ignored for this route.
        intoUtils.IntoActivityByTemplateCode(out,object :OnLineIntoActivity.CallBackUi{
            override fun callBackUiListener(flag: Boolean) {

            }
        })
    }

    /**
     * 请求模块下的子项目
     * @param childItem
     * @param isBasic
     */
    fun getModuleTypeChildInfo(childItem: UnitModulesChild, isBasic: Boolean, context: BookFunLevelActivity) {
        // Asks the server for every child of the module in one page (pageCount 999, pageNum 1),
        // then builds a QueryTemplateOut and starts the matching activity.
        try {
            val jsonObject = StringTUtils.OuterParametersTokenData(context)
            val data = JSONObject()
            data.put("moduleId", childItem.moduleId)//模块Id
            data.put("pageCount", 999)//pageCount
            data.put("pageNum", 1)//pageNum
            jsonObject.put("data", data)
            // The loading view shown here is dismissed in onRequsetResultUI, which also releases
            // isClick.
            context.showLoading()
            lelCommonRequest.getInstance().upLoadData(jsonObject.toString(), lelConsts.GETMODULESCILD, "", object : lelCommonRequestCallback<NewBFChildInfo>() {
                override fun onRequsetResultUI() {
                    context.dismissLoading()
                    isClick = false
                }

                override fun onSuccess(newBFChildInfo: NewBFChildInfo?) {
                    // A null response or null page data ends quietly, with no message.
                    if(newBFChildInfo==null){return}
                    val pageOut = newBFChildInfo.pageOut
                    val templateOutLists = pageOut.data
                    if (templateOutLists == null)
                        return
                    val out = QueryTemplateOut()
                    out.list = templateOutLists
                    out.book = book
                    out.unitName = childItem.unitName
                    out.moduleCode = childItem.lessonModuleCode
                    out.moduleCode = childItem.moduleCode
                    out.templateCode = childItem.templateCode
                    out.unitName = childItem.unitName
                    out.unitId = childItem.unitId.toString()
                    out.staus = -1
                    out.coverImg = childItem.coverUrlTwo
                    out.moduleId = childItem.moduleId.toString()
                    if (isBasic) {
                        if (AppUtils.getSysTemLalanguage(mContext) == "zh") {
                            out.queryTempTitle = childItem.cnName
                        } else {
                            out.queryTempTitle = childItem.enName
                        }
                    } else {
                        out.queryTempTitle = childItem.cnName + " " + childItem.enName
                    }
                    var itent: Intent? = null

                    // The activity is chosen by the response's moduleTypeId, not the tapped
                    // item's. 1 opens EarTrain3Activity, 2 opens TeacherVideo3Activity and 6 opens
                    // TeacherWordBookActivity. Any other value opens nothing.
                    if (newBFChildInfo.moduleTypeId == TYPEMODAL) {
                        itent = Intent(context, EarTrain3Activity::class.java)
                    } else if (newBFChildInfo.moduleTypeId == TYPEMODAL2) {
                        itent = Intent(context, TeacherVideo3Activity::class.java)
                    } else if (newBFChildInfo.moduleTypeId == TYPEMODAL6) {
                        itent = Intent(context, TeacherWordBookActivity::class.java)
                    }
                    if (itent == null) {
                        return
                    }
                    // The whole QueryTemplateOut travels as a Serializable extra under the key
                    // "moduleCode".
                    itent.putExtra("moduleCode", out as Serializable)
                    context.startActivity(itent)
                }

                override fun onFailures(e: Exception) {
                    // Failures show a fixed timeout message, while onError shows the message
                    // passed back by the request.
                    StringTUtils.requestBackLogShow(context, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(context, msg)
                }

            })
        } catch (e: JSONException) {
            // No request was sent, so no callback will clear isClick and it is reset here.
            e.printStackTrace()
            isClick=false
        }

    }

    /**
     * Fetches the template data for the module's lesson code and the book id. It then overwrites
     * the response's fields with values from the tapped module and hands the result to
     * OnLineIntoActivity. The position and child adapter are kept so that a cell can be refreshed
     * after the launch.
     */
    private fun getModuleTypeChildNewInfo(childItem: UnitModulesChild, i: Int, adapter: BFChildLevAdapter, basic: Boolean,context: BookFunLevelActivity) {
        try {
            val jsonObject = StringTUtils.OuterParametersToken(context)
            val data = JSONObject()
            data.put("moduleCode", childItem.lessonModuleCode)//模块编码
            data.put("bookId", book.bookId)
            jsonObject.put("data", data)
            context.showLoading()
            lelCommonRequest.getInstance().upLoadData(jsonObject.toString(), lelConsts.GET_QUERYDATA, "templateOut", object : lelCommonRequestCallback<QueryTemplateOut>() {
                override fun onRequsetResultUI() {
                    context.dismissLoading()
                    isClick = false
                }

                override fun onSuccess(queryDataOut: QueryTemplateOut?) {
                    // A null response shows the data-error toast. isClick is still released by
                    // onRequsetResultUI.
                    if (queryDataOut==null){
                        ToastUtils.showShort(context, context.getString(R.string.msg_data_error))
                        return
                    }
                    var keyPath = StringTUtils.replaceBookNameLetter(book.bookName)
                    if (!TextUtils.isEmpty(keyPath)) {
                        keyPath = keyPath!! + "_" + childItem.lessonModuleCode
                        // T030 uses the bare lesson module code as keyPath. An empty processed
                        // book name still gives "Default", even for T030.
                        if (queryDataOut.templateCode == "T030") {
                            keyPath = childItem.lessonModuleCode
                        }
                    } else {
                        keyPath = "Default"
                    }
                    queryDataOut.keyPath= keyPath
                    // These values come from the tapped module and replace whatever the server
                    // returned for the same fields.
                    queryDataOut.moduleCode = childItem.lessonModuleCode
                    queryDataOut.staus = -1
                    queryDataOut.boolI = book.bookId
                    queryDataOut.book = book
                    queryDataOut.unitName = childItem.unitName
                    queryDataOut.unitId = childItem.unitId.toString()
                    queryDataOut.version = childItem.version
                    if (basic) {
                        if (AppUtils.getSysTemLalanguage(mContext) == "zh") {
                            queryDataOut.queryTempTitle = childItem.cnName
                        } else {
                            queryDataOut.queryTempTitle = childItem.enName
                        }
                    } else {
                        queryDataOut.queryTempTitle = childItem.cnName +" "+ childItem.enName
                    }
                    queryDataOut.coverImg = childItem.coverUrlTwo
                    intoUtils.IntoActivityByTemplateCode(queryDataOut,object :OnLineIntoActivity.CallBackUi{
                        override fun callBackUiListener(flag: Boolean) {
                            // When the launcher reports false for T030, T044 or T036, the tapped
                            // cell is set again at its position so the nested list redraws it.
                            if(!flag && (queryDataOut.templateCode == "T030" || queryDataOut.templateCode == "T044" || queryDataOut.templateCode == "T036")){
                                //刷新子布局
                                adapter.setData(i,childItem)
                            }

                        }
                    })
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(context, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(context, msg)
                }
            })
        } catch (e: JSONException) {
            e.printStackTrace()
            isClick = false
        }

    }

    /**
     * Module type ids compared against moduleTypeId on both the tapped module and the children
     * response.
     */
    companion object {
        private val TYPEMODAL = 1
        private val TYPEMODAL2 = 2//视听
        private val TYPEMODAL5 = 5
        private val TYPEMODAL6 = 6//单词图书
    }
}
