/*
 * Shows the parts of one lesson of a reader in a three-column grid. The parts come from a
 * structure request made with the book's apiUrl, its id and the lesson code. Tapping a part with
 * free 0 runs the book limit check. Any other part fetches its template, which is filled with a
 * local folder name, the module code, the cover and the book, and then opened. An isClick flag
 * stops a second template request while one is running. Back can open the readers list first, in a
 * tablet or a phone form.
 */
package com.belvitia.lelstudent.activity.lep

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.leplearn.ExploreActivity
import com.belvitia.lelstudent.activity.onlinelesson.PracticeActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.book.ReaderChildAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.spark.SparkBookPojo
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.book.BookIntoLimit
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity
import com.belvitia.lelstudent.utils.toast

/**
 * One lesson of a reader ("bookInfo", "lessonCode"): its parts (read, listen, practise ...), each
 * opened by its template; a locked part asks for membership. "isBackReaderFirst" makes Back go to
 * the readers list.
 */
class LelReaderChildActivity : BasisActivity() {
    /**
     * Null when the "bookInfo" extra is missing or not a MyBook; setActivity then stops before the
     * grid is built.
     */
    private var book: MyBook? = null
    private var lessonCode: String? = null
    private lateinit var adapter: ReaderChildAdapter
    /**
     * Lazy, so it is first created by setDownloadUI in setActivity, with the progress views it
     * reports to.
     */
    private val intoUtils by lazy { OnLineIntoActivity(mContext) }
    /**
     * True from the start of a template request until onRequsetResultUI. Taps in that time are
     * dropped.
     */
    private var isClick = false

    override fun setlayoutResID(): Int {
        return R.layout.activity_lel_reader_child
    }

    override fun setActivity() {
        findViewById<View>(R.id.ivReaderChildBack).setOnClickListener(this)
        // The safe cast gives null instead of throwing for a missing or other-typed extra.
        book = intent.extras?.get("bookInfo") as? MyBook
        lessonCode = intent.getStringExtra("lessonCode")
        if (book == null) {
            toast(getString(R.string.msg_data_error))
            return
        }
        findViewById<TextView>(R.id.tvReaderChildTitle).text = book?.bookName
        intoUtils.setDownloadUI(findViewById<ProgressBar>(R.id.downProgressBar), findViewById<TextView>(R.id.tvProgress),
            findViewById<RelativeLayout>(R.id.rlProgressAll))
        val recyclerView = findViewById<RecyclerView>(R.id.rvReaderChild)
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        adapter = ReaderChildAdapter(R.layout.item_reader_child, ArrayList(), mContext)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val pojo = adapter.data[position] ?: return@setOnItemClickListener
            // free 0 only runs the limit check and sends no request. Any other value fetches the
            // template, unless a request is already running.
            if (pojo.free == 0) {
                BookIntoLimit(mContext).CheckBookLimit(book)
            } else if (!isClick) {
                getQueryData(pojo)
            }
        }
        getParts()
    }

    private fun getParts() {
        // A non-null local copy, which the request callback captures.
        val book = book ?: return
        showLoading()
        createRequest(this)
            .addParameters("apiUrl", book.apiUrl, "bookId", book.bookId, "lessonCode", lessonCode)
            .startRequest(lelConsts.QUERYBOOKSTRUCTURE, "ApiOsLessonOut", object : lelCommonRequestCallback<ArrayList<SparkBookPojo>>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(list: ArrayList<SparkBookPojo>?) {
                    // A null list shows an error, and the grid keeps its previous rows.
                    if (list == null) {
                        toast(getString(R.string.msg_data_error))
                        return
                    }
                    adapter.setNewData(list)
                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }
            })
    }

    /**
     * Fetches the part's template, then opens it; a practice part opens the practice screen.
     */
    private fun getQueryData(pojo: SparkBookPojo) {
        val book = book ?: return
        // Set before the request is sent and cleared in onRequsetResultUI.
        isClick = true
        showLoading()
        createRequest(this)
            .addParameters("moduleCode", pojo.lessonModuleCode, "bookId", book.bookId)
            .startRequest(lelConsts.GET_QUERYDATA, "templateOut", object : lelCommonRequestCallback<QueryTemplateOut>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                    isClick = false
                }

                override fun onSuccess(data: QueryTemplateOut?) {
                    if (data == null) {
                        toast(getString(R.string.msg_get_data_error))
                        return
                    }
                    // The local folder of the part: the book name without blanks and marks, and
                    // the part's code.
                    val name = (book.bookName ?: "").replace(" ", "").replace(",", "")
                        .replace(":", "").replace("!", "")
                    data.keyPath = if (name.isEmpty()) "Default" else name + "_" + pojo.lessonModuleCode
                    data.moduleCode = pojo.lessonModuleCode
                    data.coverImg = pojo.icon
                    data.boolI = book.bookId
                    data.book = book
                    // When the answer has no moduleId, the part's module code is used instead.
                    if (TextUtils.isEmpty(data.moduleId)) {
                        data.moduleId = pojo.lessonModuleCode
                    }
                    // T006 opens the practice screen with the whole template and the English name.
                    // Every other code goes to IntoActivityByTemplateCode with a "Chinese-name
                    // English-name" title and an empty callback.
                    if (data.templateCode == "T006") {
                        val intent = Intent(mContext, PracticeActivity::class.java)
                        intent.putExtra("moduleCode", data)
                        intent.putExtra("title", pojo.enName)
                        startActivity(intent)
                    } else {
                        data.queryTempTitle = "${pojo.cnName} ${pojo.enName}"
                        intoUtils.IntoActivityByTemplateCode(data) { }
                    }
                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }
            })
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivReaderChildBack -> onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Without the extra, Back only finishes. With it, a tablet opens the explore screen on
        // page 0, child 1, and a phone opens the readers screen with the reader title and 64.
        // super.onBackPressed still finishes this screen in both cases.
        if (intent.getBooleanExtra("isBackReaderFirst", false)) {
            if (mApplication.isPad) {
                LaunchUtil.getInstance(this, ExploreActivity::class.java).put("intoPage", 0).put("intoPageChild", 1).launch()
            } else {
                val intent = Intent(this, LepReaderActivity::class.java)
                intent.putExtra("pojo", LepMainLearnClubPlusPojo(null, getString(R.string.readerpw), 64))
                startActivity(intent)
            }
        }
        super.onBackPressed()
    }

    override fun addLottieLoading(): Boolean {
        return true
    }
}
